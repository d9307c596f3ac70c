/*
 * Bridges MSWSettings objects and the TMCommandCreator library. The library gives a buffer size
 * per printer type and builds the get or set memory switch command; for a get, the command is
 * sent, the reply received and handed back to the library, which fills the same MSWSettings. The
 * other methods convert the eight per-bit fields of MSWSettings, each held as 0x30 (off), 0x31
 * (on) or 0x32 (not set), to and from a short bit mask and an eight-character '0'/'1' string.
 * Library return codes pass through; 3 and 1 are produced locally for a zero buffer size and a
 * failed transfer.
 */
package com.epson.tmutility.engine.usersettings;

import com.epson.tmutility.engine.common.BaseEngine;
import com.epson.tmutility.library.tmutilitylib.MSWSettings;
import com.epson.tmutility.library.tmutilitylib.TMCommandCreator;

import java.util.ArrayList;

/**
 * メモリスイッチエンジンクラス
 */
public class MemorySwitchEngineLibBased extends BaseEngine {

    /**
     * Same byte values as MemorySwitchDef.MSW_NA, MSW_OFF and MSW_ON; the MSWSettings bit getters
     * are compared against these.
     */
    private static final byte MEMORY_SWITCH_BIT_NA                  = 0x32;
    private static final byte MEMORY_SWITCH_BIT_OFF                 = 0x30;
    private static final byte MEMORY_SWITCH_BIT_ON                  = 0x31;

    /**
     * Masks for bits 0 to 7, combined into the result of parseMemorySwitchToShort.
     */
    private static final int BYTE_BIT_0                             = 0x01;
    private static final int BYTE_BIT_1                             = 0x02;
    private static final int BYTE_BIT_2                             = 0x04;
    private static final int BYTE_BIT_3                             = 0x08;
    private static final int BYTE_BIT_4                             = 0x10;
    private static final int BYTE_BIT_5                             = 0x20;
    private static final int BYTE_BIT_6                             = 0x40;
    private static final int BYTE_BIT_7                             = 0x80;

    /**
     * A bit is compared with these after shifting it down and masking with MASK.
     */
    private static final int     BIT_OFF                            = 0;
    private static final int     BIT_ON                             = 1;
    private static final int     MASK                               = 1;



    public MemorySwitchEngineLibBased() {
        super();
    }


    /**
     * メモリースイッチ コマンド生成
     *
     * @param printerType 　機種
     * @param msw_info メモリスイッチ情報リスト
     * @return    メモリスイッチ コマンド,MSWInfo:Bit構造体
     */
    public int getMemorySwitch(int printerType, MSWSettings msw_info) {
        TMCommandCreator objCreator = new TMCommandCreator();
        ArrayList<Byte> response = new ArrayList<>();

        //コマンド生成
        long cmdSize = objCreator.GetBufferSize(printerType);

        // A zero size means the library has no buffer for this printer type; this is reported as 3
        // before anything is sent.
        if(cmdSize == 0) {
            return 3;
        }
        byte[] bCmd = new byte[(int) cmdSize];

        long[] bufSize = new long[1];
        bufSize[0] = cmdSize;

        // bufSize passes the buffer capacity in, and the switch number to read comes from
        // msw_info.
        int  iRet = objCreator.GetMemorySwitchCommand(printerType, bCmd, bufSize, msw_info.getBySwitchNo());


        if (iRet != 0) {
            return iRet;
        }

        // コマンド送信
        iRet = send(bCmd, 10000);
        // A failed send or a failed receive are both reported as 1, so the caller cannot tell them
        // apart.
        if (iRet != 0) {
            return 1;
        }

        // 応答値受信
        iRet = receiveResponse(response);
        if (iRet != 0) {
            return 1;
        }


        //解析
        int cSize = response.size();
        // The received list is copied into a plain byte array because the library parser takes a
        // byte[] and its length.
        byte[] bResponse = new byte[cSize];
        for (int i = 0; i < cSize; i++) {
            bResponse[i] = response.get(i);
        }

        // The library fills msw_info from the reply, and its return code becomes the result.
        iRet = objCreator.AnalyzeMemorySwitchSettingReply(bResponse, cSize, msw_info);

        return iRet;
    }


