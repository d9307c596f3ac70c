/*
 * Keeps one printer connection open while running as a foreground service, and prints receipts
 * when bound clients ask. Each start command posts the ongoing notification, loads the saved
 * printer settings and reopens the printer on a background task. That task replaces mPrint and
 * then tells every registered observer that the open is done. Clients set a path, a custom receipt
 * id or a bitmap path through the binder before asking for a fixed or custom receipt. onDestroy
 * waits for a running open before it disconnects.
 */
package com.epson.tmutility.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.IBinder;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.os.SystemClock;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.epson.epos2.Epos2Exception;
import com.epson.epos2.printer.Printer;
import com.epson.tmutility.IReceiptServiceObserver;
import com.epson.tmutility.common.PrinterInfo;
import com.epson.tmutility.datastore.application.AppPrefs;
import com.epson.tmutility.demonstration.common.CallDialogActivity;
import com.epson.tmutility.demonstration.common.CustomReceiptBuilder;
import com.epson.tmutility.demonstration.common.FixedFormReceiptBuilder;
import com.epson.tmutility.library.epossdk.BuilderFactory;
import com.epson.tmutility.library.epossdk.EPOS2Utility;

/**
 * Foreground service that opens one printer connection at start, keeps it in mPrint for every
 * print request from bound clients, and closes it in onDestroy or before a later start opens anew.
 */
public class ReceiptService extends Service {

    /**
     * Also used as the notification channel id, so the channel created in onStartCommand and the
     * notification builder there share it.
     */
    private static final String TAG = "ReceiptService";

    /**
     * The one printer instance that both print paths share; it is null until the first background
     * open finishes and is reset to null in onDestroy.
     */
    private Printer         mPrint = null;

    private int mDeviceType;
    private String mAddress;
    /**
     * Receipt inputs that clients set through the binder and that are read at print time: mPath by
     * the fixed receipt, the edit id and bitmap path by the custom receipt.
     */
    private String mPath;
    private int mCustomReceiptEditId;
    private String mBitmapPath;

    private static final int OPEN_PRINTER_TIMEOUT = 5000; // [msec]
    /**
     * Timeout passed to sendData, ten times the connect timeout above.
     */
    private static final int SEND_PRINT_TIMEOUT = 50000;

    /**
     * True while the background task replaces mPrint; onDestroy polls it so that it does not
     * disconnect while an open is in progress.
     */
    private boolean mIsProcessingOpenPrinter = false;

    /**
     * Saved printer settings, loaded at each start command; both print paths read the port type
     * and address from it when they reconnect.
     */
    private PrinterInfo mPrinterInfo;

    /**
     * Observers are held by their binder, so a client that registers twice is kept once, and
     * clients whose process has died are dropped.
     */
    private RemoteCallbackList<IReceiptServiceObserver> mObservers = new RemoteCallbackList<IReceiptServiceObserver>();

    private void setDeviceType(int deviceType) {
        mDeviceType = deviceType;
    }

    private void setAddress(String address) {
        mAddress = address;
    }

    private void setPath(String path) {
        mPath = path;
    }

    private void setCustomReceiptEditId(int customReceiptId) {
        mCustomReceiptEditId = customReceiptId;
    }

    private void setBitmapPath(String bitmapPath) {
        mBitmapPath = bitmapPath;
    }

    /**
     * Replaces the printer connection off the main thread, then notifies observers from
     * onPostExecute on the main thread.
     */
    private class OpenPrinterAsyncTask extends AsyncTask<Void, Void, Void> {

