/*
 * Analyzes camera frames for barcodes. Each accepted frame's image becomes a FrameImage, an
 * image-construction telemetry event is logged at most once every 30 seconds per logger, and the
 * image is submitted to the lazily created detector. The detector's task is mapped on the main
 * thread by a ResultMapper into a second task, which gets success, failure and completion
 * listeners; the completion listener is given the frame. Frames are closed without analysis when
 * there is no image, or while busy is set and less than a second has passed since failureTime.
 * analyze only ever clears busy; it never sets busy or failureTime.
 */
package scanner;

import app.camera.AnalyzerFailureListener;
import app.camera.CallbackDispatcher;
import app.camera.CameraFrame;
import app.camera.ImageAnalyzer;

import executors.BackgroundExecutor;

import checks.RuntimeChecks;

import app.dispatch.TaskDispatcher;
import app.dispatch.ActivityRunnable;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.Image;
import android.os.SystemClock;

import app.tagged.TaggedHolder;

import common.Checks;
import common.VersionLookup;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import app.worker.EventBuilder;

import builders.FieldBuilder;

import cache.InstanceCache;

import telemetry.EventType;
import telemetry.ImageEvent;
import telemetry.ImageSource;
import telemetry.InputFormat;
import telemetry.LoggerOptions;
import telemetry.LoggerRegistry;
import telemetry.TelemetryLogger;

import lang.LazyValue;

import app.ui.DetectionTask;
import app.ui.LogEvent;

import tasks.CompletionListener;
import tasks.ContinuationListener;
import tasks.MainExecutors;
import tasks.TaskImpl;

import exec.MainThreadExecutor;

import config.ScannerConfig;

import detection.BarcodeDetector;

import vision.FrameImage;

import detectors.DetectorBase;

import errors.DetectorException;

import mapping.ResultMapper;

import logging.LogTask;

import callbacks.FrameCallback;

public final class IntArrayHolder implements ImageAnalyzer {
    /**
     * Required to be non-null by the constructor.
     */
    public final int[] barcodeFormats;
    /**
     * Built on the first getValue through a TaskDispatcher bound to this analyzer; analyze casts
     * the value to BarcodeDetector.
     */
    public final LazyValue detector = new LazyValue(new TaskDispatcher(this, 13));

    public final ScannerCallback onFailure;

    public final ScannerCallback onSuccess;
    public final ScannerConfig options;
    public boolean busy;
    /**
     * Wall-clock milliseconds, compared against System.currentTimeMillis in analyze.
     */
    public long failureTime;

    public IntArrayHolder(int[] iArr, ScannerConfig scannerConfig, ScannerCallback scannerCallback, ScannerCallback scannerCallback2) {
        RuntimeChecks.checkParameter("barcodeFormats", iArr);
        this.barcodeFormats = iArr;
        this.options = scannerConfig;
        this.onSuccess = scannerCallback;
        this.onFailure = scannerCallback2;
    }

