package app.preset;

import Y5.H_2;
import Y5.v_2;
import Y5.x_2;
import app.settings.AppSettings;
import app.subscription.PresetItem;
import d6.n_2;
import f6.e_2;
import q2.w_2;
import s4.m_2;
import w4.c_2;
import x4.a_2;
import y4.i_2;

/**
 * Saves a non-editable preset as a new entry in the background, then posts the toast and reload to
 * the main dispatcher.
 */
public final class PresetSelectCoroutine extends i_2 implements F4.c_2 {
	public Object scope;
	public final PresetItem preset;
	public final PresetAdapter adapter;

	public PresetSelectCoroutine(PresetItem presetInfo, PresetAdapter adapter, c_2 continuation) {
		super(2, continuation);
		this.preset = presetInfo;
		this.adapter = adapter;
	}

	@Override
	public final Object i(Object obj, Object obj2) {
		return ((PresetSelectCoroutine) n((v_2) obj, (c_2) obj2)).q(
				m_2.a);
	}

	@Override
	public final c_2 n(Object obj, c_2 continuation) {
		PresetSelectCoroutine coroutine = new PresetSelectCoroutine(preset, adapter, continuation);
		// The scope is kept so the toast coroutine is launched as a child of this one.
		coroutine.scope = obj;
		return coroutine;
	}

	@Override
	public final Object q(Object obj) {
		v_2 coroutineScope = (v_2) scope;
		a_2 coroutineSingletons = a_2.COROUTINE_SUSPENDED;
		w_2.b(obj);
		// Must finish before the toast coroutine is queued, so the reload sees the added preset.
		AppSettings.addPreset(preset, true);
		e_2 dispatcherProvider = H_2.a;
		x_2.n(coroutineScope, n_2.a, null, new PresetToastCoroutine(
				adapter, null), 2);
		return m_2.a;
	}
}
