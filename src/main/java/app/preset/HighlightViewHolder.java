/*
 * Row holder for a config item that marks itself by painting the background of its root view.
 */
package app.preset;

import T0.p0;

import android.widget.LinearLayout;

import X3.ItemConfigBinding;

import app.ui.Highlightable;

public final class HighlightViewHolder extends p0 implements Highlightable
{
    public final ItemConfigBinding binding;

    public HighlightViewHolder(ItemConfigBinding binding)
    {
        super( ( (LinearLayout) binding.root ) );
        this.binding = binding;
    }

    /**
     * Color 0 is fully transparent, which removes the highlight color.
     */
    @Override
    public final void clearHighlight()
    {
        ((LinearLayout) this.binding.root).setBackgroundColor(0);
    }

    /**
     * Sets one constant color on each call; clearHighlight undoes it.
     */
    @Override
    public final void highlight()
    {
        ((LinearLayout) this.binding.root).setBackgroundColor(-3355444 );
    }
}
