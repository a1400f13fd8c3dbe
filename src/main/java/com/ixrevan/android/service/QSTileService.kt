/*
 * Backs a Quick Settings tile that shows whether the VPN is running and starts or stops it when
 * tapped. While the tile is visible, from onStartListening to onStopListening, an ActivityReceiver
 * is registered with a soft reference back to this service, and a broadcast on the service action
 * is sent just after. onClick acts on the tile's own displayed state and does not query
 * ServiceManager, so onStartListening must first set the tile through refreshTile.
 */
package com.ixrevan.android.service

import app.util.BroadcastUtils
import app.util.Logger
import android.content.Context
import android.content.IntentFilter
import android.graphics.drawable.Icon
import android.os.Build
import android.service.quicksettings.Tile
import android.service.quicksettings.TileService
import android.util.Log
import com.ixrevan.android.R
import app.core.XrayCoreManager as CoreManager
import app.vpn.awg.AwgCoreManager as ProfileHolder
import app.core.VpnController as ServiceManager
import receiver.ActivityReceiver
import app.settings.AppSettings
import androidx.core.content.ContextCompat as ReceiverUtils
import java.lang.ref.SoftReference

class QSTileService : TileService() {
    private var receiver: ActivityReceiver? = null

    fun refreshTile(state: Int) {
        // The tile style comes from a stored string index converted to Int, and a missing value
        // counts as "0". Any value other than 0 selects the generic status icon for both states.
        val tileType = AppSettings.settingsStorage().decodeString("pref_qs_tile_type_index", "0")?.toInt() ?: 0
        // Only the active and inactive states are handled. Any other value leaves the tile's
        // fields as they are, but updateTile below still runs.
        when (state) {
            Tile.STATE_INACTIVE -> {
                qsTile?.setState(Tile.STATE_INACTIVE)
                qsTile?.label = getString(R.string.app_tile_first_use)
                val iconId = when (tileType) {
                    0 -> R.drawable.ic_qs_tile_inactive
                    else -> R.drawable.ic_stat_name
                }
                qsTile?.icon = Icon.createWithResource(applicationContext, iconId)
            }

            Tile.STATE_ACTIVE -> {
                qsTile?.setState(Tile.STATE_ACTIVE)
                val profileIconId = when (tileType) {
                    0 -> R.drawable.ic_qs_tile_active
                    else -> R.drawable.ic_stat_name
                }
                // Label falls back from the running service's profile to the core's, then to the cached one
                qsTile?.label = ServiceManager.connectedServer?.name
                    ?: (CoreManager.profile?.name ?: "")
                        .ifEmpty { ProfileHolder.currentConfig?.name ?: "Configuration" }
                qsTile?.icon = Icon.createWithResource(applicationContext, profileIconId)
            }
        }

        qsTile?.updateTile()
    }

    override fun onClick() {
        super.onClick()

        // The action follows what the tile shows: inactive starts the services and active stops
        // them. STATE_UNAVAILABLE does nothing.
        when (qsTile.state) {
            Tile.STATE_INACTIVE -> ServiceManager.startServices(this)
            Tile.STATE_ACTIVE -> ServiceManager.stopServices(this)
        }
    }

    override fun onStartListening() {
        super.onStartListening()

        if (ServiceManager.isRunning()) {
            refreshTile(Tile.STATE_ACTIVE)
        } else {
            refreshTile(Tile.STATE_INACTIVE)
        }

        // A new receiver is created on each listen cycle. The soft reference lets it reach this
        // service without keeping the service from being collected.
        receiver = ActivityReceiver().apply {
            serviceRef = SoftReference(this@QSTileService)
        }

        val intentFilter = IntentFilter("com.ixrevan.android.action.activity")

        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts sent by this app.
        ReceiverUtils.registerReceiver(
            applicationContext, receiver, intentFilter,
            Context.RECEIVER_NOT_EXPORTED
        )

        // This is sent after registering, so the receiver is already in place for any broadcast on
        // the activity action.
        BroadcastUtils.sendBroadcastMessage(this, "com.ixrevan.android.action.service", 1, "")
    }

    override fun onStopListening() {
        super.onStopListening()
        try {
            // Unregistering a receiver that was never registered throws. In that case the error is
            // logged and receiver keeps its old value.
            applicationContext.unregisterReceiver(receiver)
            receiver = null
        } catch (e: Exception) {
            Logger.log(Log.DEBUG, e)
            Log.w("com.ixrevan.android", "Failed to unregister receiver", e)
        }
    }
}
