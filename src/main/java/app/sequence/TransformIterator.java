/*
 * Puts two read-only iterators behind one class. Variant 0 maps a TransformSequence lazily: it
 * takes the source iterator once and applies the transformer to an element only when next is
 * called. Variant 1 walks views depth-first from the iterator it is given, keeping ancestor
 * iterators in a list while it descends into each non-empty ViewGroup. Callers should check
 * hasNext before next.
 */
package app.sequence;

import android.view.View;
import android.view.ViewGroup;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.markers.KMappedMarker;

import java.util.ArrayList;
import java.util.Iterator;

public final class TransformIterator implements Iterator, KMappedMarker {
    // 0 maps the elements of a sequence, otherwise walks a view tree depth-first.
    public final int variant;
    public final Object data;
    public Iterator current;

    /**
     * Calls source.iterator() right away, so the source starts iterating at construction.
     */
    public TransformIterator(TransformSequence transformSequence) {
        this.variant = 0;
        this.data = transformSequence;
        this.current = transformSequence.source.iterator();
    }

    @Override // java.util.Iterator
    public final boolean hasNext() {
        switch (this.variant) {
            case 0:
                // Both variants only ask current; in variant 1 the loop in next, which runs before
                // next returns, moves current off an exhausted iterator.
                return this.current.hasNext();
            default:
                return this.current.hasNext();
        }
    }

    @Override // java.util.Iterator
    public final void remove() {
        switch (this.variant) {
            case 0:
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
            default:
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
        }
    }

    /**
     * data becomes the list of saved parent iterators and starts empty; current starts as the root
     * iterator.
     */
    public TransformIterator(G4.a_2 rootIterator) {
        this.variant = 1;
        this.data = new ArrayList();
        this.current = rootIterator;
    }

    @Override // java.util.Iterator
    public final Object next() {
        switch (this.variant) {
            case 0:
                // The transformer runs once per next call, and its result is not cached.
                return ((Function1) ((TransformSequence) this.data).transformer).invoke(this.current.next());
            default:
                Object next = this.current.next();
                ArrayList arrayList = (ArrayList) this.data;
                View view = (View) next;
                ViewGroup group = view instanceof ViewGroup ? (ViewGroup) view : null;
                // children is built only for a ViewGroup; a plain View or an empty group leaves
                // current as it is and starts the unwinding loop below.
                Iterator children = group != null ? new G4.a_2(group, 2) : null;
                // Descend into a non-empty group, otherwise resume the parents that still have items.
                if (children == null || !children.hasNext()) {
                    while (!this.current.hasNext() && !arrayList.isEmpty()) {
                        this.current = (Iterator) t4.k.H(arrayList);
                        t4.q_2.q(arrayList);
                    }
                } else {
                    // Example: if next returns group A with child B, the iterator A came from is
                    // saved in the list and the following call returns B.
                    arrayList.add(this.current);
                    this.current = children;
                }
                return next;
        }
    }
}
