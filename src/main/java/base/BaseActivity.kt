package base

import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity

/** The base of the app's screens: the up arrow goes back. */
open class BaseActivity : AppCompatActivity() {
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressedDispatcher.onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
