package com.ixrevan.android.ui.activity

import android.content.ClipboardManager
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import app.databinding.ActivityCustomConfigEditBinding
import app.galsavo.CustomConfigClickListener
import app.settings.AppSettings
import base.BaseActivity
import com.google.gson.JsonParser
import com.ixrevan.android.R
import com.ixrevan.android.model.EConfigType
import com.ixrevan.android.model.ProfileConfig
import com.ixrevan.android.model.V2rayConfig

/**
 * Editor of a custom (full JSON) profile: extras guid and isRunning; paste, import and help come
 * through [CustomConfigClickListener].
 */
class CustomConfigEditActivity : BaseActivity() {
    companion object {
        @JvmField
        var requestCode = 2
    }

    val binding by lazy { ActivityCustomConfigEditBinding.inflate(layoutInflater) }
    private val guid by lazy { intent.getStringExtra("guid").orEmpty() }
    private var profile: ProfileConfig? = null

    private val openDocument = registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        if (uri == null) return@registerForActivityResult
        runCatching { contentResolver.openInputStream(uri)?.use { it.reader().readText() } }
            .getOrNull()?.let { binding.editor.setText(it) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        binding.paste.setOnClickListener(CustomConfigClickListener(this, 0))
        binding.importFile.setOnClickListener(CustomConfigClickListener(this, 1))
        binding.help.setOnClickListener(CustomConfigClickListener(this, 2))

        val stored = if (guid.isNotEmpty()) AppSettings.getProfile(guid) else null
        profile = stored
        if (stored != null) {
            binding.remarks.setText(stored.name)
            binding.editor.setText(AppSettings.configJson(guid) ?: stored.v2rayConfig?.toJson().orEmpty())
        }
    }

    fun pasteConfig() {
        val clip = (getSystemService(CLIPBOARD_SERVICE) as ClipboardManager).primaryClip ?: return
        if (clip.itemCount > 0) binding.editor.setText(clip.getItemAt(0).coerceToText(this))
    }

    fun importConfig() {
        openDocument.launch("*/*")
    }

    fun showHelp() {
        AlertDialog.Builder(this).setTitle(R.string.custom_help).setMessage(R.string.custom_help_text)
            .setPositiveButton(android.R.string.ok, null).show()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_config_edit, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean = when (item.itemId) {
        R.id.edit_save_config -> {
            saveConfig()
            true
        }
        else -> super.onOptionsItemSelected(item)
    }

    /** Stores the JSON and the profile; text that is not a JSON object is refused. */
    fun saveConfig(): Boolean {
        val json = binding.editor.text.toString().trim()
        val valid = runCatching { JsonParser.parseString(json).isJsonObject }.getOrDefault(false)
        if (!valid) {
            Toast.makeText(this, R.string.edit_error_json, Toast.LENGTH_SHORT).show()
            return false
        }
        val edited = profile ?: ProfileConfig(configType = EConfigType.CUSTOM)
        edited.name = binding.remarks.text.toString().trim()
        edited.v2rayConfig = runCatching { V2rayConfig.fromJson(json) }.getOrNull()
        val key = AppSettings.saveProfile(guid, edited)
        AppSettings.saveConfigJson(key, json)
        Toast.makeText(this, R.string.edit_saved, Toast.LENGTH_SHORT).show()
        finish()
        return true
    }
}
