package app.preset;

import com.ixrevan.android.R;

import Y5.v_2;
import app.util.Logger;
import q2.w_2;
import s4.m_2;
import w4.c_2;
import x4.a_2;
import y4.i_2;

/**
 * Runs after a preset is added: shows a success toast, then reloads so the new entry appears.
 */
public final class PresetToastCoroutine extends i_2 implements F4.c_2 {
	public final PresetAdapter adapter;

	public PresetToastCoroutine(PresetAdapter adapter, c_2 continuation) {
		super(2, continuation);
		this.adapter = adapter;
	}

	@Override
	public final Object i(Object obj, Object obj2) {
		return ((PresetToastCoroutine) n((v_2) obj, (c_2) obj2)).q(
				m_2.a);
	}

	@Override
	public final c_2 n(Object obj, c_2 continuation) {
		return new PresetToastCoroutine(adapter, continuation);
	}

	@Override
	public final Object q(Object obj) {
		a_2 coroutineSingletons = a_2.COROUTINE_SUSPENDED;
		w_2.b(obj);
		PresetAdapter adapter = this.adapter;
		Logger.show(adapter.activity, R.string.toast_success, 6);
		// Reloading here, after the add has finished, keeps the list from showing stale data.
		adapter.activity.reloadPresets();
		return m_2.a;
	}
}
