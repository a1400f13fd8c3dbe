package app.subscription2;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import java.util.AbstractCollection;
import java.util.LinkedHashSet;
import java.util.Locale;

public final class ItemClickListener implements AdapterView.OnItemClickListener {
    public final int variant;
    public final Object first;
    public final AbstractCollection second;
    public final Object third;

    public ItemClickListener(Object first, AbstractCollection second, Object third, int variant) {
        this.variant = variant;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
        // Variant 0 handles the menu dialog, with first, second and third as callback, entries and
        // dialog. Any other variant handles the multi-choice list, with first, second and third as
        // adapter, locked set and selected set.
        switch (this.variant) {
            case 0:
                kotlin.jvm.functions.Function1 callback = (kotlin.jvm.functions.Function1) this.first;
                java.util.List entries = (java.util.List) this.second;
                android.app.Dialog alertDialog = (android.app.Dialog) this.third;
                callback.invoke(Integer.valueOf(((MenuEntry) entries.get(position)).id));
                alertDialog.dismiss();
                return;
            default:
                ArrayAdapter multiChoiceAdapter = (ArrayAdapter) this.first;
                AbstractCollection lockedItems = (LinkedHashSet) this.second;
                AbstractCollection selectedItems = (LinkedHashSet) this.third;
                String item = (String) multiChoiceAdapter.getItem(position);
                // Locked items cannot be toggled. A failed add means the item was already
                // selected, so it is removed, which toggles the selection.
                if (item != null && !lockedItems.contains(normalize(item))) {
                    if (!selectedItems.add(normalize(item))) {
                        selectedItems.remove(normalize(item));
                    }
                    multiChoiceAdapter.notifyDataSetChanged();
                    return;
                }
                return;
        }
    }

    /** The tag as the picker keeps it: trimmed, lower case (StringNormalizer.normalizeTag). */
    private static String normalize(String tag) {
        return kotlin.text.StringsKt.trim((CharSequence) tag).toString().toLowerCase(Locale.ROOT);
    }
}
