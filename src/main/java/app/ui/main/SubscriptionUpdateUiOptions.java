/*
 * Immutable value holder for six flags of a subscription update; equality, hashing and the text
 * form are all built from all six. The five-argument constructor takes every flag except
 * removeConfigsIfContentEmpty, which it always sets to true, so no instance holds false there. The
 * no-argument form fills the other five with defaults.
 */
package app.ui.main;

public final class SubscriptionUpdateUiOptions {
    public final boolean isUpdate;
    public final boolean removeConfigsIfContentEmpty;
    public final boolean clearSelectedConfigCache;
    public final boolean selectFirstImportedConfig;
    public final boolean finalRefreshIsUpdate;
    public final boolean finalRefreshIsReselect;

    public SubscriptionUpdateUiOptions() {
        // Defaults by position: isUpdate true, clearSelectedConfigCache false,
        // selectFirstImportedConfig false, finalRefreshIsUpdate true, finalRefreshIsReselect true.
        this(true, false, false, true, true);
    }

    /**
     * Parameter order differs from field order because removeConfigsIfContentEmpty has no
     * parameter. Callers must match by position, and the second argument is
     * clearSelectedConfigCache.
     */
    public SubscriptionUpdateUiOptions(boolean isUpdate,
                                       boolean clearSelectedConfigCache,
                                       boolean selectFirstImportedConfig,
                                       boolean finalRefreshIsUpdate, boolean finalRefreshIsReselect) {
        this.isUpdate = isUpdate;
        this.removeConfigsIfContentEmpty = true;
        this.clearSelectedConfigCache = clearSelectedConfigCache;
        this.selectFirstImportedConfig = selectFirstImportedConfig;
        this.finalRefreshIsUpdate = finalRefreshIsUpdate;
        this.finalRefreshIsReselect = finalRefreshIsReselect;
    }

    @Override
    public final boolean equals(Object other) {
        // The same reference returns true at once; otherwise the other object must be this type
        // with every flag equal.
        if (this != other) {
            if (other instanceof SubscriptionUpdateUiOptions) {
                SubscriptionUpdateUiOptions that = (SubscriptionUpdateUiOptions) other;
                if (isUpdate == that.isUpdate
                        && removeConfigsIfContentEmpty == that.removeConfigsIfContentEmpty
                        && clearSelectedConfigCache == that.clearSelectedConfigCache
                        && selectFirstImportedConfig == that.selectFirstImportedConfig
                        && finalRefreshIsUpdate == that.finalRefreshIsUpdate
                        && finalRefreshIsReselect == that.finalRefreshIsReselect) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Combines the six flags in field order, multiplying by 31 between steps, so any two equal
        // instances hash alike; Boolean.hashCode gives 1231 for true and 1237 for false.
        int iHashCode = Boolean.hashCode(this.isUpdate) * 31;
        return Boolean.hashCode(this.finalRefreshIsReselect) + (((((iHashCode + Boolean.hashCode(this.removeConfigsIfContentEmpty)) * 31 + Boolean.hashCode(this.clearSelectedConfigCache)) * 31 + Boolean.hashCode(this.selectFirstImportedConfig)) * 31 + Boolean.hashCode(this.finalRefreshIsUpdate)) * 31);
    }

    @Override
    public final String toString() {
        return "SubscriptionUpdateUiOptions(isUpdate=" + this.isUpdate + ", removeConfigsIfContentEmpty=" + this.removeConfigsIfContentEmpty + ", clearSelectedConfigCache=" + this.clearSelectedConfigCache + ", selectFirstImportedConfig=" + this.selectFirstImportedConfig + ", finalRefreshIsUpdate=" + this.finalRefreshIsUpdate + ", finalRefreshIsReselect=" + this.finalRefreshIsReselect + ")";
    }
}
