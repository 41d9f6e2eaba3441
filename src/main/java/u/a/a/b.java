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
 * Binder interface for the ICustomTabsService descriptor; the nested a is the Binder stub and a_2
 * the client proxy.
 */
public interface b extends IInterface {
    boolean U(android.support.customtabs.ICustomTabsCallback callback, Bundle bundle) throws RemoteException;

    boolean u0(android.support.customtabs.ICustomTabsCallback callback, Uri uri, Bundle bundle, List<Bundle> list) throws RemoteException;

    boolean X0(android.support.customtabs.ICustomTabsCallback callback) throws RemoteException;

    boolean N0(long flags) throws RemoteException;

    abstract class a extends Binder implements b {
        private static class a_2 implements b {
            /**
             * Fallback used when the remote side does not handle a call; it stays null unless
             * something assigns it.
             */
            public static b b_5;
            private IBinder a_4;

            a_2(IBinder remote) {
                this.a_4 = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.a_4;
            }

            @Override
            public boolean U(android.support.customtabs.ICustomTabsCallback callback, Bundle extras) throws RemoteException {
                boolean z = true;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    // Every call starts with the interface token, and later writes must follow the
                    // order the service reads them in.
                    _data.writeInterfaceToken("android.support.customtabs.ICustomTabsService");
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    // A 1 or 0 flag precedes each optional Parcelable so the reader knows whether
                    // one follows.
                    if (extras != null) {
                        _data.writeInt(1);
                        extras.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // transact returns false when the remote side did not handle code 10; only
                    // then, and only if a fallback exists, is the call delegated.
                    if (this.a_4.transact(10, _data, _reply, 0) || a.p() == null) {
                        // Rethrows any exception the service wrote back before the result is read.
                        _reply.readException();
                        // The result comes back as an int, where 0 means false.
                        if (_reply.readInt() == 0) {
                            z = false;
                        }
                        return z;
                    }
                    // Unhandled by the remote side: delegate to the default implementation
                    return a.p().U(callback, extras);
                } finally {
                    // Both parcels are recycled on every path, including when transact or
                    // readException throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean N0(long flags) throws RemoteException {
                boolean z = false;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("android.support.customtabs.ICustomTabsService");
                    _data.writeLong(flags);
                    // Codes 2, 3, 4 and 10 must match the numbering the service uses.
                    if (this.a_4.transact(2, _data, _reply, 0) || a.p() == null) {
                        _reply.readException();
                        if (_reply.readInt() != 0) {
                            z = true;
                        }
                        return z;
                    }
                    return a.p().N0(flags);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean u0(android.support.customtabs.ICustomTabsCallback callback, Uri url, Bundle extras, List<Bundle> otherLikelyBundles) throws RemoteException {
                boolean z = true;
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
                    // writeTypedList also accepts a null list.
                    _data.writeTypedList(otherLikelyBundles);
                    if (this.a_4.transact(4, _data, _reply, 0) || a.p() == null) {
                        _reply.readException();
                        if (_reply.readInt() == 0) {
                            z = false;
                        }
                        return z;
                    }
                    return a.p().u0(callback, url, extras, otherLikelyBundles);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean X0(android.support.customtabs.ICustomTabsCallback callback) throws RemoteException {
                boolean z = false;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("android.support.customtabs.ICustomTabsService");
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    if (this.a_4.transact(3, _data, _reply, 0) || a.p() == null) {
                        _reply.readException();
                        if (_reply.readInt() != 0) {
                            z = true;
                        }
                        return z;
                    }
                    return a.p().X0(callback);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        /**
         * Returns the in-process object directly when there is one, otherwise wraps the binder in
         * a proxy; a null binder gives null.
         */
        public static b k(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface("android.support.customtabs.ICustomTabsService");
            if (iin == null || !(iin instanceof b)) {
                return new a_2(obj);
            }
            return (b) iin;
        }

        public static b p() {
            return a_2.b_5;
        }
    }
}
