package app.config.links

/** Told when the device's upstream network changed. */
fun interface UpstreamMonitor {
    fun onUpstreamChanged()
}
