package app.preset;

import Y5.H_2;
import Y5.v_2;
import Y5.x_2;
import app.settings.AppSettings;
import d6.n_2;
import f6.e_2;
import q2.w_2;
import s4.m_2;
import w4.c_2;
import x4.a_2;
import y4.i_2;

/**
 * Removes a preset in the background, then hands the list reload to PresetFinishCoroutine.
 */
public final class PresetSaveCoroutine extends i_2 implements F4.c_2 {
	public final String guid;
	public final PresetAdapter adapter;
	public Object scope;

	public PresetSaveCoroutine(String guid, PresetAdapter adapter, c_2 continuation) {
		super(2, continuation);
		this.guid = guid;
		this.adapter = adapter;
	}

	@Override
	public final Object i(Object obj, Object obj2) {
		return ((PresetSaveCoroutine) n((v_2) obj, (c_2) obj2)).q(
				m_2.a);
	}

	@Override
	public final c_2 n(Object obj, c_2 continuation) {
		PresetSaveCoroutine coroutine = new PresetSaveCoroutine(guid, adapter, continuation);
		// The scope is kept so the follow-up reload can be started as a child of this coroutine.
		coroutine.scope = obj;
		return coroutine;
	}

	@Override
	public final Object q(Object obj) {
		v_2 coroutineScope = (v_2) scope;
		a_2 coroutineSingletons = a_2.COROUTINE_SUSPENDED;
		w_2.b(obj);
		// Storage is changed before the reload is queued, so the reloaded list no longer holds the
		// removed preset.
		AppSettings.removePreset(guid);
		e_2 dispatcherProvider = H_2.a;
		x_2.n(coroutineScope, n_2.a, null, new PresetFinishCoroutine(
				adapter, null), 2);
		return m_2.a;
	}
}
