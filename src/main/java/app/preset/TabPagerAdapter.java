package app.preset;

import java.util.ArrayList;

/**
 * Both the count and the lookup read the public fragments list, so it must hold every page. An
 * index outside it throws IndexOutOfBoundsException.
 */
public final class TabPagerAdapter extends j1.a_2
{
    public final ArrayList fragments;

    public TabPagerAdapter(H0.W_2 fragmentManager, androidx.lifecycle.w_2 lifecycle)
    {
        super(fragmentManager, lifecycle);
        this.fragments = new ArrayList();
        G4.k.e( "lifecycle", lifecycle );
    }

    @Override
    public final int d()
    {
        return this.fragments.size();
    }

    @Override
    public final H0.A_2 u(int i)
    {
        Object obj = this.fragments.get(i);
        return (H0.A_2) obj;
    }
}
