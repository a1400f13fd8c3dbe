package app.ui.main

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Runs the page model's restart task, then restarts the activity UI on the main thread.
 */
internal suspend fun prepareRestart(viewModel: ProfilesFragment) {
    viewModel.pageModel.runRestartTask()
    withContext(Dispatchers.Main) {
        viewModel.restartActivityUi()
    }
}
