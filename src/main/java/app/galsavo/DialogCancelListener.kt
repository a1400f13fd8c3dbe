package app.galsavo

import android.content.DialogInterface

/** A dialog's cancel button: it cancels the dialog, so its cancel listener runs. [kind] names the dialog. */
class DialogCancelListener(private val kind: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.cancel()
    }
}
