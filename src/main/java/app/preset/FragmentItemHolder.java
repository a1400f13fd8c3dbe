package app.preset;

import app.ui.main.ProfilesFragment;
import databinding.FragmentItemBinding;
import recycler.ViewHolder;

/**
 * Row holder for a subscription; each holder builds its own ProfileListAdapter for the given
 * fragment.
 */
public final class FragmentItemHolder extends ViewHolder {
    public final FragmentItemBinding binding;

    public final ProfileListAdapter viewModel;

    public FragmentItemHolder(FragmentItemBinding binding, final ProfilesFragment fragment) {
        super(binding.root);
        this.binding = binding;
        viewModel = new ProfileListAdapter(fragment);
    }
}
