/*
 * Client-side proxy that marshals signIn calls onto a binder for the remote interface named in the
 * constructor.
 */
package app.signin.internal;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import app.common.binder.ParcelUtils;
import app.common.binder.RemoteServiceClient;

public final class SignInServiceProxy extends RemoteServiceClient implements SignInService {
    SignInServiceProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.signin.internal.ISignInService");
    }

    @Override
    public final void signIn(StatusResult request, SignInCallbacks callbacks) throws RemoteException {
        Parcel parcel = obtainParcel();
        // The request goes first and the callbacks binder second; whatever handles code 12 must
        // read them in this order.
        ParcelUtils.writeParcelable(parcel, request);
        ParcelUtils.writeStrongBinder(parcel, callbacks);
        // Transaction code 12 of the remote sign-in service
        transact(12, parcel);
    }
}
