/*
 * Parses serverText through AppManagerUtil on the caller's dispatcher and switches to Main to
 * apply the result only when its serverName is non-empty; otherwise nothing further happens.
 */
package app.ui.main

import app.subscription2.AppManagerUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun ProfilesFragment.ImportFromTextCoroutine(serverText: String) {
    val importedConfigs = AppManagerUtil.importFromTxt(context, serverText)
    if (importedConfigs.serverName.isNotEmpty()) {
        withContext(Dispatchers.Main) {
            ApplyServerNameCoroutine(importedConfigs)
        }
    }
}
