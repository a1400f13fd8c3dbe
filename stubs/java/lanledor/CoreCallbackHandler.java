// Stand-in for the native core `lanledor`: the callbacks the core calls on the app (gomobile interface).
package lanledor;

public interface CoreCallbackHandler {
    long onEmitStatus(long code, String message);

    long shutdown();

    long startup();
}
