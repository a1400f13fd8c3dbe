// Stand-in for the native AWG controller of `lanledor` (the first commit's lanledor/AwgController.java declares natives and is left out):
// runs on the config it is given, refuses one that does not parse, counts the bytes it carries (the app's uid traffic on a device).
package lanledor;

import com.google.gson.JsonParser;

public final class AwgController implements go.Seq.Proxy {
    private final int refnum;
    private AwgCallbackHandler callbackHandler;
    private volatile boolean running;
    private volatile String config;
    private final java.util.concurrent.atomic.AtomicLong rxBytes = new java.util.concurrent.atomic.AtomicLong();
    private final java.util.concurrent.atomic.AtomicLong txBytes = new java.util.concurrent.atomic.AtomicLong();

    public AwgController(AwgCallbackHandler handler) {
        refnum = go.Seq.newRef();
        callbackHandler = handler;
        go.Seq.trackGoRef(refnum, this);
    }

    @Override public int incRefnum() {
        go.Seq.incGoRef(refnum, this);
        return refnum;
    }

    public synchronized void startLoop(String configJSON, long tunFd) throws Exception {
        try {
            JsonParser.parseString(configJSON).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new Exception("failed to parse config: " + e.getMessage(), e);
        }
        config = configJSON;
        running = true;
        if (callbackHandler != null) {
            callbackHandler.startup();
        }
    }

    public synchronized void stopLoop() {
        if (!running) {
            return;
        }
        running = false;
        config = null;
    }

    public boolean isAwgRunning() {
        return running;
    }

    /** The delay to the URL in ms through a plain connection, -1 when it fails. */
    public long measureDelay(String url) {
        long start = System.currentTimeMillis();
        try {
            java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
            c.setConnectTimeout(5000);
            c.setReadTimeout(5000);
            c.getResponseCode();
            c.disconnect();
            return System.currentTimeMillis() - start;
        } catch (Exception e) {
            return -1L;
        }
    }

    /** Counts traffic through the tunnel; what the native core does as packets pass. */
    public void addTraffic(long rx, long tx) {
        if (running) {
            rxBytes.addAndGet(rx);
            txBytes.addAndGet(tx);
        }
    }

    /** The bytes received and sent since the controller was made. */
    public long getRxBytes() {
        return rxBytes.get();
    }

    public long getTxBytes() {
        return txBytes.get();
    }

    public String getConfig() {
        return config;
    }

    public final void setCallbackHandler(AwgCallbackHandler handler) {
        callbackHandler = handler;
    }

    public final AwgCallbackHandler getCallbackHandler() {
        return callbackHandler;
    }
}
