package app.subscription2;

import android.content.Context;
import android.content.DialogInterface;

import java.util.List;

public final class ChoiceListener implements DialogInterface.OnClickListener {
    public final F4.c_2 callback;
    public final List items;
    public final Context context;

    public ChoiceListener(F4.c_2 callback, List list, Context context) {
        this.callback = callback;
        this.items = list;
        this.context = context;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // The index of the choice is used in a second string array, resource 2130903064. That
        // array must be at least as long as the displayed array, resource 2130903058.
        String format = this.context.getResources().getStringArray(2130903064)[which];
        G4.k.d("get(...)", format);
        this.callback.i(this.items, format);
    }
}
