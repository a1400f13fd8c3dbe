/*
 * Bundles many small, unrelated behaviours into one class. Each instance holds two untyped
 * payloads, primary and secondary, plus an int kind, and every instance method casts those
 * payloads to the types it expects. Each constructor sets kind and fills the payloads for one use:
 * camera manager access, capture-result reading, saved-state registry access, recycler item
 * records, annotation constant building, preference SQL, or luminance binarization. A method whose
 * casts don't match the non-null payloads throws ClassCastException. The methods onSuccess,
 * onFailure, removeCallback and toString switch on kind to pick a branch, while
 * isResponseCacheable and countChunks are static and use no instance state.
 */
package app.ui;

import actions.CloseAction;

import animation.ItemInfo;

import annotations.AnnotationRecord;

import apiclient.ClientSettings;

import app.camera.CameraRunnable;
import app.camera.CameraUnavailableError;
import app.camera.CancelledRequestException;
import app.camera.ImageException;
import app.camera.SurfaceResult;

import app.telemetry.TelemetryClient;

import app.ui.main.AppUtils;
import app.ui.main.CacheDirectives;
import app.ui.main.ShowErrorTask;

import app.util.BundleUtils;
import app.util.ProtoNames;
import app.util.QueryBinder;
import app.util.QueryUtils;
import app.util.TargetNames;

import app.worker.ScheduledTask;

import android.content.Context;
import android.database.Cursor;
import android.graphics.SurfaceTexture;
import android.graphics.Typeface;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.CaptureResult;
import android.os.Bundle;
import android.util.SparseIntArray;
import android.view.ActionMode;
import android.view.Menu;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.camera.camera2.internal.compat.quirk.ExtraSupportedOutputSizeQuirk;
import androidx.lifecycle.K_2;
import androidx.work.impl.WorkDatabase;
import androidx.work.impl.WorkDatabase_Impl;

import barcode.HistogramBinarizer;
import barcode.PixelMatrix;

import barcodecore.LumaSource;
import barcodecore.PatternNotFoundException;

import builtins.BuiltInChecks;
import builtins.BuiltInNames;

import cameracompat.AvailabilityCallbackWrapper;
import cameracompat.CameraAccessError;
import cameracompat.CameraCallbackStore;

import camerainternal.AvailabilityListener;
import camerainternal.CameraCatalog;
import camerainternal.CameraSource;
import camerainternal.CameraStatus;
import camerainternal.ExecutorStateCallback;

import capture.AutoExposureState;
import capture.AutoFocusState;
import capture.AutoWhiteBalanceState;
import capture.CaptureResultSource;
import capture.CaptureTags;
import capture.ProcessorRef;

import checks.StateChecks;

import collection.IndexedMap;
import collection.Markers;
import collection.SparseValues;

import collectionutils.CollectionUtils;
import collectionutils.IndexUtils;
import collectionutils.MapUtils;
import collectionutils.NoEntries;
import collectionutils.SizeUtils;

import compat.AnimationListener;
import compat.ReportErrorTask;

import constants.AnnotationConstant;
import constants.ArrayConstant;
import constants.ByteConstant;
import constants.CharConstant;
import constants.ClassLiteral;
import constants.Constant;
import constants.EnumConstant;
import constants.ErrorConstant;
import constants.IntConstant;
import constants.LongConstant;
import constants.ScalarConstant;
import constants.ShortConstant;
import constants.StringConstant;
import constants.TypedArrayConstant;
import constants.UnsignedConstant;

import descriptors.ClassifierRef;
import descriptors.DeclarationKind;
import descriptors.DescriptorLookup;
import descriptors.ModeHandle;
import descriptors.ModuleScope;
import descriptors.SourceRef;
import descriptors.SourceRefs;
import descriptors.Symbol;

import descriptorsimpl.CtorSymbol;
import descriptorsimpl.FunctionSymbol;
import descriptorsimpl.NamedSymbol;
import descriptorsimpl.ParamSymbol;
import descriptorsimpl.VariableSymbol;

import descriptorutils.DescriptorChecks;

import emoji.EmojiEditables;
import emoji.EmojiWatcher;

import errors.ErrorTypes;

import executors.MainExecutor;
import app.tagged.TaggedHolder;

import fonts.FontResult;

import functions.ResultConsumer;

import futures.ResultCallback;
import futures.TaskRunnable;

import inject.InstanceProvider;
import inject.ListenerRegistry;

import insets.InsetsHandler;
import insets.PaddingBox;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

import logging.CameraLog;

import menus.MenuModel;
import menus.MenuWrapper;

import metadata.NameTable;
import metadata.ProtoFlags;

import modes.ModeWrapper;

import names.ClassRef;
import names.SimpleName;

import pipeline.SurfacePipeline;

import preview.SurfaceCallbacks;
import preview.TexturePreview;

import processing.OutputTarget;
import processing.ProcessorOutput;

import protos.ProtoAnnotation;
import protos.ProtoArgument;
import protos.ProtoValue;
import protos.ProtoValueType;

import qualified.QualifiedName;

import quirks.QuirkTable;

import ranges.IndexIterator;
import ranges.IndexRange;

import recycler.HolderRecord;
import recycler.ItemHolder;

import roomquery.PooledQuery;

import runnables.CallbackRunnable;
import runnables.ContextSource;

import savedstate.RestoreQueue;
import savedstate.StateProvider;

import savedstateimpl.StateRegistry;

import scheduling.ScheduledService;
import scheduling.ServiceConfig;

import sequential.CallbackExecutor;

import sqlite.SqlProgram;
import sqlite.SqlQuery;

import tasks.CompletionListener;
import tasks.CompletionSource;
import tasks.WorkItem;

import telemetryconfig.LoggingOptions;

import tuples.ResultPair;

import types.SimpleTypeRef;
import types.TypeRef;

import viewcompat.FadeAnimator;
import viewcompat.InsetsCompat;
import viewcompat.InsetsListener;
import viewcompat.ScalarType;
import viewcompat.WindowInsetsData;

import work.WorkKey;
import work.WorkProcessor;

import workutils.StopWorkTask;

/**
 * Implements several callback and provider interfaces so that one instance can be handed wherever
 * any of them is expected. Which interface methods behave sensibly depends on the constructor that
 * built the instance.
 */
public class DispatchingHandler implements ResultCallback, InsetsListener, SqlQuery, CompletionListener,InstanceProvider, CaptureResultSource {

    /**
     * First payload. Its runtime type is fixed by the constructor and kind, and cancelTask sets it
     * to null.
     */
    public Object primary;
    /**
     * Selects the branch in onSuccess, onFailure, removeCallback and toString. The String-and-kind
     * constructor can overwrite it with 14.
     */
    public int kind;
    /**
     * Second payload. binarize stores its cached matrix here, and registerSavedStateRestorer
     * creates a RestoreQueue here when it is null.
     */
    public Object secondary;

