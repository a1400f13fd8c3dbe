package app.settings

import com.google.gson.Gson
import com.ixrevan.android.model.ProfileConfig
import com.tencent.mmkv.MMKV
import java.util.UUID

/**
 * The settings store (profiles part only, as far as the importer needs it). The shared-classes
 * issue owns this class: its full version replaces this one.
 */
object AppSettings {
    private val gson = Gson()
    private fun profileStorage(): MMKV = MMKV.mmkvWithID("PROFILE_FULL_CONFIG", MMKV.MULTI_PROCESS_MODE)
    private fun mainStorage(): MMKV = MMKV.mmkvWithID("MAIN", MMKV.MULTI_PROCESS_MODE)

    @JvmStatic
    fun settingsStorage(): MMKV = MMKV.mmkvWithID("SETTING", MMKV.MULTI_PROCESS_MODE)

    @JvmStatic
    fun prefs(): MMKV = settingsStorage()

    @JvmStatic
    fun getSelectedGuid(): String? = mainStorage().decodeString("SELECTED_SERVER")

    @JvmStatic
    fun setSelectedGuid(guid: String) {
        mainStorage().encode("SELECTED_SERVER", guid)
    }

    /** The stored guids in their order. */
    @JvmStatic
    fun getProfileOrder(): MutableList<String> =
        mainStorage().decodeString("ANG_CONFIGS")?.let { gson.fromJson(it, Array<String>::class.java).toMutableList() } ?: mutableListOf()

    @JvmStatic
    fun saveProfileOrder(guids: List<String>) {
        mainStorage().encode("ANG_CONFIGS", gson.toJson(guids))
    }

    @JvmStatic
    fun getProfile(guid: String): ProfileConfig? =
        profileStorage().decodeString(guid)?.let { gson.fromJson(it, ProfileConfig::class.java) }?.also { it.guid = guid }

    /** Stores the profile under its guid (a new one when blank) and returns the guid. */
    @JvmStatic
    fun saveProfile(profile: ProfileConfig): String {
        val guid = profile.guid.ifBlank { UUID.randomUUID().toString().replace("-", "") }
        profile.guid = guid
        profileStorage().encode(guid, gson.toJson(profile))
        val order = getProfileOrder()
        if (!order.contains(guid)) {
            order.add(0, guid)
            saveProfileOrder(order)
        }
        return guid
    }

    @JvmStatic
    fun removeProfile(guid: String) {
        profileStorage().removeValueForKey(guid)
        saveProfileOrder(getProfileOrder().filter { it != guid })
    }

    /** Every stored profile with its guid, in the stored order. */
    @JvmStatic
    fun getProfiles(): List<Pair<String, ProfileConfig>> = getProfileOrder().mapNotNull { guid -> getProfile(guid)?.let { guid to it } }

    /** Removes the profiles of one subscription. */
    @JvmStatic
    fun clearSubscription(subscriptionId: String) {
        getProfiles().filter { it.second.subscriptionId == subscriptionId }.forEach { removeProfile(it.first) }
    }
}
