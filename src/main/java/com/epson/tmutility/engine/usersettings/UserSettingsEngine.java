/*
 * Shared base for user-setting engines. It frames a command ID and its data as GS ( E pL pH id
 * data, and it locates a reply's 0x37 header, checks the response ID that follows, and returns
 * everything from there through the terminator. Subclasses such as SpecificCustomizeValueEngine
 * call createCommand from their getCommand and call parseReceiveData from their parseValue
 * override.
 */
package com.epson.tmutility.engine.usersettings;

import com.epson.tmutility.engine.common.CommandBase;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 各動作クラスでの共通処理をまとめて実装する。
 */
public class UserSettingsEngine extends CommandBase {
    /**
     * コマンド中のpLの位置
     */
    private static final int OFFSET_pL = 3;
    /**
     * コマンド中のpHの位置
     */
    private static final int OFFSET_pH = 4;

    /**
     * コンストラクタ
     */
    protected UserSettingsEngine() {
    }

    /**
     * Always returns null; this int-first overload builds no command.
     */
    protected byte[] getCommand(int nlabelCount, byte[] data) {
        // なにもしない
        return null;
    }

    /**
     * These default parsing hooks return null; subclasses override the ones they use.
     */
    @Override
    protected byte[] parseValue(byte[] data, byte id) {
        return null;
    }

    @Override
    protected byte[] parseValueHandshake(byte[] data, byte id,
                                         byte[] handshakeData) {
        return null;
    }

    /**
     * プリンタに送信するコマンドに必要なデータを設定する。<br/>
     * 設定するデータはプリンタに送信するコマンド構造のデータ<br/>
     * に依存はしない。<br/>
     *
     * @param id   コマンドID
     * @param data データ部(ファンクションデータ前まで)
     * @return プリンター送信データ
     */
    protected byte[] createCommand(byte id, byte[] data) {
        // Null or empty data returns null, so every command built here has at least one data byte
        // after the ID.
        if ((data == null) || (data.length <= 0)) {
            return null;
        }

        ArrayList<Byte> buffer = new ArrayList<Byte>();
        buffer.add((byte) 0x1D); // GS
        buffer.add((byte) 0x28); // (
        buffer.add((byte) 0x45); // E
        buffer.add((byte) 0x00); // pL
        buffer.add((byte) 0x00); // pH
        buffer.add(id);

        // ファンクションデータをコピーする
        int nlength = 1;
        for (byte b : data) {
            buffer.add(b);
            // nlength counts the ID byte plus each data byte. Three data bytes give 4, so pL = 4
            // and pH = 0.
            ++nlength;
        }

        byte[] result = super.arrayToList(buffer);

        // ファンクションデータ領域のデータ数を再設定する
        result[OFFSET_pL] = (byte) (nlength & 0x000000FF);
        result[OFFSET_pH] = (byte) ((nlength & 0x0000FF00) >> 8);

        return result;
    }


    /**
     * プリンターからの応答データを解析しデータを取り出す。
     *
     * @param data 受信データ
     * @param id   期待する設定IDのデータ(設定ID<>:<>設定値<>(0x00))の
     * @return 設定値
     */
    protected byte[] parseReceiveData(byte[] data, byte id) {
        // 期待するレスポンスIDが取得出来たかのみ検証を行う。
        if (null == data) {
            return null;
        }

        // コマンドヘッダー(0x37)を取得する
        int commandHeader_index = findCommandHeader(data);
        // Callers treat -1 as "no 0x37 header found".
        if (-1 == commandHeader_index) {
            return null;
        }

        // コマンドIDが想定しているものかどうかかを確認する
        int index = commandHeader_index + 1;
        if (data.length <= index) {
            return null;
        }

        // The byte immediately after the header must equal the expected response ID.
        if (id != data[index]) {
            return null;
        }

        // 終了コード(データ終端位置)を確認する
        index = commandHeader_index + 2;
        // At least one byte must follow the response ID.
        if (data.length <= index) {
            return null;
        }
        int end = super.findTerminator(data, index);
        if (-1 == end) {
            return null;
        }
        // The end index is moved past the terminator so the copy includes it. For example, 37 5B
        // 35 sep 31 00 returns 35 sep 31 00, which lets a caller find the terminator again.
        end++;

        // 確定した位置から位置までをコピーして戻り値とする
        byte[] value = Arrays.copyOfRange(data, index, end);

        return value;
    }

    /**
     * メモリスイッチ、カスタマイズ値のデータより、コマンドヘッダの位置を
     * 特定する。
     *
     * @param data 受信データ
     * @return コマンドヘッダの位置
     */
    protected int findCommandHeader(byte[] data) {
        int index = 0;

        // This finds the first 0x37 anywhere in the data, starting from index 0.
        index = super.findValue(data, 0, (byte) 0x37);

        return index;
    }
}
