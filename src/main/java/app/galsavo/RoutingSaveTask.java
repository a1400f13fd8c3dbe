package app.galsavo;

import com.ixrevan.android.ui.activity.RoutingSettingsActivity;

import app.util.Logger;

/**
 * Saves the routing settings of the given activity and then shows a toast; RoutingRulesetCopier
 * calls it on the main thread once the preset's rules are stored.
 */
public final class RoutingSaveTask {
    private RoutingSaveTask() {
    }

    public static void routingSave(RoutingSettingsActivity routingSettingsActivity) {
        routingSettingsActivity.saveRouting();
        Logger.show(routingSettingsActivity, 2131952182, 6);
    }
}
