package app.ui.main

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.VpnService
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import app.databinding.ProfilesBinding
import app.preset.PayloadPair
import app.preset.ProfileListAdapter
import app.preset.SubscriptionAdapter
import app.network.tcpTestTask
import app.util.BroadcastUtils
import app.config.ConfigImporter
import app.core.VpnController
import app.galsavo.WindowInsetsListener
import app.settings.AppSettings
import app.subscription2.AppManagerUtil
import app.subscription2.HttpFetcher
import app.util.Logger
import base.BaseActivity
import com.ixrevan.android.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.subscription.SubscriptionItem
import app.swipe.SwipeCallback
import com.ixrevan.android.model.EConfigType
import com.ixrevan.android.model.ProfileConfig
import com.ixrevan.android.ui.activity.ConfigEditActivity
import com.ixrevan.android.ui.activity.MainActivity
import viewmodel.MainViewModel

/** The Profiles page: the status area, the stored profiles grouped by subscription, and the list menu. */
class ProfilesFragment : Fragment() {
    lateinit var binding: ProfilesBinding

    /** Profiles of no subscription. */
    lateinit var confAdapter: ProfileListAdapter

    /** Subscriptions without domain info, and those with it. */
    lateinit var subAdapter: SubscriptionAdapter
    lateinit var subPlusAdapter: SubscriptionAdapter

    @JvmField
    var subscriptions: List<Pair<String, SubscriptionItem>> = emptyList()

    /** A guid to select once the list has been reloaded. */
    @JvmField
    var pendingSelection: String? = null

    val viewModel: MainViewModel
        get() = (requireActivity() as MainActivity).viewModel

    /** The activity's view model, which the list tasks run on. */
    val pageModel: MainViewModel
        get() = viewModel

    fun getSettings() = AppSettings

