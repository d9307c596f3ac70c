/*
 * Builds the DLE DC4 mode-change request (function 6) and decodes its reply. A caller picks m and
 * n from DLE_DC4Def, sends the 12 bytes from modeChangeCommand, then passes the reply to
 * parseResponse with the same fn. parseResponse reports success or failure through result[0] and
 * returns the single reply byte only on success.
 */
package com.epson.tmutility.engine.common.escpos;

public class DLE_DC4Commander
{
    /**
     * DLE_DC4コマンドのバイト配列を取得
     * @param m
     * @param n
     * @return
     */
    public static byte[] modeChangeCommand(byte m, byte n)
    {
        // The length is always 12: three header bytes, the caller's m and n, and seven trailing
        // bytes that never depend on the arguments.
        byte[] cmd = new byte[12];

        cmd[0] = 0x10;              // DLE
        cmd[1] = 0x14;              // DC4
        cmd[2] = DLE_DC4Def.fn6_ModeChange; // 6H
        cmd[3] = m;
        cmd[4] = n;                 // n
        cmd[5] = 1;                 // a
        cmd[6] = 3;                 // t
        cmd[7] = 20;                // m
        cmd[8] = 1;                 // a
        cmd[9] = 6;                 // t
        cmd[10] = 2;                // m
        cmd[11] = 8;                // a

        return cmd;
    }

    /**
     * DLE_DC4のレスポンスを解析する
     * @param fn
     * @param recvCmd
     * @param result
     * @return
     */
    public static byte[] parseResponse(byte fn,byte[] recvCmd,int[] result)
    {
        // ret starts at -1, so any path that misses the success branch is turned into 11 below.
        int ret = -1;
        byte[] retData = null;

        if(DLE_DC4Def.fn6_ModeChange == fn)
        {
            // The length check guards the read of index 3; a shorter reply falls through to
            // failure.
            if(4 <= recvCmd.length)
            {
                // Masking with 0xff compares the bytes as unsigned values; the reply must start
                // with 0x37, 0x5C.
                if((0x37 == (recvCmd[0] & 0xff)) && (0x5C == (recvCmd[1] & 0xff)))
                {
                    // The fourth byte must be zero. For example, the reply {0x37, 0x5C, 0x01,
                    // 0x00} gives result 0 and returns {0x01}.
                    if(0x00 == (recvCmd[3] & 0xff))
                    {
                        ret = 0; // 成功
                        retData = new byte[1];
                        retData[0] = recvCmd[2];
                    }
                }
            }
        }
        // Any other fn, a short reply, a wrong header or a non-zero fourth byte leaves ret at -1
        // and is reported as 11, with null returned.
        if(0 != ret)
        {
            ret = 11; // 失敗
        }

        // result is an out parameter, so the caller must pass an array of at least one element.
        result[0] = ret;
        return retData;
    }
}
