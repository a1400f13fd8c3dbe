package app.ui.main

import app.util.Logger
import app.ui.BaseActivity
import com.ixrevan.android.R

/**
 * Shows a message picked by the variant value, then ends the activity's loading state.
 */
internal suspend fun showStatusToast(variant: Int, viewModel: MainViewModel) {
    val context = viewModel.requireContext()
    // Only zero picks the first message; every other value, including negatives, picks the second.
    if (variant == 0) {
        Logger.show(context, R.string.section_0071, 1)
    } else {
        Logger.show(context, R.string.download_file_dialog_title, 2)
    }
    (viewModel.activity as BaseActivity).finishLoading()
}
