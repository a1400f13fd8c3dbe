/*
 * Row holder that binds one app to a switch and flips that app's selection when the row is
 * clicked. onClick toggles the package name in the owning adapter's selected set and sets the
 * switch to the new state, so the set and the switch stay in step without a rebind.
 */
package app.preset;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.SwitchCompat;

import java.util.HashSet;

import app.subscription.AppInfo;
import app.ui.ItemBinding;
import kotlin.jvm.internal.Intrinsics;

public final class AppSwitchHolder extends PlainViewHolder implements View.OnClickListener
{
    public final AppListAdapter adapter;
    public final ItemBinding binding;
    /**
     * Set by AppListAdapter.onBindViewHolder and null until the first bind.
     */
    public AppInfo appInfo;

    public AppSwitchHolder( AppListAdapter adapter, ItemBinding binding )
    {
        super( (View) ( (LinearLayout) binding.root ) );

        LinearLayout root = (LinearLayout) binding.root;

        Intrinsics.checkNotNullExpressionValue( root, "getRoot(...)" );

        this.adapter = adapter;
        this.binding = binding;
    }

    public final void onClick( View view )
    {
        final AppListAdapter this_ = this.adapter;

        HashSet selected = this_.selected;

        HashSet selectedCheck = this_.selected;
        AppInfo info = this.appInfo;


        // Kotlin's uninitialized-property error is raised if the row is clicked before any bind.
        if( info == null )
        {
            Intrinsics.throwUninitializedPropertyAccessException( "appInfo" );

            throw null;
        }

        // selected and selectedCheck are the same adapter set, and membership decides the
        // direction: a present name is removed and the switch unchecked, an absent one is added
        // and the switch checked.
        boolean result = selectedCheck.contains( info.getPackageName() );

        ItemBinding binding = this.binding;

        if ( result )
        {
            AppInfo info2 = this.appInfo;

            if( info2 == null)
            {
                Intrinsics.throwUninitializedPropertyAccessException( "appInfo" );

                throw null;
            }

            selected.remove( info2.getPackageName() );

            ( (SwitchCompat) binding.mainView ).setChecked( false );
        }
        else
        {
            AppInfo info3 = this.appInfo;

            if( info3 == null)
            {
                Intrinsics.throwUninitializedPropertyAccessException( "appInfo" );

                throw null;
            }

            selected.add( info3.getPackageName() );

            ( (SwitchCompat) binding.mainView ).setChecked( true );
        }
    }
}
