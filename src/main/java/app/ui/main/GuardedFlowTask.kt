/*
 * Runs the given suspending task, shows any thrown Exception on the main thread, and in every case
 * then finishes the task with its tag and options on the main thread.
 */
package app.ui.main

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun guardedFlowTask(
    flow: suspend () -> Unit,
    viewModel: ProfilesFragment,
    tag: String,
    options: SubscriptionUpdateUiOptions
) {
    val holder = viewModel
    try {
        flow()
    } catch (t: Exception) {
        withContext(Dispatchers.Main) {
            showTaskError(t, holder)
        }
    } finally {
        withContext(Dispatchers.Main) {
            finishTask(holder, tag, options)
        }
    }
}
