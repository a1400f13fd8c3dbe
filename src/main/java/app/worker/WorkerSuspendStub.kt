/*
 * Extension on CoroutineWorker that throws IllegalStateException on every call.
 */
package app.worker

import androidx.work.CoroutineWorker

internal suspend fun CoroutineWorker.workerSuspendStub(): Unit {
   throw IllegalStateException("Not implemented".toString());
}
