package app.preset;

import android.view.View;

import com.ixrevan.android.R;
import com.ixrevan.android.ui.activity.PresetSettingsActivity;

import java.util.List;

import app.subscription2.DialogHelper;
import s4.g_2;
import t4.i_2;
import t4.l_2;
import t4.z;

/**
 * Long press opens a two-option dialog whose callback mode matches the list kind: 0 for editable
 * presets, 1 for the others.
 */
public final class PresetLongClickListener implements View.OnLongClickListener {
	public final PresetAdapter adapter;
	public final g_2 item;

	public PresetLongClickListener(PresetAdapter adapter, g_2 item) {
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public final boolean onLongClick(View view) {
		PresetAdapter presetAdapter = adapter;
		g_2 resultPair = item;
		boolean showSelected = presetAdapter.showSelected;
		PresetSettingsActivity presetSettingsActivity = presetAdapter.activity;
		if (showSelected) {
			String[] actions = presetSettingsActivity.getResources().getStringArray(
					R.array.preset_remove);
			// Options are the first and last entries of the preset_remove array; the callback
			// treats index 0 as edit and index 1 as remove.
			List options = l_2.g(new String[]{i_2.k(actions), i_2.q(actions)});
			DialogHelper.showSelectionDialog(presetSettingsActivity, options, z.e(
					l_2.f(options)), new PresetConfirmCallback(presetAdapter, resultPair, 0));
		} else {
			// Non-editable presets offer add in place of edit; the last preset_remove entry stays
			// at index 1 so removal keeps the same index.
			List options = l_2.g(new String[]{presetSettingsActivity.getString(
					R.string.add_preset), i_2.q(
							presetSettingsActivity.getResources().getStringArray(
									R.array.preset_remove))});
			DialogHelper.showSelectionDialog(presetSettingsActivity, options, z.e(
					l_2.f(options)), new PresetConfirmCallback(presetAdapter, resultPair, 1));
		}
		// Returning true consumes the long press so the row's normal click does not also fire.
		return true;
	}
}
