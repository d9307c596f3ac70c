/*
 * Builds GS ( E commands for label and black-mark control, with function 0x33 to set and 0x34 to
 * read, and parses the reply to a read. set sends a string payload and does not wait for a reply.
 * get stores the read function in mFunction before the handshake, because parseValueHandshake uses
 * it to choose the reply header it accepts. The decoded reply text comes back through the
 * one-element id array, and the int result follows the status set by getValueHandshake.
 */
package com.epson.tmutility.engine.usersettings;

import com.epson.tmutility.engine.common.CommandBase;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 ラベル黒マーク制御エンジンクラス
 */
public class LabelBMControlEngine extends CommandBase {
    /** 機能 */
    private byte         mFunction = 0;

    /** ラベル黒マーク制御(GS ( E)           */
    private static final byte kFnSet = 0x33; // 51
    private static final byte kFnGet = 0x34; // 52


    /**
     *  ラベル黒マーク制御 設定
     *
     *  @param id  カスタマイズ受信データ
     *  @return    エラー
     */
    public int set(String id) {
        ArrayList<Byte> param = new ArrayList<>();
        // The string is encoded with the platform default charset and sent with no leading byte or
        // terminator, unlike the payload built in get.
        byte[]   id_data = id.getBytes();

        for (byte temp_data : id_data) {
            param.add(temp_data);
        }

        byte[] send_data = createCommandGS_E(kFnSet, param);
        if (null == send_data) {
            return 1;
        }

        return send(send_data, -1);
    }


    /**
     *  ラベル黒マーク制御 設定 取得
     *
     * @param cmdtype   コマンド種類
     * @param id        呼び出すID
     * @return ID
     */
    public  int get(String cmdtype, String[] id) {
        // A null output array is rejected with 1 before any command is built or sent.
        if (null == id) {
            return 1;
        }

        ArrayList<Byte> param = new ArrayList<>();

        //コマンド種類
        mFunction = kFnGet;

        //パラメータ1に0x00を入れる。
        param.add((byte)0x00);

        //取得なので第２パラメータ入れる
        byte[]   id_data = cmdtype.getBytes();

        for (byte temp_data : id_data) {
            param.add(temp_data);
        }

        //ターミネータ付加
        param.add((byte)0x00) ;

        // Example: cmdtype "ab" gives payload 0x00, 'a', 'b', 0x00, so the size field written by
        // createCommandGS_E is 5.
        byte[] send_data = createCommandGS_E(mFunction, param);
        if (null == send_data) {
            return 1;
        }

        int[] status = new int[]{0};

        byte[] receive_data = getValueHandshake(send_data, getResponseId(mFunction), -1, status);

        int result = status[0];
        // On success the collected value bytes are decoded as UTF-8 into id[0].
        if (result == 0) {
            // 受信成功
            id[0] = new String(receive_data, 0, receive_data.length, StandardCharsets.UTF_8);
        }

        return result;
    }

    /**
     * ラベル黒マーク制御(GS ( E) コマンド生成
     *
     * @param function ファンクション
     * @param data     送信データ
     * @return ラベル黒マークデータ
     */
    private byte[] createCommandGS_E(final byte function, ArrayList<Byte> data) {
        ArrayList<Byte> make_data = new ArrayList<Byte>();

        // ヘッダ
        make_data.add((byte)0x1D);
        make_data.add((byte)0x28);
        make_data.add((byte)0x45);

        // データ部サイズ
        make_data.add((byte)0x00);
        make_data.add((byte)0x00);

        // ファンクション
        make_data.add(function);

        // データ部
        make_data.addAll(data);

        // データ部サイズ設定
        int data_size = 1 + data.size();
        // The size counts the function byte plus the payload, stored low byte first in positions 3
        // and 4; e.g. 300 payload bytes give 301, written as 0x2D, 0x01.
        make_data.set(3, (byte)(data_size & 0x00FF));
        make_data.set(4, (byte)((data_size & 0xFF00) >> 8));

        return  arrayToList(make_data);
    }


    /**
     * 応答値解析
     *
     * @param receive_data  受信データ
     * @param id            コマンドID
     * @param value_length  値長
     * @return    応答値
     */
    @Override
    protected byte[] parseValueHandshake(byte[] receive_data, byte id, byte[] value_length) {
        ArrayList<Byte>  ret_data = new ArrayList<Byte>();
        byte    response_header = getResponseHeader(mFunction);
        int     index = 0;
        // The first reply byte must equal the header for mFunction; for any function other than
        // the read, the expected header is 0.
        if (receive_data[index] == response_header) {
            index = 0;
        }
        else {
            index = -1;
        }

        if (index == -1) {
            return null;
        }

        // 応答コマンドチェック
        if (receive_data[index + 1] != id) {
            return null;
        }

        // 値長設定
        value_length[0] = receive_data[index + 2];

        // ターミネータ検索
        for (index += 3; index < receive_data.length && receive_data[index] != 0x00; index++) {
            // Value bytes start at offset 3, after header, ID and length byte, and run to the
            // first 0x00 or the end of the reply; the terminator is not included.
            ret_data.add(receive_data[index]);
        }

        return arrayToList(ret_data);
    }

    /**
     * ラベル黒マーク制御 応答ヘッダ取得
     *
     * @param function  機能ID
     * @return  応答ヘッダ
     */
    private byte getResponseHeader(byte function)
    {
        byte    header = 0x00;

        switch(function) {
            case kFnGet:      //  ラベル黒マーク制御 取得
                header = 0x3F;	// 63:'?'
                break;

            default:
                break;
        }

        return  header;
    }

    /**
     * ラベル黒マーク制御 応答ID取得
     *
     * @param function  機能ID
     * @return  応答ID
     */
    private byte getResponseId(byte function) {
        // Returns 0 for any function other than the read.
        byte    id = 0x00;

        switch (function) {
            case kFnGet:      //  ラベル黒マーク制御 取得
                id = 0x75;	// 117:'u'
                break;

            default:
                break;
        }

        return  id;
    }


    @Override
    protected byte[] parseValue(byte[] receive_data, byte id) {
        // Always returns null; this engine's read replies are parsed in parseValueHandshake.
        return  null;
    }

}
