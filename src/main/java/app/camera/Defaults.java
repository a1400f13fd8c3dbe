/*
 * Declares one shared instance and has no fields or behaviour of its own.
 */
package app.camera;

public final class Defaults {
	public static final Defaults INSTANCE = new Defaults();
}
