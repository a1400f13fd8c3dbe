/*
 * Converts profiles of the QUANERIO config type to and from two text forms: a config text with
 * [Interface] and [Peer] sections of "Key = value" lines, and a URI whose user info carries the
 * private key, whose host and port give the peer endpoint, whose query holds the remaining
 * settings, and whose fragment holds the name. parseConfig and parseUri each build a fresh profile
 * with ProfileConfig.Companion.create, then fill that profile's outbound settings and its first
 * peer. toConfigText and toUri read the same settings and first peer back out. The static helpers
 * split lists, accept reserved triples, and URL-encode or decode single parts. buildConfig turns
 * the settings and the first peer into one Gson JSON object.
 */
package app.quanerio;

import com.ixrevan.android.model.EConfigType;
import app.subscription.WgProfile;
import app.subscription2.HttpFetcher;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.ixrevan.android.model.ProfileConfig;
import com.ixrevan.android.model.V2rayConfig;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.Pair;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;

/**
 * Holds no per-instance state, so the single INSTANCE serves every caller; only toConfigText and
 * toUri are overrides of ConfigCodec, while the parse and helper methods are static or standalone.
 */
public final class QuaneRioConfigCodec extends ConfigCodec {

    public static final QuaneRioConfigCodec INSTANCE = new QuaneRioConfigCodec();

    /**
     * Covers every IPv4 and IPv6 address. The same list object is assigned to each profile that
     * falls back to it: when parsing finds no allowedips, and when toConfigText finds the
     * settings' allowed IPs null.
     */
    public static final List<String> defaultAllowedIps = CollectionsKt.listOf(new String[]{"0.0.0.0/0", "::/0"});

