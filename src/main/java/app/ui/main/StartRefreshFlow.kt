package app.ui.main

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Refreshes the page model, then reloads the list and ends loading on the main thread.
 */
internal suspend fun startRefreshFlow(viewModel: MainViewModel) {
    val holder = viewModel.pageModel
    holder.refresh()
    withContext(Dispatchers.Main) {
        refreshActivityUi(viewModel)
    }
}
