package app.galsavo;

import android.app.Activity;

import android.util.Log;

import app.util.Logger;
import client.StreamVaultClient;

import com.ixrevan.android.manager.bririro.callback.BririRoResponseCallback;
import com.ixrevan.android.ui.activity.StreamActivity;

public final class BririRoResultCallback implements BririRoResponseCallback {
	public final StreamVaultClient progress;
	public final StreamActivity activity;

	public BririRoResultCallback( StreamVaultClient vaultProgress,  StreamActivity streamActivity) {
		this.progress = vaultProgress;
		this.activity = streamActivity;
	}

	@Override
	public final void onSuccess( String message) {
		// The vault connection is closed before the UI update is posted, on both the success
		// and error paths.
		progress.commit();
		Activity activity = this.activity;

		// Callbacks may arrive off the main thread, so UI work is posted with runOnUiThread.
		activity.runOnUiThread(new DeferredActivityTask(activity, 2));
	}

	@Override
	public final void onError( String error) {
		progress.commit();
		Activity streamActivity = this.activity;

		// RunnableTask kind 18 (the rest of that class is library code, left out of the build).
		streamActivity.runOnUiThread(() -> {
			Log.e("com.ixrevan.android", error);
			Logger.show(streamActivity, com.ixrevan.android.R.string.camera_api_not_supported, 6);
			streamActivity.finish();
		});
	}
}
