/*
 * Holds a subscription-row binding together with its own ProfileListAdapter.
 */
package app.preset;

import app.ui.main.ProfilesFragment;
import app.databinding.ItemSubscriptionBinding;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;

public final class FragmentItemHolder extends ViewHolder {
    public final ItemSubscriptionBinding binding;

    public final ProfileListAdapter viewModel;

    public FragmentItemHolder(ItemSubscriptionBinding binding, final ProfilesFragment fragment) {
        super(binding.root);
        this.binding = binding;
        // Each holder builds a new ProfileListAdapter for the given fragment, so no two rows share
        // one.
        viewModel = new ProfileListAdapter(fragment);
    }
}
