package app.galsavo

import android.view.View
import app.preset.ProfileListAdapter

/** A row icon's action; kind 3 removes the profile [item] from [owner]'s list (asking first when set). */
class ConfigActionListener(private val kind: Int, private val owner: Any, private val item: Any) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            3 -> {
                val adapter = owner as ProfileListAdapter
                val position = adapter.items.indexOfFirst { it.config === item }
                if (position >= 0) adapter.onItemSwiped(position)
            }
        }
    }
}
