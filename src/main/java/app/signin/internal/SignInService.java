package app.signin.internal;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * The remote sign-in service as SignInServiceProxy calls it.
 */
public interface SignInService extends IInterface {
    void signIn(StatusResult request, SignInCallbacks callbacks) throws RemoteException;
}
