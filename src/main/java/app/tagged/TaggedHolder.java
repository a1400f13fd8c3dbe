/*
 * Backs many unrelated callbacks and helpers with one class whose behaviour is picked by the
 * integer kind and the untyped target, both set by the constructor that built the instance. Each
 * method casts target to the type its own case expects, so calling a method on a holder built for
 * another kind ends in a ClassCastException. The shared target holds, for example, a flat
 * name/value header list, a stack used to balance byte ropes, a menu or popup, a remote request, a
 * wrapped ContentInfo or a type list. Constructors fill target first, and every later call reads
 * it.
 */
package app.tagged;

import android.content.ClipData;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraDevice;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.view.ContentInfo;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.K_2;
import androidx.viewpager2.widget.ViewPager2;
import androidx.work.impl.WorkDatabase;

import app.accessibility.ViewCommand;
import app.api.ApiClient;
import app.api.ApiHost;
import app.api.ApiRequest;
import app.api.ApiStub;
import app.api.ResultCallback;
import app.appcompat.MenuActivity;
import app.appcompat.ToolbarMenuCallback;
import app.binder.Parcels;
import app.binder.RemoteStub;
import app.bytes.ByteSequence;
import app.bytes.RopeSequence;
import app.camera.UnsupportedOps;
import app.capture.SessionController;
import app.capture.SessionStates;
import app.collections.Iterables;
import app.collections.Lists;
import app.compat.DeviceCompatApi28;
import app.compat.DeviceCompatBase;
import app.compat.DeviceHandler;
import app.compat.SessionCompatApi28;
import app.compat.SessionHandler;
import app.config.CounterConfig;
import app.content.ContentInfoWrapper;
import app.content.MenuContributor;
import app.futures.FutureListener;
import app.holder.ValueHolder;
import app.http.HttpRoute;
import app.inject.Providers;
import app.inject.ValueProvider;
import app.kotlin.Intrinsics;
import app.legacy.SessionCompatBase;
import app.log.Logger;
import app.menu.CascadingPopup;
import app.menu.HoverRunnable;
import app.menu.MenuCallback;
import app.menu.MenuEntry;
import app.menu.MenuModel;
import app.menu.PopupHelper;
import app.menu.PopupListener;
import app.menu.PresenterCallback;
import app.menu.ShownMenu;
import app.menu.SubMenuModel;
import app.metadata.TypeProto;
import app.metadata.TypeProtoBuilder;
import app.metadata.TypeTableProto;
import app.model.RequestData;
import app.os.Handlers;
import app.proto.MissingFieldsException;
import app.runtime.IndexedProvider;
import app.service.ServiceClient;
import app.service.ServiceStub;
import app.tasks.SuccessListener;
import app.tasks.TaskSource;
import app.tasks.TaskState;
import app.ui.PagerHolder;
import app.ui.TaggedPair;
import app.ui.TaggedTriple;
import app.widget.ActionPresenter;
import app.widget.HoverListener;
import app.widget.PageListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Stack;
import java.util.concurrent.CancellationException;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * One object serves as provider, menu, hover, pager, future, content and binder callback, and
 * which of these roles works depends on how it was constructed.
 */
public class TaggedHolder implements ValueProvider, RemoteInvocation, MenuCallback, ViewCommand, HoverListener, PresenterCallback, PageListener, FutureListener, ContentInfoWrapper, SuccessListener {
    /**
     * Selects the case taken in the switch-based methods, such as 7 in the menu callbacks or 23 in
     * toString.
     */
    public final int kind;
    /**
     * Holds the state that kind expects, and each method casts it to its own type.
     */
    public Object target;

    /**
     * Leaves target null, so only methods that do not read target can be used on this instance.
     */
    public TaggedHolder(int i, boolean z) {
        this.kind = i;
    }

