package com.epson.tmutility.engine.usersettings;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * メモリスイッチエンジンクラス
 */
public class MemorySwitchEngine extends UserSettingsEngine {
    /** メモリスイッチ応答ID   */
    private static final byte RESPONCE_ID_MEMORY_SWITCH = 0x21;

    /**
     * メモリースイッチ コマンド生成
     *
     * @param cmd     コマンド
     * @param data    送信データ
     * @return    メモリースイッチ コマンド
     */
    @Override
    @SuppressWarnings("SameReturnValue")
    public byte[] getCommand(byte cmd, byte[] data) {
        byte[] ret_data = null;

        // Only 3 (set) and 4 (get) build a command. Any other code returns null, which setValue
        // reports as 1.
        switch(cmd) {
            case 3:      //  メモリスイッチ設定
            case 4:      //  メモリスイッチ取得
            ret_data = super.createCommand(cmd, data);
            break;

            default:
            break;
        }

        return  ret_data;
    }

    /**
     * メモリスイッチ コマンド生成
     *
     * @param cmd     コマンド
     * @param msw_info メモリスイッチ情報リスト
     * @return    メモリスイッチ コマンド
     */
    public byte[] getCommand(byte cmd, ArrayList<MSWInfo> msw_info) {
        ArrayList<Byte> make_data = new ArrayList<Byte>();

        // Each entry is id followed by every byte of value. With the default array that is 9 bytes
        // per switch.
        for (MSWInfo temp_msw_info : msw_info) {
            make_data.add(temp_msw_info.id);
            for (byte aTemp_msw_info : temp_msw_info.value) {
                make_data.add(aTemp_msw_info);
            }
        }

        return getCommand(cmd, arrayToList(make_data));
    }

    /**
     * メモリスイッチ 設定
     *
     * @param msw_info メモリスイッチ情報リスト
     * @return    取得結果
     */
    public int setValue(ArrayList<MSWInfo> msw_info) {
        byte[] send_data;

        send_data = getCommand((byte) 3, msw_info);
        if (null == send_data) {
            return 1;
        }

        return send(send_data, -1);
    }

    /**
     * メモリスイッチ 取得
     *
     * @param value     メモリスイッチ情報
     * @param info      取得値
     *
     * @return    取得結果
     */
    public int getValue(MSWInfo value, int[] info) {
        byte id = value.id;
        // GS ( E  pL=2 pH=0 fn=4 id
        byte[] send_data = {0x1D, 0x28, 0x45, 0x02, 0x00, 0x04, id};
        byte[] ret_data;
        int[] status = new int[1];

        // The id argument is 0x00 because parseValue here does not use it.
        ret_data = getValue(send_data, (byte)0x00, -1, status);
        int result = status[0];
        if (result == 0) {
            // info must be at least as long as the returned data. Bytes are sign-extended, so 0x80
            // and above become negative.
            for (int i = 0; i < ret_data.length; i++) {
                info[i] = (int)ret_data[i];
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
    @SuppressWarnings("UnusedAssignment")
    protected byte[] parseValue(byte[] receive_data, byte id) {
        byte[]  ret_data = null;

        if (null == receive_data) {
            // 未受信
            return ret_data;
        }

        // データ解析
        ret_data = super.parseReceiveData(receive_data, RESPONCE_ID_MEMORY_SWITCH);
        if (null == ret_data) {
            return ret_data;
        }

        // ターミネータ検索
        if (-1 == findTerminator(receive_data, 0)) {
            return null;
        }

        // Drops the final byte of the parsed data. An empty parsed array makes copyOfRange(0, -1)
        // throw IllegalArgumentException.
        ret_data = Arrays.copyOfRange(ret_data, 0, ret_data.length - 1);

        return  ret_data;
    }

}
