package bindings;

import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

/** The QR code dialog (layout dialog_qr_code): a LinearLayout around the code's image. */
public final class DialogQrCodeBinding {
    public final LinearLayout root;
    public final ImageView qrImage;

    public DialogQrCodeBinding(LinearLayout root, ImageView qrImage) {
        this.root = root;
        this.qrImage = qrImage;
    }

    public LinearLayout getRoot() {
        return root;
    }

    public static DialogQrCodeBinding inflate(LayoutInflater inflater) {
        LinearLayout root = (LinearLayout) inflater.inflate(2131558487, null, false);
        ImageView qrImage = root.findViewById(2131362211);
        if (qrImage == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(2131362211)));
        }
        return new DialogQrCodeBinding(root, qrImage);
    }
}
