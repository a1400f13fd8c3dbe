package com.ixrevan.android.ui.activity

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import app.galsavo.ScScannerResultCallback
import base.BaseActivity

/**
 * Scans a QR code and imports what it holds, then opens the main screen: asks for the camera, opens
 * ScannerActivity, and hands its SCAN_RESULT to app/galsavo/ScScannerResultCallback.
 */
class ScScannerActivity : BaseActivity() {
    @JvmField
    val scanLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ScScannerResultCallback(this, 1) as ActivityResultCallback<ActivityResult>)
    private val permissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission(), ScScannerResultCallback(this, 0) as ActivityResultCallback<Boolean>)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            scanLauncher.launch(Intent(this, ScannerActivity::class.java))
        } else permissionLauncher.launch(Manifest.permission.CAMERA)
    }

    companion object {
        const val COMPANION_ID = 0
    }
}
