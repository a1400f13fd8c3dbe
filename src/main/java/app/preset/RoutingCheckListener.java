/*
 * Saves a routing rule's enabled flag when the user flips its switch. It updates the captured rule
 * and writes it into the stored rule list at the captured position, then saves the whole list.
 */
package app.preset;

import android.widget.CompoundButton;

import java.util.ArrayList;

import app.subscription.RulesetItem;
import kotlin.jvm.internal.Intrinsics;
import app.settings.AppSettings;

public final class RoutingCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final RulesetItem config;

    public final int position;

    public RoutingCheckListener(RulesetItem routingItem, int i) {
        this.config = routingItem;
        this.position = i;
    }

    @Override
    public final void onCheckedChanged(CompoundButton it, boolean checked) {
        Intrinsics.checkNotNullParameter(it, "it");
        // Only a pressed button counts. A setChecked call during binding can reach a listener
        // still attached to a recycled row, and this check keeps it from writing.
        if (!it.isPressed()) {
            return;
        }
        RulesetItem item = this.config;
        item.setEnabled(checked);
        ArrayList routingItems = new ArrayList(AppSettings.loadRules());
        if (routingItems == null || routingItems.isEmpty()) {
            routingItems = new ArrayList<>();
        }
        int index = this.position;
        // An in-range position replaces the stored rule there; an out-of-range position, for
        // example 5 when 3 rules are stored, inserts the rule at index 0 instead.
        if (index >= 0 && index < routingItems.size()) {
            routingItems.set(index, item);
        } else {
            routingItems.add(0, item);
        }
        AppSettings.saveRules(routingItems);
    }
}
