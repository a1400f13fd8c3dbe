/*
 * Pairs a Class with a Key, but identity depends on the class alone. Two pairs for the same class
 * with different keys are equal and share a hash code.
 */
package app.bridge;

import runtime.Intrinsics;

import text.Prefixes;

import keys.Key;

public final class ClassKeyPair {
    public final Class clazz;
    public final Key key;

    public ClassKeyPair(Class cls, Key key) {
        this.clazz = cls;
        this.key = key;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof ClassKeyPair) {
            return Intrinsics.areEqual(this.clazz, ((ClassKeyPair) obj).clazz);
        }
        return false;
    }

    public final String getResourcePath() {
        // Turns a class name into its resource path, for example a.b.C into a/b/C.class.
        return Prefixes.replace(this.clazz.getName(), '.', '/') + ".class";
    }

    @Override
    public final int hashCode() {
        return this.clazz.hashCode();
    }

    @Override
    public final String toString() {
        return ClassKeyPair.class.getName() + ": " + this.clazz;
    }
}
