/*
 * Holds the binding made in onCreateViewHolder so that bind can reach the row's views without
 * lookups; the binding's root is the item view.
 */
package app.preset;

import androidx.recyclerview.widget.RecyclerView;

import android.widget.LinearLayout;

import app.databinding.ItemPresetSettingsBinding;

public final class PresetViewHolder extends RecyclerView.ViewHolder {
	public final ItemPresetSettingsBinding binding;

	public PresetViewHolder(ItemPresetSettingsBinding binding) {
		super((LinearLayout) binding.root);
		this.binding = binding;
	}
}