    /**
     * Stores all three values as given, with no checks. The caller must pass payload types that
     * match the methods later used with this kind.
     */
    public DispatchingHandler(int kind,Object primary,Object secondary){
        this.kind=kind;
        this.primary=primary;
        this.secondary=secondary;
    }
    /**
     * Decides whether an HTTP response may be stored. The status code is checked first, then
     * no-store on the response and then no-store on the request. Either no-store makes the result
     * false.
     */
    public static boolean isResponseCacheable(final AppUtils response,final ShowErrorTask request) {
        switch(response.code) {
            case 200:
            case 410:
            case 414:
            case 501:
            case 203:
            case 204:
                break;
            // A redirect of 302 or 307 counts only when it carries an explicit freshness or
            // visibility hint. Without one it falls through into default.
            case 302:
            case 307:
                // For example, a 302 with no Expires header, a max-age of -1 and neither public
                // nor private reaches default and returns false.
                if (response.header("Expires") != null || response.cacheControl().maxAge != -1 || response.cacheControl().isPublic || response.cacheControl().isPrivate) {
                    break;
                }
            // Any status not listed returns false, and so does a 302 or 307 that has no hint.
            default:
                return false;
            // These codes are listed after default, but they sit at the end of the switch, so they
            // leave it and reach the no-store checks just as 200 does.
            case 300:
            case 301:
            case 308:
            case 404:
            case 405:
        }

        // Only a response without no-store goes on to the request-side check.
        if (!response.cacheControl().noStore) {
            CacheDirectives requestCacheControl = request.cacheControl;
            // The request's directives are parsed from its headers once and stored back on the
            // request. Later calls reuse the parsed object.
            if(requestCacheControl==null){
                requestCacheControl = CacheDirectives.parse(request.headers);
                request.cacheControl=requestCacheControl;
            }
            if (!requestCacheControl.noStore) {
                return true;
            }
        }
        return false;

    }
    /**
     * Counts how many complete groups of chunkSize fit in count items. For a positive chunkSize, a
     * trailing partial group is not counted. For example, count 7 and chunkSize 3 gives positions
     * 1,2,3→0 (one chunk), 1,2,3→0 (two chunks), then 1, so the result is 2.
     */
    public static int countChunks(final int count, final int chunkSize) {
        int position = 0;
        int chunks = 0;

        // position holds how many items sit in the current group. Reaching chunkSize closes the
        // group and resets it to 0.
        for(int i = 0; i < count; ++i) {
            ++position;
            if (position == chunkSize) {
                position = 0;
                ++chunks;
            } else if (position > chunkSize) {
                position = 1;
                ++chunks;
            }
        }

        // For a positive chunkSize, position is at most chunkSize-1 after the loop, so this adds a
        // chunk only when chunkSize is zero or less.
        if (position + 1 > chunkSize) {
            ++chunks;
        }

        return chunks;
    }
    /**
     * Empties the SparseIntArray that the kind-10 constructor puts in primary. The second array in
     * secondary is left as is.
     */
    public void clear(){
        ((SparseIntArray)primary).clear();
    }

