package app.core;

import dispatch.Updater;

import jobs.DispatcherHolder;
import jobs.JobHandle;
import jobs.CoroutineJob;
import jobs.CoroutineBuilders;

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
import dto.ServerInfo;
import dto.ServerState;
import app.subscription.SubscriptionItem;

import java.io.Serializable;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import lanledor.AwgController;
import lanledor.CoreController;

import base.LazyValue;
import base.ResultPair;
import compat.ServiceStarter;
import lang.Checks;
import monitor.NetworkMonitor;
import app.settings.AppSettings;
import prefs.MonitorAction;
import prefs.ServiceNotifier;
import scheduling.IoDispatcher;
import scheduling.SchedulerDispatcher;
import sync.StateLock;
import text.StringUtils;

import app.util.Logger;
import helpers.Receivers;
import helpers.ServiceBroadcaster;

public final class VpnController {
    public static boolean receiverRegistered;
    public static ProfileConfig connectedServer;
    public static NetworkMonitor networkMonitor;
    public static volatile boolean coreReady;
    public static SoftReference<ServiceHost> serviceRef;
    public static final ServiceReceiver receiver;


    static {
        receiver = new ServiceReceiver();
    }

    public static final boolean isRunning() {
        CoreController coreController = XrayCoreManager.controller;
        if (!XrayCoreManager.isRunning()) {
            AwgController awgController = AwgSession.controller;
            if (!AwgSession.isRunning()) {
                return false;
            }
        }
        return true;
    }

    public static final void onServerSelected(Service service, ProfileConfig profileConfig) {
        connectedServer = profileConfig;
        if (Build.VERSION.SDK_INT >= 28 && networkMonitor == null) {
            Object systemService = service.getSystemService("connectivity");
            ConnectivityManager manager;
            if (systemService instanceof ConnectivityManager) {
                manager = (ConnectivityManager) systemService;
            } else {
                manager = null;
            }
            if (manager != null) {
                NetworkMonitor monitor = new NetworkMonitor(manager, new Updater(10), new MonitorAction(8));
                if (!monitor.registered) {
                    try {
                        manager.requestNetwork((NetworkRequest) ((LazyValue) monitor.request).getValue(), (NetworkCallbackAdapter) monitor.callback);
                        monitor.registered = true;
                    } catch (Exception e) {
                        Log.e("com.ixrevan.android", "NetworkMonitor: Failed to request network", e);
                    }
                }
                networkMonitor = monitor;
            }
        }
        long currentTimeMillis = SystemClock.elapsedRealtime();
        AppSettings.mainStorage().encode("SELECTED_SERVER_TIME", currentTimeMillis);
        ServiceBroadcaster.send(service, 31, String.valueOf(currentTimeMillis));
        StateLock lock = ServiceState.lock;
        ServiceState.onProfileSelected(connectedServer);
        ServiceState.startTracking(connectedServer);
    }

