package app.ui.main;

import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixrevan.android.R;

/** The device-ID dialog (layout dialog_device_id_qr): the ID as a QR code and a cancel button. */
public final class DialogQrCodeBinding {
    public final LinearLayout root;
    public final ImageView qrImageView;
    public final Button cancelButton;

    private DialogQrCodeBinding(LinearLayout root) {
        this.root = root;
        this.qrImageView = root.findViewById(R.id.qrImageView);
        this.cancelButton = root.findViewById(R.id.cancelButton);
    }

    public LinearLayout getRoot() {
        return root;
    }

    public static DialogQrCodeBinding inflate(LayoutInflater inflater) {
        return new DialogQrCodeBinding((LinearLayout) inflater.inflate(R.layout.dialog_device_id_qr, null, false));
    }
}
