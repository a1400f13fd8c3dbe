package app.galsavo

import app.settings.AppSettings
import com.ixrevan.android.ui.activity.UserAssetActivity

/** The geo-file source picked in the chooser: a new one is stored where the downloads read it. */
class AssetSelectListener(
    private val index: Int,
    private val urls: List<CharSequence>,
    private val activity: UserAssetActivity,
) : (Int) -> Unit {
    override fun invoke(which: Int) {
        if (which == index) return
        AppSettings.settingsStorage().encode(UserAssetActivity.PREF_GEO_FILES_SOURCES, urls[which].toString())
        activity.refreshList()
    }
}
