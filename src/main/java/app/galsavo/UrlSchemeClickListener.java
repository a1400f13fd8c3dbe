package app.galsavo;

import android.view.View;

import com.ixrevan.android.ui.activity.UrlSchemeActivity;

import app.subscription2.HttpFetcher;
import app.util.Logger;

public final class UrlSchemeClickListener implements View.OnClickListener {
    public final int id;
    public final UrlSchemeActivity c;

    public UrlSchemeClickListener(UrlSchemeActivity c, int id) {
        this.id = id;
        this.c = c;
    }

    @Override
    public final void onClick(View view) {
        int i = id;
        UrlSchemeActivity c = this.c;
        // Cases 1 and 2 send the same import URL. Any id outside 0 to 6 falls to restart.
        switch (i) {
            case 0: {
                // The message is shown after handleUrl returns, whether or not the URL was acted
                // on.
                HttpFetcher.setClipboard(c, "ixrevan://control/update");
                Logger.show(c, 2131952160, 6);
                break;
            }
            case 1: {
                HttpFetcher.setClipboard(c, "ixrevan://import/");
                Logger.show(c, 2131952160, 6);
                break;
            }
            case 2: {
                HttpFetcher.setClipboard(c, "ixrevan://import/");
                Logger.show(c, 2131952160, 6);
                break;
            }
            case 3: {
                HttpFetcher.setClipboard(c, "ixrevan://import-ruleset/");
                Logger.show(c, 2131952160, 6);
                break;
            }
            case 4: {
                // This path uses an underscore, while import-ruleset uses a hyphen. The strings
                // must match exactly what handleUrl recognises.
                HttpFetcher.setClipboard(c, "ixrevan://import_route/");
                Logger.show(c, 2131952160, 6);
                break;
            }
            case 5: {
                HttpFetcher.setClipboard(c, "ixrevan://control/start");
                Logger.show(c, 2131952160, 6);
                break;
            }
            case 6: {
                HttpFetcher.setClipboard(c, "ixrevan://control/stop");
                Logger.show(c, 2131952160, 6);
                break;
            }
            default: {
                HttpFetcher.setClipboard(c, "ixrevan://control/restart");
                Logger.show(c, 2131952160, 6);
                break;
            }
        }
    }
}
