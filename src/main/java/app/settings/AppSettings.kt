package app.settings

import app.subscription.PresetItem
import app.subscription.RulesetItem
import app.subscription.SubscriptionItem
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ixrevan.android.model.ProfileConfig
import com.tencent.mmkv.MMKV
import java.util.UUID

/**
 * The app's key-value store: settings, profiles by guid (with the selected guid and their
 * order), each profile's config JSON, subscriptions by id (in order), routing rules and presets.
 */
object AppSettings {
    /** Per-app proxy list states (AppInfo.isSelected). */
    const val ENABLED = 1
    const val DISABLED = 0

    private const val KEY_SELECTED_SERVER = "SELECTED_SERVER"
    private const val KEY_PROFILE_ORDER = "PROFILE_ORDER"
    private const val KEY_SUBSCRIPTION_ORDER = "SUBSCRIPTION_ORDER"
    private const val KEY_PRESET_ORDER = "PRESET_ORDER"
    private const val KEY_SELECTED_PRESET = "SELECTED_PRESET"
    private const val KEY_SOCKS_USERNAME = "SOCKS_USERNAME"
    private const val KEY_SOCKS_PASSWORD = "SOCKS_PASSWORD"
    private const val PREF_ROUTING_RULESET = "pref_routing_ruleset"

    private val gson = Gson()

    /** Values the settings screens edit, under their pref_* keys. */
    @JvmStatic
    fun settingsStorage(): MMKV = MMKV.mmkvWithID("SETTING")

    /** App state: the selections, orders and timestamps. */
    @JvmStatic
    fun mainStorage(): MMKV = MMKV.mmkvWithID("MAIN")

    private fun profileStorage() = MMKV.mmkvWithID("PROFILE")
    private fun configStorage() = MMKV.mmkvWithID("PROFILE_CONFIG")
    private fun subscriptionStorage() = MMKV.mmkvWithID("SUBSCRIPTION")
    private fun presetStorage() = MMKV.mmkvWithID("PRESET")

    private fun readList(key: String): MutableList<String> {
        val json = mainStorage().decodeString(key) ?: return mutableListOf()
        return gson.fromJson<MutableList<String>>(json, object : TypeToken<MutableList<String>>() {}.type) ?: mutableListOf()
    }

    private fun writeList(key: String, list: List<String>) {
        mainStorage().encode(key, gson.toJson(list))
    }

    // Profiles

    @JvmStatic
    fun selectedGuid(): String? = mainStorage().decodeString(KEY_SELECTED_SERVER)

    @JvmStatic
    fun setSelectedGuid(guid: String) {
        mainStorage().encode(KEY_SELECTED_SERVER, guid)
    }

    @JvmStatic
    fun selectedProfile(): ProfileConfig? = selectedGuid()?.let { getProfile(it) }

    @JvmStatic
    fun getProfile(guid: String): ProfileConfig? {
        if (guid.isBlank()) return null
        val json = profileStorage().decodeString(guid) ?: return null
        return gson.fromJson(json, ProfileConfig::class.java)?.also { it.guid = guid }
    }

    /** Saves the profile under its guid (a new one when blank), appending new guids to the order. */
    @JvmStatic
    fun saveProfile(guid: String, profile: ProfileConfig): String {
        val key = guid.ifBlank { UUID.randomUUID().toString().replace("-", "") }
        profile.guid = key
        profileStorage().encode(key, gson.toJson(profile))
        val order = readList(KEY_PROFILE_ORDER)
        if (!order.contains(key)) {
            order.add(key)
            writeList(KEY_PROFILE_ORDER, order)
        }
        return key
    }

    /** Profile guids in their saved order. */
    @JvmStatic
    fun profileGuids(): MutableList<String> = readList(KEY_PROFILE_ORDER)

    @JvmStatic
    fun saveProfileOrder(guids: List<String>) {
        writeList(KEY_PROFILE_ORDER, guids)
    }

    @JvmStatic
    fun removeProfile(guid: String) {
        if (guid.isBlank()) return
        if (selectedGuid() == guid) mainStorage().removeValueForKey(KEY_SELECTED_SERVER)
        writeList(KEY_PROFILE_ORDER, readList(KEY_PROFILE_ORDER).filter { it != guid })
        profileStorage().removeValueForKey(guid)
        configStorage().removeValueForKey(guid)
    }

    @JvmStatic
    fun removeAllProfiles() {
        mainStorage().removeValueForKey(KEY_SELECTED_SERVER)
        writeList(KEY_PROFILE_ORDER, emptyList())
        profileStorage().clearAll()
        configStorage().clearAll()
    }

    /** Removes every profile that came from the subscription. */
    @JvmStatic
    fun removeSubscriptionProfiles(subscriptionId: String) {
        for (guid in profileGuids()) {
            if (getProfile(guid)?.subscriptionId == subscriptionId) removeProfile(guid)
        }
    }

    /** The config JSON stored for a profile (custom profiles keep their full Xray config). */
    @JvmStatic
    fun configJson(guid: String): String? = configStorage().decodeString(guid)

    @JvmStatic
    fun saveConfigJson(guid: String, json: String) {
        configStorage().encode(guid, json)
    }

    /** The local SOCKS inbound's credentials, made once and kept. */
    @JvmStatic
    fun socksUsername(): String = credential(KEY_SOCKS_USERNAME)

    @JvmStatic
    fun socksPassword(): String = credential(KEY_SOCKS_PASSWORD)

    private fun credential(key: String): String =
        mainStorage().decodeString(key) ?: UUID.randomUUID().toString().replace("-", "").also { mainStorage().encode(key, it) }

    // Subscriptions

