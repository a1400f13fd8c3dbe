package app.ui.main

import app.subscription2.SubscriptionUpdateResult

/** Receives the result of an import that AppManagerUtil.launchImport ran in the background. */
fun interface ImportCallback {
    fun onImportResult(result: SubscriptionUpdateResult)
}
