package app.galsavo;

import android.app.Activity;

import app.progress.ProgressHandle;

import com.ixrevan.android.manager.bririro.callback.BririRoResponseCallback;
import com.ixrevan.android.ui.activity.StreamActivity;

public final class BririRoResultCallback implements BririRoResponseCallback {
	public final ProgressHandle progress;
	public final StreamActivity activity;

	public BririRoResultCallback( ProgressHandle vaultProgress,  StreamActivity streamActivity) {
		this.progress = vaultProgress;
		this.activity = streamActivity;
	}

	@Override
	public final void onSuccess( String message) {
		// The progress indicator is dismissed before the UI update is posted, on both the success
		// and error paths.
		progress.dismiss();
		Activity activity = this.activity;

		// Callbacks may arrive off the main thread, so UI work is posted with runOnUiThread.
		activity.runOnUiThread(new ActivityRunnable(activity, 2));
	}

	@Override
	public final void onError( String error) {
		progress.dismiss();
		Activity streamActivity = this.activity;

		streamActivity.runOnUiThread(new B.d_2(18, error, streamActivity));
	}
}
