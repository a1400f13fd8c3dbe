/*
 * Holds the binding of one preset search row, so the adapter can fill its image, badge, name and
 * description views; the binding's root LinearLayout is the item view.
 */
package app.preset;

import androidx.recyclerview.widget.RecyclerView;

import android.widget.LinearLayout;

import app.databinding.ItemPresetSearchBinding;

public final class PresetItemHolder extends RecyclerView.ViewHolder
{
    public final ItemPresetSearchBinding binding;

    public PresetItemHolder( ItemPresetSearchBinding binding )
    {
        super( (LinearLayout) binding.root );

        LinearLayout root = (LinearLayout) binding.root;

        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue( root, "getRoot(...)" );

        this.binding = binding;
    }
}
