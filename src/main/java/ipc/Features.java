/*
 * Declares shared ApiFeature constants, each built from a numeric id and a name, plus
 * single-element arrays wrapping each constant for callers that take feature lists.
 */
package ipc;

import feature.ApiFeature;

public abstract class Features {

    public static final ApiFeature clientTelemetry = new ApiFeature(1L, "CLIENT_TELEMETRY");

    public static final ApiFeature moduleInstall = new ApiFeature(7L, "moduleinstall");
    public static final ApiFeature[] moduleInstallList = {moduleInstall};
    public static final ApiFeature[] clientTelemetryList = {clientTelemetry};
}
