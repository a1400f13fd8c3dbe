package app.subscription2;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import app.ui.main.DialogSizeOnShowListener;
import app.util.A0_2;

public final class DialogHelper {
    /**
     * The dialog stays open after each click, because ClickDispatcher variant 1 does not dismiss
     * it.
     */
    public static final void showSelectionDialog(Activity activity, List list, Set set, F4.b_2 callback) {
        G4.k.e("activity", activity);
        i.a_2 listAdapter = new i.a_2(activity, list, set);
        C2.f_2 builder = new C2.f_2(activity);
        ClickDispatcher clickDispatcher = new ClickDispatcher(callback, 1);
        i.d_2 params = (i.d_2) builder.P;
        params.o = listAdapter;
        params.p = clickDispatcher;
        d.v_2.q(builder.a());
    }

    /**
     * The menu resource is shown as a flat list dialog. Nothing is shown if the window or decor
     * view is missing, or if no item stays visible, enabled and titled.
     */
    public static void showMenuDialog(i.i_2 menuActivity, int menuRes, F4.b_2 callback) {
        G4.k.e("activity", menuActivity);
        Window window = menuActivity.getWindow();
        if (window != null) {
            View viewDecorView = window.getDecorView();
            if (viewDecorView != null) {
                n.m_2 menu = (n.m_2) new b2.l_2(menuActivity, viewDecorView).P;
                new m.g_2(menuActivity).inflate(menuRes, menu);
                G4.k.d("getMenu(...)", menu);
                ArrayList menuItems = menu.f;
                L4.a_2 range = A0_2.b(0, menuItems.size());
                G4.k.e("<this>", range);
                // Обходим пункты меню в обратном порядке, разворачивая подменю
                int index = range.P;
                int first = range.O;
                int step = -range.Q;
                if (step == 0) {
                    throw new IllegalArgumentException("Step must be non-zero.");
                }
                if (step == Integer.MIN_VALUE) {
                    throw new IllegalArgumentException("Step must be greater than Int.MIN_VALUE to avoid overflow on negation.");
                }
                int last = F.i_2.a(index, first, step);
                if (step > 0 && index <= last || step < 0 && last <= index) {
                    while (true) {
                        MenuItem item = menu.getItem(index);
                        Menu subMenu = item.getSubMenu();
                        if (subMenu != null) {
                            int subMenuSize = subMenu.size();
                            for (int subIndex = 0; subIndex < subMenuSize; subIndex++) {
                                MenuItem subItem = subMenu.getItem(subIndex);
                                menu.a(0, subItem.getItemId(), 0, subItem.getTitle()).setIcon(subItem.getIcon());
                            }
                            menu.removeItem(item.getItemId());
                        }
                        if (index == last) {
                            break;
                        } else {
                            index += step;
                        }
                    }
                }
                u4.c_2 entries = q2.A_2.b();
                // The size is read after the submenus are expanded, so the added items are
                // included.
                int size = menuItems.size();
                for (int position = 0; position < size; position++) {
                    MenuItem menuItem = menu.getItem(position);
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
                // An empty list leaves without showing any dialog.
                u4.c_2 menuItemList = q2.A_2.a(entries);
                if (!menuItemList.isEmpty()) {
                    i.e_2 entryAdapter = new i.e_2(0, menuActivity, menuItemList);
                    C2.f_2 alertBuilder = new C2.f_2(menuActivity);
                    i.d_2 params = (i.d_2) alertBuilder.P;
                    params.o = entryAdapter;
                    params.p = null;
                    alertBuilder.g(android.R.string.ok, null);
                    i.g_2 alertDialog = alertBuilder.a();
                    alertDialog.setOnShowListener(new DialogSizeOnShowListener(alertDialog, 1));
                    alertDialog.setOnShowListener(new ListFocusOnShowListener(alertDialog, callback, menuItemList));
                    alertDialog.show();
                    return;
                }
            }
        }
    }
}
