package com.ixrevan.android.ui.activity

import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.databinding.SubEditBinding
import app.dialog.DialogUtils
import app.galsavo.SubEditActionClickListener
import app.galsavo.SubEditButtonClickListener
import app.galsavo.SubEditDialogClickListener
import app.galsavo.SubEditSaveCoroutine
import app.galsavo.SubEditValueProvider
import app.helpers.AlertBuilder
import app.preset.ConfigListAdapter
import app.settings.AppSettings
import app.subscription.SubscriptionItem
import base.BaseActivity
import com.ixrevan.android.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/** Edits one subscription (the "subId" extra; none adds a new one): its name, URL and switches; lists its profiles. */
class SubEditActivity : BaseActivity() {
    val binding by lazy { SubEditValueProvider(this, 0).invoke() as SubEditBinding }
    val subId by lazy { SubEditValueProvider(this, 1).invoke() as String }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setSupportActionBar(binding.appBar.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        title = getString(R.string.sub_edit_title)
        val sub = AppSettings.getSubscription(subId) ?: SubscriptionItem()
        binding.remarks.setText(sub.remarks)
        binding.url.setText(sub.url)
        binding.enableSwitch.isChecked = sub.enabled
        binding.autoUpdateSwitch.isChecked = sub.autoUpdate
        val configs = AppSettings.profileGuids().mapNotNull { AppSettings.getProfile(it) }.filter { it.subscriptionId == subId }
        binding.configList.layoutManager = LinearLayoutManager(this)
        binding.configList.adapter = ConfigListAdapter(this, ArrayList(configs))
        binding.deleteButton.setOnClickListener(SubEditButtonClickListener(this, 0))
        binding.shareButton.setOnClickListener(SubEditButtonClickListener(this, 1))
        binding.saveButton.setOnClickListener(SubEditButtonClickListener(this, 2))
        // A domain's page button shows only where the page's URL is given (the listener requires it).
        sub.domainInfo?.let { info ->
            val shown = listOf(!info.siteUrl.isNullOrBlank(), !info.supportUrl.isNullOrBlank(), true)
            listOf(binding.siteButton, binding.supportButton, binding.presetButton).forEachIndexed { mode, button ->
                if (!shown[mode]) return@forEachIndexed
                button.visibility = View.VISIBLE
                button.setOnClickListener(SubEditActionClickListener(this, sub, mode))
            }
        }
    }

    /** The stored subscription with what the screen shows put in. */
    fun getEditedSub(): SubscriptionItem = (AppSettings.getSubscription(subId) ?: SubscriptionItem()).apply {
        remarks = binding.remarks.text.toString().trim()
        url = binding.url.text.toString().trim()
        enabled = binding.enableSwitch.isChecked
        autoUpdate = binding.autoUpdateSwitch.isChecked
    }

    fun confirmDelete() {
        DialogUtils.show(
            AlertBuilder(this).setMessage(R.string.delete_msg)
                .setPositiveButton(android.R.string.ok, SubEditDialogClickListener(this, 0))
                .setNegativeButton(android.R.string.cancel, null)
                .create()
        )
    }

    /** Offers the URL as a QR code or on the clipboard. */
    fun showShareDialog() {
        DialogUtils.show(AlertBuilder(this).setItems(R.array.sub_share_options, SubEditDialogClickListener(this, 1)).create())
    }

    /** Stores the subscription off the main thread, then closes the screen. */
    fun saveSubscription() {
        @Suppress("UNCHECKED_CAST")
        lifecycleScope.launch(Dispatchers.IO, block = SubEditSaveCoroutine(this, null) as suspend CoroutineScope.() -> Unit)
    }

    companion object {
        const val requestCode = 0
    }
}
