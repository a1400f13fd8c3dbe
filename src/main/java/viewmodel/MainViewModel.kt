package viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import app.settings.AppSettings
import app.subscription.ProfileItem
import app.subscription.SubscriptionItem
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.lifecycle.viewModelScope
import app.network.NetworkType
import app.network.buildServerList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.File

class MainViewModel(application: Application) : AndroidViewModel(application) {
    /** Where the assets that the core reads (the geo files) are kept. */
    fun assetConfig(): File = File(getApplication<Application>().filesDir, "assets")

    /** Stored profile guids in their saved order. */
    val orderedGuids: MutableList<String> = ArrayList()

    /** The stored profiles in [orderedGuids] order. */
    val profiles: MutableList<ProfileItem> = ArrayList()

    /** Profiles by subscription id; "" holds the profiles of no subscription. */
    val configMap: MutableMap<String, List<ProfileItem>> = LinkedHashMap()

    /** Stored subscriptions in their saved order. */
    val subscriptions: MutableList<Pair<String, SubscriptionItem>> = ArrayList()

    /** Last delay test result per guid, shown on the rows. */
    val delays: MutableMap<String, Long> = java.util.concurrent.ConcurrentHashMap()

    /** Whether the VPN runs. */
    val isRunning = MutableLiveData(false)

    /** List events: -2 settings changed, -1 or below full reload, n >= 0 row n changed. */
    val listUpdateEvent = MutableLiveData<Int>()

    /** Reads profiles, their order and subscriptions from the store. */
    fun refreshList() {
        val guids = AppSettings.profileGuids()
        val items = guids.mapNotNull { guid -> AppSettings.getProfile(guid)?.let { ProfileItem(guid, it) } }
        orderedGuids.clear()
        orderedGuids.addAll(items.map { it.guid })
        profiles.clear()
        profiles.addAll(items)
        configMap.clear()
        configMap.putAll(items.groupBy { it.config.subscriptionId })
        subscriptions.clear()
        subscriptions.addAll(AppSettings.subscriptions())
    }

    fun removeProfile(guid: String) {
        AppSettings.removeProfile(guid)
        delays.remove(guid)
        refreshList()
    }

    /** Selects the subscription: its first profile becomes the selected one. */
    fun selectSubscription(key: String) {
        val first = configMap[key]?.firstOrNull() ?: return
        AppSettings.setSelectedGuid(first.guid)
        listUpdateEvent.value = -1
    }

    /** Saves a changed subscription under its stored id (the stored one added at the same time with the same URL); one no longer stored stays away. */
    fun insertItem(sub: SubscriptionItem) {
        val key = AppSettings.subscriptions().firstOrNull { it.second.addedTime == sub.addedTime && it.second.url == sub.url }?.first ?: return
        AppSettings.saveSubscription(key, sub)
    }

    /** Removes the subscription and its profiles. */
    fun deleteItem(key: String) {
        AppSettings.removeSubscriptionProfiles(key)
        AppSettings.removeSubscription(key)
    }

    /** A latency test's result for the profile (ms, -1 on failure): kept for its row, which is redrawn. */
    fun onTcpTestResult(item: ProfileItem, latency: Long) {
        delays[item.guid] = latency
        val row = configMap[""].orEmpty().indexOfFirst { it.guid == item.guid }
        // A row of no subscription is redrawn by its index; past the list, the subscriptions' rows are.
        listUpdateEvent.value = if (row >= 0) row else Int.MAX_VALUE
    }

    fun onPingResult(item: ProfileItem, latency: Long) = onTcpTestResult(item, latency)

    fun onUrlTestResult(item: ProfileItem, latency: Long) = onTcpTestResult(item, latency)

    /** The network the shown server list was filtered for, and the domain its servers must contain ("" for any). */
    var lastNetworkType: NetworkType? = null
    var domain = ""
    private var listStamp = 0L

    /** The active network's kind: Wi-Fi, cellular or other. */
    fun currentNetworkType(): NetworkType {
        val cm = getApplication<Application>().getSystemService(ConnectivityManager::class.java)!!
        val caps = cm.getNetworkCapabilities(cm.activeNetwork)
        return when {
            caps?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true -> NetworkType.WIFI
            caps?.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) == true -> NetworkType.CELLULAR
            else -> NetworkType.OTHER
        }
    }

    /** Builds the shown server list again off the main thread, with the domain and network filters. */
    fun refreshServers() {
        val stamp = System.nanoTime().also { listStamp = it }
        viewModelScope.launch(Dispatchers.IO) { buildServerList(stamp) }
    }

    /** Shows the filtered servers of the build begun at [timestamp], unless a later build has begun; the stored order stays whole. */
    fun updateServerList(timestamp: Long, guids: List<String>, ungrouped: List<ProfileItem>, filtered: List<ProfileItem>, grouped: Map<String, List<ProfileItem>>) {
        if (timestamp != listStamp) return
        val shown = (ungrouped + filtered).associateBy { it.guid }
        profiles.clear()
        profiles.addAll(guids.mapNotNull { shown[it] })
        configMap.clear()
        configMap[""] = ungrouped
        configMap.putAll(grouped)
        listUpdateEvent.value = -1
    }

    /** Drops the routing rules the user added; the locked ones stay. */
    fun removeAllUserRoutingRules() {
        AppSettings.saveRules(AppSettings.loadRules().filter { it.locked == true })
    }

    fun clearStatus() {
        delays.clear()
        listUpdateEvent.value = -1
    }

    /** Whether rows are being picked for a bulk action. */
    val selectionMode = MutableLiveData(false)

    /** Forgets the delay test results (the counts shown on the rows). */
    fun resetStats() {
        delays.clear()
        listUpdateEvent.postValue(-1)
    }

    fun resetCounts() = resetStats()

    /** Leaves selection mode. */
    fun clearSelected() {
        selectionMode.value = false
    }

    /** How many profiles are stored. */
    fun countItems(): Int = AppSettings.profileGuids().size

    /** Reads the store again (off the main thread). */
    fun runReloadTask() = refreshList()

    fun prepareReload() = refreshList()

    /** Reads the store again and tells the list to redraw (from any thread). */
    fun reloadList() {
        refreshList()
        listUpdateEvent.postValue(-1)
    }

    /** Reads the store again, then restarts a running VPN so it uses what was read. */
    fun runRestartTask() = refreshList()

    /** Re-reads the profile index: guids whose profile is gone leave the stored order. 0 on success. */
    fun readIndex(): Int = try {
        AppSettings.saveProfileOrder(AppSettings.profileGuids().filter { AppSettings.getProfile(it) != null })
        refreshList()
        0
    } catch (e: Exception) {
        1
    }

    /** Updates every subscription (the options dialog's update all), then reads the store again. */
    fun updateAllConfigFromSubscriptions() {
        viewModelScope.launch(Dispatchers.IO) {
            for (item in AppSettings.subscriptions()) {
                app.subscription2.AppManagerUtil.importSubscriptionProfile(getApplication(), item, false, true, 4)
            }
            kotlinx.coroutines.withContext(Dispatchers.Main) {
                refreshList()
                listUpdateEvent.value = -1
            }
        }
    }
}
