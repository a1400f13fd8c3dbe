/*
 * Converts WireGuard settings between three forms: INI-style text with [Interface] and [Peer]
 * sections, a URI whose user info holds the private key and whose query holds the other fields,
 * and a ProfileConfig whose outbound carries WireGuardSettings with a first peer. parseConfig and
 * parseUri each create a fresh WIREGUARD profile, check the private key, public key and endpoint
 * through QueryParams.validateCredentials, then fill the settings with the shared helpers
 * parseAddressList, parseReserved and urlDecode. buildConfig and buildUri read the profile's
 * outbound snapshot. Allowed IPs and keepalive are stored on both the first peer and the settings,
 * and the builders read the peer first and fall back to the settings.
 */
package app.wireguard;

import app.subscription2.HttpFetcher;

import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.Pair;
import kotlin.Result;
import kotlin.ResultKt;

import com.ixrevan.android.model.ProfileConfig;
import com.ixrevan.android.model.V2rayConfig;

import com.ixrevan.android.model.EConfigType;
import app.subscription.WgProfile;


import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.text.StringsKt;

import app.util.Logger;

/**
 * Extends QueryParams and uses its static helpers hasUnknownKeys, validateCredentials and
 * buildQueryString. It overrides parseUri; every other entry point is static, so only parseUri and
 * buildUri need the shared instance.
 */
public final class WireGuardParser extends QueryParams {

    /**
     * Single shared instance, built once in the static initializer below.
     */
    public static final WireGuardParser INSTANCE;

    // Allowed IPs used when a peer declares none.
    public static final List DEFAULT_ALLOWED_IPS;

    static {
        WireGuardParser wireGuardParser = new WireGuardParser();
        INSTANCE = wireGuardParser;
        DEFAULT_ALLOWED_IPS = CollectionsKt.listOf(new String[]{"0.0.0.0/0", "::/0"});
    }

    /**
     * URLDecoder would turn a literal '+' into a space, so '+' is escaped as %2B before decoding.
     * A malformed '%' escape makes URLDecoder throw IllegalArgumentException, and this method does
     * not catch it, so it reaches the callers, including parseUri.
     */
    public static String urlDecode(String value) throws UnsupportedEncodingException {
        // Keep literal '+' characters instead of turning them into spaces.
        String replaced = StringsKt.replace(value, "+", "%2B", false);
        String decoded = URLDecoder.decode(replaced, StandardCharsets.UTF_8.name());
        return decoded;
    }

