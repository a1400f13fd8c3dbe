/*
 * A value type for one row of the menu dialog: the item id reported on a tap, the title shown and
 * an icon that may be null.
 */
package app.subscription2;

import android.graphics.drawable.Drawable;

import kotlin.jvm.internal.Intrinsics;

// Вспомогательные классы
public final class MenuEntry {
    public final int id;
    public final CharSequence title;
    public final Drawable icon;

    public MenuEntry(int id, CharSequence title, Drawable icon) {
        this.id = id;
        this.title = title;
        this.icon = icon;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof MenuEntry)) {
            return false;
        }
        MenuEntry entry = (MenuEntry) other;
        if (this.id != entry.id) {
            return false;
        }
        if (!Intrinsics.areEqual(this.title, entry.title)) {
            return false;
        }
        return Intrinsics.areEqual(this.icon, entry.icon);
    }

    @Override
    public final int hashCode() {
        // title must be non-null here. For id 1, title hash h and no icon, the result is (h + 31)
        // * 31, consistent with equals, which compares all three fields.
        int hashCode = (this.title.hashCode() + (Integer.hashCode(this.id) * 31)) * 31;
        Drawable drawable = this.icon;
        return hashCode + (drawable == null ? 0 : drawable.hashCode());
    }

    @Override
    public final String toString() {
        return "Entry(id=" + this.id + ", title=" + ((Object) this.title) + ", icon=" + this.icon + ")";
    }
}
