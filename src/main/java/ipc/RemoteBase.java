/*
 * Wraps an IBinder and its interface descriptor for client-side Binder calls. A caller gets a
 * request Parcel from newRequestParcel, which already carries the descriptor token, fills in the
 * arguments, then passes it with a transaction code to one of the transact methods. Each transact
 * method recycles the request Parcel itself, so callers must not reuse it afterwards. The
 * result-returning variants hand the reply Parcel to the caller, who then owns it and must recycle
 * it. readException on the reply rethrows an exception recorded by the remote side before any
 * result is returned.
 */
package ipc;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class RemoteBase implements IInterface {

    public final int kind;
    public final IBinder binder;
    public final String descriptor;

    public RemoteBase(IBinder iBinder, String str, int i) {
        this.kind = i;
        this.binder = iBinder;
        this.descriptor = str;
    }

    /**
     * Same flow as transactNoReply, but any Throwable, including the checked RemoteException, is
     * rethrown through sneakyThrow without a throws clause.
     */
    public void transactVoid(Parcel parcel, int i) {
        try {
            Parcel obtain2 = Parcel.obtain();
            try {
                this.binder.transact(i, parcel, obtain2, 0);
                obtain2.readException();
            } finally {
                // Both parcels are recycled even when transact or readException throws.
                parcel.recycle();
                obtain2.recycle();
            }
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    /**
     * Unlike transactVoid, a RemoteException reaches the caller as a declared checked exception.
     */
    public void transactNoReply(Parcel parcel, int i) throws RemoteException {
        Parcel obtain = Parcel.obtain();
        try {
            this.binder.transact(i, parcel, obtain, 0);
            obtain.readException();
        } finally {
            parcel.recycle();
            obtain.recycle();
        }
    }

    /**
     * The descriptor goes in first as the interface token so the receiving side can check the
     * interface before it reads the arguments.
     */
    public Parcel newRequestParcel() {
        switch (kind) {
            case 1:
                Parcel obtain = Parcel.obtain();
                obtain.writeInterfaceToken(descriptor);
                return obtain;
            default:
                Parcel obtain2 = Parcel.obtain();
                obtain2.writeInterfaceToken(descriptor);
                return obtain2;
        }
    }

    /**
     * On a RuntimeException, including one rethrown by readException, the reply is recycled before
     * the exception propagates; on success it is returned unrecycled for the caller to read.
     */
    public Parcel transactForResult(Parcel parcel, int i) throws RemoteException {
        Parcel obtain = Parcel.obtain();
        try {
            this.binder.transact(i, parcel, obtain, 0);
            obtain.readException();
            return obtain;
        } catch (RuntimeException e) {
            obtain.recycle();
            throw e;
        } finally {
            parcel.recycle();
        }
    }

    public Parcel transactForReply(Parcel parcel, int i) throws RemoteException {
        Parcel obtain = Parcel.obtain();
        try {
            this.binder.transact(i, parcel, obtain, 0);
            obtain.readException();
            return obtain;
        } catch (RuntimeException e) {
            obtain.recycle();
            throw e;
        } finally {
            parcel.recycle();
        }
    }

    @Override
    public final IBinder asBinder() {
        switch (kind) {
            case 0:
                return this.binder;
            case 1:
                return this.binder;
            default:
                return this.binder;
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
