/*
 * Handles clicks on the user-asset screen. In mode 0 it opens a single-choice dialog of asset
 * source URLs with the current source preselected. In any other mode it opens the activity's
 * options menu. The chosen row goes to AssetSelectListener through ClickDispatcher.
 */
package app.galsavo

import W3.AssetCatalog
import android.view.View
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.ixrevan.android.R
import com.ixrevan.android.ui.activity.UserAssetActivity
import app.dialog.DialogUtils
import app.subscription2.ClickDispatcher
import app.subscription2.RadioAdapter

public class UserAssetClickListener(
    public val activity: UserAssetActivity,
    public val mode: Int, // 0: choose the asset source, otherwise: open the asset menu
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (mode) {
            0 -> {
                val urls = AssetCatalog.urls.map { it as CharSequence }
                // Names drop the trailing "releases/latest/download/", so
                // "X/releases/latest/download/" shows as "X/". The same suffix is stripped from
                // the current URL so that indexOf compares like with like.
                val displayNames = urls.map { it.removeSuffix("releases/latest/download/") }
                var index = displayNames.indexOf(UserAssetActivity.selectedAssetUrl().removeSuffix("releases/latest/download/"))
                // If the current URL is not in the catalog, the first source is preselected.
                if (index < 0) {
                    index = 0
                }
                val builder = MaterialAlertDialogBuilder(activity)
                builder.setTitle(R.string.title_update_user_asset_option)
                val listener = AssetSelectListener(index, urls, activity)
                val color = builder.context.getColor(2131099696)
                builder.setSingleChoiceItems(RadioAdapter(builder.context as android.view.ContextThemeWrapper, displayNames, color, index), index, ClickDispatcher(listener, 0))
                // Cancel has no listener, so it only dismisses the dialog.
                builder.setNegativeButton(android.R.string.cancel, null)
                DialogUtils.show(builder.create())
            }
            // AlertBuilder.addMenuItems and ActivityRunnable are not in the build; the activity's options menu stands in.
            else -> activity.openOptionsMenu()
        }
    }
}
