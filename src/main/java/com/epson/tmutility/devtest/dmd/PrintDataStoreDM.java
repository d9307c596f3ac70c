/*
 * Sends one command to a device through DMDEngine over an EpsonIo port on a background task and
 * reports the result. The caller sets the public fields first: mEpsonIo and mDeviceType for
 * opening the port, plus the action flags. The task checks the flags in the order text, self test,
 * slide show start, slide show stop, and runs only the first one that is true. It opens the port,
 * calls ChangeDM(true), initializes, runs the action, calls ChangeDM(false) and closes the port.
 * An EpsonIoException or a nonzero ChangeDM(false) result becomes sendDataError.
 */
package com.epson.tmutility.devtest.dmd;

import android.os.AsyncTask;

import com.epson.epos2.printer.Printer;
import com.epson.epos2.printer.PrinterStatusInfo;
import com.epson.epos2.printer.ReceiveListener;
import com.epson.epsonio.EpsonIo;
import com.epson.epsonio.EpsonIoException;
import com.epson.tmutility.commons.PrinterInfo;
import com.epson.tmutility.engines.dmd.DMDEngine;

public class PrintDataStoreDM implements ReceiveListener {
    public interface OnPrintDataStoreFinishedListener {
        public void onErrorFinished(ErrorCode errorCode, int deviceType);
    }

    public enum
    ErrorCode {
        success,
        connectionError,
        sendDataError,
    }

    public  PrintDataStoreDM.OnPrintDataStoreFinishedListener mListener;
    /**
     * Passed to EpsonIo.open as the port type. The engine instead gets its device type from the
     * PrinterInfo.
     */
    public  int           mDeviceType;
    public  EpsonIo       mEpsonIo;
    public  DMDEngine     mDMDEngine;
    public  boolean       mIsDMText = false;
    public  String        mDMText;
    public  boolean       mIsDMSelfTest = false;
    public  boolean       mIsSlideShowStart = false;
    public  boolean       mIsSlideShowStop = false;

    private PrinterInfo   mPrinterInfo = null;

    public PrintDataStoreDM() {

    }

    public  void
    testDevices(PrinterInfo printerInfo){

        mPrinterInfo = printerInfo;

        TestPrintTask printTask = new TestPrintTask();
        printTask.execute();
    }

    public void
    setOnPrintDataStoreFinishedListener(PrintDataStoreDM.OnPrintDataStoreFinishedListener li){
        mListener = li;
    }

    /**
     * Empty, because this class does not use Printer results; its outcomes come only through
     * onPostExecute.
     */
    @Override
    public void onPtrReceive(final Printer printerObj, final int code, final PrinterStatusInfo status, final String printJobId) {

    }

    private class TestPrintTask extends AsyncTask<Void, Void, PrintDataStoreDM.ErrorCode> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected PrintDataStoreDM.ErrorCode doInBackground(Void... params) {

            try
            {
                mEpsonIo.open(mDeviceType, mPrinterInfo.getAddress(), null);
                mDMDEngine = new DMDEngine(mEpsonIo, mPrinterInfo.getDeviceType());
                mDMDEngine.ChangeDM(true);
                mDMDEngine.InitializeDM();

                if (mIsDMText) {
                    mDMDEngine.Text(mDMText, true);
                } else if (mIsDMSelfTest) {
                    // InitializeDM runs a second time after the self test, before ChangeDM(false).
                    mDMDEngine.SelfTest();
                    mDMDEngine.InitializeDM();
                } else if (mIsSlideShowStart) {
                    mDMDEngine.SlideShow(true);
                } else if (mIsSlideShowStop) {
                    mDMDEngine.SlideShow(false);
                }
                // A nonzero return here counts as a send failure even though the action itself
                // ran.
                int res = mDMDEngine.ChangeDM(false);
                if (res != 0)
                {
                    mEpsonIo.close();
                    return PrintDataStoreDM.ErrorCode.sendDataError;
                }

                mEpsonIo.close();
            }
            catch (EpsonIoException epeio)
            {
                // Close failures are ignored so that sendDataError is still returned.
                try
                {
                    mEpsonIo.close();
                }
                catch (EpsonIoException closeException)
                {
                }
                return PrintDataStoreDM.ErrorCode.sendDataError;
            }

            return PrintDataStoreDM.ErrorCode.success;
        }

        @Override
        protected void onPostExecute(PrintDataStoreDM.ErrorCode result) {
            // Called for every result, success included, always with device type 0, so listeners
            // must check the error code.
            mListener.onErrorFinished(result, 0);
        }
    }
}
