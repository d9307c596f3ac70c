/*
 * Runs one device test print on a background task. The task builds a Printer for the printer's
 * series, connects, begins a transaction, appends the test commands for the given DeviceTestParam
 * and sends them. Failures up to and including the send are reported from onPostExecute through
 * onErrorFinished, along with the test type. After a successful send the outcome arrives in
 * onPtrReceive, which disconnects and passes the code on. The Printer, context, printer info and
 * parameters live in fields that the task and the callback share, so a second testDevices call on
 * the same instance overwrites them.
 */
package com.epson.tmutility.devtest;

import android.content.Context;
import android.os.AsyncTask;

import com.epson.epos2.Epos2Exception;
import com.epson.epos2.printer.Printer;
import com.epson.epos2.printer.PrinterStatusInfo;
import com.epson.epos2.printer.ReceiveListener;
import com.epson.tmutility.commons.PrinterInfo;

public class PrintDataStore implements ReceiveListener {
    public interface OnPrintDataStoreFinishedListener {
        public void onErrorFinished(ErrorCode errorCode, DeviceTestDef.DeviceTestType deviceTestType);

        public void onPtrReceive(int code, DeviceTestDef.DeviceTestType deviceTestType);
    }

    public enum
    ErrorCode {
        success,
        connectionError,
        sendDataError,
    }

    public enum
    TestPrintType {
        selectPrinter,
        deviceTest,
        wifiSetupWithIPAddress,
        wifiSetupNoIPAddress,
        bluetoothSetup,
        demonstration,
    }

    private Printer mPrinter             = null;
    private Context mContext             = null;
    private PrinterInfo mPrinterInfo     = null;
    private DeviceTestParam mDeviceTestParam;
    /**
     * Both the task and the receive callback call this without a null check, so it must be set
     * before testDevices.
     */
    public  PrintDataStore.OnPrintDataStoreFinishedListener mListener;

    public PrintDataStore() {
    }

    /**
     * Stores the inputs in fields before starting the task, because doInBackground and
     * onPtrReceive read them from there rather than from arguments.
     */
    public  void
    testDevices(PrinterInfo printerInfo, DeviceTestParam param, Context context){

        mPrinterInfo = printerInfo;
        mContext = context;
        mDeviceTestParam = param;

        TestPrintTask printTask = new TestPrintTask();
        printTask.execute();
    }

    public void
    setOnPrintDataStoreFinishedListener(PrintDataStore.OnPrintDataStoreFinishedListener li){
        mListener = li;
    }

    /**
     * Returns false if the Printer constructor throws, and the task reports that as
     * connectionError. On success it registers this object to receive the print result.
     */
    private boolean initializeObject() {
        try {
            mPrinter = new Printer(
                    EPOS2Utility.convertPrinterNameToPrinterSeries(mPrinterInfo.getPrinterName()),
                    Printer.MODEL_ANK, mContext);
        }
        catch (Exception e) {
            return false;
        }

        mPrinter.setReceiveEventListener(this);

        return true;
    }
    
    /**
     * Clears queued commands and detaches the listener before dropping the reference. Does nothing
     * when no Printer exists.
     */
    private void  finalizeObject() {
        if (mPrinter == null) {
            return;
        }
        mPrinter.clearCommandBuffer();

        mPrinter.setReceiveEventListener(null);

        mPrinter = null;
    }
        
    private boolean isConnectPrinter() {
        if(mPrinter == null) {
            return false;
        }

        String target = EPOS2Utility.convertTargetString(mPrinterInfo);
        try {
            mPrinter.connect(target, Printer.PARAM_DEFAULT);
        }
        catch (Epos2Exception e) {
            return false;
        }
        
        // If the transaction cannot begin, the connection is closed again so that a failed attempt
        // leaves the printer disconnected.
        try {
            mPrinter.beginTransaction();
        }
        catch (Epos2Exception e) {
            try {
                mPrinter.disconnect();
            }
            catch (Epos2Exception ex1) {}

            return false;
        }

        return true;
    }
    
    /**
     * Each step swallows its own exception, so a failing endTransaction still lets disconnect and
     * finalizeObject run.
     */
    private void  disconnectPrinter() {
        if (mPrinter == null) {
            return;
        }
            
        try {
            mPrinter.endTransaction();
        }
        catch (final Exception e) {
        }

        try {
            mPrinter.disconnect();
        }
        catch (final Exception e) {
        }

        finalizeObject();
    }

    @Override
    public void onPtrReceive(final Printer printerObj, final int code, final PrinterStatusInfo status, final String printJobId) {
        // Disconnects on a new thread rather than inside the callback. The listener is then called
        // on that same thread, not on the UI thread.
        new Thread(new Runnable() {
            @Override
            public  void  run() {
                disconnectPrinter();
                
                mListener.onPtrReceive(code, mDeviceTestParam.getDeviceTestType());
            }
        }).start();
    }

    private class TestPrintTask extends AsyncTask<Void, Void, PrintDataStore.ErrorCode> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected PrintDataStore.ErrorCode doInBackground(Void... params) {
            //initialize a printer object
            if (!initializeObject()) {
                return PrintDataStore.ErrorCode.connectionError;
            }

            boolean hasConnectError = !isConnectPrinter();
            if (hasConnectError) {
                return PrintDataStore.ErrorCode.connectionError;
            }

            // A return of 1 is treated as failure. The printer is already connected at this point,
            // so it is disconnected and finalized before returning.
            if (1 == DeviceTestCommandAppender.appendCommand(mPrinter, mDeviceTestParam)){
                disconnectPrinter();
                return PrintDataStore.ErrorCode.sendDataError;
            }

            //Send the printer data
            try {
                mPrinter.sendData(Printer.PARAM_DEFAULT);
            }
            catch (Epos2Exception e) {
                // Only disconnects here. mPrinter is finalized afterwards in onPostExecute,
                // because the result is not success.
                try {
                    mPrinter.disconnect();
                } catch(Exception ex1) {}

                return PrintDataStore.ErrorCode.sendDataError;
            }

            // Success here only means the data was sent; the print outcome is reported later
            // through onPtrReceive.
            return PrintDataStore.ErrorCode.success;
        }

        @Override
        protected void onPostExecute(PrintDataStore.ErrorCode result) {
            // On success nothing happens here, since onPtrReceive does the cleanup and
            // notification.
            if(result != PrintDataStore.ErrorCode.success) {
                finalizeObject();

                mListener.onErrorFinished(result, mDeviceTestParam.getDeviceTestType());
            }
        }
    }
}
