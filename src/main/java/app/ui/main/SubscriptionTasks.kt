package app.ui.main

import android.util.Log
import app.util.Logger

/** A failed update task: logged and shown. */
internal fun showTaskError(t: Throwable, fragment: ProfilesFragment) {
    Logger.log(Log.WARN, t)
    if (fragment.isAdded) Logger.show(fragment.requireContext(), t.toString(), 2, 0)
}

/** The end of an update task ([tag] names it in the log): the spinner goes and the lists redraw. */
internal fun finishTask(fragment: ProfilesFragment, tag: String, options: SubscriptionUpdateUiOptions) {
    Log.d("com.ixrevan.android", "$tag finished")
    if (!fragment.isAdded) return
    fragment.updateLoadingState()
    fragment.setRefreshing(false)
    if (options.clearSelectedConfigCache) fragment.clearSelectionCache()
    ProfilesFragment.showPage(fragment, if (options.finalRefreshIsUpdate) 1 else 2)
}
