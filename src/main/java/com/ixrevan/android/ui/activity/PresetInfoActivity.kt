/*
 * Shows the details of one preset. onCreate picks a loader from the intent extras and runs it on
 * an IO coroutine while the content stays hidden, or shows the empty state when neither extra is
 * usable. bindPreset fills the views from a PresetItem: the image or a fallback background, the
 * title, the badge, two setting icons and up to three domain tag lists. presetInfo gates the menu
 * and refresh paths: while it is null, refresh only reports an error and the view item does
 * nothing. The options menu and up arrow are offered only off TV devices.
 */
package com.ixrevan.android.ui.activity

import app.databinding.ActivityPresetInfoBinding
import androidx.activity.enableEdgeToEdge
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.lifecycle.lifecycleScope
import app.galsavo.PresetInfoClickListener
import app.galsavo.PresetInfoShowCoroutine
import app.galsavo.presetInfoApplier
import app.galsavo.presetInfoLoader2
import app.galsavo.TagAdapter
import app.ui.PresetInfoLoader
import app.subscription.PresetItem
import app.subscription2.PresetImageLoader
import app.subscription2.HttpFetcher
import app.util.Logger
import android.content.res.Configuration
import com.squareup.picasso.Picasso
import tools.AppUtils
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import com.google.android.flexbox.FlexboxLayoutManager
import com.ixrevan.android.R
import base.BaseActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class PresetInfoActivity : BaseActivity() {
    /**
     * Inflated on first access, which is setContentView in onCreate; bindPreset also reaches the
     * views through this property.
     */
    val binding by lazy { ActivityPresetInfoBinding.inflate(layoutInflater) }
    /**
     * Read by refreshPreset and onMenuItemSelected, which both check for null before using it.
     */
    @JvmField var presetInfo: PresetItem? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)

        if (!AppUtils.isTv(this)) supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // The root drops its own padding and returns the insets unconsumed, so the toolbar and
        // container listeners below still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
            v.setPadding(0, 0, 0, 0)
            insets
        }

        ViewCompat.setOnApplyWindowInsetsListener(binding.toolbar) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            // The toolbar takes the top and side insets so it sits below the status bar.
            v.updatePadding(left = systemBars.left, top = systemBars.top, right = systemBars.right)
            insets
        }

        ViewCompat.setOnApplyWindowInsetsListener(binding.presetContainer) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            // The container takes only the side insets, with no top or bottom padding.
            v.updatePadding(left = systemBars.left, right = systemBars.right)
            insets
        }

        // The title is left blank; the preset name goes into titleText instead.
        title = ""

        // Both content areas stay hidden until a loader's result is shown.
        binding.presetContainer.visibility = View.GONE
        binding.contentGroup.visibility = View.GONE

        val phName = intent.getStringExtra("preset")
        val phId = intent.getStringExtra("preset_id")
        // The "preset" extra wins: if both phName and phId pass the check, only PresetInfoLoader
        // runs.
        if (Logger.isNotNullOrEmpty(phName)) {
            showLoading()
            // Tied to lifecycleScope, so the load is cancelled if the activity is destroyed first.
            lifecycleScope.launch(Dispatchers.IO) { PresetInfoLoader(this@PresetInfoActivity) }
        } else if (Logger.isNotNullOrEmpty(phId)) {
            showLoading()
            lifecycleScope.launch(Dispatchers.IO) { presetInfoLoader2(this@PresetInfoActivity) }
        } else {
            // No loader is started on this path, so showLoading is never called here.
            binding.presetContainer.visibility = View.GONE
            binding.contentGroup.visibility = View.GONE
            binding.emptyState.emptyStateLayout.visibility = View.VISIBLE
        }

        // backButton is nullable in the binding, so it is missing from some layout variant; the
        // safe call skips it then.
        binding.backButton?.setOnClickListener { finish() }
        // Both buttons share PresetInfoClickListener; the second argument selects the action, 1
        // for the action button and 0 for the menu button.
        binding.actionButton.setOnClickListener(PresetInfoClickListener(this, 1))
        binding.menuButton.setOnClickListener(PresetInfoClickListener(this, 0))
    }

    /** Shows the loaded preset, or reports the failure and closes (PresetInfoShowCoroutine). */
    fun showPresetInfo() {
        // Runs PresetInfoShowCoroutine's body at once on the calling thread, with no continuation
        // to resume.
        PresetInfoShowCoroutine(this, null).invokeSuspend(Unit)
    }

    /**
     * isManual is passed straight to presetInfoApplier; the refresh menu item passes true.
     */
    fun refreshPreset(isManual: Boolean) {
        if (presetInfo != null) {
            lifecycleScope.launch(Dispatchers.IO) { presetInfoApplier(this@PresetInfoActivity, isManual) }
        } else {
            // Nothing is loaded yet, so no refresh is started and only an error message is shown.
            Logger.show(this@PresetInfoActivity, R.string.error_loading, 6)
        }
    }

    companion object {
        const val defaultIndex = 0

        /**
         * Static so that non-Kotlin callers can fill a given activity's views from an item.
         */
        @JvmStatic
        fun bindPreset(activity: PresetInfoActivity, info: PresetItem) {
            val imgUrl = info.imgUrl
            val imgView = activity.binding.presetImage
            val containerView = activity.binding.presetContainer
            // A null, empty or all-whitespace URL such as "  " skips the download and uses the
            // button_main background.
            if (imgUrl != null && !imgUrl.isBlank()) {
                // Night mode is read from the uiMode night bits and passed to the load target.
                val isNightMode = (activity.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
                val loadTarget = PresetImageLoader(imgView, activity, isNightMode, containerView)
                // Picasso holds targets only weakly, so the tag keeps a strong reference until the
                // image arrives.
                imgView.tag = loadTarget
                Picasso.get().load(imgUrl).into(loadTarget)
            } else {
                containerView.setBackgroundResource(R.drawable.button_main)
            }
            activity.binding.titleText.text = info.name
            activity.binding.premiumBadge.visibility = if (info.verified) View.VISIBLE else View.GONE
            // This link does not depend on the preset shown.
            activity.binding.infoButton.setOnClickListener { HttpFetcher.openUrl(activity, activity.getString(R.string.landing_url)) }
            activity.binding.descriptionText.text = info.description
            activity.binding.summaryText.text = info.author
            // Each icon shows the correct or incorrect drawable for its boolean setting.
            if (info.settings.globalProxy) activity.binding.iconFirst.setImageResource(R.drawable.ic_profile_correct) else activity.binding.iconFirst.setImageResource(R.drawable.ic_profile_incorrect)
            if (info.settings.bypassLan) activity.binding.iconSecond.setImageResource(R.drawable.ic_profile_correct) else activity.binding.iconSecond.setImageResource(R.drawable.ic_profile_incorrect)
            // Each of the three domain lists is shown only when non-empty, its tags wrapped by
            // FlexboxLayoutManager and its count shown as the list size.
            if (info.settings.directDomains.isNotEmpty()) {
                activity.binding.listGroup1.visibility = View.VISIBLE
                activity.binding.recyclerGroup1.setHasFixedSize(false)
                activity.binding.recyclerGroup1.layoutManager = FlexboxLayoutManager(activity)
                activity.binding.recyclerGroup1.adapter = TagAdapter(info.settings.directDomains)
                activity.binding.countGroup1.text = info.settings.directDomains.size.toString()
                // sectionGroup1 is shown only when a later list will also show. Example: 3 direct,
                // 0 proxy and 0 block domains leave listGroup1 visible and sectionGroup1 gone.
                if (info.settings.proxyDomains.isEmpty() && info.settings.blockDomains.isEmpty()) activity.binding.sectionGroup1.visibility = View.GONE else activity.binding.sectionGroup1.visibility = View.VISIBLE
            } else activity.binding.listGroup1.visibility = View.GONE
            if (info.settings.proxyDomains.isNotEmpty()) {
                activity.binding.listGroup2.visibility = View.VISIBLE
                activity.binding.recyclerGroup2.setHasFixedSize(false)
                activity.binding.recyclerGroup2.layoutManager = FlexboxLayoutManager(activity)
                activity.binding.recyclerGroup2.adapter = TagAdapter(info.settings.proxyDomains)
                activity.binding.countGroup2.text = info.settings.proxyDomains.size.toString()
                // sectionGroup2 is shown only when the block list follows.
                if (info.settings.blockDomains.isNotEmpty()) activity.binding.sectionGroup2.visibility = View.VISIBLE else activity.binding.sectionGroup2.visibility = View.GONE
            } else activity.binding.listGroup2.visibility = View.GONE
            if (info.settings.blockDomains.isNotEmpty()) {
                activity.binding.listGroup3.visibility = View.VISIBLE
                activity.binding.recyclerGroup3.setHasFixedSize(false)
                activity.binding.recyclerGroup3.layoutManager = FlexboxLayoutManager(activity)
                activity.binding.recyclerGroup3.adapter = TagAdapter(info.settings.blockDomains)
                activity.binding.countGroup3.text = info.settings.blockDomains.size.toString()
            } else activity.binding.listGroup3.visibility = View.GONE
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // The options menu is offered only off TV; otherwise no menu is
        // created.
        if (!AppUtils.isTv(this)) {
            menuInflater.inflate(R.menu.preset_info_menu, menu)
            return true
        }
        return false
    }

    /**
     * Items not handled here, such as the up arrow, fall through to the default handling.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean =
        onMenuItemSelected(item.itemId) || super.onOptionsItemSelected(item)

    /**
     * On TV the menu is emptied and false is returned, so nothing is displayed.
     */
    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        if (AppUtils.isTv(this)) {
            menu.clear()
            return false
        }
        return super.onPrepareOptionsMenu(menu)
    }

    /** Runs the menu's item with this id (from the options menu or the menu dialog); false for another id. */
    fun onMenuItemSelected(id: Int): Boolean {
        val info = presetInfo
        return when (id) {
            R.id.view_preset -> {
                // With no preset loaded, the item does nothing but still counts as handled.
                if (info != null) {
                    // Any exception from opening the address is caught and shown as error_loading
                    // instead of escaping.
                    try {
                        HttpFetcher.openUrl(this, "https://api.presets.example/v2/presets/${info.id}")
                    } catch (e: Exception) {
                        Logger.show(this, R.string.error_loading, 6)
                    }
                }
                true
            }
            R.id.refresh_preset -> {
                // Marked manual, unlike calls that pass false.
                refreshPreset(true)
                true
            }
            else -> false
        }
    }

}
