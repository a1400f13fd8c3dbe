package app

import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import com.ixrevan.android.model.ProfileConfig

/**
 * Writes the config that the AWG controller's startLoop is given: the interface and peer settings
 * of the profile's outbound, the peer's endpoint replaced by the resolved one.
 */
object AwgCodec {
    private val gson = GsonBuilder().disableHtmlEscaping().create()

    @JvmStatic
    fun buildConfig(endpoint: String, profile: ProfileConfig): String? {
        val settings = profile.outbound?.settings ?: return null
        val peer = settings.peers?.firstOrNull() ?: return null
        if (endpoint.isBlank() || settings.privateKey.isNullOrBlank()) return null
        val obj = gson.toJsonTree(settings).asJsonObject
        obj.remove("peers")
        val peerObj: JsonObject = gson.toJsonTree(peer.copy(endpoint = endpoint)).asJsonObject
        obj.add("peer", peerObj)
        obj.addProperty("name", profile.name)
        return gson.toJson(obj)
    }
}
