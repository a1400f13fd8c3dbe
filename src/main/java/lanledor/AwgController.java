/*
 * Proxies a native AWG controller reached by an integer reference number, so every method call
 * crosses into native code. One constructor creates the controller around an AwgCallbackHandler,
 * the other wraps an existing reference, and both register the proxy with go.Seq. startLoop runs
 * from a JSON configuration and a tun file descriptor, stopLoop ends it, and equality, hashing and
 * toString read the handler back through native calls.
 */
package lanledor;

/**
 * AWG controller — lifecycle interface between Java and the Go AWG engine.
 */
public final class AwgController implements go.Seq.Proxy {
    static { Lanledor.touch(); }
    
    private final int refnum;
    
    /**
     * Adds a go.Seq reference to the Go object before refnum is handed to the caller.
     */
    @Override public final int incRefnum() {
        go.Seq.incGoRef(refnum, this);
        return refnum;
    }
    
    public   AwgController(lanledor.AwgCallbackHandler handler) {
        this.refnum = __NewAwgController(handler);
        go.Seq.trackGoRef(refnum, this);
    }
    
    private static native int __NewAwgController(lanledor.AwgCallbackHandler handler);
    
    public AwgController(int refnum) { this.refnum = refnum; go.Seq.trackGoRef(refnum, this); }
    
    
    public native void startLoop(String configJSON, long tunFd);
    
    
    public native void stopLoop();
    
    
    public native boolean isAwgRunning();
    
    
    public native long measureDelay(String url);
    
    
    public final native void setCallbackHandler(lanledor.AwgCallbackHandler handler);
    public final native lanledor.AwgCallbackHandler getCallbackHandler();
    
    /**
     * Two controllers are equal when both handlers are null or this handler's equals accepts the
     * other's, and each handler is fetched by a separate native call.
     */
    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof AwgController)) {
            return false;
        }
        AwgController that = (AwgController)o;
        Object thisCallbackHandler = this.getCallbackHandler();
        Object thatCallbackHandler = that.getCallbackHandler();
        if (thisCallbackHandler == null) {
            if (thatCallbackHandler != null) {
                return false;
            }
        } else if (!thisCallbackHandler.equals(thatCallbackHandler)) {
            return false;
        }
        return true;
    }
    
    @Override public int hashCode() {
        return java.util.Arrays.hashCode(new Object[] {getCallbackHandler()});
    }
    
    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("AwgController").append("{");
        b.append("CallbackHandler:").append(getCallbackHandler()).append(",");
        return b.append("}").toString();
    }
}
