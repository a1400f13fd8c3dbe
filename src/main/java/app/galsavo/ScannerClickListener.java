/*
 * Handles the two buttons of the scanner screen, chosen by type. Type 0 starts the live camera
 * scan through scanLauncher, with haptic feedback on success, a torch toggle and a close button.
 * Any other type opens the photo picker through pickImageLauncher with a request for a single
 * image.
 */
package app.galsavo;

import android.os.Build;
import android.provider.MediaStore;
import android.view.View;

import com.ixrevan.android.ui.activity.ScannerActivity;

import android.os.ext.SdkExtensions;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts.PickVisualMedia;

import io.github.g00fy2.quickie.config.ScannerConfig;
import kotlin.Unit;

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
                // ScannerConfig.build applies this lambda to its builder. The lambda returns Unit
                // because it is a Kotlin function type.
                this.activity.scanLauncher.launch(ScannerConfig.build(b -> {
                    b.setHapticSuccessFeedback(true).setShowTorchToggle(true).setShowCloseButton(true);
                    return Unit.INSTANCE;
                }));
                return;
            default:
                ActivityResultLauncher<PickVisualMediaRequest> resultLauncher = this.activity.pickImageLauncher;
                int sdkInt = Build.VERSION.SDK_INT;
                // MediaStore.getPickImagesMaxLimit is only called where the photo picker API
                // exists: API 33 and above, or API 30 and above with R extension level 2 or
                // higher. The same guard is repeated before each such call below.
                if (sdkInt >= 33 || (sdkInt >= 30 && SdkExtensions.getExtensionVersion(Build.VERSION_CODES.R) >= 2)) {
                    MediaStore.getPickImagesMaxLimit();
                }
                if (sdkInt >= 33 || (sdkInt >= 30 && SdkExtensions.getExtensionVersion(Build.VERSION_CODES.R) >= 2)) {
                    MediaStore.getPickImagesMaxLimit();
                }
                PickVisualMediaRequest.Builder pickerRequest = new PickVisualMediaRequest.Builder();
                pickerRequest.setMediaType(PickVisualMedia.ImageAndVideo.INSTANCE);
                if (sdkInt >= 33 || (sdkInt >= 30 && SdkExtensions.getExtensionVersion(Build.VERSION_CODES.R) >= 2)) {
                    MediaStore.getPickImagesMaxLimit();
                }
                // This later setMediaType replaces the earlier ImageAndVideo value, so the built
                // request asks for images only.
                pickerRequest.setMediaType(PickVisualMedia.ImageOnly.INSTANCE);
                // Single selection (PickVisualMedia), so at most one image comes back.
                resultLauncher.launch(pickerRequest.build());
                return;
        }
    }
}
