package app.galsavo

import com.ixrevan.android.ui.activity.ScScannerActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

suspend fun scScannerLoader(
  activity: ScScannerActivity,
  config: String,
) {
    val msg = ConfigImporter.importConfigs(activity.applicationContext, config, "", false, false, false)
    // Pause 500 ms after importing, then show the result toast on Main.
    delay(500L)
    withContext(Dispatchers.Main) { scannerToast(msg, activity) }
  }
