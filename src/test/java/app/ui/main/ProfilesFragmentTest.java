package app.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.preset.ProfileListAdapter;
import app.settings.AppSettings;
import app.subscription.SubscriptionItem;
import com.ixrevan.android.R;
import com.ixrevan.android.model.EConfigType;
import com.ixrevan.android.model.ProfileConfig;
import com.ixrevan.android.ui.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ProfilesFragmentTest {
    private String subId, a, b, c;

    @Before
    public void store() {
        com.ixrevan.android.testing.Snackbars.reset();
        SubscriptionItem sub = new SubscriptionItem();
        sub.setRemarks("Work");
        subId = AppSettings.saveSubscription("", sub);
        a = AppSettings.saveProfile("", profile("alpha", ""));
        b = AppSettings.saveProfile("", profile("beta", ""));
        c = AppSettings.saveProfile("", profile("gamma", subId));
    }

    private static ProfileConfig profile(String name, String sub) {
        ProfileConfig p = ProfileConfig.create(EConfigType.VLESS);
        p.setName(name);
        p.setSubscriptionId(sub);
        return p;
    }

    private MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static RecyclerView list(MainActivity activity, int id) {
        return activity.findViewById(id);
    }

    private static String remarks(RecyclerView list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.remarks)).getText().toString();
    }

    @Test
    public void storedProfilesShowGroupedBySubscription() {
        MainActivity activity = start();
        RecyclerView conf = list(activity, R.id.confList);
        assertEquals(2, conf.getChildCount());
        assertEquals("alpha", remarks(conf, 0));
        assertEquals("beta", remarks(conf, 1));
        View card = list(activity, R.id.subList).getChildAt(0);
        assertEquals("Work", ((TextView) card.findViewById(R.id.remarks_text)).getText().toString());
        RecyclerView nested = card.findViewById(R.id.details_list);
        assertEquals("gamma", remarks(nested, 0));
    }

    @Test
    public void clickingAProfileStoresTheSelection() {
        MainActivity activity = start();
        list(activity, R.id.confList).getChildAt(1).findViewById(R.id.container).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(b, AppSettings.selectedGuid());
        list(activity, R.id.subList).getChildAt(0).findViewById(R.id.item_container).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(c, AppSettings.selectedGuid());
    }

    @Test
    public void swipingAProfileAwayRemovesItAfterConfirming() {
        MainActivity activity = start();
        ProfileListAdapter adapter = (ProfileListAdapter) list(activity, R.id.confList).getAdapter();
        adapter.onItemSwiped(0);
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(AppSettings.getProfile(a));
        assertEquals(Arrays.asList(b, c), AppSettings.profileGuids());
        assertEquals("beta", remarks(list(activity, R.id.confList), 0));
    }

    @Test
    public void draggingAProfileStoresTheNewOrder() {
        MainActivity activity = start();
        ProfileListAdapter adapter = (ProfileListAdapter) list(activity, R.id.confList).getAdapter();
        adapter.onItemMoved(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(b, a, c), AppSettings.profileGuids());
        assertEquals("beta", remarks(list(activity, R.id.confList), 0));
    }

    @Test
    public void optionsMenuResetsSettingsAndEntersSelectionMode() {
        MainActivity activity = start();
        AppSettings.settingsStorage().encode("pref_confirm_remove", false);
        activity.onMenuItemSelected(0, new org.robolectric.fakes.RoboMenuItem(R.id.reset_settings));
        activity.onMenuItemSelected(0, new org.robolectric.fakes.RoboMenuItem(R.id.select_mode_on));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(true, AppSettings.settingsStorage().decodeBool("pref_confirm_remove", true));
        assertEquals(true, activity.getViewModel().getSelectionMode().getValue());
    }

    @Test
    public void readingTheIndexAfterConfirmingDropsGuidsWithoutProfile() throws Exception {
        AppSettings.saveProfileOrder(Arrays.asList(a, "gone", b, c));
        MainActivity activity = start();
        activity.onMenuItemSelected(0, new org.robolectric.fakes.RoboMenuItem(R.id.confirm_read_index));
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        for (int i = 0; i < 400 && AppSettings.profileGuids().size() != 3; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(Arrays.asList(a, b, c), AppSettings.profileGuids());
    }

    @Test
    public void optionsDialogRemovesTheUsersRoutingRulesAndKeepsLockedOnes() {
        app.subscription.RulesetItem mine = new app.subscription.RulesetItem(), locked = new app.subscription.RulesetItem();
        locked.setLocked(true);
        AppSettings.saveRules(Arrays.asList(mine, locked));
        MainActivity activity = start();
        pickOption(activity, R.string.menu_remove_user_rules);
        assertEquals(Arrays.asList(locked), AppSettings.loadRules());
    }

    /** Opens More options from the page's app bar overflow and picks the entry [label]. */
    private static void pickOption(MainActivity activity, int label) {
        androidx.appcompat.widget.Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertTrue(toolbar.isShown() && toolbar.showOverflowMenu());
        toolbar.getMenu().performIdentifierAction(R.id.show_options, 0);
        android.widget.ListView items = ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < items.getCount(); i++) {
            if (activity.getString(label).equals(items.getItemAtPosition(i))) items.performItemClick(null, i, i);
        }
    }

    @Test
    public void optionsDialogCountsTheProfilesAfterConfirming() throws Exception {
        MainActivity activity = start();
        pickOption(activity, R.string.menu_count_profiles);
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        String expected = activity.getString(R.string.selected_count, 3);
        for (int i = 0; i < 400 && !expected.equals(com.ixrevan.android.testing.Snackbars.text(activity)); i++) Thread.sleep(20);
        assertEquals(expected, com.ixrevan.android.testing.Snackbars.text(activity));
    }
}
