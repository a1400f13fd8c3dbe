/*
 * Client-side binder proxy that sends one query transaction and reads the reply back as an array
 * of RemoteItem.
 */
package app.util;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import binder.BinderHandle;
import ipc.RemoteBase;

public final class ItemServiceProxy extends RemoteBase {

	public final RemoteItem[] queryItems(BinderHandle listener, ServiceState query)
	        throws RemoteException {
		Parcel in = newRequestParcel();
		int marker = ParcelSupport.marker;
		in.writeStrongBinder(listener);
		// The 1 written before the query's own fields marks it as present, so query must be
		// non-null here.
		in.writeInt(1);
		query.writeToParcel(in, 0);
		// Uses transaction code 1; the array is built from the reply before recycle releases that
		// parcel.
		Parcel out = transactForReply(in, 1);
		RemoteItem[] result = out.createTypedArray(RemoteItem.CREATOR);
		out.recycle();
		return result;
	}

	public ItemServiceProxy(IBinder remote, String interfaceDescriptor, int version) {
		super(remote, interfaceDescriptor, version);
	}
}
