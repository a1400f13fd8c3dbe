package com.ixrevan.android.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import androidx.activity.result.ActivityResult;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.config.links.RoutingRules;
import app.galsavo.RoutingActivityResultCallback;
import app.galsavo.RoutingDialogListener;
import app.subscription2.BarcodeCodec;
import app.settings.AppSettings;
import app.subscription.RulesetItem;
import com.ixrevan.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RoutingSettingsActivityTest {
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private static RoutingSettingsActivity open() {
        Intent intent = SettingsActivityTest.fromAbout(R.id.emailButton);
        return Robolectric.buildActivity(RoutingSettingsActivity.class, intent).setup().get();
    }

    /** Runs the editor that the intent opens, sets name and domain (if given), then taps the menu item. */
    private static void edit(Intent intent, String name, int menuId) throws InterruptedException {
        RoutingEditActivity editor = Robolectric.buildActivity(RoutingEditActivity.class, intent).setup().get();
        if (name != null) {
            editor.getBinding().remarksEdit.setText(name);
            editor.getBinding().domainEdit.setText("domain:" + name);
        }
        editor.onOptionsItemSelected(new RoboMenuItem(menuId));
        await(editor::isFinishing);
    }

    private static List<String> names() {
        List<String> names = new ArrayList<>();
        for (RulesetItem rule : AppSettings.loadRules()) names.add(rule.getRemarks());
        return names;
    }

    @Test
    public void addEditReorderAndRemoveRules() throws InterruptedException {
        RoutingSettingsActivity activity = open();
        activity.onMenuItemSelected(R.id.routing_add);
        edit(shadowOf(activity).getNextStartedActivity(), "a", R.id.routing_save);
        activity.onMenuItemSelected(R.id.routing_add);
        edit(shadowOf(activity).getNextStartedActivity(), "b", R.id.routing_save);
        assertEquals(List.of("b", "a"), names());

        activity.refreshRoutingItems();
        shadowOf(Looper.getMainLooper()).idle();
        activity.getBinding().recyclerView.getChildAt(1).performClick();
        edit(shadowOf(activity).getNextStartedActivity(), "c", R.id.routing_save);
        assertEquals(List.of("b", "c"), names());
        assertEquals(List.of("domain:c"), AppSettings.loadRules().get(1).getDomain());

        ((app.preset.RoutingSettingsAdapter) activity.getBinding().recyclerView.getAdapter()).onItemMoved(0, 1);
        assertEquals(List.of("c", "b"), names());

        activity.getBinding().recyclerView.getChildAt(0).performClick();
        edit(shadowOf(activity).getNextStartedActivity(), null, R.id.routing_delete);
        assertEquals(List.of("b"), names());
    }

    @Test
    public void rowsOpenPerAppAndGeoFilesAndTheMenuRowShowsTheMenu() {
        RoutingSettingsActivity activity = open();
        activity.getBinding().perAppProxyRow.performClick();
        assertEquals(PerAppProxyActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.getBinding().userAssetRow.performClick();
        assertEquals(UserAssetActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.getBinding().menuRow.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        androidx.appcompat.app.AlertDialog menu = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(menu.getListView()).performItemClick(0);
        assertEquals(RoutingEditActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(!menu.isShowing());
    }

    @Test
    public void assetPresetKeepsLockedRules() throws InterruptedException {
        RulesetItem mine = new RulesetItem();
        mine.setRemarks("mine");
        mine.setLocked(true);
        RulesetItem old = new RulesetItem();
        old.setRemarks("old");
        AppSettings.saveRules(List.of(mine, old));
        RoutingSettingsActivity activity = open();

        new RoutingDialogListener(activity, 2).onClick(null, 3);
        await(() -> activity.routingItems.size() > 2);
        List<String> names = names();
        assertEquals("mine", names.get(0));
        assertTrue(names.contains("Iranian sites direct"));
        assertTrue(!names.contains("old"));
        assertEquals(names.size(), activity.routingItems.size());
    }

    @Test
    public void domainStrategyGoesIntoTheExportAndTheExportImportsBack() {
        RoutingSettingsActivity activity = open();
        activity.getBinding().domainStrategySpinner.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("IPIfNonMatch", AppSettings.settingsStorage().decodeString("pref_routing_domain_strategy"));

        RulesetItem rule = new RulesetItem();
        rule.setRemarks("tg");
        rule.setIp(List.of("geoip:telegram"));
        rule.setNetwork("tcp, udp");
        rule.setOutboundTag("proxy");
        String export = RoutingRules.buildRulesJson(new ArrayList<>(List.of(rule)));
        assertTrue(export.contains("\"domainStrategy\":\"IPIfNonMatch\""));

        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("rules", export));
        new RoutingDialogListener(activity, 3).onClick(null, 0);
        RulesetItem imported = AppSettings.loadRules().get(0);
        assertEquals("tg", imported.getRemarks());
        assertEquals("tcp,udp", imported.getNetwork());
        assertEquals(List.of("geoip:telegram"), imported.getIp());
        assertEquals(1, activity.routingItems.size());
    }

    @Test
    public void qrCodeExportScansBackIn() {
        RulesetItem rule = new RulesetItem();
        rule.setRemarks("qr");
        rule.setDomain(List.of("domain:ads"));
        rule.setOutboundTag("block");
        AppSettings.saveRules(List.of(rule));
        RoutingSettingsActivity activity = open();

        new RoutingDialogListener(activity, 6).onClick(null, 0);
        shadowOf(Looper.getMainLooper()).idle();
        ImageView image = ShadowDialog.getLatestDialog().findViewById(R.id.qrImage);
        String scanned = BarcodeCodec.decode(((BitmapDrawable) image.getDrawable()).getBitmap());

        AppSettings.saveRules(List.of());
        new RoutingActivityResultCallback(activity, 1)
                .onActivityResult(new ActivityResult(Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", scanned)));
        assertEquals(List.of("qr"), names());
        assertEquals("block", AppSettings.loadRules().get(0).getOutboundTag());
    }
}
