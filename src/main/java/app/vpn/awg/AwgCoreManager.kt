/*
 * Owns the single AwgController and runs stop and reload of the AWG core one at a time behind one
 * Mutex. The flags reloading and stopRequested, plus the generation counter, tell other code
 * whether the core is active and whether work begun under an earlier generation is still valid.
 * cancelReload bumps generation so that such work sees itself as stale. Baselines and counters
 * hold this uid's traffic totals: they are zeroed on stop and re-based after a successful reload.
 */
package app.vpn.awg

import app.util.Logger
import android.net.TrafficStats
import android.os.ParcelFileDescriptor
import android.os.Process
import android.os.SystemClock
import android.util.Log
import app.quanerio.QuaneRioConfigCodec as AwgCodec
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import app.xray.CoreCallback as AwgLogWriter
import app.subscription2.HttpFetcher as NetworkUtils
import app.core.DelayProbe as TimeoutRunner
import com.ixrevan.android.model.ProfileConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import lanledor.AwgController
import lanledor.Lanledor
import java.io.IOException
import java.lang.ref.SoftReference
import java.util.concurrent.atomic.AtomicLong
import app.core.ServiceHost as TunnelService

object AwgCoreManager {
    val awgController: AwgController = Lanledor.newAwgController(AwgLogWriter())
    val mutex = Mutex()

    var serviceReference: SoftReference<TunnelService>? = null
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    var reloadJob: Job? = null
    val generation = AtomicLong()

    @Volatile
    var reloading = false

    @Volatile
    var currentConfig: ProfileConfig? = null

    @Volatile
    var stopRequested = false

    var rxBaseline = 0L
    var txBaseline = 0L
    var rxCounter = 0L
    var txCounter = 0L

    /** The time in ms the first connectivity check and the core start get together. */
    const val pingDeadline = 20_000L

    /**
     * Waits for a stop or reload still holding the core, then tells whether the device has a
     * network that reaches the internet, which the first handshake with the endpoint needs.
     */
    suspend fun monitorPing(): Boolean {
        mutex.withLock { }
        val service = serviceReference?.get()?.getService() ?: return false
        val connectivity = service.getSystemService(ConnectivityManager::class.java) ?: return false
        val caps = connectivity.activeNetwork?.let { connectivity.getNetworkCapabilities(it) } ?: return false
        return caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }

    /**
     * The core counts as active during a reload even if its loop is briefly not running, but never
     * once a stop has been requested.
     */
    val isAwgActive: Boolean get() = (awgController.isAwgRunning() || reloading) && !stopRequested

    /**
     * This is true only if generation has not changed since the caller read it and the core is
     * still running with no stop requested.
     */
    fun isGenerationCurrent(expectedGeneration: Long): Boolean =
        expectedGeneration == generation.get() && awgController.isAwgRunning() && !stopRequested

    fun resetTrafficCounters() {
        rxBaseline = 0L
        txBaseline = 0L
        rxCounter = 0L
        txCounter = 0L
    }

    /**
     * The inner finally clears the config and counters even when stopLoop throws. The outer
     * finally clears stopRequested last, so reloads and isAwgActive are blocked until the stop has
     * finished.
     */
    suspend fun stopCore() = mutex.withLock {
        try {
            try {
                if (awgController.isAwgRunning()) awgController.stopLoop()
            } catch (e: Exception) {
                Logger.log(Log.WARN, e)
                Log.e("com.ixrevan.android", "Failed to stop AWG core", e)
            } finally {
                currentConfig = null
                resetTrafficCounters()
            }
        } finally {
            stopRequested = false
        }
    }

    @Throws(IOException::class)
    fun measureDelay(url: String): Long {
        val timeout = 10
        val start = SystemClock.elapsedRealtime()
        // A measured delay of 0 is reported as -1, and the start time plus the timeout of 10 go to
        // TimeoutRunner and testDelay.
        return NetworkUtils.testDelay(
            url,
            true,
            { delay -> if (delay == 0.toShort()) -1L else delay.toLong() },
            TimeoutRunner(start),
            timeout
        )
    }

    suspend fun reloadAwgCore(tunFd: ParcelFileDescriptor, reason: String): Boolean {
        return mutex.withLock {
            // The reload returns false without changing anything when a stop is pending, the core
            // is not running, no config is held or AwgCodec cannot build one.
            if (stopRequested || !awgController.isAwgRunning()) return@withLock false
            val cfg = currentConfig ?: return@withLock false
            val json = AwgCodec.buildConfig(reason, cfg) ?: return@withLock false
            // This invalidates the previous generation and cancels any scheduled reloadJob before
            // the restart begins.
            cancelReload()
            reloading = true
            try {
                // NonCancellable lets the core restart finish even if the caller is cancelled, so
                // the core is not left halfway through a restart.
                val result = withContext(Dispatchers.IO + NonCancellable) {
                    runCoreReload(tunFd, json)
                }
                if (result) {
                    // After a restart, baselines are taken from the uid's current totals, with
                    // UNSUPPORTED becoming 0, and the counters are zeroed.
                    rxBaseline = TrafficStats.getUidRxBytes(Process.myUid()).takeIf { it != TrafficStats.UNSUPPORTED.toLong() } ?: 0L
                    txBaseline = TrafficStats.getUidTxBytes(Process.myUid()).takeIf { it != TrafficStats.UNSUPPORTED.toLong() } ?: 0L
                    rxCounter = 0L
                    txCounter = 0L
                    Log.d("com.ixrevan.android", "AWG core reloaded after network change")
                } else if (!stopRequested) {
                    Log.e("com.ixrevan.android", "AWG core did not restart")
                }
                result
            } catch (e: Exception) {
                Logger.log(Log.WARN, e)
                Log.e("com.ixrevan.android", "AWG core reload failed", e)
                false
            } finally {
                // reloading is cleared on every path, including exceptions, so isAwgActive stops
                // reporting a reload in progress.
                reloading = false
            }
        }
    }

    fun cancelReload() {
        // generation is bumped before the job is cancelled, so code checking isGenerationCurrent
        // treats earlier work as stale.
        generation.incrementAndGet()
        reloadJob?.cancel()
        reloadJob = null
    }

    /** Restarts the AWG loop on the config with a duplicate of the TUN descriptor; true when it runs again. */
    fun runCoreReload(tunFd: ParcelFileDescriptor, json: String): Boolean {
        if (awgController.isAwgRunning()) awgController.stopLoop()
        if (stopRequested) return false
        val fd = tunFd.dup().detachFd()
        try {
            awgController.startLoop(json, fd.toLong())
        } catch (e: Exception) {
            ParcelFileDescriptor.adoptFd(fd).close()
            throw e
        }
        return awgController.isAwgRunning()
    }
}
