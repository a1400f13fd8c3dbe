package app.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import app.settings.AppSettings;
import app.subscription2.SnackbarManager;
import app.subscription.SubscriptionItem;
import com.google.android.material.snackbar.Snackbar;
import com.ixrevan.android.R;
import com.ixrevan.android.testing.Snackbars;
import com.ixrevan.android.ui.activity.MainActivity;
import com.ixrevan.android.ui.activity.SubEditActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Subscriptions on the Profiles page, fetched from a subscription server on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionsTest {
    private static final String LINKS = "vless://id-1@a.example:443?security=tls#One\ntrojan://pw@b.example:443#Two";
    private HttpServer server;
    String base;
    /** What the domain-info service answers (null: it knows no domain). */
    String domainJson;
    /** What it answers for the id d1 (null: as for a URL). */
    String byIdJson;

    @Before
    public void start() throws Exception {
        // Robolectric creates no content provider of the manifest; a device creates Picasso's, which gives Picasso.get() its context.
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class, "com.ixrevan.android.com.squareup.picasso");
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            String path = ex.getRequestURI().getPath();
            ex.getResponseHeaders().add("profile-title", "base64:TWluZQ==");
            ex.getResponseHeaders().add("subscription-userinfo", "upload=1073741824; download=1073741824; total=10737418240; expire=4102488000");
            ex.getResponseHeaders().add("routing", "on");
            ex.getResponseHeaders().add("geosite-url", base + "/geosite.dat");
            byte[] body = (path.equals("/sub") ? "#announce: Maintenance tonight\n" + LINKS : path.equals("/geosite.dat") ? "GEO"
                    : path.equals("/domains/domainInfo/id/d1") && byIdJson != null ? byIdJson
                    : path.startsWith("/domains/") && domainJson != null ? domainJson
                    : path.equals("/presets/v2/presets/p1") ? "{\"data\": {\"id\": \"p1\", \"name\": \"Work\"}}" : "").getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(body.length > 0 ? 200 : 404, body.length == 0 ? -1 : body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        server.start();
        Snackbars.reset();
        messages.clear();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        System.setProperty("domains.api", base + "/domains");
        // The scheduled update (enqueued when the page starts) waits unless a test asks for it (SubscriptionWorkTest).
        AppSettings.settingsStorage().encode("pref_auto_update_interval", "99999999999");
    }

    @After
    public void stop() {
        server.stop(0);
    }

    /** The messages shown so far (each snackbar is read, then dismissed so that the next one shows). */
    static final List<String> messages = new ArrayList<>();

    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Snackbar shown = (Snackbar) SnackbarManager.currentSnackbar.get();
            if (shown != null && shown.isShownOrQueued()) {
                messages.add(((TextView) shown.getView().findViewById(R.id.snackbar_text)).getText().toString());
                shown.dismiss();
            }
            Thread.sleep(30);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(done.getAsBoolean());
    }

    static MainActivity main() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static ProfilesFragment page(MainActivity activity) {
        return (ProfilesFragment) activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ProfilesFragment).findFirst().get();
    }

    static long profilesOf(String subId) {
        return AppSettings.profileGuids().stream().filter(g -> subId.equals(AppSettings.getProfile(g).getSubscriptionId())).count();
    }

    String store(String name, String path) {
        SubscriptionItem item = new SubscriptionItem();
        item.setRemarks(name);
        item.setUrl(base + path);
        return AppSettings.saveSubscription("", item);
    }

    /** The URL typed in the input dialog becomes a subscription; its update brings its profiles under its card. */
    private View addByUrl(MainActivity activity) throws InterruptedException {
        EditText input = new EditText(activity);
        input.setText(" " + base + "/sub ");
        new InputDialogConfirmListener(input, page(activity), 0).onClick(null, 0);
        RecyclerView cards = activity.findViewById(R.id.subList);
        await(() -> messages.contains("\"Mine\" - Updated") && cards.getChildCount() > 0);
        return cards.getChildAt(0);
    }

    @Test
    public void addedSubscriptionIsUpdatedAndItsProfilesShowUnderIt() throws Exception {
        View card = addByUrl(main());
        String id = AppSettings.subscriptions().get(0).getFirst();
        assertEquals(2, profilesOf(id));
        assertEquals("Mine", ((TextView) card.findViewById(R.id.remarks_text)).getText().toString());
        assertEquals(2, ((RecyclerView) card.findViewById(R.id.details_list)).getChildCount());
    }

    @Test
    public void cardShowsWhatTheServerSaidAndItsGeoFileIsKept() throws Exception {
        View card = addByUrl(main());
        assertEquals("Maintenance tonight", ((TextView) card.findViewById(R.id.announce_text)).getText().toString());
        assertEquals("2.0 GB/10.0 GB", ((TextView) card.findViewById(R.id.usage_text)).getText().toString());
        assertTrue(((TextView) card.findViewById(R.id.expire_text)).getText().toString().endsWith("01.01.2100"));
        java.io.File geosite = new java.io.File(card.getContext().getFilesDir(), "subscription_geo/" + AppSettings.subscriptions().get(0).getFirst() + "/geosite.dat");
        await(geosite::exists);
        assertEquals("GEO", kotlin.io.FilesKt.readText(geosite, StandardCharsets.UTF_8));
    }

    @Test
    public void updateAllShowsAResultPerSubscriptionAndTheRefusal() throws Exception {
        String good = store("Good", "/sub");
        String gone = store("Gone", "/gone");
        MainActivity activity = main();
        activity.onMenuItemSelected(0, new RoboMenuItem(R.id.update_subscriptions));
        await(() -> messages.contains("\"Gone\" - " + activity.getString(R.string.error_import_not_configured) + ": Subscription not found (HTTP 404)"));
        assertTrue(messages.contains("\"Mine\" - Updated"));
        assertEquals(2, profilesOf(good));
        assertEquals(0, profilesOf(gone));
    }

    @Test
    public void viewModelUpdatesAllForTheOptionsDialog() throws Exception {
        String id = store("Good", "/sub");
        MainActivity activity = main();
        activity.getViewModel().updateAllConfigFromSubscriptions();
        RecyclerView cards = activity.findViewById(R.id.subList);
        await(() -> profilesOf(id) == 2 && cards.getChildCount() == 1
                && "Mine".equals(((TextView) cards.getChildAt(0).findViewById(R.id.remarks_text)).getText().toString()));
    }

    private static AlertDialog menu(RecyclerView cards) {
        cards.getChildAt(0).findViewById(R.id.item_container).performLongClick();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** A long press on the (first) subscription's card shows its menu; the entry at [which] is picked. */
    private static AlertDialog pick(MainActivity activity, int which) {
        AlertDialog menu = menu(activity.findViewById(R.id.subList));
        shadowOf(menu.getListView()).performItemClick(which);
        shadowOf(Looper.getMainLooper()).idle();
        return menu;
    }

    @Test
    public void editFromTheCardsMenuInSubEditActivityAndSave() throws Exception {
        String id = store("Old", "/sub");
        MainActivity activity = main();
        // The card's menu, after the list was read again: the pick turns off the stored subscription's auto-update.
        page(activity).reloadData();
        pick(activity, 0);
        assertEquals(1, AppSettings.subscriptions().size());
        assertEquals(false, AppSettings.getSubscription(id).getAutoUpdate());
        SubEditActivity edit = Robolectric.buildActivity(SubEditActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        assertEquals("Old", ((EditText) edit.findViewById(R.id.ruleRemarks)).getText().toString());
        ((EditText) edit.findViewById(R.id.ruleRemarks)).setText("Renamed");
        ((EditText) edit.findViewById(R.id.assetUrl)).setText(base + "/other");
        edit.findViewById(R.id.sub_save).performClick();
        await(edit::isFinishing);
        assertEquals("Renamed", AppSettings.getSubscription(id).getRemarks());
        assertEquals(base + "/other", AppSettings.getSubscription(id).getUrl());
        assertEquals(1, AppSettings.subscriptions().size());
    }

    @Test
    public void theEditorOpensTheDomainsPagesAndItsPreset() throws Exception {
        domainJson = "{\"domainInfo\":{\"id\":\"d1\",\"name\":\"Provider\",\"domain\":\"\",\"img_url\":\"\","
                + "\"site_url\":\"https://site.example/\",\"support_url\":\"https://help.example/\",\"preset_id\":\"p1\"}}";
        System.setProperty("presets.api", base + "/presets");
        AppSettings.settingsStorage().encode("pref_routing_preset_enabled", true);
        String id = store("Old", "/sub");
        MainActivity activity = main();
        // The menu stays open after a pick: Refresh brings the domain info in, with its preset from the presets
        // service that the setting names, then Edit opens the editor.
        AlertDialog menu = pick(activity, 3);
        assertTrue(menu.isShowing());
        await(() -> AppSettings.getSubscription(id).getDomainInfo() != null);
        assertEquals("Work", AppSettings.getSubscription(id).getDomainInfo().getPreset().getName());
        shadowOf(menu.getListView()).performItemClick(0);
        SubEditActivity edit = Robolectric.buildActivity(SubEditActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        edit.findViewById(R.id.sub_edit_01c4).performClick();
        assertEquals("https://site.example/", shadowOf(edit).getNextStartedActivity().getDataString());
        edit.findViewById(R.id.sub_edit_01c7).performClick();
        assertEquals("https://help.example/", shadowOf(edit).getNextStartedActivity().getDataString());
        edit.findViewById(R.id.sub_edit_01c8).performClick();
        assertEquals("p1", shadowOf(edit).getNextStartedActivity().getStringExtra("preset_id"));
        // With domain info the card is listed apart, and its menu has no edit entry: its first entry exports.
        assertEquals(activity.getResources().getStringArray(R.array.sub_menu_items)[1], menu(activity.findViewById(R.id.subPlusList)).getListView().getAdapter().getItem(0));
    }

    @Test
    public void aSecondRefreshLooksTheDomainInfoUpByItsId() throws Exception {
        domainJson = "{\"domainInfo\":{\"id\":\"d1\",\"name\":\"Provider\",\"domain\":\"\",\"img_url\":\"\",\"support_url\":\"https://help.example/\"}}";
        byIdJson = domainJson.replace("Provider", "Provider 2").replace("help.example", "support.example");
        String id = store("Old", "/sub");
        MainActivity activity = main();
        pick(activity, 3);
        await(() -> AppSettings.getSubscription(id).getDomainInfo() != null);
        assertEquals("Provider", AppSettings.getSubscription(id).getDomainInfo().getName());
        // The card with domain info has no edit entry: Refresh is its third.
        RecyclerView cards = activity.findViewById(R.id.subPlusList);
        shadowOf(menu(cards).getListView()).performItemClick(2);
        await(() -> "Provider 2".equals(((TextView) cards.getChildAt(0).findViewById(R.id.remarks_text)).getText().toString()));
        assertEquals("https://support.example/", AppSettings.getSubscription(id).getDomainInfo().getSupportUrl());
    }

    @Test
    public void removeFromItsMenuDropsItAndItsProfiles() throws Exception {
        View card = addByUrl(main());
        MainActivity activity = (MainActivity) card.getContext();
        String id = AppSettings.subscriptions().get(0).getFirst();
        pick(activity, 4);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> AppSettings.getSubscription(id) == null);
        assertEquals(0, profilesOf(id));
    }
}
