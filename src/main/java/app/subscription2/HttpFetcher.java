package app.subscription2;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.util.Base64;
import android.util.Patterns;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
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

    /** A large screen: 600dp or more at its smallest width. */
    public static boolean isLargeScreen(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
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

    /** True for an http or https URL, or for the scheme "http"/"https" itself. */
    public static boolean isUrl(String value) {
        if (value == null) return false;
        String v = value.trim().toLowerCase(java.util.Locale.ROOT);
        return v.equals("http") || v.equals("https") || v.startsWith("http://") || v.startsWith("https://");
    }

    /** GETs the URL and returns its body; throws on an HTTP error status. */
    public static String fetch(Context context, String url, int timeoutMs, int flags) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(timeoutMs);
            conn.setReadTimeout(timeoutMs);
            int code = conn.getResponseCode();
            if (code >= 400) throw new IOException("HTTP " + code);
            return new String(readAll(conn.getInputStream()), StandardCharsets.UTF_8);
        } finally {
            conn.disconnect();
        }
    }

    private static byte[] readAll(java.io.InputStream in) throws IOException {
        try (in) {
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return out.toByteArray();
        }
    }

    /** True when the activity was started on top of another of the task's screens. */
    public static boolean canNavigateUp(Activity activity) {
        return !activity.isTaskRoot();
    }

    /** The clipboard's text, or null when it holds none. */
    public static String fetchText(Context context) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = clipboard.getPrimaryClip();
        if (clip == null || clip.getItemCount() == 0) return null;
        CharSequence text = clip.getItemAt(0).getText();
        return text == null ? null : text.toString();
    }

    /** Puts the URL on the clipboard. */
    public static void handleUrl(Context context, String url) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText(null, url));
    }
}
