package app.core;

import Y5.f0_2;
import Y5.n0_2;

import android.app.Service;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import com.ixrevan.android.model.ConfigResult;
import com.ixrevan.android.model.EConfigType;
import app.subscription.SubscriptionItem;

import app.settings.AppSettings;

import java.io.Serializable;
import java.lang.ref.SoftReference;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicLong;

import app.subscription2.ConfigBuilder;
import app.subscription2.SubscriptionGeo;

import lanledor.CoreController;
import lanledor.Lanledor;

import app.util.Logger;
import app.util.ServiceBroadcaster;

import com.ixrevan.android.model.ProfileConfig;

import app.xray.CoreCallback;

public final class XrayCoreManager {

    public static final CoreController core;
    public static ProfileConfig profile;
    public static ParcelFileDescriptor vpnInterface;
    public static s4.g_2 socksAuth;
    public static SoftReference serviceRef;
    public static volatile boolean reloading;
    public static volatile boolean stopping;
    public static n0_2 pendingJob;
    public static final AtomicLong generation;

    static {
        CoreController newCoreController = Lanledor.newCoreController(new CoreCallback());
        G4.k.d("newCoreController(...)", newCoreController);
        core = newCoreController;
        generation = new AtomicLong(0L);
    }

    // True while the given generation is still the latest one and the core is up.
    public static final boolean isActiveGeneration(long id) {
        return id == generation.get() && core.getIsRunning() && !stopping;
    }

    // Bumps the generation so pending work sees it is outdated, and cancels the running job.
    public static void invalidate() {
        generation.incrementAndGet();
        final f0_2 pendingJob = XrayCoreManager.pendingJob;
        if (pendingJob != null) {
            pendingJob.d(null);
        }
        XrayCoreManager.pendingJob = null;
    }

    public static boolean isCoreRunning() {
        final CoreController core = XrayCoreManager.core;
        return core.getIsRunning() && !stopping;
    }

    public static boolean reloadCore() {
        invalidate();
        if (XrayCoreManager.stopping) {
            return false;
        }
        if (XrayCoreManager.reloading) {
            return false;
        }
        final CoreController core = XrayCoreManager.core;
        if (!core.getIsRunning()) {
            return false;
        }
        final SoftReference serviceRef = XrayCoreManager.serviceRef;
        ServiceHost host;
        final Service ref;
        if (serviceRef != null && (host = (ServiceHost) serviceRef.get()) != null) {
            ref = host.getService();
        }
        else {
            ref = null;
        }
        if (ref == null) {
            return false;
        }
        final String serverId = AppSettings.selectedGuid();
        if (serverId == null) {
            return false;
        }
        final ProfileConfig config = AppSettings.getProfile(serverId);
        if (config == null) {
            return false;
        }
        if (config.getConfigType() == EConfigType.QUANERIO) {
            return false;
        }
        final ParcelFileDescriptor vpnInterface = XrayCoreManager.vpnInterface;
        int reloaded = 1;
        int hasInterface;
        if (vpnInterface != null) {
            hasInterface = 1;
        }
        else {
            hasInterface = 0;
        }
        int fd = 0;
        readFd:
        {
            if (vpnInterface != null) {
                try {
                    fd = vpnInterface.getFd();
                    break readFd;
                }
                catch (final IllegalStateException ex) {
                    Logger.log(5, ex);
                    Log.e("com.ixrevan.android", "VPN interface is already closed before core reload", ex);
                    ServiceBroadcaster.broadcast(ref, 32, "VPN interface is already closed");
                    return false;
                }
            }
            fd = 0;
        }
        s4.g_2 socksAuth;
        if (AppSettings.settingsStorage().getBoolean("pref_socks5_tunnel_auth", true)) {
            final String username = AppSettings.socksUsername();
            final String password = AppSettings.socksPassword();
            socksAuth = new s4.g_2(username, password);
        }
        else {
            socksAuth = null;
        }
        XrayCoreManager.socksAuth = socksAuth;
        final ConfigResult configResult = ConfigBuilder.build(ref, serverId, socksAuth, hasInterface != 0);
        if (!configResult.isSuccess()) {
            return false;
        }
        XrayCoreManager.reloading = true;
        try {
            core.stopLoop();
            XrayCoreManager.profile = config;
            core.startLoop(configResult.getContent(), fd);
            if (!core.getIsRunning()) {
                XrayCoreManager.profile = null;
                ServiceBroadcaster.broadcast(ref, 32, "Failed to reload core");
                final j0.h_2 status = ServiceState.status;
                ServiceState.notifyStopped();
                reloaded = 0;
            }
        }
        catch (final Exception ex2) {
            XrayCoreManager.profile = null;
            Logger.log(5, ex2);
            Log.e("com.ixrevan.android", "Failed to reload Xray core: " + ex2);
            final Serializable message = ex2.getMessage();
            ServiceBroadcaster.broadcast(ref, 32, message == null ? ex2.getClass() : message);
            return false;
        }
        finally {
            XrayCoreManager.reloading = false;
        }
        return reloaded != 0;
    }

