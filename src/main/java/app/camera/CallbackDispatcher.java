/*
 * Implements many callback interfaces through one object that carries an integer kind and a
 * target. Each callback method casts the target to the type it needs. Methods that switch on kind
 * handle a few listed values and send every other value to a default branch, so a kind no case
 * names still runs that default cast and throws ClassCastException if the target has a different
 * type. apply, convert, create and onCommitContent ignore kind and always assume one fixed target
 * type. Kind 16 of attachCompleter finishes its work by posting a RunnableTask of kind 25, so that
 * completion happens later on the session's executor.
 */
package app.camera;

import android.content.ClipData;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;
import android.util.Log;
import android.view.MenuItem;

import androidx.viewpager2.widget.ViewPager2;
import androidx.work.multiprocess.RemoteListenableDelegatingWorker;
import androidx.work.multiprocess.RemoteWorkManagerClient;

import app.dispatch.ActivityRunnable;
import app.util.ThreadChecker;
import app.work.db.WorkSpecQuery;
import app.worker.SubscriptionUpdater;

import com.ixrevan.android.ui.activity.MainActivity;

import access.ReflectionAccessor;
import arch.Acceptor;
import camera2.SessionImpl;
import camera2.ZslControl;
import concurrent.CompleterAttacher;
import content.ClipDescriptionBuilder;
import content.ClipDescriptionBuilderImpl;
import content.ContentSender;
import core.ImageHolder;
import core.ImageListener;
import database.HelperConfig;
import futures.AsyncMapper;
import input.ContentHolder;
import input.ContentInfoImpl;
import instances.InstanceSupplier;
import logging.CameraLog;
import navigation.NavigationListener;
import parcel.Marshaller;
import reflect.ConstructorUtils;
import remote.ListenableWorkerStub;
import remote.RemoteProxy;
import remote.RequestChannel;
import remote.RequestSender;
import remote.ResultCallback;
import requests.InterruptRequest;
import requests.SubscriptionUpdateRequest;
import results.ResultData;
import sqlite.DatabaseConfig;
import sqlite.DatabaseFactory;
import sqlite.DatabaseHelper;
import tasks.Converter;
import widget.TargetView;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public final class CallbackDispatcher implements ImageListener, CompleterAttacher, AsyncMapper, Acceptor, Converter, NavigationListener, DatabaseFactory, InstanceSupplier, RequestSender {
    /**
     * Chooses the branch in each switching method: 21 in sendRequest, 10 in onNavigationItem, 0
     * and 1 in onImageAvailable, 9 in accept, 2, 3, 6 and 16 in attachCompleter, 14 in
     * newInstance; any other value takes that method's default.
     */
    public final int kind;
    /**
     * Receives the callback; its runtime type must match what the chosen method and kind cast it
     * to.
     */
    public final Object target;

    public CallbackDispatcher(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Kind 21 marshals an interrupt request built from the worker's id string and writes it by
     * hand into a binder transaction; any other kind marshals a subscription update request for
     * the target worker and hands it to the request channel under the name subscription_updater.
     */
    @Override
    public void sendRequest(IInterface stub, ResultCallback callback) throws RemoteException {
        int kind = this.kind;
        Object obj = this.target;
        switch (kind) {
            case 21:
                RemoteListenableDelegatingWorker remoteListenableWorker = (RemoteListenableDelegatingWorker) obj;
                ListenableWorkerStub workManagerImpl = (ListenableWorkerStub) stub;
                G4.k.e("iListenableWorkerImpl", workManagerImpl);
                String idString = remoteListenableWorker.f.id.toString();
                G4.k.d("workerParameters.id.toString()", idString);
                int i = remoteListenableWorker.c.get();
                byte[] bytes = Marshaller.marshall(new InterruptRequest(idString, i));
                G4.k.d("marshall(interruptRequest)", bytes);
                RemoteProxy remoteProxy = (RemoteProxy) workManagerImpl;
                // The parcel comes from the shared pool and is recycled in finally, so it goes
                // back even when transact throws RemoteException.
                Parcel obtain = Parcel.obtain();
                try {
                    // The interface token is written first, then the byte array, then the
                    // callback; the receiving stub reads them in this same order.
                    obtain.writeInterfaceToken(ListenableWorkerStub.DESCRIPTOR);
                    obtain.writeByteArray(bytes);
                    obtain.writeStrongInterface(callback);
                    // Flag 1 is IBinder.FLAG_ONEWAY and the reply parcel is null, so the call
                    // returns without waiting and any result can come back only through the
                    // callback written into the parcel.
                    remoteProxy.binder.transact(2, obtain, null, 1);
                    return;
                } finally {
                    obtain.recycle();
                }
            default:
                SubscriptionUpdater worker = (SubscriptionUpdater) obj;
                RequestChannel requestChannel = (RequestChannel) stub;
                String str = RemoteWorkManagerClient.i;
                byte[] marshall = Marshaller.marshall(new SubscriptionUpdateRequest(worker));
                requestChannel.request("subscription_updater", marshall, callback);
                return;
        }
    }

    @Override
    public ResultData apply(Object obj) {
        return (ResultData) ((WorkSpecQuery) this.target).invoke(obj);
    }

    /**
     * Kind 10 moves the pager directly: the swipe item shows page 0 and the behavior item page 1,
     * and any other item id leaves the pager as it is. Every other kind updates the activity's
     * rail adapter instead, with tab numbers one higher, so swipe selects 1 and behavior selects
     * 2.
     */
    @Override
    public void onNavigationItem(MenuItem menuItem) {
        int kind = this.kind;
        Object obj = this.target;
        switch (kind) {
            case 10:
                ViewPager2 viewPager = (ViewPager2) obj;
                int i = MainActivity.DEFAULT_PAGE;
                G4.k.e("it", menuItem);
                int itemId = menuItem.getItemId();
                if (itemId == com.ixrevan.android.R.id.swipe) {
                    viewPager.setCurrentItem(0);
                    return;
                } else {
                    if (itemId == com.ixrevan.android.R.id.behavior) {
                        viewPager.setCurrentItem(1);
                        return;
                    }
                    return;
                }
            default:
                MainActivity mainActivity = (MainActivity) obj;
                int i2 = MainActivity.DEFAULT_PAGE;
                G4.k.e("menuItem", menuItem);
                int itemId2 = menuItem.getItemId();
                if (itemId2 == com.ixrevan.android.R.id.swipe) {
                    mainActivity.getRailAdapter().selectedTab = 1;
                } else if (itemId2 == com.ixrevan.android.R.id.behavior) {
                    mainActivity.getRailAdapter().selectedTab = 2;
                }
                // refresh runs even when the item matched neither id, so an unknown item redraws
                // the rail with its previous selection.
                mainActivity.getRailAdapter().refresh();
                return;
        }
    }

    /**
     * Kind 0 counts the image as pending and hands it on, kind 1 takes any waiting image and
     * closes it with a warning, and every other kind forwards the acquired image to the ZSL
     * processor.
     */
    @Override
    public void onImageAvailable(ImageHolder imageHolder) {
        try {
            switch (this.kind) {
                case 0:
                    AnnotationAccess annotationAccess = (AnnotationAccess) this.target;
                    // Only the increment sits inside the lock, so concurrent callbacks cannot lose
                    // counts; handleImage itself runs outside the lock.
                    synchronized (annotationAccess.lock) {
                        annotationAccess.pendingCount++;
                    }
                    annotationAccess.handleImage(imageHolder);
                    return;
                case 1:
                    ((u1.m_2) this.target).getClass();
                    try {
                        // A null result means no image was waiting and is ignored; an
                        // IllegalStateException from acquire is swallowed in this branch without a
                        // log.
                        AutoCloseable acquireNextImageNoThrowException = imageHolder.acquire();
                        if (acquireNextImageNoThrowException != null) {
                            ThreadChecker.check();
                            CameraLog.warn("CaptureNode", "Discarding ImageProxy which was inadvertently acquired: " + acquireNextImageNoThrowException);
                            acquireNextImageNoThrowException.close();
                            return;
                        }
                        return;
                    } catch (IllegalStateException unused) {
                        return;
                    }
                default:
                    ZslControl zslControl = (ZslControl) this.target;
                    zslControl.getClass();
                    try {
                        // A null image is ignored, while an IllegalStateException is logged with
                        // its message and swallowed, so this branch does not propagate it.
                        B.Z_2 image = imageHolder.acquire();
                        if (image != null) {
                            zslControl.processor.onImage(image);
                            return;
                        }
                        return;
                    } catch (IllegalStateException e) {
                        CameraLog.error("ZslControlImpl", "Failed to acquire latest image IllegalStateException = " + e.getMessage());
                        return;
                    }
            }
        } catch (Throwable th) {
            // Any other throwable, checked ones included, goes back to the caller unchanged and
            // unwrapped through rethrow.
            throw rethrow(th);
        }
    }

    /**
     * Both branches call dispatch with the same value, so the result does not depend on kind; the
     * target must be an ActivityRunnable in either case.
     */
    @Override
    public void accept(Object obj) {
        int kind = this.kind;
        ActivityRunnable activityRunnable = (ActivityRunnable) this.target;
        switch (kind) {
            case 9:
                int i = MainActivity.DEFAULT_PAGE;
                activityRunnable.dispatch(obj);
                return;
            default:
                activityRunnable.dispatch(obj);
                return;
        }
    }

    /**
     * Builds a database helper from the target context and the configuration's name and callback.
     * As the error text states, this factory serves configurations that use the no-backup
     * directory.
     */
    @Override
    public DatabaseHelper create(DatabaseConfig databaseConfig) {
        Context context = (Context) this.target;
        String str = (String) databaseConfig.name;
        H3.g_2 callback = (H3.g_2) databaseConfig.callback;
        G4.k.e("callback", callback);
        // A null or empty name is rejected here, before any helper is created.
        if (str == null || str.length() == 0) {
            throw new IllegalArgumentException("Must set a non-null database name to a configuration that uses the no backup directory.");
        }
        return new HelperConfig(context, str, callback, true, true);
    }

    /**
     * Stores the completer on the target so that the target can finish the future later, and
     * returns a descriptive string naming that future. Kind 16 stores nothing and posts a task
     * instead.
     */
    @Override
    public Object attachCompleter(Z.i_2 completer) {
        switch (this.kind) {
            case 2:
                L.k settableFuture = (L.k) this.target;
                settableFuture.p = completer;
                return "SettableFuture hashCode: " + settableFuture.hashCode();
            case 3:
                ((L.m_2) this.target).Y = completer;
                return "SurfaceOutputImpl close future complete";
            case 6:
                ((R.t_2) this.target).k.set(completer);
                return "textureViewImpl_waitForNextFrame";
            case 16:
                SessionImpl sessionImpl = (SessionImpl) this.target;
                // RunnableTask kind 25 reads the session's timeout when it runs on this executor
                // and passes the result of a timeout task on to the completer.
                sessionImpl.executor.execute(new RunnableTask(25, sessionImpl, completer));
                return "updateSessionConfigAsync";
            default:
                u.g_2 requestCompleteListener = (u.g_2) this.target;
                requestCompleteListener.c = completer;
                return "RequestCompleteListener[" + requestCompleteListener + "]";
        }
    }

    /**
     * Kind 14 calls a no-argument constructor reflectively; every other kind treats the target as
     * a Class and creates the instance through a helper. Failures become a RuntimeException whose
     * message names the constructor or the class.
     */
    @Override
    public Object newInstance() {
        Object obj;
        int i = this.kind;
        Object obj2 = this.target;
        switch (i) {
            case 14:
                Constructor constructor = (Constructor) obj2;
                try {
                    // A null varargs array means the constructor is called with zero arguments.
                    return constructor.newInstance(null);
                } catch (InstantiationException e) {
                    throw new RuntimeException("Failed to invoke constructor '" + ConstructorUtils.describe(constructor) + "' with no args", e);
                } catch (InvocationTargetException e2) {
                    // The cause is unwrapped here, so the caller sees the exception the
                    // constructor itself threw rather than the reflection wrapper.
                    throw new RuntimeException("Failed to invoke constructor '" + ConstructorUtils.describe(constructor) + "' with no args", e2.getCause());
                } catch (IllegalAccessException e3) {
                    ReflectionAccessor reflectionAccessor = ConstructorUtils.accessor;
                    throw new RuntimeException("Unexpected IllegalAccessException occurred (Gson 2.12.1). Certain ReflectionAccessFilter features require Java >= 9 to work correctly. If you are not using ReflectionAccessFilter, report this to the Gson maintainers.", e3);
                }
            default:
                Class cls = (Class) obj2;
                try {
                    obj = t3.u_2.a.a(cls);
                } catch (Exception e4) {
                    throw new RuntimeException("Unable to create instance of " + cls + ". Registering an InstanceCreator or a TypeAdapter for this type, or adding a no-args constructor may fix this problem.", e4);
                }
                return obj;
        }
    }

    /**
     * Turns content committed by an input method into a ClipData and sends it to the target view.
     * It returns true exactly when the send call returns null, and false if the permission request
     * fails.
     */
    public boolean onCommitContent(ContentHolder contentHolder, int i, Bundle bundle) {
        TargetView targetView = (TargetView) this.target;
        // On API 25 and above, flag bit 1 asks for read permission on the content URI first; if
        // that request throws, the content is refused before any clip is built.
        if (Build.VERSION.SDK_INT >= 25 && (i & 1) != 0) {
            try {
                ((ContentInfoImpl) contentHolder.content).requestPermission();
            } catch (Exception e) {
                Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e);
                return false;
            }
            Object inputContentInfo = ((ContentInfoImpl) contentHolder.content).getInputContentInfo();
            // The caller's bundle is copied rather than changed before the content info goes in; a
            // null bundle becomes a new empty one. When the branch is skipped, bundle may stay
            // null.
            if (bundle == null) {
                bundle = new Bundle();
            } else {
                bundle = new Bundle(bundle);
            }
            bundle.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", (Parcelable) inputContentInfo);
        }
        ContentInfoImpl info = (ContentInfoImpl) contentHolder.content;
        ClipData clipData = new ClipData(info.getDescription(), new ClipData.Item(info.getContentUri()));
        ClipDescriptionBuilder builderCompat;
        // API 31 and above picks a different builder implementation; below that, the compat
        // builder's clip and flags are set directly. Both start from the same clip and the flag
        // value 2.
        if (Build.VERSION.SDK_INT >= 31) {
            builderCompat = new androidx.lifecycle.K_2(clipData, 2);
        } else {
            ClipDescriptionBuilderImpl builderCompat2 = new ClipDescriptionBuilderImpl();
            builderCompat = builderCompat2;
            builderCompat2.clip = clipData;
            builderCompat2.flags = 2;
        }
        // The link URI and extras are applied after the branch, so both builder types receive
        // them.
        builderCompat.setLinkUri(info.getLinkUri());
        builderCompat.setExtras(bundle);
        return ContentSender.send(targetView, builderCompat.build()) == null;
    }

    /**
     * Works like apply but casts the query result to a different type; kind is ignored here too.
     */
    @Override
    public Object convert(Object obj) {
        return (Q.d_2) ((WorkSpecQuery) this.target).invoke(obj);
    }

    // Rethrows any throwable without declaring it as checked.
    private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
        // T is inferred as an unchecked type at the call site, so the cast has no effect at
        // runtime and the original throwable propagates as it is. The method never returns
        // normally; the RuntimeException return type only lets callers write throw rethrow(th).
        throw (T) th;
    }
}
