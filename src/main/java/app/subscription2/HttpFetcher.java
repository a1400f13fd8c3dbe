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

    /** The directory the core reads its geo files (geosite.dat, geoip.dat) from. */
    public static String getBaseDir(Context context) {
        return new java.io.File(context.getFilesDir(), "assets").getAbsolutePath();
    }

    /** The URL without surrounding blanks. */
    public static String normalizeUrl(String url) {
        return url.trim();
    }

    /** The raw-file URL of a GitHub "blob" page URL; null for any other URL. */
    public static String resolveAlias(String url) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("^https://github\\.com/([^/]+)/([^/]+)/blob/(.+)$").matcher(url);
        return m.matches() ? "https://raw.githubusercontent.com/" + m.group(1) + "/" + m.group(2) + "/" + m.group(3) : null;
    }

    /** Downloads the URL into the file, through the app's local HTTP proxy when useProxy; true on HTTP 2xx. */
    public static boolean download(String url, java.io.File destination, int timeoutMs, boolean useProxy) throws java.io.IOException {
        java.net.Proxy proxy = java.net.Proxy.NO_PROXY;
        if (useProxy) {
            int port = parseIntOrDefault(10809, app.settings.AppSettings.settingsStorage().decodeString("pref_http_port"));
            proxy = new java.net.Proxy(java.net.Proxy.Type.HTTP, new java.net.InetSocketAddress("127.0.0.1", port));
        }
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(url).openConnection(proxy);
        c.setConnectTimeout(timeoutMs);
        c.setReadTimeout(timeoutMs);
        try {
            if (c.getResponseCode() / 100 != 2) return false;
            try (java.io.InputStream in = c.getInputStream(); java.io.OutputStream out = new java.io.FileOutputStream(destination)) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            }
            return true;
        } finally {
            c.disconnect();
        }
    }

    /**
     * Opens the URL (through the app's local HTTP proxy when useProxy) and gives the connection to
     * the probe, which answers the delay in ms; a failure gives onError(0).
     */
    public static long testDelay(String url, boolean useProxy, kotlin.jvm.functions.Function1<Short, Long> onError,
                                 kotlin.jvm.functions.Function1<Object, Object> probe, int timeoutSec) {
        try {
            java.net.Proxy proxy = java.net.Proxy.NO_PROXY;
            if (useProxy) {
                int port = parseIntOrDefault(10809, app.settings.AppSettings.settingsStorage().decodeString("pref_http_port"));
                proxy = new java.net.Proxy(java.net.Proxy.Type.HTTP, new java.net.InetSocketAddress("127.0.0.1", port));
            }
            java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(url).openConnection(proxy);
            c.setConnectTimeout(timeoutSec * 1000);
            c.setReadTimeout(timeoutSec * 1000);
            try {
                return ((Number) probe.invoke(c)).longValue();
            } finally {
                c.disconnect();
            }
        } catch (Exception e) {
            return onError.invoke((short) 0);
        }
    }

    /** The tunnel's DNS servers: pref_vpn_dns (comma separated), else 1.1.1.1. */
    public static java.util.List<String> defaultDns() {
        String value = app.settings.AppSettings.settingsStorage().decodeString("pref_vpn_dns", "1.1.1.1");
        java.util.List<String> list = new java.util.ArrayList<>();
        for (String s : (value == null ? "" : value).split(",")) {
            if (!s.trim().isEmpty()) list.add(s.trim());
        }
        return list;
    }

    /** The port of the local HTTP inbound: pref_http_port, else 10809. */
    public static int httpProxyPort() {
        return parseIntOrDefault(10809, app.settings.AppSettings.settingsStorage().decodeString("pref_http_port"));
    }
}
