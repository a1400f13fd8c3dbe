package app.subscription

/** A profile's last delay test: the delay in ms (negative when the test failed) and its label. */
data class ProfileStats(val delay: Long) {
    val text: String get() = if (delay < 0L) "-1ms" else "${delay}ms"
}
