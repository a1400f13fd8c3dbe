package app.util;

import android.content.Context;
import android.util.TypedValue;

/** Utility class for working with Context and themes. */
public abstract class ThemeUtils 
{
    /**
     * Returns the resolved {@link TypedValue} from a theme attribute with {@code attr}, or {@code
     * null}  if the theme attribute isn't set.
     */
    public static TypedValue resolveTypedValue(Context context, int attr) 
	{
        // A new TypedValue is created on each call, so a returned value is never shared between
        // callers.
        TypedValue value = new TypedValue();
        // Passing true follows references, so an attribute that points at another attribute or
        // resource yields the final value rather than the reference.
        boolean resolved = context.getTheme().resolveAttribute(attr, value, true);
        return resolved ? value : null;
    }

    /**
     * Resolves the {@code boolean} value of a theme attribute with {@code attr}, or {@code
     * defaultValue} if the theme attribute isn't set.
     */
    public static boolean resolveBoolean(Context context, int attr, boolean defaultValue) 
	{
        TypedValue resolvedTypedValue = resolveTypedValue(context, attr);
        // A value that is set but is not a boolean also falls back to defaultValue; any nonzero
        // data counts as true.
        return resolvedTypedValue != null && resolvedTypedValue.type == TypedValue.TYPE_INT_BOOLEAN
                ? resolvedTypedValue.data != 0
                : defaultValue;
    }

    /**
     * Retrieve the {@link TypedValue} from a theme attribute with {@code attr}, otherwise throw an
     * {@link IllegalArgumentException}.
     *
     * @throws IllegalArgumentException if the TypedValue has not been set in the context's theme.
     */
    public static TypedValue requireTypedValue(int attr, Context context, String componentName) 
	{
        TypedValue typedValue = resolveTypedValue(context, attr);
        if (typedValue != null) 
		{
            return typedValue;
        }
        // getResourceName throws Resources.NotFoundException for an id it cannot name, and that
        // exception would be thrown instead of this one.
        throw new IllegalArgumentException(
                String.format(
                        "%1$s requires a value for the %2$s attribute to be set in your app theme. "
                                + "You can either set the attribute in your theme or update "
                                + "your theme to inherit from Theme.MaterialComponents (or a descendant).",
                        componentName, context.getResources().getResourceName(attr)));
    }
}
