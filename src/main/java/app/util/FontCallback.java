/*
 * Abstract callback with two methods: one receives a Typeface and a synchronous flag, the other an
 * int reason.
 */
package app.util;

import android.graphics.Typeface;

public abstract class FontCallback 
{
	public abstract void onFontRetrieved(Typeface typeface, boolean synchronous);

	public abstract void onFontRetrievalFailed(int reason);

}