        protected Void doInBackground(Void... params) {
            int deviceType = mPrinterInfo.getPortType();
            String address = mPrinterInfo.getAddress();

            // The flag covers both the disconnect and the reopen so onDestroy can wait for both;
            // if the disconnect fails it is only logged, and the new instance still replaces the
            // old one.
            mIsProcessingOpenPrinter = true;
            if (mPrint != null) {
                try {
                    mPrint.disconnect();
                } catch (Epos2Exception e) {
                    e.printStackTrace();
                }
            }
            mPrint = getOpenedPrintInstanceIfPossible(deviceType, address);
            mIsProcessingOpenPrinter = false;

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // beginBroadcast takes a snapshot of the registered observers and must be paired with
            // finishBroadcast; a RemoteException from one observer is caught so the rest are still
            // told.
            int numObservers = mObservers.beginBroadcast();

            for (int i=0; i<numObservers; i++) {
                IReceiptServiceObserver observer = mObservers.getBroadcastItem(i);
                try {
                    observer.onOpenPrinterDone();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }

            mObservers.finishBroadcast();
        }
    }

    /**
     * implements of IReceiptService.Stub class.
     */
    private final IReceiptService.Stub binder = new IReceiptService.Stub() {

        // Each setter stores its value for the next print; this one and setAddress log the value
        // held before the update.
        @Override
        public void setDeviceType(int deviceType) throws RemoteException {
            Log.d(TAG, "mDeviceType = [" + mDeviceType + "]!");
            ReceiptService.this.setDeviceType(deviceType);
        }

        @Override
        public void setAddress(String address) throws RemoteException {
            Log.d(TAG, "mAddress = [" + mAddress + "]!");
            ReceiptService.this.setAddress(address);
        }

        @Override
        public void setPath(String path) throws RemoteException {
            ReceiptService.this.setPath(path);
        }

        @Override
        public void doPrintFixedReceipt() throws RemoteException {

            Log.d(TAG, "in doOpen : mDeviceType = [" + mDeviceType + "]!");
            Log.d(TAG, "in doOpen : mAddress = [" + mAddress + "]!");

            runFixedReceipt();
            Log.d(TAG, "success");

        }

        @Override
        public void doPrintCustomReceipt() throws RemoteException {

            runCustomReceipt();

        }

        @Override
        public void setCustomReceiptEditId(int customReceiptId) throws RemoteException {
            ReceiptService.this.setCustomReceiptEditId(customReceiptId);
        }

        @Override
        public void setBitmapPath(String bitmapPath) throws RemoteException {
            ReceiptService.this.setBitmapPath(bitmapPath);
        }

        @Override
        public void setObserver(IReceiptServiceObserver observer) throws RemoteException {
            Log.d(TAG, "setObserver called by " + Thread.currentThread().getName());
            mObservers.register(observer);
        }

        @Override
        public void removeObserver(IReceiptServiceObserver observer) throws RemoteException {
            Log.d(TAG, "removeObserver called by " + Thread.currentThread().getName());
            mObservers.unregister(observer);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
            // Every client gets the same binder, so all clients share one printer and one set of
            // receipt fields.
            Log.d(TAG, "onBind");
            return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i("tag_debug", "[onStartCommand]");
        // START_STICKY lets the system restart the service with a null intent, so a fallback
        // intent for this service keeps the notification's content intent non-null.
        Intent notificationIntent = (intent != null) ? intent : new Intent(this, ReceiptService.class);
        NotificationManager notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
        // From API 26 a notification is shown only on a channel that exists, so the channel with
        // id TAG is created before anything is posted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel(TAG, "TM Utility", NotificationManager.IMPORTANCE_LOW));
        }
        Notification notification = new NotificationCompat.Builder(this, TAG)
                .setSmallIcon(getApplicationInfo().icon)
                .setContentTitle("TM Utility")
                .setContentText("Service running.")
                .build();
        // FLAG_IMMUTABLE keeps whoever fires the pending intent from changing it, and recent
        // Android versions require the mutability to be stated.
        PendingIntent pendingIntent = PendingIntent.getActivity(getBaseContext(), 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE);
        notification.contentIntent = pendingIntent;
        // Posting and promoting use the same id 1, so the foreground notification replaces the one
        // just posted instead of adding a second.
        notificationManager.notify(1, notification);
        startForeground(1, notification);

        // The settings are reloaded on every start, so a changed printer choice takes effect the
        // next time the service is started.
        mPrinterInfo = AppPrefs.loadPrinterInfo(getApplicationContext());

        int deviceType = mPrinterInfo.getPortType();
        String address = mPrinterInfo.getAddress();
        setDeviceType(deviceType);
        setAddress(address);

        // Opening runs in the background because connect can block for up to OPEN_PRINTER_TIMEOUT;
        // observers learn that it has finished through onOpenPrinterDone.
        OpenPrinterAsyncTask openPrinterAsyncTask = new OpenPrinterAsyncTask();
        openPrinterAsyncTask.execute();

        return START_STICKY;
    }

