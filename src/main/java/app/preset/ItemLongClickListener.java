package app.preset;

import android.view.View;

import com.ixrevan.android.ui.activity.MainActivity;

import java.util.ArrayList;
import java.util.Collection;

import com.ixrevan.android.model.DomainInfo;
import app.subscription.SubscriptionItem;
import app.util.RangeUtils;
import collections.ArrayUtils;
import collections.CollectionUtils;
import collections.ListUtils;
import collections.MutableListUtils;
import collections.SetUtils;
import app.subscription2.DialogHelper;
import ranges.IntRange;
import stdlib.ResultPair;

/**
 * Builds the long-press menu for a subscription and hands the chosen index to ItemMenuAction.
 */
public final class ItemLongClickListener implements View.OnLongClickListener {
    public final SubscriptionAdapter owner;

    public final SubscriptionItem node;

    public final String guid;

    public final ResultPair pair;

    public final int position;

    public ItemLongClickListener(SubscriptionAdapter subscriptionAdapter, SubscriptionItem subscriptionItem, String guid, ResultPair pair, int position) {
        this.owner = subscriptionAdapter;
        this.node = subscriptionItem;
        this.guid = guid;
        this.pair = pair;
        this.position = position;
    }

    @Override
    public final boolean onLongClick(View view) {
        // Menu order: the first two array strings, two fixed strings, then array entries from
        // index 2 on; for example a 5-entry array gives 4 + 3 = 7 labels.
        String[] labels = new String[4];
        SubscriptionAdapter owner = this.owner;
        MainActivity activity = owner.activity;
        String[] stringArray = activity.getResources().getStringArray(2130903043);
        labels[0] = stringArray[0];
        labels[1] = stringArray[1];
        labels[2] = activity.getString(2131952089);
        labels[3] = activity.getString(2131952142);
        Collection menuItems = ListUtils.asMutableList(labels);
        IntRange indices = RangeUtils.indicesFrom(2, stringArray.length);
        Object[] remaining;
        // An array with two or fewer entries adds nothing after the fixed labels.
        if (indices.isEmpty()) {
            remaining = ArrayUtils.copyOfRange(stringArray, 0, 0);
        } else {
            remaining = ArrayUtils.copyOfRange(stringArray, indices.first, indices.last + 1);
        }
        ArrayList arrayList = new ArrayList<>(menuItems.size() + remaining.length);
        arrayList.addAll(menuItems);
        MutableListUtils.addAll(arrayList, remaining);

        DomainInfo domainInfo = this.node.getDomainInfo();
        // The constructor argument order chooses the ItemMenuAction kind: guid before pair gives
        // kind 0, pair before guid gives kind 1.
        if (domainInfo == null) {
            DialogHelper.showSelectionDialog(
                    activity,
                    arrayList,
                    SetUtils.toSet(ListUtils.distinct(arrayList)),
                    new ItemMenuAction(owner, this.guid, this.pair, this.position)
            );
            return true;
        }
        DialogHelper.showSelectionDialog(
                activity,
                CollectionUtils.toList(arrayList),
                SetUtils.toSet(ListUtils.distinct(CollectionUtils.toList(arrayList))),
                new ItemMenuAction(owner, this.pair, this.guid, this.position)
        );
        return true;
    }
}
