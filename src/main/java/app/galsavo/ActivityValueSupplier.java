/*
 * Builds one of three values for the asset URL screen each time invoke() is called, chosen by the
 * kind given at construction. Kind 0 inflates the screen layout and wraps it in
 * ActivityUserAssetUrlBinding. Kind 1 returns a File for the directory path that
 * HttpFetcher.getBaseDir gives for the activity. Any other kind returns the activity's "assetId"
 * intent extra. Nothing is cached, so every call builds a new value.
 */
package app.galsavo;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixrevan.android.ui.activity.UserAssetUrlActivity;

import java.io.File;

import app.databinding.ActivityUserAssetUrlBinding;
import app.subscription2.HttpFetcher;
import layouts.ToolbarBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityValueSupplier implements kotlin.jvm.functions.Function0 {
    public final int kind;
    public final UserAssetUrlActivity activity;

    public ActivityValueSupplier(UserAssetUrlActivity userAssetUrlActivity, int kind) {
        this.kind = kind;
        this.activity = userAssetUrlActivity;
    }

    @Override
    public final Object invoke() {
        int which = this.kind;
        UserAssetUrlActivity userAssetUrlActivity = this.activity;
        switch (which) {
            case 0 -> {
                int state = UserAssetUrlActivity.DEFAULT_STATE;
                // Inflated with no parent and attachToRoot false, so the inflated root itself
                // comes back and is later cast to ConstraintLayout as the binding root.
                View inflate = userAssetUrlActivity.getLayoutInflater().inflate(2131558455, (ViewGroup) null, false);
                // missingId always holds the ID of the required view being looked up, so the
                // exception below names the first one found absent.
                int missingId = 2131361881;
                View includedView = ViewBindings.findChildViewById(inflate, 2131361881);
                if (includedView != null) {
                    ToolbarBinding includedBinding = ToolbarBinding.bind(includedView);
                    // These two LinearLayouts are not checked, so either may be null and is passed
                    // to the binding as is. The toolbar and both EditTexts are required.
                    LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(inflate, 2131361943);
                    LinearLayout linearLayout2 = (LinearLayout) ViewBindings.findChildViewById(inflate, 2131361944);
                    missingId = 2131362105;
                    EditText editText = (EditText) ViewBindings.findChildViewById(inflate, 2131362105);
                    if (editText != null) {
                        missingId = 2131362119;
                        EditText editText2 = (EditText) ViewBindings.findChildViewById(inflate, 2131362119);
                        if (editText2 != null) {
                            return new ActivityUserAssetUrlBinding((ConstraintLayout) inflate, includedBinding, linearLayout, linearLayout2, editText, editText2);
                        }
                    }
                }
                // For example, if the toolbar is present but the first EditText is not, missingId
                // was set to that EditText's ID just before the failed lookup, and the message
                // names its resource.
                String message = "Missing required view with ID: ".concat(inflate.getResources().getResourceName(missingId));
                throw new NullPointerException(message);
            }
            case 1 -> {
                int state = UserAssetUrlActivity.DEFAULT_STATE;
                return new File(HttpFetcher.getBaseDir(userAssetUrlActivity));
            }
            default -> {
                int state = UserAssetUrlActivity.DEFAULT_STATE;
                String stringExtra = userAssetUrlActivity.getIntent().getStringExtra("assetId");
                // A missing extra gives an empty string, never null.
                return stringExtra == null ? "" : stringExtra;
            }
        }
    }
}
