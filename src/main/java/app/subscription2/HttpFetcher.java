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

    /** The fields of a subscription-userinfo header ("upload=1; download=2; total=3; expire=4"). */
    public static java.util.Map<String, String> parseUserInfo(String header) {
        java.util.Map<String, String> map = new java.util.LinkedHashMap<>();
        for (String part : header.split(";")) {
            int eq = part.indexOf('=');
            if (eq > 0) map.put(part.substring(0, eq).trim(), part.substring(eq + 1).trim());
        }
        return map;
    }

    /** A byte count as GB; absent or unreadable counts as 0. */
    public static double parseSize(String bytes) {
        try {
            return bytes == null ? 0.0 : Double.parseDouble(bytes) / (1024.0 * 1024.0 * 1024.0);
        } catch (NumberFormatException e) {
            return 0.0;
        }
    }

    /** An expiry in epoch seconds as a date; null when there is none, "" when it has passed. */
    public static String parseExpire(String seconds) {
        long value;
        try {
            value = seconds == null ? 0L : Long.parseLong(seconds.trim());
        } catch (NumberFormatException e) {
            return null;
        }
        if (value <= 0L) return null;
        if (value * 1000L < System.currentTimeMillis()) return "";
        return new java.text.SimpleDateFormat("dd.MM.yyyy", java.util.Locale.getDefault()).format(new java.util.Date(value * 1000L));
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
