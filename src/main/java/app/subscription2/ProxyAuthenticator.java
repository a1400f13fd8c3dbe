package app.subscription2;

import java.net.Authenticator;
import java.net.PasswordAuthentication;

// Authentication для прокси
public final class ProxyAuthenticator extends Authenticator {
    /**
     * Credentials are answered only for SOCKS5 requests that come to this port, so other proxies
     * or hosts never receive them.
     */
    public final String username;
    public final String password;
    public final int port;

    public ProxyAuthenticator(String username, String password, int port) {
        super();
        this.username = username;
        this.password = password;
        this.port = port;
    }

    @Override
    public final PasswordAuthentication getPasswordAuthentication() {
        // Both the username and the password must pass the check before any credentials are
        // offered, and the request must look like SOCKS, by its protocol or by its prompt.
        if (!X5.j.v(username) && !X5.j.v(password) &&
                (X5.r_2.f(getRequestingProtocol(), "SOCKS5") || X5.r_2.f(getRequestingPrompt(), "SOCKS authentication"))) {
            if (getRequestingPort() == port) {
                char[] password = this.password.toCharArray();
                G4.k.d("toCharArray(...)", password);
                return new PasswordAuthentication(this.username, password);
            }
        }
        // Returning null means no credentials are given for this request.
        return null;
    }
}
