package app.signin.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.c0;

/**
 * Decoded by SignInResponseCreator, so the getters return null when fields 2 or 3 were absent.
 */
public final class SignInResponse extends com.google.android.gms.common.internal.safeparcel.a {
    /**
     * Android looks up a public static field named CREATOR to unparcel this type, so it must keep
     * that name.
     */
    public static final Parcelable.Creator<SignInResponse> CREATOR = new SignInResponseCreator();
    private final c0 resolution;
    private final int versionCode;
    private final com.google.android.gms.common.b connectionResult;

    public SignInResponse(int i) {
        this(new com.google.android.gms.common.b(8, null), null);
    }

    SignInResponse(int i, com.google.android.gms.common.b connectionResult, c0 resolution) {
        this.versionCode = i;
        this.connectionResult = connectionResult;
        this.resolution = resolution;
    }

    public final com.google.android.gms.common.b getConnectionResult() {
        return this.connectionResult;
    }

    public final c0 getResolution() {
        return this.resolution;
    }

    /**
     * These field ids must match the ones SignInResponseCreator reads, or that field is lost on
     * decoding.
     */
    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        int start = com.google.android.gms.common.internal.safeparcel.b.a(parcel);
        com.google.android.gms.common.internal.safeparcel.b.k(parcel, 1, this.versionCode);
        com.google.android.gms.common.internal.safeparcel.b.o(parcel, 2, this.connectionResult, i, false);
        com.google.android.gms.common.internal.safeparcel.b.o(parcel, 3, this.resolution, i, false);
        com.google.android.gms.common.internal.safeparcel.b.b(parcel, start);
    }

    private SignInResponse(com.google.android.gms.common.b connectionResult, c0 resolution) {
        this(1, connectionResult, null);
    }
}
