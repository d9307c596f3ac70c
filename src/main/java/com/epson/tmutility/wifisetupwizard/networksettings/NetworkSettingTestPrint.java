/*
 * Runs a test print on a printer through the Epson ePOS2 SDK and reports a result code to
 * callbacks. execTestPrintTask shows a non-cancelable progress dialog on the calling thread. A
 * single background thread then drops any earlier connection, reads the printer name from the
 * device if asked to, connects, builds the text receipt and sends it. A nonzero task result closes
 * the dialog and is reported on the main thread at once, while a successful send waits for
 * onPtrReceive, which disconnects, closes the dialog and reports the printer's code. Address, port
 * type and identity are read from the NetworkSettingTestPrintData singleton when each task starts.
 */
package com.epson.tmutility.wifisetupwizard.networksettings;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.epson.epos2.Epos2Exception;
import com.epson.epos2.printer.Printer;
import com.epson.epos2.printer.PrinterStatusInfo;
import com.epson.epos2.printer.ReceiveListener;
import com.epson.tmutility.common.modeldependent.printerconfiguration.PrinterConfiguration;
import com.epson.tmutility.common.modeldependent.printerconfiguration.PrinterConfigurationManager;
import com.epson.tmutility.common.uicontroler.CustomProgressDialog;
import com.epson.tmutility.common.utility.PrintUtil;
import com.epson.tmutility.engine.printerid.PrinterIDEngine;
import com.epson.tmutility.library.communication.EpsonIoController;
import com.epson.tmutility.library.epossdk.BuilderFactory;
import com.epson.tmutility.library.epossdk.EPOS2Utility;

import java.util.concurrent.Executors;

public class NetworkSettingTestPrint implements ReceiveListener
{
    private String mAddress;
    private int mPortType;
    private String mPrinterName;
    private Printer mPrint = null;
    /**
     * When set, the stored name is replaced by one read from the printer, and the test is aborted
     * if that name is empty or unsupported.
     */
    private boolean mWrongPrinterName = false;
    private PrinterConfigurationManager mPrinterConfigManager = null;
    private String mMacAddress;
    private String mIPAddress;

    private final static String   TEST_PRINT_TEXT =
                            "----------------------------\n" +
                            "Setup was successful.\n" +
                            "----------------------------\n";

    private final static String   TEST_SELECT_PRINT_TEXT =
                                    "--------------------\n" +
                                    "Test Print\n" +
                                    "--------------------\n";
    private final static int TEXT_LINE_SPACE = 30;

    protected Context mContext;
    private OnPreparationListener mPreparationListener;
    private OnTestPrintResultListener mTestPrintResultListener;
    private OnTestPrintFinishedListener mListener;
    private CustomProgressDialog mProgressDialog = null;
    /**
     * Chooses the receipt header; a value other than the two mode constants gives a receipt with
     * no header.
     */
    private final int mFindMode;

    public final static int MODE_SELECT_PRINTER = 0;
    final static int MODE_SETUP_WIZARD = 1;

    private final static int ERROR_SUCCESS = 0;

    public NetworkSettingTestPrint(int findMode)
    {
        mFindMode = findMode;
    }

    public interface OnPreparationListener
    {
        void onPreparationFinished(int result);
    }
    public interface OnTestPrintResultListener
    {
        void onTestPrintFinished(int result);
    }
    public interface OnTestPrintFinishedListener
    {
        void onFinished(int result);
    }

    public void setOnPreparationListener(OnPreparationListener callBack)
    {
        this.mPreparationListener = callBack;
    }

    public void setOnTestPrintResultListener(OnTestPrintResultListener callBack)
    {
        this.mTestPrintResultListener = callBack;
    }

    void setOnLogoPrintListener(OnTestPrintFinishedListener callBack)
    {
        this.mListener = callBack;
    }

    public void execTestPrintTask(Context context)
    {
        mContext = context;
        mPrinterConfigManager = PrinterConfigurationManager.getInstance();

        // Each call starts a new task on its own single-thread executor.
        new TestPrintTask().execute();
    }

    public void setWrongPrinterName(boolean wrongPrinterName)
    {
        mWrongPrinterName = wrongPrinterName;
    }

