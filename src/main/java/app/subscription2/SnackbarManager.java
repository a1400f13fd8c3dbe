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

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.snackbar.SnackbarContentLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import app.util.R6;
import app.util.r0_2;

/** Shared snackbar scheduler: shows queued requests one at a time on the current activity. */
public final class SnackbarManager implements Application.ActivityLifecycleCallbacks {

    public static boolean queueEmpty;

    public static boolean isShowing;

    public static final SnackbarManager INSTANCE = new SnackbarManager();

    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static final t4.h_2 queue = new t4.h_2();

    public static WeakReference currentSnackbar = new WeakReference<>(null);

    public static WeakReference<Activity> currentActivity = new WeakReference(null);

    /**
     * Shows the next queued request. It does nothing while the tracked snackbar is still the
     * manager's current one.
     */
    public static void showNextSnackbar() {
        final X2.h_2 shownSnackbar = (X2.j) currentSnackbar.get();
        if (shownSnackbar != null) {
            final u1.o_2 manager = u1.o_2.r();
            final X2.e_2 managerCallback = shownSnackbar.u;
            synchronized (manager.O) {
                if (manager.s(managerCallback)) {
                    // The queue is not touched here, so pending requests wait for a later call.
                    return;
                }
            }
        }
        final t4.h_2 pending = queue;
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
                G4.k.d("getBaseContext(...)", baseContext);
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
            final int[] themeAttrs = X2.j.C;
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
            final Context context = viewGroup.getContext();
            final LayoutInflater layoutInflater = LayoutInflater.from(context);
            final TypedArray styledAttributes = context.obtainStyledAttributes(themeAttrs);
            final int resourceId = styledAttributes.getResourceId(0, -1);
            final int resourceId2 = styledAttributes.getResourceId(1, -1);
            // Both ids are read before recycle, because the TypedArray must not be used
            // afterwards.
            styledAttributes.recycle();
            // The layout is chosen by whether both theme attributes resolve.
            final SnackbarContentLayout snackbarContentLayout = (SnackbarContentLayout) layoutInflater.inflate((resourceId == -1 || resourceId2 == -1) ? 2131558460 : 2131558544, viewGroup, false);
            final X2.j snackbar = new X2.j(context, viewGroup, snackbarContentLayout, snackbarContentLayout);
            final X2.g_2 snackbarLayout = snackbar.i;
            ((SnackbarContentLayout) snackbarLayout.getChildAt(0)).getMessageView().setText(message);
            snackbar.k = defaultDuration;
            if (durationOverride != null) {
                snackbar.k = durationOverride;
            } else {
                snackbar.k = length == 1 ? 0 : -1;
            }
            final Context layoutContext = snackbarLayout.getContext();
            int color = layoutContext.getColor(2131099711);
            float dimension = layoutContext.getResources().getDimension(2131165281);
            V2.g_2 background = new V2.g_2();
            V2.j shapeBuilder = background.O.a.e();
            // All four corners get the same radius.
            shapeBuilder.e = new V2.a_2(dimension);
            shapeBuilder.f = new V2.a_2(dimension);
            shapeBuilder.g = new V2.a_2(dimension);
            shapeBuilder.h = new V2.a_2(dimension);
            background.setShapeAppearanceModel(shapeBuilder.a());
            background.k(ColorStateList.valueOf(color));
            background.i(layoutContext);
            background.j(snackbarLayout.getElevation());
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
                if (marginLayoutParams instanceof h0.e_2) {
                    ((h0.e_2) marginLayoutParams).c = 81;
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
                    final Drawable drawable = R6.a(layoutContext, iconRes.intValue());
                    // mutate keeps changes to this drawable from reaching other users of the same
                    // resource.
                    final Drawable mutated = drawable != null ? drawable.mutate() : null;
                    if (mutated != null) {
                        messageText.setCompoundDrawablesRelativeWithIntrinsicBounds(mutated, (Drawable) null, (Drawable) null, (Drawable) null);
                        // 8 dp converted to pixels with the screen density.
                        messageText.setCompoundDrawablePadding(r0_2.b(8 * layoutContext.getResources().getDisplayMetrics().density));
                    }
                } else {
                    messageText.setCompoundDrawablesRelativeWithIntrinsicBounds((Drawable) null, (Drawable) null, (Drawable) null, (Drawable) null);
                }
            }
            snackbarLayout.setPaddingRelative(0, 0, 0, 0);
            final SnackbarCallback snackbarCallback = new SnackbarCallback();
            if (snackbar.s == null) {
                snackbar.s = new ArrayList<>();
            }
            // The callback is attached before the snackbar is handed to the manager, so it sees
            // the whole show cycle.
            snackbar.s.add(snackbarCallback);
            // Tracked weakly so that a dismissed snackbar can be collected.
            currentSnackbar = new WeakReference<>(snackbar);
            final u1.o_2 manager = u1.o_2.r();
            int duration = snackbar.k;
            // -2 is passed through unchanged; other durations are adjusted on API 29 and above.
            if (duration != -2) {
                duration = Build.VERSION.SDK_INT >= 29 ? C1.b_2.c(snackbar.B, duration) : duration;
            }
            final X2.e_2 managerCallback = snackbar.u;
            synchronized (manager.O) {
                // If this callback is already current, its duration is updated and its pending
                // timeout restarted. Otherwise it becomes, or updates, the next record.
                if (manager.s(managerCallback)) {
                    final X2.l_2 currentRecord = (X2.l_2) manager.Q;
                    currentRecord.b = duration;
                    ((Handler) manager.P).removeCallbacksAndMessages(currentRecord);
                    manager.C((X2.l_2) manager.Q);
                } else {
                    final X2.l_2 nextRecord = (X2.l_2) manager.R;
                    if (nextRecord != null && nextRecord.a.get() == managerCallback) {
                        ((X2.l_2) manager.R).b = duration;
                    } else {
                        manager.R = new X2.l_2(duration, managerCallback);
                    }
                    // With no current record, or when the call on the current record returns
                    // false, the current slot is cleared and E() runs.
                    if (((X2.l_2) manager.Q) == null || !manager.b((X2.l_2) manager.Q, 4)) {
                        manager.Q = null;
                        manager.E();
                    }
                }
            }
        }
    }

    @Override
    public final void onActivityCreated(final android.app.Activity activity, final Bundle bundle) {
        G4.k.e("a", activity);
    }

    @Override
    public final void onActivityDestroyed(final android.app.Activity activity) {
        G4.k.e("activity", activity);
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
        G4.k.e("a", activity);
    }

    @Override
    public final void onActivityResumed(final android.app.Activity activity) {
        G4.k.e("activity", activity);
        // The most recently resumed activity serves as the fallback host when a request's context
        // has none.
        currentActivity = new WeakReference(activity);
    }

    @Override
    public final void onActivitySaveInstanceState(final android.app.Activity activity, final Bundle bundle) {
        G4.k.e("a", activity);
        G4.k.e("b", bundle);
    }

    @Override
    public final void onActivityStarted(final android.app.Activity activity) {
        G4.k.e("a", activity);
    }

    @Override
    public final void onActivityStopped(final android.app.Activity activity) {
        G4.k.e("a", activity);
    }
}
