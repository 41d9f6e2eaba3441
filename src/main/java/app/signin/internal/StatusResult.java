/*
 * Writes a sign-in request in the safe-parcel layout: a header, then the version as field 1 and
 * the account request as field 2, then the header is closed with the total length. Each field
 * carries its number, which is how StatusResultCreator matches fields when reading.
 */
package app.signin.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.ResolveAccountRequest;

/**
 * Sign-in request sent to the remote service: a version int (field 1) and the account request
 * (field 2), decoded by StatusResultCreator.
 */
public final class StatusResult extends com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable {
    public static final Parcelable.Creator<StatusResult> CREATOR = new StatusResultCreator();
    private final int versionCode;
    private final ResolveAccountRequest request;

    StatusResult(int versionCode, ResolveAccountRequest request) {
        this.versionCode = versionCode;
        this.request = request;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // The returned start position must reach finishObjectHeader, which goes back and writes
        // the object's length once all fields are written.
        int start = com.google.android.gms.common.internal.safeparcel.SafeParcelWriter.beginObjectHeader(parcel);
        com.google.android.gms.common.internal.safeparcel.SafeParcelWriter.writeInt(parcel, 1, this.versionCode);
        // With the last argument false, a null request writes no field 2 at all instead of an
        // explicit null entry.
        com.google.android.gms.common.internal.safeparcel.SafeParcelWriter.writeParcelable(parcel, 2, this.request, flags, false);
        com.google.android.gms.common.internal.safeparcel.SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
