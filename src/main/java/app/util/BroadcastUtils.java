/*
 * Sends int-keyed Serializable payloads inside the app in one of two ways: as a broadcast limited
 * to a single package, or as a startService intent aimed at CoreTestService. Each sender catches
 * any exception and only logs it, so callers never see a delivery failure. sendActivityBroadcast
 * is sendBroadcastMessage with a fixed action string.
 */
package app.util;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.ixrevan.android.service.CoreTestService;

import java.io.Serializable;

public abstract class BroadcastUtils 
{
    /**
     * Sends broadcast message.
     */
    public static void sendBroadcastMessage(Context ctx, String action, int key, Serializable content)
    {
        try
        {
            Intent intent = new Intent();
            intent.setAction(action);
            // setPackage limits delivery to receivers in that one package rather than any app
            // registered for the action.
            intent.setPackage("com.ixrevan.android");
            intent.putExtra("key", key);
            intent.putExtra("content", content);
            ctx.sendBroadcast(intent);
        }
        catch (Exception e)
        {
            // Only the exception's toString is logged, and the caller gets no return value or
            // rethrow to act on.
            Log.w("com.ixrevan.android", "Failed to send broadcast message: " + e);
        }
    }

    /**
     * Sends message to test service.
     */
    public static void sendTestServiceMessage(Application application, int key, String content)
    {
		// Runs before the try, so a null content throws to the caller instead of being caught and
		// logged below.
		kotlin.jvm.internal.Intrinsics.checkNotNullParameter(content, "content");
        try
        {
            Intent intent = new Intent();
            // The explicit component targets CoreTestService directly, so no action is set on this
            // intent.
            intent.setComponent(new ComponentName(application, CoreTestService.class));
            intent.putExtra("key", key);
            // The cast selects the Serializable putExtra overload, so the string is stored as a
            // Serializable extra rather than a String extra.
            intent.putExtra("content", (Serializable) content);
            application.startService(intent);
        }
        catch (Exception e)
        {
            Log.w("com.ixrevan.android", "Failed to send message to test service: " + e);
        }
    }

    /**
     * Sends message to activity.
     */
    public static void sendActivityBroadcast(Context ctx, int key, Serializable content) {
        // Both checks sit outside any try, so a null argument throws here before
        // sendBroadcastMessage could swallow it.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(ctx, "ctx");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(content, "content");
        sendBroadcastMessage(ctx, "com.ixrevan.android.action.activity", key, content);
    }
}
