// Robolectric's Network.getAllByName needs Android's libcore (InetAddress.getAllByNameOnNet):
// this shadow looks the name up with the JVM's resolver, as the device would on that network.
package com.ixrevan.android.testing;

import android.net.Network;

import java.net.InetAddress;
import java.net.UnknownHostException;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowNetwork;

@Implements(Network.class)
public class ShadowResolvingNetwork extends ShadowNetwork {
    @Implementation
    protected InetAddress[] getAllByName(String host) throws UnknownHostException {
        return InetAddress.getAllByName(host);
    }
}
