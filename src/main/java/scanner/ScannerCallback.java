/*
 * Routes one-argument callbacks to a QRScannerActivity, with kind choosing the action. Kind 0
 * takes a Boolean: true obtains the camera provider future and attaches a task that runs on the
 * activity's main executor, while false sets result code 2 and finishes the activity. Kind 1 hands
 * an exception to handleFailure, kind 2 sets the overlay's loading state unless the activity is
 * finishing, and every other kind sets the overlay's torch state from an Integer. Each path that
 * returns yields UnitValue.INSTANCE.
 */
package scanner;

import checks.RuntimeChecks;

import app.camera.RunnableTask;

import functions.InboundCallback;

import lifecycle.CameraProviderHolder;

import futures.FutureResult;

import io.github.g00fy2.quickie.QROverlayView;
import io.github.g00fy2.quickie.QRScannerActivity;

import app.util.ProviderFutures;
import app.util.ContextExecutors;

import app.ui.SharedHolder;

import lang.UnitValue;

public final class ScannerCallback implements InboundCallback {

    public final int kind;
    public final QRScannerActivity activity;

    public ScannerCallback(QRScannerActivity QRScannerActivity, int i) {
        this.kind = i;
        this.activity = QRScannerActivity;
    }

    @Override
    public final Object invoke(Object obj) {
        int kind = this.kind;
        UnitValue unit = UnitValue.INSTANCE;
        QRScannerActivity activity = this.activity;
        switch (kind) {
            case 0:
                boolean booleanValue = (Boolean) obj;
                int i = QRScannerActivity.classInitMarker;
                if (booleanValue) {
                    FutureResult providerFuture;
                    try {
                        CameraProviderHolder camera = CameraProviderHolder.instance;
                        providerFuture = ProviderFutures.obtain(activity);
                    } catch (Exception e) {
                        // If obtaining the provider future throws, the activity gets the failure
                        // and no listener is attached.
                        activity.handleFailure(e);
                        return unit;
                    }
                    // The task is queued on the activity's main executor for when the provider
                    // future completes.
                    providerFuture.addListener(new RunnableTask(22, providerFuture, activity), ContextExecutors.mainExecutor(activity));
                } else {
                    activity.setResult(2, null);
                    activity.finish();
                    return unit;
                }
                break;
            case 1:
                Exception exc = (Exception) obj;
                int i2 = QRScannerActivity.classInitMarker;
                RuntimeChecks.checkParameter("exception", exc);
                activity.handleFailure(exc);
                return unit;
            case 2:
                boolean booleanValue2 = (Boolean) obj;
                int i3 = QRScannerActivity.classInitMarker;
                if (!activity.isFinishing()) {
                    SharedHolder holder = activity.binding;
                    if (holder != null) {
                        ((QROverlayView) holder.value).setLoading(booleanValue2);
                        break;
                    } else {
                        // binding must be set before kinds 2 and above run; throw null ends the
                        // branch for the compiler and raises a NullPointerException if
                        // throwUninitialized returns.
                        RuntimeChecks.throwUninitialized("binding");
                        throw null;
                    }
                }
                break;
            default:
                Integer num = (Integer) obj;
                SharedHolder overlayHolder = activity.binding;
                if (overlayHolder != null) {
                    ((QROverlayView) overlayHolder.value).setTorchState(num != null && num.intValue() == 1);
                    break;
                } else {
                    RuntimeChecks.throwUninitialized("binding");
                    throw null;
                }
        }
        return unit;
    }
}
