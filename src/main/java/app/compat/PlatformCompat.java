/*
 * Static wrappers that each forward to a single newer platform call on window-insets builders, VPN
 * builders, windows, accessibility timeouts, service binding or a coordinator layout's attribute
 * data. None of them checks the SDK level, so each one may only be reached on a platform version
 * that has the method it forwards to.
 */
package app.compat;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Insets;
import android.net.ProxyInfo;
import android.net.VpnService;
import android.util.AttributeSet;
import android.view.Window;
import android.view.WindowInsets;
import android.view.accessibility.AccessibilityManager;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import android.content.ServiceConnection;

import java.util.concurrent.Executor;

public abstract class PlatformCompat {
    public static void applySystemGestureInsets(WindowInsets.Builder builder, Insets insets) {
        builder.setSystemGestureInsets(insets);
    }

    /**
     * Passes the caller's timeout as the original value, together with a fixed content-flags value
     * of 3, and returns whatever the platform recommends.
     */
    public static int getRecommendedTimeoutMillis(AccessibilityManager accessibilityManager, int i) {
        return accessibilityManager.getRecommendedTimeoutMillis(i, 3);
    }

    /**
     * The VPN is always marked as unmetered, and callers cannot pass true.
     */
    public static void disableMetered(VpnService.Builder builder) {
        builder.setMetered(false);
    }

    /**
     * Binds with a fixed flags value and runs the connection callbacks on the given executor. The
     * result says whether the bind request was accepted.
     */
    public static boolean bindServiceCompat(Context context, Intent intent, Executor executor, ServiceConnection connection) {
        return context.bindService(intent, 4225, executor, connection);
    }

    public static void applyHttpProxy(VpnService.Builder builder, ProxyInfo proxyInfo) {
        builder.setHttpProxy(proxyInfo);
    }

    /**
     * This call enforces contrast on the navigation bar, while the call below turns it off for the
     * status bar.
     */
    public static void enableNavigationBarContrast(Window window) {
        window.setNavigationBarContrastEnforced(true);
    }

    public static void disableStatusBarContrast(Window window) {
        window.setStatusBarContrastEnforced(false);
    }

    public static void applyStableInsets(WindowInsets.Builder builder, Insets insets) {
        builder.setStableInsets(insets);
    }

    public static void applySystemWindowInsets(WindowInsets.Builder builder, Insets insets) {
        builder.setSystemWindowInsets(insets);
    }

    /**
     * Forwards the arguments unchanged, with 0 as the default style resource.
     */
    public static void saveStyleableAttributes(CoordinatorLayout coordinatorLayout, Context context, int[] iArr, AttributeSet attributeSet, TypedArray typedArray) {
        // The fifth argument is the default style attribute resource id.
        coordinatorLayout.saveAttributeDataForStyleable(context, iArr, attributeSet, typedArray, 2130968922, 0);
    }
}
