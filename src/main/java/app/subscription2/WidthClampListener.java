/*
 * After a view has been laid out, limits its width to the smaller of maxWidth and the parent's
 * width minus the view's left and right margins. If there is no parent ViewGroup, the screen width
 * is used instead. The listener removes itself on the first call, so it runs once per
 * registration.
 */
package app.subscription2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

/** Clamps a [View]'s width to a pixel max as soon as it's laid out. */
public final class WidthClampListener implements View.OnLayoutChangeListener {

    public final Context context;

    public final int maxWidth;

    public WidthClampListener(final Context context, final int maxWidth) {
        this.context = context;
        this.maxWidth = maxWidth;
    }

    @Override
    public void onLayoutChange(final View view, final int left, final int top, final int right, final int bottom, final int oldLeft, final int oldTop, final int oldRight, final int oldBottom) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(view, "view");
        // Removed before setLayoutParams, which requests another layout, so the clamp does not run
        // again.
        view.removeOnLayoutChangeListener(this);
        final ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        final ViewGroup.MarginLayoutParams marginLayoutParams = layoutParams instanceof ViewGroup.MarginLayoutParams ? (ViewGroup.MarginLayoutParams) layoutParams : null;
        // Without margin params there are no margins to subtract, so the view is left as it is.
        if (marginLayoutParams == null) {
            return;
        }
        final ViewParent parent = view.getParent();
        final ViewGroup viewGroup = parent instanceof ViewGroup ? (ViewGroup) parent : null;
        // Example: a 1080 px parent with 32 px margins on each side and a maxWidth of 600 gives
        // min(600, 1016) = 600.
        final int clampedWidth = Math.min(this.maxWidth, (viewGroup != null ? viewGroup.getWidth() : this.context.getResources().getDisplayMetrics().widthPixels) - marginLayoutParams.leftMargin - marginLayoutParams.rightMargin);
        // Writes the layout params only when the laid-out width or the requested width exceeds the
        // cap. With a wrap-content width the requested value is negative, so the laid-out width is
        // what triggers the clamp.
        if (view.getWidth() > clampedWidth || marginLayoutParams.width > clampedWidth) {
            marginLayoutParams.width = clampedWidth;
            view.setLayoutParams(marginLayoutParams);
        }
    }
}
