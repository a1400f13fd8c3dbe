/*
 * Show listener that resizes a dialog's window once it appears. The variant given at construction
 * decides both how the owner object is cast and which sizing rule applies. Variants 0 and 1 expect
 * an AlertDialog; any other variant expects a LoadingFragment and sizes its loading dialog. An
 * owner of the wrong type for its variant fails with a ClassCastException when the dialog shows.
 */
package app.ui.main;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.TypedValue;
import android.view.Window;

import androidx.appcompat.app.AlertDialog;
import app.subscription2.HttpFetcher;
import app.ui.base.LoadingFragment;
import com.ixrevan.android.R;
import kotlin.jvm.internal.Intrinsics;

public final class DialogSizeOnShowListener implements DialogInterface.OnShowListener {
    public final int variant;
    public final Object owner;

    public DialogSizeOnShowListener(Object obj, int i) {
        this.variant = i;
        this.owner = obj;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        int i = this.variant;
        Object obj = this.owner;
        switch (i) {
            case 0:
                Window window = ((AlertDialog) obj).getWindow();
                if (window != null) {
                    // -1 is MATCH_PARENT for both width and height, so the window fills the
                    // screen.
                    window.setLayout(-1, -1);
                    window.setBackgroundDrawableResource(R.color.dialog_surface);
                    return;
                }
                return;
            case 1:
                AlertDialog alertDialog = (AlertDialog) obj;
                Context context = alertDialog.getContext();
                Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
                // Width is a fraction of the screen width, and height (-2, WRAP_CONTENT) follows
                // the content. Example: a 1080 px screen that is not large gives 1080 × 0.55 = 594
                // px.
                float f = HttpFetcher.isLargeScreen(context) ? 0.9f : 0.55f;
                Window window2 = alertDialog.getWindow();
                if (window2 != null) {
                    window2.setLayout((int) (context.getResources().getDisplayMetrics().widthPixels * f), -2);
                    return;
                }
                return;
            default:
                LoadingFragment loadingFragment = (LoadingFragment) obj;
                // Unit 1 is COMPLEX_UNIT_DIP, so 125 dp is converted by screen density: at density
                // 2.0 the loading window is a 250 × 250 px square.
                int applyDimension = (int) TypedValue.applyDimension(1, 125.0f, loadingFragment.getResources().getDisplayMetrics());
                Dialog dialog = loadingFragment.loadingDialog;
                if (dialog != null) {
                    Window window3 = dialog.getWindow();
                    if (window3 != null) {
                        window3.setLayout(applyDimension, applyDimension);
                        return;
                    }
                    return;
                }
                // Reached only when loadingDialog was never assigned, which raises the
                // uninitialized-property error.
                Intrinsics.throwUninitializedPropertyAccessException("loadingDialog");
                throw null;
        }
    }
}
