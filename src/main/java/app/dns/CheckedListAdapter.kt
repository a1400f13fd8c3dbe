/*
 * Shows strings as multiple-choice rows. A row is checked when the selected set holds the
 * HashUtils.hash of its string, not the string itself.
 */
package app.dns

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.CheckedTextView
import app.util.HashUtils

//-------------------------------------------------------
class CheckedListAdapter(
	context: Context,
	val selected: LinkedHashSet<String>,
	list: ArrayList<String>
) : ArrayAdapter<String>(context,
	android.R.layout.simple_list_item_multiple_choice,
	list
) {

	override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
		// The platform multiple-choice layout's root is a CheckedTextView, so the cast holds.
		val row = super.getView(position, convertView, parent) as CheckedTextView
		// A null item shows as empty text.
		val value = getItem(position).orEmpty()
		row.text = value
		row.isChecked = selected.contains(HashUtils.hash(value))
		return row
	}

	//-------------------------------------------------------
}
