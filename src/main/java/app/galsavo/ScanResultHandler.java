/*
 * Serves four screens as one ResultCallback, chosen by type, with target holding the matching
 * object. Type 0 decodes a barcode from a picked image and returns its text to the scanner's
 * caller. Type 1 either starts the stream screen's scan or closes it, depending on a Boolean. Type
 * 2 imports a picked file as a subscription. Any other type passes a Boolean to a ScannerCallback.
 * A target whose class does not match the type fails with ClassCastException.
 */
package app.galsavo;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;

import com.ixrevan.android.ui.activity.ScannerActivity;
import com.ixrevan.android.ui.activity.StreamActivity;
import com.ixrevan.android.ui.activity.UserAssetActivity;

import io.github.g00fy2.quickie.QRScannerActivity;

import java.io.InputStream;
import java.util.List;

import app.dispatch.DispatchEvent;
import app.subscription.SubscriptionDraft;
import app.subscription2.BarcodeCodec;
import app.subscription2.HttpFetcher;
import app.util.ActionWrapper;
import app.util.Logger;
import core.ResultPair;
import result.ActivityResult;
import result.ResultCallback;
import results.ResultUtils;
import runtime.Intrinsics;
import scanner.ScannerCallback;
import app.settings.AppSettings;
import shared.Result;

public final class ScanResultHandler implements ResultCallback {
    public final int type;
    public final Object target;

    public ScanResultHandler(Object obj, int i) {
        this.type = i;
        this.target = obj;
    }

    @Override
    public final void onResult(Object obj) {
        switch (this.type) {
            case 0: {
                ScannerActivity scannerActivity = (ScannerActivity) this.target;
                Uri uri = (Uri) obj;
                int companionId = ScannerActivity.COMPANION_ID;
                // A null Uri means nothing was picked, so the method returns without any message.
                if (uri != null) {
                    try {
                        InputStream openInputStream = scannerActivity.getContentResolver().openInputStream(uri);
                        // BitmapFactory.decodeStream returns null when the data cannot be decoded
                        // as an image, and that null is passed on to BarcodeCodec.decode.
                        Bitmap decodeStream = BitmapFactory.decodeStream(openInputStream);
                        if (openInputStream != null) {
                            // The resolver may return a null stream, so close is only called on a
                            // real one.
                            openInputStream.close();
                        }
                        String decoded = BarcodeCodec.decode(decodeStream);
                        // A null or empty decode counts as no code found. Logger.show reports it
                        // and the scanner stays open for another try.
                        if (decoded != null && decoded.length() != 0) {
                            Intent intent = new Intent();
                            intent.putExtra("SCAN_RESULT", decoded);
                            scannerActivity.setResult(-1, intent);
                            scannerActivity.finish();
                            return;
                        }
                        Logger.show(scannerActivity, 2131952161, 6);
                        return;
                    } catch (Exception e) {
                        // Any exception, from opening the Uri to decoding, is logged and reported
                        // the same way as an empty decode, and the activity stays open.
                        Logger.log(Log.DEBUG, e);
                        Log.w("com.ixrevan.android", "Failed to decode QR code from file", e);
                        Logger.show(scannerActivity, 2131952161, 6);
                        return;
                    }
                }
                return;
            }
            case 1: {
                StreamActivity streamActivity = (StreamActivity) this.target;
                boolean booleanValue = ((Boolean) obj).booleanValue();
                int companionId = StreamActivity.COMPANION_ID;
                // true launches the scan through the stream activity's scanLauncher. false reports
                // through Logger.show and closes the activity.
                if (booleanValue) {
                    streamActivity.scanLauncher.launch(ActionWrapper.wrap(new DispatchEvent(25)));
                    return;
                } else {
                    Logger.show(streamActivity, 2131952175, 6);
                    streamActivity.finish();
                    return;
                }
            }
            case 2: {
                UserAssetActivity userAssetActivity = (UserAssetActivity) this.target;
                ActivityResult result = (ActivityResult) obj;
                int companionId = UserAssetActivity.COMPANION_ID;
                Intrinsics.checkNotNullParameter("result", result);
                Intent intent2 = result.data;
                Uri data = intent2 != null ? intent2.getData() : null;
                // Needs both -1 (RESULT_OK) and a non-null Uri. Otherwise nothing is imported and
                // no message is shown.
                if (result.resultCode == -1 && data != null) {
                    // read is the key the new draft is saved under. It is compared against stored
                    // keys below and removed again if the import fails.
                    String read = HttpFetcher.read();
                    try {
                        String resolveFileName = userAssetActivity.resolveFileName(data);
                        if (resolveFileName == null) {
                            // Falls back to the full Uri string when no file name can be resolved.
                            resolveFileName = data.toString();
                            Intrinsics.checkNotNullExpressionValue("toString(...)", resolveFileName);
                        }
                        SubscriptionDraft subscriptionDraft = new SubscriptionDraft(resolveFileName, "file", 0L, 0L, 12, null);
                        List subscriptions = AppSettings.subscriptions();
                        if (!subscriptions.isEmpty()) {
                            for (Object entry : subscriptions) {
                                ResultPair pair = (ResultPair) entry;
                                // Another entry already uses the same identifier.
                                if (Intrinsics.areEqual(((SubscriptionDraft) pair.second).getIdentifier(), subscriptionDraft.getIdentifier()) && !Intrinsics.areEqual(pair.first, read)) {
                                    // A clash stops the import before anything is saved. An entry
                                    // stored under the same key as read does not count as a clash.
                                    Logger.show(userAssetActivity, 2131951790, 6);
                                    return;
                                }
                            }
                        }
                        // The draft is stored before importFile runs, so a failed import has to
                        // remove it again below.
                        AppSettings.saveSubscription(read, subscriptionDraft);
                        obj = userAssetActivity.importFile(data);
                    } catch (Throwable th) {
                        // Any Throwable from the lookup, the save or the import is wrapped as a
                        // failed Result. obj then holds either importFile's result or that
                        // failure.
                        obj = Result.failure(th);
                    }
                    // On failure the message is shown and the entry under read is removed, even
                    // when the save itself was what threw. On success nothing more happens here.
                    if (ResultUtils.exceptionOrNull(obj) != null) {
                        Logger.show(userAssetActivity, 2131952157, 6);
                        AppSettings.removeSubscription(read);
                        return;
                    }
                    return;
                }
                return;
            }
            default: {
                ScannerCallback scannerCallback = (ScannerCallback) this.target;
                Boolean isGranted = (Boolean) obj;
                int companionId = QRScannerActivity.v0;
                // Throws if the Boolean is null; otherwise it reaches the callback unchanged.
                Intrinsics.checkNotNull(isGranted);
                scannerCallback.invoke(isGranted);
                return;
            }
        }
    }
}
