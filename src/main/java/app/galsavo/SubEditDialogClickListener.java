/*
 * Answers dialog clicks for the subscription editor. Mode 0 starts SubEditIoCoroutine on the IO
 * dispatcher within the activity's lifecycle scope. Any other mode treats the clicked index as a
 * share option, and looks the subscription up through AppSettings.getSubscription with the
 * activity's current id. A failed lookup is logged as a warning and shown as one message. Anything
 * else thrown is logged as an error and shown as another.
 */
package app.galsavo;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.settings.AppSettings;
import app.subscription.SubscriptionItem;
import app.subscription2.BarcodeCodec;
import app.subscription2.HttpFetcher;
import bindings.DialogQrCodeBinding;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import app.ui.main.DialogSizeOnShowListener;
import app.util.Logger;
import com.ixrevan.android.ui.activity.StreamActivity;
import com.ixrevan.android.ui.activity.SubEditActivity;

public final class SubEditDialogClickListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final SubEditActivity activity;

    public SubEditDialogClickListener( SubEditActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Starts as null so the QR branch can tell a skipped or failed encode from a success.
        Bitmap bitmap = null;
        SubEditActivity subEdit = this.activity;
        switch(this.mode) {
            case 0:
                // The lifecycle scope is cancelled when the activity is destroyed, so the launched
                // work does not outlive it; the clicked index is ignored in this mode.
                kotlinx.coroutines.CoroutineScope scope = androidx.lifecycle.LifecycleOwnerKt.getLifecycleScope(subEdit);
                kotlinx.coroutines.BuildersKt.launch(scope, kotlinx.coroutines.Dispatchers.getIO(), kotlinx.coroutines.CoroutineStart.DEFAULT, new SubEditIoCoroutine(subEdit, null));
                return;

            default:
                try {
                    // Index 0 shows a QR code of the subscription URL, index 1 copies the URL, index 2
                    // sends it to another device, any other index shows a fallback toast.
                    if (which != 0) {
                        if (which == 2) {
                            // Sends the subscription to the device whose QR code StreamActivity scans.
                            subEdit.startActivity(new Intent(subEdit, StreamActivity.class).putExtra("sub_guid", subEdit.getSubId()));
                        } else if (which != 1) {
                            // Any index beyond 0, 1 and 2 lands here.
                            Logger.show(subEdit, "else", 0, 6);
                        } else {
                            // Example: a stored item has its URL copied and the method returns. A
                            // null item or a thrown lookup falls through to the message below.
                            String subId = subEdit.getSubId();
                            try {
                                SubscriptionItem item = AppSettings.getSubscription(subId);
                                if (item != null) {
                                    HttpFetcher.setClipboard(subEdit, item.getUrl());
                                    return;
                                }
                            } catch (Exception e) {
                                Log.w("com.ixrevan.android", e.toString());
                            }
                            Logger.show(subEdit, 2131952156, 6);
                        }
                    } else {
                        DialogQrCodeBinding holder = DialogQrCodeBinding.inflate(LayoutInflater.from(subEdit));
                        ImageView imageView = holder.qrImage;
                        String subId = subEdit.getSubId();
                        try {
                            SubscriptionItem item = AppSettings.getSubscription(subId);
                            if (item != null) {
                                // If the subscription is missing or encoding fails, bitmap stays
                                // null and an error message is shown instead of the dialog.
                                bitmap = BarcodeCodec.encode(item.getUrl());
                            }
                        } catch (Exception e) {
                            Log.w("com.ixrevan.android", e.toString());
                        }
                        if (bitmap == null) {
                            Logger.show(subEdit, 2131952156, 6);
                            return;
                        }
                        imageView.setImageBitmap(bitmap);
                        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(subEdit);
                        LinearLayout layout = holder.root;
                        // The dialog's content is the binding's root, which already holds the QR
                        // image set above.
                        builder.setView(layout);
                        Dialog qrDialog = builder.create();
                        // The listener is given the dialog itself and is set before show(), so it
                        // fires on this first showing.
                        qrDialog.setOnShowListener(new DialogSizeOnShowListener(qrDialog, 1));
                        qrDialog.show();
                    }
                } catch (Exception e) {
                    Log.e("com.ixrevan.android", e.toString());
                    Logger.show(subEdit, 2131952162, 6);
                }
                return;
        }
    }
}
