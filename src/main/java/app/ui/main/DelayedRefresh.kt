/*
 * After a 500 ms pause, updates the view model state, then refreshes its views.
 */
package app.ui.main

import kotlinx.coroutines.delay

internal suspend fun delayedRefresh(viewModel: MainViewModel) {
    delay(500)
    viewModel.updateState()
    viewModel.refreshViews()
}
