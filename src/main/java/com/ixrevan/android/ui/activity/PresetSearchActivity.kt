package com.ixrevan.android.ui.activity

import X3.ActivityPresetSearchBinding
import androidx.activity.enableEdgeToEdge
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.lifecycle.lifecycleScope
import android.os.Bundle
import android.view.View
import com.ixrevan.android.R
import app.subscription.PresetItem
import app.galsavo.SearchPresetsCoroutine
import f4.BaseActivity
import app.subscription2.Utils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Search screen; results come from a coroutine started as soon as the screen is created.
 */
class PresetSearchActivity : BaseActivity() {
    private val binding by lazy { ActivityPresetSearchBinding.inflate(layoutInflater) }
    /**
     * Passed by reference to presetAdapter, so the adapter reads this same list.
     */
    private var results: ArrayList<PresetItem> = ArrayList()
    private val presetAdapter by lazy { SearchAdapter(this, this@PresetSearchActivity, results) }
    private val secondaryAdapter by lazy { CategoryAdapter(this, this@PresetSearchActivity, ArrayList()) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        setContentView(binding.root)
        setSupportActionBar(binding.appBar.toolbar)

        if (Utils.allowed(this)) supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // Root padding is zeroed so only the app bar takes the system-bar insets.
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
        binding.emptyState.visibility = View.GONE
        // The loading indicator starts hidden here; showLoading is what makes the loading state
        // visible.
        binding.loadingIndicator.visibility = View.GONE

        showLoading()
        lifecycleScope.launch(Dispatchers.IO) { SearchPresetsCoroutine(this@PresetSearchActivity).run() }
    }
}
