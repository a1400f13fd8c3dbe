package app.galsavo

import android.util.Log
import app.util.Logger
import com.ixrevan.android.ui.activity.LogcatActivity
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun logcatReader(
  clearFirst: Boolean,
  activity: LogcatActivity,
) {
    try {
      if (clearFirst) {
        withContext(Dispatchers.IO) {
          // The clear finishes before the dump starts.
          clearLogcatTask(linkedSetOf("logcat", "-c"))
        }
      }
      // -d dumps once and exits, so readText ends; -s keeps only the listed tags.
      val cmd = linkedSetOf(
        "logcat", "-d", "-v", "time", "-s",
        "GoLog,com.ixrevan.android,AndroidRuntime,System.err"
      )
      val procPromise = withContext(Dispatchers.IO) { execCommandTask(cmd) }
      val content = procPromise.inputStream.bufferedReader().use { it.readText() }
      withContext(Dispatchers.Main) { logcatDisplay(content, activity) }
    } catch (e: IOException) {
      withContext(Dispatchers.Main) { logcatHideProgress(activity) }
      Logger.log(3, e)
      Log.w("com.ixrevan.android", "Failed to get logcat", e)
    }
  }
