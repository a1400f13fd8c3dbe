/*
 * Shows a switchable list of apps below a blank first row and tracks which package names are
 * switched on. Position 0 is always a zero-height spacer and position n shows apps.get(n - 1), so
 * the item count is one more than the size of the app list. onCreateViewHolder builds either the
 * spacer holder or an AppSwitchHolder from the inflated row. onBindViewHolder fills a row, reads
 * the adapter's selected set to set its switch, and makes the holder its own click listener. The
 * holder's clicks then add package names to that same set or remove them.
 */
package app.preset;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.subscription.AppInfo;
import app.ui.ItemBinding;
import androidx.viewbinding.ViewBindings;
import kotlin.jvm.internal.Intrinsics;

public final class AppListAdapter extends RecyclerView.Adapter {
    public final base.BaseActivity context;
    public final List apps;
    /**
     * Package names that are currently switched on; every AppSwitchHolder of this adapter changes
     * this set when its row is clicked.
     */
    public final HashSet selected;

    public AppListAdapter( base.BaseActivity context, List apps, Set selected)
    {
        super();

        Intrinsics.checkNotNullParameter( apps, "apps" );

        this.context =
                context;

        this.apps = apps;

        // The given set is copied, so toggling rows never changes the caller's set; null starts
        // with nothing selected.
        if( selected != null )
        {
            this.selected = new HashSet<>( selected);
        }
        else
        {
            this.selected = new HashSet<>();
        }
    }

    @Override
    public final int getItemCount()
    {
        // The extra one is the spacer row at position 0, so an empty app list still gives one
        // item.
        return this.apps.size() + 1;
    }

    @Override
    public int getItemViewType( int i )
    {
        // Type 0 is the spacer and type 1 is every app row; onCreateViewHolder branches on the
        // same two values.
        return i == 0 ? 0 : 1;
    }

    @Override
    public void onBindViewHolder( ViewHolder viewHolder, int position )
    {
        PlainViewHolder holder = (PlainViewHolder) viewHolder;

        // The spacer holder has nothing to bind.
        if ( !( holder instanceof AppSwitchHolder ) ) return;

        AppSwitchHolder appSwitchHolder = (AppSwitchHolder) holder;

        // Offset by one for the spacer, so position 1 shows apps.get(0).
        Object obj = this.apps.get(position - 1);
        AppInfo info = (AppInfo) obj;

        AppListAdapter this_ = appSwitchHolder.adapter;

        Intrinsics.checkNotNullParameter( info, "appInfo" );

        // Stored before it is read back and before the click listener is set, so onClick finds
        // appInfo for the app now bound.
        appSwitchHolder.appInfo = info;
        ItemBinding binding = appSwitchHolder.binding;

        AppCompatImageView iconView = (AppCompatImageView) binding.imageView;
        AppCompatTextView statusView = (AppCompatTextView) binding.subtitleView;

        iconView.setImageDrawable(info.getIcon());

        HashSet<String> selected = this_.selected;

        AppInfo thisApp = appSwitchHolder.appInfo;

        if ( thisApp == null )
        {
            Intrinsics.throwUninitializedPropertyAccessException( "appInfo" );

            throw null;
        }

        boolean isChecked = selected.contains( thisApp.getPackageName() );

        SwitchCompat toggle = (SwitchCompat) binding.mainView;

        toggle.setChecked( isChecked );

        AppCompatTextView labelView = (AppCompatTextView) binding.titleView;

        // The title shows the package name and the subtitle shows the label.
        labelView.setText( info.getPackageName() );

        if ( info.isHighlighted() )
        {
            statusView.setText( info.getLabel() );

            // Rows are recycled, so the subtitle's default colors are saved in its tag once,
            // before the first override, and are restored below when the row is rebound to an app
            // that is not highlighted.
            if ( statusView.getTag() == null )
            {
                statusView.setTag( statusView.getTextColors() );
            }

            int color = this_.context.getColor( 2131099714 );
            statusView.setTextColor( color );
        }
        else
        {
            statusView.setText( info.getLabel() );

            // There is nothing to restore when this view has never been highlighted.
            if ( statusView.getTag() instanceof ColorStateList )
            {
                statusView.setTextColor( (ColorStateList) statusView.getTag() );
            }
        }

        appSwitchHolder.itemView.setOnClickListener( appSwitchHolder );
    }

    @Override
    public final ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        Context context = parent.getContext();

        if( viewType == 0 )
        {
            View view = new View(context);
            // Width -1 is MATCH_PARENT and height 0, so the spacer takes no space.
            view.setLayoutParams(new ViewGroup.LayoutParams(-1, 0));

            return new PlainViewHolder(view);
        }

        LayoutInflater inflater = LayoutInflater.from(context);
        boolean attachToParent = false;

        View view2 = inflater.inflate(2131558489, parent, attachToParent);

        // switchId always holds the ID being looked up, so the exception below names the first
        // child view that is absent.
        int switchId = 2131361964;
        SwitchCompat toggle = (SwitchCompat)ViewBindings.findChildViewById(view2, 2131361964);

        if( toggle != null )
        {
            switchId = 2131362165;

            AppCompatImageView icon = (AppCompatImageView)ViewBindings.findChildViewById(view2, 2131362165);

            if(icon != null )
            {
                switchId = 2131362336;

                AppCompatTextView name = (AppCompatTextView)ViewBindings.findChildViewById(view2, 2131362336);

                if( name != null )
                {
                    switchId = 2131362381;

                    AppCompatTextView status = (AppCompatTextView)ViewBindings.findChildViewById(view2, 2131362381);

                    if( status != null )
                    {
                        LinearLayout root = (LinearLayout) view2;

                        ItemBinding binding = new ItemBinding( root, toggle, icon, name, status );

                        return new AppSwitchHolder( this, binding );
                    }
                }
            }
        }

        // Reached only when one of the four child views is absent from the inflated layout.
        String missingId = view2.getResources().getResourceName(switchId);

        String msg = "Missing required view with ID: ".concat(missingId);

        throw new NullPointerException(msg);

    }
}