    /**
     * Validates a header pair: the name must be non-null, non-empty and made only of chars 0x21 to
     * 0x7E, and the value may also hold spaces and tabs. For example, "X Id" fails at index 1 with
     * 0x20, while the value "a\tb" passes because 9 is exempted.
     */
    public static void checkHeader(String str, String str2) {
        if (str == null) {
            throw new NullPointerException("name == null");
        } else if (str.isEmpty()) {
            throw new IllegalArgumentException("name is empty");
        } else {
            int length = str.length();
            int i = 0;
            for (int i2 = 0; i2 < length; i2++) {
                char charAt = str.charAt(i2);
                if (charAt <= ' ' || charAt >= 127) {
                    throw new IllegalArgumentException(String.format(Locale.US, "Unexpected char %#04x at %d in header name: %s", new Object[]{Integer.valueOf(charAt), Integer.valueOf(i2), str}));
                }
            }
            // The value is only checked after the whole name has passed.
            if (str2 == null) {
                throw new NullPointerException(UnsupportedOps.join("value for name ", str, " == null"));
            }
            int length2 = str2.length();
            while (i < length2) {
                char charAt2 = str2.charAt(i);
                if ((charAt2 <= 31 && charAt2 != 9) || charAt2 >= 127) {
                    throw new IllegalArgumentException(String.format(Locale.US, "Unexpected char %#04x at %d in %s value: %s", new Object[]{Integer.valueOf(charAt2), Integer.valueOf(i), str, str2}));
                }
                i++;
            }
        }
    }

    @Override
    public Object get() {
        // Works only for the kind 1 holder made by the ValueHolder constructor, where target is
        // that holder.
        return ((ValueHolder) this.target).value;
    }

    @Override
    public boolean onMenuItemSelected(MenuModel menu, MenuItem menuItem) {
        // Reports the item as unhandled regardless of kind.
        switch (this.kind) {
            case 7:
                return false;
            default:
                return false;
        }
    }

