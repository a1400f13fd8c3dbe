/*
 * Shows the device log in a screen and lets phone users refresh or copy it. onCreate sets up an
 * edge-to-edge layout and loads the log once without clearing it. Each load shows the progress
 * layout, then runs logcatReader on an IO coroutine that receives the activity itself. The options
 * menu is built only on phones, so refresh and copy are reachable only there.
 */
package com.ixrevan.android.ui.activity

import app.subscription2.HttpFetcher
import app.util.Logger
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.activity.enableEdgeToEdge
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.lifecycleScope
import app.galsavo.logcatReader
import base.BaseActivity
import bindings.LogcatBinding
import com.ixrevan.android.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import tools.AppUtils

class LogcatActivity : BaseActivity() {
    val binding by lazy { LogcatBinding.inflate(layoutInflater) }

    companion object{
        const val DEFAULT_STATE =  View.VISIBLE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        enableEdgeToEdge()
        setContentView(binding.root)
        setSupportActionBar(binding.toolbarLayout.toolbar)

        if (AppUtils.isPhone(this)) {
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
        }

        // The root takes the side and bottom insets and the app bar below takes the top one, so
        // the status bar area is padded only once.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { view, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            view.setPadding(systemBars.left, 0, systemBars.right, systemBars.bottom)
            insets
        }

        ViewCompat.setOnApplyWindowInsetsListener(binding.toolbarLayout.appBar) { view, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            view.setPadding(systemBars.left, systemBars.top, systemBars.right, 0)
            insets
        }

        title = getString(R.string.logcat_title)
        // Passing false keeps the existing log; only the refresh item passes true.
        loadLogs(false)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        if (!AppUtils.isPhone(this)) return false

        menuInflater.inflate(R.menu.menu_logcat, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.menu_refresh -> {loadLogs(true); true}
            R.id.menu_copy -> {
                // Copies whatever text the view shows at that moment, then shows a success
                // message.
                HttpFetcher.setClipboard(this, binding.logTextView.text.toString())
                Logger.show(this, R.string.toast_success, 6)
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        // On other devices the menu is cleared and hidden, which matches onCreateOptionsMenu
        // returning false.
        if (!AppUtils.isPhone(this)) {
            menu.clear()
            return false
        }
        return super.onPrepareOptionsMenu(menu)
    }

    private fun loadLogs(clear: Boolean) {
        binding.progressLayout.root.visibility = View.VISIBLE
        // The read runs in lifecycleScope, so it is cancelled when the activity is destroyed.
        lifecycleScope.launch(Dispatchers.IO) {
            logcatReader(clear, this@LogcatActivity)
        }
    }
}
