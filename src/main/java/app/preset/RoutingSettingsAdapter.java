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

import app.subscription.RoutingItem;
import app.util.ViewFinder;
import binding.RoutingItemBinding;
import collections.ArrayUtils;
import app.subscription2.HttpFetcher;
import itemtouch.ItemTouchCallback;
import recycler.Adapter;
import recycler.ViewHolder;
import runtime.AppUtilsHolder;
import runtime.Intrinsics;
import app.settings.AppSettings;
import stdlib.Lazy;

/**
 * Binds the activity's routing items and mirrors drag reordering into the stored settings.
 */
public final class RoutingSettingsAdapter extends Adapter implements ItemTouchCallback {

    public final RoutingSettingsActivity activity;

    /**
     * Both arrays load lazily on first bind, and keyValues and displayNames are read by the same
     * index.
     */
    public final Lazy displayNames = new Lazy(new StringArrayProvider(this, 0));

    public final Lazy keyValues = new Lazy(new StringArrayProvider(this, 1));

    public final RoutingSettingsActivity context;

    public RoutingSettingsAdapter(RoutingSettingsActivity context) {
        this.activity = context;
        this.context = context;
    }

    @Override
    public final void onSelectionChanged() {
        // Reloads the activity's list once a drag ends, so it matches the swapped order in
        // storage.
        this.context.refreshRoutingItems();
    }

    @Override
    public final void onItemDismiss(int position) {
    }

    @Override
    public final void onItemMove(int fromPosition, int toPosition) {
        ArrayList routingItems = AppSettings.loadRules();
        if (routingItems != null && !routingItems.isEmpty()) {
            Collections.swap(routingItems, fromPosition, toPosition);
            AppSettings.saveRules(routingItems);
        }
        observable.notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public final int getItemCount() {
        return this.context.routingItems.size();
    }

    @Override
    public final ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(2131558496, parent, false);
        // id tracks the view being looked up, so the exception names the first one that is
        // missing.
        int id = 2131361968;
        SwitchCompat enableSwitch = (SwitchCompat) ViewFinder.find(view, 2131361968);
        if (enableSwitch != null) {
            id = 2131362037;
            TextView subtitleText = (TextView) ViewFinder.find(view, 2131362037);
            if (subtitleText != null) {
                id = 2131362180;
                ImageView iconView = (ImageView) ViewFinder.find(view, 2131362180);
                if (iconView != null) {
                    LinearLayout root = (LinearLayout) view;
                    id = 2131362376;
                    TextView valueText = (TextView) ViewFinder.find(view, 2131362376);
                    if (valueText != null) {
                        id = 2131362425;
                        TextView remarksText = (TextView) ViewFinder.find(view, 2131362425);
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
    public final void onBindViewHolder(ViewHolder holder, int position) {
        RoutingItemHolder itemHolder = (RoutingItemHolder) holder;
        RoutingItem item = (RoutingItem) this.context.routingItems.get(position);
        RoutingItemBinding binding = itemHolder.binding;
        TextView mode = (TextView) binding.remarksText;
        SwitchCompat switchWidget = (SwitchCompat) binding.enableSwitch;
        mode.setText(item.getRemarks());
        TextView subtitleText = (TextView) binding.subtitleText;
        Object displaySubtitle = item.getSubtitle();
        // Falls back from subtitle to default value to fallback value; if all are null the text is
        // cleared.
        if (displaySubtitle == null && (displaySubtitle = item.getDefaultValue()) == null) {
            displaySubtitle = item.getFallbackValue();
        }
        subtitleText.setText(displaySubtitle != null ? displaySubtitle.toString() : null);
        AppUtilsHolder appUtilsHolder = HttpFetcher.instance;
        Object value = this.keyValues.getValue();
        Intrinsics.checkNotNullExpressionValue("getValue(...)", value);
        String[] arrayValues = (String[]) value;
        String selectedValue = item.getValue();
        Intrinsics.checkNotNullParameter("value", selectedValue);
        // A value missing from keyValues shows an empty label instead of indexing displayNames out
        // of range.
        int selectedIndex = ArrayUtils.indexOf(selectedValue, arrayValues);
        TextView valueText = (TextView) binding.valueText;
        String selectedName;
        if (selectedIndex == -1) {
            selectedName = "";
        } else {
            Object names = this.displayNames.getValue();
            Intrinsics.checkNotNullExpressionValue("getValue(...)", names);
            selectedName = ((String[]) names)[selectedIndex];
        }
        valueText.setText(selectedName);
        switchWidget.setChecked(item.isEnabled());
        ImageView iconView = (ImageView) binding.iconView;
        Object isHighlighted = item.isHighlighted();
        boolean highlightedValue = Intrinsics.areEqual(isHighlighted, Boolean.TRUE);
        // 0 is VISIBLE and 8 is GONE, so the icon takes no space unless isHighlighted is exactly
        // TRUE.
        iconView.setVisibility(highlightedValue ? 0 : 8);
        LinearLayout root = (LinearLayout) binding.root;
        // Listeners are replaced on every bind, so a recycled row never acts on its previous item.
        root.setOnClickListener(new RoutingEditClickListener(this, position));
        switchWidget.setOnCheckedChangeListener(new RoutingCheckListener(item, position));
    }
}
