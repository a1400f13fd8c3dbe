package com.ixrevan.android.ui.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.OpenableColumns
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import W3.AssetCatalog
import app.galsavo.UserAssetClickListener
import app.galsavo.assetsLoad
import app.settings.AppSettings
import app.subscription2.HttpFetcher
import app.util.Logger
import base.BaseActivity
import com.ixrevan.android.R
import kotlinx.coroutines.launch
import layouts.ToolbarBinding
import model.UserAsset
import java.io.File
import java.text.DateFormat
import java.util.Date
import java.util.UUID

/**
 * The user geo files: the source of the built-in ones, the list (name, then size and date of the
 * downloaded file), and the menu to add one from a file or by URL and to download them all.
 */
class UserAssetActivity : BaseActivity() {
    /** The folder the core reads geo files from. */
    val extDir by lazy { File(HttpFetcher.getBaseDir(this)) }

    private val items = ArrayList<Pair<String, UserAsset>>()
    private val adapter = AssetAdapter()

    private val fileLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ::importAssetFile)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_asset)
        setSupportActionBar(ToolbarBinding.bind(requireViewById(R.id.appBar)).toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        title = getString(R.string.title_user_asset)
        requireViewById<View>(R.id.assetSourceRow).setOnClickListener(UserAssetClickListener(this, 0))
        val list = requireViewById<RecyclerView>(R.id.assetList)
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = adapter
    }

    override fun onResume() {
        super.onResume()
        refreshList()
    }

    fun refreshList() {
        requireViewById<TextView>(R.id.assetSource).text = selectedAssetUrl()
        items.clear()
        items.addAll(AppSettings.assetUrls())
        adapter.notifyDataSetChanged()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_user_asset, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.asset_add_file -> fileLauncher.launch(Intent(Intent.ACTION_GET_CONTENT).setType("*/*").addCategory(Intent.CATEGORY_OPENABLE))
            R.id.asset_add_url -> startActivity(Intent(this, UserAssetUrlActivity::class.java))
            R.id.asset_download -> downloadAll()
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }

    /** Downloads the stored URL items and the built-in files from the chosen source, all at once. */
    private fun downloadAll() {
        val source = selectedAssetUrl()
        val list = AppSettings.assetUrls().filter { it.second.url != "file" } +
            listOf("geosite.dat", "geoip.dat").map { Pair(it, UserAsset(it, source + it)) }
        showLoading()
        lifecycleScope.launch { assetsLoad(list, this@UserAssetActivity) }
    }

    /** The picked file's display name, if the provider tells it. */
    fun resolveFileName(uri: Uri): String? =
        contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use { if (it.moveToFirst()) it.getString(0) else null }

    /** Copies the picked file into the geo-file folder under the name. */
    fun importFile(uri: Uri, name: String) {
        contentResolver.openInputStream(uri)!!.use { input -> File(extDir, name).outputStream().use { input.copyTo(it) } }
    }

    /**
     * The picker's answer (ScanResultHandler kind 2's job): an OK result with a Uri is stored as a
     * "file" item and copied in; a name already listed is refused, and a failed copy takes the item
     * out again.
     */
    private fun importAssetFile(result: ActivityResult) {
        val uri = result.data?.data
        if (result.resultCode != RESULT_OK || uri == null) return
        val id = UUID.randomUUID().toString().replace("-", "")
        try {
            val name = resolveFileName(uri) ?: uri.toString()
            if (AppSettings.assetUrls().any { it.second.remarks == name }) {
                Logger.show(this, R.string.toast_asset_exists, 6)
                return
            }
            AppSettings.saveAssetUrl(id, UserAsset(name, "file"))
            importFile(uri, name)
        } catch (e: Throwable) {
            Logger.show(this, R.string.toast_asset_import_failed, 6)
            AppSettings.removeAssetUrl(id)
        }
        refreshList()
    }

    private inner class AssetAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount() = items.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_user_asset, parent, false)) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val (id, asset) = items[position]
            val file = File(extDir, asset.remarks)
            holder.itemView.requireViewById<TextView>(R.id.assetName).text = asset.remarks
            holder.itemView.requireViewById<TextView>(R.id.assetInfo).text = if (file.exists()) {
                Logger.formatBytes(file.length()) + " • " + DateFormat.getDateTimeInstance().format(Date(file.lastModified()))
            } else {
                getString(R.string.asset_not_downloaded)
            }
            holder.itemView.setOnClickListener {
                startActivity(Intent(this@UserAssetActivity, UserAssetUrlActivity::class.java).putExtra("assetId", id))
            }
        }
    }

    companion object {
        const val COMPANION_ID = 0
        const val PREF_GEO_FILES_SOURCES = "pref_geo_files_sources"

        /** The chosen source of the built-in geo files; the first offered one by default. */
        @JvmStatic
        fun selectedAssetUrl(): String =
            AppSettings.settingsStorage().decodeString(PREF_GEO_FILES_SOURCES) ?: AssetCatalog.urls[0]

        /**
         * Downloads the item's URL into its file in the geo-file folder, through the local proxy or
         * directly; false when that fails.
         */
        @JvmStatic
        fun invoke(activity: UserAssetActivity, asset: UserAsset, useProxy: Boolean): Boolean {
            val temp = File(activity.extDir, asset.remarks + "_temp")
            return try {
                HttpFetcher.download(asset.url, temp, 15000, useProxy) && temp.renameTo(File(activity.extDir, asset.remarks))
            } catch (e: Exception) {
                Logger.log(Log.WARN, e)
                false
            } finally {
                temp.delete()
            }
        }
    }
}
