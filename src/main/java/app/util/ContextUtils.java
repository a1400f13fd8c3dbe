package app.util;

import android.content.Context;
import android.os.Build;

import java.util.Objects;

import app.compat.AttributionContexts;
import app.core.DeviceContexts;

public abstract class ContextUtils {
    public static Context getDisplayContext(Context context) {
        Context applicationContext = context.getApplicationContext();
        if (Build.VERSION.SDK_INT >= 34) {
            int deviceId = DeviceContexts.getDeviceId(context);
            if (deviceId != DeviceContexts.getDeviceId(applicationContext)) {
                applicationContext = DeviceContexts.createDeviceContext(applicationContext, deviceId);
            }
        }
        if (Build.VERSION.SDK_INT >= 30) {
            String tag = AttributionContexts.getAttributionTag(context);
            if (!Objects.equals(tag, AttributionContexts.getAttributionTag(applicationContext))) {
                applicationContext = AttributionContexts.createAttributionContext(applicationContext, tag);
            }
        }
        return applicationContext;
    }
}
