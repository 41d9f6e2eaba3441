/*
 * Parcelable holding a version code, a ConnectionResult and a ResolveAccountResponse, each exposed
 * by a getter. writeToParcel emits them as SafeParcel fields 1, 2 and 3. CREATOR, a
 * SignInResponseCreator, reads those ids back through the three-argument constructor. The public
 * int constructor yields version 1, an INTERNAL_ERROR result and a null resolution.
 */
package app.signin.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.ResolveAccountResponse;

public final class SignInResponse extends com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable {
    /**
     * Android finds this public static CREATOR by name when unparcelling, so it must keep that
     * name and type.
     */
    public static final Parcelable.Creator<SignInResponse> CREATOR = new SignInResponseCreator();
    private final ResolveAccountResponse resolution;
    private final int versionCode;
    private final com.google.android.gms.common.ConnectionResult connectionResult;

    public SignInResponse(int i) {
        this(new com.google.android.gms.common.ConnectionResult(com.google.android.gms.common.ConnectionResult.INTERNAL_ERROR, null), null);
    }

    SignInResponse(int versionCode, com.google.android.gms.common.ConnectionResult connectionResult, ResolveAccountResponse resolution) {
        this.versionCode = versionCode;
        this.connectionResult = connectionResult;
        this.resolution = resolution;
    }

    public final com.google.android.gms.common.ConnectionResult getConnectionResult() {
        return this.connectionResult;
    }

    public final ResolveAccountResponse getResolution() {
        return this.resolution;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // The returned start offset lets finishObjectHeader write the object's total length, which
        // the reader's validateObjectHeader turns into its end offset.
        int start = com.google.android.gms.common.internal.safeparcel.SafeParcelWriter.beginObjectHeader(parcel);
        com.google.android.gms.common.internal.safeparcel.SafeParcelWriter.writeInt(parcel, 1, this.versionCode);
        // With false as the last argument, a null value writes no field, so the reader leaves it
        // null.
        com.google.android.gms.common.internal.safeparcel.SafeParcelWriter.writeParcelable(parcel, 2, this.connectionResult, flags, false);
        com.google.android.gms.common.internal.safeparcel.SafeParcelWriter.writeParcelable(parcel, 3, this.resolution, flags, false);
        com.google.android.gms.common.internal.safeparcel.SafeParcelWriter.finishObjectHeader(parcel, start);
    }

    private SignInResponse(com.google.android.gms.common.ConnectionResult connectionResult, ResolveAccountResponse resolution) {
        this(1, connectionResult, null);
    }
}
