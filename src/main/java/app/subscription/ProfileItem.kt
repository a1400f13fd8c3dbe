package app.subscription

import com.ixrevan.android.model.ProfileConfig

/** A stored profile with the guid it is kept under, and the last test result shown on its row. */
data class ProfileItem(val guid: String, val config: ProfileConfig) {
    var stats: ProfileStats? = null

    val key: String get() = guid

    val title: String get() = config.name
}
