/*
 * Backs a RecyclerView of profile rows that supports swipe-to-delete, drag-to-reorder and per-row
 * details loaded lazily by guid. setItems replaces the list, either through DiffUtil or, when the
 * list is unchanged, by only refreshing missing data. Binding reads two caches: statsByKey for
 * delay results and jsonCache for the outbound protocol of JSON profiles. When an entry is
 * missing, binding asks for it; the fetch runs on the IO dispatcher, and its results are written
 * back on the main thread. Each result then triggers a payload notify, so the row rebinds only in
 * part. The caches, the pending-key sets and items are all changed only from the main thread.
 */
package app.preset

import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ItemConfigBinding
import app.dialog.DialogUtils
import app.helpers.AlertBuilder
import app.galsavo.ConfigActionListener
import app.settings.AppSettings
import app.subscription.ProfileItem
import app.subscription.ProfileStats
import com.ixrevan.android.model.EConfigType
import app.touch.ItemTouchCallback
import app.ui.main.ProfilesFragment
import tools.AppUtils
import com.ixrevan.android.R
import com.ixrevan.android.ui.activity.MainActivity
import java.util.Collections
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Row ids come from a hash of each guid, so the same profile keeps the same id across setItems
 * calls and moves.
 */
class ProfileListAdapter(@JvmField val fragment: ProfilesFragment) : RecyclerView.Adapter<HighlightHolder>(), ItemTouchCallback {

    @JvmField val activity = fragment.activity as MainActivity
    @JvmField val items = ArrayList<ProfileItem>()
    /**
     * Having a key means the lookup has finished; a null value means the profile has no outbound
     * protocol, and it is shown as the plain type name without asking again.
     */
    private val jsonCache = LinkedHashMap<String, String?>()
    /**
     * Holds guids whose JSON lookup is running, so several binds of the same row start only one
     * fetch.
     */
    private val pendingJsonKeys = linkedSetOf<String>()
    /**
     * Having a key means stats were fetched; the value may be null, and bindItemState then shows
     * empty text in the success color.
     */
    val statsByKey = LinkedHashMap<String, ProfileStats?>()
    private val pendingStatsKeys = linkedSetOf<String>()

    /**
     * Refreshed at the start of each setItems; bindItemState compares each row's guid to it to
     * choose the highlighted style.
     */
    @JvmField var selectedKey: String? = AppSettings.selectedGuid()

    init {
        // Needs getItemId to return the same value for a guid every time it is called, which the
        // hash below does.
        setHasStableIds(true)
    }

    override fun onItemSwiped(position: Int) {
        val item = items.getOrNull(position) ?: return
        val guid = item.guid
        // The setting defaults to true when it has never been stored, so the dialog appears unless
        // the user turned it off.
        val confirmRemove = AppSettings.settingsStorage().decodeBool("pref_confirm_remove", true)

        if (confirmRemove) {
            // The row leaves at once so the swipe animation finishes; it is only deleted in the
            // view model if the positive button is pressed.
            items.removeAt(position)
            notifyItemRemoved(position)

            DialogUtils.show(
                AlertBuilder(activity)
                    .setTitle(R.string.title_del_config_message)
                    .setPositiveButton(DialogInterface.OnClickListener { _, _ ->
                        activity.viewModel.removeProfile(guid)
                        ProfilesFragment.showPage(fragment, 3)
                    })
                    .setNegativeButton(android.R.string.cancel, DialogInterface.OnClickListener { _, _ ->
                        items.add(position, item)
                        notifyItemInserted(position)
                    })
                    .setOnCancelListener(DialogInterface.OnCancelListener {
                        // Dismissing the dialog without a button restores the row, just like the
                        // negative button.
                        items.add(position, item)
                        notifyItemInserted(position)
                    })
                    .create()
            )
            return
        }

        // Without confirmation, the row and the stored profile are removed right away.
        items.removeAt(position)
        notifyItemRemoved(position)
        activity.viewModel.removeProfile(guid)
        ProfilesFragment.showPage(fragment, 3)
    }

