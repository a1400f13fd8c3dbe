/*
 * Imports configs for serverIndex and deviceId through AppManagerUtil.importFromSubId on the
 * caller's dispatcher, waits half a second, then reports the resulting count on Main via
 * ConfigImportCoroutine.
 */
package app.ui.main

import app.subscription2.AppManagerUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

suspend fun ProfilesFragment.LatencyTestCoroutine(
    serverIndex: String,
    deviceId: String,
    flag: Boolean,
    cancelButton: Boolean,
    configText: String
) {
    val importedCount = AppManagerUtil.importFromSubId(
        context,
        serverIndex,
        deviceId,
        flag,
        cancelButton = cancelButton
    )
    delay(500L)
    withContext(Dispatchers.Main) {
        ConfigImportCoroutine(importedCount, configText)
    }
}
