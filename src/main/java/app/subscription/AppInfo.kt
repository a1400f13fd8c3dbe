package app.subscription

import android.graphics.drawable.Drawable

/** An installed app in the per-app proxy list; isSelected is 1 for apps in the stored set, else 0. */
class AppInfo(
    val appName: String,
    val packageName: String,
    val appIcon: Drawable,
    val isSystemApp: Boolean,
    var isSelected: Int,
) {
    val label: String get() = appName
    val icon: Drawable get() = appIcon
    val isHighlighted: Boolean get() = false
}
