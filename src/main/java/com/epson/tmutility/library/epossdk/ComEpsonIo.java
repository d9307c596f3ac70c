package com.epson.tmutility.library.epossdk;

import android.content.Context;

import com.epson.eposprint.EposException;
import com.epson.eposprint.Log;
import com.epson.tmutility.common.PrinterInfo;
import com.epson.tmutility.common.modeldependent.printerconfiguration.PrinterConfiguration;
import com.epson.tmutility.common.modeldependent.printerconfiguration.PrinterConfigurationManager;
import com.epson.tmutility.engine.common.BaseEngine;
import com.epson.tmutility.engine.common.CommandBase;
import com.epson.tmutility.engine.printerid.LoadPrinterInformationData;
import com.epson.tmutility.engine.printerid.PrinterIDEngine;
import com.epson.tmutility.engine.printerid.PrinterTypeInfoDef;
import com.epson.tmutility.engine.printerid.PrinterTypeInfoEngine;
import com.epson.tmutility.library.communication.EpsonIoController;
import com.epson.tmutility.library.communication.EpsonIoControllerResult;
import com.epson.tmutility.library.tmutilitylib.TMCommandCreator;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Holds the EpsonIoController port, through which the engines talk, one open at a time. Every method that needs the port returns
 * RESULT_ERROR_NOT_OPEN (or false) while mPort is null, and mPort is null again after a failed
 * open.
 */
public class ComEpsonIo {
    /**
     * The same log size is passed when logging is switched on in open and off in close.
     */
    private static final int LOG_SIZE = 5;
    public static final byte knFirmwareVersion = 0x41;    // A

    // レスポンスコード
    public static final int RESULT_SUCCESS = 0;         // 成功
    public static final int RESULT_ERROR_PARAMETER = 1; // パラメータ不正
    public static final int RESULT_ERROR_OPEN = 2;      // デバイスOpenエラー
    public static final int RESULT_ERROR_NOT_OPEN = 3;  // デバイスNot Openエラー
    public static final int RESULT_ERROR_TIME_OUT = 4;  // タイムアウト
    public static final int RESULT_ERROR_FAILER = 5;    // コマンド送信失敗
    public static final int RESULT_ERROR_NOT_SUPPORT = 5;       // 未サポート
    public static final int RESULT_ERROR_UNKNOWN = 255; // 予期せぬエラー

    public static final int GS_I_PRINTER_NAME = 0x43;      // プリンタ名
    public static final int GS_I_PRINTER_LANGUAGE = 0x45;  // プリンタ言語（漢字選択)
    public static final int GS_I_IMAGE_COMMPRESS = 0x60;    // 圧縮印字
    public static final int GS_I_PRINTER_DPI = 0x6e;        // DPI
    public static final byte GS_I_110_MASK_DPI_203 = 0x02;

    private int mDeviceType = 0; // デバイスタイプ
    private EpsonIoController mPort = null; // 対象ポート
    private String mPrinterName;

    public EpsonIoController getEpsonIo() {
        return mPort;
    }

    public ComEpsonIo(String printerName) {
        mPrinterName = printerName;
    }

    public ComEpsonIo() {
        mPrinterName = "";
    }

    private Context mContext = null;

    /**
     * @param deviceType
     * @param strDeviceName
     * @return
     * @Description 通信処理をオープンする
     */
    public int open(int deviceType, String strDeviceName, Context con) {
        // Reopening closes the current port first, so an instance never holds two ports.
        if(mPort != null) {
            close();
        }

        int nRet = RESULT_SUCCESS;
        mContext = con;
        if (con != null) {
            try {
                // Logging is switched on only when a context is given. If this fails, the method
                // returns before any port is created.
                Log.setLogSettings(con, 1, 1, null, 0, LOG_SIZE, 0);
            } catch (EposException exp) {
                return RESULT_ERROR_UNKNOWN;
            }
        }
        // The port and device type are set before opening, so a failed open can reset both to
        // their closed values.
        mPort = EpsonIoController.getInstance();
        mDeviceType = deviceType;
        if (mPort.open(EpsonIoController.devType2PortType(deviceType), strDeviceName, mContext) == EpsonIoControllerResult.SUCCESS) {
            // The init command is sent first and then pending input is drained, so later reads
            // only see replies to new requests.
            initPrinter();
            clearReceiveBuffer();
        } else {
            nRet = RESULT_ERROR_OPEN;
            mPort = null;
            mDeviceType = 0;
        }
        return nRet;
    }

