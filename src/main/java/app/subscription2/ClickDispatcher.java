/*
 * Forwards a dialog click's index, boxed as an Integer, to a one-argument callback. Variant 0 then
 * dismisses the dialog, while every other variant leaves it open.
 */
package app.subscription2;

import android.content.DialogInterface;

public final class ClickDispatcher implements DialogInterface.OnClickListener {
    public final int variant;
    public final kotlin.jvm.functions.Function1 callback;

    public ClickDispatcher(kotlin.jvm.functions.Function1 callback, int variant) {
        this.variant = variant;
        this.callback = callback;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // showSelectionDialog passes variant 1, so its list stays open after each pick.
        switch (this.variant) {
            case 0:
                this.callback.invoke(Integer.valueOf(which));
                dialog.dismiss();
                return;
            default:
                this.callback.invoke(Integer.valueOf(which));
                return;
        }
    }
}
