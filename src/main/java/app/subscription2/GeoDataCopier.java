/*
 * Coroutine body that refreshes geosite.dat and then geoip.dat through
 * SubscriptionGeo.updateIfCurrent, passing both calls the captured context, destDir and
 * lastModified. create copies the captured values into a new instance bound to a new continuation.
 * invoke builds such a copy and runs its invokeSuspend directly. invokeSuspend first rethrows a
 * failed resume value and then makes the two update calls in order.
 */
package app.subscription2;

import android.content.Context;

/** Coroutine body that updates the geosite.dat and geoip.dat files via [SubscriptionGeo]. */
public final class GeoDataCopier extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {

    public final Context context;

    public final String destDir;

    public final String geositeSource;

    public final long lastModified;

    public final String geoipSource;

    public GeoDataCopier(final Context context, final String destDir, final String geositeSource, final long lastModified, final String geoipSource, final kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.context = context;
        this.destDir = destDir;
        this.geositeSource = geositeSource;
        this.lastModified = lastModified;
        this.geoipSource = geoipSource;
    }

    /**
     * Builds a new instance with the same captured values and the given continuation. The scope
     * argument is not kept.
     */
    @Override
    public final kotlin.coroutines.Continuation create(final java.lang.Object obj, final kotlin.coroutines.Continuation continuation) {
        return new GeoDataCopier(this.context, this.destDir, this.geositeSource, this.lastModified, this.geoipSource, continuation);
    }

    /**
     * Runs invokeSuspend straight away on a fresh copy and returns Unit, whatever that call
     * returns.
     */
    @Override
    public final java.lang.Object invoke(final java.lang.Object scope, final java.lang.Object continuation) {
        final GeoDataCopier copier = (GeoDataCopier) create(scope, (kotlin.coroutines.Continuation) continuation);
        final kotlin.Unit unit = kotlin.Unit.INSTANCE;
        copier.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final java.lang.Object invokeSuspend(final java.lang.Object obj) {
        // Rethrows if the resume value is a failure Result. On a normal start the value is Unit.
        kotlin.ResultKt.throwOnFailure(obj);
        // An exception from this first call skips the geoip.dat update.
        SubscriptionGeo.updateIfCurrent(this.context, this.destDir, "geosite.dat", this.geositeSource, this.lastModified);
        SubscriptionGeo.updateIfCurrent(this.context, this.destDir, "geoip.dat", this.geoipSource, this.lastModified);
        return kotlin.Unit.INSTANCE;
    }
}
