/*
 * Common ViewHolder base for the config and add rows, passing the given view straight to
 * RecyclerView.
 */
package app.preset;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView.ViewHolder;

public abstract class BaseItemHolder extends ViewHolder {
    public BaseItemHolder(View itemView) {
        super(itemView);
    }
}
