/*
 * A checked exception that only carries a cause, which it passes to Exception.
 */
package app.camera;

public final class ImageException extends Exception {
	public ImageException(Throwable paramThrowable) {
		super(paramThrowable);
	}
}
