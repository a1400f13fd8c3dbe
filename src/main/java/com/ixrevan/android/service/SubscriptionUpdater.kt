/*
 * Runs as a WorkManager job that refreshes each subscription marked for automatic update and shows
 * a notification while it works. doWork first takes a process-wide flag in UpdateGuard, so only
 * one update runs at a time. It then imports each enabled auto-update subscription through
 * AppManagerUtil and writes the previously selected profile id back. Once it holds the flag, the
 * finally block clears both the notification and the flag.
 */
package com.ixrevan.android.service

import android.content.Context
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.ixrevan.android.R
import core.UpdateGuard
import notification.NotificationHelper
import app.settings.AppSettings
import app.subscription2.AppManagerUtil
import java.io.IOException

class SubscriptionUpdater {
    class UpdateTask(
        context: Context,
        params: WorkerParameters
    ) : CoroutineWorker(context, params) {
        companion object {
            /**
             * The id is fixed, so each notify call replaces the same notification and cancel
             * removes it.
             */
            private const val notificationId = 3
        }
        private val notificationManager = NotificationManagerCompat.from(applicationContext)
        /**
         * The title is fixed and setWhen(0) is set; only the content text changes from one
         * subscription to the next.
         */
        private val notificationBuilder = NotificationCompat.Builder(applicationContext, "subscription_update_channel")
            .setWhen(0)
            .setTicker("Update")
            .setContentTitle(context.getString(R.string.title_subscription_update))
            .setSmallIcon(R.drawable.ic_stat_name)
            .setCategory(NotificationCompat.CATEGORY_SERVICE)
            .setPriority(NotificationCompat.PRIORITY_DEFAULT)

        override suspend fun doWork(): Result {
            // Another run already holds the flag. Returning retry lets WorkManager reschedule this
            // run, so two imports never overlap.
            if (!UpdateGuard.running.compareAndSet(false, true)) {
                return Result.retry()
            }

            return try {
                // The selection made before the run is saved here and written back after the loop.
                // If it was null, nothing is written back.
                val subId = AppSettings.selectedGuid()
                AppSettings.subscriptions()
                    .filter { it.second.autoUpdate }
                    .let { list ->
                        if (list.isNotEmpty()) {
                            android.util.Log.d("com.ixrevan.android",  "Subscription automatic update starting")
                            for (item in list) {
                                // On API 26 and above a notification needs a channel, so the
                                // channel is prepared and created before each notify. Creating the
                                // same channel id again does not add a second channel.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                    notificationBuilder.setChannelId("subscription_update_channel")
                                    app.NotificationChannels.prepareChannel()
                                    val notificationChannel = NotificationHelper.createUpdateChannel()
                                    notificationManager.createNotificationChannel(notificationChannel)
                                }
                                notificationManager.notify(notificationId, notificationBuilder.build())

                                // Disabled subscriptions are skipped only after the notification
                                // has been posted for them.
                                if (!item.second.enabled) continue
                                android.util.Log.d("com.ixrevan.android",  "Subscription automatic update: ${item.second.remarks}")

                                AppManagerUtil.prepare(applicationContext, item, false, null)
                                // A skipped result moves on without changing the notification
                                // text. A failure is only logged, so one bad subscription does not
                                // stop the rest.
                                val result = AppManagerUtil.importSubscriptionProfile(applicationContext, item, true, false, 4)
                                if (result.skipped) {
                                    android.util.Log.d("com.ixrevan.android",  "Subscription ${item.second.remarks} skipped")
                                    continue
                                }
                                if (!result.success) {
                                    val error = result.message.ifEmpty { "Failed to get content" }
                                    android.util.Log.d("com.ixrevan.android",  "Subscription ${item.second.remarks} update failed: $error")
                                }

                                notificationBuilder.setContentText("Updating ${item.second.remarks}")
                            }
                            subId?.let { AppSettings.setSelectedGuid(it) }
                        }
                    }

                notificationManager.cancel(null, notificationId)

                Result.success()
            } catch (e: IOException) {
                // runAttemptCount starts at 0. Attempts 0, 1 and 2 return retry and attempt 3
                // returns failure, so an IOException gets four runs in all. Any other Throwable
                // fails at once.
                if (runAttemptCount >= 3) Result.failure()
                else Result.retry()
            } catch (e: Throwable) {
                Result.failure()
            } finally {
                // runCatching stops an error in cancel from skipping the flag reset below. Without
                // that reset, every later run would keep returning retry.
                runCatching { notificationManager.cancel(null, notificationId) }
                UpdateGuard.running.set(false)
            }
        }
    }
}
