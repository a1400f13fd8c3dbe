/*
 * One class serves several unrelated interfaces: it reports the opening and closing of an action
 * bar's menu panel, applies window insets to a bottom sheet's padding and margins, reports and
 * requests camera zoom, and decides text direction. Only toString reads the kind field. Every
 * other method casts target to the type it needs, so an instance must be built around the target
 * its caller's methods expect. The meaning of flag depends on the use: a reentry guard in
 * closeMenu, a switch for gesture insets, support for the settings override in zoom, and the
 * fallback answer for text direction.
 */
package app.helpers;

import app.camera.CaptureOptionsBuilder;

import app.view.InsetsListener;
import app.view.PaddingValues;
import app.view.ViewHelper;

import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.TotalCaptureResult;
import android.os.Build;
import android.util.Range;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.ActionMenuView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import app.actionbar.ActionBarHost;

import app.menu.MenuCallback;
import app.menu.MenuModel;
import app.menu.MenuPopup;

import app.overflow.OverflowMenuPresenter;

import app.cameracontrol.CameraController;
import app.cameracontrol.ZoomHandler;

import app.geometry.InsetValues;

import app.insets.InsetsImpl;
import app.insets.InsetsSnapshot;

import app.characteristics.CharacteristicsWrapper;

import app.settings.CameraSettings;
import app.state.StateHolder;
import app.text.DirectionAlgorithm;
import app.text.TextDirections;

public final class CompatCallback implements InsetsListener, MenuCallback, ZoomHandler {
    public int kind;
    public final Object target;
    public boolean flag;

    public CompatCallback(int i, Object obj, boolean z) {
        this.kind = i;
        this.target = obj;
        this.flag = z;
    }

    public boolean isFlagSet() {
        return this.flag;
    }

    @Override
    public void closeMenu(MenuModel menu, boolean z) {
        ActionBarHost actionBarHost = (ActionBarHost) this.target;
        // Guards against reentry. A nested call made while the overflow is being hidden or the
        // panel callback is running returns at once, and flag is cleared when the outer call ends.
        if (!this.flag) {
            this.flag = true;
            ActionMenuView actionMenuView = actionBarHost.actionBar.toolbar.menuView;
            OverflowMenuPresenter presenter;
            // A missing menu view or a missing presenter skips only the dismissal; the
            // panel-closed callback below still runs.
            if (!(actionMenuView == null || (presenter = actionMenuView.k0) == null)) {
                presenter.hideOverflow();
                MenuPopup popupHelper = presenter.popupHelper;
                if (popupHelper != null && popupHelper.isShowing()) {
                    popupHelper.popup.dismiss();
                }
            }
            // Uses the same panel id, 108, as openMenu, so the window callback sees the opening
            // and the closing for one panel.
            actionBarHost.windowCallback.onPanelClosed(108, menu);
            this.flag = false;
        }
    }

    @Override
    public boolean openMenu(MenuModel menu) {
        ((ActionBarHost) this.target).windowCallback.onMenuOpened(108, menu);
        return true;
    }

    @Override
    public InsetsSnapshot applyWindowInsets(View view, InsetsSnapshot insets, PaddingValues padding) {
        int i;
        BottomSheetBehavior bottomSheetBehavior = (BottomSheetBehavior) this.target;
        InsetsImpl insetsImpl = insets.impl;
        // Reads two inset masks. 519 supplies the values for padding and margins, and 32 supplies
        // the gesture insets, which are used only when flag is set.
        InsetValues systemInsets = insetsImpl.getInsets(519);
        InsetValues gestureInsets = insetsImpl.getInsets(32);
        bottomSheetBehavior.w = systemInsets.top;
        boolean isRtl = ViewHelper.isLayoutRtl(view);
        int paddingBottom = view.getPaddingBottom();
        int paddingLeft = view.getPaddingLeft();
        int paddingRight = view.getPaddingRight();
        // Each boolean on the behavior opts one side in, and sides not opted in keep the view's
        // current padding. For example, a bottom inset of 48 plus padding.bottom of 16 gives a
        // bottom padding of 64.
        if (bottomSheetBehavior.o) {
            int bottomInset = insets.getBottomInset();
            bottomSheetBehavior.v = bottomInset;
            paddingBottom = bottomInset + padding.bottom;
        }
        if (bottomSheetBehavior.p) {
            // In RTL layouts the start side is on the right, so the left padding takes
            // padding.end. For example, RTL with end 8 and a left inset of 24 gives a left padding
            // of 32.
            if (isRtl) {
                i = padding.end;
            } else {
                i = padding.start;
            }
            paddingLeft = i + systemInsets.left;
        }
        if (bottomSheetBehavior.q) {
            if (isRtl) {
                i = padding.start;
            } else {
                i = padding.end;
            }
            paddingRight = i + systemInsets.right;
        }
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        boolean z = bottomSheetBehavior.s;
        int i2 = systemInsets.left;
        boolean z2 = false;
        // Margins are written only when they differ. z2 records any change, so setLayoutParams,
        // which requests a new layout, runs at most once and only when something changed.
        if (z && marginLayoutParams.leftMargin != i2) {
            marginLayoutParams.leftMargin = i2;
            z2 = true;
        }
        boolean z3 = bottomSheetBehavior.t;
        int i3 = systemInsets.right;
        if (z3 && marginLayoutParams.rightMargin != i3) {
            marginLayoutParams.rightMargin = i3;
            z2 = true;
        }
        if (bottomSheetBehavior.u) {
            int i4 = marginLayoutParams.topMargin;
            int i5 = systemInsets.top;
            if (i4 != i5) {
                marginLayoutParams.topMargin = i5;
                z2 = true;
            }
        }
        if (z2) {
            view.setLayoutParams(marginLayoutParams);
        }
        // The top padding is left as it was, because only the top margin follows the top inset.
        view.setPadding(paddingLeft, view.getPaddingTop(), paddingRight, paddingBottom);
        if (this.flag) {
            bottomSheetBehavior.m = gestureInsets.bottom;
        }
        boolean z4 = bottomSheetBehavior.o;
        // J() is called only when a bottom inset or a gesture inset was just stored. The insets
        // object is returned as it came in.
        if (z4 || this.flag) {
            bottomSheetBehavior.J();
        }
        return insets;
    }

