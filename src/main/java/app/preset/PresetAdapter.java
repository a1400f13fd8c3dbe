package app.preset;

import T0.O_2;
import T0.p0;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.lifecycle.Y_2;
import androidx.lifecycle.p_2;

import com.ixrevan.android.R;
import com.ixrevan.android.ui.activity.PresetSettingsActivity;

import java.util.ArrayList;
import java.util.Iterator;

import C2.f_2;
import G4.k;
import V3.t_2;
import X5.j;
import Y5.H_2;
import Y5.x_2;
import app.databinding.ItemPresetSettingsBinding;
import app.dialog.DialogClickListener;
import app.settings.AppSettings;
import app.subscription.PresetItem;
import d.v_2;
import f6.d_2;
import f6.e_2;
import app.util.F6;
import s4.g_2;

/**
 * One adapter type serves both lists: showSelected true lists only editable presets, false only
 * non-editable ones. d() and k() must filter alike, or positions point at the wrong item.
 */
public final class PresetAdapter extends O_2 {
	public final PresetSettingsActivity activity;
	public final boolean showSelected;

	public PresetAdapter(PresetSettingsActivity activity, boolean showSelected) {
		this.showSelected = showSelected;
		this.activity = activity;
	}

	@Override
	public final int d() {
		// The count is refiltered on each call, so it always follows the current activity.presets
		// with no cached copy.
		if (showSelected) {
			ArrayList allPresets = activity.presets;
			ArrayList filtered = new ArrayList();
			Iterator it = allPresets.iterator();
			while (it.hasNext()) {
				Object next = it.next();
				if (((PresetItem) ((g_2) next).P).isEditable()) {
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
			if (!((PresetItem) ((g_2) next).P).isEditable()) {
				filtered.add(next);
			}
		}
		return filtered.size();
	}

	@Override
	public final void k(p0 holder, int i) {
		g_2 resultPair;
		ItemPresetSettingsBinding binding = ((PresetViewHolder) holder).binding;
		final PresetSettingsActivity context = activity;
		final boolean showSelected = this.showSelected;
		if (showSelected) {
			ArrayList allPresets = context.presets;
			ArrayList filtered = new ArrayList();
			for (Object obj : allPresets) {
				if (((PresetItem) ((g_2) obj).P).isEditable()) {
					filtered.add(obj);
				}
			}
			resultPair = (g_2) filtered.get(i);
		} else {
			ArrayList allPresets = context.presets;
			ArrayList filtered = new ArrayList();
			for (Object obj : allPresets) {
				if (!((PresetItem) ((g_2) obj).P).isEditable()) {
					filtered.add(obj);
				}
			}
			resultPair = (g_2) filtered.get(i);
		}
		PresetItem presetInfo = (PresetItem) resultPair.P;
		// A blank or empty image URL hides the picture card; setting visibility both ways keeps a
		// reused row from showing an old logo.
		if (!j.v(presetInfo.getImageUrl())) {
			((CardView) binding.presetPicture).setVisibility(0);
			ImageView imageView = (ImageView) binding.imagePresetLogo;
			String imageUrl = presetInfo.getImageUrl();
			t_2.d().e(imageUrl).b(imageView);
		} else {
			((CardView) binding.presetPicture).setVisibility(8);
		}
		TextView textView = (TextView) binding.presetName;
		final LinearLayout linearLayout = (LinearLayout) binding.root;
		ImageView tfoIcon = (ImageView) binding.imagePresetTfo;
		final ImageView actionIcon = (ImageView) binding.presetAdd;

		textView.setText(presetInfo.getName());
		// The tfo icon appears only for non-editable presets, even when an editable one is marked
		// tfo.
		if (presetInfo.isTfo() && !presetInfo.isEditable()) {
			tfoIcon.setVisibility(0);
		} else {
			tfoIcon.setVisibility(8);
		}
		if (showSelected) {
			actionIcon.setImageResource(R.drawable.ic_round_edit);
			// 3 dp of padding turned into pixels; at density 2.0 this is 6 px on every side.
			actionIcon.setPadding((int) (3 * context.getResources().getDisplayMetrics().density), (int) (3 * context.getResources().getDisplayMetrics().density), (int) (3 * context.getResources().getDisplayMetrics().density), (int) (3 * context.getResources().getDisplayMetrics().density));
		} else {
			actionIcon.setImageResource(R.drawable.ic_round_add);
		}
		// Highlight the currently selected preset
		if (k.a(resultPair.O, AppSettings.mainStorage().decodeString("SELECTED_PRESET"))) {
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
		// New listeners are bound on each bind so they hold this row's current item and not one
		// from an earlier recycle.
		linearLayout.setOnClickListener(new PresetClickListener(resultPair, this));
		linearLayout.setOnLongClickListener(new PresetLongClickListener(this, resultPair));
		actionIcon.setOnClickListener(
				new PresetClickListener(this, resultPair));
	}

	@Override
	public final p0 m(ViewGroup viewGroup, int i) {
		View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(
				R.layout.item_preset_settings, viewGroup, false);
		int missingId = R.id.image_preset_logo;
		ImageView logoView = (ImageView) F6.a(inflate, R.id.image_preset_logo);
		if (logoView != null) {
			missingId = R.id.image_preset_tfo;
			ImageView tfoView = (ImageView) F6.a(inflate, R.id.image_preset_tfo);
			if (tfoView != null) {
				missingId = R.id.preset_add;
				ImageView addView = (ImageView) F6.a(inflate, R.id.preset_add);
				if (addView != null) {
					LinearLayout linearLayout = (LinearLayout) inflate;
					missingId = R.id.preset_name;
					TextView textView = (TextView) F6.a(inflate, R.id.preset_name);
					if (textView != null) {
						missingId = R.id.preset_picture;
						CardView cardView = (CardView) F6.a(inflate, R.id.preset_picture);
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
	 * Removal asks for confirmation unless pref_confirm_remove is false; it defaults to true, so
	 * asking is the default.
	 */
	public final void removePreset(String str) {
		PresetSettingsActivity context = this.activity;
		if (AppSettings.settingsStorage().decodeBool("pref_confirm_remove", true)) {
			f_2 alertBuilder = new f_2(context);
			alertBuilder.f(R.string.confirmation_tittle);
			alertBuilder.h(new DetectorOptions(this, str, 1));
			alertBuilder.g(android.R.string.cancel, new DialogClickListener(7));
			v_2.q(alertBuilder.a());
		} else {
			p_2 scope = Y_2.e(context);
			e_2 dispatcherProvider = H_2.a;
			// With no confirmation the removal starts at once in the background through
			// PresetSaveCoroutine.
			x_2.n(scope, d_2.Q, null, new PresetSaveCoroutine(str,
					this, null), 2);
		}
	}
}
