/*
 * Runs the device VPN tunnel as an Android VpnService and hands the established TUN descriptor to
 * one of two cores. Profiles in the QUANERIO format go to the AwgCoreManager controller, and all
 * other formats go to XrayCoreBridge. onStartCommand loads the selected profile and shows the
 * foreground notification. For QUANERIO it first resolves the peer endpoint and runs a ping check
 * in a coroutine before calling startCore; other formats call startCore directly. startCore builds
 * the interface (MTU, addresses, routes, DNS, per-app rules), stores it in mInterface, then starts
 * the core. Any stop path sets stopRequested, which makes a start still in progress return false.
 */
package com.ixrevan.android.service

import app.subscription2.HttpFetcher
import app.util.BroadcastUtils
import app.util.Logger
import android.annotation.SuppressLint
import android.app.Service
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.PackageManager
import android.net.ProxyInfo
import android.net.TrafficStats
import android.net.VpnService
import android.os.Build
import android.os.LocaleList
import android.os.ParcelFileDescriptor
import android.os.StrictMode
import android.util.Log
import com.ixrevan.android.R
import com.ixrevan.android.model.ProfileConfig
import com.ixrevan.android.model.V2rayConfig
import dto.AwgClientAddresses
import com.google.gson.Gson
import tools.AppUtils
import com.ixrevan.android.model.EConfigType
import app.settings.AppSettings
import app.subscription2.HttpFetcher as TimeoutRunner
import app.vpn.awg.AwgCoreManager
import app.vpn.awg.AwgEndpointStart
import app.vpn.awg.AwgMonitorLoop
import app.vpn.awg.AWG_MONITOR_INTERVAL
import app.core.ServiceHost as AwgHost
import app.core.VpnController as ServiceRef
import app.vpn.awg.SpeedNotifier
import app.core.XrayCoreManager as XrayCoreBridge
import app.quanerio.QuaneRioConfigCodec as QuaneRioCodec
import app.compat.PlatformCompat as VpnBuilderCompat
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import java.lang.ref.SoftReference
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Also serves as the AwgHost, so the AWG side reaches the Service, protects its sockets and
 * requests a stop through this instance.
 */
@SuppressLint("VpnServicePolicy")
class CoreVpnService : VpnService(), AwgHost {

    /**
     * Preference keys and the two explicit LAN bypass values; any other stored bypass value falls
     * through to the rule-based check in isLanBypassed.
     */
    companion object {
        const val PREF_VPN_BYPASS_LAN   = "pref_vpn_bypass_lan"
        const val VALUE_LAN_BYPASS      = "1"
        const val VALUE_LAN_NO_BYPASS   = "2"
        const val PREF_VPN_INTERFACE_ADDRESS_INDEX = "pref_vpn_interface_address_index"
    }

    /**
     * Holds the current TUN descriptor. It is lateinit, so every access outside the success path
     * of establish is guarded by isInitialized.
     */
    lateinit var mInterface: ParcelFileDescriptor
    /**
     * Set only after establish succeeds. stopVpn combines it with ServiceRef.isRunning to choose
     * between the short cleanup path and the full teardown.
     */
    var tunEstablished = false
    /**
     * startJob runs the AWG endpoint and ping step, and monitorJob runs the AwgMonitorLoop cycle.
     * Both are cancelled by stopVpn and onDestroy.
     */
    var startJob: Job? = null
    var monitorJob: Job? = null
    /**
     * starting is taken with compareAndSet in onStartCommand and is cleared only in stopVpn and
     * onDestroy, so it stays true after a successful start. stopRequested is cleared at each start
     * and set by every stop path.
     */
    val starting = AtomicBoolean(false)
    val stopRequested = AtomicBoolean(false)

    /**
     * The SupervisorJob keeps a failure in one launched job from cancelling the other; the whole
     * scope is cancelled in onDestroy.
     */
    private val serviceScope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    /**
     * Wraps the base context in one whose configuration and default LocaleList use
     * TimeoutRunner.getLocale(), so resources read here, such as the bypass address array, come
     * from that locale. A null newBase is passed through unchanged.
     */
    override fun attachBaseContext(newBase: Context?) {
        val context = newBase?.let {
            val locale = AppUtils.currentLocale()
            val configuration = it.resources.configuration
            configuration.setLocale(locale)
            val localeList = LocaleList(locale)
            LocaleList.setDefault(localeList)
            configuration.setLocales(localeList)
            ContextWrapper(it.createConfigurationContext(configuration))
        }
        super.attachBaseContext(context)
    }

