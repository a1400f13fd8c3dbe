/*
 * Clears the view model's loading flag and hides the activity's loading indicator.
 */
package app.task

import com.ixrevan.android.ui.BaseActivity

class HideDialogJob(
    private val host: TaskHost
) {
    fun run() {
        host.viewModel.setLoading(false)
        (host.activity as BaseActivity).hideLoading()
    }
}
