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
import androidx.activity.result.contract.ActivityResultContracts
import app.galsavo.ActivityResultHandler
import app.galsavo.StreamIntentExtraProvider
import app.galsavo.WindowInsetsListener
import app.util.Logger
import androidx.activity.result.ActivityResultCallback
import io.github.g00fy2.quickie.QRResult
import io.github.g00fy2.quickie.ScanCustomCode
import io.github.g00fy2.quickie.config.ScannerConfig
import layouts.ToolbarBinding

class StreamActivity : BaseActivity() {
    /**
     * onCreate reads neither lazy value, so neither StreamIntentExtraProvider runs during setup.
     */
    @JvmField
    val streamConfig = lazy(StreamIntentExtraProvider(this, 0) as () -> String)

    @JvmField
    val guid = lazy(StreamIntentExtraProvider(this, 1) as () -> String)

    @JvmField
    val scanLauncher = registerForActivityResult(ScanCustomCode(), ActivityResultHandler(this, 1) as ActivityResultCallback<QRResult>)
    // app/galsavo/ScanResultHandler kind 1, which stays out of the build until its kind 2 can join.
    private val permissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        if (granted) scanLauncher.launch(scanConfig()) else {
            Logger.show(this, 2131952175, 6)
            finish()
        }
    }

    private fun scanConfig() = ScannerConfig.build { it.setHapticSuccessFeedback(true).setShowTorchToggle(true).setShowCloseButton(true) }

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
                val layout = root as RelativeLayout
                enableEdgeToEdge()
                setContentView(layout)

                setSupportActionBar(toolbar.toolbar)
                // The up arrow is turned off here whatever the device, unlike the tablet check
                // used on other screens.
                supportActionBar?.setDisplayHomeAsUpEnabled(false)
                ViewCompat.setOnApplyWindowInsetsListener(layout, WindowInsetsListener(8))
                ViewCompat.setOnApplyWindowInsetsListener(toolbar.root, WindowInsetsListener(9))
                setTitle(getString(R.string.title_stream))

                // When CAMERA is already granted, the scan starts with no prompt. When it was
                // denied or never asked for, the system permission dialog is shown through
                // permissionLauncher instead.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                    scanLauncher.launch(scanConfig())
                } else permissionLauncher.launch(Manifest.permission.CAMERA)
                return
            }
            // This is reached only when the app bar was found but the footer was null.
            missingId = R.id.footer
        }
        throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(missingId))
    }

    companion object {
        const val COMPANION_ID = 0
    }
}
