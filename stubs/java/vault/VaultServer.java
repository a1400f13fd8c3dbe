// Stand-in for the vault server (outside, no address in the code): keeps what is PUT and passes it to the subscribers of that key, over the WebSocket that client.StreamVaultClient speaks.
package vault;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.net.InetSocketAddress;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;

/**
 * Each text message is a JSON request {action, key, value}: PUT keeps the value and sends it to the
 * key's subscribers as {status:"UPDATE", key, value}; GET answers the value; REMOVE drops it;
 * SUBSCRIBE adds the connection to the key's subscribers and sends the kept value, if any;
 * UNSUBSCRIBE removes it. Each request is answered {status:"SUCCESS"|"ERROR", message, key[, value]}.
 * The app finds it through the system property vault.url (ws://127.0.0.1:PORT).
 * Run alone: java vault.VaultServer PORT
 */
public final class VaultServer extends WebSocketServer {
    private final Map<String, JsonElement> values = new ConcurrentHashMap<>();
    private final Map<String, Set<WebSocket>> subscribers = new ConcurrentHashMap<>();
    private final CountDownLatch started = new CountDownLatch(1);

    public VaultServer(int port) {
        super(new InetSocketAddress("127.0.0.1", port));
        setReuseAddr(true);
    }

    /** Starts a server on the port (0: any free one) and returns once it listens. */
    public static VaultServer launch(int port) throws InterruptedException {
        VaultServer server = new VaultServer(port);
        server.start();
        server.started.await();
        return server;
    }

    @Override
    public void onMessage(WebSocket conn, String text) {
        JsonObject request = JsonParser.parseString(text).getAsJsonObject();
        String action = request.get("action").getAsString();
        JsonElement keyField = request.get("key");
        String key = keyField == null || keyField.isJsonNull() ? null : keyField.getAsString();
        JsonElement value = request.get("value");
        if (key == null || key.isEmpty()) {
            conn.send(answer("ERROR", "No key", null, null));
            return;
        }
        switch (action) {
            case "PUT":
                if (value == null || value.isJsonNull()) {
                    conn.send(answer("ERROR", "No value", key, null));
                    return;
                }
                values.put(key, value);
                conn.send(answer("SUCCESS", "Stored", key, null));
                for (WebSocket subscriber : subscribers.getOrDefault(key, Set.of())) subscriber.send(answer("UPDATE", null, key, value));
                return;
            case "GET":
                JsonElement kept = values.get(key);
                conn.send(kept == null ? answer("ERROR", "Not found", key, null) : answer("SUCCESS", "Found", key, kept));
                return;
            case "REMOVE":
                values.remove(key);
                conn.send(answer("SUCCESS", "Removed", key, null));
                return;
            case "SUBSCRIBE":
                subscribers.computeIfAbsent(key, k -> ConcurrentHashMap.newKeySet()).add(conn);
                conn.send(answer("SUCCESS", "Subscribed", key, null));
                JsonElement current = values.get(key);
                if (current != null) conn.send(answer("UPDATE", null, key, current));
                return;
            case "UNSUBSCRIBE":
                subscribers.getOrDefault(key, Set.of()).remove(conn);
                conn.send(answer("SUCCESS", "Unsubscribed", key, null));
                return;
            default:
                conn.send(answer("ERROR", "Unknown action " + action, key, null));
        }
    }

    private static String answer(String status, String message, String key, JsonElement value) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", status);
        if (message != null) answer.addProperty("message", message);
        answer.addProperty("key", key);
        if (value != null) answer.add("value", value);
        return answer.toString();
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        for (Set<WebSocket> set : subscribers.values()) set.remove(conn);
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        ex.printStackTrace();
        started.countDown();
    }

    @Override
    public void onStart() {
        started.countDown();
    }

    public static void main(String[] args) throws InterruptedException {
        VaultServer server = launch(Integer.parseInt(args[0]));
        System.out.println("Vault on ws://127.0.0.1:" + server.getPort());
    }
}
