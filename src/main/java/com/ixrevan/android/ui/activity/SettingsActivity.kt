package com.ixrevan.android.ui.activity

import android.app.ActivityManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatDelegate
import androidx.preference.EditTextPreference
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.PreferenceDataStore
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.TwoStatePreference
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ListenableWorker
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequest
import androidx.work.multiprocess.RemoteWorkManager
import app.prefs.ListPreferenceDialog
import app.settings.AppSettings
import app.util.Logger
import app.ui.SettingsChangeListener
import app.ui.SettingsPreferenceHandler
import base.BaseActivity
import com.ixrevan.android.R
import com.ixrevan.android.TunApplication
import java.io.File
import java.util.concurrent.TimeUnit
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream
import java.util.zip.ZipOutputStream

/**
 * The settings screen. The "settings_mode" extra (settings_mode_sub, settings_mode_traffic or
 * settings_mode_app) picks the page of res/xml/pref_settings.xml that is shown.
 */
class SettingsActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settings)
        setSupportActionBar(findViewById(R.id.settingsToolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(R.id.settingsContainer, SettingsFragment()).commit()
        }
    }

    /** Values are kept in the app's settings store, where the rest of the app reads them. */
    object SettingsStore : PreferenceDataStore() {
        override fun putString(key: String, value: String?) { AppSettings.settingsStorage().encode(key, value) }
        override fun getString(key: String, defValue: String?): String? = AppSettings.settingsStorage().decodeString(key, defValue)
        override fun putBoolean(key: String, value: Boolean) { AppSettings.settingsStorage().encode(key, value) }
        override fun getBoolean(key: String, defValue: Boolean): Boolean = AppSettings.settingsStorage().decodeBool(key, defValue)
    }

    class SettingsFragment : PreferenceFragmentCompat() {
        var perAppProxySwitch: TwoStatePreference? = null
        var customTextPreference: EditTextPreference? = null
        var extraTextPreference: EditTextPreference? = null
        var autoUpdateSwitch: TwoStatePreference? = null
        var delayedUpdateSwitch: TwoStatePreference? = null
        var updateIntervalPreference: EditTextPreference? = null
        var socksPortPreference: EditTextPreference? = null
        var httpPortPreference: EditTextPreference? = null
        var vpnDnsPreference: EditTextPreference? = null
        var domesticDnsPreference: EditTextPreference? = null
        var remoteDnsPreference: EditTextPreference? = null
        var localDnsSwitch: TwoStatePreference? = null
        var localDnsPortPreference: EditTextPreference? = null
        var vpnInterfaceAddressPreference: ListPreference? = null
        var testUrlPreference: EditTextPreference? = null
        var lanSwitch: TwoStatePreference? = null
        var lanOptionsPreference: ListPreference? = null
        var lanExclusiveSwitch: TwoStatePreference? = null
        var vpnMtuPreference: EditTextPreference? = null
        var countPreference: EditTextPreference? = null
        var choiceListPreference: ListPreference? = null
        var fakeDnsSwitch: TwoStatePreference? = null

        /** The backup is a zip of the settings store's files. */
        val exportBackupLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            val uri = result.data?.data ?: return@registerForActivityResult
            val dir = File(requireContext().filesDir, "mmkv")
            requireContext().contentResolver.openOutputStream(uri)?.use { out ->
                ZipOutputStream(out).use { zip ->
                    dir.listFiles()?.filter { it.isFile }?.forEach { file ->
                        zip.putNextEntry(ZipEntry(file.name))
                        file.inputStream().use { it.copyTo(zip) }
                        zip.closeEntry()
                    }
                }
            }
        }
        val importBackupLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            val uri = result.data?.data ?: return@registerForActivityResult
            val dir = File(requireContext().filesDir, "mmkv")
            requireContext().contentResolver.openInputStream(uri)?.use { input ->
                ZipInputStream(input).use { zip ->
                    var entry = zip.nextEntry
                    while (entry != null) {
                        val name = File(entry.name).name
                        File(dir, name).outputStream().use { zip.copyTo(it) }
                        entry = zip.nextEntry
                    }
                }
            }
            com.tencent.mmkv.MMKV.initialize(requireContext())
            refreshPreferences()
        }

        override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
            preferenceManager.preferenceDataStore = SettingsStore
            val mode = requireActivity().intent.getStringExtra("settings_mode") ?: "settings_mode_app"
            setPreferencesFromResource(R.xml.pref_settings, mode)
            preferenceScreen.title?.let { requireActivity().title = it }

            perAppProxySwitch = findPreference("pref_per_app_proxy")
            autoUpdateSwitch = findPreference("pref_auto_update_subscription")
            delayedUpdateSwitch = findPreference("pref_delayed_update_subscription")
            updateIntervalPreference = findPreference("pref_auto_update_interval")
            socksPortPreference = findPreference("pref_socks_port")
            httpPortPreference = findPreference("pref_http_port")
            vpnDnsPreference = findPreference("pref_vpn_dns")
            domesticDnsPreference = findPreference("pref_domestic_dns")
            remoteDnsPreference = findPreference("pref_remote_dns")
            localDnsSwitch = findPreference("pref_local_dns_enabled")
            localDnsPortPreference = findPreference("pref_local_dns_port")
            fakeDnsSwitch = findPreference("pref_fake_dns_enabled")
            vpnInterfaceAddressPreference = findPreference("pref_vpn_interface_address_index")
            choiceListPreference = findPreference("pref_vpn_bypass_lan")
            testUrlPreference = findPreference("pref_delay_test_url")
            vpnMtuPreference = findPreference("pref_vpn_mtu")
            countPreference = findPreference("pref_mux_concurrency")

            perAppProxySwitch?.onPreferenceClickListener = SettingsPreferenceHandler(this, 0)
            autoUpdateSwitch?.onPreferenceChangeListener = SettingsPreferenceHandler(this, 3)
            delayedUpdateSwitch?.onPreferenceChangeListener = SettingsPreferenceHandler(this, 4)
            updateIntervalPreference?.onPreferenceChangeListener = SettingsPreferenceHandler(this, 5)
            socksPortPreference?.onPreferenceChangeListener = SettingsPreferenceHandler(this, 6)
            httpPortPreference?.onPreferenceChangeListener = SettingsPreferenceHandler(this, 7)
            vpnDnsPreference?.onPreferenceChangeListener = SettingsPreferenceHandler(this, 8)
            domesticDnsPreference?.onPreferenceChangeListener = SettingsPreferenceHandler(this, 9)
            remoteDnsPreference?.onPreferenceChangeListener = SettingsPreferenceHandler(this, 10)
            testUrlPreference?.onPreferenceChangeListener = SettingsPreferenceHandler(this, 12)
            localDnsPortPreference?.onPreferenceChangeListener = SettingsPreferenceHandler(this, 22)
            vpnInterfaceAddressPreference?.onPreferenceChangeListener = SettingsPreferenceHandler(this, 27)
            vpnMtuPreference?.onPreferenceChangeListener = SettingsPreferenceHandler(this, 28)
            countPreference?.onPreferenceChangeListener = SettingsChangeListener(this, 0)
            fakeDnsSwitch?.onPreferenceChangeListener = SettingsChangeListener(this, 2)
            choiceListPreference?.onPreferenceChangeListener = SettingsChangeListener(this, 3)
            findPreference<Preference>("pref_ui_mode_night")?.onPreferenceChangeListener = SettingsPreferenceHandler(this, 13)
            findPreference<Preference>("pref_language")?.onPreferenceChangeListener = SettingsPreferenceHandler(this, 16)
            findPreference<Preference>("pref_exclude_from_recents")?.onPreferenceChangeListener = SettingsPreferenceHandler(this, 29)
            findPreference<Preference>("pref_backup_export")?.onPreferenceClickListener = SettingsPreferenceHandler(this, 19)
            findPreference<Preference>("pref_backup_import")?.onPreferenceClickListener = SettingsPreferenceHandler(this, 20)
            findPreference<Preference>("pref_app_details")?.onPreferenceClickListener = SettingsPreferenceHandler(this, 21)
            findPreference<Preference>("pref_battery_settings")?.onPreferenceClickListener = SettingsPreferenceHandler(this, 23)
            findPreference<Preference>("pref_autostart_settings")?.onPreferenceClickListener = SettingsPreferenceHandler(this, 24)
            findPreference<Preference>("pref_user_assets")?.onPreferenceClickListener = SettingsPreferenceHandler(this, 25)
            findPreference<Preference>("pref_logcat")?.onPreferenceClickListener = SettingsPreferenceHandler(this, 26)
            refreshPreferences()
        }

        /** List settings open as ListPreferenceDialog. */
        @Suppress("DEPRECATION")
        override fun onDisplayPreferenceDialog(preference: Preference) {
            if (preference !is ListPreference) return super.onDisplayPreferenceDialog(preference)
            val dialog = ListPreferenceDialog()
            dialog.arguments = Bundle().apply { putString("key", preference.key) }
            dialog.setTargetFragment(this, 0)
            dialog.show(parentFragmentManager, "androidx.preference.PreferenceFragment.DIALOG")
        }

        /** Shows the stored values, or the defaults the app uses, in the summaries. */
        fun refreshPreferences() {
            val store = AppSettings.settingsStorage()
            updateIntervalPreference?.summary = store.decodeString("pref_auto_update_interval") ?: "1440"
            updateIntervalPreference?.isEnabled = autoUpdateSwitch?.isChecked == true || delayedUpdateSwitch?.isChecked == true
            socksPortPreference?.summary = store.decodeString("pref_socks_port").orEmpty().ifEmpty { "10808" }
            httpPortPreference?.summary = store.decodeString("pref_http_port").orEmpty().ifEmpty { "10809" }
            vpnDnsPreference?.summary = store.decodeString("pref_vpn_dns").orEmpty().ifEmpty { "8.8.8.8" }
            domesticDnsPreference?.summary = store.decodeString("pref_domestic_dns").orEmpty().ifEmpty { "223.5.5.5" }
            remoteDnsPreference?.summary = store.decodeString("pref_remote_dns").orEmpty()
            localDnsPortPreference?.summary = store.decodeString("pref_local_dns_port").orEmpty().ifEmpty { "10853" }
            testUrlPreference?.summary = store.decodeString("pref_delay_test_url").orEmpty().ifEmpty { "https://www.google.com/generate_204" }
            vpnMtuPreference?.summary = store.decodeString("pref_vpn_mtu").orEmpty().ifEmpty { "1500" }
            countPreference?.summary = (store.decodeString("pref_mux_concurrency")?.toIntOrNull() ?: 8).toString()
            choiceListPreference?.summary = store.decodeString("pref_vpn_bypass_lan").orEmpty()
            vpnInterfaceAddressPreference?.summary = store.decodeString("pref_vpn_interface_address_index").orEmpty()
            localDnsPortPreference?.isEnabled = localDnsSwitch?.isChecked == true
        }

        /** The local DNS port shown for a new value; empty shows the default. */
        fun updateLocalDns(port: String) {
            localDnsPortPreference?.summary = port.ifEmpty { "10853" }
        }

        /** Fake DNS answers through the local DNS server, so turning it on turns that on too. */
        fun updateFakeDns(enabled: Boolean) {
            if (enabled) localDnsSwitch?.isChecked = true
            localDnsPortPreference?.isEnabled = enabled || localDnsSwitch?.isChecked == true
        }

        /** "1" light, "2" dark, anything else follows the system. */
        fun applyThemeMode(mode: String) {
            AppCompatDelegate.setDefaultNightMode(
                when (mode) {
                    "1" -> AppCompatDelegate.MODE_NIGHT_NO
                    "2" -> AppCompatDelegate.MODE_NIGHT_YES
                    else -> AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
                }
            )
        }

        fun openBatterySettings(): Boolean = tryStartActivity(Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS))

        fun tryStartActivity(intent: Intent): Boolean = try {
            startActivity(intent)
            true
        } catch (e: Exception) {
            false
        }

        fun setExcludeFromRecents(exclude: Boolean) {
            val manager = requireContext().getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            manager.appTasks.forEach { it.setExcludeFromRecents(exclude) }
        }

        companion object {
            @JvmStatic
            fun componentIntent(pkg: String, cls: String): Intent = Intent().setComponent(ComponentName(pkg, cls))

            /** Runs the subscription update worker (SubscriptionUpdater.UpdateTask) every [intervalMinutes] while auto update is on. */
            @JvmStatic
            fun scheduleUpdateWork(intervalMinutes: Long) {
                val request = PeriodicWorkRequest.Builder(com.ixrevan.android.service.SubscriptionUpdater.UpdateTask::class.java, intervalMinutes, TimeUnit.MINUTES)
                    .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
                    .build()
                RemoteWorkManager.getInstance(TunApplication.application)
                    .enqueueUniquePeriodicWork("subscription_auto_update", ExistingPeriodicWorkPolicy.UPDATE, request)
            }
        }
    }
}
