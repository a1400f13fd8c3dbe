/*
 * Lists presets from the activity's results, filtered by their verified flag: showSelected true
 * shows only verified presets, false only unverified ones. getItemCount and onBindViewHolder each
 * rebuild the same filtered list on every call, so positions index that filtered list and not
 * results itself. Binding loads the preset image from its URL with Picasso, or shows a constant
 * drawable when the URL is blank. It also fills the name and description, sets the verified badge
 * and attaches a ConfigActionListener. onCreateViewHolder inflates the row and requires all four
 * child views.
 */
package app.preset;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;
import com.squareup.picasso.Picasso;
import kotlin.text.StringsKt;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrevan.android.ui.activity.PresetSearchActivity;

import app.galsavo.ConfigActionListener;
import app.subscription.PresetItem;
import app.databinding.ItemPresetSearchBinding;

import java.util.ArrayList;

public final class PresetSearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    /**
     * Set at construction; changes to results show up on the next count or bind, since nothing is
     * cached here.
     */
    public final boolean showSelected;
    public final PresetSearchActivity activity;

    public PresetSearchAdapter( PresetSearchActivity activity, boolean showSelected )
    {
        this.showSelected = showSelected;
        this.activity = activity;
    }

    @Override
    public final int getItemCount()
    {
        int result;

        PresetSearchActivity this_ = this.activity;

        ArrayList results;

        // Example: results [A verified, B unverified, C verified] give a count of 2 when
        // showSelected is true and 1 when it is false.
        if ( this.showSelected )
        {
            results = this_.results;

            ArrayList result2 = new ArrayList();

            for( final Object obj : results )
            {
                if( ( (PresetItem) obj ).getVerified() )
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
                if( !( (PresetItem) obj ).getVerified() )
                {
                    result2.add( obj );
                }
            }

            result = result2.size();
        }

        return result;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i)
    {
        PresetItemHolder holder = (PresetItemHolder) viewHolder;

        ItemPresetSearchBinding binding = holder.binding;

        PresetItem preset;

        PresetSearchActivity this_ = this.activity;
        ArrayList results;

        // This filter must match the one in getItemCount exactly; with the example there and
        // showSelected true, position 1 binds C.
        if ( this.showSelected )
        {
            results =  this_.results;

            ArrayList preset2 = new ArrayList();

            for( final Object obj : results )
            {
                if( ( (PresetItem) obj ).getVerified() )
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
                if( !( (PresetItem) obj ).getVerified() )
                {
                    preset2.add( obj );
                }
            }

            Object obj = preset2.get(i);

            preset = (PresetItem) obj;
        }

        // When the image URL is blank, a fixed drawable resource is shown and
        // nothing is loaded.
        if ( StringsKt.isBlank( preset.getImgUrl() ) )
        {
            ( (ImageView) binding.mainView ).setImageResource( 2131230912 );
        }
        else
        {
            String imgUrl = preset.getImgUrl();

            ImageView image = (ImageView) binding.mainView;

            Picasso.get().load( imgUrl ).into( image );
        }

        TextView nameLabel = (TextView) binding.titleView;
        ImageView badge = (ImageView) binding.imageView;

        String name = preset.getName();

        nameLabel.setText( name );

        // Within one adapter this is uniform, because the filter has already fixed the flag: the
        // badge is always visible when showSelected is true and always gone otherwise.
        if( preset.getVerified() )
        {
            badge.setVisibility( View.VISIBLE );
        }
        else
        {
            badge.setVisibility( View.GONE );
        }

        TextView descLabel = (TextView) binding.subtitleView;

        String description = preset.getDescription();

        descLabel.setText( description );

        LinearLayout root = (LinearLayout) binding.root;

        // A new listener on each bind carries the preset now shown in this row, so a recycled row
        // never acts on its previous preset.
        root.setOnClickListener( new ConfigActionListener( 2, this, preset ) );
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        boolean attachToParent = false;

        View view = inflater.inflate(2131558495, parent, attachToParent);

        // nameId tracks the ID being looked up, so the exception below names the first child view
        // that is absent.
        int nameId = 2131362177;
        ImageView icon = (ImageView)ViewBindings.findChildViewById(view, 2131362177);

        if( icon != null )
        {
            nameId = 2131362183;

            ImageView badge = (ImageView)ViewBindings.findChildViewById(view, 2131362183);

            if( badge != null )
            {
                // The inflated root must itself be a LinearLayout for the binding.
                LinearLayout root = (LinearLayout) view;

                nameId = 2131362590;

                TextView name = (TextView)ViewBindings.findChildViewById(view, 2131362590);

                if( name != null )
                {
                    nameId = 2131362616;

                    TextView desc = (TextView)ViewBindings.findChildViewById(view, 2131362616);

                    if( desc != null )
                    {
                        ItemPresetSearchBinding binding = new ItemPresetSearchBinding( root, icon, badge, name, desc );

                        return new PresetItemHolder( binding );
                    }
                }
            }
        }

        String missingId = view.getResources().getResourceName(nameId);

        String msg = "Missing required view with ID: ".concat(missingId);

        // Reached only when one of the four child views is absent from the inflated layout.
        throw new NullPointerException(msg);
    }
}
