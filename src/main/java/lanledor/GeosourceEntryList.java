/*
 * Proxies a native list of GeosourceEntry values, where len reports its size and get fetches the
 * entry at a long index, each through native code keyed by refnum. The constructors either create
 * a new native list or wrap an existing reference.
 */
package lanledor;

/**
 * Go-side list of GeosourceEntry values, accessed by index.
 */
public final class GeosourceEntryList implements go.Seq.Proxy {
    static { Lanledor.touch(); }
    
    private final int refnum;
    
    @Override public final int incRefnum() {
        go.Seq.incGoRef(refnum, this);
        return refnum;
    }
    
    public   GeosourceEntryList() {
        this.refnum = __New();
        go.Seq.trackGoRef(refnum, this);
    }
    
    private static native int __New();
    
    public GeosourceEntryList(int refnum) { this.refnum = refnum; go.Seq.trackGoRef(refnum, this); }
    
    
    public native GeosourceEntry get(long i);
    
    
    public native long len();
    
    /**
     * No contents are compared, so any two GeosourceEntryList instances are equal and share one
     * hash code.
     */
    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof GeosourceEntryList)) {
            return false;
        }
        GeosourceEntryList that = (GeosourceEntryList)o;
        return true;
    }
    
    @Override public int hashCode() {
        return java.util.Arrays.hashCode(new Object[] {});
    }
    
    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("GeosourceEntryList").append("{");
        return b.append("}").toString();
    }
}
