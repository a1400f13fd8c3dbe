/*
 * Packs many small jobs into one Runnable whose case is chosen by kind, with two operands, first
 * and second, that each case casts to the types it needs. This lets callers post different work to
 * executors and handlers through one class. Each run executes exactly one case; kinds 0 through 28
 * have their own branches, and every other value runs the default, which answers a profile lookup
 * through a completer. Several cases finish work another callback began, such as kind 25, which
 * CallbackDispatcher posts to finish a session update on the session's executor.
 */
package app.camera;

import android.app.Activity;
import android.graphics.SurfaceTexture;
import android.graphics.Typeface;
import android.hardware.camera2.TotalCaptureResult;
import android.os.Trace;
import android.util.ArrayMap;
import android.util.Log;
import android.util.Size;
import android.view.Surface;

import androidx.camera.view.PreviewView;

import app.dispatch.ActivityRunnable;
import app.dispatch.TaskDispatcher;
import app.events.EventHandler;
import scanner.IntArrayHolder;
import scanner.ScannerCallback;
import app.subscription2.InboundFilter;
import app.subscription3.ResultHandler;
import app.subscription3.SubscriptionEvent;
import app.ui.SharedDispatcher;
import app.ui.ViewState;
import app.ui.main.ValueObserver;
import app.util.ExecutorProvider;
import app.util.FutureUtil;
import app.util.Logger;
import app.util.ThreadChecker;
import app.util.TraceUtil;
import app.work.db.WorkSpecQuery;

import com.ixrevan.android.ui.activity.StreamActivity;

import io.github.g00fy2.quickie.QROverlayView;
import io.github.g00fy2.quickie.QRScannerActivity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicReference;

import builders.OptionsBuilder;
import builders.TaskAction;
import callbacks.ActivityAction;
import callbacks.Constants;
import callbacks.PendingCallback;
import camera2.ProfileLoader;
import com.ixrevan.android.model.ProfileConfig;
import camera2.SessionImpl;
import camera2.TimeoutTask;
import camera2.Tracker;
import components.BaseActivity;
import consumers.ResultConsumer;
import core.AnalysisConfig;
import core.CameraStore;
import core.Cancellable;
import core.ConfigFactory;
import core.Event;
import core.ImageListener;
import core.Key;
import core.Subscriber;
import dispatching.Dispatcher;
import executors.CameraExecutor;
import fonts.TypefaceApplier;
import futures.FutureHolder;
import futures.FutureSetter;
import gl.SurfaceUtil;
import handlers.Callback;
import holders.ResultHolder;
import listeners.Listener;
import listeners.ListenerGroup;
import listeners.Payload;
import logging.CameraLog;
import menus.MenuActivity;
import outputs.SurfaceCallback;
import preview.ListenerRegistry;
import processing.FrameListener;
import processing.PreviewSurface;
import processing.ViewConfig;
import provider.CameraBinding;
import resolution.TargetSize;
import serial.CommandRunner;
import textures.FrameAvailableCallback;
import textures.TextureConfig;
import textures.TextureSurfaceHolder;
import wrappers.RunnableWrapper;

public final class RunnableTask implements Runnable {
    /**
     * Picks the case in run: 0 to 28 are handled explicitly, and any other value reaches the
     * default branch.
     */
    public final int kind;
    /**
     * The expected types of first and second depend on kind; a mismatch only shows up as
     * ClassCastException when run executes.
     */
    public final Object first;
    public final Object second;

