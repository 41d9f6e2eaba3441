/*
 * Writes a string list as field 1 and a string as field 2 inside one safe-parcel header. The
 * header's start position is kept between the two header calls so the object's length can be
 * filled in once both fields are written.
 */
package app.signin.internal;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * A list of strings (field 1) and a string (field 2), decoded by StringListPairCreator.
 */
public final class StringListPair extends com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable {
    public static final Parcelable.Creator<StringListPair> CREATOR = new StringListPairCreator();
    private final List<String> list;
    private final String value;

    StringListPair(List<String> list, String value) {
        this.list = list;
        this.value = value;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int start = com.google.android.gms.common.internal.safeparcel.SafeParcelWriter.beginObjectHeader(parcel);
        // False here means a null list or string leaves its field out entirely rather than writing
        // a null marker.
        com.google.android.gms.common.internal.safeparcel.SafeParcelWriter.writeStringList(parcel, 1, this.list, false);
        com.google.android.gms.common.internal.safeparcel.SafeParcelWriter.writeString(parcel, 2, this.value, false);
        com.google.android.gms.common.internal.safeparcel.SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
