/*
 * Clears the view model's loading flag, then hides the activity's loading indicator.
 */
package app.task

import com.ixrevan.android.ui.BaseActivity

class HideProgressJob(
    private val host: TaskHost
) {
    fun run() {
        host.viewModel.setLoading(false)
        (host.activity as BaseActivity).hideLoading()
    }
}
