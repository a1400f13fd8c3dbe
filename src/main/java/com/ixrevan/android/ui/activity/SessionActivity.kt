/*
 * Shows a session screen by installing a lazily built binding edge to edge with a toolbar and
 * insets listeners. After setting the title and calling setupSession, it starts background work
 * that is tied to the activity's lifecycle.
 */
package com.ixrevan.android.ui.activity

import android.os.Bundle
import androidx.activity.enableEdgeToEdge
import androidx.core.view.ViewCompat
import androidx.lifecycle.lifecycleScope
import base.BaseActivity
import app.galsavo.WindowInsetsListener
import app.galsavo.sessionIpInfoFetcher
import app.galsavo.setupSession
import binding.SessionBinding
import com.ixrevan.android.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import lambdas.BindingInitializer
import tools.AppUtils

class SessionActivity : BaseActivity() {
    /**
     * The binding is built on first access, which is setContentView below, and every later read
     * returns that same instance.
     */
    private val _binding by lazy(BindingInitializer(this, 6))
    val binding: SessionBinding get() = _binding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        enableEdgeToEdge()
        setContentView(binding.root)
        setSupportActionBar(binding.appBar.toolbar)
        if (!AppUtils.isTv(this)) supportActionBar?.setDisplayHomeAsUpEnabled(true)
        ViewCompat.setOnApplyWindowInsetsListener(binding.root, WindowInsetsListener(4))
        ViewCompat.setOnApplyWindowInsetsListener(binding.appBar.appBar, WindowInsetsListener(5))
        setTitle(getString(R.string.menu_session_title))
        setupSession()

        // lifecycleScope cancels this coroutine when the activity is destroyed, and Dispatchers.IO
        // keeps the work off the main thread.
        lifecycleScope.launch(Dispatchers.IO) { sessionIpInfoFetcher(this@SessionActivity) }
    }
}
