/*
 * Carries out the entry picked from a subscription's long-press menu. The selected value is read
 * as an Integer index into the menu list. The meaning of each index depends on kind. Kind 0 serves
 * the full list, where 0 opens SubEditActivity. Kind 1 serves the list without that first entry,
 * so each of its other actions sits one index lower. Which constructor is called sets the kind.
 */
package app.preset;

import android.content.Intent;

import com.ixrevan.android.ui.activity.SubEditActivity;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ItemMenuAction implements Function1 {
    public final SubscriptionAdapter owner;
    public final String guid;
    public final int position;
    public final Pair item;

    /**
     * Set to 0 by the (guid, pair) constructor and to 1 by the (pair, guid) constructor.
     */
    public final int kind;

    public ItemMenuAction(SubscriptionAdapter subscriptionAdapter, String guid, Pair pair, int position) {
        kind = 0;
        this.owner = subscriptionAdapter;
        this.guid = guid;
        this.item = pair;
        this.position = position;
    }

    public ItemMenuAction(SubscriptionAdapter subscriptionAdapter, Pair pair, String guid, int position) {
        this.kind = 1;
        this.owner = subscriptionAdapter;
        this.item = pair;
        this.guid = guid;
        this.position = position;
    }

    @Override
    public final Object invoke(Object selected) {
        switch (kind) {
            case 0:
                int action = ((Integer) selected).intValue();
                switch (action) {
                    default:
                        // Index 4 asks the adapter to confirm removal of the subscription at the
                        // captured position; any other unmatched index does nothing.
                        if (action == 4) {
                            owner.confirmRemove(this.position, guid);
                            break;
                        }
                        break;
                    case 0:
                        // Opens SubEditActivity with the guid passed as the "subId" extra.
                        owner.activity.startActivity(
                                new Intent(owner.activity, SubEditActivity.class)
                                        .putExtra("subId", guid)
                        );
                        break;
                    case 1:
                        owner.fragment.exportItem(this.item);
                        break;
                    case 2:
                        owner.fragment.updateSubscription(guid);
                        break;
                    case 3:
                        owner.fragment.refreshSubscription(guid);
                        break;
                }

                return Unit.INSTANCE;
            default:
                // Each action here is one index lower than in kind 0. For example, index 3 removes
                // here, while kind 0 removes at index 4. Any index outside 0 to 3 does nothing.
                int shortAction = ((Integer) selected).intValue();
                switch (shortAction) {
                    case 0:
                        owner.fragment.exportItem(this.item);
                        break;
                    case 1:
                        owner.fragment.updateSubscription(guid);
                        break;
                    case 2:
                        owner.fragment.refreshSubscription(guid);
                        break;
                    case 3:
                        owner.confirmRemove(this.position, guid);
                        break;
                }

                return Unit.INSTANCE;
        }
    }
}
