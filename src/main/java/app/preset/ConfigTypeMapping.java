/*
 * Builds a table indexed by EConfigType ordinal that maps CUSTOM to 1, JSON to 2 and HYSTERIA2 to
 * 3; every other constant stays 0.
 */
package app.preset;

import com.ixrevan.android.model.EConfigType;
public abstract class ConfigTypeMapping
{
    // Ordinal lookup table used by switches over EConfigType.
    public static final int[] $SwitchMap$app$subscription$EConfigType;

    static
    {
        int[] table = new int[EConfigType.values().length];
        // Each lookup is guarded on its own, so a constant absent at run time leaves only its own
        // slot at 0.
        try
        {
            table[EConfigType.CUSTOM.ordinal()] = 1;
        }
        catch ( NoSuchFieldError e )
        {
        }
        try
        {
            table[EConfigType.JSON.ordinal()] = 2;
        }
        catch ( NoSuchFieldError e )
        {
        }
        try
        {
            table[EConfigType.HYSTERIA2.ordinal()] = 3;
        }
        catch ( NoSuchFieldError e )
        {
        }
        $SwitchMap$app$subscription$EConfigType = table;
    }
}
