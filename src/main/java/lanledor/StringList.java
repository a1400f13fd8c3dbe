/*
 * Wraps a native string list by reference number, giving its length through len and element i
 * through get, both answered by native code. The int constructor adopts an existing reference, the
 * other creates a fresh native list, and both register the proxy with go.Seq.
 */
package lanledor;

/**
 * Mobile-friendly wrapper for []string.
 */
public final class StringList implements go.Seq.Proxy {
    static { Lanledor.touch(); }
    
    private final int refnum;
    
    @Override public final int incRefnum() {
        go.Seq.incGoRef(refnum, this);
        return refnum;
    }
    
    public   StringList() {
        this.refnum = __New();
        go.Seq.trackGoRef(refnum, this);
    }
    
    private static native int __New();
    
    public StringList(int refnum) { this.refnum = refnum; go.Seq.trackGoRef(refnum, this); }
    
    
    public native String get(long i);
    
    
    public native long len();
    
    /**
     * Contents are not compared, so any two StringList objects are equal.
     */
    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof StringList)) {
            return false;
        }
        StringList that = (StringList)o;
        return true;
    }
    
    @Override public int hashCode() {
        return java.util.Arrays.hashCode(new Object[] {});
    }
    
    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("StringList").append("{");
        return b.append("}").toString();
    }
}
