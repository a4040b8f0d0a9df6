/*
 * Binder plumbing for the delegate that does the text image work. initialize takes an
 * IObjectWrapper and options, detect takes a frame and options and returns a result parcel, and
 * destroy returns an int. A Proxy in the calling process writes the interface token and the
 * arguments into a Parcel and sends them with codes 1, 2 and 3. The Stub's onTransact in the
 * serving process reads them back in the same order, calls the matching abstract method and writes
 * the reply. Proxy and Stub must agree on the codes and on the argument order of every call, since
 * the raw parcel carries no labels.
 */
package com.huawei.hms.mlkit.textimagesuperresolution.common;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.huawei.hms.feature.dynamic.IObjectWrapper;

public interface IRemoteTISRDelegate extends IInterface {
    int destroy() throws RemoteException;

    TISRResultParcel detect(TISRFrameParcel frame, TISROptionsParcel options) throws RemoteException;

    int initialize(IObjectWrapper wrapper, TISROptionsParcel options) throws RemoteException;

    public abstract static class Stub extends Binder implements IRemoteTISRDelegate {
        private static final String DESCRIPTOR = "com.huawei.hms.mlkit.textimagesuperresolution.common.IRemoteTISRDelegate";
        /**
         * These values match the literal codes tested in onTransact and passed to transact by the
         * proxy.
         */
        static final int TRANSACTION_destroy = 3;
        static final int TRANSACTION_detect = 2;
        static final int TRANSACTION_initialize = 1;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Does the same lookup as IRemoteTISRCreator.Stub.asInterface: null stays null, a local
         * implementation is returned directly, and a remote binder gets a Proxy.
         */
        public static IRemoteTISRDelegate asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface iInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            if (iInterface != null && iInterface instanceof IRemoteTISRDelegate) {
                return (IRemoteTISRDelegate)iInterface;
            }
            return new Proxy(iBinder);
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Shared by the initialize and detect branches, and left null when the caller's
            // presence flag for options is 0.
            TISROptionsParcel options = null;
            if (code != 1) {
                if (code != 2) {
                    if (code != 3) {
                        // 1598968902 is the interface transaction code
                        if (code != 1598968902) {
                            return super.onTransact(code, data, reply, flags);
                        }
                        reply.writeString(DESCRIPTOR);
                        return true;
                    }
                    // Code 3 has no arguments; the int from destroy is written after the
                    // no-exception header.
                    data.enforceInterface(DESCRIPTOR);
                    int destroyResult = this.destroy();
                    reply.writeNoException();
                    reply.writeInt(destroyResult);
                    return true;
                }
                data.enforceInterface(DESCRIPTOR);
                // Each parcelable argument is preceded by an int flag, with 0 meaning null. The
                // frame is read before the options because the proxy writes them in that order.
                // For example, a call with a frame and no options carries 1, then the frame's
                // fields, then 0.
                TISRFrameParcel frame = data.readInt() != 0 ? TISRFrameParcel.CREATOR.createFromParcel(data) : null;
                if (data.readInt() != 0) {
                    options = TISROptionsParcel.CREATOR.createFromParcel(data);
                }
                TISRResultParcel result = this.detect(frame, options);
                reply.writeNoException();
                if (result != null) {
                    reply.writeInt(1);
                    // The leading int 1 tells the proxy a result follows, and 0 means detect
                    // returned null. Flag 1 passed to writeToParcel is
                    // Parcelable.PARCELABLE_WRITE_RETURN_VALUE, which marks the object as a return
                    // value.
                    result.writeToParcel(reply, 1);
                    return true;
                }
                reply.writeInt(0);
                return true;
            }
            data.enforceInterface(DESCRIPTOR);
            // For code 1, the wrapper travels as a binder reference rather than as flattened data.
            // The options follow it, guarded by a presence flag.
            IObjectWrapper wrapper = IObjectWrapper.Stub.asInterface(data.readStrongBinder());
            if (data.readInt() != 0) {
                options = TISROptionsParcel.CREATOR.createFromParcel(data);
            }
            int initializeResult = this.initialize(wrapper, options);
            reply.writeNoException();
            reply.writeInt(initializeResult);
            return true;
        }

        private static class Proxy
        implements IRemoteTISRDelegate {
            private IBinder mRemote;

            Proxy(IBinder iBinder) {
                this.mRemote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            @Override
            public int destroy() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Code 3 is destroy. The reply holds the exception header and then the int
                    // result.
                    this.mRemote.transact(3, data, reply, 0);
                    reply.readException();
                    int result = reply.readInt();
                    return result;
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public TISRResultParcel detect(TISRFrameParcel tISRFrameParcel, TISROptionsParcel tISROptionsParcel) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // onTransact reads these presence flags before each createFromParcel. Writing
                    // frame and options in another order would misparse the call on the serving
                    // side.
                    if (tISRFrameParcel != null) {
                        data.writeInt(1);
                        tISRFrameParcel.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    if (tISROptionsParcel != null) {
                        data.writeInt(1);
                        tISROptionsParcel.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    this.mRemote.transact(2, data, reply, 0);
                    reply.readException();
                    // A 0 flag from the stub means detect returned null, so null is returned here
                    // too.
                    TISRResultParcel result = reply.readInt() != 0 ? TISRResultParcel.CREATOR.createFromParcel(reply) : null;
                    return result;
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public int initialize(IObjectWrapper iObjectWrapper, TISROptionsParcel tISROptionsParcel) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // A null wrapper is sent as a null binder, so the binder slot is always
                    // written and the options flag stays at its expected position.
                    IBinder wrapperBinder = iObjectWrapper != null ? iObjectWrapper.asBinder() : null;
                    data.writeStrongBinder(wrapperBinder);
                    if (tISROptionsParcel != null) {
                        data.writeInt(1);
                        tISROptionsParcel.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Code 1 is initialize. The reply carries the exception header and then the
                    // int result.
                    this.mRemote.transact(1, data, reply, 0);
                    reply.readException();
                    int result = reply.readInt();
                    return result;
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
