package app.quanerio;

/** A host and a port read from an endpoint text. */
final class HostPort {
    final String host;
    final int port;

    HostPort(String host, int port) {
        this.host = host;
        this.port = port;
    }
}
