/*
 * Shows each string as a row in a multiple-choice list, checking it when its normalized tag is in
 * the shared checkedItems set, so check marks follow that set rather than list positions.
 */
package app.subscription2

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.CheckedTextView
import app.util.StringNormalizer
import java.util.ArrayList
import java.util.LinkedHashSet

class MultiChoiceAdapter(
    context: Context, val checkedItems: LinkedHashSet<String>, items: ArrayList<String>
) : ArrayAdapter<String>(context, android.R.layout.simple_list_item_multiple_choice, items) {
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val v = super.getView(position, convertView, parent) as CheckedTextView
        val value = getItem(position) ?: ""
        v.text = value
        // Rows are matched in normalized form, so the set must hold normalized tags, not raw
        // strings.
        val normalized = StringNormalizer.normalizeTag(value)
        v.isChecked = checkedItems.contains(normalized)
        return v
    }
}
