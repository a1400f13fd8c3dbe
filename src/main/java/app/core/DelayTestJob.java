/*
 * Coroutine body that measures the service's outbound delay for one tag and reports it to the
 * activity as a broadcast with code 71. The broadcast carries the pair (tag, delay in ms). A
 * failed measurement is logged and reported as -1, so a broadcast is sent whether or not measuring
 * succeeds. invoke builds a fresh job through create and runs invokeSuspend once, and
 * invokeSuspend never returns the suspended marker.
 */
package app.core;

import app.util.BroadcastUtils;
import kotlinx.coroutines.CoroutineScope;

import android.util.Log;

import com.ixrevan.android.service.CoreTestService;

import app.util.Logger;
import kotlin.ResultKt;

import kotlin.jvm.functions.Function2;

import kotlin.Pair;
import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class DelayTestJob extends SuspendLambda implements Function2<Object, Object, Object>
{
    public final CoreTestService service;
    public final String tag;

    public DelayTestJob(CoreTestService coreTestService, String str, Continuation continuation) {
        super(2, continuation);
        service = coreTestService;
        tag = str;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // create copies service and tag into a new instance bound to the given continuation, so
        // each invocation runs on its own object; the Unit argument only has to pass
        // throwOnFailure.
        DelayTestJob delayTestJob = (DelayTestJob) create((CoroutineScope) scope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        delayTestJob.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new DelayTestJob(service, tag, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        long delay;
        String guid = tag;
        CoreTestService service = this.service;
        CoroutineSingletons singletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the coroutine was resumed with a failure result, before any measuring
        // starts.
        ResultKt.throwOnFailure(result);
        try {
            delay = CoreTestService.measureOutboundDelay(service, guid);
        } catch (Throwable e) {
            Logger.log(Log.WARN, e);
            Log.e("com.ixrevan.android", "Failed to measure outbound delay", e);
            delay = -1L;
        }
        BroadcastUtils.sendActivityBroadcast(service, 71, new Pair(guid, new Long(delay)));
        return Unit.INSTANCE;
    }
}
