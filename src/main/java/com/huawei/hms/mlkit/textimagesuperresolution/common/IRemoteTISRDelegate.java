package com.huawei.hms.mlkit.textimagesuperresolution.common;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.huawei.hms.feature.dynamic.IObjectWrapper;

/**
 * Transaction codes are initialize 1, detect 2 and destroy 3. The Proxy methods and onTransact
 * must use the same numbers.
 */
public interface IRemoteTISRDelegate extends IInterface {
    int destroy() throws RemoteException;

    TISRResultParcel detect(TISRFrameParcel frame, TISROptionsParcel options) throws RemoteException;

    int initialize(IObjectWrapper wrapper, TISROptionsParcel options) throws RemoteException;

    public abstract static class Stub extends Binder implements IRemoteTISRDelegate {
        private static final String DESCRIPTOR = "com.huawei.hms.mlkit.textimagesuperresolution.common.IRemoteTISRDelegate";
        static final int TRANSACTION_destroy = 3;
        static final int TRANSACTION_detect = 2;
        static final int TRANSACTION_initialize = 1;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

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

        public boolean onTransact(int code, Parcel parcel, Parcel parcel2, int flags) throws RemoteException {
            // Shared by the detect and initialize branches. It stays null when the caller sent the
            // 0 marker for options.
            TISROptionsParcel options = null;
            if (code != 1) {
                if (code != 2) {
                    if (code != 3) {
                        // 1598968902 is the interface transaction code
                        if (code != 1598968902) {
                            return super.onTransact(code, parcel, parcel2, flags);
                        }
                        parcel2.writeString(DESCRIPTOR);
                        return true;
                    }
                    parcel.enforceInterface(DESCRIPTOR);
                    int destroyResult = this.destroy();
                    parcel2.writeNoException();
                    parcel2.writeInt(destroyResult);
                    return true;
                }
                parcel.enforceInterface(DESCRIPTOR);
                // Each nullable parcelable is preceded by an int marker: 0 means null, any other
                // value means the object follows. The frame is read before the options, the same
                // order the proxy writes them.
                TISRFrameParcel frame = parcel.readInt() != 0 ? TISRFrameParcel.CREATOR.createFromParcel(parcel) : null;
                if (parcel.readInt() != 0) {
                    options = TISROptionsParcel.CREATOR.createFromParcel(parcel);
                }
                TISRResultParcel result = this.detect(frame, options);
                parcel2.writeNoException();
                // Marker 1 is followed by the result, written with flag 1
                // (PARCELABLE_WRITE_RETURN_VALUE) because it is a return value.
                if (result != null) {
                    parcel2.writeInt(1);
                    result.writeToParcel(parcel2, 1);
                    return true;
                }
                parcel2.writeInt(0);
                return true;
            }
            parcel.enforceInterface(DESCRIPTOR);
            // The wrapper travels as a binder, so a null binder gives a null wrapper.
            IObjectWrapper wrapper = IObjectWrapper.Stub.asInterface(parcel.readStrongBinder());
            if (parcel.readInt() != 0) {
                options = TISROptionsParcel.CREATOR.createFromParcel(parcel);
            }
            int initializeResult = this.initialize(wrapper, options);
            // writeNoException must come before the int, because the proxy calls readException
            // before readInt.
            parcel2.writeNoException();
            parcel2.writeInt(initializeResult);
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
                Parcel parcel = Parcel.obtain();
                Parcel parcel2 = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    this.mRemote.transact(3, parcel, parcel2, 0);
                    parcel2.readException();
                    int result = parcel2.readInt();
                    return result;
                }
                finally {
                    parcel2.recycle();
                    parcel.recycle();
                }
            }

            @Override
            public TISRResultParcel detect(TISRFrameParcel tISRFrameParcel, TISROptionsParcel tISROptionsParcel) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel parcel2 = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    // The frame is written before the options. This order must match the reads in
                    // onTransact.
                    if (tISRFrameParcel != null) {
                        parcel.writeInt(1);
                        tISRFrameParcel.writeToParcel(parcel, 0);
                    } else {
                        parcel.writeInt(0);
                    }
                    if (tISROptionsParcel != null) {
                        parcel.writeInt(1);
                        tISROptionsParcel.writeToParcel(parcel, 0);
                    } else {
                        parcel.writeInt(0);
                    }
                    this.mRemote.transact(2, parcel, parcel2, 0);
                    parcel2.readException();
                    // A 0 marker from the service gives a null result.
                    TISRResultParcel result = parcel2.readInt() != 0 ? TISRResultParcel.CREATOR.createFromParcel(parcel2) : null;
                    return result;
                }
                finally {
                    parcel2.recycle();
                    parcel.recycle();
                }
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public int initialize(IObjectWrapper iObjectWrapper, TISROptionsParcel tISROptionsParcel) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel parcel2 = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    // A null wrapper is sent as a null binder, which the service decodes back to
                    // null.
                    IBinder wrapperBinder = iObjectWrapper != null ? iObjectWrapper.asBinder() : null;
                    parcel.writeStrongBinder(wrapperBinder);
                    if (tISROptionsParcel != null) {
                        parcel.writeInt(1);
                        tISROptionsParcel.writeToParcel(parcel, 0);
                    } else {
                        parcel.writeInt(0);
                    }
                    this.mRemote.transact(1, parcel, parcel2, 0);
                    parcel2.readException();
                    int result = parcel2.readInt();
                    return result;
                }
                finally {
                    parcel2.recycle();
                    parcel.recycle();
                }
            }
        }
    }
}
