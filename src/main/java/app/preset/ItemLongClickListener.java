/*
 * Opens the long-press menu for a subscription row. The labels come from a string array plus two
 * single strings and are merged into one list. Whether the subscription has domain info decides
 * between the full list and one that drops the first entry. The chosen index goes to an
 * ItemMenuAction built with the adapter, guid, pair and position captured when the row was bound.
 */
package app.preset;

import android.view.View;

import com.ixrevan.android.ui.activity.MainActivity;

import java.util.ArrayList;
import java.util.Collection;

import com.ixrevan.android.model.DomainInfo;
import app.subscription.SubscriptionItem;
import app.subscription2.DialogHelper;
import kotlin.Pair;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.ranges.IntRange;
import kotlin.ranges.RangesKt;

public final class ItemLongClickListener implements View.OnLongClickListener {
    public final SubscriptionAdapter owner;

    public final SubscriptionItem node;

    public final String guid;

    public final Pair pair;

    public final int position;

    public ItemLongClickListener(SubscriptionAdapter subscriptionAdapter, SubscriptionItem subscriptionItem, String guid, Pair pair, int position) {
        this.owner = subscriptionAdapter;
        this.node = subscriptionItem;
        this.guid = guid;
        this.pair = pair;
        this.position = position;
    }

    @Override
    public final boolean onLongClick(View view) {
        // The menu list is built as two array entries, two single strings, then the rest of the
        // array. For a 3-entry array this gives [arr0, arr1, str1, str2, arr2].
        String[] labels = new String[4];
        SubscriptionAdapter owner = this.owner;
        MainActivity activity = owner.activity;
        String[] stringArray = activity.getResources().getStringArray(2130903043);
        labels[0] = stringArray[0];
        labels[1] = stringArray[1];
        labels[2] = activity.getString(2131952089);
        labels[3] = activity.getString(2131952142);
        Collection menuItems = CollectionsKt.mutableListOf(labels);
        // until(2, length) is empty for an array of 2 entries, which gives an empty copy; for 3
        // entries it is 2..2, which copies just arr2.
        IntRange indices = RangesKt.until(2, stringArray.length);
        Object[] remaining;
        if (indices.isEmpty()) {
            remaining = ArraysKt.copyOfRange(stringArray, 0, 0);
        } else {
            remaining = ArraysKt.copyOfRange(stringArray, indices.getFirst(), indices.getLast() + 1);
        }
        // The capacity is the exact size of the merged list, the four fixed labels plus the copied
        // tail.
        ArrayList arrayList = new ArrayList<>(menuItems.size() + remaining.length);
        arrayList.addAll(menuItems);
        CollectionsKt.addAll(arrayList, remaining);

        DomainInfo domainInfo = this.node.getDomainInfo();
        // The constructor argument order chooses the ItemMenuAction kind: guid before pair gives
        // kind 0, pair before guid gives kind 1, which has no edit entry (its labels drop the first).
        if (domainInfo == null) {
            // A set of the distinct labels is passed along with the list.
            DialogHelper.showSelectionDialog(
                    activity,
                    arrayList,
                    CollectionsKt.toSet(CollectionsKt.distinct(arrayList)),
                    new ItemMenuAction(owner, this.guid, this.pair, this.position)
            );
            return true;
        }
        DialogHelper.showSelectionDialog(
                activity,
                CollectionsKt.drop(arrayList, 1),
                CollectionsKt.toSet(CollectionsKt.distinct(CollectionsKt.drop(arrayList, 1))),
                new ItemMenuAction(owner, this.pair, this.guid, this.position)
        );
        return true;
    }
}
