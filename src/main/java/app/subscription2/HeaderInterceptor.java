/*
 * Prepares an HttpURLConnection before use. Every variant sets the same client identification
 * headers: user agent, device id from HttpFetcher, OS name and release, brand and model, and app
 * version. Any variant other than 0 also first adds Basic authorization from the URL's user info,
 * and may pass HTTPS connections to SslUtils. The first argument must be an HttpURLConnection, and
 * outside variant 0 the second must be a URL, or the casts throw ClassCastException.
 */
package app.subscription2;

import base.Unit;
import functions.CoroutineAction;
import app.settings.AppSettings;
import app.util.SslUtils;

import android.content.Context;
import android.os.Build;

import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

public final class HeaderInterceptor implements CoroutineAction {
    /**
     * Selects the branch in invoke: 0 only sets headers, while any other value also reads the URL
     * argument and the SSL preference.
     */
    public final int variant;
    public final Context context;

    public HeaderInterceptor(Context context, int variant) {
        this.variant = variant;
        this.context = context;
    }

    @Override
    public final Object invoke(Object prepareSocket, Object url) {
        switch (variant) {
            case 0: {
                HttpURLConnection conn = (HttpURLConnection) prepareSocket;
                conn.setRequestProperty("User-agent", "vpnclient/android");
                conn.setRequestProperty("X-HWID", HttpFetcher.getDeviceIdForXUDID(this.context));
                conn.setRequestProperty("X-Device-OS", "Android");
                conn.setRequestProperty("X-Ver-OS", "Android " + Build.VERSION.RELEASE);
                conn.setRequestProperty("X-Device-Model", Build.BRAND + " " + Build.MODEL);
                conn.setRequestProperty("X-App-Version", "5.26.83");
                return Unit.INSTANCE;
            }
            default: {
                HttpURLConnection conn = (HttpURLConnection) prepareSocket;
                URL url2 = (URL) url;
                String userInfo = url2.getUserInfo();
                if (userInfo != null) {
                    // Only runs when the URL carries user info, as in user:pass@host; the header
                    // value is "Basic " followed by the base64 text that AppUtils produces from
                    // it.
                    conn.setRequestProperty("Authorization", "Basic ".concat(AppUtils.base64(AppUtils.userInfoBytes(userInfo))));
                }
                // The preference is read on every call and defaults to false, so plain HTTP
                // connections and an unset preference skip SslUtils entirely.
                if (conn instanceof HttpsURLConnection && AppSettings.settingsStorage().decodeBool("pref_allow_ssl_ignore", false)) {
                    SslUtils.ignoreSsl((HttpsURLConnection) conn);
                }
                conn.setRequestProperty("User-agent", "vpnclient/android");
                conn.setRequestProperty("X-HWID", HttpFetcher.getDeviceIdForXUDID(this.context));
                conn.setRequestProperty("X-Device-OS", "Android");
                conn.setRequestProperty("X-Ver-OS", "Android " + Build.VERSION.RELEASE);
                String str = Build.BRAND;
                conn.setRequestProperty("X-Device-Model", str + " " + Build.MODEL);
                conn.setRequestProperty("X-App-Version", "5.26.83");
                return Unit.INSTANCE;
            }
        }
    }
}
