/*
 * Calls viewModel.readIndex on the caller's dispatcher, then on Main shows one message for a
 * result of 0 and another for any other value, and hides the loading indicator.
 */
package app.ui.main

import base.BaseActivity
import app.util.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun readIndexAndShowMessageCoroutine(fragment: ProfilesFragment) {
    val result = fragment.viewModel.readIndex()
    withContext(Dispatchers.Main) {
        if (result == 0) {
            Logger.show(fragment.requireContext(), 2131952182, 1)
        } else {
            Logger.show(fragment.requireContext(), 2131952162, 2)
        }
        (fragment.activity as BaseActivity).hideLoading()
    }
}
