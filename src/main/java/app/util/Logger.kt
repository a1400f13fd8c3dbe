package app.util

import android.content.Context
import android.util.Log
import app.subscription2.SnackbarManager
import app.subscription2.SnackbarRequest

/** Messages to the user (by string id or text, with a message type) and to the log. */
object Logger {
    private const val TAG = "com.ixrevan.android"

    @JvmStatic
    fun show(context: Context, resId: Int, type: Int) {
        show(context, context.getString(resId), type, 0)
    }

    /**
     * Queues the text as a snackbar on the context's screen (a toast where there is none); type 1
     * marks a success and 2 a failure with an icon, length 1 shows it longer.
     */
    @JvmStatic
    fun show(context: Context, text: CharSequence, type: Int, length: Int) {
        SnackbarManager.mainHandler.post {
            SnackbarManager.queue.addLast(SnackbarRequest(context, text, type, length))
            SnackbarManager.showNextSnackbar()
        }
    }

    /** The URI's host without the brackets of an IPv6 address. */
    @JvmStatic
    fun hostOf(uri: java.net.URI): String = uri.host?.removePrefix("[")?.removeSuffix("]") ?: ""

    @JvmStatic
    fun isNotNullOrEmpty(text: String?): Boolean = !text.isNullOrEmpty()

    /** Logs the throwable at the level (a [Log] priority). */
    @JvmStatic
    fun log(level: Int, e: Throwable) {
        Log.println(level, TAG, Log.getStackTraceString(e))
    }

    /** A byte count for people: "512 B", "1.5 KB", "2.0 MB". */
    @JvmStatic
    fun formatBytes(bytes: Long): String {
        if (bytes < 1024) return "$bytes B"
        val units = "KMGTPE"
        var value = bytes.toDouble()
        var i = -1
        while (value >= 1024 && i < units.length - 1) { value /= 1024; i++ }
        return String.format(java.util.Locale.US, "%.1f %sB", value, units[i])
    }
    private val loggedKeys = java.util.Collections.synchronizedSet(HashSet<String>())

    /** True the first time for a key, so a repeated failure (per host, say) is logged once. */
    @JvmStatic
    fun shouldLog(key: String): Boolean = loggedKeys.add(key)
}
