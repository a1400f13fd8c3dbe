/*
 * Checks every asset's state concurrently on the IO dispatcher, then hands the collected results
 * to assetsPersist on the main thread.
 */
package app.galsavo

import com.ixrevan.android.ui.activity.UserAssetActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun assetsLoad(
  list: List<Pair<String, model.UserAsset>>,
  activity: UserAssetActivity,
) {
    val dispatcher = Dispatchers.IO
    // The checks run as children of this IO scope, so withContext returns only after all of them
    // complete.
    val contents = withContext(dispatcher) { assetsAwaitAll(this, list, activity) }
    val fmPlus = Dispatchers.Main
    withContext(fmPlus) { assetsPersist(contents, activity) }
  }
