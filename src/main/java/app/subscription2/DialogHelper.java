/*
 * Builds two list dialogs on Material alert dialogs. showSelectionDialog shows a single-choice
 * list where only labels held by the given set are enabled, and reports each picked index to the
 * callback through ClickDispatcher. showMenuDialog inflates a menu resource and lifts the items of
 * each submenu to the top level. It turns the visible, enabled, titled items into MenuEntry rows
 * and shows them. A tap reports the entry's id through ListFocusOnShowListener and
 * ItemClickListener, which also close the dialog.
 */
package app.subscription2;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.SupportMenuInflater;
import androidx.appcompat.widget.PopupMenu;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.util.List;
import java.util.Set;

import app.dialog.DialogUtils;
import app.ui.main.DialogSizeOnShowListener;
import kotlin.collections.CollectionsKt;
import kotlin.internal.ProgressionUtilKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.IntRange;
import kotlin.ranges.RangesKt;

public final class DialogHelper {
    /**
     * The callback receives the row index as an Integer, not the label. Set membership uses equals
     * on the adapter's items, so list and set elements must be of matching types.
     */
    public static final void showSelectionDialog(Activity activity, List list, Set set, Function1 callback) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        // The list's labels as rows; a label that the set does not hold can't be picked.
        ArrayAdapter listAdapter = new ArrayAdapter(activity, android.R.layout.select_dialog_item, list) {
            @Override
            public boolean isEnabled(int position) {
                return set.contains(getItem(position));
            }
        };
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(activity);
        ClickDispatcher clickDispatcher = new ClickDispatcher(callback, 1);
        // A single-choice list with no row checked (-1): AlertDialog leaves such a list open on a pick.
        builder.setSingleChoiceItems(listAdapter, -1, clickDispatcher);
        DialogUtils.show(builder.create());
    }

    public static void showMenuDialog(AppCompatActivity menuActivity, int menuRes, Function1 callback) {
        Intrinsics.checkNotNullParameter(menuActivity, "activity");
        Window window = menuActivity.getWindow();
        // If the activity has no window or no decor view, the method returns without showing
        // anything.
        if (window != null) {
            View viewDecorView = window.getDecorView();
            if (viewDecorView != null) {
                // The PopupMenu is never shown; it only supplies an empty Menu for the resource to
                // be inflated into.
                Menu menu = new PopupMenu(menuActivity, viewDecorView).getMenu();
                new SupportMenuInflater(menuActivity).inflate(menuRes, menu);
                Intrinsics.checkNotNullExpressionValue(menu, "getMenu(...)");
                // until(0, size) has step 1, so the reversed walk below has step -1 and neither
                // step check can throw. For size 3, index starts at 2, first is 0 and last
                // resolves to 0, so the loop visits 2, 1, 0. For size 0 the range is 0..-1, so
                // index is -1 and last resolves to 0. Since 0 <= -1 fails, the loop is skipped.
                IntRange range = RangesKt.until(0, menu.size());
                Intrinsics.checkNotNullParameter(range, "<this>");
                // Обходим пункты меню в обратном порядке, разворачивая подменю
                int index = range.getLast();
                int first = range.getFirst();
                int step = -range.getStep();
                if (step == 0) {
                    throw new IllegalArgumentException("Step must be non-zero.");
                }
                if (step == Integer.MIN_VALUE) {
                    throw new IllegalArgumentException("Step must be greater than Int.MIN_VALUE to avoid overflow on negation.");
                }
                int last = ProgressionUtilKt.getProgressionLastElement(index, first, step);
                if (step > 0 && index <= last || step < 0 && last <= index) {
                    while (true) {
                        // Removing the item at the current index does not move items with lower
                        // indexes, which are the ones still to be visited.
                        MenuItem item = menu.getItem(index);
                        Menu subMenu = item.getSubMenu();
                        if (subMenu != null) {
                            int subMenuSize = subMenu.size();
                            for (int subIndex = 0; subIndex < subMenuSize; subIndex++) {
                                MenuItem subItem = subMenu.getItem(subIndex);
                                // Each sub-item is copied into group 0 with order 0, keeping its
                                // id, title and icon, so a later tap on it reports the sub-item's
                                // id.
                                menu.add(0, subItem.getItemId(), 0, subItem.getTitle()).setIcon(subItem.getIcon());
                            }
                            // Once its children are copied, the parent item is dropped, leaving
                            // only the flattened items.
                            menu.removeItem(item.getItemId());
                        }
                        if (index == last) {
                            break;
                        } else {
                            index += step;
                        }
                    }
                }
                List entries = CollectionsKt.createListBuilder();
                int size = menu.size();
                for (int position = 0; position < size; position++) {
                    MenuItem menuItem = menu.getItem(position);
                    // Hidden, disabled or untitled items, including ones whose title is empty, get
                    // no row.
                    if (menuItem.isVisible() && menuItem.isEnabled()) {
                        CharSequence title = menuItem.getTitle();
                        if (title != null && title.length() != 0) {
                            CharSequence itemTitle = menuItem.getTitle();
                            if (itemTitle != null) {
                                int itemId = menuItem.getItemId();
                                Drawable icon = menuItem.getIcon();
                                entries.add(new MenuEntry(itemId, itemTitle, icon));
                            }
                        }
                    }
                }
                List menuItemList = CollectionsKt.build(entries);
                // With no usable entries no dialog is shown and the callback is never called.
                if (!menuItemList.isEmpty()) {
                    // Each row shows its entry's title, and its icon before it.
                    ArrayAdapter entryAdapter = new ArrayAdapter(menuActivity, android.R.layout.select_dialog_item, menuItemList) {
                        @Override
                        public View getView(int position, View convertView, ViewGroup parent) {
                            TextView row = (TextView) super.getView(position, convertView, parent);
                            MenuEntry entry = (MenuEntry) getItem(position);
                            row.setText(entry.title);
                            row.setCompoundDrawablesRelativeWithIntrinsicBounds(entry.icon, null, null, null);
                            return row;
                        }
                    };
                    MaterialAlertDialogBuilder alertBuilder = new MaterialAlertDialogBuilder(menuActivity);
                    // No click listener here: taps are handled by the item click listener that
                    // ListFocusOnShowListener sets on the list view once the dialog is shown.
                    alertBuilder.setAdapter(entryAdapter, null);
                    // The negative button has no listener and simply closes the dialog without
                    // calling the callback.
                    alertBuilder.setNegativeButton(android.R.string.ok, null);
                    AlertDialog alertDialog = alertBuilder.create();
                    final DialogInterface.OnShowListener sizeListener = new DialogSizeOnShowListener(alertDialog, 1);
                    final DialogInterface.OnShowListener focusListener = new ListFocusOnShowListener(alertDialog, callback, menuItemList);
                    // A dialog keeps a single OnShowListener. The sizing and focus listeners are
                    // therefore combined into one, which runs sizing first and then the focus and
                    // click wiring.
                    alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                        @Override
                        public void onShow(DialogInterface dialog) {
                            sizeListener.onShow(dialog);
                            focusListener.onShow(dialog);
                        }
                    });
                    alertDialog.show();
                    return;
                }
            }
        }
    }
}
