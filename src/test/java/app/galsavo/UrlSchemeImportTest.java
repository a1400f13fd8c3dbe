package app.galsavo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.ixrevan.android.ui.activity.UrlSchemeActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import app.settings.AppSettings;
import app.subscription.SubscriptionItem;
import app.subscription2.AppManagerUtil;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.JobKt;

/** The bodies of UrlSchemeActivity's import, import-sub and import-ruleset links. */
@RunWith(RobolectricTestRunner.class)
public class UrlSchemeImportTest {
    private static final String TWO_LINKS = "vless://id-1@a.example:443?security=tls#One\ntrojan://pw@b.example:443#Two";
    private HttpServer server;
    private String base;
    private UrlSchemeActivity activity;
    private final java.util.concurrent.atomic.AtomicInteger subFetches = new java.util.concurrent.atomic.AtomicInteger();

    @Before
    public void start() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        serve("/sub", 200, "#servers of the day\n#profile-title: Mine\n" + TWO_LINKS);
        serve("/rules.json", 200, "{\"rules\": []}");
        serve("/rules.txt", 200, "no rules here");
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        activity = Robolectric.buildActivity(UrlSchemeActivity.class).get();
    }

    private void serve(String path, int code, String body) {
        server.createContext(path, ex -> {
            if (ex.getRequestURI().getPath().equals("/sub")) subFetches.incrementAndGet();
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(code, bytes.length);
            ex.getResponseBody().write(bytes);
            ex.close();
        });
    }

    @After
    public void stop() {
        server.stop(0);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object run(Function2 block) throws InterruptedException {
        return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, block);
    }

    @Test
    public void sharedTextWithTwoLinksImportsBoth() throws Exception {
        assertEquals(true, run((scope, c) -> ImportUrlContinuationKt.importUrlContinuation(activity, TWO_LINKS, false, (kotlin.coroutines.Continuation) c)));
        assertEquals(2, AppSettings.profileGuids().stream().filter(g -> AppSettings.getProfile(g) != null && java.util.Arrays.asList("One", "Two").contains(AppSettings.getProfile(g).getName())).count());
        assertEquals(false, run((scope, c) -> ImportUrlContinuationKt.importUrlContinuation(activity, "hello", false, (kotlin.coroutines.Continuation) c)));
    }

    @Test
    public void importSubStoresTheSubscriptionWithItsProfilesOnceAndRefusesAMissingOne() throws Exception {
        String url = base + "/sub";
        Robolectric.buildActivity(UrlSchemeActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("ixrevan://import/" + url))).setup();
        for (int i = 0; i < 400 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("Subscription imported", ShadowToast.getTextOfLatestToast());
        // The import also updates the subscription in the background: wait for that update too.
        for (int i = 0; i < 400 && JobKt.getJob(AppManagerUtil.scope.getCoroutineContext()).getChildren().iterator().hasNext(); i++) Thread.sleep(25);
        assertEquals(1, AppSettings.subscriptions().size());
        assertEquals(url, AppSettings.subscriptions().get(0).getSecond().getUrl());
        String id = AppSettings.subscriptions().get(0).getFirst();
        assertEquals(2, AppSettings.profileGuids().size());
        for (String guid : AppSettings.profileGuids()) assertEquals(id, AppSettings.getProfile(guid).getSubscriptionId());
        assertEquals(false, run((scope, c) -> ImportSubscriptionContinuationKt.importSubscriptionContinuation(activity, base + "/missing", false, (kotlin.coroutines.Continuation) c)));
    }

    @Test
    public void importRulesetAcceptsJsonOnly() throws Exception {
        assertTrue((Boolean) run(new ConfigValidityCheck(activity, base + "/rules.json", null)));
        assertFalse((Boolean) run(new ConfigValidityCheck(activity, base + "/rules.txt", null)));
    }

    @Test
    public void controlUpdateReimportsAutoUpdateSubscriptions() throws Exception {
        SubscriptionItem item = new SubscriptionItem();
        item.setRemarks("Old");
        item.setUrl(base + "/sub");
        String id = AppSettings.saveSubscription("", item);
        String own = AppSettings.saveProfile("", app.config.ConfigImporter.parseUri("trojan://pw@c.example:443#Own"));
        AppSettings.setSelectedGuid(own);
        run(new SubscriptionUpdateJob(activity, null));
        assertEquals("Mine", AppSettings.getSubscription(id).getRemarks());
        assertTrue(AppSettings.profileGuids().stream().anyMatch(g -> AppSettings.getProfile(g) != null && id.equals(AppSettings.getProfile(g).getSubscriptionId())));
        // Nothing else fetches the subscription afterwards, or selects its profiles over the user's.
        for (int i = 0; i < 400 && JobKt.getJob(AppManagerUtil.scope.getCoroutineContext()).getChildren().iterator().hasNext(); i++) Thread.sleep(25);
        assertEquals(1, subFetches.get());
        assertEquals(own, AppSettings.selectedGuid());
        // A selected profile of the subscription is replaced by the update: one of its new profiles is selected.
        AppSettings.setSelectedGuid(AppSettings.profileGuids().stream().filter(g -> id.equals(AppSettings.getProfile(g).getSubscriptionId())).findFirst().get());
        run(new SubscriptionUpdateJob(activity, null));
        assertEquals(id, AppSettings.selectedProfile().getSubscriptionId());
    }
}
