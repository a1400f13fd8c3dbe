package app.galsavo

import android.content.Intent
import android.view.View
import app.preset.PresetSearchAdapter
import app.preset.ProfileListAdapter
import com.google.gson.Gson
import com.ixrevan.android.ui.activity.PresetInfoActivity

/**
 * A row's action: kind 2 opens the search result [item] of [owner] on the preset info screen; kind 3
 * removes the profile [item] from [owner]'s list (asking first when set).
 */
class ConfigActionListener(private val kind: Int, private val owner: Any, private val item: Any) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            2 -> {
                val activity = (owner as PresetSearchAdapter).activity
                activity.startActivity(Intent(activity, PresetInfoActivity::class.java).putExtra("preset", Gson().toJson(item)))
            }
            3 -> {
                val adapter = owner as ProfileListAdapter
                val position = adapter.items.indexOfFirst { it.config === item }
                if (position >= 0) adapter.onItemSwiped(position)
            }
        }
    }
}
