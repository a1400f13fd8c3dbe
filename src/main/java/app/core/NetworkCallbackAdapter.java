/*
 * Routes ConnectivityManager network callbacks to one owner, chosen at construction by kind, and
 * casts owner to that kind's class on each callback. A monitor owner has its updater fed the
 * current network and restarts an upstream-change job when the network switches. A refresher owner
 * is refreshed on each handled event, a constraint controller is offered a constraint event, and
 * any other kind rebuilds a NetworkState on its owner. Each handled callback runs the Checks
 * parameter checks before touching the owner.
 */
package app.core;

import dispatch.Updater;

import jobs.DispatcherHolder;
import jobs.JobHandle;
import jobs.CoroutineJob;
import jobs.CoroutineBuilders;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Build;
import android.util.Log;

import work.WorkLogger;

import constraints.ConstraintController;

import lang.Checks;
import monitor.NetworkMonitor;
import network.NetworkRefresher;
import scheduling.IoDispatcher;
import scheduling.SchedulerDispatcher;
import tracking.NetworkMonitorState;
import tracking.NetworkTags;
import workstate.ConstraintEvent;
import workstate.ConstraintState;
import workstate.ConstraintTags;
import workstate.NetworkState;

// kind selects the owner: 0 NetworkMonitor, 1 NetworkRefresher, 2 ConstraintController, otherwise NetworkMonitorState
public final class NetworkCallbackAdapter extends ConnectivityManager.NetworkCallback
{
    /**
     * Set to 0 in the static block, which is the NetworkMonitor kind.
     */
    public static final int DEFAULT_KIND;
    public final int kind;
    public final Object owner;

    static {
        DEFAULT_KIND = 0;
    }

    /**
     * owner must be of the class that kind maps to; otherwise the cast in the first callback for
     * that kind throws ClassCastException.
     */
    public NetworkCallbackAdapter(Object callback, int i) {
        super();
        kind = i;
        owner = callback;
    }

    @Override
    public void onAvailable(Network network) {
        int i = kind;
        switch (i) {
            case 0:
                {
                    Checks.checkParam("network", network);
                    NetworkMonitor monitor = (NetworkMonitor) owner;
                    Network network2 = (Network) monitor.currentNetwork;
                    // The previous network is read before it is overwritten so a switch can be
                    // detected; on the first availability it is null and only the updater runs.
                    monitor.currentNetwork = network;
                    ((Updater) monitor.updater).update(new Network[]{network});
                    // Example: network A followed by B cancels any running restart job and
                    // launches an UpstreamChangeHandler, while A reported again does nothing
                    // beyond the update.
                    if (network2 != null && !network2.equals(network)) {
                        Log.i("com.ixrevan.android", "NetworkMonitor: Upstream is now ".concat(network.toString()));
                        JobHandle job = (CoroutineJob) monitor.restartJob;
                        if (job != null) {
                            job.cancel(null);
                        }
                        SchedulerDispatcher dispatcher = DispatcherHolder.io;
                        // The new job is kept in restartJob so that the next switch, or
                        // VpnController.stopAndCleanup, can cancel it.
                        monitor.restartJob = CoroutineBuilders.launch(CoroutineBuilders.scopeOf(IoDispatcher.INSTANCE), null, null, new UpstreamChangeHandler(monitor, null), 3);
                    }
                    return;
                }
            case 1:
                Checks.checkParam("network", network);
                NetworkRefresher.refresh((NetworkRefresher) owner);
                return;
            // Kind 2 and the other kinds get the platform default here, so constraint controllers
            // and NetworkMonitorState owners react only to capability and loss events.
            default:
                super.onAvailable(network);
                return;
        }
    }

    @Override
    public final void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
        int i = kind;
        switch (i) {
            case 0:
                {
                    Checks.checkParam("network", network);
                    Checks.checkParam("networkCapabilities", networkCapabilities);
                    ((Updater) ((NetworkMonitor) owner).updater).update(new Network[]{network});
                    return;
                }
            case 1:
                Checks.checkParam("network", network);
                Checks.checkParam("networkCapabilities", networkCapabilities);
                NetworkRefresher.refresh((NetworkRefresher) owner);
                return;
            case 2:
                {
                    Checks.checkParam("network", network);
                    Checks.checkParam("networkCapabilities", networkCapabilities);
                    WorkLogger.get().debug(ConstraintTags.TAG, "NetworkRequestConstraintController onCapabilitiesChanged callback");
                    ((ConstraintController) owner).offer(ConstraintState.INSTANCE);
                    return;
                }
            default:
                {
                    Checks.checkParam("network", network);
                    Checks.checkParam("capabilities", networkCapabilities);
                    WorkLogger.get().debug(NetworkTags.TAG, "Network capabilities changed: " + networkCapabilities);
                    NetworkMonitorState monitorState = (NetworkMonitorState) owner;
                    NetworkState networkState;
                    // From API 28 the state is taken from the delivered capabilities, with metered
                    // being the inverse of capability 11. Older releases re-read it through the
                    // connectivity manager.
                    if (Build.VERSION.SDK_INT >= 28) {
                        boolean hasInternet = networkCapabilities.hasCapability(12);
                        boolean isValidated = networkCapabilities.hasCapability(16);
                        boolean isMetered = !networkCapabilities.hasCapability(11);
                        boolean isNotRoaming = networkCapabilities.hasCapability(18);
                        networkState = new NetworkState(hasInternet, isValidated, isMetered, isNotRoaming);
                    } else {
                        networkState = NetworkTags.readState(monitorState.connectivityManager);
                    }
                    monitorState.setState(networkState);
                    return;
                }
        }
    }

    @Override
    public final void onLost(Network network) {
        int i = kind;
        switch (i) {
            case 0:
                {
                    Checks.checkParam("network", network);
                    ((Updater) ((NetworkMonitor) owner).updater).update(null);
                    return;
                }
            case 1:
                Checks.checkParam("network", network);
                NetworkRefresher.refresh((NetworkRefresher) owner);
                return;
            case 2:
                {
                    Checks.checkParam("network", network);
                    WorkLogger.get().debug(ConstraintTags.TAG, "NetworkRequestConstraintController onLost callback");
                    ((ConstraintController) owner).offer(new ConstraintEvent(7));
                    return;
                }
            default:
                {
                    Checks.checkParam("network", network);
                    WorkLogger.get().debug(NetworkTags.TAG, "Network connection lost");
                    NetworkMonitorState monitorState = (NetworkMonitorState) owner;
                    // After a loss the state is re-read from the connectivity manager rather than
                    // derived from the lost network.
                    monitorState.setState(NetworkTags.readState(monitorState.connectivityManager));
                    return;
                }
        }
    }

    /**
     * Shorthand for kind 2 with a ConstraintController owner.
     */
    public NetworkCallbackAdapter(ConstraintController constraintController) {
        super();
        kind = 2;
        owner = constraintController;
    }
}
