package app.subscription2;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixrevan.android.ui.activity.PresetInfoActivity;

import java.util.concurrent.Executor;

public final class PresetImageLoader {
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
     * The bitmap is shown at once. Then the background task is started on the shared thread pool,
     * so tasks may run in parallel, with the bitmap taken from builder.d as its argument.
     */
    public final void loadBitmap(Bitmap bitmap, int from) {
        G4.k.e("bitmap", bitmap);
        B.u_2.p(from, "from");
        this.imageView.setImageBitmap(bitmap);
        Bitmap[] bitmaps = new Bitmap[1];
        C0.u_2 builder = new C0.u_2(bitmap);
        PresetInfoHolder holder = new PresetInfoHolder(this.activity, this.flag, this.layout);
        AsyncTask task = new P0.d_2(builder, holder);
        Executor executor = AsyncTask.THREAD_POOL_EXECUTOR;
        bitmaps[0] = (Bitmap) builder.d;
        task.executeOnExecutor(executor, bitmaps);
    }
}
