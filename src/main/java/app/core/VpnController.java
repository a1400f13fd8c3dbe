/*
 * Static coordinator for the cores handled by XrayCoreManager and AwgCoreManager. It starts the
 * matching foreground service for the selected profile, reports per-direction traffic, and tears
 * down shared state on stop. All state lives in static fields shared across calls, so
 * setServiceRef must run before stopAndCleanup can do anything. onServerSelected and
 * registerReceiver set up the network monitor, receiver and selected-server time that
 * stopAndCleanup later undoes. Starting is refused while either core's stop flag is set, so a
 * start requested during shutdown is dropped.
 */
package app.core;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkRequest;
import android.net.TrafficStats;
import android.os.Build;
import android.os.SystemClock;
import android.util.Log;

import com.ixrevan.android.model.ProfileConfig;
import com.ixrevan.android.service.CoreVpnService;
import com.ixrevan.android.service.V2RayProxyOnlyService;

import com.ixrevan.android.model.EConfigType;
import com.ixrevan.android.model.DomainInfo;
import app.subscription.DomainStatus;
import app.subscription.SubscriptionItem;

import java.io.Serializable;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import lanledor.AwgController;
import lanledor.CoreController;

import androidx.core.content.ContextCompat;
import app.settings.AppSettings;
import app.util.BroadcastUtils;
import app.util.Logger;
import app.vpn.awg.AwgCoreManager;
import app.vpn.awg.SpeedNotifier;
import kotlin.Lazy;
import kotlin.Pair;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.Job;

public final class VpnController {
    /**
     * Makes registerReceiver idempotent and tells stopAndCleanup whether there is a receiver to
     * unregister.
     */
    public static boolean receiverRegistered;
    /**
     * Set by onServerSelected and cleared at the end of stopAndCleanup; its name feeds the zeroed
     * speed notification.
     */
    public static ProfileConfig connectedServer;
    /**
     * Created at most once per connection, only on API 28 and above, and nulled again by
     * stopAndCleanup.
     */
    public static NetworkMonitor networkMonitor;
    public static volatile boolean coreReady;
    /**
     * While this is null or its referent is cleared, stopAndCleanup returns without doing
     * anything.
     */
    public static SoftReference<ServiceHost> serviceRef;
    public static final ServiceReceiver receiver;


    static {
        receiver = new ServiceReceiver();
    }

    /**
     * True when either core reports running; each is checked through its own manager.
     */
    public static final boolean isRunning() {
        CoreController coreController = XrayCoreManager.core;
        if (!XrayCoreManager.isCoreRunning()) {
            AwgController awgController = AwgCoreManager.INSTANCE.getAwgController();
            if (!AwgCoreManager.INSTANCE.isAwgActive()) {
                return false;
            }
        }
        return true;
    }

    public static final void onServerSelected(Service service, ProfileConfig profileConfig) {
        connectedServer = profileConfig;
        // The monitor is stored even if requestNetwork throws, with registered left false, so
        // stopAndCleanup will not unregister a callback that was never registered.
        if (Build.VERSION.SDK_INT >= 28 && networkMonitor == null) {
            Object systemService = service.getSystemService("connectivity");
            ConnectivityManager manager;
            if (systemService instanceof ConnectivityManager) {
                manager = (ConnectivityManager) systemService;
            } else {
                manager = null;
            }
            if (manager != null) {
                NetworkMonitor monitor = new NetworkMonitor(manager);
                if (!monitor.registered) {
                    try {
                        manager.requestNetwork((NetworkRequest) ((Lazy) monitor.request).getValue(), (ConnectivityManager.NetworkCallback) monitor.callback);
                        monitor.registered = true;
                    } catch (Exception e) {
                        Log.e("com.ixrevan.android", "NetworkMonitor: Failed to request network", e);
                    }
                }
                networkMonitor = monitor;
            }
        }
        // This is elapsedRealtime, time since boot, not wall-clock time; stopAndCleanup writes 0
        // under the same key to mark no connection.
        long currentTimeMillis = SystemClock.elapsedRealtime();
        AppSettings.mainStorage().encode("SELECTED_SERVER_TIME", currentTimeMillis);
        BroadcastUtils.sendActivityBroadcast(service, 31, String.valueOf(currentTimeMillis));
        SpeedNotifier.INSTANCE.startSpeedMonitor(connectedServer);
    }

