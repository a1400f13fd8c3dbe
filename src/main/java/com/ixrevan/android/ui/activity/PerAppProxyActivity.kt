package com.ixrevan.android.ui.activity

import android.os.Bundle
import android.view.View
import androidx.core.widget.doAfterTextChanged
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.galsavo.AppFilterTask
import app.galsavo.PerAppProxyClickListener
import app.galsavo.perAppProxySorter
import app.preset.AppListAdapter
import app.settings.AppSettings
import app.subscription.AppInfo
import base.BaseActivity
import com.ixrevan.android.R
import databinding.PerAppProxyBinding
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Per-app proxy: the per-app and bypass switches, the hide-system filter with search, and the app
 * list; the checked packages are stored in pref_per_app_proxy_set, which the tunnel reads.
 */
class PerAppProxyActivity : BaseActivity() {
    val binding: PerAppProxyBinding by lazy { PerAppProxyBinding.inflate(layoutInflater) }

    @JvmField
    var appsAll: List<AppInfo>? = null

    @JvmField
    var adapter: AppListAdapter? = null

    @JvmField
    var filterJob: Job? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        val storage = AppSettings.settingsStorage()
        binding.perAppProxySwitch.isChecked = storage.decodeBool("pref_per_app_proxy")
        binding.bypassAppsSwitch.isChecked = storage.decodeBool("pref_bypass_apps")
        binding.perAppProxySwitch.setOnClickListener(PerAppProxyClickListener(this, 0))
        binding.bypassAppsSwitch.setOnClickListener(PerAppProxyClickListener(this, 1))
        binding.filterRow.setOnClickListener(PerAppProxyClickListener(this, 2))
        binding.menuRow.setOnClickListener(PerAppProxyClickListener(this, 3))
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.searchInput.doAfterTextChanged {
            filterJob?.cancel()
            filterJob = lifecycleScope.launch(block = AppFilterTask(this, null) as suspend kotlinx.coroutines.CoroutineScope.() -> Unit)
        }
        lifecycleScope.launch {
            val selected = storage.decodeStringSet("pref_per_app_proxy_set")
            val apps = perAppProxySorter(this@PerAppProxyActivity, selected)
            appsAll = apps
            adapter = AppListAdapter(this@PerAppProxyActivity, apps, selected)
            binding.recyclerView.adapter = adapter
            binding.progressBar.visibility = View.GONE
            binding.contentContainer.visibility = View.VISIBLE
        }
    }

    /** Runs the menu's item with this id: selects every listed app, or inverts the selection of the listed apps. */
    fun onMenuItemSelected(itemId: Int): Boolean {
        val adapter = adapter ?: return false
        @Suppress("UNCHECKED_CAST")
        val packages = (adapter.apps as List<AppInfo>).map { it.packageName }
        when (itemId) {
            R.id.per_app_select_all -> adapter.selected.addAll(packages)
            R.id.per_app_invert -> packages.forEach { if (!adapter.selected.remove(it)) adapter.selected.add(it) }
            else -> return false
        }
        adapter.notifyDataSetChanged()
        return true
    }

    override fun onPause() {
        super.onPause()
        @Suppress("UNCHECKED_CAST")
        adapter?.let { AppSettings.settingsStorage().encode("pref_per_app_proxy_set", it.selected as Set<String>) }
    }

    companion object {
        const val COMPANION_ID = 0
    }
}
