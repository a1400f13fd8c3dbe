package app.galsavo;

import android.view.View;

import com.ixrevan.android.ui.activity.RoutingSettingsActivity;
import com.ixrevan.android.ui.activity.ScannerActivity;
import com.ixrevan.android.ui.activity.SessionActivity;
import com.ixrevan.android.ui.activity.SettingsActivity;
import com.ixrevan.android.ui.activity.StreamActivity;
import com.ixrevan.android.ui.activity.SubEditActivity;
import com.ixrevan.android.ui.activity.TaskerActivity;
import com.ixrevan.android.ui.activity.UrlSchemeActivity;
import com.ixrevan.android.ui.activity.UserAssetActivity;
import com.ixrevan.android.ui.activity.UserAssetUrlActivity;

import io.github.g00fy2.quickie.QRScannerActivity;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.TreeSet;

/**
 * One class serves several callback roles. The kind passed to the constructor picks the behaviour
 * in f() and p(), so each instance must be built with a kind meant for the interface it is used
 * through.
 */
public final class WindowInsetsListener implements u0.q_2, Z.j, t3.p_2 {
    public final int kind;

    public WindowInsetsListener(int kind) {
        this.kind = kind;
    }

    /**
     * Returns a new, empty container on every call, so callers never share one. Kinds 24 to 28 are
     * listed. Every other kind, including all the insets kinds used by p(), falls back to an
     * ArrayList.
     */
    @Override
    public Object f() {
        switch (this.kind) {
            case 27 -> {
                return new LinkedHashSet();
            }
            case 28 -> {
                return new ArrayDeque();
            }
            case 24 -> {
                return new LinkedHashMap();
            }
            case 26 -> {
                return new TreeSet();
            }
            case 25 -> {
                // Kind 25 is the only one that builds something other than a standard collection,
                // passing true to its constructor.
                return new t3.o_2(true);
            }
            default -> {
                return new ArrayList();
            }
        }
    }

    /**
     * Ignores kind. It always fails the completer with an IllegalStateException about
     * getForegroundInfoAsync, then returns a fixed label string.
     */
    @Override
    public Object e0(Z.i_2 completer) {
        completer.c(new IllegalStateException("Expedited WorkRequests require a ListenableWorker to provide an implementation for`getForegroundInfoAsync()`"));
        return "default failing getForegroundInfoAsync";
    }

