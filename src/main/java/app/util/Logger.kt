package app.util

import android.content.Context
import android.util.Log
import android.widget.Toast

/** Messages to the user (by string id or text, with a message type) and to the log. */
object Logger {
    private const val TAG = "com.ixrevan.android"

    @JvmStatic
    fun show(context: Context, resId: Int, type: Int) {
        show(context, context.getString(resId), type, 0)
    }

    /** Shows the text; length 0 is short, any other long. */
    @JvmStatic
    fun show(context: Context, text: CharSequence, type: Int, length: Int) {
        Toast.makeText(context, text, if (length == 0) Toast.LENGTH_SHORT else Toast.LENGTH_LONG).show()
    }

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
