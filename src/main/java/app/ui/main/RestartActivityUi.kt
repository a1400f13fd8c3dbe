package app.ui.main

import app.ui.BaseActivity

internal suspend fun MainViewModel.restartActivityUi() {
    val holder = pageModel
    // The list reloads before loading is finished on the BaseActivity.
    holder.reloadList()
    (activity as BaseActivity).finishLoading()
}
