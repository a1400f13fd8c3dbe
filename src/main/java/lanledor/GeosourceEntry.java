/*
 * Proxies a native geo source entry holding an int type and a string value, both read and written
 * through native accessors keyed by refnum. typeName returns a name for the type, computed on the
 * native side. Equality, hashing and toString use the type and the value, each read fresh from
 * native code, so their results follow any later setter call.
 */
package lanledor;

/**
 * Go-side geo source entry holding a type and a value.
 */
public final class GeosourceEntry implements go.Seq.Proxy {
    static { Lanledor.touch(); }
    
    private final int refnum;
    
    @Override public final int incRefnum() {
        go.Seq.incGoRef(refnum, this);
        return refnum;
    }
    
    public   GeosourceEntry() {
        this.refnum = __New();
        go.Seq.trackGoRef(refnum, this);
    }
    
    private static native int __New();
    
    public GeosourceEntry(int refnum) { this.refnum = refnum; go.Seq.trackGoRef(refnum, this); }
    
    
    public final native int getType();
    public final native void setType(int v);
    
    
    public final native String getValue();
    public final native void setValue(String v);
    
    
    public native String typeName();
    
    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof GeosourceEntry)) {
            return false;
        }
        // Types are compared first as ints, then values, where null equals only null; for example,
        // type 2 with a null value equals another type 2 entry with a null value.
        GeosourceEntry that = (GeosourceEntry)o;
        if (this.getType() != that.getType()) {
            return false;
        }
        String thisValue = this.getValue();
        String thatValue = that.getValue();
        if (thisValue == null) {
            if (thatValue != null) {
                return false;
            }
        } else if (!thisValue.equals(thatValue)) {
            return false;
        }
        return true;
    }
    
    @Override public int hashCode() {
        return java.util.Arrays.hashCode(new Object[] {getType(), getValue()});
    }
    
    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("GeosourceEntry").append("{");
        b.append("Type:").append(getType()).append(",");
        b.append("Value:").append(getValue()).append(",");
        return b.append("}").toString();
    }
}
