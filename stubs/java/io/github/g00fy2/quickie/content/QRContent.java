// Stand-in for the QR library io.github.g00fy2.quickie (not served): the scanned text.
package io.github.g00fy2.quickie.content;

public class QRContent {
    private final String rawValue;

    public QRContent(String rawValue) {
        this.rawValue = rawValue;
    }

    public String getRawValue() {
        return rawValue;
    }
}
