package com.ixrevan.android.ui.activity

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.ArrayAdapter
import androidx.lifecycle.lifecycleScope
import app.databinding.ActivityRoutingEditBinding
import app.galsavo.RoutingEditBinder
import app.galsavo.routingRuleRemover
import app.galsavo.routingRuleSaver
import app.settings.AppSettings
import app.subscription.RulesetItem
import base.BaseActivity
import com.ixrevan.android.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Edits one routing rule: the one at the "position" extra, or a new one put at the top of the list
 * when there is no position.
 */
class RoutingEditActivity : BaseActivity() {
    private val outboundNames by lazy { RoutingEditBinder(this, 0).invoke() as Array<*> }
    val binding by lazy { RoutingEditBinder(this, 1).invoke() as ActivityRoutingEditBinding }
    private val position by lazy { RoutingEditBinder(this, 2).invoke() as Int }
    private val outboundTags by lazy { RoutingEditBinder(this, 3).invoke() as Array<*> }
    private val protocols by lazy { RoutingEditBinder(this, 4).invoke() as Array<*> }

    fun selectedIndex(): Int = position

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setSupportActionBar(binding.appBar.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        title = getString(R.string.about_routing)
        binding.outboundSpinner.adapter = ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, outboundNames.map { it.toString() })

        val rule = AppSettings.loadRules().getOrNull(position) ?: RulesetItem(outboundTag = "proxy")
        binding.remarksEdit.setText(rule.remarks)
        binding.enabledSwitch.isChecked = rule.enabled
        binding.lockedSwitch.isChecked = rule.locked == true
        binding.domainEdit.setText(rule.domain?.joinToString("\n"))
        binding.ipEdit.setText(rule.ip?.joinToString("\n"))
        binding.portEdit.setText(rule.port)
        binding.outboundSpinner.setSelection(outboundTags.indexOf(rule.outboundTag).coerceAtLeast(0))
        val network = rule.network?.split(',')?.map { it.trim() } ?: emptyList()
        binding.tcpToggle.isChecked = "tcp" in network
        binding.udpToggle.isChecked = "udp" in network
        val protocolToggles = listOf(binding.httpToggle, binding.tlsToggle, binding.bittorrentToggle)
        protocolToggles.forEachIndexed { i, toggle -> toggle.isChecked = rule.protocol?.contains(protocols[i]) == true }
    }

    /** The rule as the screen shows it; empty fields are left unset. */
    fun ruleFromViews(): RulesetItem {
        fun lines(text: CharSequence) = text.split('\n', ',').map { it.trim() }.filter { it.isNotEmpty() }.ifEmpty { null }
        val network = listOfNotNull("tcp".takeIf { binding.tcpToggle.isChecked }, "udp".takeIf { binding.udpToggle.isChecked })
        val protocolToggles = listOf(binding.httpToggle, binding.tlsToggle, binding.bittorrentToggle)
        return RulesetItem(
            remarks = binding.remarksEdit.text.toString().trim(),
            domain = lines(binding.domainEdit.text),
            ip = lines(binding.ipEdit.text),
            port = binding.portEdit.text.toString().trim().ifEmpty { null },
            outboundTag = outboundTags[binding.outboundSpinner.selectedItemPosition.coerceAtLeast(0)].toString(),
            network = network.joinToString(",").ifEmpty { null },
            protocol = protocols.filterIndexed { i, _ -> protocolToggles[i].isChecked }.map { it.toString() }.ifEmpty { null },
            enabled = binding.enabledSwitch.isChecked,
            locked = binding.lockedSwitch.isChecked,
        )
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_routing_edit, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean = when (item.itemId) {
        R.id.routing_save -> {
            val rule = ruleFromViews()
            lifecycleScope.launch(Dispatchers.IO) { routingRuleSaver(this@RoutingEditActivity, rule) }
            true
        }
        R.id.routing_delete -> {
            lifecycleScope.launch(Dispatchers.IO) { routingRuleRemover(this@RoutingEditActivity) }
            true
        }
        else -> super.onOptionsItemSelected(item)
    }

    companion object {
        const val defaultIndex = -1
    }
}
