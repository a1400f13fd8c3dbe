/*
 * Imports servers from a subscription id taken from input, running on the caller's dispatcher. A
 * null input becomes an empty string before HttpFetcher.replaceMainServerName rewrites it.
 */
package app.ui.main

import app.settings.AppSettings
import app.subscription2.HttpFetcher
import app.subscription2.AppManagerUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun ProfilesFragment.ServerImportCoroutine(input: String?, cancelButton: Boolean, mainDialog: AnnotationHolder) {
    val serverInput = HttpFetcher.replaceMainServerName(
        input ?: ""
    )
    val importedCount = AppManagerUtil.importFromSubId(context, serverInput, "", false, cancelButton = cancelButton)
    // A count of zero or less switches to Main for WaitCoroutine; a positive count goes on to look
    // up one server name.
    if (importedCount <= 0) {
        withContext(Dispatchers.Main) { WaitCoroutine() }
    } else {
        val serverName = AppSettings.importFromSubId(serverInput)
        if (serverName == null) {
            withContext(Dispatchers.Main) { ServerMissingCoroutine() }
        } else {
            val serverEntries = listOf(serverName)
            // applyServerEntries receives a one-element list and runs on the current dispatcher,
            // not Main.
            applyServerEntries(serverEntries, mainDialog)
        }
    }
}