    /** A picked file's text is imported like pasted text. */
    private val filePicker = registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        if (uri != null) {
            val text = requireContext().contentResolver.openInputStream(uri)?.use { it.readBytes().toString(Charsets.UTF_8) }
            if (text != null) addFromText(text)
        }
    }

    /** The scanner's result (its SCAN_RESULT extra) is imported like pasted text. */
    private val scanner = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        result.data?.getStringExtra("SCAN_RESULT")?.let { addFromText(it) }
    }

    /** The VPN consent screen: once the user gives it, the services start. */
    private val vpnConsent = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (it.resultCode == Activity.RESULT_OK) VpnController.tryStartServices(requireContext())
    }

    /** The service side's messages by "key": running 11 / started 31, not running 12 / stopped 41, a failed start 32 (its text is shown), a delay 71. */
    private val stateReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.getIntExtra("key", 0)) {
                71 -> {
                    val (guid, ms) = intent.getSerializableExtra("content") as Pair<*, *>
                    viewModel.profiles.find { it.guid == guid }?.let { viewModel.onTcpTestResult(it, ms as Long) }
                }
                11, 31 -> viewModel.isRunning.value = true
                12, 41 -> viewModel.isRunning.value = false
                32 -> {
                    viewModel.isRunning.value = false
                    Logger.show(requireContext(), getString(R.string.toast_failure) + ": " + intent.getSerializableExtra("content"), 2, 1)
                }
            }
        }
    }

    /** Connects the selected profile; in VPN mode the VPN consent is asked first when the user has not given it. */
    fun connect() {
        val consent = VpnService.prepare(requireContext())
        if (consent != null && AppSettings.settingsStorage().decodeString("pref_mode", "VPN") == "VPN") vpnConsent.launch(consent)
        else VpnController.tryStartServices(requireContext())
    }

    override fun onStart() {
        super.onStart()
        viewModel.isRunning.value = VpnController.isRunning()
        ContextCompat.registerReceiver(requireContext(), stateReceiver, IntentFilter("com.ixrevan.android.action.activity"), ContextCompat.RECEIVER_NOT_EXPORTED)
    }

    override fun onStop() {
        requireContext().unregisterReceiver(stateReceiver)
        super.onStop()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = ProfilesBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        lifecycleScope.launch(Dispatchers.IO) { updateOnDestroyWait(this@ProfilesFragment) }
        // The page's app bar shows the options menu; it keeps below the status bar.
        (requireActivity() as AppCompatActivity).setSupportActionBar(binding.toolbar)
        ViewCompat.setOnApplyWindowInsetsListener(binding.appBar, WindowInsetsListener(5))
        confAdapter = ProfileListAdapter(this)
        subAdapter = SubscriptionAdapter(this, false)
        subPlusAdapter = SubscriptionAdapter(this, true)
        binding.confList.layoutManager = LinearLayoutManager(requireContext())
        binding.confList.adapter = confAdapter
        ItemTouchHelper(SwipeCallback(confAdapter, requireActivity())).attachToRecyclerView(binding.confList)
        binding.subList.layoutManager = LinearLayoutManager(requireContext())
        binding.subList.adapter = subAdapter
        binding.subPlusList.layoutManager = LinearLayoutManager(requireContext())
        binding.subPlusList.adapter = subPlusAdapter
        binding.timer.onChronometerTickListener = ChronometerTickFormatter()
        binding.refreshLayout.setOnRefreshListener { showPage(this, 3) }
        // Connect from the status icon (shown while disconnected), disconnect from the button (clickable while connected).
        binding.statusIcon.setOnClickListener { connect() }
        binding.connectButton.setOnClickListener { VpnController.stopServices(requireContext()) }
        binding.speedTestButton.setOnClickListener { testAllServers() }

        val vm = viewModel
        val listObserver = SubscriptionUiObserver(this, 0)
        vm.listUpdateEvent.observe(viewLifecycleOwner) { event ->
            // A full reload takes the lists the view model has just read.
            if (event != null && event < 0 && event != -2) {
                subscriptions = vm.subscriptions.toList()
                confAdapter.setItems(vm.configMap[""].orEmpty())
            }
            listObserver.invoke(event)
        }
        vm.isRunning.observe(viewLifecycleOwner, observer(SubscriptionUiObserver(this, 1)))
        vm.isRunning.observe(viewLifecycleOwner, observer(SubscriptionUiObserver(this, 2)))
        requireActivity().addMenuProvider(MainMenuItemListener(this), viewLifecycleOwner)
    }

    /** First shown, or back from an editor or another screen: the list shows what is stored now. */
    override fun onResume() {
        super.onResume()
        reloadData()
    }

    private fun <T> observer(block: SubscriptionUiObserver) = Observer<T> { block.invoke(it) }

    /** Reads the store again; the lists redraw with what was read. */
    fun reloadData() {
        viewModel.refreshList()
        viewModel.listUpdateEvent.value = -1
    }

    /** Runs the reload task off the main thread, then redraws and hides the spinner. */
    suspend fun prepareReload() = app.ui.main.prepareReload(this)

    /** Like [prepareReload], then restarts a running VPN. */
    suspend fun prepareRestart() {
        app.ui.main.prepareRestart(this)
        withContext(Dispatchers.Main) { (requireActivity() as MainActivity).restartService() }
    }

    fun setSelectionMode(on: Boolean) {
        viewModel.selectionMode.value = on
    }

    /** Imports the share links or config in [text] off the main thread; success or failure is shown and the list reloaded. */
    fun addFromText(text: String) {
        (requireActivity() as BaseActivity).showLoading()
        lifecycleScope.launch(Dispatchers.IO) { LatencyTestCoroutine(text, "", true, false, text) }
    }

    /** After an import: the adapters read the selection again, as the import may have selected a profile. */
    fun onConfigImported(configText: String) {
        clearSelectionCache()
    }

    fun updateStep(step: Int) = showPage(this, step)

    /** Shows or hides the page's progress bar, and with [withMain] the pull-to-refresh spinner too. */
    fun setLoading(isLoading: Boolean, withMain: Boolean) {
        binding.progressView.visibility = if (isLoading) View.VISIBLE else View.GONE
        if (withMain) setRefreshing(isLoading)
    }

    fun importFromClipboard() {
        val text = HttpFetcher.fetchText(requireContext())
        if (text.isNullOrEmpty()) Logger.show(requireContext(), 2131952172, 0) else addFromText(text)
    }

    /** Typed text: a URL becomes a subscription, anything else is imported as links. */
    fun onInputConfirmed(text: String) {
        if (HttpFetcher.isUrl(text)) importSubscription(text) else addFromText(text)
    }

    /** Asks for a link to import. */
    fun importFromLink() {
        val input = android.widget.EditText(requireContext())
        app.dialog.DialogUtils.show(
            app.helpers.AlertBuilder(requireContext())
                .setTitle(R.string.menu_import_link)
                .setView(input)
                .setPositiveButton(android.R.string.ok, InputDialogConfirmListener(input, this, 0))
                .create()
        )
    }

    fun importFromFile() {
        filePicker.launch("*/*")
    }

    fun scanQrCode() {
        scanner.launch(android.content.Intent().setClassName(requireContext(), "com.ixrevan.android.ui.activity.ScannerActivity"))
    }

    /** Puts every profile (of the subscription [subId] when given) that has a share link on the clipboard, one a line. */
    fun exportConfigs(subId: String? = null) {
        val links = viewModel.profiles.filter { subId == null || it.config.subscriptionId == subId }.mapNotNull { ConfigImporter.toUri(it.config) }
        HttpFetcher.setClipboard(requireContext(), links.joinToString("\n"))
        Logger.show(requireContext(), getString(R.string.selected_count, links.size), 1, 0)
    }

    /** Puts the links of one subscription's profiles on the clipboard, one a line. */
    fun exportItem(item: Pair<String, SubscriptionItem>) = exportConfigs(item.first)

    /** Runs [block] off the main thread with the progress bar shown (guardedFlowTask), then reloads the list. */
    fun runUpdate(options: SubscriptionUpdateUiOptions, block: suspend () -> Unit) {
        binding.progressView.visibility = View.VISIBLE
        lifecycleScope.launch(Dispatchers.IO) { guardedFlowTask(block, this@ProfilesFragment, "runUpdate", options) }
    }

    /** Fetches each subscription and stores its profiles in place of the old ones; a message per subscription tells how it went. */
    suspend fun loadList(list: List<Pair<*, *>>, options: SubscriptionUpdateUiOptions) {
        for (item in list) {
            @Suppress("UNCHECKED_CAST")
            val pair = item as Pair<String, SubscriptionItem>
            val result = AppManagerUtil.importSubscriptionProfile(requireContext(), pair, options.selectFirstImportedConfig, options.removeConfigsIfContentEmpty, 4)
            @Suppress("UNCHECKED_CAST")
            withContext(Dispatchers.Main, ShowImportResultCoroutine(this, pair, result, null) as suspend CoroutineScope.() -> Any?)
        }
    }

    /** Updates the one subscription [key] (its menu's update). */
    fun updateSubscription(key: String) {
        val pair = AppSettings.getSubscription(key)?.let { key to it } ?: return
        val options = SubscriptionUpdateUiOptions()
        runUpdate(options) { loadListAndRunCoroutine(this, pair, options) }
    }

    /** Fetches the subscription's domain info again, its URL following the domain (its menu's refresh). */
    fun refreshSubscription(key: String) {
        val pair = AppSettings.getSubscription(key)?.let { key to it } ?: return
        runUpdate(SubscriptionUpdateUiOptions()) { AppManagerUtil.prepare(requireContext(), pair, true, null) }
    }

    /** The list actions that the options menu item offers, each a [MenuClickListener] action. */
    fun showOptionsDialog() {
        val actions = listOf(
            R.string.menu_import_clipboard to 9,
            R.string.menu_import_file to 12,
            R.string.menu_import_qr to 11,
            R.string.menu_import_subscription to 8,
            R.string.menu_update_subscriptions to 3,
            R.string.menu_export to 10,
            R.string.menu_test_all to 13,
            R.string.menu_receive to 7,
            R.string.menu_remove_user_rules to 2,
            R.string.menu_clear_servers to 5,
            R.string.menu_read_index to 0,
            R.string.menu_reset_stats to 14,
            // Any action without its own branch counts the profiles.
            R.string.menu_count_profiles to 15,
        )
        lateinit var dialog: androidx.appcompat.app.AlertDialog
        dialog = app.helpers.AlertBuilder(requireContext())
            .setItems(actions.map { getString(it.first) }.toTypedArray()) { _, which -> MenuClickListener(dialog, this, actions[which].second).onClick(binding.root) }
            .create()
        app.dialog.DialogUtils.show(dialog)
    }

    /** Asks for a type, then opens the form editor on a new profile of it (its createConfigType extra). */
    fun newProfile() {
        val types = EConfigType.entries.filter { it != EConfigType.CUSTOM && it != EConfigType.JSON }
        app.dialog.DialogUtils.show(
            app.helpers.AlertBuilder(requireContext())
                .setTitle(R.string.menu_new_profile)
                .setItems(types.map { it.name }.toTypedArray()) { _, which ->
                    startActivity(Intent(requireContext(), ConfigEditActivity::class.java).putExtra("createConfigType", types[which].value))
                }
                .create()
        )
    }

    /** Measures every profile's delay (a TCP connection to its server); each row shows its result when it comes. */
    fun testAllServers() {
        val vm = viewModel
        vm.delays.clear()
        confAdapter.statsByKey.clear()
        for (item in vm.profiles) {
            val outbound = item.config.outbound
            val host = outbound?.server
            val port = outbound?.port
            // A profile whose server can't be read from it (a custom config) is measured through the core.
            if (host == null || port == null) BroadcastUtils.sendTestServiceMessage(requireActivity().application, 7, item.guid)
            else lifecycleScope.launch(Dispatchers.IO) { vm.tcpTestTask(host, port, item) }
        }
    }

    /** Drops the adapters' remembered selection so the next bind reads it from the store. */
    fun clearSelectionCache() {
        confAdapter.selectedKey = AppSettings.selectedGuid()
    }

    fun updateEmptyState() {
        val empty = viewModel.profiles.isEmpty() && subscriptions.isEmpty()
        binding.emptyView.visibility = if (empty) View.VISIBLE else View.GONE
    }

    fun setRefreshing(refreshing: Boolean) {
        binding.refreshLayout.isRefreshing = refreshing
    }

    fun updateLoadingState() {
        binding.progressView.visibility = View.GONE
    }

    /** Stores [guid] as the selected profile, redraws the old and new rows, and restarts a running VPN. */
    fun selectConfig(guid: String?, config: ProfileConfig?) {
        if (guid == null || guid.isBlank()) return
        pendingSelection = null
        val old = AppSettings.selectedGuid()
        AppSettings.setSelectedGuid(guid)
        confAdapter.selectedKey = guid
        confAdapter.notifyItemChangedByKey(old, "payload_update")
        confAdapter.notifyItemChangedByKey(guid, "payload_update")
        for (adapter in listOf(subAdapter, subPlusAdapter)) {
            if (adapter.itemCount > 0) adapter.notifyItemRangeChanged(0, adapter.itemCount, PayloadPair(old, guid))
        }
        (requireActivity() as MainActivity).restartService()
    }

    /** Adds a subscription by its URL (named after its host) and updates it, so its profiles come in. */
    fun importSubscription(url: String) {
        val pair = AppSettings.parseLink(HttpFetcher.normalizeUrl(url)) ?: return Logger.show(requireContext(), 2131952162, 2)
        val options = SubscriptionUpdateUiOptions()
        runUpdate(options) { loadListAndRunCoroutine(this, pair, options) }
    }

    /** Called off the main thread once the subscription [key] at [position] has been removed from the store. */
    fun removeSubscription(position: Int, key: String) {
        activity?.runOnUiThread { showPage(this, 3) }
    }

    companion object {
        /**
         * Brings the page up to date after a change: the store is read again and the lists redraw. Steps
         * 1 and 2 follow a finished subscription update, 3 any other change.
         */
        @JvmStatic
        fun showPage(fragment: ProfilesFragment, step: Int) {
            if (!fragment.isAdded) return
            fragment.reloadData()
        }

        /** Imports the text another device sent (the device-ID dialog's subscription); [mask] is unused. */
        @JvmStatic
        fun showError(fragment: ProfilesFragment, text: String, mask: Int) {
            fragment.addFromText(text)
        }
    }
}
