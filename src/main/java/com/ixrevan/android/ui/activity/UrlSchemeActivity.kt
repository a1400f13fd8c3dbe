/*
 * Handles an incoming deep link or text shared to the app. When started with the settings_mode
 * extra, it instead shows a reference screen listing the supported link formats. Outside settings
 * mode, onCreate starts one coroutine on lifecycleScope that routes the intent to handleSharedText
 * or handleUri, and both return a string resource id, where 0 means no toast. Imports, ruleset
 * checks and subscription updates run on Dispatchers.IO, while VPN start, stop and restart links
 * first wait on a confirmation dialog. The clearTaskOnLaunch flag, set inside handleUri, tells
 * that coroutine afterwards whether to simply finish or to reopen MainActivity.
 */
package com.ixrevan.android.ui.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.activity.enableEdgeToEdge
import androidx.core.view.ViewCompat
import androidx.lifecycle.lifecycleScope
import app.helpers.AlertBuilder
import base.BaseActivity
import com.ixrevan.android.R
import app.core.VpnController
import databinding.ActivitySettingsBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import lanledor.Lanledor
import app.galsavo.UrlSchemeClickListener
import app.galsavo.WindowInsetsListener
import app.galsavo.importSubscriptionContinuation
import app.galsavo.importUrlContinuation
import app.config.links.RoutingRules
import app.galsavo.SubscriptionUpdateJob
import app.galsavo.ConfigValidityCheck
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import app.subscription2.HttpFetcher
import kotlin.coroutines.resume

class UrlSchemeActivity : BaseActivity() {
    private val binding by lazy { ActivitySettingsBinding.inflate(layoutInflater) }
    /**
     * Set only by the open-traffic-rules link, after that link has already started a new task, and
     * read once handling ends to choose between finish() and restartMainActivity(); it stays false
     * for every other link.
     */
    private var clearTaskOnLaunch = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        setContentView(binding.root)
        setSupportActionBar(binding.appBar.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(false)
        ViewCompat.setOnApplyWindowInsetsListener(binding.root, WindowInsetsListener(14))
        ViewCompat.setOnApplyWindowInsetsListener(binding.appBar.appBarLayout, WindowInsetsListener(15))

        // Settings mode only wires up the link reference screen and never reads intent data, so
        // nothing is imported and the activity stays open.
        val isSettingsMode = intent.getBooleanExtra("settings_mode", false)
        if (isSettingsMode) {
            // The up arrow, disabled above, is shown only when HttpFetcher.canNavigateUp allows
            // it.
            if (HttpFetcher.canNavigateUp(this)) supportActionBar?.setDisplayHomeAsUpEnabled(true)
            title = getString(R.string.settings_deeplinks)
            binding.importSection.root.visibility = View.GONE
            binding.settingsSection.visibility = View.VISIBLE

            binding.importConfigText.setText("ixrevan://import/{CONFIG_KEY}")
            // Each row shows a link template and gets its own listener, told apart by the index
            // passed with this activity.
            binding.importConfigButton.setOnClickListener(UrlSchemeClickListener(this, 1))
            binding.importUrlText.setText("ixrevan://import/{URL}")
            binding.importUrlButton.setOnClickListener(UrlSchemeClickListener(this, 2))
            binding.importRulesetText.setText("ixrevan://import-ruleset/{URL}")
            binding.importRulesetButton.setOnClickListener(UrlSchemeClickListener(this, 3))
            binding.importRouteText.setText("ixrevan://import_route/{base64}")
            binding.importRouteButton.setOnClickListener(UrlSchemeClickListener(this, 4))
            binding.startText.setText("ixrevan://control/start")
            binding.startButton.setOnClickListener(UrlSchemeClickListener(this, 5))
            binding.stopText.setText("ixrevan://control/stop")
            binding.stopButton.setOnClickListener(UrlSchemeClickListener(this, 6))
            binding.restartText.setText("ixrevan://control/restart")
            binding.restartButton.setOnClickListener(UrlSchemeClickListener(this, 7))
            binding.updateText.setText("ixrevan://control/update")
            binding.updateButton.setOnClickListener(UrlSchemeClickListener(this, 0))
        } else lifecycleScope.launch {
            // ACTION_SEND carries text in an extra; every other action is treated as a link in
            // intent.data, which may be null and then yields the failure message.
            val messageId = if (intent.action == Intent.ACTION_SEND) handleSharedText() else handleUri(intent.data)
            // A result of 0 means the branch reported its outcome another way (a declined dialog,
            // a control action or navigation), so no toast is shown.
            if (messageId != 0) Toast.makeText(this@UrlSchemeActivity, messageId, Toast.LENGTH_SHORT).show()
            // The preset screen was already opened on top of a fresh main screen
            if (clearTaskOnLaunch) finish() else restartMainActivity()
        }
    }

