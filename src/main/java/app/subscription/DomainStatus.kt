/*
 * Enumerates domain statuses, each paired with the string value used for lookup.
 */
package app.subscription

enum class DomainStatus(val value: String) {
    DEACTIVATED("DEACTIVATED"),
    INREVIEW("IN_REVIEW"),
    BLOCKED("BLOCKED"),
    ACTIVATED("ACTIVATED");

    companion object {
        /**
         * Matches the value, not the constant name: "in_review" yields INREVIEW, while "INREVIEW"
         * throws IllegalArgumentException.
         */
        fun fromValue(value: String): DomainStatus =
            DomainStatus.entries.firstOrNull { it.value.equals(value, ignoreCase = true) }
                ?: throw IllegalArgumentException("Unknown status: $value")
    }
}
