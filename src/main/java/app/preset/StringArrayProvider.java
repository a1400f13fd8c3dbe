package app.preset;

import com.ixrevan.android.R;

import F4.a_2;

/**
 * Returns the string array for the given mode; 0 gives bypass_options and every other value gives
 * preset_se_options.
 */
public final class StringArrayProvider implements a_2 {
	public final RoutingSettingsAdapter owner;
	public final int mode;

	public StringArrayProvider(RoutingSettingsAdapter routingSettingsAdapter, int i) {
		mode = i;
		this.owner = routingSettingsAdapter;
	}

	@Override
	public final Object a() {
		return switch (mode) {
			case 0 -> owner.activity.getResources().getStringArray(R.array.bypass_options);
			default -> owner.activity.getResources().getStringArray(R.array.preset_se_options);
		};
	}
}
