package com.ixrevan.android.ui.activity

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import app.galsavo.PresetEditClickListener
import app.galsavo.PresetEditFinishCoroutine2
import app.galsavo.PresetRowBuilder
import app.settings.AppSettings
import app.subscription.PresetItem
import app.util.StringNormalizer
import base.BaseActivity
import com.ixrevan.android.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Edits a local preset (extra `preset_guid`, its id in the store; none makes a new one): its name
 * and its direct, proxy and block rules, one rule a row; the rules are added as Geosite/Geoip tags
 * picked from the geo files.
 */
class PresetEditActivity : BaseActivity() {
    private var presetId: String? = null
    val preset = kotlin.jvm.internal.Ref.ObjectRef<PresetItem>()
    private lateinit var nameView: EditText
    /** The rule sections, each tagged with its outbound (direct, proxy, block). */
    private val sections = ArrayList<LinearLayout>()
    private val counters = HashMap<String, TextView>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = getString(R.string.preset_edit_title)
        presetId = intent.getStringExtra("preset_guid")
        preset.element = presetId?.let { AppSettings.getPreset(it) }
            ?: PresetItem(id = java.util.UUID.randomUUID().toString())

        val root = LinearLayout(this)
        root.orientation = LinearLayout.VERTICAL
        val pad = dpToPx(this, 16)
        root.setPadding(pad, pad, pad, pad)
        nameView = EditText(this)
        nameView.hint = getString(R.string.preset_edit_name)
        nameView.setText(preset.element.name)
        root.addView(nameView)

        val settings = preset.element.settings
        addSection(root, "direct", R.string.preset_edit_direct, settings.directDomains)
        addSection(root, "proxy", R.string.preset_edit_proxy, settings.proxyDomains)
        addSection(root, "block", R.string.preset_edit_block, settings.blockDomains)

        val addTags = Button(this)
        addTags.id = R.id.preset_edit_add_tags
        addTags.text = getString(R.string.preset_edit_add_rule)
        addTags.setOnClickListener(PresetEditClickListener(this, 0))
        root.addView(addTags)
        val save = Button(this)
        save.id = R.id.preset_edit_save
        save.text = getString(R.string.preset_edit_save)
        save.setOnClickListener(PresetEditClickListener(this, 1))
        root.addView(save)
        if (presetId != null) {
            val delete = Button(this)
            delete.text = getString(R.string.preset_edit_delete)
            delete.setOnClickListener(PresetEditClickListener(this, 2))
            root.addView(delete)
        }
        val scroll = ScrollView(this)
        scroll.addView(root)
        setContentView(scroll)
    }

    private fun addSection(root: LinearLayout, outbound: String, label: Int, rules: List<String>) {
        val header = LinearLayout(this)
        header.orientation = LinearLayout.HORIZONTAL
        val title = TextView(this)
        title.text = getString(label)
        title.layoutParams = LinearLayout.LayoutParams(0, -2, 1f)
        val counter = TextView(this)
        header.addView(title)
        header.addView(counter)
        root.addView(header)
        val rows = LinearLayout(this)
        rows.orientation = LinearLayout.VERTICAL
        rows.tag = outbound
        root.addView(rows)
        sections.add(rows)
        counters[outbound] = counter
        val builder = PresetRowBuilder(this, rows, preset, sections, counter)
        rules.forEach { builder.invoke(it) }
        updateCounter(rows, counter, sections)
        refreshVisibility(rows)
    }

    /** Adds one row per tag ("type:tag") to the rules of the outbound. */
    fun addRuleTags(type: String, tags: List<String>, outbound: String) {
        val rows = sections.firstOrNull { it.tag == outbound } ?: return
        val builder = PresetRowBuilder(this, rows, preset, sections, counters[outbound])
        tags.forEach { builder.invoke("$type:$it") }
        applyPreset(rows, preset)
        updateCounter(rows, counters[outbound], sections)
    }

    /** Stores the preset under its id (while it is the selected one, the core routes by its rules), then closes. */
    fun savePreset() {
        sections.forEach { applyPreset(it, preset) }
        val item = preset.element
        item.name = nameView.text.toString().trim()
        AppSettings.addPreset(item, AppSettings.mainStorage().decodeString("SELECTED_PRESET") == item.id)
        @Suppress("UNCHECKED_CAST")
        lifecycleScope.launch(block = PresetEditFinishCoroutine2(this, null) as suspend CoroutineScope.() -> Unit)
    }

    fun deletePreset() {
        presetId?.let { AppSettings.removePreset(it) }
        finish()
    }

    companion object {
        @JvmStatic
        fun dpToPx(context: Context, dp: Int): Int = StringNormalizer.dpToPx(context, dp)

        private fun rules(layout: LinearLayout): List<String> = (0 until layout.childCount).mapNotNull {
            ((layout.getChildAt(it) as? LinearLayout)?.getChildAt(0) as? EditText)?.text?.toString()?.trim()
        }.filter { it.isNotEmpty() }

        /** Writes the rows of the section into the preset's rules of its outbound. */
        @JvmStatic
        fun applyPreset(layout: LinearLayout, holder: kotlin.jvm.internal.Ref.ObjectRef<*>) {
            val item = holder.element as? PresetItem ?: return
            val rules = rules(layout)
            item.settings = when (layout.tag) {
                "direct" -> item.settings.copy(directDomains = rules)
                "proxy" -> item.settings.copy(proxyDomains = rules)
                "block" -> item.settings.copy(blockDomains = rules)
                else -> item.settings
            }
        }

        /** Shows the number of rules of the section. */
        @JvmStatic
        fun updateCounter(layout: LinearLayout, textView: TextView?, list: List<*>) {
            textView?.text = rules(layout).size.toString()
        }

        /** An empty section takes no room. */
        @JvmStatic
        fun refreshVisibility(layout: LinearLayout) {
            layout.visibility = if (layout.childCount == 0) View.GONE else View.VISIBLE
        }

        /** After a row is added: the section shows and the new row takes the focus. */
        @JvmStatic
        fun refreshTagList(layout: LinearLayout) {
            refreshVisibility(layout)
            ((layout.getChildAt(layout.childCount - 1) as? LinearLayout)?.getChildAt(0))?.requestFocus()
        }
    }
}
