/*
 * Looks up a printer's identity and capabilities over the shared EpsonIoController on a background
 * thread and hands the result to a PrinterInfoCallback on the main thread. A caller builds the
 * task from a discovered DeviceInfo or from a name, port type and address, then calls execute;
 * AsyncRunnable runs doInBackground, which calls getPrinterInfo, and posts onPostExecute.
 * getPrinterInfo opens the port through connect, checks the model is supported, queries serial,
 * firmware, language and options, may upgrade the port type for secure networking, closes the port
 * and fills mPrinterInfo. The controller is a singleton whose PortInfo this task rewrites.
 */
package com.epson.tmutility.chooseprinter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.epson.epsonio.DeviceInfo;
import com.epson.tmutility.common.ModelCheckL90;
import com.epson.tmutility.common.PrinterInfo;
import com.epson.tmutility.common.modeldependent.printerconfiguration.PrinterConfiguration;
import com.epson.tmutility.common.modeldependent.printerconfiguration.PrinterConfigurationManager;
import com.epson.tmutility.common.uicontroler.CustomProgressDialog;
import com.epson.tmutility.common.utility.PrinterUtil;
import com.epson.tmutility.common.utility.ThreadUtil;
import com.epson.tmutility.datastore.application.AppPrefs;
import com.epson.tmutility.engine.printerid.PrinterIDEngine;
import com.epson.tmutility.engine.printerid.PrinterTypeInfoEngine;
import com.epson.tmutility.engine.realtimecommand.RealTimeCommandEngine;
import com.epson.tmutility.engine.usersettings.BluetoothIFEngine;
import com.epson.tmutility.engine.usersettings.SpecificCustomizeValueEngine;
import com.epson.tmutility.library.communication.EpsonIoController;
import com.epson.tmutility.library.communication.PortInfo;
import com.epson.tmutility.library.enpclib.ENPCUtil;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PrinterInfoAsyncTask {
    /**
     * Passed back as the request code on every callback from this task.
     */
    public final static int REQUEST_PRINTER_INFO = 1;
    private final Context mContext;
    private final PrinterInfoCallback mCallback;
    private final EpsonIoController mEpsonIoController;
    private String mPrinterName;
    private String mAddress;
    /**
     * Null when built with the name/port/address constructor; getPrinterInfo then relies on
     * mPortType and mAddress as given.
     */
    private DeviceInfo mDeviceInfo = null;
    private CustomProgressDialog mProgressDialog = null;
    /**
     * Stays -1 until a constructor or getPrinterInfo sets it; getPrinterInfo may raise 0 to 3 when
     * the printer supports secure printing.
     */
    private int mPortType = -1;
    /**
     * Replaced by a new object on each run and handed to the callback even on error, when it may
     * be only partly filled.
     */
    private PrinterInfo mPrinterInfo = null;
    private RealTimeCommandEngine mRealTimeCommandEngine;
    private PrinterIDEngine mPrinterInfoEngine;
    private final PrinterConfigurationManager mPrinterConfigManager;


    /**
     * Port type and address are not set here; getPrinterInfo derives them from the DeviceInfo. Any
     * exception while showing the dialog is swallowed, so the task still runs without one.
     */
    public PrinterInfoAsyncTask(Context context, PrinterInfoCallback callback, DeviceInfo deviceInfo, boolean prog) {
        mEpsonIoController = EpsonIoController.getInstance();
        mContext = context;
        mCallback = callback;
        mDeviceInfo = deviceInfo;
        mPrinterConfigManager = PrinterConfigurationManager.getInstance();
        if (prog) {
            try {
                mProgressDialog = new CustomProgressDialog(context);
                mProgressDialog.setCancelable(false);
                mProgressDialog.show();
            }
            catch (Exception e){
            }
        }
    }

    /**
     * コンストラクタ
     *  Model選択のみの場合
     *
     * @param context  printer information activity
     * @param callback コールバック
     * @param prog true:show progress
     */
    public PrinterInfoAsyncTask(Context context, PrinterInfoCallback callback, String printerName, int portType, String address, boolean prog) {
        mEpsonIoController = EpsonIoController.getInstance();
        mContext = context;
        mCallback = callback;
        mPrinterName = printerName;
        mPortType = portType;
        mAddress = address;
        mPrinterConfigManager = PrinterConfigurationManager.getInstance();
        if (prog) {
            try {
                mProgressDialog = new CustomProgressDialog(context);
                mProgressDialog.setCancelable(false);
                mProgressDialog.show();
            }catch (Exception e){
            }
        }
    }

    /**
     *  ASyncTaskのメソッド
     */
    public void execute() {
        // The lookup runs on a freshly created single-thread executor, so execute returns at once.
        ExecutorService mExecutorService = Executors.newSingleThreadExecutor();
        mExecutorService.submit(new AsyncRunnable());
    }
    private class AsyncRunnable implements Runnable {
        /**
         * Bound to the main looper, so onPostExecute, the dialog dismissal and the callback run on
         * the UI thread.
         */
        Handler                 handler   = new Handler(Looper.getMainLooper());
        private Integer         result;

        @Override
        public void run() {
            // Blocking call; connect alone may retry several times with one-second waits.
            result = doInBackground();
            handler.post(() -> {
               onPostExecute(result);
            });
        }
    }


    protected Integer doInBackground() {
        int errorCode;
        errorCode = getPrinterInfo();
        return errorCode;
    }

    /**
     * Runs on every outcome, so the callback always gets the error code, 0 meaning success.
     */
    protected void onPostExecute(Integer result) {
        // プログレスダイアログを終了
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            try{
                // IllegalArgumentException is ignored so a dialog whose window is already gone
                // does not stop the callback.
                mProgressDialog.dismiss();
             }catch (IllegalArgumentException e){
            }
        }

        if (mCallback != null) {
            mCallback.printerInfoCallback(REQUEST_PRINTER_INFO, result, mPrinterInfo);
        }
    }

    /**
     * プリンター情報を取得
     *
     * @return result error code
     */
    private int getPrinterInfo() {
        int result;
        // One-element arrays serve as out parameters: connect overwrites printerName[0] with the
        // model read from the printer, and the Bluetooth query fills printerRawName[0].
        String[] printerName = {""};
        String[] printerRawName = {""};
        byte[] serialBuff;
        byte[] versionBuff;
        byte[] lanBuff;
        byte[] compress = {0};
        String realModelName = "";
        String firmVersion = "";
        String serialNum = "";
        String lanName = "";
        byte supportBinary;
        int printerDpi = 0;

        mPrinterInfo = new PrinterInfo();

        if (mDeviceInfo != null) {
            // A discovered device overrides whatever port type and address the task would
            // otherwise use.
            mPortType = EpsonIoController.devType2PortType(mDeviceInfo.getDeviceType());
            mAddress = mDeviceInfo.getDeviceName();
            printerName[0] = mDeviceInfo.getPrinterName();
        }

        // プリンター情報を取得する
        mRealTimeCommandEngine = new RealTimeCommandEngine();
        mPrinterInfoEngine = new PrinterIDEngine();
        // Opens the port and reads the model name; 0 means both succeeded.
        result = connect(printerName);

        if (result != 0) {
            // エラー
            lanName = "";
            printerDpi = 180;
        } else {
            // An empty string means neither the discovered name nor the model read is a supported
            // printer.
            realModelName = checkSupportPrinter(printerName[0]);

            if (!realModelName.isEmpty()) {
                mPrinterInfo.realPrinterName(realModelName);
                //シリアルナンバーを取得する
                serialBuff = mRealTimeCommandEngine.getPrinterInformation(0, 4);
                if (serialBuff == null){
                    serialBuff = mPrinterInfoEngine.getPrinterInfo((byte) 0x44, -1);
                }

                serialNum = (serialBuff != null) ? new String(serialBuff, StandardCharsets.US_ASCII) : "";

                mPrinterInfo.serialNumber(serialNum);
                //ファームバージョンを取得する
                versionBuff = mRealTimeCommandEngine.getPrinterInformation(0, 2);
                if (versionBuff == null){
                    versionBuff = mPrinterInfoEngine.getPrinterInfo((byte) 0x41, -1);
                }
                firmVersion = (versionBuff != null) ? new String(versionBuff, StandardCharsets.US_ASCII) : "";
                mPrinterInfo.firmWareVersion(firmVersion);

                //TM-L90の場合、未サポートならエラーとして処理する
                if (realModelName.equals("TM-L90")) {
                    ModelCheckL90 modelCheckL90 = new ModelCheckL90();
                    boolean isSupported = modelCheckL90.isSupportPrinter(mPrinterInfo);
                    if (!isSupported) {
                        result = 7;
                    }
                }

                if (result == 0) {
                    lanBuff = mRealTimeCommandEngine.getPrinterInformation(0, 5);
                    if (lanBuff == null){
                        lanBuff = mPrinterInfoEngine.getPrinterInfo((byte) 0x45, -1);
                    }
                    lanName = (lanBuff != null) ? new String(lanBuff, StandardCharsets.US_ASCII) : "";
                    printerDpi = PrinterUtil.getPrinterDpi(realModelName);
                    // Port type 1 is the Bluetooth path: ZIP support and, for manual entries, the
                    // port name are read only here.
                    if (mPortType == 1) {
                        // ZIP印刷対応
                        if((new PrinterIDEngine()).isZipPrintSupported()){
                            compress[0] = 1;
                        }

                        // デバイス情報がない場合、プリンターからBTポート名を取得する
                        if(mDeviceInfo == null){
                            // The name query runs only if opening the mode returns 0, and the mode
                            // is closed only in that case; any failure falls back to the name
                            // given to the constructor.
                            BluetoothIFEngine bluetoothIFEngine = new BluetoothIFEngine(1, realModelName);
                            int btIFResult;
                            // ポートを開く
                            btIFResult = bluetoothIFEngine.changeMode(1, 1);
                            if(btIFResult == 0){
                                //取得
                                btIFResult = bluetoothIFEngine.getValue((byte) 0x41, printerRawName);

                                //ポートを閉じる
                                bluetoothIFEngine.changeMode(1, 2);
                            }
                            if(btIFResult != 0){
                                printerRawName[0] = mPrinterName;
                            }
                        }
                    }
                    // Hybridオプションを取得
                    getHybridOption(mPrinterInfo, realModelName);

                    // Barcode Scanner オプションを取得する
                    PrinterConfiguration printerConfiguration =
                            mPrinterConfigManager.getPrinterConfiguration(realModelName);
                    // The configuration flag wins; only when it is off is the printer itself asked
                    // whether it supports the scanner command.
                    boolean barcodeScanner =
                            printerConfiguration.isSupport("barcode_scanner");
                    if (barcodeScanner){
                        mPrinterInfo.setBarcodeScanner(true);
                    }else {
                        SpecificCustomizeValueEngine specCustomValueEngine = new SpecificCustomizeValueEngine();
                        barcodeScanner = specCustomValueEngine.isCommandSupportPrinter((byte) 0x06);
                        mPrinterInfo.setBarcodeScanner(barcodeScanner);
                    }
                }
            }
            else {
                lanName = "";
                printerDpi = 180;
                result = 7;
            }
        }
        // Leaves the force-send mode entered in connect; done before closing on both the error and
        // success paths.
        mEpsonIoController.exitForceSend();

        // On error the port is closed and the callback receives the partly filled mPrinterInfo.
        if (result != 0) {
            mEpsonIoController.close();
            return result;
        }

        //Network対応チェック
        if (mPortType == 0) {
            ENPCUtil enpcUtil = new ENPCUtil();
            if (enpcUtil.open()) {
                String ipAddr;
                //セキュア印刷対応チェック
                if(mDeviceInfo != null) {
                    ipAddr = mDeviceInfo.getIpAddress();
                }
                else{
                    // Manual entries keep the IP address in mAddress.
                    ipAddr = mAddress;
                }
                if (enpcUtil.isSupportSecurePrinting(ipAddr)) {
                    mPortType = 3;
                    // 暗号化プリンタの場合は通知してOKにする タイミングを14日にする
                    AppPrefs.saveFirmwareUpdateNotifyIntervalDays(mContext, 14);
                    AppPrefs.saveFirmwareUpdateLastNotifiedDate(mContext, 0L);

                }
                enpcUtil.close();
            }
        } else if(1 == mPortType) {
            // BT
            if (mEpsonIoController.getIsBtEncryption()) {
                // 暗号化プリンタの場合は通知してOKにする タイミングを14日にする
                AppPrefs.saveFirmwareUpdateNotifyIntervalDays(mContext, 14);
                AppPrefs.saveFirmwareUpdateLastNotifiedDate(mContext, 0L);
            } else {
                AppPrefs.saveFirmwareUpdateNotifyIntervalDays(mContext, 0);
            }
        }
        // The port is closed before the result fields are written; the controller's PortInfo is
        // still updated afterwards.
        mEpsonIoController.close();

        // May now be 3 after the secure printing check.
        mPrinterInfo.setPortType(mPortType);
        // Holds the model read from the printer, not the discovered name.
        mPrinterInfo.setPrinterName(printerName[0]);
        mPrinterInfo.setLanguage(getPrinterLanguageId(lanName));
        mPrinterInfo.setCompressSupported(compress[0]);
        mPrinterInfo.setPrinterDpi(printerDpi);

        if (mDeviceInfo != null) {
            mPrinterInfo.setAddress(mDeviceInfo.getDeviceName());

            mPrinterInfo.setPrinterRawName(mDeviceInfo.getPrinterName());

            if(0 == mPortType) {
                mPrinterInfo.setIpAddress(mDeviceInfo.getIpAddress());
            } else {
                mPrinterInfo.setIpAddress(mDeviceInfo.getIpAddress());
            }

            // MAC comes from the device's MAC for ports 0 and 3, from the device name for 1 and 2,
            // and is empty for any other port type.
            switch (mPortType) {
                case 0:
                    mPrinterInfo.setMacAddress(mDeviceInfo.getMacAddress());
                    break;

                case 1:
                case 2:
                    mPrinterInfo.setMacAddress(mDeviceInfo.getDeviceName());
                    break;

                case 3:
                    mPrinterInfo.setMacAddress(mDeviceInfo.getMacAddress());
                    break;
                default:
                    mPrinterInfo.setMacAddress("");
                    break;
            }
        } else {
            // Without device info the one address is used for both address and MAC.
            mPrinterInfo.setAddress(mAddress);
            mPrinterInfo.setMacAddress(mAddress);
            mPrinterInfo.setPrinterRawName(printerRawName[0]);

            mPrinterInfo.realPrinterName(realModelName);
        }

        String interfaceName = PrinterUtil.getInterfaceName(mPrinterInfo);
        // Depends on the final port type, so it must follow the secure printing check.
        supportBinary = PrinterUtil.isSupportBinary(mPrinterInfo.getPrinterName(), mPortType, interfaceName);
        mPrinterInfo.supportResponseBin(supportBinary);

        // Secure Printingのためにポートインフォを更新
        PortInfo portInfo = mEpsonIoController.getPortInfo();
        portInfo.authenticationCode(mPrinterInfo.serialNumber());
        mEpsonIoController.setPortInfo(portInfo);

        return result;
    }

    /**
     * Returns 0 on success or 6 when no attempt yields a model name. Each attempt opens the port,
     * enters force-send and asks for the model by real-time command, then by PrinterIDEngine; if
     * both are null the result is reset to 6 and the loop waits one second. Port type 2 gets 5
     * attempts, others 2; e.g. a port 2 printer that never answers costs five opens and about five
     * seconds of waiting.
     */
    private int connect(String[] model) {
        int result = 6;
        byte[] modelRname = null;
        int    retry = 2;

        if(2 == mPortType){
            retry = 5;
        }

        PortInfo portInfo = new PortInfo();
        portInfo.portType(mPortType);
        portInfo.deviceName(mAddress);
        // Starts with the discovered printer name, or empty for manual entries.
        portInfo.modelName(model[0]);
        mEpsonIoController.setPortInfo(portInfo);

        for (int i = 0; i < retry; i++) {
            result = mEpsonIoController.open(mContext);
            if (result == 0) {

                mEpsonIoController.enterForceSend();

             /* モデル名の取得 */
                modelRname = mRealTimeCommandEngine.getPrinterInformation(0, 3);
                if (modelRname != null) {
                    break;
                }

                //リアルタイムコマンドが対応していない場合はアプリ用の情報を取得
                modelRname = mPrinterInfoEngine.getPrinterInfo((byte) 0x43, -1);
                if (modelRname != null) {
                    break;
                }

                result = 6;
            }

            ThreadUtil.toWaite(1000L);
        }
        if (result == 0) {
            // The model read replaces the out parameter and the PortInfo model name.
            model[0] = new String(modelRname, StandardCharsets.US_ASCII);
            portInfo.modelName(model[0]);
            mEpsonIoController.setPortInfo(portInfo);
        }
        return result;
    }

    /**
     * Prefers the discovered printer name unless it is empty or the port type is 1, then falls
     * back to the model read from the printer; if neither is supported the result is empty.
     * Discovered network entries carry the MAC as printer name, so they usually fall through to
     * the model.
     */
    private String checkSupportPrinter(String getModelName) {
        String realModelName;
        String deviceName = "";

        if(mDeviceInfo != null && !(mDeviceInfo.getPrinterName().isEmpty()) && (1 != mPortType)) {
            deviceName = mDeviceInfo.getPrinterName();
        }else {
            deviceName = getModelName;
        }

        if (mPrinterConfigManager.isSupportPrinter(deviceName)){
            realModelName = deviceName;
        }else if (mPrinterConfigManager.isSupportPrinter(getModelName)){
            realModelName = getModelName;
        }else {
            realModelName = "";
        }

        return realModelName;
    }

    /**
     * Only printers whose configuration has hybrid_printer get a slip unit and have the other
     * units queried from the printer; otherwise all four units are set to false. A null
     * configuration counts as not hybrid.
     */
    public void getHybridOption(PrinterInfo printerInfo, String realModelName){
        /* hybridの場合オプションを追加 */
        // レシートのみの場合は何もしない
        boolean isReceipt       = false;
        boolean isEndorsement   = false;
        boolean isMicr          = false;
        boolean isValidation    = false;
        // ModelInfo から Hybridかどうか判断(isSupport=onはHybrid)
        // isSupportを使う前にrealModelNameが対応しているかのチェックを行う。
        PrinterConfiguration printerConfiguration =
                PrinterConfigurationManager.getInstance().getPrinterConfiguration(realModelName);

        if (printerConfiguration != null && printerConfiguration.isSupport("hybrid_printer")) {
            // for Slip
            isReceipt = true;
            //for Endorsement / Validation / Micr ( Error Check)
            PrinterTypeInfoEngine CPrinterTypeInfoEngine = new PrinterTypeInfoEngine();
            byte[] command = CPrinterTypeInfoEngine.createCommand((byte) 0x21);
            byte[] result = CPrinterTypeInfoEngine.getPrinterTypeInfo(command);
            isEndorsement   = CPrinterTypeInfoEngine.isSupportEndorsement(result);
            isValidation    = CPrinterTypeInfoEngine.isSupportValidation(result);
            isMicr          = CPrinterTypeInfoEngine.isSupportMICR(result);
        }

        printerInfo.setSlipUnit(isReceipt);
        printerInfo.setEndorsementUnit(isEndorsement);
        printerInfo.setValidationUnit(isValidation);
        printerInfo.setMicrUnit(isMicr);

      }

    /**
     * プリンタの言語を返します。
     * @return 取得した言語に対応したint値
     */
    public int getPrinterLanguageId(String LanName) {
        int id;

        // 先頭部分 空白 前後 空白 trim
        //remove space
        String name = LanName.trim();

        if(name.compareToIgnoreCase("KANJI JAPANESE") == 0) {
            // japanese
            id = 1;
        } else if (name.compareToIgnoreCase("CHINA GB18030") == 0) {
            // simplified chinese
            id = 2;
        } else if (name.compareToIgnoreCase("TAIWAN BIG-5") == 0) {
            id = 3;
        } else if (name.compareToIgnoreCase("KOREA C-5601C") == 0) {
            id = 4;
        } else {
            id = 0;
        }
        return id;
    }
}