    /**
     * Insets handler. Even kinds 0 to 18 pad only the bottom, from the insets of mask 519. Odd
     * kinds 1 to 19, plus kinds 20 and 21, replace only the top padding, using type 1 insets.
     * Unlisted kinds pad all four sides.
     */
    @Override
    public u0.q0_2 p(View view, u0.q0_2 windowInsets) {
        switch (this.kind) {
            case 0 -> {
                int state = RoutingSettingsActivity.DEFAULT_STATE;
                G4.Intrinsics.e("view", view);
                // Bottom-padding kinds zero the left, top and right padding, overwriting any
                // padding set in the layout. For example, a bottom inset of 48 px gives padding
                // (0, 0, 0, 48).
                m0.c_2 insets = windowInsets.a.f(519);
                G4.Intrinsics.d("getInsets(...)", insets);
                view.setPadding(0, 0, 0, insets.d);
                return windowInsets;
            }
            case 1 -> {
                int state = RoutingSettingsActivity.DEFAULT_STATE;
                G4.Intrinsics.e("view", view);
                // The top value is read fresh on each dispatch and set, not added, so repeated
                // calls do not accumulate padding. A top inset of 63 gives top padding 63 every
                // time, with the other three paddings kept.
                int top = windowInsets.a.f(1).b;
                view.setPadding(view.getPaddingLeft(), top, view.getPaddingRight(), view.getPaddingBottom());
                return windowInsets;
            }
            case 2 -> {
                int state = ScannerActivity.DEFAULT_STATE;
                G4.Intrinsics.e("view", view);
                m0.c_2 insets2 = windowInsets.a.f(519);
                G4.Intrinsics.d("getInsets(...)", insets2);
                view.setPadding(0, 0, 0, insets2.d);
                return windowInsets;
            }
            case 3 -> {
                int state = ScannerActivity.DEFAULT_STATE;
                G4.Intrinsics.e("view", view);
                int top = windowInsets.a.f(1).b;
                view.setPadding(view.getPaddingLeft(), top, view.getPaddingRight(), view.getPaddingBottom());
                return windowInsets;
            }
            case 4 -> {
                int state = SessionActivity.DEFAULT_STATE;
                G4.Intrinsics.e("view", view);
                m0.c_2 insets3 = windowInsets.a.f(519);
                G4.Intrinsics.d("getInsets(...)", insets3);
                view.setPadding(0, 0, 0, insets3.d);
                return windowInsets;
            }
            case 5 -> {
                int state = SessionActivity.DEFAULT_STATE;
                G4.Intrinsics.e("view", view);
                int top = windowInsets.a.f(1).b;
                view.setPadding(view.getPaddingLeft(), top, view.getPaddingRight(), view.getPaddingBottom());
                return windowInsets;
            }
            case 6 -> {
                int state = SettingsActivity.DEFAULT_STATE;
                G4.Intrinsics.e("view", view);
                m0.c_2 insets4 = windowInsets.a.f(519);
                G4.Intrinsics.d("getInsets(...)", insets4);
                view.setPadding(0, 0, 0, insets4.d);
                return windowInsets;
            }
            case 7 -> {
                int state = SettingsActivity.DEFAULT_STATE;
                G4.Intrinsics.e("view", view);
                int top = windowInsets.a.f(1).b;
                view.setPadding(view.getPaddingLeft(), top, view.getPaddingRight(), view.getPaddingBottom());
                return windowInsets;
            }
            case 8 -> {
                int state = StreamActivity.DEFAULT_STATE;
                G4.Intrinsics.e("view", view);
                m0.c_2 insets5 = windowInsets.a.f(519);
                G4.Intrinsics.d("getInsets(...)", insets5);
                view.setPadding(0, 0, 0, insets5.d);
                return windowInsets;
            }
            case 9 -> {
                int state = StreamActivity.DEFAULT_STATE;
                G4.Intrinsics.e("view", view);
                int top = windowInsets.a.f(1).b;
                view.setPadding(view.getPaddingLeft(), top, view.getPaddingRight(), view.getPaddingBottom());
                return windowInsets;
            }
            case 10 -> {
                int state = SubEditActivity.DEFAULT_STATE;
                G4.Intrinsics.e("view", view);
                m0.c_2 insets6 = windowInsets.a.f(519);
                G4.Intrinsics.d("getInsets(...)", insets6);
                view.setPadding(0, 0, 0, insets6.d);
                return windowInsets;
            }
            case 11 -> {
                int state = SubEditActivity.DEFAULT_STATE;
                G4.Intrinsics.e("view", view);
                int top = windowInsets.a.f(1).b;
                view.setPadding(view.getPaddingLeft(), top, view.getPaddingRight(), view.getPaddingBottom());
                return windowInsets;
            }
            case 12 -> {
                int state = TaskerActivity.DEFAULT_STATE;
                G4.Intrinsics.e("view", view);
                m0.c_2 insets7 = windowInsets.a.f(519);
                G4.Intrinsics.d("getInsets(...)", insets7);
                view.setPadding(0, 0, 0, insets7.d);
                return windowInsets;
            }
            case 13 -> {
                int state = TaskerActivity.DEFAULT_STATE;
                G4.Intrinsics.e("view", view);
                int top = windowInsets.a.f(1).b;
                view.setPadding(view.getPaddingLeft(), top, view.getPaddingRight(), view.getPaddingBottom());
                return windowInsets;
            }
            case 14 -> {
                int state = UrlSchemeActivity.DEFAULT_STATE;
                G4.Intrinsics.e("view", view);
                m0.c_2 insets8 = windowInsets.a.f(519);
                G4.Intrinsics.d("getInsets(...)", insets8);
                view.setPadding(0, 0, 0, insets8.d);
                return windowInsets;
            }
            case 15 -> {
                int state = UrlSchemeActivity.DEFAULT_STATE;
                G4.Intrinsics.e("view", view);
                int top = windowInsets.a.f(1).b;
                view.setPadding(view.getPaddingLeft(), top, view.getPaddingRight(), view.getPaddingBottom());
                return windowInsets;
            }
            case 16 -> {
                int state = UserAssetActivity.DEFAULT_STATE;
                G4.Intrinsics.e("view", view);
                m0.c_2 insets9 = windowInsets.a.f(519);
                G4.Intrinsics.d("getInsets(...)", insets9);
                view.setPadding(0, 0, 0, insets9.d);
                return windowInsets;
            }
            case 17 -> {
                int state = UserAssetActivity.DEFAULT_STATE;
                G4.Intrinsics.e("view", view);
                int top = windowInsets.a.f(1).b;
                view.setPadding(view.getPaddingLeft(), top, view.getPaddingRight(), view.getPaddingBottom());
                return windowInsets;
            }
            case 18 -> {
                int state = UserAssetUrlActivity.DEFAULT_STATE;
                G4.Intrinsics.e("view", view);
                m0.c_2 insets10 = windowInsets.a.f(519);
                G4.Intrinsics.d("getInsets(...)", insets10);
                view.setPadding(0, 0, 0, insets10.d);
                return windowInsets;
            }
            case 19 -> {
                int state = UserAssetUrlActivity.DEFAULT_STATE;
                G4.Intrinsics.e("view", view);
                int top = windowInsets.a.f(1).b;
                view.setPadding(view.getPaddingLeft(), top, view.getPaddingRight(), view.getPaddingBottom());
                return windowInsets;
            }
            case 20 -> {
                G4.Intrinsics.e("view", view);
                int top = windowInsets.a.f(1).b;
                view.setPadding(view.getPaddingLeft(), top, view.getPaddingRight(), view.getPaddingBottom());
                return windowInsets;
            }
            case 21 -> {
                G4.Intrinsics.e("view", view);
                int top = windowInsets.a.f(1).b;
                view.setPadding(view.getPaddingLeft(), top, view.getPaddingRight(), view.getPaddingBottom());
                return windowInsets;
            }
            default -> {
                int state = QRScannerActivity.v0;
                G4.Intrinsics.e("v", view);
                m0.c_2 insets11 = windowInsets.a.f(519);
                // Pads all four sides from one inset set: insets (0, 63, 0, 48) give left 0, top
                // 63, right 0, bottom 48.
                view.setPadding(insets11.a, insets11.b, insets11.c, insets11.d);
                // This is the only branch that returns u0.q0_2.b instead of passing the incoming
                // windowInsets through.
                return u0.q0_2.b;
            }
        }
    }
}
