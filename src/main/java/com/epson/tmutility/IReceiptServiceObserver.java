// The Java that aidl generates from IReceiptServiceObserver.aidl, which the tree lacks.
package com.epson.tmutility;

/**
 * Callback from service.ReceiptService to the screens bound to it.
 */
public interface IReceiptServiceObserver extends android.os.IInterface {

    /**
     * Base for the object a screen passes to the service. Subclassing it and implementing
     * onOpenPrinterDone gives a binder that another process can call.
     */
    abstract class Stub extends android.os.Binder implements IReceiptServiceObserver {
        /**
         * The proxy writes this token before every call and onTransact checks it. Both sides must
         * hold the same string, or the call fails with a SecurityException.
         */
        private static final String DESCRIPTOR = "com.epson.tmutility.IReceiptServiceObserver";
        /**
         * Shared by proxy and stub. If one side changes it alone, calls fall through to the
         * default branch.
         */
        static final int TRANSACTION_onOpenPrinterDone = android.os.IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            // Registers this object under DESCRIPTOR, so queryLocalInterface in asInterface can
            // find it.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * The local object when obj lives in this process, otherwise a proxy that transacts.
         */
        public static IReceiptServiceObserver asInterface(android.os.IBinder obj) {
            if (obj == null) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // In the same process the caller gets this very object and calls it directly, with no
            // parcel and no RemoteException.
            if (iin instanceof IReceiptServiceObserver) {
                return (IReceiptServiceObserver) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags)
                throws android.os.RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_onOpenPrinterDone:
                    data.enforceInterface(DESCRIPTOR);
                    // When the call comes from another process, this runs on a binder thread of
                    // this process, not on the main thread.
                    onOpenPrinterDone();
                    reply.writeNoException();
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IReceiptServiceObserver {
            private final android.os.IBinder mRemote;

            Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onOpenPrinterDone() throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Flags 0 make the call synchronous: the caller waits until the other side's
                    // onOpenPrinterDone returns. readException then rethrows any exception
                    // reported back.
                    mRemote.transact(TRANSACTION_onOpenPrinterDone, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }

    void onOpenPrinterDone() throws android.os.RemoteException;
}
