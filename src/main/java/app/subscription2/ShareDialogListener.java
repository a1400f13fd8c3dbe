/*
 * On a dialog button click, maps the selected keys to names and offers a second dialog of choices.
 * The chosen entry and the names go to the action through ChoiceListener.
 */
package app.subscription2;

import android.content.Context;
import android.content.DialogInterface;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;

import app.dialog.DialogUtils;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function2;

// Диалог для Share
public final class ShareDialogListener implements DialogInterface.OnClickListener {
    public final LinkedHashSet selectedKeys;
    public final Context context;
    public final LinkedHashMap nameMap;
    public final Function2 action;

    public ShareDialogListener(LinkedHashSet linkedHashSet, Context context, LinkedHashMap linkedHashMap, Function2 action) {
        this.selectedKeys = linkedHashSet;
        this.context = context;
        this.nameMap = linkedHashMap;
        this.action = action;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        ArrayList arrayList = new ArrayList();
        LinkedHashSet linkedHashSet = this.selectedKeys;
        LinkedHashMap linkedHashMap = this.nameMap;
        Iterator it = linkedHashSet.iterator();
        while (it.hasNext()) {
            // Keys missing from the map, or mapped to null, are skipped. For keys k2, k1, k9 with
            // k1 mapped to b and k2 to a, the collected names are a and b.
            String name = (String) linkedHashMap.get((String) it.next());
            if (name != null) {
                arrayList.add(name);
            }
        }
        // The chooser gets the collected names sorted.
        List names = CollectionsKt.sorted(arrayList);
        // With no names no dialog appears and the action is not called; which button of the first
        // dialog was clicked does not matter.
        if (!names.isEmpty()) {
            Context context = this.context;
            MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context);
            String string = context.getString(2131951883);
            builder.setTitle(string);
            CharSequence[] stringArray = context.getResources().getStringArray(2130903058);
            ChoiceListener choiceListener = new ChoiceListener(this.action, names, context);
            // ChoiceListener resolves the picked position against its own string array and passes
            // the names list first.
            builder.setItems(stringArray, choiceListener);
            DialogUtils.show(builder.create());
        }
    }
}
