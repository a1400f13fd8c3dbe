// Stand-in for the QR library io.github.g00fy2.quickie (not served): the scan result kinds.
package io.github.g00fy2.quickie;

import io.github.g00fy2.quickie.content.QRContent;

public abstract class QRResult {
    public static final class QRSuccess extends QRResult {
        public final QRContent content;

        public QRSuccess(QRContent content) {
            this.content = content;
        }

        public QRContent getContent() {
            return content;
        }
    }

    public static final class QRUserCanceled extends QRResult {
        public static final QRUserCanceled INSTANCE = new QRUserCanceled();
    }

    public static final class QRMissingPermission extends QRResult {
        public static final QRMissingPermission INSTANCE = new QRMissingPermission();
    }

    public static final class QRError extends QRResult {
        public final Exception exception;

        public QRError(Exception exception) {
            this.exception = exception;
        }
    }
}
