/*
 * Shows a ListPreference as a single-choice dialog. The entries become rows of a RadioAdapter
 * tinted with the accent color, and the current value's row starts checked. A click goes through
 * ClickDispatcher and ItemClickHandler together with the entry values.
 */
package app.prefs

import android.app.Dialog
import android.os.Bundle
import android.view.ContextThemeWrapper
import androidx.appcompat.app.AlertDialog
import androidx.preference.ListPreference
import androidx.preference.PreferenceDialogFragmentCompat
import app.subscription2.ClickDispatcher
import app.subscription2.RadioAdapter
import app.ui.ItemClickHandler
import app.ui.main.DialogSizeOnShowListener
import com.ixrevan.android.R

//-------------------------------------------------------
class ListPreferenceDialog : PreferenceDialogFragmentCompat() {

	override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
		val preference = getPreference() as ListPreference
		val labels = preference.entries?.toList() ?: emptyList()
		val values = preference.entryValues?.map { it.toString() } ?: emptyList()
		// indexOf gives -1 when the value is null or not an entry, so with values [a, b] and value
		// c the first row is checked.
		val checked = values.indexOf(preference.value).coerceAtLeast(0)
		val builder = AlertDialog.Builder(requireActivity())
		// The adapter is themed with the dialog's own context
		val context = builder.context
		val dialog = builder
			.setTitle(preference.dialogTitle ?: preference.title)
			.setSingleChoiceItems(
				RadioAdapter(
					context as ContextThemeWrapper,
					labels,
					context.getColor(R.color.accent_400),
					checked,
				),
				checked,
				ClickDispatcher(ItemClickHandler(1, values, this), 0)
			)
			.setNegativeButton(android.R.string.cancel, null)
			.create()
		dialog.setOnShowListener(DialogSizeOnShowListener(dialog, 1))
		return dialog
	}

	// The value is set by ItemClickHandler when a row is tapped; closing sets nothing.
	override fun onDialogClosed(positiveResult: Boolean) {}

	//-------------------------------------------------------
}
