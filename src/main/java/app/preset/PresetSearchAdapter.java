package app.preset;

import T0.p0;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrevan.android.ui.activity.PresetSearchActivity;

import app.galsavo.ConfigActionListener;
import app.subscription.PresetItem;
import app.ui.ItemBinding;
import app.util.F6;

import java.util.ArrayList;

/**
 * Shows either only verified or only unverified presets from the activity's results, fixed once by
 * showSelected.
 */
public final class PresetSearchAdapter extends T0.O_2
{
    public final boolean showSelected;
    public final PresetSearchActivity activity;

    public PresetSearchAdapter( PresetSearchActivity activity, boolean showSelected )
    {
        this.showSelected = showSelected;
        this.activity = activity;
    }

    @Override
    public final int d()
    {
        int result;

        // The filtered list is rebuilt on each call, so the count follows the activity's current
        // results.
        PresetSearchActivity this_ = this.activity;

        ArrayList results;

        if ( this.showSelected )
        {
            results = this_.results;

            ArrayList result2 = new ArrayList();

            for( final Object obj : results )
            {
                if( ( (PresetItem) obj ).isVerifiedValue() )
                {
                    result2.add( obj );
                }
            }

            result = result2.size();
        }
        else
        {
            results =  this_.results;

            ArrayList result2 = new ArrayList();

            for( final Object obj : results )
            {
                if( !( (PresetItem) obj ).isVerifiedValue() )
                {
                    result2.add( obj );
                }
            }

            result = result2.size();
        }

        return result;
    }

    @Override
    public final void k(p0 viewHolder, int i)
    {
        // Position i indexes the filtered list, so k must filter exactly like d() or get(i) can go
        // out of range. For results [verified, unverified, verified] with showSelected true, the
        // count is 2 and i=1 is the third result.
        PresetItemHolder holder = (PresetItemHolder) viewHolder;

        ItemBinding binding = holder.binding;

        PresetItem preset;

        PresetSearchActivity this_ = this.activity;
        ArrayList results;

        if ( this.showSelected )
        {
            results =  this_.results;

            ArrayList preset2 = new ArrayList();

            for( final Object obj : results )
            {
                if( ( (PresetItem) obj ).isVerifiedValue() )
                {
                    preset2.add( obj );
                }
            }

            Object obj = preset2.get(i);

            preset = (PresetItem) obj;
        }
        else
        {
            results =  this_.results;

            ArrayList preset2 = new ArrayList();

            for( final Object obj : results )
            {
                if( !( (PresetItem) obj ).isVerifiedValue() )
                {
                    preset2.add( obj );
                }
            }

            Object obj = preset2.get(i);

            preset = (PresetItem) obj;
        }

        // When X5.j.v returns true for the image URL, a fixed drawable resource is shown and
        // nothing is loaded.
        if ( X5.j.v( preset.getImgUrlValue() ) )
        {
            ( (ImageView) binding.mainView ).setImageResource( 2131230912 );
        }
        else
        {
            String imgUrl = preset.getImgUrlValue();

            ImageView image = (ImageView) binding.mainView;

            V3.t_2.d().e( imgUrl ).b( image );
        }

        TextView nameLabel = (TextView) binding.titleView;
        ImageView badge = (ImageView) binding.imageView;

        String name = preset.getNameValue();

        nameLabel.setText( name );

        // The badge is visible only for verified presets. In a showSelected list it is always
        // shown, and in the other list it is always gone.
        if( preset.isVerifiedValue() )
        {
            badge.setVisibility( View.VISIBLE );
        }
        else
        {
            badge.setVisibility( View.GONE );
        }

        TextView descLabel = (TextView) binding.subtitleView;

        String description = preset.getDescriptionValue();

        descLabel.setText( description );

        LinearLayout root = (LinearLayout) binding.root;

        root.setOnClickListener( new ConfigActionListener( 2, this, preset ) );
    }

    @Override
    public final p0 m(ViewGroup parent, int viewType)
    {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        boolean attachToParent = false;

        View view = inflater.inflate(2131558495, parent, attachToParent);

        // nameId always holds the id about to be looked up, so the exception names the first view
        // that is missing.
        int nameId = 2131362177;
        ImageView icon = (ImageView)F6.a(view, 2131362177);

        if( icon != null )
        {
            nameId = 2131362183;

            ImageView badge = (ImageView)F6.a(view, 2131362183);

            if( badge != null )
            {
                LinearLayout root = (LinearLayout) view;

                nameId = 2131362590;

                TextView name = (TextView)F6.a(view, 2131362590);

                if( name != null )
                {
                    nameId = 2131362616;

                    TextView desc = (TextView)F6.a(view, 2131362616);

                    if( desc != null )
                    {
                        // Argument order fixes the slots k reads: icon as mainView, badge as
                        // imageView, then name as title and description as subtitle.
                        ItemBinding binding = new ItemBinding( root, icon, badge, name, desc );

                        return new PresetItemHolder( binding );
                    }
                }
            }
        }

        String missingId = view.getResources().getResourceName(nameId);

        String msg = "Missing required view with ID: ".concat(missingId);

        throw new NullPointerException(msg);
    }
}
