/*
 * Drives the single Xray core for the VPN service. startCore resolves the service from a soft
 * reference and the selected profile from AppSettings. It then reads the TUN descriptor, builds
 * SOCKS credentials, syncs the subscription's geo files, builds the config, registers a receiver,
 * starts the loop and notifies VpnController. reloadCore reuses the stored interface to stop and
 * restart the loop with a freshly built config. Both start by calling invalidate, which bumps the
 * generation so work tagged earlier fails isActiveGeneration. The stopping and reloading flags
 * keep calls from overlapping.
 */
package app.core;

import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import kotlinx.coroutines.Job;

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
import app.util.BroadcastUtils;
import app.vpn.awg.SpeedNotifier;

import com.ixrevan.android.model.ProfileConfig;

import app.xray.CoreCallback;

public final class XrayCoreManager {

    /**
     * Created once in static init; every start, reload and stop goes through this one controller.
     */
    public static final CoreController core;
    public static ProfileConfig profile;
    public static ParcelFileDescriptor vpnInterface;
    /**
     * Holds the username/password pair when tunnel auth is enabled, or null otherwise. It is
     * passed to ConfigBuilder and cleared on stop.
     */
    public static Pair socksAuth;
    public static SoftReference serviceRef;
    /**
     * Volatile, and true only for the stop/start span inside reloadCore; a concurrent reloadCore
     * that sees it returns false.
     */
    public static volatile boolean reloading;
    public static volatile boolean stopping;
    public static Job pendingJob;
    public static final AtomicLong generation;

    static {
        CoreController newCoreController = Lanledor.newCoreController(new CoreCallback());
        Intrinsics.checkNotNullExpressionValue(newCoreController, "newCoreController(...)");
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
        final Job pendingJob = XrayCoreManager.pendingJob;
        if (pendingJob != null) {
            pendingJob.cancel(null);
        }
        XrayCoreManager.pendingJob = null;
    }

    public static boolean isCoreRunning() {
        final CoreController core = XrayCoreManager.core;
        return core.getIsRunning() && !stopping;
    }

    public static boolean reloadCore() {
        // The generation is bumped before any check, so even a reload that bails out still
        // outdates earlier tagged work.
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
        // serviceRef may be unset or its referent already collected; either case yields a null
        // service and the reload fails.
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
        // Profiles of type QUANERIO are refused here, and the running core is left untouched.
        if (config.getConfigType() == EConfigType.QUANERIO) {
            return false;
        }
        final ParcelFileDescriptor vpnInterface = XrayCoreManager.vpnInterface;
        // Stays 1 unless the core reports not running after startLoop.
        int reloaded = 1;
        int hasInterface;
        if (vpnInterface != null) {
            hasInterface = 1;
        }
        else {
            hasInterface = 0;
        }
        int fd = 0;
        // fd stays 0 when there is no interface. getFd throws IllegalStateException on a closed
        // descriptor. In that case, code 32 is broadcast and the method returns before the running
        // core is stopped.
        readFd:
        {
            if (vpnInterface != null) {
                try {
                    fd = vpnInterface.getFd();
                    break readFd;
                }
                catch (final IllegalStateException ex) {
                    Logger.log(Log.WARN, ex);
                    Log.e("com.ixrevan.android", "VPN interface is already closed before core reload", ex);
                    BroadcastUtils.sendActivityBroadcast(ref, 32, "VPN interface is already closed");
                    return false;
                }
            }
            fd = 0;
        }
        Pair socksAuth;
        // The preference defaults to true, so credentials are used unless auth was explicitly
        // turned off. The field is updated even if the config build below fails.
        if (AppSettings.settingsStorage().getBoolean("pref_socks5_tunnel_auth", true)) {
            final String username = AppSettings.socksUsername();
            final String password = AppSettings.socksPassword();
            socksAuth = new Pair(username, password);
        }
        else {
            socksAuth = null;
        }
        XrayCoreManager.socksAuth = socksAuth;
        // hasInterface tells the builder whether a TUN descriptor is present.
        final ConfigResult configResult = ConfigBuilder.build(ref, serverId, socksAuth, hasInterface != 0);
        if (!configResult.getStatus()) {
            return false;
        }
        // reloading is raised only after a config is built, so a failed build never blocks later
        // reloads. The finally block lowers it on every path, including the exception return.
        XrayCoreManager.reloading = true;
        try {
            // The old loop must stop before the new one starts on the same descriptor. profile is
            // set before startLoop and nulled if the start fails or throws.
            core.stopLoop();
            XrayCoreManager.profile = config;
            core.startLoop(configResult.getContent(), fd);
            if (!core.getIsRunning()) {
                XrayCoreManager.profile = null;
                BroadcastUtils.sendActivityBroadcast(ref, 32, "Failed to reload core");
                SpeedNotifier.INSTANCE.stopSpeedNotification();
                reloaded = 0;
            }
        }
        catch (final Exception ex2) {
            XrayCoreManager.profile = null;
            Logger.log(Log.WARN, ex2);
            Log.e("com.ixrevan.android", "Failed to reload Xray core: " + ex2);
            final Serializable message = ex2.getMessage();
            // The broadcast payload is the exception message, or the exception's class when the
            // message is null.
            BroadcastUtils.sendActivityBroadcast(ref, 32, message == null ? ex2.getClass() : message);
            return false;
        }
        finally {
            XrayCoreManager.reloading = false;
        }
        // True only if startLoop did not throw and the core reports running afterwards.
        return reloaded != 0;
    }

