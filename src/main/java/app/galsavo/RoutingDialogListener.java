/*
 * Acts on a dialog button or list item for the routing settings screen, with the action code
 * chosen at construction deciding what the click does and, for the export choices, the clicked
 * index deciding how. Actions cover requesting camera access, keeping only locked rulesets,
 * running routingRulesetCopier in the background, importing text from HttpFetcher.fetchText,
 * picking a file to import, listing the activity's route state entries, and exporting the saved
 * rulesets as a QR code, a link or raw JSON. Several branches end by refreshing the activity's
 * list. Errors are logged and usually shown as a message rather than thrown.
 */
package app.galsavo;

import app.util.Logger;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.lifecycle.LifecycleOwnerKt;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.ixrevan.android.ui.activity.RoutingSettingsActivity;
import app.subscription2.BarcodeCodec;
import app.subscription2.HttpFetcher;
import app.ui.main.DialogSizeOnShowListener;
import app.subscription.RulesetItem;
import app.settings.AppSettings;
import app.config.links.RoutingRules;
import bindings.DialogQrCodeBinding;
import kotlin.collections.ArraysKt;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

import java.util.ArrayList;
import java.util.List;

public final class RoutingDialogListener implements DialogInterface.OnClickListener {

    public final int action;
    public final RoutingSettingsActivity activity;