    /**
     * Swaps the rows of this list and the two guids in the stored order, then saves the order. Any failure in
     * this step, such as an index out of range, is swallowed so the visible move below still takes
     * place.
     */
    override fun onItemMoved(from: Int, to: Int) {
        val viewModel = activity.viewModel
        val currentList = items

        try {
            val fromGuid = currentList[from].guid
            val toGuid = currentList[to].guid
            val order = viewModel.orderedGuids

            // The order list is swapped by guid, not by position, because its order can differ
            // from the rows. Example: rows [a,b,c], order [c,a,b], and a move from 1 to 2 gives
            // order [c,b,a] and rows [a,c,b].
            Collections.swap(order, order.indexOf(fromGuid), order.indexOf(toGuid))
            Collections.swap(currentList, from, to)

            AppSettings.saveProfileOrder(order)
            viewModel.refreshList()
        } catch (_: Exception) {
        }

        // Runs even when the swap above threw, so the drag animation always follows the finger.
        notifyItemMoved(from, to)

        // Rebinds every row between the two ends, inclusive. Example: from=2 and to=5 covers 4
        // rows, positions 2 to 5. A null payload makes each one a full bind.
        if (to > from) {
            notifyItemRangeChanged(from, to - from + 1, null)
        } else {
            notifyItemRangeChanged(to, from - to + 1, null)
        }

        // Saves the view model's order once more on the main-thread lifecycle scope, after the
        // current frame's work.
        activity.lifecycleScope.launch {
            AppSettings.saveProfileOrder(activity.viewModel.orderedGuids)
            activity.viewModel.refreshList()
        }
    }

    override fun onDragEnd() {
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Builds a polynomial hash: it starts from a fixed seed and, for each char, multiplies by 31
     * and adds the char code, wrapping on Long overflow. Example: guid "A" gives
     * 1125899906842597*31+65 = 34902897112120572. An empty or missing guid returns the seed.
     */
    override fun getItemId(position: Int): Long {
        val guid = items.getOrNull(position)?.guid.orEmpty()
        var result = 1125899906842597L
        for (char in guid) {
            result = result * 31 + char.code
        }
        return result
    }

    override fun onBindViewHolder(holder: HighlightHolder, position: Int) {
        val binding = holder.binding
        val item = items.getOrNull(position) ?: return
        val guid = item.guid
        val profile = item.config
        val remarks = profile.name
        val statusLabel = binding.statusLabel
        val remarksLabel = binding.remarks
        val shareContainer = binding.shareContainer
        val shareIcon = binding.shareIcon
        val deleteContainer = binding.deleteContainer
        val deleteIcon = binding.deleteIcon

        remarksLabel.text = remarks
        // A TextView only scrolls its marquee while it is selected. When the marquee is off,
        // ellipsizing and focus are turned off so the text stays still.
        val enableMarquee = AppSettings.settingsStorage().decodeBool("pref_marquee_config_remarks_enabled", false)

        if (enableMarquee) {
            remarksLabel.isSelected = true
        } else {
            remarksLabel.ellipsize = null
            remarksLabel.isFocusable = false
            remarksLabel.isFocusableInTouchMode = false
        }
        // Clears any background left on a recycled view; bindItemState then paints the inner
        // container.
        holder.itemView.setBackgroundColor(0)

        bindItemState(holder, guid)
        bindTypeInfo(holder, item)

        binding.infoLabel.visibility = View.GONE
        statusLabel.visibility = View.GONE

        if (AppUtils.isDeleteActionEnabled(activity)) {
            deleteContainer.visibility = View.VISIBLE
            deleteIcon.setOnClickListener(ConfigActionListener(3, this, profile))
        } else {
            deleteContainer.visibility = View.GONE
        }

        // Every row's edit icon opens its editor: the custom config editor for custom and JSON profiles, else the form.
        shareContainer.visibility = View.VISIBLE
        shareIcon.setOnClickListener(ConfigItemClickListener(guid, this, profile, 0))

        binding.container.setOnClickListener(ConfigItemClickListener(guid, this, profile, 1))
    }

    /**
     * A non-empty payload always refreshes the selection and stats styling. The type label is
     * rebuilt only for the JSON lookup payload, so a "payload_update" notify leaves it alone.
     */
    override fun onBindViewHolder(holder: HighlightHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
            return
        }

        val item = items.getOrNull(position) ?: return
        bindItemState(holder, item.guid)

        if (payloads.contains("payload_outbound_type")) {
            bindTypeInfo(holder, item)
        }
    }

