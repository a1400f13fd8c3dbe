/*
 * Routes a click from the custom config edit screen to one activity method, picked by an action
 * code fixed when the listener is built, so one class can serve several buttons.
 */
package app.galsavo;

import android.view.View;

import com.ixrevan.android.ui.activity.CustomConfigEditActivity;

public final class CustomConfigClickListener implements View.OnClickListener {

    public final int action;
    public final CustomConfigEditActivity activity;

    public CustomConfigClickListener(CustomConfigEditActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        final CustomConfigEditActivity appCtx = activity;
        final int requestCode = CustomConfigEditActivity.requestCode;

        // Code 0 pastes and 1 imports; any other value, negative ones included, falls through to
        // showing help.
        switch (action) {
            case 0:
                appCtx.pasteConfig();
                break;

            case 1:
                appCtx.importConfig();
                break;

            default:
                appCtx.showHelp();
                break;
        }
    }
}