    /**
     * Forwards the destroy event to the client ActionMode.Callback with the mode wrapped, then
     * tears down the action mode UI on the ReportErrorTask held in secondary. That teardown
     * cancels any pending popup show, fades the mode view out, clears the active mode, re-requests
     * insets and refreshes the back callback.
     */
    public void onActionModeDestroyed(ModeHandle mode){
        EmailType wrapper=(EmailType) primary;
        ((ActionMode.Callback) wrapper.callback).onDestroyActionMode(wrapper.wrap(mode));

        // The client callback runs first, so it still sees the mode view before the fade starts.
        ReportErrorTask delegate=(ReportErrorTask)secondary;
        ViewGroup viewGroup=null;
        // A popup exists only if it was scheduled. Its pending show runnable is removed from the
        // decor view so that it can't appear after the mode ends.
        if (delegate.actionModePopup != null) {
            delegate.window.getDecorView().removeCallbacks(delegate.showActionModePopup);
        }
        if (delegate.actionModeView != null) {
            // Any earlier fade is cancelled before a new one is created, so two animators are not
            // driving the same view's alpha.
            FadeAnimator previousAnimator = delegate.fadeAnimator;
            if (previousAnimator != null) {
                previousAnimator.cancel();
            }
            // The new fade to alpha 0 is stored on the delegate, where a later call finds it and
            // cancels it.
            FadeAnimator fadeAnimator = ScalarType.animate(delegate.actionModeView);
            fadeAnimator.alpha(0.0f);
            delegate.fadeAnimator = fadeAnimator;
            fadeAnimator.setListener(new AnimationListener(this,2));
        }
        // actionMode is cleared before insets are re-requested and the back callback is updated,
        // so both steps run after the mode is gone.
        delegate.actionMode =null;
        viewGroup = delegate.subDecor;
        WeakHashMap animators = ScalarType.animators;
        InsetsCompat.requestApplyInsets(viewGroup);
        delegate.updateBackCallback();
    }
    /**
     * Re-requests insets on the sub-decor, then calls the client's onPrepareActionMode with
     * wrapped versions of the mode and the menu. It returns the client's answer unchanged. The
     * menu argument must be a MenuModel, because a new wrapper is built by casting it.
     */
    public boolean prepareActionMode(ModeHandle mode,Menu menu){
        final ViewGroup viewGroup = ((ReportErrorTask) secondary).subDecor;
        WeakHashMap animators = ScalarType.animators;
        InsetsCompat.requestApplyInsets(viewGroup);
        EmailType wrapper = (EmailType) primary;
        ActionMode.Callback callback = (ActionMode.Callback) wrapper.callback;
        ModeWrapper wrappedMode = wrapper.wrap(mode);

        // Menu wrappers are cached by framework menu, so repeated prepare calls for the same menu
        // hand the client the same wrapper object.
        IndexedMap menus = (IndexedMap) wrapper.menus;
        Menu wrappedMenu = (Menu) menus.get(menu);
        if (wrappedMenu == null) {
            wrappedMenu = new MenuWrapper((Context) wrapper.context, (MenuModel) menu);
            menus.put(menu, wrappedMenu);
        }
        return callback.onPrepareActionMode(wrappedMode, wrappedMenu);
    }
    /**
     * Delivers a font lookup result through the executor in secondary. A result code of 0 carries
     * the typeface to the callback in primary, and any other code is passed on as the failure
     * reason.
     */
    public void onTypefaceResult(FontResult result){
        final MainExecutor executor = (MainExecutor) secondary;
        final K_2 callbackWrapper = (K_2) primary;

        final int resultCode = result.result;
        // Only 0 counts as success. Every nonzero code, negative or positive, goes to the
        // CallbackRunnable path with the code unchanged.
        if (resultCode == 0) {
            final Typeface typeface = result.typeface;
            executor.execute(new TaskRunnable(19,callbackWrapper,typeface));
        } else {
            executor.execute(new CallbackRunnable(resultCode,5,callbackWrapper));
        }

    }
    /**
     * Handles a completed future according to kind. Kind 1 reports surface result code 0 to the
     * listener. Kind 6 routes a processor output into a pipeline. Kind 9 releases a SurfaceTexture
     * after its surface request ends. Every other kind releases both the Surface in primary and
     * the SurfaceTexture in secondary.
     */
    @Override
    public void onSuccess(Object result){
        switch(kind){
            // The result itself is ignored. The Surface stored at construction is what gets
            // reported, paired with code 0, while onFailure uses code 1 for the same listener.
            case 1:
                Void unused= (Void) result;
                final ResultConsumer resolutionListener = (ResultConsumer) primary;
                final Surface surface = (Surface) secondary;
                resolutionListener.accept(new SurfaceResult(0, surface));
                break;
            case 6:
                ProcessorOutput output = (ProcessorOutput) result;
                // getClass() makes a null output throw NullPointerException before the pipeline is
                // touched.
                output.getClass();
                final SurfacePipeline surfacePipeline = (SurfacePipeline) ((ProcessorRef) secondary).processor;
                // Once the pipeline is released, the output is closed straight away instead of
                // being submitted, so it is not left open with no consumer.
                if (surfacePipeline.released.get()) {
                    output.close();
                } else {
                    CameraRunnable task = new CameraRunnable(12, surfacePipeline, output);
                    Objects.requireNonNull(output);
                    // The task is submitted together with a CloseAction for the same output, so
                    // the pipeline receives a way to close it.
                    surfacePipeline.submit(task, new CloseAction(output, 15));
                }

                break;
            case 9:
                // The check passes only when the result code is not 3. Code 3 fails the check with
                // the message about the surface being provided twice, before anything is released.
                StateChecks.check("Unexpected result from SurfaceRequest. Surface was provided twice.", ((SurfaceResult) result).code != 3);

                CameraLog.debug("TextureViewImpl", "SurfaceTexture about to manually be destroyed");
                ((SurfaceTexture) primary).release();
                final TexturePreview texturePreview = ((SurfaceCallbacks) secondary).owner;
                if (texturePreview.pendingFuture != null) {
                    texturePreview.pendingFuture = null;
                }
                break;
            // Both payloads are released here, so an instance used with this branch must hold a
            // Surface in primary and a SurfaceTexture in secondary.
            default:
                Void unused2 = (Void) result;
                ((Surface) primary).release();
                ((SurfaceTexture) secondary).release();
        }
    }
    /**
     * Handles a failed future according to kind. Kinds 1 and 6 report or log the failure, while
     * kind 9 and every other kind turn it into an IllegalStateException carrying the original
     * cause.
     */
    @Override
    public void onFailure(Throwable t) {
        switch (kind) {
            case 1:
                // Only CancelledRequestException is accepted here. Any other cause fails the state
                // check before the listener is told result code 1.
                StateChecks.check("Camera surface session should only fail with request cancellation. Instead failed due to:\n" + t, t instanceof CancelledRequestException);
                final ResultConsumer resolutionListener = (ResultConsumer) primary;
                final Surface surface = (Surface) secondary;
                resolutionListener.accept(new SurfaceResult(1, surface));
                break;
            case 6:
                final int mTargetType = ((OutputTarget) primary).targets;
                // A CancellationException with targets equal to 2 is logged at debug level. Every
                // other combination is logged as a warning that includes the target description
                // and the throwable.
                if (mTargetType == 2 && t instanceof CancellationException) {
                    CameraLog.debug("DualSurfaceProcessorNode", "Downstream VideoCapture failed to provide Surface.");
                } else {
                    CameraLog.warn("DualSurfaceProcessorNode", "Downstream node failed to provide Surface. Target: " + TargetNames.describe(mTargetType), t);
                }
                break;
            // Kind 9 rethrows on the callback thread. Nothing is released on this path.
            case 9:
                throw new IllegalStateException("SurfaceReleaseFuture did not complete nicely.", t);
            default:
                throw new IllegalStateException("Future should never fail. Did it get completed by GC?", t);
        }
    }
    /**
     * Takes one piece of animation info off a holder's record. infoToRemove must be exactly 4,
     * which returns preInfo, or 8, which returns postInfo. It returns null when there is no record
     * or the bit is not set. Once neither bit remains, the record is removed from the map and
     * returned to the pool.
     */
    public ItemInfo removeAndGetInfo(ItemHolder viewHolder, int infoToRemove) {
        IndexedMap records = (IndexedMap) primary;
        int index = records.indexOfKey(viewHolder);
        if (index >= 0) {
            final HolderRecord info = (HolderRecord) records.valueAt(index);
            if (info != null) {
                final int flags = info.flags;
                // The bit is cleared before the flag is validated. So a value such as 12, which
                // overlaps the set bits, changes the flags and then throws
                // IllegalArgumentException.
                if ((flags & infoToRemove) != 0) {
                    final int newFlags = info.flags = flags & ~infoToRemove;
                    ItemInfo result;
                    // For example, with flags 12, removing 4 leaves 8 and returns preInfo while
                    // keeping the record. A later removal of 8 leaves 0, returns postInfo, and
                    // recycles the record.
                    if (infoToRemove == 4) {
                        result = info.preInfo;
                    } else if (infoToRemove == 8) {
                        result = info.postInfo;
                    } else {
                        throw new IllegalArgumentException("Must provide flag PRE or POST");
                    }
                    // 0xc is 4|8, so other bits such as the 1 used by clearFlag do not keep a
                    // record alive. Flags of 5 minus 4 leave 1, and the record is removed.
                    if ((newFlags & 0xc) == 0) {
                        records.removeAt(index);
                        info.flags = 0;
                        info.preInfo = null;
                        info.postInfo = null;
                        HolderRecord.POOL.release(info);
                    }
                    return result;
                }
            }
        }
        // Reached when the holder has no entry, its record is null, or the requested bit was not
        // set. No state is changed in those cases.
        return null;
    }
    /**
     * Detaches a completion source; the WorkItem argument is not consulted. Kind 15 removes
     * primary's source from the completions map inside secondary. Every other kind removes
     * secondary's source from the listener list of the registry in primary.
     */
    @Override
    public void removeCallback(WorkItem task){
        switch(kind) {
            case 15:
                ((Map) ((AwgState) secondary).completions).remove((CompletionSource) primary);
                break;
            default:
                ListenerRegistry registry = (ListenerRegistry) primary;
                CompletionSource source = (CompletionSource) secondary;

                // The removal happens under the registry's lock, so it can't interleave with code
                // that uses the same lock on listeners.
                synchronized (registry.lock) {
                    registry.listeners.remove(source);
                }
        }
    }
    /**
     * Registers a camera availability listener with the system CameraManager. One
     * AvailabilityCallbackWrapper is kept per listener in the store, and that wrapper is what the
     * manager receives, so unregisterCameraCallback can find and disable the same object.
     */
    public void registerCameraCallback(CallbackExecutor executor,AvailabilityListener cameraCallback){
        CameraCallbackStore cameraManagerCompat=(CameraCallbackStore)secondary;
        AvailabilityCallbackWrapper cameraAvailabilityCallback;
        // The lookup and insert happen under one lock, so two concurrent registrations of the same
        // listener share one wrapper.
        synchronized (cameraManagerCompat.callbacks) {
            cameraAvailabilityCallback = (AvailabilityCallbackWrapper) cameraManagerCompat.callbacks.get(cameraCallback);
            // A listener that is already present keeps its first wrapper and executor. A new
            // executor passed on a repeat call is ignored.
            if (cameraAvailabilityCallback == null) {
                cameraAvailabilityCallback = new AvailabilityCallbackWrapper(executor, cameraCallback);
                cameraManagerCompat.callbacks.put(cameraCallback, cameraAvailabilityCallback);
            }
        }
        ((CameraManager)primary).registerAvailabilityCallback(cameraAvailabilityCallback, cameraManagerCompat.handler);

    }
    /**
     * Adds a provider under a key to the StateRegistry in primary. A key can be registered only
     * once: a second registration with the same key throws IllegalArgumentException and leaves the
     * first provider in place.
     */
    public void registerSavedStateProvider(String key, StateProvider provider) {
        G4.k.e("provider",provider);
        StateRegistry savedStateRegistry=(StateRegistry)primary;
        // The check and the put share the lock, so two threads can't both pass containsKey for the
        // same key.
        synchronized (savedStateRegistry.lock) {
            if (savedStateRegistry.providers.containsKey(key)) {
                throw new IllegalArgumentException("SavedStateProvider with the given key is already registered");
            }
            savedStateRegistry.providers.put(key, provider);
        }
    }
    /**
     * Clears bit 1 on the holder's record and leaves the 4 and 8 bits alone. It does nothing when
     * the holder has no record, and it never removes the record even if the flags become 0.
     */
    public void clearFlag(ItemHolder viewHolder) {
        final HolderRecord info = (HolderRecord) ((IndexedMap) primary).get(viewHolder);
        if (info == null) {
            return;
        }
        info.flags &= ~1;
    }
    /**
     * Stores post-layout info for a holder and sets bit 8, the bit that removeAndGetInfo clears
     * when asked for 8. A missing record is taken from the shared pool first. A second call
     * replaces the earlier postInfo.
     */
    public void putInfo(ItemHolder holder, ItemInfo info) {
        IndexedMap infoRecord = (IndexedMap) primary;
        HolderRecord record = (HolderRecord) infoRecord.get(holder);
        if (record == null) {
            record = HolderRecord.obtain();
            infoRecord.put(holder, record);
        }
        record.postInfo = info;
        record.flags |= 8;
    }
    /**
     * Drops a holder from both structures. The highest-index matching entry in the SparseValues in
     * secondary is marked deleted, and the holder's record in primary is removed and recycled.
     */
    public void removeTransition(ItemHolder viewHolder) {
        SparseValues mOldChanged=(SparseValues)secondary;
        final int count = mOldChanged.size();
        // The scan runs from the last index down and stops at the first match, so at most one
        // entry is marked even if the holder appears at several indices.
        for (int i = count - 1; i >= 0; i--) {
            if (viewHolder == mOldChanged.valueAt(i)) {
                final Object[] values = mOldChanged.values;
                final Object value = values[i];
                Object deleted = Markers.DELETED;
                // The slot is overwritten with the DELETED marker and garbage is set instead of
                // compacting now. A slot that is already marked is left alone.
                if (value != deleted) {
                    values[i] = deleted;
                    mOldChanged.garbage = true;
                }
                break;
            }
        }
        // The record is reset to flags 0 with both infos null before it goes back to the pool, so
        // a later obtain starts from an empty record.
        HolderRecord info = (HolderRecord) ((IndexedMap) primary).remove(viewHolder);
        if (info != null) {
            info.flags = 0;
            info.preInfo = null;
            info.postInfo = null;
            HolderRecord.POOL.release(info);
        }
    }
    /**
     * Cancels the ScheduledTask held in primary and then forgets it. A second call finds primary
     * null and does nothing.
     */
    public void cancelTask(){
        ScheduledTask task=(ScheduledTask)primary;
        // The cancelled flag is set before the future is cancelled with interruption, so code
        // checking the flag after the interrupt already sees true.
        if(task!=null){
            ((AtomicBoolean) task.cancelled).set(true);
            ((ScheduledFuture) task.future).cancel(true);
        }
        // primary is cleared even when it was already null, so this instance no longer references
        // the task.
        primary=null;
    }
    /**
     * Returns the query text in primary. The query constructors store it there with kind 14.
     */
    @Override
    public String getKey() {
        return (String)primary;
    }

