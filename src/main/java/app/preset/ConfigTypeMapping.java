package app.preset;

import app.subscription.ProfileType;

public abstract class ConfigTypeMapping
{
    // Ordinal lookup table used by switches over ProfileType.
    public static final int[] $SwitchMap$app$subscription$ProfileType;

    /**
     * Each assignment is guarded on its own, so a constant missing at runtime leaves only its slot
     * at 0 instead of failing class setup. Unlisted ordinals also stay 0.
     */
    static
    {
        int[] table = new int[ProfileType.values().length];
        try
        {
            table[ProfileType.CUSTOM.ordinal()] = 1;
        }
        catch ( NoSuchFieldError e )
        {
        }
        try
        {
            table[ProfileType.JSON.ordinal()] = 2;
        }
        catch ( NoSuchFieldError e )
        {
        }
        try
        {
            table[ProfileType.HYSTERIA2.ordinal()] = 3;
        }
        catch ( NoSuchFieldError e )
        {
        }
        $SwitchMap$app$subscription$ProfileType = table;
    }
}
