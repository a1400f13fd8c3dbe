/*
 * Drives ScScannerActivity through two steps, selected by type. Type 0 takes a Boolean: true
 * starts ScannerActivity through scanLauncher, and false reports through Logger.show and finishes.
 * Any other type takes the scan's ActivityResult. On success it reads SCAN_RESULT, hands the text
 * to scScannerLoader in the background and opens MainActivity. That branch finishes the activity
 * whatever the result code.
 */
package app.galsavo;

import android.content.Intent;

import com.ixrevan.android.ui.activity.MainActivity;
import com.ixrevan.android.ui.activity.ScScannerActivity;
import com.ixrevan.android.ui.activity.ScannerActivity;


import app.util.Logger;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.GlobalScope;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.Dispatchers;

public final class ScScannerResultCallback implements ActivityResultCallback {
    public final int type;
    public final ScScannerActivity activity;

    public ScScannerResultCallback(ScScannerActivity scScannerActivity, int i) {
        this.type = i;
        this.activity = scScannerActivity;
    }

    @Override
    public final void onActivityResult(Object obj) {
        switch (this.type) {
            case 0: {
                // Unboxing throws if the result is null.
                Boolean isGranted = (Boolean) obj;
                ScScannerActivity scScannerActivity = this.activity;
                if (isGranted.booleanValue()) {
                    scScannerActivity.scanLauncher.launch(new Intent(scScannerActivity, (Class<?>) ScannerActivity.class));
                    return;
                }
                int companionId = ScScannerActivity.COMPANION_ID;
                Logger.show(scScannerActivity, 2131952175, 6);
                scScannerActivity.finish();
                return;
            }
            default: {
                ActivityResult it = (ActivityResult) obj;
                int companionId = ScScannerActivity.COMPANION_ID;
                Intrinsics.checkNotNullParameter(it, "it");
                ScScannerActivity scScannerActivity2 = this.activity;
                // Only -1, Activity.RESULT_OK, loads anything. Any other code skips straight to
                // finish without opening MainActivity.
                if (it.getResultCode() == -1) {
                    Intent intent = it.getData();
                    String stringExtra = null;
                    if (intent != null) {
                        stringExtra = intent.getStringExtra("SCAN_RESULT");
                    }
                    // A null intent or a missing extra becomes an empty string, which is still
                    // passed to the loader.
                    String str = stringExtra != null ? stringExtra : "";
                    CoroutineScope appScope = GlobalScope.INSTANCE;
                    // Loading runs on the IO scheduler in an application-wide scope, so it outlives this activity.
                    // MainActivity is started at once, without waiting for it.
                    BuildersKt.launch(appScope, Dispatchers.getIO(), CoroutineStart.DEFAULT, (scope, continuation) -> ScScannerLoaderKt.scScannerLoader(scScannerActivity2, str, continuation));
                    scScannerActivity2.startActivity(new Intent(scScannerActivity2, (Class<?>) MainActivity.class));
                }
                // Runs on both outcomes, so this branch never leaves the activity open.
                scScannerActivity2.finish();
                return;
            }
        }
    }
}
