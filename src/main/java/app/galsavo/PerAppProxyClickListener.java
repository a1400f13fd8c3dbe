/*
 * Handles clicks on the per-app proxy screen, choosing the action by type. Types 0 and 1 flip a
 * boolean preference in MMKV storage and show the new value on the matching switch. Type 2 flips
 * the filter switch and restarts the filtering coroutine. Any other type opens a menu dialog. For
 * types 0 and 1 the stored value is read fresh on each click, so the switch follows storage even
 * if it had drifted out of step.
 */
package app.galsavo;

import android.view.View;

import androidx.lifecycle.LifecycleOwnerKt;

import com.tencent.mmkv.MMKV;
import com.ixrevan.android.ui.activity.PerAppProxyActivity;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;
import app.dispatch.ActivityRunnable;
import app.settings.AppSettings;
import app.subscription2.DialogHelper;

public final class PerAppProxyClickListener implements View.OnClickListener {
    public final int type;
    public final PerAppProxyActivity activity;

    public PerAppProxyClickListener(PerAppProxyActivity perAppProxyActivity, int i) {
        this.type = i;
        this.activity = perAppProxyActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0: {
                int companionId = PerAppProxyActivity.COMPANION_ID;
                PerAppProxyActivity perAppProxyActivity = this.activity;
                // A missing key counts as false, so the first click stores true. Example: stored
                // false gives toggled true, and both the preference and the switch end up true.
                boolean enabled = AppSettings.settingsStorage().getBoolean("pref_per_app_proxy", false);
                MMKV storage = AppSettings.settingsStorage();
                boolean toggled = !enabled;
                storage.encode("pref_per_app_proxy", toggled);
                perAppProxyActivity.getBinding().perAppProxySwitch.setChecked(toggled);
                break;
            }
            case 1: {
                int companionId = PerAppProxyActivity.COMPANION_ID;
                PerAppProxyActivity perAppProxyActivity2 = this.activity;
                boolean enabled = AppSettings.settingsStorage().getBoolean("pref_bypass_apps", false);
                MMKV storage = AppSettings.settingsStorage();
                boolean toggled = !enabled;
                storage.encode("pref_bypass_apps", toggled);
                perAppProxyActivity2.getBinding().bypassAppsSwitch.setChecked(toggled);
                break;
            }
            case 2: {
                int companionId = PerAppProxyActivity.COMPANION_ID;
                PerAppProxyActivity perAppProxyActivity3 = this.activity;
                // Unlike types 0 and 1, the new state comes from the switch itself and is not
                // written to storage here.
                perAppProxyActivity3.getBinding().filterSwitch.setChecked(!perAppProxyActivity3.getBinding().filterSwitch.isChecked());
                Job job = perAppProxyActivity3.filterJob;
                // A previous filter job is cancelled before the new one starts, and filterJob then
                // holds only the new job.
                if (job != null) {
                    job.cancel(null);
                }
                // Launched in the activity's lifecycle scope, so it is cancelled when the activity
                // is destroyed.
                perAppProxyActivity3.filterJob = BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(perAppProxyActivity3), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new AppFilterTask(perAppProxyActivity3, null));
                break;
            }
            default: {
                int companionId = PerAppProxyActivity.COMPANION_ID;
                PerAppProxyActivity perAppProxyActivity4 = this.activity;
                DialogHelper.showMenuDialog(perAppProxyActivity4, 2131689476, new ActivityRunnable(perAppProxyActivity4, 2));
                break;
            }
        }
    }
}
