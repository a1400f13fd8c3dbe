/*
 * Holds an Origin together with a Combiner listener as one immutable pair.
 */
package app.bridge;

import origin.Origin;

import pager.Combiner;

public final class ServicePair {
    public final Origin source;
    public final Combiner listener;

    public ServicePair(Origin source, Combiner listener) {
        this.source = source;
        this.listener = listener;
    }
}
