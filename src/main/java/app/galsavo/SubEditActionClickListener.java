/*
 * Handles three buttons for one subscription, chosen by mode. Mode 0 opens the site URL from the
 * subscription's domain info, and mode 1 opens its support URL. Any other mode starts
 * PresetInfoActivity with the domain info's preset id.
 */
package app.galsavo;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.ixrevan.android.model.DomainInfo;
import app.subscription.SubscriptionItem;
import app.subscription2.HttpFetcher;

import com.ixrevan.android.ui.activity.PresetInfoActivity;
import com.ixrevan.android.ui.activity.SubEditActivity;

public final class SubEditActionClickListener implements View.OnClickListener {
    public final int mode;
    public final SubEditActivity activity;
    public final SubscriptionItem config;

    public SubEditActionClickListener(SubEditActivity activity, SubscriptionItem config, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.config = config;
    }

    @Override
    public final void onClick(View unused) {
        switch (mode) {
            case 0:
                Context context = this.activity;
                SubscriptionItem domainInfo = this.config;

                DomainInfo domainInfo1 = domainInfo.getDomainInfo();
                // Intrinsics.checkNotNull throws a NullPointerException when the domain info or
                // the URL is null, so these buttons rely on both being present before a click.
                kotlin.jvm.internal.Intrinsics.checkNotNull(domainInfo1);
                String primaryUrl = domainInfo1.getSiteUrl();
                kotlin.jvm.internal.Intrinsics.checkNotNull(primaryUrl);

                HttpFetcher.openUrl(context, primaryUrl);
                return;
            case 1:
                Context context2 = this.activity;
                SubscriptionItem domainInfo2 = this.config;

                DomainInfo domainInfo3 = domainInfo2.getDomainInfo();
                // Same checks as mode 0, so a missing support URL throws instead of opening
                // anything.
                kotlin.jvm.internal.Intrinsics.checkNotNull(domainInfo3);
                String secondaryUrl = domainInfo3.getSupportUrl();
                kotlin.jvm.internal.Intrinsics.checkNotNull(secondaryUrl);

                HttpFetcher.openUrl(context2, secondaryUrl);
                return;
            default:
                Context context3 = this.activity;
                Intent intent = new Intent(context3, PresetInfoActivity.class);
                DomainInfo domainInfo4 = this.config.getDomainInfo();
                // Unlike the URL modes, this mode tolerates a missing domain info and sends
                // "preset_id" as a null extra.
                context3.startActivity(intent.putExtra("preset_id", domainInfo4 != null ? domainInfo4.getPresetId() : null));
                return;
        }
    }
}
