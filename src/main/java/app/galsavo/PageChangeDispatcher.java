/*
 * Reacts to ViewPager2 page events according to type, and target holds whatever that type acts on.
 * With type 1, any scroll state change or page selection disables the back callback, so it stops
 * receiving back presses once the pager is used. The no-argument constructor builds a type 2
 * dispatcher with an empty list, and each event goes to the listed callbacks in list order. Events
 * that a type does not handle are ignored.
 */
package app.galsavo;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import androidx.activity.OnBackPressedCallback;
import androidx.viewpager2.widget.ViewPager2.OnPageChangeCallback;

import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.Iterator;

/**
 * type selects the behaviour. 0 keeps a bottom navigation view in step with the pager, 1 disables
 * an OnBackPressedCallback, and 2 forwards every event to a list of callbacks.
 */
public final class PageChangeDispatcher extends OnPageChangeCallback {
    public final int type;
    /**
     * Its runtime class must match type: a BottomNavigationView, which may be null, an
     * OnBackPressedCallback, or an ArrayList of OnPageChangeCallback. A mismatch throws
     * ClassCastException when an event arrives.
     */
    public final Object target;

    public PageChangeDispatcher(Object obj, int i) {
        this.type = i;
        this.target = obj;
    }

    @Override
    public final void onPageScrollStateChanged(int i) {
        switch (this.type) {
            case 1:
                ((OnBackPressedCallback) this.target).setEnabled(false);
                return;
            case 2:
                try {
                    Iterator it = ((ArrayList) this.target).iterator();
                    while (it.hasNext()) {
                        ((OnPageChangeCallback) it.next()).onPageScrollStateChanged(i);
                    }
                    return;
                } catch (ConcurrentModificationException e) {
                    // Adding or removing a callback while the list is being iterated becomes an
                    // IllegalStateException, with the original exception kept as the cause.
                    throw new IllegalStateException("Adding and removing callbacks during dispatch to callbacks is not supported", e);
                }
            default:
                return;
        }
    }

    @Override
    public final void onPageSelected(int i) {
        switch (this.type) {
            case 0:
                BottomNavigationView bottomNavigationView = (BottomNavigationView) this.target;
                // Pages 0 and 1 each select a fixed menu item id. Any other page leaves the
                // selection unchanged, and a null view is skipped.
                if (i == 0) {
                    if (bottomNavigationView != null) {
                        bottomNavigationView.setSelectedItemId(2131362549);
                    }
                    return;
                } else if (i == 1 && bottomNavigationView != null) {
                    bottomNavigationView.setSelectedItemId(2131362550);
                    return;
                } else {
                    return;
                }
            case 1:
                ((OnBackPressedCallback) this.target).setEnabled(false);
                return;
            default:
                try {
                    Iterator it = ((ArrayList) this.target).iterator();
                    while (it.hasNext()) {
                        ((OnPageChangeCallback) it.next()).onPageSelected(i);
                    }
                    return;
                } catch (ConcurrentModificationException e) {
                    throw new IllegalStateException("Adding and removing callbacks during dispatch to callbacks is not supported", e);
                }
        }
    }

    @Override
    public final void onPageScrolled(int i, float f, int i2) {
        switch (this.type) {
            case 2:
                try {
                    Iterator it = ((ArrayList) this.target).iterator();
                    while (it.hasNext()) {
                        ((OnPageChangeCallback) it.next()).onPageScrolled(i, f, i2);
                    }
                    return;
                } catch (ConcurrentModificationException e) {
                    throw new IllegalStateException("Adding and removing callbacks during dispatch to callbacks is not supported", e);
                }
            default:
                return;
        }
    }

    public PageChangeDispatcher() {
        this.type = 2;
        // Starts empty with capacity 3 and grows as callbacks are added.
        this.target = new ArrayList<>(3);
    }
}
