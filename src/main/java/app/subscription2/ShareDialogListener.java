package app.subscription2;

import android.content.Context;
import android.content.DialogInterface;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;

// Диалог для Share
public final class ShareDialogListener implements DialogInterface.OnClickListener {
    public final LinkedHashSet selectedKeys;
    public final Context context;
    public final LinkedHashMap nameMap;
    public final F4.c_2 action;

    public ShareDialogListener(LinkedHashSet linkedHashSet, Context context, LinkedHashMap linkedHashMap, F4.c_2 action) {
        this.selectedKeys = linkedHashSet;
        this.context = context;
        this.nameMap = linkedHashMap;
        this.action = action;
    }

    /**
     * Only selected keys that have a name in nameMap are kept. When none remain, no format chooser
     * is shown.
     */
    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        ArrayList arrayList = new ArrayList();
        LinkedHashSet linkedHashSet = this.selectedKeys;
        LinkedHashMap linkedHashMap = this.nameMap;
        Iterator it = linkedHashSet.iterator();
        while (it.hasNext()) {
            String name = (String) linkedHashMap.get((String) it.next());
            if (name != null) {
                arrayList.add(name);
            }
        }
        // The list passed to the chooser comes from t4.k.S applied to the collected names.
        List names = t4.k.S(arrayList);
        if (!names.isEmpty()) {
            Context context = this.context;
            C2.f_2 builder = new C2.f_2(context);
            String string = context.getString(2131951883);
            ((i.d_2) builder.P).d = string;
            CharSequence[] stringArray = context.getResources().getStringArray(2130903058);
            ChoiceListener choiceListener = new ChoiceListener(this.action, names, context);
            builder.d(stringArray, choiceListener);
            d.v_2.q(builder.a());
        }
    }
}
