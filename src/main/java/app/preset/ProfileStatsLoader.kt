package app.preset

import app.subscription.ProfileItem
import com.ixrevan.android.ui.activity.MainActivity

/** The profiles of [request] with their last test result from the view model; untested ones are left out. */
fun fetchStats(request: List<ProfileItem>, adapter: ProfileListAdapter): List<ProfileItem> {
    val delays = (adapter.fragment.activity as MainActivity).viewModel.delays
    return request.mapNotNull { item -> delays[item.guid]?.let { item.apply { stats = app.subscription.ProfileStats(it) } } }
}

/** The JSON profiles of [request] whose outbound can be read from their stored config. */
fun fetchJsonCache(request: List<ProfileItem>, adapter: ProfileListAdapter): List<ProfileItem> =
    request.filter { it.config.outbound != null }
