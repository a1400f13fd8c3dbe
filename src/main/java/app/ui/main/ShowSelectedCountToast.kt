package app.ui.main

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Counts the selected entries through the page model, then shows the count message on the main
 * thread.
 */
internal suspend fun showSelectedCountToast(viewModel: MainViewModel) {
    val count = viewModel.pageModel.countSelected()
    withContext(Dispatchers.Main) {
        showFormattedToast(count, viewModel)
    }
}
