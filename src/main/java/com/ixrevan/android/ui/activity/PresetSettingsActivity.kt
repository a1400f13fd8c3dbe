/*
 * Shows and manages the stored presets. onResume rebuilds the presets list from AppSettings each
 * time the screen returns, so changes made in PresetEditActivity or RoutingEditActivity appear.
 * Two PresetAdapter instances read that list, and their headers and the shared empty state follow
 * their item counts. The enabled switch and the install menu item both go through
 * PresetSettingsClickListener, with codes 0 and 1.
 */
package com.ixrevan.android.ui.activity

import app.databinding.ActivityPresetSettingsBinding
import app.settings.AppSettings
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.activity.enableEdgeToEdge
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.ixrevan.android.R
import app.subscription.PresetItem
import base.BaseActivity
import app.galsavo.PresetSettingsClickListener
import app.preset.PresetAdapter
import app.subscription2.HttpFetcher
import tools.AppUtils

class PresetSettingsActivity : BaseActivity() {
    val binding by lazy { ActivityPresetSettingsBinding.inflate(layoutInflater) }
    /**
     * Pairs of stored id and preset. The list is cleared and refilled in place on each reload, so
     * the adapters keep reading the same object.
     */
    @JvmField val presets = ArrayList<Pair<String, PresetItem>>()
    private val presetListAdapter by lazy { PresetAdapter(this, true) }
    /**
     * Both adapters read the same presets list; each shows its own part of it (editable or not).
     */
    private val routingListAdapter by lazy { PresetAdapter(this, false) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        setContentView(binding.root)
        setSupportActionBar(binding.appBar.toolbar)

        if (!AppUtils.isTv(this)) supportActionBar?.setDisplayHomeAsUpEnabled(true)

        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
            v.setPadding(0, 0, 0, 0)
            insets
        }

        ViewCompat.setOnApplyWindowInsetsListener(binding.appBar.appBarLayout) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.updatePadding(left = systemBars.left, top = systemBars.top, right = systemBars.right)
            insets
        }

        title = getString(R.string.preset_settings)

        // A missing key reads as true, so the warning appears only when the setting was saved as
        // false.
        if (!AppSettings.settingsStorage().getBoolean("pref_sniffing_enabled", true)) {
            binding.sniffingWarning.visibility = View.VISIBLE
        }
        // Both lists use a vertical linear layout with dividers.
        binding.presetList.setHasFixedSize(true)
        binding.presetList.layoutManager = LinearLayoutManager(this)
        binding.presetList.adapter = presetListAdapter
        binding.presetList.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))
        binding.routingList.setHasFixedSize(true)
        binding.routingList.layoutManager = LinearLayoutManager(this)
        binding.routingList.adapter = routingListAdapter
        binding.routingList.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))
        // The toggle reflects the saved setting and writes it back when changed.
        binding.presetEnabledSwitch.isChecked = AppSettings.settingsStorage().getBoolean("pref_routing_preset_enabled", false)
        // The switch's click is handled by PresetSettingsClickListener with code 0.
        binding.presetEnabledSwitch.setOnClickListener(PresetSettingsClickListener(this, 0))

        // The edit screens are started without waiting for a result; onResume's reload picks up
        // their changes.
        binding.presetActionButton.setOnClickListener { startActivity(Intent(this@PresetSettingsActivity, PresetEditActivity::class.java)) }
        binding.routingActionButton.setOnClickListener { startActivity(Intent(this@PresetSettingsActivity, RoutingEditActivity::class.java)) }
        // helpButton is nullable in the binding, so it is absent from some layout variant.
        binding.helpButton?.setOnClickListener { HttpFetcher.openUrl(this@PresetSettingsActivity, getString(R.string.help_url)) }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        if (!AppUtils.isTv(this)) {
            menuInflater.inflate(R.menu.preset_settings_menu, menu)
            return true
        }
        return false
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean =
        onMenuItemSelected(item.itemId) || super.onOptionsItemSelected(item)

    /** Runs the menu's item with this id (from the options menu or the menu dialog); false for another id. */
    fun onMenuItemSelected(itemId: Int): Boolean {
        // Only the install item is handled here; any other id goes to the default handling.
        if (itemId != R.id.preset_install) return false
        // Reuses the listener's code 1 action directly, with no view to pass.
        PresetSettingsClickListener(this, 1).onClick(null)
        return true
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        if (AppUtils.isTv(this)) {
            menu.clear()
            return false
        }
        return super.onPrepareOptionsMenu(menu)
    }
    override fun onResume() {
        super.onResume()

        reloadPresets()
    }

    fun reloadPresets() {
        // Clearing first keeps repeated onResume calls from duplicating entries.
        presets.clear()

        // Ids with no stored preset are dropped. Example: ids a, b, c with b missing give (a),
        // (c), which the reverse turns into c, a.
        val presetItems = AppSettings.presetIds().mapNotNull { id ->
            AppSettings.getPreset(id)?.let { Pair(id, it) }
        }

        presets.addAll(presetItems)

        // newest presets first
        presets.reverse()

        // The whole list was replaced, so every row is rebound. Each header follows its own
        // adapter's count, since each adapter shows only its part.
        presetListAdapter.notifyDataSetChanged()
        if (presetListAdapter.itemCount > 0) {
            binding.presetHeader.visibility = View.VISIBLE
        } else {
            binding.presetHeader.visibility = View.GONE
        }
        routingListAdapter.notifyDataSetChanged()
        if (routingListAdapter.itemCount > 0) {
            binding.routingHeader.visibility = View.VISIBLE
        } else {
            binding.routingHeader.visibility = View.GONE
        }

        // The empty state shows only when both adapters have zero items.
        if (presetListAdapter.itemCount > 0 || routingListAdapter.itemCount > 0) {
            binding.emptyGroup.emptyLayout.visibility = View.GONE
        } else {
            binding.emptyGroup.emptyLayout.visibility = View.VISIBLE
        }
    }

    companion object {
        const val defaultIndex = 0
    }
}
