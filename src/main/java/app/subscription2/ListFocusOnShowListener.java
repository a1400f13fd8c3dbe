package app.subscription2;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertController$RecycleListView;

public final class ListFocusOnShowListener implements DialogInterface.OnShowListener {
    public final i.g_2 dialog;
    public final F4.b_2 callback;
    public final u4.c_2 items;

    public ListFocusOnShowListener(i.g_2 alertDialog, F4.b_2 callback, u4.c_2 items) {
        this.dialog = alertDialog;
        this.callback = callback;
        this.items = items;
    }

    /**
     * The list takes focus so that keys and D-pad can move through it. The click handler reports
     * the entry's menu id, not its position, and then closes the dialog.
     */
    @Override
    public final void onShow(DialogInterface dialogInterface) {
        i.g_2 dialog = this.dialog;
        AlertController$RecycleListView listView = dialog.T.f;
        listView.setFocusable(true);
        listView.setFocusableInTouchMode(true);
        listView.requestFocus();
        listView.setOnItemClickListener(new ItemClickListener(this.callback, this.items, dialog, 0));
    }
}