    @Override
    public void accept(Object obj, Object obj2) {
        // Any throwable, checked ones included, leaves through rethrow as an unchecked throw.
        try {
            switch (this.kind) {
                // Sends the RequestData with transaction code 1 and flag 1, passing no reply
                // parcel, then resolves the task with null as soon as the call returns.
                case 3: {
                    ServiceClient client = (ServiceClient) obj;
                    TaskSource source = (TaskSource) obj2;
                    RemoteStub stub = (ServiceStub) client.q();
                    RequestData request = (RequestData) this.target;
                    Parcel obtain = Parcel.obtain();
                    obtain.writeInterfaceToken(stub.descriptor);
                    Parcels.writeParcelable(obtain, request);
                    // The finally recycles the parcel even when transact throws.
                    try {
                        stub.remote.transact(1, obtain, null, 1);
                    } finally {
                        obtain.recycle();
                    }
                    source.task.setResult(null);
                    return;
                }
                // Writes a ResultCallback binder ahead of the request, so the task is completed
                // from that callback rather than here.
                default: {
                    ApiClient apiClient = (ApiClient) obj;
                    ResultCallback callback = new ResultCallback((TaskSource) obj2, 0);
                    RemoteStub apiStub = (ApiStub) apiClient.q();
                    ApiRequest apiRequest = (ApiRequest) this.target;
                    Parcel obtain2 = Parcel.obtain();
                    obtain2.writeInterfaceToken(apiStub.descriptor);
                    obtain2.writeStrongBinder(callback);
                    Parcels.writeParcelable(obtain2, apiRequest);
                    apiStub.transactOneWay(obtain2, 1);
                    return;
                }
            }
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    @Override
    public void onCloseMenu(MenuModel menu, boolean z) {
        // Closing a submenu also closes its root menu, passing false, before the presenter's
        // callback hears of it.
        if (menu instanceof SubMenuModel) {
            ((SubMenuModel) menu).parentMenu.getRootMenu().close(false);
        }
        PresenterCallback callback = ((ActionPresenter) this.target).callback;
        if (callback != null) {
            callback.onCloseMenu(menu, z);
        }
    }

    @Override
    public void onMenuModeChange(MenuModel menu) {
        switch (this.kind) {
            // Closes the panel while the overflow menu is showing, and otherwise opens it only
            // when onPreparePanel accepts the menu.
            case 7:
                ToolbarMenuCallback menuCallback = (ToolbarMenuCallback) this.target;
                Window.Callback callback = menuCallback.windowCallback;
                if (menuCallback.actionBar.decorToolbar.isOverflowMenuShowing()) {
                    callback.onPanelClosed(108, menu);
                    return;
                }
                if (callback.onPreparePanel(0, null, menu)) {
                    callback.onMenuOpened(108, menu);
                    return;
                }
                return;
            default:
                Toolbar toolbar = (Toolbar) this.target;
                ActionPresenter presenter = toolbar.O.k0;
                // Contributors prepare the menu only while no overflow menu is showing, and the
                // nested holder is told of the change in either case.
                if (presenter == null || !presenter.isOverflowMenuShowing()) {
                    Iterator it = ((CopyOnWriteArrayList) toolbar.x0.b).iterator();
                    while (it.hasNext()) {
                        ((MenuContributor) it.next()).onPrepareMenu(menu);
                    }
                }
                TaggedHolder builderCallback = toolbar.F0;
                if (builderCallback != null) {
                    builderCallback.onMenuModeChange(menu);
                    return;
                }
                return;
        }
    }

    @Override
    public ClipData getClip() {
        return ((ContentInfo) this.target).getClip();
    }

    @Override
    public void onSuccess(Object obj) {
        switch (this.kind) {
            // Kind 21 ignores success, and other kinds complete the task of the TaskSource held in
            // the K_2 target.
            case 21:
                return;
            default:
                ((TaskSource) ((K_2) this.target).P).task.complete();
                return;
        }
    }

    @Override
    public boolean perform(View view) {
        // Moves the pager one item forward from its current item, and still returns true when the
        // pager's i0 check skips the move.
        ViewPager2 viewPager2 = (ViewPager2) view;
        PagerHolder holder = (PagerHolder) this.target;
        int currentItem = viewPager2.getCurrentItem() + 1;
        ViewPager2 pager = (ViewPager2) holder.pager;
        // For example, current item 2 asks b to show item 3.
        if (pager.i0) {
            pager.b(currentItem);
        }
        return true;
    }

    @Override
    public int getSource() {
        return ((ContentInfo) this.target).getSource();
    }

    @Override
    public void onItemHoverExit(MenuModel menu, MenuItem menuItem) {
        ((CascadingPopup) this.target).hoverHandler.removeCallbacksAndMessages(menu);
    }

    /**
     * Scroll, selection and scroll-state events are ignored.
     */
    @Override
    public void onScrollStateChanged(int i) {
    }

    @Override
    public boolean onOpenSubMenu(MenuModel menu) {
        // The presenter's own root menu is not treated as a submenu, so it returns false without
        // recording an id.
        ActionPresenter presenter = (ActionPresenter) this.target;
        if (menu == presenter.menu) {
            return false;
        }
        // Stores the opened submenu's item id before asking the callback.
        presenter.openSubMenuId = ((SubMenuModel) menu).item.id;
        PresenterCallback callback = presenter.callback;
        if (callback != null) {
            return callback.onOpenSubMenu(menu);
        }
        return false;
    }

    @Override
    public int getFlags() {
        return ((ContentInfo) this.target).getFlags();
    }

    @Override
    public ContentInfo getWrapped() {
        return (ContentInfo) this.target;
    }

    @Override
    public void onSelected(int i) {
    }

    @Override
    public void onScrolled(int i, float f) {
    }

    @Override
    public void onItemHoverEnter(MenuModel menu, MenuEntry item) {
        CascadingPopup popup = (CascadingPopup) this.target;
        // Passing null drops every pending hover callback, including ones posted for other menus.
        popup.hoverHandler.removeCallbacksAndMessages(null);
        ArrayList arrayList = popup.showingMenus;
        int size = arrayList.size();
        int i = 0;
        // Linear search for the shown entry whose menu is the hovered one, leaving i at -1 when
        // none matches.
        while (true) {
            if (i >= size) {
                i = -1;
                break;
            } else if (menu == ((ShownMenu) arrayList.get(i)).menu) {
                break;
            } else {
                i++;
            }
        }
        if (i != -1) {
            int i2 = i + 1;
            // The entry after the match is passed on, or null when the hovered menu is the last
            // one shown.
            ShownMenu next = i2 < arrayList.size() ? (ShownMenu) arrayList.get(i2) : null;
            // Posts with the menu as token 200 ms ahead, so onItemHoverExit can cancel exactly
            // this callback by removing that token.
            popup.hoverHandler.postAtTime(new HoverRunnable(this, next, item, menu), menu, SystemClock.uptimeMillis() + 200);
        }
    }

    public void parseHeaderLine(String str) {
        // The search starts at index 1 so a leading colon stays in the name: ":path:/x" splits
        // into ":path" and "/x", while ":x" has no later colon and gives an empty name with value
        // "x".
        int indexOf = str.indexOf(":", 1);
        if (indexOf != -1) {
            addHeaderPair(str.substring(0, indexOf), str.substring(indexOf + 1));
        } else if (str.startsWith(":")) {
            addHeaderPair("", str.substring(1));
        } else {
            addHeaderPair("", str);
        }
    }

    public void addHeaderPair(String str, String str2) {
        // Names and values alternate in the flat list, so each pair takes two slots and only the
        // value is trimmed.
        ArrayList list = (ArrayList) this.target;
        list.add(str);
        list.add(str2.trim());
    }

    public TaggedHolder(ApiHost apiHost, ApiRequest apiRequest) {
        this.kind = 4;
        this.target = apiRequest;
    }

    public TaggedHolder(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    /**
     * Wraps the ValueHolder in a kind 1 holder and builds a graph of Providers.memoize providers
     * over it, and the outermost provider becomes target.
     */
    public TaggedHolder(ValueHolder valueHolder) {
        this.kind = 2;
        TaggedHolder taggedHolder = new TaggedHolder(valueHolder, 1);
        ValueProvider b = Providers.memoize(new IndexedProvider(taggedHolder, 1));
        ValueProvider b2 = Providers.memoize(new TaggedPair(16, taggedHolder, b));
        ValueProvider b3 = Providers.memoize(new IndexedProvider(taggedHolder, 0));
        this.target = Providers.memoize(new K_2(Providers.memoize(new TaggedTriple(b2, b3, taggedHolder, 24)), 1));
    }

    public TaggedHolder(TypeTableProto typeTable) {
        this.kind = 19;
        Intrinsics.checkParameter("typeTable", typeTable);
        List list = typeTable.types;
        // Only when bit 1 of bitField is set are entries from firstNullable onward rebuilt as
        // nullable, and otherwise the list is kept as given.
        if ((typeTable.bitField & 1) == 1) {
            int i = typeTable.firstNullable;
            Intrinsics.checkExpression("getTypeList(...)", list);
            ArrayList arrayList = new ArrayList(Iterables.sizeOrDefault(list));
            int i2 = 0;
            for (Object next : list) {
                int i3 = i2 + 1;
                // A negative index means the counter overflowed past Integer.MAX_VALUE entries.
                if (i2 < 0) {
                    Lists.throwIndexOverflow();
                    throw null;
                }
                TypeProto type = (TypeProto) next;
                // With firstNullable 2 and four types, indices 2 and 3 are rebuilt with bit 2 and
                // nullable set, and indices 0 and 1 are kept as they are.
                if (i2 >= i) {
                    type.getClass();
                    TypeProtoBuilder builder = TypeProto.newBuilder(type);
                    builder.bitField |= 2;
                    builder.nullable = true;
                    type = builder.build();
                    // A rebuilt type that fails isInitialized stops construction with
                    // MissingFieldsException.
                    if (!type.isInitialized()) {
                        throw new MissingFieldsException();
                    }
                }
                arrayList.add(type);
                i2 = i3;
            }
            list = arrayList;
        }
        Intrinsics.checkExpression("run(...)", list);
        this.target = list;
    }

    public TaggedHolder(CounterConfig counterConfig) {
        this.kind = 22;
        this.target = new AtomicInteger(0);
    }

    public TaggedHolder(WorkDatabase workDatabase) {
        this.kind = 28;
        Intrinsics.checkParameter("workDatabase", workDatabase);
        this.target = workDatabase;
    }

    public TaggedHolder(CameraCaptureSession cameraCaptureSession, Handler handler) {
        this.kind = 26;
        // From API 28 the compat wrapper takes no handler, and older releases get the caller's
        // handler wrapped for callbacks.
        if (Build.VERSION.SDK_INT >= 28) {
            this.target = new SessionCompatApi28(cameraCaptureSession, null);
        } else {
            this.target = new SessionCompatBase(cameraCaptureSession, new SessionHandler(handler));
        }
    }

    public TaggedHolder(CameraDevice cameraDevice, Handler handler) {
        this.kind = 27;
        // Only the API 28 path checks the device for null up front.
        if (Build.VERSION.SDK_INT >= 28) {
            this.target = new DeviceCompatApi28((CameraDevice) Objects.requireNonNull(cameraDevice), null);
        } else {
            this.target = new DeviceCompatBase(cameraDevice, new DeviceHandler(handler));
        }
    }

    public TaggedHolder(MenuActivity menuActivity, View view) {
        this.kind = 16;
        MenuModel menu = new MenuModel(menuActivity);
        this.target = menu;
        // The menu is stored as target first so its callback and the popup's dismiss listener can
        // reach this holder.
        menu.callback = new K_2(this, 15);
        PopupHelper popupHelper = new PopupHelper(menuActivity, menu, view, false, 2130969547, 0);
        popupHelper.gravity = 0;
        popupHelper.dismissListener = new PopupListener(this, 1);
    }

    public TaggedHolder(int i) {
        this.kind = i;
        // Chooses the container by kind: 10 gets the set used by removeListener, 29 the stack used
        // by pushRope, and any kind without its own case, such as 0, gets the 20-slot list the
        // header methods use.
        switch (i) {
            case 10:
                this.target = new LinkedHashSet();
                return;
            case 11:
                this.target = Handlers.create(Looper.getMainLooper());
                return;
            case 25:
                this.target = new TaskState();
                return;
            case 29:
                this.target = new Stack();
                return;
            default:
                this.target = new ArrayList(20);
                return;
        }
    }

    public TaggedHolder(ContentInfo contentInfo) {
        this.kind = 23;
        contentInfo.getClass();
        this.target = (ContentInfo) contentInfo;
    }

    @Override
    public void onFailure(Throwable th) {
        SessionController session = (SessionController) this.target;
        // The stop and the state check run under the session lock so the state cannot change
        // between them.
        synchronized (session.lock) {
            session.opener.stop();
            int state = SessionStates.ordinal(session.state);
            // Cancellations never close the session, and other failures close it only in state
            // ordinals 3, 5 or 6.
            if ((state == 3 || state == 5 || state == 6) && !(th instanceof CancellationException)) {
                Logger.log("CaptureSession", "Opening session with fail ".concat(SessionStates.label(session.state)), th);
                session.finishClose();
            }
        }
    }

    /**
     * Synchronized on this holder so removals from the set do not overlap.
     */
    public synchronized void removeListener(HttpRoute route) {
        ((LinkedHashSet) this.target).remove(route);
    }

    // Adds the sequence to the stack of ropes, merging smaller entries so that depths stay balanced.
    public void pushRope(ByteSequence sequence) {
        if (sequence.isBalanced()) {
            int size = sequence.size();
            int[] iArr = RopeSequence.minLengthByDepth;
            int binarySearch = Arrays.binarySearch(iArr, size);
            // A miss gives minus the insertion point minus one, so a size between entries 3 and 4
            // returns -5 and the formula turns it into 3, the last entry not above the size.
            if (binarySearch < 0) {
                binarySearch = (-(binarySearch + 1)) - 1;
            }
            int i = iArr[binarySearch + 1];
            Object obj = this.target;
            Stack stack = (Stack) obj;
            // The sequence is pushed as is when the stack is empty or its top already reaches the
            // next depth's minimum.
            if (!stack.isEmpty() && ((ByteSequence) stack.peek()).size() < i) {
                int i2 = iArr[binarySearch];
                ByteSequence merged = (ByteSequence) stack.pop();
                // Pops and joins smaller entries below the lower bound first, keeping earlier
                // entries on the left so byte order is kept.
                while (!stack.isEmpty() && ((ByteSequence) stack.peek()).size() < i2) {
                    merged = new RopeSequence((ByteSequence) stack.pop(), merged);
                }
                RopeSequence rope = new RopeSequence(merged, sequence);
                // Keeps folding the stack's top into the new rope while the top is shorter than
                // the minimum for the rope's next depth.
                while (!stack.isEmpty()) {
                    int[] iArr2 = RopeSequence.minLengthByDepth;
                    int binarySearch2 = Arrays.binarySearch(iArr2, rope.totalLength);
                    if (binarySearch2 < 0) {
                        binarySearch2 = (-(binarySearch2 + 1)) - 1;
                    }
                    int i3 = binarySearch2 + 1;
                    if (((ByteSequence) stack.peek()).size() >= iArr2[i3]) {
                        break;
                    }
                    rope = new RopeSequence((ByteSequence) stack.pop(), rope);
                }
                stack.push(rope);
                return;
            }
            ((Stack) obj).push(sequence);
        } else if (sequence instanceof RopeSequence) {
            RopeSequence rope2 = (RopeSequence) sequence;
            pushRope(rope2.left);
            pushRope(rope2.right);
        } else {
            String valueOf = String.valueOf(sequence.getClass());
            throw new IllegalArgumentException(UnsupportedOps.build(new StringBuilder(valueOf.length() + 49), "Has a new type of ByteString been created? Found ", valueOf));
        }
    }

    public String findHeaderValue(String str) {
        ArrayList list = (ArrayList) this.target;
        // Walks name slots from the end, so the last pair added under a name wins, matched without
        // regard to case, and it returns null when none matches.
        for (int size = list.size() - 2; size >= 0; size -= 2) {
            if (str.equalsIgnoreCase((String) list.get(size))) {
                return (String) list.get(size + 1);
            }
        }
        return null;
    }

    @Override
    public String toString() {
        switch (this.kind) {
            case 23:
                // Only kind 23 prints the wrapped ContentInfo, and every other kind uses
                // Object.toString.
                return "ContentInfoCompat{" + ((ContentInfo) this.target) + "}";
            default:
                return super.toString();
        }
    }

    public TypeProto getEntry(int i) {
        // Index i is read straight from the list, so an index outside it throws.
        return (TypeProto) ((List) this.target).get(i);
    }

    public void removeHeader(String str) {
        ArrayList list = (ArrayList) this.target;
        for (int i = 0; i < list.size(); i += 2) {
            if (str.equalsIgnoreCase((String) list.get(i))) {
                // Both removes use index i because the value shifts into the name's slot, and
                // stepping i back by 2 makes the loop recheck that same slot.
                list.remove(i);
                list.remove(i);
                i -= 2;
            }
        }
    }

    // Rethrows a checked throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The generic cast is unchecked, so the throwable is thrown unchanged while callers can
        // still write "throw rethrow(th)" as a statement the compiler accepts.
        throw (T) thrown;
    }
}
