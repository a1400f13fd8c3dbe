/*
 * Wraps a DispatchingHandler so that its primary LinearLayout becomes the item view, after G4.k.d
 * is called on that view with the label "getRoot(...)"; the binding field keeps it reachable.
 */
package app.preset;

import T0.p0;

import android.widget.LinearLayout;

import app.ui.DispatchingHandler;

public final class RootViewHolder extends p0
{
    public final DispatchingHandler binding;

    public RootViewHolder( DispatchingHandler binding )
    {
        super( (LinearLayout) binding.primary );

        LinearLayout root = (LinearLayout) binding.primary;

        G4.k.d( "getRoot(...)", root );

        this.binding = binding;
    }
}
