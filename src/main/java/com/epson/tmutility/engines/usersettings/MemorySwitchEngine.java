/*
 * Builds, sends and reads memory switch commands through inherited UserSettingsEngine methods. A
 * list of MSWInfo is flattened into ID-then-value bytes and wrapped by the inherited createCommand
 * under function 3, which setValue uses, or function 4, which getValue uses. setValue only sends;
 * getValue requests one switch and copies the parsed reply into status.
 */
package com.epson.tmutility.engines.usersettings;

import com.epson.epsonio.EpsonIo;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * メモリスイッチ設定エンジンクラス
 */
public class MemorySwitchEngine extends UserSettingsEngine {

    /**
     * Reply ID that parseValue hands to parseReceiveData, whatever ID it is called with.
     */
    private static final byte RESPONCE_ID_MEMORY_SWITCH = 0x21;

    public MemorySwitchEngine(){
        super();
    }

    public MemorySwitchEngine(final EpsonIo io,
            final int waittime) {

        super(io, waittime);
    }

    public MemorySwitchEngine(final EpsonIo io,
            final int waittime,
            final String printerName){
        super(io, waittime, printerName);
    }

    /**
     * メモリスイッチ設定コマンドを作成します.
     * @param id ファンクションID(0x3, 0x4)
     * @param fs コマンドデータ
     * @return 設定コマンド
     */
    @Override
    public byte[] getCommand(byte id, byte fs[]){
        byte[] command = null;

        // Only function IDs 3 and 4 build a command; any other ID yields null, which setValue and
        // getValue turn into 1.
        if( (id == 3) || (id == 4) ){
            command = super.createCommand(id, fs);
        }

        return command;
    }

    /**
     * メモリスイッチ設定コマンドを作成します.
     * @param id ファンクションID(0x3, 0x4)
     * @param value コマンドデータリスト
     * @return 設定コマンド
     */
    public byte[] getCommand(byte id, ArrayList<MSWInfo> value ){

        // Each switch adds its ID followed by its value bytes, which is 9 bytes for a default
        // MSWInfo, so two switches give 18.
        ArrayList<Byte> initializeBuff = new ArrayList<Byte>();

        for(MSWInfo valueInfo: value){
            initializeBuff.add(valueInfo.id);
            for(byte valueNo : valueInfo.value) {
                initializeBuff.add(valueNo);
            }
        }

        return getCommand(id, super.arrayToList(initializeBuff));
    }

    /**
     * メモリスイッチ設定を変更します.
     * @param value 変更するメモリスイッチのID,値の情報
     * @return 設定処理の実行結果
     */
    public int setValue(ArrayList<MSWInfo> value) {
        byte[] command = getCommand((byte)0x3, value);
        if(null == command) {
            return 1;
        }

        int ret = 0;
        // Sends without reading a reply; the result is the send code.
        ret = send( command, -1);

        return ret;
    }

    /**
     *　メモリスイッチ値を取得します.
     * @param value 取得するメモリスイッチのID
     * @param status 取得したメモリスイッチ値データ
     * @return 取得処理の実行結果
     */
    public int getValue(MSWInfo value, int[] status){
        int[]    iret =  new int [1];
        int      ret=0;
        byte[] command = null;

        ArrayList<MSWInfo> dataArrayList = new ArrayList<MSWInfo>();
        dataArrayList.add(value);
        byte[] data = null;
        command = getCommand((byte)0x4, dataArrayList);
        if(null == command) {
            return 1;
        }

        // Calls the inherited getValue with reply ID 0 and timeout -1; its result code comes back
        // through iret.
        data = super.getValue(command, (byte) 0, -1 , iret);
        ret = iret[0];
        if(ret == 0) {
            // status must hold at least data.length entries; bytes are sign-extended, so values of
            // 0x80 and above become negative.
            for(int i = 0 ; i < data.length ; i++){
                status[i] = data[i];
            }

        }
        return ret;

    }

    //lint -e{715}
    /**
     * 変更データ受信処理を表現します.
     * @param replay 変更データレスポンス
     * @param responce 応答ID
     * @return 解析されたレスポンスデータ
     */
    @Override
    protected byte[] parseValue(byte[] replay, byte responce) {
        byte[] data;

        if( replay == null ) {
            return null;
        }
        // メモリスイッチ取得
        data = super.parseReceiveData(replay,RESPONCE_ID_MEMORY_SWITCH);
        if( data == null ) {
            return null;
        }

        // 終端取得
        int endIndex = super.findTerminater(replay,0);
        if(-1 == endIndex){
            return null;
        }

        return Arrays.copyOfRange(data, 0, data.length -1 );
    }


}
