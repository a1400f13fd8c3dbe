package app.util;

import android.graphics.Color;

/** Color utilities. */
public abstract class ColorUtils 
{
    /**
     * Scales an ARGB color to lighten or darken the color.
     *
     * @param color The color to scale.
     * @param scale The scale factor.
     * @return The scaled color.
     */
    public static int scaleColor(int color, float scale) 
	{
        // Alpha is read once and passed through unscaled.
        int a = Color.alpha(color);
        int r = Color.red(color);
        int g = Color.green(color);
        int b = Color.blue(color);

        // Only the upper bound is capped: red 200 with scale 1.5 gives 300, stored as 255.
        r = IntUtils.min((int) (r * scale), 0xff);
        g = IntUtils.min((int) (g * scale), 0xff);
        b = IntUtils.min((int) (b * scale), 0xff);

        return Color.argb(a, r, g, b);
    }
}
