package app.subscription2;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/** URL, device and network helpers that the screens share. */
public final class HttpFetcher {
    private HttpFetcher() {}

    /** The one device ID of the app: the system's Android ID. */
    public static String getDeviceIdForXUDID(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** Opens the URL in whatever app handles it. */
    public static void openUrl(Context context, String url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /** An IPv4 or IPv6 address, with or without a /prefix (a CIDR range). */
    public static boolean isIpAddress(String value) {
        if (value == null) return false;
        String addr = value.trim();
        int slash = addr.indexOf('/');
        if (slash >= 0) addr = addr.substring(0, slash);
        if (addr.matches("\\d{1,3}(\\.\\d{1,3}){3}")) {
            for (String part : addr.split("\\.")) {
                if (Integer.parseInt(part) > 255) return false;
            }
            return true;
        }
        return addr.contains(":") && addr.matches("[0-9a-fA-F:.]+");
    }
}
