package app.ui.main

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

/**
 * Runs the subscription update check each time the fragment's lifecycle reaches STARTED, and
 * suspends until the lifecycle is destroyed.
 */
internal suspend fun updateOnDestroyWait(viewModel: ProfilesFragment) {
    val lifecycle = viewModel.lifecycle
    lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) { subscriptionUpdateCheck(viewModel) }
}
