package app.galsavo

import com.ixrevan.android.ui.activity.UserAssetActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

/**
 * Starts one async per item in the scope; results keep the list order.
 */
suspend fun assetsAwaitAll(
  scope: CoroutineScope,
  list: List<s4.g_2>,
  activity: UserAssetActivity,
) = list.map { item -> scope.async { userAssetState(activity, item) } }.awaitAll()
