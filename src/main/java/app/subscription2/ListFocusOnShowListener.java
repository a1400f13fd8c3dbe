/*
 * On show, makes the dialog's list focusable, gives it focus and installs a variant-0
 * ItemClickListener. A tap then passes the tapped MenuEntry's id to the callback and dismisses the
 * dialog.
 */
package app.subscription2;

import android.content.DialogInterface;

import android.widget.ListView;

import java.util.AbstractCollection;
import java.util.List;

import androidx.appcompat.app.AlertDialog;
import kotlin.jvm.functions.Function1;

public final class ListFocusOnShowListener implements DialogInterface.OnShowListener {
    public final AlertDialog dialog;
    public final Function1 callback;
    public final List items;

    public ListFocusOnShowListener(AlertDialog alertDialog, Function1 callback, List items) {
        this.dialog = alertDialog;
        this.callback = callback;
        this.items = items;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        AlertDialog dialog = this.dialog;
        ListView listView = dialog.getListView();
        listView.setFocusable(true);
        listView.setFocusableInTouchMode(true);
        listView.requestFocus();
        // items must be a List of MenuEntry that is also an AbstractCollection, as the cast
        // requires.
        listView.setOnItemClickListener(new ItemClickListener(this.callback, (AbstractCollection) this.items, dialog, 0));
    }
}
