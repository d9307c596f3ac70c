/*
 * Builds and exchanges GS ( E commands that write or read a printer's specific internal settings,
 * each addressed by a one-byte ID. getCommand, getReadCommand and createSetValueCommand turn
 * ID/value pairs into bytes through the base createCommand. getValue and isCommandSupportPrinter
 * send a read command through the inherited getValue. parseValue is this class's override of the
 * base parsing hook: it strips the 0x5b response frame, checks that the ID text matches, and
 * returns the value bytes. setValue builds a single-entry SET command and sends it without reading
 * a reply.
 */
package com.epson.tmutility.engine.usersettings;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * プリンタ内の特定内部設定の操作を実行する。
 */
public class SpecificCustomizeValueEngine extends UserSettingsEngine {
    /**
     * プリンターからの特定内部設定レスポンス
     */
    private static final byte RESPONCE_ID_SPECIFIC_CUSTOMIZE_VALUE = (byte) 0x5b;

    /**
     * プリンターへ送信するコマンドを作成する。
     *
     * @param id   コマンドID
     * @param data コマンドデータ
     * @return プリンターへ送信するコマンド
     */
    @Override
    public byte[] getCommand(byte id, byte[] data) {
        // Only the two specific-setting IDs are accepted; any other id yields null, which callers
        // below turn into status 1 or false.
        if ((id == UserSettingsDef.SetSpecificCustomizeValue) || (id == UserSettingsDef.GetSpecificCustomizeValue)) {
            return super.createCommand(id, data);
        } else {
            return null;
        }
    }

    /**
     * プリンターへ送信するコマンドを作成する。
     *
     * @param id          コマンドID
     * @param customValue 特殊カスタマイズ値
     * @return プリンターへ送信するコマンド
     */
    public byte[] getCommand(byte id, ArrayList<CVInfo> customValue) {
        ArrayList<Byte> data = new ArrayList<>();

        for (CVInfo info : customValue) {
            data.add(info.id);
            // Each entry becomes three bytes: the ID, then the value's low byte, then its high
            // byte. For example, id 0x05 with value 0x1234 gives 05 34 12. Bits above 16 are
            // dropped.
            data.add((byte) (info.value & 0x00ff));
            data.add((byte) ((info.value & 0xff00) >> 8));
        }

        // An empty list gives an empty array, and createCommand returns null for that.
        return getCommand(id, super.arrayToList(data));
    }

    /**
     * プリンターへ送信する特定内部設定リードコマンドを作成する。
     *
     * @param id          コマンドID
     * @param customValue  特定内部設定
     * @return プリンターへ送信するリードコマンド
     */
    public byte[] getReadCommand(byte id, ArrayList<CVInfo> customValue) {
        ArrayList<Byte> data = new ArrayList<>();

        for (CVInfo info : customValue) {
            // A read request carries only the IDs and no values.
            data.add(info.id);
        }

        return getCommand(id, super.arrayToList(data));
    }

    /**
     * プリンタに送信する特殊カスタマイズ値SET コマンドを作成する。<br/>
     * テーブルIDとテーブル値を渡すことで特定内部設定SET コマンドを作成する。<br/>
     *
     * @param table_id  テーブルID
     * @param table_val テーブル値
     * @param sendbody  SET コマンド格納配列
     * @return 処理結果
     */
    public int createSetValueCommand(byte table_id, int table_val, ArrayList<Byte> sendbody) {
        CVInfo customInfo = new CVInfo();
        ArrayList<CVInfo> customList = new ArrayList<>();
        customInfo.id = table_id;
        customInfo.value = table_val;
        customList.add(customInfo);


        // With exactly one entry the data is three bytes long and the ID is the SET ID, so a
        // command is built here.
        byte[] command = getCommand(UserSettingsDef.SetSpecificCustomizeValue, customList);

        if (command == null) {
            return 1;
        } else {
            //作成したコマンドのコピー
            for (byte b : command) {
                // Bytes are appended to whatever sendbody already holds; the list is not cleared
                // first.
                sendbody.add(b);
            }

            return 0;
        }
    }

