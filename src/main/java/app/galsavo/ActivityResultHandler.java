/*
 * Takes a QRResult from a scan and acts for the activity it serves. For the scanner, a successful
 * scan's raw text goes back to the caller as the SCAN_RESULT extra, and any other outcome just
 * finishes. For the stream screen, it needs a non-empty scanned text and a non-empty share string.
 * With both, it sends a PUT VaultRequest through a new StreamVaultClient, and
 * BririRoResultCallback receives the reply; otherwise the activity finishes. equals and hashCode
 * both go through getFunctionDelegate, so two handlers are equal exactly when their delegates are
 * equal.
 */
package app.galsavo;

import android.content.Intent;
import android.util.Log;

import com.ixrevan.android.ui.activity.ScannerActivity;
import com.ixrevan.android.ui.activity.StreamActivity;

import app.subscription.SubscriptionItem;
import app.util.Logger;
import base.BaseActivity;
import client.StreamVaultClient;
import app.vault.VaultValue;
import content.LiteralContent;
import kotlin.Function;
import kotlin.Lazy;
import androidx.activity.result.ActivityResultCallback;
import kotlin.jvm.internal.FunctionAdapter;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;
import io.github.g00fy2.quickie.QRResult;
import io.github.g00fy2.quickie.QRResult.QRSuccess;
import app.settings.AppSettings;
import app.config.ConfigImporter;
import shared.ContentParser;
import kotlin.text.StringsKt;
import app.bririro.VaultAction;
import app.bririro.VaultRequest;

/**
 * type 0 serves ScannerActivity and any other value serves StreamActivity. getFunctionDelegate identifies
 * the handler as that activity's handleResult.
 */
public final class ActivityResultHandler implements ActivityResultCallback, FunctionAdapter {
    /**
     * Fixed at construction, and every method switches on it. It must match the runtime class of
     * activity, or the casts throw ClassCastException.
     */
    public final int type;
    public final BaseActivity activity;

    public ActivityResultHandler(BaseActivity baseActivity, int i) {
        this.type = i;
        this.activity = baseActivity;
    }

    @Override
    public final Function<?> getFunctionDelegate() {
        switch (this.type) {
            case 0:
                // A new one-argument reference with handleResult's JVM signature is built on each
                // call. Equality therefore rests on the reference's own equals, not on identity.
                return new FunctionReferenceImpl(1, (ScannerActivity) this.activity, ScannerActivity.class, "handleResult", "handleResult(Lio/github/g00fy2/quickie/QRResult;)V", 0);
            default:
                return new FunctionReferenceImpl(1, (StreamActivity) this.activity, StreamActivity.class, "handleResult", "handleResult(Lio/github/g00fy2/quickie/QRResult;)V", 0);
        }
    }

