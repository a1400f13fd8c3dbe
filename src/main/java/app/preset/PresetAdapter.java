/*
 * Shows the presets held in the settings screen's `presets` list as cards, each entry being a pair
 * of a guid string and its `PresetItem`. Each adapter instance keeps only the part of the list
 * whose `isLocal()` matches `showSelected`. It filters the activity's list again on every count
 * and bind, so a change to that list shows up once the activity refreshes. Taps on a row or its
 * action icon, and long presses, go to listener objects. These change the `SELECTED_PRESET` key,
 * open edit or info screens, or call `removePreset`, which deletes on the IO dispatcher and
 * reloads on the main thread.
 */
package app.preset;

import androidx.recyclerview.widget.RecyclerView;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.lifecycle.LifecycleCoroutineScope;
import androidx.lifecycle.LifecycleOwnerKt;

import com.ixrevan.android.R;
import com.ixrevan.android.ui.activity.PresetSettingsActivity;

import java.util.ArrayList;
import java.util.Iterator;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.squareup.picasso.Picasso;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import app.databinding.ItemPresetSettingsBinding;
import app.settings.AppSettings;
import app.subscription.PresetItem;
import androidx.viewbinding.ViewBindings;
import kotlin.Pair;

/**
 * One adapter type serves both lists: showSelected true lists only editable presets, false only
 * non-editable ones. getItemCount() and onBindViewHolder() must filter alike, or positions point at the wrong item.
 */