    public RoutingDialogListener(RoutingSettingsActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        final RoutingSettingsActivity appCtx = activity;
        final int requestCode = RoutingSettingsActivity.requestCode;

        switch (action) {
            case 0:
                // The permission answer arrives later at the activity's launcher callback, so the
                // refresh below runs before the user has responded.
                appCtx.permissionLauncher.launch("android.permission.CAMERA");
                appCtx.refreshList();
                break;

            case 1:
                ArrayList arrayList = new ArrayList();
                // Rulesets are copied into a new list and only entries whose locked flag is
                // exactly TRUE are kept; a null or false flag drops the entry, and with none
                // locked the saved list becomes empty.
                ArrayList rulesets = new ArrayList(AppSettings.loadRules());
                if (rulesets != null) {
                    for (Object obj : (ArrayList) rulesets) {
                        if (Intrinsics.areEqual(((RulesetItem) obj).getLocked(), Boolean.TRUE)) {
                            arrayList.add(obj);
                        }
                    }
                }
                AppSettings.saveRules(arrayList);
                activity.refreshList();
                break;

            case 2:
                try {
                    kotlinx.coroutines.CoroutineScope lifecycleScope = LifecycleOwnerKt.getLifecycleScope(appCtx);
                    CoroutineDispatcher dispatcher = Dispatchers.getDefault();
                    // The copier runs on the IO dispatcher inside the activity's lifecycle scope,
                    // so it is cancelled when that lifecycle is destroyed; which is the position
                    // of the item clicked in the list built by action 5. The try only catches
                    // failures to launch, not errors inside the coroutine.
                    BuildersKt.launch(lifecycleScope, Dispatchers.getIO(), CoroutineStart.DEFAULT, (scope, cont) -> RoutingRulesetCopierKt.routingRulesetCopier(appCtx, which, cont));
                } catch (Exception e) {
                    Log.w("com.ixrevan.android", e.toString());
                }
                break;

            case 3:
                try {
                    // Fetching and importing run on the calling thread; an exception or a nonzero
                    // import result shows the same error message, and the list is refreshed either
                    // way.
                    String fetch = HttpFetcher.fetchText(appCtx);
                    if (RoutingRules.importRules(fetch) != 0) {
                        Logger.show(appCtx, 2131952162, 6);
                    }
                } catch (Exception e2) {
                    Log.w("com.ixrevan.android", e2.toString());
                    Logger.show(appCtx, 2131952162, 6);
                }
                activity.refreshList();
                break;

            case 4:
                try {
                    Intent intent = new Intent("android.intent.action.OPEN_DOCUMENT");
                    intent.setType("*/*");
                    intent.addCategory("android.intent.category.OPENABLE");
                    // Flag 1 is FLAG_GRANT_READ_URI_PERMISSION, so the chosen document can be read
                    // when its result returns through the activity's file picker launcher.
                    intent.addFlags(1);
                    try {
                        androidx.activity.result.ActivityResultLauncher filePickerLauncher = appCtx.filePickerLauncher;
                        Intent chooser = Intent.createChooser(intent, appCtx.getString(2131952079));
                        filePickerLauncher.launch(chooser);
                    } catch (ActivityNotFoundException e3) {
                        Logger.show(appCtx, 2131952176, 6);
                    }
                } catch (Exception e4) {
                    Log.w("com.ixrevan.android", e4.toString());
                }
                activity.refreshList();
                break;

            case 5:
                MaterialAlertDialogBuilder alertBuilder = new MaterialAlertDialogBuilder(appCtx);
                // Item labels come from the string array held in routeState, and each item's click
                // runs a new listener with action 2, which receives the clicked position as which.
                List list = ArraysKt.asList((String[]) activity.routeState.getValue());
                alertBuilder.setItems((String[]) list.toArray(new String[0]), new RoutingDialogListener(
                        appCtx, 2));
                alertBuilder.setNegativeButton(android.R.string.cancel, null);
                alertBuilder.show();
                break;

            default:
                // Here which picks the export format: 0 shows a QR code, 1 shares a link, 2 shares
                // the rules JSON as text, and any other index shows a literal placeholder message.
                if (which == 0) {
                    try {
                        DialogQrCodeBinding binding = DialogQrCodeBinding.inflate(LayoutInflater.from(appCtx));
                        Bitmap bitmap = null;
                        try {
                            ArrayList rulesetsForExportRaw = new ArrayList(AppSettings.loadRules());
                            // An empty rules list leaves bitmap null and leads to the fallback
                            // message below instead of a code; an encoding failure is only logged
                            // and takes the same path.
                            if (rulesetsForExportRaw != null && !rulesetsForExportRaw.isEmpty()) {
                                bitmap = BarcodeCodec.encode(
                                        RoutingRules.buildRulesJson(rulesetsForExportRaw));
                            }
                        } catch (Exception e5) {
                            Log.w("com.ixrevan.android", e5.toString());
                        }
                        if (bitmap != null) {
                            binding.qrImage.setImageBitmap(bitmap);
                            MaterialAlertDialogBuilder alertBuilder2 = new MaterialAlertDialogBuilder(appCtx);
                            alertBuilder2.setView(binding.root);
                            Dialog qrDialog = alertBuilder2.create();
                            qrDialog.setOnShowListener(new DialogSizeOnShowListener(qrDialog, 1));
                            qrDialog.show();
                            // Returning skips the fallback message below, which is reached only
                            // when no bitmap was made.
                            return;
                        }
                        Logger.show(appCtx, 2131952156, 6);
                        break;
                    } catch (Exception e6) {
                        Log.e("com.ixrevan.android", e6.toString());
                        Logger.show(appCtx, 2131952162, 6);
                    }
                } else if (which == 1) {
                    try {
                        try {
                            ArrayList rulesetsForExportRaw2 = new ArrayList(AppSettings.loadRules());
                            if (rulesetsForExportRaw2 != null && !rulesetsForExportRaw2.isEmpty()) {
                                // The link is the fixed import_route prefix followed by the rules
                                // JSON passed through HttpFetcher.encode; the break skips the
                                // fallback message.
                                HttpFetcher.share(appCtx, "ixrevan://import_route/"
                                        .concat(HttpFetcher.encode(RoutingRules.buildRulesJson(rulesetsForExportRaw2))));
                                break;
                            }
                        } catch (Exception e7) {
                            Log.w("com.ixrevan.android", e7.toString());
                        }
                        // Reached when the list is empty or building the link failed, since that
                        // failure is logged inside and not rethrown.
                        Logger.show(appCtx, 2131952156, 6);
                    } catch (Exception e8) {
                        Log.e("com.ixrevan.android", e8.toString());
                        Logger.show(appCtx, 2131952162, 6);
                    }
                } else if (which == 2) {
                    try {
                        ArrayList rulesetsForExportRaw3 = new ArrayList(AppSettings.loadRules());
                        if (rulesetsForExportRaw3 != null && !rulesetsForExportRaw3.isEmpty()) {
                            // Shares the JSON unchanged; as with the other formats, an empty list
                            // or a logged failure falls through to the fallback message.
                            HttpFetcher.share(appCtx, RoutingRules.buildRulesJson(rulesetsForExportRaw3));
                            break;
                        }
                    } catch (Exception e9) {
                        try {
                            Log.w("com.ixrevan.android", e9.toString());
                        } catch (Exception e10) {
                            Log.e("com.ixrevan.android", e10.toString());
                            Logger.show(appCtx, 2131952162, 6);
                            break;
                        }
                    }
                    try {
                        Logger.show(appCtx, 2131952156, 6);
                    } catch (Exception e11) {
                        Log.e("com.ixrevan.android", e11.toString());
                        Logger.show(appCtx, 2131952162, 6);
                    }
                } else {
                    try {
                        Logger.show(appCtx, "else", 0, 6);
                    } catch (Exception e12) {
                        Log.e("com.ixrevan.android", e12.toString());
                        Logger.show(appCtx, 2131952162, 6);
                    }
                }
                break;
        }
    }
}
