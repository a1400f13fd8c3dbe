// Robolectric's ParcelFileDescriptor.detachFd needs Android's libcore (FileDescriptor owner ids):
// this shadow hands out the descriptor's number, as the device does when it gives the fd away.
package com.ixrevan.android.testing;

import android.os.ParcelFileDescriptor;

import java.io.FileDescriptor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowParcelFileDescriptor;
import org.robolectric.util.ReflectionHelpers;

@Implements(ParcelFileDescriptor.class)
public class ShadowDetachableFd extends ShadowParcelFileDescriptor {
    @RealObject private ParcelFileDescriptor pfd;

    @Implementation
    protected int detachFd() {
        FileDescriptor fd = ReflectionHelpers.getField(pfd, "mFd");
        return fd != null ? (Integer) ReflectionHelpers.getField(fd, "fd") : getFd();
    }
}
