package app.dialog

import android.app.Dialog

/** Shows a dialog that a builder made. */
object DialogUtils {
    @JvmStatic
    fun <T : Dialog> show(dialog: T): T {
        dialog.show()
        return dialog
    }
}
