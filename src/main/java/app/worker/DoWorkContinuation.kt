/*
 * Calls the worker's doWork and returns its Result unchanged.
 */
package app.worker

import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker

internal suspend fun CoroutineWorker.doWorkContinuation(): ListenableWorker.Result {
   return this.doWork();
}
