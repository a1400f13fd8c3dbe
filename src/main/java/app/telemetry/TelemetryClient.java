/*
 * Sends a ClientRequest as a telemetry call through the execute path inherited from
 * NativeDetectorApi. API ties the name used for this client to its builder and parser.
 */
package app.telemetry;

import requests.RequestBuilder;
import telemetrymodel.ClientRequest;
import apidef.TaggedHolder;

import api.ClientCallbacks;
import api.NativeDetectorApi;
import api.DetectorOptions;

import android.content.Context;

import keys.ClientParser;

import features.ApiFeature;
import featureset.Features;

import remote.TelemetryCall;

import tasks.PendingTask;

public final class TelemetryClient extends NativeDetectorApi
{
    public static final TaggedHolder API = new TaggedHolder("ClientTelemetry.API", new TelemetryClientBuilder(0), new ClientParser());

    public TelemetryClient(Context context, TaggedHolder api, DetectorOptions options, ClientCallbacks callbacks) {
        super(context, api, options, callbacks);
    }

    /**
     * The request requires the primary feature and does not resolve missing features
     * automatically; the ClientRequest is wrapped in a TelemetryCall and passed to execute with 2.
     */
    public final PendingTask sendTelemetry(ClientRequest clientRequest) {
        RequestBuilder requestBuilder = new RequestBuilder();
        requestBuilder.methodKey = 0;
        requestBuilder.features = new ApiFeature[]{Features.primary};
        requestBuilder.autoResolveMissingFeatures = false;
        requestBuilder.call = new TelemetryCall(clientRequest, 3);
        return execute(2, requestBuilder.build());
    }
}
