package app.subscription2;

import android.content.Context;

/** Coroutine body that updates the geosite.dat and geoip.dat files via [SubscriptionGeo]. */
public final class GeoDataCopier extends y4.i_2 implements F4.c_2 {

    public final Context context;

    public final String destDir;

    public final String geositeSource;

    public final long lastModified;

    public final String geoipSource;

    public GeoDataCopier(final Context context, final String destDir, final String geositeSource, final long lastModified, final String geoipSource, final w4.c_2 continuation) {
        super(2, continuation);
        this.context = context;
        this.destDir = destDir;
        this.geositeSource = geositeSource;
        this.lastModified = lastModified;
        this.geoipSource = geoipSource;
    }

    /**
     * Builds a fresh instance for each start, carrying the same arguments and the new
     * continuation.
     */
    @Override
    public final w4.c_2 n(final java.lang.Object obj, final w4.c_2 continuation) {
        return new GeoDataCopier(this.context, this.destDir, this.geositeSource, this.lastModified, this.geoipSource, continuation);
    }

    @Override
    public final java.lang.Object i(final java.lang.Object scope, final java.lang.Object continuation) {
        // Runs the body directly and always returns Unit.
        final GeoDataCopier copier = (GeoDataCopier) n((Y5.v_2) scope, (w4.c_2) continuation);
        final s4.m_2 unit = s4.m_2.a;
        copier.q(unit);
        return unit;
    }

    @Override
    public final java.lang.Object q(final java.lang.Object obj) {
        q2.w_2.b(obj);
        // geosite.dat is handled before geoip.dat. Both calls use the same lastModified and the
        // same destination directory.
        SubscriptionGeo.updateIfCurrent(this.context, this.destDir, "geosite.dat", this.geositeSource, this.lastModified);
        SubscriptionGeo.updateIfCurrent(this.context, this.destDir, "geoip.dat", this.geoipSource, this.lastModified);
        return s4.m_2.a;
    }
}
