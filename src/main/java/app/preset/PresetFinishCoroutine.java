package app.preset;

import Y5.v_2;
import q2.w_2;
import s4.m_2;
import w4.c_2;
import x4.a_2;
import y4.i_2;

/**
 * Final step after a removal: reloads the list, run by PresetSaveCoroutine on the main dispatcher.
 */
public final class PresetFinishCoroutine extends i_2 implements F4.c_2 {
	public final PresetAdapter adapter;

	public PresetFinishCoroutine(PresetAdapter adapter, c_2 continuation) {
		super(2, continuation);
		this.adapter = adapter;
	}

	@Override
	public final Object i(Object obj, Object obj2) {
		return ((PresetFinishCoroutine) n((v_2) obj, (c_2) obj2)).q(
				m_2.a);
	}

	@Override
	public final c_2 n(Object obj, c_2 continuation) {
		return new PresetFinishCoroutine(adapter, continuation);
	}

	@Override
	public final Object q(Object obj) {
		a_2 coroutineSingletons = a_2.COROUTINE_SUSPENDED;
		w_2.b(obj);
		adapter.activity.reloadPresets();
		return m_2.a;
	}
}
