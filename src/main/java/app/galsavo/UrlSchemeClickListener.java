/*
 * Click listener on a UrlSchemeActivity that passes one fixed URL scheme string, chosen by the id
 * it was built with, to HttpFetcher.setClipboard. Every case then calls Logger.show with the same
 * fixed id and 6. Ids 0 through 6 each have a case, and any other id falls to the default string.
 */
package app.galsavo;

import android.view.View;

import com.ixrevan.android.ui.activity.UrlSchemeActivity;

import app.subscription2.HttpFetcher;
import app.util.Logger;

public final class UrlSchemeClickListener implements View.OnClickListener {
    /**
     * Selects the string to pass. Cases 1 and 2 pass the same value, so those two ids behave
     * identically.
     */
    public final int id;
    public final UrlSchemeActivity activity;

    public UrlSchemeClickListener(UrlSchemeActivity activity, int id) {
        this.id = id;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        int i = id;
        switch (i) {
            case 0: {
                HttpFetcher.setClipboard(activity, "ixrevan://control/update");
                Logger.show(activity, 2131952160, 6);
                break;
            }
            case 1: {
                HttpFetcher.setClipboard(activity, "ixrevan://import/");
                Logger.show(activity, 2131952160, 6);
                break;
            }
            case 2: {
                HttpFetcher.setClipboard(activity, "ixrevan://import/");
                Logger.show(activity, 2131952160, 6);
                break;
            }
            case 3: {
                HttpFetcher.setClipboard(activity, "ixrevan://import-ruleset/");
                Logger.show(activity, 2131952160, 6);
                break;
            }
            case 4: {
                HttpFetcher.setClipboard(activity, "ixrevan://import_route/");
                Logger.show(activity, 2131952160, 6);
                break;
            }
            case 5: {
                HttpFetcher.setClipboard(activity, "ixrevan://control/start");
                Logger.show(activity, 2131952160, 6);
                break;
            }
            case 6: {
                HttpFetcher.setClipboard(activity, "ixrevan://control/stop");
                Logger.show(activity, 2131952160, 6);
                break;
            }
            // Covers 7 and every value outside 0 to 6, including negatives, so an unexpected id
            // still passes the restart string instead of doing nothing.
            default: {
                HttpFetcher.setClipboard(activity, "ixrevan://control/restart");
                Logger.show(activity, 2131952160, 6);
                break;
            }
        }
    }
}
