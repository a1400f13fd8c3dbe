/*
 * Collapses or expands a subscription row when its header is clicked. It flips the collapsed flag
 * on the stored subscription and saves it. It then replaces that row's entry in the adapter's item
 * list and redraws the row's expanded state with the affiliations the view model holds for the
 * subscription. The holder is read for its current position at click time, so a row that has moved
 * still updates the right entry.
 */
package app.preset;

import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.subscription.SubscriptionItem;
import collections.EmptyList;
import collections.IterableUtils;
import collections.ListUtils;
import app.subscription2.HttpFetcher;
import json.JsonParser;
import runtime.AppUtilsHolder;
import app.settings.AppSettings;
import stdlib.ResultPair;
import text.StringUtils;

public final class ToggleSelectionClickListener implements View.OnClickListener {
    public final FragmentItemHolder adapter;

    public final SubscriptionAdapter holder;

    public final String guid;

    public final SubscriptionItem item;

    public ToggleSelectionClickListener(FragmentItemHolder itemHolder, SubscriptionAdapter subscriptionAdapter, String guid, SubscriptionItem subscriptionItem) {
        this.adapter = itemHolder;
        this.holder = subscriptionAdapter;
        this.guid = guid;
        this.item = subscriptionItem;
    }

    @Override
    public final void onClick(View it) {
        FragmentItemHolder itemHolder = this.adapter;
        int position = itemHolder.getAdapterPosition();
        // -1 means the holder has no adapter position, so the click is ignored.
        if (position == -1) {
            return;
        }
        String guid = this.guid;
        // The stored copy is preferred; the item captured at bind time is used only when nothing
        // is stored under the guid.
        SubscriptionItem subscriptionItem = AppSettings.getSubscription(guid);
        if (subscriptionItem == null) {
            subscriptionItem = this.item;
        }
        subscriptionItem.setIsCollapsed(!subscriptionItem.isCollapsed());
        String key;
        // An empty guid is saved under HttpFetcher's default URL. The replacement list entry below
        // still uses the guid.
        if (StringUtils.isEmpty(guid)) {
            AppUtilsHolder appUtilsHolder = HttpFetcher.instance;
            key = HttpFetcher.getDefaultUrl();
        } else {
            key = guid;
        }
        AppSettings.saveSubscription(key, subscriptionItem);
        SubscriptionAdapter subscriptionAdapter = this.holder;
        Object items = subscriptionAdapter.items;
        // updatedItems starts empty and the loop adds each element of items, replacing the entry
        // at position.
        ArrayList updatedItems = new ArrayList<>();
        Iterator iterator = ((Iterable) items).iterator();
        int index = 0;
        while (iterator.hasNext()) {
            Object element = iterator.next();
            int nextIndex = index + 1;
            // The index turns negative only if the counter overflows, which stops the rebuild.
            if (index < 0) {
                ListUtils.throwIndexOverflow();
                throw null;
            }
            ResultPair pair = (ResultPair) element;
            if (index == position) {
                // Only the entry at the clicked position changes. For example, a click at position
                // 1 of three entries keeps entries 0 and 2 and puts a new (guid, subscription)
                // pair at 1.
                pair = new ResultPair(guid, subscriptionItem);
            }
            updatedItems.add(pair);
            index = nextIndex;
        }
        // The adapter gets a new list rather than the old one changed in place.
        subscriptionAdapter.items = updatedItems;
        // A guid with no affiliations entry is redrawn with an empty list.
        List affiliations = (List) ((Map) subscriptionAdapter.activity.getViewModel().affiliations).get(guid);
        SubscriptionAdapter.setExpandedState(itemHolder, guid, subscriptionItem, affiliations == null ? EmptyList.INSTANCE : affiliations, true);
    }
}