    /** Subscriptions as (id, item) in their saved order. */
    @JvmStatic
    fun subscriptions(): MutableList<Pair<String, SubscriptionItem>> =
        readList(KEY_SUBSCRIPTION_ORDER).mapNotNull { id -> getSubscription(id)?.let { Pair(id, it) } }.toMutableList()

    @JvmStatic
    fun getSubscription(subscriptionId: String): SubscriptionItem? {
        if (subscriptionId.isBlank()) return null
        val json = subscriptionStorage().decodeString(subscriptionId) ?: return null
        return gson.fromJson(json, SubscriptionItem::class.java)
    }

    /** Saves the subscription under its id (a new one when blank) and returns the id. */
    @JvmStatic
    fun saveSubscription(subscriptionId: String, item: SubscriptionItem): String {
        val key = subscriptionId.ifBlank { UUID.randomUUID().toString().replace("-", "") }
        subscriptionStorage().encode(key, gson.toJson(item))
        val order = readList(KEY_SUBSCRIPTION_ORDER)
        if (!order.contains(key)) {
            order.add(key)
            writeList(KEY_SUBSCRIPTION_ORDER, order)
        }
        return key
    }

    /** Removes the subscription and the profiles that came from it. */
    @JvmStatic
    fun removeSubscription(subscriptionId: String) {
        subscriptionStorage().removeValueForKey(subscriptionId)
        writeList(KEY_SUBSCRIPTION_ORDER, readList(KEY_SUBSCRIPTION_ORDER).filter { it != subscriptionId })
        removeSubscriptionProfiles(subscriptionId)
    }

    // User geo files

    private fun assetStorage() = MMKV.mmkvWithID("ASSET")

    /** User geo files as (id, item), oldest first. */
    @JvmStatic
    fun assetUrls(): MutableList<Pair<String, model.UserAsset>> =
        assetStorage().allKeys().orEmpty().mapNotNull { id -> getAssetUrl(id)?.let { Pair(id, it) } }.sortedBy { it.second.addedTime }.toMutableList()

    @JvmStatic
    fun getAssetUrl(id: String): model.UserAsset? =
        assetStorage().decodeString(id)?.let { gson.fromJson(it, model.UserAsset::class.java) }

    /** Saves the item under its id (a new one when blank) and returns the id. */
    @JvmStatic
    fun saveAssetUrl(id: String, item: model.UserAsset): String {
        val key = id.ifBlank { UUID.randomUUID().toString().replace("-", "") }
        assetStorage().encode(key, gson.toJson(item))
        return key
    }

    @JvmStatic
    fun removeAssetUrl(id: String) {
        assetStorage().removeValueForKey(id)
    }

    // Routing rules

    @JvmStatic
    fun loadRules(): MutableList<RulesetItem> {
        val json = settingsStorage().decodeString(PREF_ROUTING_RULESET) ?: return mutableListOf()
        return gson.fromJson<MutableList<RulesetItem>>(json, object : TypeToken<MutableList<RulesetItem>>() {}.type) ?: mutableListOf()
    }

    @JvmStatic
    fun saveRules(rules: List<RulesetItem>) {
        settingsStorage().encode(PREF_ROUTING_RULESET, gson.toJson(rules))
    }

    // Presets

    /** Preset ids in the order they were added. */
    @JvmStatic
    fun presetIds(): List<String> = readList(KEY_PRESET_ORDER)

    @JvmStatic
    fun getPreset(id: String): PresetItem? {
        val json = presetStorage().decodeString(id) ?: return null
        return gson.fromJson(json, PresetItem::class.java)
    }

    /** Stores the preset; when [apply], selects it, so that the core routes by its rules ([selectedPresetRules]). */
    @JvmStatic
    fun addPreset(preset: PresetItem, apply: Boolean) {
        presetStorage().encode(preset.id, gson.toJson(preset))
        val order = readList(KEY_PRESET_ORDER)
        if (!order.contains(preset.id)) {
            order.add(preset.id)
            writeList(KEY_PRESET_ORDER, order)
        }
        if (apply) mainStorage().encode(KEY_SELECTED_PRESET, preset.id)
    }

    /** Installs and applies a preset of the presets service (not editable here). */
    @JvmStatic
    fun applyPreset(preset: PresetItem, redirectToItems: Boolean) {
        addPreset(preset.copy(isLocal = false), true)
    }

    /** The routing rules of the selected preset (none when no preset is selected). */
    @JvmStatic
    fun selectedPresetRules(): List<RulesetItem> = getPreset(mainStorage().decodeString(KEY_SELECTED_PRESET).orEmpty())?.buildRules().orEmpty()

    @JvmStatic
    fun removePreset(id: String) {
        presetStorage().removeValueForKey(id)
        writeList(KEY_PRESET_ORDER, readList(KEY_PRESET_ORDER).filter { it != id })
        if (mainStorage().decodeString(KEY_SELECTED_PRESET) == id) mainStorage().removeValueForKey(KEY_SELECTED_PRESET)
    }

    /** Clears the settings (pref_* values); profiles and subscriptions stay. */
    @JvmStatic
    fun resetSettings() {
        settingsStorage().clearAll()
    }

    /** The subscription of an http(s) URL: the stored one with that URL, else a new one saved for it. */
    @JvmStatic
    fun parseLink(url: String): Pair<String, SubscriptionItem>? {
        if (!app.subscription2.HttpFetcher.isValidUrl(url)) return null
        subscriptions().firstOrNull { it.second.url == url }?.let { return it }
        val item = SubscriptionItem(remarks = android.net.Uri.parse(url).host ?: url, url = url)
        return saveSubscription("", item) to item
    }
}