    /**
     * プリンターから特定内部設定値を取得する。<br/>
     * 特定内部設定IDを指定することで、対応する特定内部設定値を取得する。
     *
     * @param searchId 特定内部設定ID
     * @param value    特定内部設定値格納先配列
     * @return 成否結果
     */
    public int getValue(byte searchId, int[] value) {
        CVInfo customInfo = new CVInfo();
        ArrayList<CVInfo> customList = new ArrayList<>();
        int[] prStatus = new int[1];

        customInfo.id = searchId;
        customList.add(customInfo);

        byte[] command = getReadCommand(UserSettingsDef.GetSpecificCustomizeValue, customList);
        if (command == null) {
            return 1;
        }
        // The timeout of -1 and the status slot are passed through to the base getValue, which
        // reports its outcome in prStatus[0].
        byte[] result = super.getValue(command, searchId, -1, prStatus);
        int status = prStatus[0];

        if (status == 0) {
            // The whole returned value is converted with byteToInt, and value[0] is written only
            // when the status is 0.
            value[0] = UserSettingsEngine.byteToInt(result, result.length);
        }
        return status;
    }

    /**
     * 特定内部設定値を設定する。
     *
     * @param searchId 特定内部設定ID
     * @param value    特定内部設定値
     * @return 成否結果
     */
    public int setValue(byte searchId, int value) {
        ArrayList<Byte> sendCommand = new ArrayList<>();
        // The status from createSetValueCommand is not needed because a single entry always
        // produces a command.
        createSetValueCommand(searchId, value, sendCommand);
        return send(arrayToList(sendCommand), -1);
    }

    /**
     * プリンターから受信したデータから設定値を抽出する。
     *
     * @param data 受信したデータ
     * @param id   期待する設定IDのデータ(設定ID<>:<>設定値<>(0x00))の
     * @return 設定値
     */
    @Override
    protected byte[] parseValue(byte[] data, byte id) {
        if (null == data)
            return null;

        // This keeps only the frame that starts at 0x37 with response ID 0x5b; the copy starts
        // after that ID and includes the terminator.
        byte[] receiveData = super.parseReceiveData(data, RESPONCE_ID_SPECIFIC_CUSTOMIZE_VALUE);
        if (null == receiveData) {
            return null;
        }

        // 区切り文字のインデックスを取得する
        int index = super.findSeparator(receiveData, 0);
        if (-1 == index) {
            return null;
        }

        // 要求しているテーブルIDと同一か確認する
        byte[] id_byte = String.format("%s", id).getBytes(Charset.defaultCharset());
        // The ID is compared as the decimal text of the signed byte. Byte 5 formats as "5" and
        // (byte) 0x90 as "-112", and the bytes before the separator must match that text exactly.
        byte[] targetId = Arrays.copyOfRange(receiveData, 0, index);
        if (!Arrays.equals(targetId, id_byte)) {
            return null;
        }

        // IDの次から、データの最後までがVALUEなのでここからNULLの位置までをVALUEとする
        index++;
        // After the separator is skipped, at least one byte must remain.
        if (receiveData.length <= index) {
            return null;
        }
        int end = super.findTerminator(receiveData, index);
        if (-1 == end) {
            return null;
        }
        // The value runs from after the separator up to, but not including, the terminator.
        byte[] value = Arrays.copyOfRange(receiveData, index, end);

        return value;
    }

    /**
     * プリンターが特定内部設定IDに対応しているかを確認する
     *
     * @param id 特定内部設定ID
     * @return サポートされているかのフラグ
     */
    public boolean isCommandSupportPrinter(byte id) {
        CVInfo customInfo = new CVInfo();
        ArrayList<CVInfo> customList = new ArrayList<>();
        int[] prStatus = new int[1];

        customInfo.id = id;
        customList.add(customInfo);

        byte[] command = getReadCommand(UserSettingsDef.GetSpecificCustomizeValue, customList);
        if (command == null) {
            return false;
        }

        // Timeoutは適当に
        int WAIT_DATA_COMING_TIME = -1;

        byte[] result = super.getValue(command, id, WAIT_DATA_COMING_TIME, prStatus);

        // A setting counts as supported whenever any parsed value comes back; prStatus is not
        // consulted.
        boolean ret = result != null;

        return ret;
    }
}
