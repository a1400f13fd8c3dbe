package app.preset;

import android.content.Context;
import android.content.Intent;

import androidx.lifecycle.Y_2;
import androidx.lifecycle.p_2;

import com.ixrevan.android.ui.activity.PresetEditActivity;

import F4.b_2;
import Y5.H_2;
import Y5.x_2;
import app.subscription.PresetItem;
import f6.d_2;
import f6.e_2;
import s4.g_2;
import s4.m_2;

/**
 * Receives the index picked in the long-press dialog; mode 0 serves editable presets, any other
 * mode the non-editable ones.
 */
public final class PresetConfirmCallback implements b_2 {
	public final PresetAdapter adapter;
	public final g_2 item;
	public final int mode;

	public PresetConfirmCallback(PresetAdapter adapter, g_2 item, int i) {
		this.mode = i;
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public final Object k(Object obj) {
		switch (mode) {
		case 0:
			int intValue = ((Integer) obj).intValue();
			g_2 pair = item;
			PresetAdapter adapter = this.adapter;
			// Indexes follow the option order built in PresetLongClickListener; any other value
			// does nothing.
			if (intValue == 0) {
				String str = (String) pair.O;
				Context context = adapter.activity;
				context.startActivity(new Intent(context, PresetEditActivity.class).putExtra(
						"preset_guid", str));
			} else if (intValue == 1) {
				adapter.removePreset((String) pair.O);
			}

			return m_2.a;
		default:
			int choice = ((Integer) obj).intValue();
			g_2 selectedItem = item;
			PresetAdapter presetAdapter = this.adapter;
			// Adding copies the preset off the main thread through PresetSelectCoroutine, which
			// then posts a toast and reloads the list.
			if (choice == 0) {
				PresetItem presetInfo = (PresetItem) selectedItem.P;
				p_2 scope = Y_2.e(presetAdapter.activity);
				e_2 dispatcherProvider = H_2.a;
				x_2.n(scope, d_2.Q, null, new PresetSelectCoroutine(
						presetInfo, presetAdapter, null), 2);
			} else if (choice == 1) {
				presetAdapter.removePreset((String) selectedItem.O);
			}

			return m_2.a;
		}
	}
}
