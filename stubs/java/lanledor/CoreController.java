// Stand-in for the native Xray core controller of `lanledor`: runs on the JSON config it is given and counts traffic per tag.
package lanledor;

import java.util.concurrent.ConcurrentHashMap;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public final class CoreController implements go.Seq.Proxy {
    private final int refnum = go.Seq.newRef();
    private CoreCallbackHandler callbackHandler;
    private volatile boolean running;
    private volatile String config;
    private volatile long tunFd;
    private final ConcurrentHashMap<String, Long> counters = new ConcurrentHashMap<>();

    CoreController(CoreCallbackHandler handler) {
        callbackHandler = handler;
        go.Seq.trackGoRef(refnum, this);
    }

    @Override public int incRefnum() {
        go.Seq.incGoRef(refnum, this);
        return refnum;
    }

    public boolean getIsRunning() {
        return running;
    }

    /** The inbound and outbound protocols that Xray knows. */
    private static final java.util.Set<String> PROTOCOLS = new java.util.HashSet<>(java.util.Arrays.asList(
            "vmess", "vless", "trojan", "shadowsocks", "socks", "http", "wireguard", "hysteria",
            "freedom", "blackhole", "dns", "loopback", "dokodemo-door", "mixed"));

    /**
     * Starts on the config; one that is not a JSON object, names a protocol Xray does not know, or has an outbound
     * that lacks the server, port or user that Xray dials it with, is refused with an exception.
     */
    public synchronized void startLoop(String configJSON, int fd) throws Exception {
        if (running) {
            throw new Exception("core is already running");
        }
        JsonObject parsed;
        try {
            parsed = JsonParser.parseString(configJSON).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new Exception("failed to parse config: " + e.getMessage(), e);
        }
        for (String list : new String[] {"inbounds", "outbounds"}) {
            if (!parsed.has(list)) continue;
            for (JsonElement bound : parsed.getAsJsonArray(list)) {
                JsonElement protocol = bound.getAsJsonObject().get("protocol");
                if (protocol == null || !PROTOCOLS.contains(protocol.getAsString())) {
                    throw new Exception("failed to load config: unknown protocol " + protocol);
                }
                if (list.equals("outbounds") && !dialable(bound.getAsJsonObject(), protocol.getAsString())) {
                    throw new Exception("failed to load config: outbound " + bound.getAsJsonObject().get("tag") + " has no server, port or user");
                }
            }
        }
        config = parsed.toString();
        tunFd = fd;
        counters.clear();
        running = true;
        if (callbackHandler != null) {
            callbackHandler.startup();
            callbackHandler.onEmitStatus(0, "Xray core started");
        }
    }

    /** Whether the outbound holds the fields Xray dials its protocol with, where Xray reads them. */
    private static boolean dialable(JsonObject outbound, String protocol) {
        JsonObject server = Lanledor.server(outbound);
        switch (protocol) {
            case "vmess":
            case "vless":
                return has(server, "address", "port") && has(first(server, "users"), "id");
            case "trojan":
                return has(server, "address", "port", "password");
            case "shadowsocks":
                return has(server, "address", "port", "method", "password");
            case "socks":
            case "http":
            case "hysteria":
                return has(server, "address", "port");
            case "wireguard":
                return has(server, "secretKey") && has(first(server, "peers"), "publicKey", "endpoint");
            default:
                return true;
        }
    }

    /** The first object of the array under the name, or an empty object. */
    static JsonObject first(JsonObject object, String name) {
        JsonElement array = object.get(name);
        return array != null && array.isJsonArray() && array.getAsJsonArray().size() > 0 ? array.getAsJsonArray().get(0).getAsJsonObject() : new JsonObject();
    }

    static boolean has(JsonObject object, String... names) {
        for (String name : names) {
            if (!object.has(name) || object.get(name).isJsonNull()) return false;
        }
        return true;
    }

    public synchronized void stopLoop() {
        if (!running) {
            return;
        }
        running = false;
        config = null;
    }

    /** The bytes counted for the tag and direction ("uplink"/"downlink") since the last query; the counter restarts. */
    public long queryStats(String tag, String link) {
        Long v = counters.remove(tag + ">>>" + link);
        return v == null ? 0L : v;
    }

    /** Counts traffic through an outbound; what the native core does as packets pass. */
    public void addTraffic(String tag, String link, long bytes) {
        if (running) {
            counters.merge(tag + ">>>" + link, bytes, Long::sum);
        }
    }

    /** The config the running core was started with (null when stopped). */
    public String getConfig() {
        return config;
    }

    public long getTunFd() {
        return tunFd;
    }

    public CoreCallbackHandler getCallbackHandler() {
        return callbackHandler;
    }

    public void setCallbackHandler(CoreCallbackHandler handler) {
        callbackHandler = handler;
    }
}
