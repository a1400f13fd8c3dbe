package base

import android.content.Context
import android.content.res.Configuration
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import app.ui.base.LoadingFragment
import tools.AppUtils

/** The base of the app's screens: shown in the chosen language; the up arrow goes back; a loading dialog while work runs. */
open class BaseActivity : AppCompatActivity() {
    override fun attachBaseContext(newBase: Context) {
        val configuration = Configuration(newBase.resources.configuration).apply { setLocale(AppUtils.currentLocale()) }
        super.attachBaseContext(newBase.createConfigurationContext(configuration))
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressedDispatcher.onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /** Shows the non-cancelable loading spinner over the screen (from any thread) until [hideLoading]. */
    fun showLoading() {
        runOnUiThread {
            if (supportFragmentManager.findFragmentByTag(LOADING) == null) LoadingFragment().show(supportFragmentManager, LOADING)
        }
    }

    /** Hides the loading spinner (from any thread). */
    fun hideLoading() {
        runOnUiThread {
            (supportFragmentManager.findFragmentByTag(LOADING) as? LoadingFragment)?.dismissAllowingStateLoss()
        }
    }

    /** Ends a loading phase: the spinner goes. */
    fun finishLoading() = hideLoading()

    fun hideProgress() = hideLoading()

    private companion object {
        const val LOADING = "loading"
    }
}
