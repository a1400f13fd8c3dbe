/*
 * Callback that receives an Integer index. Kind 0 stores the domain strategy string at that index
 * in the app settings. Any other kind hands the index to the activity's onMenuItemSelected and
 * returns its result. RoutingClickListener builds kind 1 as the handler for its menu dialog.
 */
package app.galsavo;

import android.util.Log;

import com.ixrevan.android.ui.activity.RoutingSettingsActivity;

import app.settings.AppSettings;
import app.util.Logger;

public final class DomainStrategySelector implements kotlin.jvm.functions.Function1 {
    public final int kind;
    public final RoutingSettingsActivity activity;

    public DomainStrategySelector(RoutingSettingsActivity routingSettingsActivity, int kind) {
        this.kind = kind;
        this.activity = routingSettingsActivity;
    }

    @Override
    public final Object invoke(Object obj) {
        int which = this.kind;
        RoutingSettingsActivity routingSettingsActivity = this.activity;
        // The argument is unboxed before the switch, so a null argument throws
        // NullPointerException for every kind.
        int index = ((Integer) obj).intValue();
        switch (which) {
            case 0 -> {
                int state = RoutingSettingsActivity.DEFAULT_STATE;
                try {
                    Object value = routingSettingsActivity.domainStrategyValues.getValue();
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(value, "getValue(...)");
                    // The index must fall inside the values array. With three values, index 3
                    // throws ArrayIndexOutOfBoundsException, which the catch below logs twice and
                    // swallows, leaving the stored setting unchanged.
                    AppSettings.settingsStorage().encode("pref_routing_domain_strategy", ((String[]) value)[index]);
                } catch (Exception e) {
                    Logger.log(Log.DEBUG, e);
                    Log.e("com.ixrevan.android", "Failed to set domain strategy", e);
                }
                // Returns Unit whether or not the value was stored, so a caller cannot tell a
                // failure from a success.
                return kotlin.Unit.INSTANCE;
            }
            default -> {
                int state = RoutingSettingsActivity.DEFAULT_STATE;
                return routingSettingsActivity.onMenuItemSelected(index);
            }
        }
    }
}
