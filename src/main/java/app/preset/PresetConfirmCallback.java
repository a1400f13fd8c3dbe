/*
 * Acts on the choice made in the long-press menu for a preset. `invoke` receives the index of the
 * tapped option as a boxed Integer and returns Unit. Mode 0 serves the local list: index 0 opens
 * the edit screen and index 1 asks `removePreset` to delete. Any other mode serves the other list:
 * index 0 launches a background copy of the preset and index 1 deletes it. Indices other than 0
 * and 1 do nothing.
 */
package app.preset;

import android.content.Context;
import android.content.Intent;

import androidx.lifecycle.LifecycleCoroutineScope;
import androidx.lifecycle.LifecycleOwnerKt;

import com.ixrevan.android.ui.activity.PresetEditActivity;

import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import app.subscription.PresetItem;
import kotlin.Pair;
import kotlin.Unit;

public final class PresetConfirmCallback implements Function1<Object, Object> {
	public final PresetAdapter adapter;
	public final Pair item;
	public final int mode;

	public PresetConfirmCallback(PresetAdapter adapter, Pair item, int i) {
		this.mode = i;
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public final Object invoke(Object obj) {
		switch (mode) {
		case 0:
			// Casting fails if the caller passes anything but an Integer.
			int intValue = ((Integer) obj).intValue();
			Pair pair = item;
			PresetAdapter adapter = this.adapter;
			if (intValue == 0) {
				String str = (String) pair.getFirst();
				Context context = adapter.activity;
				context.startActivity(new Intent(context, PresetEditActivity.class).putExtra(
						"preset_guid", str));
			} else if (intValue == 1) {
				adapter.removePreset((String) pair.getFirst());
			}

			return Unit.INSTANCE;
		default:
			// The options match the two-item menu built for non-local presets: "add" first, then
			// remove.
			int choice = ((Integer) obj).intValue();
			Pair selectedItem = item;
			PresetAdapter presetAdapter = this.adapter;
			if (choice == 0) {
				PresetItem presetInfo = (PresetItem) selectedItem.getSecond();
				// The copy runs on IO in the activity's lifecycle scope, and
				// `PresetSelectCoroutine` then hands the UI follow-up to the main dispatcher.
				LifecycleCoroutineScope scope = LifecycleOwnerKt.getLifecycleScope(presetAdapter.activity);
				BuildersKt.launch(scope, Dispatchers.getIO(), CoroutineStart.DEFAULT, new PresetSelectCoroutine(
						presetInfo, presetAdapter, null));
			} else if (choice == 1) {
				presetAdapter.removePreset((String) selectedItem.getFirst());
			}

			return Unit.INSTANCE;
		}
	}
}
