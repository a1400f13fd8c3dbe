/*
 * Shows a success toast for code 0 and a failure toast for any other code, then hides the
 * activity's loading indicator.
 */
package app.task

import app.util.ToastUtils
import com.ixrevan.android.R
import com.ixrevan.android.ui.BaseActivity

class ShowStatusToastJob(
    private val code: Int,
    private val host: TaskHost
) {
    fun run() {
        if (code == 0) {
            ToastUtils.showToast(host.requireContext(), R.string.status_success, 1)
        } else {
            ToastUtils.showToast(host.requireContext(), R.string.status_operation_failed, 2)
        }
        (host.activity as BaseActivity).hideLoading()
    }
}
