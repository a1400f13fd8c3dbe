package app.api;

import client.StreamVaultClient;

import com.ixrevan.android.manager.bririro.callback.BririRoResponseCallback;
import com.ixrevan.android.manager.bririro.listener.BririRoUpdateListener;

/** The answer to a SUBSCRIBE: once accepted, new values of the key go to onSuccess; a refusal goes to onError. */
public final class SubscribeCallback implements BririRoResponseCallback {
    private final StreamVaultClient client;
    private final String key;
    private final BririRoUpdateListener onSuccess;
    private final BririRoResponseCallback onError;

    public SubscribeCallback(StreamVaultClient client, String key, BririRoUpdateListener onSuccess, BririRoResponseCallback onError) {
        this.client = client;
        this.key = key;
        this.onSuccess = onSuccess;
        this.onError = onError;
    }

    @Override
    public void onSuccess(String message) {
        client.listen(key, onSuccess);
    }

    @Override
    public void onError(String error) {
        onError.onError(error);
    }
}
