/*
 * Exposes Sequence.iterator as one shared Kotlin function reference, so code expecting a Function1
 * can turn any sequence into its iterator.
 */
package app.sequence;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.sequences.Sequence;

public final class IteratorReference extends FunctionReferenceImpl implements Function1 {
    /**
     * Arity 1 with Sequence as the owner; the name and descriptor describe iterator() returning
     * java.util.Iterator.
     */
    public static final IteratorReference INSTANCE = new IteratorReference(1, Sequence.class, "iterator", "iterator()Ljava/util/Iterator;", 0);

    public IteratorReference(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        Sequence sequence = (Sequence) obj;
        return sequence.iterator();
    }
}
