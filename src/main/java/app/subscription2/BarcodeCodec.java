/*
 * Converts text to an 800 by 800 QR code bitmap and reads QR text back from a bitmap, using ZXing.
 * Both methods catch every Throwable, wrap it as a Kotlin Result failure and turn that into a null
 * return, so callers get null instead of an exception. Encoding uses UTF-8. Decoding scans the
 * bitmap as it is and, if no code is found, scans it once more with inverted luminance so that
 * light-on-dark codes are also read.
 */
package app.subscription2;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.EnumMap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.EncodeHintType;
import com.google.zxing.InvertedLuminanceSource;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.google.zxing.qrcode.QRCodeWriter;

import kotlin.Pair;
import kotlin.ResultKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;

/** Zebra Crossing barcode encode/decode helpers. */
public final class BarcodeCodec {

    public static final int DEFAULT_FLAGS;

    static {
        DEFAULT_FLAGS = 0;
        final EnumMap<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        final ArrayList formats = CollectionsKt.arrayListOf(BarcodeFormat.AZTEC, BarcodeFormat.CODABAR, BarcodeFormat.CODE_39, BarcodeFormat.CODE_93, BarcodeFormat.CODE_128, BarcodeFormat.DATA_MATRIX, BarcodeFormat.EAN_8, BarcodeFormat.EAN_13, BarcodeFormat.ITF, BarcodeFormat.MAXICODE, BarcodeFormat.PDF_417, BarcodeFormat.QR_CODE, BarcodeFormat.RSS_14, BarcodeFormat.RSS_EXPANDED, BarcodeFormat.UPC_A, BarcodeFormat.UPC_E, BarcodeFormat.UPC_EAN_EXTENSION);
        hints.put(DecodeHintType.TRY_HARDER, BarcodeFormat.QR_CODE);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        hints.put(DecodeHintType.CHARACTER_SET, Charsets.UTF_8);
    }


    /**
     * Returns null when encoding fails, for example when the content does not fit in a QR code.
     * The writer scales the matrix to the requested 800 by 800.
     */
    public static Bitmap encode(final String content) {
        Intrinsics.checkNotNullParameter(content, "text");
        Object result;
        try {
            final BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, 800, 800, MapsKt.mapOf(new Pair(EncodeHintType.CHARACTER_SET, Charsets.UTF_8)));
            // One int per pixel, 800 * 800 = 640000, in row-major order, which is what setPixels
            // expects with stride 800.
            final int[] pixels = new int[640000];
            for (int i = 0; i < 640000; i++) {
                // Index i maps to x = i % 800 and y = i / 800, so i = 801 is pixel (1, 1). Set
                // modules become opaque black and all others white.
                pixels[i] = matrix.get(i % 800, i / 800) ? -16777216 : -1;
            }
            final Bitmap bitmap = Bitmap.createBitmap(800, 800, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, 800, 0, 0, 800, 800);
            result = bitmap;
        } catch (Throwable th) {
            result = ResultKt.createFailure(th);
        }
        return (Bitmap) (result instanceof kotlin.Result.Failure ? null : result);
    }

    /**
     * Returns the decoded text. Returns null for a null bitmap, when no QR code is found in either
     * polarity, or on any other error.
     */
    public static String decode(final Bitmap bitmap) {
        Object obj = null;
        if (bitmap != null) {
            try {
                // Copies the pixels row by row with a stride equal to the width, the layout that
                // RGBLuminanceSource reads.
                final int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
                bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
                final RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
                final QRCodeReader reader = new QRCodeReader();
                try {
                    // HybridBinarizer thresholds the image locally, and TRY_HARDER trades speed
                    // for accuracy. A NotFoundException here leads to the inverted retry, while
                    // other reader exceptions go straight to the outer catch.
                    obj = reader.decode(new BinaryBitmap(new HybridBinarizer(source)), MapsKt.mapOf(new Pair(DecodeHintType.TRY_HARDER, Boolean.TRUE))).getText();
                } catch (NotFoundException notFound) {
                    // Retry with inverted colors.
                    obj = reader.decode(new BinaryBitmap(new HybridBinarizer(new InvertedLuminanceSource(source))), MapsKt.mapOf(new Pair(DecodeHintType.TRY_HARDER, Boolean.TRUE))).getText();
                }
            } catch (Throwable th) {
                // Also catches a failure of the inverted retry, so a miss in both polarities ends
                // as null.
                obj = ResultKt.createFailure(th);
            }
            if (obj instanceof kotlin.Result.Failure) {
                obj = null;
            }
            return (String) obj;
        }
        return null;
    }
}
