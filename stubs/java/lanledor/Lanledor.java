// Stand-in for the native gomobile core `lanledor` (Xray and AWG cores), which can't run on this JVM.
package lanledor;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public abstract class Lanledor {
    /** The stand-in's version, in the form the real core prints ("... vX.Y.Z ..."). */
    static final String VERSION = "stand-in core v0.1.0";

    private Lanledor() {}

    /** Loads the core; the stand-in has nothing to load. */
    public static void touch() {}

    public static CoreController newCoreController(CoreCallbackHandler handler) {
        return new CoreController(handler);
    }

    public static AwgController newAwgController(AwgCallbackHandler handler) {
        return new AwgController(handler);
    }

    /**
     * The delay in ms of a request for the URL sent out through the config's proxy outbound (tag "proxy", else the
     * first), which the real core measures by running the config. The stand-in can't speak the outbound's protocol:
     * it opens a TCP connection to the outbound's server (where Xray reads it, see {@link #server}), then requests the
     * URL directly; -1 when the answer is not 2xx or 3xx. Throws when the config has no server or a connection fails.
     */
    public static long measureOutboundDelay(String configJSON, String url) throws Exception {
        com.google.gson.JsonArray outbounds = com.google.gson.JsonParser.parseString(configJSON).getAsJsonObject().getAsJsonArray("outbounds");
        com.google.gson.JsonObject outbound = outbounds.get(0).getAsJsonObject();
        for (com.google.gson.JsonElement e : outbounds) {
            if ("proxy".equals(e.getAsJsonObject().has("tag") ? e.getAsJsonObject().get("tag").getAsString() : null)) {
                outbound = e.getAsJsonObject();
            }
        }
        com.google.gson.JsonObject server = server(outbound);
        // WireGuard keeps its server as the first peer's endpoint, "host:port" ("[v6]:port").
        com.google.gson.JsonObject peer = CoreController.first(server, "peers");
        String endpoint = CoreController.has(peer, "endpoint") ? peer.get("endpoint").getAsString() : "";
        if (endpoint.lastIndexOf(':') > 0) {
            server = new com.google.gson.JsonObject();
            server.addProperty("address", endpoint.substring(0, endpoint.lastIndexOf(':')).replace("[", "").replace("]", ""));
            server.addProperty("port", endpoint.substring(endpoint.lastIndexOf(':') + 1));
        }
        if (!CoreController.has(server, "address", "port")) {
            throw new Exception("outbound has no server");
        }
        long start = System.nanoTime();
        try (java.net.Socket socket = new java.net.Socket()) {
            socket.connect(new java.net.InetSocketAddress(server.get("address").getAsString(), server.get("port").getAsInt()), 3000);
        }
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
        c.setConnectTimeout(5000);
        c.setReadTimeout(5000);
        try {
            int code = c.getResponseCode();
            return code >= 200 && code < 400 ? (System.nanoTime() - start) / 1_000_000 : -1L;
        } finally {
            c.disconnect();
        }
    }

    /**
     * Where Xray reads an outbound's server: settings.vnext[0] (vmess, vless), settings.servers[0] (trojan,
     * shadowsocks, socks, http), else settings itself (hysteria; wireguard keeps its key and peers there, and its
     * server as the first peer's endpoint).
     */
    static com.google.gson.JsonObject server(com.google.gson.JsonObject outbound) {
        com.google.gson.JsonObject settings = outbound.has("settings") ? outbound.getAsJsonObject("settings") : new com.google.gson.JsonObject();
        for (String list : new String[] {"vnext", "servers"}) {
            if (settings.has(list)) return CoreController.first(settings, list);
        }
        return settings;
    }

    public static String checkVersionX() {
        return "Xray " + VERSION;
    }

    public static String checkVersionA() {
        return "AWG " + VERSION;
    }

    /** The tags (country codes, lower case) of a geosite.dat / geoip.dat file: field 1 of each entry of the list's field 1. */
    public static StringList geosourseTagsAt(String path) {
        try {
            return new StringList(readTags(path));
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    private static List<String> readTags(String path) throws IOException {
        byte[] data = Files.readAllBytes(Paths.get(path));
        List<String> tags = new ArrayList<>();
        int[] pos = {0};
        while (pos[0] < data.length) {
            long key = varint(data, pos);
            if ((key & 7) != 2) {
                throw new IOException("not a geo file: " + path);
            }
            int len = (int) varint(data, pos);
            int end = pos[0] + len;
            if (key >>> 3 == 1) {
                int[] p = {pos[0]};
                while (p[0] < end) {
                    long k = varint(data, p);
                    long wire = k & 7;
                    if (wire == 2) {
                        int l = (int) varint(data, p);
                        if (k >>> 3 == 1) {
                            tags.add(new String(data, p[0], l, StandardCharsets.UTF_8).toLowerCase(Locale.ROOT));
                            break;
                        }
                        p[0] += l;
                    } else if (wire == 0) {
                        varint(data, p);
                    } else {
                        throw new IOException("not a geo file: " + path);
                    }
                }
            }
            pos[0] = end;
        }
        return tags;
    }

    /**
     * The core decrypts a crypt link's payload; the stand-in has no key, so its payloads are
     * plain Base64 (standard or URL-safe) of the text. Throws when the payload is not Base64.
     */
    public static String probeString(String payload) throws Exception {
        String p = payload.trim().replace('-', '+').replace('_', '/');
        return new String(java.util.Base64.getDecoder().decode(p), java.nio.charset.StandardCharsets.UTF_8);
    }

    private static long varint(byte[] data, int[] pos) throws IOException {
        long v = 0;
        for (int shift = 0; shift < 64; shift += 7) {
            if (pos[0] >= data.length) {
                throw new IOException("truncated geo file");
            }
            byte b = data[pos[0]++];
            v |= (long) (b & 0x7f) << shift;
            if ((b & 0x80) == 0) {
                return v;
            }
        }
        throw new IOException("bad varint");
    }
}
