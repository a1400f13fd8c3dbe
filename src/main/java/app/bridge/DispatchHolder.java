/*
 * One class stands in for many callback interfaces, and the int kind chosen at construction
 * decides both the behaviour and what type target holds. Target may be a ValueBox, a
 * CountDownLatch, an ActionMenuView, a ContentInfo.Builder, a ResourceEntry, a Payload or a
 * provider graph. Each method casts target to the type its kind implies, so calling a method meant
 * for another kind fails with a ClassCastException. Some constructors fill target themselves
 * (latch, AtomicReference, ContentInfo builder, providers), and the rest take it from the caller.
 */
package app.bridge;

import holder.ValueBox;

import release.Releasable;

import describe.Describable;

import android.content.ClipData;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.TotalCaptureResult;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.view.ContentInfo;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;

import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.LifecycleHolder;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.gms.common.internal.BaseGmsClient;

import binder.Codec;
import binder.Stub;

import camera.CharacteristicsSource;

import compat.ContentInfoHelper;

import content.ContentPayload;
import content.ItemListener;
import content.MenuItemHandler;

import descriptor.Descriptor;
import descriptor.Owner;

import elements.Element;

import events.EventCallback;

import factory.DefaultFactory;

import modules.ModuleProvider;

import provide.Provider;
import provide.Providers;

import publish.Payload;
import publish.PublishClient;
import publish.PublishService;
import publish.Source;
import publish.Writer;

import request.Request;
import request.RequestService;

import service.ServiceProvider;

import state.StateEvent;

import task.Acceptor;
import task.Callback;
import task.Completer;
import task.Emitter;
import task.Result;

import traffic.TrafficReporter;

import dialog.DialogHelper;

import appbar.FileSubscriptionException;
import appbar.HttpRetrySubscriptionException;

import config.ConfigHolder;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

import menu.TunnelService;
import menu.MenuModel;

import resolve.Factory;
import resolve.ResolveResult;

import popup.PopupCallback;
import popup.MenuPresenter;

import lookup.Lookup;

import capture.ResourceEntry;
import capture.ResourceGroup;
import capture.Observer;

import pager.Combiner;
import pager.PagerHolder;
import pager.Transformer;

import listen.Listener;

// Shared implementation of many callbacks; the behaviour is chosen by kind.
public class DispatchHolder implements Provider, ServiceProvider, TunnelService, Listener, Describable, MenuPresenter, ResolveResult, Observer, EventCallback, ItemListener, Acceptor, Callback, Result {
    /**
     * Fixed at construction and read by the switch statements to pick a branch.
     */
    public final int kind;
    /**
     * Untyped on purpose: its real type depends on kind, and the boolean-flag constructor leaves
     * it null.
     */
    public Object target;

    /**
     * The flag is ignored, and target stays null.
     */
    public DispatchHolder(int kind, boolean flag) {
        this.kind = kind;
    }

    public DispatchHolder(Object obj, int kind) {
        this.kind = kind;
        this.target = obj;
    }

    /**
     * Builds a kind 4 holder whose target is a cached provider chain. A kind 3 holder wraps the
     * ValueBox, then two ModuleProviders, a Transformer and a Combiner are layered on it, and the
     * result is wrapped in a LifecycleHolder.
     */
    public DispatchHolder(ValueBox valueBox) {
        this.kind = 4;
        DispatchHolder componentHolder = new DispatchHolder(valueBox, 3);
        Provider provider1 = Providers.cached(new ModuleProvider(componentHolder, 1));
        Provider provider2 = Providers.cached(new Transformer(16, componentHolder, provider1));
        Provider provider3 = Providers.cached(new ModuleProvider(componentHolder, 0));
        Provider provider4 = Providers.cached(new Combiner(provider2, provider3, componentHolder, 24));
        this.target = Providers.cached(new LifecycleHolder(provider4, 1));
    }

    /**
     * Returns normally for an empty list. If the list has any element, it throws the exception
     * DialogHelper.unsupported builds from the iterator.
     */
    public static void failIfNotEmpty(List list) {
        Iterator it = list.iterator();
        if (it.hasNext()) {
            throw DialogHelper.unsupported(it);
        }
    }

    private final void onMenuDismissed(MenuModel menuModel) {
    }

    /**
     * Target must be a ResourceEntry. Its releasables are released under its lock, and the list is
     * set to null so a repeat call releases nothing twice. The entry is then closed.
     */
    @Override
    public void onError(Throwable th) {
        ResourceEntry entry = (ResourceEntry) this.target;
        synchronized (entry.lock) {
            List list = entry.releasables;
            if (list != null) {
                Iterator it = list.iterator();
                while (it.hasNext()) {
                    ((Releasable) it.next()).release();
                }
                entry.releasables = null;
            }
        }
        entry.closer.close();
        ResourceGroup group = entry.group;
        // Walks the group snapshot in order, releasing and closing every entry that comes before
        // this one and stopping when it reaches this entry. If this entry is not in the snapshot,
        // every entry is closed.
        Iterator it2 = group.snapshot().iterator();
        while (it2.hasNext()) {
            ResourceEntry other = (ResourceEntry) it2.next();
            if (other == entry) {
                break;
            }
            synchronized (other.lock) {
                List list2 = other.releasables;
                if (list2 != null) {
                    Iterator it3 = list2.iterator();
                    while (it3.hasNext()) {
                        ((Releasable) it3.next()).release();
                    }
                    other.releasables = null;
                }
            }
            other.closer.close();
        }
        // Removes this entry from the group only after all closing is done, holding the group
        // lock.
        synchronized (group.lock) {
            ((LinkedHashSet) group.entries).remove(entry);
        }
    }

