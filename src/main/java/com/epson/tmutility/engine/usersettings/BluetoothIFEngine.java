/*
 * Reads and writes Bluetooth interface settings by sub ID. Each payload is wrapped by
 * createCommand from UserSettingsEngine under command ID 13 for setting or 14 for getting, and
 * replies are parsed by their tag: 'J' for most reads, 'z' for the device name. changeMode
 * switches the printer into or out of its settings mode. It chooses between ModeChangeEngine and
 * two fixed byte commands according to the printer's "ibtif" support value and the port type given
 * at construction. The printer name given at construction selects the configuration that supplies
 * that support value.
 */
package com.epson.tmutility.engine.usersettings;

import com.epson.tmutility.common.modeldependent.printerconfiguration.PrinterConfiguration;
import com.epson.tmutility.common.modeldependent.printerconfiguration.PrinterConfigurationManager;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * BluetoothIF設定の通信エンジンクラス.
 *
 */
public class BluetoothIFEngine extends UserSettingsEngine {

    private static final byte RESPONCE_ID_BLUETOOTH_IF = (byte) 'J';                    // ユーザーBluetoothIF設定用のレスポンスID
    private static final byte RESPONCE_ID_DEVICE_NAME  = (byte) 'z';                    // Device Nameのレスポンスで使用するID
    /**
     * The two mode commands differ only in the byte labelled FB, which is 0x12 here and 0x00 in
     * the normal-mode command.
     */
    private static final byte[] CMD_CAHMGEMODE_UIBCONFIG = {                            // UIBConfigモードへ変更するコマンド
            (byte) 0x10, (byte) 0x14,           // DLE, DC4
            0x06, 0x00,                         // PrintEvery       データ長
            0x12,                               // FB               メモリスイッチ初期化データ送信
            (byte) 0x01,                        // メモリスイッチ   固定値
            (byte) 0x03, (byte) 0x14,           // FILE ID          固定値
            (byte) 0x01,                        // ユーザー設定機能 固定値
            (byte) 0x06,                        // 拡張メモリスイッチID
            (byte) 0x02,                        // 設定値種別
            (byte) 0x08
            };
    private static final byte[] CMD_CAHMGEMODE_NORMAL = {                               // 通常モードへ変更するコマンド
            (byte) 0x10, (byte) 0x14,           // DLE, DC4
            0x06, 0x00,                         // PrintEvery       データ長
            0x00,                               // FB               メモリスイッチ初期化データ送信
            (byte) 0x01,                        // メモリスイッチ   固定値
            (byte) 0x03, (byte) 0x14,           // FILE ID          固定値
            (byte) 0x01,                        // ユーザー設定機能 固定値
            (byte) 0x06,                        // 拡張メモリスイッチID
            (byte) 0x02,                        // 設定値種別
            (byte) 0x08
            };
    /**
     * A mode change counts as successful only when the reply equals these four bytes exactly; any
     * other reply, longer or shorter, yields 5.
     */
    private static final byte[] CMD_SUCCESS_CAHMGEMODE = {              // 成功を表す受信データ
            (byte) 0x37, (byte) 0x5C, 0x30, 0x00
            };
    private static final int PARAM_SUPPORT_IBTIF = 1;


    /**
     * Empty rather than null, so the configuration lookup always receives a string.
     */
    private String mPrinterName = "";

    /**
     * Only the value 1 lets changeMode send the extended commands.
     */
    private final int mPortType;

    public BluetoothIFEngine(final int portType, final String printerName) {
        this.mPortType = portType;
        if (printerName != null) {
            this.mPrinterName = printerName;
        }
    }
    /**
     * @see com.epson.tmutility.engine.usersettings.UserSettingsEngine#getCommand(byte, byte[])
     */
    @Override
    public byte[] getCommand(final byte commandID, final byte[] packet) {
        // 13:設定 14:取得
        if ((commandID == 13) || (commandID == 14)) {
            // Other command IDs give null, which isSupportCommand turns into false and setValue
            // and getValue turn into 1.
            return super.createCommand(commandID, packet);
        }
        return null;
    }