    /**
     * メモリースイッチ コマンド生成
     *
     * @param printerType 　機種
     * @param msw_info メモリスイッチ情報リスト
     * @param response 生成コマンド格納先
     * @return    実行結果
     */
    public int setMemorySwitch(int printerType, MSWSettings msw_info, ArrayList<Byte> response) {

        //コマンド生成
        TMCommandCreator objCreator = new TMCommandCreator();
        // Builds the command only and does not send it. The bytes the library reports in bufSize
        // are copied into response whatever iRet is, so callers must check the return value
        // before using response.
        long cmdSize = objCreator.GetBufferSize(printerType);

        // On a zero size, response is left unchanged.
        if(cmdSize == 0) {
            return 3;
        }
        byte[] bCmd = new byte[(int) cmdSize];

        long[] bufSize = new long[1];
        bufSize[0] = cmdSize;

        // printerType only sizes the buffer; the command itself is built from msw_info.
        int  iRet = objCreator.GetSetMemorySwitchCommand(msw_info, bCmd, bufSize);

        for(int i = 0; i< bufSize[0]; i++ ) {
            response.add(bCmd[i]);
        }
        return iRet;
    }


    /**
     * Bit構造体からbyteへ変換
     *
     * @param msw_info メモリスイッチ情報リスト
     * @return 変換結果
     */
    public short parseMemorySwitchToShort(MSWSettings msw_info) {

        // Only fields equal to 0x31 set their bit; off and not-set both leave it clear. Example:
        // bit 0 and bit 7 on give 0x81, i.e. 129.
        short disp_info = 0;

        // ビットON判定
        //ビットオフは処理なし

        if (msw_info.getByBit0() == MEMORY_SWITCH_BIT_ON) {
            // Plain assignment is enough here because disp_info is still 0.
            disp_info = (short) BYTE_BIT_0;
        }
        if (msw_info.getByBit1() == MEMORY_SWITCH_BIT_ON) {
            disp_info |= BYTE_BIT_1;
        }
        if (msw_info.getByBit2() == MEMORY_SWITCH_BIT_ON) {
            disp_info |= BYTE_BIT_2;
        }
        if (msw_info.getByBit3() == MEMORY_SWITCH_BIT_ON) {
            disp_info |= BYTE_BIT_3;
        }
        if (msw_info.getByBit4() == MEMORY_SWITCH_BIT_ON) {
            disp_info |= BYTE_BIT_4;
        }
        if (msw_info.getByBit5() == MEMORY_SWITCH_BIT_ON) {
            disp_info |= BYTE_BIT_5;
        }
        if (msw_info.getByBit6() == MEMORY_SWITCH_BIT_ON) {
            disp_info |= BYTE_BIT_6;
        }
        if (msw_info.getByBit7() == MEMORY_SWITCH_BIT_ON) {
            disp_info |= BYTE_BIT_7;
        }

        return disp_info;
    }

    /**
     * ビット解析
     *
     * @param msw_info MSWSettings
     * @param ret_data byte
     *
     * @return 変換結果
     */
    @SuppressWarnings("SameReturnValue")
    public MSWSettings parseByteToMemorySwitch(MSWSettings msw_info, byte ret_data) {

        // The reset to not-set leaves no N/A behind, since all eight bits are overwritten below;
        // the passed object itself is changed and returned.
        MSWSettings ms = fillNAtoBit(msw_info);

        (ms).setByBit0((ret_data & MASK) == BIT_ON ? MEMORY_SWITCH_BIT_ON : MEMORY_SWITCH_BIT_OFF);
        (ms).setByBit1(((ret_data >> 1) & MASK) == BIT_ON ? MEMORY_SWITCH_BIT_ON : MEMORY_SWITCH_BIT_OFF);
        (ms).setByBit2(((ret_data >> 2) & MASK) == BIT_ON ? MEMORY_SWITCH_BIT_ON : MEMORY_SWITCH_BIT_OFF);
        (ms).setByBit3(((ret_data >> 3) & MASK) == BIT_ON ? MEMORY_SWITCH_BIT_ON : MEMORY_SWITCH_BIT_OFF);
        (ms).setByBit4(((ret_data >> 4) & MASK) == BIT_ON ? MEMORY_SWITCH_BIT_ON : MEMORY_SWITCH_BIT_OFF);
        (ms).setByBit5(((ret_data >> 5) & MASK) == BIT_ON ? MEMORY_SWITCH_BIT_ON : MEMORY_SWITCH_BIT_OFF);
        (ms).setByBit6(((ret_data >> 6) & MASK) == BIT_ON ? MEMORY_SWITCH_BIT_ON : MEMORY_SWITCH_BIT_OFF);
        (ms).setByBit7(((ret_data >> 7) & MASK) == BIT_ON ? MEMORY_SWITCH_BIT_ON : MEMORY_SWITCH_BIT_OFF);

        // Example: ret_data 0x05 sets bits 0 and 2 on and the rest off; for a negative byte the
        // sign-extending shift still leaves bit 7 correct after masking.
        return ms;
    }

