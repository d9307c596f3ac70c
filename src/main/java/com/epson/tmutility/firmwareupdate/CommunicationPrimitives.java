/*
 * Static helpers for talking to a printer over an EpsonIo connection. One helper opens the
 * connection from the saved printer info. Others switch flow control and printer modes by writing
 * fixed command byte arrays, and checkModeHasChanged waits for the printer's reply to a mode
 * change. getInfo and getStringReply send a query and read replies through
 * PrinterResponseReceiver. getInfo joins continued blocks into a JSON object, and getStringReply
 * returns short text. The mode-switch writers report only whether the whole command was written
 * and read no reply. The readers turn most failures into an empty JSONObject or an empty string
 * instead of throwing.
 */
package com.epson.tmutility.firmwareupdate;

import android.content.Context;

import com.epson.epsonio.EpsonIo;
import com.epson.epsonio.EpsonIoException;
import com.epson.epsonio.EpsonIoInternalCaller;
import com.epson.tmutility.commons.AppPrefs;
import com.epson.tmutility.commons.PrinterInfo;
import com.epson.tmutility.commons.TMUtilityApplication;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通信ユーティリティクラス.
 *
 */
public class CommunicationPrimitives {
    /**
     * Every member is static, so the class is never instantiated.
     */
    private CommunicationPrimitives() {
        // do nothing.
    }

    /**
     * パケットモード開始. デバイスの送信バッファにすでにデータが存在しない場合は不要
     * @param epsonIo コネクタ
     * @throws EpsonIoException デバイスが存在しないなど
     */
    public static void enterForceSend(final EpsonIo epsonIo) throws EpsonIoException {
        // Sets flow control value 0 on the connection. exitForceSend sets it back to 1.
        EpsonIoInternalCaller.setFlowControl(epsonIo, 0);
    }

    /**
     * パケットモード終了.
     * @param epsonIo コネクタ
     * @throws EpsonIoException デバイスが存在しないなど
     */
    public static void exitForceSend(final EpsonIo epsonIo) throws EpsonIoException {
        // Retries setting flow control 1 with no pause for as long as the call fails with status
        // 3. Any other status is rethrown. Once TIMEOUT_60 (60 000 ms) has passed since the start,
        // the loop stops and the method returns normally, even though the setting never succeeded.
        long startTime = System.currentTimeMillis();
        while (true) {
            if (System.currentTimeMillis() >= startTime + TIMEOUT_60) {
                break;
            }
            try {
                EpsonIoInternalCaller.setFlowControl(epsonIo, 1);
                break;
            } catch (EpsonIoException e) {
                // ステータス3の間は再試行する
                if (e.getStatus() == 3) {
                    continue;
                }
                throw e;
            }
        }
    }


    /**
     * 返信情報モード開始.
     * @param epsonIo コネクタ
     * @return true:OK, false:NG
     * @throws EpsonIoException デバイスが存在しないなど
     */
    public static boolean enterReplyInfoMode(final EpsonIo epsonIo) throws EpsonIoException {
        // Returns true only when write reports that all 12 command bytes went out within TIMEOUT_2
        // (2000 ms). Confirmation comes separately through checkModeHasChanged.
        boolean bRet = false;
        if (epsonIo.write(COMMAND_ENTER_REPLY_INFO_MODE,
                0, COMMAND_ENTER_REPLY_INFO_MODE.length, TIMEOUT_2)
                == COMMAND_ENTER_REPLY_INFO_MODE.length) {
            bRet = true;
        }
        return bRet;
    }


    /**
     * 通常モード切り替え.
     * @param epsonIo コネクタ
     * @return true:OK, false:NG
     * @throws EpsonIoException デバイスが存在しないなど
     */
    public static boolean exitReplyInfoMode(final EpsonIo epsonIo) throws EpsonIoException {
        // exitReplyInfoMode and exitMemoryWriteMode send the identical normal-mode command.
        boolean bRet = false;
        if (epsonIo.write(COMMAND_ENTER_NORMAL_MODE,
                0, COMMAND_ENTER_NORMAL_MODE.length, TIMEOUT_2)
                == COMMAND_ENTER_NORMAL_MODE.length) {
            bRet = true;
        }
        return bRet;
    }


