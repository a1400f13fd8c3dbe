// Stand-in for the gomobile runtime `go.Seq` of the native core `lanledor`: tracks the Java objects by reference number.
package go;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class Seq {
    public interface Proxy {
        int incRefnum();
    }

    private static final AtomicInteger next = new AtomicInteger(1);
    private static final ConcurrentHashMap<Integer, Object> refs = new ConcurrentHashMap<>();

    private Seq() {}

    /** A new reference number for an object made on the core side. */
    public static int newRef() {
        return next.getAndIncrement();
    }

    public static void trackGoRef(int refnum, Proxy obj) {
        refs.put(refnum, obj);
    }

    public static void incGoRef(int refnum, Proxy obj) {
        refs.putIfAbsent(refnum, obj);
    }
}
