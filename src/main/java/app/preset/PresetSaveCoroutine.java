/*
 * Deletes a preset by guid off the main thread. `removePreset` launches it on the IO dispatcher.
 * It removes the entry through `AppSettings` and then launches `PresetFinishCoroutine` on the main
 * dispatcher in the same scope. That coroutine reloads the activity's lists, so the reload happens
 * only after the removal call returns.
 */
package app.preset;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import app.settings.AppSettings;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class PresetSaveCoroutine extends SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
	public final String guid;
	public final PresetAdapter adapter;
	/**
	 * The CoroutineScope handed to `create`. `invokeSuspend` reads it, so instances built directly
	 * by the constructor leave it null.
	 */
	public Object scope;

	public PresetSaveCoroutine(String guid, PresetAdapter adapter, Continuation continuation) {
		super(2, continuation);
		this.guid = guid;
		this.adapter = adapter;
	}

	@Override
	public final Object invoke(Object obj, Object obj2) {
		return ((PresetSaveCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(
				Unit.INSTANCE);
	}

	@Override
	public final Continuation create(Object obj, Continuation continuation) {
		PresetSaveCoroutine coroutine = new PresetSaveCoroutine(guid, adapter, continuation);
		coroutine.scope = obj;
		return coroutine;
	}

	@Override
	public final Object invokeSuspend(Object obj) {
		CoroutineScope coroutineScope = (CoroutineScope) scope;
		CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
		ResultKt.throwOnFailure(obj);
		AppSettings.removePreset(guid);
		// Launches in the received scope, so the reload is cancelled with the same lifecycle as
		// the deletion. Switching to the main dispatcher lets the follow-up touch the activity's
		// views.
		BuildersKt.launch(coroutineScope, Dispatchers.getMain(), CoroutineStart.DEFAULT, new PresetFinishCoroutine(
				adapter, null));
		return Unit.INSTANCE;
	}
}
