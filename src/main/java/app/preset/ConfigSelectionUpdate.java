/*
 * Applies a batch of profile changes to a ConfigController's caches and then updates its list.
 * Each removed item loses its jsonCache entry by guid, and each added entry is written into
 * statsByKey, replacing any value already held for the same key. i builds a fresh instance through
 * n and runs q on it; q does all the work in one pass and returns s4.m_2.a.
 */
package app.preset;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import app.subscription.ProfileItem;
import app.subscription.ProfileStats;

public final class ConfigSelectionUpdate extends y4.i_2 implements F4.c_2
{
    public final ArrayList removed;
    public final LinkedHashMap added;
    public final ConfigController owner;

    public ConfigSelectionUpdate(ArrayList removed, LinkedHashMap added, ConfigController owner, w4.c_2 continuation)
    {
        super(2, continuation);
        this.removed = removed;
        this.added = added;
        this.owner = owner;
    }

    @Override
    public final Object i(Object obj, Object obj2)
    {
        return ( (ConfigSelectionUpdate) n( (Y5.v_2) obj, (w4.c_2) obj2 ) )
                .q( s4.m_2.a );
    }

    @Override
    public final w4.c_2 n(Object obj, w4.c_2 continuation)
    {
        return new ConfigSelectionUpdate(
                this.removed, this.added, this.owner, continuation );
    }

    @Override
    public final Object q(Object obj)
    {
        x4.a_2 coroutineSuspended = x4.a_2.COROUTINE_SUSPENDED;
        q2.w_2.b(obj);
        Iterator iterator = this.removed.iterator();
        while (iterator.hasNext())
        {
            ProfileItem profileItem = (ProfileItem) iterator.next();
            this.owner.jsonCache.remove( profileItem.getGuid() );
        }
        LinkedHashMap linkedHashMap = this.added;
        LinkedHashMap linkedHashMap2 = this.owner.statsByKey;

        for(Map.Entry entry : (Set<Map.Entry>) linkedHashMap.entrySet())
        {
            String key = (String)entry.getKey();
            ProfileStats stats = (ProfileStats)entry.getValue();

            linkedHashMap2.put(key, stats );
        }
        // Example: two added keys with d() = 5 give one call h("payload_update", 0, 5). One added
        // key gives one refreshItem call, and zero keys call nothing, since the loop below is
        // empty.
        if ( linkedHashMap.size() > 1 && this.owner.d() > 0)
        {
            this.owner.h("payload_update", 0, this.owner.d());
        }
        else
        {
            Iterator iterator1 = linkedHashMap.keySet().iterator();

            while (iterator1.hasNext())
            {
                String key = (String)iterator1.next();
                this.owner.refreshItem(key);
            }
        }

        return s4.m_2.a;
    }
}
