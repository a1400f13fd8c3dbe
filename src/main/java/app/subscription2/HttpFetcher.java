package app.subscription2;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.util.Base64;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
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

    /** True for an http or https URL, or for the scheme "http"/"https" itself. */
    public static boolean isUrl(String value) {
        if (value == null) return false;
        String v = value.trim().toLowerCase(java.util.Locale.ROOT);
        return v.equals("http") || v.equals("https") || v.startsWith("http://") || v.startsWith("https://");
    }

    /** Base64 (standard or URL-safe, padded or not) decoded as UTF-8; the text itself when it is not Base64. */
    public static String decodeBase64(String text) {
        if (text == null) return "";
        try {
            String t = text.trim().replace('-', '+').replace('_', '/');
            return new String(Base64.decode(t, Base64.NO_WRAP | Base64.NO_PADDING), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return text;
        }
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

    /** Puts the URL on the clipboard. */
    public static void handleUrl(Context context, String url) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText(null, url));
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