    override fun getService(): Service = this

    /**
     * Delegates to VpnService.protect, so sockets the core opens with this descriptor are sent
     * outside the tunnel.
     */
    fun protectSocket(fd: Int): Boolean = protect(fd)

    override fun shutdown() {
        stopVpn()
    }

    /**
     * Returns false for a null profile, a pending stop, missing VPN consent, missing AWG settings
     * or any failed step. It returns true at once if ServiceRef already reports running. For
     * QUANERIO, pid carries the resolved endpoint that QuaneRioCodec.buildConfig writes into the
     * config and must be non-blank.
     */
    fun startCore(
        pid: String?,
        profile: ProfileConfig?,
    ): Boolean {
        val config = profile ?: return false
        if (stopRequested.get()) return false
        if (ServiceRef.isRunning()) return true
        // For every non-QUANERIO profile awgConfigText is null, whatever pid holds.
        val awgConfigText = pid?.takeIf { config.configType == EConfigType.QUANERIO }
        if (config.configType == EConfigType.QUANERIO && awgConfigText.isNullOrBlank()) return false

        if (config.configType == EConfigType.QUANERIO) {
            // prepare returns an Intent while the user has not granted VPN consent; the service
            // cannot show that Intent, so the start fails.
            if (prepare(this) != null) return false

            val wgSettings = config.outbound?.settings ?: return false

            val builder = Builder()

            // The profile's own MTU wins. Otherwise the stored pref_vpn_mtu string is parsed, with
            // 1500 as the fallback.
            val mtu = wgSettings.mtu
                ?: HttpFetcher.parseIntOrDefault(1500, AppSettings.settingsStorage().decodeString("pref_vpn_mtu"))
            builder.setMtu(mtu)

            // Entries are converted to trimmed strings and blanks are dropped; an empty result
            // aborts because the interface needs at least one address.
            val addresses = (wgSettings.addresses as? List<*>)
                ?.mapNotNull { it?.toString()?.trim() }
                ?.filter { it.isNotEmpty() }
                ?: emptyList()
            if (addresses.isEmpty()) {
                Log.e("com.ixrevan.android", "AWG local address is empty")
                return false
            }

            for (address in addresses) {
                val parts = address.split("/", limit = 2)
                val host = parts[0].trim()
                val prefix = parts.getOrNull(1)?.toIntOrNull() ?: if (host.contains(":")) 128 else 32
                builder.addAddress(host, prefix)
            }

            // A colon in the host part marks an IPv6 address; the emptiness test always passes
            // here because an empty list has already returned.
            val hasIPv6Address = addresses.isNotEmpty() && addresses.any { 
                val host = it.substringBefore("/")
                host.contains(":")
            }
            
            val allowedIps = wgSettings.allowedIps
                ?.filter { it.isNotBlank() } ?: listOf("0.0.0.0/0", "::/0")
            for (route in allowedIps) {
                val host = route.substringBefore("/")
                if (host.contains(":") && !hasIPv6Address) {
                    continue
                }
                
                val parts = route.split("/", limit = 2)
                val address = parts[0].trim()
                val prefix = parts.getOrNull(1)?.toIntOrNull() ?: if (address.contains(":")) 128 else 32
                builder.addRoute(address, prefix)
            }

            // ProfileConfig DNS entries are filtered through isValidAddress. Defaults apply only when
            // the profile has no dns list at all, so a list of only invalid entries leaves the
            // tunnel with no DNS server.
            val dnsServers = wgSettings.dns
                ?.filter { TimeoutRunner.isIpAddress(it) }
                ?: TimeoutRunner.defaultDns().filter { TimeoutRunner.isIpAddress(it) }
            for (dns in dnsServers) {
                builder.addDnsServer(dns)
            }

            builder.setSession(config.name)
            applyPerAppProxy(builder, config)

            // Any earlier interface is closed before a new one is established, and close errors
            // are ignored.
            try {
                if (::mInterface.isInitialized) {
                    mInterface.close()
                }
            } catch (_: Exception) {}

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                VpnBuilderCompat.disableMetered(builder)
            }

            try {
                // establish can return null. The !! turns that into an exception, which is handled
                // like any other failure: it is logged, then stopVpn runs and the method returns
                // false.
                mInterface = builder.establish()!!
                tunEstablished = true
            } catch (e: Exception) {
                Logger.log(Log.DEBUG, e)
                Log.e("com.ixrevan.android", "Failed to establish AWG VPN interface", e)
                stopVpn()
                return false
            }
        } else {
            if (prepare(this) != null) return false

            val builder = Builder()
            // The stored index, "0" by default, selects a fixed client address pair from
            // AwgClientAddresses.
            val addrIndex = AppSettings.settingsStorage().decodeString(PREF_VPN_INTERFACE_ADDRESS_INDEX, "0")?.toInt() ?: 0
            val clientAddress = AwgClientAddresses.forIndex(addrIndex)
            
            val mtuStr = AppSettings.settingsStorage().decodeString("pref_vpn_mtu")
            builder.setMtu(HttpFetcher.parseIntOrDefault(1500, mtuStr))
            builder.addAddress(clientAddress.ipv4Client, 30)
            val bypassLan = isLanBypassed(
                AppSettings.settingsStorage().decodeString(PREF_VPN_BYPASS_LAN) ?: VALUE_LAN_BYPASS
            )
            // With LAN bypass on, only the ranges from the bypass_private_ip_address array are
            // routed, each parsed as "addr/prefix". Otherwise a single default route sends all
            // IPv4 traffic into the tunnel.
            if (bypassLan) {
                resources.getStringArray(R.array.bypass_private_ip_address).forEach {
                    val addr = it.split('/')
                    builder.addRoute(addr[0], addr[1].toInt())
                }
            } else {
                builder.addRoute("0.0.0.0", 0)
            }

            // IPv6 is added only when pref_prefer_ipv6 is set. In bypass mode it routes 2000::/3
            // and fc00::/18 instead of ::/0.
            if (AppSettings.settingsStorage().decodeBool("pref_prefer_ipv6") == true) {
                builder.addAddress(clientAddress.ipv6Client, 126)
                if (bypassLan) {
                    builder.addRoute("2000::", 3)
                    builder.addRoute("fc00::", 18)
                } else {
                    builder.addRoute("::", 0)
                }
            }

            // This path always uses the default DNS list, filtered by isValidAddress.
            for (dns in TimeoutRunner.defaultDns()) {
                if (TimeoutRunner.isIpAddress(dns)) {
                    builder.addDnsServer(dns)
                }
            }

            builder.setSession(config.name)
            applyPerAppProxy(builder, config)

            try {
                if (::mInterface.isInitialized) {
                    mInterface.close()
                }
            } catch (_: Exception) {
            }

            val useLocalHttpProxy = false
            val appendHttpProxy = AppSettings.settingsStorage().decodeBool("pref_append_http_proxy")

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                VpnBuilderCompat.disableMetered(builder)
                if (appendHttpProxy && !useLocalHttpProxy) {
                    VpnBuilderCompat.applyHttpProxy(
                        builder,
                        ProxyInfo.buildDirectProxy("127.0.0.1", TimeoutRunner.httpProxyPort())
                    )
                }
            }

