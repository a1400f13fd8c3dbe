/*
 * Runs the "add" choice from the long-press menu on the IO dispatcher. It stores a copy of the
 * chosen preset through `AppSettings.addPreset`, then launches `PresetToastCoroutine` on the main
 * dispatcher in the received scope. That coroutine shows a success message and reloads the lists.
 * The toast comes only after `addPreset` has returned, and the copy then appears in the local list
 * once its `isLocal()` is true.
 */
package app.preset;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import app.settings.AppSettings;
import app.subscription.PresetItem;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;

/**
 * Saves an editable copy of a non-editable preset as a new entry in the background, then posts the toast and reload to
 * the main dispatcher.
 */
public final class PresetSelectCoroutine extends SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
	/**
	 * Filled in by `create` from the coroutine scope argument and read back in `invokeSuspend`.
	 */
	public Object scope;
	public final PresetItem preset;
	public final PresetAdapter adapter;

	public PresetSelectCoroutine(PresetItem presetInfo, PresetAdapter adapter, Continuation continuation) {
		super(2, continuation);
		this.preset = presetInfo;
		this.adapter = adapter;
	}

	@Override
	public final Object invoke(Object obj, Object obj2) {
		return ((PresetSelectCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(
				Unit.INSTANCE);
	}

	@Override
	public final Continuation create(Object obj, Continuation continuation) {
		PresetSelectCoroutine coroutine = new PresetSelectCoroutine(preset, adapter, continuation);
		coroutine.scope = obj;
		return coroutine;
	}

	@Override
	public final Object invokeSuspend(Object obj) {
		CoroutineScope coroutineScope = (CoroutineScope) scope;
		CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
		ResultKt.throwOnFailure(obj);
		// A new random UUID string goes in as the first copy argument. Every other field except
		// the last is carried over from the source, so repeated taps add separate entries rather
		// than overwriting one.
		AppSettings.addPreset(preset.copy(java.util.UUID.randomUUID().toString(), preset.getName(), preset.getImgUrl(),
				preset.getAuthor(), preset.getDescription(), preset.getVerified(), preset.getStatus(), preset.getSettings(), true), true);
		// The UI follow-up goes to the main dispatcher because this body runs on IO.
		BuildersKt.launch(coroutineScope, Dispatchers.getMain(), CoroutineStart.DEFAULT, new PresetToastCoroutine(
				adapter, null));
		return Unit.INSTANCE;
	}
}
