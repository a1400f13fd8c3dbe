/*
 * Lists the activity's routing rules with drag-to-reorder support. Rows are counted and bound from
 * the activity's routingItems list. Toggling a switch or moving a row writes to the stored rule
 * list through AppSettings, and the end of a drag asks the activity to refresh its rules. Outbound
 * tags are shown by their display names, looked up in two lazily loaded string arrays that share
 * the same indexes.
 */
package app.preset;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.ixrevan.android.ui.activity.RoutingSettingsActivity;

import java.util.ArrayList;
import java.util.Collections;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import app.subscription.RulesetItem;
import binding.RoutingItemBinding;
import app.touch.ItemTouchCallback;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.ArraysKt;
import kotlin.jvm.internal.Intrinsics;
import app.settings.AppSettings;

public final class RoutingSettingsAdapter extends RecyclerView.Adapter implements ItemTouchCallback {

    public final RoutingSettingsActivity activity;

    /**
     * The display names and tag values load on first use through StringArrayProvider and are then
     * kept; displayNames[i] is the label for keyValues[i].
     */
    public final Lazy displayNames = LazyKt.lazy(new StringArrayProvider(this, 0));

    public final Lazy keyValues = LazyKt.lazy(new StringArrayProvider(this, 1));

    /**
     * Holds the same activity object as activity.
     */
    public final RoutingSettingsActivity context;

    public RoutingSettingsAdapter(RoutingSettingsActivity context) {
        this.activity = context;
        this.context = context;
    }

    @Override
    public final void onDragEnd() {
        this.context.refreshRoutingItems();
    }

    @Override
    public final void onItemSwiped(int position) {
    }

    @Override
    public final void onItemMoved(int fromPosition, int toPosition) {
        // The two rules are exchanged in the stored list, which is saved only when it holds rules.
        // The row move is shown in any case.
        ArrayList routingItems = new ArrayList(AppSettings.loadRules());
        if (routingItems != null && !routingItems.isEmpty()) {
            Collections.swap(routingItems, fromPosition, toPosition);
            AppSettings.saveRules(routingItems);
        }
        notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public final int getItemCount() {
        // The count comes from the activity's list, not from the stored rules that moves and
        // toggles write to.
        return this.context.routingItems.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(2131558496, parent, false);
        // id always holds the resource id of the child being looked up, so the exception below
        // names the first child that was not found.
        int id = 2131361968;
        SwitchCompat enableSwitch = (SwitchCompat) ViewBindings.findChildViewById(view, 2131361968);
        if (enableSwitch != null) {
            id = 2131362037;
            TextView subtitleText = (TextView) ViewBindings.findChildViewById(view, 2131362037);
            if (subtitleText != null) {
                id = 2131362180;
                ImageView iconView = (ImageView) ViewBindings.findChildViewById(view, 2131362180);
                if (iconView != null) {
                    LinearLayout root = (LinearLayout) view;
                    id = 2131362376;
                    TextView valueText = (TextView) ViewBindings.findChildViewById(view, 2131362376);
                    if (valueText != null) {
                        id = 2131362425;
                        TextView remarksText = (TextView) ViewBindings.findChildViewById(view, 2131362425);
                        if (remarksText != null) {
                            RoutingItemBinding routingItemBinding = new RoutingItemBinding(root, enableSwitch, subtitleText, iconView, valueText, remarksText);
                            RoutingItemHolder routingItemHolder = new RoutingItemHolder(routingItemBinding);
                            return routingItemHolder;
                        }
                    }
                }
            }
        }
        String str = "Missing required view with ID: ";
        throw new NullPointerException(str.concat(view.getResources().getResourceName(id)));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RoutingItemHolder itemHolder = (RoutingItemHolder) holder;
        RulesetItem item = (RulesetItem) this.context.routingItems.get(position);
        RoutingItemBinding binding = itemHolder.binding;
        TextView mode = (TextView) binding.remarksText;
        SwitchCompat switchWidget = (SwitchCompat) binding.enableSwitch;
        mode.setText(item.getRemarks());
        TextView subtitleText = (TextView) binding.subtitleText;
        Object displaySubtitle = item.getDomain();
        // The subtitle shows the domain if present, else the IP, else the port. It is cleared to
        // null when all three are null.
        if (displaySubtitle == null && (displaySubtitle = item.getIp()) == null) {
            displaySubtitle = item.getPort();
        }
        subtitleText.setText(displaySubtitle != null ? displaySubtitle.toString() : null);
        Object value = this.keyValues.getValue();
        Intrinsics.checkNotNullExpressionValue(value, "getValue(...)");
        String[] arrayValues = (String[]) value;
        String selectedValue = item.getOutboundTag();
        // A null outbound tag makes this check throw before the lookup.
        Intrinsics.checkNotNullParameter(selectedValue, "value");
        int selectedIndex = ArraysKt.indexOf(arrayValues, selectedValue);
        TextView valueText = (TextView) binding.valueText;
        String selectedName;
        // A tag not found in keyValues shows an empty label, and displayNames is not even loaded.
        // A tag found at index 2 shows displayNames[2].
        if (selectedIndex == -1) {
            selectedName = "";
        } else {
            Object names = this.displayNames.getValue();
            Intrinsics.checkNotNullExpressionValue(names, "getValue(...)");
            selectedName = ((String[]) names)[selectedIndex];
        }
        valueText.setText(selectedName);
        // Binding calls setChecked here; the pressed check in RoutingCheckListener keeps this from
        // saving anything.
        switchWidget.setChecked(item.getEnabled());
        ImageView iconView = (ImageView) binding.iconView;
        Object isHighlighted = item.getLocked();
        boolean highlightedValue = Intrinsics.areEqual(isHighlighted, Boolean.TRUE);
        // The icon takes no space unless isHighlighted is exactly TRUE.
        iconView.setVisibility(highlightedValue ? View.VISIBLE : View.GONE);
        LinearLayout root = (LinearLayout) binding.root;
        // New listeners are made on every bind, so they capture the current position and rule.
        root.setOnClickListener(new RoutingEditClickListener(this, position));
        switchWidget.setOnCheckedChangeListener(new RoutingCheckListener(item, position));
    }
}
