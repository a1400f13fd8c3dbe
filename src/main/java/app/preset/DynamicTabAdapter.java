package app.preset;

/**
 * Adapter with one page whose fragment depends on mode: 2 gives AboutFragment, anything else
 * ProfilesFragment. The item id equals mode, so t returns false for an id from an earlier mode.
 */
public final class DynamicTabAdapter extends j1.a_2
{
    public int mode;

    @Override
    public final int d()
    {
        return 1;
    }

    @Override
    public final long e(int position)
    {
        return mode;
    }

    @Override
    public final boolean t(long itemId)
    {
        return itemId == ((long) mode );
    }

    @Override
    public final H0.A_2 u(int position)
    {
        if ( mode != 1 )
        {
            return mode != 2 ? new app.ui.main.ProfilesFragment() : new app.ui.main.AboutFragment();
        }

        return new app.ui.main.ProfilesFragment();
    }

    public DynamicTabAdapter(H0.W_2 fragmentManager, androidx.lifecycle.w_2 lifecycle)
    {
        super(fragmentManager, lifecycle);
    }
}
