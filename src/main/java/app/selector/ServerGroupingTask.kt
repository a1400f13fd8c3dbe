/*
 * Builds the visible server list from ProfileStore, applying the controller's search query and
 * then a network-type filter that only ever touches profiles with a non-empty groupId. Grouped
 * servers are filtered globally when the preference flag is set, otherwise only within groups
 * whose own setting enables it. Surviving keys keep the store's order and go through t4.k.X before
 * ServerListUpdate receives them.
 */
package app.selector

import app.settings.AppSettings
import d4.ServerEntry
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Groups available proxy servers based on the current network and config settings,
 * then hands the result to the UI on the main thread.
 */
class ServerGroupingTask(private val controller: ConnectionController, private val timeout: Long) {

    companion object {
        /**
         * Returns false only when profile.network matches the selected type, ignoring case: "lte"
         * or "mobile" under LTE, "wifi" under WIFI; any other type allows every server. For
         * example, a profile with network "WiFi" is rejected while the type is WIFI.
         */
        fun isAllowedOn(selectedNetworks: NetworkType, server: ServerEntry): Boolean {
            val networks = server.profile.network
            return when (selectedNetworks) {
                NetworkType.LTE -> !networks.equals("lte", true) && !networks.equals("mobile", true)
                NetworkType.WIFI -> !networks.equals("wifi", true)
                else -> true
            }
        }
    }

    suspend fun run() {
        val storeKeys = AppSettings.profileGuids()
        val searchQuery = controller.searchQuery

        val independentServers = mutableListOf<ServerEntry>()
        val groupedServers = mutableListOf<ServerEntry>()

        for (key in storeKeys) {
            val profile = AppSettings.getProfile(key) ?: continue
            if (searchQuery.isNotEmpty() && !profile.matches(searchQuery)) continue

            val entry = ServerEntry(key, profile)
            if (profile.groupId.isEmpty()) {
                independentServers.add(entry)
            } else {
                groupedServers.add(entry)
            }
        }

        val selectedNetworks = controller.currentNetworkType()
        val filteredGrouped = mutableListOf<ServerEntry>()
        // When true, this replaces every group's own isNetworkFilterEnabled setting.
        val overrideNetwork = AppSettings.settingsStorage().getBoolean("pref_config_network_filter_enabled", false)

        if (overrideNetwork) {
            // Global filter: drop servers excluded on the current network
            for (server in groupedServers) {
                if (isAllowedOn(selectedNetworks, server)) {
                    filteredGrouped.add(server)
                }
            }
        } else {
            // Per-config group filtering
            val grouped = groupedServers.groupBy { it.profile.groupId }
            // A groupId with no stored group is kept unfiltered, like a group with filtering off.
            for ((groupName, servers) in grouped) {
                val group = AppSettings.getSubscription(groupName)
                val addedServers = if (group != null && group.isNetworkFilterEnabled) {
                    servers.filter { isAllowedOn(selectedNetworks, it) }
                } else {
                    servers
                }
                filteredGrouped.addAll(addedServers)
            }
        }

        // Built from the filtered list, so a group whose servers were all rejected has no entry
        // here.
        val groupMap = filteredGrouped.groupBy { it.profile.groupId }

        val allServers = buildSet {
            addAll(independentServers.map { it.key })
            addAll(filteredGrouped.map { it.key })
        }

        // Keep the stored key order, limited to the servers that passed the filters
        val visibleKeys = t4.k.X(storeKeys.filter { key -> key in allServers })

        // Collection and filtering stay on the caller's dispatcher; only the ServerListUpdate step
        // switches to Dispatchers.Main.
        withContext(Dispatchers.Main) {
            ServerListUpdate(
                controller,
                timeout,
                visibleKeys,
                independentServers,
                filteredGrouped,
                groupMap
            ).run()
        }
    }
}
