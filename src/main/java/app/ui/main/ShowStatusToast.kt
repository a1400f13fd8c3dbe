package app.ui.main

import app.ui.BaseActivity
import app.util.AppLogger
import com.ixrevan.android.R

internal suspend fun showStatusToast(variant: Int, viewModel: MainViewModel) {
    val context = viewModel.requireContext()
    // Only 0 picks the first message; any other value picks the download message.
    if (variant == 0) {
        AppLogger.showToast(context, R.string.section_0071, 1)
    } else {
        AppLogger.showToast(context, R.string.download_file_dialog_title, 2)
    }
    (viewModel.activity as BaseActivity).finishLoading()
}
