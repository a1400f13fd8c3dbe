package app.dns

import java.util.UUID

/** Ids for generated JSON. */
object TimeoutRunner {
    /** A new random id, as written into generated routing JSON. */
    @JvmStatic
    fun getId(): String = UUID.randomUUID().toString().replace("-", "")
}
