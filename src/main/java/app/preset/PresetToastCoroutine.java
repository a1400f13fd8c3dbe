/*
 * Follow-up after a preset copy is saved: on the main dispatcher it shows the success string
 * through `Logger.show` and then reloads the activity's presets. The order means the message
 * appears before the lists refresh.
 */
package app.preset;

import com.ixrevan.android.R;

import kotlinx.coroutines.CoroutineScope;
import app.util.Logger;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class PresetToastCoroutine extends SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
	public final PresetAdapter adapter;

	public PresetToastCoroutine(PresetAdapter adapter, Continuation continuation) {
		super(2, continuation);
		this.adapter = adapter;
	}

	@Override
	public final Object invoke(Object obj, Object obj2) {
		return ((PresetToastCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(
				Unit.INSTANCE);
	}

	@Override
	public final Continuation create(Object obj, Continuation continuation) {
		return new PresetToastCoroutine(adapter, continuation);
	}

	@Override
	public final Object invokeSuspend(Object obj) {
		CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
		ResultKt.throwOnFailure(obj);
		PresetAdapter adapter = this.adapter;
		// Passes the activity as context along with the string resource and the literal 6.
		Logger.show(adapter.activity, R.string.toast_success, 6);
		adapter.activity.reloadPresets();
		return Unit.INSTANCE;
	}
}
