package com.ixrevan.android.ui.activity

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast
import app.galsavo.ConfigEditLookup
import app.settings.AppSettings
import base.BaseActivity
import com.google.android.material.appbar.MaterialToolbar
import com.ixrevan.android.R
import com.ixrevan.android.model.EConfigType
import com.ixrevan.android.model.ProfileConfig
import com.ixrevan.android.model.V2rayConfig

/**
 * Form editor of one profile (extras: guid, isRunning, configType; for a new profile
 * createConfigType and subscriptionId). Its views and extras come through [ConfigEditLookup].
 */
class ConfigEditActivity : BaseActivity() {
    companion object {
        const val REQUEST_KEY = 1
    }

    @Suppress("UNCHECKED_CAST")
    private fun <T> look(viewType: Int): Lazy<T> = lazy(ConfigEditLookup(this, viewType) as () -> T)

    private val vmessSecurities: Array<String> by look(0)
    private val ssMethods: Array<String> by look(1)
    private val etRemarks: EditText by look(2)
    private val etServer: EditText by look(3)
    private val etPort: EditText by look(4)
    private val etUser: EditText by look(5)
    private val etPassword: EditText by look(6)
    private val isRunning: Boolean by look(7)
    private val etSni: EditText by look(8)
    private val spSecurity: Spinner by look(9)
    private val spMethod: Spinner by look(10)
    private val spFlow: Spinner by look(11)
    private val userRow: LinearLayout by look(12)
    private val passwordRow: LinearLayout by look(13)
    private val securityRow: LinearLayout by look(14)
    private val methodRow: LinearLayout by look(15)
    private val flowRow: LinearLayout by look(16)
    private val createConfigType: EConfigType by look(17)
    private val transportRow: LinearLayout by look(18)
    private val etPrivateKey: EditText by look(19)
    private val wireguardRow: LinearLayout by look(20)
    private val spNetwork: Spinner by look(21)
    private val insecureRow: LinearLayout by look(22)
    private val spStreamSecurity: Spinner by look(23)
    private val spAllowInsecure: Spinner by look(24)
    private val tvUserLabel: TextView by look(25)
    private val tvTypeTitle: TextView by look(26)
    private val etPublicKey: EditText by look(27)
    private val subscriptionId: String? by look(28)
    private val tvPasswordLabel: TextView by look(29)

    /** The guid of the edited profile; empty for a new one. */
    val configText: String by lazy { intent.getStringExtra("guid").orEmpty() }

