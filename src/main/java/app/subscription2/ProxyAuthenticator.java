package app.subscription2;

import java.net.Authenticator;
import java.net.PasswordAuthentication;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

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
        // offered, and the request must be SOCKS, by both its protocol and its prompt.
        if (!StringsKt.isBlank(username) && !StringsKt.isBlank(password) &&
                (StringsKt.equals(getRequestingProtocol(), "SOCKS5", true) && StringsKt.equals(getRequestingPrompt(), "SOCKS authentication", true))) {
            if (getRequestingPort() == port) {
                char[] password = this.password.toCharArray();
                Intrinsics.checkNotNullExpressionValue(password, "toCharArray(...)");
                return new PasswordAuthentication(this.username, password);
            }
        }
        // Returning null means no credentials are given for this request.
        return null;
    }
}
