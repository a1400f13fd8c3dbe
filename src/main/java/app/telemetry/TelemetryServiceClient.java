/*
 * Binds to the remote client telemetry service through the base client, passing 270, the
 * connection settings and both listeners. The overrides supply the interface descriptor and start
 * action, the required features and the binder wrapper. They also supply a connection Bundle that
 * carries the configured api name.
 */
package app.telemetry;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import remote.ConnectionListener;

import telemetrymodel.TelemetryOptions;

import connection.ConnectionSettings;

import features.ApiFeature;
import featureset.Features;

public final class TelemetryServiceClient extends com.google.android.gms.common.internal.a_2
{
    public final TelemetryOptions config;

    public TelemetryServiceClient(Context context, Looper looper, ConnectionSettings settings, TelemetryOptions config, ConnectionListener connectionCallbacks, ConnectionListener failureListener) {
        super(context, looper, 270, settings, connectionCallbacks, failureListener);
        this.config = config;
    }

    @Override
    public final int f() {
        return 203400000;
    }

    @Override
    public final IInterface n(IBinder self) {
        // A null binder yields no interface. queryLocalInterface returns the in-process
        // implementation when there is one; otherwise a TelemetryServiceProxy wraps the binder for
        // cross-process calls.
        if (self == null) {
            return null;
        }
        IInterface iface = self.queryLocalInterface("com.google.android.gms.common.internal.service.IClientTelemetryService");
        return iface instanceof TelemetryServiceProxy ? (TelemetryServiceProxy) iface : new TelemetryServiceProxy(self, "com.google.android.gms.common.internal.service.IClientTelemetryService", 0);
    }

    @Override
    public final ApiFeature[] o() {
        return Features.all;
    }

    @Override
    public final Bundle p() {
        TelemetryOptions config = this.config;
        // getClass() throws NullPointerException if config is null, before any Bundle is built.
        config.getClass();
        Bundle bundle = new Bundle();
        String api = config.api;
        // With no api name the Bundle is returned empty.
        if (api != null) {
            bundle.putString("api", api);
        }
        return bundle;
    }

    @Override
    public final String r() {
        // Has to match the descriptor used in n, since both name the same remote interface.
        return "com.google.android.gms.common.internal.service.IClientTelemetryService";
    }

    @Override
    public final String s() {
        return "com.google.android.gms.common.telemetry.service.START";
    }

    @Override
    public final boolean t() {
        return true;
    }
}
