/*
 * Supplies one of three objects to MainActivity, chosen by type. Type 0 inflates the main layout
 * and wraps its views in a MainBinding. Type 1 builds a TabPagerAdapter, and any other type builds
 * a DynamicTabAdapter. Both adapters are built over the activity's fragment manager and lifecycle.
 * invoke creates a new object on every call, so reusing one is up to the caller.
 */
package app.galsavo;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigationrail.NavigationRailView;
import com.ixrevan.android.ui.activity.MainActivity;

import app.preset.DynamicTabAdapter;
import app.preset.TabPagerAdapter;
import androidx.fragment.app.FragmentManager;
import androidx.viewbinding.ViewBindings;
import bindings.MainBinding;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class MainTabFactory implements Function0<Object> {
    /**
     * Chooses which object invoke returns and does not change after construction.
     */
    public final int type;
    public final MainActivity activity;

    public MainTabFactory(MainActivity mainActivity, int i) {
        this.type = i;
        this.activity = mainActivity;
    }

    @Override
    public final Object invoke() {
        switch (this.type) {
            case 0: {
                int defaultPage = MainActivity.DEFAULT_PAGE;
                // Inflated with no parent and not attached to one.
                View inflate = this.activity.getLayoutInflater().inflate(2131558430, null, false);
                // The bottom navigation view and the navigation rail may be missing from the
                // layout, and are then passed on as null. Only the pager is required.
                BottomNavigationView bottomNavigationView = (BottomNavigationView) ViewBindings.findChildViewById(inflate, 2131361902);
                ViewPager2 viewPager2 = (ViewPager2) ViewBindings.findChildViewById(inflate, 2131362337);
                if (viewPager2 == null) {
                    // A missing pager fails at once with the view's resource name in the message,
                    // not later as a bare null dereference.
                    throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(2131362337)));
                }
                NavigationRailView navigationRailView = (NavigationRailView) ViewBindings.findChildViewById(inflate, 2131362339);
                return new MainBinding(inflate, bottomNavigationView, viewPager2, navigationRailView);
            }
            case 1: {
                int defaultPage = MainActivity.DEFAULT_PAGE;
                FragmentManager supportFragmentManager = this.activity.getSupportFragmentManager();
                // Throws if the activity returns a null fragment manager.
                Intrinsics.checkNotNullExpressionValue(supportFragmentManager, "getSupportFragmentManager(...)");
                androidx.lifecycle.Lifecycle factory = this.activity.getLifecycle();
                return new TabPagerAdapter(supportFragmentManager, factory);
            }
            default: {
                int defaultPage = MainActivity.DEFAULT_PAGE;
                FragmentManager supportFragmentManager2 = this.activity.getSupportFragmentManager();
                androidx.lifecycle.Lifecycle factory2 = this.activity.getLifecycle();
                DynamicTabAdapter dynamicTabAdapter = new DynamicTabAdapter(supportFragmentManager2, factory2);
                // Unlike type 1, this adapter also gets mode 1 set before it is returned.
                dynamicTabAdapter.mode = 1;
                return dynamicTabAdapter;
            }
        }
    }
}
