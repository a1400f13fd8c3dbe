/*
 * Applies a finished batch of outbound types to a ProfileListAdapter as a coroutine body that runs
 * straight through without suspending. It clears the pending-JSON mark for each requested item,
 * then stores and redraws only the keys that had no cached type yet. The items, the type map and
 * the adapter are captured at construction, and create copies them into each new instance.
 */
package app.preset;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import app.subscription.ProfileItem;
import coroutines.Continuation;
import functions.CoroutineAction;
import lambdas.SuspendLambda;
import results.ResultKt;
import scope.CoroutineScope;
import stdlib.Unit;
import suspension.CoroutineSingletons;

public final class OutboundTypeCoroutine extends SuspendLambda implements CoroutineAction {
    public final ArrayList items;

    public final LinkedHashMap entries;

    public final ProfileListAdapter owner;

    public OutboundTypeCoroutine(ArrayList arrayList, LinkedHashMap types, ProfileListAdapter profileListAdapter, Continuation continuation) {
        super(2, continuation);
        this.items = arrayList;
        this.entries = types;
        this.owner = profileListAdapter;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // create builds a fresh instance bound to the given continuation, the body runs at once,
        // and Unit is returned whatever the body produced.
        OutboundTypeCoroutine updateItemByKey = (OutboundTypeCoroutine) create((CoroutineScope) scope, (Continuation) continuation);
        Unit smUnit = Unit.INSTANCE;
        updateItemByKey.invokeSuspend(smUnit);
        return smUnit;
    }

    @Override
    public final Continuation create(Object object, Continuation continuation) {
        LinkedHashMap types = this.entries;
        ProfileListAdapter adapter = this.owner;
        return new OutboundTypeCoroutine(this.items, types, adapter, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        ProfileListAdapter adapter = this.owner;
        Map jsonCache = adapter.jsonCache;
        // Each requested key leaves pendingJsonKeys, including keys that got no type in the map.
        for (ProfileItem item : (ArrayList<ProfileItem>) this.items) {
            adapter.pendingJsonKeys.remove(item.getKey());
        }
        for (Map.Entry entry : (Set<Map.Entry>) this.entries.entrySet()) {
            String key = (String) entry.getKey();
            String type = (String) entry.getValue();
            // A type already in jsonCache is never replaced here. For example, if key "a" is
            // cached and the map holds "a" and "b", only "b" is stored and only its row is redrawn
            // with the "payload_outbound_type" payload.
            if (!jsonCache.containsKey(key)) {
                jsonCache.put(key, type);
                adapter.notifyItemChangedByKey(key, "payload_outbound_type");
            }
        }
        return Unit.INSTANCE;
    }
}
