/*
 * Final step after a preset is deleted: runs on the main dispatcher and asks the activity to
 * reload presets, so the lists rebind without the removed entry.
 */
package app.preset;

import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class PresetFinishCoroutine extends SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
	public final PresetAdapter adapter;

	public PresetFinishCoroutine(PresetAdapter adapter, Continuation continuation) {
		super(2, continuation);
		this.adapter = adapter;
	}

	@Override
	public final Object invoke(Object obj, Object obj2) {
		// `create` builds a fresh instance bound to the continuation, and `invokeSuspend` on it
		// receives Unit as its start value.
		return ((PresetFinishCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(
				Unit.INSTANCE);
	}

	@Override
	public final Continuation create(Object obj, Continuation continuation) {
		return new PresetFinishCoroutine(adapter, continuation);
	}

	@Override
	public final Object invokeSuspend(Object obj) {
		CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
		// Rethrows if the result passed in is a failure; with the Unit start value it does
		// nothing.
		ResultKt.throwOnFailure(obj);
		adapter.activity.reloadPresets();
		return Unit.INSTANCE;
	}
}