    private String getPrinterNameGSI()
    {
        String prnName = "";

        if(mAddress != null)
        {
            EpsonIoController io = EpsonIoController.getInstance();
            // The printer info is only requested when open returns 0, but close is called in every
            // case once an address is present.
            if(io.open(mPortType, mAddress, mContext) == 0 )
            {
                PrinterIDEngine engine = new PrinterIDEngine();
                byte[] printerInfo = engine.getPrinterInfo((byte)67, -1);
                if(printerInfo != null)
                {
                    // The reply bytes become the name using the platform default charset; a null
                    // reply leaves the name empty.
                    prnName = new String(printerInfo);
                }
            }
            io.close();
        }
        return prnName;
    }

    private void sendFinishMessage(int result)
    {
        // The preparation listener has priority; once doInBackground clears it, results go to both
        // the result listener and the finished listener, each only if set.
        if(null != mPreparationListener)
        {
            mPreparationListener.onPreparationFinished(result);
        }
        else
        {
            if(null != mTestPrintResultListener)
            {
                mTestPrintResultListener.onTestPrintFinished(result);
            }
            if(null != mListener)
            {
                mListener.onFinished(result);
            }
        }
    }

    private class TestPrintTask {
        public void execute()
        {
            onPreExecute();
            Executors.newSingleThreadExecutor().submit(new AsyncRunnable());
        }
        private class AsyncRunnable implements Runnable {
            private Integer result;
            /**
             * Bound to the main looper so that onPostExecute, and the dialog handling in it, runs
             * on the UI thread.
             */
            Handler handler = new Handler(Looper.getMainLooper());
            @Override
            public void run() {
                result = doInBackground();
                handler.post(() -> onPostExecute(result));
            }
        }

        protected void onPreExecute()
        {
            NetworkSettingTestPrintData data = NetworkSettingTestPrintData.getInstance();
            mAddress = data.getAddress();
            mPortType = data.getPortType();
            mPrinterName = data.getPrinterName();
            mMacAddress = data.getMacAddress();
            mIPAddress = data.getIPAddress();

            mProgressDialog = new CustomProgressDialog(mContext);
            mProgressDialog.setCancelable(false);
            mProgressDialog.show();
        }

        protected Integer doInBackground()
        {
            // Drops any connection left over from an earlier run before the printer is queried or
            // reconnected.
            disconnectPrinter();

            if(mWrongPrinterName)
            {
                String printerName = getPrinterNameGSI();
                if("".equals(printerName))
                {
                    // An empty name read from the printer gives 2, the same code as a failed
                    // connection, and is reported to the preparation listener because it is still
                    // set.
                    return 2;
                }
                else
                {
                    mPrinterName = printerName;
                    if(!mPrinterConfigManager.isSupportPrinter(mPrinterName))
                    {
                        return 15;
                    }
                }
            }
            // From here on, every result goes to the result and finished listeners instead of the
            // preparation listener.
            mPreparationListener = null;

            if(!connectPrinter() )
            {
                return 2;
            }
            // Looked up by the possibly replaced name, so the raster check matches the printer
            // that was actually found.
            PrinterConfiguration prnConfig = mPrinterConfigManager.getPrinterConfiguration(mPrinterName);
            makePrintData(prnConfig.isSupport("cmd_raster_graphic"));

            try
            {
                // A send error is reported like a failed connection. On ERROR_SUCCESS, onPostExecute
                // leaves the dialog open; onPtrReceive closes it and reports the printer's code.
                mPrint.sendData(5000);
            } catch (Epos2Exception e)
            {
                disconnectPrinter();
                return 2;
            }

            return  ERROR_SUCCESS;

        }

        protected void onPostExecute(Integer resultCode)
        {
            // On success nothing happens here: the dialog stays open until onPtrReceive reports
            // the job.
            if(resultCode != ERROR_SUCCESS)
            {
                if(mProgressDialog != null && mProgressDialog.isShowing())
                {
                    try
                    {
                        mProgressDialog.dismiss();
                    }
                    // Failures while dismissing the dialog are ignored
                    catch(IllegalArgumentException e)
                    {
                    }
                    mProgressDialog = null;
                }
                sendFinishMessage(resultCode);
            }
        }
    }

