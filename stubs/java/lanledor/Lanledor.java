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
}
