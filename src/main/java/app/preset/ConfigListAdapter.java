/*
 * Shows the configs of the subscription being edited as a RecyclerView list. Each position is
 * given a view type, onCreateViewHolder inflates a config row or an add row to match, and
 * onBindViewHolder fills config rows from the configs list and hides the add row's content. Row
 * views are looked up by resource id, and a missing child fails fast with a NullPointerException
 * that names the id.
 */
package app.preset;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrevan.android.model.ProfileConfig;
import com.ixrevan.android.ui.activity.SubEditActivity;

import java.util.ArrayList;

import app.ui.AddItemBinding;
import app.ui.ConfigItemBinding;
import androidx.recyclerview.widget.RecyclerView.Adapter;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;
import androidx.viewbinding.ViewBindings;
import app.settings.AppSettings;
public final class ConfigListAdapter extends Adapter {

    public final SubEditActivity activity;

    public final ArrayList configs;

    public ConfigListAdapter(SubEditActivity activity, ArrayList configs) {
        this.activity = activity;
        this.configs = configs;
    }

    @Override
    public final int getItemCount() {
        return this.configs.size();
    }

    @Override
    public final int getItemViewType(int position) {
        // Type 2, the add row, is chosen only for a position equal to the list size; every other
        // position is a config row (type 1).
        if (position == this.configs.size()) {
            return 2;
        }
        return 1;
    }

    @Override
    public final ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            View viewBinding = LayoutInflater.from(parent.getContext()).inflate(2131558491, parent, false);
            // id always holds the resource id of the child being looked up, so the exception below
            // names the first child that was not found.
            int id = 2131362201;
            if ((LinearLayout) ViewBindings.findChildViewById(viewBinding, 2131362201) != null) {
                LinearLayout linearLayout = (LinearLayout) viewBinding;
                id = 2131362661;
                TextView remarksTextView = (TextView) ViewBindings.findChildViewById(viewBinding, 2131362661);
                if (remarksTextView != null) {
                    id = 2131362669;
                    TextView typeTextView = (TextView) ViewBindings.findChildViewById(viewBinding, 2131362669);
                    if (typeTextView != null) {
                        ConfigItemBinding binding = new ConfigItemBinding(linearLayout, remarksTextView, typeTextView, 20);
                        return new ConfigItemHolder(binding);
                    }
                }
            }
            String str = "Missing required view with ID: ";
            throw new NullPointerException(str.concat(viewBinding.getResources().getResourceName(id)));
        }
        // Any view type other than 1 inflates the add row.
        View view = LayoutInflater.from(parent.getContext()).inflate(2131558493, parent, false);
        LinearLayout ll = (LinearLayout) view;
        LinearLayout contentLayout = (LinearLayout) ViewBindings.findChildViewById(view, 2131362241);
        if (contentLayout == null) {
            throw new NullPointerException(("Missing required view with ID: ").concat(view.getResources().getResourceName(2131362241)));
        }
        AddItemBinding binding = new AddItemBinding(14, ll, contentLayout);
        return new AddItemHolder(binding);
    }

    @Override
    public final void onBindViewHolder(ViewHolder holder, int position) {
        // Holders are checked by type, so one bind path serves both row kinds.
        BaseItemHolder itemHolder = (BaseItemHolder) holder;
        if (itemHolder instanceof ConfigItemHolder) {
            ProfileConfig item = (ProfileConfig) this.configs.get(position);
            ConfigItemBinding binding = ((ConfigItemHolder) itemHolder).binding;
            TextView remarksTextView = (TextView) binding.remarksText;
            TextView typeTextView = (TextView) binding.typeText;
            remarksTextView.setText(item.getName());
            // When the marquee setting is on, the remarks TextView is set selected, which a
            // marquee TextView needs before it scrolls; when it is off, ellipsizing and focus are
            // removed so the text neither scrolls nor gets cut with an ellipsis.
            if (AppSettings.settingsStorage().decodeBool("pref_marquee_config_remarks_enabled", false)) {
                remarksTextView.setSelected(true);
            } else {
                remarksTextView.setEllipsize(null);
                remarksTextView.setFocusable(false);
                remarksTextView.setFocusableInTouchMode(false);
            }
            // A background of 0 is transparent, which clears any color a recycled row view may
            // still carry.
            itemHolder.itemView.setBackgroundColor(0);
            // CUSTOM shows a string resource as its label; every other type shows its enum
            // constant name.
            switch (item.getConfigType()) {
                case CUSTOM:
                    typeTextView.setText(this.activity.getString(2131951894));
                    break;
                default:
                    typeTextView.setText(item.getConfigType().name());
                    break;
            }
        }
        // INVISIBLE hides the add row's content but keeps its space in the layout, unlike GONE.
        if (itemHolder instanceof AddItemHolder) {
            ((LinearLayout) ((AddItemHolder) itemHolder).binding.contentLayout).setVisibility(View.INVISIBLE);
        }
    }
}