    // Splits on commas, semicolons and whitespace ('+' counts as a space); returns null when nothing is left.
    public static List<String> splitList(String str) {
        List<String> list;
        if (str != null) {
            String replaced = StringsKt.replace(str, "+", " ", false);
            Pattern pattern = Pattern.compile("[,;\\s]+");
            int start = 0;
            // A limit of 0 means no cap on the number of pieces, so this check always passes here.
            StringsKt.requireNonNegativeLimit(0);
            Matcher matcher = pattern.matcher(replaced);
            List<String> parts;
            // With no separator at all, the whole string becomes the single piece, still to be
            // trimmed and filtered below.
            if (!matcher.find()) {
                parts = CollectionsKt.listOf(replaced.toString());
            } else {
                ArrayList<String> found = new ArrayList<>(10);
                // Collects the text between separator runs, and the tail after the last run is
                // added after the loop. A leading or trailing separator yields empty pieces, e.g.
                // ", a;b " gives ["", "a", "b", ""], which the filter below reduces to ["a", "b"].
                do {
                    found.add(replaced.subSequence(start, matcher.start()).toString());
                    start = matcher.end();
                } while (matcher.find());
                found.add(replaced.subSequence(start, replaced.length()).toString());
                parts = found;
            }
            ArrayList<String> trimmedParts = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(parts, 10));
            for (String part : parts) {
                trimmedParts.add(StringsKt.trim(part).toString());
            }
            ArrayList<String> arrayList = new ArrayList<>();
            list = arrayList;
            for (String part : trimmedParts) {
                if (part.length() > 0) {
                    arrayList.add(part);
                }
            }
        } else {
            list = null;
        }
        // Null input and input made only of separators both end here as an empty list, and both
        // return null. Callers therefore get either null or at least one non-empty entry, never an
        // empty list.
        if (list == null) {
            list = CollectionsKt.emptyList();
        }
        if (!list.isEmpty()) {
            return list;
        }
        return null;
    }

    // Parses a .conf text; only the first [Peer] section is read.
    public static ProfileConfig parseConfig(String str) {
        // One map per section, keyed by lower-cased key; a key repeated within a section
        // overwrites its earlier value.
        LinkedHashMap<String, String> interfaceValues = new LinkedHashMap<>();
        LinkedHashMap<String, String> peerValues = new LinkedHashMap<>();
        String section = null;
        boolean peerSeen = false;
        for (String line : StringsKt.lines(str)) {
            // A '#' anywhere on the line starts a comment, so everything after it is dropped,
            // including a '#' inside a value.
            int commentStart = StringsKt.indexOf(line, "#", 0, false);
            String content = line;
            if (commentStart >= 0) {
                content = line.substring(0, commentStart);
            }
            String trimmed = StringsKt.trim(content).toString();
            if (trimmed.length() == 0) {
                continue;
            }
            // Headers are matched after comment removal and trimming, ignoring case, so
            // "[interface]" also switches the section.
            if (trimmed.equalsIgnoreCase("[Interface]")) {
                section = "Interface";
                continue;
            }
            // Only the first [Peer] fills peerValues; later ones switch to "IgnoredPeer", whose
            // lines are split but stored nowhere.
            if (trimmed.equalsIgnoreCase("[Peer]")) {
                if (!peerSeen) {
                    section = "Peer";
                    peerSeen = true;
                    continue;
                }
                section = "IgnoredPeer";
                continue;
            }
            // Key lines before any section header are skipped.
            if (section != null) {
                // A limit of 2 splits only at the first '=', so padding in base64 values survives:
                // "PublicKey = abc=" gives key "publickey" and value "abc=".
                List<String> keyValue = StringsKt.split(trimmed, new String[]{"="}, false, 2);
                ArrayList<String> parts = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(keyValue, 10));
                for (String part : keyValue) {
                    parts.add(StringsKt.trim(part).toString());
                }
                // A line without '=' yields a single part and is ignored.
                if (parts.size() == 2) {
                    // Lower-casing with Locale.ROOT makes the lookups below case-insensitive and
                    // independent of the device locale.
                    String key = parts.get(0).toLowerCase(Locale.ROOT);
                    String value = parts.get(1);
                    if (section.equals("Interface")) {
                        interfaceValues.put(key, value);
                        continue;
                    }
                    if (section.equals("Peer")) {
                        peerValues.put(key, value);
                    }
                }
            }
        }
        // A missing or blank PrivateKey rejects the whole text with null, before any profile is
        // created.
        String privateKey = interfaceValues.get("privatekey");
        if (privateKey == null) {
            privateKey = "";
        }
        if (StringsKt.isBlank(privateKey)) {
            return null;
        }
        ProfileConfig profileConfig = ProfileConfig.Companion.create(EConfigType.QUANERIO);
        // The text carries no name, so the profile is named with the current time in milliseconds.
        profileConfig.setName(String.valueOf(System.currentTimeMillis()));
        // The freshly created profile must already contain outbound settings with at least one
        // peer to fill. If any of these is absent, the text is rejected with null.
        V2rayConfig.Outbound outboundConfig = profileConfig.getOutbound();
        if (outboundConfig == null) {
            return null;
        }
        V2rayConfig.Outbound.Settings settings = outboundConfig.getSettings();
        if (settings == null) {
            return null;
        }
        List<V2rayConfig.Outbound.Settings.Peer> peers = settings.getPeers();
        if (peers == null) {
            return null;
        }
        V2rayConfig.Outbound.Settings.Peer peer = CollectionsKt.firstOrNull(peers);
        if (peer == null) {
            return null;
        }
        settings.setPrivateKey(privateKey);
        String address = interfaceValues.get("address");
        List<String> addresses;
        if (address != null) {
            ArrayList<String> nonBlank = new ArrayList<>();
            for (String item : StringsKt.split(StringsKt.replace(address, " ", "", false), new String[]{","}, false, 0)) {
                if (!StringsKt.isBlank(item)) {
                    nonBlank.add(item);
                }
            }
            addresses = nonBlank;
        } else {
            addresses = CollectionsKt.listOf("172.16.0.2/32");
        }
        settings.setAddresses(addresses);
        // DNS stays null when the key is absent or holds only separators.
        settings.setDns(splitList(interfaceValues.get("dns")));
        String mtu = interfaceValues.get("mtu");
        // An absent MTU falls back to the text "1420" before it is parsed.
        settings.setMtu(HttpFetcher.parseIntOrDefault(0, mtu != null ? mtu : "1420"));
        // A blank PresharedKey is stored as null, so no empty key reaches the settings or the
        // peer.
        String presharedKey = peerValues.get("presharedkey");
        if (presharedKey == null || StringsKt.isBlank(presharedKey)) {
            presharedKey = null;
        }
        settings.setPresharedKey(presharedKey);
        // Reserved survives only as exactly three integers; anything else is stored as null.
        settings.setReserved(parseReserved(peerValues.get("reserved")));
        // Handled like Address above, except that an absent key falls back to defaultAllowedIps.
        String allowedIpsText = peerValues.get("allowedips");
        List<String> allowedIps;
        if (allowedIpsText != null) {
            ArrayList<String> nonBlank = new ArrayList<>();
            for (String item : StringsKt.split(StringsKt.replace(allowedIpsText, " ", "", false), new String[]{","}, false, 0)) {
                if (!StringsKt.isBlank(item)) {
                    nonBlank.add(item);
                }
            }
            allowedIps = nonBlank;
        } else {
            allowedIps = defaultAllowedIps;
        }
        settings.setAllowedIps(allowedIps);
        String keepalive = peerValues.get("persistentkeepalive");
        // toIntOrNull turns a non-numeric value into null instead of throwing; the same holds for
        // each integer field below.
        settings.setPersistentKeepalive(keepalive != null ? StringsKt.toIntOrNull(keepalive) : null);
        String jc = interfaceValues.get("jc");
        settings.setJc(jc != null ? StringsKt.toIntOrNull(jc) : null);
        String jmin = interfaceValues.get("jmin");
        settings.setJmin(jmin != null ? StringsKt.toIntOrNull(jmin) : null);
        String jmax = interfaceValues.get("jmax");
        settings.setJmax(jmax != null ? StringsKt.toIntOrNull(jmax) : null);
        String s1 = interfaceValues.get("s1");
        settings.setS1(s1 != null ? StringsKt.toIntOrNull(s1) : null);
        String s2 = interfaceValues.get("s2");
        settings.setS2(s2 != null ? StringsKt.toIntOrNull(s2) : null);
        String s3 = interfaceValues.get("s3");
        settings.setS3(s3 != null ? StringsKt.toIntOrNull(s3) : null);
        String s4 = interfaceValues.get("s4");
        settings.setS4(s4 != null ? StringsKt.toIntOrNull(s4) : null);
        // Each string field below is stored only when non-blank, otherwise as null.
        String h1 = interfaceValues.get("h1");
        settings.setH1((h1 == null || StringsKt.isBlank(h1)) ? null : h1);
        String h2 = interfaceValues.get("h2");
        settings.setH2((h2 == null || StringsKt.isBlank(h2)) ? null : h2);
        String h3 = interfaceValues.get("h3");
        settings.setH3((h3 == null || StringsKt.isBlank(h3)) ? null : h3);
        String h4 = interfaceValues.get("h4");
        settings.setH4((h4 == null || StringsKt.isBlank(h4)) ? null : h4);
        String i1 = interfaceValues.get("i1");
        settings.setI1((i1 == null || StringsKt.isBlank(i1)) ? null : i1);
        String i2 = interfaceValues.get("i2");
        settings.setI2((i2 == null || StringsKt.isBlank(i2)) ? null : i2);
        String i3 = interfaceValues.get("i3");
        settings.setI3((i3 == null || StringsKt.isBlank(i3)) ? null : i3);
        String i4 = interfaceValues.get("i4");
        settings.setI4((i4 == null || StringsKt.isBlank(i4)) ? null : i4);
        String i5 = interfaceValues.get("i5");
        settings.setI5((i5 == null || StringsKt.isBlank(i5)) ? null : i5);
        // The public key and endpoint default to empty strings. The endpoint is copied exactly as
        // written, host and port together.
        String publicKey = peerValues.get("publickey");
        peer.setPublicKey(publicKey == null ? "" : publicKey);
        // The peer gets the same preshared key as the settings, so the two always agree after
        // parsing.
        peer.setPresharedKey(settings.getPresharedKey());
        String endpoint = peerValues.get("endpoint");
        peer.setEndpoint(endpoint != null ? endpoint : "");
        return profileConfig;
    }

    // Reserved bytes are only accepted as exactly three integers.
    public static List<Integer> parseReserved(String str) {
        List<Integer> list;
        if (str != null) {
            // Spaces are removed, the value is split on commas, and parts that are not integers
            // are silently dropped. So "1, 2, x, 3" yields [1, 2, 3] and is accepted, while "1,2"
            // yields null. Values are not range-checked.
            List<String> parts = StringsKt.split(StringsKt.replace(str, " ", "", false), new String[]{","}, false, 0);
            ArrayList<Integer> arrayList = new ArrayList<>();
            list = arrayList;
            for (String part : parts) {
                Integer intOrNull = StringsKt.toIntOrNull(part);
                if (intOrNull != null) {
                    arrayList.add(intOrNull);
                }
            }
        } else {
            list = null;
        }
        if (list == null) {
            list = CollectionsKt.emptyList();
        }
        if (list.size() == 3) {
            return list;
        }
        return null;
    }

    /**
     * Used by toUri for the string fields, so null and blank values add no query parameter.
     */
    public static void putIfNotBlank(LinkedHashMap<String, String> map, String key, String value) {
        if (value != null && !StringsKt.isBlank(value)) {
            map.put(key, value);
        }
    }

    /**
     * Writes the integer as decimal text; a null value adds no entry.
     */
    public static void putInt(LinkedHashMap<String, String> map, String key, Integer value) {
        if (value != null) {
            map.put(key, String.valueOf(value.intValue()));
        }
    }

    // '+' is kept literally instead of being decoded as a space.
    public static String urlDecode(String str) throws UnsupportedEncodingException {
        // URLDecoder would turn '+' into a space, which would corrupt base64 keys. Escaping it
        // first keeps it literal: "ab+c%3D" decodes to "ab+c=".
        String escaped = StringsKt.replace(str, "+", "%2B", false);
        String decoded = URLDecoder.decode(escaped, StandardCharsets.UTF_8.name());
        return decoded;
    }

    public static String urlEncode(String str) {
        try {
            // URLEncoder uses form encoding, where a space becomes '+' and a literal '+' becomes
            // %2B. Replacing '+' with %20 makes the result match urlDecode: "a b+c" becomes
            // "a+b%2Bc" and then "a%20b%2Bc".
            String encoded = URLEncoder.encode(str, StandardCharsets.UTF_8.name());
            return StringsKt.replace(encoded, "+", "%20", false);
        } catch (Throwable th) {
            // rethrow passes the checked encoding exception on unchanged, without this method
            // declaring it.
            throw rethrow(th);
        }
    }

    public final ProfileConfig parseUri(String str) throws UnsupportedEncodingException {
        Object parsed;
        try {
            // A failure while normalizing or building the URI is captured as a Result.Failure,
            // which becomes a null uri, so the method returns null rather than throwing here.
            String normalized = HttpFetcher.normalizeUri(str);
            parsed = new URI(normalized);
        } catch (Throwable th) {
            parsed = ResultKt.createFailure(th);
        }
        URI uri = (URI) (parsed instanceof Result.Failure ? null : parsed);
        if (uri == null) {
            return null;
        }
        // A URI with no query, or with an empty one, is rejected with null.
        String rawQuery = uri.getRawQuery();
        if (rawQuery == null || rawQuery.length() == 0) {
            return null;
        }
        String query = uri.getRawQuery();
        if (query == null) {
            query = "";
        }
        Map<String, String> queryParams;
        if (StringsKt.isBlank(query)) {
            queryParams = MapsKt.emptyMap();
        } else {
            ArrayList<Pair<String, String>> pairs = new ArrayList<>();
            // Each parameter is split at its first '='. The key is URL-decoded and lower-cased, a
            // blank key is dropped, and a key without '=' gets an empty value. For example,
            // "PublicKey=a%2Bb&mtu" yields publickey "a+b" and mtu "".
            for (String param : StringsKt.split(query, new String[]{"&"}, false, 0)) {
                List<String> keyValue = StringsKt.split(param, new String[]{"="}, false, 2);
                Pair<String, String> pair;
                if (!keyValue.isEmpty()) {
                    String key = urlDecode(keyValue.get(0)).toLowerCase(Locale.ROOT);
                    if (StringsKt.isBlank(key)) {
                        key = null;
                    }
                    if (key != null) {
                        String value = keyValue.size() == 2 ? urlDecode(keyValue.get(1)) : "";
                        pair = new Pair<>(key, value);
                    } else {
                        pair = null;
                    }
                } else {
                    pair = null;
                }
                if (pair != null) {
                    pairs.add(pair);
                }
            }
            // toMap keeps the last value when a key is repeated.
            queryParams = MapsKt.toMap(pairs);
        }
        // getPort returns -1 when the URI names no port, so only an explicit positive port is
        // accepted; without one the result is null.
        int port = uri.getPort();
        Integer portValue = port > 0 ? Integer.valueOf(port) : null;
        if (portValue == null) {
            return null;
        }
        int portNumber = portValue.intValue();
        String host = uri.getHost();
        if (StringsKt.isBlank(host)) {
            host = null;
        }
        if (host == null) {
            String rawAuthority = uri.getRawAuthority();
            if (rawAuthority != null) {
                String afterUserInfo = StringsKt.substringAfterLast(rawAuthority, "@", rawAuthority);
                String stripped = StringsKt.removeSuffix(StringsKt.removePrefix(StringsKt.substringBefore(afterUserInfo, ":", afterUserInfo), "["), "]");
                host = StringsKt.isBlank(stripped) ? null : stripped;
            } else {
                host = null;
            }
            if (host == null) {
                return null;
            }
        }
        ProfileConfig profileConfig = ProfileConfig.Companion.create(EConfigType.QUANERIO);
        // The fragment is decoded into the profile name, and an empty or absent fragment becomes
        // "Configuration".
        String rawFragment = uri.getRawFragment();
        String name = urlDecode(rawFragment == null ? "" : rawFragment);
        profileConfig.setName(name.length() == 0 ? "Configuration" : name);
        V2rayConfig.Outbound outboundConfig = profileConfig.getOutbound();
        if (outboundConfig == null) {
            return null;
        }
        V2rayConfig.Outbound.Settings settings = outboundConfig.getSettings();
        if (settings == null) {
            return null;
        }
        List<V2rayConfig.Outbound.Settings.Peer> peers = settings.getPeers();
        if (peers == null) {
            return null;
        }
        V2rayConfig.Outbound.Settings.Peer peer = CollectionsKt.firstOrNull(peers);
        if (peer == null) {
            return null;
        }
        // The decoded user info is the private key. Unlike parseConfig, a missing key is not
        // rejected here; it is stored as an empty string.
        String rawUserInfo = uri.getRawUserInfo();
        String privateKey = urlDecode(rawUserInfo == null ? "" : rawUserInfo);
        if (StringsKt.isBlank(privateKey)) {
            privateKey = null;
        }
        settings.setPrivateKey(privateKey == null ? "" : privateKey);
        // From here the query parameters fill the settings exactly as the section values do in
        // parseConfig, with the same defaults and blank handling.
        String address = queryParams.get("address");
        List<String> addresses;
        if (address != null) {
            ArrayList<String> nonBlank = new ArrayList<>();
            for (String item : StringsKt.split(StringsKt.replace(address, " ", "", false), new String[]{","}, false, 0)) {
                if (!StringsKt.isBlank(item)) {
                    nonBlank.add(item);
                }
            }
            addresses = nonBlank;
        } else {
            addresses = CollectionsKt.listOf("172.16.0.2/32");
        }
        settings.setAddresses(addresses);
        settings.setDns(splitList(queryParams.get("dns")));
        String mtu = queryParams.get("mtu");
        settings.setMtu(HttpFetcher.parseIntOrDefault(0, mtu != null ? mtu : "1420"));
        String presharedKey = queryParams.get("presharedkey");
        if (presharedKey == null || StringsKt.isBlank(presharedKey)) {
            presharedKey = null;
        }
        settings.setPresharedKey(presharedKey);
        settings.setReserved(parseReserved(queryParams.get("reserved")));
        String allowedIpsText = queryParams.get("allowedips");
        List<String> allowedIps;
        if (allowedIpsText != null) {
            ArrayList<String> nonBlank = new ArrayList<>();
            for (String item : StringsKt.split(StringsKt.replace(allowedIpsText, " ", "", false), new String[]{","}, false, 0)) {
                if (!StringsKt.isBlank(item)) {
                    nonBlank.add(item);
                }
            }
            allowedIps = nonBlank;
        } else {
            allowedIps = defaultAllowedIps;
        }
        settings.setAllowedIps(allowedIps);
        String keepalive = queryParams.get("persistentkeepalive");
        settings.setPersistentKeepalive(keepalive != null ? StringsKt.toIntOrNull(keepalive) : null);
        String jc = queryParams.get("jc");
        settings.setJc(jc != null ? StringsKt.toIntOrNull(jc) : null);
        String jmin = queryParams.get("jmin");
        settings.setJmin(jmin != null ? StringsKt.toIntOrNull(jmin) : null);
        String jmax = queryParams.get("jmax");
        settings.setJmax(jmax != null ? StringsKt.toIntOrNull(jmax) : null);
        String s1 = queryParams.get("s1");
        settings.setS1(s1 != null ? StringsKt.toIntOrNull(s1) : null);
        String s2 = queryParams.get("s2");
        settings.setS2(s2 != null ? StringsKt.toIntOrNull(s2) : null);
        String s3 = queryParams.get("s3");
        settings.setS3(s3 != null ? StringsKt.toIntOrNull(s3) : null);
        String s4 = queryParams.get("s4");
        settings.setS4(s4 != null ? StringsKt.toIntOrNull(s4) : null);
        String h1 = queryParams.get("h1");
        settings.setH1((h1 == null || StringsKt.isBlank(h1)) ? null : h1);
        String h2 = queryParams.get("h2");
        settings.setH2((h2 == null || StringsKt.isBlank(h2)) ? null : h2);
        String h3 = queryParams.get("h3");
        settings.setH3((h3 == null || StringsKt.isBlank(h3)) ? null : h3);
        String h4 = queryParams.get("h4");
        settings.setH4((h4 == null || StringsKt.isBlank(h4)) ? null : h4);
        String i1 = queryParams.get("i1");
        settings.setI1((i1 == null || StringsKt.isBlank(i1)) ? null : i1);
        String i2 = queryParams.get("i2");
        settings.setI2((i2 == null || StringsKt.isBlank(i2)) ? null : i2);
        String i3 = queryParams.get("i3");
        settings.setI3((i3 == null || StringsKt.isBlank(i3)) ? null : i3);
        String i4 = queryParams.get("i4");
        settings.setI4((i4 == null || StringsKt.isBlank(i4)) ? null : i4);
        String i5 = queryParams.get("i5");
        settings.setI5((i5 == null || StringsKt.isBlank(i5)) ? null : i5);
        String publicKey = queryParams.get("publickey");
        peer.setPublicKey(publicKey != null ? publicKey : "");
        peer.setPresharedKey(settings.getPresharedKey());
        // The endpoint is rebuilt as host, then ':' and the port, with the host passed through
        // HttpFetcher.formatHost first.
        peer.setEndpoint(HttpFetcher.formatHost(host) + ":" + portNumber);
        return profileConfig;
    }

    @Override
    public final String toConfigText(ProfileConfig profile) {
        WgProfile wgProfile;
        V2rayConfig.Outbound outbound;
        V2rayConfig.Outbound.Settings settings;
        List<V2rayConfig.Outbound.Settings.Peer> peers;
        V2rayConfig.Outbound.Settings.Peer peer;
        // Declared outside the branch so the reserved values read from the settings are still at
        // hand when the [Peer] section is finished at the end.
        List<Integer> reserved = null;
        // Only QUANERIO profiles whose outbound has settings and a first peer are written; all
        // others return null.
        if (profile.getConfigType() == EConfigType.QUANERIO && (outbound = profile.getOutbound()) != null
                && (settings = outbound.getSettings()) != null && (peers = settings.getPeers()) != null
                && (peer = CollectionsKt.firstOrNull(peers)) != null) {
            // Addresses are read as a plain Object and used only when they are a List; otherwise
            // the Address line is left out.
            Object addressesValue = settings.getAddresses();
            List addresses = addressesValue instanceof List ? (List) addressesValue : null;
            reserved = settings.getReserved();
            WgProfile.Interface wgInterface = new WgProfile.Interface(settings.getPrivateKey(), addresses, settings.getDns(), settings.getMtu(), settings.getJc(), settings.getJmin(), settings.getJmax(), settings.getS1(), settings.getS2(), settings.getS3(), settings.getS4(), settings.getH1(), settings.getH2(), settings.getH3(), settings.getH4(), settings.getI1(), settings.getI2(), settings.getI3(), settings.getI4(), settings.getI5());
            // The settings' preshared key takes precedence, and the peer's key is used only when
            // the settings hold none.
            String presharedKey = settings.getPresharedKey();
            if (presharedKey == null) {
                presharedKey = peer.getPresharedKey();
            }
            // Null allowed IPs fall back to both address families, so AllowedIPs is written unless
            // the stored list is empty.
            List<String> allowedIps = settings.getAllowedIps();
            if (allowedIps == null) {
                allowedIps = defaultAllowedIps;
            }
            wgProfile = new WgProfile(wgInterface, new WgProfile.Peer(peer.getPublicKey(), presharedKey, peer.getEndpoint(), allowedIps, settings.getPersistentKeepalive()));
        } else {
            wgProfile = null;
        }
        if (wgProfile == null) {
            return null;
        }
        WgProfile.Interface wgInterface = wgProfile.getInterface();
        WgProfile.Peer wgPeer = wgProfile.getPeer();
        StringBuilder sb = new StringBuilder();
        // Headers and keys are written in mixed case; parseConfig matches both without regard to
        // case, so this text parses back.
        sb.append("[Interface]\n");
        // A blank private key produces no PrivateKey line at all.
        String privateKey = wgInterface.getPrivateKey();
        if (privateKey != null) {
            if (StringsKt.isBlank(privateKey)) {
                privateKey = null;
            }
            if (privateKey != null) {
                sb.append("PrivateKey = " + privateKey);
                sb.append('\n');
            }
        }
        List addresses = wgInterface.getAddresses();
        if (addresses != null) {
            if (addresses.isEmpty()) {
                addresses = null;
            }
            if (addresses != null) {
                // A limit of -1 means no truncation, so the "..." marker never appears; the same
                // holds for every join below.
                sb.append("Address = " + CollectionsKt.joinToString(addresses, ",", "", "", -1, "...", null));
                sb.append('\n');
            }
        }
        List<String> dns = wgInterface.getDns();
        if (dns != null) {
            if (dns.isEmpty()) {
                dns = null;
            }
            if (dns != null) {
                List<String> dnsServers = splitList(CollectionsKt.joinToString(dns, ",", "", "", -1, "...", null));
                if (dnsServers != null) {
                    String dnsText = CollectionsKt.joinToString(dnsServers, ",", "", "", -1, "...", null);
                    if (dnsText != null) {
                        sb.append("DNS = " + dnsText);
                        sb.append('\n');
                    }
                }
            }
        }
        // Each integer field below is written in decimal when non-null. The string fields after
        // them are written exactly as stored whenever they are non-null.
        Integer mtu = wgInterface.getMtu();
        if (mtu != null) {
            sb.append("MTU = " + mtu.intValue());
            sb.append('\n');
        }
        Integer jc = wgInterface.getJc();
        if (jc != null) {
            sb.append("Jc = " + jc.intValue());
            sb.append('\n');
        }
        Integer jmin = wgInterface.getJmin();
        if (jmin != null) {
            sb.append("Jmin = " + jmin.intValue());
            sb.append('\n');
        }
        Integer jmax = wgInterface.getJmax();
        if (jmax != null) {
            sb.append("Jmax = " + jmax.intValue());
            sb.append('\n');
        }
        Integer s1 = wgInterface.getS1();
        if (s1 != null) {
            sb.append("S1 = " + s1.intValue());
            sb.append('\n');
        }
        Integer s2 = wgInterface.getS2();
        if (s2 != null) {
            sb.append("S2 = " + s2.intValue());
            sb.append('\n');
        }
        Integer s3 = wgInterface.getS3();
        if (s3 != null) {
            sb.append("S3 = " + s3.intValue());
            sb.append('\n');
        }
        Integer s4 = wgInterface.getS4();
        if (s4 != null) {
            sb.append("S4 = " + s4.intValue());
            sb.append('\n');
        }
        String h1 = wgInterface.getH1();
        if (h1 != null) {
            sb.append("H1 = " + h1);
            sb.append('\n');
        }
        String h2 = wgInterface.getH2();
        if (h2 != null) {
            sb.append("H2 = " + h2);
            sb.append('\n');
        }
        String h3 = wgInterface.getH3();
        if (h3 != null) {
            sb.append("H3 = " + h3);
            sb.append('\n');
        }
        String h4 = wgInterface.getH4();
        if (h4 != null) {
            sb.append("H4 = " + h4);
            sb.append('\n');
        }
        String i1 = wgInterface.getI1();
        if (i1 != null) {
            sb.append("I1 = " + i1);
            sb.append('\n');
        }
        String i2 = wgInterface.getI2();
        if (i2 != null) {
            sb.append("I2 = " + i2);
            sb.append('\n');
        }
        String i3 = wgInterface.getI3();
        if (i3 != null) {
            sb.append("I3 = " + i3);
            sb.append('\n');
        }
        String i4 = wgInterface.getI4();
        if (i4 != null) {
            sb.append("I4 = " + i4);
            sb.append('\n');
        }
        String i5 = wgInterface.getI5();
        if (i5 != null) {
            sb.append("I5 = " + i5);
            sb.append('\n');
        }
        // The leading newline leaves a blank line between the two sections.
        sb.append("\n[Peer]\n");
        String publicKey = wgPeer.getPublicKey();
        if (publicKey != null) {
            if (StringsKt.isBlank(publicKey)) {
                publicKey = null;
            }
            if (publicKey != null) {
                sb.append("PublicKey = " + publicKey);
                sb.append('\n');
            }
        }
        String peerPresharedKey = wgPeer.getPresharedKey();
        if (peerPresharedKey != null) {
            if (StringsKt.isBlank(peerPresharedKey)) {
                peerPresharedKey = null;
            }
            if (peerPresharedKey != null) {
                sb.append("PresharedKey = " + peerPresharedKey);
                sb.append('\n');
            }
        }
        List<String> peerAllowedIps = wgPeer.getAllowedIps();
        if (peerAllowedIps != null) {
            if (peerAllowedIps.isEmpty()) {
                peerAllowedIps = null;
            }
            if (peerAllowedIps != null) {
                sb.append("AllowedIPs = " + CollectionsKt.joinToString(peerAllowedIps, ",", "", "", -1, "...", null));
                sb.append('\n');
            }
        }
        // The endpoint is written as stored, with host and port together, and only when non-blank.
        String endpoint = wgPeer.getEndpoint();
        if (endpoint != null) {
            String nonBlankEndpoint = StringsKt.isBlank(endpoint) ? null : endpoint;
            if (nonBlankEndpoint != null) {
                sb.append("Endpoint = " + nonBlankEndpoint);
                sb.append('\n');
            }
        }
        Integer persistentKeepalive = wgPeer.getPersistentKeepalive();
        if (persistentKeepalive != null) {
            sb.append("PersistentKeepalive = " + persistentKeepalive.intValue());
            sb.append('\n');
        }
        // Reserved is written at the end of [Peer] whenever it is non-empty, whatever its length.
        // On reading, parseReserved keeps it only with three values.
        if (reserved != null && !reserved.isEmpty()) {
            sb.append("Reserved = " + CollectionsKt.joinToString(reserved, ",", "", "", -1, "...", null));
            sb.append('\n');
        }
        return sb.toString();
    }

    @Override
    public final String toUri(ProfileConfig profile) {
        V2rayConfig.Outbound.Settings settings;
        List<V2rayConfig.Outbound.Settings.Peer> peers;
        V2rayConfig.Outbound.Settings.Peer peer;
        // Any other config type, or a profile without outbound settings and a first peer, falls
        // through to the empty string at the end, not to null as in toConfigText.
        if (profile.getConfigType() == EConfigType.QUANERIO) {
            V2rayConfig.Outbound outbound = profile.getOutbound();
            if (outbound != null && (settings = outbound.getSettings()) != null && (peers = settings.getPeers()) != null && (peer = CollectionsKt.firstOrNull(peers)) != null) {
                String endpoint = peer.getEndpoint();
                String trimmedEndpoint = endpoint != null ? StringsKt.trim(endpoint).toString() : null;
                if (trimmedEndpoint == null) {
                    trimmedEndpoint = "";
                }
                HostPort hostPort = null;
                if (trimmedEndpoint.length() != 0) {
                    // The bracketed form is split at the first ']'. From "[fd00::1]:51820", the
                    // host is "fd00::1", and the port comes from the text after ']' with one
                    // leading ':' removed.
                    if (StringsKt.startsWith(trimmedEndpoint, "[", false)) {
                        int closingBracket = StringsKt.indexOf(trimmedEndpoint, "]", 0, false);
                        if (closingBracket > 0) {
                            String bracketedHost = trimmedEndpoint.substring(1, closingBracket);
                            String rest = trimmedEndpoint.substring(closingBracket + 1);
                            Integer parsedPort = StringsKt.toIntOrNull(StringsKt.removePrefix(rest, ":"));
                            if (parsedPort != null) {
                                hostPort = new HostPort(bracketedHost, parsedPort.intValue());
                            }
                        }
                    } else {
                        // The plain form is split at the first ':', so "vpn.example.net:51820"
                        // gives host and port 51820. An unbracketed IPv6 endpoint leaves text that
                        // is not a number after that ':', so no HostPort is built.
                        String plainHost = StringsKt.substringBefore(trimmedEndpoint, ":", "");
                        Integer parsedPort = StringsKt.toIntOrNull(StringsKt.substringAfter(trimmedEndpoint, ":", ""));
                        if (parsedPort != null) {
                            int portNumber = parsedPort.intValue();
                            if (!StringsKt.isBlank(plainHost)) {
                                hostPort = new HostPort(plainHost, portNumber);
                            }
                        }
                    }
                }
                // Without both a host and a parsable port, no URI is built and the empty string is
                // returned.
                if (hostPort != null) {
                    // Insertion order fixes the order of the query parameters in the output.
                    LinkedHashMap<String, String> queryParams = new LinkedHashMap<>();
                    String publicKey = peer.getPublicKey();
                    String nonBlankPublicKey = StringsKt.isBlank(publicKey) ? null : publicKey;
                    if (nonBlankPublicKey != null) {
                        queryParams.put("publickey", nonBlankPublicKey);
                    }
                    Object addressesValue = settings.getAddresses();
                    List addresses = addressesValue instanceof List ? (List) addressesValue : null;
                    String joinedAddresses;
                    String addressText;
                    // Addresses are joined with commas and stripped of spaces; a blank result adds
                    // no address parameter.
                    if (addresses != null && (joinedAddresses = CollectionsKt.joinToString(addresses, ",", "", "", -1, "...", null)) != null) {
                        addressText = StringsKt.replace(joinedAddresses, " ", "", false);
                    } else {
                        addressText = null;
                    }
                    if (addressText == null) {
                        addressText = "";
                    }
                    if (!StringsKt.isBlank(addressText)) {
                        queryParams.put("address", addressText);
                    }
                    List<String> dns = settings.getDns();
                    if (dns != null) {
                        if (dns.isEmpty()) {
                            dns = null;
                        }
                        if (dns != null) {
                            // DNS entries are normalized the same way as in toConfigText.
                            List<String> dnsServers = splitList(CollectionsKt.joinToString(dns, ",", "", "", -1, "...", null));
                            if (dnsServers != null) {
                                String dnsText = CollectionsKt.joinToString(dnsServers, ",", "", "", -1, "...", null);
                                if (dnsText != null) {
                                    queryParams.put("dns", dnsText);
                                }
                            }
                        }
                    }
                    Integer mtu = settings.getMtu();
                    if (mtu != null) {
                        queryParams.put("mtu", String.valueOf(mtu.intValue()));
                    }
                    String presharedKey = settings.getPresharedKey();
                    // Spaces are removed from the preshared key before it is put in the query.
                    String compactPresharedKey = presharedKey != null && !StringsKt.isBlank(presharedKey) ? StringsKt.replace(presharedKey, " ", "", false) : null;
                    if (compactPresharedKey != null) {
                        queryParams.put("presharedkey", compactPresharedKey);
                    }
                    List<Integer> reserved = settings.getReserved();
                    if (reserved != null) {
                        // Only a triple is written, matching what parseReserved accepts on the way
                        // back.
                        if (reserved.size() != 3) {
                            reserved = null;
                        }
                        if (reserved != null) {
                            String encodedReserved = CollectionsKt.joinToString(reserved, ",", "", "", -1, "...", null);
                            queryParams.put("reserved", encodedReserved != null ? encodedReserved : "");
                        }
                    }
                    // An empty or null list adds no allowedips parameter, so parseUri will later
                    // fill in defaultAllowedIps.
                    List<String> allowedIps = settings.getAllowedIps();
                    if (allowedIps != null) {
                        if (allowedIps.isEmpty()) {
                            allowedIps = null;
                        }
                        if (allowedIps != null) {
                            String encodedAllowedIps = CollectionsKt.joinToString(allowedIps, ",", "", "", -1, "...", null);
                            queryParams.put("allowedips", encodedAllowedIps != null ? encodedAllowedIps : "");
                        }
                    }
                    Integer persistentKeepalive = settings.getPersistentKeepalive();
                    if (persistentKeepalive != null) {
                        queryParams.put("persistentkeepalive", String.valueOf(persistentKeepalive.intValue()));
                    }
                    putInt(queryParams, "jc", settings.getJc());
                    putInt(queryParams, "jmin", settings.getJmin());
                    putInt(queryParams, "jmax", settings.getJmax());
                    putInt(queryParams, "s1", settings.getS1());
                    putInt(queryParams, "s2", settings.getS2());
                    putInt(queryParams, "s3", settings.getS3());
                    putInt(queryParams, "s4", settings.getS4());
                    putIfNotBlank(queryParams, "h1", settings.getH1());
                    putIfNotBlank(queryParams, "h2", settings.getH2());
                    putIfNotBlank(queryParams, "h3", settings.getH3());
                    putIfNotBlank(queryParams, "h4", settings.getH4());
                    putIfNotBlank(queryParams, "i1", settings.getI1());
                    putIfNotBlank(queryParams, "i2", settings.getI2());
                    putIfNotBlank(queryParams, "i3", settings.getI3());
                    putIfNotBlank(queryParams, "i4", settings.getI4());
                    putIfNotBlank(queryParams, "i5", settings.getI5());
                    String host = hostPort.host;
                    int port = hostPort.port;
                    // A missing private key is encoded as empty user info, which parseUri reads
                    // back as an empty key.
                    String privateKey = settings.getPrivateKey();
                    if (privateKey == null) {
                        privateKey = "";
                    }
                    String name = profile.getName();
                    // Keys are fixed lower-case literals and go in raw; only the values are
                    // URL-encoded, joined with '&'.
                    String query = CollectionsKt.joinToString(queryParams.entrySet(), "&", "", "", -1, "...", new Function1<Map.Entry<String, String>, CharSequence>() {
                        @Override
                        public CharSequence invoke(Map.Entry<String, String> entry) {
                            return entry.getKey() + "=" + urlEncode(entry.getValue());
                        }
                    });
                    StringBuilder sb = new StringBuilder(EConfigType.QUANERIO.getProtocolScheme());
                    sb.append(urlEncode(privateKey));
                    sb.append("@");
                    // IPv6 literals are wrapped in brackets.
                    sb.append(StringsKt.contains(host, ":", false) && !StringsKt.startsWith(host, "[", false) ? "[" + host + "]" : host);
                    sb.append(":");
                    sb.append(port);
                    // The '?' is added only when at least one parameter was collected.
                    if (query.length() > 0) {
                        sb.append("?");
                        sb.append(query);
                    }
                    // A blank name adds no fragment, and parseUri then names the profile
                    // "Configuration".
                    if (!StringsKt.isBlank(name)) {
                        sb.append("#");
                        sb.append(urlEncode(name));
                    }
                    return sb.toString();
                }
            }
        }
        return "";
    }

    /**
     * The config AwgController.startLoop runs on: the profile's interface settings and its first
     * peer as JSON, the peer's endpoint replaced by the resolved one. Null without a private key or
     * a peer.
     */
    public static String buildConfig(String endpoint, ProfileConfig profile) {
        V2rayConfig.Outbound outbound = profile.getOutbound();
        V2rayConfig.Outbound.Settings settings = outbound != null ? outbound.getSettings() : null;
        List<V2rayConfig.Outbound.Settings.Peer> peers = settings != null ? settings.getPeers() : null;
        V2rayConfig.Outbound.Settings.Peer peer = peers != null ? CollectionsKt.firstOrNull(peers) : null;
        // The peer check comes first, so settings is known to be non-null by the time its private
        // key is read.
        if (peer == null || StringsKt.isBlank(endpoint) || settings.getPrivateKey() == null || StringsKt.isBlank(settings.getPrivateKey())) {
            return null;
        }
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        // The whole settings object is serialized. Its "peers" property is then replaced by a
        // single "peer" object whose endpoint is overwritten with the resolved endpoint passed in.
        JsonObject config = gson.toJsonTree(settings).getAsJsonObject();
        config.remove("peers");
        JsonObject peerConfig = gson.toJsonTree(peer).getAsJsonObject();
        peerConfig.addProperty("endpoint", endpoint);
        config.add("peer", peerConfig);
        config.addProperty("name", profile.getName());
        return gson.toJson(config);
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so the throwable is thrown unchanged. The
        // RuntimeException return type only lets callers write "throw rethrow(th)" to end their
        // method.
        throw (T) thrown;
    }
}