    @Override
    public boolean onMenuItemClick(MenuModel menuModel, MenuItem menuItem) {
        // Kind 8 never handles the click. Kind 16 forwards it to the toolbar behind the
        // ActionMenuView presenter.
        switch (this.kind) {
            case 8:
                return false;
            case 16: {
                MenuPresenter menuPresenter = ((ActionMenuView) this.target).r0;
                boolean handled = false;
                if (menuPresenter != null) {
                    Toolbar toolbar = (Toolbar) ((DispatchHolder) menuPresenter).target;
                    // The first handler that returns true consumes the click. If none does,
                    // toolbar.z0, when set, asks the action bar's window callback to handle it as
                    // a feature 0 item selection.
                    Iterator it = ((CopyOnWriteArrayList) toolbar.x0.b).iterator();
                    boolean consumed;
                    while (true) {
                        if (!it.hasNext()) {
                            PopupCallback menuListener = toolbar.z0;
                            consumed = menuListener != null ? ((FileSubscriptionException) menuListener).actionBar.windowCallback.onMenuItemSelected(0, menuItem) : false;
                            break;
                        }
                        if (((MenuItemHandler) it.next()).onItemSelected(menuItem)) {
                            consumed = true;
                            break;
                        }
                    }
                    if (consumed) {
                        handled = true;
                    }
                    return handled;
                }
                return handled;
            }
            default:
                ((LifecycleHolder) this.target).getClass();
                return false;
        }
    }

    @Override
    public Object getValue() {
        // Valid for the kind 3 holder built in the ValueBox constructor, whose target is the box
        // itself.
        return ((ValueBox) this.target).value;
    }

    @Override
    public void onMenuChanged(MenuModel menuModel) {
        switch (this.kind) {
            case 8: {
                HttpRetrySubscriptionException actionBar = (HttpRetrySubscriptionException) this.target;
                Window.Callback callback = actionBar.windowCallback;
                // If the toolbar menu is already showing, the panel is reported closed. Otherwise
                // it is only reported opened when onPreparePanel accepts the menu.
                if (actionBar.toolbarWrapper.toolbar.isMenuShowing()) {
                    callback.onPanelClosed(108, menuModel);
                } else if (callback.onPreparePanel(0, null, menuModel)) {
                    callback.onMenuOpened(108, menuModel);
                }
                return;
            }
            case 16: {
                // Kind 16 passes the change to the ActionMenuView's m0 callback. Nothing happens
                // when that is null.
                TunnelService menuCallback = ((ActionMenuView) this.target).m0;
                if (menuCallback != null) {
                    menuCallback.onMenuChanged(menuModel);
                }
                return;
            }
            default:
                return;
        }
    }

    @Override
    public void accept(Object obj, Object obj2) {
        // Kind 5 sends the TrafficReporter target and completes the emitter task with null right
        // after sending, without waiting for the remote side. Every other kind sends the Payload
        // target together with a Writer binder that wraps the emitter.
        try {
            switch (this.kind) {
                case 5: {
                    BaseGmsClient client = (Request) obj;
                    Emitter emitter = (Emitter) obj2;
                    Stub stub = (RequestService) client.getService();
                    TrafficReporter params = (TrafficReporter) this.target;
                    Parcel parcel = Parcel.obtain();
                    parcel.writeInterfaceToken(stub.descriptor);
                    Codec.writeTyped(parcel, params);
                    try {
                        // No reply parcel is passed. The finally block recycles the parcel even
                        // when transact throws.
                        stub.remote.transact(1, parcel, null, 1);
                    } finally {
                        parcel.recycle();
                    }
                    emitter.task.setResult(null);
                    return;
                }
                default: {
                    BaseGmsClient client = (PublishClient) obj;
                    Emitter emitter = (Emitter) obj2;
                    Writer writer = new Writer(emitter, 0);
                    Stub stub = (PublishService) client.getService();
                    Payload payload = (Payload) this.target;
                    Parcel parcel = Parcel.obtain();
                    parcel.writeInterfaceToken(stub.descriptor);
                    int initFlag = Codec.initFlag;
                    parcel.writeStrongBinder(writer);
                    Codec.writeTyped(parcel, payload);
                    stub.transactOneway(parcel, 1);
                    return;
                }
            }
        } catch (Throwable thrown) {
            // Any throwable, checked ones included, leaves unchanged and undeclared through
            // rethrow.
            throw rethrow(thrown);
        }
    }

