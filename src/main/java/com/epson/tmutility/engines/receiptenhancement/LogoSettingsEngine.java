/*
 * Builds, sends and decodes logo print-setting commands on top of ReceiptEnhancementEngine. Every
 * request body goes through createLogoSettingsCommnad, which puts COMMAND_FIXED_VALUE in front of
 * the parameters. It then hands them to createCommand, with a function code from
 * ReceiptEnhancementDef as the id byte. Setters and clear pass the finished block to the inherited
 * send, and getters pass it to the inherited getValue along with the requested logo ID. parseValue
 * unwraps a reply tagged 0x48 and keeps only the setting bytes after the matching logo ID. Results
 * are int codes: 1 when no command could be built, otherwise whatever send or getValue reports.
 */
package com.epson.tmutility.engines.receiptenhancement;

import com.epson.epsonio.EpsonIo;

import java.util.Arrays;

public class LogoSettingsEngine extends ReceiptEnhancementEngine {
    /**
     * RESPONCE fixed value
     */
    private static final byte RESPONCE_FIXED_VALUE = 0x50;
    /**
     * RESPONCE　data id of logo settings
     */
    private static final byte RESPONCE_ID_LOGO_SETTINGS = 0x48;
    /**
     * COMMAND fixed value
     */
    private static final byte COMMAND_FIXED_VALUE = 0x02;

    public LogoSettingsEngine() {
    }

    public LogoSettingsEngine(EpsonIo epsonIo, int deviceType) {
        super(epsonIo, deviceType);
    }

    /**
     * Maps a ReceiptEnhancementDef function code to a block. Clear gets the CLR body, and the
     * other five listed codes fall through to the same builder with the code as the id. Any other
     * code yields null, which clear and setExpandLogoSettings turn into the return value 1.
     */
    @Override
    public byte[] getCommand(byte id, byte[] data) {
        byte[] ret;
        switch (id) {
        case ReceiptEnhancementDef.Clear:
            // リージョンコードのクリアを指示します
            ret = createClearCommnad(data);
            break;

        case ReceiptEnhancementDef.SendSettings:
            // 設定を送信します
        case ReceiptEnhancementDef.TopLogSettings:
            // 上部ロゴ印字設定を行います
        case ReceiptEnhancementDef.BottomLogSettings:
            // 下部ロゴ印字設定を行います。
        case ReceiptEnhancementDef.ExtraSetting:
            // ロゴ印字を行います。
        case ReceiptEnhancementDef.EnablePrintLogo:
            // ロゴ印字設定を行います。
            ret = createLogoSettingsCommnad(id, data);
            break;

        default:
            ret = null;
            break;
        }
        return ret;
    }

    /**
     * 送信されたデータをクリアします
     * 
     * @param data
     *            クリアするデータ
     * @return サービスの状態
     */
    public int clear(byte data) {
        // Example for data 0x30: the body becomes {0x02, 0x30, 'C', 'L', 'R'} and createCommand
        // yields {0x1C, 0x28, 0x45, 0x06, 0x00, 0x3C, 0x02, 0x30, 'C', 'L', 'R'}. The length 6
        // counts the function byte plus the five body bytes.
        byte[] buf = getCommand(ReceiptEnhancementDef.Clear, new byte[] { data });
        if (buf == null) {
            return 1;
        }
        return send(buf, -1);
    }

    /**
     * 上部ロゴまたは下部ロゴの印字設定を取得します
     * 
     * @param id
     *            要求するデータID
     * @param ret
     *            送信されたデータ
     * @return サービスの状態
     */
    public int getLogoSettings(byte id, LogoSettingInfo ret) {
        byte[] buf;
        int[] status = new int[1];
        int ofs = 0;

        // A null holder returns 1 before anything is sent.
        if (ret == null) {
            return 1;
        }
        // Only TopLogo and BottomLogo build a request, the body {0x02, id} under SendSettings; any
        // other id returns 1.
        switch (id) {
        case LogoSettingsDef.TopLogo:
            // 上部ロゴ印字設定を行います
        case LogoSettingsDef.BottomLogo:
            // 下部ロゴ印字設定を行います。
            buf = createLogoSettingsCommnad((byte) ReceiptEnhancementDef.SendSettings, new byte[] { id });
            break;
        default:
            buf = null;
            break;
        }
        if (buf == null) {
            return 1;
        }
        // The id goes along as the data ID the reply must carry. A nonzero status or a null
        // payload returns the status and leaves ret untouched, so a null payload with status 0
        // returns 0 with ret unchanged.
        byte[] data = getValue(buf, id, -1, status);
        if ((status[0] != 0) || (data == null)) {
            return status[0];
        }
        {
            // Fields are filled in reply order only as far as bytes remain, and unfilled fields
            // keep their previous values. A 3-byte reply {k0, k1, a} sets keyCode and alinment. A
            // 1-byte reply skips keyCode, and its single byte lands in alinment.
            int len = data.length;
            if (2 <= len) {
                ret.keyCode[0] = data[ofs];
                ret.keyCode[1] = data[ofs + 1];
                len -= 2;
                ofs += 2;
            }
            if (1 <= len) {
                ret.alinment = data[ofs];
                len -= 1;
                ofs += 1;
            }
            if (1 <= len) {
                ret.deleteLine = data[ofs];
            }
        }

        return status[0];
    }

