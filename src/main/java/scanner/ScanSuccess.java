/*
 * Successful scan result wrapping the ParsedResult content. Equality compares content through
 * RuntimeChecks.areEqual and the hash is taken from content, so two successes with equal content
 * compare equal and hash alike.
 */
package scanner;

import checks.RuntimeChecks;

import app.util.ParsedResult;

public final class ScanSuccess extends ScanResult {
    public final ParsedResult content;

    public ScanSuccess(ParsedResult parsedResult) {
        this.content = parsedResult;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ScanSuccess)) {
            return false;
        }
        if (!RuntimeChecks.areEqual(this.content, ((ScanSuccess) obj).content)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return this.content.hashCode();
    }

    @Override
    public final String toString() {
        // The printed label is QRSuccess, not the class name.
        return "QRSuccess(content=" + this.content + ")";
    }
}
