/*
 * Wraps a routing-rule row binding and fades the row while it is being dragged.
 */
package app.preset;

import android.widget.LinearLayout;

import binding.RoutingItemBinding;
import itemtouch.ItemTouchViewHolder;
import androidx.recyclerview.widget.RecyclerView;

public final class RoutingItemHolder extends RecyclerView.ViewHolder implements ItemTouchViewHolder {
    public final RoutingItemBinding binding;

    public RoutingItemHolder(RoutingItemBinding binding) {
        super((LinearLayout) binding.root);
        this.binding = binding;
    }

    @Override
    public final void onItemClear() {
        itemView.setAlpha(1.0f);
    }

    /**
     * A selected row drops to 80% opacity; onItemClear restores it to full opacity when the drag
     * ends.
     */
    @Override
    public final void onItemSelected() {
        itemView.setAlpha(0.8f);
    }
}
