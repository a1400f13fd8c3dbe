/*
 * Fetches the preset list, parses it into PresetItem objects, and hands the list and an error text
 * to the activity on the main thread. Fetch and parse failures never escape this function. Each
 * one becomes an empty list paired with a message.
 */
package app.galsavo

import android.util.Log
import com.ixrevan.android.ui.activity.PresetSearchActivity
import app.subscription.PresetItem
import app.subscription2.HttpFetcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

public suspend fun presetSearchLoader(activity: PresetSearchActivity): Unit {
    val resultPair: Pair<List<PresetItem>, String> = run {
        // return@run leaves only the run block, so the error pair still reaches showPresets.
        val body = try {
            HttpFetcher.getUrlContent(activity, System.getProperty("presets.api", "https://api.example") + "/v2/presets", 3000, 24)
        } catch (e: Exception) {
            Log.w("com.ixrevan.android", "Failed to load preset list: $e")
            return@run Pair(emptyList(), e.javaClass.simpleName)
        }
        // An empty body gives an empty list with empty error text, which is the same pair as a
        // response with zero items.
        if (body.isEmpty()) {
            Pair(emptyList(), "")
        } else {
            try {
                // The body must be an object with data.items as an array. A missing data or items
                // key gives "Server error", while malformed JSON gives the exception's simple
                // class name.
                val data = com.google.gson.JsonParser.parseString(body).asJsonObject.get("data")
                val items = data?.asJsonObject?.get("items")
                if (items != null) {
                    Pair(items.asJsonArray.map { com.google.gson.Gson().fromJson(it, PresetItem::class.java) }, "")
                } else {
                    Pair(emptyList(), "Server error")
                }
            } catch (e: Exception) {
                Pair(emptyList(), e.javaClass.simpleName)
            }
        }
    }
    withContext(Dispatchers.Main) {
        activity.showPresets(resultPair)
    }
}