    /**
     * メモリWriteモード開始.
     * @param epsonIo コネクタ
     * @return true:OK, false:NG
     * @throws EpsonIoException デバイスが存在しないなど
     */
    public static boolean enterMemoryWriteMode(final EpsonIo epsonIo) throws EpsonIoException {
        boolean bRet = false;
        if (epsonIo.write(COMMAND_ENTER_MEMORY_WRITE_MODE,
                0, COMMAND_ENTER_MEMORY_WRITE_MODE.length, TIMEOUT_2)
                == COMMAND_ENTER_MEMORY_WRITE_MODE.length) {
            bRet = true;
        }
        return bRet;
    }

    /**
     * 通常モード切り替え.
     * @param epsonIo コネクタ
     * @return true:OK, false:NG
     * @throws EpsonIoException デバイスが存在しないなど
     */
    public static boolean exitMemoryWriteMode(final EpsonIo epsonIo) throws EpsonIoException {
        boolean bRet = false;
        if (epsonIo.write(COMMAND_ENTER_NORMAL_MODE,
                0, COMMAND_ENTER_NORMAL_MODE.length, TIMEOUT_2)
                == COMMAND_ENTER_NORMAL_MODE.length) {
            bRet = true;
        }
        return bRet;
    }

    /**
     * 後続のJSONデータが続くかどうか.
     * @param jsonData 受信JSONデータ
     * @return true:続く, false:続かない
     */
    public static boolean jsonDataContinues(byte[] jsonData) {
        // Compares only the first three bytes with REPLY_CONTINUES_HEADER, and anything shorter
        // counts as not continuing. A null array throws NullPointerException.
        if (jsonData.length < REPLY_CONTINUES_HEADER.length) {
            return false;
        } else {
            byte[] headerData = new byte[REPLY_CONTINUES_HEADER.length];
            System.arraycopy(jsonData, 0, headerData, 0, headerData.length);

            return Arrays.equals(headerData, REPLY_CONTINUES_HEADER);
        }
    }

