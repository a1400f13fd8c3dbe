package app.ui.main

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Runs the page model's reload task, then reloads the activity UI on the main thread.
 */
internal suspend fun prepareReload(viewModel: ProfilesFragment) {
    viewModel.pageModel.runReloadTask()
    withContext(Dispatchers.Main) {
        viewModel.reloadActivityUi()
    }
}
