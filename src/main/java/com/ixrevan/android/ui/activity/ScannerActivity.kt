/*
 * Builds a scan screen with a toolbar and two buttons, and can start a scan as soon as it is
 * created. Both activity-result launchers are fields, so they are registered while the activity is
 * being constructed; the result callbacks and click handlers are given this activity. onCreate
 * first reads a stored flag and may launch a scan. It then inflates the layout and checks each
 * required child, and only after that installs the content view, toolbar, insets listeners and
 * clicks.
 */
package com.ixrevan.android.ui.activity

import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import androidx.activity.enableEdgeToEdge
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.viewbinding.ViewBindings
import base.BaseActivity
import com.ixrevan.android.R
import androidx.activity.result.contract.ActivityResultContracts
import app.galsavo.ActivityResultHandler
import app.galsavo.ScannerClickListener
import app.galsavo.WindowInsetsListener
import app.subscription2.BarcodeCodec
import app.util.Logger
import androidx.activity.result.ActivityResultCallback
import io.github.g00fy2.quickie.QRResult
import io.github.g00fy2.quickie.ScanCustomCode
import io.github.g00fy2.quickie.config.ScannerConfig
import layouts.ToolbarBinding
import app.settings.AppSettings
import tools.AppUtils

class ScannerActivity : BaseActivity() {
    /**
     * The Activity Result API needs registration before the activity is started, and registering
     * later throws IllegalStateException.
     */
    @JvmField
    val scanLauncher = registerForActivityResult(ScanCustomCode(), ActivityResultHandler(this, 0) as ActivityResultCallback<QRResult>)
    @JvmField
    val pickImageLauncher = registerForActivityResult(ActivityResultContracts.PickVisualMedia(), ::handleImage)

    /**
     * A picked image's code goes back as SCAN_RESULT; no code shows a toast and stays open. This is
     * app/galsavo/ScanResultHandler kind 0, which stays out of the build until its kind 2 can join.
     */
    private fun handleImage(uri: Uri?) {
        if (uri == null) return
        try {
            val bitmap = contentResolver.openInputStream(uri).use { BitmapFactory.decodeStream(it) }
            val decoded = BarcodeCodec.decode(bitmap)
            if (!decoded.isNullOrEmpty()) {
                setResult(RESULT_OK, Intent().putExtra("SCAN_RESULT", decoded))
                finish()
                return
            }
            Logger.show(this, 2131952161, 6)
        } catch (e: Exception) {
            Log.w("com.ixrevan.android", "Failed to decode QR code from file", e)
            Logger.show(this, 2131952161, 6)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The safe call and the elvis both fall back to false, so when mmkv() returns null no
        // automatic scan is started.
        val defaultStart = AppSettings
            .settingsStorage()
            ?.decodeBool("pref_start_scan_immediate")
            ?: false

        // Opens the scanner right away when the preference asks for it
        if (defaultStart) scanLauncher.launch(ScannerConfig.build { it.setHapticSuccessFeedback(true).setShowTorchToggle(true).setShowCloseButton(true) })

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
                    if (!AppUtils.isTv(this)) supportActionBar?.setDisplayHomeAsUpEnabled(true)
                    ViewCompat.setOnApplyWindowInsetsListener(layout, WindowInsetsListener(2))
                    ViewCompat.setOnApplyWindowInsetsListener(toolbar.root, WindowInsetsListener(3))
                    supportActionBar?.title = getString(R.string.title_scan)

                    secondButton.setOnClickListener(ScannerClickListener(this, 0))
                    firstButton.setOnClickListener(ScannerClickListener(this, 1))
                    // This return is the only way out without an exception, so the throw below is
                    // reached only when a lookup failed.
                    return
                }
            }
        }
        // getResourceName turns the numeric ID into its resource name for the message.
        throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(missingId))
    }

    companion object {
        const val COMPANION_ID = 0
    }
}