    private fun bindTypeInfo(holder: HighlightHolder, item: ProfileItem) {
        val binding = holder.binding
        val guid = item.guid
        val profile = item.config
        val protocolLabel = binding.typeLabel

        // JSON labels depend on an async lookup: a cache miss starts requestJsonCache and shows
        // the bare type. Later, the fetch's payload notify comes back through the partial bind to
        // add the protocol.
        when (profile.configType) {
            EConfigType.CUSTOM -> protocolLabel.text = activity.getString(R.string.connection_custom)
            EConfigType.JSON -> {
                if (!jsonCache.containsKey(guid)) {
                    requestJsonCache(listOf(item))
                    protocolLabel.text = profile.configType.name
                } else {
                    val cachedType = jsonCache[guid]
                    protocolLabel.text = if (cachedType == null) {
                        profile.configType.name
                    } else {
                        "${profile.configType.name} / ${cachedType.uppercase()}"
                    }
                }
            }
            EConfigType.HYSTERIA2 -> protocolLabel.text = profile.configType.name
            else -> {
                // For other types the network is appended upper-cased. Example: network "ws" gives
                // the type name followed by " / WS"; a null network shows the type name only.
                val type = profile.outbound?.network
                if (type == null) {
                    protocolLabel.text = profile.configType.name
                } else {
                    protocolLabel.text = "${profile.configType.name} / ${type.uppercase()}"
                }
            }
        }
    }

