/*
 * Applies a finished batch of affiliation stats to a ProfileListAdapter as a coroutine body that
 * runs straight through without suspending. It clears the pending-stats mark for each requested
 * item, stores each returned stats entry by key, then asks the adapter to redraw the affected rows
 * with the "payload_affiliation" payload. The requested items, the result map and the adapter are
 * captured at construction, and create copies them into each new instance.
 */
package app.preset;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import app.subscription.ProfileItem;
import app.subscription.ProfileStats;
import coroutines.Continuation;
import functions.CoroutineAction;
import lambdas.SuspendLambda;
import results.ResultKt;
import scope.CoroutineScope;
import stdlib.Unit;
import suspension.CoroutineSingletons;

public final class AffiliationUpdateCoroutine extends SuspendLambda implements CoroutineAction {
    public final ArrayList items;

    public final LinkedHashMap entries;

    public final ProfileListAdapter owner;

    public AffiliationUpdateCoroutine(ArrayList currentItems, LinkedHashMap result, ProfileListAdapter profileListAdapter, Continuation continuation) {
        super(2, continuation);
        this.items = currentItems;
        this.entries = result;
        this.owner = profileListAdapter;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // create builds a fresh instance bound to the given continuation, the body runs at once,
        // and Unit is returned whatever the body produced.
        AffiliationUpdateCoroutine updateItemByKey = (AffiliationUpdateCoroutine) create((CoroutineScope) scope, (Continuation) continuation);
        Unit smUnit = Unit.INSTANCE;
        updateItemByKey.invokeSuspend(smUnit);
        return smUnit;
    }

    @Override
    public final Continuation create(Object object, Continuation continuation) {
        LinkedHashMap result = this.entries;
        ProfileListAdapter adapter = this.owner;
        return new AffiliationUpdateCoroutine(this.items, result, adapter, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // The incoming result is passed to ResultKt.throwOnFailure before any adapter state is
        // touched.
        ResultKt.throwOnFailure(result);
        ProfileListAdapter adapter = this.owner;
        ArrayList currentItems = adapter.items;
        // Each requested key leaves pendingStatsKeys, including keys that got no entry in the
        // result map.
        for (ProfileItem item : (ArrayList<ProfileItem>) this.items) {
            adapter.pendingStatsKeys.remove(item.getKey());
        }
        LinkedHashMap statsEntries = this.entries;
        // Entries overwrite any stats already stored under the same key.
        for (Map.Entry entry : (Set<Map.Entry>) statsEntries.entrySet()) {
            String key = (String) entry.getKey();
            ProfileStats stats = (ProfileStats) entry.getValue();
            adapter.statsByKey.put(key, stats);
        }
        // More than one entry over a non-empty list redraws every row with one range call;
        // otherwise each key is redrawn alone. For example, 3 entries over 10 rows give one call
        // covering rows 0 to 9, a single entry gives one keyed call, and an empty map gives no
        // call.
        if (statsEntries.size() > 1 && currentItems.size() > 0) {
            adapter.notifyItemRangeChanged("payload_affiliation", 0, currentItems.size());
        } else {
            Iterator iterator = statsEntries.keySet().iterator();
            while (iterator.hasNext()) {
                adapter.notifyItemChangedByKey((String) iterator.next(), "payload_affiliation");
            }
        }
        return Unit.INSTANCE;
    }
}
