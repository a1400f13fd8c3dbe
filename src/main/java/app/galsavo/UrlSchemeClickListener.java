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
                int i2 = UrlSchemeActivity.defaultIndex;
                // The message is shown after handleUrl returns, whether or not the URL was acted
                // on.
                HttpFetcher.handleUrl(c, "ixrevan://control/update");
                Logger.show(c, 2131952160, 6);
                break;
            }
            case 1: {
                int i3 = UrlSchemeActivity.defaultIndex;
                HttpFetcher.handleUrl(c, "ixrevan://import/");
                Logger.show(c, 2131952160, 6);
                break;
            }
            case 2: {
                int i4 = UrlSchemeActivity.defaultIndex;
                HttpFetcher.handleUrl(c, "ixrevan://import/");
                Logger.show(c, 2131952160, 6);
                break;
            }
            case 3: {
                int i5 = UrlSchemeActivity.defaultIndex;
                HttpFetcher.handleUrl(c, "ixrevan://import-ruleset/");
                Logger.show(c, 2131952160, 6);
                break;
            }
            case 4: {
                int i6 = UrlSchemeActivity.defaultIndex;
                // This path uses an underscore, while import-ruleset uses a hyphen. The strings
                // must match exactly what handleUrl recognises.
                HttpFetcher.handleUrl(c, "ixrevan://import_route/");
                Logger.show(c, 2131952160, 6);
                break;
            }
            case 5: {
                int i7 = UrlSchemeActivity.defaultIndex;
                HttpFetcher.handleUrl(c, "ixrevan://control/start");
                Logger.show(c, 2131952160, 6);
                break;
            }
            case 6: {
                int i8 = UrlSchemeActivity.defaultIndex;
                HttpFetcher.handleUrl(c, "ixrevan://control/stop");
                Logger.show(c, 2131952160, 6);
                break;
            }
            default: {
                int i9 = UrlSchemeActivity.defaultIndex;
                HttpFetcher.handleUrl(c, "ixrevan://control/restart");
                Logger.show(c, 2131952160, 6);
                break;
            }
        }
    }
}
