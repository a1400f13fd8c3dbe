package app.galsavo

import android.content.Intent
import android.view.View
import app.preset.PresetSearchAdapter
import com.google.gson.Gson
import com.ixrevan.android.ui.activity.PresetInfoActivity

/** A row's action; kind 2 opens the search result [item] of [owner] on the preset info screen. */
class ConfigActionListener(private val kind: Int, private val owner: Any, private val item: Any) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            2 -> {
                val activity = (owner as PresetSearchAdapter).activity
                activity.startActivity(Intent(activity, PresetInfoActivity::class.java).putExtra("preset", Gson().toJson(item)))
            }
        }
    }
}
