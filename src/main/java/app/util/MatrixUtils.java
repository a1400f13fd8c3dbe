/*
 * Edits OpenGL 4x4 matrices in place, pivoting each transform on points in the unit square.
 */
package app.util;

import android.opengl.Matrix;

public abstract class MatrixUtils 
{
	public static void rotateAroundCenter(float[] matrix, float angle) {
		// Translating, transforming and translating back makes the rotation pivot on (0.5, 0.5)
		// instead of the origin.
		Matrix.translateM(matrix, 0, 0.5f, 0.5f, 0);
		Matrix.rotateM(matrix, 0, angle, 0, 0, 1);
		Matrix.translateM(matrix, 0, -0.5f, -0.5f, 0);
	}
	
	public static void flipVertical(float[] matrix) {
		// Pivoting the -1 y-scale on y = 0.5 maps y to 1 − y, for example 0.2 to 0.8.
		Matrix.translateM(matrix, 0, 0.0f, 0.5f, 0);
		Matrix.scaleM(matrix, 0, 1, -1, 1);
		Matrix.translateM(matrix, 0, -0.0f, -0.5f, 0);
	}
}
