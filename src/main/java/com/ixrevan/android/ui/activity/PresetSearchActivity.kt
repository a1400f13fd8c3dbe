/*
 * Lists presets returned by a search. onCreate shows the loading state and runs presetSearchLoader
 * on an IO coroutine. showPresets passes the result pair to PresetSearchUpdater, which fills
 * results and chooses between the list and the empty state. refreshState ends loading once the
 * page is filled. Two adapters differing only in their boolean flag read the list through this
 * activity.
 */
package com.ixrevan.android.ui.activity

import app.databinding.ActivityPresetSearchBinding
import androidx.activity.enableEdgeToEdge
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.lifecycle.lifecycleScope
import android.os.Bundle
import android.view.View
import com.ixrevan.android.R
import app.subscription.PresetItem
import app.galsavo.PresetSearchUpdater
import app.galsavo.presetSearchLoader
import app.preset.PresetSearchAdapter
import base.BaseActivity
import tools.AppUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class PresetSearchActivity : BaseActivity() {
    val binding by lazy { ActivityPresetSearchBinding.inflate(layoutInflater) }
    /**
     * The adapters read this list through the activity, so the list PresetSearchUpdater puts here is
     * the one they show.
     */
    @JvmField var results: ArrayList<PresetItem> = ArrayList()
    /**
     * The field holds the Lazy itself, so callers read .value, and no adapter is built until then.
     */
    @JvmField val presetAdapter = lazy { PresetSearchAdapter(this, true) }
    /**
     * Built the same way as presetAdapter, but with false for its flag.
     */
    @JvmField val secondaryAdapter = lazy { PresetSearchAdapter(this, false) }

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

        title = getString(R.string.preset_search_header)
        // The empty view and the indicator start hidden; showLoading marks the loading state
        // instead.
        binding.emptyLayout.visibility = View.GONE
        binding.loadingIndicator.visibility = View.GONE

        showLoading()
        // The loader is handed the activity and is cancelled with it through lifecycleScope.
        lifecycleScope.launch(Dispatchers.IO) { presetSearchLoader(this@PresetSearchActivity) }
    }

    /** Shows the results, or the empty state with the error label (PresetSearchUpdater). */
    fun showPresets(result: Pair<List<PresetItem>, String>) {
        // Runs PresetSearchUpdater's body at once on the calling thread, with no continuation.
        PresetSearchUpdater(result, this, null).invokeSuspend(Unit)
    }

    /** The page is filled: the loading state ends. */
    fun refreshState() {
        hideProgress()
    }
}
