/*
 * Enqueues a background subscription update once the configured interval has passed since the last
 * attempt. The interval is read from settings in minutes, and the time of the last attempt is kept
 * on the application object. WorkManager's unique work named subscription_update decides whether a
 * new request is added.
 */
package app.ui.main

import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import app.settings.AppSettings
import core.UpdateGuard
import com.ixrevan.android.TunApplication
import com.ixrevan.android.service.SubscriptionUpdater
import java.util.concurrent.TimeUnit

internal suspend fun subscriptionUpdateCheck(viewModel: ProfilesFragment) {
    // Skips the check while the page model reports a run in progress; a null value counts as not
    // running.
    if (viewModel.pageModel.isRunning.value == true) return
    val tunApp =
        viewModel.requireActivity().application as TunApplication
    val now = System.currentTimeMillis()
    val intervalMinutes = AppSettings
        .settingsStorage()
        .decodeString("pref_auto_update_interval") ?: "1440"
    // Converts minutes to milliseconds, so the default 1440 gives 86,400,000 ms; a non-numeric
    // setting falls back to one hour.
    val intervalMs = try {
        intervalMinutes.toLong() * 60 * 1000
    } catch (_: Exception) {
        60 * 60 * 1000L
    }
    if (now - tunApp.lastAutoUpdateTime >= intervalMs) {
        // The time is recorded before scheduling, so a failed enqueue still waits a full interval.
        tunApp.lastAutoUpdateTime = System.currentTimeMillis()
        val workManager = WorkManager.getInstance(viewModel.requireContext())
        // Waits at most two seconds for the work status; a timeout or any other failure yields
        // null, which allows scheduling.
        val state = try {
            workManager.getWorkInfosForUniqueWork("subscription_update")
                .get(2L, TimeUnit.SECONDS)
                .firstOrNull()?.state
        } catch (_: Throwable) {
            null
        }
        // A work reported as running while no update is in progress is stale
        if (state == WorkInfo.State.RUNNING && !UpdateGuard.running.get()) {
            workManager.cancelUniqueWork("subscription_update")
        }
        // After a stale cancel, state still holds RUNNING, so nothing is enqueued on this pass;
        // the request needs a network connection.
        if (state !in listOf<WorkInfo.State?>(WorkInfo.State.RUNNING, WorkInfo.State.BLOCKED)) {
            val constraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()
            val request = OneTimeWorkRequest.Builder(SubscriptionUpdater.UpdateTask::class.java)
                .addTag("subscription_update")
                .setConstraints(constraints)
                .build()
            workManager.enqueueUniqueWork("subscription_update", ExistingWorkPolicy.REPLACE, request)
        }
    }
}
