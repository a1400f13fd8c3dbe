package tools

import android.app.UiModeManager
import android.content.Context
import android.content.res.Configuration

object AppUtils {
    /** A TV: the UI mode says television. */
    @JvmStatic
    fun isTv(context: Context): Boolean {
        val uiMode = context.getSystemService(Context.UI_MODE_SERVICE) as UiModeManager
        return uiMode.currentModeType == Configuration.UI_MODE_TYPE_TELEVISION
    }

    /** A phone: neither a TV nor a screen of 600dp or more at its smallest width. */
    @JvmStatic
    fun isPhone(context: Context): Boolean =
        !isTv(context) && context.resources.configuration.smallestScreenWidthDp < 600

    /** Rows get a delete icon where they can't be swiped away: on a TV. */
    @JvmStatic
    fun isDeleteActionEnabled(context: Context): Boolean = isTv(context)

    @JvmStatic
    fun toText(value: Any?): String = value?.toString() ?: ""

    /** The locale the app shows: pref_language, or the system's for "auto". */
    @JvmStatic
    fun currentLocale(): java.util.Locale {
        val lang = app.settings.AppSettings.settingsStorage().decodeString("pref_language", "auto")
        return if (lang.isNullOrEmpty() || lang == "auto") java.util.Locale.getDefault() else java.util.Locale.forLanguageTag(lang)
    }
}
