// Stand-in for the two outside IP-information services (settings pref_ip_info_url and pref_ip_info_url2 point at it).
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * Answers from the request it gets: GET /json gives the caller's address; GET /ADDRESS/json says
 * what kind of address it is (loopback, private or public) in the services' field names.
 */
public final class IpInfoServer implements AutoCloseable {
    private final HttpServer server;

    public IpInfoServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::answer);
        server.start();
    }

    /** The base URL, for example http://127.0.0.1:40123 */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private void answer(HttpExchange exchange) throws IOException {
        String[] parts = exchange.getRequestURI().getPath().split("/");
        String body;
        int status = 200;
        if (parts.length == 2 && parts[1].equals("json")) {
            body = "{\"ip\":\"" + exchange.getRemoteAddress().getAddress().getHostAddress() + "\"}";
        } else if (parts.length == 3 && parts[2].equals("json")) {
            InetAddress address = InetAddress.getByName(parts[1]);
            String kind = address.isLoopbackAddress() ? "Loopback" : address.isSiteLocalAddress() ? "Private network" : "Public network";
            body = "{\"ip\":\"" + address.getHostAddress() + "\",\"country_name\":\"" + kind + "\",\"city\":\"" + kind
                    + "\",\"region\":\"" + kind + "\",\"timezone\":\"" + java.util.TimeZone.getDefault().getID() + "\"}";
        } else {
            body = "{\"error\":\"not found\"}";
            status = 404;
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
