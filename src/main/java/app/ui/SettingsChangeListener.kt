/*
 * Handles changes for four settings preferences, chosen by the case number given at construction.
 * Each case either writes a summary or hands the value to a fragment method, and every change is
 * accepted.
 */
package app.ui

import androidx.preference.Preference

import com.ixrevan.android.ui.activity.SettingsActivity

class SettingsChangeListener(private val fragment: SettingsActivity.SettingsFragment, private val caseId: Int) : Preference.OnPreferenceChangeListener {
    override fun onPreferenceChange(preference: Preference, newValue: Any?): Boolean {
        when (caseId) {
            0 -> {
                // Text that is not a number shows 8, for example "abc" shows 8.
                val count = (newValue as String).toIntOrNull() ?: 8
                fragment.countPreference?.summary = count.toString()
            }
            1 -> fragment.updateLocalDns(newValue as String)
            2 -> fragment.updateFakeDns(newValue as Boolean)
            else -> {
                val text = newValue as String
                fragment.choiceListPreference?.summary = text
            }
        }
        return true
    }
}