    /**
     * Creates a printer for the saved model and language and tries to connect to the target built
     * from the port type and address. The instance is returned whether or not connect succeeded.
     * On failure it is disconnected first, so callers still get a non-null printer and the print
     * paths rely on their own error handling.
     */
    private Printer getOpenedPrintInstanceIfPossible(int deviceType, String address) {
        Printer print = new BuilderFactory().getPrinter(this, mPrinterInfo.getPrinterName(), mPrinterInfo.getLanguage());

        try {
            print.connect(EPOS2Utility.convertTargetString(deviceType, address), OPEN_PRINTER_TIMEOUT);

            Log.d(TAG, "success openPrinter " + address);
        } catch (Epos2Exception e) {
            e.printStackTrace();

            try {
                print.disconnect();
            } catch (Epos2Exception e1) {
                Log.d(TAG, "fail closePrinter");
                e1.printStackTrace();
            }
        }

        return print;
    }

    /**
     * Builds the fixed-form receipt from mPath into the shared printer's buffer and sends it;
     * failures are shown through CallDialogActivity and are not reported to the caller.
     */
    private void runFixedReceipt() {
        // Until the background open has assigned the printer there is nothing to print to.
        if (mPrint == null) {
            return;
        }
        int deviceType = mPrinterInfo.getPortType();
        String address = mPrinterInfo.getAddress();

        try {

            // Each print starts from an empty command buffer, as with a new builder.
            Printer builder = mPrint;
            builder.clearCommandBuffer();
            FixedFormReceiptBuilder fixedFormReceiptBuilder = new FixedFormReceiptBuilder();
            if (fixedFormReceiptBuilder != null) {
                builder = fixedFormReceiptBuilder.createPrintParams(builder, mPath, this);
            }

            if (builder != null) {
                builder.sendData(SEND_PRINT_TIMEOUT);
            }

        } catch (Epos2Exception e) {
            int errorStatus = e.getErrorStatus();
            // retry once after reopening the printer for these error statuses
            if ((errorStatus == 6) || (errorStatus == 3)) {
                // A failed disconnect is ignored because the connect that follows decides whether
                // the retry can go ahead.
                try {
                    mPrint.disconnect();
                } catch (Epos2Exception e1) {
                    // nothing to do
                }

                try {
                    // Reconnects to the same target from mPrinterInfo and repeats the clear, build
                    // and send; an exception at any point here ends the retry and opens the
                    // dialog.
                    mPrint.connect(EPOS2Utility.convertTargetString(deviceType, address), OPEN_PRINTER_TIMEOUT);

                    Printer builder = mPrint;
                    builder.clearCommandBuffer();
                    FixedFormReceiptBuilder fixedFormReceiptBuilder = new FixedFormReceiptBuilder();
                    if (fixedFormReceiptBuilder != null) {
                        builder = fixedFormReceiptBuilder.createPrintParams(builder, mPath, this);
                    }

                    if (builder != null) {
                        builder.sendData(SEND_PRINT_TIMEOUT);
                    }
                } catch (Epos2Exception e2) {
                    Intent dialogActivityIntent = new Intent(getApplicationContext(), CallDialogActivity.class);
                    // FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a service
                    // context, which has no task of its own.
                    dialogActivityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    dialogActivityIntent.putExtra("exception", e2);

                    startActivity(dialogActivityIntent);
                }
            } else {
                Intent dialogActivityIntent = new Intent(getApplicationContext(), CallDialogActivity.class);
                dialogActivityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                dialogActivityIntent.putExtra("exception", e);

                startActivity(dialogActivityIntent);
            }
        }
    }