    /**
     * ユーザー設定コマンドの生成.
     * @param commandID コマンドID
     * @param byteSubID サブID
     * @param packet パケット
     * @return コマンドデータ
     */
    public byte[] getCommand(final byte commandID, final byte byteSubID, final byte[] packet) {
        // Puts the sub ID first: sub ID 'Q' with packet {0x41, 0x42} becomes {'Q', 0x41, 0x42},
        // and with a null packet just {'Q'}.
        final byte[] pack = new byte[((packet != null) ? packet.length + 1 : 1)];
        pack[0] = byteSubID;
        if (packet != null) {
            System.arraycopy(packet, 0, pack, 1, pack.length - 1);
        }
        return getCommand(commandID, pack);
    }

    /**
     * コマンドのサポート確認.
     * @param subID サブID
     * @return サポートしていればtrue
     */
    public boolean isSupportCommand(final byte subID) {
        // Support is probed with a get command that carries only the sub ID.
        final byte[] command = getCommand((byte) 14, subID, null);
        if (command == null) {
            return false;
        }
        return super.isSupportCommand(command, subID);
    }

    /**
     * 値の設定.
     * @param subID サブID
     * @param data 値
     * @return 処理結果
     */
    public int setValue(final byte subID, final byte[] data) {
        final byte[] command = getCommand((byte) 13, subID, data);
        if (command == null) {
            return 1;
        }
        return send(command, -1);
    }

    /**
     * 値の設定.
     * @param subID サブID
     * @param data 値
     * @return 処理結果
     */
    public int setValue(final byte subID, final String data) {
        if (data == null) {
            return 1;
        }

        // Encodes with the platform default charset, so the bytes sent for non-ASCII text depend
        // on that default.
        return setValue(subID, data.getBytes(Charset.defaultCharset()));
    }

    /**
     * 値の取得.
     * @param subID サブID
     * @param values 取得した値
     * @return 処理結果
     */
    public int getValue(final byte subID, final String[] values) {
        final byte[] commdnad = getCommand((byte) 14, subID, null);
        if (commdnad == null) {
            return 1;
        }

        int[] error = new int[1];
        byte[] value;
        // The device name uses the handshake read, whose reply carries a status byte ahead of the
        // sub ID.
        if (BluetoothIFDef.DeviceName == subID) {
            value = super.getValueHandshake(commdnad, subID, -1, error);
        } else {
            value = super.getValue(commdnad, subID, -1, error);
        }

        // values[0] is left untouched when nothing was parsed, so callers should check the
        // returned code before reading it.
        int errorCode = error[0];
        if (value != null) {
            values[0] = UserSettingsEngine.byteToString(value, value.length);
        }
        return errorCode;
    }

