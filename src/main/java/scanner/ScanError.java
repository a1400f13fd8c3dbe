/*
 * Failed scan result holding the exception that caused it; equals compares exceptions through
 * RuntimeChecks.areEqual and hashCode delegates to the exception.
 */
package scanner;

import checks.RuntimeChecks;

public final class ScanError extends ScanResult {
    public final Exception exception;

    public ScanError(Exception exc) {
        this.exception = exc;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ScanError)) {
            return false;
        }
        if (!RuntimeChecks.areEqual(this.exception, ((ScanError) obj).exception)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return this.exception.hashCode();
    }

    @Override
    public final String toString() {
        // The printed label is QRError, not the class name.
        return "QRError(exception=" + this.exception + ")";
    }
}