public final class PresetAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	/**
	 * Supplies the shared `presets` list, the context for resources and dialogs, and the lifecycle
	 * scope for background work; listeners reach it through this field.
	 */
	public final PresetSettingsActivity activity;
	public final boolean showSelected;

	/**
	 * Holds no list of its own, so nothing needs copying or resetting when the activity replaces
	 * its presets.
	 */
	public PresetAdapter(PresetSettingsActivity activity, boolean showSelected) {
		this.showSelected = showSelected;
		this.activity = activity;
	}

	@Override
	public final int getItemCount() {
		// Builds a fresh filtered list on every call, so each count costs one pass over all
		// presets. For example, with [local, remote, local] the count is 2 when showSelected is
		// true and 1 when it is false.
		if (showSelected) {
			ArrayList allPresets = activity.presets;
			ArrayList filtered = new ArrayList();
			Iterator it = allPresets.iterator();
			while (it.hasNext()) {
				Object next = it.next();
				if (((PresetItem) ((Pair) next).getSecond()).isLocal()) {
					filtered.add(next);
				}
			}
			return filtered.size();
		}
		ArrayList allPresets = activity.presets;
		ArrayList filtered = new ArrayList();
		Iterator it = allPresets.iterator();
		while (it.hasNext()) {
			Object next = it.next();
			if (!((PresetItem) ((Pair) next).getSecond()).isLocal()) {
				filtered.add(next);
			}
		}
		return filtered.size();
	}

	@Override
	public final void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
		Pair resultPair;
		ItemPresetSettingsBinding binding = ((PresetViewHolder) holder).binding;
		final PresetSettingsActivity context = activity;
		final boolean showSelected = this.showSelected;
		// Repeats the filter from getItemCount so that position i points into the same sub-list.
		// With [local, remote, local] and showSelected true, position 1 resolves to the third
		// pair. An index beyond the filtered size throws from `get`.
		if (showSelected) {
			ArrayList allPresets = context.presets;
			ArrayList filtered = new ArrayList();
			for (Object obj : allPresets) {
				if (((PresetItem) ((Pair) obj).getSecond()).isLocal()) {
					filtered.add(obj);
				}
			}
			resultPair = (Pair) filtered.get(i);
		} else {
			ArrayList allPresets = context.presets;
			ArrayList filtered = new ArrayList();
			for (Object obj : allPresets) {
				if (!((PresetItem) ((Pair) obj).getSecond()).isLocal()) {
					filtered.add(obj);
				}
			}
			resultPair = (Pair) filtered.get(i);
		}
		PresetItem presetInfo = (PresetItem) resultPair.getSecond();
		// Blank or whitespace-only URLs collapse the picture card with GONE, so it takes no space.
		// Both branches set visibility because recycled holders keep the state of their last row.
		if (!StringsKt.isBlank(presetInfo.getImgUrl())) {
			((CardView) binding.presetPicture).setVisibility(View.VISIBLE);
			ImageView imageView = (ImageView) binding.imagePresetLogo;
			String imageUrl = presetInfo.getImgUrl();
			Picasso.get().load(imageUrl).into(imageView);
		} else {
			((CardView) binding.presetPicture).setVisibility(View.GONE);
		}
		TextView textView = (TextView) binding.presetName;
		final LinearLayout linearLayout = (LinearLayout) binding.root;
		ImageView tfoIcon = (ImageView) binding.imagePresetTfo;
		final ImageView actionIcon = (ImageView) binding.presetAdd;

		textView.setText(presetInfo.getName());
		// The badge is shown only for non-local presets, so a local preset never shows it, even
		// when it is verified.
		if (presetInfo.getVerified() && !presetInfo.isLocal()) {
			tfoIcon.setVisibility(View.VISIBLE);
		} else {
			tfoIcon.setVisibility(View.GONE);
		}
		if (showSelected) {
			actionIcon.setImageResource(R.drawable.ic_round_edit);
			// Converts 3 dp into pixels using the screen density. At a density of 2.75 this gives
			// 8.25, which the int cast truncates to 8 px on each side. The non-local branch leaves
			// the padding as it is.
			actionIcon.setPadding((int) (3 * context.getResources().getDisplayMetrics().density), (int) (3 * context.getResources().getDisplayMetrics().density), (int) (3 * context.getResources().getDisplayMetrics().density), (int) (3 * context.getResources().getDisplayMetrics().density));
		} else {
			actionIcon.setImageResource(R.drawable.ic_round_add);
		}
		// Highlight the currently selected preset
		if (Intrinsics.areEqual(resultPair.getFirst(), AppSettings.mainStorage().decodeString("SELECTED_PRESET"))) {
			// Both branches set the background, the text colour and the icon filters, because
			// holders are reused. Without the else branch, a recycled row could keep the white
			// selected styling.
			linearLayout.setBackgroundResource(2131099696);
			textView.setTextColor(context.getColor(android.R.color.white));
			tfoIcon.setColorFilter(context.getColor(android.R.color.white));
			actionIcon.setColorFilter(context.getColor(android.R.color.white));
		} else {
			linearLayout.setBackgroundResource(2131099705);
			textView.setTextColor(context.getColor(R.color.colorPrimaryText));
			tfoIcon.clearColorFilter();
			actionIcon.clearColorFilter();
		}
		// The order of the constructor arguments picks the behaviour. (pair, adapter) makes mode
		// 0, which toggles the selection, while (adapter, pair) below makes mode 1, which opens
		// the edit or info screen. New listeners are attached on every bind so they always capture
		// the current pair.
		linearLayout.setOnClickListener(new PresetClickListener(resultPair, this));
		linearLayout.setOnLongClickListener(new PresetLongClickListener(this, resultPair));
		actionIcon.setOnClickListener(
				new PresetClickListener(this, resultPair));
	}

	@Override
	public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		// The view is inflated with attachToRoot false, because RecyclerView attaches item views
		// itself.
		View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(
				R.layout.item_preset_settings, viewGroup, false);
		// `missingId` moves forward before each lookup, so it always names the view whose lookup
		// is about to run. The exception below then reports the first required child that is
		// absent.
		int missingId = R.id.image_preset_logo;
		ImageView logoView = (ImageView) ViewBindings.findChildViewById(inflate, R.id.image_preset_logo);
		if (logoView != null) {
			missingId = R.id.image_preset_tfo;
			ImageView tfoView = (ImageView) ViewBindings.findChildViewById(inflate, R.id.image_preset_tfo);
			if (tfoView != null) {
				missingId = R.id.preset_add;
				ImageView addView = (ImageView) ViewBindings.findChildViewById(inflate, R.id.preset_add);
				if (addView != null) {
					// The inflated root is cast directly to the row's LinearLayout; a layout with
					// a different root type fails here with a ClassCastException.
					LinearLayout linearLayout = (LinearLayout) inflate;
					missingId = R.id.preset_name;
					TextView textView = (TextView) ViewBindings.findChildViewById(inflate, R.id.preset_name);
					if (textView != null) {
						missingId = R.id.preset_picture;
						CardView cardView = (CardView) ViewBindings.findChildViewById(inflate, R.id.preset_picture);
						if (cardView != null) {
							return new PresetViewHolder(new ItemPresetSettingsBinding(linearLayout, logoView, tfoView, addView, textView, cardView));
						}
					}
				}
			}
		}
		throw new NullPointerException("Missing required view with ID: ".concat(
				inflate.getResources().getResourceName(missingId)));
	}

	/**
	 * `str` is the guid taken from the pair's first element.
	 */
	public final void removePreset(String str) {
		PresetSettingsActivity context = this.activity;
		// The confirmation dialog is shown unless the `pref_confirm_remove` setting is false; the
		// setting defaults to true when unset. The cancel button has no listener, so it only
		// dismisses the dialog.
		if (AppSettings.settingsStorage().decodeBool("pref_confirm_remove", true)) {
			MaterialAlertDialogBuilder alertBuilder = new MaterialAlertDialogBuilder(context);
			alertBuilder.setMessage(R.string.confirmation_tittle);
			// The deletion runs on the IO dispatcher in the activity's lifecycle scope, so it is
			// cancelled if the activity is destroyed before it starts.
			alertBuilder.setPositiveButton(android.R.string.ok, (dialog, which) -> BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(context), Dispatchers.getIO(), CoroutineStart.DEFAULT, new PresetSaveCoroutine(str, this, null)));
			alertBuilder.setNegativeButton(android.R.string.cancel, null);
			alertBuilder.show();
		} else {
			LifecycleCoroutineScope scope = LifecycleOwnerKt.getLifecycleScope(context);
			BuildersKt.launch(scope, Dispatchers.getIO(), CoroutineStart.DEFAULT, new PresetSaveCoroutine(str,
					this, null));
		}
	}
}