    /**
     * Returns primary unchanged as CaptureTags. The caller must have stored a CaptureTags there.
     */
    @Override
    public CaptureTags getDelegate() {
        return (CaptureTags) primary;
    }

    /**
     * Turns one serialized annotation argument into a Constant according to its value type.
     * Integral types all read the long intValue and narrow it by a cast. Strings and names are
     * looked up in nameResolver by index. Arrays recurse on each element. A missing or unhandled
     * type throws IllegalStateException naming the actual and expected types.
     */
    public Constant createAnnotationValue(TypeRef expectedType,ProtoValue value,NameTable nameResolver) {
        G4.k.e("value",value);
        G4.k.e("nameResolver",nameResolver);
        // The unsigned flag is read from value.flags. It only changes the result for BYTE, SHORT,
        // INT and LONG, where an UnsignedConstant is built instead of the signed one.
        final boolean isUnsigned=ProtoFlags.IS_UNSIGNED.get(value.flags);
        Constant result = null;

        final ProtoValueType type = value.type;
        if (type != null) {
            switch(type){
                case BYTE:
                    // The cast keeps the low 8 bits, so an intValue of 300 becomes the byte 44.
                    // SHORT and INT narrow the same way to 16 and 32 bits.
                    final byte byteValue = (byte) value.intValue;
                    result = isUnsigned ? new UnsignedConstant(byteValue) : new ByteConstant(byteValue);
                    break;
                case CHAR:
                    final Character charValue = (char) value.intValue;
                    result = new CharConstant(charValue);
                    break;
                case SHORT:
                    final short shortValue = (short) value.intValue;
                    result = isUnsigned ? new UnsignedConstant(shortValue) : new ShortConstant(shortValue);
                    break;
                case INT:
                    final int intValue = (int)value.intValue;
                    result = isUnsigned ? new UnsignedConstant(intValue) : new IntConstant(intValue);
                    break;
                case LONG:
                    final long longValue = value.intValue;
                    result = isUnsigned ? new UnsignedConstant(longValue) : new LongConstant(longValue);
                    break;
                case FLOAT:
                    final float floatValue = value.floatValue;
                    result = new ScalarConstant(floatValue);
                    break;
                case DOUBLE:
                    final double doubleValue=value.doubleValue;
                    result = new ScalarConstant(doubleValue);
                    break;
                case BOOLEAN:
                    // Any nonzero intValue is true, for example 2 as well as 1.
                    final Boolean booleanValue = value.intValue != 0L;
                    result = new ScalarConstant(booleanValue);
                    break;
                case STRING:
                    // stringValue is an index into the name table, not the text itself.
                    final String stringValue = nameResolver.getString(value.stringValue);
                    result = new StringConstant(stringValue);
                    break;
                case CLASS:
                    // A class literal keeps the array dimension count, so an array-of-array class
                    // and its element class resolve to the same ClassRef with different counts.
                    ClassRef classId = ProtoNames.getClassId(nameResolver, value.classId);
                    int arrayDimensionCount=value.arrayDimensionCount;
                    result = new ClassLiteral(classId, arrayDimensionCount);
                    break;
                case ENUM:
                    ClassRef enumClassId = ProtoNames.getClassId(nameResolver, value.classId);
                    SimpleName enumEntryName=ProtoNames.getName(nameResolver, value.enumValueId);
                    result = new EnumConstant(enumClassId, enumEntryName);
                    break;
                case ANNOTATION:
                    final ProtoAnnotation annotationProto = value.annotation;
                    G4.k.d("getAnnotation(...)",annotationProto);
                    final AnnotationRecord protoAnnotation=createAnnotation(annotationProto, nameResolver);
                    result = new AnnotationConstant((Object) protoAnnotation);
                    break;
                // expectedType is not passed down to the elements. Each element is built against
                // the built-in Any type, and expectedType is attached only to the resulting
                // TypedArrayConstant.
                case ARRAY:
                    Iterable arrayElements = value.arrayElements;
                    G4.k.d("getArrayElementList(...)",arrayElements);
                    ArrayList elements = new ArrayList<>(SizeUtils.sizeOrDefault(arrayElements));

                    for (ProtoValue element : (Iterable<ProtoValue>) arrayElements) {
                        // The Any type is fetched again for every element from the module scope in
                        // primary. An empty array skips the lookup and yields an empty
                        // TypedArrayConstant.
                        SimpleTypeRef anyType = ((ModuleScope) primary).getBuiltIns().getAnyType();
                        G4.k.b(element);
                        elements.add(createAnnotationValue(anyType, element, nameResolver));
                    }

                    result = new TypedArrayConstant(elements, expectedType);
                    break;
                default:
                    break;
            }
        }

        // result stays null only when type is null or the switch has no case for it. That case is
        // the error path below.
        if (result != null) {
            return result;
        }else {
            final String info = "Unsupported annotation argument type: " + value.type + " (expected " + expectedType + ")";
            throw new IllegalStateException(info.toString());
        }
    }
    /**
     * Returns the Bundle saved under key and removes it, so each key can be consumed once and a
     * second call returns null. Calling before the registry is marked restored throws
     * IllegalStateException.
     */
    public Bundle consumeRestoredState(String key) {
        final StateRegistry savedStateRegistry=(StateRegistry)primary;
        if (!savedStateRegistry.restored) {
            throw new IllegalStateException("You can 'consumeRestoredStateForKey' only after the corresponding component has moved to the 'CREATED' state");
        } else {
            final Bundle restoredState=savedStateRegistry.restoredState;
            // No restored state at all, or state already fully consumed, returns null for every
            // key.
            if (restoredState == null) {
                return null;
            } else {
                // A key that is absent yields null, but remove still runs, which has no effect for
                // a missing key.
                final Bundle result = restoredState.containsKey(key) ? BundleUtils.getBundle(key, restoredState) : null;
                restoredState.remove(key);
                // When the last key is consumed, the whole bundle is dropped, so later calls take
                // the early null return.
                if (restoredState.isEmpty()) {
                    savedStateRegistry.restoredState = null;
                }

                return result;
            }
        }
    }
    /**
     * Reads SENSOR_TIMESTAMP from the CaptureResult in secondary. It returns -1 when the result
     * has no timestamp, so callers must treat -1 as missing.
     */
    @Override
    public long getSensorTimestamp() {
        final Long sensorTimestamp = ((CaptureResult) secondary).get(CaptureResult.SENSOR_TIMESTAMP);
        return sensorTimestamp == null ? -1L : sensorTimestamp;
    }
    /**
     * Maps the camera's auto-exposure state to AutoExposureState. A missing key returns UNKNOWN,
     * and a value with no case is logged and also returns UNKNOWN.
     */
    @Override
    public AutoExposureState getAeState() {
        final Integer aeState=((CaptureResult) secondary).get(CaptureResult.CONTROL_AE_STATE);
        final AutoExposureState defaultValue = AutoExposureState.UNKNOWN;

        if (aeState == null) {
            return defaultValue;
        }
        switch (aeState) {
            case CameraMetadata.CONTROL_AE_STATE_INACTIVE:
                return AutoExposureState.INACTIVE;
            case CameraMetadata.CONTROL_AE_STATE_SEARCHING:
                return AutoExposureState.SEARCHING;
            case CameraMetadata.CONTROL_AE_STATE_CONVERGED:
                return AutoExposureState.CONVERGED;
            case CameraMetadata.CONTROL_AE_STATE_LOCKED:
                return AutoExposureState.LOCKED;
            case CameraMetadata.CONTROL_AE_STATE_FLASH_REQUIRED:
                return AutoExposureState.FLASH_REQUIRED;
            // PRECAPTURE is reported as SEARCHING, so callers can't tell the two states apart.
            case CameraMetadata.CONTROL_AE_STATE_PRECAPTURE:
                return AutoExposureState.SEARCHING;
            default:
                CameraLog.error("C2CameraCaptureResult", "Undefined ae state: " + aeState);
                return defaultValue;
        }
    }
    /**
     * Maps the camera's auto-white-balance state to AutoWhiteBalanceState. A missing key gives
     * UNKNOWN, and an unlisted value is logged and gives UNKNOWN.
     */
    @Override
    public AutoWhiteBalanceState getAwbState() {
        final Integer awbState = ((CaptureResult) secondary).get(CaptureResult.CONTROL_AWB_STATE);
        final AutoWhiteBalanceState defaultValue = AutoWhiteBalanceState.UNKNOWN;

        if (awbState == null) {
            return defaultValue;
        }
        switch (awbState) {
            case CameraMetadata.CONTROL_AWB_STATE_INACTIVE:
                return AutoWhiteBalanceState.INACTIVE;
            // The framework's SEARCHING state is reported as METERING.
            case CameraMetadata.CONTROL_AWB_STATE_SEARCHING:
                return AutoWhiteBalanceState.METERING;
            case CameraMetadata.CONTROL_AWB_STATE_CONVERGED:
                return AutoWhiteBalanceState.CONVERGED;
            case CameraMetadata.CONTROL_AWB_STATE_LOCKED:
                return AutoWhiteBalanceState.LOCKED;
            default:
                CameraLog.error("C2CameraCaptureResult", "Undefined awb state: " + awbState);
                return defaultValue;
        }
    }
    @Override
    public CaptureResult getCaptureResult() {
        return (CaptureResult)secondary;
    }
    /**
     * Maps the raw auto-focus state to AutoFocusState using numeric cases 0 to 6. A missing key
     * gives UNKNOWN, and any number outside 0 to 6 is logged and gives UNKNOWN.
     */
    @Override
    public AutoFocusState getAfState() {
        final Integer afState=((CaptureResult) secondary).get(CaptureResult.CONTROL_AF_STATE);
        final AutoFocusState defaultState=AutoFocusState.UNKNOWN;

        if (afState==null){
            return defaultState;
        }
        switch(afState) {
            case 0:
                return AutoFocusState.INACTIVE;
            // Cases 1 and 3 both become SCANNING, so the two scanning variants can't be told apart
            // from the result.
            case 1:
                return AutoFocusState.SCANNING;
            case 2:
                return AutoFocusState.PASSIVE_FOCUSED;
            case 3:
                return AutoFocusState.SCANNING;
            case 4:
                return AutoFocusState.LOCKED_FOCUSED;
            case 5:
                return AutoFocusState.LOCKED_NOT_FOCUSED;
            case 6:
                return AutoFocusState.PASSIVE_NOT_FOCUSED;
            default:
                CameraLog.error("C2CameraCaptureResult", "Undefined af state: " + afState);
                return defaultState;
        }
    }
    /**
     * Returns a snapshot of the map's values in insertion order. The copy is made under the lock
     * in primary, so callers can iterate it without holding the lock while addCameras changes the
     * map.
     */
    public LinkedHashSet copyValues() {
        // The default constructor sets primary to a plain Object that serves only as this lock,
        // and addCameras locks on the same object.
        synchronized (primary) {
            return new LinkedHashSet<>(((LinkedHashMap) secondary).values());
        }
    }

