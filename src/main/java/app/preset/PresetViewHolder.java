package app.preset;

import T0.p0;

import android.widget.LinearLayout;

import app.databinding.ItemPresetSettingsBinding;

/**
 * Holds the inflated binding so binding can reach the row views without looking them up again.
 */
public final class PresetViewHolder extends p0 {
	public final ItemPresetSettingsBinding binding;

	public PresetViewHolder(ItemPresetSettingsBinding binding) {
		super((LinearLayout) binding.root);
		this.binding = binding;
	}
}