            try {
                mInterface = builder.establish()!!
                tunEstablished = true
            } catch (e: Exception) {
                Logger.log(Log.DEBUG, e)
                Log.e("com.ixrevan.android", "Failed to establish VPN interface", e)
                stopVpn()
                return false
            }
        }
        
        // A stop requested while the interface was being built aborts here, even though the
        // interface now exists.
        if (!::mInterface.isInitialized || stopRequested.get()) return false
        val fileDescriptor = mInterface

        val result =
            if (config.configType == EConfigType.QUANERIO) {
                // Cancels any pending reload. The core then starts only if the controller is idle
                // and neither a stop nor a reload is flagged; otherwise the branch yields false.
                AwgCoreManager.cancelReload()

                val controller = AwgCoreManager.awgController
                if (!controller.isAwgRunning && !AwgCoreManager.stopRequested && !AwgCoreManager.reloading) {
                    // The service comes from AwgCoreManager.serviceReference; if that reference
                    // has been cleared, the start fails.
                    val service = AwgCoreManager.serviceReference?.get()?.getService() ?: return false
                    
                    if (config.configType != EConfigType.QUANERIO) {
                        Log.e("com.ixrevan.android", "Start AWG called for non-AWG config: ${config.configType}")
                        BroadcastUtils.sendActivityBroadcast(service, 32, "Invalid AWG config type")
                        return false
                    }

                    val blocking =
                        QuaneRioCodec.buildConfig(awgConfigText!!, config)
                    if (blocking.isNullOrBlank()) {
                        Log.e("com.ixrevan.android", "Failed to generate AWG config")
                        BroadcastUtils.sendActivityBroadcast(service, 32, "Failed to generate AWG config")
                        return false
                    }

                    // ServiceRef.claim must succeed before the descriptor is handed over.
                    if (!ServiceRef.registerReceiver(service)) return false
                    // The controller gets a duplicated raw descriptor detached from its
                    // ParcelFileDescriptor. mInterface keeps its own descriptor and can be closed
                    // separately.
                    val duplicatedTunFd =
                        try {
                            ParcelFileDescriptor.dup(fileDescriptor.fileDescriptor).detachFd()
                        } catch (e: Exception) {
                            Logger.log(Log.WARN, e)
                            Log.e("com.ixrevan.android", "Failed to duplicate AWG TUN fd", e)
                            BroadcastUtils.sendActivityBroadcast(service, 32, e.message ?: e.javaClass)
                            return false
                        }

                    // currentConfig is set before startLoop and reset to null on each failure
                    // below, so it stays set only after a successful start.
                    AwgCoreManager.currentConfig = config
                    try {
                        controller.startLoop(blocking, duplicatedTunFd.toLong())
                    } catch (e: Exception) {
                        ParcelFileDescriptor.adoptFd(duplicatedTunFd).close()
                        AwgCoreManager.currentConfig = null
                        Logger.log(Log.WARN, e)
                        Log.e("com.ixrevan.android", "Failed to start AWG core: $e")
                        BroadcastUtils.sendActivityBroadcast(service, 32, e.message ?: e.javaClass)
                        return false
                    }

                    // If startLoop returns but the controller does not report running, the start
                    // counts as failed.
                    if (!controller.isAwgRunning) {
                        AwgCoreManager.currentConfig = null
                        BroadcastUtils.sendActivityBroadcast(service, 32, "Failed to start AWG")
                        SpeedNotifier.stopSpeedNotification()
                        return false
                    }

                    // Records the app UID's current byte totals as baselines, so later traffic is
                    // measured as differences. UNSUPPORTED is stored as 0, and the running
                    // counters are reset.
                    val rxBase = TrafficStats.getUidRxBytes(android.os.Process.myUid())
                    AwgCoreManager.rxBaseline = if (rxBase == TrafficStats.UNSUPPORTED.toLong()) 0L else rxBase
                    val txBase = TrafficStats.getUidTxBytes(android.os.Process.myUid())
                    AwgCoreManager.txBaseline = if (txBase == TrafficStats.UNSUPPORTED.toLong()) 0L else txBase
                    AwgCoreManager.rxCounter = 0
                    AwgCoreManager.txCounter = 0

                    // Returns from startCore directly; the result is true only if startAwgService
                    // does not throw.
                    return try {
                        ServiceRef.onServerSelected(service, config)
                        true
                    } catch (e: Exception) {
                        AwgCoreManager.currentConfig = null
                        AwgCoreManager.resetTrafficCounters()
                        Logger.log(Log.WARN, e)
                        Log.e("com.ixrevan.android", "Failed to startup AWG service", e)
                        BroadcastUtils.sendActivityBroadcast(service, 32, e.message ?: e.javaClass)
                        false
                    }
                }
                // Reached when the controller was already running or a stop or reload was flagged.
                false
            } else {
                // Other formats pass the interface to XrayCoreBridge.startCoreOn, and its Boolean
                // becomes the result.
                XrayCoreBridge.startCore(fileDescriptor)
            }

        return result
    }

    /**
     * "1" means bypass and "2" means no bypass. Any other value is derived from "direct" rules
     * that name geosite:private or geoip:private. CUSTOM and JSON profiles read the rules from
     * their own config JSON; a missing profile, missing JSON or parse failure gives false. Other
     * formats use the stored route rules, and only enabled ones count. For example, value "3" with
     * a JSON rule {outboundTag "direct", ips ["geoip:private"]} gives true.
     */
    private fun isLanBypassed(pref: String): Boolean {
        return when (pref) {
            VALUE_LAN_BYPASS -> true
            VALUE_LAN_NO_BYPASS -> false
            else -> {
                val pid = AppSettings.selectedGuid() ?: return false
                val profile = AppSettings.getProfile(pid) ?: return false
                if (profile.configType == EConfigType.CUSTOM || profile.configType == EConfigType.JSON) {
                    val configJson = AppSettings.configJson(pid) ?: return false
                    try {
                        val v2rayConfig = Gson().fromJson(configJson, V2rayConfig::class.java)
                        val directRules = v2rayConfig.routing.rules
                            .filter { it.outboundTag == "direct" }
                        if (directRules.isEmpty()) return false
                        return directRules.any { rule ->
                            rule.domains?.contains("geosite:private") == true ||
                                    rule.ips?.contains("geoip:private") == true
                        }
                    } catch (_: Exception) {
                        return false
                    }
                }
                val lanRules = AppSettings.loadRules()?.filter {
                    it.enabled && it.outboundTag == "direct" &&
                            (it.domain?.contains("geosite:private") == true || it.ip?.contains("geoip:private") == true)
                }
                !lanRules.isNullOrEmpty()
            }
        }
    }

    /**
     * With per-app mode off or an empty app set, non-AWG profiles exclude only this app's own
     * package, keeping its traffic outside the tunnel. AWG profiles add no rule in that case.
     */
    fun applyPerAppProxy(builder: Builder, profile: ProfileConfig) {
        val isAwg = profile.configType == EConfigType.QUANERIO
        if (!AppSettings.settingsStorage().decodeBool("pref_per_app_proxy")) {
            if (!isAwg) {
                builder.addDisallowedApplication("com.ixrevan.android")
            }
            return
        }

        val apps = AppSettings.settingsStorage().decodeStringSet("pref_per_app_proxy_set")
            ?.toMutableSet()
        if (apps.isNullOrEmpty()) {
            if (!isAwg) {
                builder.addDisallowedApplication("com.ixrevan.android")
            }
            return
        }

        // In bypass mode the listed apps are disallowed; otherwise only the listed apps are
        // allowed. One builder uses only one kind of call, because Android rejects mixing them.
        // The app's own package is adjusted so non-AWG profiles always keep it out of the tunnel,
        // while AWG profiles always route it through.
        val bypass = AppSettings.settingsStorage().decodeBool("pref_bypass_apps")
        if (bypass) {
            if (isAwg) {
                apps.remove("com.ixrevan.android")
            } else {
                apps.add("com.ixrevan.android")
            }
        } else {
            if (isAwg) {
                apps.add("com.ixrevan.android")
            } else {
                apps.remove("com.ixrevan.android")
            }
        }

        // A package that is not installed throws NameNotFoundException; it is logged and skipped,
        // so the remaining apps still apply.
        apps.forEach {
            try {
                if (bypass) {
                    builder.addDisallowedApplication(it)
                } else {
                    builder.addAllowedApplication(it)
                }
            } catch (e: PackageManager.NameNotFoundException) {
                Log.d("com.ixrevan.android", "setup error : --" + e.localizedMessage)
            }
        }
    }

    /**
     * Logs the message if it is not blank, then runs the full stopVpn path.
     */
    fun failAndStop(message: String) {
        if (message.isNotBlank()) {
            Log.e("com.ixrevan.android", message)
        }
        stopVpn()
    }

    /**
     * Sets stopRequested first so a start in progress bails out, then cancels both jobs and clears
     * starting. If no tunnel was established and ServiceRef is not running, it only stops the
     * speed notification, closes any interface and stops the service. Otherwise it clears
     * ServiceRef, calls stopSelf, blocks the calling thread for 100 ms and then closes the
     * interface. Close failures are logged, not thrown.
     */
    fun stopVpn() {
        stopRequested.set(true)
        startJob?.cancel()
        monitorJob?.cancel()
        starting.set(false)

        if (!tunEstablished && !ServiceRef.isRunning()) {
            SpeedNotifier.stopSpeedNotification()
            try {
                if (::mInterface.isInitialized) {
                    mInterface.close()
                }
            } catch (e: Exception) {
                Logger.log(Log.DEBUG, e)
                Log.e("com.ixrevan.android", "Failed to close VPN interface", e)
            }
            stopSelf()
            return
        }

        tunEstablished = false
        ServiceRef.stopAndCleanup()
        stopSelf()

        try {
            Thread.sleep(100)
        } catch (e: InterruptedException) {
            // Restores the interrupt flag so callers can still see the interruption.
            Thread.currentThread().interrupt()
        }

        try {
            mInterface.close()
        } catch (e: Exception) {
            Logger.log(Log.DEBUG, e)
            Log.e("com.ixrevan.android", "Failed to close VPN interface", e)
        }
    }

    /**
     * Turns off StrictMode thread checks for this thread, then registers a SoftReference to this
     * instance with ServiceRef.
     */
    override fun onCreate() {
        super.onCreate()
        StrictMode.setThreadPolicy(
            StrictMode.ThreadPolicy.Builder().permitAll().build()
        )
        ServiceRef.setServiceRef(SoftReference(this))
    }

    /**
     * Sets the same flags as stopVpn and also cancels serviceScope, so no launched coroutine
     * outlives the service. The interface is closed only if tunEstablished is set.
     */
    override fun onDestroy() {
        stopRequested.set(true)
        startJob?.cancel()
        monitorJob?.cancel()
        serviceScope.cancel()
        super.onDestroy()
        if (tunEstablished) {
            try {
                if (::mInterface.isInitialized) {
                    mInterface.close()
                }
            } catch (e: Exception) {
                Logger.log(Log.DEBUG, e)
                Log.e("com.ixrevan.android", "Failed to close VPN interface on destroy", e)
            }
        }
        starting.set(false)
        SpeedNotifier.stopSpeedNotification()
    }

    /**
     * Called when the system takes the VPN away from this app; it runs the full stop path.
     */
    override fun onRevoke() {
        stopVpn()
    }

    /**
     * If the core is already running, it returns START_STICKY without starting again. The starting
     * flag rejects a second start until a stop clears it.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (ServiceRef.isRunning()) {
            return Service.START_STICKY
        }
        if (!starting.compareAndSet(false, true)) {
            Log.w("com.ixrevan.android", "VPN core start is already in progress")
            return Service.START_STICKY
        }
        stopRequested.set(false)

        // A missing or empty selected id gives a null profile. startCore then returns false, which
        // leads to failAndStop.
        val pid = AppSettings.selectedGuid()
        val profile = pid?.takeIf { it.isNotEmpty() }?.let { AppSettings.getProfile(it) }

        SpeedNotifier.showForegroundNotification(profile)
        // AWG needs a non-blank endpoint on the first peer; without one the service stops and
        // returns START_NOT_STICKY.
        if (profile?.configType == EConfigType.QUANERIO) {
            val rawEndpoint = profile
                .outbound
                ?.settings
                ?.peers
                ?.firstOrNull()
                ?.endpoint
                ?.takeIf { it.isNotBlank() }

            if (rawEndpoint == null) {
                failAndStop("Invalid AWG Endpoint")
                return Service.START_NOT_STICKY
            }

            // An active startJob means an earlier AWG start is still resolving, so no second one
            // is launched.
            if (startJob?.isActive == true) {
                return Service.START_STICKY
            }
            
            // AwgEndpointStart yields either AwgError or AwgMonitorData. The isActive check lets a
            // cancellation from stopVpn end the job at this point.
            startJob = serviceScope.launch {
                val endpoint = AwgEndpointStart(rawEndpoint, this@CoreVpnService)

                if (!isActive) return@launch
                
                when (endpoint) {
                    is AwgEndpointStart.AwgError -> {
                        failAndStop("AWG Error : ${endpoint.message}")
                        return@launch
                    }
                    is AwgEndpointStart.AwgMonitorData -> {
                        // The ping and startCore must finish within pingDeadline. On expiry
                        // withTimeoutOrNull yields null and the service is stopped.
                        val finished: Unit? = withTimeoutOrNull(AwgCoreManager.pingDeadline) {
                            if (AwgCoreManager.monitorPing()) {
                                if (!startCore(endpoint.tailConfig, profile)) return@withTimeoutOrNull failAndStop("Failed to start AWG core")
                                if (monitorJob?.isActive == true) return@withTimeoutOrNull
                                // Launched in serviceScope rather than inside withTimeoutOrNull, so it
                                // outlives the deadline block. It runs AwgMonitorLoop every
                                // AWG_MONITOR_INTERVAL while the controller reports running, until
                                // a stop is requested or the job is cancelled.
                                monitorJob = serviceScope.launch {
                                    while (isActive && !stopRequested.get()) {
                                        delay(AWG_MONITOR_INTERVAL)
                                        val ctrl = AwgCoreManager.awgController
                                        if (ctrl.isAwgRunning) {
                                            AwgMonitorLoop(this@CoreVpnService, endpoint.tailConfig, endpoint.monitorData)
                                        }
                                    }
                                }
                            } else {
                                failAndStop("Initial AWG connectivity failed")
                            }
                        }
                        if (finished == null) failAndStop("Initial AWG connectivity timed out")
                    }
                }
            }
            return Service.START_STICKY
        }

        // Non-AWG profiles start synchronously on the calling thread; a failure stops the service
        // and returns START_NOT_STICKY.
        if (!startCore(null, profile)) {
            failAndStop("Failed to start Xray core")
            return Service.START_NOT_STICKY
        }
        return Service.START_STICKY
    }
}
