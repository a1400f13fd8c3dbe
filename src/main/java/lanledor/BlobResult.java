/*
 * Proxies a native blob result reached by an integer reference number, exposing readiness, a tag
 * and a text through native getters. The no-argument constructor creates a new native object, the
 * int constructor wraps an existing one, and both register the proxy with go.Seq.
 */
package lanledor;

/**
 * Go-side blob result exposing its readiness, tag and text.
 */
public final class BlobResult implements go.Seq.Proxy {
    static { Lanledor.touch(); }
    
    private final int refnum;
    
    @Override public final int incRefnum() {
        go.Seq.incGoRef(refnum, this);
        return refnum;
    }
    
    public   BlobResult() {
        this.refnum = __New();
        go.Seq.trackGoRef(refnum, this);
    }
    
    private static native int __New();
    
    public BlobResult(int refnum) { this.refnum = refnum; go.Seq.trackGoRef(refnum, this); }
    
    
    public native boolean isReady();
    
    
    public native String tag();
    
    
    public native String text();
    
    /**
     * No state is compared here, so any two BlobResult instances are equal and share one hash
     * code.
     */
    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof BlobResult)) {
            return false;
        }
        BlobResult that = (BlobResult)o;
        return true;
    }
    
    @Override public int hashCode() {
        return java.util.Arrays.hashCode(new Object[] {});
    }
    
    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("BlobResult").append("{");
        return b.append("}").toString();
    }
}
