package app.galsavo;

import android.os.Build;
import android.provider.MediaStore;
import android.view.View;

import com.ixrevan.android.ui.activity.ScannerActivity;

import app.dispatch.DispatchEvent;
import app.util.ActionWrapper;
import compat.SdkExtensions;
import contract.ImageOnly;
import contract.MediaDefault;
import contract.SingleSelect;
import result.PickerRequest;
import result.ResultLauncher;

/**
 * type 0 starts the camera scan. Any other value opens the system image picker.
 */
public final class ScannerClickListener implements View.OnClickListener {
    public final int type;
    public final ScannerActivity activity;

    public ScannerClickListener(ScannerActivity scannerActivity, int i) {
        this.type = i;
        this.activity = scannerActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                int companionId = ScannerActivity.COMPANION_ID;
                this.activity.scanLauncher.launch(ActionWrapper.wrap(new DispatchEvent(24)));
                return;
            default:
                ResultLauncher resultLauncher = this.activity.pickImageLauncher;
                int sdkInt = Build.VERSION.SDK_INT;
                if (sdkInt >= 33 || (sdkInt >= 30 && SdkExtensions.getExtensionVersion() >= 2)) {
                    MediaStore.getPickImagesMaxLimit();
                }
                if (sdkInt >= 33 || (sdkInt >= 30 && SdkExtensions.getExtensionVersion() >= 2)) {
                    MediaStore.getPickImagesMaxLimit();
                }
                PickerRequest pickerRequest = new PickerRequest();
                pickerRequest.mediaType = MediaDefault.INSTANCE;
                if (sdkInt >= 33 || (sdkInt >= 30 && SdkExtensions.getExtensionVersion() >= 2)) {
                    MediaStore.getPickImagesMaxLimit();
                }
                // This later assignment replaces the default, so the request asks for images only.
                pickerRequest.mediaType = ImageOnly.INSTANCE;
                // Single selection, so at most one image comes back.
                pickerRequest.selection = SingleSelect.INSTANCE;
                resultLauncher.launch(pickerRequest);
                return;
        }
    }
}
