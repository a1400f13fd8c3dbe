package com.ixrevan.android.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.galsavo.DomainStrategySelector
import app.galsavo.RoutingActivityResultCallback
import app.galsavo.RoutingClickListener
import app.galsavo.RoutingDialogListener
import app.galsavo.RoutingSettingsProvider
import app.preset.RoutingSettingsAdapter
import app.settings.AppSettings
import app.subscription.RulesetItem
import app.touch.ItemTouchCallback
import base.BaseActivity
import com.ixrevan.android.R
import databinding.RoutingSettingsBinding
import itemtouch.ItemTouchViewHolder

/**
 * The routing rules: the domain strategy, the rule list (tap to edit, switch to enable, drag to
 * reorder), and the menu for adding, importing and exporting rules.
 */
@Suppress("UNCHECKED_CAST")
class RoutingSettingsActivity : BaseActivity() {
    @JvmField
    val domainStrategyValues = lazy(RoutingSettingsProvider(this, 0))

    /** The asset presets offered by the import chooser, in RoutingRulesetCopier's order. */
    @JvmField
    val routeState = lazy(RoutingSettingsProvider(this, 1))

    private val domainStrategyNames = lazy(RoutingSettingsProvider(this, 2))

    val binding by lazy { RoutingSettingsProvider(this, 3).invoke() as RoutingSettingsBinding }

    private val adapter by lazy { RoutingSettingsProvider(this, 4).invoke() as RoutingSettingsAdapter }

    /** The rules as the list shows them; reloaded from the store by refreshRoutingItems. */
    @JvmField
    val routingItems: MutableList<RulesetItem> = ArrayList()

    @JvmField
    val permissionLauncher: ActivityResultLauncher<String> =
        registerForActivityResult(ActivityResultContracts.RequestPermission(), RoutingActivityResultCallback(this, 0) as ActivityResultCallback<Boolean>)

    @JvmField
    val scanLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), RoutingActivityResultCallback(this, 1) as ActivityResultCallback<ActivityResult>)

    @JvmField
    val filePickerLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), RoutingActivityResultCallback(this, 2) as ActivityResultCallback<ActivityResult>)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setSupportActionBar(binding.appBar.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        title = getString(R.string.about_routing)

        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = adapter
        ItemTouchHelper(DragCallback(adapter)).attachToRecyclerView(binding.recyclerView)

        binding.perAppProxyRow.setOnClickListener(RoutingClickListener(this, 0))
        binding.userAssetRow.setOnClickListener(RoutingClickListener(this, 1))
        binding.menuRow.setOnClickListener(RoutingClickListener(this, 2))

        @Suppress("UNCHECKED_CAST")
        binding.domainStrategySpinner.adapter = ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, domainStrategyNames.value as Array<String>)
        @Suppress("UNCHECKED_CAST")
        val stored = AppSettings.settingsStorage().decodeString("pref_routing_domain_strategy", "AsIs")
        binding.domainStrategySpinner.setSelection((domainStrategyValues.value as Array<String>).indexOf(stored).coerceAtLeast(0), false)
        binding.domainStrategySpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                DomainStrategySelector(this@RoutingSettingsActivity, 0).invoke(position)
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
    }

    override fun onResume() {
        super.onResume()
        refreshRoutingItems()
    }

    /** Reloads the rules from the store and redraws the list. */
    fun refreshRoutingItems() {
        routingItems.clear()
        routingItems.addAll(AppSettings.loadRules())
        adapter.notifyDataSetChanged()
    }

    fun refreshList() = refreshRoutingItems()

    /** Called once imported rules are saved: the list shows them. */
    fun saveRouting() = refreshRoutingItems()

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_routing, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean =
        onMenuItemSelected(item.itemId) || super.onOptionsItemSelected(item)

    /** Runs the routing menu's item with this id; false for an id that is not one of them. */
    fun onMenuItemSelected(itemId: Int): Boolean {
        when (itemId) {
            R.id.routing_add -> startActivity(Intent(this, RoutingEditActivity::class.java))
            R.id.routing_import_preset -> RoutingDialogListener(this, 5).onClick(null, 0)
            R.id.routing_import_clipboard -> confirm(R.string.routing_import_clipboard, 3)
            R.id.routing_import_file -> confirm(R.string.routing_import_file, 4)
            R.id.routing_import_qr -> confirm(R.string.routing_import_qr, 0)
            R.id.routing_keep_locked -> confirm(R.string.routing_keep_locked, 1)
            R.id.routing_export -> AlertDialog.Builder(this)
                .setItems(resources.getStringArray(R.array.routing_export_choices), RoutingDialogListener(this, 6))
                .show()
            else -> return false
        }
        return true
    }

    private fun confirm(title: Int, action: Int) {
        AlertDialog.Builder(this)
            .setTitle(title)
            .setPositiveButton(android.R.string.ok, RoutingDialogListener(this, action))
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }

    /** Drags rows up and down; the adapter stores each move. */
    private class DragCallback(private val callback: ItemTouchCallback) :
        ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0) {
        override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
            callback.onItemMoved(viewHolder.bindingAdapterPosition, target.bindingAdapterPosition)
            return true
        }

        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) = callback.onItemSwiped(viewHolder.bindingAdapterPosition)

        override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
            if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) (viewHolder as? ItemTouchViewHolder)?.onItemSelected()
            super.onSelectedChanged(viewHolder, actionState)
        }

        override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
            super.clearView(recyclerView, viewHolder)
            (viewHolder as? ItemTouchViewHolder)?.onItemClear()
            callback.onDragEnd()
        }
    }

    companion object {
        const val DEFAULT_STATE = 0
        const val requestCode = 0
    }
}
