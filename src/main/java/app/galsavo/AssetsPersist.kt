package app.galsavo

import app.settings.AppSettings
import app.util.Logger
import com.ixrevan.android.R
import com.ixrevan.android.ui.activity.UserAssetActivity
import model.UserAsset

/**
 * After the downloads: the stored items that came down get their download time, the screen says
 * how many failed and shows the list again.
 */
fun assetsPersist(contents: List<Pair<Pair<String, UserAsset>, Boolean>>, activity: UserAssetActivity) {
    for ((item, success) in contents) {
        val stored = AppSettings.getAssetUrl(item.first)
        if (success && stored != null) AppSettings.saveAssetUrl(item.first, stored.copy(lastUpdated = System.currentTimeMillis()))
    }
    val failed = contents.count { !it.second }
    if (failed == 0) Logger.show(activity, R.string.toast_success, 6)
    else Logger.show(activity, activity.getString(R.string.toast_asset_download_failed, failed), 6, 0)
    activity.hideLoading()
    activity.refreshList()
}
