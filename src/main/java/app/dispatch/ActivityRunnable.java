package app.dispatch;

import android.app.Activity;

import com.ixrevan.android.ui.activity.PerAppProxyActivity;
import com.ixrevan.android.ui.activity.PresetInfoActivity;
import com.ixrevan.android.ui.activity.PresetSettingsActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Receives the item id picked in a screen's menu dialog (DialogHelper.showMenuDialog) and runs it
 * on that screen: kind 2 the per-app proxy screen, kind 5 the preset info, kind 6 the preset
 * settings.
 */
public final class ActivityRunnable implements Function1 {
    public final Activity activity;
    public final int kind;

    public ActivityRunnable(Activity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object itemId) {
        int id = ((Integer) itemId).intValue();
        switch (this.kind) {
            case 2:
                ((PerAppProxyActivity) this.activity).onMenuItemSelected(id);
                break;
            case 5:
                ((PresetInfoActivity) this.activity).onMenuItemSelected(id);
                break;
            default:
                ((PresetSettingsActivity) this.activity).onMenuItemSelected(id);
                break;
        }
        return Unit.INSTANCE;
    }
}
