/*
 * Switches the printer into and out of a mode with UserSettingsEngine commands: function 1
 * carrying the text "IN" and function 2 carrying "OUT". modeIn sends its command and waits up to
 * TIMEOUT_MODE_IN for a reply tagged 0x20, while modeOut only sends. getCommand exposes the same
 * two commands by number and hands any other number to the parent.
 */
package com.epson.tmutility.engine.usersettings;

import java.util.ArrayList;

/**
 * モード切替エンジンクラス
 * 
 */
 @SuppressWarnings("WeakerAccess")
 public class ModeChangeEngine extends UserSettingsEngine {
    /** モード切替応答ID   */
    private static final byte RESPONCE_ID_MODE_IN = 0x20;

    /** タイムアウト時間          */
    private static final int TIMEOUT_MODE_IN = 100000;

    /**
     * モード切替コマンド生成
     *
     * @param cmd    コマンド
     * @param data   送信データ(未使用)
     * @return    モード切替コマンド
     */
     @Override
     public byte[] getCommand(int cmd, byte[] data) {
        byte[] ret_data;

        // For 1 and 2 the data argument is ignored because the payload is fixed.
        switch(cmd) {
            case 1:        // モードイン
                ret_data = getModeInCommand();
                break;

            case 2:       // モードアウト
                ret_data = getModeOutCommand();
                break;

            default:
                ret_data = super.getCommand(cmd, data);
                break;
        }

        return  ret_data;
    }

    /**
     * モードイン
     *
     * @return    モード切替結果
     */
    public int modeIn() {
        ArrayList<Byte> receive_data = new ArrayList<Byte>();
        int result;

        // 送信&受信
        result = sendRecive(getModeInCommand(), receive_data, TIMEOUT_MODE_IN);

        // 応答値解析
        if (0 == result) {
            // A completed exchange whose reply is not a valid 0x20 response is reported as 5.
            if (false == parseValue(arrayToList(receive_data))) {
                result = 5;
            }
        }

        return  result;
    }

    /**
     * モードアウト
     *
     * @return    モード切替結果
     */
    public int modeOut() {
        int  result;

        // 送信
        result = send(getModeOutCommand(), -1);

        return  result;
    }

    /**
     * 応答値解析
     *
     * @param receive_data  受信データ
     * @return    応答値(true:成功、false:失敗)
     */
    private boolean parseValue(byte[] receive_data) {
        boolean ret_data;
        byte[] receive_temp;

        // 受信コマンドチェック
        if (null == receive_data) {
            // 未受信
            ret_data = false;
        }
        else {
            // データ解析
            receive_temp = super.parseReceiveData(receive_data, RESPONCE_ID_MODE_IN);
            // Any non-null result from the base parser counts as success; the content itself is
            // not examined.
            if (null != receive_temp) {
                // 正常応答
                ret_data = true;
            }
            else {
                ret_data = false;
            }
        }

        return  ret_data;
    }


    /**
     * モードインコマンド生成
     *
     *  @return    モードインコマンド
     */
    private byte[] getModeInCommand() {
        byte data[] = { 73, 78 };    // "IN"

        return  super.createCommand((byte) 1, data);
    }


    /**
     * モードアウトコマンド生成
     *
     *  @return    モードアウトコマンド
     */
    private byte[] getModeOutCommand() {
        byte data[] = { 79, 85, 84 };    // "OUT"

        return  super.createCommand((byte) 2, data);
    }


    /**
     * Always returns null; modeIn uses the private one-argument parseValue instead.
     */
    @Override
    protected byte[] parseValue(byte[] receive_data, byte id) {
        return  null;
    }
}
