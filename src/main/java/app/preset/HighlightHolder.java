/*
 * Wraps a config-row binding and shows when the row is picked up for a drag by recoloring its
 * root.
 */
package app.preset;

import android.widget.LinearLayout;

import app.databinding.ItemConfigBinding;
import itemtouch.ItemTouchViewHolder;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;

public final class HighlightHolder extends ViewHolder implements ItemTouchViewHolder {
    public final ItemConfigBinding binding;

    public HighlightHolder(ItemConfigBinding binding) {
        super((LinearLayout) binding.root);
        this.binding = binding;
    }

    @Override
    public final void onItemClear() {
        ((LinearLayout) this.binding.root).setBackgroundColor(0);
    }

    /**
     * Selection paints the root a fixed solid color. onItemClear sets 0, a transparent background,
     * so a dropped row loses the highlight.
     */
    @Override
    public final void onItemSelected() {
        ((LinearLayout) this.binding.root).setBackgroundColor(-3355444);
    }
}