    /**
     * Returns bytes for the given direction since the previous call. The value comes from the Xray
     * core when it runs, from the app's UID counters when AWG runs, and is 0 otherwise.
     */
    public static final long queryStats(String tag, String link) {
        Intrinsics.checkNotNullParameter(tag, "tag");
        CoreController coreController = XrayCoreManager.core;
        if (XrayCoreManager.isCoreRunning()) {
            long stats = XrayCoreManager.core.queryStats(tag, link);
            return stats;
        }
        AwgCoreManager awg = AwgCoreManager.INSTANCE;
        long bytes = 0;
        if (awg.isAwgActive()) {
            if (awg.getAwgController().isAwgRunning()) {
                // AWG has no stats API: per-direction deltas come from the app's UID traffic counters
                boolean isUplink = StringsKt.equals(link, "uplink", true) || StringsKt.equals(link, "upload", true) || StringsKt.equals(link, "up", true);
                boolean isDownlink = StringsKt.equals(link, "downlink", true) || StringsKt.equals(link, "download", true) || StringsKt.equals(link, "down", true);
                // TrafficStats returns -1 when the counter is unsupported; that is treated as 0.
                long uidRxBytes = TrafficStats.getUidRxBytes(android.os.Process.myUid());
                if (uidRxBytes == -1) {
                    uidRxBytes = 0;
                }
                // Subtracting the baseline counts only traffic since the AWG baseline was taken;
                // the clamp keeps a baseline above the current counter from giving a negative
                // total.
                long rxTotal = uidRxBytes - awg.getRxBaseline();
                if (rxTotal < 0) {
                    rxTotal = 0;
                }
                long uidTxBytes = TrafficStats.getUidTxBytes(android.os.Process.myUid());
                if (uidTxBytes == -1) {
                    uidTxBytes = 0;
                }
                long txTotal = uidTxBytes - awg.getTxBaseline();
                if (txTotal < 0) {
                    txTotal = 0;
                }
                // Example: UID tx 5000 with baseline 1000 gives txTotal 4000; with txCounter 3500
                // the call returns 500 and stores 4000. If txTotal falls below the counter, 0 is
                // returned but the counter is still updated.
                if (isUplink) {
                    long delta = txTotal - awg.getTxCounter();
                    if (delta >= 0) {
                        bytes = delta - 0;
                    }
                    awg.setTxCounter(txTotal);
                    return bytes;
                }
                // A link matching neither direction returns 0 and leaves both counters unchanged.
                if (isDownlink) {
                    bytes = rxTotal - awg.getRxCounter();
                    if (bytes < 0) {
                        bytes = 0;
                    }
                    awg.setRxCounter(rxTotal);
                }
                return bytes;
            }
        }
        return 0;
    }

