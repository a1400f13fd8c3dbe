/*
 * Holds a version int and a String array in final fields and writes them as fields 1 and 2 inside
 * a ParcelWriter object frame.
 */
package app.util;

import android.os.Parcel;
import android.os.Parcelable;

public final class StringArrayParcel extends parcel.ParcelableBase {
   public static final Parcelable.Creator<StringArrayParcel> CREATOR = new ParcelableCreator(13);
   public final int version;
   public final String[] items;


   @Override
   public final void writeToParcel(Parcel parcel, int flags) {
      int header = ParcelWriter.beginObject(parcel, 20293);
      int version = this.version;
      // Field 1 carries the version with a 4-byte size; the header from beginObject must be passed
      // to finishObject to close the frame.
      ParcelWriter.writeHeader(parcel, 1, 4);
      parcel.writeInt(version);
      ParcelWriter.writeStringArray(parcel, 2, this.items);
      ParcelWriter.finishObject(parcel, header);
   }

   public StringArrayParcel(int version, String[] items) {
      this.version = version;
      this.items = items;
   }
}
