/*
 * Applies one animator's per-frame value to one of five kinds of target, chosen by the kind code
 * given at construction. Each update reads the current value from the animator, casts the target
 * to the type that kind expects, and pushes the value into it. A kind and target that don't match
 * throw ClassCastException on the first frame.
 */
package app.helpers;

import app.indicator.FadingIndicator;
import app.indicator.ProgressTracker;

import android.animation.ValueAnimator;
import android.view.View;
import android.widget.TextView;

import app.shape.ShapeState;
import app.shape.StyledShapeDrawable;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.textfield.TextInputLayout;

public final class AnimationUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    // Selects which target type the animated value is applied to.
    public final int kind;
    public final Object target;

    public AnimationUpdateListener(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        switch (this.kind) {
            case 0: {
                float floatValue = (Float) valueAnimator.getAnimatedValue();
                StyledShapeDrawable drawable = ((BottomSheetBehavior) this.target).i;
                if (drawable != null) {
                    ShapeState state = drawable.state;
                    // An unchanged value skips the redraw. Otherwise the new progress is stored
                    // and needsUpdate is set before invalidateSelf.
                    if (state.progress != floatValue) {
                        state.progress = floatValue;
                        drawable.needsUpdate = true;
                        drawable.invalidateSelf();
                    }
                }
                return;
            }
            case 1: {
                float floatValue = (Float) valueAnimator.getAnimatedValue();
                View view = (TextView) this.target;
                view.setScaleX(floatValue);
                view.setScaleY(floatValue);
                return;
            }
            case 2: {
                // Scales the float to an alpha value, and the int cast truncates. For example, 0.5
                // gives 127.5, which becomes 127, and 1.0 gives 255.
                int alpha = (int) ((Float) valueAnimator.getAnimatedValue() * 255.0F);
                FadingIndicator indicator = (FadingIndicator) this.target;
                indicator.primaryDrawable.setAlpha(alpha);
                indicator.secondaryDrawable.setAlpha(alpha);
                // Both drawables get the same alpha, and the host view is invalidated once for
                // both.
                indicator.hostView.invalidate();
                return;
            }
            case 3:
                ((ProgressTracker) this.target).fraction = valueAnimator.getAnimatedFraction();
                return;
            // Any kind other than 0 to 3, negative kinds included, lands here and treats the
            // target as a TextInputLayout.
            default:
                ((TextInputLayout) this.target).j1.applyAnimatedValue((Float) valueAnimator.getAnimatedValue());
                return;
        }
    }
}
