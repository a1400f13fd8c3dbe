package app.subscription2;

import android.view.View;
import android.widget.AdapterView;

import java.util.AbstractCollection;
import java.util.LinkedHashSet;

import app.util.a7;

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
                F4.b_2 callback = (F4.b_2) this.first;
                u4.c_2 entries = (u4.c_2) this.second;
                i.g_2 alertDialog = (i.g_2) this.third;
                callback.k(Integer.valueOf(((MenuEntry) entries.get(position)).id));
                alertDialog.dismiss();
                return;
            default:
                MultiChoiceAdapter multiChoiceAdapter = (MultiChoiceAdapter) this.first;
                AbstractCollection lockedItems = (LinkedHashSet) this.second;
                AbstractCollection selectedItems = (LinkedHashSet) this.third;
                String item = (String) multiChoiceAdapter.getItem(position);
                // Locked items cannot be toggled. A failed add means the item was already
                // selected, so it is removed, which toggles the selection.
                if (item != null && !lockedItems.contains(a7.d(item))) {
                    if (!selectedItems.add(a7.d(item))) {
                        selectedItems.remove(a7.d(item));
                    }
                    multiChoiceAdapter.notifyDataSetChanged();
                    return;
                }
                return;
        }
    }
}
