/*
 * Wraps a config-row binding, handing its root LinearLayout to the base holder as the row's view.
 */
package app.preset;

import android.widget.LinearLayout;

import app.ui.ConfigItemBinding;

public final class ConfigItemHolder extends BaseItemHolder {
    public final ConfigItemBinding binding;

    public ConfigItemHolder(ConfigItemBinding binding) {
        super((LinearLayout) binding.root);
        this.binding = binding;
    }
}
