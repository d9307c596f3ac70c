/*
 * Prints a custom receipt on one printer through the ePOS2 SDK and reports the result to a
 * listener. Call setPrinterInfo and setPrintData before runCustomReceipt. That method connects,
 * queues the text between blank images, adds a cut command and sends the job. Completion arrives
 * in onPtrReceive, which disconnects and forwards the result code. A failed call reports through
 * onErrorFinished instead.
 */
package com.epson.tmutility.printersettings.intelligent.devicemanagement.networkprinterregistration;

import android.content.Context;

import com.epson.epos2.Epos2Exception;
import com.epson.epos2.printer.Printer;
import com.epson.epos2.printer.PrinterStatusInfo;
import com.epson.epos2.printer.ReceiveListener;
import com.epson.tmutility.common.utility.PrintUtil;
import com.epson.tmutility.library.epossdk.BuilderFactory;
import com.epson.tmutility.library.epossdk.EPOS2Utility;

public class TestPrintInfoStore implements ReceiveListener {
    private final Context mContext;
    private TestPrintInfoListener mListener = null;
    private String mPrinterName;
    private int mLanguage;
    private int mDeviceType;
    private String mAddress;
    private String mPrintData;
    /**
     * Printer of the current job, set by runCustomReceipt and used again by onPtrReceive to
     * disconnect.
     */
    Printer mPrinter;
    
    public TestPrintInfoStore(Context context) {
        mContext = context;
    }

    public interface TestPrintInfoListener {
        /**
         * Receives the result code from the printer's receive event after the job is sent.
         */
        void onPtrReceive(int code);
        /**
         * Receives the Epos2Exception error status when connecting, queueing or sending fails.
         */
        void onErrorFinished(int code);
    }

    public void setListener(TestPrintInfoListener listener) {
        this.mListener = listener;
    }

    public void setPrintData(String printData) {
        mPrintData = printData;
    }

    /**
     * Custom Receipt印刷で使用するプリンター情報を保存
     * @param printerName 現在選択しているプリンタ名
     * @param language 言語
     * @param connectionType 接続種別
     * @param address 接続先アドレス
     */
    public void setPrinterInfo(String printerName, int language, int connectionType, String address) {
        mPrinterName = printerName;
        mLanguage = language;
        mDeviceType = connectionType;
        mAddress = address;
    }
    public void runCustomReceipt() {
        try {
            // A new printer object comes from BuilderFactory for each run, using the stored name
            // and language; this object is registered as its receive listener.
            mPrinter = getPrinter();
            mPrinter.setReceiveEventListener(this);

            // The connection type and address are turned into the ePOS2 target string; 5000 is
            // passed to connect as the timeout.
            String printerMac = EPOS2Utility.convertTargetString(mDeviceType,mAddress);
            mPrinter.connect(printerMac, 5000);

            // Only a printer named exactly TM-L100 gets an extra blank image before the text.
            if(mPrinterName.equals("TM-L100")) {
                mPrinter.addCommand(PrintUtil.getBlankImage(8, 240));
            }
            mPrinter.addText(mPrintData);

            mPrinter.addCommand(PrintUtil.getBlankImage(8,240));

            mPrinter.addCommand(PrintUtil.getCutCommand((byte) 100));
            // Any Epos2Exception releases the printer and is reported through onErrorFinished.
            mPrinter.sendData(Printer.PARAM_DEFAULT);
        } catch(Epos2Exception e) {
            // Clear the buffer and disconnect, then report the error code.
            mPrinter.clearCommandBuffer();
            // Disconnecting releases the connection, so a later run can connect again.
            try {
                mPrinter.disconnect();
            } catch (Epos2Exception ex) {
                // A failed disconnect is ignored.
            }
            if(mListener != null) {
                mListener.onErrorFinished(e.getErrorStatus());
            }
        }
    }


    private Printer getPrinter() {
        BuilderFactory builderFactory = new BuilderFactory();
        return builderFactory.getPrinter(mContext, mPrinterName, mLanguage);
    }

    @Override
    public void onPtrReceive(Printer printerObj, int code, PrinterStatusInfo status, String printJobId) {
        // The printer is disconnected before the listener runs, and a failure to disconnect does
        // not stop the code from being forwarded.
        try {
            mPrinter.disconnect();
        } catch (Epos2Exception e) {
            // イベントの通知やログ等は行わないため何もしない。
        }
        if(mListener != null) {
            mListener.onPtrReceive(code);
        }
    }
}
