// Stand-in for the presets service (outside: its hosts in the code are placeholders): serves the preset JSON files of a folder on 127.0.0.1.
package presets;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Locale;

/**
 * GET /v2/presets[?q=text] answers {"data":{"items":[...]}} with the presets (one *.json file each)
 * whose name or description holds the text; GET /v2/presets/ID answers {"data":{...}} or 404.
 * The app finds it through the system property {@code presets.api} (its base URL, see url()).
 * Run alone: java presets.PresetsServer FOLDER PORT
 */
public final class PresetsServer {
    private final File dir;
    private final HttpServer server;

    public PresetsServer(File dir, int port) throws IOException {
        this.dir = dir;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/v2/presets", this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private JsonObject[] presets() throws IOException {
        File[] files = dir.listFiles((d, n) -> n.endsWith(".json"));
        if (files == null) return new JsonObject[0];
        Arrays.sort(files);
        JsonObject[] out = new JsonObject[files.length];
        for (int i = 0; i < files.length; i++) {
            out[i] = JsonParser.parseString(new String(Files.readAllBytes(files[i].toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        }
        return out;
    }

    private static String text(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String raw = ex.getRequestURI().getRawQuery();
        String q = "";
        if (raw != null) {
            for (String part : raw.split("&")) {
                if (part.startsWith("q=")) q = URLDecoder.decode(part.substring(2), "UTF-8").toLowerCase(Locale.ROOT);
            }
        }
        JsonObject body = new JsonObject();
        int status = 200;
        String id = path.length() > "/v2/presets/".length() ? path.substring("/v2/presets/".length()) : "";
        if (id.isEmpty()) {
            JsonArray items = new JsonArray();
            for (JsonObject p : presets()) {
                String hay = (text(p, "name") + "\n" + text(p, "description")).toLowerCase(Locale.ROOT);
                if (hay.contains(q)) items.add(p);
            }
            JsonObject data = new JsonObject();
            data.add("items", items);
            body.add("data", data);
        } else {
            status = 404;
            for (JsonObject p : presets()) {
                if (id.equals(text(p, "id"))) {
                    body.add("data", p);
                    status = 200;
                }
            }
        }
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().add("Content-Type", "application/json");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        PresetsServer s = new PresetsServer(new File(args[0]), Integer.parseInt(args[1]));
        System.out.println(s.url());
    }
}
