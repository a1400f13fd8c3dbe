/*
 * One class that serves three library callback roles, each chosen by the kind given at
 * construction. As an OnApplyWindowInsetsListener it pads the view from the incoming insets. As a
 * Gson ObjectConstructor it creates an empty collection. As a CallbackToFutureAdapter resolver it
 * fails the future at once. construct() and onApplyWindowInsets() each switch on kind separately,
 * so a kind picked for one role falls into the other method's default branch. attachCompleter()
 * ignores kind.
 */
package app.galsavo;

import android.view.View;


import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.internal.ObjectConstructor;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.TreeSet;

public final class WindowInsetsListener implements OnApplyWindowInsetsListener, CallbackToFutureAdapter.Resolver<Object>, ObjectConstructor<Object> {
    /**
     * Fixed for the instance's lifetime. Its meaning depends on which interface method is called.
     */
    public final int kind;

    public WindowInsetsListener(int kind) {
        this.kind = kind;
    }

    /**
     * Returns a new, empty container on every call, so callers never share one. Kinds 24 to 28 are
     * listed. Every other kind, including all the insets kinds used by onApplyWindowInsets(), falls back to an
     * ArrayList.
     */
    @Override
    public Object construct() {
        switch (this.kind) {
            case 27 -> {
                // Keeps insertion order and drops duplicate elements.
                return new LinkedHashSet();
            }
            case 28 -> {
                // ArrayDeque rejects null elements, so adding null to this container throws
                // NullPointerException.
                return new ArrayDeque();
            }
            case 24 -> {
                // Keeps entries in insertion order.
                return new LinkedHashMap();
            }
            case 26 -> {
                // A TreeSet with natural ordering, so its elements must be mutually Comparable or
                // adding them throws ClassCastException.
                return new TreeSet();
            }
            case 25 -> {
                return new LinkedTreeMap(true);
            }
            default -> {
                return new ArrayList();
            }
        }
    }

