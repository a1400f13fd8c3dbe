package core

import java.util.concurrent.atomic.AtomicBoolean

/** Set while a subscription update runs, so that only one runs at a time. */
object UpdateGuard {
    @JvmField
    val running = AtomicBoolean(false)
}