    @Override
    public final void analyze(CameraFrame cameraFrame) {
        Image image = cameraFrame.source.getImage();
        // While busy, frames arriving within a second of failureTime are only closed.
        if (image != null && (!this.busy || System.currentTimeMillis() - this.failureTime >= 1000L)) {
            // Reaching this line after the one-second window resets busy; e.g. failureTime 10,000
            // and now 11,000 passes the check (difference 1,000) and processing resumes.
            this.busy = false;
            BarcodeDetector scanner = (BarcodeDetector) this.detector.getValue();
            if (scanner != null) {
                int rotation = cameraFrame.imageInfo.getRotationDegrees();
                // Start of the latency reported in the telemetry event; it ends after the logger
                // has been obtained.
                long startTime = SystemClock.elapsedRealtime();
                FrameImage.checkRotation(rotation);
                // Any format other than 256 (JPEG) and 35 (YUV_420_888) throws here, before any
                // conversion.
                Checks.require("Only JPEG and YUV_420_888 are supported now",
                        image.getFormat() == 256 || image.getFormat() == 35);
                Image.Plane[] planes = image.getPlanes();
                FrameImage inputImage;
                int byteSize;
                if (image.getFormat() == 256) {
                    // For JPEG, byteSize is the compressed length of the single plane.
                    byteSize = image.getPlanes()[0].getBuffer().limit();
                    Checks.require("Only JPEG is supported now", image.getFormat() == 256);
                    Image.Plane[] planes2 = image.getPlanes();
                    if (planes2 == null || planes2.length != 1) {
                        throw new IllegalArgumentException("Unexpected image format, JPEG should have exactly 1 image plane");
                    }
                    ByteBuffer buffer = planes2[0].getBuffer();
                    ((Buffer) buffer).rewind();
                    // After the rewind, remaining is the whole buffer, so the full JPEG is copied
                    // even if the buffer was read before.
                    int remaining = buffer.remaining();
                    byte[] bArr = new byte[remaining];
                    buffer.get(bArr);
                    Bitmap decodeByteArray = BitmapFactory.decodeByteArray(bArr, 0, remaining);
                    int width = decodeByteArray.getWidth();
                    int height = decodeByteArray.getHeight();
                    // With zero rotation the bitmap is copied unchanged; otherwise it is rotated
                    // by the frame's rotation degrees with filtering, so the FrameImage holds
                    // already-rotated pixels.
                    if (rotation == 0) {
                        decodeByteArray = Bitmap.createBitmap(decodeByteArray, 0, 0, width, height);
                    } else {
                        Matrix matrix = new Matrix();
                        matrix.postRotate((float) rotation);
                        decodeByteArray = Bitmap.createBitmap(decodeByteArray, 0, 0, width, height, matrix, true);
                    }
                    inputImage = new FrameImage(decodeByteArray);
                } else {
                    // Rewinding each YUV plane lets the detector read it from the start; planes
                    // with a null buffer are skipped.
                    for (Image.Plane plane : planes) {
                        if (plane.getBuffer() != null) {
                            ((Buffer) plane.getBuffer()).rewind();
                        }
                    }
                    int width = image.getWidth();
                    int height = image.getHeight();
                    // YUV frames keep the raw Image and hand the rotation to FrameImage instead of
                    // rotating the pixels.
                    inputImage = new FrameImage(image, width, height, rotation);
                    // Estimates the 4:2:0 size as the first plane plus half of it again; e.g. a
                    // first plane with limit 307,200 gives 460,800.
                    byteSize = image.getPlanes()[0].getBuffer().limit() * 3 / 2;
                }
                int format2 = image.getFormat();
                int height2 = image.getHeight();
                int width2 = image.getWidth();
                Class<LoggerRegistry> registryClass = LoggerRegistry.class;
                TelemetryLogger logger;
                // The logger lookup and the lazy cache creation run under the LoggerRegistry class
                // lock, so concurrent frames see a single cache.
                synchronized (registryClass) {
                    // Required-property check of the inlined logger options builder.
                    byte b = (byte) ((byte) 1 | 2);
                    if (b != 3) {
                        StringBuilder builder = new StringBuilder();
                        if ((b & 1) == 0) {
                            builder.append(" enableFirelog");
                        }
                        if ((b & 2) == 0) {
                            builder.append(" firelogEventType");
                        }
                        String message = "Missing required properties:".concat(builder.toString());
                        throw new IllegalStateException(message);
                    }
                    LoggerOptions loggerOptions = new LoggerOptions();
                    synchronized (registryClass) {
                        if (LoggerRegistry.cache == null) {
                            LoggerRegistry.cache = new InstanceCache(2);
                        }
                        // getOrCreate returns the logger held in the shared cache for these
                        // options, or builds one.
                        logger = (TelemetryLogger) LoggerRegistry.cache.getOrCreate(loggerOptions);
                    }
                }
                long latency = SystemClock.elapsedRealtime() - startTime;
                EventType eventType = EventType.INPUT_IMAGE_CONSTRUCTION;
                TaskImpl versionTask = logger.versionTask;
                long now = SystemClock.elapsedRealtime();
                HashMap lastLogTimes = logger.lastLogTimes;
                // Logs only if this event type has no recorded time on this logger, or more than
                // 30 seconds have passed; e.g. last log at 5,000 ms: now 35,000 skips (exactly
                // 30,000) and now 35,001 logs.
                if (lastLogTimes.get(eventType) == null || now - (Long) lastLogTimes.get(eventType) > TimeUnit.SECONDS.toMillis(30L)) {
                    lastLogTimes.put(eventType, now);
                    FieldBuilder fieldBuilder = new FieldBuilder(7);
                    // Maps the Android image format constant onto the telemetry enum; any value
                    // not listed, such as JPEG's 256, becomes UNKNOWN_FORMAT.
                    fieldBuilder.format = format2 != -1 ? format2 != 16 ? format2 != 17 ? format2 != 35 ? format2 != 842094169 ? InputFormat.UNKNOWN_FORMAT : InputFormat.YV12 : InputFormat.YUV_420_888 : InputFormat.NV21 : InputFormat.NV16 : InputFormat.BITMAP;
                    fieldBuilder.source = ImageSource.ANDROID_MEDIA_IMAGE;
                    // Masking with 0x7fffffff clears the sign bit, so the stored value is never
                    // negative; e.g. -1 becomes 2,147,483,647.
                    fieldBuilder.byteSize = byteSize & 0x7fffffff;
                    fieldBuilder.height = height2 & 0x7fffffff;
                    fieldBuilder.width = width2 & 0x7fffffff;
                    fieldBuilder.durationMs = 0x7fffffffffffffffL & latency;
                    fieldBuilder.rotation = rotation & 0x7fffffff;
                    ImageEvent imageEvent = new ImageEvent(fieldBuilder);
                    EventBuilder eventBuilder = new EventBuilder();
                    eventBuilder.payload = imageEvent;
                    LogEvent logEvent = new LogEvent(eventBuilder);
                    // Uses the version task's result once it has succeeded; otherwise looks the
                    // version up by the logger's component name.
                    String version = versionTask.isSuccessful() ? (String) versionTask.getResult() : VersionLookup.shared.lookup(logger.componentName);
                    // The event is sent from the shared background executor, not from the camera
                    // thread.
                    BackgroundExecutor.INSTANCE.execute(new LogTask(logger, logEvent, version));
                }
                DetectorBase detectorBase = (DetectorBase) scanner;
                TaskImpl task;
                // Holding the detector's monitor keeps the closed check and the submission under
                // one lock.
                synchronized (detectorBase) {
                    // A closed detector, or an image under 32 pixels on either side, yields an
                    // already-failed task and no detection runs; e.g. a 31x480 image fails with
                    // the size error.
                    if (detectorBase.closed.get()) {
                        DetectorException closedException = new DetectorException("This detector is already closed!", 14);
                        task = new TaskImpl();
                        task.setException(closedException);
                    } else if (inputImage.width < 32 || inputImage.height < 32) {
                        DetectorException sizeException = new DetectorException("InputImage width and height should be at least 32!", 3);
                        task = new TaskImpl();
                        task.setException(sizeException);
                    } else {
                        // Otherwise detection runs on the detector's executor through its task
                        // queue, tied to the token of its tokenSource.
                        task = detectorBase.taskQueue.submit(detectorBase.executor, new DetectionTask(detectorBase, inputImage), (TaggedHolder) detectorBase.tokenSource.token);
                    }
                }
                ResultMapper objectConstructor = new ResultMapper();
                MainThreadExecutor mainExecutor = MainExecutors.MAIN;
                TaskImpl resultTask = new TaskImpl();
                // flushIfComplete follows each listener registration, so a task that has already
                // finished, such as the pre-failed ones above, still reaches the newly added
                // listeners.
                task.listenerQueue.add(new ContinuationListener(mainExecutor, objectConstructor, resultTask));
                task.flushIfComplete();
                ActivityRunnable activityRunnable = new ActivityRunnable(this, 11);
                resultTask.addOnSuccessListener(mainExecutor, new CallbackDispatcher(activityRunnable, 13));
                resultTask.addOnFailureListener(mainExecutor, new AnalyzerFailureListener(this));
                // The completion listener is given this frame; analyze itself closes frames only
                // on the skip path below.
                resultTask.listenerQueue.add(new CompletionListener(mainExecutor, new FrameCallback(12, this, cameraFrame)));
                resultTask.flushIfComplete();
                return;
            }
            return;
        }
        // Frames skipped by the check at the top are closed at once.
        cameraFrame.close();
    }
}
