package base

import android.app.Dialog
import android.view.MenuItem
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity

/** The base of the app's screens: the up arrow goes back; a loading dialog while work runs. */
open class BaseActivity : AppCompatActivity() {
    private var loadingDialog: Dialog? = null

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressedDispatcher.onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /** Shows a non-cancelable loading dialog until [hideProgress]. */
    fun showLoading() {
        if (loadingDialog?.isShowing == true) return
        loadingDialog = Dialog(this).apply {
            setContentView(ProgressBar(this@BaseActivity))
            setCancelable(false)
            show()
        }
    }

    fun hideProgress() {
        loadingDialog?.dismiss()
        loadingDialog = null
    }
}