    /**
     * Bit構造体をNAで埋める
     *
     * @param msw_info MSWSettings
     * @return NAで埋めたBit構造体
     */
    @SuppressWarnings("SameReturnValue")
    public MSWSettings fillNAtoBit(MSWSettings msw_info) {

        (msw_info).setByBit0(MemorySwitchDef.MSW_NA);
        (msw_info).setByBit1(MemorySwitchDef.MSW_NA);
        (msw_info).setByBit2(MemorySwitchDef.MSW_NA);
        (msw_info).setByBit3(MemorySwitchDef.MSW_NA);
        (msw_info).setByBit4(MemorySwitchDef.MSW_NA);
        (msw_info).setByBit5(MemorySwitchDef.MSW_NA);
        (msw_info).setByBit6(MemorySwitchDef.MSW_NA);
        (msw_info).setByBit7(MemorySwitchDef.MSW_NA);

        // The argument itself is changed, and callers get back the same instance.
        return msw_info;
    }

    /**
     * ビット構造体からString型へ変換
     *
     * @param msw_info メモリスイッチ情報リスト
     * @return ビットパターン文字列
     */
    public String parseMemorySwitchToString(MSWSettings msw_info) {

        // Bit 7 comes first, so only bit 0 on gives "00000001"; a not-set bit prints as 0, so
        // not-set and off look the same.
        return String.valueOf((msw_info.getByBit7() == MEMORY_SWITCH_BIT_ON ? 1 : 0))
                + (msw_info.getByBit6() == MEMORY_SWITCH_BIT_ON ? 1 : 0)
                + (msw_info.getByBit5() == MEMORY_SWITCH_BIT_ON ? 1 : 0)
                + (msw_info.getByBit4() == MEMORY_SWITCH_BIT_ON ? 1 : 0)
                + (msw_info.getByBit3() == MEMORY_SWITCH_BIT_ON ? 1 : 0)
                + (msw_info.getByBit2() == MEMORY_SWITCH_BIT_ON ? 1 : 0)
                + (msw_info.getByBit1() == MEMORY_SWITCH_BIT_ON ? 1 : 0)
                + (msw_info.getByBit0() == MEMORY_SWITCH_BIT_ON ? 1 : 0);
    }

    /**
     * String型からビット構造体に変換
     *
     * @param msw_info    Bit構造体
     * @param settingData ビットパターン
     * @return 変換結果
     */
    public MSWSettings parseStringToMemorySwitch(MSWSettings msw_info, String settingData) {

        // settingData needs at least eight characters, each a digit; character 0 maps to bit 7,
        // any digit other than 1 means off, a non-digit throws NumberFormatException and a shorter
        // string throws StringIndexOutOfBoundsException.
        MSWSettings ms = fillNAtoBit(msw_info);

        (ms).setByBit0(Integer.parseInt(String.valueOf(settingData.charAt(7))) == BIT_ON ? MEMORY_SWITCH_BIT_ON : MEMORY_SWITCH_BIT_OFF);
        (ms).setByBit1(Integer.parseInt(String.valueOf(settingData.charAt(6))) == BIT_ON ? MEMORY_SWITCH_BIT_ON : MEMORY_SWITCH_BIT_OFF);
        (ms).setByBit2(Integer.parseInt(String.valueOf(settingData.charAt(5))) == BIT_ON ? MEMORY_SWITCH_BIT_ON : MEMORY_SWITCH_BIT_OFF);
        (ms).setByBit3(Integer.parseInt(String.valueOf(settingData.charAt(4))) == BIT_ON ? MEMORY_SWITCH_BIT_ON : MEMORY_SWITCH_BIT_OFF);
        (ms).setByBit4(Integer.parseInt(String.valueOf(settingData.charAt(3))) == BIT_ON ? MEMORY_SWITCH_BIT_ON : MEMORY_SWITCH_BIT_OFF);
        (ms).setByBit5(Integer.parseInt(String.valueOf(settingData.charAt(2))) == BIT_ON ? MEMORY_SWITCH_BIT_ON : MEMORY_SWITCH_BIT_OFF);
        (ms).setByBit6(Integer.parseInt(String.valueOf(settingData.charAt(1))) == BIT_ON ? MEMORY_SWITCH_BIT_ON : MEMORY_SWITCH_BIT_OFF);
        (ms).setByBit7(Integer.parseInt(String.valueOf(settingData.charAt(0))) == BIT_ON ? MEMORY_SWITCH_BIT_ON : MEMORY_SWITCH_BIT_OFF);

        // Example: "10000001" sets bits 7 and 0 on, the reverse of parseMemorySwitchToString.
        return ms;
    }


}
