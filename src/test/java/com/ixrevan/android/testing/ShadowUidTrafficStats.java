// Robolectric's TrafficStats answers "unsupported" for every uid. On a device the app's uid traffic
// is what its AWG core carries: this shadow answers the stand-in core's counted bytes.
package com.ixrevan.android.testing;

import android.net.TrafficStats;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import app.vpn.awg.AwgCoreManager;

@Implements(TrafficStats.class)
public class ShadowUidTrafficStats {
    @Implementation
    protected static long getUidRxBytes(int uid) {
        return AwgCoreManager.INSTANCE.getAwgController().getRxBytes();
    }

    @Implementation
    protected static long getUidTxBytes(int uid) {
        return AwgCoreManager.INSTANCE.getAwgController().getTxBytes();
    }
}
