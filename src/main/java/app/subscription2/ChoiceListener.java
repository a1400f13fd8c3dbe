/*
 * Relays a pick from a dialog's item list to a two-argument callback. It passes the stored list
 * first and, second, the string at the picked index of a string-array resource.
 */
package app.subscription2;

import android.content.Context;
import android.content.DialogInterface;

import java.util.List;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public final class ChoiceListener implements DialogInterface.OnClickListener {
    public final Function2 callback;
    public final List items;
    public final Context context;

    public ChoiceListener(Function2 callback, List list, Context context) {
        this.callback = callback;
        this.items = list;
        this.context = context;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // The picked index must fall within this array, or the lookup throws before the callback
        // runs.
        String format = this.context.getResources().getStringArray(2130903064)[which];
        Intrinsics.checkNotNullExpressionValue(format, "get(...)");
        this.callback.invoke(this.items, format);
    }
}
