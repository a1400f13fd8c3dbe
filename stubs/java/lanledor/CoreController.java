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
            "vmess", "vless", "trojan", "shadowsocks", "socks", "http", "wireguard", "hysteria2",
            "freedom", "blackhole", "dns", "loopback", "dokodemo-door", "mixed"));

    /** Starts on the config; one that is not a JSON object, or names a protocol Xray does not know, is refused with an exception. */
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
