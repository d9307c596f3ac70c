/*
 * Builds, sends and parses customize value commands on top of UserSettingsEngine. Each request is
 * a list of CVInfo entries packed into a payload and wrapped by createCommand as function 5 (set)
 * or 6 (read), then sent with send or exchanged with getValue. parseValue overrides the base
 * parser: from a reply tagged 0x27 it keeps only the content for the requested ID. Results are
 * ints: 0 is success, 1 means no command could be built, and 11 means a read completed but
 * produced no content.
 */
package com.epson.tmutility.engine.usersettings;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * カスタマイズ値エンジンクラス
 */
public class CustomizeValueEngine extends UserSettingsEngine {
    /** カスタマイズ値応答ID   */
    private static final byte RESPONCE_ID_CUSTOMIZE_VALUE = 0x27;

    /**
     * カスタマイズ値 コマンド生成
     *
     * @param cmd     コマンド
     * @param data    送信データ
     * @return    カスタマイズ値 コマンド
     */
    @Override
    public byte[] getCommand(byte cmd, byte[] data) {
        byte[] ret_data = null;

        // Only functions 5 and 6 are accepted; any other cmd yields null, which callers report as
        // result 1 or false.
        switch(cmd) {
            case 5:      //  カスタマイズ値設定
            case 6:      //  カスタマイズ値取得
                ret_data = super.createCommand(cmd, data);
                break;

            default:
                break;
        }

        return  ret_data;
    }

    /**
     * カスタマイズ値 コマンド生成
     *
     * @param cmd     コマンド
     * @param cv_info カスタマイズ値情報リスト
     * @return    カスタマイズ値 コマンド
     */
    public byte[] getCommand(byte cmd, ArrayList<CVInfo> cv_info) {
        ArrayList<Byte> make_data = new ArrayList<Byte>();

        for (CVInfo temp_cv_info : cv_info) {
            make_data.add(temp_cv_info.id);
            // Each entry is packed as ID, low byte, high byte of value, and bits above 16 are
            // dropped; e.g. id 0x0A with value 0x0123 gives 0x0A, 0x23, 0x01.
            byte byte_data = (byte)(temp_cv_info.value & 0x000000ff);
            make_data.add(byte_data);
            byte_data = (byte)((temp_cv_info.value & 0x0000ff00) >> 8);
            make_data.add(byte_data);
        }

        return getCommand(cmd, arrayToList(make_data));
    }

    /**
     * カスタマイズ値 コマンド生成
     *
     * @param cmd     コマンド
     * @param cv_info カスタマイズ値情報リスト
     * @return    カスタマイズ値 コマンド
     */
    public byte[] getReadCommand(byte cmd, ArrayList<CVInfo> cv_info) {
        ArrayList<Byte> make_data = new ArrayList<Byte>();

        // A read carries only the IDs, one byte each, with no values.
        for (CVInfo temp_cv_info : cv_info) {
            make_data.add(temp_cv_info.id);
        }

        return getCommand(cmd, arrayToList(make_data));
    }

    /**
     * カスタマイズ値 サポートコマンドチェック
     *
     * @param id      カスタマイズ値ID
     * @return      true:サポート、false:サポート外
     */
    public boolean isSupportCommand(byte id) {
        CVInfo      cvInfo = new CVInfo();
        ArrayList<CVInfo> cv_info = new ArrayList<CVInfo>();
        byte[]      send_data;

        //  機能ID(1byte)＋パラメータ
        cvInfo.id = id;
        cv_info.add(cvInfo);

        // Support is probed with a read (function 6) for this single ID, and the base
        // isSupportCommand judges the reply.
        send_data = getReadCommand((byte) 6, cv_info);
        if (null == send_data) {
            return false;
        }

        return super.isSupportCommand(send_data, id);
    }

    /**
     * カスタマイズ値 設定
     *
     * @param cv_info   カスタマイズ値情報リスト
     * @return    取得結果
     */
    public int setValue(ArrayList<CVInfo> cv_info) {
        byte[]      send_data;

        send_data = getCommand((byte) 5, cv_info);
        if (null == send_data) {
            return 1;
        }

        return send(send_data, -1);
    }

