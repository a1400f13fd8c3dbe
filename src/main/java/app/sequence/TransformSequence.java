/*
 * A lazy sequence that applies a function to each element of another sequence; each iterator()
 * call starts a new TransformIterator over a fresh source iterator.
 */
package app.sequence;

import kotlin.jvm.functions.Function1;
import kotlin.sequences.Sequence;

import java.util.Iterator;

public final class TransformSequence implements Sequence {
    public final Sequence source;
    public final Function1 transformer;

    public TransformSequence(Sequence sequence, Function1 transformer) {
        this.source = sequence;
        this.transformer = transformer;
    }

    @Override // kotlin.sequences.Sequence
    public final Iterator iterator() {
        // Nothing is computed until the iterator advances, and iterating twice runs both the
        // source and the transformer twice.
        return new TransformIterator(this);
    }
}
