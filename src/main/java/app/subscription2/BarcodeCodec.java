package app.subscription2;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.EnumMap;

/** Zebra Crossing barcode encode/decode helpers. */
public final class BarcodeCodec {

    public static final int DEFAULT_FLAGS;

    static {
        DEFAULT_FLAGS = 0;
        final EnumMap<O3.c_2, Object> hints = new EnumMap<>(O3.c_2.class);
        final ArrayList formats = t4.l_2.d(O3.a_2.AZTEC, O3.a_2.CODABAR, O3.a_2.CODE_39, O3.a_2.CODE_93, O3.a_2.CODE_128, O3.a_2.DATA_MATRIX, O3.a_2.EAN_8, O3.a_2.EAN_13, O3.a_2.ITF, O3.a_2.MAXICODE, O3.a_2.PDF_417, O3.a_2.QR_CODE, O3.a_2.RSS_14, O3.a_2.RSS_EXPANDED, O3.a_2.UPC_A, O3.a_2.UPC_E, O3.a_2.UPC_EAN_EXTENSION);
        hints.put(O3.c_2.TRY_HARDER, O3.a_2.QR_CODE);
        hints.put(O3.c_2.POSSIBLE_FORMATS, formats);
        hints.put(O3.c_2.CHARACTER_SET, X5.a_2.a);
    }


    /**
     * Draws the content as a fixed 800x800 bitmap. Any failure while encoding or drawing is
     * caught, and the method returns null.
     */
    public static Bitmap encode(final String content) {
        G4.k.e("text", content);
        Object result;
        try {
            final P3.b_2 matrix = app.util.Y4_2.a(content, t4.w_2.c(new s4.g_2(O3.d_2.CHARACTER_SET, X5.a_2.a)));
            // 640000 is 800 * 800, one entry per pixel in row-major order. Index i maps to x = i %
            // 800 and y = i / 800, so i = 801 is x 1, y 1.
            final int[] pixels = new int[640000];
            for (int i = 0; i < 640000; i++) {
                // Set modules become opaque black (-16777216 is 0xFF000000) and the rest become
                // opaque white (-1).
                pixels[i] = matrix.b(i % 800, i / 800) ? -16777216 : -1;
            }
            final Bitmap bitmap = Bitmap.createBitmap(800, 800, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, 800, 0, 0, 800, 800);
            result = bitmap;
        } catch (Throwable th) {
            result = q2.w_2.a(th);
        }
        return (Bitmap) (result instanceof s4.h_2 ? null : result);
    }

    /**
     * Returns null for a null bitmap, or when no code is found in either the normal or the
     * inverted image.
     */
    public static String decode(final Bitmap bitmap) {
        Object obj = null;
        if (bitmap != null) {
            try {
                final int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
                bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
                final O3.i_2 source = new O3.i_2(bitmap.getWidth(), bitmap.getHeight(), pixels);
                final R3.a_2 reader = new R3.a_2();
                try {
                    obj = (String) reader.a(new u1.e_2(new P3.g_2(source), 7), t4.w_2.c(new s4.g_2(O3.c_2.TRY_HARDER, Boolean.TRUE))).P;
                } catch (O3.h_2 notFound) {
                    // Retry with inverted colors.
                    obj = (String) reader.a(new u1.e_2(new P3.g_2(new O3.f_2(source)), 7), t4.w_2.c(new s4.g_2(O3.c_2.TRY_HARDER, Boolean.TRUE))).P;
                }
            } catch (Throwable th) {
                // Any throwable is wrapped here and then mapped to null below. This includes a
                // second not-found from the inverted retry.
                obj = q2.w_2.a(th);
            }
            if (obj instanceof s4.h_2) {
                obj = null;
            }
            return (String) obj;
        }
        return null;
    }
}
