package app.ui

import androidx.preference.ListPreference
import androidx.preference.PreferenceDialogFragmentCompat

/**
 * A tapped row of a list dialog. Kind 1 is ListPreferenceDialog's: the row's entry value becomes
 * the preference's value when its change listener accepts it.
 */
class ItemClickHandler(
    private val kind: Int,
    private val values: List<String>,
    private val dialog: PreferenceDialogFragmentCompat,
) : (Int) -> Unit {
    override fun invoke(index: Int) {
        if (kind != 1) return
        val preference = dialog.preference as ListPreference
        val value = values[index]
        if (preference.callChangeListener(value)) preference.value = value
    }
}
