/*
 * Pages through fragments kept in a list: the page count is the list size and page i returns the
 * very instance stored at index i. The list starts empty, so there are no pages until a caller
 * fills it.
 */
package app.preset;

import java.util.ArrayList;

public final class TabPagerAdapter extends androidx.viewpager2.adapter.FragmentStateAdapter
{
    public final ArrayList fragments;

    public TabPagerAdapter(androidx.fragment.app.FragmentManager fragmentManager, androidx.lifecycle.Lifecycle lifecycle)
    {
        super(fragmentManager, lifecycle);
        this.fragments = new ArrayList();
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter( lifecycle, "lifecycle" );
    }

    @Override
    public final int getItemCount()
    {
        return this.fragments.size();
    }

    @Override
    public final androidx.fragment.app.Fragment createFragment(int i)
    {
        Object obj = this.fragments.get(i);
        return (androidx.fragment.app.Fragment) obj;
    }
}