    /**
     * Opens a camera through the system CameraManager. The callback and executor are bundled into
     * an ExecutorStateCallback, and the store's handler is passed to openCamera.
     */
    public void openCamera2(String cameraId,Executor executor,CameraDevice.StateCallback callback) throws CameraAccessError {
        // These getClass() calls make a null executor or callback throw NullPointerException
        // before the camera is opened.
        executor.getClass();
        callback.getClass();
        ExecutorStateCallback stateCallback=new ExecutorStateCallback(executor,callback);
        CameraCallbackStore callbackStore=(CameraCallbackStore)secondary;
        try {

            ((CameraManager)primary).openCamera(cameraId, stateCallback, callbackStore.handler);
        } catch (CameraAccessException e) {
            // The platform's checked CameraAccessException is converted to CameraAccessError, the
            // one checked exception this method declares.
            throw new CameraAccessError(e);
        }
    }
    /**
     * Reads a camera's characteristics and converts CameraAccessException to CameraAccessError,
     * the same way openCamera2 does.
     */
    public CameraCharacteristics getCameraCharacteristics2(String cameraId) throws CameraAccessError {
        try {
            return ((CameraManager) primary).getCameraCharacteristics(cameraId);
        } catch (CameraAccessException e) {
            throw new CameraAccessError(e);
        }
    }
    public Set getCameraIds() throws CameraAccessError {
        return Collections.emptySet();
    }
    /**
     * Builds an AnnotationRecord from its serialized form. The class is resolved with the module
     * in primary and the not-found classes in secondary. Arguments are matched by name to the
     * parameters of the class's constructor and turned into constants. Any argument whose name
     * matches no parameter is dropped.
     */
    public AnnotationRecord createAnnotation(ProtoAnnotation proto,NameTable nameResolver) {
        G4.k.e("proto",proto);
        G4.k.e("nameResolver",nameResolver);
        final ClassRef annotationClassId = ProtoNames.getClassId(nameResolver, proto.id);
        final V4.e_2 annotationClass = DescriptorLookup.findClass((ModuleScope) primary, annotationClassId, (SharedDispatcher) secondary);
        // The record keeps this empty map when there are no arguments, the class resolves to an
        // error type, it is not an annotation class, or singleOrNull yields no constructor.
        Map argumentMap = NoEntries.INSTANCE;

        if (proto.arguments.size() != 0 && !ErrorTypes.isError(annotationClass)) {
            if (DescriptorChecks.isKind(annotationClass, DeclarationKind.ANNOTATION_CLASS)) {
                final Collection constructors = annotationClass.E();
                G4.k.d("getConstructors(...)",constructors);
                // Parameters come only from the constructor that singleOrNull returns. A null
                // result skips all argument handling.
                CtorSymbol annotationConstructor = (CtorSymbol) CollectionUtils.singleOrNull(constructors);
                if (annotationConstructor != null) {
                    final Iterable parameters = ((FunctionSymbol) annotationConstructor).getValueParameters();
                    G4.k.d("getValueParameters(...)",parameters);

                    // The capacity derived from the parameter count is raised to at least 16. With
                    // 3 parameters, the map therefore starts at 16.
                    int capacity = MapUtils.capacity(SizeUtils.sizeOrDefault(parameters));
                    if (capacity < 16) {
                        capacity = 16;
                    }

                    // A LinkedHashMap keyed by parameter name lets each argument find its
                    // parameter in one lookup.
                    LinkedHashMap parametersByName = new LinkedHashMap(capacity);
                    for (Object parameter : parameters) {
                        parametersByName.put(((NamedSymbol) (ParamSymbol) parameter).getName(), parameter);
                    }

                    Iterable arguments = proto.arguments;
                    G4.k.d("getArgumentList(...)",arguments);
                    Collection resolvedArguments = new ArrayList();

                    for (ProtoArgument argument : (Iterable<ProtoArgument>) arguments) {
                        G4.k.b(argument);

                        // An argument whose name has no matching parameter leaves resultPair null
                        // and is skipped below.
                        final ParamSymbol parameter = (ParamSymbol) parametersByName.get(ProtoNames.getName(nameResolver, argument.nameId));

                        ResultPair resultPair = null;
                        if (parameter != null) {
                            SimpleName name = ProtoNames.getName(nameResolver, argument.nameId);
                            final TypeRef parameterType=((VariableSymbol)parameter).getType();
                            G4.k.d("getType(...)",parameterType);
                            final ProtoValue value = argument.value;
                            G4.k.d("getValue(...)",value);
                            final Constant constantValue=createAnnotationValue(parameterType,value,nameResolver);
                            Object argumentValue = null;
                            // The constant is built against the parameter's type first and only
                            // then validated. So a mismatch still calls createAnnotationValue,
                            // which can throw for unsupported value types.
                            if (isValidArgument(constantValue, parameterType,value)) {
                                argumentValue = constantValue;
                            }
                            // A value that fails validation is kept as an ErrorConstant that names
                            // both types, so the argument stays in the map with an error value.
                            if (argumentValue == null) {
                                String errorMessage="Unexpected argument value: actual type " + value.type + " != expected type " + parameterType;
                                G4.k.e("message",errorMessage);
                                argumentValue = new ErrorConstant(errorMessage);
                            }
                            resultPair = new ResultPair(name, argumentValue);
                        }

                        if (resultPair != null) {
                            resolvedArguments.add(resultPair);
                        }
                    }

                    // The ordered list of name and value pairs becomes the argument map.
                    argumentMap = MapUtils.toMap((List)resolvedArguments);
                }
            }
        }
        final SimpleTypeRef type=annotationClass.l();
        // Every record built here carries NO_SOURCE as its source.
        SourceRef source=SourceRefs.NO_SOURCE;
        return new AnnotationRecord(type, argumentMap, source);
    }
    /**
     * Checks that a constant built from argumentProto fits expectedType. CLASS and ARRAY values
     * have their own rules. All other types are decided by passing the constant's type in the
     * module from primary, together with expectedType, to G4.k.a.
     */
    public boolean isValidArgument(Constant constantValue,TypeRef expectedType,ProtoValue argumentProto) {
        final ModuleScope module=(ModuleScope)primary;
        final ProtoValueType type=argumentProto.type;
        if (type != null) {
            switch(type) {
                // A class literal is accepted when expectedType's declaration is not a V4.e_2.
                // Otherwise it is accepted only if BuiltInChecks.isClassType holds for that
                // declaration and CLASS_NAME.
                case CLASS:
                    final ClassifierRef declarationDescriptor=expectedType.getTypeConstructor().getDeclaration();
                    V4.e_2 classDescriptor=null;
                    if (declarationDescriptor instanceof V4.e_2) {
                        classDescriptor=(V4.e_2) declarationDescriptor;
                    }
                    if((classDescriptor == null)){
                        return true;
                    }
                    return BuiltInChecks.isClassType(classDescriptor, BuiltInNames.CLASS_NAME);
                // An array must be an ArrayConstant with as many elements as the proto array. It
                // is then accepted only if every element passes this check against the element
                // type of expectedType.
                case ARRAY:
                    if(constantValue instanceof ArrayConstant){
                        Constant arrayValue=(ArrayConstant)constantValue;

                        int constantSize=((List<?>)arrayValue.value).size();
                        int originalArraySize=argumentProto.arrayElements.size();

                        // A length mismatch or a non-ArrayConstant skips this block and reaches
                        // the IllegalStateException below, instead of returning false.
                        if(constantSize == originalArraySize){
                            TypeRef elementType=module.getBuiltIns().getArrayElementType(expectedType);

                            final IndexRange indices = IndexUtils.indices((Collection)arrayValue.value);
                            // An empty index range means a zero-length array, which is accepted
                            // without looking up elements.
                            if (indices instanceof Collection && ((Collection)indices).isEmpty()) {
                                return true;
                            }else {
                                final Iterator indexIterator = indices.iterator();

                                int index;
                                Constant elementConstant;
                                ProtoValue originalElement;
                                // The loop pairs each built element with the proto element at the
                                // same index. It returns true once the indices run out and falls
                                // out to false at the first element that fails.
                                do {
                                    if (!((IndexIterator)indexIterator).hasMore) {
                                        return true;
                                    }

                                    index = ((IndexIterator)indexIterator).nextInt();

                                    elementConstant=((Constant)((List<?>)arrayValue.value).get(index));
                                    originalElement=(ProtoValue)argumentProto.arrayElements.get(index);

                                    G4.k.d("getArrayElement(...)",originalElement);
                                } while (isValidArgument(elementConstant, elementType, originalElement));
                                // Reached when the recursive check failed for the element at the
                                // current index.
                                return false;
                            }
                        }

                    }
                    // Thrown both for a constant that is not an ArrayConstant and for one whose
                    // length differs from the proto array.
                    String info="Deserialized ArrayValue should have the same number of elements as the original array value: " + constantValue;
                    throw new IllegalStateException(info.toString());
                default:
                    break;
            }
        }
        return G4.k.a(constantValue.getType(module),expectedType);
    }
    /**
     * Builds a SharedDispatcher for this handler from name followed directly by suffix. No
     * separator is inserted, so name "Foo" with suffix "Impl" gives "FooImpl".
     */
    public SharedDispatcher createFqName(SimpleName name, String suffix) {
        G4.k.e("name", name);
        String nameText = name.asString();
        G4.k.d("asString(...)", nameText);
        String qualifiedText = nameText.concat(suffix);
        QualifiedName qualifiedName = new QualifiedName(qualifiedText);
        return new SharedDispatcher(this, qualifiedName);
    }
    /**
     * Creates a new ScheduledService on every call. The Context comes from the holder in primary,
     * and a fresh config comes from the provider in secondary, which is also called each time.
     */
    @Override
    public Object createInstance(){
        Context context=((ContextSource)((TaggedHolder)primary).source).context;
        Object config=((InstanceProvider)secondary).createInstance();
        return new ScheduledService(context,(ServiceConfig)config);
    }
    /**
     * Converts the luminance source in primary to a black-and-white matrix and caches it in
     * secondary, so later calls return the same matrix. A 32-bucket histogram is built from sample
     * rows. The two peaks and the valley between them are found, the valley becomes the threshold,
     * and every pixel darker than the threshold is set. Low contrast throws
     * PatternNotFoundException.
     */
    public PixelMatrix binarize() throws PatternNotFoundException {
        if((PixelMatrix)secondary==null) {
            final HistogramBinarizer binarizer=(HistogramBinarizer)primary;
            final int[] localBuckets=binarizer.buckets;
            int localLoop=0;
            final LumaSource source=binarizer.source;
            final int width=source.width;
            final int height=source.height;

            final PixelMatrix matrix=new PixelMatrix(width,height);
            // The row buffer is reused across calls and replaced only when it is shorter than the
            // image width.
            if (binarizer.rowBuffer.length < width) {
                binarizer.rowBuffer = new byte[width];
            }

            // The bucket array belongs to the binarizer and is shared between calls, so it must be
            // cleared before a new histogram is built.
            for (localLoop = 0; localLoop < 32; localLoop++) {
                localBuckets[localLoop] = 0;
            }

            // Only four rows are sampled, at 1/5, 2/5, 3/5 and 4/5 of the height. For a height of
            // 100 these are rows 20, 40, 60 and 80.
            for (int y = 1; y < 5; y++) {
                byte[] localLuminances = source.getRow(height * y / 5, binarizer.rowBuffer);
                // Within each row, only the middle columns from width/5 up to just before
                // 4*width/5 are counted. For a width of 100 that is columns 20 to 79.
                int right = (4 * width) / 5;
                for (int x = width / 5; x < right; x++) {
                    int pixel = localLuminances[x] & 0xff;
                    // Shifting right by 3 puts 8 luminance levels in each bucket. A pixel of 150
                    // lands in bucket 18.
                    localBuckets[pixel >> 3]++;
                }
            }
            int size=localBuckets.length;
            int firstPeak=0;
            int firstPeakSize=0;
            int maxBucketCount=0;
            // This loop finds the tallest bucket. Because the comparison is strict, the lowest
            // index wins a tie, and firstPeakSize ends up equal to that same maximum count.
            for (int x=0;x<size;x++) {
                int location=localBuckets[x];

                if(location>maxBucketCount){
                    firstPeak=x;
                    maxBucketCount=location;
                }

                if (location > firstPeakSize) {
                    firstPeakSize = location;
                }
            }
            int secondPeak=0;
            int secondPeakScore=0;
            // The second peak maximizes count times squared distance from the first peak. A far,
            // smaller bucket can therefore beat a tall neighbour: 10 pixels at distance 10 score
            // 1000, while 100 pixels at distance 2 score 400.
            for (int x=0;x<size;x++) {
                int distanceToBiggest=x-firstPeak;

                int score=localBuckets[x]*distanceToBiggest*distanceToBiggest;

                if(score>secondPeakScore){
                    secondPeak=x;
                    secondPeakScore=score;
                }
            }

            // Make sure firstPeak corresponds to the black peak.
            if (firstPeak > secondPeak) {
                int temp = firstPeak;
                firstPeak = secondPeak;
                secondPeak = temp;
            }

            // If there is too little contrast in the image to pick a meaningful threshold, throw an exception.
            if (secondPeak - firstPeak <= size/16) {
                // With 32 buckets, size/16 is 2. Peaks at buckets 10 and 12 throw here, while 10
                // and 13 continue.
                throw PatternNotFoundException.getInstance();
            }

            // Find a valley between them that is low and closer to the white peak.
            int bestValley = secondPeak - 1;
            // The search runs only between the peaks, so bestValley keeps secondPeak-1 when every
            // score is 0 or there is no bucket strictly between them.
            int bestValleyScore = -1;
            for (int x2=secondPeak-1;x2>firstPeak;x2--) {

                int fromFirst=x2-firstPeak;
                // The score grows with the squared distance from the dark peak, grows with
                // distance from the light peak, and grows as the bucket gets emptier relative to
                // the tallest bucket.
                int score2=fromFirst*fromFirst*(secondPeak-x2)*(firstPeakSize-localBuckets[x2]);

                if (score2 > bestValleyScore) {
                    bestValley = x2;
                    bestValleyScore = score2;
                }
            }

            // Multiplying the bucket index by 8 gives the lowest luminance in that bucket. A
            // valley at bucket 20 gives a threshold of 160.
            int threshold=bestValley<<3;

            // Unlike the histogram, the threshold is applied to every pixel of the full image,
            // read row-major with offset y*width.
            final byte[] arrayBytes=source.getPixels();
            for (int y=0;y<height;y++) {
                int offset=y*width;
                for (int x=0;x<width;x++) {

                    int pixel=arrayBytes[offset+x]&0xff;

                    // Only pixels strictly below the threshold are set. With a threshold of 160, a
                    // pixel of 159 is set and a pixel of 160 is not.
                    if(pixel<threshold){
                        matrix.set(x,y);
                    }

                }
            }

            // Caching happens only after success. If the contrast check throws, secondary stays
            // null and the next call computes again.
            secondary=matrix;
        }

        // After the first success, this returns the cached matrix without reading the source
        // again.
        return (PixelMatrix)secondary;
    }
    /**
     * Copies every camera id from the catalog into the map in secondary, keyed by id, while
     * holding the lock in primary. An id already in the map has its camera replaced.
     */
    public void addCameras(CameraCatalog cameraRegistry) throws ImageException {
        // This is the same lock copyValues takes, so a snapshot never sees a partly filled map.
        synchronized (primary) {
            try {
                cameraRegistry.getClass();
                // The ids are copied into a LinkedHashSet before iteration, which keeps their
                // order and drops duplicates.
                Iterator cameraIds=new LinkedHashSet(cameraRegistry.cameraIds).iterator();

                while(cameraIds.hasNext()){
                    String cameraId = (String)cameraIds.next();
                    CameraLog.debug("CameraRepository", "Added camera: " + cameraId);

                    ((LinkedHashMap)this.secondary).put(cameraId, cameraRegistry.getCamera(cameraId));
                }
            } catch (CameraUnavailableError e) {
                // If getCamera fails part-way, the cameras already put stay in the map, and the
                // error is rethrown wrapped in ImageException.
                throw new ImageException(e);
            }
        }
    }
    /**
     * For kind 7, returns the binarized matrix as text, or an empty string when binarize finds too
     * little contrast. Every other kind uses Object's default text.
     */
    @Override
    public String toString(){
        switch(this.kind){
            case 7:
                PixelMatrix matrix;
                try {
                    matrix=binarize();
                } catch (PatternNotFoundException unused) {
                    // The exception is swallowed here, so printing a low-contrast image yields ""
                    // instead of throwing.
                    return "";
                }
                return matrix.toString();
            default:
                return super.toString();
        }
    }
    /**
     * Binds the stored arguments to the program through QueryBinder. For an instance built from
     * query text alone, secondary is null.
     */
    @Override
    public void dispatchTo(SqlProgram loader){
        QueryBinder.bind(loader,(Object[])secondary);
    }
    /**
     * Hands the insets to the stored handler together with a copy of the initial padding. Because
     * the copy is made on each call, the handler can change the box without altering the values
     * kept in secondary.
     */
    @Override
    public WindowInsetsData onApplyWindowInsets(View view,WindowInsetsData insets){
        InsetsHandler handler=(InsetsHandler)primary;
        PaddingBox initialPadding=(PaddingBox)secondary;
        PaddingBox padding=new PaddingBox();
        padding.start=initialPadding.start;
        padding.top=initialPadding.top;
        padding.end=initialPadding.end;
        padding.bottom=initialPadding.bottom;
        return handler.onApplyInsets(view,insets,padding);
    }
    /**
     * Stops availability callbacks for a listener. The wrapper is taken out of the store and
     * marked disabled, then passed to the system CameraManager for unregistration.
     */
    public void unregisterCameraCallback(CameraManager.AvailabilityCallback callback){
        CameraCallbackStore cameraManagerCompat=(CameraCallbackStore) secondary;
        AvailabilityCallbackWrapper cameraAvailabilityCallback=null;
        // A null callback skips the map. A callback that was never registered finds no wrapper, so
        // in both cases the value passed to unregisterAvailabilityCallback is null.
        if (callback != null) {
            synchronized (cameraManagerCompat.callbacks) {
                cameraAvailabilityCallback=(AvailabilityCallbackWrapper) cameraManagerCompat.callbacks.remove(callback);
            }
        }
        // disabled is set under the wrapper's own lock, so code that locks on the same object sees
        // the change consistently.
        if (cameraAvailabilityCallback != null) {
            synchronized (cameraAvailabilityCallback.lock) {
                cameraAvailabilityCallback.disabled=true;
            }
        }
        ((CameraManager)primary).unregisterAvailabilityCallback(cameraAvailabilityCallback);
    }
    /**
     * Reads one preference's long_value by key. It returns null when no row exists or the column
     * is NULL.
     */
    public Long getLongPreference(String key){
        // The pooled query is acquired with one bind slot, matching the single ? in the SQL.
        final PooledQuery acquire = PooledQuery.acquire(1, "SELECT long_value FROM Preference where `key`=?");
        acquire.bindString(1,key);
        WorkDatabase database=(WorkDatabase_Impl)primary;
        database.b();
        final Cursor query = QueryUtils.query(database, acquire, false);

        try {
            // moveToFirst is checked first, so an empty result never reaches isNull or getLong.
            final Long returnVal = query.moveToFirst() && !query.isNull(0) ? Long.valueOf(query.getLong(0)) : null;
            return returnVal;
        } finally {
            // The cursor is closed and the pooled query released even if reading throws.
            query.close();
            acquire.release();
        }
    }
    /**
     * Writes a preference row through the writer in secondary, inside the database calls c, q and
     * k.
     */
    public void insertPreference(PreferenceRow preference){
        WorkDatabase database=(WorkDatabase_Impl)primary;
        database.b();
        // the insert runs inside a database transaction
        database.c();
        try {
            ((PreferenceWriter)secondary).insert(preference);
            // q runs only after insert returns normally.
            database.q();
        } finally {
            // k runs whether the insert succeeded or threw.
            database.k();
        }
    }
    /**
     * Hands the dispatcher in secondary a StopWorkTask built from the processor in primary, the
     * work id, false and startId.
     */
    public void enqueueWork(WorkKey workSpecId,int startId){
        G4.k.e("workSpecId",workSpecId);
        ((SharedDispatcher)secondary).dispatch(new StopWorkTask((WorkProcessor)primary, workSpecId, false, startId));
    }
    /**
     * Records androidx.lifecycle.j in a RestoreQueue kept in secondary. This throws
     * IllegalStateException when saving is no longer allowed, and IllegalArgumentException when
     * that class has no declared no-argument constructor.
     */
    public void registerSavedStateRestorer() {
        // savingAllowed must be true. Once it is false, nothing is created or recorded.
        if (!((StateRegistry)primary).savingAllowed) {
            throw new IllegalStateException("Can not perform this action after onSaveInstanceState");
        }else {
            RestoreQueue existingQueue=(RestoreQueue)secondary;
            // The queue is created on first use with this handler and reused afterwards. It is
            // created before the constructor check, so a failing check leaves the new queue in
            // place.
            secondary=(existingQueue==null)?new RestoreQueue((DispatchingHandler)this):existingQueue;
            try {
                // getDeclaredConstructor with no arguments throws NoSuchMethodException when no
                // such constructor is declared, which is rethrown below with a message.
                androidx.lifecycle.j.class.getDeclaredConstructor();
            }catch (NoSuchMethodException e) {
                String errorMsg="Class " + androidx.lifecycle.j.class.getSimpleName()+ " "+"must have " + "default " + "constructor in order to be " + "automatically " + "recreated";
                throw new IllegalArgumentException(errorMsg, e);
            }
            RestoreQueue restoreQueue=(RestoreQueue)secondary;
            if (restoreQueue != null) {
                // Class names go into a LinkedHashSet, so repeated calls record the name only
                // once.
                String className = androidx.lifecycle.j.class.getName();
                ((LinkedHashSet) restoreQueue.classNames).add(className);
            }
        }

    }
    /**
     * Searches the registry's providers for the fixed SavedStateHandlesProvider key and returns
     * the first match, or null when there is none.
     */
    public StateProvider getSavedStateHandlesProvider() {
        StateProvider provider;
        StateRegistry registry=(StateRegistry)primary;
        // The search holds the same lock that registerSavedStateProvider takes, so it can't see a
        // half-finished registration.
        synchronized (registry.lock) {

            Iterator iterator = registry.providers.entrySet().iterator();

            provider=null;
            while(iterator.hasNext()) {
                Map.Entry entry = (Map.Entry)iterator.next();
                String key = (String)entry.getKey();
                StateProvider value = (StateProvider)entry.getValue();
                // An entry matches when G4.k.a returns true for its key and the literal. The loop
                // stops at the first match.
                boolean matches=G4.k.a(key,"androidx.lifecycle.internal.SavedStateHandlesProvider");
                if(matches){
                    provider=value;
                }
                if (matches) {
                    break;
                }
            }
        }

        // Null means no provider was registered under that key.
        return provider;
    }

