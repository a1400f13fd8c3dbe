/*
 * Handles taps on preset rows. One class serves two actions, and which constructor built it
 * decides the action. Mode 0, used on the row, sets or clears the stored `SELECTED_PRESET` guid
 * and reloads the list. Mode 1, used on the action icon, opens the edit screen for presets in the
 * local list, or the info screen for the others.
 */
package app.preset;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.ixrevan.android.ui.activity.PresetEditActivity;
import com.ixrevan.android.ui.activity.PresetInfoActivity;

import kotlin.jvm.internal.Intrinsics;
import app.settings.AppSettings;
import app.subscription.PresetItem;
import kotlin.Pair;

public final class PresetClickListener implements View.OnClickListener {
	public final PresetAdapter adapter;
	public final Pair item;
	/**
	 * Fixed by the constructor: the (Pair, adapter) form sets 0 and the (adapter, Pair) form sets
	 * 1.
	 */
	public final int mode;

	public PresetClickListener(Pair resultPair, PresetAdapter presetAdapter) {
		this.mode = 0;
		this.item = resultPair;
		this.adapter = presetAdapter;
	}

	@Override
	public final void onClick(View view) {
		switch (mode) {
		case 0:
			// Toggle the selected preset
			String guid = (String) item.getFirst();
			// Tapping the preset that is already selected removes the key, so a second tap
			// deselects it. Both branches reload so the highlight in onBindViewHolder follows the
			// change.
			if (!Intrinsics.areEqual(guid, AppSettings.mainStorage().decodeString("SELECTED_PRESET"))) {
				AppSettings.mainStorage().encode("SELECTED_PRESET", guid);
				adapter.activity.reloadPresets();
			} else {
				AppSettings.mainStorage().remove("SELECTED_PRESET");
				adapter.activity.reloadPresets();
			}
			break;
		case 1:
			Context context = adapter.activity;
			// The adapter's list type picks the screen. The edit screen gets the guid, and the
			// info screen gets the `PresetItem` id.
			if (adapter.showSelected) {
				context.startActivity(new Intent(context, PresetEditActivity.class).putExtra(
						"preset_guid", (String) item.getFirst()));
			} else {
				context.startActivity(new Intent(context, PresetInfoActivity.class).putExtra(
						"preset_id", ((PresetItem) item.getSecond()).getId()).putExtra(
								"preset_is_local", true));
			}
		}

	}

	public PresetClickListener(PresetAdapter adapter, Pair item) {
		this.mode = 1;
		this.adapter = adapter;
		this.item = item;
	}
}
