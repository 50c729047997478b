/*
 * Parcelable holder for a single int that is compared by value and written in the safe-parcel
 * layout. writeToParcel opens a header, writes the value as field 1, and then closes the header
 * using the start position it was given. equals and hashCode both depend only on value, so equal
 * instances also hash alike.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

public final class IntParcelable extends AbstractSafeParcelable {
   /**
    * The platform finds this static field by its name, CREATOR, when it rebuilds instances from a
    * parcel.
    */
   public static final Parcelable.Creator<IntParcelable> CREATOR = new IntParcelableCreator((byte)9);
   public final int value;

   public IntParcelable(int value) {
      this.value = value;
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else {
         boolean result;
         if (other instanceof IntParcelable) {
            IntParcelable that = (IntParcelable)other;
            Integer own = this.value;
            Integer theirs = that.value;
            result = own.equals(theirs);
         } else {
            result = false;
         }

         return result;
      }
   }

   @Override
   public final int hashCode() {
      Object[] fields = new Object[]{this.value};
      return Arrays.hashCode(fields);
   }

   @Override
   public final void writeToParcel(Parcel parcel, int flags) {
      // The start position is kept so it can be passed to the closing call after the field is
      // written.
      int start = SafeParcelWriter.F(parcel, 20293);
      int value = this.value;
      SafeParcelWriter.w(parcel, 1, value);
      SafeParcelWriter.M(parcel, start);
   }
}
