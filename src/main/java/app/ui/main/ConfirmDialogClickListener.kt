/*
 * Runs the action picked by block once a confirmation dialog's positive button is pressed, against
 * the given ProfilesFragment and its viewModel. Blocks 0 and 1 act at once on the main thread: 0
 * opens the system VPN settings screen and 1 cancels the dialog. Blocks 2 to 6 show the activity's
 * loading indicator and launch their work on Dispatchers.IO, and 2 to 4 then switch to
 * Dispatchers.Main to clear the selection and hide the indicator. Any value outside 0 to 6 runs
 * readIndexAndShowMessageCoroutine.
 */
package app.ui.main

import android.content.DialogInterface
import android.content.Intent
import androidx.lifecycle.lifecycleScope
import base.BaseActivity
import app.util.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

// block selects which confirmed action runs on the fragment
class ConfirmDialogClickListener(val factor: ProfilesFragment, val block: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        when (block) {
            0 -> {
                dialog.dismiss()
                // If startActivity throws because nothing handles the intent, the failure shows
                // the same message resource that block 1 shows.
                val r = kotlin.runCatching {
                    factor.startActivity(Intent("android.settings.VPN_SETTINGS"))
                }
                r.exceptionOrNull()
                    ?.let {
                        Logger.show(factor.requireContext(), 2131952175, 2)
                    }
            }

            1 -> {
                dialog.cancel()
                Logger.show(factor.requireContext(), 2131952175, 2)
            }

            2 -> {
                (factor.activity as BaseActivity).showLoading()
                // The coroutine belongs to the fragment's lifecycleScope, so it is cancelled when
                // the fragment is destroyed.
                factor.lifecycleScope.launch(Dispatchers.IO) {
                    factor.viewModel.resetCounts()
                    withContext(Dispatchers.Main) {
                        factor.viewModel.clearSelected()
                        (factor.activity as BaseActivity).hideLoading()
                    }
                }
            }

            3 -> {
                (factor.activity as BaseActivity).showLoading()
                factor.lifecycleScope.launch(Dispatchers.IO) {
                    factor.viewModel.prepareReload()
                    withContext(Dispatchers.Main) {
                        factor.viewModel.clearSelected()
                        (factor.activity as BaseActivity).hideLoading()
                    }
                }
            }

            4 -> {
                (factor.activity as BaseActivity).showLoading()
                factor.lifecycleScope.launch(Dispatchers.IO) {
                    // The count from the IO thread is the single format argument of the string
                    // resource, so a count of 3 is formatted into it as 3.
                    val count = factor.viewModel.countItems()
                    withContext(Dispatchers.Main) {
                        factor.viewModel.clearSelected()
                        val message = factor.resources.getString(2131952076, count)
                        Logger.show(factor.requireContext(), message, 0, 0)
                        (factor.activity as BaseActivity).hideLoading()
                    }
                }
            }

            5 -> {
                (factor.activity as BaseActivity).showLoading()
                // Unlike blocks 2 to 4, no switch back to Main follows here; the branch ends when
                // factor.prepareReload returns.
                factor.lifecycleScope.launch(Dispatchers.IO) {
                    factor.prepareReload()
                }
            }

            6 -> {
                (factor.activity as BaseActivity).showLoading()
                factor.lifecycleScope.launch(Dispatchers.IO) {
                    factor.prepareRestart()
                }
            }

            else -> {
                (factor.activity as BaseActivity).showLoading()
                // Reached by the 7 that the menu passes; hideLoading runs inside the coroutine.
                factor.lifecycleScope.launch(Dispatchers.IO) {
                    readIndexAndShowMessageCoroutine(factor)
                }
            }
        }
    }
}
