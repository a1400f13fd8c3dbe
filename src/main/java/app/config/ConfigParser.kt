package app.config

import com.google.gson.JsonParser
import com.ixrevan.android.model.EConfigType

/** Tells what kind of config a text holds. */
object ConfigParser {
    /**
     * The [EConfigType] value of the text: 0 (JSON) for an Xray JSON object or array, the scheme's
     * type for a share link, and -1 for anything else.
     */
    @JvmStatic
    fun parseType(content: String): Int {
        val text = ConfigImporter.normalize(content)
        if (ConfigImporter.isJsonConfig(text)) {
            val json = runCatching { JsonParser.parseString(text) }.getOrNull()
            return if (json != null && (json.isJsonObject || json.isJsonArray)) EConfigType.JSON.value else -1
        }
        return EConfigType.entries.firstOrNull { it.protocolScheme.isNotEmpty() && text.startsWith(it.protocolScheme, ignoreCase = true) }?.value ?: -1
    }
}
