/*
 * Holds the outcome of one subscription update: id and name, success, skipped and blocked flags,
 * imported count, message, source URL and whether a fallback URL was used. The constructor fills
 * optional values from a bit mask. equals, hashCode and toString cover all nine fields.
 */
package app.subscription2;

// Результат обновления одной подписки
public final class SubscriptionUpdateResult {
    public final String subscriptionId;
    public final String subscriptionName;
    /**
     * success, skipped and blocked are independent flags; nothing stops more than one from being
     * true.
     */
    public final boolean success;
    public final boolean skipped;
    public final boolean blocked;
    public final int importedCount;
    public final String message;
    public final String sourceUrl;
    public final boolean usedFallbackUrl;

    // Биты defaultsMask выбирают значения по умолчанию для необязательных аргументов
    public SubscriptionUpdateResult(String subscriptionId, String subscriptionName, boolean success, int importedCount, String message, String sourceUrl, boolean usedFallbackUrl, int defaultsMask) {
        // There are no blocked or skipped parameters, so bits 16 and 8 set these flags.
        boolean blocked = (defaultsMask & 16) != 0;
        // Bits 32, 64, 128 and 256 replace importedCount with 0, message and sourceUrl with "",
        // and usedFallbackUrl with false. Id, name and success are always taken as passed. Mask
        // 168 (8 + 32 + 128) gives skipped true, blocked false, importedCount 0, the given
        // message, sourceUrl "" and the given usedFallbackUrl.
        importedCount = (defaultsMask & 32) != 0 ? 0 : importedCount;
        message = (defaultsMask & 64) != 0 ? "" : message;
        sourceUrl = (defaultsMask & 128) != 0 ? "" : sourceUrl;
        // The null checks run after the defaults, so a null message or sourceUrl passes only when
        // its default bit is set; otherwise construction throws.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(subscriptionId, "subscriptionId");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(subscriptionName, "subscriptionName");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(message, "message");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(sourceUrl, "sourceUrl");
        boolean skipped = (defaultsMask & 8) != 0;
        usedFallbackUrl = (defaultsMask & 256) != 0 ? false : usedFallbackUrl;
        this.subscriptionId = subscriptionId;
        this.subscriptionName = subscriptionName;
        this.success = success;
        this.skipped = skipped;
        this.blocked = blocked;
        this.importedCount = importedCount;
        this.message = message;
        this.sourceUrl = sourceUrl;
        this.usedFallbackUrl = usedFallbackUrl;
    }

    @Override
    public final boolean equals(Object other) {
        // Two results are equal only when all nine fields match.
        if (this == other) {
            return true;
        }
        if (!(other instanceof SubscriptionUpdateResult)) {
            return false;
        }
        SubscriptionUpdateResult result = (SubscriptionUpdateResult) other;
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.subscriptionId, result.subscriptionId)) {
            return false;
        }
        return kotlin.jvm.internal.Intrinsics.areEqual(this.subscriptionName, result.subscriptionName) && this.success == result.success && this.skipped == result.skipped && this.blocked == result.blocked && this.importedCount == result.importedCount && kotlin.jvm.internal.Intrinsics.areEqual(this.message, result.message) && kotlin.jvm.internal.Intrinsics.areEqual(this.sourceUrl, result.sourceUrl) && this.usedFallbackUrl == result.usedFallbackUrl;
    }

    @Override
    public final int hashCode() {
        // Folds the fields in declaration order with the factor 31, covering the same fields that
        // equals compares.
        int idHash = this.subscriptionId.hashCode() * 31;
        int flagsHash = ((((idHash + this.subscriptionName.hashCode()) * 31 + Boolean.hashCode(this.success)) * 31 + Boolean.hashCode(this.skipped)) * 31 + Boolean.hashCode(this.blocked)) * 31;
        int countHash = (flagsHash + this.importedCount) * 31;
        int messageHash = (countHash + this.message.hashCode()) * 31;
        int sourceUrlHash = (messageHash + this.sourceUrl.hashCode()) * 31;
        return Boolean.hashCode(this.usedFallbackUrl) + sourceUrlHash;
    }

    @Override
    public final String toString() {
        // Lists every field by name in declaration order.
        return "SubscriptionUpdateResult(subscriptionId=" + this.subscriptionId + ", subscriptionName=" + this.subscriptionName
                + ", success=" + this.success + ", skipped=" + this.skipped + ", blocked=" + this.blocked
                + ", importedCount=" + this.importedCount + ", message=" + this.message + ", sourceUrl=" + this.sourceUrl
                + ", usedFallbackUrl=" + this.usedFallbackUrl + ")";
    }
}
