/*
 * Rebuilds a StringListPair from a SafeParcel, reading field 1 as a list of strings and field 2 as
 * a string until the header's end offset.
 */
package app.signin.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import java.util.ArrayList;

public final class StringListPairCreator implements Parcelable.Creator<StringListPair> {
    @Override // android.os.Parcelable.Creator
    public final StringListPair createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        ArrayList<String> list = null;
        String value = null;
        // This type has no version field; a missing id leaves its value null, and other ids are
        // skipped rather than rejected.
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            int fieldId = SafeParcelReader.getFieldId(header);
            if (fieldId == 1) {
                // A repeated field id overwrites the earlier value, so the last occurrence wins.
                list = SafeParcelReader.createStringList(parcel, header);
            } else if (fieldId != 2) {
                SafeParcelReader.skipUnknownField(parcel, header);
            } else {
                value = SafeParcelReader.createString(parcel, header);
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new StringListPair(list, value);
    }

    @Override // android.os.Parcelable.Creator
    public final StringListPair[] newArray(int size) {
        return new StringListPair[size];
    }
}
