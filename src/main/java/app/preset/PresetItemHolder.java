package app.preset;

import T0.p0;

import android.widget.LinearLayout;

import app.ui.ItemBinding;

public final class PresetItemHolder extends p0
{
    public final ItemBinding binding;

    public PresetItemHolder( ItemBinding binding )
    {
        super( (LinearLayout) binding.root );

        LinearLayout root = (LinearLayout) binding.root;

        G4.k.d( "getRoot(...)", root );

        this.binding = binding;
    }
}
