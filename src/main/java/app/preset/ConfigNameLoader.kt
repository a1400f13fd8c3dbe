/*
 * Maps each profile guid to its stored profile name, null when none is found, then passes that map
 * to the adapter update on the main dispatcher.
 */
package app.preset

import app.settings.AppSettings
import app.subscription.ProfileItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private suspend fun loadConfigNames(list: ArrayList<ProfileItem>, host: ProfileListAdapter) {
    val configNames = list.associate { it.guid to AppSettings.getProfile(it.guid)?.name }
    withContext(Dispatchers.Main) { affiliationUpdateCoroutine(list, configNames, host) }
}