    /**
     * On failure the flag stays false so a later call retries. The activity then gets code 32 with
     * the error message, or the exception's class when there is no message.
     */
    public static final boolean registerReceiver(Service service) {
        IntentFilter intentFilter;
        Serializable concat;
        if (receiverRegistered) {
            return true;
        }
        try {
            intentFilter = new IntentFilter("com.ixrevan.android.action.service");
            intentFilter.addAction("android.intent.action.SCREEN_ON");
            intentFilter.addAction("android.intent.action.SCREEN_OFF");
            intentFilter.addAction("android.intent.action.USER_PRESENT");
            // RECEIVER_NOT_EXPORTED keeps other apps from delivering these actions to the
            // receiver.
            ContextCompat.registerReceiver(service, receiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
            receiverRegistered = true;
            return true;
        } catch (Exception e) {
            Logger.log(Log.WARN, e);
            Log.e("com.ixrevan.android", "Failed to register broadcast receiver: ".concat(e.toString()));
            concat = e.getMessage();
            if (concat == null) {
                concat = e.getClass();
            }
            BroadcastUtils.sendActivityBroadcast(service, 32, concat);
            return false;
        }
    }

    /**
     * The same reference is handed to both core managers, so all three share one service host.
     */
    public static final void setServiceRef(SoftReference<ServiceHost> softReference) {
        serviceRef = softReference;
        XrayCoreManager.serviceRef = softReference;
        AwgCoreManager.INSTANCE.setServiceReference(softReference);
    }

    /**
     * Returns early while a core runs or either manager has a stop pending, so a start during
     * shutdown is dropped rather than queued.
     */
    public static final void startServices(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        if (isRunning()) {
            return;
        }
        CoreController coreController = XrayCoreManager.core;
        if (XrayCoreManager.stopping) {
            return;
        }
        if (AwgCoreManager.INSTANCE.getStopRequested()) {
            return;
        }
        String serviceMode = AppSettings.selectedGuid();
        if (serviceMode == null) {
            Log.e("com.ixrevan.android", "Failed to get selected config");
            BroadcastUtils.sendActivityBroadcast(context, 32, "Failed to get selected config");
            return;
        }
        ProfileConfig decode = AppSettings.getProfile(serviceMode);
        if (decode == null) {
            Log.e("com.ixrevan.android", "Failed to decode selected config");
            BroadcastUtils.sendActivityBroadcast(context, 32, "Failed to decode selected config");
            return;
        }
        int useVpn;
        // QUANERIO profiles always use the VPN service; the others read pref_mode, where a missing
        // value also means VPN.
        if (decode.getConfigType() != EConfigType.QUANERIO) {
            String mode = AppSettings.settingsStorage().decodeString("pref_mode");
            if (mode == null) {
                mode = "VPN";
            }
            useVpn = mode.equals("VPN") ? 1 : 0;
        } else {
            useVpn = 1;
        }
        if (decode.getConfigType() != EConfigType.QUANERIO) {
            // Auth defaults to on when the preference is absent; for QUANERIO profiles socksAuth
            // keeps whatever value it already had.
            if (AppSettings.settingsStorage().getBoolean("pref_socks5_tunnel_auth", true)) {
                XrayCoreManager.socksAuth = new Pair(AppSettings.socksUsername(), AppSettings.socksPassword());
            } else {
                XrayCoreManager.socksAuth = null;
            }
        }
        Log.d("com.ixrevan.android", "Starting services");
        if (decode.getConfigType() != EConfigType.QUANERIO) {
            if (AppSettings.settingsStorage().decodeBool("pref_proxy_sharing_enabled")) {
                Logger.show(context, 2131952183, 6);
            }
        }
        Intent intent = useVpn != 0 ? new Intent(context.getApplicationContext(), CoreVpnService.class) : new Intent(context.getApplicationContext(), V2RayProxyOnlyService.class);
        try {
            // From API 26 a background start has to go through startForegroundService.
            if (Build.VERSION.SDK_INT > 25) {
                ContextCompat.startForegroundService(context, intent);
            } else {
                context.startService(intent);
            }
        } catch (SecurityException e) {
            Logger.show(context, 2131952177, 4);
        } catch (Exception e) {
            Logger.show(context, 2131952178, 4);
        }
    }

    /**
     * Refuses to start without a selected server, or when the selected profile's subscription has
     * a domain marked BLOCKED; otherwise it hands over to startServices.
     */
    public static final void tryStartServices(Context context) {
        String selectedServer = AppSettings.selectedGuid();
        if (selectedServer == null || selectedServer.length() == 0) {
            Logger.show(context, 2131951645, 6);
            return;
        }
        ProfileConfig selected = AppSettings.selectedProfile();
        for (Pair entry : AppSettings.subscriptions()) {
            Object guid = entry.getFirst();
            Object item = entry.getSecond();
            // With no selected profile this compares against null, so only a subscription whose id
            // is null could match.
            if (Intrinsics.areEqual(guid, selected != null ? selected.getSubscriptionId() : null)) {
                SubscriptionItem subscriptionItem = (SubscriptionItem) item;
                if (subscriptionItem.getDomainInfo() != null) {
                    DomainInfo serverInfo = subscriptionItem.getDomainInfo();
                    Intrinsics.checkNotNull(serverInfo);
                    if (serverInfo.getStatus() == DomainStatus.BLOCKED) {
                        Logger.show(context, 2131952162, 6);
                        return;
                    }
                }
            }
        }
        startServices(context);
    }

    /**
     * Stopping is only requested here, as a broadcast on the service action with code 4; nothing
     * is torn down directly.
     */
    public static final void stopServices(Context context) {
        Log.d("com.ixrevan.android", "Stopping services");
        BroadcastUtils.sendBroadcastMessage(context, "com.ixrevan.android.action.service", 4, "");
    }

    /**
     * Stops both cores and releases shared state, using the service from serviceRef as the context
     * for broadcasts and unregistering.
     */
    public static final void stopAndCleanup() {

        SoftReference<ServiceHost> reference = serviceRef;
        if (reference != null) {
            ServiceHost serviceHost = (ServiceHost) reference.get();
            if (serviceHost != null) {
                Context context = serviceHost.getService();
                CoreController coreController = XrayCoreManager.core;
                XrayCoreManager.invalidate();
                boolean coreStopping = true;
                // A stop already in progress counts as stopping. Otherwise a running core gets a
                // stop launched on the IO dispatcher, and an idle core just has its auth and
                // profile cleared.
                if (!XrayCoreManager.stopping) {
                    if (!XrayCoreManager.core.getIsRunning()) {
                        XrayCoreManager.socksAuth = null;
                        XrayCoreManager.profile = null;
                        coreStopping = false;
                    } else {
                        XrayCoreManager.stopping = true;
                        BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new StopXrayCoreContinuation(2, null));
                    }
                }
                AwgCoreManager awg = AwgCoreManager.INSTANCE;
                awg.cancelReload();
                boolean awgStopping = true;
                if (!awg.getStopRequested()) {
                    if (!awg.getAwgController().isAwgRunning()) {
                        awg.setCurrentConfig(null);
                        awgStopping = false;
                    } else {
                        awg.setStopRequested(true);
                        BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new StopAwgCoreContinuation(2, null));
                    }
                }
                // If neither core is stopping yet one still reports running or active, only the
                // speed job is cancelled and the notification zeroed. The monitor, receiver and
                // connectedServer are left in place for a later call.
                if (!coreStopping && !awgStopping) {
                    if (XrayCoreManager.isCoreRunning() || awg.isAwgActive()) {
                        Log.e("com.ixrevan.android", "Stop requested, but core is still running");
                        ProfileConfig config2 = connectedServer;
                        Job trackingJob = SpeedNotifier.INSTANCE.getSpeedJob();
                        if (trackingJob != null) {
                            trackingJob.cancel(null);
                            SpeedNotifier.INSTANCE.setSpeedJob(null);
                            SpeedNotifier.INSTANCE.updateNotification(0L, config2 != null ? config2.getName() : null, 0L);
                        }
                        return;
                    }
                }
                NetworkMonitor networkMonitor2 = networkMonitor;
                if (networkMonitor2 != null) {
                    // The restart job is cancelled before the callback is unregistered, so no
                    // upstream-change handler outlives the monitor.
                    Job restartJob = networkMonitor2.restartJob;
                    if (restartJob != null) {
                        restartJob.cancel(null);
                    }
                    networkMonitor2.restartJob = null;
                    networkMonitor2.currentNetwork = null;
                    if (networkMonitor2.registered) {
                        networkMonitor2.registered = false;
                        try {
                            ((ConnectivityManager) networkMonitor2.connectivityManager).unregisterNetworkCallback((ConnectivityManager.NetworkCallback) networkMonitor2.callback);
                        } catch (Exception e) {
                            Log.w("com.ixrevan.android", "NetworkMonitor: Failed to unregister callback", e);
                        }
                    }
                }
                networkMonitor = null;
                AppSettings.mainStorage().encode("SELECTED_SERVER_TIME", 0L);
                BroadcastUtils.sendActivityBroadcast(context, 41, "0");
                SpeedNotifier.INSTANCE.stopSpeedNotification();
                // finally clears the flag even when unregistering throws, so the next
                // registerReceiver registers again.
                if (receiverRegistered) {
                    try {
                        context.unregisterReceiver(receiver);
                    } catch (Exception e) {
                        Logger.log(Log.WARN, e);
                        Log.e("com.ixrevan.android", "Failed to unregister broadcast receiver", e);
                    } finally {
                        receiverRegistered = false;
                    }
                }
                connectedServer = null;
            }
        }
    }
}
