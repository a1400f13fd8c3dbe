/*
 * Supplies one value on demand for the routing settings screen, with index choosing which: 0 to 2
 * return string arrays from the activity's resources, 3 inflates the screen's layout and binds its
 * views, and any other index returns a new RoutingSettingsAdapter for the activity. Each call
 * builds a fresh value, so any caching is left to the caller.
 */
package app.galsavo;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import app.preset.RoutingSettingsAdapter;
import com.ixrevan.android.ui.activity.RoutingSettingsActivity;
import androidx.viewbinding.ViewBindings;

import databinding.RoutingActionsBinding;
import databinding.RoutingSettingsBinding;
import kotlin.jvm.functions.Function0;
import layouts.ToolbarBinding;

public final class RoutingSettingsProvider implements Function0 {
    public final int index;
    public final RoutingSettingsActivity activity;

    public RoutingSettingsProvider(RoutingSettingsActivity activity, int index) {
        this.index = index;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        // Each index returns a different type behind Object, so the caller must cast the result to
        // match the index the provider was built with.
        switch (index) {
            case 0: {
                final int requestCode = RoutingSettingsActivity.requestCode;
                return activity.getResources().getStringArray(2130903062);
            }
            case 1: {
                final int requestCode = RoutingSettingsActivity.requestCode;
                return activity.getResources().getStringArray(2130903059);
            }
            case 2: {
                final int requestCode = RoutingSettingsActivity.requestCode;
                return activity.getResources().getStringArray(2130903067);
            }
            case 3: {
                final int requestCode = RoutingSettingsActivity.requestCode;
                // Binds the inflated layout; a missing required view ends in the exception below.
                View root = activity.getLayoutInflater().inflate(2131558437, null, false);
                // i holds the ID of the required view being looked up, so when a check fails and
                // the nested chain ends, the exception names that view; for example, a missing
                // recycler view leaves i at its ID and the message reports its resource name.
                int i = 2131361881;
                View includedView = ViewBindings.findChildViewById(root, 2131361881);
                if (includedView != null) {
                    ToolbarBinding bind = ToolbarBinding.bind(includedView);
                    i = 2131361917;
                    LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(root, 2131361917);
                    if (linearLayout != null) {
                        i = 2131361924;
                        LinearLayout linearLayout2 = (LinearLayout) ViewBindings.findChildViewById(root, 2131361924);
                        if (linearLayout2 != null) {
                            // This lookup sets no i and is not checked, so the binding may receive
                            // null for it.
                            LinearLayout linearLayout3 = (LinearLayout) ViewBindings.findChildViewById(root, 2131361942);
                            i = 2131362202;
                            LinearLayout linearLayout4 = (LinearLayout) ViewBindings.findChildViewById(root, 2131362202);
                            if (linearLayout4 != null) {
                                i = 2131362242;
                                View containerView = ViewBindings.findChildViewById(root, 2131362242);
                                if (containerView != null) {
                                    // The included actions layout is wrapped by casting its root
                                    // to LinearLayout; a view of another type fails with
                                    // ClassCastException rather than the missing-view error.
                                    RoutingActionsBinding proxy3Container = new RoutingActionsBinding((LinearLayout) containerView);
                                    LinearLayout linearLayout5 = (LinearLayout) ViewBindings.findChildViewById(root, 2131362249);
                                    NestedScrollView nestedScrollView = (NestedScrollView) ViewBindings.findChildViewById(root, 2131362251);
                                    i = 2131362275;
                                    LinearLayout linearLayout6 = (LinearLayout) ViewBindings.findChildViewById(root, 2131362275);
                                    if (linearLayout6 != null) {
                                        i = 2131362414;
                                        RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(root, 2131362414);
                                        if (recyclerView != null) {
                                            i = 2131362497;
                                            Spinner spinner = (Spinner) ViewBindings.findChildViewById(root, 2131362497);
                                            if (spinner != null) {
                                                // Reached only when every checked view was found;
                                                // the root is cast to ConstraintLayout, so the
                                                // inflated layout's top view must be one.
                                                return new RoutingSettingsBinding((ConstraintLayout) root, bind, linearLayout, linearLayout2,
                                                        linearLayout3, linearLayout4, proxy3Container, recyclerView, spinner);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // The throw sits after the nested checks, so every failed check reaches it and
                // reports the view through a NullPointerException.
                throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(i)));
            }
            default: {
                final int requestCode = RoutingSettingsActivity.requestCode;
                // Any index other than 0 to 3, negative ones included, yields a new adapter.
                return new RoutingSettingsAdapter(activity);
            }
        }
    }
}
