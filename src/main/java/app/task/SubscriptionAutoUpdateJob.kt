/*
 * Throttles and enqueues a unique WorkManager job that updates subscriptions. It skips this while
 * the view model reports running, and cancels a running job when no update is actually in
 * progress.
 */
package app.task

import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import app.settings.AppSettings
import core.UpdateGuard
import com.ixrevan.android.TunApplication
import com.ixrevan.android.service.SubscriptionUpdater.UpdateTask
import java.util.concurrent.TimeUnit

class SubscriptionAutoUpdateJob(
    private val host: TaskHost
) {
    suspend fun run() {
        if (host.viewModel.isRunning.value == true) return

        val app = host.requireActivity().application as TunApplication
        val now = System.currentTimeMillis()

        // Interval is stored in minutes
        val minutes = AppSettings.settingsStorage().decodeString("pref_auto_update_interval") ?: "1440"
        // The 3,600,000 ms fallback is kept when the stored string does not parse as a Long.
        var interval = 3600000L
        try {
            interval = minutes.toLong() * 60 * 1000L
        } catch (_: Exception) {
        }

        if (now - app.lastAutoUpdateTime < interval) return
        // The timestamp is recorded before the work check, so a later call within the interval
        // returns early even if nothing was enqueued.
        app.lastAutoUpdateTime = System.currentTimeMillis()

        val wm = WorkManager.getInstance(host.requireContext())
        val workState = try {
            wm.getWorkInfosForUniqueWork("subscription_update")
                .get(2L, TimeUnit.SECONDS)
                .firstOrNull()?.state
        } catch (_: Throwable) {
            // A two-second timeout or any other failure counts as no existing work, which leads to
            // enqueueing.
            null
        }
        if (workState == WorkInfo.State.RUNNING) {
            if (!UpdateGuard.running.get()) {
                wm.cancelUniqueWork("subscription_update")
            }
        }

        // After the cancel above, workState is still RUNNING, so no new request is made on this
        // call.
        if (workState !in listOf(WorkInfo.State.RUNNING, WorkInfo.State.BLOCKED)) {
            val constraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()

            val request = OneTimeWorkRequest.Builder(UpdateTask::class.java)
                .addTag("subscription_update")
                .setConstraints(constraints)
                .build()
            wm.enqueueUniqueWork("subscription_update", ExistingWorkPolicy.REPLACE, request)
        }
    }
}
