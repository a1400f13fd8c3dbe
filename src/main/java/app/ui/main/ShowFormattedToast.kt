package app.ui.main

import app.util.Logger
import app.ui.BaseActivity
import com.ixrevan.android.R

/**
 * Reloads the page list, shows a message formatted with the given count, then ends the activity's
 * loading state.
 */
internal suspend fun showFormattedToast(count: Int, viewModel: MainViewModel) {
    val holder = viewModel.pageModel
    holder.reloadList()
    val message = viewModel.resources.getString(R.string.section_0008, count)
    Logger.show(viewModel.requireContext(), message, 0, 0)
    (viewModel.activity as BaseActivity).finishLoading()
}