    /**
     * @param
     * @return
     * @Description 通信処理をクローズする
     */
    public int close() {
        int nRet = RESULT_SUCCESS;

        // A second close, or a close without an open, returns RESULT_ERROR_NOT_OPEN.
        if(mPort == null) {
            return RESULT_ERROR_NOT_OPEN;
        }

        mPort.close();
        mPort = null;
        mDeviceType = 0;

        try{
            // Logging is switched off only when open switched it on with a context.
            if (mContext != null) {
                Log.setLogSettings(mContext, 0, 1, null, 0, LOG_SIZE, 0);
                mContext = null;
            }
        }catch(EposException exp)
        {
            // ログ設定の失敗は成功として扱う
        }
        return nRet;
    }

    /**
     * @param btaryReceiveData
     * @param nByteCount
     * @param nTimeoutMS
     * @return
     * @Description 受信処理
     */
    public int receive(byte[] btaryReceiveData, int nByteCount, int nTimeoutMS, int[] nnByteReceived) {
        int nRet = RESULT_SUCCESS;
        // The count is reset before any check, so every failure path reports 0 bytes. Callers must
        // pass an array of at least one element.
        nnByteReceived[0] = 0;

        if(mPort == null) {
            return RESULT_ERROR_NOT_OPEN;
        }

        // One response, at most nByteCount bytes of it. A read that gets nothing in time counts as
        // a timeout; every other failure becomes RESULT_ERROR_FAILER.
        int[] status = new int[1];
        byte[] response = mPort.read(status, nTimeoutMS);
        if (status[0] == EpsonIoControllerResult.SUCCESS) {
            nnByteReceived[0] = Math.min(nByteCount, response.length);
            System.arraycopy(response, 0, btaryReceiveData, 0, nnByteReceived[0]);
        } else if (status[0] == EpsonIoControllerResult.ERROR_COMMUNICATION
                || status[0] == EpsonIoControllerResult.ERROR_TIME_OUT) {
            nRet = RESULT_ERROR_TIME_OUT;
        } else {
            nRet = RESULT_ERROR_FAILER;
        }
        return nRet;
    }

    /**
     * @param btarySendData
     * @param nByteCount
     * @param nTimeoutMS
     * @return
     * @Description 送信処理
     */
    public int send(byte[] btarySendData, int nByteCount, int nTimeoutMS, int[] nnByteSent) {
        // This writes the buffer, and nnByteSent receives the number of bytes written. Unlike
        // receive, the count is not reset, so on failure it keeps the caller's earlier value.
        int nRet = RESULT_SUCCESS;

        if(mPort == null) {
            return RESULT_ERROR_NOT_OPEN;
        }

        int status = mPort.write(Arrays.copyOf(btarySendData, nByteCount), nTimeoutMS);
        if (status == EpsonIoControllerResult.SUCCESS) {
            nnByteSent[0] = nByteCount;
        } else if (status == EpsonIoControllerResult.ERROR_TIME_OUT) {
            nRet = RESULT_ERROR_TIME_OUT;
        } else {
            nRet = RESULT_ERROR_FAILER;
        }
        return nRet;
    }

    // 受信バッファをクリアする
    public void clearReceiveBuffer () {
        // Reads one byte at a time with a 1 ms timeout until a read returns 0 bytes or fails. For
        // example, 3 pending bytes take 4 reads, and a closed port stops after the first pass.
        byte btaryReceiveBuffer[] = new byte[1];
        int nnByteReceived[];
        do{
            nnByteReceived = new int[1];
            nnByteReceived[0] = 0;
            int nRet = receive(btaryReceiveBuffer, btaryReceiveBuffer.length, 1, nnByteReceived);
            if(nRet != RESULT_SUCCESS){
                break;
            }

        }while(nnByteReceived[0] != 0);
    }

    // Forceモードに入る
    public boolean enterForceSend() {
        // Sets flow control to 0. Returns false when no port is open or the call throws.
        boolean bEnterForced = false;

        if(mPort == null) {
            return bEnterForced;
        }

        bEnterForced = mPort.enterForceSend();

        return bEnterForced;
    }

    // Forceモードを終了する
    public boolean exitForceSend() {
        // Sets flow control back to 1. It retries only while the status is 3, back to back with no
        // pause, and any other status ends at once with false.
        // 最大60秒リトライする (EpsonIoController.exitForceSend)
        boolean bExitForced = false;

        if(mPort == null) {
            return bExitForced;
        }

        bExitForced = mPort.exitForceSend();

        return bExitForced;
    }

