/*
 * Reports the result of an import on the UI. A positive count shows a success toast, passes
 * configText to onConfigImported and moves to step 3; any other count logs a warning and shows a
 * failure toast.
 */
package app.ui.main

import android.util.Log
import base.BaseActivity
import com.ixrevan.android.R
import app.util.Logger

suspend fun ProfilesFragment.ConfigImportCoroutine(importedCount: Int, configText: String) {
    if (importedCount > 0) {

        Logger.show(requireContext(), R.string.toast_success, 1)

        onConfigImported(configText)
        updateStep(3)
    } else {
        Log.w("com.example.android", "Configuration import failed")
        Logger.show(requireContext(), R.string.toast_failure, 2)
    }
    setLoading(isLoading = false, withMain = true)
    // Loading is cleared on both paths; this cast throws if the host activity is not a
    // BaseActivity.
    val mainActivity = activity as BaseActivity
    mainActivity.hideLoading()
}
