/*
 * Shows subscriptions in a RecyclerView, keeping only those with domain info or only those
 * without, depending on activeOnly. Each row shows the date, name, optional profile icon, traffic
 * usage, a colour-marked announcement and an expandable nested list of profiles whose adapter is
 * the holder's viewModel. updateSubscriptions replaces the list and then sends
 * PAYLOAD_CONFIG_CHANGED to every row, so the payload bind path refreshes the nested lists without
 * a full rebind. setExpandedState decides what the expanded part shows from sub.isCollapsed, which
 * it mutates in place, and from activity.viewModel.configMap, which is keyed by subscription key.
 */
package app.preset

import android.annotation.SuppressLint
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.LinearLayout
import androidx.cardview.widget.CardView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.Transition
import androidx.transition.TransitionManager
import androidx.viewbinding.ViewBindings
import com.squareup.picasso.Picasso
import app.databinding.ItemSubscriptionBinding
import app.decoration.ItemDivider
import app.settings.AppSettings
import app.subscription.DomainStatus
import app.subscription.ProfileItem
import app.subscription.SubscriptionItem
import app.subscription2.HttpFetcher
import app.swipe.SwipeCallback
import app.ui.main.ProfilesFragment
import com.ixrevan.android.R
import com.ixrevan.android.ui.activity.MainActivity
import androidx.transition.AutoTransition
import app.dialog.DialogUtils
import app.helpers.AlertBuilder
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SubscriptionAdapter(
    @JvmField val fragment: ProfilesFragment,
    private val activeOnly: Boolean,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The adapter must be built while the fragment is attached to a MainActivity, otherwise this
     * cast throws.
     */
    @JvmField val activity: MainActivity = fragment.activity as MainActivity

    /**
     * One pool is shared by every nested details_list, so profile row views can be reused across
     * subscription rows.
     */
    private val recycledPool = RecyclerView.RecycledViewPool()
    /**
     * Current filtered (key, subscription) pairs; only updateSubscriptions replaces it.
     */
    private var items: List<Pair<String, SubscriptionItem>> = emptyList()

    init {
        setHasStableIds(true)
    }

    /**
     * Polynomial hash of "activeOnly:key" from a fixed seed: each char gives hash*31 + code,
     * wrapping on overflow. For "ab" that is (seed*31+97)*31+98. The prefix gives the same key
     * different ids in the active and inactive adapters. An out-of-range position hashes the bare
     * prefix.
     */
    override fun getItemId(position: Int): Long {
        val key = items.getOrNull(position)?.first.orEmpty()
        val str = "$activeOnly:$key"
        var hash = 1125899906842597L
        for (ch in str) {
            hash = hash * 31L + ch.code
        }
        return hash
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FragmentItemHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Views are looked up by hand, so every id below must exist in item_subscription or
        // creation throws.
        val root = inflater.inflate(R.layout.item_subscription, parent, false) as LinearLayout

        // Обязательная дочерняя view; при отсутствии — NPE с именем ресурса
        fun <T : View> requireView(id: Int): T =
            ViewBindings.findChildViewById<T>(root, id)
                ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))

        // Arguments are positional and must follow the binding constructor's order; root is passed
        // twice.
        val binding = ItemSubscriptionBinding(
            root,
            requireView(R.id.expand_arrow),
            requireView(R.id.more_button),
            requireView(R.id.item_container),
            requireView<LinearLayout>(R.id.announce_container).also {
                // карточка проверяется, но в binding не хранится
                requireView<CardView>(2131361954)
            },
            requireView(R.id.profile_container),
            requireView(R.id.announce_icon),
            root,
            requireView(R.id.hidden_row),
            requireView(R.id.announce_row),
            requireView(R.id.usage_container),
            requireView(R.id.usage_row),
            requireView(R.id.usage_progress),
            requireView(R.id.details_list),
            requireView(R.id.date_text),
            requireView(R.id.profile_icon),
            requireView(R.id.remarks_text),
            requireView(R.id.announce_text),
            requireView(R.id.expire_text),
            requireView(R.id.usage_text),
            requireView(R.id.fallback_block),
            requireView(R.id.announce_block),
            requireView(R.id.userinfo_block)
        )

        // The holder owns a viewModel that is the nested list's adapter and keeps its items,
        // selection and stats.
        val holder = FragmentItemHolder(binding, fragment)

        // ========== Настройка details_list (внутренний список субпрофилей) ==========
        binding.detailsList.apply {
            // The nested list changes height with its content, so fixed size is off.
            setHasFixedSize(false)

            // The inner list does no nested scrolling and shows no scroll bar or over-scroll
            // effect.
            isNestedScrollingEnabled = false
            isVerticalScrollBarEnabled = false
            overScrollMode = View.OVER_SCROLL_NEVER
            layoutManager = LinearLayoutManager(context)
            adapter = holder.viewModel

            // The guard keeps a second divider from being added if this block ever runs on a list
            // that already has one.
            if (itemDecorationCount == 0) addItemDecoration(ItemDivider(activity))
            setRecycledViewPool(recycledPool)

            // Without an animator, the frequent payload refreshes of nested rows apply at once
            // instead of cross-fading.
            itemAnimator = null

        }

        // Swipe callback для свайпов внутри details_list
        val touchHelper = ItemTouchHelper(SwipeCallback(holder.viewModel, activity))
        // Swipes on nested profile rows are handled by SwipeCallback against the same viewModel.
        touchHelper.attachToRecyclerView(binding.detailsList)

        return holder
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever creates FragmentItemHolder.
        val holder = viewHolder as FragmentItemHolder
        val item = items[position]
        val (key, sub) = item
        val binding = holder.binding

        // lastUpdated of -1 marks a subscription that was never updated; its addedTime is shown
        // instead.
        val displayDate = if (sub.lastUpdated != -1L) sub.lastUpdated else sub.addedTime
        binding.dateText.text = dateFormat.format(Date(displayDate))

        // Without domain info the plain remarks are shown and the profile block hidden. Otherwise
        // the display name is shown, with the profile block only for ACTIVATED domains.
        val domain = sub.domainInfo
        if (domain == null) {
            binding.remarksText.text = sub.remarks
            binding.profileContainer.visibility = View.GONE
        } else {
            binding.remarksText.text = sub.getDisplayName()
            if (domain.status == DomainStatus.ACTIVATED) {
                binding.profileContainer.visibility = View.VISIBLE
                val icon = domain.imgUrl
                if (icon.isBlank()) {
                    // Cancelling first stops a pending load from an earlier bind of this recycled
                    // view from overwriting the default icon.
                    Picasso.get().cancelRequest(binding.profileIcon)
                    binding.profileIcon.setImageResource(R.drawable.ic_profile_24)
                } else {
                    Picasso.get().load(icon).into(binding.profileIcon)
                }
            } else {
                binding.profileContainer.visibility = View.GONE
            }
        }

        if (!sub.userInfo.isBlank()) {
            binding.usageContainer.visibility = View.VISIBLE
            try {
                // Any parse failure in this block hides the whole usage container.
                val userInfo = HttpFetcher.parseUserInfo(sub.userInfo)
                val upload = HttpFetcher.parseSize(userInfo["upload"])
                val download = HttpFetcher.parseSize(userInfo["download"])
                val total = HttpFetcher.parseSize(userInfo["total"])
                val expireDate = HttpFetcher.parseExpire(userInfo["expire"])
                // used and total both come from parseSize and are printed with a "GB" suffix.
                val used = upload + download

                // The usage row is hidden only when none of the three keys is present; the expiry
                // line below is still handled.
                if (userInfo["upload"] == null && userInfo["download"] == null && userInfo["total"] == null) {
                    binding.usageRow.visibility = View.GONE
                } else {
                    binding.usageRow.visibility = View.VISIBLE
                    // A total of 0 means unlimited: full bar, and "∞" or, for example, upload 1.2
                    // + download 3.3 gives "4.5 GB/∞".
                    if (total == 0.0) {
                        binding.usageProgress.progress = 100
                        if (userInfo["download"].isNullOrEmpty() && userInfo["upload"].isNullOrEmpty()) {
                            binding.usageText.text = "∞"
                        } else {
                            binding.usageText.text =
                                "${String.format("%.1f", used)} GB/∞"
                        }
                    } else {
                        binding.usageText.text =
                            "${String.format("%.1f", used)} GB/${String.format("%.1f", total)} GB"
                        // For used 4.5 and total 10 the bar gets 45; toInt truncates the fraction.
                        binding.usageProgress.progress = if (total > 0) ((used / total) * 100).toInt() else 0
                    }
                }

                when {
                    expireDate == null -> binding.expireText.visibility = View.GONE
                    expireDate.isEmpty() -> {
                        binding.expireText.visibility = View.VISIBLE
                        binding.expireText.text = activity.getString(R.string.usage_expired)
                        binding.expireText.setTextColor(Color.rgb(250, 50, 50))
                    }
                    else -> {
                        binding.expireText.visibility = View.VISIBLE
                        binding.expireText.text = "${activity.getString(R.string.usage_expire)} $expireDate"
                        binding.expireText.setTextColor(activity.getColor(2131099708))
                    }
                }
            } catch (_: Exception) {
                binding.usageContainer.visibility = View.GONE
            }
        } else {
            binding.usageContainer.visibility = View.GONE
        }

        if (!sub.announce.isBlank()) {
            binding.announceRow.visibility = View.VISIBLE
            val announce = sub.announce
            val tv = binding.announceText
            // Each "#RRGGBB" immediately followed by non-space text is replaced by that text in
            // the colour, with the hex code dropped. "Hi #FF0000sale now" becomes "Hi sale now"
            // with "sale" red: "Hi " is copied, "sale" is appended and spanned, and lastIndex
            // jumps past the match.
            val regex = Regex("#([0-9A-Fa-f]{6})(\\S+)")
            val spannable = SpannableStringBuilder()
            var lastIndex = 0
            regex.findAll(announce).forEach { match ->
                val hex = match.groupValues[1]
                val text = match.groupValues[2]
                val start = match.range.first
                spannable.append(announce.substring(lastIndex, start))
                val colorStart = spannable.length
                spannable.append(text)
                val colorEnd = spannable.length
                try {
                    // If parsing fails, the text stays appended without colour.
                    val color = Color.parseColor("#$hex")
                    spannable.setSpan(
                        ForegroundColorSpan(color),
                        colorStart, colorEnd,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                } catch (_: IllegalArgumentException) {}
                // lastIndex moves past the whole match, so the hex code is never copied into the
                // result.
                lastIndex = match.range.last + 1
            }
            // Copies the text after the last match, or the whole string when nothing matched.
            if (lastIndex < announce.length) spannable.append(announce.substring(lastIndex))
            tv.text = spannable

            if (!sub.announceUrl.isBlank()) {
                binding.announceIcon.visibility = View.VISIBLE
                binding.announceContainer.isClickable = true
                binding.announceContainer.isFocusable = true
                binding.announceContainer.setOnClickListener {
                    onAnnounceClick(sub)
                }
            } else {
                binding.announceIcon.visibility = View.GONE
                binding.announceContainer.isClickable = false
                binding.announceContainer.isFocusable = false
            }
        } else {
            binding.announceRow.visibility = View.GONE
        }

        // Listeners are reassigned on every full bind so they capture this row's key and
        // subscription, not those of a recycled row.
        binding.itemContainer.setOnClickListener { onSubscriptionItemClick(key) }
        binding.expandArrow.setOnClickListener {
            toggleSubscriptionExpand(holder, key, sub)
        }
        val menu = ItemLongClickListener(this, sub, key, item, position)
        binding.itemContainer.setOnLongClickListener {
            onDisableAutoUpdate(sub)
            // A long press also turns off auto-update before showing the menu (whose last entry
            // asks about removal), whatever is picked. The captured position can be stale by the
            // time removal runs.
            menu.onLongClick(it)
        }
        // The more button is shown only for subscriptions that have a URL.
        if (!sub.url.isBlank()) {
            binding.moreButton.visibility = View.VISIBLE
            binding.moreButton.setOnClickListener {
                onMoreClick(it, item, menu)
            }
        } else {
            binding.moreButton.visibility = View.GONE
        }

        // A key missing from configMap gives an empty list, which hides the arrow and keeps the
        // row collapsed.
        val configs = activity.viewModel.configMap[key].orEmpty()
        setExpandedState(holder, key, sub, configs, animate = false)
    }

    /**
     * Payloads are checked in a fixed order: config change, then PayloadPair, then PAYLOAD_UPDATE.
     * An empty or unrecognised payload list falls through to a full bind.
     */
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        val holder = viewHolder as FragmentItemHolder
        val vm = holder.viewModel

        if (payloads.isNotEmpty()) {
            if (payloads.contains(PAYLOAD_CONFIG_CHANGED)) {
                // A position no longer in items is ignored.
                val (key, sub) = items.getOrNull(position) ?: return
                val configs = activity.viewModel.configMap[key].orEmpty()
                setExpandedState(holder, key, sub, configs, animate = false)
                vm.selectedKey = AppSettings.selectedGuid()
                vm.notifyItemChangedByKey(vm.selectedKey, PAYLOAD_UPDATE)
                return
            }
            // Moves the selection highlight by refreshing only the old and new selected profile
            // rows in the nested list.
            val pair = payloads.filterIsInstance<PayloadPair>().firstOrNull()
            if (pair != null) {
                val oldKey = pair.oldGuid
                val newKey = pair.newGuid
                vm.selectedKey = newKey
                vm.notifyItemChangedByKey(oldKey, PAYLOAD_UPDATE)
                vm.notifyItemChangedByKey(newKey, PAYLOAD_UPDATE)
                return
            }
            // Drops cached stats, requests them again for all nested items, then refreshes every
            // nested row.
            if (payloads.contains(PAYLOAD_UPDATE)) {
                vm.selectedKey = AppSettings.selectedGuid()
                val list = vm.items
                vm.statsByKey.clear()
                vm.requestStats(list, true)
                if (list.isNotEmpty()) vm.notifyItemRangeChanged(0, list.size, PAYLOAD_UPDATE)
                return
            }
        }
        onBindViewHolder(holder, position)
    }

    /** Поиск remarks профиля по guid */
    fun findRemarks(guid: String?): String? {
        // Returns null for a null or blank guid, an unknown guid, or a blank config name.
        if (guid == null || guid.isBlank()) return null
        val entry = activity.viewModel.profiles.firstOrNull { it.guid == guid }
        val remarks = entry?.config?.name
        return if (remarks.isNullOrBlank()) null else remarks
    }

    fun notifyAllUpdated() {
        if (items.isNotEmpty()) {
            notifyItemRangeChanged(0, items.size, PAYLOAD_UPDATE)
        }
    }

    fun notifyConfigChanged(oldKey: String, newKey: String) {
        val payload = PayloadPair(oldKey, newKey)
        // Subscription keys are matched against the profile names of the two guids. If guid A is
        // named "X" and B is named "Y", only rows keyed "X" or "Y" get the PayloadPair. The set
        // removes a duplicate name, and nothing is notified if neither name is found.
        val wantedKeys = listOfNotNull(findRemarks(oldKey), findRemarks(newKey)).toSet()

        // Обновляем только элементы, ключ которых совпал с remarks старого или нового профиля
        items.forEachIndexed { index, (subKey, _) ->
            if (subKey in wantedKeys) {
                notifyItemRangeChanged(index, 1, payload)
            }
        }
    }

    private fun onSubscriptionItemClick(key: String) {
        // Makes the subscription the selected one, then restarts the service.
        activity.viewModel.selectSubscription(key)
        activity.restartService()
    }

    private fun toggleSubscriptionExpand(holder: FragmentItemHolder, key: String, sub: SubscriptionItem) {
        // The flag lives on the item object, so it survives rebinds that reuse the same object.
        sub.isCollapsed = !sub.isCollapsed
        val configs = activity.viewModel.configMap[key].orEmpty()
        setExpandedState(holder, key, sub, configs, animate = true)
    }

    private fun onDisableAutoUpdate(sub: SubscriptionItem) {
        // Acts only when auto-update is on, so the change is saved through insertItem and toasted
        // at most once.
        if (sub.autoUpdate) {
            sub.autoUpdate = false
            activity.viewModel.insertItem(sub)
            activity.showToast(R.string.toast_disable_auto_update)
        }
    }

    private fun onAnnounceClick(sub: SubscriptionItem) {
        // Returns only on null; a blank URL still goes to importSubscription.
        val url = sub.announceUrl ?: return
        fragment.importSubscription(url)
        onDisableAutoUpdate(sub)
    }

    private fun onMoreClick(view: View, item: Pair<String, SubscriptionItem>, menu: ItemLongClickListener) {
        val (_, sub) = item
        onDisableAutoUpdate(sub)
        menu.onLongClick(view)
    }

    fun confirmRemove(position: Int, key: String) {
        // Confirmation defaults to on when the setting is absent; both paths delete on the IO
        // dispatcher.
        if (AppSettings.settingsStorage().decodeBool("pref_confirm_remove", true)) {
            val dialogBuilder = AlertBuilder(activity).apply {
                setMessage(R.string.delete_msg)
                setPositiveButton { _, _ ->
                    activity.lifecycleScope.launch(Dispatchers.IO) {
                        activity.viewModel.deleteItem(key)
                        fragment.removeSubscription(position, key)
                    }
                }
                setNegativeButton(android.R.string.cancel) { _, _ -> }
            }
            DialogUtils.show(dialogBuilder.create())
        } else {
            activity.lifecycleScope.launch(Dispatchers.IO) {
                activity.viewModel.deleteItem(key)
                fragment.removeSubscription(position, key)
            }
        }
    }

    fun updateSubscriptions(newList: List<Pair<String, SubscriptionItem>>) {
        // Filtering happens before any comparison, so the diff and the fast path only see rows
        // this adapter shows.
        val filtered = if (activeOnly) {
            newList.filter { it.second.domainInfo != null }
        } else {
            newList.filter { it.second.domainInfo == null }
        }

        // Fast path: same size, same keys and equal items in the same order means no structural
        // change, only a content refresh.
        if (items.size == filtered.size) {
            var sameBinding = true
            for (i in items.indices) {
                val (oldK, oldV) = items[i]
                val (newK, newV) = filtered[i]
                if (oldK != newK || oldV != newV) {
                    sameBinding = false
                    break
                }
            }
            if (sameBinding) {
                // Структура списка идентична — DiffUtil не нужен,
                // только payload-обновление содержимого.
                if (items.isNotEmpty()) {
                    notifyItemRangeChanged(0, items.size, PAYLOAD_CONFIG_CHANGED)
                }
                return
            }
        }

        // The diff must be computed against the old items before they are replaced. items is
        // assigned before dispatch so binds triggered by the dispatch read the new list.
        val diffResult = DiffUtil.calculateDiff(ItemDiffCallback(items, filtered, 1))
        items = filtered
        diffResult.dispatchUpdatesTo(this)
        // The config payload is sent after the diff too, so every row's nested list picks up the
        // current configMap.
        if (items.isNotEmpty()) {
            notifyItemRangeChanged(0, items.size, PAYLOAD_CONFIG_CHANGED)
        }
    }

    companion object {
        private const val PAYLOAD_UPDATE = "payload_update"
        private const val PAYLOAD_CONFIG_CHANGED = "payload_configs_changed"

        /**
         * Shared formatter ("dd.MM.yyyy HH:mm"), used from onBindViewHolder; its locale is fixed
         * when the class loads.
         */
        private val dateFormat = SimpleDateFormat("dd.MM.yyyy' 'HH:mm", Locale.getDefault())

        /**
         * Applies the expanded or collapsed look to one row. It is expanded only when not
         * collapsed and the profile list is non-empty. The arrow is at -90° when collapsed and 0°
         * otherwise, and hidden when the list is empty. With animate the arrow rotates and the
         * layout change runs as a 180 ms transition.
         */
        fun setExpandedState(
            holder: FragmentItemHolder,
            subKey: String,
            sub: SubscriptionItem,
            list: List<ProfileItem>,
            animate: Boolean
        ) {
            val binding = holder.binding
            val vm = holder.viewModel

            val isNowExpanded = !sub.isCollapsed && list.isNotEmpty()
            val arrowDegree = if (sub.isCollapsed) -90f else 0f

            binding.expandArrow.apply {
                visibility = if (list.isNotEmpty()) View.VISIBLE else View.GONE
                // Cancelling a running rotation makes a quick second toggle start from the current
                // angle.
                animate().cancel()
                if (animate) {
                    animate()
                        .rotation(arrowDegree)
                        .setDuration(180L)
                        .setInterpolator(DecelerateInterpolator())
                        .start()
                } else {
                    rotation = arrowDegree
                }
            }

            // Items are set before the transition begins, so the list has content when it appears.
            if (isNowExpanded) vm.setItems(list)

            if (animate) {
                val tt: Transition? = AutoTransition()
                tt?.setDuration(180L)
                // The transition must begin before the visibility changes below so those changes
                // are animated.
                TransitionManager.beginDelayedTransition(binding.transitionRoot, tt)
            }

            // hidden_row is always kept gone.
            binding.hiddenRow.visibility = View.GONE

            binding.detailsList.visibility = if (isNowExpanded) View.VISIBLE else View.GONE

            // All three blocks are hidden first, then one is toggled, chosen by priority: announce,
            // then usage info, then fallback.
            binding.announceBlock.visibility = View.GONE
            binding.userInfoBlock.visibility = View.GONE
            binding.fallbackBlock.visibility = View.GONE
            when {
                !sub.announce.isBlank() -> {
                    binding.announceBlock.visibility =
                        if (isNowExpanded) View.VISIBLE else View.GONE
                }
                !sub.userInfo.isBlank() -> {
                    binding.userInfoBlock.visibility =
                        if (isNowExpanded) View.VISIBLE else View.GONE
                }
                else -> {
                    binding.fallbackBlock.visibility =
                        if (isNowExpanded) View.VISIBLE else View.GONE
                }
            }

            // When animating a collapse, the nested items are cleared only after the 180 ms
            // transition, so rows stay visible while shrinking. The check skips the clear if the
            // row was expanded again in the meantime.
            if (!isNowExpanded) {
                if (animate) {
                    binding.detailsList.postDelayed({
                        if (binding.detailsList.visibility != View.VISIBLE && vm.items.isNotEmpty()) vm.setItems(emptyList())
                    }, 180L)
                } else {
                    vm.setItems(emptyList())
                }
            }
        }
    }
}