    /**
     * Sets kind and primary only. secondary stays null, so methods that read secondary need
     * another constructor.
     */
    public DispatchingHandler(Object primary,int kind){
        this.kind=kind;
        this.primary=primary;
    }

    /**
     * The first argument goes to secondary and the second to primary. The boolean is not stored.
     */
    public DispatchingHandler(Object secondary,Object primary,int kind,boolean flag){
        this.kind=kind;
        this.secondary=secondary;
        this.primary=primary;
    }

    /**
     * Kind 22. secondary holds an AtomicLong starting at -1, and primary holds a telemetry client
     * built from the context with fixed logging options.
     */
    public DispatchingHandler(Context context){
        this.kind=22;
        this.secondary=new AtomicLong(-1L);
        LoggingOptions options=new LoggingOptions("mlkit:vision");
        this.primary=new TelemetryClient(context,TelemetryClient.API,options,ClientSettings.DEFAULT);
    }

    /**
     * Kind 14 for SQL with bind arguments. getKey returns the query text, and dispatchTo binds
     * args.
     */
    public DispatchingHandler(String query,Object[] args){
        this.kind=14;
        G4.k.e("query",query);
        this.primary=query;
        this.secondary=args;
    }

    /**
     * Kind 0 for preference access. primary is the database, and secondary is a PreferenceWriter
     * over that same database, which insertPreference uses.
     */
    public DispatchingHandler(WorkDatabase_Impl database){
        this.kind=0;
        this.primary=database;
        this.secondary=new PreferenceWriter(database,1);
    }

