/*
 * Immutable value holding the context, message, type and length of one queued snackbar, compared
 * by all four fields.
 */
package app.subscription2;

import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

/** Queued snackbar request. */
public final class SnackbarRequest {

    public final Context context;

    public final CharSequence message;

    public final int type;

    public final int length;

    /**
     * Context and message must be non-null. SnackbarManager uses type to pick an icon, hands
     * length to Toast as it is, and maps length to a snackbar duration.
     */
    public SnackbarRequest(final Context context, final CharSequence message, final int type, final int length) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(message, "message");
        this.context = context;
        this.message = message;
        this.type = type;
        this.length = length;
    }

    /**
     * Two requests are equal when context, message, type and length all match. Message equality
     * uses the CharSequence's own equals, so a String and a SpannedString with the same text are
     * not equal.
     */
    @Override
    public final boolean equals(final java.lang.Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof SnackbarRequest)) {
            return false;
        }
        final SnackbarRequest snackbarRequest = (SnackbarRequest) other;
        return Intrinsics.areEqual(this.context, snackbarRequest.context) && Intrinsics.areEqual(this.message, snackbarRequest.message) && this.type == snackbarRequest.type && this.length == snackbarRequest.length;
    }

    @Override
    public final int hashCode() {
        // Folds the four field hashes with multiplier 31, giving context*31^3 + message*31^2 +
        // type*31 + length with int wraparound. For example, type 1 and length 0 contribute 31.
        return Integer.hashCode(this.length) + (Integer.hashCode(this.type) + (this.message.hashCode() + (this.context.hashCode() * 31)) * 31) * 31;
    }

    @Override
    public final java.lang.String toString() {
        return "Req(context=" + this.context + ", message=" + ((Object) this.message) + ", type=" + this.type + ", length=" + this.length + ')';
    }
}
