/*
 * A Picasso target that shows a loaded bitmap in the image view and hands it to Palette. The
 * resulting PresetInfoHolder then colours the layout, picking the dark or light muted colour by
 * the flag, with 0 when none is found.
 */
package app.subscription2;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.palette.graphics.Palette;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.ixrevan.android.ui.activity.PresetInfoActivity;

/**
 * Picasso keeps a target only by weak reference, so the caller must hold this object until the
 * load ends, or the callbacks may never run.
 */
public final class PresetImageLoader implements Target {
    public final ImageView imageView;
    public final PresetInfoActivity activity;
    public final boolean flag;
    public final LinearLayout layout;

    public PresetImageLoader(ImageView imageView, PresetInfoActivity presetInfoActivity, boolean flag, LinearLayout linearLayout) {
        this.imageView = imageView;
        this.activity = presetInfoActivity;
        this.flag = flag;
        this.layout = linearLayout;
    }

    /**
     * The bitmap is shown at once. Then the palette is generated in the background on the shared
     * thread pool, and the holder colours the layout from it.
     */
    @Override
    public final void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(bitmap, "bitmap");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(from, "from");
        this.imageView.setImageBitmap(bitmap);
        Palette.Builder builder = new Palette.Builder(bitmap);
        PresetInfoHolder holder = new PresetInfoHolder(this.activity, this.flag, this.layout);
        builder.generate(holder);
    }

    /**
     * On failure nothing is changed, so the view and layout keep whatever they showed before.
     */
    @Override
    public final void onBitmapFailed(Exception e, Drawable errorDrawable) {
    }

    @Override
    public final void onPrepareLoad(Drawable placeHolderDrawable) {
    }
}
