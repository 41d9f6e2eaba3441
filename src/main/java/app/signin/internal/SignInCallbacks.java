package app.signin.internal;

import android.os.IInterface;

/**
 * The callback binder handed to the remote sign-in service with a request.
 */
public interface SignInCallbacks extends IInterface {
}
