package com.ixrevan.android.ui.activity

import android.os.Bundle
import android.view.View
import app.databinding.ActivityUserAssetUrlBinding
import app.galsavo.ActivityValueSupplier
import app.galsavo.UserAssetUrlClickListener
import app.settings.AppSettings
import app.subscription2.HttpFetcher
import app.util.Logger
import base.BaseActivity
import com.ixrevan.android.R
import model.UserAsset
import java.io.File

/**
 * Adds or edits one geo file (the "assetId" extra, none for a new one): its file name and the URL
 * it is downloaded from; save, or delete it with its file.
 */
class UserAssetUrlActivity : BaseActivity() {
    val binding by lazy { ActivityValueSupplier(this, 0).invoke() as ActivityUserAssetUrlBinding }
    private val extDir by lazy { ActivityValueSupplier(this, 1).invoke() as File }
    private val assetId by lazy { ActivityValueSupplier(this, 2).invoke() as String }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setSupportActionBar(binding.appBar.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        title = getString(R.string.title_user_asset)
        val stored = AppSettings.getAssetUrl(assetId)
        if (stored != null) {
            binding.remarksEdit.setText(stored.remarks)
            binding.urlEdit.setText(stored.url)
            // A file picked from the device keeps "file" as its URL.
            binding.urlEdit.isEnabled = stored.url != "file"
        } else {
            binding.deleteRow?.visibility = View.GONE
        }
        binding.saveRow?.setOnClickListener(UserAssetUrlClickListener(this, 0))
        binding.deleteRow?.setOnClickListener(UserAssetUrlClickListener(this, 1))
    }

    /** Save: a file name not used by another item and an http(s) URL are needed. */
    fun onPrimaryActionClick() {
        val stored = AppSettings.getAssetUrl(assetId)
        val remarks = binding.remarksEdit.text.toString().trim()
        val url = binding.urlEdit.text.toString().trim()
        when {
            remarks.isEmpty() -> Logger.show(this, R.string.toast_asset_name_empty, 6)
            stored?.url != "file" && !HttpFetcher.isValidUrl(url) -> Logger.show(this, R.string.toast_asset_invalid_url, 6)
            AppSettings.assetUrls().any { it.first != assetId && it.second.remarks == remarks } -> Logger.show(this, R.string.toast_asset_exists, 6)
            else -> {
                // A renamed item takes its downloaded file along.
                if (stored != null && stored.remarks != remarks) File(extDir, stored.remarks).renameTo(File(extDir, remarks))
                AppSettings.saveAssetUrl(assetId, stored?.copy(remarks = remarks, url = url) ?: UserAsset(remarks, url))
                finish()
            }
        }
    }

    /** Delete: the item and its downloaded file. */
    fun onSecondaryActionClick() {
        AppSettings.getAssetUrl(assetId)?.let { File(extDir, it.remarks).delete() }
        AppSettings.removeAssetUrl(assetId)
        finish()
    }

    companion object {
        const val DEFAULT_STATE = 0
    }
}
