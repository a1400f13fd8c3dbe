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

import app.ui.TaggedHolder;
import com.ixrevan.android.ui.activity.RoutingSettingsActivity;
import dialogs.ChainBuilder;
import app.subscription2.BarcodeCodec;
import app.subscription2.HttpFetcher;
import app.ui.main.DialogSizeOnShowListener;
import app.subscription.RulesetItem;
import app.settings.AppSettings;
import settings.RouteUtils;
import java.util.ArrayList;
import java.util.List;

/**
 * Shared click handler for several routing dialogs. The action set at construction picks which
 * dialog's choices it serves, and which is the tapped item or button.
 */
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
                // This only asks for camera permission. The list is refreshed right away, before
                // any answer arrives.
                appCtx.permissionLauncher.a("android.permission.CAMERA");
                appCtx.refreshList();
                break;

            case 1:
                // Rebuilds the ruleset list from the items whose locked value passes the check
                // below. A null stored list leaves this list empty.
                ArrayList arrayList = new ArrayList();
                ArrayList rulesets = AppSettings.loadRules();
                if (rulesets != null) {
                    for (Object obj : (ArrayList) rulesets) {
                        if (G4.k.a(((RulesetItem) obj).getLockedValue(), Boolean.TRUE)) {
                            arrayList.add(obj);
                        }
                    }
                }
                // Saved even when empty, so a missing stored list ends up saved as an empty one.
                AppSettings.saveRules(arrayList);
                activity.refreshList();
                break;

            case 2:
                try {
                    androidx.lifecycle.p_2 lifecycleScope = androidx.lifecycle.Y_2.e(appCtx);
                    f6.e_2 dispatcher = Y5.H_2.a;
                    // Launches RoutingRulesetCopier with the tapped item index. Only an exception
                    // thrown while launching is caught here, and it is logged, not shown.
                    Y5.x_2.n(lifecycleScope, f6.d_2.Q, null, new RoutingRulesetCopier(appCtx, which, null), 2);
                } catch (Exception e) {
                    Log.w("com.ixrevan.android", e.toString());
                }
                break;

            case 3:
                try {
                    G4.t_2 httpFetcher = HttpFetcher.instance;
                    String fetch = HttpFetcher.fetch(appCtx);
                    // A nonzero result from importRoutes counts as failure and shows the same
                    // message as a thrown exception.
                    if (RouteUtils.importRoutes(fetch) != 0) {
                        Logger.show(appCtx, 2131952162, 6);
                    }
                } catch (Exception e2) {
                    Log.w("com.ixrevan.android", e2.toString());
                    Logger.show(appCtx, 2131952162, 6);
                }
                // The list is refreshed after success and failure alike.
                activity.refreshList();
                break;

            case 4:
                try {
                    // Lets the user pick any openable document of any type, with read access to
                    // its uri granted. The chosen file is read in the picker's result callback.
                    Intent intent = new Intent("android.intent.action.OPEN_DOCUMENT");
                    intent.setType("*/*");
                    intent.addCategory("android.intent.category.OPENABLE");
                    intent.addFlags(1);
                    try {
                        f.i_2 filePickerLauncher = appCtx.filePickerLauncher;
                        Intent chooser = Intent.createChooser(intent, appCtx.getString(2131952079));
                        filePickerLauncher.a(chooser);
                    } catch (ActivityNotFoundException e3) {
                        Logger.show(appCtx, 2131952176, 6);
                    }
                } catch (Exception e4) {
                    Log.w("com.ixrevan.android", e4.toString());
                }
                activity.refreshList();
                break;

            case 5:
                C2.f_2 alertBuilder = new C2.f_2(appCtx);
                // Builds a list dialog from the route state strings. A tap comes back here as
                // action 2, with which holding the tapped index.
                List list = t4.i_2.a((String[]) activity.routeState.getValue());
                alertBuilder.d((String[]) list.toArray(new String[0]), new RoutingDialogListener(
                        appCtx, 2));
                alertBuilder.g(android.R.string.cancel, new NativeDetectorApi(4));
                ChainBuilder.show(alertBuilder.a());
                break;

            default:
                // Export choices: 0 shows the rulesets as a barcode image, 1 shares them as an
                // import link, 2 shares the plain serialized text.
                if (which == 0) {
                    try {
                        TaggedHolder binding = TaggedHolder.inflate(LayoutInflater.from(appCtx));
                        Bitmap bitmap = null;
                        try {
                            ArrayList rulesetsForExportRaw = AppSettings.loadRules();
                            if (rulesetsForExportRaw != null && !rulesetsForExportRaw.isEmpty()) {
                                int size = BarcodeCodec.size;
                                bitmap = BarcodeCodec.encode(
                                        RouteUtils.serialize(rulesetsForExportRaw));
                            }
                        } catch (Exception e5) {
                            Log.w("com.ixrevan.android", e5.toString());
                        }
                        // A null bitmap covers both an empty or missing ruleset list and an
                        // encoding failure. Both end in the same message below.
                        if (bitmap != null) {
                            ((ImageView) binding.secondary).setImageBitmap(bitmap);
                            C2.f_2 alertBuilder2 = new C2.f_2(appCtx);
                            ((i.d_2) alertBuilder2.P).q = (LinearLayout) binding.primary;
                            Dialog qrDialog = alertBuilder2.a();
                            qrDialog.setOnShowListener(new DialogSizeOnShowListener(qrDialog, 1));
                            qrDialog.show();
                            // Nothing is left to do once the dialog is shown, so the message below
                            // is skipped.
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
                            ArrayList rulesetsForExportRaw2 = AppSettings.loadRules();
                            if (rulesetsForExportRaw2 != null && !rulesetsForExportRaw2.isEmpty()) {
                                G4.t_2 httpFetcher2 = HttpFetcher.instance;
                                // The shared link is the fixed scheme prefix followed by the
                                // encoded serialized rulesets.
                                HttpFetcher.share(appCtx, "ixrevan://import_route/"
                                        .concat(HttpFetcher.urlEncode(RouteUtils.serialize(rulesetsForExportRaw2))));
                                // Reached only for a non-empty list. A null or empty list, or a
                                // failure, falls through to the message below.
                                break;
                            }
                        } catch (Exception e7) {
                            Log.w("com.ixrevan.android", e7.toString());
                        }
                        Logger.show(appCtx, 2131952156, 6);
                    } catch (Exception e8) {
                        Log.e("com.ixrevan.android", e8.toString());
                        Logger.show(appCtx, 2131952162, 6);
                    }
                } else if (which == 2) {
                    try {
                        ArrayList rulesetsForExportRaw3 = AppSettings.loadRules();
                        if (rulesetsForExportRaw3 != null && !rulesetsForExportRaw3.isEmpty()) {
                            G4.t_2 httpFetcher3 = HttpFetcher.instance;
                            HttpFetcher.share(appCtx, RouteUtils.serialize(rulesetsForExportRaw3));
                            // As with the link, only a non-empty list is shared. Anything else
                            // falls through to the message.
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
                        // Any other button index only shows a fixed message tagged "else".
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
