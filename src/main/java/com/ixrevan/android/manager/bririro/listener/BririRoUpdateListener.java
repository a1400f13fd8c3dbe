package com.ixrevan.android.manager.bririro.listener;

/** A new value of a key this client subscribed to. */
public interface BririRoUpdateListener {
    void onUpdate(String key, String newValue);
}
