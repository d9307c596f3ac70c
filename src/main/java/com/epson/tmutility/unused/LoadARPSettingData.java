package com.epson.tmutility.unused;

import com.epson.epsonio.EpsonIoException;
import com.epson.tmutility.library.epossdk.EpsonIoWrapper;
import com.epson.tmutility.library.tmutilitylib.TMCommandCreator;

public class LoadARPSettingData {
    static final int SEND_RESPONSE_TIMEOUT = 1000;
    static final int RESPONSE_MAXBYTE = 128;

    /**
     * ARP設定取得コマンドを送信する
     *
     * @param kind コマンド種別
     * @param date 未使用
     * @param epsonIoWrapper 送信先
     * @return コマンド作成結果、送信失敗時はポートのステータス
     */
    public int getARPSettingData(int kind, byte date, EpsonIoWrapper epsonIoWrapper){
        // Returns GetCommand's result, or the port's status when the write fails. date is not used.
        int ret = 0;
        TMCommandCreator commandCreator = new TMCommandCreator();
        long buff = commandCreator.GetBufferSize(kind);

        byte[] buffercommand = new byte[(int)buff];
        long[] bufferlengths = new long[1];
        bufferlengths[0] = buff;

        ret = commandCreator.GetCommand(kind, buffercommand, bufferlengths);

        try {
            // Only the length GetCommand leaves in bufferlengths[0] is sent, not the whole buffer.
            epsonIoWrapper.write(buffercommand, 0, (int)bufferlengths[0], SEND_RESPONSE_TIMEOUT);

        } catch (EpsonIoException e) {
            return e.getStatus();
        } catch (Exception e) {
            // その他の送信エラーは無視する
        }
        return ret;
    }
}
