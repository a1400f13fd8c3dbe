/*
 * Supplies one of three values from the SettingsActivity, picked by mode: mode 0 gives its
 * viewModelOwner's value, mode 1 the result of d(), and any other mode the result of c().
 */
package app.galsavo;

import com.ixrevan.android.ui.activity.SettingsActivity;

public final class SettingsSource extends G4.m_2 implements F4.a_2 {
    public final int mode;
    public final SettingsActivity settingsActivity;

    public SettingsSource(SettingsActivity activity, int i) {
        super(0);
        this.mode = i;
        this.settingsActivity = activity;
    }

    @Override
    public final Object a() {
        switch (this.mode) {
            case 0:
                return (androidx.lifecycle.g0_2) this.settingsActivity.viewModelOwner.getValue();
            case 1:
                return this.settingsActivity.d();
            default:
                return this.settingsActivity.c();
        }
    }
}