    /**
     * 拡張ＬＯＧＯを取得します
     * 
     * @param data
     *            拡張ＬＯＧＯ データ
     * @param length
     *            サイズデータ入りの配列
     * @return サービスの状態
     */
    public int getExpandLogoSettings(byte[] data, int[] length) {
        byte[] buf;
        int[] status = new int[1];

        // Requests the expand logo with the body {0x02, 0x32} under SendSettings.
        buf = createLogoSettingsCommnad((byte) ReceiptEnhancementDef.SendSettings,
                new byte[] { LogoSettingsDef.ExpandLogo });
        if (buf == null) {
            return 1;
        }
        byte[] ret = getValue(buf, LogoSettingsDef.ExpandLogo, -1, status);
        if ((status[0] != 0) || (ret == null)) {
            return status[0];
        }

        // The caller's data array must hold at least as many bytes as the reply, and length[0]
        // receives the reply size. On a failed or null read neither array is written.
        length[0] = ret.length;
        for (int i = 0; i < ret.length; i++) {
            data[i] = ret[i];
        }
        return status[0];
    }

    /**
     * 上部ロゴまたは下部ロゴの印字設定を送信します
     * 
     * @param id
     *            要求するデータID
     * @param data
     *            設定項目
     * @return サービスの状態
     */
    public int setLogoSettings(byte id, LogoSettingInfo data) {
        // The top logo body carries deleteLine and the bottom one does not. COMMAND_FIXED_VALUE is
        // placed by createLogoSettingsCommnad, so the parameter area starts with
        // one 0x02 byte. Example for top: {0x02, k0, k1, align, delete}.
        byte[] buf;

        // data must be non-null, since its fields are read directly. Any id other than TopLogo or
        // BottomLogo returns 1 without sending.
        switch (id) {
        case LogoSettingsDef.TopLogo:
            // 上部ロゴ印字設定を行います
            buf = createLogoSettingsCommnad((byte) ReceiptEnhancementDef.TopLogSettings, new byte[] {
                    data.keyCode[0], //
                    data.keyCode[1], //
                    data.alinment, //
                    data.deleteLine });
            break;
        case LogoSettingsDef.BottomLogo:
            // 下部ロゴ印字設定を行います。
            buf = createLogoSettingsCommnad((byte) ReceiptEnhancementDef.BottomLogSettings, new byte[] {
                    data.keyCode[0], //
                    data.keyCode[1], //
                    data.alinment });
            break;
        default:
            buf = null;
            break;
        }
        if (buf == null) {
            return 1;
        }
        return send(buf, -1);
    }

    /**
     * 拡張ＬＯＧＯを印字設定します
     * 
     * @param data
     *            設定データ
     * @return サービスの状態
     */
    public int setExpandLogoSettings(byte[] data) {
        byte[] buf;

        // Goes through getCommand with ExtraSetting, so the caller's bytes follow 0x02 under
        // function 0x40. Null data returns 1, while an empty array still sends the body {0x02}.
        buf = getCommand(ReceiptEnhancementDef.ExtraSetting, data);
        if (buf == null) {
            return 1;
        }
        return send(buf, -1);
    }

    /**
     * ロゴ印字設定指示コマンドを作成します
     * 
     * @param async
     *            受信時の処理区分
     * @param param
     *            設定パラメータ
     * @return コマンドブロック
     */
    private byte[] createLogoSettingsCommnad(byte async, byte[] param) {
        if (param == null) {
            return null;
        }
        // The built array always holds at least COMMAND_FIXED_VALUE, so createCommand's empty-data
        // check never rejects a block built here; only a null param gives null.
        byte[] params = new byte[1 + param.length];

        params[0] = (byte) COMMAND_FIXED_VALUE;
        int i = 0;
        for (i = 0; i < (param.length); i++) {
            params[1 + i] = param[i];
        }
        return super.createCommand(async, params);
    }

    /**
     * リージョンをクリアする指示コマンドを作成します
     * 
     * @param data
     *            クリアするデータの種類
     * @return コマンドブロック
     */
    private byte[] createClearCommnad(byte[] data) {
        // Only data[0] is read. It replaces the leading 0x00, so the body is the requested kind
        // followed by the letters C, L, R.
        byte[] params = { 0x00, 'C', 'L', 'R' };
        if (data == null) {
            return null;
        }
        params[0] = data[0];
        return createLogoSettingsCommnad(ReceiptEnhancementDef.Clear, params);
    }

    @Override
    /**
     * {@link com.epson.tmutility.engines.receiptenhancement.ReceiptEnhancementEngine#parseValue}
     * parseValueメソッドの継承
     * @param result
     *            受信データ
     * @param dataID
     *            受信データ 識別用のID
     * @return 設定データ
     */
    protected byte[] parseValue(byte[] result, byte dataID) {
        byte[] ret;
        byte[] receiveData;
        if (result == null) {
            return null;
        }

        // The base call is always given 0x48 rather than dataID; the logo ID is checked afterwards
        // at receiveData[1].
        receiveData = super.parseValue(result, (byte) RESPONCE_ID_LOGO_SETTINGS);
        // The result is null in any of these cases: a null block, a first byte equal to
        // RESPONCE_FIXED_VALUE, a second byte other than dataID, or fewer than three bytes.
        if (receiveData == null) {
            ret = null;
        } else if ((RESPONCE_FIXED_VALUE) == receiveData[0]) {
            ret = null;

        } else if (receiveData.length <= 1) {
            ret = null;
        } else if (dataID != receiveData[1]) {
            ret = null;

        } else if (receiveData.length <= 2) {
            ret = null;
        } else if (receiveData.length == 3) {
            ret = null;
        } else {
            // The last byte of the block is dropped. Example: {x, 0x30, k0, k1, a, d, t} with
            // dataID 0x30 becomes {k0, k1, a, d}.
            ret = Arrays.copyOfRange(receiveData, 2, receiveData.length - 1);
        }
        return ret;
    }
}
