package app.signin.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.b0;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class StatusResultCreator implements Parcelable.Creator<StatusResult> {
    @Override // android.os.Parcelable.Creator
    public final StatusResult createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.x(parcel);
        // Missing fields keep these defaults: a null value and 0 for the int.
        b0 value = null;
        int i = 0;
        // Reading follows the writer's field order until end; a repeated id keeps its last value.
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.q(parcel);
            int fieldId = SafeParcelReader.l(header);
            if (fieldId == 1) {
                i = SafeParcelReader.s(parcel, header);
            } else if (fieldId != 2) {
                SafeParcelReader.w(parcel, header);
            } else {
                value = SafeParcelReader.e(parcel, header, b0.CREATOR);
            }
        }
        SafeParcelReader.k(parcel, end);
        // Field 1 supplies the first constructor argument and field 2 the second.
        return new StatusResult(i, value);
    }

    @Override // android.os.Parcelable.Creator
    public final StatusResult[] newArray(int i) {
        return new StatusResult[i];
    }
}
