package lanledor;

/**
 * Callback interface for AWG event notifications from the Go core.
 */
public interface AwgCallbackHandler extends lanledor.CoreCallbackHandler {
    // shutdown is inherited from CoreCallbackHandler
    // startup is inherited from CoreCallbackHandler
    // onEmitStatus is inherited from CoreCallbackHandler
    long	vpnProtect(
        long    fd
    );
}
