/*
 * Handles the three kinds of activity result the routing settings screen expects, with kind
 * choosing how the untyped result is read: a camera permission answer, a barcode scan, or a
 * document picked from storage. Scanned text and file text both go to RoutingRules.importRules,
 * and a nonzero return from it shows an error message on the activity. Failures while opening or
 * reading a file are logged and shown rather than thrown.
 */
package app.galsavo;

import app.util.Logger;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.ixrevan.android.ui.activity.RoutingSettingsActivity;
import com.ixrevan.android.ui.activity.ScannerActivity;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import app.config.links.RoutingRules;

public final class RoutingActivityResultCallback implements ActivityResultCallback {
    /**
     * Selects the branch in onActivityResult and so the expected result type: 0 expects a Boolean,
     * and any other value expects an ActivityResult.
     */
    public final int kind;
    public final RoutingSettingsActivity activity;

    public RoutingActivityResultCallback(RoutingSettingsActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onActivityResult(Object result) {
        switch (kind) {
            case 0:
                // A granted permission starts the scanner activity through the activity's scan
                // launcher; a refusal only shows a message.
                if ((Boolean) result) {
                    activity.scanLauncher.launch(new Intent(activity, ScannerActivity.class));
                } else {
                    final int requestCode = RoutingSettingsActivity.requestCode;
                    Logger.show(activity, 2131952175, 6);
                }
                return;
            case 1: {
                ActivityResult activityResult = (ActivityResult) result;
                final int requestCode = RoutingSettingsActivity.requestCode;
                // -1 is Android's RESULT_OK, so a cancelled scan does nothing; with no returned
                // intent, importRules receives null rather than text.
                if (activityResult.getResultCode() == -1) {
                    Intent intent = activityResult.getData();
                    if (RoutingRules.importRules(intent != null ? intent.getStringExtra("SCAN_RESULT") : null) != 0) {
                        Logger.show(activity, 2131952162, 6);
                    }
                }
                return;
            }
            default: {
                ActivityResult activityResult = (ActivityResult) result;
                final int requestCode = RoutingSettingsActivity.requestCode;
                Intent intent = activityResult.getData();
                Uri data;
                if (intent != null) {
                    data = intent.getData();
                } else {
                    data = null;
                }
                // Reading starts only when the picker returned RESULT_OK with a URI; a cancelled
                // picker or missing data is ignored without any message.
                if (activityResult.getResultCode() == -1 && data != null) {
                    try {
                        ContentResolver contentResolver = activity.getContentResolver();
                        InputStream stream;
                        if (contentResolver != null) {
                            stream = contentResolver.openInputStream(data);
                        } else {
                            stream = null;
                        }
                        Throwable failure = null;
                        try {
                            String text;
                            if (stream != null) {
                                Charset charset = kotlin.text.Charsets.UTF_8;
                                InputStreamReader reader = new InputStreamReader(stream, charset);
                                // The whole document is read into one string as UTF-8 through an
                                // 8192-character buffer, so a large file is held entirely in
                                // memory before import.
                                text = kotlin.io.TextStreamsKt.readText(new BufferedReader(reader, 8192));
                            } else {
                                text = null;
                            }
                            if (RoutingRules.importRules(text) != 0) {
                                Logger.show(activity, 2131952162, 6);
                            }
                        } catch (Throwable e) {
                            failure = e;
                            // Recording the throwable before rethrowing lets closeFinally attach
                            // any close failure to it instead of replacing it.
                            throw e;
                        } finally {
                            // Closes the stream, keeping the original failure if there was one.
                            kotlin.io.CloseableKt.closeFinally(stream, failure);
                        }
                    } catch (Exception e) {
                        Log.w("com.ixrevan.android", e.toString());
                        Logger.show(activity, 2131952162, 6);
                    }
                }
                return;
            }
        }
    }
}
