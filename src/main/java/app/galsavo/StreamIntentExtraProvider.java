/*
 * Reads a string extra from the StreamActivity's current intent: "config_guid" in mode 0 and
 * "sub_guid" otherwise. When the extra is absent it returns an empty string, so callers never
 * receive null.
 */
package app.galsavo;

import com.ixrevan.android.ui.activity.StreamActivity;

public final class StreamIntentExtraProvider implements kotlin.jvm.functions.Function0 {
    public final int mode;
    public final StreamActivity activity;

    public StreamIntentExtraProvider(StreamActivity activity, int i) {
        this.mode = i;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        String configGuid;
        String subGuid;
        switch (this.mode) {
            case 0:
                configGuid = activity.getIntent().getStringExtra("config_guid");
                return configGuid != null ? configGuid : "";
            default:
                // SubEditDialogClickListener puts this extra when it starts StreamActivity.
                subGuid = activity.getIntent().getStringExtra("sub_guid");
                return subGuid != null ? subGuid : "";
        }
    }
}
