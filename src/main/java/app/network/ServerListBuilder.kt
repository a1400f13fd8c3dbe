/*
 * Builds the server list from the stored profile guids. Profiles that cannot be loaded, or that
 * fail the domain filter, are dropped. Profiles without a subscription id stay ungrouped and skip
 * network filtering, while the rest may be filtered by the current network type. The survivors are
 * grouped by subscription id, and everything is handed to updateServerList on the main dispatcher.
 */
package app.network

import app.subscription.ProfileItem
import app.subscription.SubscriptionItem
import app.settings.AppSettings
import com.ixrevan.android.model.ProfileConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import viewmodel.MainViewModel

internal suspend fun MainViewModel.buildServerList(timestamp: Long): Unit {
   val guids = AppSettings.profileGuids();
   val ungroupedItems: MutableList<ProfileItem> = ArrayList();
   val groupCandidates: MutableList<ProfileItem> = ArrayList();

   for (guid in guids) {
      val config: ProfileConfig = AppSettings.getProfile(guid) ?: continue;
      // An empty domain means no domain filtering.
      if (this.domain.length > 0 && !config.matchesDomain(this.domain)) {
         continue;
      }

      if (config.subscriptionId.length == 0) {
         ungroupedItems.add(ProfileItem(guid, config));
         continue;
      }

      groupCandidates.add(ProfileItem(guid, config));
   }

   val networkType: NetworkType = currentNetworkType();
   val filteredItems: MutableList<ProfileItem>;
   // With the global switch on, every subscribed profile is filtered. Otherwise only groups whose
   // stored subscription has networkFilter on are filtered, and a group with no stored
   // subscription passes through unfiltered.
   if (AppSettings.settingsStorage().getBoolean("pref_config_network_filter_enabled", false)) {
      filteredItems = ArrayList();
      for (item in groupCandidates) {
         if (isAllowedOn(networkType, item)) {
            filteredItems.add(item);
         }
      }
   } else {
      val itemsByGroup: LinkedHashMap<String, MutableList<ProfileItem>> = LinkedHashMap();
      for (item in groupCandidates) {
         val group: String = item.config.subscriptionId;
         itemsByGroup.getOrPut(group) { ArrayList() }.add(item);
      }

      filteredItems = ArrayList();
      for ((group, items) in itemsByGroup) {
         var groupItems: Iterable<ProfileItem> = items;
         val subscription: SubscriptionItem? = AppSettings.getSubscription(group);
         // Only subscriptions with the network filter switched on are filtered here
         if (subscription != null && subscription.networkFilter) {
            val allowedItems: MutableList<ProfileItem> = ArrayList();
            for (item in groupItems) {
               if (isAllowedOn(networkType, item)) {
                  allowedItems.add(item);
               }
            }

            groupItems = allowedItems;
         }

         filteredItems.addAll(groupItems);
      }
   }

   // Groups follow the first-seen order of their subscription ids, because LinkedHashMap keeps
   // insertion order.
   val groupedItems: LinkedHashMap<String, MutableList<ProfileItem>> = LinkedHashMap();
   for (item in filteredItems) {
      val group: String = item.config.subscriptionId;
      groupedItems.getOrPut(group) { ArrayList() }.add(item);
   }

   val allowedGuids: Set<String> = buildSet {
      addAll(ungroupedItems.map { it.guid });
      addAll(filteredItems.map { it.guid });
   };
   // Keep the stored order of the servers that passed the filters
   val orderedGuids = guids.filter { it in allowedGuids }.toMutableList();
   withContext(Dispatchers.Main) {
      updateServerList(timestamp, orderedGuids, ungroupedItems, filteredItems, groupedItems);
   };
   return;
}

/**
 * Matching on the profile's network text ignores case. On WIFI a network containing "wifi" is
 * rejected, and on CELLULAR one containing "lte" or "mobile" is rejected. For example, "LTE-A" is
 * rejected on CELLULAR but allowed on WIFI, and OTHER allows every profile.
 */
private fun isAllowedOn(type: NetworkType, item: ProfileItem): Boolean {
   val network: String = item.config.network;
   return when (type) {
      NetworkType.WIFI -> !network.contains("wifi", true);
      NetworkType.CELLULAR -> !network.contains("lte", true) && !network.contains("mobile", true);
      NetworkType.OTHER -> true;
   };
}
