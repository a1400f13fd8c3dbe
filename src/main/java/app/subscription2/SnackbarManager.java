package app.subscription2;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.shape.AbsoluteCornerSize;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.shape.ShapeAppearanceModel;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.snackbar.SnackbarContentLayout;

import java.lang.ref.WeakReference;

import kotlin.collections.ArrayDeque;
import kotlin.jvm.internal.Intrinsics;
import tools.AppUtils;

/** Shared snackbar scheduler: shows queued requests one at a time on the current activity. */
public final class SnackbarManager implements Application.ActivityLifecycleCallbacks {

    public static boolean queueEmpty;

    public static boolean isShowing;

    public static final SnackbarManager INSTANCE = new SnackbarManager();

    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static final ArrayDeque<SnackbarRequest> queue = new ArrayDeque<>();

    public static WeakReference currentSnackbar = new WeakReference<>(null);

    public static WeakReference<Activity> currentActivity = new WeakReference(null);

    /**
     * Shows the next queued request. It does nothing while the tracked snackbar is still the
     * manager's current one.
     */
    public static void showNextSnackbar() {
        final Snackbar shownSnackbar = (Snackbar) currentSnackbar.get();
        if (shownSnackbar != null) {
            if (shownSnackbar.isShownOrQueued()) {
                // The queue is not touched here, so pending requests wait for a later call.
                return;
            }
        }
        final ArrayDeque<SnackbarRequest> pending = queue;
        if (!pending.isEmpty()) {
            final SnackbarRequest snackbarRequest = (SnackbarRequest) pending.removeFirst();
            Context baseContext = snackbarRequest.context;
            Activity activity;
            // Unwraps the ContextWrapper chain until an Activity is found. A context that is not a
            // wrapper ends the search with no activity.
            while (true) {
                if (!(baseContext instanceof ContextWrapper)) {
                    activity = null;
                    break;
                }
                if (baseContext instanceof Activity) {
                    activity = (Activity) baseContext;
                    break;
                }
                baseContext = ((ContextWrapper) baseContext).getBaseContext();
                Intrinsics.checkNotNullExpressionValue(baseContext, "getBaseContext(...)");
            }
            View hostView = activity != null ? activity.findViewById(android.R.id.content) : null;
            // Falls back to the last resumed activity, unless that activity is finishing.
            if (hostView == null) {
                final Activity resumedActivity = currentActivity.get();
                hostView = (resumedActivity == null || resumedActivity.isFinishing()) ? null : resumedActivity.findViewById(android.R.id.content);
            }
            if (hostView == null) {
                // No host left: degrade to a plain system toast instead of dropping the message.
                Toast.makeText(snackbarRequest.context, snackbarRequest.message, snackbarRequest.length).show();
                // Continues with the next request. The recursion depth grows by one for each
                // request that has no host.
                showNextSnackbar();
                return;
            }
            // Read after removeFirst, so true means this request was the last one queued.
            queueEmpty = queue.isEmpty();
            // More requests waiting: show this one for a short fixed time.
            final Integer durationOverride = queueEmpty ? null : 1000;
            final CharSequence message = snackbarRequest.message;
            final int type = snackbarRequest.type;
            final int length = snackbarRequest.length;
            // A length of 1 maps to 0 and any other value maps to -1. The branch below sets the
            // same value again when there is no override.
            final int defaultDuration = length == 1 ? 0 : -1;
            ViewGroup viewGroup = null;
            View candidate = hostView;
            // Walks up the view tree. A CoordinatorLayout wins at once, and the content
            // FrameLayout stops the search. Other FrameLayouts are kept as a fallback, and the
            // highest one is the one that remains.
            do {
                if (candidate instanceof CoordinatorLayout) {
                    viewGroup = (ViewGroup) candidate;
                    break;
                }
                if (candidate instanceof FrameLayout) {
                    if (candidate.getId() == android.R.id.content) {
                        viewGroup = (ViewGroup) candidate;
                        break;
                    }
                    viewGroup = (ViewGroup) candidate;
                }
                final ViewParent parent = candidate.getParent();
                candidate = parent instanceof View ? (View) parent : null;
            } while (candidate != null);
            if (viewGroup == null) {
                // Reached only when neither a CoordinatorLayout nor any FrameLayout is on the path
                // to the root.
                throw new IllegalArgumentException("No suitable parent found from the given view. Please provide a valid view.");
            }
            // Snackbar.make inflates the content layout that the theme asks for.
            final Snackbar snackbar = Snackbar.make(viewGroup, message, defaultDuration);
            final ViewGroup snackbarLayout = (ViewGroup) snackbar.getView();
            ((SnackbarContentLayout) snackbarLayout.getChildAt(0)).getMessageView().setText(message);
            if (durationOverride != null) {
                snackbar.setDuration(durationOverride);
            } else {
                snackbar.setDuration(length == 1 ? 0 : -1);
            }
            final Context layoutContext = snackbarLayout.getContext();
            int color = layoutContext.getColor(2131099711);
            float dimension = layoutContext.getResources().getDimension(2131165281);
            MaterialShapeDrawable background = new MaterialShapeDrawable();
            ShapeAppearanceModel.Builder shapeBuilder = background.getShapeAppearanceModel().toBuilder();
            // All four corners get the same radius.
            shapeBuilder.setTopLeftCornerSize(new AbsoluteCornerSize(dimension));
            shapeBuilder.setTopRightCornerSize(new AbsoluteCornerSize(dimension));
            shapeBuilder.setBottomRightCornerSize(new AbsoluteCornerSize(dimension));
            shapeBuilder.setBottomLeftCornerSize(new AbsoluteCornerSize(dimension));
            background.setShapeAppearanceModel(shapeBuilder.build());
            background.setFillColor(ColorStateList.valueOf(color));
            background.initializeElevationOverlay(layoutContext);
            background.setElevation(snackbarLayout.getElevation());
            snackbarLayout.setBackground(background);
            // Clipping to the background outline keeps the content inside the rounded corners.
            snackbarLayout.setClipToOutline(true);
            snackbarLayout.setOutlineProvider(ViewOutlineProvider.BACKGROUND);
            final ViewGroup.LayoutParams layoutParams = snackbarLayout.getLayoutParams();
            final ViewGroup.MarginLayoutParams marginLayoutParams = layoutParams instanceof ViewGroup.MarginLayoutParams ? (ViewGroup.MarginLayoutParams) layoutParams : null;
            if (marginLayoutParams != null) {
                final int dimensionPixelSize = layoutContext.getResources().getDimensionPixelSize(2131165351);
                // The bottom margin is four times the base margin when needsRaisedPlacement holds,
                // for example 16 px becomes 64 px.
                marginLayoutParams.setMargins(dimensionPixelSize, dimensionPixelSize, dimensionPixelSize, AppUtils.needsRaisedPlacement(layoutContext) ? dimensionPixelSize * 4 : dimensionPixelSize);
                // -2 is WRAP_CONTENT, so the width follows the text up to the clamp added below.
                marginLayoutParams.width = -2;
                // 81 is Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL (80 | 1).
                if (marginLayoutParams instanceof CoordinatorLayout.LayoutParams) {
                    ((CoordinatorLayout.LayoutParams) marginLayoutParams).gravity = 81;
                } else if (marginLayoutParams instanceof FrameLayout.LayoutParams) {
                    ((FrameLayout.LayoutParams) marginLayoutParams).gravity = 81;
                }
                snackbarLayout.setLayoutParams(marginLayoutParams);
            }
            final int dimensionPixelSize2 = layoutContext.getResources().getDimensionPixelSize(2131165352);
            // The maximum width can only be applied once the parent's width is known after layout.
            snackbarLayout.addOnLayoutChangeListener(new WidthClampListener(layoutContext, dimensionPixelSize2));
            final TextView messageText = (TextView) snackbarLayout.findViewById(2131362491);
            if (messageText != null) {
                messageText.setTextColor(layoutContext.getColor(2131099710));
                messageText.setMaxLines(8);
                // Only types 1 and 2 get an icon. Other types clear any drawable left on the view.
                final Integer iconRes = type != 1 ? type != 2 ? null : Integer.valueOf(2131230918) : Integer.valueOf(2131230973);
                if (iconRes != null) {
                    final Drawable drawable = AppCompatResources.getDrawable(layoutContext, iconRes.intValue());
                    // mutate keeps changes to this drawable from reaching other users of the same
                    // resource.
                    final Drawable mutated = drawable != null ? drawable.mutate() : null;
                    if (mutated != null) {
                        messageText.setCompoundDrawablesRelativeWithIntrinsicBounds(mutated, (Drawable) null, (Drawable) null, (Drawable) null);
                        // 8 dp converted to pixels with the screen density.
                        messageText.setCompoundDrawablePadding(Math.round(8 * layoutContext.getResources().getDisplayMetrics().density));
                    }
                } else {
                    messageText.setCompoundDrawablesRelativeWithIntrinsicBounds((Drawable) null, (Drawable) null, (Drawable) null, (Drawable) null);
                }
            }
            snackbarLayout.setPaddingRelative(0, 0, 0, 0);
            final SnackbarCallback snackbarCallback = new SnackbarCallback();
            // The callback is attached before the snackbar is shown, so it sees the whole show
            // cycle.
            snackbar.addCallback(snackbarCallback);
            // Tracked weakly so that a dismissed snackbar can be collected.
            currentSnackbar = new WeakReference<>(snackbar);
            snackbar.show();
        }
    }

    @Override
    public final void onActivityCreated(final android.app.Activity activity, final Bundle bundle) {
        Intrinsics.checkNotNullParameter(activity, "a");
    }

    @Override
    public final void onActivityDestroyed(final android.app.Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Activity activity2;
        // Clears the reference only when it points to the destroyed activity, so a newer resumed
        // activity stays tracked.
        if (SnackbarManager.currentActivity != null) {
            activity2 = (Activity) SnackbarManager.currentActivity.get();
        } else {
            activity2 = null;
        }
        if (activity2 == activity) {
            SnackbarManager.currentActivity.clear();
        }
    }

    @Override
    public final void onActivityPaused(final android.app.Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "a");
    }

    @Override
    public final void onActivityResumed(final android.app.Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        // The most recently resumed activity serves as the fallback host when a request's context
        // has none.
        currentActivity = new WeakReference(activity);
    }

    @Override
    public final void onActivitySaveInstanceState(final android.app.Activity activity, final Bundle bundle) {
        Intrinsics.checkNotNullParameter(activity, "a");
        Intrinsics.checkNotNullParameter(bundle, "b");
    }

    @Override
    public final void onActivityStarted(final android.app.Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "a");
    }

    @Override
    public final void onActivityStopped(final android.app.Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "a");
    }
}
