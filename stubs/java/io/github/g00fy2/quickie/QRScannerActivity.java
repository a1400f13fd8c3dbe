// Stand-in for the QR library io.github.g00fy2.quickie (not served): there is no camera here, so
// the activity answers at once with the missing-permission or the error result.
package io.github.g00fy2.quickie;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.activity.ComponentActivity;

public class QRScannerActivity extends ComponentActivity {
    public static final String EXTRA_RESULT_VALUE = "quickie-value";
    public static final String EXTRA_RESULT_EXCEPTION = "quickie-exception";
    public static final int RESULT_MISSING_PERMISSION = 2;
    public static final int RESULT_ERROR = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            setResult(RESULT_MISSING_PERMISSION);
        } else {
            setResult(RESULT_ERROR, new Intent().putExtra(EXTRA_RESULT_EXCEPTION, new IllegalStateException("no camera")));
        }
        finish();
    }
}
