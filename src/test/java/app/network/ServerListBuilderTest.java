package app.network;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;

import app.settings.AppSettings;
import app.subscription.ProfileItem;
import app.subscription.SubscriptionItem;
import com.ixrevan.android.model.EConfigType;
import com.ixrevan.android.model.ProfileConfig;
import com.ixrevan.android.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ServerListBuilderTest {
    private static String profile(String name, String sub, String network) {
        ProfileConfig p = ProfileConfig.create(EConfigType.VLESS);
        p.setName(name);
        p.setSubscriptionId(sub);
        p.setNetwork(network);
        return AppSettings.saveProfile("", p);
    }

    @Test
    public void onWifiASubscriptionWithTheNetworkFilterHidesItsWifiServers() throws Exception {
        SubscriptionItem sub = new SubscriptionItem();
        sub.setNetworkFilter(true);
        String subId = AppSettings.saveSubscription("", sub);
        String a = profile("plain", "", "wifi"), b = profile("home", subId, "WiFi"), c = profile("road", subId, "lte");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ConnectivityManager cm = activity.getSystemService(ConnectivityManager.class);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);

        viewmodel.MainViewModel vm = activity.getViewModel();
        vm.refreshServers();
        for (int i = 0; i < 400 && vm.getConfigMap().get(subId).size() != 1; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        List<String> shown = new ArrayList<>();
        for (ProfileItem item : vm.getProfiles()) shown.add(item.getGuid());
        assertEquals(Arrays.asList(a, c), shown);
        assertEquals(Arrays.asList(a, b, c), vm.getOrderedGuids());
    }
}