    /**
     * Splits a list of addresses, DNS servers or allowed IPs on runs of commas, semicolons and
     * whitespace, after first turning '+' into a space so that a '+'-joined list splits the same
     * way. Empty pieces are dropped; for example "a,,b" splits into "a", "", "b" and keeps "a" and
     * "b". A null input, or one that leaves no non-empty piece, returns null and never an empty
     * list, so callers test for null to apply their own defaults.
     */
    public static List parseAddressList(String addressList) {
        List listEmpty;
        if (addressList != null) {
            String replaced = StringsKt.replace(addressList, "+", " ", false);
            Pattern patternCompile = Pattern.compile("[,;\\s]+");
            StringsKt.requireNonNegativeLimit(0);
            int start = 0;
            Matcher matcher = patternCompile.matcher(replaced);
            Iterable pieces;
            // With no separator at all, the whole string is the single piece.
            if (!matcher.find()) {
                pieces = CollectionsKt.listOf(replaced.toString());
            } else {
                ArrayList splitParts = new ArrayList(10);
                // Each match closes the piece that starts where the previous separator ended; the
                // text after the last separator is added once the loop ends.
                do {
                    splitParts.add(replaced.subSequence(start, matcher.start()).toString());
                    start = matcher.end();
                } while (matcher.find());
                splitParts.add(replaced.subSequence(start, replaced.length()).toString());
                pieces = splitParts;
            }
            ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(pieces, 10));
            for (Object obj : pieces) {
                arrayList.add(StringsKt.trim((String) obj).toString());
            }
            // Keeps only non-empty strings, so leading or trailing separators such as ",a" add
            // nothing.
            ArrayList arrayList2 = new ArrayList();
            for (Object obj2 : arrayList) {
                if (((String) obj2).length() > 0) {
                    arrayList2.add(obj2);
                }
            }
            listEmpty = arrayList2;
        } else {
            listEmpty = null;
        }
        if (listEmpty == null) {
            listEmpty = CollectionsKt.emptyList();
        }
        // An empty result becomes null, which callers treat as "not given".
        if (listEmpty.isEmpty()) {
            return null;
        }
        return listEmpty;
    }

    /**
     * Removes spaces, splits on commas and keeps each part that NumberParser.toIntOrNull turns
     * into an Integer, dropping the rest. For example "1, 2, 3" gives [1, 2, 3], while "1,x,3"
     * keeps only [1, 3] and so returns null under the size rule below. A null input also returns
     * null.
     */
    public static List parseReserved(String reserved) {
        List listEmpty;
        if (reserved != null) {
            Iterable parts = StringsKt.split(StringsKt.replace(reserved, " ", "", false), new String[]{","}, false, 0);
            ArrayList arrayList = new ArrayList();
            for (Object obj : parts) {
                Integer number = StringsKt.toIntOrNull((String) obj);
                if (number != null) {
                    arrayList.add(number);
                }
            }
            listEmpty = arrayList;
        } else {
            listEmpty = null;
        }
        if (listEmpty == null) {
            listEmpty = CollectionsKt.emptyList();
        }
        // Reserved bytes must be exactly three values.
        if (listEmpty.size() != 3) {
            return null;
        }
        return listEmpty;
    }

    /**
     * Reads the text line by line and tracks the current section. Interface keys and keys from the
     * first peer go into two maps keyed by lower-cased name, and the profile is built from those
     * maps once the whole text has been read. It returns null when a second [Peer] appears, when
     * QueryParams.hasUnknownKeys rejects the interface keys, or when validateCredentials rejects
     * the key and endpoint strings; missing ones are passed as "".
     */
    public static ProfileConfig parseConfig(String configText) {
        ProfileConfig profileCreate = ProfileConfig.Companion.create(EConfigType.WIREGUARD);
        LinkedHashMap interfaceValues = new LinkedHashMap();
        LinkedHashMap peerValues = new LinkedHashMap();
        Iterator it = StringsKt.lines(configText).iterator();
        int peersSeen = 0;
        String section = null;
        boolean hasExtraPeers = false;
        // Lines before any section header are ignored, because section stays null until
        // "[Interface]" or "[Peer]" is seen. The headers are matched without regard to case.
        while (it.hasNext()) {
            String line = (String) it.next();
            int hashIndex = StringsKt.indexOf(line, '#', 0, false);
            Integer commentStart = hashIndex;
            if (hashIndex < 0) {
                commentStart = null;
            }
            int end = commentStart != null ? commentStart.intValue() : line.length();
            int semicolonIndex = StringsKt.indexOf(line, ';', 0, false);
            Integer semicolonStart = semicolonIndex;
            if (semicolonIndex < 0) {
                semicolonStart = null;
            }
            String strSubstring = line.substring(0, Math.min(end, semicolonStart != null ? semicolonStart.intValue() : line.length()));
            String string = StringsKt.trim(strSubstring).toString();
            if (string.length() != 0) {
                if (string.equalsIgnoreCase("[Interface]")) {
                    section = "Interface";
                } else if (string.equalsIgnoreCase("[Peer]")) {
                    if (peersSeen == 0) {
                        section = "Peer";
                        peersSeen = 1;
                    } else {
                        // Only a single peer is supported; further peers make the config rejected.
                        section = "IgnoredPeer";
                        hasExtraPeers = true;
                    }
                } else if (section != null) {
                    // Splits at the first '=' only, so a base64 key that ends in '=' keeps its
                    // padding in the value.
                    Iterable keyValue = StringsKt.split(string, new String[]{"="}, false, 2);
                    ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(keyValue, 10));
                    for (Object obj : keyValue) {
                        arrayList.add(StringsKt.trim((String) obj).toString());
                    }
                    // Only a line that yields exactly two parts is stored. The key is lower-cased
                    // with Locale.ROOT so the lookups below, such as "privatekey", match any case,
                    // and a repeated key keeps its last value. Keys under "IgnoredPeer" are never
                    // stored.
                    if (arrayList.size() == 2) {
                        String lowerCase = ((String) arrayList.get(0)).toLowerCase(Locale.ROOT);
                        String value = (String) arrayList.get(1);
                        if (section.equals("Interface")) {
                            interfaceValues.put(lowerCase, value);
                        } else if (section.equals("Peer")) {
                            peerValues.put(lowerCase, value);
                        }
                    }
                }
            }
        }
        String privateKey = (String) interfaceValues.get("privatekey");
        if (privateKey == null) {
            privateKey = "";
        }
        // Rejects the whole text when extra peers were seen or the interface keys fail
        // QueryParams.hasUnknownKeys, before any field of the profile is set.
        if (!hasExtraPeers && !QueryParams.hasUnknownKeys(interfaceValues.keySet())) {
            String publicKey = (String) peerValues.get("publickey");
            if (publicKey == null) {
                publicKey = "";
            }
            String endpoint = (String) peerValues.get("endpoint");
            if (endpoint == null) {
                endpoint = "";
            }
            if (QueryParams.validateCredentials(privateKey, publicKey, endpoint)) {
                // The profile name is the current time in milliseconds, because the text format
                // carries no name.
                profileCreate.setName(String.valueOf(System.currentTimeMillis()));
                // Once the credentials pass, the profile is returned even when its template has no
                // outbound or no WireGuard settings; the fields are then left unset.
                V2rayConfig.Outbound outbound = profileCreate.getOutbound();
                if (outbound != null) {
                    V2rayConfig.Outbound.Settings wireGuardSettings = outbound.getSettings();
                    if (wireGuardSettings != null) {
                        wireGuardSettings.setPrivateKey(privateKey);
                        String address = (String) interfaceValues.get("address");
                        // The default address applies both when Address is absent and when it
                        // parses to nothing, such as "Address = ,".
                        if (address == null) {
                            address = "172.16.0.2/32";
                        }
                        List listParseAddressList = parseAddressList(address);
                        if (listParseAddressList == null) {
                            listParseAddressList = CollectionsKt.listOf("172.16.0.2/32");
                        }
                        wireGuardSettings.setAddresses(listParseAddressList);
                        wireGuardSettings.setDns(parseAddressList((String) interfaceValues.get("dns")));
                        // The peer being filled is the first entry of the settings' existing peer
                        // list; the parser creates no peer of its own. Every peer field is guarded
                        // by a null check, so a template without peers still yields a profile.
                        List<V2rayConfig.Outbound.Settings.Peer> peers = wireGuardSettings.getPeers();
                        V2rayConfig.Outbound.Settings.Peer peerStore;
                        if (peers != null) {
                            peerStore = (V2rayConfig.Outbound.Settings.Peer) CollectionsKt.getOrNull(peers, 0);
                        } else {
                            peerStore = null;
                        }
                        if (peerStore != null) {
                            String peerPublicKey = (String) peerValues.get("publickey");
                            if (peerPublicKey == null) {
                                peerPublicKey = "";
                            }
                            peerStore.setPublicKey(peerPublicKey);
                        }
                        if (peerStore != null) {
                            String peerEndpoint = (String) peerValues.get("endpoint");
                            if (peerEndpoint == null) {
                                peerEndpoint = "";
                            }
                            peerStore.setEndpoint(peerEndpoint);
                        }
                        String presharedKey = (String) peerValues.get("presharedkey");
                        // A blank PresharedKey is stored as null, and the same value is copied to
                        // the peer so both places agree.
                        wireGuardSettings.setPresharedKey(presharedKey == null || StringsKt.isBlank(presharedKey) ? null : presharedKey);
                        if (peerStore != null) {
                            peerStore.setPresharedKey(wireGuardSettings.getPresharedKey());
                        }
                        String mtu = (String) interfaceValues.get("mtu");
                        // MTU defaults to the string "1420" when absent and is converted by
                        // TimeoutRunner.parseInt.
                        wireGuardSettings.setMtu(HttpFetcher.parseIntOrDefault(0, mtu != null ? mtu : "1420"));
                        // Reserved bytes are taken from the Peer section first and from the
                        // Interface section only when the peer has none.
                        String reserved = (String) peerValues.get("reserved");
                        if (reserved == null) {
                            reserved = (String) interfaceValues.get("reserved");
                        }
                        wireGuardSettings.setReserved(parseReserved(reserved));
                        if (peerStore != null) {
                            List allowedIps = parseAddressList((String) peerValues.get("allowedips"));
                            // A peer without AllowedIPs, or with a list that parses to nothing,
                            // routes everything through DEFAULT_ALLOWED_IPS.
                            if (allowedIps == null) {
                                allowedIps = DEFAULT_ALLOWED_IPS;
                            }
                            peerStore.setAllowedIps(allowedIps);
                        }
                        if (peerStore != null) {
                            String keepalive = (String) peerValues.get("persistentkeepalive");
                            // A PersistentKeepalive that toIntOrNull cannot read is stored as
                            // null, the same as an absent key.
                            peerStore.setPersistentKeepalive(keepalive != null ? StringsKt.toIntOrNull(keepalive) : null);
                        }
                        // Mirrors the peer's allowed IPs and keepalive onto the settings; with no
                        // peer both become null.
                        wireGuardSettings.setAllowedIps(peerStore != null ? peerStore.getAllowedIps() : null);
                        wireGuardSettings.setPersistentKeepalive(peerStore != null ? peerStore.getPersistentKeepalive() : null);
                    }
                }
                return profileCreate;
            }
        }
        return null;
    }

    /**
     * Works in two steps: it first collects the fields into a WgProfile, then prints that as
     * INI text. It returns null unless the profile is in WIREGUARD format and its outbound
     * snapshot has WireGuard settings with at least one peer. Keys are written in the same
     * spelling parseConfig reads, ignoring case.
     */
    public static String buildConfig(ProfileConfig profile) {
        V2rayConfig.Outbound outboundSnapshot;
        V2rayConfig.Outbound.Settings wireGuardSettings;
        List<V2rayConfig.Outbound.Settings.Peer> peers;
        V2rayConfig.Outbound.Settings.Peer peerStore;
        WgProfile wireGuardConfig;
        StringBuilder sb = new StringBuilder();
        if (profile.getConfigType() == EConfigType.WIREGUARD && (outboundSnapshot = profile.getOutbound()) != null && (wireGuardSettings = outboundSnapshot.getSettings()) != null && (peers = wireGuardSettings.getPeers()) != null && (peerStore = (V2rayConfig.Outbound.Settings.Peer) CollectionsKt.firstOrNull(peers)) != null) {
            Object addresses = wireGuardSettings.getAddresses();
            // getAddresses is typed as a plain Object here, so anything that is not a List is
            // treated as no addresses.
            if (!(addresses instanceof List)) {
                addresses = null;
            }
            // Only the private key, addresses, DNS and MTU are supplied; all other constructor
            // arguments are passed exactly as shown.
            WgProfile.Interface interfaceSection = new WgProfile.Interface(wireGuardSettings.getPrivateKey(), (List) addresses, wireGuardSettings.getDns(), wireGuardSettings.getMtu(), null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null);
            String publicKey = peerStore.getPublicKey();
            String presharedKey = wireGuardSettings.getPresharedKey();
            // For the preshared key, allowed IPs and keepalive, the settings-level or peer-level
            // copy is used when the other one is null, matching the two copies parseConfig and
            // parseUri write. Allowed IPs end at DEFAULT_ALLOWED_IPS, so the AllowedIPs line is
            // always printed.
            if (presharedKey == null) {
                presharedKey = peerStore.getPresharedKey();
            }
            String endpoint = peerStore.getEndpoint();
            List allowedIps = peerStore.getAllowedIps();
            if (allowedIps == null && (allowedIps = wireGuardSettings.getAllowedIps()) == null) {
                allowedIps = DEFAULT_ALLOWED_IPS;
            }
            Integer keepalive = peerStore.getPersistentKeepalive();
            if (keepalive == null) {
                keepalive = wireGuardSettings.getPersistentKeepalive();
            }
            WgProfile.Peer peerSection = new WgProfile.Peer(publicKey, presharedKey, endpoint, allowedIps, keepalive);
            wireGuardConfig = new WgProfile(interfaceSection, peerSection);
        } else {
            wireGuardConfig = null;
        }
        if (wireGuardConfig == null) {
            return null;
        }
        WgProfile.Interface interfaceSection = wireGuardConfig.getInterface();
        WgProfile.Peer peerSection = wireGuardConfig.getPeer();
        // Each field line is written only when its value is present and, for strings, not blank,
        // or for lists, not empty. The header lines are always written, so a profile with no
        // values still prints both section headers.
        sb.append("[Interface]");
        sb.append('\n');
        String privateKey = interfaceSection.getPrivateKey();
        if (privateKey != null && !StringsKt.isBlank(privateKey)) {
            sb.append("PrivateKey = ".concat(privateKey));
            sb.append('\n');
        }
        List addresses = interfaceSection.getAddresses();
        if (addresses != null && !addresses.isEmpty()) {
            // Lists are joined with "," and no space; parseConfig's splitting accepts this form
            // back.
            sb.append("Address = " + CollectionsKt.joinToString(addresses, ",", "", "", -1, "...", null));
            sb.append('\n');
        }
        List dns = interfaceSection.getDns();
        if (dns != null && !dns.isEmpty()) {
            sb.append("DNS = " + CollectionsKt.joinToString(dns, ",", "", "", -1, "...", null));
            sb.append('\n');
        }
        Number mtu = interfaceSection.getMtu();
        if (mtu != null) {
            sb.append("MTU = " + mtu.intValue());
            sb.append('\n');
        }
        // The leading newline leaves a blank line between the two sections.
        sb.append("\n[Peer]");
        sb.append('\n');
        String publicKey = peerSection.getPublicKey();
        if (publicKey != null && !StringsKt.isBlank(publicKey)) {
            sb.append("PublicKey = ".concat(publicKey));
            sb.append('\n');
        }
        String presharedKey = peerSection.getPresharedKey();
        if (presharedKey != null && !StringsKt.isBlank(presharedKey)) {
            sb.append("PresharedKey = ".concat(presharedKey));
            sb.append('\n');
        }
        // Peer lines come in the order PublicKey, PresharedKey, AllowedIPs, Endpoint,
        // PersistentKeepalive; parseConfig does not depend on this order.
        List allowedIps = peerSection.getAllowedIps();
        if (allowedIps != null && !allowedIps.isEmpty()) {
            sb.append("AllowedIPs = " + CollectionsKt.joinToString(allowedIps, ",", "", "", -1, "...", null));
            sb.append('\n');
        }
        String endpoint = peerSection.getEndpoint();
        if (endpoint != null && !StringsKt.isBlank(endpoint)) {
            sb.append("Endpoint = ".concat(endpoint));
            sb.append('\n');
        }
        Number persistentKeepalive = peerSection.getPersistentKeepalive();
        if (persistentKeepalive != null) {
            sb.append("PersistentKeepalive = " + persistentKeepalive.intValue());
            sb.append('\n');
        }
        return sb.toString();
    }

    /**
     * Reads a URI whose user info is the URL-encoded private key, whose host and port form the
     * endpoint, whose query holds the remaining fields and whose fragment is the name. A URI that
     * fails to parse is turned into a FailureResult and then null instead of throwing, but a bad
     * escape later in urlDecode still throws. It returns null without a non-empty query, a port in
     * 1..65535, a non-blank host, valid credentials or a first peer in the new profile.
     */
    @Override
    public final ProfileConfig parseUri(String str) throws UnsupportedEncodingException {
        Object parsed;
        try {
            parsed = new URI(HttpFetcher.normalizeUri(str));
        } catch (Throwable th) {
            parsed = ResultKt.createFailure(th);
        }
        URI uri = (URI) (parsed instanceof Result.Failure ? null : parsed);
        if (uri != null) {
            String rawQuery = uri.getRawQuery();
            // The port check also rejects a URI with no port, since URI.getPort returns -1 then.
            if (rawQuery != null && rawQuery.length() != 0 && 1 <= uri.getPort() && uri.getPort() < 65536) {
                String host = Logger.hostOf(uri);
                if (StringsKt.isBlank(host)) {
                    host = null;
                }
                if (host != null) {
                    String query = uri.getRawQuery();
                    // Each '&' part is split at the first '=' only. The key is decoded and
                    // lower-cased, and a missing value becomes "", so "dns" on its own gives
                    // dns="". Blank parts and parts whose decoded key is blank are skipped.
                    Iterable<String> params = StringsKt.split(query != null ? query : "", new String[]{"&"}, false, 0);
                    ArrayList arrayList = new ArrayList();
                    for (String param : params) {
                        Pair nameValuePair;
                        if (!StringsKt.isBlank(param)) {
                            List keyValue = StringsKt.split(param, new String[]{"="}, false, 2);
                            String key = urlDecode((String) keyValue.get(0)).toLowerCase(Locale.ROOT);
                            if (!StringsKt.isBlank(key)) {
                                String value = urlDecode((String) (1 < keyValue.size() ? keyValue.get(1) : ""));
                                nameValuePair = new Pair(key, value);
                            } else {
                                nameValuePair = null;
                            }
                        } else {
                            nameValuePair = null;
                        }
                        if (nameValuePair != null) {
                            arrayList.add(nameValuePair);
                        }
                    }
                    Map mapFromPairs = MapsKt.toMap(arrayList);
                    String userInfo = uri.getRawUserInfo();
                    String privateKey = urlDecode(userInfo != null ? userInfo : "");
                    String publicKey = (String) mapFromPairs.get("publickey");
                    if (publicKey == null) {
                        publicKey = "";
                    }
                    // The endpoint is formed from the host as TimeoutRunner.formatHost returns it,
                    // then ':' and the port; port 51820 gives a string ending in ":51820". The
                    // query has no endpoint key.
                    String endpoint = HttpFetcher.formatHost(host) + ":" + uri.getPort();
                    if (!QueryParams.validateCredentials(privateKey, publicKey, endpoint)) {
                        return null;
                    }
                    ProfileConfig profileCreate = ProfileConfig.Companion.create(EConfigType.WIREGUARD);
                    String fragment = uri.getRawFragment();
                    String name = urlDecode(fragment != null ? fragment : "");
                    // An empty or missing fragment names the profile "Configuration".
                    if (name.length() == 0) {
                        name = "Configuration";
                    }
                    profileCreate.setName(name);
                    V2rayConfig.Outbound outbound = profileCreate.getOutbound();
                    V2rayConfig.Outbound.Settings wireGuardSettings = outbound != null ? outbound.getSettings() : null;
                    if (wireGuardSettings != null) {
                        List<V2rayConfig.Outbound.Settings.Peer> peers = wireGuardSettings.getPeers();
                        V2rayConfig.Outbound.Settings.Peer peerStore = peers != null ? (V2rayConfig.Outbound.Settings.Peer) CollectionsKt.firstOrNull(peers) : null;
                        if (peerStore != null) {
                            wireGuardSettings.setPrivateKey(privateKey);
                            String address = (String) mapFromPairs.get("address");
                            if (address == null) {
                                address = "172.16.0.2/32";
                            }
                            List listParseAddressList = parseAddressList(address);
                            if (listParseAddressList == null) {
                                listParseAddressList = CollectionsKt.listOf("172.16.0.2/32");
                            }
                            wireGuardSettings.setAddresses(listParseAddressList);
                            wireGuardSettings.setDns(parseAddressList((String) mapFromPairs.get("dns")));
                            peerStore.setPublicKey(publicKey);
                            peerStore.setEndpoint(endpoint);
                            String presharedKey = (String) mapFromPairs.get("presharedkey");
                            // Unlike parseConfig, only an empty preshared key becomes null here; a
                            // value of spaces is kept.
                            wireGuardSettings.setPresharedKey(presharedKey == null || presharedKey.length() <= 0 ? null : presharedKey);
                            peerStore.setPresharedKey(wireGuardSettings.getPresharedKey());
                            String mtu = (String) mapFromPairs.get("mtu");
                            if (mtu == null) {
                                mtu = "1420";
                            }
                            wireGuardSettings.setMtu(HttpFetcher.parseIntOrDefault(0, mtu));
                            // Reserved is read only from the query's "reserved" value. Allowed IPs
                            // get no default here, so a URI without "allowedips" leaves them null
                            // on both the peer and the settings.
                            wireGuardSettings.setReserved(parseReserved((String) mapFromPairs.get("reserved")));
                            peerStore.setAllowedIps(parseAddressList((String) mapFromPairs.get("allowedips")));
                            String keepalive = (String) mapFromPairs.get("persistentkeepalive");
                            peerStore.setPersistentKeepalive(keepalive != null ? StringsKt.toIntOrNull(keepalive) : null);
                            wireGuardSettings.setAllowedIps(peerStore.getAllowedIps());
                            wireGuardSettings.setPersistentKeepalive(peerStore.getPersistentKeepalive());
                            return profileCreate;
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Writes the fields into a key-to-value map and hands it, with the peer endpoint's host and port,
     * the private key and the profile name, to QueryParams.buildQueryString. The private key is not
     * put into the map. The result is "" when there is no outbound snapshot or it has no WireGuard settings.
     * Because the map is a HashMap, its iteration order is not the order of the puts.
     */
    public final String buildUri(ProfileConfig profile) {
        V2rayConfig.Outbound outboundSnapshot = profile.getOutbound();
        V2rayConfig.Outbound.Settings wireGuardSettings = outboundSnapshot != null ? outboundSnapshot.getSettings() : null;
        if (wireGuardSettings != null && outboundSnapshot != null) {
            HashMap map = new HashMap();
            List<V2rayConfig.Outbound.Settings.Peer> peers = wireGuardSettings.getPeers();
            V2rayConfig.Outbound.Settings.Peer peerStore = peers != null ? (V2rayConfig.Outbound.Settings.Peer) CollectionsKt.firstOrNull(peers) : null;
            String publicKey = peerStore != null ? peerStore.getPublicKey() : null;
            if (publicKey == null) {
                publicKey = "";
            }
            // "publickey" is always present, as "" when there is no peer or key.
            map.put("publickey", publicKey);
            List<Integer> reserved = wireGuardSettings.getReserved();
            // Reserved is written only as exactly three values, the same rule parseReserved
            // applies when reading, and is passed through AppLog.encodeValue; a null result
            // becomes "".
            if (reserved != null && reserved.size() == 3) {
                String encodedReserved = HttpFetcher.urlEncode(CollectionsKt.joinToString(reserved, ",", "", "", -1, "...", null));
                if (encodedReserved == null) {
                    encodedReserved = "";
                }
                map.put("reserved", encodedReserved);
            }
            Object addresses = wireGuardSettings.getAddresses();
            if (!(addresses instanceof List)) {
                addresses = null;
            }
            List list = (List) addresses;
            String joinedAddresses;
            String address = null;
            // Spaces are removed from the joined addresses, and the key is left out when the
            // result is blank.
            if (list != null && (joinedAddresses = CollectionsKt.joinToString(list, ",", "", "", -1, "...", null)) != null) {
                address = StringsKt.replace(joinedAddresses, " ", "", false);
            }
            if (address == null) {
                address = "";
            }
            if (!StringsKt.isBlank(address)) {
                map.put("address", address);
            }
            List<String> dns = wireGuardSettings.getDns();
            if (dns != null && (!dns.isEmpty())) {
                // DNS entries are joined, split again by parseAddressList and rejoined. This drops
                // empty entries and splits any that hold separators, so an entry of " " removes
                // the key.
                List listParseAddressList = parseAddressList(CollectionsKt.joinToString(dns, ",", "", "", -1, "...", null));
                String strJoinToString = listParseAddressList != null ? CollectionsKt.joinToString(listParseAddressList, ",", "", "", -1, "...", null) : null;
                if (strJoinToString != null) {
                    map.put("dns", strJoinToString);
                }
            }
            Number mtu = wireGuardSettings.getMtu();
            if (mtu != null) {
                map.put("mtu", String.valueOf(mtu.intValue()));
            }
            String presharedKey = wireGuardSettings.getPresharedKey();
            if (presharedKey != null && !StringsKt.isBlank(presharedKey)) {
                // Spaces are removed from the preshared key; a blank key is not written.
                map.put("presharedkey", StringsKt.replace(presharedKey, " ", "", false));
            }
            List<V2rayConfig.Outbound.Settings.Peer> peers2 = wireGuardSettings.getPeers();
            V2rayConfig.Outbound.Settings.Peer peerStore2 = peers2 != null ? (V2rayConfig.Outbound.Settings.Peer) CollectionsKt.firstOrNull(peers2) : null;
            String str = "";
            // Allowed IPs come from the first peer, or from the settings when the peer has none.
            // Unlike buildConfig there is no default, so when both are null the key is left out.
            List allowedIps = peerStore2 != null ? peerStore2.getAllowedIps() : null;
            if (allowedIps == null) {
                allowedIps = wireGuardSettings.getAllowedIps();
            }
            if (allowedIps != null && allowedIps.size() != 0) {
                String encodedAllowedIps = HttpFetcher.urlEncode(CollectionsKt.joinToString(allowedIps, ",", "", "", -1, "...", null));
                if (encodedAllowedIps != null) {
                    str = encodedAllowedIps;
                }
                map.put("allowedips", str);
            }
            // Keepalive uses the same peer-then-settings order and is written as a whole number.
            Number keepalive = peerStore2 != null ? peerStore2.getPersistentKeepalive() : null;
            if (keepalive == null) {
                keepalive = wireGuardSettings.getPersistentKeepalive();
            }
            if (keepalive != null) {
                map.put("persistentkeepalive", String.valueOf(keepalive.intValue()));
            }
            // The server and port are the peer's endpoint, where parseUri and parseConfig keep them.
            String endpointText = peerStore != null ? peerStore.getEndpoint() : "";
            if (endpointText == null || endpointText.isEmpty()) {
                return "";
            }
            URI endpoint = URI.create("wg://" + endpointText);
            return QueryParams.buildQueryString(Logger.hostOf(endpoint), endpoint.getPort(), wireGuardSettings.getPrivateKey(), map, profile.getName());
        }
        return "";
    }
}
