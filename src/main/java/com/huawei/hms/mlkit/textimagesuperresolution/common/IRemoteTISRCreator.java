/*
 * Binder plumbing for a factory that hands out IRemoteTISRDelegate objects across processes. A
 * caller turns an IBinder into this interface with Stub.asInterface. In the serving process, a
 * Stub subclass implements newRemoteTISRDelegate, and onTransact unpacks incoming calls to it. In
 * another process, the Proxy packs the call into a Parcel and sends it with transaction code 1. It
 * then turns the returned binder back into a delegate through
 * IRemoteTISRDelegate.Stub.asInterface.
 */
package com.huawei.hms.mlkit.textimagesuperresolution.common;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IRemoteTISRCreator extends IInterface {
    IRemoteTISRDelegate newRemoteTISRDelegate() throws RemoteException;

    public abstract static class Stub extends Binder implements IRemoteTISRCreator {
        /**
         * The proxy writes this string as the interface token and the stub checks it, so both
         * sides must use exactly this value.
         */
        private static final String DESCRIPTOR = "com.huawei.hms.mlkit.textimagesuperresolution.common.IRemoteTISRCreator";
        static final int TRANSACTION_newRemoteTISRDelegate = 1;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder. If the binder lives in this process, it returns the
         * local object itself, so no parceling happens. Otherwise it returns a Proxy that forwards
         * every call over the binder.
         */
        public static IRemoteTISRCreator asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface iInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            if (iInterface != null && iInterface instanceof IRemoteTISRCreator) {
                return (IRemoteTISRCreator)iInterface;
            }
            return new Proxy(iBinder);
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code != 1) {
                // 1598968902 is the interface transaction code
                if (code != 1598968902) {
                    return super.onTransact(code, data, reply, flags);
                }
                reply.writeString(DESCRIPTOR);
                return true;
            }
            // Rejects a parcel whose interface token does not match DESCRIPTOR before any work is
            // done.
            data.enforceInterface(DESCRIPTOR);
            IRemoteTISRDelegate delegate = this.newRemoteTISRDelegate();
            // The no-exception header must come before the binder, because the proxy calls
            // readException before readStrongBinder. A null delegate is sent as a null binder,
            // which asInterface on the other side turns back into null.
            reply.writeNoException();
            if (delegate != null) {
                reply.writeStrongBinder(delegate.asBinder());
                return true;
            }
            reply.writeStrongBinder(null);
            return true;
        }

        private static class Proxy
        implements IRemoteTISRCreator {
            private IBinder mRemote;

            Proxy(IBinder iBinder) {
                this.mRemote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public IRemoteTISRDelegate newRemoteTISRDelegate() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Flags 0 make this a blocking call, so the reply is only read after the
                    // remote side has returned.
                    this.mRemote.transact(1, data, reply, 0);
                    reply.readException();
                    IRemoteTISRDelegate iRemoteTISRDelegate = IRemoteTISRDelegate.Stub.asInterface(reply.readStrongBinder());
                    return iRemoteTISRDelegate;
                }
                finally {
                    // Both pooled parcels are recycled even when transact or readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
