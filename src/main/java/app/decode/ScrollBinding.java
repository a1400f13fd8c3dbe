/*
 * Gathers many small adapters and a QR decoding pipeline into one class whose behaviour comes from
 * the object stored in target and, in a few methods, from kind. Most members cast target to the
 * type they expect, so a caller must build the binding with a matching target; a mismatch fails
 * with ClassCastException at the first such call. Decoding runs from decodeWithFallback into
 * decodeMatrix, which unmasks the grid, reads and regroups codewords, hands each block to the
 * correctErrors of the binding held in target, and parses the corrected bitstream. The alignment
 * and module-size methods share a BitGrid target and measure runs of set and unset modules. Other
 * members forward to an image reader, a lock, a layout manager or a barcode parcel, post a gzip
 * JSON batch over HTTP, or reschedule stored transport events.
 */
package app.decode;

import adapter.Completer;
import adapter.Resolver;

import alignment.AlignmentFinder;
import alignment.AlignmentMark;
import alignment.MarkPoint;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.Log;
import android.util.Size;
import android.view.MenuItem;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.profileinstaller.ProfileInstallReceiver;

import annotations.AnnotationSet;

import app.camera.ArgumentChecks;
import app.camera.ForwardingImageReader;
import app.camera.ImageFrame;
import app.camera.TaggedImageProxy;
import app.camera.ValueProvider;
import app.tagged.TaggedHolder;
import app.ui.EditTextBinding;
import app.ui.KindedPair;
import app.ui.RequestEnvelope;
import app.util.BarcodeParcel;
import app.util.ClassLoading;
import app.util.ContactParcel;
import app.util.DateTimeParcel;
import app.util.EmailParcel;
import app.util.EventParcel;
import app.util.GeoParcel;
import app.util.KotlinMetadataReader;
import app.util.NameParcel;
import app.util.PhoneParcel;
import app.util.SmsParcel;
import app.util.StringArrayParcel;
import app.util.TransportLog;
import app.util.UrlParcel;
import app.util.ViewLookup;
import app.util.WifiParcel;

import barcode.AddressInfo;
import barcode.DateTimeInfo;
import barcode.EmailInfo;
import barcode.GeoPointInfo;
import barcode.PhoneInfo;
import barcode.SmsInfo;
import barcode.WifiInfo;

import bits.BitGrid;
import bits.BitReader;
import bits.CharsetEci;
import bits.DecodeResult;

import blocks.CountedValue;

import checks.NullChecks;

import classinfo.KotlinClassInfo;

import clocks.WallTimeClock;

import com.google.android.material.navigationrail.NavigationRailView;

import compat.InsetsCompat;
import compat.ViewCompatHelper;

import core.BackendResponse;
import core.Config;
import core.ConfigHolder;
import core.ImageAvailableListener;
import core.ImageReaderSource;
import core.TagBundle;

import descriptors.ClassDesc;
import descriptors.ClassifierDesc;
import descriptors.CopyBuilder;
import descriptors.FunctionDesc;
import descriptors.ModalityKind;
import descriptors.OwnerDesc;
import descriptors.VisibilityDesc;

import emoji.EmojiCallback;
import emoji.EmojiRasterizer;

import encoding.EncodingError;

import enums.EnumOrdinals;

import errors.ChecksumError;
import errors.FormatError;
import errors.NotFoundError;
import errors.ReaderError;

import formatting.TextJoin;

import functions.FunctionImpl;

import futures.ChainedFuture;
import futures.ResultCallback;

import graphics.InsetValues;

import holders.MultiValue;

import hosts.RefreshHost;

import httpclient.ClientBuilder;
import httpclient.DiskCache;
import httpclient.NetClient;

import imageinfo.FixedImageInfo;

import imaging.CacheUtils;

import inject.InstanceProvider;

import insets.InsetsListener;
import insets.LayoutDirection;
import insets.RelativePadding;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.locks.ReentrantLock;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import json.EncoderConfig;
import json.JsonEncoderContext;

import kmeta.MetadataVersion;

import layout.BoundsCallback;
import layout.ItemLayoutParams;

import loaders.PendingRunnable;

import mapping.ClassMapper;

import menu.MenuCallback;
import menu.MenuHost;

import metadata.ImageInfoAdapter;

import names.QualifiedClassId;
import names.QualifiedName;
import names.SimpleName;

import navigation.ItemSelectedListener;
import navigation.NavigationMenuHost;

import parsing.MatrixParser;
import parsing.ResultMetadata;

import persistence.ContextRowReader;
import persistence.EventStore;
import persistence.SchemaManager;
import persistence.StoreConfig;

import preconditions.Checks;

import profiles.DiagnosticsCallback;

import qr.BitStreamParser;
import qr.DataMasks;
import qr.EcBlock;
import qr.FormatInfo;
import qr.Mode;
import qr.QrVersion;

import reedsolomon.GaloisField;
import reedsolomon.GfPoly;
import reedsolomon.ReedSolomonError;

import reflectload.ClassFinder;

import requests.BatchRequest;
import requests.BatchResponse;

import runnables.ListenerTask;

import runtime.SendContext;

import scanning.BarcodeSource;

import scheduling.WorkInitializer;

import storage.LockHandle;

import strings.StringOps;

import substitution.SubstitutionSet;

import sync.CriticalSection;

import timing.UptimeClock;

import transport.CctBackend;

import types.TypeRef;

import views.StateHolder;

/**
 * Each interface contributes methods that work only with one kind of target; the class keeps no
 * state beyond kind and target.
 */
public class ScrollBinding implements ImageReaderSource, ResultCallback, ConfigHolder, EmojiCallback, Resolver, BarcodeSource, ClassFinder, CopyBuilder, MenuCallback, InsetsListener, DiagnosticsCallback, CriticalSection, InstanceProvider, BoundsCallback, LockHandle {
    // Selects which of the implemented behaviours applies to target.
    public final int kind;

    /**
     * Holds the single collaborator that nearly all behaviour depends on. Its runtime type must
     * match whatever the called method casts it to, and nothing ties it to kind except the
     * constructors. It is public and not final, so it can be replaced after construction.
     */
    public Object target;

