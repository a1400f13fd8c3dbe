/*
 * Handles a tap on a list row in one of two ways, chosen by variant, with the three stored objects
 * meaning different things in each.
 */
package app.subscription2;

import android.view.View;
import android.widget.AdapterView;

import java.util.AbstractCollection;
import java.util.LinkedHashSet;

import androidx.appcompat.app.AlertDialog;
import app.util.StringNormalizer;
import java.util.List;
import kotlin.jvm.functions.Function1;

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
        switch (this.variant) {
            // Variant 0: first is the callback, second the MenuEntry list and third the dialog.
            // The tapped entry's id goes to the callback, then the dialog closes.
            case 0:
                Function1 callback = (Function1) this.first;
                List entries = (List) this.second;
                AlertDialog alertDialog = (AlertDialog) this.third;
                callback.invoke(Integer.valueOf(((MenuEntry) entries.get(position)).id));
                alertDialog.dismiss();
                return;
            default:
                // Other variants: first is the adapter, second the locked tags and third the
                // selected tags. Both tag sets must be LinkedHashSets, or the casts throw.
                MultiChoiceAdapter multiChoiceAdapter = (MultiChoiceAdapter) this.first;
                AbstractCollection lockedItems = (LinkedHashSet) this.second;
                AbstractCollection selectedItems = (LinkedHashSet) this.third;
                String item = (String) multiChoiceAdapter.getItem(position);
                // A null item, or one whose normalized tag is locked, is ignored. Otherwise the
                // tag is toggled: add returns false when it is already selected, and it is then
                // removed. The adapter redraws to show the change.
                if (item != null && !lockedItems.contains(StringNormalizer.normalizeTag(item))) {
                    if (!selectedItems.add(StringNormalizer.normalizeTag(item))) {
                        selectedItems.remove(StringNormalizer.normalizeTag(item));
                    }
                    multiChoiceAdapter.notifyDataSetChanged();
                    return;
                }
                return;
        }
    }
}
