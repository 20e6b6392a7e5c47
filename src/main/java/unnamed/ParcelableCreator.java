/*
 * Parcelable.Creator that builds a ParceledState from each Parcel and allocates ParceledState
 * arrays of the requested size.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelableCreator implements Parcelable.Creator {
   public Object createFromParcel(Parcel parcel) {
      return new ParceledState(parcel);
   }

   public Object[] newArray(int size) {
      return new ParceledState[size];
   }
}
