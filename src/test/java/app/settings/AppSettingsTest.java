package app.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import app.subscription.SubscriptionItem;
import com.ixrevan.android.model.EConfigType;
import com.ixrevan.android.model.ProfileConfig;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppSettingsTest {
    private static String profile(String subId) {
        ProfileConfig p = ProfileConfig.create(EConfigType.VLESS);
        p.setSubscriptionId(subId);
        return AppSettings.saveProfile("", p);
    }

    @Test
    public void removingSubscriptionRemovesItsProfilesAndKeepsOrder() {
        String sub = AppSettings.saveSubscription("", new SubscriptionItem());
        String a = profile(sub), own = profile(""), b = profile(sub);
        AppSettings.setSelectedGuid(b);
        assertEquals(Arrays.asList(a, own, b), AppSettings.profileGuids());

        AppSettings.removeSubscription(sub);

        assertEquals(Arrays.asList(own), AppSettings.profileGuids());
        assertNull(AppSettings.getProfile(a));
        assertNull(AppSettings.selectedGuid());
        assertEquals(0, AppSettings.subscriptions().size());
    }
}
