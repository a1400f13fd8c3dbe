/*
 * Parcelable pair of an int and a boolean, compared and hashed on both fields and written as
 * tagged fields inside a ParcelWriter object frame.
 */
package app.util;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

public final class StateParcel extends parcel.ParcelableBase 
{

    public int value;

    public boolean enabled;

    public static final Parcelable.Creator<StateParcel> CREATOR =
            new ParcelableCreator(7);

    @Override
    public final boolean equals(Object object) {
        if (object == this) {
            return true;
        }
        if (!(object instanceof StateParcel)) {
            return false;
        }

        StateParcel other = (StateParcel) object;
        return value == other.value && objects.ObjectUtils.equal(enabled, other.enabled);
    }

    @Override
    public final int hashCode() {
        // Hashes the same two fields that equals compares, so equal parcels hash alike.
        return Arrays.hashCode(new Object[] {value, enabled});
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int value = this.value;
        boolean enabled = this.enabled;

        // Readers must expect field ids 2 and 3, each with a 4-byte size; finishObject needs the
        // position that beginObject returned.
        int header = ParcelWriter.beginObject(parcel, 20293);
		ParcelWriter.writeHeader(parcel, 2, 4);
		parcel.writeInt(value);
        ParcelWriter.writeHeader(parcel, 3, 4);
        // The boolean is written as a 4-byte int, 1 for true and 0 for false.
        parcel.writeInt(enabled ? 1 : 0);
        ParcelWriter.finishObject(parcel, header);
    }
}
