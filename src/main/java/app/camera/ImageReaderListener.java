/*
 * Reacts to each available image by scheduling a d_2 task for the owner and callback on the given
 * executor, unless the owner's P flag is set. The flag is read while holding the owner's R lock,
 * and the task runs later on the executor, not on the reader's callback thread.
 */
package app.camera;

import B.d_2;
import B.e_2;

import android.media.ImageReader;

import java.util.concurrent.Executor;

public final class ImageReaderListener implements ImageReader.OnImageAvailableListener {
	public final e_2 owner;
	public final Executor executor;
	public final D.Y_2 callback;

	public ImageReaderListener(e_2 owner, Executor executor, D.Y_2 callback) {
		this.owner = owner;
		this.executor = executor;
		this.callback = callback;
	}

	@Override
	public final void onImageAvailable(ImageReader paramImageReader) {
		e_2 owner = this.owner;
		Executor executor = this.executor;
		D.Y_2 callback = this.callback;
		synchronized (owner.R) {
			if (!owner.P)
				executor.execute(new d_2(0, owner, callback));
			return;
		}
	}
}
