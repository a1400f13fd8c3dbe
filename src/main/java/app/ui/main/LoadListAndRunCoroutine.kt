/*
 * Wraps one pair in a one-item list for fragment.loadList.
 */
package app.ui.main

suspend fun loadListAndRunCoroutine(fragment: ProfilesFragment, items: Pair<*, *>, callback: SubscriptionUpdateUiOptions) {
    val list = listOf(items)
    fragment.loadList(list, callback)
}
