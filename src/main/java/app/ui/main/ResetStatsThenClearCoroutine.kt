/*
 * Runs viewModel.resetAll on the caller's dispatcher, then on Main clears the selection and hides
 * the loading indicator.
 */
package app.ui.main

import app.ui.BaseActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun resetStatsThenClearCoroutine(fragment: ProfilesFragment) {
    fragment.viewModel.resetAll()
    withContext(Dispatchers.Main) {
        fragment.viewModel.clearSelected()
        (fragment.activity as BaseActivity).hideLoading()
    }
}