    /*****
     * @param nCode 取得する情報の種類
     * @param strRet プリンタより取得した文字列
     * @return RESULT_SUCCESS成功した場合は文字列を返す
     * */
    public int getPrinterInfo(int nCode, String[] strRet) {
        LoadPrinterInformationData printerinfo = new LoadPrinterInformationData();
        StringBuffer sb = new StringBuffer();
        int nRet = 0;

        // Cleared before the checks so the caller never sees an earlier value on failure.
        strRet[0] = "";

        if(mPort == null) {
            return RESULT_ERROR_NOT_OPEN;
        }

        ComEpsonIoEngine engine = new ComEpsonIoEngine();
        engine.bufferClear();

        // Only the printer name (127) and language (124) codes map to a command. Any other code
        // passes 0.
        int nCommand = 0;
        switch(nCode)
        {
            case GS_I_PRINTER_NAME:
                nCommand = TMCommandCreator.GET_PRINTER_NAME_GS_I;
                break;

            case GS_I_PRINTER_LANGUAGE:
                nCommand = TMCommandCreator.GET_MULTILANG_FONT_TYPE;
                break;

            default:
                break;
        }

        // nRet is returned exactly as GetPrinterInfoStringValue gives it; only 0 copies the string
        // out.
        nRet = printerinfo.GetPrinterInfoStringValue(nCommand, sb);
        if(nRet == 0)
        {
            strRet[0] = sb.toString();
        }
        return nRet;
    }

    // 言語名から言語IDを取得する
    public int getPrinterLanguageId(String strPrinterName){
        // Compares trimmed input without regard to case, so " kanji japanese" gives 1. Unmatched
        // names give 0, and null input throws from trim.
        int nLangId = 0;

        String strName = "KANJI JAPANESE".trim();
        String strNewPrinterName = strPrinterName.trim();
        if (strNewPrinterName.compareToIgnoreCase(strName) == 0) {
            nLangId = 1;
        } else {
            strName = "CHINA GB18030".trim();
            if(strNewPrinterName.compareToIgnoreCase(strName) == 0)
            {
                nLangId = 2;
            }
            else
            {
                strName = "TAIWAN BIG-5".trim();
                if(strNewPrinterName.compareToIgnoreCase(strName) == 0)
                {
                    nLangId = 3;
                }
                else
                {
                    strName = "KOREA C-5601C".trim();
                    if(strNewPrinterName.compareToIgnoreCase(strName) == 0)
                    {
                        nLangId = 4;
                    }
                }
            }
        }
        return nLangId;
    }



    /*****
     * @param nCode 取得する情報の種類 (GS_I_IMAGE_COMMPRESS / GS_I_PRINTER_DPI)
     * @param btaryRet 取得した値
     * @return RESULT_SUCCESS成功した場合は値を返す
     * */
    public int getPrinterInfo(int nCode, byte[] btaryRet) {
        PrinterIDEngine printerIDEngine;
        byte[] btaryCommmand;

        int nRet = RESULT_SUCCESS;

        if(mPort == null) {
            return RESULT_ERROR_NOT_OPEN;
        }

        ComEpsonIoEngine engine = new ComEpsonIoEngine();
        engine.bufferClear();

        printerIDEngine = new PrinterIDEngine();
        // The command is built before the switch, so an unsupported code still builds one and then
        // returns RESULT_ERROR_UNKNOWN.
        btaryCommmand = printerIDEngine.createCommand((byte) nCode);

        switch(nCode) {
            case GS_I_PRINTER_DPI:
                if (mPort.write(btaryCommmand, 5000) == EpsonIoControllerResult.SUCCESS) {

                    BaseEngine baen = new BaseEngine();
                    ArrayList<Byte> btReturnBuff = new ArrayList<Byte>();
                    baen.receiveResponse(btReturnBuff);
                    Byte[] btaryReturnBuff = btReturnBuff.toArray(new Byte[btReturnBuff.size()]);

                    Byte[] btaryDPIInchs = new Byte[]{0x3d, 0x6e};        // = n

                    // The reply must have at least 4 bytes and start with 0x3D 0x6E; its third
                    // byte is the result. For example, 3D 6E 02 00 gives btaryRet[0] = 0x02. Any
                    // other reply leaves btaryRet unchanged and still returns RESULT_SUCCESS.
                    if((btReturnBuff.size() > 3) && (btaryReturnBuff[0].equals(btaryDPIInchs[0])) && (btaryReturnBuff[1].equals(btaryDPIInchs[1]))) {
                        btaryRet[0] = btaryReturnBuff[2];
                    }
                } else {
                    // A failed write is reported as RESULT_ERROR_PARAMETER.
                    nRet = RESULT_ERROR_PARAMETER;
                }
                break;

            case GS_I_IMAGE_COMMPRESS:
                // Both outcomes return RESULT_SUCCESS. Only btaryRet[0] (1 or 0) tells them apart.
                if(printerIDEngine.isZipPrintSupported())
                {
                    nRet = RESULT_SUCCESS;
                    btaryRet[0] = 1;
                }
                else{
                    btaryRet[0] = 0;         // 明示的に設定
                }
                break;

            default:
                nRet = RESULT_ERROR_UNKNOWN;
                break;
        }

        return nRet;
    }


