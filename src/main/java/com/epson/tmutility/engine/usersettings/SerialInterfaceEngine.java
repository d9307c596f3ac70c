/*
 * Builds GS ( E commands for serial interface settings, function 0x0B to set and 0x0C to read,
 * where the first payload byte selects the setting: baud rate, parity, flow control or data
 * length. Setters send without waiting for a reply. get sends the read, receives the reply itself
 * and strips it with parseReceiveData, which checks the header and ID chosen by mFunction, so get
 * sets mFunction before receiving. The handshake and parseValue overrides return null, because
 * this class reads replies through its own receive.
 */
package com.epson.tmutility.engine.usersettings;

import com.epson.tmutility.engine.common.CommandBase;

import java.util.ArrayList;

/**
 * シリアルインターフェースエンジンクラス
 */
public class SerialInterfaceEngine extends CommandBase {

    /** 機能  */
    private byte         mFunction = 0;

    /** 機能チェック定義          */
    // シリアルインターフェース種別
    public static final byte kCmdBaudRate = 0x01;
    public static final byte kCmdParity = 0x02;
    public static final byte kCmdFlowControl = 0x03;
    public static final byte kCmdDataLength = 0x04;

    // コマンド種別
    private static final byte kFnSetSerialInterface = 0x0B;
    private static final byte kFnGetSerialInterface = 0x0C;



    /**
     *  シリアルインタフェース Baud Rate 設定
     *
     *  @param cmdtype コマンド種別
     *  @param value   カスタマイズ受信データ
     *  @return        エラー
     */
    public int setBaudRate(byte cmdtype, int value){

        ArrayList<Byte> param = new ArrayList<Byte>();

        //コマンド種別
        param.add(cmdtype);

        //値を送信文字列の文字列のbyte配列に変換する。(.GetBytes)
        byte[] baud_data = Integer.toString(value).getBytes();
        // The rate is sent as decimal ASCII text, e.g. 9600 gives payload 0x01, '9', '6', '0', '0'
        // and a size field of 6.
        for (byte temp_data : baud_data) {
            param.add(temp_data);
        }

        byte[] send_data = createCommandGS_E(kFnSetSerialInterface, param);
        if (null == send_data) {
            return 1;
        }

        return send(send_data, -1);

    }


    /**
     *  シリアルインターフェース 設定
     *
     *  @param cmdtype コマンド種別
     *  @param value   カスタマイズ受信データ
     *  @return        エラー
     */
    public int set(byte cmdtype, byte value){

        ArrayList<Byte> param = new ArrayList<Byte>();

        //コマンド種別
        param.add(cmdtype);
        // The value goes as one raw byte, not as text.
        param.add(value);

        byte[] send_data = createCommandGS_E(kFnSetSerialInterface, param);
        if (null == send_data) {
            return 1;
        }

        return send(send_data, -1);

    }


    /**
     * シリアルインターフェース 設定 取得
     *
     * @param cmdtype  コマンド種類
     * @param value       値
     * @return 値
     */
    public int get(byte cmdtype, int[] value) {
        if (null == value) {
            return 1;
        }

        ArrayList<Byte> param = new ArrayList<Byte>();

        //コマンド種類
        param.add(cmdtype);
        // mFunction is set after building but before receiving, because parseReceiveData uses it
        // to pick the expected header and ID.
        byte[] send_data = createCommandGS_E(kFnGetSerialInterface, param);

        // 応答解析用の機能を設定
        mFunction = kFnGetSerialInterface;

        if (null == send_data) {
            return 1;
        }

        // A failed send returns its code without any attempt to receive.
        int result = send(send_data, -1);
        if (result != 0) {
            return  result;
        }

        int[] status = new int[]{0};
        byte[] receive_data = receive(status, 10 * 1000);

        result = status[0];
        if (result == 0) {
            // 受信成功
            // Baud Rateは数字文字列として解析する
            if (cmdtype == kCmdBaudRate){
                // Each reply byte is turned back into a digit by subtracting 0x30, e.g.
                // '1','9','2','0','0' becomes "19200" and then 19200.
                StringBuilder sb = new StringBuilder();
                for (byte temp_data : receive_data) {
                    sb.append(temp_data - 0x30);   //値から0x30を引いて数値に変換
                }

                // 整数型に変換して戻り値に設定
                value[0] = Integer.parseInt(sb.toString());
            }
            else {
                // Other settings use only the first value byte, taken as a signed byte.
                value[0] = receive_data[0];
            }
        }

        return result;
    }


