package app.ui.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.util.Log
import androidx.activity.result.contract.ActivityResultContracts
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
import app.config.ConfigImporter
import app.settings.AppSettings
import app.subscription2.HttpFetcher
import app.util.Logger
import com.ixrevan.android.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.subscription.SubscriptionItem
import app.swipe.SwipeCallback
import com.ixrevan.android.model.ProfileConfig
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

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = ProfilesBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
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
        showPage(this, 3)
    }

    /** Back from an editor or another screen: the list shows what is stored now. */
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

    /** Imports the share links or config in [text]; the count is shown and the list reloaded. */
    fun addFromText(text: String) {
        val count = ConfigImporter.importConfigs(requireContext(), text, "", true, false, false)
        if (count > 0) {
            Logger.show(requireContext(), getString(R.string.selected_count, count), 1, 0)
        } else {
            Logger.show(requireContext(), 2131952162, 2)
        }
        showPage(this, 3)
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

    /** Puts every profile that has a share link on the clipboard, one a line. */
    fun exportConfigs() {
        val links = viewModel.profiles.mapNotNull { ConfigImporter.toUri(it.config) }
        HttpFetcher.setClipboard(requireContext(), links.joinToString("\n"))
        Logger.show(requireContext(), getString(R.string.selected_count, links.size), 1, 0)
    }

    /** Runs [block] off the main thread with the progress bar shown, then reloads the list. */
    fun runUpdate(options: SubscriptionUpdateUiOptions, block: suspend () -> Unit) {
        binding.progressView.visibility = View.VISIBLE
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                block()
            } catch (e: Exception) {
                Logger.log(Log.WARN, e)
            }
            withContext(Dispatchers.Main) {
                updateLoadingState()
                showPage(this@ProfilesFragment, 3)
            }
        }
    }

    /** Fetches each subscription's URL and stores its profiles in place of the old ones. */
    suspend fun loadList(list: List<Pair<*, *>>, options: SubscriptionUpdateUiOptions) {
        for ((id, item) in list) {
            val key = id as String
            val sub = item as SubscriptionItem
            if (sub.url.isBlank()) continue
            val body = HttpFetcher.fetch(requireContext(), sub.url, 15000, 0)
            ConfigImporter.importConfigs(requireContext(), body, key, false, options.selectFirstImportedConfig, false)
            sub.lastUpdated = System.currentTimeMillis()
            AppSettings.saveSubscription(key, sub)
        }
    }

    /** The list actions that the options menu item offers, each a [MenuClickListener] action. */
    fun showOptionsDialog() {
        val actions = listOf(
            R.string.menu_import_clipboard to 9,
            R.string.menu_import_file to 12,
            R.string.menu_import_qr to 11,
            R.string.menu_import_subscription to 8,
            R.string.menu_export to 10,
            R.string.menu_test_all to 13,
            R.string.menu_receive to 7,
            R.string.menu_remove_user_rules to 2,
            R.string.menu_clear_servers to 5,
        )
        lateinit var dialog: androidx.appcompat.app.AlertDialog
        dialog = app.helpers.AlertBuilder(requireContext())
            .setItems(actions.map { getString(it.first) }.toTypedArray()) { _, which -> MenuClickListener(dialog, this, actions[which].second).onClick(binding.root) }
            .create()
        app.dialog.DialogUtils.show(dialog)
    }

    /** Measures every profile's delay (a TCP connection to its server); each row shows its result when it comes. */
    fun testAllServers() {
        val vm = viewModel
        vm.delays.clear()
        confAdapter.statsByKey.clear()
        for (item in vm.profiles) {
            val outbound = item.config.outbound ?: continue
            val host = outbound.server ?: continue
            val port = outbound.port ?: continue
            lifecycleScope.launch(Dispatchers.IO) { vm.tcpTestTask(host, port, item) }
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

    /** Adds a subscription by its URL; its profiles come with its update. */
    fun importSubscription(url: String) {
        AppSettings.saveSubscription("", SubscriptionItem(url = url))
        showPage(this, 3)
    }

    /** The subscription's menu: removing it is offered here. */
    fun showSubscriptionMenu(url: String, onAction: () -> Unit) {
        val entry = subscriptions.firstOrNull { it.second.url == url } ?: return
        app.dialog.DialogUtils.show(
            app.helpers.AlertBuilder(requireContext())
                .setTitle(entry.second.getDisplayName())
                .setItems(arrayOf(getString(com.ixrevan.android.R.string.subscription_remove))) { _, _ ->
                    onAction()
                    viewModel.deleteItem(entry.first)
                    showPage(this, 3)
                }
                .create()
        )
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