    /**
     * Runs the import off the main thread; the caller resumes on its own dispatcher with the
     * result.
     */
    private suspend fun importConfig(text: String, isEncrypted: Boolean = false): Boolean =
        withContext(Dispatchers.IO) { importUrl(text, isEncrypted) }

    /** Handles text shared to the app; returns the string resource to show. */
    private suspend fun handleSharedText(): Int {
        // A share without any text counts as a failed import.
        val text = intent.getStringExtra(Intent.EXTRA_TEXT) ?: return IMPORT_FAILED_MESSAGE
        val uri = Uri.parse(text)
        // Only the scheme is tested, so shared text is imported as a subscription when
        // HttpFetcher.isUrl accepts its scheme and as a config otherwise.
        if (HttpFetcher.isUrl(uri.scheme)) {
            uri.getQueryParameter("name")
            val success = withContext(Dispatchers.IO) { importSubscription(text, false) }
            return if (success) R.string.notification_import_sub_success else R.string.notification_import_sub_error
        }
        return if (importConfig(text)) R.string.notification_import_config_success else IMPORT_FAILED_MESSAGE
    }

    /** Handles a deep link; returns the string resource to show, or 0 when there is nothing to report. */
    private suspend fun handleUri(uri: Uri?): Int {
        // Starts as the failure message, so a null link, an unknown host or an unknown control
        // path all end with it.
        var exitCode = IMPORT_FAILED_MESSAGE
        val intentData = intent.data
        val fullUri = intentData.toString()
        val host = uri?.host

        when {
            host == "import-config" -> {
                val url = fullUri.substringAfter("?url=", fullUri)
                exitCode = if (importConfig(url)) R.string.notification_import_config_success else IMPORT_FAILED_MESSAGE
            }

            host == "import-sub" -> {
                // Unlike the other hosts, the address here comes from the parsed query parameter;
                // a missing one becomes an empty string.
                val url = intentData?.getQueryParameter("url") ?: ""
                intentData?.getQueryParameter("name")
                val success = withContext(Dispatchers.IO) { importSubscription(url, false) }
                exitCode = if (success) R.string.notification_import_sub_success else R.string.notification_import_sub_error
            }

            host == "import" -> {
                val url = fullUri.substringAfter("import/", fullUri)
                if (HttpFetcher.isUrl(url)) {
                    intentData?.getQueryParameter("name")
                    val success = withContext(Dispatchers.IO) { importSubscription(url, false) }
                    exitCode = if (success) R.string.notification_import_sub_success else R.string.notification_import_sub_error
                } else {
                    exitCode = if (importConfig(url)) R.string.notification_import_config_success else IMPORT_FAILED_MESSAGE
                }
            }

            host == "import-ruleset" -> {
                // The text after the marker goes to the validity check, and success reuses the
                // config success message.
                val url = fullUri.substringAfter("import-ruleset/", fullUri)
                val success = withContext(Dispatchers.IO) { configValidityCheck(url) }
                exitCode = if (success) R.string.notification_import_config_success else IMPORT_FAILED_MESSAGE
            }

            host == "import_route" -> {
                val data = fullUri.substringAfter("import_route/", fullUri)
                // The text after "import_route/" is base64-decoded and handed to RoutingRules;
                // only a return of 0 counts as success.
                exitCode = if (RoutingRules.importRules(HttpFetcher.decodeBase64(data)) == 0) R.string.notification_import_config_success else IMPORT_FAILED_MESSAGE
            }

            host == "control" -> {
                // Any app or web page can open this link: the VPN is started or stopped only when the user agrees.
                when (uri?.path) {
                    "/start" -> {
                        // Declining returns 0 at once, so no toast is shown, though the activity
                        // still leaves afterwards as usual.
                        if (!confirm(R.string.control_confirm_start)) return 0
                        VpnController.startServices(this@UrlSchemeActivity)
                        exitCode = 0
                    }

                    "/stop" -> {
                        if (!confirm(R.string.control_confirm_stop)) return 0
                        VpnController.stopServices(this@UrlSchemeActivity)
                        exitCode = 0
                    }

                    "/restart" -> {
                        if (!confirm(R.string.control_confirm_restart)) return 0
                        // A stop is sent only when something is running; the start runs in its own
                        // coroutine, so handleUri returns without waiting for it.
                        if (VpnController.isRunning()) VpnController.stopServices(this@UrlSchemeActivity)
                        lifecycleScope.launch { restartVpn(this@UrlSchemeActivity) }
                        exitCode = 0
                    }

                    "/update" -> {
                        // Runs the update job to completion on the IO dispatcher before the
                        // activity leaves; this path asks for no confirmation.
                        withContext(Dispatchers.IO) { updateSubscriptions(this@UrlSchemeActivity) }
                        exitCode = 0
                    }
                }
            }

            host == "open-traffic-rules" -> {
                val id = intentData?.getQueryParameter("id") ?: ""
                // A blank or missing id leaves the failure message and opens nothing.
                if (id.isNotBlank()) {
                    clearTaskOnLaunch = true
                    // MainActivity is launched with NEW_TASK and CLEAR_TASK and PresetInfoActivity
                    // is placed on top of it in one call, so back from the preset screen leads to
                    // a fresh main screen.
                    startActivities(arrayOf(Intent(this, MainActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK), Intent(this, PresetInfoActivity::class.java).putExtra("preset_id", id)))
                    exitCode = 0
                }
            }

            host == "crypt" && intentData != null -> {
                val payload = fullUri.substringAfter("ixrevan://crypt/", fullUri)
                // If probing throws, the failure message is returned at once and nothing is
                // imported; otherwise the probed text goes to subscription or config import with
                // isEncrypted set.
                val probedPayload = runCatching { Lanledor.probeString(payload) }.getOrElse { return IMPORT_FAILED_MESSAGE }
                intentData.getQueryParameter("name")
                if (HttpFetcher.isUrl(probedPayload)) {
                    val success = withContext(Dispatchers.IO) { importSubscription(probedPayload, true) }
                    exitCode = if (success) R.string.notification_import_sub_success else R.string.notification_import_sub_error
                } else exitCode = if (importConfig(probedPayload, true)) R.string.notification_import_config_success else IMPORT_FAILED_MESSAGE
            }
        }
        return exitCode
    }