    /**
     * プリンタ情報の取得.
     * @param epsonIo コネクタ
     * @return プリンタ情報
     * @throws EpsonIoException デバイスが存在しないなど
     */
    public static JSONObject getInfo(final EpsonIo epsonIo) throws EpsonIoException {
        // Uses an 8 s timeout for the write and for each receive. Replies that are neither ERROR
        // nor BLOCK are skipped until a block arrives, and an ERROR gives an empty object.
        if (epsonIo.write(COMMAND_GET_INFO, 0, COMMAND_GET_INFO.length, TIMEOUT_8)
                == COMMAND_GET_INFO.length) {
            byte[] recv;
            PrinterResponseReceiver.StatusType type;
            JSONObject jObj = new JSONObject();
            while(true) {
                recv = PrinterResponseReceiver.receive(epsonIo, TIMEOUT_8);
                type = PrinterResponseReceiver.statusTypeOf(recv);
                if (type == PrinterResponseReceiver.StatusType.ERROR) {
                    //        get json = NG.
                    jObj = new JSONObject();
                    return jObj;
                }
                if (type != PrinterResponseReceiver.StatusType.BLOCK) {
                    // Wait for a block.
                    continue;
                }
                // Received data shorter than the header.
                if (recv.length < JSON_DATA_HEADER_LENGTH) {
                    jObj = new JSONObject();
                    return jObj;
                } else {
                    ByteArrayOutputStream sos = new ByteArrayOutputStream();
                    sos.write(recv, JSON_DATA_HEADER_LENGTH, recv.length - JSON_DATA_HEADER_LENGTH);
                    // Each pass checks the block received most recently, so the chain ends at the
                    // first block without the continue header. For example, a 10-byte block with
                    // the header followed by a 7-byte block without it collects 7 + 4 = 11 payload
                    // bytes. Later blocks are not run through statusTypeOf.
                    while (CommunicationPrimitives.jsonDataContinues(recv)) {
                        recv = PrinterResponseReceiver.receive(epsonIo, TIMEOUT_8);
                        if (recv.length < JSON_DATA_HEADER_LENGTH) {
                            try {
                                sos.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            jObj = new JSONObject();
                            return jObj;
                        } else {
                            sos.write(recv, JSON_DATA_HEADER_LENGTH, recv.length - JSON_DATA_HEADER_LENGTH);
                        }
                    }
                    try {
                        // On an encoding or JSON parse failure, jObj keeps the empty object
                        // created before the loop, so callers see the same empty result as for
                        // other failures.
                        jObj = new JSONObject(new String(sos.toByteArray(), "US-ASCII"));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    try {
                        sos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    return jObj;
                }
            }
        }
        // A short write also gives an empty object, so an empty JSONObject is the only failure
        // signal callers get.
        return new JSONObject();
    }

    /**
     * モード変更完了の受信待ち.
     * @param epsonIo コネクタ
     * @param timeout 受信タイムアウト
     * @param pollingPeriod 全体の待ち時間
     * @return true:受信成功,false:受信失敗
     * @throws EpsonIoException デバイスが存在しないなど
     */
    public static boolean checkModeHasChanged(final EpsonIo epsonIo, final int timeout, final int pollingPeriod) throws EpsonIoException {
        // Each pass receives one reply within timeout ms. An exact OK reply returns true, and an
        // NG reply sleeps RETRY_INTERVAL (1000 ms) and tries again while pollingPeriod ms have not
        // yet passed since the start. Any other reply returns false at once.
        boolean bRet = false;

        long startTime = System.currentTimeMillis();

        byte[] bRecvData;
        while(true) {
            if(System.currentTimeMillis() >= startTime + pollingPeriod) {
                break;
            }
            bRecvData = PrinterResponseReceiver.receive(epsonIo, timeout);
            if (Arrays.equals(bRecvData, REPLY_MODE_CHANGE_OK)) {
                bRet = true;
                break;
            } else if (Arrays.equals(bRecvData, REPLY_MODE_CHANGE_NG)) {
                try {
                    Thread.sleep(RETRY_INTERVAL);
                    continue;
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

            }
            break;
        }
        return bRet;
    }


    /**
     * プリンタとの接続Open&通信ユーティリティクラス.
     * @param context context
     * @return EpsonIo
     * @throws EpsonIoException デバイスが存在しないなど
     */
    public static EpsonIo openAndGetEpsonIo(Context context) throws EpsonIoException {
        final EpsonIo epsonIo = new EpsonIo();
        PrinterInfo printerInfo = AppPrefs.loadPrinterInfo((TMUtilityApplication) context.getApplicationContext());
        int deviceType;
        // Maps the saved device type to the value passed to open: 0 becomes 257, 1 becomes 258 and
        // anything else becomes 0.
        switch (printerInfo.getDeviceType()) {
            case 0:
                deviceType = 257;
                break;
            case 1:
                deviceType = 258;
                break;
            default:
                deviceType = 0;
                break;
        }
        // The connection is opened here and returned still open, so the caller owns it.
        epsonIo.open(deviceType, printerInfo.getAddress(), null, null);

        return epsonIo;
    }


    /**
     * 一部の文字情報取得用.
     * @param epsonIo コネクタ
     * @param sCommand シリアル番号取得コマンド またはデバイス名取得コマンド
     * @return 取得結果文字列
     */
    public static String getStringReply(final EpsonIo epsonIo, final byte[] sCommand) {
        try {
            // Uses a 2 s timeout for the write and for each receive. Replies that are not BLOCK or
            // ERROR are skipped until one of those arrives. EpsonIoException and encoding errors
            // are caught and give "".
            if (epsonIo.write(sCommand, 0, sCommand.length, TIMEOUT_2)
                    == sCommand.length) {
                while(true) {
                    byte[] recv = PrinterResponseReceiver.receive(epsonIo, TIMEOUT_2);
                    PrinterResponseReceiver.StatusType type = PrinterResponseReceiver.statusTypeOf(recv);
                    if (type == PrinterResponseReceiver.StatusType.ERROR) {
                        //        get info : NG.
                        return "";
                    }
                    if (type == PrinterResponseReceiver.StatusType.BLOCK) {
                        // The whole block is decoded as ASCII and its first character is dropped.
                        // For example, a 5-byte block yields a 4-character string, and an empty
                        // block yields "".
                        String sInfo = new String(recv, "US-ASCII");
                        if (sInfo.length() > 0) {
                            //Cut the first garbage.
                            sInfo = sInfo.substring(1);
                            return sInfo;
                        } else {
                            return "";
                        }
                    }
                }
            }
        } catch (EpsonIoException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        //UN match or abend.
        return "";
    }

    public static final byte[] COMMAND_GET_FIRMWARE_VERSION = { 0x1d, 0x49, 0x41 };

    public static final byte[] COMMAND_GET_DEVICE_NAME = { 0x1d, 0x49, 0x43 };

    public static final byte[] COMMAND_GET_SERIAL_NUMBER = { 0x1d, 0x49, 0x44 };

    public static final byte[] COMMAND_GET_INFO = { 0x1d, 0x28, 0x49, 0x02, 0x00, 0x01, 0x00 };

    /**
     * The three mode-change commands differ only at index 4: 0x03 here, 0x01 for normal mode and
     * 0x02 for memory-write mode.
     */
    public static final byte[] COMMAND_ENTER_REPLY_INFO_MODE = { 0x10, 0x14, 0x06, 0x01, 0x03, 0x01, 0x03, 0x14, 0x01, 0x06, 0x02, (byte)0x08 };

    public static final byte[] COMMAND_ENTER_NORMAL_MODE = { 0x10, 0x14, 0x06, 0x01, 0x01, 0x01, 0x03, 0x14, 0x01, 0x06, 0x02, (byte)0x08 };

    public static final byte[] COMMAND_ENTER_MEMORY_WRITE_MODE = { 0x10, 0x14, 0x06, 0x01, 0x02, 0x01, 0x03, 0x14, 0x01, 0x06, 0x02, (byte)0x08 };

    public static byte[] COMMAND_ENTER_LANGUAGE_RCC = { 0x1b, 0x01, 0x40, 0x45, 0x4a, 0x4c, 0x20, 0x45, 0x4e, 0x54, 0x45, 0x52, 0x20, 0x4c, 0x41, 0x4e, 0x47, 0x55, 0x41, 0x47, 0x45, 0x20, 0x3d, 0x20, 0x52, 0x43, 0x43, 0x0d, 0x0a
    };


    public static byte[] COMMAND_PRINTER_RESET = {
            (byte)0x1b, 0x01, 0x1b, 0x01, 0x40, 0x45, 0x4a, 0x4c, 0x20, 0x0d, 0x0a,
            0x40, 0x45, 0x4a, 0x4c, 0x20, 0x50, 0x52, 0x49, 0x4e, 0x54, 0x45, 0x52,
            0x52, 0x45, 0x53, 0x45, 0x54, 0x20, 0x45, 0x58, 0x45, 0x43, 0x0d, 0x0a
    };


    /**
     * The OK and NG replies differ only in their last byte. checkModeHasChanged needs an exact
     * 3-byte match for either one.
     */
    public static final byte[] REPLY_MODE_CHANGE_OK = { 0x37, 0x5c, 0x30 };

    public static final byte[] REPLY_MODE_CHANGE_NG = { 0x37, 0x5c, 0x31 };

    /**
     * Its length matches JSON_DATA_HEADER_LENGTH, so the header that marks a continued block is
     * exactly the part getInfo skips before copying payload.
     */
    public static final byte[] REPLY_CONTINUES_HEADER = { 0x37, 0x7e, 0x41 };

    public static final int BUFFER_SIZE = 1024;

    /**
     * Timeouts are in milliseconds, both when passed to write and receive and when compared
     * against System.currentTimeMillis.
     */
    public static final int TIMEOUT_10 = 1000 * 10;

    public static final int TIMEOUT_8 = 1000 * 8;

    public static final int TIMEOUT_2 = 1000 * 2;

    public static final int TIMEOUT_05 = 500;

    public static final int TIMEOUT_60 = 60 * 1000;

    public static final int TIMEOUT_70 = 70 * 1000;

    /**
     * The pause between receives after an NG reply in checkModeHasChanged.
     */
    public static final int RETRY_INTERVAL = 1000;

    public static final int STATUS_LENGTH = 4;

    /**
     * Number of leading bytes that getInfo strips from each received block before collecting JSON
     * text.
     */
    public static final int JSON_DATA_HEADER_LENGTH = 3;

    public static final String JSON_KEY_PRINTER_SPEC = "PrinterSpec";

    public static final String JSON_KEY_DERIVATIVE = "Derivative";

    public static final String JSON_KEY_PRODUCT = "Product";

    public static final String JSON_KEY_BOARD_ID = "8";

    public static final String JSON_KEY_UPDATE_INFO = "UpdateInfo";

    public static final String JSON_KEY_UPDATE_INFO_A = "A";

    public static final String JSON_KEY_UPDATE_INFO_B = "B";

    public static final String JSON_KEY_UPDATE_INFO_C = "C";

    public static final String JSON_KEY_UPDATE_INFO_D = "D";

    public static final String JSON_KEY_UPDATE_INFO_E = "E";

    public static final String JSON_KEY_ENTIRE_DERIVATIVE = "5";

    public static final String JSON_KEY_SERIAL_NUMBER = "SerialNo";

    public static final String JSON_KEY_PRINTER_FIRM_VERSION = "PrinterFirmVersion";

    public static final String JSON_KEY_TYPE_NAME = "TypeName";

    public static final String JSON_KEY_PRODUCT_NAME = "ProductName";
}