    @Override
    public void reset() {
    }

    @Override
    public String toString() {
        // Only kind 1 has its own text: FALL_THROUGH when flag is set, otherwise the target's
        // string, which is "null" for a null target.
        switch (this.kind) {
            case 1:
                return this.flag ? "FALL_THROUGH" : String.valueOf(this.target);
            default:
                return super.toString();
        }
    }

    @Override
    public float getMaxZoomRatio() {
        // The target must be the zoom-ratio Range set by the characteristics constructor.
        return (Float) ((Range) this.target).getUpper();
    }

    @Override
    public float getMinZoomRatio() {
        return (Float) ((Range) this.target).getLower();
    }

    @Override
    public void applyZoomRequest(CaptureOptionsBuilder builder) {
        // Always resets the zoom ratio to 1.0. On SDK 34 or newer, and only when the constructor
        // found the zoom entry, it also requests that same override entry.
        builder.setOption(CaptureRequest.CONTROL_ZOOM_RATIO, Float.valueOf(1.0f));
        if (this.flag && Build.VERSION.SDK_INT >= 34) {
            builder.setOption(CaptureRequest.CONTROL_SETTINGS_OVERRIDE, 1);
        }
    }

    @Override
    public void onCaptureCompleted(TotalCaptureResult totalCaptureResult) {
    }

    public boolean isTextRtl(CharSequence charSequence, int i) {
        // i counts characters from the start and must lie between 0 and the length, or
        // IllegalArgumentException is thrown.
        if (charSequence == null || i < 0 || charSequence.length() - i < 0) {
            throw new IllegalArgumentException();
        }
        DirectionAlgorithm algorithm = (DirectionAlgorithm) this.target;
        // With no algorithm, the answer is flag alone.
        if (algorithm == null) {
            return isFlagSet();
        }
        algorithm.getClass();
        int i2 = 2;
        // i2 starts at 2, meaning no decision yet, and the loop stops at the first strong
        // character: 1 for left-to-right, 0 for right-to-left or Arabic. For example, with "12
        // abc" and i = 6, the digits and space keep 2 and 'a' sets 1, so the result is false.
        for (int i3 = 0; i3 < i && i2 == 2; i3++) {
            byte directionality = Character.getDirectionality(charSequence.charAt(i3));
            CompatCallback compatCallback = TextDirections.defaultHeuristic;
            if (directionality == 0) {
                i2 = 1;
            } else if (directionality == 1 || directionality == 2) {
                i2 = 0;
            } else {
                // The directional embedding and override characters (codes 14 to 17) count as
                // strong as well.
                switch (directionality) {
                    case 14:
                    case 15:
                        i2 = 1;
                        break;
                    case 16:
                    case 17:
                        i2 = 0;
                        break;
                    default:
                        i2 = 2;
                        break;
                }
            }
        }
        // 0 returns true and 1 returns false. A text with no strong character in range (2) falls
        // back to flag.
        if (i2 != 0) {
            return i2 != 1 ? isFlagSet() : false;
        }
        return true;
    }

    public CompatCallback(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    /**
     * Text-direction instances use kind 3, and flag is their answer when no character decides.
     */
    public CompatCallback(DirectionAlgorithm algorithm, boolean z) {
        this((Object) algorithm, 3);
        this.flag = z;
    }

    /**
     * Builds kind 5 around a new StateHolder, with flag false.
     */
    public CompatCallback(CameraController cameraController, CameraSettings cameraSettings) {
        this.kind = 5;
        this.flag = false;
        this.target = new StateHolder();
    }

    public CompatCallback(CharacteristicsWrapper characteristics) {
        this.kind = 4;
        boolean z = false;
        this.flag = false;
        // Kind 4. The target is the reported zoom-ratio range, which is null if the characteristic
        // is absent.
        this.target = (Range) characteristics.get(CameraCharacteristics.CONTROL_ZOOM_RATIO_RANGE);
        // Below SDK 34, flag stays false, so applyZoomRequest never sets the override.
        if (Build.VERSION.SDK_INT >= 34) {
            // Looks for the zoom entry among the supported settings overrides.
            int[] iArr = (int[]) ((CameraCharacteristics) characteristics.holder.P).get(CameraCharacteristics.CONTROL_AVAILABLE_SETTINGS_OVERRIDES);
            // A null array means no support, and the scan stops at the first match.
            if (iArr != null) {
                int length = iArr.length;
                int i = 0;
                while (true) {
                    if (i >= length) {
                        break;
                    } else if (iArr[i] == 1) {
                        z = true;
                        break;
                    } else {
                        i++;
                    }
                }
            }
        }
        this.flag = z;
    }
}
