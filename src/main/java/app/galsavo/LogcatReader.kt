/*
 * Optionally clears the log buffer, then dumps filtered logcat output in time format off the main
 * thread and shows it in LogcatActivity. If any step throws an IOException, the progress indicator
 * is hidden on the main thread and the failure is logged instead of showing content.
 */
package app.galsavo

import android.util.Log
import app.util.Logger
import com.ixrevan.android.ui.activity.LogcatActivity
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun logcatReader(
  clearFirst: Boolean,
  activity: LogcatActivity,
) {
    try {
      if (clearFirst) {
        // The clear command finishes before the dump starts, so the dump only holds entries
        // written after the clear.
        withContext(Dispatchers.IO, CommandExitCodeCoroutine(linkedSetOf("logcat", "-c"), null) as suspend CoroutineScope.() -> Int)
      }
      // The -d flag dumps the buffer and exits, so the stream read below ends. The -s flag
      // silences every tag except the listed ones.
      val cmd = linkedSetOf(
        "logcat", "-d", "-v", "time", "-s",
        "GoLog,com.ixrevan.android,AndroidRuntime,System.err"
      )
      val procPromise = withContext(Dispatchers.IO, ExecCommandTask(cmd, null) as suspend CoroutineScope.() -> Process)
      // The whole output is read into one string before switching to the main thread, and use
      // closes the reader afterwards.
      val content = procPromise.inputStream.bufferedReader().use { it.readText() }
      withContext(Dispatchers.Main, LogcatDisplayCoroutine(content, activity, null) as suspend CoroutineScope.() -> Any)
    } catch (e: IOException) {
      withContext(Dispatchers.Main, LogcatHideProgressCoroutine(activity, null) as suspend CoroutineScope.() -> Any)
      Logger.log(Log.DEBUG, e)
      Log.w("com.ixrevan.android", "Failed to get logcat", e)
    }
  }