    public static boolean startCore(final ParcelFileDescriptor vpnInterface) {
        // Bumped first, as in reloadCore, so that even refused starts outdate pending work.
        invalidate();
        final CoreController core = XrayCoreManager.core;
        boolean started = false;
        // A start is refused while the core runs or while a stop is in progress. The stop
        // coroutine clears stopping when it finishes.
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
            BroadcastUtils.sendActivityBroadcast(ref, 32, "AWG backend requires");
            return false;
        }
        // Stored before the descriptor is read. The failures after the config build reset it to
        // null.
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
                    Logger.log(Log.WARN, ex);
                    Log.e("com.ixrevan.android", "VPN interface is already closed before core start", ex);
                    BroadcastUtils.sendActivityBroadcast(ref, 32, "VPN interface is already closed");
                    return false;
                }
            }
            fd = 0;
        }
        Pair socksAuth;
        if (AppSettings.settingsStorage().getBoolean("pref_socks5_tunnel_auth", true)) {
            final String username = AppSettings.socksUsername();
            final String password = AppSettings.socksPassword();
            socksAuth = new Pair(username, password);
        }
        else {
            socksAuth = null;
        }
        XrayCoreManager.socksAuth = socksAuth;
        // Activate the geo files of the subscription the selected profile belongs to.
        synchronized (SubscriptionGeo.globalLock) {
            try {
                final Iterator iterator = AppSettings.subscriptions().iterator();
                Object next;
                // Finds the first subscription whose id, the pair's first element, matches the
                // profile; next is null if none matches. For example, with [(a, itemA), (b,
                // itemB)] and a profile matching b, the subscription is (b, itemB).
                do {
                    if (!iterator.hasNext()) {
                        next = null;
                        break;
                    }
                    next = iterator.next();
                } while (!config.matchesSubscription((String) ((Pair) next).getFirst()));
                final Pair subscription = (Pair) next;
                boolean hasGeoSource;
                SubscriptionItem item;
                String geoSource;
                // Geo sources are used only when the item's geosite URL is non-blank. If geosite
                // is blank, both sources become empty even when a geoip URL is set.
                if (subscription != null && (item = (SubscriptionItem) subscription.getSecond()) != null
                        && (geoSource = item.getGeoSiteUrl()) != null && !StringsKt.isBlank(geoSource)) {
                    hasGeoSource = true;
                }
                else {
                    hasGeoSource = false;
                }
                String subscriptionId;
                if (subscription != null) {
                    subscriptionId = (String) subscription.getFirst();
                }
                else {
                    subscriptionId = null;
                }
                // With no matching subscription, the sync calls get an empty id.
                if (subscriptionId == null) {
                    subscriptionId = "";
                }
                String geositeSource;
                if (hasGeoSource) {
                    String value;
                    SubscriptionItem geoItem;
                    if (subscription != null && (geoItem = (SubscriptionItem) subscription.getSecond()) != null) {
                        value = geoItem.getGeoSiteUrl();
                    }
                    else {
                        value = null;
                    }
                    geositeSource = StringsKt.trim((CharSequence) (value == null ? "" : value)).toString();
                }
                else {
                    geositeSource = "";
                }
                String geoipSource;
                if (hasGeoSource) {
                    String value;
                    SubscriptionItem geoItem;
                    if (subscription != null && (geoItem = (SubscriptionItem) subscription.getSecond()) != null) {
                        value = geoItem.getGeoIpUrl();
                    }
                    else {
                        value = null;
                    }
                    geoipSource = StringsKt.trim((CharSequence) (value == null ? "" : value)).toString();
                }
                else {
                    geoipSource = "";
                }
                // Both files are synced on every start, with an empty source when the subscription
                // has no geo URLs.
                SubscriptionGeo.syncSubscription(ref, subscriptionId, "geosite.dat", geositeSource);
                SubscriptionGeo.syncSubscription(ref, subscriptionId, "geoip.dat", geoipSource);
            }
            catch (final Exception ex3) {
                Logger.log(Log.WARN, ex3);
                Log.w("com.ixrevan.android", "Failed to activate subscription geo resources", ex3);
            }
        }
        // Uses the credentials just stored in the field.
        final ConfigResult configResult = ConfigBuilder.build(ref, serverId, XrayCoreManager.socksAuth, hasInterface);
        if (!configResult.getStatus()) {
            XrayCoreManager.vpnInterface = null;
            return false;
        }
        // If receiver registration fails, the start aborts before the core loop is launched.
        if (!VpnController.registerReceiver(ref)) {
            XrayCoreManager.vpnInterface = null;
            return false;
        }
        // Set before startLoop; every failure below sets it back to null.
        XrayCoreManager.profile = config;
        try {
            core.startLoop(configResult.getContent(), fd);
        }
        catch (final Exception ex5) {
            XrayCoreManager.profile = null;
            XrayCoreManager.vpnInterface = null;
            Logger.log(Log.WARN, ex5);
            Log.e("com.ixrevan.android", "Failed to start Xray core: " + ex5);
            final Serializable message = ex5.getMessage();
            BroadcastUtils.sendActivityBroadcast(ref, 32, message == null ? ex5.getClass() : message);
            return false;
        }
        // startLoop can return normally while the core is not running. That case is treated as a
        // failure, and the speed notification is stopped.
        if (!core.getIsRunning()) {
            XrayCoreManager.profile = null;
            XrayCoreManager.vpnInterface = null;
            BroadcastUtils.sendActivityBroadcast(ref, 32, "Failed to start core");
            SpeedNotifier.INSTANCE.stopSpeedNotification();
            return false;
        }
        try {
            VpnController.onServerSelected(ref, config);
            started = true;
        }
        catch (final Exception ex4) {
            // If onServerSelected throws, the freshly started core is stopped again, with a stop
            // error only logged. The state is then cleared and the method returns false.
            try {
                core.stopLoop();
            }
            catch (final Exception stopEx) {
                Logger.log(Log.WARN, stopEx);
            }
            XrayCoreManager.profile = null;
            XrayCoreManager.vpnInterface = null;
            Logger.log(Log.WARN, ex4);
            Log.e("com.ixrevan.android", "Failed to startup service", ex4);
            final Serializable message = ex4.getMessage();
            BroadcastUtils.sendActivityBroadcast(ref, 32, message == null ? ex4.getClass() : message);
        }
        // True only when the core is running and onServerSelected completed without throwing.
        return started;
    }
}
