// Stand-in for the QR library io.github.g00fy2.quickie (not served): the scanner options.
package io.github.g00fy2.quickie.config;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ScannerConfig {
    public final boolean hapticSuccessFeedback, showTorchToggle, showCloseButton;

    ScannerConfig(Builder b) {
        hapticSuccessFeedback = b.hapticSuccessFeedback;
        showTorchToggle = b.showTorchToggle;
        showCloseButton = b.showCloseButton;
    }

    public static ScannerConfig build(Function1<Builder, Unit> block) {
        Builder b = new Builder();
        block.invoke(b);
        return new ScannerConfig(b);
    }

    public static final class Builder {
        boolean hapticSuccessFeedback, showTorchToggle, showCloseButton;

        public Builder setHapticSuccessFeedback(boolean on) {
            hapticSuccessFeedback = on;
            return this;
        }

        public Builder setShowTorchToggle(boolean on) {
            showTorchToggle = on;
            return this;
        }

        public Builder setShowCloseButton(boolean on) {
            showCloseButton = on;
            return this;
        }
    }
}
