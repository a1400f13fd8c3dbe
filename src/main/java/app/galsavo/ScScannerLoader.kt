/*
 * Imports the given config text through ConfigImporter, waits half a second, then shows the
 * resulting message on the main thread.
 */
package app.galsavo

import app.config.ConfigImporter
import com.ixrevan.android.ui.activity.ScScannerActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

suspend fun scScannerLoader(
  activity: ScScannerActivity,
  config: String,
) {
    // The import runs on the caller's dispatcher, and its returned message is passed unchanged to
    // ScannerToastTask.
    val msg = ConfigImporter.importConfigs(activity.applicationContext, config, "", false, false, false)
    delay(500L)
    withContext(Dispatchers.Main, ScannerToastTask(msg, activity, null) as suspend CoroutineScope.() -> Any)
  }
