/*
 * Returns one of two string arrays from the owner's activity resources. Mode 0 gives the bypass
 * options, and any other mode gives the other options array.
 */
package app.preset;

import com.ixrevan.android.R;

import kotlin.jvm.functions.Function0;

public final class StringArrayProvider implements Function0 {
	public final RoutingSettingsAdapter owner;
	public final int mode;

	public StringArrayProvider(RoutingSettingsAdapter routingSettingsAdapter, int i) {
		mode = i;
		this.owner = routingSettingsAdapter;
	}

	@Override
	public final Object invoke() {
		return switch (mode) {
			// Resources are read at each call, so every call builds a new array.
			case 0 -> owner.activity.getResources().getStringArray(R.array.bypass_options);
			default -> owner.activity.getResources().getStringArray(R.array.preset_se_options);
		};
	}
}