    public static boolean startCore(final ParcelFileDescriptor vpnInterface) {
        invalidate();
        final CoreController core = XrayCoreManager.core;
        boolean started = false;
        if (core.getIsRunning() || XrayCoreManager.stopping) {
            return false;
        }
        final SoftReference serviceRef = XrayCoreManager.serviceRef;
        ServiceHost host;
        final Service ref;
        if (serviceRef != null && (host = (ServiceHost) serviceRef.get()) != null) {
            ref = host.getService();
        }
        else {
            ref = null;
        }
        if (ref == null) {
            return false;
        }
        final String serverId = AppSettings.selectedGuid();
        if (serverId == null) {
            return false;
        }
        final ProfileConfig config = AppSettings.getProfile(serverId);
        if (config == null) {
            return false;
        }
        if (config.getConfigType() == EConfigType.QUANERIO) {
            Log.e("com.ixrevan.android", "Start called for AWG config");
            ServiceBroadcaster.broadcast(ref, 32, "AWG backend requires");
            return false;
        }
        XrayCoreManager.vpnInterface = vpnInterface;
        final boolean hasInterface = vpnInterface != null;
        int fd = 0;
        readFd:
        {
            if (vpnInterface != null) {
                try {
                    fd = vpnInterface.getFd();
                    break readFd;
                }
                catch (final IllegalStateException ex) {
                    Logger.log(5, ex);
                    Log.e("com.ixrevan.android", "VPN interface is already closed before core start", ex);
                    ServiceBroadcaster.broadcast(ref, 32, "VPN interface is already closed");
                    return false;
                }
            }
            fd = 0;
        }
        s4.g_2 socksAuth;
        if (AppSettings.settingsStorage().getBoolean("pref_socks5_tunnel_auth", true)) {
            final String username = AppSettings.socksUsername();
            final String password = AppSettings.socksPassword();
            socksAuth = new s4.g_2(username, password);
        }
        else {
            socksAuth = null;
        }
        XrayCoreManager.socksAuth = socksAuth;
        // Activate the geo files of the subscription the selected profile belongs to.
        synchronized (SubscriptionGeo.lock) {
            try {
                final Iterator iterator = AppSettings.subscriptions().iterator();
                Object next;
                do {
                    if (!iterator.hasNext()) {
                        next = null;
                        break;
                    }
                    next = iterator.next();
                } while (!config.matchesSubscription((String) ((s4.g_2) next).O));
                final s4.g_2 subscription = (s4.g_2) next;
                boolean hasGeoSource;
                SubscriptionItem item;
                String geoSource;
                if (subscription != null && (item = (SubscriptionItem) subscription.P) != null
                        && (geoSource = item.getGeoSource()) != null && !X5.j.v(geoSource)) {
                    hasGeoSource = true;
                }
                else {
                    hasGeoSource = false;
                }
                String subscriptionId;
                if (subscription != null) {
                    subscriptionId = (String) subscription.O;
                }
                else {
                    subscriptionId = null;
                }
                if (subscriptionId == null) {
                    subscriptionId = "";
                }
                String geositeSource;
                if (hasGeoSource) {
                    String value;
                    SubscriptionItem geoItem;
                    if (subscription != null && (geoItem = (SubscriptionItem) subscription.P) != null) {
                        value = geoItem.getGeositeSource();
                    }
                    else {
                        value = null;
                    }
                    geositeSource = X5.j.O(value == null ? "" : value).toString();
                }
                else {
                    geositeSource = "";
                }
                String geoipSource;
                if (hasGeoSource) {
                    String value;
                    SubscriptionItem geoItem;
                    if (subscription != null && (geoItem = (SubscriptionItem) subscription.P) != null) {
                        value = geoItem.getGeoipSource();
                    }
                    else {
                        value = null;
                    }
                    geoipSource = X5.j.O(value == null ? "" : value).toString();
                }
                else {
                    geoipSource = "";
                }
                final Z.p_2 geoState = SubscriptionGeo.state;
                SubscriptionGeo.activateGeoFile(ref, subscriptionId, "geosite.dat", geositeSource);
                SubscriptionGeo.activateGeoFile(ref, subscriptionId, "geoip.dat", geoipSource);
            }
            catch (final Exception ex3) {
                Logger.log(5, ex3);
                Log.w("com.ixrevan.android", "Failed to activate subscription geo resources", ex3);
            }
        }
        final ConfigResult configResult = ConfigBuilder.build(ref, serverId, XrayCoreManager.socksAuth, hasInterface);
        if (!configResult.isSuccess()) {
            XrayCoreManager.vpnInterface = null;
            return false;
        }
        final StartupState startupState = ServiceStarter.state;
        if (!ServiceStarter.prepare(ref)) {
            XrayCoreManager.vpnInterface = null;
            return false;
        }
        XrayCoreManager.profile = config;
        try {
            core.startLoop(configResult.getContent(), fd);
        }
        catch (final Exception ex5) {
            XrayCoreManager.profile = null;
            XrayCoreManager.vpnInterface = null;
            Logger.log(5, ex5);
            Log.e("com.ixrevan.android", "Failed to start Xray core: " + ex5);
            final Serializable message = ex5.getMessage();
            ServiceBroadcaster.broadcast(ref, 32, message == null ? ex5.getClass() : message);
            return false;
        }
        if (!core.getIsRunning()) {
            XrayCoreManager.profile = null;
            XrayCoreManager.vpnInterface = null;
            ServiceBroadcaster.broadcast(ref, 32, "Failed to start core");
            final j0.h_2 status = ServiceState.status;
            ServiceState.notifyStopped();
            return false;
        }
        try {
            ServiceStarter.start(ref, config);
            started = true;
        }
        catch (final Exception ex4) {
            XrayCoreManager.profile = null;
            XrayCoreManager.vpnInterface = null;
            Logger.log(5, ex4);
            Log.e("com.ixrevan.android", "Failed to startup service", ex4);
            final Serializable message = ex4.getMessage();
            ServiceBroadcaster.broadcast(ref, 32, message == null ? ex4.getClass() : message);
        }
        return started;
    }
}
