package receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.service.quicksettings.Tile
import com.ixrevan.android.service.QSTileService
import java.lang.ref.SoftReference

/**
 * The tile's receiver of "com.ixrevan.android.action.activity": running (11) and started (31)
 * show the tile active; not running (12), stopped (41) and a failed start (32) inactive.
 */
class ActivityReceiver : BroadcastReceiver() {
    var serviceRef: SoftReference<QSTileService>? = null

    override fun onReceive(context: Context?, intent: Intent?) {
        val tile = serviceRef?.get() ?: return
        when (intent?.getIntExtra("key", 0)) {
            11, 31 -> tile.refreshTile(Tile.STATE_ACTIVE)
            12, 41, 32 -> tile.refreshTile(Tile.STATE_INACTIVE)
        }
    }
}