    @Override
    public Object attachCompleter(CallbackToFutureAdapter.Completer<Object> completer) {
        // The future is failed before this method returns, so anyone waiting on it receives the
        // IllegalStateException and never a value.
        completer.setException(new IllegalStateException("Expedited WorkRequests require a ListenableWorker to provide an implementation for`getForegroundInfoAsync()`"));
        // CallbackToFutureAdapter uses the returned object only as a tag in the future's
        // description.
        return "default failing getForegroundInfoAsync";
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsets) {
        // Kinds 0 to 19 alternate between two behaviours. Even kinds pad only the bottom, from the
        // insets of mask 519. Odd kinds pad only the top, from the insets of mask 1, and so do
        // kinds 20 and 21. Anything else reaches the default branch.
        switch (this.kind) {
            case 0 -> {
                // checkNotNullParameter fails at once with an exception naming "view" if the view
                // is null. windowInsets gets no such check.
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(view, "view");
                // For example, a bottom inset of 48 sets padding (0, 0, 0, 48), replacing any
                // left, top or right padding the view had.
                Insets insets = windowInsets.getInsets(519);
                // Only the bottom-padding kinds check the getInsets result for null. The
                // top-padding kinds read .top from it directly.
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(insets, "getInsets(...)");
                view.setPadding(0, 0, 0, insets.bottom);
                // The insets are passed on unchanged, so views further down still receive them.
                return windowInsets;
            }
            case 1 -> {
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(view, "view");
                // For example, a top inset of 63 sets padding (left, 63, right, bottom) with the
                // other three values kept. The top is replaced rather than added to, so repeated
                // inset passes do not stack padding.
                int top = windowInsets.getInsets(1).top;
                view.setPadding(view.getPaddingLeft(), top, view.getPaddingRight(), view.getPaddingBottom());
                return windowInsets;
            }
            case 2 -> {
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(view, "view");
                Insets insets2 = windowInsets.getInsets(519);
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(insets2, "getInsets(...)");
                view.setPadding(0, 0, 0, insets2.bottom);
                return windowInsets;
            }
            case 3 -> {
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(view, "view");
                int top = windowInsets.getInsets(1).top;
                view.setPadding(view.getPaddingLeft(), top, view.getPaddingRight(), view.getPaddingBottom());
                return windowInsets;
            }
            // Kinds 4 through 18 in steps of 2 repeat kind 0 exactly, and the odd kinds repeat
            // kind 1. Changing one case leaves the others as they are.
            case 4 -> {
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(view, "view");
                Insets insets3 = windowInsets.getInsets(519);
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(insets3, "getInsets(...)");
                view.setPadding(0, 0, 0, insets3.bottom);
                return windowInsets;
            }
            case 5 -> {
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(view, "view");
                int top = windowInsets.getInsets(1).top;
                view.setPadding(view.getPaddingLeft(), top, view.getPaddingRight(), view.getPaddingBottom());
                return windowInsets;
            }
            case 6 -> {
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(view, "view");
                Insets insets4 = windowInsets.getInsets(519);
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(insets4, "getInsets(...)");
                view.setPadding(0, 0, 0, insets4.bottom);
                return windowInsets;
            }
            case 7 -> {
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(view, "view");
                int top = windowInsets.getInsets(1).top;
                view.setPadding(view.getPaddingLeft(), top, view.getPaddingRight(), view.getPaddingBottom());
                return windowInsets;
            }
            case 8 -> {
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(view, "view");
                Insets insets5 = windowInsets.getInsets(519);
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(insets5, "getInsets(...)");
                view.setPadding(0, 0, 0, insets5.bottom);
                return windowInsets;
            }
            case 9 -> {
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(view, "view");
                int top = windowInsets.getInsets(1).top;
                view.setPadding(view.getPaddingLeft(), top, view.getPaddingRight(), view.getPaddingBottom());
                return windowInsets;
            }
            case 10 -> {
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(view, "view");
                Insets insets6 = windowInsets.getInsets(519);
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(insets6, "getInsets(...)");
                view.setPadding(0, 0, 0, insets6.bottom);
                return windowInsets;
            }
            case 11 -> {
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(view, "view");
                int top = windowInsets.getInsets(1).top;
                view.setPadding(view.getPaddingLeft(), top, view.getPaddingRight(), view.getPaddingBottom());
                return windowInsets;
            }
            case 12 -> {
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(view, "view");
                Insets insets7 = windowInsets.getInsets(519);
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(insets7, "getInsets(...)");
                view.setPadding(0, 0, 0, insets7.bottom);
                return windowInsets;
            }
            case 13 -> {
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(view, "view");
                int top = windowInsets.getInsets(1).top;
                view.setPadding(view.getPaddingLeft(), top, view.getPaddingRight(), view.getPaddingBottom());
                return windowInsets;
            }
            case 14 -> {
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(view, "view");
                Insets insets8 = windowInsets.getInsets(519);
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(insets8, "getInsets(...)");
                view.setPadding(0, 0, 0, insets8.bottom);
                return windowInsets;
            }
            case 15 -> {
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(view, "view");
                int top = windowInsets.getInsets(1).top;
                view.setPadding(view.getPaddingLeft(), top, view.getPaddingRight(), view.getPaddingBottom());
                return windowInsets;
            }
            case 16 -> {
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(view, "view");
                Insets insets9 = windowInsets.getInsets(519);
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(insets9, "getInsets(...)");
                view.setPadding(0, 0, 0, insets9.bottom);
                return windowInsets;
            }
            case 17 -> {
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(view, "view");
                int top = windowInsets.getInsets(1).top;
                view.setPadding(view.getPaddingLeft(), top, view.getPaddingRight(), view.getPaddingBottom());
                return windowInsets;
            }
            case 18 -> {
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(view, "view");
                Insets insets10 = windowInsets.getInsets(519);
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(insets10, "getInsets(...)");
                view.setPadding(0, 0, 0, insets10.bottom);
                return windowInsets;
            }
            case 19 -> {
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(view, "view");
                int top = windowInsets.getInsets(1).top;
                view.setPadding(view.getPaddingLeft(), top, view.getPaddingRight(), view.getPaddingBottom());
                return windowInsets;
            }
            // Kinds 20 and 21 break the alternation, since both pad the top like the odd kinds.
            case 20 -> {
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(view, "view");
                int top = windowInsets.getInsets(1).top;
                view.setPadding(view.getPaddingLeft(), top, view.getPaddingRight(), view.getPaddingBottom());
                return windowInsets;
            }
            case 21 -> {
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(view, "view");
                int top = windowInsets.getInsets(1).top;
                view.setPadding(view.getPaddingLeft(), top, view.getPaddingRight(), view.getPaddingBottom());
                return windowInsets;
            }
            // Any kind above 21 or below 0 pads all four sides from the mask 519 insets. For
            // example, left 0, top 63, right 0 and bottom 48 give padding (0, 63, 0, 48),
            // replacing all earlier padding.
            default -> {
                // Only this branch names the parameter "v" in its null-check message.
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(view, "v");
                Insets insets11 = windowInsets.getInsets(519);
                view.setPadding(insets11.left, insets11.top, insets11.right, insets11.bottom);
                // This is the only branch that returns CONSUMED instead of passing the incoming
                // windowInsets through.
                return WindowInsetsCompat.CONSUMED;
            }
        }
    }
}
