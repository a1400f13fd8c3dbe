package app.util;

public abstract class NullChecks {
    public static void checkNotNull(String s, Object o) {
        if (o == null) {
            throw new NullPointerException(s);
        }
    }
}
