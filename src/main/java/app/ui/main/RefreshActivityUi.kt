/*
 * Reloads the page model's list, then ends the activity's loading state.
 */
package app.ui.main

import app.ui.BaseActivity

internal suspend fun refreshActivityUi(viewModel: MainViewModel) {
    viewModel.pageModel.reloadList()
    (viewModel.activity as BaseActivity).finishLoading()
}
