package app.helpers

import android.content.Context
import android.content.DialogInterface
import android.view.View
import com.google.android.material.dialog.MaterialAlertDialogBuilder

/** The app's dialog builder: a Material alert builder whose positive button may be given without a text (OK). */
class AlertBuilder(context: Context) : MaterialAlertDialogBuilder(context) {
    /** The parts set through [params] before [create]. */
    class Params(val context: Context) {
        var customView: View? = null
        var message: CharSequence? = null
    }

    val params = Params(context)

    override fun setTitle(titleId: Int): AlertBuilder {
        super.setTitle(titleId)
        return this
    }

    override fun setMessage(messageId: Int): AlertBuilder {
        super.setMessage(messageId)
        return this
    }

    fun setPositiveButton(listener: DialogInterface.OnClickListener): AlertBuilder {
        setPositiveButton(android.R.string.ok, listener)
        return this
    }

    override fun create(): androidx.appcompat.app.AlertDialog {
        params.customView?.let { setView(it) }
        params.message?.let { setMessage(it) }
        return super.create()
    }
}
