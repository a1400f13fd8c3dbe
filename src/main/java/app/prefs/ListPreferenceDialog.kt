/*
 * Shows a ListPreference as a single-choice dialog. The entries become rows of a ChoiceListAdapter
 * tinted with the accent color, and the current value's row starts checked. A click goes through
 * ResultCallback and ItemClickHandler together with the entry values.
 */
package app.prefs

import android.app.Dialog
import androidx.preference.ListPreference
import app.R
import app.dialog.DialogBuilder
import app.dns.ChoiceListAdapter
import app.dns.ResultCallback
import app.preference.DialogPreferenceFragment
import app.task.ShowListener
import app.ui.ItemClickHandler

//-------------------------------------------------------
class ListPreferenceDialog : DialogPreferenceFragment() {

	override fun onCreateDialog(): Dialog {
		val preference = getPreference() as ListPreference
		val labels = preference.entries?.toList() ?: emptyList()
		val values = preference.entryValues?.map { it.toString() } ?: emptyList()
		// indexOf gives -1 when the value is null or not an entry, so with values [a, b] and value
		// c the first row is checked.
		val checked = values.indexOf(preference.value).coerceAtLeast(0)
		val builder = DialogBuilder(requireActivity())
		// The adapter is themed with the dialog's own context
		val context = builder.context
		val dialog = builder
			.setTitle(preference.dialogTitle ?: preference.title)
			.setSingleChoiceItems(
				ChoiceListAdapter(
					context,
					labels,
					context.getColor(R.color.accent_400),
					checked,
				),
				checked,
				ResultCallback(ItemClickHandler(1, values, this), 0)
			)
			.setNegativeButton(android.R.string.cancel, null)
			.create()
		dialog.setOnShowListener(ShowListener(dialog, 1))
		return dialog
	}

	//-------------------------------------------------------
}
