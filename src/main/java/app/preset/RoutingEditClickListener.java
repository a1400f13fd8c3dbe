/*
 * Opens RoutingEditActivity for the rule at the captured list position.
 */
package app.preset;

import android.content.Intent;
import android.view.View;

import com.ixrevan.android.ui.activity.RoutingEditActivity;

public final class RoutingEditClickListener implements View.OnClickListener {
    public final RoutingSettingsAdapter adapter;

    public final int position;

    public RoutingEditClickListener(RoutingSettingsAdapter routingSettingsAdapter, int i) {
        this.adapter = routingSettingsAdapter;
        this.position = i;
    }

    @Override
    public final void onClick(View view) {
        RoutingSettingsAdapter owner = this.adapter;
        // The position is sent as an int "position" extra, so the editor receives an index into
        // the rule list, not an id.
        owner.context.startActivity(new Intent(owner.context, RoutingEditActivity.class).putExtra("position", this.position));
    }
}
