package app.preset;

/**
 * Adapter with one page whose fragment depends on mode: 2 gives AboutFragment, anything else
 * ProfilesFragment. The item id equals mode, so containsItem returns false for an id from an earlier mode.
 */
public final class DynamicTabAdapter extends androidx.viewpager2.adapter.FragmentStateAdapter
{
    public int mode;

    @Override
    public final int getItemCount()
    {
        return 1;
    }

    @Override
    public final long getItemId(int position)
    {
        return mode;
    }

    @Override
    public final boolean containsItem(long itemId)
    {
        return itemId == ((long) mode );
    }

    @Override
    public final androidx.fragment.app.Fragment createFragment(int position)
    {
        if ( mode != 1 )
        {
            return mode != 2 ? new app.ui.main.ProfilesFragment() : new app.ui.main.AboutFragment();
        }

        return new app.ui.main.ProfilesFragment();
    }

    /** Shows the page of the current mode. */
    public void refresh()
    {
        notifyDataSetChanged();
    }

    public DynamicTabAdapter(androidx.fragment.app.FragmentManager fragmentManager, androidx.lifecycle.Lifecycle lifecycle)
    {
        super(fragmentManager, lifecycle);
    }
}
