/*
 * Tells DiffUtil how two lists differ. The same class serves both list kinds, and kind picks the
 * branch in every method. Identity is decided by key or subscription id alone. Content equality
 * also compares the title or the whole subscription item, so DiffUtil can tell a moved row from a
 * changed one.
 */
package app.preset;

import java.util.List;

import app.subscription.ProfileItem;
import androidx.recyclerview.widget.DiffUtil.Callback;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Pair;

/**
 * DiffUtil callback for two list kinds: 0 compares ProfileItem, any other value compares
 * Pair (subscription id, SubscriptionItem).
 */
public final class ItemDiffCallback extends Callback {
    /**
     * 0 selects the ProfileItem branch; any other value selects the Pair branch.
     */
    public final int kind;

    public final List oldItems;

    public final List newItems;

    public ItemDiffCallback(List oldList, List newList, int i) {
        this.kind = i;
        this.oldItems = oldList;
        this.newItems = newList;
    }

    @Override
    public final boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        switch (this.kind) {
            case 0:
                ProfileItem oldItem = (ProfileItem) this.oldItems.get(oldItemPosition);
                ProfileItem newItem = (ProfileItem) this.newItems.get(newItemPosition);
                // Two profiles with the same key but different titles count as the same item with
                // changed contents, so the row is rebound rather than removed and inserted again.
                return Intrinsics.areEqual(oldItem.getKey(), newItem.getKey()) && Intrinsics.areEqual(oldItem.getTitle(), newItem.getTitle());
            default:
                Pair oldItem2 = (Pair) this.oldItems.get(oldItemPosition);
                Pair newItem2 = (Pair) this.newItems.get(newItemPosition);
                // The second values are compared with Intrinsics.areEqual, so this depends on how
                // SubscriptionItem defines equals.
                return Intrinsics.areEqual(oldItem2.getFirst(), newItem2.getFirst()) && Intrinsics.areEqual(oldItem2.getSecond(), newItem2.getSecond());
        }
    }

    @Override
    public final boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        switch (this.kind) {
            case 0:
                // Only keys decide identity; for example, key "a" at old position 0 and key "a" at
                // new position 3 are reported as one item that moved.
                return Intrinsics.areEqual(((ProfileItem) this.oldItems.get(oldItemPosition)).getKey(), ((ProfileItem) this.newItems.get(newItemPosition)).getKey());
            default:
                return Intrinsics.areEqual(((Pair) this.oldItems.get(oldItemPosition)).getFirst(), ((Pair) this.newItems.get(newItemPosition)).getFirst());
        }
    }

    @Override
    public final int getNewListSize() {
        // Both kinds report plain list sizes, so the branches give the same result.
        switch (this.kind) {
            case 0:
                return this.newItems.size();
            default:
                return this.newItems.size();
        }
    }

    @Override
    public final int getOldListSize() {
        switch (this.kind) {
            case 0:
                return this.oldItems.size();
            default:
                return this.oldItems.size();
        }
    }
}
