package app.ui.main

import base.BaseActivity

/**
 * Same steps as the reload variant: reloads the page list, then ends loading.
 */
internal suspend fun ProfilesFragment.restartActivityUi() {
    val holder = pageModel
    holder.reloadList()
    (activity as BaseActivity).finishLoading()
}
