// Replacement for androidx.work:work-multiprocess (not served by the registry): the members the app calls, handed on to the in-process WorkManager.
package androidx.work.multiprocess;

import android.content.Context;

import androidx.work.Configuration;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.Operation;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

public final class RemoteWorkManager {
    private final WorkManager workManager;

    private RemoteWorkManager(WorkManager workManager) {
        this.workManager = workManager;
    }

    /** The app's manifest carries no WorkManager initializer, so the first call sets it up. */
    public static synchronized RemoteWorkManager getInstance(Context context) {
        try {
            return new RemoteWorkManager(WorkManager.getInstance(context));
        } catch (IllegalStateException notInitialized) {
            WorkManager.initialize(context.getApplicationContext(), new Configuration.Builder().build());
            return new RemoteWorkManager(WorkManager.getInstance(context));
        }
    }

    public Operation enqueueUniquePeriodicWork(String uniqueWorkName, ExistingPeriodicWorkPolicy policy, PeriodicWorkRequest request) {
        return workManager.enqueueUniquePeriodicWork(uniqueWorkName, policy, request);
    }

    public Operation cancelAllWork() {
        return workManager.cancelAllWork();
    }
}
