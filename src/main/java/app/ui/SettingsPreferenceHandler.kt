/*
 * Handles clicks and value changes on the settings screen through one listener class whose
 * behaviour is chosen by the integer case it is built with. Click cases open other screens, system
 * or vendor settings pages, or document pickers for backup export and import. Change cases copy
 * the new value into a preference summary, toggle dependent preferences, reschedule or cancel
 * background update work, or restart the main screen. Each instance is bound to one fragment and
 * one case, so the class is attached many times with different numbers. The same number means
 * different things to the click handler and the change handler.
 */
package app.ui

import app.util.Logger
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.text.TextUtils

import androidx.preference.Preference
import androidx.work.multiprocess.RemoteWorkManager

import com.ixrevan.android.R
import com.ixrevan.android.TunApplication
import com.ixrevan.android.ui.activity.LogcatActivity
import com.ixrevan.android.ui.activity.MainActivity
import com.ixrevan.android.ui.activity.PerAppProxyActivity
import com.ixrevan.android.ui.activity.SettingsActivity
import com.ixrevan.android.ui.activity.UserAssetActivity

import java.text.SimpleDateFormat
import java.util.Locale

import app.settings.AppSettings
/**
 * The case number picks a branch in both handlers, and any number that has no branch falls into
 * each handler's else branch.
 */