    /**
     * Stores the pair without checks, so the caller must pair a target with the kind that the
     * switch-based methods (onError, consumeVoid) expect.
     */
    public ScrollBinding(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    private final void ignoreFailure(Throwable error) {}

    /**
     * Validates a layout before wrapping it. The child found under the fixed resource id must
     * exist, otherwise a NullPointerException naming that resource is thrown. The view itself must
     * be a LinearLayout or the cast fails; the returned binding uses kind 28.
     */
    public static ScrollBinding bindLinearLayout(View view) {
        if ((ProgressBar) ViewLookup.findChildViewById(view, 2131362392) == null) {
            String resourceName = view.getResources().getResourceName(2131362392);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        return new ScrollBinding((LinearLayout) view, 28);
    }

    /**
     * Adapts a raw frame into a TaggedImageProxy whose size is read from the frame and whose info
     * carries the frame's timestamp with empty tags. A null frame maps to null, which lets
     * getImage and getLatestImage pass an empty reader result straight through.
     */
    public static TaggedImageProxy toImageProxy(ImageFrame image) {
        if (image == null) return null;
        TagBundle emptyTags = TagBundle.EMPTY;
        return new TaggedImageProxy(image, new Size(image.getWidth(), image.getHeight()),
                new ImageInfoAdapter(new FixedImageInfo(null, emptyTags, image.getInfo().getTimestamp())));
    }

    /**
     * Builds a kind-0 binding whose target is a HashMap. Every element writes to the same
     * TrafficCounters.class key, so the map ends with at most one entry, holding the value of the
     * last element the set's iterator returns; an empty set leaves the map empty.
     */
    public ScrollBinding(Set set) {
        this.kind = 0;
        this.target = new HashMap<>();
        for (DetectorOptions options : (Set<DetectorOptions>) set) {
            HashMap map = (HashMap) this.target;
            map.put(TrafficCounters.class, options.value);
        }
    }

    /**
     * Sets kind only; target stays null except for kind 20, where it becomes a kind-16 binding
     * over the QR Galois field. decodeMatrix depends on that nesting: it casts target to
     * ScrollBinding and calls correctErrors, which in turn casts the inner target to GaloisField.
     */
    public ScrollBinding(int kind) {
        this.kind = kind;
        switch (kind) {
            case 20:
                this.target = new ScrollBinding(GaloisField.QR_FIELD, 16);
                return;
            default:
                return;
        }
    }

    /**
     * Builds an HTTP client with an on-disk cache under the application cache directory and stores
     * it as target with kind 26.
     */
    public ScrollBinding(Context context) {
        this.kind = 26;
        StringBuilder sharedBuilder = CacheUtils.sharedBuilder;
        File cacheDir = new File(context.getApplicationContext().getCacheDir(), "picasso-cache");
        // mkdirs is attempted only when the directory is absent, and its boolean result is
        // ignored.
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        // Default of 5 MiB, which stays in force when StatFs rejects the path with
        // IllegalArgumentException.
        long size = 5242880L;
        try {
            StatFs statFs = new StatFs(cacheDir.getAbsolutePath());
            // Takes one fiftieth (2 percent) of the filesystem's total size; a 16 GiB volume gives
            // about 327 MiB.
            size = statFs.getBlockCountLong() * statFs.getBlockSizeLong() / 50L;
        } catch (IllegalArgumentException ignored) {
        }
        // Clamps the size to between 5 MiB and 50 MiB, so the 327 MiB example becomes 50 MiB,
        // while a 100 MiB volume's 2 MiB is raised to 5 MiB.
        long max = Math.max(Math.min(size, 52428800L), 5242880L);
        ClientBuilder builder = new ClientBuilder();
        builder.cache = new DiskCache(cacheDir, max);
        NetClient client = new NetClient(builder);
        this.target = client;
    }

    /**
     * Wraps the field in an EditTextBinding under kind 7.
     */
    public ScrollBinding(EditText editText) {
        this.kind = 7;
        this.target = new EditTextBinding(editText);
    }

    @Override
    public Config getSettings() {
        // Valid only when target is a Config; any other target throws ClassCastException.
        return (Config) this.target;
    }

    /**
     * Searches a window around the estimated position (x, y) for an alignment pattern. Rows are
     * scanned outward from the window's middle while tracking unset, set, unset run lengths; every
     * completed triple that foundPatternCross accepts goes to handlePossibleCenter, and the first
     * confirmed mark is returned. A window narrower or shorter than three module sizes throws
     * NotFoundError before any scanning.
     */
    public AlignmentMark findAlignmentPattern(float moduleSize, int x, int y, float allowanceFactor) throws NotFoundError {
        // The window extends allowance pixels each way, clipped to the grid. Example: moduleSize 4
        // and allowanceFactor 4 give allowance 16; with x = 100 on a wide grid the window spans
        // columns 84 to 116, width 32, well above the 12-pixel minimum.
        int allowance = (int) (allowanceFactor * moduleSize);
        int leftX = Math.max(0, x - allowance);
        BitGrid image = (BitGrid) target;
        // Clipping at width - 1 shrinks the window for points near the right edge, which is what
        // the minimum-size check guards against.
        int searchWidth = Math.min(image.width - 1, x + allowance) - leftX;
        float minimumSize = 3.0F * moduleSize;
        if (searchWidth < minimumSize) {
            throw NotFoundError.getInstance();
        }
        int topY = Math.max(0, y - allowance);
        int searchHeight = Math.min(image.height - 1, y + allowance) - topY;
        if (searchHeight < minimumSize) {
            throw NotFoundError.getInstance();
        }
        BitGrid grid = (BitGrid) target;
        AlignmentFinder finder = new AlignmentFinder(grid, leftX, topY, searchWidth, searchHeight, moduleSize);
        int width = finder.width;
        int startX = finder.startX;
        int maxX = width + startX;
        int height = finder.height;
        int middleY = (height / 2) + finder.startY;
        int[] stateCount = new int[3];
        for (int step = 0; step < height; step++) {
            // Alternates rows around middleY: steps 0, 1, 2, 3, 4 visit offsets 0, -1, +1, -2, +2,
            // so rows nearest the estimate are tried first.
            int row = ((step & 1) == 0 ? (step + 1) / 2 : -((step + 1) / 2)) + middleY;
            // Counts restart for every row; nothing carries over between rows.
            stateCount[0] = 0;
            stateCount[1] = 0;
            stateCount[2] = 0;
            int column = startX;
            // Leading unset pixels are skipped because a run that began before startX has an
            // unknown length and cannot be counted.
            while (column < maxX && !grid.get(column, row)) {
                column++;
            }
            // State 1 counts the set middle run; states 0 and 2 count the unset runs on either
            // side of it.
            int currentState = 0;
            while (column < maxX) {
                if (grid.get(column, row)) {
                    if (currentState == 1) {
                        stateCount[1]++;
                    } else if (currentState == 2) {
                        // A set pixel seen in state 2 closes a candidate, so the triple is tested
                        // with column as the end of the pattern.
                        if (finder.foundPatternCross(stateCount)) {
                            AlignmentMark confirmed = finder.handlePossibleCenter(row, column, stateCount);
                            if (confirmed != null) {
                                return confirmed;
                            }
                        }
                        // On rejection the trailing unset run becomes the leading run of the next
                        // candidate and the current set pixel starts a new middle run, so
                        // overlapping candidates are not skipped.
                        stateCount[0] = stateCount[2];
                        stateCount[1] = 1;
                        stateCount[2] = 0;
                        currentState = 1;
                    } else {
                        // From state 0 the first set pixel moves to state 1 and is counted there.
                        currentState++;
                        stateCount[currentState]++;
                    }
                } else {
                    // An unset pixel after the middle run moves to state 2; in states 0 and 2 it
                    // simply extends the current run.
                    if (currentState == 1) {
                        currentState++;
                    }
                    stateCount[currentState]++;
                }
                column++;
            }
            // A candidate touching the right side of the window is tested once more after the row,
            // with maxX as its end column.
            if (finder.foundPatternCross(stateCount)) {
                AlignmentMark confirmed = finder.handlePossibleCenter(row, maxX, stateCount);
                if (confirmed != null) {
                    return confirmed;
                }
            }
        }
        // Reached only when no row produced a confirmed mark; the first entry of
        // finder.possibleCenters is returned as a best effort, and an empty list means
        // NotFoundError.
        ArrayList possibleCenters = finder.possibleCenters;
        if (possibleCenters.isEmpty()) {
            throw NotFoundError.getInstance();
        }
        return (AlignmentMark) possibleCenters.get(0);
    }

    @Override
    public Object flushPendingEvents() {
        // Finds each transport context that still has at least one stored event and passes it to
        // the scheduler with the arguments 1 and false. The target must be a WorkInitializer whose
        // store is an EventStore. Always returns null.
        WorkInitializer initializer = (WorkInitializer) target;
        SQLiteDatabase database = ((EventStore) initializer.store).getDatabase();
        // The read runs inside a transaction; endTransaction in finally closes it whether or not
        // readCursor throws, and setTransactionSuccessful is reached only after the read
        // completes.
        database.beginTransaction();
        Iterable iterable;
        try {
            // distinct collapses contexts with several events into one row, so each context is
            // scheduled once per call.
            iterable = (List) EventStore.readCursor(database.rawQuery("SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id", new String[0]), ContextRowReader.INSTANCE);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
        // Scheduling happens after the transaction has ended, so the database is not held open
        // while the scheduler runs.
        for (SendContext context : (Iterable<SendContext>) iterable) {
            initializer.scheduler.schedule(context, 1, false);
        }
        return null;
    }

    /**
     * Resolves a class id to a loaded class through the ClassLoader in target and reads its Kotlin
     * metadata. Returns null when the class cannot be loaded or yields no metadata; otherwise
     * wraps the info in a TaggedHolder with tag 13. Null arguments fail the parameter checks
     * first.
     */
    public TaggedHolder loadKotlinClass(QualifiedClassId classId, MetadataVersion jvmMetadataVersion) {
        NullChecks.checkParameter("classId", classId);
        NullChecks.checkParameter("jvmMetadataVersion", jvmMetadataVersion);
        // Binary names of nested classes use '$', so a relative name such as Outer.Inner becomes
        // Outer$Inner.
        String relativeName = StringOps.replace(classId.relativeName.asString(), '.', '$');
        QualifiedName packageName = classId.packageName;
        // For package a.b this gives a.b.Outer$Inner; in the root package the relative name is
        // used alone, with no leading dot.
        String className = !packageName.isRoot() ? packageName + "." + relativeName : relativeName;
        Class loadedClass = ClassLoading.tryLoadClass((ClassLoader) this.target, className);
        if (loadedClass != null) {
            KotlinClassInfo classInfo = KotlinMetadataReader.read(loadedClass);
            if (classInfo != null) {
                return new TaggedHolder(classInfo, 13);
            }
        }
        return null;
    }

    /**
     * Subtracts the child's leftMargin from the value a_2.B returns for it; the layout params must
     * be ItemLayoutParams or the cast fails.
     */
    @Override
    public int getLeftInset(View view) {
        ViewGroup.MarginLayoutParams layoutParams = (ItemLayoutParams) view.getLayoutParams();
        return androidx.recyclerview.widget.a_2.B(view) - layoutParams.leftMargin;
    }

    /**
     * Delegates to the controller held by a RefreshHost target.
     */
    public void refreshRail() {
        ((RefreshHost) this.target).controller.refresh();
    }

    /**
     * Changes visibility only while the view is attached to a parent, but resets the StateHolder
     * target's state to 0 in every case.
     */
    public void hideView(View view) {
        if (view.getParent() != null) {
            view.setVisibility(8);
        }
        StateHolder holder = (StateHolder) this.target;

        holder.setState(0);
    }

    /**
     * The CopyBuilder methods return this and ignore their arguments apart from null checks, so
     * any chain of with and as calls followed by build() yields the FunctionImpl in target
     * unchanged.
     */
    @Override
    public CopyBuilder asBuilder() {
        return this;
    }

    /**
     * Only writes a fixed diagnostic message under the ProfileInstaller tag.
     */
    @Override
    public void refreshRailState() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED");
    }

    /**
     * Closes the wrapped ForwardingImageReader; every image-reader method here requires that
     * target type.
     */
    @Override
    public void close() {
        ((ForwardingImageReader) this.target).close();
    }

    /**
     * Walks the line from (fromX, fromY) toward (toX, toY) with Bresenham stepping over the grid
     * in target and returns the pixel distance at which the third run ends, or NaN when the walk
     * ends before the third run begins.
     */
    public float calculateLineDistance(int fromX, int fromY, int toX, int toY) {
        // For steep lines both points are transposed so x is always the major axis; realX and
        // realY undo the swap when reading the grid.
        boolean steep = Math.abs(toY - fromY) > Math.abs(toX - fromX);
        if (steep) {
            int swap = fromX;
            fromX = fromY;
            fromY = swap;
            swap = toX;
            toX = toY;
            toY = swap;
        }
        int dx = Math.abs(toX - fromX);
        int deltaY = toY - fromY;
        int dy = Math.abs(deltaY);
        // The error term starts at -dx/2 so the minor axis steps once the accumulated slope passes
        // half a pixel. Example: from (0,0) to (4,2) gives dx 4, dy 2 and error -2; y advances
        // after x = 1 and after x = 3.
        int error = -dx / 2;
        int xStep = fromX < toX ? 1 : -1;
        int yStep = fromY < toY ? 1 : -1;
        // The loop stops one step past toX, so the end point itself is examined.
        int xLimit = toX + xStep;
        int state = 0;
        for (int x = fromX, y = fromY; x != xLimit; x += xStep) {
            int realX = steep ? y : x;
            int realY = steep ? x : y;
            // Counts black, white, black runs; the third transition ends the run.
            if ((state == 1) == ((BitGrid) this.target).get(realX, realY)) {
                if (state == 2) {
                    double distanceX = x - fromX;
                    double distanceY = y - fromY;
                    return (float) Math.sqrt((distanceY * distanceY) + (distanceX * distanceX));
                }
                state++;
            }
            error += dy;
            if (error > 0) {
                // Stops early once y has already reached toY, so the minor axis never overshoots
                // the end point.
                if (y == toY) {
                    break;
                }
                y += yStep;
                error -= dx;
            }
        }
        // Reaching the end while still in the third run counts as a run that ends at the end of
        // the line; any earlier state means too few transitions.
        if (state != 2) {
            return Float.NaN;
        }
        // In that case the distance is measured to one step past the end point, using the full y
        // difference.
        double distanceX = xLimit - fromX;
        double distanceY = deltaY;
        return (float) Math.sqrt((distanceY * distanceY) + (distanceX * distanceX));
    }

    /**
     * Measures the set, unset, set run from the start point toward the other point and again in
     * the opposite direction, then adds both lengths minus 1 because the start pixel is counted in
     * each. The opposite end is the target reflected through the start point, pulled back
     * proportionally to stay inside the grid.
     */
    public float calculateModuleSize(int fromX, int fromY, int toX, int toY) {
        BitGrid image = (BitGrid) target;
        float forwardDistance = calculateLineDistance(fromX, fromY, toX, toY);
        // Mirrors toX across fromX; for example fromX 10 and toX 30 give otherToX -10.
        int otherToX = fromX - (toX - fromX);
        int otherToY = 0;
        float scaleX;
        if (otherToX < 0) {
            // Off the left side: scaleX = fromX / (fromX - otherToX), in the example 10 / 20 =
            // 0.5, and x is clipped to 0; the y projection below is shortened by the same factor.
            scaleX = (float) fromX / (fromX - otherToX);
            otherToX = 0;
        } else {
            int width = image.width;
            // Off the right side the x end is clipped to width - 1 with the matching scale.
            if (otherToX >= width) {
                scaleX = (float) (width - 1 - fromX) / (otherToX - fromX);
                otherToX = width - 1;
            } else {
                scaleX = 1.0F;
            }
        }
        float startY = fromY;
        // Projects y in the mirrored direction using scaleX; with fromY 50, toY 70 and scale 0.5
        // this gives 40.
        int projectedY = (int) (startY - (toY - fromY) * scaleX);
        float scaleY;
        // When the projected y lies above the grid, otherToY keeps its initial 0 and scaleY
        // shortens the x offset instead.
        if (projectedY < 0) {
            scaleY = startY / (fromY - projectedY);
        } else {
            int height = image.height;
            if (projectedY >= height) {
                scaleY = (float) (height - 1 - fromY) / (projectedY - fromY);
                otherToY = height - 1;
            } else {
                otherToY = projectedY;
                scaleY = 1.0F;
            }
        }
        // Scaling the x offset by scaleY keeps the mirrored segment on the same slope after y has
        // been clipped.
        return calculateLineDistance(fromX, fromY, (int) ((otherToX - fromX) * scaleY + fromX), otherToY) + forwardDistance - 1.0F;
    }

    /**
     * Averages the module size measured from each pattern toward the other. Each measurement spans
     * seven modules, so one valid side is divided by 7 and two valid sides by 14; runs of 56 and
     * 58 pixels give 114 / 14 ≈ 8.14. If one side is NaN the other is used alone; if both are NaN
     * the result is NaN.
     */
    public float calculateModuleSizeAverage(MarkPoint pattern, MarkPoint otherPattern) {
        int x1 = (int) pattern.x;
        int y1 = (int) pattern.y;
        int x2 = (int) otherPattern.x;
        int y2 = (int) otherPattern.y;
        float forwardSize = calculateModuleSize(x1, y1, x2, y2);
        float backwardSize = calculateModuleSize((int) otherPattern.x, y2, (int) pattern.x, y1);
        return Float.isNaN(forwardSize) ? backwardSize / 7.0f : Float.isNaN(backwardSize) ? forwardSize / 7.0f : (forwardSize + backwardSize) / 14.0f;
    }

    /**
     * Turns a parsed QR bit matrix into text and bytes: removes the data mask, marks non-data
     * areas, reads codewords in zigzag order, regroups interleaved blocks, corrects each block
     * through the binding in target, and decodes the segment stream. The parser's grid is flipped
     * in place by the unmasking. Structural problems throw FormatError and an uncorrectable block
     * throws ChecksumError.
     */
    public DecodeResult decodeMatrix(MatrixParser parser, Map hints) throws FormatError, ChecksumError {
        QrVersion version = parser.readVersion();
        int ecLevel = parser.readFormatInfo().ecLevel;
        FormatInfo formatInfo = parser.readFormatInfo();
        QrVersion parsedVersion = parser.readVersion();
        // The format info's dataMask index selects an entry of EnumOrdinals.values(8), which
        // DataMasks.isMasked then tests per module.
        int dataMask = EnumOrdinals.values(8)[formatInfo.dataMask];
        BitGrid image = (BitGrid) parser.bitMatrix;
        int dimension = image.height;
        // Unmasking must finish before any bit is read, because every later read depends on the
        // unmasked values.
        for (int row = 0; row < dimension; row++) {
            for (int column = 0; column < dimension; column++) {
                if (DataMasks.isMasked(dataMask, row, column)) {
                    image.flip(column, row);
                }
            }
        }
        int sizeOffset = parsedVersion.number * 4;
        // Symbol side is 17 + 4 × version; version 2 gives 25.
        int versionDimension = sizeOffset + 17;
        int totalCodewords = parsedVersion.totalCodewords;
        // Marks the finder, alignment, timing and version areas that carry no data.
        BitGrid functionPattern = new BitGrid(versionDimension, versionDimension);
        // The three corner blocks cover the finder patterns together with their separators and
        // format information.
        functionPattern.setRegion(0, 0, 9, 9);
        int finderOffset = sizeOffset + 9;
        functionPattern.setRegion(finderOffset, 0, 8, 9);
        functionPattern.setRegion(0, finderOffset, 9, 8);
        int[] alignmentCenters = parsedVersion.alignmentCenters;
        int centerCount = alignmentCenters.length;
        // Places a 5×5 block around every pair of alignment centres except the three pairs that
        // fall on a finder corner: (first, first), (first, last) and (last, first).
        for (int x = 0; x < centerCount; x++) {
            int top = alignmentCenters[x] - 2;
            for (int y = 0; y < centerCount; y++) {
                if ((x != 0 || y != 0 && y != centerCount - 1) && (x != centerCount - 1 || y != 0)) {
                    functionPattern.setRegion(alignmentCenters[y] - 2, top, 5, 5);
                }
            }
        }
        // Timing row and column, each sizeOffset long from index 9, which is exactly the span
        // between the corner blocks.
        functionPattern.setRegion(6, 9, 1, sizeOffset);
        functionPattern.setRegion(9, 6, sizeOffset, 1);
        // Versions 7 and above also reserve two 3×6 version-information blocks.
        if (parsedVersion.number > 6) {
            int versionOffset = sizeOffset + 6;
            functionPattern.setRegion(versionOffset, 0, 3, 6);
            functionPattern.setRegion(0, versionOffset, 6, 3);
        }
        byte[] codewords = new byte[totalCodewords];
        int lastIndex = dimension - 1;
        int readingUp = 1;
        int resultOffset = 0;
        int bitsRead = 0;
        int currentByte = 0;
        // Columns are consumed in pairs from the right side, moving left two at a time, with the
        // vertical direction flipping after each pair.
        for (int column = lastIndex; column > 0; column -= 2) {
            // Column 6 holds the vertical timing pattern, so the pair shifts one column left there
            // and the remaining pairs stay aligned.
            if (column == 6) {
                column--;
            }
            for (int count = 0; count < dimension; count++) {
                // Upward pairs start at the bottom row, downward pairs at the top row.
                int row = readingUp != 0 ? lastIndex - count : count;
                for (int offset = 0; offset < 2; offset++) {
                    int x = column - offset;
                    // Only modules outside the function pattern carry data; within a pair the
                    // right column is read before the left.
                    if (!functionPattern.get(x, row)) {
                        // Bits are packed most significant first; every eighth bit completes a
                        // codeword.
                        bitsRead++;
                        currentByte <<= 1;
                        if (image.get(x, row)) {
                            currentByte |= 1;
                        }
                        if (bitsRead == 8) {
                            codewords[resultOffset] = (byte) currentByte;
                            resultOffset++;
                            bitsRead = 0;
                            currentByte = 0;
                        }
                    }
                }
            }
            readingUp ^= 1;
        }
        // The number of whole codewords read must equal the version's total; trailing bits that do
        // not fill a byte are dropped.
        if (resultOffset != totalCodewords) {
            throw FormatError.getInstance();
        }
        // Checks that both version reads agree on the codeword total before the block layout is
        // taken from version.
        if (totalCodewords != version.totalCodewords) {
            throw new IllegalArgumentException();
        }
        // Picks the block layout for the error correction level: count is the EC codewords per
        // block and value the block groups.
        CountedValue ecBlockSet = version.ecBlockSets[EnumOrdinals.ordinal(ecLevel)];
        EcBlock[] ecBlocks = (EcBlock[]) ecBlockSet.value;
        int ecCodewordsPerBlock = ecBlockSet.count;
        int totalBlocks = 0;
        for (EcBlock ecBlock : ecBlocks) {
            totalBlocks += ecBlock.count;
        }
        CountedValue[] dataBlocks = new CountedValue[totalBlocks];
        int numResultBlocks = 0;
        for (EcBlock ecBlock : ecBlocks) {
            for (int i = 0; i < ecBlock.count; i++) {
                int numDataCodewords = ecBlock.dataCodewords;
                // Each block buffer holds its data codewords followed by its EC codewords; the
                // CountedValue count records the data length.
                dataBlocks[numResultBlocks] = new CountedValue(numDataCodewords, new byte[ecCodewordsPerBlock + numDataCodewords]);
                numResultBlocks++;
            }
        }
        // Blocks are ordered short first, so scanning from the end finds the last short block, and
        // longerBlocksStartAt ends just after it. Example: lengths 37, 37, 38, 38 give index 2.
        int shorterBlocksTotalCodewords = ((byte[]) dataBlocks[0].value).length;
        int longerBlocksStartAt = totalBlocks - 1;
        while (longerBlocksStartAt >= 0 && ((byte[]) dataBlocks[longerBlocksStartAt].value).length != shorterBlocksTotalCodewords) {
            longerBlocksStartAt--;
        }
        longerBlocksStartAt++;
        // All blocks share the same EC length, so the short blocks' data length follows by
        // subtraction; 37 total with 22 EC gives 15.
        int shorterBlocksNumDataCodewords = shorterBlocksTotalCodewords - ecCodewordsPerBlock;
        int rawCodewordsOffset = 0;
        // Data codewords are interleaved round-robin: codeword k goes to block k mod
        // numResultBlocks at position k / numResultBlocks, for the positions every block has.
        for (int i = 0; i < shorterBlocksNumDataCodewords; i++) {
            for (int j = 0; j < numResultBlocks; j++) {
                ((byte[]) dataBlocks[j].value)[i] = codewords[rawCodewordsOffset];
                rawCodewordsOffset++;
            }
        }
        // Longer blocks hold one extra data codeword, taken next in block order; in the example
        // blocks 2 and 3 receive position 15.
        for (int j = longerBlocksStartAt; j < numResultBlocks; j++) {
            ((byte[]) dataBlocks[j].value)[shorterBlocksNumDataCodewords] = codewords[rawCodewordsOffset];
            rawCodewordsOffset++;
        }
        int fnc1FirstPosition = 0;
        int blockLength = ((byte[]) dataBlocks[0].value).length;
        // EC codewords follow, again round-robin; longer blocks store them one position later
        // because of their extra data byte, so in the example EC fills positions 15 to 36 in short
        // blocks and 16 to 37 in long ones.
        for (int i = shorterBlocksNumDataCodewords; i < blockLength; i++) {
            for (int j = 0; j < numResultBlocks; j++) {
                int index = j < longerBlocksStartAt ? i : i + 1;
                ((byte[]) dataBlocks[j].value)[index] = codewords[rawCodewordsOffset];
                rawCodewordsOffset++;
            }
        }
        int totalBytes = 0;
        // The result holds only data codewords, summed from each block's count.
        for (int i = 0; i < totalBlocks; i++) {
            totalBytes += dataBlocks[i].count;
        }
        byte[] resultBytes = new byte[totalBytes];
        int errorsCorrected = 0;
        int resultIndex = 0;
        for (int i = 0; i < totalBlocks; i++) {
            CountedValue dataBlock = dataBlocks[i];
            byte[] blockBytes = (byte[]) dataBlock.value;
            int numDataCodewords = dataBlock.count;
            int length = blockBytes.length;
            // Bytes are widened to unsigned values 0 to 255 for field arithmetic.
            int[] codewordInts = new int[length];
            for (int j = 0; j < length; j++) {
                codewordInts[j] = blockBytes[j] & 0xff;
            }
            int corrected;
            try {
                // The EC codeword count is passed as twoS, so a block with 22 EC codewords can
                // correct up to 11 errors; correctErrors fixes codewordInts in place.
                corrected = ((ScrollBinding) this.target).correctErrors(codewordInts, blockBytes.length - numDataCodewords);
            } catch (ReedSolomonError e) {
                ChecksumError cached = ChecksumError.INSTANCE;
                // Any correction failure becomes a checksum error; a new instance is created only
                // when ReaderError.withStackTrace is set, otherwise the shared INSTANCE is thrown.
                throw ReaderError.withStackTrace ? new ChecksumError() : ChecksumError.INSTANCE;
            }
            // Only the data part is copied back; the corrected EC codewords are not needed
            // afterwards.
            for (int j = 0; j < numDataCodewords; j++) {
                blockBytes[j] = (byte) codewordInts[j];
            }
            errorsCorrected += corrected;
            for (int j = 0; j < numDataCodewords; j++) {
                resultBytes[resultIndex] = blockBytes[j];
                resultIndex++;
            }
        }
        char[] alphanumericChars = BitStreamParser.ALPHANUMERIC_CHARS;
        // From here the corrected data bytes are read as a sequence of mode-prefixed segments
        // until a terminator is met.
        BitReader bits = new BitReader(resultBytes);
        StringBuilder builder = new StringBuilder(50);
        ArrayList byteSegments = new ArrayList<>(1);
        int symbolSequence = -1;
        int parityData = -1;
        int fnc1SecondPosition = 0;
        boolean fc1InEffect = false;
        CharsetEci currentCharset = null;
        try {
            Mode mode;
            do {
                int available = bits.available();
                Mode terminator = Mode.TERMINATOR;
                // Fewer than four remaining bits count as an implicit terminator rather than an
                // error.
                if (available >= 4) {
                    int modeBits = bits.readBits(4);
                    if (modeBits == 0) {
                        mode = terminator;
                    } else if (modeBits == 1) {
                        mode = Mode.NUMERIC;
                    } else if (modeBits == 2) {
                        mode = Mode.ALPHANUMERIC;
                    } else if (modeBits == 3) {
                        mode = Mode.STRUCTURED_APPEND;
                    } else if (modeBits == 4) {
                        mode = Mode.BYTE;
                    } else if (modeBits == 5) {
                        mode = Mode.FNC1_FIRST_POSITION;
                    } else if (modeBits == 7) {
                        mode = Mode.ECI;
                    } else if (modeBits == 8) {
                        mode = Mode.KANJI;
                    } else if (modeBits == 9) {
                        mode = Mode.FNC1_SECOND_POSITION;
                    } else if (modeBits == 13) {
                        mode = Mode.HANZI;
                    } else {
                        // Unknown indicator values raise IllegalArgumentException, which the
                        // surrounding catch turns into FormatError.
                        throw new IllegalArgumentException();
                    }
                } else {
                    mode = terminator;
                }
                int ordinal = mode.ordinal();
                // Ordinal 3 carries two 8-bit fields, stored as symbolSequence and parityData;
                // fewer than 16 remaining bits is a format error.
                if (ordinal == 3) {
                    if (bits.available() < 16) {
                        throw FormatError.getInstance();
                    }
                    symbolSequence = bits.readBits(8);
                    parityData = bits.readBits(8);
                } else if (ordinal == 5) {
                    int firstByte = bits.readBits(8);
                    int value;
                    // The designator's first byte sets its length: 0xxxxxxx gives 7 bits, 10xxxxxx
                    // adds one byte for 14 bits, 110xxxxx adds two bytes for 21 bits. Example:
                    // 0x80 followed by 0x20 yields 32. Any other prefix is rejected.
                    if ((firstByte & 0x80) == 0) {
                        value = firstByte & 0x7f;
                    } else if ((firstByte & 0xc0) == 128) {
                        value = (firstByte & 0x3f) << 8 | bits.readBits(8);
                    } else {
                        if ((firstByte & 0xe0) != 192) {
                            throw FormatError.getInstance();
                        }
                        value = (firstByte & 0x1f) << 16 | bits.readBits(16);
                    }
                    HashMap byValue = CharsetEci.BY_VALUE;
                    // Only values below 900 that are present in CharsetEci.BY_VALUE are accepted;
                    // the chosen charset is then passed to later byte segments.
                    if (value < 0 || value >= 900) {
                        throw FormatError.getInstance();
                    }
                    currentCharset = (CharsetEci) CharsetEci.BY_VALUE.get(value);
                    if (currentCharset == null) {
                        throw FormatError.getInstance();
                    }
                } else if (ordinal == 7) {
                    // Both FNC1 variants only set flags: fc1InEffect is passed to
                    // decodeAlphanumeric and the position flags feed the symbology modifier.
                    fc1InEffect = true;
                    fnc1FirstPosition = 1;
                } else if (ordinal == 8) {
                    fnc1SecondPosition = 1;
                    fc1InEffect = true;
                } else if (ordinal == 9) {
                    // Ordinal 9 reads a 4-bit subset and a character count; text is decoded only
                    // for subset 1, and other subsets consume no further bits here.
                    int subset = bits.readBits(4);
                    int count = bits.readBits(mode.getCharacterCountBits(version));
                    if (subset == 1) {
                        BitStreamParser.decodeHanzi(bits, builder, count);
                    }
                } else if (ordinal != 0) {
                    // Every other non-terminator mode reads a character count whose width depends
                    // on the mode and version, then dispatches on the ordinal.
                    int count = bits.readBits(mode.getCharacterCountBits(version));
                    int segmentOrdinal = mode.ordinal();
                    if (segmentOrdinal == 1) {
                        BitStreamParser.decodeNumeric(bits, builder, count);
                    } else if (segmentOrdinal == 2) {
                        BitStreamParser.decodeAlphanumeric(bits, builder, count, fc1InEffect);
                    } else if (segmentOrdinal == 4) {
                        BitStreamParser.decodeByte(bits, builder, count, currentCharset, byteSegments, hints);
                    } else if (segmentOrdinal == 6) {
                        BitStreamParser.decodeKanji(bits, builder, count);
                    } else {
                        throw FormatError.getInstance();
                    }
                }
            } while (mode != Mode.TERMINATOR);
        } catch (IllegalArgumentException e) {
            throw FormatError.getInstance();
        }
        // Modifier table: 1 plain, 3 with FNC1 in first position, 5 with FNC1 in second position;
        // each becomes one higher (2, 4, 6) once a charset designator was seen.
        int symbologyModifier = currentCharset != null ? fnc1FirstPosition != 0 ? 4 : fnc1SecondPosition != 0 ? 6 : 2 : fnc1FirstPosition != 0 ? 3 : fnc1SecondPosition != 0 ? 5 : 1;
        String text = builder.toString();
        // Byte segments are reported only when at least one was collected; otherwise null.
        ArrayList segments = byteSegments.isEmpty() ? null : byteSegments;
        String ecLevelName;
        if (ecLevel == 1) {
            ecLevelName = "L";
        } else if (ecLevel == 2) {
            ecLevelName = "M";
        } else if (ecLevel == 3) {
            ecLevelName = "Q";
        } else if (ecLevel == 4) {
            ecLevelName = "H";
        } else {
            throw null;
        }
        // The result carries the corrected data bytes, the decoded text and the total number of
        // errors corrected across all blocks.
        DecodeResult result = new DecodeResult(resultBytes, text, segments, ecLevelName, symbolSequence, parityData, symbologyModifier);
        result.errorsCorrected = errorsCorrected;
        return result;
    }

    /**
     * Decodes the matrix as read and, if that fails with a format or checksum error, retries it as
     * a mirror image. An error from the retry is discarded in favour of the first attempt's error,
     * with FormatError taking precedence when one was recorded.
     */
    public DecodeResult decodeWithFallback(BitGrid matrix, Map hints) {
        try {
            MatrixParser parser = new MatrixParser(matrix);
            FormatError formatError = null;
            ChecksumError checksumError = null;
            try {
                return decodeMatrix(parser, hints);
            } catch (FormatError e) {
                formatError = e;
            } catch (ChecksumError e) {
                checksumError = e;
            }
            // Retry with the mirrored matrix; on failure report the first error.
            try {
                // remask runs before the cached version and format info are cleared, and mirror is
                // set before they are read again, so both are re-read in the mirrored orientation.
                parser.remask();
                parser.parsedVersion = null;
                parser.parsedFormatInfo = null;
                parser.mirror = true;
                parser.readVersion();
                parser.readFormatInfo();
                BitGrid grid = (BitGrid) parser.bitMatrix;
                // Transposes the grid in place: each cell pair above the diagonal is swapped by
                // flipping both cells when they differ, which leaves equal pairs untouched.
                for (int x = 0; x < grid.width; x++) {
                    for (int y = x + 1; y < grid.height; y++) {
                        if (grid.get(x, y) != grid.get(y, x)) {
                            grid.flip(y, x);
                            grid.flip(x, y);
                        }
                    }
                }
                DecodeResult result = decodeMatrix(parser, hints);
                // Tags the result of a successful mirrored retry with ResultMetadata(8).
                result.metadata = new ResultMetadata(8);
                return result;
            } catch (FormatError | ChecksumError e) {
                if (formatError != null) {
                    throw formatError;
                }
                throw checksumError;
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Posts one gzip-compressed JSON batch to the request URL and turns the outcome into a
     * BackendResponse. Connection failures while writing map to status 500, and encoding or other
     * I/O failures while writing map to 400; failures after the body is sent, such as reading the
     * status, propagate as IOException.
     */
    public BackendResponse sendRequest(RequestEnvelope request) throws IOException {
        CctBackend backend = (CctBackend) this.target;
        URL url = (URL) request.url;
        TransportLog.debug("CctTransportBackend", "Making request to: %s", url);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        // Connect timeout is fixed at 30 seconds and the read timeout comes from the backend;
        // redirects are not followed so the Location can be handed back to the caller.
        connection.setConnectTimeout(30000);
        connection.setReadTimeout(backend.readTimeout);
        connection.setDoOutput(true);
        connection.setInstanceFollowRedirects(false);
        connection.setRequestMethod("POST");
        connection.setRequestProperty("User-Agent", "datatransport/2.3.3 android/");
        connection.setRequestProperty("Content-Encoding", "gzip");
        connection.setRequestProperty("Content-Type", "application/json");
        connection.setRequestProperty("Accept-Encoding", "gzip");
        // The key header is added only when the envelope carries a key.
        String apiKey = (String) request.apiKey;
        if (apiKey != null) {
            connection.setRequestProperty("X-Goog-Api-Key", apiKey);
        }
        // try-with-resources closes the gzip stream first, which writes its trailer, and the
        // connection stream after it.
        try (OutputStream outputStream = connection.getOutputStream();
             OutputStream gzipStream = new GZIPOutputStream(outputStream)) {
            androidx.lifecycle.K_2 encoderHolder = backend.dataEncoder;
            BatchRequest batch = (BatchRequest) request.body;
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(gzipStream));
            EncoderConfig config = (EncoderConfig) encoderHolder.P;
            // The encoder context is built from the object encoders, value encoders, fallback
            // encoder and null-handling flag of the backend's EncoderConfig.
            JsonEncoderContext context = new JsonEncoderContext(writer, config.objectEncoders, config.valueEncoders, config.fallbackEncoder, config.ignoreNullValues);
            context.add(batch);
            context.finish();
            context.jsonWriter.flush();
        } catch (ConnectException | UnknownHostException e) {
            Log.e("TransportRuntime.".concat("CctTransportBackend"), "Couldn't open connection, returning with 500", e);
            return new BackendResponse(500, null, 0L);
        } catch (EncodingError | IOException e) {
            Log.e("TransportRuntime.".concat("CctTransportBackend"), "Couldn't encode request, returning with 400", e);
            return new BackendResponse(400, null, 0L);
        }
        int responseCode = connection.getResponseCode();
        String statusLine = TextJoin.prefixed(responseCode, "Status Code: ");
        Log.i("TransportRuntime.".concat("CctTransportBackend"), statusLine);
        String contentType = "Content-Type: " + connection.getHeaderField("Content-Type");
        Log.i("TransportRuntime.".concat("CctTransportBackend"), contentType);
        String contentEncoding = "Content-Encoding: " + connection.getHeaderField("Content-Encoding");
        Log.i("TransportRuntime.".concat("CctTransportBackend"), contentEncoding);
        // 301, 302 and 307 return the Location header as the next URL with no wait time; any other
        // non-200 code returns with neither.
        if (responseCode != 302 && responseCode != 301 && responseCode != 307) {
            if (responseCode != 200) {
                return new BackendResponse(responseCode, null, 0L);
            }
            try (InputStream inputStream = connection.getInputStream();
                 InputStream responseStream = "gzip".equals(connection.getHeaderField("Content-Encoding")) ? new GZIPInputStream(inputStream) : inputStream) {
                // A 200 body is gunzipped only when the response header says gzip, and its
                // nextRequestMillis becomes the wait hint.
                long nextRequestMillis = BatchResponse.fromReader(new BufferedReader(new InputStreamReader(responseStream))).nextRequestMillis;
                return new BackendResponse(responseCode, null, nextRequestMillis);
            }
        }
        String location = connection.getHeaderField("Location");
        return new BackendResponse(responseCode, new URL(location), 0L);
    }

    /**
     * Only kind 3 reacts to a failure, by closing the ImageFrame target; consumeVoid does nothing
     * for kind 3, so for that kind the frame is closed only on the error path.
     */
    @Override
    public void onError(Throwable error) {
        try {
            switch (this.kind) {
                case 3:
                    ((ImageFrame) this.target).close();
                    return;
                default:
                    return;
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Collects the class declarations among a descriptor's direct supertypes, passing each through
     * the ClassMapper in target. A supertype with no declaration, or whose original declaration is
     * not a ClassDesc, is skipped; when mapClass returns null the original is kept, so each kept
     * supertype yields exactly one entry, in supertype order.
     */
    @Override
    public Iterable getSupertypeClasses(Object classDescriptor) {
        ClassMapper mapper = (ClassMapper) target;
        Iterable supertypes = ((ClassDesc) classDescriptor).getTypeConstructor().getSupertypes();
        NullChecks.checkExpression("getSupertypes(...)", supertypes);
        ArrayList mutableList = new ArrayList();
        for (Object obj : supertypes) {
            TypeRef type = (TypeRef) obj;
            ClassifierDesc declaration = type.getConstructor().getDeclaration();
            ClassifierDesc original = declaration != null ? declaration.getOriginal() : null;

            if (original instanceof ClassDesc) {
                ClassDesc mapped = mapper.mapClass((ClassDesc) original);
                if (mapped == null) {
                    mapped = (ClassDesc) original;
                }
                mutableList.add(mapped);
            }


        }
        return mutableList;
    }

    /**
     * ReentrantLock.unlock throws IllegalMonitorStateException when the calling thread does not
     * hold the lock, so calls must pair with lock().
     */
    @Override
    public void unlock() {
        ((ReentrantLock) this.target).unlock();
    }

    /**
     * Computes the layout manager's field n minus the value of its J(); both come from that class.
     */
    @Override
    public int getScrollRange() {
        androidx.recyclerview.widget.a_2 layoutManager = (androidx.recyclerview.widget.a_2) this.target;
        return layoutManager.n - layoutManager.J();
    }

    /**
     * Rejects a null owner and otherwise ignores it.
     */
    @Override
    public CopyBuilder withOwner(OwnerDesc owner) {
        NullChecks.checkParameter("owner", owner);
        return this;
    }

    @Override
    public int getChildCount() {
        return ((ForwardingImageReader) this.target).getChildCount();
    }

    @Override
    public CopyBuilder withVisibility(VisibilityDesc visibility) {
        NullChecks.checkParameter("visibility", visibility);
        return this;
    }

    /**
     * Corrects a Reed-Solomon codeword in place over the GaloisField in target and returns how
     * many symbols were changed, or 0 when every syndrome is zero. received holds the coefficients
     * highest degree first and must not be empty; twoS is the number of EC symbols. Uncorrectable
     * input raises ReedSolomonError.
     */
    public int correctErrors(int[] received, int twoS) throws ReedSolomonError {
        int[] coefficients = received;
        GaloisField field = (GaloisField) this.target;
        if (received.length == 0) {
            throw new IllegalArgumentException();
        }
        int length = received.length;
        // Leading zero coefficients are dropped so the polynomial's first term is non-zero, and an
        // all-zero input becomes the single coefficient 0; received keeps its full length because
        // error positions are counted from its end.
        if (length > 1 && received[0] == 0) {
            int firstNonZero = 1;
            while (firstNonZero < length && received[firstNonZero] == 0) {
                firstNonZero++;
            }
            if (firstNonZero == length) {
                coefficients = new int[]{0};
            } else {
                int trimmedLength = length - firstNonZero;
                coefficients = new int[trimmedLength];
                System.arraycopy(received, firstNonZero, coefficients, 0, trimmedLength);
            }
        }
        int[] syndromes = new int[twoS];
        int noError = 1;
        // Syndrome i is the polynomial evaluated at expTable[generatorBase + i].
        for (int i = 0; i < twoS; i++) {
            int expIndex = field.generatorBase + i;
            int point = field.expTable[expIndex];
            int evaluation;
            // Evaluation at 0 is the constant term, the last coefficient.
            if (point == 0) {
                evaluation = coefficients[coefficients.length - 1];
            } else if (point == 1) {
                int size = coefficients.length;
                evaluation = 0;
                for (int j = 0; j < size; j++) {
                    int coefficient = coefficients[j];
                    GaloisField qrField = GaloisField.QR_FIELD;
                    evaluation ^= coefficient;
                }
            } else {
                // Otherwise Horner's rule: multiply by the point and add (XOR) the next
                // coefficient.
                evaluation = coefficients[0];
                int size = coefficients.length;
                for (int j = 1; j < size; j++) {
                    evaluation = field.multiply(point, evaluation) ^ coefficients[j];
                }
            }
            // Syndromes are stored in reverse so the array reads highest degree first, matching
            // the GfPoly coefficient order.
            syndromes[twoS - 1 - i] = evaluation;
            if (evaluation != 0) {
                noError = 0;
            }
        }
        // All-zero syndromes mean the codeword is already valid.
        if (noError != 0) {
            return 0;
        }
        // Extended Euclidean algorithm yielding the error locator and evaluator.
        GfPoly dividend = new GfPoly(field, syndromes);
        // The two starting polynomials are x^twoS and the syndrome polynomial, swapped when needed
        // so the one of higher degree is divided first.
        GfPoly divisor = field.buildMonomial(twoS, 1);
        GfPoly zero = field.zero;
        if (divisor.getDegree() >= dividend.getDegree()) {
            GfPoly swap = divisor;
            divisor = dividend;
            dividend = swap;
        }
        GfPoly sigma = field.one;
        GfPoly sigmaLast = zero;
        // Iterates until the remainder's degree drops below twoS / 2; with twoS 10 that is degree
        // 4 or less, allowing up to five errors.
        while (divisor.getDegree() * 2 >= twoS) {
            // A zero divisor cannot be inverted, so decoding stops with ReedSolomonError.
            if (divisor.isZero()) {
                throw new ReedSolomonError("r_{i-1} was zero");
            }
            int leadingInverse = field.inverse(divisor.getCoefficient(divisor.getDegree()));
            GfPoly quotient = zero;
            // Long division: each step cancels the dividend's leading term with a scaled, shifted
            // divisor and adds that monomial to the quotient.
            while (dividend.getDegree() >= divisor.getDegree() && !dividend.isZero()) {
                int degreeDiff = dividend.getDegree() - divisor.getDegree();
                int scale = field.multiply(dividend.getCoefficient(dividend.getDegree()), leadingInverse);
                quotient = quotient.addOrSubtract(field.buildMonomial(degreeDiff, scale));
                dividend = dividend.addOrSubtract(divisor.multiplyByMonomial(degreeDiff, scale));
            }
            // Updates the locator with the recurrence sigma_i = q × sigma_(i-1) + sigma_(i-2); in
            // a field of characteristic 2 addition and subtraction are both XOR.
            GfPoly nextSigma = quotient.multiply(sigma).addOrSubtract(sigmaLast);
            // The remainder must end with lower degree than the divisor; otherwise an
            // IllegalStateException is thrown rather than ReedSolomonError.
            if (dividend.getDegree() >= divisor.getDegree()) {
                throw new IllegalStateException("Division algorithm failed to reduce polynomial? r: " + dividend + ", rLast: " + divisor);
            }
            GfPoly swap = dividend;
            dividend = divisor;
            divisor = swap;
            sigmaLast = sigma;
            sigma = nextSigma;
        }
        // The locator is normalised so its constant term is 1; a zero constant term cannot be
        // normalised and is reported as uncorrectable.
        int sigmaTildeAtZero = sigma.getCoefficient(0);
        if (sigmaTildeAtZero == 0) {
            throw new ReedSolomonError("sigmaTilde(0) was zero");
        }
        GfPoly[] sigmaOmega = new GfPoly[2];
        int inverse = field.inverse(sigmaTildeAtZero);
        sigmaOmega[0] = sigma.multiplyScalar(inverse);
        // The final remainder, scaled by the same inverse, is the error evaluator used for the
        // magnitudes.
        sigmaOmega[1] = divisor.multiplyScalar(inverse);
        GfPoly errorLocator = sigmaOmega[0];
        GfPoly errorEvaluator = sigmaOmega[1];
        int numErrors = errorLocator.getDegree();
        int[] errorLocations;
        // A degree-1 locator 1 + a·x has the single root 1/a, whose inverse a is the error
        // location, so no search is needed.
        if (numErrors == 1) {
            errorLocations = new int[]{errorLocator.getCoefficient(1)};
        } else {
            errorLocations = new int[numErrors];
            int found = 0;
            // Otherwise every non-zero field element is tried (Chien search); each root's inverse
            // is an error location, and the search stops once numErrors roots are found.
            for (int i = 1; i < field.size && found < numErrors; i++) {
                if (errorLocator.evaluateAt(i) == 0) {
                    errorLocations[found] = field.inverse(i);
                    found++;
                }
            }
            // Fewer roots than the locator's degree means more errors than the code can fix.
            if (found != numErrors) {
                throw new ReedSolomonError("Error locator degree does not match number of roots");
            }
        }
        int errorCount = errorLocations.length;
        int[] magnitudes = new int[errorCount];
        // Forney's formula: each magnitude is the evaluator at X_i^-1 divided by the product of (1
        // + X_j·X_i^-1) over the other errors.
        for (int i = 0; i < errorCount; i++) {
            int xiInverse = field.inverse(errorLocations[i]);
            int denominator = 1;
            for (int j = 0; j < errorCount; j++) {
                if (i != j) {
                    int term = field.multiply(errorLocations[j], xiInverse);
                    // Toggling the low bit adds 1 in a characteristic-2 field, which forms 1 +
                    // term.
                    denominator = field.multiply(denominator, (term & 1) == 0 ? term | 1 : term & ~1);
                }
            }
            int magnitude = magnitudes[i] = field.multiply(errorEvaluator.evaluateAt(xiInverse), field.inverse(denominator));
            // With a non-zero generator base the magnitude is multiplied once more by X_i^-1; base
            // 0 uses the plain formula.
            if (field.generatorBase != 0) {
                magnitudes[i] = field.multiply(magnitude, xiInverse);
            }
        }
        for (int i = 0; i < errorLocations.length; i++) {
            int lastIndex = received.length - 1;
            int location = errorLocations[i];
            if (location == 0) {
                throw new IllegalArgumentException();
            }
            // The location's logarithm is the power of x it marks, counted from the last element;
            // a location of α^3 in a 26-symbol codeword corrects index 22.
            int position = lastIndex - field.logTable[location];
            // A power beyond the codeword length cannot be a real error position.
            if (position < 0) {
                throw new ReedSolomonError("Bad error location");
            }
            // XOR with the magnitude restores the symbol.
            received[position] ^= magnitudes[i];
        }
        return errorLocations.length;
    }

    @Override
    public void onMenuModeChange(MenuHost menu) {
    }

    /**
     * Forwards the selection to the host's listener when one is set, and always returns false.
     */
    @Override
    public boolean onMenuItemSelected(MenuHost menu, MenuItem menuItem) {
        ItemSelectedListener listener = ((NavigationMenuHost) target).listener;
        if (listener != null) {
            listener.onItemSelected(menuItem);
        }
        return false;
    }

    @Override
    public CopyBuilder withName(SimpleName name) {
        NullChecks.checkParameter("name", name);
        return this;
    }

    /**
     * Translates an install result code into its name, logs it, and stores the raw code on the
     * receiver in target. Codes 6, 7 and 8 log at error level with data cast to Throwable, so for
     * those codes data must be a Throwable or null; code 9 and unlisted codes log an empty
     * message.
     */
    @Override
    public void reportInstallResult(int result, Object data) {
        String message;
        switch (result) {
            case 1:
                message = "RESULT_INSTALL_SUCCESS";
                break;
            case 2:
                message = "RESULT_ALREADY_INSTALLED";
                break;
            case 3:
                message = "RESULT_UNSUPPORTED_ART_VERSION";
                break;
            case 4:
                message = "RESULT_NOT_WRITABLE";
                break;
            case 5:
                message = "RESULT_DESIRED_FORMAT_UNSUPPORTED";
                break;
            case 6:
                message = "RESULT_BASELINE_PROFILE_NOT_FOUND";
                break;
            case 7:
                message = "RESULT_IO_EXCEPTION";
                break;
            case 8:
                message = "RESULT_PARSE_EXCEPTION";
                break;
            case 9:
            default:
                message = "";
                break;
            case 10:
                message = "RESULT_INSTALL_SKIP_FILE_SUCCESS";
                break;
            case 11:
                message = "RESULT_DELETE_SKIP_FILE_SUCCESS";
                break;
        }
        if (result == 6 || result == 7 || result == 8) {
            Log.e("ProfileInstaller", message, (Throwable) data);
        } else {
            Log.d("ProfileInstaller", message);
        }
        ((ProfileInstallReceiver) this.target).setResultCode(result);
    }

    /**
     * Exposes the parcel's URL entry as a KindedPair of kind 4 holding title and url, or null when
     * the barcode has no URL part.
     */
    @Override
    public KindedPair getTextInfo() {
        UrlParcel url = ((BarcodeParcel) target).url;
        if (url != null) {
            return new KindedPair(4, url.title, url.url);
        }
        return null;
    }

    /**
     * Adds system insets to the padding for the top, bottom and start sides, then applies it with
     * setPaddingRelative; the end padding passes through unchanged. Each side is governed by a
     * nullable Boolean field on the rail, and when that field is null the side follows
     * getFitsSystemWindows(). The insets are returned as received.
     */
    @Override
    public InsetsCompat onApplyWindowInsets(View view, InsetsCompat windowInsets, RelativePadding padding) {
        InsetValues insets = windowInsets.impl.getInsets(519);
        NavigationRailView navigationRailView = (NavigationRailView) target;
        Boolean topFlag = navigationRailView.V;
        boolean applyTop;
        if (topFlag != null) {
            applyTop = topFlag;
        } else {
            WeakHashMap registry = ViewCompatHelper.registry;
            applyTop = navigationRailView.getFitsSystemWindows();
        }
        if (applyTop) {
            padding.top += insets.top;
        }
        Boolean bottomFlag = navigationRailView.W;
        boolean applyBottom;
        if (bottomFlag != null) {
            applyBottom = bottomFlag;
        } else {
            WeakHashMap registry = ViewCompatHelper.registry;
            applyBottom = navigationRailView.getFitsSystemWindows();
        }
        if (applyBottom) {
            padding.bottom += insets.bottom;
        }
        Boolean startFlag = navigationRailView.a0;
        boolean applyStart;
        if (startFlag != null) {
            applyStart = startFlag;
        } else {
            WeakHashMap registry = ViewCompatHelper.registry;
            applyStart = navigationRailView.getFitsSystemWindows();
        }
        if (applyStart) {
            // Start takes the right inset in right-to-left layouts and the left inset otherwise.
            padding.start += LayoutDirection.isRtl(view) ? insets.right : insets.left;
        }
        int start = padding.start;
        int top = padding.top;
        int end = padding.end;
        int bottom = padding.bottom;
        WeakHashMap registry = ViewCompatHelper.registry;
        view.setPaddingRelative(start, top, end, bottom);
        return windowInsets;
    }

    @Override
    public Point[] getPoints() {
        return ((BarcodeParcel) target).cornerPoints;
    }

    @Override
    public void lock() {
        ((ReentrantLock) target).lock();
    }

    @Override
    public CopyBuilder withTask(ModalityKind tasks) {
        return this;
    }

    @Override
    public WifiInfo getSource() {
        WifiParcel wifi = ((BarcodeParcel) target).wifi;
        if (wifi == null) {
            return null;
        }
        String ssid = wifi.ssid;
        String password = wifi.password;
        int encryptionType = wifi.encryptionType;
        // Maps the Wi-Fi part of the parcel to WifiInfo, passing 0 as the second constructor
        // argument, or returns null when the part is absent.
        return new WifiInfo(encryptionType, 0, ssid, password);
    }

    @Override
    public Object getDelegate() {
        return this;
    }

    @Override
    public View getChildAt(int index) {
        return ((androidx.recyclerview.widget.a_2) target).v(index);
    }

    @Override
    public SmsInfo getEncodedStatus() {
        SmsParcel sms = ((BarcodeParcel) target).sms;

        if (sms != null) {
            return new SmsInfo(sms.message, sms.phoneNumber, 0);
        }
        return null;
    }

    /**
     * Checks the kind value and otherwise returns this unchanged.
     */
    @Override
    public CopyBuilder withKind(int kind) {
        ArgumentChecks.checkValue(kind, "kind");
        return this;
    }

    @Override
    public CopyBuilder withList(List list) {
        return this;
    }

    /**
     * Kind 3 ignores the value; every other kind runs the PendingRunnable target.
     */
    @Override
    public void consumeVoid(Object value) {
        switch (this.kind) {
            case 3:
                return;
            default:
                ((PendingRunnable) this.target).run();
                return;
        }
    }

    /**
     * Creates a new EventStore on every call, with fresh clocks, the default store config and the
     * SchemaManager obtained from the provider in target.
     */
    @Override
    public Object get() {
        WallTimeClock wallClock = new WallTimeClock();
        UptimeClock uptimeClock = new UptimeClock();
        SchemaManager schemaManager = (SchemaManager) ((ValueProvider) this.target).get();
        StoreConfig config = StoreConfig.DEFAULT;
        return new EventStore(wallClock, uptimeClock, config, schemaManager);
    }

    @Override
    public int getCount() {
        return ((ForwardingImageReader) this.target).getCount();
    }

    @Override
    public ImageFrame getImage() {
        // Frames from the reader are wrapped through toImageProxy; a null from the reader stays
        // null.
        return toImageProxy(((ForwardingImageReader) this.target).getImage());
    }

    @Override
    public ImageFrame getLatestImage() {
        return toImageProxy(((ForwardingImageReader) this.target).getLatestImage());
    }

    @Override
    public CopyBuilder asNormal() {
        return this;
    }

    /**
     * Attaches the completer to the ChainedFuture target; a second call fails the state check
     * because completer is no longer null. The returned string only describes the chain.
     */
    @Override
    public Object setFutureResult(Completer completer) {
        ChainedFuture chain = (ChainedFuture) this.target;
        Checks.checkState("The result can only set once!", chain.completer == null);
        chain.completer = completer;
        return "FutureChain[" + chain + "]";
    }

    @Override
    public CopyBuilder asOptional() {
        return this;
    }

    @Override
    public Surface getSurface() {
        return ((ForwardingImageReader) this.target).getSurface();
    }

    @Override
    public int getItemCount() {
        return ((androidx.recyclerview.widget.a_2) this.target).I();
    }

    @Override
    public int getAvailable() {
        return ((ForwardingImageReader) this.target).getAvailable();
    }

    @Override
    public PhoneInfo getLabel() {
        PhoneParcel phone = ((BarcodeParcel) target).phone;

        if (phone != null) {
            return new PhoneInfo(phone.number, phone.type);
        }
        return null;
    }

    /**
     * The listener is wrapped, together with this binding, in a ListenerTask of kind 4 before
     * being registered with the reader.
     */
    @Override
    public void addListener(ImageAvailableListener listener, Executor executor) {
        ((ForwardingImageReader) this.target).addListener(new ListenerTask(4, this, listener), executor);
    }

    @Override
    public int getBottomOffset(View view) {
        ViewGroup.MarginLayoutParams layoutParams = (ItemLayoutParams) view.getLayoutParams();
        return androidx.recyclerview.widget.a_2.E(view) + layoutParams.rightMargin;
    }

    @Override
    public CopyBuilder asCompact() {
        return this;
    }

    @Override
    public FunctionDesc build() {
        return (FunctionImpl) target;
    }

    @Override
    public byte[] getRawData() {
        return ((BarcodeParcel) target).rawBytes;
    }

    @Override
    public String getTextValue() {
        return ((BarcodeParcel) target).rawValue;
    }

    /**
     * Copies the calendar event into a MultiValue of tag 1, converting start and end
     * independently; a missing start or end becomes null while the other fields are still
     * returned.
     */
    @Override
    public MultiValue getRecognitionResult() {
        EventParcel event = ((BarcodeParcel) target).calendarEvent;
        if (event != null) {
            DateTimeParcel start;
            DateTimeParcel end;
            return new MultiValue(event.summary, event.description, event.location, event.organizer, event.status,
                    (start = event.start) == null ? null : new DateTimeInfo(start.year, start.month, start.day, start.hours, start.minutes, start.seconds, start.utc),
                    (end = event.end) == null ? null : new DateTimeInfo(end.year, end.month, end.day, end.hours, end.minutes, end.seconds, end.utc), 1);
        }
        return null;
    }

    /**
     * Converts the contact part into a MultiValue of tag 2 with a nested name MultiValue of tag 3.
     * Phone, email and address arrays become lists that skip null entries, and a missing array
     * yields an empty list rather than null.
     */
    @Override
    public MultiValue getFormatInfo() {
        ContactParcel contact = ((BarcodeParcel) target).contactInfo;
        if (contact != null) {
            NameParcel nameParcel = contact.name;
            MultiValue name;
            if (nameParcel == null) {
                name = null;
            } else {
                name = new MultiValue(nameParcel.formattedName, nameParcel.pronunciation, nameParcel.prefix, nameParcel.firstName, nameParcel.middleName, nameParcel.lastName, nameParcel.suffix, 3);
            }
            String organization = contact.organization;
            String title = contact.title;
            PhoneParcel[] phoneParcels = contact.phones;
            ArrayList phones = new ArrayList<>();
            if (phoneParcels != null) {
                for (PhoneParcel phone : phoneParcels) {
                    if (phone != null) {
                        phones.add(new PhoneInfo(phone.number, phone.type));
                    }
                }
            }
            EmailParcel[] emailParcels = contact.emails;
            ArrayList emails = new ArrayList<>();
            if (emailParcels != null) {
                for (EmailParcel email : emailParcels) {
                    if (email != null) {
                        emails.add(new EmailInfo(email.address, email.type, email.subject, email.body));
                    }
                }
            }
            String[] urlValues = contact.urls;
            // Present URLs are wrapped with Arrays.asList, a fixed-size list backed by the
            // parcel's array, while an absent array gives a new empty ArrayList.
            List urls = urlValues != null ? Arrays.asList(urlValues) : new ArrayList<>();
            StringArrayParcel[] addressParcels = contact.addresses;
            ArrayList addresses = new ArrayList<>();
            if (addressParcels != null) {
                for (StringArrayParcel address : addressParcels) {
                    if (address != null) {
                        addresses.add(new AddressInfo(address.type, address.lines));
                    }
                }
            }
            return new MultiValue(name, organization, title, phones, emails, urls, addresses, 2);
        }
        return null;
    }

    @Override
    public EmailInfo getSubInfo() {
        EmailParcel email = ((BarcodeParcel) target).email;
        if (email == null) {
            return null;
        }
        return new EmailInfo(email.address, email.type, email.subject, email.body);
    }

    @Override
    public int getFormat() {
        return ((BarcodeParcel) target).format;
    }

    @Override
    public int getStatus() {
        return ((ForwardingImageReader) this.target).getStatus();
    }

    @Override
    public CopyBuilder withAnnotations(AnnotationSet annotations) {
        NullChecks.checkParameter("additionalAnnotations", annotations);
        return this;
    }

    @Override
    public GeoPointInfo getSize() {
        GeoParcel geoPoint = ((BarcodeParcel) target).geoPoint;
        if (geoPoint != null) {
            return new GeoPointInfo(geoPoint.lat, geoPoint.lng);
        }
        return null;
    }

    @Override
    public int getRotation() {
        return ((BarcodeParcel) target).valueType;
    }

    @Override
    public CopyBuilder asRelaxed() {
        return this;
    }

    /**
     * Returns the smallest rectangle holding every corner point; (1,5) and (4,2) give left 1, top
     * 2, right 4, bottom 5. Null points give null, and an empty array keeps the starting extremes,
     * so left and top stay Integer.MAX_VALUE and right and bottom Integer.MIN_VALUE.
     */
    @Override
    public Rect getBoundingBox() {
        Point[] points = ((BarcodeParcel) target).cornerPoints;
        if (points == null) {
            return null;
        }
        int right = Integer.MIN_VALUE;
        int left = Integer.MAX_VALUE;
        int top = Integer.MAX_VALUE;
        int bottom = Integer.MIN_VALUE;
        for (Point point : points) {
            left = Math.min(left, point.x);
            right = Math.max(right, point.x);
            top = Math.min(top, point.y);
            bottom = Math.max(bottom, point.y);
        }
        return new Rect(left, top, right, bottom);
    }

    @Override
    public CopyBuilder withSource(SubstitutionSet substitution) {
        return this;
    }

    @Override
    public CopyBuilder withType(TypeRef type) {
        NullChecks.checkParameter("type", type);
        return this;
    }

    @Override
    public CopyBuilder asMutable() {
        return this;
    }

    @Override
    public void release() {
        ((ForwardingImageReader) this.target).release();
    }

    /**
     * Returns true and leaves the rasterizer untouched for any range whose text differs from the
     * String in target. On a match it keeps the two low flag bits, clears all others, sets the bit
     * of value 4, and returns false.
     */
    @Override
    public boolean filter(CharSequence charSequence, int start, int end, EmojiRasterizer rasterizer) {
        if (!TextUtils.equals(charSequence.subSequence(start, end), (String) this.target)) {
            return true;
        }
        rasterizer.flags = (rasterizer.flags & 3) | 4;
        return false;
    }

    @Override
    public CopyBuilder asDefault() {
        return this;
    }

    // Rethrows a checked throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so nothing is checked at runtime; callers write
        // throw sneakyThrow(x), the compiler sees a RuntimeException, and the original throwable
        // propagates unchanged.
        throw (T) thrown;
    }
}
