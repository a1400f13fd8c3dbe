package com.ixrevan.android.manager.bririro.callback;

/** The vault's answer to one request. */
public interface BririRoResponseCallback {
    void onSuccess(String message);

    void onError(String error);
}
