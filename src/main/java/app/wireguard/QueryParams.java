package app.wireguard;

import app.subscription2.HttpFetcher;
import com.ixrevan.android.model.ProfileConfig;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/** Base of the share-link parsers: a link becomes a profile, and the helpers that read and write the link's parts. */
public abstract class QueryParams {
    /** The [Interface] keys of plain WireGuard (wg and wg-quick); anything else (AWG's Jc, S1, H1, ...) is unknown. */
    private static final Set<String> INTERFACE_KEYS = new HashSet<>(Arrays.asList(
            "privatekey", "address", "dns", "mtu", "listenport", "fwmark", "table", "reserved",
            "preup", "postup", "predown", "postdown", "saveconfig"));

    /** The link as a profile, or null when it does not hold one. */
    public abstract ProfileConfig parseUri(String str) throws UnsupportedEncodingException;

    /** True when a lower-cased [Interface] key is not one of plain WireGuard's. */
    public static boolean hasUnknownKeys(Set<String> keys) {
        for (String key : keys) {
            if (!INTERFACE_KEYS.contains(key)) return true;
        }
        return false;
    }

    /** Both keys are Base64 of 32 bytes and the endpoint is given. */
    public static boolean validateCredentials(String privateKey, String publicKey, String endpoint) {
        return isKey(privateKey) && isKey(publicKey) && !endpoint.trim().isEmpty();
    }

    private static boolean isKey(String key) {
        try {
            return Base64.getDecoder().decode(key.trim()).length == 32;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    /** userInfo@host:port?key=value&...#remark; the values are written as given, userInfo and remark are encoded. */
    public static String buildQueryString(String server, Integer port, String userInfo, Map<String, String> query, String remark) {
        StringBuilder sb = new StringBuilder(encode(userInfo)).append('@')
                .append(HttpFetcher.formatHost(server == null ? "" : server)).append(':').append(port);
        String sep = "?";
        for (Map.Entry<String, String> entry : query.entrySet()) {
            sb.append(sep).append(entry.getKey()).append('=').append(entry.getValue());
            sep = "&";
        }
        return sb.append('#').append(encode(remark)).toString();
    }

    private static String encode(String text) {
        try {
            return URLEncoder.encode(text == null ? "" : text, StandardCharsets.UTF_8.name()).replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }
}
