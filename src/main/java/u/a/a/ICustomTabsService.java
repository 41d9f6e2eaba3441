/*
 * Defines a Binder IPC contract for a custom-tabs service with four boolean calls and provides
 * both ends of it. A client gets an instance from Stub.asInterface: a same-process implementation
 * comes back directly, otherwise a Proxy wraps the remote IBinder. Each Proxy method writes the
 * interface token and its arguments into a Parcel, sends it with a fixed transaction code, then
 * reads any remote exception and an int result from the reply. When the remote side reports the
 * code as unhandled and a default implementation is present, the call goes to that implementation
 * instead.
 */
package u.a.a;

import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

/**
 * Binder interface for the ICustomTabsService descriptor; the nested Stub is the Binder stub and
 * Proxy the client proxy.
 */
public interface ICustomTabsService extends IInterface {
    boolean newSessionWithExtras(android.support.customtabs.ICustomTabsCallback callback, Bundle bundle) throws RemoteException;

    boolean mayLaunchUrl(android.support.customtabs.ICustomTabsCallback callback, Uri uri, Bundle bundle, List<Bundle> list) throws RemoteException;

    boolean newSession(android.support.customtabs.ICustomTabsCallback callback) throws RemoteException;

    boolean warmup(long flags) throws RemoteException;

    abstract class Stub extends Binder implements ICustomTabsService {
        /**
         * Client-side marshaller; the order in which each method writes its arguments must match
         * the order the service side reads them, or the remote call decodes wrong values.
         */
        private static class Proxy implements ICustomTabsService {
            /**
             * Fallback implementation returned by Stub.getDefaultImpl; being static, it is shared
             * by all proxies.
             */
            public static ICustomTabsService sDefaultImpl;
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            @Override
            public boolean newSessionWithExtras(android.support.customtabs.ICustomTabsCallback callback, Bundle extras) throws RemoteException {
                // The reply int decides the result: 0 gives false, and any other value gives true.
                boolean result = true;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    // The descriptor token lets the receiving side check that the parcel targets
                    // this interface.
                    _data.writeInterfaceToken("android.support.customtabs.ICustomTabsService");
                    // A null callback is sent as a null binder.
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    // Nullable Parcelables are prefixed by a presence flag, 1 followed by the data
                    // or a lone 0 for null, so the reader knows whether to unparcel.
                    if (extras != null) {
                        _data.writeInt(1);
                        extras.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // transact returns false when the remote side did not handle code 10; without
                    // a default implementation the reply is still read as if the call had been
                    // handled.
                    if (this.mRemote.transact(10, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        // readException rethrows any exception the remote method reported, before
                        // the result int is read.
                        _reply.readException();
                        if (_reply.readInt() == 0) {
                            result = false;
                        }
                        return result;
                    }
                    // Unhandled by the remote side: delegate to the default implementation
                    return Stub.getDefaultImpl().newSessionWithExtras(callback, extras);
                } finally {
                    // Both parcels come from Parcel.obtain's pool and go back in finally, on every
                    // return path and on exceptions.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean warmup(long flags) throws RemoteException {
                boolean result = false;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("android.support.customtabs.ICustomTabsService");
                    _data.writeLong(flags);
                    // Transaction code 2 identifies warmup; each code number must agree with the
                    // service's dispatch.
                    if (this.mRemote.transact(2, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        if (_reply.readInt() != 0) {
                            result = true;
                        }
                        return result;
                    }
                    return Stub.getDefaultImpl().warmup(flags);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean mayLaunchUrl(android.support.customtabs.ICustomTabsCallback callback, Uri url, Bundle extras, List<Bundle> otherLikelyBundles) throws RemoteException {
                boolean result = true;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("android.support.customtabs.ICustomTabsService");
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    if (url != null) {
                        _data.writeInt(1);
                        url.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    if (extras != null) {
                        _data.writeInt(1);
                        extras.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // The list of other likely bundles goes last, written as a typed list of
                    // Bundles.
                    _data.writeTypedList(otherLikelyBundles);
                    if (this.mRemote.transact(4, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        if (_reply.readInt() == 0) {
                            result = false;
                        }
                        return result;
                    }
                    return Stub.getDefaultImpl().mayLaunchUrl(callback, url, extras, otherLikelyBundles);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean newSession(android.support.customtabs.ICustomTabsCallback callback) throws RemoteException {
                boolean result = false;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("android.support.customtabs.ICustomTabsService");
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    if (this.mRemote.transact(3, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        if (_reply.readInt() != 0) {
                            result = true;
                        }
                        return result;
                    }
                    return Stub.getDefaultImpl().newSession(callback);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        public static ICustomTabsService asInterface(IBinder obj) {
            // A null binder gives a null interface rather than a proxy.
            if (obj == null) {
                return null;
            }
            // queryLocalInterface finds an object only when the binder lives in this process and
            // was attached under this descriptor; calls on it then skip parceling entirely.
            IInterface iin = obj.queryLocalInterface("android.support.customtabs.ICustomTabsService");
            if (iin == null || !(iin instanceof ICustomTabsService)) {
                return new Proxy(obj);
            }
            return (ICustomTabsService) iin;
        }

        /**
         * Returns whatever is stored in Proxy.sDefaultImpl, which may be null; the proxies test it
         * before delegating.
         */
        public static ICustomTabsService getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }
    }
}
