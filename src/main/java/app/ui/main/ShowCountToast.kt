package app.ui.main

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Gets a status value from the page model, then shows the matching toast on the main thread.
 */
internal suspend fun showCountToast(viewModel: MainViewModel) {
    val count = viewModel.pageModel.checkStatus()
    withContext(Dispatchers.Main) {
        showStatusToast(count, viewModel)
    }
}
