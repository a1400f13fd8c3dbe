/*
 * Wraps a non-null JavaElement as a Describable. Construction rejects null, and toString names the
 * wrapper class and element.
 */
package app.bridge;

import runtime.Intrinsics;

import describe.Describable;

import element.JavaElement;

public final class JavaElementWrapper implements Describable {
    public final JavaElement javaElement;

    public JavaElementWrapper(JavaElement javaElement) {
        Intrinsics.checkNotNullParameter("javaElement", javaElement);
        this.javaElement = javaElement;
    }

    @Override
    public final String toString() {
        return JavaElementWrapper.class.getName() + ": " + this.javaElement;
    }
}
