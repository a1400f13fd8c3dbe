/*
 * Wraps an android.media.Image as a Z_2. Its planes are wrapped once at construction, width,
 * height and format are read from the image on each call, and close releases the image.
 */
package app.camera;

import B.X_2;
import B.Z_2;
import B.i_2;

import D.E0_2;

import android.graphics.Matrix;
import android.media.Image;

public final class CameraImage implements Z_2 {
	public final Image image;

	public final ProxyAdapter[] planes;
	public final i_2 imageInfo;

	public CameraImage(Image paramImage) {
		this.image = paramImage;
		Image.Plane[] arrayOfPlane = paramImage.getPlanes();
		int i = 0;

		// A null getPlanes result becomes an empty array rather than a null field, so h never
		// returns null.
		if (arrayOfPlane != null) {
			this.planes = new ProxyAdapter[arrayOfPlane.length];
			for (; i < arrayOfPlane.length; i++) {
				// Kind 0 makes each adapter a plain wrapper whose getBuffer2, getPixelStride2 and
				// getRowStride2 read this plane.
				this.planes[i] = new ProxyAdapter(arrayOfPlane[i], 0);
			}
		} else {
			this.planes = new ProxyAdapter[0];
		}
		E0_2 tag = E0_2.b;
		long timestamp = paramImage.getTimestamp();
		Matrix matrix = new Matrix();
		// The info record is built once, with the capture timestamp and a new identity Matrix, and
		// j returns that same object every time.
		this.imageInfo = new i_2(tag, timestamp, 0, matrix);
	}

	@Override
	public void close() {
		this.image.close();
	}

	@Override
	public X_2 j() {
		return this.imageInfo;
	}

	@Override
	public Image t() {
		return this.image;
	}

	@Override
	public ProxyAdapter[] h() {
		return this.planes;
	}

	@Override
	public int getFormat() {
		return this.image.getFormat();
	}

	@Override
	public int c() {
		return this.image.getHeight();
	}

	@Override
	public int g() {
		return this.image.getWidth();
	}
}