    public static final long queryStats(String tag, String link) {
        Checks.checkParam("tag", tag);
        CoreController coreController = XrayCoreManager.controller;
        if (XrayCoreManager.isRunning()) {
            long stats = XrayCoreManager.controller.queryStats(tag, link);
            return stats;
        }
        AwgController awgController = AwgSession.controller;
        long bytes = 0;
        if (AwgSession.isRunning()) {
            if (AwgSession.controller.isAwgRunning()) {
                // AWG has no stats API: per-direction deltas come from the app's UID traffic counters
                boolean isUplink = StringUtils.equals(link, "uplink", true) || StringUtils.equals(link, "upload", true) || StringUtils.equals(link, "up", true);
                boolean isDownlink = StringUtils.equals(link, "downlink", true) || StringUtils.equals(link, "download", true) || StringUtils.equals(link, "down", true);
                long uidRxBytes = TrafficStats.getUidRxBytes(android.os.Process.myUid());
                if (uidRxBytes == -1) {
                    uidRxBytes = 0;
                }
                long rxTotal = uidRxBytes - AwgSession.rxBaseline;
                if (rxTotal < 0) {
                    rxTotal = 0;
                }
                long uidTxBytes = TrafficStats.getUidTxBytes(android.os.Process.myUid());
                if (uidTxBytes == -1) {
                    uidTxBytes = 0;
                }
                long txTotal = uidTxBytes - AwgSession.txBaseline;
                if (txTotal < 0) {
                    txTotal = 0;
                }
                if (isUplink) {
                    long delta = txTotal - AwgSession.lastTx;
                    if (delta >= 0) {
                        bytes = delta - 0;
                    }
                    AwgSession.lastTx = txTotal;
                    return bytes;
                }
                if (isDownlink) {
                    bytes = rxTotal - AwgSession.lastRx;
                    if (bytes < 0) {
                        bytes = 0;
                    }
                    AwgSession.lastRx = rxTotal;
                }
                return bytes;
            }
        }
        return 0;
    }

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
            if (Build.VERSION.SDK_INT >= 33) {
                Receivers.register(service, receiver, intentFilter, 2);
            } else {
                Receivers.register(service, receiver, intentFilter, 4);
            }
            receiverRegistered = true;
            return true;
        } catch (Exception e) {
            Logger.report(5, e);
            Log.e("com.ixrevan.android", "Failed to register broadcast receiver: ".concat(e.toString()));
            concat = e.getMessage();
            if (concat == null) {
                concat = e.getClass();
            }
            ServiceBroadcaster.send(service, 32, concat);
            return false;
        }
    }

    public static final void setServiceRef(SoftReference<ServiceHost> softReference) {
        serviceRef = softReference;
        XrayCoreManager.serviceRef = softReference;
        AwgSession.serviceRef = softReference;
        AtomicBoolean flag = ServiceNotifier.flag;
        ServiceHost serviceHost = (ServiceHost) softReference.get();
        ServiceNotifier.attach(serviceHost != null ? serviceHost.getService() : null);
    }

    public static final void startServices(Context context) {
        Checks.checkParam("context", context);
        if (isRunning()) {
            return;
        }
        CoreController coreController = XrayCoreManager.controller;
        if (XrayCoreManager.stopping) {
            return;
        }
        AwgController awgController = AwgSession.controller;
        if (AwgSession.stopping) {
            return;
        }
        String serviceMode = AppSettings.selectedGuid();
        if (serviceMode == null) {
            Log.e("com.ixrevan.android", "Failed to get selected config");
            ServiceBroadcaster.send(context, 32, "Failed to get selected config");
            return;
        }
        ProfileConfig decode = AppSettings.getProfile(serviceMode);
        if (decode == null) {
            Log.e("com.ixrevan.android", "Failed to decode selected config");
            ServiceBroadcaster.send(context, 32, "Failed to decode selected config");
            return;
        }
        int useVpn;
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
            if (AppSettings.settingsStorage().getBoolean("pref_socks5_tunnel_auth", true)) {
                CoreController coreController2 = XrayCoreManager.controller;
                XrayCoreManager.socksAuth = new ResultPair(AppSettings.socksUsername(), AppSettings.socksPassword());
            } else {
                XrayCoreManager.socksAuth = null;
            }
        }
        Log.d("com.ixrevan.android", "Starting services");
        if (decode.getConfigType() != EConfigType.QUANERIO) {
            if (AppSettings.settingsStorage().decodeBool("pref_proxy_sharing_enabled")) {
                Logger.showToast(context, 2131952183, 6);
            }
        }
        Intent intent = useVpn != 0 ? new Intent(context.getApplicationContext(), CoreVpnService.class) : new Intent(context.getApplicationContext(), V2RayProxyOnlyService.class);
        try {
            if (Build.VERSION.SDK_INT > 25) {
                ServiceStarter.startForeground(context, intent);
            } else {
                context.startService(intent);
            }
        } catch (SecurityException e) {
            Logger.showToast(context, 2131952177, 4);
        } catch (Exception e) {
            Logger.showToast(context, 2131952178, 4);
        }
    }

    public static final void tryStartServices(Context context) {
        String selectedServer = AppSettings.selectedGuid();
        if (selectedServer == null || selectedServer.length() == 0) {
            Logger.showToast(context, 2131951645, 6);
            return;
        }
        ProfileConfig selected = AppSettings.selectedProfile();
        for (ResultPair entry : (ArrayList<ResultPair>) AppSettings.subscriptions()) {
            Object guid = entry.first;
            Object item = entry.second;
            if (Checks.areEqual(guid, selected != null ? selected.getGuid() : null)) {
                SubscriptionItem subscriptionItem = (SubscriptionItem) item;
                if (subscriptionItem.getServerInfo() != null) {
                    ServerInfo serverInfo = subscriptionItem.getServerInfo();
                    Checks.checkNotNull(serverInfo);
                    if (serverInfo.getState() == ServerState.BLOCKED) {
                        Logger.showToast(context, 2131952162, 6);
                        return;
                    }
                }
            }
        }
        startServices(context);
    }

    public static final void stopServices(Context context) {
        Log.d("com.ixrevan.android", "Stopping services");
        ServiceBroadcaster.sendAction(context, "com.ixrevan.android.action.service", 4, "");
    }

    public static final void stopAndCleanup() {

        SoftReference<ServiceHost> reference = serviceRef;
        if (reference != null) {
            ServiceHost serviceHost = (ServiceHost) reference.get();
            if (serviceHost != null) {
                Context context = serviceHost.getService();
                CoreController coreController = XrayCoreManager.controller;
                XrayCoreManager.cleanup();
                boolean coreStopping = true;
                if (!XrayCoreManager.stopping) {
                    if (!XrayCoreManager.controller.getIsRunning()) {
                        XrayCoreManager.socksAuth = null;
                        XrayCoreManager.currentConfig = null;
                        coreStopping = false;
                    } else {
                        XrayCoreManager.stopping = true;
                        SchedulerDispatcher dispatcher = DispatcherHolder.io;
                        CoroutineBuilders.launch(CoroutineBuilders.scopeOf(IoDispatcher.INSTANCE), null, null, new StopCoreTask(2, null), 3);
                    }
                }
                AwgController awg = AwgSession.controller;
                AwgSession.cleanup();
                boolean awgStopping = true;
                if (!AwgSession.stopping) {
                    if (!AwgSession.controller.isAwgRunning()) {
                        AwgSession.currentConfig = null;
                        awgStopping = false;
                    } else {
                        AwgSession.stopping = true;
                        SchedulerDispatcher dispatcher2 = DispatcherHolder.io;
                        CoroutineBuilders.launch(CoroutineBuilders.scopeOf(IoDispatcher.INSTANCE), null, null, new StopAwgTask(2, null), 3);
                    }
                }
                if (!coreStopping && !awgStopping) {
                    if (XrayCoreManager.isRunning() || AwgSession.isRunning()) {
                        Log.e("com.ixrevan.android", "Stop requested, but core is still running");
                        StateLock lock = ServiceState.lock;
                        ProfileConfig config2 = connectedServer;
                        JobHandle trackingJob = ServiceState.trackingJob;
                        if (trackingJob != null) {
                            trackingJob.cancel(null);
                            ServiceState.trackingJob = null;
                            ServiceState.publishStats(0L, config2 != null ? config2.getRemarks() : null, 0L);
                        }
                        return;
                    }
                }
                NetworkMonitor networkMonitor2 = networkMonitor;
                if (networkMonitor2 != null) {
                    JobHandle restartJob = (CoroutineJob) networkMonitor2.restartJob;
                    if (restartJob != null) {
                        restartJob.cancel(null);
                    }
                    networkMonitor2.restartJob = null;
                    networkMonitor2.currentNetwork = null;
                    if (networkMonitor2.registered) {
                        networkMonitor2.registered = false;
                        try {
                            ((ConnectivityManager) networkMonitor2.connectivityManager).unregisterNetworkCallback((NetworkCallbackAdapter) networkMonitor2.callback);
                        } catch (Exception e) {
                            Log.w("com.ixrevan.android", "NetworkMonitor: Failed to unregister callback", e);
                        }
                    }
                }
                networkMonitor = null;
                AppSettings.mainStorage().encode("SELECTED_SERVER_TIME", 0L);
                ServiceBroadcaster.send(context, 41, "0");
                StateLock lock2 = ServiceState.lock;
                ServiceState.stopTracking();
                if (receiverRegistered) {
                    try {
                        context.unregisterReceiver(receiver);
                    } catch (Exception e) {
                        Logger.report(5, e);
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