    @Override
    public void cleanup() {
        ((CountDownLatch) this.target).countDown();
    }

    @Override
    public ContentPayload build() {
        // Target must be the ContentInfo.Builder created by the ClipData constructor.
        return new ContentPayload(new LifecycleHolder(((ContentInfo.Builder) this.target).build()));
    }

    @Override
    public void onCaptureCompleted(TotalCaptureResult totalCaptureResult) {
    }

    @Override
    public boolean goToPreviousPage(View view) {
        PagerHolder holder = (PagerHolder) this.target;
        // The target page is one before the view's current item, so from item 0 it is -1.
        int item = ((ViewPager2) view).getCurrentItem() - 1;
        ViewPager2 viewPager2 = (ViewPager2) holder.pager;
        if (viewPager2.i0) {
            viewPager2.b(item);
            return true;
        }
        // Reports the action handled even when the i0 flag blocks the page change.
        return true;
    }

    @Override
    public void onResult(Object obj) {
        // Kind 24 ignores the result. Any other kind counts the latch down, as onFailed and
        // cleanup do, so a waiter is released on success or failure.
        switch (this.kind) {
            case 24:
                return;
            default:
                ((CountDownLatch) this.target).countDown();
                return;
        }
    }

    @Override
    public void onStateChanged(StateEvent event) {
    }

    @Override
    public float getMaxZoom() {
        Float maxZoom = (Float) ((CharacteristicsSource) this.target).get(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM);
        // A missing value or one below 1, say 0.5, is clamped to 1.0f, while 4.0 is returned as
        // is. The zoom range therefore never drops below the 1.0f that getMinZoom reports.
        if (maxZoom == null) {
            return 1.0f;
        }
        if (maxZoom.floatValue() < 1.0f) {
            return 1.0f;
        }
        return maxZoom.floatValue();
    }

    @Override
    public void setContentUri(Uri uri) {
        ContentInfoHelper.setUri((ContentInfo.Builder) this.target, uri);
    }

    @Override
    public void onReset() {
    }

    @Override
    public Factory createFactory(Descriptor descriptor) {
        // Only a descriptor named "b" gets a factory, a DefaultFactory of kind 2 wrapping this
        // holder. Every other name gets null.
        if (!"b".equals(descriptor.getName())) {
            return null;
        }
        return new DefaultFactory(this, 2);
    }

    @Override
    public void onItemChanged(Descriptor descriptor, Object obj) {
    }

    @Override
    public ResolveResult resolve(Owner owner, Descriptor descriptor) {
        return null;
    }

    @Override
    public void onResponse(Descriptor descriptor, Element element) {
    }

    @Override
    public float getMinZoom() {
        return 1.0f;
    }

    @Override
    public void onPolicyChanged(Descriptor descriptor, Owner owner, Descriptor descriptor2) {
    }

    @Override
    public void onFailed(Exception exc) {
        ((CountDownLatch) this.target).countDown();
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void setFlags(int flags) {
        ContentInfoHelper.setFlags((ContentInfo.Builder) this.target, flags);
    }

    @Override
    public void setExtras(Bundle bundle) {
        ContentInfoHelper.setExtras((ContentInfo.Builder) this.target, bundle);
    }

    /**
     * Target must be a LifecycleHolder whose own target is a Completer, and that Completer is
     * completed with null.
     */
    public void refresh() {
        ((Completer) ((LifecycleHolder) this.target).target).complete(null);
    }

    @Override
    public String toString() {
        switch (this.kind) {
            case 15: {
                ConfigHolder configHolder = (ConfigHolder) this.target;
                // Kind 15 prints the holder followed by the key set of the map found through
                // Lookup on its delegate.
                return configHolder + ": " + ((Map) Lookup.get(configHolder.delegate, ConfigHolder.properties[0])).keySet();
            }
            default:
                return super.toString();
        }
    }

    /**
     * The Source argument is not stored. Only the payload becomes target, and accept later sends
     * it.
     */
    public DispatchHolder(Source source, Payload payload) {
        this.kind = 6;
        this.target = payload;
    }

    public DispatchHolder(int kind) {
        this.kind = kind;
        switch (kind) {
            case 26:
                // Kind 27 gets a single-count latch, so one countDown from onResult, onFailed or
                // cleanup releases waiters. Any other kind, besides 26, starts with an empty
                // AtomicReference.
                this.target = new LifecycleHolder(24);
                return;
            case 27:
                this.target = new CountDownLatch(1);
                return;
            default:
                this.target = new AtomicReference(null);
                return;
        }
    }

    public DispatchHolder(ClipData clipData, int flags) {
        this.kind = 25;
        // Creates the ContentInfo.Builder that setContentUri, setFlags, setExtras and build then
        // work on.
        this.target = ContentInfoHelper.create(clipData, flags);
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so it never throws. The declared RuntimeException
        // return is never produced, which lets callers write throw rethrow(x).
        throw (T) thrown;
    }
}
