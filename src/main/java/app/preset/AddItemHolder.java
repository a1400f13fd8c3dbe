/*
 * Wraps an add-row binding, handing its root LinearLayout to the base holder as the row's view.
 */
package app.preset;

import android.widget.LinearLayout;

import app.ui.AddItemBinding;

public final class AddItemHolder extends BaseItemHolder {
    public final AddItemBinding binding;

    public AddItemHolder(AddItemBinding binding) {
        super((LinearLayout) binding.root);
        this.binding = binding;
    }
}
