package app.subscription2

import android.content.Context
import android.util.Log
import app.subscription.PresetItem
import com.google.gson.Gson
import com.google.gson.JsonParser

/** Fetches from the presets service; its host is the `presets.api` system property, else the placeholder. */
object SubscriptionImporter {
    /** The preset with [presetId] from the service (its `data` object), or null when it can't be had. */
    @JvmStatic
    fun fetchPreset(context: Context?, presetId: String): PresetItem? {
        if (presetId.isEmpty()) return null
        return try {
            val json = HttpFetcher.getUrlContent(context, System.getProperty("presets.api", "https://presets.api.example") + "/v2/presets/$presetId", 3000, 24)
            if (json.isEmpty()) return null
            val data = JsonParser.parseString(json).asJsonObject.get("data") ?: return null
            Gson().fromJson(data, PresetItem::class.java)
        } catch (e: Exception) {
            Log.w("com.ixrevan.android", "Failed to load preset data: $e")
            null
        }
    }
}