    /**
     * 受信
     *
     * @param status        結果
     * @param timeout_usec  タイムアウト時間
     *
     * @return  解析済み受信データ(status==SUCCESSの時有効) byte配列
     */
    private byte[] receive(int[] status, int timeout_usec)
    {
        byte[] receive_data;

        ArrayList<Byte> receive_list = new ArrayList<Byte>();
        ArrayList<Byte> receive_temp = new ArrayList<Byte>();

        // 受信
        status[0] = receive(receive_list, timeout_usec);

        if (status[0] == 0) {
            // Parsing runs on a copy of the received list.
            ArrayList<Byte> receive_work = new ArrayList<Byte>(receive_list);

            // ステータスコマンド解析
            status[0] = parseReceiveData(receive_work, receive_temp);
        }

        // 終了処理
        if (status[0] == 0) {
            receive_data = arrayToList(receive_temp);
        }
        else {
            receive_data = null;
        }

        return  receive_data;
    }

    /**
     * シリアルインターフェース 応答データ解析
     *
     * @param receive_data  受信データ
     * @param value         解析値
     * @return    実行結果
     */
    private int parseReceiveData(ArrayList<Byte> receive_data, ArrayList<Byte> value) {
        // 11 is returned when the header or the ID does not match.
        int     result = 11;
        // For a read the expected header is 0x37 and the ID 0x33; for any other function both
        // lookups give 0.
        byte    response_header = getResponseHeader(mFunction);
        byte    response_id;
        int     index = 0;

        // ヘッダチェック
        if (receive_data.get(index) == response_header) {
            index = 0;
        }
        else {
            index = -1;
        }

        if (index == -1) {
            return result;
        }

        // 応答コマンドチェック
        response_id = getResponseId(mFunction);
        if (receive_data.get(index + 1) != response_id) {
            return result;
        }
        // ターミネータ検索
        for (index += 4; index < receive_data.size() && receive_data.get(index) != 0x00; index++) {
            // Value bytes start at offset 4, after header, ID and two further bytes, and run to
            // the first 0x00 or the end; a reply with nothing there still returns 0 with an empty
            // value.
            value.add(receive_data.get(index));
        }

        return  0;
    }


    /**
     * シリアルインターフェース(GS ( E) コマンド生成
     *
     * @param function ファンクション
     * @param data     送信データ
     * @return シリアルインターフェース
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
        // The size field counts the function byte plus the payload, low byte first.
        make_data.set(3, (byte)(data_size & 0x00FF));
        make_data.set(4, (byte)((data_size & 0xFF00) >> 8));

        return  arrayToList(make_data);
    }


    /**
     * シリアルインターフェース 応答ヘッダ取得
     *
     * @param function  機能ID
     * @return  応答ヘッダ
     */
    private byte getResponseHeader(byte function)
    {
        byte    header = 0x00;

        switch(function) {
            case kFnGetSerialInterface:      //  シリアルインターフェース
                header = 0x37;	// 55:'7'
                break;

            default:
                break;
        }

        return  header;
    }

    /**
     * シリアルインターフェース 応答ID取得
     *
     * @param function  機能ID
     * @return  応答ID
     */
    private byte getResponseId(byte function) {
        byte    id = 0x00;

        switch (function) {
            case kFnGetSerialInterface:      //  シリアルインターフェース
                id = 0x33;	// 51:'3'
                break;

            default:
                break;
        }

        return  id;
    }



    /**
     * Always null; replies are read with receive and parseReceiveData instead.
     */
    @Override
    protected byte[] getValueHandshake(byte[] send_data, byte resId, int timeout, int[] status) {
        return  null;
    }

    @Override
    protected byte[] parseValueHandshake(byte[] receive_data, byte id, byte[] value_length) {
        return  null;
    }

    @Override
    protected byte[] parseValue(byte[] receive_data, byte id) {
        return  null;
    }

}
