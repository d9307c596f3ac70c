// The Java that aidl generates from IReceiptService.aidl, which the tree lacks.
package com.epson.tmutility.service;

/**
 * Binder interface of ReceiptService: what to print, and the observers told when the printer is open.
 */
public interface IReceiptService extends android.os.IInterface {

    /**
     * Base class for the service side. Implementing the nine methods and handing out an instance
     * as the service's binder lets clients in other processes call them.
     */
    abstract class Stub extends android.os.Binder implements IReceiptService {
        /**
         * Proxy writes this first into every request, and enforceInterface in onTransact checks
         * it. A caller that uses another string is refused with a SecurityException.
         */
        private static final String DESCRIPTOR = "com.epson.tmutility.service.IReceiptService";
        /**
         * Codes follow the method order from FIRST_CALL_TRANSACTION. Client and service must be
         * built from the same list, or a call lands in another method's case.
         */
        static final int TRANSACTION_setDeviceType = android.os.IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_setAddress = android.os.IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_setPath = android.os.IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_doPrintFixedReceipt = android.os.IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_doPrintCustomReceipt = android.os.IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_setCustomReceiptEditId = android.os.IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_setBitmapPath = android.os.IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_setObserver = android.os.IBinder.FIRST_CALL_TRANSACTION + 7;
        static final int TRANSACTION_removeObserver = android.os.IBinder.FIRST_CALL_TRANSACTION + 8;

        /**
         * attachInterface lets asInterface hand this object itself to callers in the same process.
         */
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * The local object when obj lives in this process, otherwise a proxy that transacts.
         */
        public static IReceiptService asInterface(android.os.IBinder obj) {
            // A null binder gives a null interface, so callers need to check the result.
            if (obj == null) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IReceiptService) {
                return (IReceiptService) iin;
            }
            // Each call wraps the binder in a new Proxy, so two results for the same service are
            // different objects with the same asBinder.
            return new Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags)
                throws android.os.RemoteException {
            // Every case checks the token, reads the arguments in the order the proxy wrote them,
            // runs the method and writes an empty success reply.
            switch (code) {
                case INTERFACE_TRANSACTION:
                    // Answers the descriptor query that IBinder.getInterfaceDescriptor sends.
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_setDeviceType:
                    data.enforceInterface(DESCRIPTOR);
                    // Arguments are read in the same order and type as Proxy.setDeviceType wrote
                    // them. Changing one side alone misreads the parcel.
                    setDeviceType(data.readInt());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_setAddress:
                    data.enforceInterface(DESCRIPTOR);
                    // readString returns null when the proxy wrote null, so the implementation
                    // sees the caller's null address.
                    setAddress(data.readString());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_setPath:
                    data.enforceInterface(DESCRIPTOR);
                    setPath(data.readString());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_doPrintFixedReceipt:
                    data.enforceInterface(DESCRIPTOR);
                    // No arguments are read, so the method can only use what the service already
                    // holds.
                    doPrintFixedReceipt();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_doPrintCustomReceipt:
                    data.enforceInterface(DESCRIPTOR);
                    doPrintCustomReceipt();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_setCustomReceiptEditId:
                    data.enforceInterface(DESCRIPTOR);
                    setCustomReceiptEditId(data.readInt());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_setBitmapPath:
                    data.enforceInterface(DESCRIPTOR);
                    setBitmapPath(data.readString());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_setObserver:
                    data.enforceInterface(DESCRIPTOR);
                    // A remote observer arrives as a new proxy on each call. The same observer
                    // sent to setObserver and then removeObserver is therefore not the same
                    // object, and matching them takes asBinder. A null binder arrives as null.
                    setObserver(com.epson.tmutility.IReceiptServiceObserver.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_removeObserver:
                    data.enforceInterface(DESCRIPTOR);
                    // readStrongBinder gives the same IBinder for the same remote observer every
                    // time, so comparing asBinder results finds the one that was set earlier.
                    removeObserver(com.epson.tmutility.IReceiptServiceObserver.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                // Other codes go to Binder, which handles its own system codes and returns false
                // for unknown ones.
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IReceiptService {
            private final android.os.IBinder mRemote;

            Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                // The remote binder itself, so asInterface on it in this process gives a new Proxy
                // again.
                return mRemote;
            }

            @Override
            public void setDeviceType(int deviceType) throws android.os.RemoteException {
                // Parcels come from a shared pool. The finally below returns both even when
                // transact throws, for example when the service process has died.
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(deviceType);
                    // Flags 0 make the call synchronous: it returns only after the service's
                    // setDeviceType has returned, so calls made from one thread reach the service
                    // in the order they were made.
                    mRemote.transact(TRANSACTION_setDeviceType, data, reply, 0);
                    // Rethrows an exception that the service side wrote into the reply. After
                    // writeNoException it does nothing.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setAddress(String address) throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(address);
                    mRemote.transact(TRANSACTION_setAddress, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setPath(String path) throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(path);
                    mRemote.transact(TRANSACTION_setPath, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void doPrintFixedReceipt() throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Only the token is sent. The call blocks while the service's
                    // doPrintFixedReceipt runs, but carries no result back.
                    mRemote.transact(TRANSACTION_doPrintFixedReceipt, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void doPrintCustomReceipt() throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_doPrintCustomReceipt, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setCustomReceiptEditId(int customReceiptId) throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(customReceiptId);
                    mRemote.transact(TRANSACTION_setCustomReceiptEditId, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setBitmapPath(String bitmapPath) throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(bitmapPath);
                    mRemote.transact(TRANSACTION_setBitmapPath, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setObserver(com.epson.tmutility.IReceiptServiceObserver observer) throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The observer is sent as its binder, or as null. A Stub object in this
                    // process goes as itself, so the service can call back into it.
                    data.writeStrongBinder(observer != null ? observer.asBinder() : null);
                    mRemote.transact(TRANSACTION_setObserver, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void removeObserver(com.epson.tmutility.IReceiptServiceObserver observer) throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The same observer object sends the same binder here as it did for
                    // setObserver.
                    data.writeStrongBinder(observer != null ? observer.asBinder() : null);
                    mRemote.transact(TRANSACTION_removeObserver, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }

    /**
     * Each method may throw RemoteException when called through Proxy. On a Stub in the same
     * process it is a plain Java call.
     */
    void setDeviceType(int deviceType) throws android.os.RemoteException;

    void setAddress(String address) throws android.os.RemoteException;

    void setPath(String path) throws android.os.RemoteException;

    /**
     * With no parameters, it depends only on state the service already holds.
     */
    void doPrintFixedReceipt() throws android.os.RemoteException;

    void doPrintCustomReceipt() throws android.os.RemoteException;

    void setCustomReceiptEditId(int customReceiptId) throws android.os.RemoteException;

    void setBitmapPath(String bitmapPath) throws android.os.RemoteException;

    /**
     * The observer may be null, and it then reaches the implementation as null.
     */
    void setObserver(com.epson.tmutility.IReceiptServiceObserver observer) throws android.os.RemoteException;

    void removeObserver(com.epson.tmutility.IReceiptServiceObserver observer) throws android.os.RemoteException;
}