    /**
     * カスタマイズ値 設定
     *
     * @param id        カスタマイズ値ID
     * @param value     カスタマイズ値
     *
     * @return    取得結果
     */
    public int setValue(byte id, byte value) {
        CVInfo      cvInfo = new CVInfo();
        ArrayList<CVInfo> cv_info = new ArrayList<CVInfo>();

        cvInfo.id = id;
        // Masking keeps the byte unsigned, so (byte)0xC8 is stored as 200 rather than -56, and the
        // high byte packed by getCommand is then 0.
        cvInfo.value = value & 0xff;
        cv_info.add(cvInfo);

        return setValue(cv_info);
    }

    /**
     * カスタマイズ値 取得
     *
     * @param id        カスタマイズ値ID
     * @param values    カスタマイズ値
     *
     * @return    取得結果
     */
    public int getValue(byte id, int[] values) {
        CVInfo      cvInfo = new CVInfo();
        ArrayList<CVInfo> cv_info = new ArrayList<CVInfo>();
        byte[]      send_data;
        byte[]      ret_data;
        int[]       status = new int[1];
        int         result;

        //  機能ID(1byte)＋パラメータ
        cvInfo.id = id;
        cv_info.add(cvInfo);

        send_data = getReadCommand((byte) 6, cv_info);
        if (null == send_data) {
            return 1;
        }

        // status[0] receives the transfer result; ret_data holds the parsed content or null.
        ret_data = getValue(send_data, id, -1, status);
        result = status[0];
        if (result == 0) {
            // 受信成功
            if (null != ret_data) {
                // The whole content, over its full length, is converted to one int by byteToInt.
                values[0] = UserSettingsEngine.byteToInt(ret_data, ret_data.length);
            }
            else {
                // A successful transfer without parsed content is reported as 11, and values[0] is
                // left untouched.
                result = 11;
            }
        }

        return result;
    }

    /**
     * 応答値解析
     *
     * @param receive_data  受信データ
     * @param id            コマンドID
     *
     * @return    応答値
     */
    @Override
    protected byte[] parseValue(byte[] receive_data, byte id) {
        byte[]  ret_data = null;

        if (null == receive_data) {
            // 未受信
            return ret_data;
        }

        // データ解析
        ret_data = super.parseReceiveData(receive_data, RESPONCE_ID_CUSTOMIZE_VALUE);
        if (null == ret_data) {
            return ret_data;
        }

        // カスタマイズ値解析(<Set ID>,<Set Content>)
        int separator_index;

        // セパレータ検索
        separator_index = findSeparator(ret_data, 0);
        // Reply content has the form ID text, separator, value, terminator; without a separator no
        // ID can be matched.
        if (-1 == separator_index) {
            return null;
        }

        // 送信IDと受信IDが一致するかチェック
        byte[] send_id = String.format("%s", id).getBytes(Charset.defaultCharset());
        byte[] cmp = Arrays.copyOfRange(ret_data, 0, separator_index);

        if (!Arrays.equals(cmp, send_id)) {
            // IDが一致しない
            return null;
        }
        separator_index++;
        // A separator in the last position leaves no room for a value, so the reply is rejected.
        if (ret_data.length <= separator_index) {
            return null;
        }

        // ターミネータ検索
        int terminator_index;
        terminator_index = findTerminator(ret_data, separator_index);
        if (-1 == terminator_index) {
            return null;
        }
        // Only the bytes between the separator and the terminator are returned, e.g. content
        // '1','1',separator,'3',terminator yields the single byte '3'.
        ret_data = Arrays.copyOfRange(ret_data, separator_index, terminator_index);

        return  ret_data;
    }


    /**
     * カスタマイズ値 サポートコマンドチェック
     *
     * @param id      カスタマイズ値ID
     * @return      true:サポート、false:サポート外
     */
    public boolean isCommandSupportPrinter(byte id) {
        CVInfo      cvInfo = new CVInfo();
        ArrayList<CVInfo> cv_info = new ArrayList<CVInfo>();
        byte[]      send_data;
        int[]       status = new int[1];

        //  機能ID(1byte)
        cvInfo.id = id;
        cv_info.add(cvInfo);

        // 送信コマンド生成
        send_data = getReadCommand((byte) 6, cv_info);

        if (null == send_data) {
            return false;
        }

        // サポート判定
        return getValue(send_data, id, -1, status) != null;
    }

}
