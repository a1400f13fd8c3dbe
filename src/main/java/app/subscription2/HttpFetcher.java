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
import java.io.InputStream;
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

    /** Messages sit higher on a phone, above its bottom navigation. */
    public static boolean needsRaisedPlacement(Context context) {
        return tools.AppUtils.isPhone(context);
    }

    /** True when the activity was started on top of another of the task's screens. */
    public static boolean canNavigateUp(Activity activity) {
        return !activity.isTaskRoot();
    }

    /**
     * The body of a GET of the URL as text (UTF-8), waiting at most timeoutMs to connect and to read;
     * an HTTP error status throws. defaultsMask is the default-argument mask the callers pass.
     */
    public static String getUrlContent(Context context, String url, int timeoutMs, int defaultsMask) throws java.io.IOException {
        java.net.HttpURLConnection connection = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
        connection.setConnectTimeout(timeoutMs);
        connection.setReadTimeout(timeoutMs);
        try (java.io.InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } finally {
            connection.disconnect();
        }
    }

    /** Offers the text to other apps through the system share sheet. */
    public static void share(Context context, String text) {
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
        context.startActivity(Intent.createChooser(send, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /** The text's UTF-8 bytes in Base64, on one line. */
    public static String encode(String text) {
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    /** The whole text of an asset file, or "" when it cannot be read. */
    public static String readTextFromAssets(Context context, String fileName) {
        try (InputStream in = context.getAssets().open(fileName)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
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

    // Subscription and download helpers (callers also name this helper AppUtils).

    /** The URL without surrounding blanks; "https://" is put in front of one without a scheme. */
    public static String normalizeUrl(String url) {
        String u = url == null ? "" : url.trim();
        return u.contains("://") ? u : "https://" + u;
    }

    /** The URL with its host in ASCII (punycode), as HTTP needs it. */
    public static String resolveUrl(String url) {
        try {
            java.net.URI uri = new java.net.URI(url.trim());
            if (uri.getHost() == null) return url.trim();
            String host = java.net.IDN.toASCII(uri.getHost());
            return new java.net.URI(uri.getScheme(), uri.getUserInfo(), host, uri.getPort(), uri.getPath(), uri.getQuery(), uri.getFragment()).toASCIIString();
        } catch (Exception e) {
            return url.trim();
        }
    }

    /** The ASCII form of the URL when it differs from the URL, else null. */
    public static String resolveAlias(String url) {
        String resolved = resolveUrl(url);
        return resolved.equals(url) ? null : resolved;
    }

    /** The other form of subscription content: the Base64-decoded text. */
    public static String alternateUrl(String content) {
        String decoded = decodeBase64(content);
        return decoded != null ? decoded : content;
    }

    public static String fetchUrl(Context context, String url, int timeoutMs, int flags) throws IOException {
        return fetch(context, url, timeoutMs, flags);
    }

    /** The directory of the core's asset files (geoip.dat, geosite.dat). */
    public static String getBaseDir(Context context) {
        java.io.File dir = new java.io.File(context.getFilesDir(), "assets");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /** Downloads the URL into the file, directly or through the local SOCKS proxy. */
    public static boolean download(String url, java.io.File target, int timeoutMs, boolean useProxy) throws IOException {
        java.net.Proxy proxy = useProxy
                ? new java.net.Proxy(java.net.Proxy.Type.SOCKS, new java.net.InetSocketAddress("127.0.0.1", 10808))
                : java.net.Proxy.NO_PROXY;
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection(proxy);
        try {
            conn.setConnectTimeout(timeoutMs);
            conn.setReadTimeout(timeoutMs);
            if (conn.getResponseCode() >= 400) return false;
            try (java.io.FileOutputStream out = new java.io.FileOutputStream(target)) {
                out.write(readAll(conn.getInputStream()));
            }
            return true;
        } finally {
            conn.disconnect();
        }
    }

    /**
     * GETs a subscription, following redirects; app.subscription3.ResultHandler kind 2 reads each
     * response: the body without "#key: value" lines, and the metadata from the headers or those
     * lines. A 4xx status throws FileNotFoundException, a 5xx HttpRetryException.
     */
    public static com.ixrevan.android.model.SubscriptionResponse fetchSubscription(int flags, Context context, String url) throws IOException {
        kotlin.jvm.internal.Ref.ObjectRef<String> location = new kotlin.jvm.internal.Ref.ObjectRef<>();
        kotlin.jvm.internal.Ref.ObjectRef<String> current = new kotlin.jvm.internal.Ref.ObjectRef<>();
        current.element = url;
        for (int redirects = 0; redirects < 5; redirects++) {
            HttpURLConnection conn = (HttpURLConnection) new URL(current.element).openConnection();
            try {
                conn.setInstanceFollowRedirects(false);
                conn.setConnectTimeout(15000);
                conn.setReadTimeout(15000);
                Object response = new app.subscription3.ResultHandler(2, location, current).invoke(conn);
                if (response != null) return (com.ixrevan.android.model.SubscriptionResponse) response;
                if (location.element == null) return new com.ixrevan.android.model.SubscriptionResponse();
                current.element = location.element;
            } finally {
                conn.disconnect();
            }
        }
        throw new IOException("Too many redirects");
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

    /** A share link made ready for java.net.URI: trimmed, with the spaces it may carry percent-encoded. */
    public static String normalizeUri(String link) {
        return link.trim().replace(" ", "%20");
    }

    /** A host as written before ":port": an IPv6 literal in brackets, anything else as it is. */
    public static String formatHost(String host) {
        return host.contains(":") && !host.startsWith("[") ? "[" + host + "]" : host;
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

    /** The clipboard's text, or null when it holds none. */
    public static String fetchText(Context context) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = clipboard.getPrimaryClip();
        if (clip == null || clip.getItemCount() == 0) return null;
        CharSequence text = clip.getItemAt(0).getText();
        return text == null ? null : text.toString();
    }

    /** The body of a GET of the URL as text, or "" when the request fails. */
    public static String fetchUrl(String url) {
        try {
            java.net.HttpURLConnection connection = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            try (java.io.InputStream in = connection.getInputStream()) {
                return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            return "";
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

    /** The text as an Editable for an EditText. */
    public static android.text.Editable getEditable(String text) {
        return android.text.Editable.Factory.getInstance().newEditable(text);
    }
}
