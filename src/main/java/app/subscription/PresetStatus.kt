/*
 * Enumerates preset statuses, each paired with the string value used for lookup.
 */
package app.subscription

enum class PresetStatus(val value: String) {
    AVAILABLE("AVAILABLE"),
    BLOCKED("BLOCKED"),
    ONREVIEW("ON_REVIEW"),
    REJECTED("REJECTED"),
    NEW("NEW");

    companion object {
        /**
         * Matches the value case-insensitively, not the constant name: "on_review" yields
         * ONREVIEW, while "ONREVIEW" throws.
         */
        fun fromValue(value: String): PresetStatus =
            PresetStatus.entries.firstOrNull { it.value.equals(value, ignoreCase = true) }
                ?: throw IllegalArgumentException("Unknown status: $value")
    }
}