class SettingsPreferenceHandler(private val fragment: SettingsActivity.SettingsFragment, private val caseId: Int) : Preference.OnPreferenceClickListener, Preference.OnPreferenceChangeListener {
    /**
     * Every case except 0 reaches the shared return of true at the end.
     */
    override fun onPreferenceClick(preference: Preference): Boolean {
        when (caseId) {
            0 -> {
                // The per-app switch is turned on as the per-app screen opens, and the early
                // return of false skips the shared return below.
                fragment.startActivity(Intent(fragment.activity, PerAppProxyActivity::class.java))
                fragment.perAppProxySwitch?.isChecked = true
                return false
            }
            19 -> {
                // This builds a name of the form appname_yyyy-MM-dd-HH-mm-ss.zip from local time,
                // so exports made in different seconds get different names.
                val timeStamp = SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.getDefault()).format(System.currentTimeMillis())
                val zipFileName = "${fragment.getString(R.string.app_name)}_${timeStamp}.zip"

                // ACTION_CREATE_DOCUMENT lets the user choose where the zip is written, and
                // EXTRA_TITLE is only the suggested file name.
                Intent(Intent.ACTION_CREATE_DOCUMENT).apply {
                    type = "application/zip"
                    addCategory(Intent.CATEGORY_OPENABLE)
                    putExtra(Intent.EXTRA_TITLE, zipFileName)
                }.let {
                    try {
                        // The fragment's export launcher handles the result; a device with no
                        // document picker throws ActivityNotFoundException, which is caught and
                        // shown as a toast instead of crashing.
                        fragment.exportBackupLauncher.launch(it)
                    } catch (e: ActivityNotFoundException) {
                        Logger.show(fragment.requireActivity(), R.string.start_service, 6)
                    }
                }
            }
            20 -> {
                // The wildcard type together with EXTRA_MIME_TYPES lets the picker offer archives
                // reported under any of the three listed types.
                Intent(Intent.ACTION_OPEN_DOCUMENT).apply {
                    type = "*/*"
                    addCategory(Intent.CATEGORY_OPENABLE)
                    putExtra(Intent.EXTRA_MIME_TYPES, arrayOf("application/zip", "application/x-zip-compressed", "application/octet-stream"))
                }.let {
                    try {
                        fragment.importBackupLauncher.launch(it)
                    } catch (e: ActivityNotFoundException) {
                        Logger.show(fragment.requireActivity(), R.string.start_service, 6)
                    }
                }
            }
            21 -> {
                try {
                    // This opens the app's own details page in system settings; any exception, not
                    // only a missing activity, ends in a toast.
                    val appSettingsIntent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                    appSettingsIntent.setData(Uri.parse("package:com.ixrevan.android"))
                    appSettingsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    fragment.startActivity(appSettingsIntent)
                } catch (e: Exception) {
                    Logger.show(fragment.requireActivity(), R.string.tun2socks_no_start, 6)
                }
            }
            // openBatterySettings reports whether a screen opened, and false leads to an error
            // toast.
            23 -> if (fragment.openBatterySettings().not()) Logger.show(fragment.requireActivity(), R.string.tun2socks_no_start, 6)
            24 -> {
                // Manufacturer and brand are lowercased and joined, so a key found in either value
                // selects a branch.
                val manufacturer = Build.MANUFACTURER.lowercase()
                val brand = Build.BRAND.lowercase()
                val brandLower = "$manufacturer $brand"

                // Vendor-specific autostart / background managers, tried in order
                val intentsToTry = when {
                    // Xiaomi, Redmi, POCO
                    brandLower.contains("xiaomi") || brandLower.contains("redmi") || brandLower.contains("poco") -> {
                        listOf(
                            SettingsActivity.SettingsFragment.componentIntent("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity")
                        )
                    }

                    // Huawei, Honor
                    brandLower.contains("huawei") || brandLower.contains("honor") -> {
                        listOf(
                            SettingsActivity.SettingsFragment.componentIntent("com.huawei.systemmanager", "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity"),
                            SettingsActivity.SettingsFragment.componentIntent("com.huawei.systemmanager", "com.huawei.systemmanager.optimize.process.ProtectActivity")
                        )
                    }

                    // Vivo, iQOO
                    brandLower.contains("vivo") || brandLower.contains("iqoo") -> {
                        listOf(
                            SettingsActivity.SettingsFragment.componentIntent("com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.BgStartUpManagerActivity"),
                            SettingsActivity.SettingsFragment.componentIntent("com.iqoo.secure", "com.iqoo.secure.ui.phoneoptimize.BgStartUpManager"),
                            SettingsActivity.SettingsFragment.componentIntent("com.iqoo.secure", "com.iqoo.secure.ui.phoneoptimize.AddWhiteListActivity")
                        )
                    }

                    // OnePlus
                    brandLower.contains("oneplus") -> {
                        listOf(
                            SettingsActivity.SettingsFragment.componentIntent("com.oneplus.security", "com.oneplus.security.chainlaunch.view.ChainLaunchAppListActivity"),
                            SettingsActivity.SettingsFragment.componentIntent("com.coloros.safecenter", "com.coloros.safecenter.permission.startup.StartupAppListActivity"),
                            SettingsActivity.SettingsFragment.componentIntent("com.coloros.safecenter", "com.coloros.safecenter.startupapp.StartupAppListActivity"),
                            Intent("com.android.settings.action.BACKGROUND_OPTIMIZE")
                        )
                    }

                    // Oppo, Realme
                    brandLower.contains("oppo") || brandLower.contains("realme") -> {
                        listOf(
                            SettingsActivity.SettingsFragment.componentIntent("com.coloros.safecenter", "com.coloros.safecenter.permission.startup.StartupAppListActivity"),
                            SettingsActivity.SettingsFragment.componentIntent("com.coloros.safecenter", "com.coloros.safecenter.startupapp.StartupAppListActivity"),
                            SettingsActivity.SettingsFragment.componentIntent("com.oppo.safe", "com.oppo.safe.permission.startup.StartupAppListActivity")
                        )
                    }

                    // Samsung
                    brandLower.contains("samsung") -> {
                        listOf(
                            SettingsActivity.SettingsFragment.componentIntent("com.samsung.android.lool", "com.samsung.android.sm.ui.battery.BatteryActivity"),
                            SettingsActivity.SettingsFragment.componentIntent("com.samsung.android.lool", "com.samsung.android.sm.battery.ui.BatteryActivity")
                        )
                    }

                    // Asus
                    brandLower.contains("asus") -> {
                        listOf(
                            SettingsActivity.SettingsFragment.componentIntent("com.asus.mobilemanager", "com.asus.mobilemanager.autostart.AutoStartActivity"),
                            SettingsActivity.SettingsFragment.componentIntent("com.asus.mobilemanager", "com.asus.mobilemanager.powersaver.PowerSaverSettings")
                        )
                    }

                    // Transsion (Tecno, Infinix, Itel)
                    brandLower.contains("tecno") || brandLower.contains("infinix") || brandLower.contains("itel") -> {
                        listOf(
                            SettingsActivity.SettingsFragment.componentIntent("com.transsion.phonemaster", "com.cyin.himgr.autostart.AutoStartActivity")
                        )
                    }

                    // LeTV
                    brandLower.contains("letv") || brandLower.contains("leeco") -> {
                        listOf(
                            SettingsActivity.SettingsFragment.componentIntent("com.letv.android.letvsafe", "com.letv.android.letvsafe.AutobootManageActivity")
                        )
                    }

                    else -> emptyList()
                }

                // The loop tries each intent in order and stops at the first one that
                // tryStartActivity reports as started; an empty list leaves success false.
                var success = false
                for (intent in intentsToTry) {
                    if (fragment.tryStartActivity(intent)) {
                        success = true
                        break
                    }
                }

                // If no vendor screen opened, including for makers with no list, the battery
                // settings are opened with a manual-setup guide toast; if that also fails, an
                // error toast is shown.
                if (!success) {
                    if (fragment.openBatterySettings()) {
                        Logger.show(fragment.requireActivity(), R.string.autostart_manual_guide, 6)
                    } else {
                        Logger.show(fragment.requireActivity(), R.string.tun2socks_no_start, 6)
                    }
                }
            }
            // Case 25 opens the asset screen; every other unmatched case opens the log viewer.
            25 -> fragment.startActivity(Intent(fragment.requireActivity(), UserAssetActivity::class.java))
            else -> fragment.startActivity(Intent(fragment.requireActivity(), LogcatActivity::class.java))
        }
        return true
    }

    /**
     * newValue is cast to the type each preference stores, so a value of the wrong type throws
     * ClassCastException; every case returns true, which lets the new value be saved.
     */
    override fun onPreferenceChange(preference: Preference, newValue: Any?): Boolean {
        when (caseId) {
            1 -> {
                // The summary is taken from newValue because this listener runs before the
                // preference stores the new value.
                val text = newValue as String
                fragment.customTextPreference?.summary = text
            }
            2 -> {
                val text = newValue as String
                fragment.extraTextPreference?.summary = text
            }
            3 -> {
                // The interval preference gets true while either auto update or delayed update is
                // on, reading the other switch's current state.
                val enable = newValue as Boolean
                fragment.autoUpdateSwitch?.isChecked = enable
                fragment.updateIntervalPreference?.isEnabled = enable || fragment.delayedUpdateSwitch?.isChecked == true
                // The interval is read back from the summary text, not from storage: a missing
                // summary skips both scheduling and cancelling, and a non-numeric summary gives 0.
                fragment.updateIntervalPreference?.summary?.toString()?.let {
                    val intervalValue = it.toLongOrNull() ?: 0L
                    // Turning the switch off cancels all remote work for the app, not only update
                    // work.
                    if (enable) SettingsActivity.SettingsFragment.scheduleUpdateWork(intervalValue) else RemoteWorkManager.getInstance(TunApplication.application).cancelAllWork()
                }
            }
            4 -> {
                val enable = newValue as Boolean
                fragment.delayedUpdateSwitch?.isChecked = enable
                // Delayed update only changes whether the interval can be edited; it neither
                // schedules nor cancels work.
                fragment.updateIntervalPreference?.isEnabled = enable || fragment.autoUpdateSwitch?.isChecked == true
            }
            5 -> {
                var time = newValue as String
                // Empty or below 15 minutes falls back to one day
                if (TextUtils.isEmpty(time) || (time.toLongOrNull() ?: 0L) < 15L) {
                    time = "1440"
                }
                // This summary is what case 3 later reads back as the interval.
                fragment.updateIntervalPreference?.summary = time
                SettingsActivity.SettingsFragment.scheduleUpdateWork(time.toLongOrNull() ?: 0L)
            }
            6 -> {
                val text = newValue as String
                // An empty entry shows the default port in the summary only; the saved value stays
                // empty because the method returns true.
                fragment.socksPortPreference?.summary = if (TextUtils.isEmpty(text)) "10808" else text
            }
            7 -> {
                val text = newValue as String
                fragment.httpPortPreference?.summary = if (TextUtils.isEmpty(text)) "10809" else text
            }
            8 -> {
                val text = newValue as String
                // Comparing with "" has the same effect as isEmpty for a non-null String.
                fragment.vpnDnsPreference?.summary = if (text == "") "8.8.8.8" else text
            }
            9 -> {
                val text = newValue as String
                fragment.domesticDnsPreference?.summary = if (text == "") "223.5.5.5" else text
            }
            10 -> {
                val text = newValue as String
                // There is no fallback here, so an empty entry leaves an empty summary.
                fragment.remoteDnsPreference?.summary = text
            }
            11 -> {
                val disable = newValue as Boolean
                // The local DNS switch and port get the flag and the interface address preference
                // gets its negation, so the two groups always receive opposite values.
                fragment.localDnsSwitch?.isEnabled = disable
                fragment.localDnsPortPreference?.isEnabled = disable
                fragment.vpnInterfaceAddressPreference?.isEnabled = disable.not()
            }
            12 -> {
                val value = newValue as String
                fragment.testUrlPreference?.summary = if (value == "") "https://www.google.com/generate_204" else value
            }
            // toString avoids a cast, so any value type is passed on as text, and a null becomes
            // "null".
            13 -> fragment.applyThemeMode(newValue.toString())
            14 -> {
                val enable = newValue as Boolean
                fragment.lanSwitch?.isChecked = enable
                // The LAN options preference gets the flag and the exclusive switch gets its
                // negation.
                fragment.lanOptionsPreference?.isVisible = enable
                fragment.lanExclusiveSwitch?.isEnabled = enable.not()
            }
            15 -> {
                val newSetting = newValue as String
                // The stored value still holds the old setting while this listener runs, so the
                // main screen restarts with a cleared task only when the mode actually changes.
                val currentSetting = AppSettings.settingsStorage().decodeString("pref_ui_mode_night", "0")
                if (currentSetting != newSetting) {
                    fragment.startActivity(Intent(fragment.requireActivity(), MainActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK))
                }
            }
            16 -> {
                val newLang = newValue as String
                // The check works the same way as the night mode one, with "auto" used when
                // nothing is stored.
                val currentLang = AppSettings.settingsStorage().decodeString("pref_language", "auto")
                if (currentLang != newLang) {
                    fragment.startActivity(Intent(fragment.requireActivity(), MainActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK))
                }
            }
            // Unlike cases 15 and 16, these restart the main screen on any change, whatever the
            // new value is.
            17 -> fragment.startActivity(Intent(fragment.requireActivity(), MainActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK))
            18 -> fragment.startActivity(Intent(fragment.requireActivity(), MainActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK))
            22 -> {
                val text = newValue as String
                // An empty entry shows the default local DNS port in the summary only.
                fragment.localDnsPortPreference?.summary = if (TextUtils.isEmpty(text)) "10853" else text
            }
            // The interface address summary is set with no fallback, so an empty entry shows
            // empty.
            27 -> fragment.vpnInterfaceAddressPreference?.summary = newValue as String
            28 -> {
                val text = newValue as String
                // An empty entry shows the default MTU in the summary only.
                fragment.vpnMtuPreference?.summary = if (TextUtils.isEmpty(text)) "1500" else text
            }
            else -> fragment.setExcludeFromRecents(newValue as Boolean)
        }
        // Returning true lets the preference store newValue.
        return true
    }
}
