package app.subscription2;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.util.Base64;
import android.util.Patterns;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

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

    /** The text as an int, or the default when it is not one. */
    public static int parseIntOrDefault(int defaultValue, String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /** The text percent-encoded for a URL query, in UTF-8. */
    public static String urlEncode(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (Exception e) {
            return text;
        }
    }

    /** Base64 (standard or URL-safe, padded or not) decoded as UTF-8 text, or null when it is not Base64. */
    public static String decodeBase64(String text) {
        if (text == null || text.isEmpty()) return null;
        String s = text.trim();
        for (int flags : new int[] {Base64.NO_WRAP, Base64.NO_WRAP | Base64.URL_SAFE}) {
            try {
                return new String(Base64.decode(s, flags), StandardCharsets.UTF_8);
            } catch (IllegalArgumentException ignored) {
            }
        }
        return null;
    }

    /** An http or https URL. */
    public static boolean isValidUrl(String value) {
        if (value == null || value.trim().isEmpty()) return false;
        String url = value.trim();
        return (url.startsWith("http://") || url.startsWith("https://")) && Patterns.WEB_URL.matcher(url).matches();
    }

    /** Puts the text on the clipboard. */
    public static void setClipboard(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText(null, text));
    }
}
