package app.subscription

import com.ixrevan.android.model.ProfileConfig

/** A stored profile with the guid it is kept under. */
data class ProfileItem(val guid: String, val config: ProfileConfig)
