/*
 * Builds a scan screen with a toolbar and two buttons, and can start a scan as soon as it is
 * created. Both activity-result launchers are fields, so they are registered while the activity is
 * being constructed; the result callbacks and click handlers are given this activity. onCreate
 * first reads a stored flag and may launch a scan. It then inflates the layout and checks each
 * required child, and only after that installs the content view, toolbar, insets listeners and
 * clicks.
 */
package com.ixrevan.android.ui.activity

import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.activity.enableEdgeToEdge
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.viewbinding.ViewBindings
import base.BaseActivity
import com.ixrevan.android.R
import contracts.ResultContract
import handlers.ClickListener
import handlers.InsetsListener
import handlers.PermissionResultCallback
import handlers.ScanResultCallback
import app.sequence.SequenceLambda
import layouts.ToolbarBinding
import app.settings.AppSettings
import support.ScanRequests
import util.NetworkUtils

class ScannerActivity : BaseActivity() {
    /**
     * The Activity Result API needs registration before the activity is started, and registering
     * later throws IllegalStateException.
     */
    private val scanLauncher = registerForActivityResult(ResultContract(6), ScanResultCallback(this, 0))
    private val permissionLauncher = registerForActivityResult(ResultContract(1), PermissionResultCallback(this, 0))

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The safe call and the elvis both fall back to false, so when mmkv() returns null no
        // automatic scan is started.
        val defaultStart = AppSettings
            .settingsStorage()
            ?.decodeBool("pref_start_scan_immediate")
            ?: false

        // Opens the scanner right away when the preference asks for it
        if (defaultStart) scanLauncher.launch(ScanRequests.create(SequenceLambda(28)))

        // Required children are looked up one by one; the first missing one is reported by its ID
        val root = layoutInflater.inflate(2131558438, null, false)
        // missingId is updated before each lookup so the exception names the first absent child;
        // for example, if the app bar exists but 2131361909 does not, the message names
        // 2131361909.
        var missingId = R.id.appBar
        val appBar = ViewBindings.findChildViewById<View>(root, R.id.appBar)
        if (appBar != null) {
            val toolbar = ToolbarBinding.bind(appBar)
            missingId = 2131361909
            val firstButton = ViewBindings.findChildViewById<Button>(root, 2131361909)
            if (firstButton != null) {
                missingId = 2131361923
                val secondButton = ViewBindings.findChildViewById<Button>(root, 2131361923)
                if (secondButton != null) {
                    // If the inflated root is not a ConstraintLayout, this cast throws
                    // ClassCastException and the missing-view message is never built.
                    val layout = root as ConstraintLayout
                    // With edge-to-edge on, content can draw behind the system bars, which is why
                    // insets listeners are attached to both the root and the app bar.
                    enableEdgeToEdge()
                    setContentView(layout)

                    setSupportActionBar(toolbar.toolbar)
                    if (NetworkUtils.isTablet(this)) supportActionBar?.setDisplayHomeAsUpEnabled(true)
                    ViewCompat.setOnApplyWindowInsetsListener(layout, InsetsListener(2))
                    ViewCompat.setOnApplyWindowInsetsListener(toolbar.appBar, InsetsListener(3))
                    supportActionBar?.title = getString(R.string.title_scan)

                    secondButton.setOnClickListener(ClickListener(this, 0))
                    firstButton.setOnClickListener(ClickListener(this, 1))
                    // This return is the only way out without an exception, so the throw below is
                    // reached only when a lookup failed.
                    return
                }
            }
        }
        // getResourceName turns the numeric ID into its resource name for the message.
        throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(missingId))
    }
}