    private fun bindItemState(holder: HighlightHolder, guid: String) {
        val stats = statsByKey[guid]
        if (!statsByKey.containsKey(guid)) {
            // If the guid isn't in items, getOrNull gives null, the list is empty, and
            // requestStats returns at once.
            val profilesForFetch = listOfNotNull(items.getOrNull(indexOfKey(guid)))
            requestStats(profilesForFetch, force = false)
        }

        val binding = holder.binding
        val delayLabel = binding.delayLabel
        val protocolLabel = binding.typeLabel
        val statusLabel = binding.statusLabel
        val infoLabel = binding.infoLabel
        val remarksLabel = binding.remarks
        val container = binding.container
        val shareIcon = binding.shareIcon
        val deleteIcon = binding.deleteIcon

        delayLabel.text = stats?.text.orEmpty()

        // A missing result counts as 0, so rows without stats use the success color; only a
        // negative delay is drawn as an error.
        val isError = (stats?.delay ?: 0L) < 0L
        val color = if (isError) R.color.delay_error else R.color.delay_success
        delayLabel.setTextColor(activity.getColor(color))

        // Selected rows get a filled background with white text and icons. Every other row is
        // reset to outline colors, so a recycled view never keeps an old highlight.
        val isSelected = guid == selectedKey
        if (isSelected) {
            container.setBackgroundResource(R.color.background_card_fill_emerald)
            val white = activity.getColor(android.R.color.white)
            remarksLabel.setTextColor(white)
            protocolLabel.setTextColor(white)
            statusLabel.setTextColor(white)
            infoLabel.setTextColor(white)
            shareIcon.setColorFilter(white)
            deleteIcon.setColorFilter(white)
        } else {
            container.setBackgroundResource(R.color.background_card_stroke_border)
            val textColor = activity.getColor(R.color.outline)
            remarksLabel.setTextColor(textColor)
            protocolLabel.setTextColor(textColor)
            statusLabel.setTextColor(textColor)
            infoLabel.setTextColor(textColor)
            shareIcon.clearColorFilter()
            deleteIcon.clearColorFilter()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HighlightHolder {
        val binding = ItemConfigBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return HighlightHolder(binding)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
    }

    /**
     * Scans linearly and returns the first match, or -1 when no item has the guid.
     */
    private fun indexOfKey(selectedKey: String): Int {
        items.forEachIndexed { index, item ->
            if (item.guid == selectedKey) return index
        }
        return -1
    }

    fun notifyItemChangedByKey(guid: String?, payload: String?) {
        // Null or blank guids are ignored. This lets setItems pass selectedKey even when nothing
        // is selected.
        if (guid.isNullOrBlank()) {
            return
        }
        val index = indexOfKey(guid)
        if (index >= 0) {
            // A range of one with a payload sends the row through the partial bind instead of a
            // full rebind.
            notifyItemRangeChanged(index, 1, payload)
        }
    }

    fun requestStats(profiles: List<ProfileItem>, force: Boolean) {
        val request = ArrayList<ProfileItem>()
        for (profile in profiles) {
            val guid = profile.guid
            if (guid.isNullOrBlank()) {
                continue
            }
            // A row with stats already cached is skipped unless force is set. A guid already in
            // flight is skipped even when force is set, because add then returns false.
            if (!force && statsByKey.containsKey(guid)) {
                continue
            }
            if (pendingStatsKeys.add(guid)) {
                request.add(profile)
            }
        }
        if (request.isEmpty()) {
            return
        }

        activity.lifecycleScope.launch(Dispatchers.IO) {
            val results = fetchStats(request, this@ProfileListAdapter)
            // Adapter state and notifications belong on the main thread
            withContext(Dispatchers.Main) {
                for (profile in results) {
                    val guid = profile.guid
                    statsByKey[guid] = profile.stats
                    pendingStatsKeys.remove(guid)
                    notifyItemChangedByKey(guid, "payload_update")
                }

                // Clears pending for every requested guid, including ones missing from results.
                // Those have no statsByKey entry, so the next bind asks again.
                request.forEach { profile ->
                    val guid = profile.guid
                    pendingStatsKeys.remove(guid)
                }
            }
        }
    }

    private fun requestJsonCache(profiles: List<ProfileItem>) {
        val request = ArrayList<ProfileItem>()
        for (profile in profiles) {
            val guid = profile.guid
            // Only JSON profiles without a finished lookup are fetched, and the pending set stops
            // duplicates.
            if (profile.config.configType != EConfigType.JSON || jsonCache.containsKey(guid)) {
                continue
            }
            if (pendingJsonKeys.add(guid)) {
                request.add(profile)
            }
        }
        if (request.isEmpty()) {
            return
        }

        activity.lifecycleScope.launch(Dispatchers.IO) {
            val results = fetchJsonCache(request, this@ProfileListAdapter)
            // Adapter state and notifications belong on the main thread
            withContext(Dispatchers.Main) {
                for (profile in results) {
                    val guid = profile.guid
                    // Stores the protocol even when it is null, so the key marks the lookup as
                    // done and binding stops requesting it.
                    jsonCache[guid] = profile.config.outbound?.protocol
                    pendingJsonKeys.remove(guid)
                    notifyItemChangedByKey(guid, "payload_outbound_type")
                }
                request.forEach { profile ->
                    pendingJsonKeys.remove(profile.guid)
                }
            }
        }
    }

    fun setItems(newItems: List<ProfileItem>) {
        selectedKey = AppSettings.selectedGuid()
        // Results that the view model has dropped (cleared test results, reset stats) leave the rows too.
        if (statsByKey.keys.retainAll(activity.viewModel.delays.keys)) notifyItemRangeChanged(0, items.size, "payload_update")

        if (items.size == newItems.size) {
            var same = true
            for (i in items.indices) {
                // A list counts as unchanged only if, at each position, both the guid and the
                // config compare equal with !=.
                if (items[i].guid != newItems[i].guid || items[i].config != newItems[i].config) {
                    same = false
                    break
                }
            }

            if (same) {
                // With an unchanged list, no diff is needed: only missing data is requested and
                // the selected row is rebound.
                requestStats(newItems, false)
                requestJsonCache(newItems)
                notifyItemChangedByKey(selectedKey, "payload_update")
                return
            }
        }

        val oldItems = items.toList()
        // The diff is computed from a snapshot made before items is cleared, because it must
        // compare the old rows with the new ones.
        val diffResult = DiffUtil.calculateDiff(ItemDiffCallback(oldItems, newItems, 0))

        items.clear()
        items.addAll(newItems)

        val activeKeys = newItems.map { it.guid }.toSet()
        // Cache and pending entries for guids no longer listed are dropped, so the maps hold only
        // current profiles.
        jsonCache.keys.retainAll(activeKeys)
        pendingJsonKeys.retainAll(activeKeys)
        statsByKey.keys.retainAll(activeKeys)
        pendingStatsKeys.retainAll(activeKeys)

        // Updates are sent after items holds the new list, so the counts RecyclerView checks match
        // getItemCount.
        diffResult.dispatchUpdatesTo(this)
        requestStats(newItems, false)
        requestJsonCache(newItems)
    }
}