    /**
     * モード切りかえコマンドの送信.
     * 拡張コマンドをサポートするモデルでは、コマンドが変わります。
     * @param portNo インターフェイスID
     * @param mode モード
     * @return 通信結果
     */
    public int changeMode(final int portNo, final int mode) {
        int ret = 0;
        // Null means the manager, the configuration, the key or the value was missing; in that
        // case, and when the value is 0, the older path is taken.
        final int[] supportValue = getSupportValue(PARAM_SUPPORT_IBTIF);
        if ((supportValue == null) || (supportValue[0] == 0)) {
            // On the older path only port number 2 is handled; any other port returns 0 without
            // sending anything.
            if (portNo != 2) {
                return ret;
            }
            // 旧コマンド
            final ModeChangeEngine modeChange = new ModeChangeEngine();
            // Any mode other than BT_MODE_IN, including BT_MODE_OUT, leaves the mode.
            if (BluetoothIFDef.BT_MODE_IN == mode) {
                ret = modeChange.modeIn();
            } else {
                ret = modeChange.modeOut();
            }
        } else {
            // 新（拡張）コマンド
            if (1 == mPortType) {
                    if (mode == BluetoothIFDef.BT_MODE_IN) {
                        ret = modeChangeUIBConfig();
                    } else {
                        ret = modeChangeNormal();
                    }
            }
        }
        return ret;
    }
    /**
     * UsbNeoモードの変更
     ***/
    private int modeChangeUIBConfig() {
        ArrayList<Byte> receiveList = new ArrayList<Byte>();
        // A transfer failure is returned as it is; only a completed exchange is checked against
        // the expected reply.
        int result = sendRecive(CMD_CAHMGEMODE_UIBCONFIG, receiveList, -1);
        if (result == 0) {
            if (Arrays.equals(CMD_SUCCESS_CAHMGEMODE, super.arrayToList(receiveList))){
                result = 0;
            } else {
                result = 5;
            }
        }
        return result;
    }
    /**
     * Usbモデルの変更
     */
    private int modeChangeNormal() {
            ArrayList<Byte> receiveList = new ArrayList<Byte>();
            int result = sendRecive(CMD_CAHMGEMODE_NORMAL, receiveList, -1);
            if (result == 0) {
                if (Arrays.equals(CMD_SUCCESS_CAHMGEMODE, super.arrayToList(receiveList))){
                    result = 0;
                } else {
                    result = 5;
                }
            }
            return result;
    }

    /**
     * サポート値取得.
     * @param key 取得するサポート項目
     * @return 0:未サポート、1:サポート
     */
    private int[] getSupportValue(int key) {
        PrinterConfigurationManager mgr = PrinterConfigurationManager.getInstance();
        if (mgr == null) {
            return null;
        }
        PrinterConfiguration pconf = mgr.getPrinterConfiguration(this.mPrinterName);
        if (pconf == null) {
            return null;
        }

        String keyStr = "";
        int value = -1;
        // Only PARAM_SUPPORT_IBTIF maps to a key; any other key keeps the empty string and leads
        // to null.
        switch (key) {
        case PARAM_SUPPORT_IBTIF:
            keyStr = "ibtif";
            break;
        default:
            break;
        }

        if (keyStr.isEmpty()) {
            return null;
        }

        String values = pconf.getSupportValue(keyStr);
        // The configured string must be a decimal integer, since parseInt throws otherwise.
        if (!values.isEmpty()) {
            value = Integer.parseInt(values);

            return new int[] { value };
        }

        return null;
    }

    @Override
    protected byte[] parseValue(final byte[] response, final byte subID) {
        if (response == null) {
            return null;
        }
        // parseReceiveData extracts the part of the reply tagged 'J'; its first byte must echo the
        // requested sub ID.
        final byte[] data = super.parseReceiveData(response, RESPONCE_ID_BLUETOOTH_IF);
        if (data == null) {
            return null;
        }
        if (data[0] != subID) {
            return null;
        }
        if (data.length <= 1) {
            return null;
        }
        // Keeps the bytes between the sub ID and the final byte: data {'Q', 'a', 'b', 0x00} gives
        // {'a', 'b'}, and two-byte data gives an empty array.
        final byte[] values = Arrays.copyOfRange(data, 1, data.length - 1);
        return values;
    }
    @Override
    protected byte[] parseValueHandshake(final byte[] response, final byte subID, final byte[] error) {
        if (response == null) {
            return null;
        }
        final byte[] data = super.parseReceiveData(response, RESPONCE_ID_DEVICE_NAME);
        if (data == null) {
            return null;
        }
        // The status byte is stored before any other check, so it reaches the caller even when no
        // value is returned.
        error[0] = data[0];
        if (data.length <= 1) {
            return null;
        }
        if (data[1] != subID) {
            return null;
        }
        if (data.length <= 2) {
            return null;
        }
        // Drops the status byte, the sub ID and the final byte: data {0, 'A', 'x', 'y', 0x00} with
        // sub ID 'A' gives {'x', 'y'}.
        final byte[] values = Arrays.copyOfRange(data, 2, data.length - 1);
        return values;
    }
}
