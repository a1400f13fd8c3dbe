/*
 * Bare view holder; AppListAdapter uses it for its spacer row and subclasses it for app rows.
 */
package app.preset;

import androidx.recyclerview.widget.RecyclerView;

import android.view.View;

public class PlainViewHolder extends RecyclerView.ViewHolder
{
    public PlainViewHolder(View view)
    {
        super(view);
    }
}
