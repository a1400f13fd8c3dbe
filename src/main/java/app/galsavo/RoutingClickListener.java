/*
 * Click listener for the routing settings screen whose action is fixed by kind. Kind 0 opens
 * PerAppProxyActivity, kind 1 opens UserAssetActivity, and any other kind shows a menu dialog
 * wired to DomainStrategySelector. The clicked view is not used, so one listener behaves the same
 * on whichever view it is attached to.
 */
package app.galsavo;

import android.content.Intent;
import android.view.View;

import com.ixrevan.android.ui.activity.PerAppProxyActivity;
import com.ixrevan.android.ui.activity.RoutingSettingsActivity;
import com.ixrevan.android.ui.activity.UserAssetActivity;

import app.subscription2.DialogHelper;

public final class RoutingClickListener implements View.OnClickListener {
    public final int kind;
    public final RoutingSettingsActivity activity;

    public RoutingClickListener(RoutingSettingsActivity routingSettingsActivity, int kind) {
        this.kind = kind;
        this.activity = routingSettingsActivity;
    }

    @Override
    public final void onClick(View view) {
        int which = this.kind;
        RoutingSettingsActivity routingSettingsActivity = this.activity;
        switch (which) {
            case 0 -> {
                int state = RoutingSettingsActivity.DEFAULT_STATE;
                // The intents are explicit, naming the target class, and are started with the
                // routing activity as context. This activity is not finished, so it stays below
                // the new one.
                routingSettingsActivity.startActivity(new Intent(routingSettingsActivity, PerAppProxyActivity.class));
            }
            case 1 -> {
                int state = RoutingSettingsActivity.DEFAULT_STATE;
                routingSettingsActivity.startActivity(new Intent(routingSettingsActivity, UserAssetActivity.class));
            }
            // Every kind other than 0 and 1 lands here, so a wrong kind shows the dialog instead
            // of failing.
            default -> {
                int state = RoutingSettingsActivity.DEFAULT_STATE;
                // The dialog's choice goes to DomainStrategySelector kind 1, which forwards the
                // picked item's id to onMenuItemSelected.
                DialogHelper.showMenuDialog(routingSettingsActivity, 2131689479, new DomainStrategySelector(routingSettingsActivity, 1));
            }
        }
    }
}
