// Stand-in for the native gomobile core `lanledor` (Xray and AWG cores), which can't run on this JVM.
package lanledor;

public abstract class Lanledor {
    /** The stand-in's version, in the form the real core prints ("... vX.Y.Z ..."). */
    static final String VERSION = "stand-in core v0.1.0";

    private Lanledor() {}

    public static String checkVersionX() {
        return "Xray " + VERSION;
    }

    public static String checkVersionA() {
        return "AWG " + VERSION;
    }

    /**
     * The core decrypts a crypt link's payload; the stand-in has no key, so its payloads are
     * plain Base64 (standard or URL-safe) of the text. Throws when the payload is not Base64.
     */
    public static String probeString(String payload) throws Exception {
        String p = payload.trim().replace('-', '+').replace('_', '/');
        return new String(java.util.Base64.getDecoder().decode(p), java.nio.charset.StandardCharsets.UTF_8);
    }
}