    /**
     * ハイブリッドプリンターが持っているオプション機能を取得する
     *
     * @param printerInfo PrinterInfoを返す
     * @param devType デバイスタイプ
     */
    public void getHybridOption(PrinterInfo printerInfo, String devType) {
        // All four flags start false and are always written, so a non-hybrid or unknown devType
        // clears earlier values in printerInfo.
        boolean bSlip = false;
        boolean bEndorsement = false;
        boolean bValidation = false;
        boolean bMICR = false;
        PrinterConfigurationManager mannager = PrinterConfigurationManager.getInstance();
        PrinterConfiguration configuration = mannager.getPrinterConfiguration(devType);
        if(configuration != null && configuration.isSupport("hybrid_printer")) {
            PrinterTypeInfoEngine engine = new PrinterTypeInfoEngine();
            byte[] btarrayReadBuff = engine.getPrinterTypeInfo(engine.createCommand(PrinterTypeInfoDef.PRINTER_INFO));
            bEndorsement = engine.isSupportEndorsement(btarrayReadBuff);
            bValidation = engine.isSupportValidation(btarrayReadBuff);
            bMICR = engine.isSupportMICR(btarrayReadBuff);
            // The slip flag comes from hybrid support alone. The other three come from the single
            // type-info reply above.
            bSlip = true;
        }
        printerInfo.setSlipUnit(bSlip);
        printerInfo.setEndorsementUnit(bEndorsement);
        printerInfo.setValidationUnit(bValidation);
        printerInfo.setMicrUnit(bMICR);
    }

    /**
     * Description Printerを初期化します<br>
     *     ESC = 1 (1B 3D 01) を送信します。
     * @return 成功:0 エラー：4
     */
    private int initPrinter() {
        // Any write failure, not only a timeout, returns 4. The write timeout is 1000 ms.
        int result = RESULT_SUCCESS;
        byte[] btaryInitCommand = {0x1b, 0x3d, 0x01};
        if (mPort.write(btaryInitCommand, 1000) != EpsonIoControllerResult.SUCCESS) {
            result = RESULT_ERROR_TIME_OUT;
        }

        return result;
    }

    /**
     * @Description デバイスタイプからプリンタタイプを取得します。
     * @param nDevType デバイスタイプ(最上位が0x01のみしか対応しない)
     * @return プリンタタイプ<br>
     *     <br>
     *     <b>返り値が返る条件</b><br>
     *     入力値nDevTypeが0x01XX<br>
     *<br>
     *      <li>0x0101 : 0; スレーブプリンタ(レシート用)<br>
     *      <li>0x0102 : 1; スレーブプリンタ(ステープル)<br>
     *      <li>0x0103 : 2; スレーブプリンタ(タグ)<br>
     *<br>
     *     返り値が返らない条件<br>
     *      <li>上記以外
     */
    public int getDevTypeToPrintType(int nDevType) {
        // Inverse of getPrinterTypeToDevType. For example, 0x0102 gives 1, and anything outside
        // 0x0101 to 0x0103 gives -1.
        int nType = 0;
        switch (nDevType) {
            case 0x0101:
                nType = 0;
                break;

            case 0x0102:
                nType = 1;
                break;

            case 0x0103:
                nType = 2;
                break;

            default:
                nType = -1;
        }
        return nType;
    }

    /**
     * @Description プリンタータイプからデバイスタイプで変換する
     * @param nPrintType プリンタータイプ
     * @return デバイスタイプ<br>
     *      プリンタタイプ 0,1,2 のみサポートします。<br>
     *      それ以外は-1を返します。<br>
     *
     *  <li>0 => 0x0101 スレーブプリンタ(レシート用)<br>
     *  <li>1 => 0x0102 スレーブプリンタ(ステープル)<br>
     *  <li>2 => 0x0103 スレーブプリンタ(タグ)<br>
     *
     */
    public int getPrinterTypeToDevType(int nPrintType) {
        // For example, 2 gives 0x0103, and anything outside 0 to 2 gives -1.
        int nType = 0;
        switch (nPrintType) {
            case 0:
                nType = 0x0101;
                break;

            case 1:
                nType = 0x0102;
                break;

            case 2:
                nType = 0x0103;
                break;
            default:
                nType = -1;
        }
        return nType;
    }

    /**
     * Used here only for bufferClear. Both parse hooks return the model bytes unchanged.
     */
    private class ComEpsonIoEngine extends CommandBase {

        @Override
        protected byte[] parseValue(byte[] btaryPrinterModel, byte byFwVersion) {
            return btaryPrinterModel;
        }

        @Override
        protected byte[] parseValueHandshake(byte[] btaryPrinterModel, byte byFwVersion, byte[] btaryNetModuleVersion) {
            return btaryPrinterModel;
        }
    }
}
