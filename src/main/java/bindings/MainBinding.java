package bindings;

import android.view.LayoutInflater;
import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigationrail.NavigationRailView;

/** The main screen's views: phones have the bottom navigation, tablets and TVs the rail. */
public final class MainBinding {
    public final View root;
    public final BottomNavigationView bottomNav;
    public final ViewPager2 pager;
    public final NavigationRailView rail;

    public MainBinding(View root, BottomNavigationView bottomNav, ViewPager2 pager, NavigationRailView rail) {
        this.root = root;
        this.bottomNav = bottomNav;
        this.pager = pager;
        this.rail = rail;
    }

    public View getRoot() {
        return root;
    }
}
