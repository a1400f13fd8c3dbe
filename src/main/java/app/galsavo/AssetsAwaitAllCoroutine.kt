/*
 * Starts one async UserAssetStateCoroutine per asset pair in the given scope and suspends until
 * all finish, returning each pair with its Boolean result in input order.
 */
package app.galsavo

import com.ixrevan.android.ui.activity.UserAssetActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

suspend fun assetsAwaitAll(
  scope: CoroutineScope,
  list: List<Pair<String, model.UserAsset>>,
  activity: UserAssetActivity,
) = list.map { item -> scope.async(block = UserAssetStateCoroutine(activity, item, null) as suspend CoroutineScope.() -> Pair<Pair<String, model.UserAsset>, Boolean>) }.awaitAll()