    /**
     * Builds the custom receipt from the edit id and bitmap path and sends it, with the same
     * reconnect, retry and dialog handling as the fixed receipt. Unlike the fixed path,
     * createPrintParams here fills the given printer and reports success as a boolean.
     */
    private void runCustomReceipt() {
        Printer builder = null;
        if (mPrint == null) {
            return;
        }

        CustomReceiptBuilder customReceiptBuilder = new CustomReceiptBuilder();

        int deviceType = mPrinterInfo.getPortType();
        String address = mPrinterInfo.getAddress();

        try {
            builder = mPrint;
            builder.clearCommandBuffer();
            // Nothing is sent when the receipt could not be built.
            if ((customReceiptBuilder == null) || customReceiptBuilder.createPrintParams(builder, mCustomReceiptEditId, mBitmapPath, getApplicationContext(), mPrinterInfo)) {
                builder.sendData(SEND_PRINT_TIMEOUT);
            }

        } catch (Epos2Exception e) {
            int errorStatus = e.getErrorStatus();
            // retry once after reopening the printer for these error statuses
            if ((errorStatus == 6) || (errorStatus == 3)) {
                try {
                    mPrint.disconnect();
                } catch (Epos2Exception e1) {
                    // nothing to do
                }

                try {
                    mPrint.connect(EPOS2Utility.convertTargetString(deviceType, address), OPEN_PRINTER_TIMEOUT);

                    // The retry rebuilds the receipt in an emptied buffer rather than resending
                    // what the failed send left there.
                    builder.clearCommandBuffer();
                    if ((customReceiptBuilder == null) || customReceiptBuilder.createPrintParams(builder, mCustomReceiptEditId, mBitmapPath, getApplicationContext(), mPrinterInfo)) {
                        builder.sendData(SEND_PRINT_TIMEOUT);
                    }
                } catch (Epos2Exception e2) {
                    Intent dialogActivityIntent = new Intent(getApplicationContext(), CallDialogActivity.class);
                    dialogActivityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    dialogActivityIntent.putExtra("exception", e2);

                    startActivity(dialogActivityIntent);
                }
            } else {
                Intent dialogActivityIntent = new Intent(getApplicationContext(), CallDialogActivity.class);
                dialogActivityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                dialogActivityIntent.putExtra("exception", e);

                startActivity(dialogActivityIntent);
            }
        } finally {
            // Whatever the outcome, the shared buffer is emptied so this receipt's commands are
            // not left behind for the next print; an error while clearing is ignored so it cannot
            // replace the outcome above.
            if (builder != null) {
                try {
                    builder.clearCommandBuffer();
                }
                catch (Exception ex) {
                    // ignore
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "ReceiptService: called onDestroy");

        // waitElapsedTime starts equal to waitStartTime, so the first check sees zero elapsed. The
        // loop polls every 50 ms while an open is in progress, for at most OPEN_PRINTER_TIMEOUT:
        // 5000 ms, about 100 sleeps, and then disconnects whatever mPrint holds.
        long waitStartTime = SystemClock.uptimeMillis();
        long waitElapsedTime = waitStartTime;

        while (mIsProcessingOpenPrinter && ((waitElapsedTime-waitStartTime) < OPEN_PRINTER_TIMEOUT)) {
            try {
                Log.d(TAG, "onDestroy, wait openPrinter");
                Thread.sleep(50);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            waitElapsedTime = SystemClock.uptimeMillis();
        }

        // mPrint is cleared in finally, so it is null even when disconnect throws.
        try {
            if (mPrint != null) {
                mPrint.disconnect();
            }
        } catch (Epos2Exception e) {
            e.printStackTrace();
        } finally {
            mPrint = null;
        }

        // Passing true also removes the foreground notification when the service leaves the
        // foreground state.
        stopForeground(true);

        super.onDestroy();
    }
}