    /**
     * Kind 4 for annotation building. createAnnotation and isValidArgument read the module from
     * primary, and createAnnotation passes the not-found classes in secondary to the class lookup.
     */
    public DispatchingHandler(ModuleScope module,SharedDispatcher notFoundClasses){
        this.kind=4;
        G4.k.e("module",module);
        G4.k.e("notFoundClasses",notFoundClasses);
        this.primary=module;
        this.secondary=notFoundClasses;
    }

    /**
     * Only kind 28 keeps its kind. It looks up the active quirk and wraps value in a Symbol. Every
     * other kind becomes kind 14, with value as query text and no bind arguments.
     */
    public DispatchingHandler(String value,int kind){
        this.kind=kind;
        switch(kind){
            case 28:
                this.primary=(ExtraSupportedOutputSizeQuirk) QuirkTable.active.get(ExtraSupportedOutputSizeQuirk.class);
                this.secondary=new Symbol(value,false,4);
                return;
            default:
                // ends in the same state as a query without bind arguments
                G4.k.e("query",value);
                this.kind=14;
                this.primary=value;
                this.secondary=null;
                return;
        }
    }

    /**
     * Kind 10 gives two SparseIntArrays. Kind 11 gives the record map and SparseValues used by the
     * item record methods. Every other kind gives a lock object and an insertion-ordered map for
     * addCameras and copyValues.
     */
    public DispatchingHandler(int kind){
        this.kind=kind;
        switch(kind){
            case 10:
                this.primary=new SparseIntArray();
                this.secondary=new SparseIntArray();
                return;
            case 11:
                this.primary=new IndexedMap(0);
                this.secondary=new SparseValues();
                return;
            default:
                this.primary=new Object();
                this.secondary=new LinkedHashMap<>();
                new HashSet<>();
                return;
        }
    }