    @Override
    public final void onActivityResult(Object obj) {
        String str;
        // Default for a null raw value, so a successful scan always returns a non-null extra,
        // which may be empty.
        String str2 = "";
        switch (this.type) {
            case 0:
                QRResult p0 = (QRResult) obj;
                Intrinsics.checkNotNullParameter(p0, "p0");
                ScannerActivity scannerActivity = (ScannerActivity) this.activity;
                int scannerCompanionId = ScannerActivity.COMPANION_ID;
                // Only QRSuccess carries content. Every other outcome finishes without setResult,
                // so the caller gets the default canceled code.
                if (p0 instanceof QRSuccess) {
                    String text = ((QRSuccess) p0).content.getRawValue();
                    if (text != null) {
                        str2 = text;
                    }
                    Intent intent = new Intent();
                    intent.putExtra("SCAN_RESULT", str2);
                    // -1 is Activity.RESULT_OK. The result has to be set before finish() to reach
                    // the caller.
                    scannerActivity.setResult(-1, intent);
                    scannerActivity.finish();
                    return;
                }
                scannerActivity.finish();
                return;
            default:
                QRResult p02 = (QRResult) obj;
                Intrinsics.checkNotNullParameter(p02, "p0");
                StreamActivity streamActivity = (StreamActivity) this.activity;
                Lazy streamConfig = streamActivity.streamConfig;
                int streamCompanionId = StreamActivity.COMPANION_ID;
                if (p02 instanceof QRSuccess) {
                    // Any exception while building the share string or sending the request lands
                    // in the catch below. That catch logs it, reports through Logger.show and
                    // finishes.
                    try {
                        String text2 = ((QRSuccess) p02).content.getRawValue();
                        if (text2 == null) {
                            text2 = "";
                        }
                        // A non-empty config guid sends that profile's share link. Otherwise the URL of
                        // the subscription under the activity's guid is used.
                        if (((String) streamConfig.getValue()).length() > 0) {
                            str = ConfigImporter.toUri(AppSettings.getProfile((String) streamConfig.getValue()));
                        } else {
                            Lazy lazy = streamActivity.guid;
                            String guid = (String) lazy.getValue();
                            Intrinsics.checkNotNullParameter(guid, "guid");
                            // Stays empty when no subscription is stored for the guid or reading
                            // it throws. After the logged warning, the flow then finishes at the
                            // length check.
                            str = "";
                            try {
                                SubscriptionItem subscription = AppSettings.getSubscription(guid);
                                if (subscription != null) {
                                    // Surrounding whitespace is trimmed, so a URL made only of
                                    // spaces counts as empty.
                                    str = StringsKt.trim(subscription.getUrl()).toString();
                                }
                            } catch (Exception e) {
                                Log.w("com.ixrevan.android", e.toString());
                            }
                        }
                        // Both values must be non-empty, and the scanned text goes into the
                        // request together with str. Example: a scan of "abc" with an empty config
                        // guid and no stored subscription leaves str as "", so the activity just
                        // finishes.
                        if (text2.length() > 0 && str.length() > 0) {
                            StreamVaultClient bririRoClient = new StreamVaultClient();
                            // The client is created and initialised for this one request and is
                            // not stored.
                            bririRoClient.init();
                            BririRoResultCallback bririRoResultCallback = new BririRoResultCallback(bririRoClient, streamActivity);
                            VaultValue contentSource;
                            try {
                                // str is sent as a parsed VaultValue when ContentParser accepts
                                // it. On any parse exception the raw text is wrapped as
                                // LiteralContent instead, so a parse failure does not stop the
                                // send.
                                contentSource = ContentParser.parse(str);
                            } catch (Exception unused) {
                                contentSource = new LiteralContent(str);
                            }
                            bririRoClient.execute(new VaultRequest(VaultAction.PUT, text2, contentSource), bririRoResultCallback);
                            // The activity is not finished on this path, unlike every other path
                            // through this branch.
                            return;
                        }
                        streamActivity.finish();
                        return;
                    } catch (Exception e2) {
                        Log.e("com.ixrevan.android", e2.toString());
                        Logger.show(streamActivity, 2131952162, 6);
                        streamActivity.finish();
                        return;
                    }
                }
                streamActivity.finish();
                return;
        }
    }

    @Override
    public final boolean equals(Object obj) {
        switch (this.type) {
            case 0:
                // Both branches compare the same way. Any other object that is both an
                // ActivityResultCallback and a FunctionAdapter is equal when its delegate equals
                // this one's.
                return obj instanceof ActivityResultCallback && obj instanceof FunctionAdapter ? getFunctionDelegate().equals(((FunctionAdapter) obj).getFunctionDelegate()) : false;
            default:
                return obj instanceof ActivityResultCallback && obj instanceof FunctionAdapter ? getFunctionDelegate().equals(((FunctionAdapter) obj).getFunctionDelegate()) : false;
        }
    }

    @Override
    public final int hashCode() {
        switch (this.type) {
            case 0:
                // Matches equals because both derive from getFunctionDelegate.
                return getFunctionDelegate().hashCode();
            default:
                return getFunctionDelegate().hashCode();
        }
    }
}