    private var profile: ProfileConfig? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_config_edit)
        setSupportActionBar(findViewById<MaterialToolbar>(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        val stored = if (configText.isNotEmpty()) AppSettings.getProfile(configText) else null
        if (configText.isNotEmpty() && stored == null) {
            Toast.makeText(this, R.string.edit_not_found, Toast.LENGTH_SHORT).show()
            finish()
            return
        }
        val edited = stored ?: ProfileConfig.create(createConfigType).also { it.subscriptionId = subscriptionId.orEmpty() }
        profile = edited
        showFields(edited.configType)
        bind(edited)
    }

    /** Shows the rows the profile's type has. */
    private fun showFields(type: EConfigType) {
        tvTypeTitle.text = type.name
        val wireguard = type == EConfigType.WIREGUARD || type == EConfigType.QUANERIO
        val streamed = type == EConfigType.VMESS || type == EConfigType.VLESS || type == EConfigType.TROJAN || type == EConfigType.HYSTERIA2
        userRow.visibility = visible(type == EConfigType.VMESS || type == EConfigType.VLESS || type == EConfigType.SOCKS || type == EConfigType.HTTP)
        tvUserLabel.setText(if (type == EConfigType.SOCKS || type == EConfigType.HTTP) R.string.edit_label_username else R.string.edit_label_uuid)
        passwordRow.visibility = visible(type == EConfigType.SHADOWSOCKS || type == EConfigType.TROJAN || type == EConfigType.HYSTERIA2 || type == EConfigType.SOCKS || type == EConfigType.HTTP)
        securityRow.visibility = visible(type == EConfigType.VMESS)
        methodRow.visibility = visible(type == EConfigType.SHADOWSOCKS)
        flowRow.visibility = visible(type == EConfigType.VLESS)
        transportRow.visibility = visible(streamed)
        insecureRow.visibility = visible(streamed)
        wireguardRow.visibility = visible(wireguard)
    }

    private fun visible(shown: Boolean) = if (shown) View.VISIBLE else View.GONE

    private fun bind(profile: ProfileConfig) {
        val out = profile.outbound
        etRemarks.setText(profile.name)
        etServer.setText(out?.server.orEmpty())
        etPort.setText(out?.port?.toString().orEmpty())
        etUser.setText(out?.user.orEmpty())
        etPassword.setText(out?.password.orEmpty())
        val params = out?.params.orEmpty()
        when (profile.configType) {
            EConfigType.VMESS -> {
                select(spSecurity, vmessSecurities, params["scy"])
                select(spNetwork, resources.getStringArray(R.array.edit_networks), params["net"])
                select(spStreamSecurity, resources.getStringArray(R.array.edit_stream_securities), params["tls"])
            }
            else -> {
                select(spNetwork, resources.getStringArray(R.array.edit_networks), params["type"])
                select(spStreamSecurity, resources.getStringArray(R.array.edit_stream_securities), params["security"])
            }
        }
        select(spMethod, ssMethods, out?.method)
        select(spFlow, resources.getStringArray(R.array.edit_flows), params["flow"])
        etSni.setText(params["sni"].orEmpty())
        spAllowInsecure.setSelection(if (profile.allowInsecure) 1 else 0)
        etPrivateKey.setText(out?.settings?.privateKey.orEmpty())
        etPublicKey.setText(out?.settings?.peers?.firstOrNull()?.publicKey.orEmpty())
    }

    private fun select(spinner: Spinner, values: Array<String>, value: String?) {
        val index = values.indexOf(value ?: return)
        if (index >= 0) spinner.setSelection(index)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_config_edit, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean = when (item.itemId) {
        R.id.edit_save_config -> {
            saveServer()
            true
        }
        else -> super.onOptionsItemSelected(item)
    }

    /** Writes the form into the profile and stores it; an empty server or a bad port is refused. */
    fun saveServer(): Boolean {
        val profile = profile ?: return false
        val server = etServer.text.toString().trim()
        if (server.isEmpty()) {
            Toast.makeText(this, R.string.edit_error_server, Toast.LENGTH_SHORT).show()
            return false
        }
        val port = etPort.text.toString().trim().toIntOrNull()
        if (port == null || port !in 1..65535) {
            Toast.makeText(this, R.string.edit_error_port, Toast.LENGTH_SHORT).show()
            return false
        }
        val type = profile.configType
        val v2ray = profile.v2rayConfig ?: V2rayConfig().also { profile.v2rayConfig = it }
        val out = profile.outbound
            ?: V2rayConfig.Outbound(protocol = type.name.lowercase()).also { v2ray.outbounds.add(it) }
        profile.name = etRemarks.text.toString().trim()
        out.server = server
        out.port = port
        if (userRow.visibility == View.VISIBLE) out.user = etUser.text.toString().trim()
        if (passwordRow.visibility == View.VISIBLE) out.password = etPassword.text.toString()
        if (type == EConfigType.SHADOWSOCKS) out.method = spMethod.selectedItem?.toString()
        if (transportRow.visibility == View.VISIBLE) {
            val params = out.params ?: linkedMapOf<String, String>().also { out.params = it }
            val vmess = type == EConfigType.VMESS
            if (vmess) params["scy"] = spSecurity.selectedItem.toString()
            if (type == EConfigType.VLESS) putOrRemove(params, "flow", spFlow.selectedItem?.toString())
            putOrRemove(params, if (vmess) "net" else "type", spNetwork.selectedItem?.toString())
            putOrRemove(params, if (vmess) "tls" else "security", spStreamSecurity.selectedItem?.toString())
            putOrRemove(params, "sni", etSni.text.toString().trim())
            profile.allowInsecure = spAllowInsecure.selectedItemPosition == 1
        }
        if (wireguardRow.visibility == View.VISIBLE) {
            val settings = out.settings ?: V2rayConfig.Outbound.Settings().also { out.settings = it }
            settings.privateKey = etPrivateKey.text.toString().trim()
            val peers = settings.peers ?: mutableListOf<V2rayConfig.Outbound.Settings.Peer>().also { settings.peers = it }
            val peer = peers.firstOrNull() ?: V2rayConfig.Outbound.Settings.Peer().also { peers.add(it) }
            peer.publicKey = etPublicKey.text.toString().trim()
            peer.endpoint = (if (server.contains(':')) "[$server]" else server) + ":" + port
        }
        AppSettings.saveProfile(configText, profile)
        // A running core keeps the old settings until it is restarted; the message says so.
        Toast.makeText(this, if (isRunning) R.string.edit_saved_restart else R.string.edit_saved, Toast.LENGTH_SHORT).show()
        finish()
        return true
    }

    private fun putOrRemove(params: MutableMap<String, String>, key: String, value: String?) {
        if (value.isNullOrEmpty()) params.remove(key) else params[key] = value
    }
}
