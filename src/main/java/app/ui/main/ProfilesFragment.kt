package app.ui.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import app.databinding.ProfilesBinding
import app.preset.PayloadPair
import app.preset.ProfileListAdapter
import app.preset.SubscriptionAdapter
import app.settings.AppSettings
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

    fun getSettings() = AppSettings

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
        vm.listUpdateEvent.observe(viewLifecycleOwner, observer(SubscriptionUiObserver(this, 0)))
        vm.isRunning.observe(viewLifecycleOwner, observer(SubscriptionUiObserver(this, 1)))
        vm.isRunning.observe(viewLifecycleOwner, observer(SubscriptionUiObserver(this, 2)))
        showPage(this, 3)
    }

    private fun <T> observer(block: SubscriptionUiObserver) = Observer<T> { block.invoke(it) }

    /** Reads the store again and hands the profiles of no subscription to their list. */
    fun reloadData() {
        val vm = viewModel
        vm.refreshList()
        subscriptions = vm.subscriptions.toList()
        confAdapter.setItems(vm.configMap[""].orEmpty())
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
            fragment.viewModel.listUpdateEvent.value = -1
        }
    }
}
