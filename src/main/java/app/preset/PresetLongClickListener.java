/*
 * Opens an options menu when a preset row is long-pressed. The two labels depend on which list the
 * adapter shows, and the same mode number goes to `PresetConfirmCallback`. That callback then maps
 * the tapped index to edit, copy or remove.
 */
package app.preset;

import android.view.View;

import com.ixrevan.android.R;
import com.ixrevan.android.ui.activity.PresetSettingsActivity;

import java.util.List;

import app.subscription2.ClickDispatcher;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import kotlin.Pair;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;

public final class PresetLongClickListener implements View.OnLongClickListener {
	public final PresetAdapter adapter;
	public final Pair item;

	public PresetLongClickListener(PresetAdapter adapter, Pair item) {
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public final boolean onLongClick(View view) {
		PresetAdapter presetAdapter = adapter;
		Pair resultPair = item;
		boolean showSelected = presetAdapter.showSelected;
		PresetSettingsActivity presetSettingsActivity = presetAdapter.activity;
		if (showSelected) {
			String[] actions = presetSettingsActivity.getResources().getStringArray(
					R.array.preset_remove);
			// Only the first and last entries of the string array are used, so any entries in
			// between never appear. Index 0 maps to the first label and index 1 to the last.
			List options = CollectionsKt.listOf(new String[]{ArraysKt.first(actions), ArraysKt.last(actions)});
			new MaterialAlertDialogBuilder(presetSettingsActivity).setItems((CharSequence[]) options.toArray(new CharSequence[0]),
					new ClickDispatcher(new PresetConfirmCallback(presetAdapter, resultPair, 0), 0)).show();
		} else {
			// The non-local menu replaces the first label with the "add" string but keeps the
			// array's last label for removal, so index 1 means remove in both menus.
			List options = CollectionsKt.listOf(new String[]{presetSettingsActivity.getString(
					R.string.add_preset), ArraysKt.last(
							presetSettingsActivity.getResources().getStringArray(
									R.array.preset_remove))});
			new MaterialAlertDialogBuilder(presetSettingsActivity).setItems((CharSequence[]) options.toArray(new CharSequence[0]),
					new ClickDispatcher(new PresetConfirmCallback(presetAdapter, resultPair, 1), 0)).show();
		}
		// Returning true consumes the long press, so the row's click listener does not also fire
		// for the same gesture.
		return true;
	}
}