    public RunnableTask(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    /**
     * Runs the single case selected by kind and then returns; the operand types must fit the kind
     * chosen when the task was built.
     */
    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                // Delivers the wrapped image to the listener on whatever thread runs this task.
                ImageWrapper imageWrapper = (ImageWrapper) this.first;
                ImageListener imageListener = (ImageListener) this.second;
                imageWrapper.getClass();
                imageListener.onImageAvailable(imageWrapper);
                return;
            case 1:
                // Releases the first resource always and the second only when present, so second
                // may be null but first may not.
                ReleasableResource imageReaderProxy = (ReleasableResource) this.first;
                ReleasableResource imageReaderProxy2 = (ReleasableResource) this.second;
                imageReaderProxy.release();
                if (imageReaderProxy2 != null) {
                    imageReaderProxy2.release();
                    return;
                }
                return;
            case 2:
                // Hands the first operand itself to the listener as the image source, following
                // the same pattern as case 0.
                AnnotationAccess annotationAccess = (AnnotationAccess) this.first;
                ImageListener imageListener2 = (ImageListener) this.second;
                annotationAccess.getClass();
                imageListener2.onImageAvailable(annotationAccess);
                return;
            case 3:
                ((SurfaceAttacher) this.first).attachSurface((B.v0_2) this.second);
                return;
            case 4:
                SharedDispatcher sharedDispatcher = (SharedDispatcher) this.first;
                List list = (List) this.second;
                G4.k.e("$syntaxHighlightSpans", list);
                // Once the dispatcher's executor has shut down, the list is dropped instead of
                // passed to the query.
                if (!((ExecutorService) sharedDispatcher.executor).isShutdown()) {
                    ((WorkSpecQuery) sharedDispatcher.listQuery).invoke(list);
                    return;
                }
                return;
            case 5:
                D.N_2 deferrableSurface = (D.N_2) this.first;
                String str = (String) this.second;
                // If the wait throws, the stack trace text passed as the second operand is logged.
                // An IllegalArgumentException is then built while holding the surface's lock, so
                // the closed flag and use count in its message are read together.
                try {
                    deferrableSurface.e.get();
                    deferrableSurface.e("Surface terminated", D.N_2.n.decrementAndGet(), D.N_2.m.get());
                    return;
                } catch (Exception e) {
                    CameraLog.error("DeferrableSurface", "Unexpected surface termination for " + deferrableSurface + "\nStack Trace:\n" + str);
                    synchronized (deferrableSurface.a) {
                        throw new IllegalArgumentException(String.format("DeferrableSurface %s [closed: %b, use_count: %s] terminated with unexpected exception.", deferrableSurface, deferrableSurface.c, Integer.valueOf(deferrableSurface.b)), e);
                    }
                }
            case 6:
                u1.m_2 captureNode = (u1.m_2) this.first;
                Subscriber subscriber = (Subscriber) this.second;
                ((androidx.lifecycle.F_2) captureNode.P).j(subscriber);
                return;
            case 7:
                Subscriber subscriber2 = (Subscriber) this.first;
                Event event = (Event) this.second;
                // Delivery is skipped when the subscriber is no longer active, so an event posted
                // before it went inactive but run afterwards is dropped.
                if (subscriber2.active.get()) {
                    event.getClass();
                    subscriber2.consumer.deliver(event.value);
                    return;
                }
                return;
            case 8:
                PreviewSurface previewSurface = (PreviewSurface) this.first;
                L.m_2 surfaceOutputImpl = (L.m_2) this.second;
                // Creates an output surface on the preview's executor with a callback that points
                // back to this output, installs it as the current render target and records it in
                // the map keyed by its output.
                Surface createSurface = surfaceOutputImpl.d(previewSurface.executor, new SurfaceCallback(1, previewSurface, surfaceOutputImpl));
                previewSurface.config.setSurface(createSurface);
                previewSurface.surfaces.put(surfaceOutputImpl, createSurface);
                return;
            case 9:
                PreviewSurface previewSurface2 = (PreviewSurface) this.first;
                B.v0_2 surfaceRequest = (B.v0_2) this.second;
                // Increments the preview's request counter, then builds a SurfaceTexture on the
                // configured texture name with its buffer sized to the requested width and height.
                previewSurface2.count++;
                ViewConfig viewConfig = previewSurface2.config;
                SurfaceUtil.setEnabled(viewConfig.owner, true);
                SurfaceUtil.checkAccess(viewConfig.resource);
                int i = viewConfig.textureName;
                SurfaceTexture surfaceTexture = new SurfaceTexture(i);
                Size size = surfaceRequest.b;
                surfaceTexture.setDefaultBufferSize(size.getWidth(), size.getHeight());
                Surface surface = new Surface(surfaceTexture);
                CameraExecutor executor = previewSurface2.executor;
                surfaceRequest.b(executor, new TaskAction(6, previewSurface2, surfaceRequest));
                surfaceRequest.a(surface, executor, new FrameListener(previewSurface2, surfaceRequest, surfaceTexture, surface));
                // Frame-available events go to the preview surface object on its own handler, so
                // frame handling runs on that handler's thread.
                surfaceTexture.setOnFrameAvailableListener(previewSurface2, previewSurface2.handler);
                return;
            case 10:
                // The consumer is read from the reference when the task runs, so whichever
                // consumer is set at that moment receives the callback; a null value there throws
                // NullPointerException.
                L.m_2 surfaceOutputImpl2 = (L.m_2) this.first;
                ((ResultConsumer) ((AtomicReference) this.second).get()).accept(new OutputCallback(surfaceOutputImpl2));
                return;
            case 11:
                TextureSurfaceHolder textureSurfaceHolder = (TextureSurfaceHolder) this.first;
                B.v0_2 surfaceRequest2 = (B.v0_2) this.second;
                textureSurfaceHolder.count++;
                TextureConfig textureConfig = textureSurfaceHolder.config;
                boolean z = surfaceRequest2.e;
                Size size2 = surfaceRequest2.b;
                SurfaceUtil.setEnabled(textureConfig.owner, true);
                SurfaceUtil.checkAccess(textureConfig.resource);
                // The request flag picks the texture: true uses the external texture name and
                // stores the SurfaceTexture as input, while false uses the fallback name, stores
                // it as output, and is the only branch that registers a frame listener.
                int i2 = z ? textureConfig.externalTextureName : textureConfig.fallbackTextureName;
                SurfaceTexture surfaceTexture2 = new SurfaceTexture(i2);
                surfaceTexture2.setDefaultBufferSize(size2.getWidth(), size2.getHeight());
                Surface surface2 = new Surface(surfaceTexture2);
                surfaceRequest2.a(surface2, textureSurfaceHolder.executor, new FrameAvailableCallback(textureSurfaceHolder, surfaceTexture2, surface2));
                if (z) {
                    textureSurfaceHolder.inputTexture = surfaceTexture2;
                    return;
                } else {
                    textureSurfaceHolder.outputTexture = surfaceTexture2;
                    surfaceTexture2.setOnFrameAvailableListener(textureSurfaceHolder, textureSurfaceHolder.handler);
                    return;
                }
            case 12:
                TextureSurfaceHolder textureSurfaceHolder2 = (TextureSurfaceHolder) this.first;
                L.m_2 surfaceOutputImpl3 = (L.m_2) this.second;
                // Mirrors case 8 for the texture holder, with callback variant 2 instead of 1.
                Surface createSurface2 = surfaceOutputImpl3.d(textureSurfaceHolder2.executor, new SurfaceCallback(2, textureSurfaceHolder2, surfaceOutputImpl3));
                textureSurfaceHolder2.config.setSurface(createSurface2);
                textureSurfaceHolder2.surfaces.put(surfaceOutputImpl3, createSurface2);
                return;
            case 13:
                ProxyAdapter proxyAdapter = (ProxyAdapter) this.first;
                B.v0_2 request = (B.v0_2) this.second;
                ((PreviewView) proxyAdapter.target).c0.update(request);
                return;
            case 14:
                R.t_2 textureViewImpl = (R.t_2) this.first;
                B.v0_2 surfaceRequest3 = (B.v0_2) this.second;
                B.v0_2 current = textureViewImpl.h;
                // Clears the cached request and its paired field only if the finished request is
                // still the current one, so a newer request that replaced it stays. Any pending
                // cancellable is cancelled and cleared either way.
                if (current != null && current == surfaceRequest3) {
                    textureViewImpl.h = null;
                    textureViewImpl.g = null;
                }
                Cancellable cancellable = textureViewImpl.l;
                if (cancellable != null) {
                    cancellable.cancel();
                    textureViewImpl.l = null;
                    return;
                }
                return;
            case 15:
                Runnable command = (Runnable) this.first;
                CommandRunner runner = (CommandRunner) this.second;
                G4.k.e("$command", command);
                G4.k.e("this$0", runner);
                try {
                    // The finally block releases the runner even when the command throws; the
                    // exception still propagates after the release.
                    command.run();
                    return;
                } finally {
                    runner.release();
                }
            case 16:
                ((EventHandler) this.first).handleEvent((SubscriptionEvent) this.second);
                return;
            case 17:
                BaseActivity menuActivity = (MenuActivity) this.first;
                PendingCallback callback = (PendingCallback) this.second;
                int defaultValue = Constants.DEFAULT;
                // Posts the callback to the activity's main executor rather than running it on
                // this thread.
                menuActivity.mainExecutor.post(new ActivityAction(0, callback, menuActivity));
                return;
            case 18:
                String str2 = (String) this.first;
                Activity activity = (StreamActivity) this.second;
                // Logs the message, shows the camera-not-supported notice and then finishes the
                // stream activity.
                Log.e("com.ixrevan.android", str2);
                Logger.show(activity, com.ixrevan.android.R.string.camera_api_not_supported, 6);
                activity.finish();
                return;
            case 19:
                RunnableWrapper runnableWrapper = (RunnableWrapper) this.first;
                Runnable runnable = (Runnable) this.second;
                runnableWrapper.getClass();
                try {
                    // Uses the same release-in-finally pattern as case 15: the wrapper is released
                    // whether or not the runnable throws.
                    runnable.run();
                    return;
                } finally {
                    runnableWrapper.release();
                }
            case 20:
                ((TypefaceApplier) this.first).apply((Typeface) this.second);
                return;
            case 21:
                ListenerGroup listenerGroup = (ListenerGroup) this.first;
                ViewState viewState = (ViewState) this.second;
                // Notifies each listener while holding the group's lock, so any other code that
                // locks on the same object waits until every listener has been notified.
                synchronized (listenerGroup.lock) {
                    Iterator it = ((ArrayList) listenerGroup.listeners).iterator();
                    while (it.hasNext()) {
                        ((Listener) it.next()).notifyListener(viewState, false);
                    }
                }
                return;
            case 22:
                FutureHolder futureHolder = (FutureHolder) this.first;
                QRScannerActivity qRScannerActivity = (QRScannerActivity) this.second;
                int unusedId = QRScannerActivity.v0;
                Q.d_2 cameraProvider;
                try {
                    // If the provider future failed, the activity's error handler receives the
                    // exception and nothing is bound.
                    cameraProvider = (Q.d_2) futureHolder.get();
                } catch (Exception e3) {
                    qRScannerActivity.v(e3);
                    return;
                }
                // The preview use case is built and attached to the preview view's surface
                // provider before any binding happens.
                OptionsBuilder optionsBuilder = new OptionsBuilder(2);
                D.l0_2 previewConfig = new D.l0_2(ConfigFactory.build(optionsBuilder.options));
                CameraStore.register(previewConfig);
                PreviewUseCase previewUseCase = new PreviewUseCase(previewConfig);
                previewUseCase.mode = PreviewUseCase.DEFAULT_MODE;
                u1.m_2 binding = qRScannerActivity.o0;
                if (binding == null) {
                    G4.k.i("binding");
                    throw null;
                }
                previewUseCase.setSurfaceProvider(((PreviewView) binding.Q).getSurfaceProvider());
                OptionsBuilder optionsBuilder2 = new OptionsBuilder(1);
                O.a_2 resolutionStrategy = O.a_2.a;
                // Image analysis asks for a 1280x720 target; the strategy and that target are
                // combined into one selector stored under the selector key.
                Size targetResolution = new Size(1280, 720);
                TargetSize targetSize = new TargetSize(targetResolution);
                O.b_2 resolutionSelector = new O.b_2(resolutionStrategy, targetSize);
                optionsBuilder2.options.insert(CameraStore.SELECTOR_KEY, resolutionSelector);
                AnalysisConfig analysisConfig = new AnalysisConfig(ConfigFactory.build(optionsBuilder2.options));
                CameraStore.register(analysisConfig);
                ImageAnalysisUseCase imageAnalysisUseCase = new ImageAnalysisUseCase(analysisConfig);
                ExecutorService executorService = qRScannerActivity.p0;
                if (executorService == null) {
                    G4.k.i("analysisExecutor");
                    throw null;
                }
                int[] formats = qRScannerActivity.q0;
                ResultHandler resultHandler = new ResultHandler(3, imageAnalysisUseCase, qRScannerActivity);
                ScannerCallback successCallback = new ScannerCallback(qRScannerActivity, 1);
                ScannerCallback failureCallback = new ScannerCallback(qRScannerActivity, 2);
                IntArrayHolder scannerCallback = new IntArrayHolder(formats, resultHandler, successCallback, failureCallback);
                // The analyzer and its executor are swapped under both the use case's lock and the
                // host's lock. activate runs only when no analyzer was set before, so a second
                // setup does not activate again.
                synchronized (imageAnalysisUseCase.analyzerLock) {
                    AnalyzerHost host = imageAnalysisUseCase.host;
                    AnalyzerAdapter adapter = new AnalyzerAdapter(scannerCallback);
                    synchronized (host.lock) {
                        host.analyzer = adapter;
                        host.executor = executorService;
                    }
                    if (imageAnalysisUseCase.analyzer == null) {
                        imageAnalysisUseCase.activate();
                    }
                    imageAnalysisUseCase.analyzer = scannerCallback;
                }
                cameraProvider.getClass();
                // Everything bound to the provider is unbound first, and the trace section is
                // ended in finally even if unbinding throws.
                Trace.beginSection(TraceUtil.section("CX:unbindAll"));
                try {
                    ThreadChecker.check();
                    Q.d_2.b(cameraProvider, 0);
                    cameraProvider.c.clear();
                } finally {
                    Trace.endSection();
                }
                LensFacing lensFacing;
                // The front camera is used when the activity's flag is set, and the back camera
                // otherwise.
                if (qRScannerActivity.u0_3) {
                    lensFacing = LensFacing.FRONT;
                } else {
                    lensFacing = LensFacing.BACK;
                }
                G4.k.b(lensFacing);
                try {
                    // A binding failure hides the overlay with visibility 4 (INVISIBLE) and
                    // reports the exception to the activity; success makes the overlay visible and
                    // wires its controls.
                    CameraBinding cameraBinding = cameraProvider.c(qRScannerActivity, lensFacing, previewUseCase, imageAnalysisUseCase);
                    u1.m_2 binding2 = qRScannerActivity.o0;
                    if (binding2 == null) {
                        G4.k.i("binding");
                        throw null;
                    }
                    ((QROverlayView) binding2.P).setVisibility(0);
                    u1.m_2 binding3 = qRScannerActivity.o0;
                    if (binding3 == null) {
                        G4.k.i("binding");
                        throw null;
                    }
                    ((QROverlayView) binding3.P).b(qRScannerActivity.t0, new TaskDispatcher(qRScannerActivity, 14));
                    // The second overlay control is enabled only when the activity's flag is set
                    // and the bound camera reports support; the unit's state is then observed with
                    // the activity passed as owner. Otherwise the control is disabled.
                    if (qRScannerActivity.s0 && cameraBinding.camera.details.unit.isSupported()) {
                        u1.m_2 binding4 = qRScannerActivity.o0;
                        if (binding4 == null) {
                            G4.k.i("binding");
                            throw null;
                        }
                        ((QROverlayView) binding4.P).c(true, new ActivityRunnable(cameraBinding, 12));
                        androidx.lifecycle.C_2 state = cameraBinding.camera.details.unit.getState();
                        ScannerCallback stateCallback = new ScannerCallback(qRScannerActivity, 3);
                        state.e(qRScannerActivity, new ValueObserver(stateCallback, 1));
                    } else {
                        u1.m_2 binding4 = qRScannerActivity.o0;
                        if (binding4 == null) {
                            G4.k.i("binding");
                            throw null;
                        }
                        ((QROverlayView) binding4.P).c(false, new InboundFilter(1));
                    }
                } catch (Exception e2) {
                    u1.m_2 binding5 = qRScannerActivity.o0;
                    if (binding5 == null) {
                        G4.k.i("binding");
                        throw null;
                    }
                    ((QROverlayView) binding5.P).setVisibility(4);
                    qRScannerActivity.v(e2);
                }
                return;
            case 23:
                Dispatcher dispatcher2 = (Dispatcher) this.first;
                Payload payload = (Payload) this.second;
                dispatcher2.delegate.dispatch(payload, 3);
                return;
            case 24:
                Iterator it2 = ((List) this.first).iterator();
                // Every callback receives the holder's current value in list order; an empty list
                // does nothing.
                while (it2.hasNext()) {
                    ((Callback) it2.next()).onResult(((ResultHolder) this.second).value);
                }
                return;
            case 25:
                SessionImpl sessionImpl2 = (SessionImpl) this.first;
                Z.i_2 completer = (Z.i_2) this.second;
                // The timeout is read when the task runs, not when it was posted, and the
                // completer is then fed from a task built with that timeout, with the main
                // executor passed to the setter.
                long currentTimeoutMs = sessionImpl2.currentTimeoutMs();
                FutureSetter.setFuture(true, FutureUtil.wrap(new TimeoutTask(sessionImpl2, currentTimeoutMs)), completer, ExecutorProvider.mainExecutor());
                return;
            case 26:
                SessionImpl sessionImpl3 = (SessionImpl) this.first;
                Key key = (Key) this.second;
                // The key is removed from both the set and the map of the session's registry, so
                // the two collections stay in step.
                ListenerRegistry listenerRegistry = sessionImpl3.registry;
                ((HashSet) listenerRegistry.set).remove(key);
                ((ArrayMap) listenerRegistry.map).remove(key);
                return;
            case 27:
                u.g_2 requestListener = (u.g_2) this.first;
                TotalCaptureResult captureResult = (TotalCaptureResult) this.second;
                // Matching trackers are collected first and removed afterwards, because removing
                // from a HashSet while iterating over it would throw
                // ConcurrentModificationException.
                HashSet hashSet = new HashSet();
                HashSet hashSet2 = (HashSet) requestListener.b;
                for (Tracker tracker : (HashSet<Tracker>) hashSet2) {
                    if (tracker.matches(captureResult)) {
                        hashSet.add(tracker);
                    }
                }
                if (!hashSet.isEmpty()) {
                    hashSet2.removeAll(hashSet);
                    return;
                }
                return;
            case 28:
                Surface surface3 = (Surface) this.first;
                SurfaceTexture surfaceTexture3 = (SurfaceTexture) this.second;
                // Releases the Surface before its SurfaceTexture, the reverse of the order in
                // which they are created.
                surface3.release();
                surfaceTexture3.release();
                return;
            default:
                ProfileLoader profileLoader = (ProfileLoader) this.first;
                Z.i_2 completer2 = (Z.i_2) this.second;
                // With no profile loaded the completer gets FALSE; otherwise it gets the
                // repository's lookup result for the profile's name.
                ProfileConfig profile = profileLoader.profile;
                if (profile == null) {
                    completer2.b(Boolean.FALSE);
                    return;
                } else {
                    String name = ProfileLoader.nameOf(profile);
                    completer2.b(profileLoader.repository.lookup(name));
                    return;
                }
        }
    }
}
