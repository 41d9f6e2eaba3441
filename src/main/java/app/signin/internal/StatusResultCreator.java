/*
 * Rebuilds a StatusResult from a SafeParcel by reading fields up to the end offset given in the
 * object header: id 1 is the version code and id 2 is a ResolveAccountRequest.
 */
package app.signin.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.ResolveAccountRequest;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class StatusResultCreator implements Parcelable.Creator<StatusResult> {
    @Override // android.os.Parcelable.Creator
    public final StatusResult createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        ResolveAccountRequest value = null;
        int versionCode = 0;
        // Unknown ids are skipped by their encoded length. If id 2 never appears the request stays
        // null, and without id 1 the version stays 0.
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            int fieldId = SafeParcelReader.getFieldId(header);
            if (fieldId == 1) {
                versionCode = SafeParcelReader.readInt(parcel, header);
            } else if (fieldId != 2) {
                SafeParcelReader.skipUnknownField(parcel, header);
            } else {
                value = SafeParcelReader.createParcelable(parcel, header, ResolveAccountRequest.CREATOR);
            }
        }
        // Fails unless reading stopped exactly at the header's end offset.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new StatusResult(versionCode, value);
    }

    @Override // android.os.Parcelable.Creator
    public final StatusResult[] newArray(int size) {
        return new StatusResult[size];
    }
}
