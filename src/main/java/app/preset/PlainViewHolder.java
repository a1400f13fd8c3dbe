package app.preset;

import T0.p0;

import android.view.View;

/**
 * Holder with no extra state. It is used for the spacer row and as the base of AppSwitchHolder.
 */
public class PlainViewHolder extends p0
{
    public PlainViewHolder(View view)
    {
        super(view);
    }
}
