// Stand-in for the QR library io.github.g00fy2.quickie (not served): the contract that starts
// QRScannerActivity and turns its result code into a QRResult kind.
package io.github.g00fy2.quickie;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.activity.result.contract.ActivityResultContract;

import io.github.g00fy2.quickie.config.ScannerConfig;
import io.github.g00fy2.quickie.content.QRContent;

public final class ScanCustomCode extends ActivityResultContract<ScannerConfig, QRResult> {
    @Override
    public Intent createIntent(Context context, ScannerConfig input) {
        return new Intent(context, QRScannerActivity.class);
    }

    @Override
    public QRResult parseResult(int resultCode, Intent intent) {
        switch (resultCode) {
            case Activity.RESULT_OK:
                return new QRResult.QRSuccess(new QRContent(intent == null ? null : intent.getStringExtra(QRScannerActivity.EXTRA_RESULT_VALUE)));
            case QRScannerActivity.RESULT_MISSING_PERMISSION:
                return QRResult.QRMissingPermission.INSTANCE;
            case QRScannerActivity.RESULT_ERROR:
                return new QRResult.QRError(intent == null ? null : (Exception) intent.getSerializableExtra(QRScannerActivity.EXTRA_RESULT_EXCEPTION));
            default:
                return QRResult.QRUserCanceled.INSTANCE;
        }
    }
}
