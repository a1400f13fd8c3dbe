package app.util;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

import app.worker.StyledAttributes;

/** Utility class for working with TypedArrays. */
public abstract class TypedArrayUtils 
{
    /**
     * Gets {@link ColorStateList} safely from a {@link TypedArray}.
     *
     * @param context The {@link Context} to obtain ColorStateList.
     * @param attributes The {@link TypedArray} to retrieve the ColorStateList from.
     * @param index The index of the ColorStateList in the {@link TypedArray}.
     * @return The ColorStateList within {@link TypedArray} at index specified or null.
     */
    public static ColorStateList getColorStateList(Context context, TypedArray attributes, int index) 
	{
        // An unset index skips the loader and goes straight to the TypedArray fallback.
        if (attributes.hasValue(index)) 
		{
            // A literal color has no resource id, so it yields 0 and also falls through to the
            // fallback.
            int resourceId = attributes.getResourceId(index, 0);
            if (resourceId != 0) 
			{
                // The resource is loaded through the context; a null result falls back to the
                // TypedArray's own lookup.
                ColorStateList value = ColorLoader.loadColorStateList(context, resourceId);
                if (value != null) 
				{
                    return value;
                }
            }
        }
        // Reached when the index is unset, the value is literal, or the loader returned null;
        // returns null when the attribute is undefined.
        return attributes.getColorStateList(index);
    }

    /**
     * Gets {@link ColorStateList} safely from a {@link StyledAttributes}.
     *
     * @param context The {@link Context} to obtain ColorStateList.
     * @param wrappedTypeArray The {@link StyledAttributes} to retrieve the ColorStateList from.
     * @param index The index of the ColorStateList in the {@link StyledAttributes}.
     * @return The ColorStateList within {@link StyledAttributes} at index specified or null.
     */
    public static ColorStateList getColorStateListFromWrapper(
            Context context, StyledAttributes wrappedTypeArray, int index) 
	{
        // The wrapper's array is cast to TypedArray and throws ClassCastException if it holds
        // anything else.
        TypedArray attributes = (TypedArray) wrappedTypeArray.array;
        if (attributes.hasValue(index)) 
		{
            int resourceId = attributes.getResourceId(index, 0);
            if (resourceId != 0) 
			{
                ColorStateList value = ColorLoader.loadColorStateList(context, resourceId);
                if (value != null) 
				{
                    return value;
                }
            }
        }
        // The fallback goes through the wrapper rather than the raw TypedArray.
        return wrappedTypeArray.getColorStateList(index);
    }

    /**
     * Gets dimension value safely from a {@link TypedArray}.
     *
     * @param context The {@link Context} to obtain resolved dimension value.
     * @param attributes The {@link TypedArray} to retrieve the dimension value from.
     * @param index The index of the dimension in the {@link TypedArray}.
     * @param defaultValue The default value of the dimension.
     * @return The dimension value within {@link TypedArray} at index specified or defaultValue.
     */
    public static int getDimensionPixelSize(
            Context context, TypedArray attributes, int index, int defaultValue) 
	{
        int value = defaultValue;
        TypedValue tv = new TypedValue();
        // Only a theme-attribute reference is resolved against the theme; in that case tv.data
        // holds the referenced attribute id.
        boolean dimensionAcquired = attributes.getValue(index, tv) && tv.type == TypedValue.TYPE_ATTRIBUTE;
        if (dimensionAcquired) 
		{
            // Resolves that attribute in the current theme, using a one-element array so the
            // result sits at index 0.
            TypedArray dimensionTypedArray =
                    context.getTheme().obtainStyledAttributes(new int[] {tv.data});
            value = dimensionTypedArray.getDimensionPixelSize(0, defaultValue);
            // The array is recycled after it has been read, never before.
            dimensionTypedArray.recycle();
        } else 
		{
            // Not a reference to an attribute: read the dimension directly, falling back to
            // defaultValue.
            value = attributes.getDimensionPixelSize(index, defaultValue);
        }
        return value;
    }

    /**
     * A utility function to query compat drawable resource from the {@link TypedArray}
     *
     * @param context The {@link Context} to obtain resolved drawable value.
     * @param attrs The {@link TypedArray} to retrieve the drawable information.
     * @param id The attribute ID of the drawable in the {@link TypedArray}.
     * @return The {@link Drawable} specified in the {@link TypedArray}, or <code>null</code>
     *     if the drawable attribute is undefined.
     */
    public static Drawable getDrawable(Context context, TypedArray attrs, int id) {
        Drawable value = null;
        // Same order as getColorStateList: resource id first through the loader, then the
        // TypedArray fallback.
        if (attrs.hasValue(id)) {
            int resourceId = attrs.getResourceId(id, 0);
            if (resourceId != 0) {
                value = DrawableLoader.loadDrawable(context, resourceId);
                if (value != null) {
                    return value;
                }
            }
        }
        return attrs.getDrawable(id);
    }

    /** Returns whether the configuration's font scale is large (>= 1.3). */
    public static boolean isLargeFontScale(Context context) {
        // The comparison is inclusive: a scale of exactly 1.3 counts as large, while 1.29 does
        // not.
        return context.getResources().getConfiguration().fontScale >= 1.3f;
    }
}
