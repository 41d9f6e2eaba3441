/*
 * Rebuilds a SignInResponse from a SafeParcel. It first reads the object header to learn the end
 * offset, then reads fields until that offset, mapping id 1 to the version, id 2 to the
 * ConnectionResult and id 3 to the ResolveAccountResponse.
 */
package app.signin.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.ResolveAccountResponse;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class SignInResponseCreator implements Parcelable.Creator<SignInResponse> {
    @Override // android.os.Parcelable.Creator
    public final SignInResponse createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        com.google.android.gms.common.ConnectionResult connectionResult = null;
        ResolveAccountResponse resolution = null;
        int versionCode = 0;
        // Fields may arrive in any order, and a repeated id keeps its last value. An absent field
        // stays 0 or null, and ids other than 1 to 3 are skipped by length instead of failing.
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            int fieldId = SafeParcelReader.getFieldId(header);
            if (fieldId == 1) {
                versionCode = SafeParcelReader.readInt(parcel, header);
            } else if (fieldId == 2) {
                connectionResult = SafeParcelReader.createParcelable(parcel, header, com.google.android.gms.common.ConnectionResult.CREATOR);
            } else if (fieldId != 3) {
                SafeParcelReader.skipUnknownField(parcel, header);
            } else {
                resolution = SafeParcelReader.createParcelable(parcel, header, ResolveAccountResponse.CREATOR);
            }
        }
        // Throws unless reading stopped exactly at the end offset taken from the header, which
        // catches a length mismatch.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new SignInResponse(versionCode, connectionResult, resolution);
    }

    @Override // android.os.Parcelable.Creator
    public final SignInResponse[] newArray(int size) {
        return new SignInResponse[size];
    }
}