    /** Asks [question] and answers whether the user agreed. */
    private suspend fun confirm(question: Int): Boolean = suspendCancellableCoroutine { answer ->
        val dialog = AlertBuilder(this).setMessage(question)
            .setPositiveButton { _, _ -> answer.resume(true) }
            .setNegativeButton(android.R.string.cancel) { _, _ -> answer.resume(false) }
            .setOnCancelListener { answer.resume(false) }
            .show()
        // If the waiting coroutine is cancelled, for example by lifecycleScope on destroy, the
        // dialog is dismissed instead of being left on screen.
        answer.invokeOnCancellation { dialog.dismiss() }
    }

    private suspend fun importUrl(text: String, isEncrypted: Boolean): Boolean = importUrlContinuation(this, text, isEncrypted)

    private suspend fun importSubscription(url: String, isEncrypted: Boolean): Boolean = importSubscriptionContinuation(this, url, isEncrypted)

    /**
     * The check object is cast to a suspend block and run in coroutineScope, which returns only
     * after that block and any children it starts have finished.
     */
    @Suppress("UNCHECKED_CAST")
    private suspend fun configValidityCheck(url: String): Boolean =
        coroutineScope(ConfigValidityCheck(this, url, null) as suspend CoroutineScope.() -> Boolean)

    /**
     * Same pattern as configValidityCheck: the caller suspends until the update job and its
     * children complete.
     */
    @Suppress("UNCHECKED_CAST")
    private suspend fun updateSubscriptions(activity: UrlSchemeActivity) {
        coroutineScope(SubscriptionUpdateJob(activity, null) as suspend CoroutineScope.() -> Unit)
    }

    /** Starts the services again once the stop sent before has taken effect. */
    private suspend fun restartVpn(activity: UrlSchemeActivity) {
        // The 500 ms wait is shorter than the 1000 ms wait in restartMainActivity, so for a
        // restart link the start is issued before this activity finishes.
        delay(500L)
        VpnController.startServices(activity)
    }

    private suspend fun restartMainActivity() {
        // The one-second pause keeps this activity, and lifecycleScope work launched from it such
        // as restartVpn, alive before MainActivity is opened and this screen finishes.
        delay(1000)
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }

    companion object {
        const val DEFAULT_FLAGS = 0

        // Message shown when a link could not be handled
        private const val IMPORT_FAILED_MESSAGE = 2131952162
    }
}