    /**
     * Kind 27. primary is the system CameraManager fetched by its "camera" service name, and
     * secondary is the store whose handler and callbacks map the camera methods use.
     */
    public DispatchingHandler(Context context,CameraCallbackStore callbackStore){
        this.kind=27;
        this.primary=(CameraManager) context.getSystemService("camera");
        this.secondary=callbackStore;
    }

    /**
     * Kind 20 for enqueueWork. primary is the processor and secondary is the dispatcher that
     * receives the StopWorkTask.
     */
    public DispatchingHandler(WorkProcessor processor,SharedDispatcher workTaskExecutor){
        this.kind=20;
        G4.k.e("processor",processor);
        G4.k.e("workTaskExecutor",workTaskExecutor);
        this.primary=processor;
        this.secondary=workTaskExecutor;
    }

    /**
     * Kind 21. primary holds the camera source and secondary holds the first map.
     */
    public DispatchingHandler(CameraSource cameraSource,HashMap map,HashMap otherMap){
        this.kind=21;
        this.primary=cameraSource;
        this.secondary=map;
    }

    /**
     * Kind 3. Attaches an EmojiWatcher to the text field and installs a shared EmojiEditables
     * factory on it. The factory is created at most once per process using double-checked locking
     * on LOCK.
     */
    public DispatchingHandler(EditText text){
        this.kind=3;
        this.primary=text;
        // The watcher is kept in secondary and is also added to the field's text listeners.
        EmojiWatcher watcher=new EmojiWatcher(text);
        this.secondary=watcher;
        text.addTextChangedListener(watcher);
        // The first null check avoids taking the lock once the factory exists, and the second one
        // inside the lock stops two threads from both creating it.
        if (EmojiEditables.instance == null) {
            Object lock=EmojiEditables.LOCK;
            synchronized (lock) {
                if (EmojiEditables.instance == null) {
                    EmojiEditables factory=new EmojiEditables();
                    try {
                        // Passing false loads the class without running its static initializer.
                        EmojiEditables.watcherClass=Class.forName("android.text.DynamicLayout$ChangeWatcher", false,
                                EmojiEditables.class.getClassLoader());
                    } catch (Throwable ignored) {
                        // the watcher class is optional
                    }
                    // The instance is published after the class lookup, whether or not that lookup
                    // succeeded, so later calls skip the lookup.
                    EmojiEditables.instance=factory;
                }
            }
        }
        // The field gets the shared factory even if this constructor did not create it.
        text.setEditableFactory(EmojiEditables.instance);
    }

    /**
     * Kind 25. The status goes in secondary, and primary is set to null.
     */
    public DispatchingHandler(CameraStatus status){
        this.kind=25;
        this.secondary=status;
        this.primary=null;
    }
}
