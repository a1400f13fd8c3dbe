/*
 * Adapts a Sequence, an Object array, or a Function0 producing an iterator to java.lang.Iterable,
 * with the variant telling iterator() how to cast source. A mismatched pair fails with
 * ClassCastException on the first iteration, not at construction.
 */
package app.sequence;

import G4.x_2;
import W5.c_2;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.markers.KMappedMarker;
import kotlin.sequences.Sequence;

import java.util.Iterator;

public final class SequenceIterable implements Iterable, KMappedMarker {
    // Selects the source kind: 0 a sequence, 1 an array, otherwise an iterator factory.
    public final int variant;
    public final Object source;

    public SequenceIterable(Object source, int variant) {
        this.variant = variant;
        this.source = source;
    }

    @Override // java.lang.Iterable
    public final Iterator iterator() {
        switch (this.variant) {
            case 0:
                return ((Sequence) this.source).iterator();
            case 1:
                return x_2.d((Object[]) this.source);
            default:
                // The factory is invoked on every iterator() call, so each loop gets a fresh
                // iterator, wrapped in W5.c_2.
                return new c_2((Iterator) ((Function0) this.source).invoke());
        }
    }
}
