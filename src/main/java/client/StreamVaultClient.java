package client;

import app.bririro.VaultRequest;
import app.bririro.VaultResponse;
import app.bririro.VaultStatus;
import app.bririro.VaultUpdateMessage;
import app.vault.VaultValue;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixrevan.android.manager.bririro.callback.BririRoResponseCallback;
import com.ixrevan.android.manager.bririro.listener.BririRoUpdateListener;

import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * The vault client: one WebSocket to the vault, JSON requests (action, key, value) answered in
 * order by a status and a message, and UPDATE messages for the keys subscribed to. The vault's
 * address is the system property vault.url.
 */
public final class StreamVaultClient extends WebSocketListener {
    public static final String DEFAULT_URL = "ws://127.0.0.1:8765";
    private static final OkHttpClient HTTP = new OkHttpClient();

    private final Queue<BririRoResponseCallback> pending = new ConcurrentLinkedQueue<>();
    private final Map<String, BririRoUpdateListener> listeners = new ConcurrentHashMap<>();
    private WebSocket socket;

    /** Opens the connection; requests sent before it is up wait for it. */
    public void init() {
        socket = HTTP.newWebSocket(new Request.Builder().url(System.getProperty("vault.url", DEFAULT_URL)).build(), this);
    }

    /** Sends the request; the callback gets the vault's answer to it. */
    public void execute(VaultRequest request, BririRoResponseCallback callback) {
        JsonObject message = new JsonObject();
        message.addProperty("action", request.getAction().name());
        message.addProperty("key", request.getKey());
        if (request.getValue() != null) message.add("value", request.getValue().json);
        pending.add(callback);
        if (!socket.send(message.toString())) {
            pending.remove(callback);
            callback.onError("Not connected");
        }
    }

    /** New values of the key go to the listener. */
    public void listen(String key, BririRoUpdateListener listener) {
        listeners.put(key, listener);
    }

    /** Closes the connection once what was sent has gone out. */
    public void commit() {
        socket.close(1000, null);
    }

    @Override
    public void onMessage(WebSocket webSocket, String text) {
        JsonObject message = JsonParser.parseString(text).getAsJsonObject();
        VaultStatus status = VaultStatus.valueOf(message.get("status").getAsString());
        JsonElement value = message.get("value");
        if (status == VaultStatus.UPDATE) {
            VaultUpdateMessage update = new VaultUpdateMessage(status, message.get("key").getAsString(), new VaultValue(value));
            BririRoUpdateListener listener = listeners.get(update.getKey());
            if (listener != null) listener.onUpdate(update.getKey(), update.getValue().toString());
            return;
        }
        VaultResponse response = new VaultResponse(status, text(message, "message"), text(message, "key"), value == null ? null : new VaultValue(value));
        BririRoResponseCallback callback = pending.poll();
        if (callback == null) return;
        String note = response.getMessage() == null ? "" : response.getMessage();
        if (response.getStatus() == VaultStatus.SUCCESS) callback.onSuccess(note);
        else callback.onError(note);
    }

    @Override
    public void onFailure(WebSocket webSocket, Throwable t, Response response) {
        for (BririRoResponseCallback callback; (callback = pending.poll()) != null; ) callback.onError(t.toString());
    }

    private static String text(JsonObject message, String name) {
        JsonElement e = message.get(name);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }
}
