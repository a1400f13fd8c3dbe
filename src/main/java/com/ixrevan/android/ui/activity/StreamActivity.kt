/*
 * Sets up a stream screen whose layout must contain an app bar and a footer, then starts a camera
 * scan. The content and footer values are built lazily and only on first read. At the end of
 * onCreate the code checks camera permission. If it is granted, the scan launcher runs at once; if
 * not, the permission launcher asks for CAMERA, and its callback receives this activity.
 */
package com.ixrevan.android.ui.activity

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import androidx.activity.enableEdgeToEdge
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.viewbinding.ViewBindings
import base.BaseActivity
import com.ixrevan.android.R
import contracts.ResultContract
import handlers.ContentProvider
import handlers.InsetsListener
import handlers.PermissionResultCallback
import handlers.ScanResultCallback
import app.sequence.SequenceLambda
import layouts.ToolbarBinding
import support.ScanRequests
import views.ViewTweaks

class StreamActivity : BaseActivity() {
    /**
     * onCreate reads neither lazy value, so neither ContentProvider initializer runs during setup.
     */
    private val contentLazy = lazy(ContentProvider(this, 0))

    private val footerLazy = lazy(ContentProvider(this, 1))

    private val scanLauncher = registerForActivityResult(ResultContract(6), ScanResultCallback(this, 1))
    private val permissionLauncher = registerForActivityResult(ResultContract(3), PermissionResultCallback(this, 1))

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Required children are looked up one by one; the first missing one is reported by its ID
        val root = layoutInflater.inflate(R.layout.activity_stream, null, false)
        // missingId keeps its appBar value unless the footer lookup fails, in which case it is
        // switched to the footer's ID just before the throw.
        var missingId = R.id.appBar
        val appBar = ViewBindings.findChildViewById<View>(root, R.id.appBar)
        if (appBar != null) {
            val toolbar = ToolbarBinding.bind(appBar)
            val footer = ViewBindings.findChildViewById<View>(root, R.id.footer)
            if (footer != null) {
                // The footer gets its style before the layout becomes the content view.
                ViewTweaks.applyStyle(footer)
                val layout = root as RelativeLayout
                enableEdgeToEdge()
                setContentView(layout)

                setSupportActionBar(toolbar.toolbar)
                // The up arrow is turned off here whatever the device, unlike the tablet check
                // used on other screens.
                supportActionBar?.setDisplayHomeAsUpEnabled(false)
                ViewCompat.setOnApplyWindowInsetsListener(layout, InsetsListener(8))
                ViewCompat.setOnApplyWindowInsetsListener(toolbar.appBar, InsetsListener(9))
                setTitle(getString(R.string.title_stream))

                // When CAMERA is already granted, the scan starts with no prompt. When it was
                // denied or never asked for, the system permission dialog is shown through
                // permissionLauncher instead.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                    scanLauncher.launch(ScanRequests.create(SequenceLambda(29)))
                } else permissionLauncher.launch(Manifest.permission.CAMERA)
                return
            }
            // This is reached only when the app bar was found but the footer was null.
            missingId = R.id.footer
        }
        throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(missingId))
    }
}
