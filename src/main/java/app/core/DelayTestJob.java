package app.core;

import app.util.BroadcastUtils;
import jobs.Scope;

import android.util.Log;

import com.ixrevan.android.service.CoreTestService;

import app.util.Logger;
import results.ResultChecks;

import functions.CoroutineAction;

import base.ResultPair;
import base.UnitValue;

import coroutines.Resumable;

import suspension.SuspendMarker;

import lambdas.SuspendBlock;

public final class DelayTestJob extends SuspendBlock implements CoroutineAction
{
    public final CoreTestService service;
    public final String tag;

    public DelayTestJob(CoreTestService coreTestService, String str, Resumable continuation) {
        super(2, continuation);
        service = coreTestService;
        tag = str;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        DelayTestJob delayTestJob = (DelayTestJob) create((Scope) scope, (Resumable) continuation);
        UnitValue unit = UnitValue.INSTANCE;
        delayTestJob.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Resumable create(Object value, Resumable continuation) {
        return new DelayTestJob(service, tag, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        long delay;
        String guid = tag;
        CoreTestService service = this.service;
        SuspendMarker singletons = SuspendMarker.COROUTINE_SUSPENDED;
        ResultChecks.throwOnFailure(result);
        try {
            delay = CoreTestService.measureOutboundDelay(service, guid);
        } catch (Throwable e) {
            Logger.log(5, e);
            Log.e("com.ixrevan.android", "Failed to measure outbound delay", e);
            delay = -1L;
        }
        BroadcastUtils.sendActivityBroadcast(service, 71, new ResultPair(guid, new Long(delay)));
        return UnitValue.INSTANCE;
    }
}
