/*
 * Static wrappers that each forward one call to newer platform APIs for rounded display corners,
 * content-info building and expedited jobs, passing their arguments through unchanged.
 */
package app.helpers;

import android.app.job.JobInfo;
import android.content.ClipData;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContentInfo;
import android.view.RoundedCorner;
import android.view.WindowInsets;

public abstract class ApiHelpers {
    public static RoundedCorner getTopLeftRoundedCorner(WindowInsets windowInsets) {
        // Can return null when the display reports no rounded corner at this position.
        return windowInsets.getRoundedCorner(0);
    }

    public static ContentInfo.Builder createContentInfoBuilder(ClipData clipData, int i) {
        // The int is the source argument of ContentInfo.Builder. Flags are set separately through
        // setContentFlags.
        return new ContentInfo.Builder(clipData, i);
    }

    public static RoundedCorner getTopRightRoundedCorner(WindowInsets windowInsets) {
        return windowInsets.getRoundedCorner(1);
    }

    public static void setExpeditedTrue(JobInfo.Builder builder) {
        builder.setExpedited(true);
    }

    public static void setContentExtras(ContentInfo.Builder builder, Bundle bundle) {
        builder.setExtras(bundle);
    }

    public static void setContentFlags(ContentInfo.Builder builder, int i) {
        builder.setFlags(i);
    }

    public static void setContentLinkUri(ContentInfo.Builder builder, Uri uri) {
        builder.setLinkUri(uri);
    }
}
