/*
 * Parcelable.Creator that rebuilds a FilesPriorityContainerParcelable from a Parcel through its
 * two-argument constructor and supplies typed arrays for it.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.lantatra.dlc.FilesPriorityContainerParcelable;

public final class FilesPriorityParcelableCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        return new FilesPriorityContainerParcelable(parcel, null);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int i) {
        // Array of length i with every slot null.
        return new FilesPriorityContainerParcelable[i];
    }
}