    private boolean connectPrinter()
    {
        boolean ret = true;
        // Any previous Printer is disconnected and a new one is built on every connect.
        disconnectPrinter();

        BuilderFactory	builderFactory = new BuilderFactory();
        mPrint = builderFactory.getPrinter(mContext, mPrinterName, 0);
        try
        {
            // Registered before connecting so that the reply to sendData reaches onPtrReceive; an
            // exception from either call, including the 5000 ms connect timeout, gives false.
            mPrint.setReceiveEventListener(this);
            mPrint.connect(EPOS2Utility.convertTargetString(mPortType, mAddress), 5000);
        }
        catch (Epos2Exception e)
        {
            ret = false;
        }
        return ret;
    }

    private void makePrintData(boolean isSupportedRasterGraphics)
    {
        try
        {
            if(mPrint != null)
            {
                // Only this model gets a blank image ahead of the text.
                if(mPrinterName.equals("TM-L100"))
                {
                    mPrint.addCommand(PrintUtil.getBlankImage(8, 240));
                }
                mPrint.addTextAlign(0);
                mPrint.addLineSpace(TEXT_LINE_SPACE);
                mPrint.addText(getAddTest());
                // Raster-capable printers get a trailing blank image and then one cut command, and
                // the others get a different cut command.
                if(isSupportedRasterGraphics)
                {
                    mPrint.addCommand(PrintUtil.getBlankImage(8, 240));
                    mPrint.addCommand(PrintUtil.getCutCommand((byte)100));
                }
                else
                {
                    mPrint.addCommand(PrintUtil.getCutCommand((byte)0, 1));
                }
            }
        }
        catch (Epos2Exception e)
        {
            // Builder errors are only logged; the data added up to that point is still sent.
            e.printStackTrace();
        }
    }

    /**
     * Builds the receipt text from a header chosen by mode, then interface lines chosen by port
     * type, then a closing line. Example: setup wizard mode on port type 1 gives the success
     * banner, the Bluetooth, printer and BD address lines, then "Print successfully!!". An
     * unlisted port type adds only the header and the closing line.
     */
    private String getAddTest()
    {
        String message = "";
        if(mFindMode == MODE_SELECT_PRINTER)
        {
            // 印刷するテストを変更する
            message = TEST_SELECT_PRINT_TEXT;
        }
        else if (MODE_SETUP_WIZARD == mFindMode)
        {
            message = TEST_PRINT_TEXT;
        }

        switch (mPortType)
        {
            case 0:
            case 3:

                message += "Interface   :Network\n";
                message += "Printer     :" + mPrinterName + "\n";
                message += "MAC address :" + mMacAddress + "\n";
                // The IP line is left out when no IP address is known.
                if(mIPAddress != null && !mIPAddress.isEmpty())
                {
                    message += "IP address  :" + mIPAddress + "\n";
                }
                break;

            case 1:
                message += "Interface   :Bluetooth\n";
                message += "Printer     :" + mPrinterName + "\n";
                message += "BD address  :" + mAddress + "\n";
                break;
            case 2:
                message += "Interface   :USB\n";
                message += "Printer     :" + mPrinterName + "\n";
                message += "USB Serial  :" + mAddress + "\n";
                break;
        }
        message += "Print successfully!!\n\n";
        return message;
    }

    /**
     * Disconnect errors are ignored, and mPrint is kept, so later calls disconnect the same object
     * again.
     */
    private void disconnectPrinter()
    {
        if(mPrint != null)
        {
            try
            {
                mPrint.disconnect();
            }
            catch (Epos2Exception e)
            {
            }
        }
    }

    @Override
    public void onPtrReceive(Printer printerObj,
                             final int code, PrinterStatusInfo status, String printJobId)
    {
        // Reached after a successful send; it disconnects, closes the dialog and passes the
        // printer's code through unchanged.
        disconnectPrinter();
        if(mProgressDialog != null && mProgressDialog.isShowing())
        {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }

        sendFinishMessage(code);
    }

}
