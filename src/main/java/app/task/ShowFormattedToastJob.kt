/*
 * Clears loading, formats the session error string with the count, shows it as a toast, and hides
 * the loading indicator.
 */
package app.task

import app.util.ToastUtils
import com.ixrevan.android.R
import com.ixrevan.android.ui.BaseActivity

class ShowFormattedToastJob(
    private val count: Int,
    private val host: TaskHost
) {
    fun run() {
        host.viewModel.setLoading(false)
        val text = host.resources.getString(R.string.session_error, count)
        ToastUtils.showToastText(host.requireContext(), text, 0, 0)
        (host.activity as BaseActivity).hideLoading()
    }
}
