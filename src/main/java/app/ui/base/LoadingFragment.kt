package app.ui.base

import android.app.Dialog
import android.os.Bundle
import android.widget.ProgressBar
import androidx.fragment.app.DialogFragment
import app.ui.main.DialogSizeOnShowListener

/** The spinner shown while a screen works; it can't be cancelled by the user. */
class LoadingFragment : DialogFragment() {
    @JvmField
    var loadingDialog: Dialog? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        isCancelable = false
        val dialog = Dialog(requireContext())
        dialog.setContentView(ProgressBar(requireContext()))
        dialog.setOnShowListener(DialogSizeOnShowListener(this, 2))
        loadingDialog = dialog
        return dialog
    }
}
