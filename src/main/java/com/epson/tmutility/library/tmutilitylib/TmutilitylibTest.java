/*
 * Exercises TMCommandCreator by building printer commands and parsing printer replies, then
 * checking each result against fixed expected bytes or values. RunAllTest is the entry point. Each
 * public test passes several fixed cases to a private "Private" helper. That helper makes its own
 * TMCommandCreator, usually sizes an output buffer with GetBufferSize, calls the method under
 * test, checks for a return code of 0, and compares the result. Outcomes go to android.util.Log
 * under the tag "test" as "success" or "error". Nothing throws, so a failed check is logged and
 * the run goes on to the next case.
 */
package com.epson.tmutility.library.tmutilitylib;

import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * TmutilitylibTest
 */
public final class TmutilitylibTest {

    //***********************************
    // Constant
    //***********************************

    /**
     * MEMORY_SWITCH_BIT_OFF。
     */
    private static final byte MEMORY_SWITCH_BIT_OFF       = 0x30;

    /**
     * MEMORY_SWITCH_BIT_ON。
     */
    private static final byte MEMORY_SWITCH_BIT_ON        = 0x31;

    /**
     * MEMORY_SWITCH_BIT_NA。
     */
    private static final byte MEMORY_SWITCH_BIT_NA        = 0x32;

    /**
     * 実行。
     */
    public static void RunAllTest() {
        eposGetBufferSizeTest();
        eposGetCommandTest();
        eposGetMemorySwitchCommandTest();
        eposGetSetLogoPrintCommand();
        eposGetSetLogoPrintCommandTopLogoTest();
        eposGetSetLogoPrintCommandBottomLogoTest();
        eposGetStoredLogoPrintCommand();
        eposGetPrintPositionCommand();
        eposGetSetLogoExtraSettingCommandTest();
        eposGetSetMemorySwitchCommandTest();
        eposGetSetCustValueCommandTest();
        eposAnalyzeStringInformationReply();
        eposGetDeleteCommandTest();
        eposAnalyzeDipswitchSettingReplyTest();
        eposAnalyzeLogoPrintSettingReplyTestTop();
        deleteLineForUcharMax();
        eposAnalyzeLogoPrintSettingReplyTestBottom();
        eposAnalyzeLogoExtraSettingReplyTest();
        eposAnalyzeMaintenanceCounterReplyTest();
        eposIsUserModeInReplyTest();
        eposAnalyzeMemorySwitchSettingReplyTest();
        eposAnalyzeCustValueReplyTest();
        eposAnalyzeGraphicMemoryTest();
        eposAnalyzeFreeGraphicMemoryTest();
        eposAnalyzeDeviceID36ReplyTest();
        eposAnalyzeActiveKeyCodesTest();
    }

    /**
     * GetBufferSizeのテスト。
     */
    public static void eposGetBufferSizeTest() {
        // Only buffer sizes are queried here. Each command ID is checked against one fixed size.
        TMCommandCreator creator = new TMCommandCreator();
        int commandId = 30;
        long bufferSize = creator.GetBufferSize(commandId);
        // The long result must equal exactly 2; any other value, including 0, logs an error.
        if (bufferSize == 2) {
            assertSuccess();
        }
        else {
            assertError();
        }

        commandId = 4;
        bufferSize = creator.GetBufferSize(commandId);
        if (bufferSize == 7) {
            assertSuccess();
        }
        else {
            assertError();
        }

        // ID 105 is expected to size at 17 bytes. eposGetSetLogoExtraSettingCommandTestPrivate
        // sizes its buffer with the same ID.
        commandId = 105;
        bufferSize = creator.GetBufferSize(commandId);
        if (bufferSize == 17) {
            assertSuccess();
        }
        else {
            assertError();
        }
    }

    /**
     * eposGetCommand(1)～(3)までテストを行います。
     */
    public static void eposGetCommandTest() {
        // Three IDs (120, 1 and 20) go through the same helper, each with its own expected array.
        // The helper sizes the buffer per ID, so the cases do not affect each other.
        int commandId = 120;
        byte[] command = {};
        eposGetCommandTestPrivate(commandId, command);

        commandId = 1;
        command = new byte[] {};

        eposGetCommandTestPrivate(commandId, command);
        commandId = 20;
        command = new byte[] {};
        eposGetCommandTestPrivate(commandId, command);
    }

    /**
     * eposGetCommandTest 共通処理。
     * @param commandId コマンドID
     * @param result GetCommandの実行結果
     */
    private static void eposGetCommandTestPrivate(final int commandId, final byte[] result) {
        TMCommandCreator creator = new TMCommandCreator();
        // The buffer is sized with the same ID that is later passed to GetCommand, so the capacity
        // matches what the creator reports for that command.
        final long bufferSize = creator.GetBufferSize(commandId);
        // assertError only logs. Execution continues, and a size of 0 produces an empty array
        // instead of stopping the test.
        if (bufferSize == 0) {
            assertError();
        }
        // The long size is cast to int for the allocation.
        final byte[] command = new byte[(int)bufferSize];
        // The capacity goes into GetCommand through a one-element long array, which is how this
        // creator's methods take buffer lengths.
        final long[] commandLen = new long[1];
        commandLen[0] = bufferSize;
        creator.GetCommand(commandId, command, commandLen);
        // Arrays.equals needs equal lengths, so the whole bufferSize-long buffer is compared,
        // including any bytes GetCommand does not write.
        compareWithOutputResult(command, result);
    }

    /**
     * GetMemorySwitchCommandのテスト。
     */
    public static void eposGetMemorySwitchCommandTest() {
        // All three cases use command ID 220; only the switch number changes (1, 8, 14).
        int commandId = 220;
        byte swichNo =  1;
        byte[] commandList = new byte[] {};

        eposGetMemorySwitchCommandTestPrivate(commandId, swichNo, commandList);
        swichNo = 8;
        eposGetMemorySwitchCommandTestPrivate(commandId, swichNo, commandList);
        swichNo = 14;
        eposGetMemorySwitchCommandTestPrivate(commandId, swichNo, commandList);
    }

    /**
     * 共通処理。
     * @param commandId コマンドID
     * @param swichNo スイッチNO
     * @param result GetMemorySwitchCommandの実行結果
     */
    private static void eposGetMemorySwitchCommandTestPrivate(final int commandId, final byte swichNo, final byte[] result) {
        TMCommandCreator creator = new TMCommandCreator();
        // Only the switch number is set on this MSWSettings, and only getBySwitchNo is passed to
        // the creator.
        MSWSettings setting = new MSWSettings(swichNo);

        final long bufferSize = creator.GetBufferSize(commandId);
        if (bufferSize == 0) {
            assertError();
        }
        final byte[] command = new byte[(int)bufferSize];
        // A nonzero return code is logged as an error, but the comparison below still runs.
        int rc = creator.GetMemorySwitchCommand(commandId, command, new long[] {bufferSize}, setting.getBySwitchNo());
        if (rc != 0) {
            assertError();
        }

        compareWithOutputResult(command, result);
    }

    /**
     * ロゴ印刷コマンドを取得するテストを行います。
     */
    private static void eposGetSetLogoPrintCommand() {
        // Both tests run here. RunAllTest also calls each one directly, so each runs twice per
        // pass.
        eposGetSetLogoPrintCommandTopLogoTest();
        eposGetSetLogoPrintCommandBottomLogoTest();
    }

    /**
     * 上部ロゴ印刷コマンドを取得するテストを行います。
     */
    private static void eposGetSetLogoPrintCommandTopLogoTest() {
        int commandId = 103;
        byte[] kcNo = new byte[] {
                ' ', '~'
        };
        // The expected command keeps the position in digit form (0x30 to 0x32), while the
        // LogoSetting receives nPosition - 0x30. For example, 0x31 puts byte 0x31 in the command
        // and 1 in the setting.
        byte nPosition = (byte)(0x30);
        byte byDeleteLines = (byte)(0x0);
        // The expected command is built from the same values as the setting. The three cases pair
        // key codes ' '/'~', 'd'/'e' and '~'/' ' with delete-line counts 0, 0x64 and 0xff.
        byte[] commandList = getSetLogoPrintCommand(kcNo[0], kcNo[1], nPosition, byDeleteLines);

        eposGetSetLogoPrintCommandTestPrivate(commandId, getSetLogoPrintLogoSetting(kcNo[0], kcNo[1], (byte) (nPosition - 0x30), byDeleteLines), commandList);

        kcNo = new byte[] { 'd', 'e' };
        nPosition = (byte)0x31;
        byDeleteLines = (byte)0x64;
        commandList = getSetLogoPrintCommand(kcNo[0], kcNo[1], nPosition, byDeleteLines);

        eposGetSetLogoPrintCommandTestPrivate(commandId, getSetLogoPrintLogoSetting(kcNo[0], kcNo[1], (byte) (nPosition - 0x30), byDeleteLines), commandList);

        kcNo = new byte[] { '~', ' ' };
        nPosition = (byte)(0x32);
        // (byte)0xff is -1 as a Java signed byte. It is stored unchanged as the last byte of the
        // expected command.
        byDeleteLines = (byte)(0xff);
        commandList = getSetLogoPrintCommand(kcNo[0], kcNo[1], nPosition, byDeleteLines);

        eposGetSetLogoPrintCommandTestPrivate(commandId, getSetLogoPrintLogoSetting(kcNo[0], kcNo[1], (byte) (nPosition - 0x30), byDeleteLines), commandList);
    }

    /**
     * 下部ロゴ印刷コマンドを取得するテストを行います。
     */
    private static void eposGetSetLogoPrintCommandBottomLogoTest() {
        // The bottom logo uses command ID 104 and has a single case, with position 0x32 becoming 2
        // in the setting.
        int commandId = 104;
        byte[] kcNo = new byte[] { '~', ' ' };
        byte nPosition = (byte)(0x32);
        byte byDeleteLines = (byte)(0x0);
        byte[] commandList = new byte[] {};

        eposGetSetLogoPrintCommandTestPrivate(commandId, getSetLogoPrintLogoSetting(kcNo[0], kcNo[1], (byte) (nPosition - 0x30), byDeleteLines), commandList);
    }

    /**
     * LogoSettingを生成して返します。
     * @param byKC1 キーコード１
     * @param byKC2 キーコード２
     * @param nPosition position
     * @param byDeleteLines deleteLines
     * @return LogoSetting
     */
    private static LogoSetting getSetLogoPrintLogoSetting(byte byKC1, byte byKC2, byte nPosition, byte byDeleteLines) {
        // Copies the four values one to one into a new LogoSetting; no other field is set.
        LogoSetting setting = new LogoSetting();
        setting.setByKC1(byKC1);
        setting.setByKC2(byKC2);
        setting.setnPosition(nPosition);
        setting.setByDeleteLines(byDeleteLines);
        return setting;
    }

    /**
     * ロゴ印刷コマンドを生成して返します。
     * @param byKC1 キーコード１
     * @param byKC2 キーコード２
     * @param nPosition position
     * @param byDeleteLines deleteLines
     * @return Commands
     */
    private static byte[] getSetLogoPrintCommand(byte byKC1, byte byKC2, byte nPosition, byte byDeleteLines) {
        // Layout: a three-byte prefix, a two-byte length with the low byte first, then six payload
        // bytes ('>', 0x02, KC1, KC2, position, delete lines). 0x06 + 0x00 * 256 = 6 matches the
        // payload count, so the command is 11 bytes in total.
        return new byte[] {//ESC/POSコマンド
                0x1C, '(', 'E', 0x06, 0x00, '>', 0x02, byKC1, byKC2, nPosition, byDeleteLines
        };
    }

    /**
     * 共通処理。
     * @param commandId コマンドID
     * @param logoSetting LogoSetting設定
     * @param result GetSetLogoPrintCommandの実行結果
     */
    private static void eposGetSetLogoPrintCommandTestPrivate(final int commandId, LogoSetting logoSetting, byte[] result) {
        TMCommandCreator creator = new TMCommandCreator();

        // The size comes from the same commandId that is passed to GetSetLogoPrintCommand, so the
        // top (103) and bottom (104) buffers can differ.
        final long bufferSize = creator.GetBufferSize(commandId);
        if (bufferSize == 0) {
            assertError();
        }
        final byte[] command = new byte[(int)bufferSize];

        int rc = creator.GetSetLogoPrintCommand(commandId, command, new long[] { bufferSize }, logoSetting);
        if (rc != 0) {
            assertError();
        }

        compareWithOutputResult(command, result);
    }

    /**
     * 登録済みロゴ印刷コマンドを取得します。
     */
    public static void eposGetStoredLogoPrintCommand() {
        // Each case pairs two key codes with a logo number. The expected trailing two bytes change
        // with that number.
        LogoSetting setting = new LogoSetting();
        int nLogoNo = 0;

        setting.setByKC1((byte) 32);
        setting.setByKC2((byte) 126);

        // The length 6 covers '0', 'E', two key codes and two trailing bytes. The trailing pair is
        // (1,1) for logo 0, (1,2) for logo 2 and (2,2) for logo 3.
        byte[] commands = new byte[] {//ESC/POSコマンド
                0x1D, '(', 'L', 0x06, 0x00, '0', 'E', (byte) 32, (byte) 126, (byte)  1,(byte) 1
        };
        eposGetStoredLogoPrintCommandPrivate(setting, nLogoNo, commands);

        // A fresh LogoSetting for each case stops key codes from carrying over from the previous
        // one.
        setting = new LogoSetting();
        setting.setByKC1((byte) 100);
        setting.setByKC2((byte) 101);
        nLogoNo = 2;

        commands = new byte[] {//ESC/POSコマンド
                0x1D, '(', 'L', 0x06, 0x00, '0', 'E', (byte) 100, (byte) 101, (byte) 1, (byte)2
        };
        eposGetStoredLogoPrintCommandPrivate(setting, nLogoNo, commands);

        setting = new LogoSetting();
        setting.setByKC1((byte) 126);
        setting.setByKC2((byte) 32);
        nLogoNo = 3;

        commands = new byte[] {//ESC/POSコマンド
                0x1D, '(', 'L', 0x06, 0x00, '0', 'E', (byte) 126, (byte) 32, (byte)  2,(byte) 2
        };
        eposGetStoredLogoPrintCommandPrivate(setting, nLogoNo, commands);
    }

    /**
     * 共通処理。
     * @param setting LogoSetting設定
     * @param nLogoNo ロゴ番号
     * @param result 期待されるコマンド
     */
    private static void eposGetStoredLogoPrintCommandPrivate(final LogoSetting setting, final int nLogoNo, final byte[] result) {
        TMCommandCreator creator = new TMCommandCreator();

        // Every case sizes its buffer with ID 6. GetStoredLogoPrintCommand takes no ID, and its
        // return value is not kept.
        final long bufferSize = creator.GetBufferSize(6);
        final byte[] command = new byte[(int)bufferSize];

        creator.GetStoredLogoPrintCommand(command, new long[] { bufferSize }, setting, nLogoNo);

        compareWithOutputResult(command, result);
    }

    /**
     * 印字位置コマンドを取得します。
     */
    public static void eposGetPrintPositionCommand() {
        // Positions 0, 1 and 2 are paired with the ASCII digits '0', '1' and '2' expected as the
        // command's third byte.
        int nPosition = 0;

        byte commandParam = '0';

        eposGetPrintPositionCommandPrivate(nPosition, commandParam);

        nPosition = 1;
        commandParam = '1';
        eposGetPrintPositionCommandPrivate(nPosition, commandParam);

        nPosition = 2;

        commandParam = '2';
        eposGetPrintPositionCommandPrivate(nPosition, commandParam);
    }

    /**
     * 共通処理。
     * @param nPosition position
     * @param commandParam ESCコマンドのパラメータ
     */
    private static void eposGetPrintPositionCommandPrivate(final int nPosition, final byte commandParam) {
        TMCommandCreator creator = new TMCommandCreator();

        // ID 21 sizes the buffer. The expected command has three bytes, so Arrays.equals matches
        // only if the buffer is exactly three bytes long.
        final long bufferSize = creator.GetBufferSize(21);
        final byte[] command = new byte[(int)bufferSize];

        creator.GetPrintPositionCommand(command, new long[] { bufferSize }, nPosition);

        // The expected command is 0x1B, 'a', then the digit for the position. For example,
        // position 2 gives 0x1B, 'a', '2'.
        byte[] commands = new byte[] {//ESCコマンド
                0x1B, 'a', commandParam
        };
        compareWithOutputResult(command, commands);
    }

    /**
     * ロゴ追加設定ESC/POSコマンドのテストを行います。
     */
    public static void eposGetSetLogoExtraSettingCommandTest() {
        // The byte flags only feed createLogoExtraComamnd. The LogoExtraSetting under test is
        // built separately from int arguments in the order coverClose, powerOn, feedToCut.
        byte coverClose = 0;
        byte powerOn = 0;
        byte feedToCut = 0;
        byte[] expectedCommands = createLogoExtraComamnd(coverClose, powerOn, feedToCut);

        LogoExtraSetting setting = getLogoExtraSetting(0, 0, 0);
        eposGetSetLogoExtraSettingCommandTestPrivate(setting, expectedCommands);

        coverClose = 1;
        powerOn = 0;
        feedToCut = 0;
        expectedCommands = createLogoExtraComamnd(coverClose, powerOn, feedToCut);

        setting = getLogoExtraSetting(0, 0, 1);
        eposGetSetLogoExtraSettingCommandTestPrivate(setting, expectedCommands);

        coverClose = 1;
        powerOn = 1;
        feedToCut = 1;
        expectedCommands = createLogoExtraComamnd(coverClose, powerOn, feedToCut);

        setting = getLogoExtraSetting(1, 1, 1);
        eposGetSetLogoExtraSettingCommandTestPrivate(setting, expectedCommands);
    }

    /**
     * ロゴ追加設定の期待値を返します（空の配列）。
     * @param coverClose coverClose
     * @param powerOn powerOn
     * @param feedToCut feedToCut
     * @return 期待されるコマンド配列
     */
    private static byte[] createLogoExtraComamnd(byte coverClose, byte powerOn, byte feedToCut) {
        // Returns a new empty array whatever flags are passed.
        return new byte[] {};
    }

    /**
     * LogoExtraSettingを生成して返します。
     * @param coverClose coverClose
     * @param powerOn powerOn
     * @param feedToCut feedToCut
     * @return LogoExtraSetting
     */
    private static LogoExtraSetting getLogoExtraSetting(int coverClose, int powerOn, int feedToCut) {
        LogoExtraSetting setting = new LogoExtraSetting();
        setting.setmCoverClose(coverClose);
        setting.setmPowerOn(powerOn);
        setting.setmFeedToCut(feedToCut);
        // Mask 7 is binary 111, so the three low bits are set.
        setting.setMlMask(7);
        return setting;
    }

    /**
     * eposGetSetLogoExtraSettingCommandTest 共通処理。
     * @param setting LogoExtraSetting
     * @param expectedcommands expected command list.
     */
    private static void eposGetSetLogoExtraSettingCommandTestPrivate(LogoExtraSetting setting, final byte[] expectedcommands) {
        TMCommandCreator creator = new TMCommandCreator();

        // ID 105 is the size that eposGetBufferSizeTest expects to be 17.
        final long bufferSize = creator.GetBufferSize(105);
        if (bufferSize == 0) {
            assertError();
        }
        final byte[] command = new byte[(int)bufferSize];

        // This method takes no command ID, only the buffer, its capacity and the setting.
        int rc = creator.GetSetLogoExtraSettingCommand(command, new long[] { bufferSize }, setting);
        if (rc != 0) {
            assertError();
        }

        // 期待値の長さだけ比較する
        byte[] temp = Arrays.copyOf(command, expectedcommands.length);

        // temp has exactly expectedcommands.length bytes: Arrays.copyOf truncates the buffer, or
        // pads it with zeros if the expectation is longer. A length mismatch therefore cannot come
        // from the buffer size.
        compareWithOutputResult(temp, expectedcommands);
    }

    /**
     * eposGetSetMemorySwitchCommandのテスト。
     */
    public static void eposGetSetMemorySwitchCommandTest() {
        // Four cases: switch 1 with all bits OFF, switch 8 with all bits ON, switch 8 with only
        // bit0 ON, and switch 14 with all bits NA.
        MSWSettings settings;

        settings = specificMemorySwitch((byte) 1, MEMORY_SWITCH_BIT_OFF);
        eposGetSetMemorySwitchCommandTestPrivate(settings);

        settings = specificMemorySwitch((byte) 8, MEMORY_SWITCH_BIT_ON);
        eposGetSetMemorySwitchCommandTestPrivate(settings);

        // This mixed pattern checks bit order. Only bit0 is ON, and the helper expects it in the
        // last byte of the command.
        settings = new MSWSettings((byte) 8);
        settings.setByBit0(MEMORY_SWITCH_BIT_ON);
        settings.setByBit1(MEMORY_SWITCH_BIT_OFF);
        settings.setByBit2(MEMORY_SWITCH_BIT_OFF);
        settings.setByBit3(MEMORY_SWITCH_BIT_OFF);
        settings.setByBit4(MEMORY_SWITCH_BIT_OFF);
        settings.setByBit5(MEMORY_SWITCH_BIT_OFF);
        settings.setByBit6(MEMORY_SWITCH_BIT_OFF);
        settings.setByBit7(MEMORY_SWITCH_BIT_OFF);
        eposGetSetMemorySwitchCommandTestPrivate(settings);

        settings = specificMemorySwitch((byte) 14, MEMORY_SWITCH_BIT_NA);
        eposGetSetMemorySwitchCommandTestPrivate(settings);
    }

    /**
     * 指定メモリスイッチの値を生成して返します。
     * @param swichNo switch No.
     * @param bitValue bit value.
     * @return MSWSettings
     */
    private static MSWSettings specificMemorySwitch(byte swichNo, byte bitValue) {
        // Builds a switch with the given number and sets all eight bits to the same value.
        MSWSettings settings = new MSWSettings(swichNo);
        settings.setByBit0(bitValue);
        settings.setByBit1(bitValue);
        settings.setByBit2(bitValue);
        settings.setByBit3(bitValue);
        settings.setByBit4(bitValue);
        settings.setByBit5(bitValue);
        settings.setByBit6(bitValue);
        settings.setByBit7(bitValue);
        return settings;
    }

    /**
     * eposGetSetMemorySwitchCommandTest 共通処理。
     * @param info settings
     */
    private static void eposGetSetMemorySwitchCommandTestPrivate(MSWSettings info) {
        TMCommandCreator creator = new TMCommandCreator();

        // ID 221 sizes the buffer for a set-memory-switch command.
        final long bufferSize = creator.GetBufferSize(221);
        if (bufferSize == 0) {
            assertError();
        }
        final byte[] command = new byte[(int)bufferSize];

        // Argument order differs from the other creators: the settings come first, then the buffer
        // and its length.
        int rc = creator.GetSetMemorySwitchCommand(info, command, new long[] { bufferSize });
        if (rc != 0) {
            assertError();
        }

        info.getByBit0();
        // by9 lists the switch number, then the bits from bit7 down to bit0. For the mixed case it
        // is {8, '0','0','0','0','0','0','0','1'}.
        final byte[] by9 = {
                info.getBySwitchNo(),
                info.getByBit7(),
                info.getByBit6(),
                info.getByBit5(),
                info.getByBit4(),
                info.getByBit3(),
                info.getByBit2(),
                info.getByBit1(),
                info.getByBit0()
        };

        // The length 0x0A = 10 covers function byte 0x03 plus the nine by9 bytes, so the command
        // is 15 bytes in total.
        byte[] commands = new byte[] {
                //ESC/POSコマンド
                0x1D, '(', 'E', 0x0A, 0x00, 0x03, by9[0], by9[1], by9[2], by9[3],by9[4], by9[5], by9[6], by9[7],by9[8]
         };

        compareWithOutputResult(command, commands);
    }

    /**
     * eposGetSetCustValueCommandのテスト。
     */
    public static void eposGetSetCustValueCommandTest() {
        // Three cases: numbers 1, 0x64 and 0x7f with values 0, 1 and 0xffff. The two expected
        // parameters are the value's low byte, then its high byte.
        byte custNo = 1;
        int custValue = 0;

        byte commandPrm1 = 0x0;
        byte commandPrm2 = 0x0;
        eposGetSetCustValueCommandTestPrivate(custNo, custValue, commandPrm1, commandPrm2);

        custNo = 0x64;
        custValue = 0x001;

        // 0x001 splits into low byte 0x01 and high byte 0x00.
        commandPrm1 = 0x1;
        commandPrm2 = 0x0;
        eposGetSetCustValueCommandTestPrivate(custNo, custValue, commandPrm1, commandPrm2);

        custNo = 0x7f;
        custValue = 0xffff;

        // 0xffff splits into 0xff and 0xff. The cast is needed because the int literal 0xff is
        // outside the signed byte range.
        byte cmdTmp = (byte)0xff;
        commandPrm1 = cmdTmp;
        commandPrm2 = cmdTmp;
        eposGetSetCustValueCommandTestPrivate(custNo, custValue, commandPrm1, commandPrm2);
    }

    /**
     * 共通処理。
     * @param custNo カスタマイズ値番号
     * @param custValue カスタマイズ値
     * @param commandPrm1 コマンドパラメータ１
     * @param commandPrm2 コマンドパラメータ２
     */
    private static void eposGetSetCustValueCommandTestPrivate(final byte custNo, final int custValue, final byte commandPrm1, final byte commandPrm2) {
        TMCommandCreator creator = new TMCommandCreator();

        // ID 42 sizes the buffer.
        final long bufferSize = creator.GetBufferSize(42);
        if (bufferSize == 0) {
            assertError();
        }
        final byte[] command = new byte[(int)bufferSize];

        // The number and value come first, then the buffer and its capacity.
        int rc = creator.GetSetCustValueCommand(custNo, custValue, command, new long[] { bufferSize });
        if (rc != 0) {
            assertError();
        }

        // The length 4 covers 0x05, the number and two value bytes, so the command is 9 bytes.
        final byte[] result = new byte[] {
                //ESC/POSコマンド
                0x1D, '(', 'E', 0x04, 0x00, 0x05, custNo, commandPrm1, commandPrm2
        };
        compareWithOutputResult(command, result);
    }

    /**
     * 任意の文字列を返す処理を解析し、戻り値を検証するテストを行います。
     */
    public static void eposAnalyzeStringInformationReply() {
        // Three cases: an empty payload, 40 bytes of 0x0F and 80 bytes of 0xFF.
        int reallen = 0;
        byte byData = 0x0;
        eposAnalyzeStringInformationReplyPrivate(getAnalyzedInformationReply(reallen, byData));

        reallen = 40;
        byData = 0xF;
        eposAnalyzeStringInformationReplyPrivate(getAnalyzedInformationReply(reallen, byData));

        reallen = 80;
        byData = (byte) 0xff;
        eposAnalyzeStringInformationReplyPrivate(getAnalyzedInformationReply(reallen, byData));
    }

    /**
     * “AnalyzeStringInformationReply”テスト用Replyを生成して返します。
     * @param reallen 任意解析文字列長
     * @param byData 任意プロトコル内に記載される数値
     * @return ReplyList
     */
    private static ArrayList<Byte> getAnalyzedInformationReply(int reallen, byte byData) {
        // The reply is a 0x5F lead byte, reallen copies of byData and a zero terminator, so it is
        // reallen + 2 bytes long. For example, 40 gives 42 bytes.
        ArrayList<Byte> reply = new ArrayList<Byte>();
        reply.add((byte) 0x5F);
        for (int i = 0; i < reallen; i++) {
            reply.add(byData);
        }
        reply.add((byte) 0);

        return reply;
    }

    /**
     * 共通処理。
     * @param replyList リプライリスト
     */
    private static void eposAnalyzeStringInformationReplyPrivate(ArrayList<Byte> replyList) {
        TMCommandCreator creator = new TMCommandCreator();

        // Copies the boxed list into a primitive array, because the creator takes byte[].
        final int replyLen = replyList.size();
        final byte[]  reply = new byte[replyLen];
        for(int i = 0; i < replyLen; i++) {
            reply[i] = replyList.get(i);
        }

        // subBuf is as long as the whole reply. subLen receives a length from the creator, but
        // this helper does not check it.
        final byte[] subBuf = new byte[replyLen];
        final int[] subLen = new int[1];
        int rc = creator.AnalyzeStringInformationReply(reply, replyLen, subBuf, subLen);
        if (rc != 0) {
            assertError();
        }

        // 先頭バイトを除いたリプライに終端を加えたものが期待値
        ArrayList<Byte> expectedList = new ArrayList<Byte>();
        for (int i = 1; i < replyLen; i++) {
            expectedList.add(replyList.get(i));
        }
        expectedList.add((byte) 0);
        int expectedLen = expectedList.size();
        final byte[] bytes = new byte[expectedLen];
        // The loop body is empty. The copy happens in the update clause, where each element is
        // assigned before i is incremented.
        for(int i = 0; i < expectedLen; bytes[i] = expectedList.get(i), i++);

        // The whole of subBuf is compared, so any byte the creator leaves untouched keeps Java's
        // zero fill and must line up with the expected zeros.
        compareWithOutputResult(bytes, subBuf);
    }

    /**
     * 削除用ESC/POSコマンドを生成するテストを行います。
     */
    public static void eposGetDeleteCommandTest() {
        // The key-code pairs 0x20/0x7e, 0x64/0x65 and 0x7e/0x20 are the same as ' '/'~', 'd'/'e'
        // and '~'/' ' in the logo tests.
        byte byKC1 = 0x20;
        byte byKC2 = 0x7e;
        eposGetDeleteCommandTestPrivate(byKC1, byKC2);

        byKC1 = 0x64;
        byKC2 = 0x65;
        eposGetDeleteCommandTestPrivate(byKC1, byKC2);

        byKC1 = 0x7e;
        byKC2 = 0x20;
        eposGetDeleteCommandTestPrivate(byKC1, byKC2);
    }

    /**
     * 共通処理。
     * @param byKC1 キーコード１
     * @param byKC2 キーコード２
     */
    private static void eposGetDeleteCommandTestPrivate(final byte byKC1, final byte byKC2) {
        TMCommandCreator creator = new TMCommandCreator();
        // ID 3 sizes the buffer, and the capacity is passed in commandLen.
        final long bufferSize = creator.GetBufferSize(3);
        final byte[] command = new byte[(int)bufferSize];
        final long[] commandLen = new long[1];
        commandLen[0] = bufferSize;

        // The two key codes reach GetDeleteCommand inside an NvlogofuncKeycode holder.
        NvlogofuncKeycode keyCode = new NvlogofuncKeycode();
        keyCode.setByKC1(byKC1);
        keyCode.setByKC2(byKC2);
        int rc = creator.GetDeleteCommand(command, commandLen, keyCode);
        if (rc != 0) {
            assertError();
        }

        // The length 4 covers '0', 'B', KC1 and KC2, so the command is 9 bytes.
        byte[] commands = new byte[] {
                // ESC/POSコマンド
                0x1D, '(', 'L', 0x04, 0x00, '0', 'B', byKC1, byKC2
        };
        compareWithOutputResult(command, commands);
    }

    /**
     * AnalyzeDipswitchSettingReply に関するテストを行います。
     */
    public static void eposAnalyzeDipswitchSettingReplyTest() {
        // Each case gives an expected software value and hardware value. The second case differs
        // only in the low bit (0x4040 versus 0x4041), so swapping the two outputs would be
        // detected.
        byte[] reply = new byte[] {};
        eposAnalyzeDipswitchSettingReplyTestPrivate(reply, (short) 0x0101, (short) 0x0101);

        reply = new byte[] {};
        eposAnalyzeDipswitchSettingReplyTestPrivate(reply, (short) 0x4040, (short) 0x4041);

        reply = new byte[] {};
        // (short)0xffff is -1. The comparison below works on these signed short values.
        eposAnalyzeDipswitchSettingReplyTestPrivate(reply, (short) 0xffff, (short) 0xffff);
    }

    /**
     * 共通処理。
     * @param reply リプライ
     * @param byStatus0 期待されるソフトウェア設定
     * @param byStatus1 期待されるハードウェア設定
     */
    private static void eposAnalyzeDipswitchSettingReplyTestPrivate(final byte[] reply, final short byStatus0, final short byStatus1) {
        // One-element arrays act as out parameters for the two 16-bit settings.
        final short[] softSettings = new short[1];
        final short[] hardSettings = new short[1];
        TMCommandCreator creator = new TMCommandCreator();

        int rc = creator.AnalyzeDipswitchSettingReply(reply, reply.length, softSettings, hardSettings);
        if (rc != 0) {
            assertError();
        }

        // Both shorts are widened to int with sign extension, so 0xffff matches only a stored -1.
        if(softSettings[0] == byStatus0) {
            assertSuccess();
        }
        else {
            assertError();
        }

        if(hardSettings[0] == byStatus1) {
            assertSuccess();
        }
        else {
            assertError();
        }
    }

    /**
     * AnalyzeLogoPrintSettingReplyTestを行います。
     */
    public static void eposAnalyzeLogoPrintSettingReplyTestTop() {
        // Arguments: KC1, KC2, the position as a plain number (0 to 2), the delete-line count,
        // then the reply to parse.
        TopTest((byte) 0x20, (byte) 0x7e, (byte) 0x00, (byte) 0x00, new byte[] {});

        TopTest((byte) 0x64, (byte) 0x64, (byte) 0x01, (byte) 0x64, new byte[] {});

        TopTest((byte) 0x7e, (byte) 0x20, (byte) 0x02, (byte) 0xff,new byte[] {});
    }

    /**
     * AnalyzeLogoPrintSettingReplyTestを行います。
     */
    public static void eposAnalyzeLogoPrintSettingReplyTestBottom() {
        // Uses the same three key, position and delete-line combinations as the top test. Here the
        // reply is built from those values instead of being passed in.
        BottomTest((byte) 0x20, (byte) 0x7e, (byte) 0x00, (byte) 0x00);

        BottomTest((byte) 0x64, (byte) 0x64, (byte) 0x01, (byte) 0x64);

        BottomTest((byte) 0x7e, (byte) 0x20, (byte) 0x02, (byte) 0xff);
    }

    /**
     * top
     * @param byKC1 キーコード１
     * @param byKC2 キーコード２
     * @param nPosition position
     * @param byDeleteLines deleteLines
     * @param reply 返信
     */
    private static void TopTest(byte byKC1, byte byKC2, byte nPosition, byte byDeleteLines, byte[] reply) {
        // The expected setting is paired with logo type 100, the value the shared helper treats as
        // top.
        LogoSetting setting = new LogoSetting();
        setting.setByKC1(byKC1);
        setting.setByKC2(byKC2);
        setting.setnPosition(nPosition);
        setting.setByDeleteLines(byDeleteLines);

        final int logoType = 100;
        eposAnalyzeLogoPrintSettingReplyTestPrivate(reply, setting, logoType);
    }

    /**
     * BOTTOM
     * @param byKC1 キーコード１
     * @param byKC2 キーコード２
     * @param nPosition position
     * @param byDeleteLines deleteLines
     */
    private static void BottomTest(byte byKC1, byte byKC2, byte nPosition, byte byDeleteLines) {
        LogoSetting setting = new LogoSetting();
        setting.setByKC1(byKC1);
        setting.setByKC2(byKC2);
        setting.setnPosition(nPosition);
        setting.setByDeleteLines(byDeleteLines);

        // The position is shifted by 0x30 into digit form for the reply, while the expected
        // setting keeps the number. For example, 1 becomes 0x31 in the reply and stays 1 in the
        // expectation.
        byte[] reply = createBottomLogoCommand(byKC1, byKC2, (byte)(nPosition + 0x30));
        // Type 101 means the shared helper skips the delete-line check.
        final int logoType = 101;
        eposAnalyzeLogoPrintSettingReplyTestPrivate(reply, setting, logoType);
    }

    /**
     * 下部ロゴ設定のリプライを作成します。
     * @param byKC1 キーコード１
     * @param byKC2 キーコード２
     * @param nPosition position
     * @return 下部ロゴ設定のリプライ
     */
    private static byte[] createBottomLogoCommand(byte byKC1, byte byKC2, byte nPosition) {
        // Nine bytes: five fixed lead bytes, KC1, KC2, the position digit and a zero terminator.
        // There is no delete-line byte.
        byte[] reply = new byte[] { 0x37, 0x48, 0x32, 0x31, 0x32, byKC1, byKC2, nPosition, 0x00 };
        return reply;
    }

    /**
     * 共通処理。
     * @param reply リプライ
     * @param logoSetting 期待されるLogoSetting
     * @param logoType ロゴ種別
     */
    private static void eposAnalyzeLogoPrintSettingReplyTestPrivate(final byte[] reply, LogoSetting logoSetting, final int logoType) {
        TMCommandCreator creator = new TMCommandCreator();

        // The reply is parsed into a fresh LogoSetting. Then KC1, KC2 and position are compared,
        // plus delete lines for type 100.
        LogoSetting settings = new LogoSetting();
        int rc = creator.AnalyzeLogoPrintSettingReply(reply, reply.length, logoType, settings);
        if (rc != 0) {
            assertError();
        }

        if(logoSetting.getByKC1() == settings.getByKC1()) {
            assertSuccess();
        }
        else {
            assertError();
        }
        if(logoSetting.getByKC2() == settings.getByKC2()) {
            assertSuccess();
        }
        else {
            assertError();
        }
        if(logoSetting.getnPosition() == settings.getnPosition()) {
            assertSuccess();
        }
        else {
            assertError();
        }
        // Delete lines are compared only for type 100; bottom cases stop after the position check.
        if(logoType == 100) {
            // Both sides are masked and cast back to byte, so only the low 8 bits count. For
            // example, -1 & 0xff = 255 becomes (byte)-1 on each side.
            if((byte)(settings.getByDeleteLines() & 0xff) == (byte)(logoSetting.getByDeleteLines() & 0xff)) {
                assertSuccess();
            }
            else {
                assertError();
            }
        }
    }

    /**
     * delete Line for UCHAR_MAX.
     */
    private static void deleteLineForUcharMax() {
        byte byKC2 = '2';

        byte[] reply = new byte[] {};

        TMCommandCreator creator = new TMCommandCreator();
        LogoSetting setting = new LogoSetting();
        // A round trip: parse a reply as type 100, rebuild a set command from the result with ID
        // 103, then parse again and compare delete lines. The length argument is the fixed 12, not
        // reply.length.
        int rc = creator.AnalyzeLogoPrintSettingReply(reply, 12, 100, setting);
        if (rc != 0) {
            assertError();
        }

        byte[] expected = new byte[] {};
        // The rebuilt buffer is the full size that ID 103 reports.
        byte[] result = createDeleteLineForUcharMax(103, setting);
        compareWithOutputResult(result, expected);

        LogoSetting settings = new LogoSetting();
        rc = creator.AnalyzeLogoPrintSettingReply(reply, 12, 100, settings);
        if (rc != 0) {
            assertError();
        }

        if(settings.getByDeleteLines() == setting.getByDeleteLines()) {
            assertSuccess();
        }
        else {
            assertError();
        }
    }

    /**
     * @param commandId コマンドID
     * @param logoSetting LogoSetting設定
     * @return 生成されたコマンド
     */
    private static byte[] createDeleteLineForUcharMax(final int commandId, LogoSetting logoSetting) {
        // Follows the same steps as eposGetSetLogoPrintCommandTestPrivate, but returns the filled
        // buffer instead of comparing it.
        TMCommandCreator creator = new TMCommandCreator();

        final long bufferSize = creator.GetBufferSize(commandId);
        if (bufferSize == 0) {
            assertError();
        }
        final byte[] command = new byte[(int)bufferSize];

        int rc = creator.GetSetLogoPrintCommand(commandId, command, new long[] { bufferSize }, logoSetting);
        if (rc != 0) {
            assertError();
        }
        return command;
    }

    /**
     * AnalyzeLogoExtraSettingReplyのテストを行います。
     */
    public static void eposAnalyzeLogoExtraSettingReplyTest() {
        // Three flag cases (0/0/0, 1/0/0, 1/1/1). Replies come from willAnalyzedLogoExtraComamnd,
        // and expectations from getLogoExtraSetting with the same values.
        byte coverClose = 0;
        byte powerOn = 0;
        byte feedToCut = 0;
        byte[] reply = willAnalyzedLogoExtraComamnd(coverClose, powerOn, feedToCut);
        eposAnalyzeLogoExtraSettingReplyTestPrivate(reply, getLogoExtraSetting(0, 0, 0));

        coverClose = 1;
        powerOn = 0;
        feedToCut = 0;
        reply = willAnalyzedLogoExtraComamnd(coverClose, powerOn, feedToCut);
        eposAnalyzeLogoExtraSettingReplyTestPrivate(reply, getLogoExtraSetting(1, 0, 0));

        coverClose = 1;
        powerOn = 1;
        feedToCut = 1;
        reply = willAnalyzedLogoExtraComamnd(coverClose, powerOn, feedToCut);
        eposAnalyzeLogoExtraSettingReplyTestPrivate(reply, getLogoExtraSetting(1, 1, 1));
    }

    /**
     * AnalyzeLogoExtraSetting 用のリプライを返します（空の配列）。
     * @param coverClose カバードア
     * @param powerOn パワーオン
     * @param feedToCut feedToCut
     * @return リプライ
     */
    private static byte[] willAnalyzedLogoExtraComamnd(byte coverClose, byte powerOn, byte feedToCut) {
        // Returns a new empty array whatever flags are passed.
        return new byte[] {};
    }

    /**
     * eposAnalyzeLogoExtraSettingReplyTest 共通処理。
     * @param reply AnalyzeLogoExtraSettingの対象reply
     * @param settings LogoExtraSetting
     */
    private static void eposAnalyzeLogoExtraSettingReplyTestPrivate(final byte[] reply, LogoExtraSetting settings) {
        TMCommandCreator creator = new TMCommandCreator();

        // Parses into a fresh object and compares it field by field with the expected setting.
        LogoExtraSetting setting = new LogoExtraSetting();
        int rc = creator.AnalyzeLogoExtraSettingReply(reply, reply.length, setting);
        if (rc != 0) {
            assertError();
        }

        if(setting.getmCoverClose() == settings.getmCoverClose()) {
            assertSuccess();
        }
        else {
            assertError();
        }
        if(setting.getmPowerOn() == settings.getmPowerOn()) {
            assertSuccess();
        }
        else {
            assertError();
        }
        // The third check reads the feed-by-button value on both objects.
        if (setting.getmFeedByButton() == settings.getmFeedByButton()) {
            assertSuccess();
        }
        else {
            assertError();
        }
    }

    /**
     * AnalyzeMaintenanceCounterReplyのテストを行います。
     */
    public static void eposAnalyzeMaintenanceCounterReplyTest() {
        // The expected counts are 0, 1234567890 and 0xFFFFFFFF (4294967295). The last is the
        // largest unsigned 32-bit value and needs a long literal.
        byte[] reply = new byte [] {};
        long expected = 0L;
        eposAnalyzeMaintenanceCounterReplyTestPrivate(reply, expected);

        reply = new byte[] {};
        expected = 1234567890L;
        eposAnalyzeMaintenanceCounterReplyTestPrivate(reply, expected);

        reply = new byte[] {};
        expected = 0xFFFFFFFFL;
        eposAnalyzeMaintenanceCounterReplyTestPrivate(reply, expected);
    }

    /**
     * AnalyzeMaintenanceCounterReply 共通処理。
     * @param reply リプライ
     * @param expected 期待値
     */
    private static void eposAnalyzeMaintenanceCounterReplyTestPrivate(final byte[] reply, final long expected) {
        // The counter is preset to 0 before the call.
        final long[] maintenanceCount = new long[1];
        maintenanceCount[0] = 0;
        TMCommandCreator creator = new TMCommandCreator();

        final int rc = creator.AnalyzeMaintenanceCounterReply(reply, reply.length, maintenanceCount);
        if (rc != 0) {
            assertError();
        }

        if (maintenanceCount[0] == expected) {
            assertSuccess();
        }
        else {
            assertError();
        }
    }

    /**
     * IsUserModeInReplyのテストを行います。
     */
    public static void eposIsUserModeInReplyTest() {
        // One case expects user mode on, and two expect it off.
        byte[] reply = new byte [] {};
        boolean expected = true;
        eposIsUserModeInReplyTestPrivate(reply, expected);

        reply = new byte[] {};
        expected = false;
        eposIsUserModeInReplyTestPrivate(reply, expected);

        reply = new byte[] {};
        expected = false;
        eposIsUserModeInReplyTestPrivate(reply, expected);
    }

    /**
     * IsUserModeInReply 共通処理。
     * @param reply リプライ
     * @param expected 期待値
     */
    private static void eposIsUserModeInReplyTestPrivate(byte[] reply, boolean expected) {
        TMCommandCreator creator = new TMCommandCreator();
        // This method returns its answer as a boolean, with no return code to check.
        boolean isUserModeOn = creator.IsUserModeInReply(reply, reply.length);

        if (isUserModeOn == expected) {
            assertSuccess();
        }
        else {
            assertError();
        }
    }

    /**
     * eposAnalyzeMemorySwitchSettingReplyのテストを行います。
     */
    public static void eposAnalyzeMemorySwitchSettingReplyTest() {
        // Three cases: switch 1 with all bits OFF, switch 8 with only bit7 ON, and switch 14 with
        // all bits ON.
        byte[] reply;
        byte swichNo;
        MSWSettings expected;

        swichNo = 1;
        // The reply and the expectation are built from the same bit value, so every parsed bit
        // must equal it.
        reply = memorySwitchReplyCommand(swichNo, MEMORY_SWITCH_BIT_OFF);
        expected = specificMemorySwitch(swichNo, MEMORY_SWITCH_BIT_OFF);

        eposAnalyzeMemorySwitchSettingReplyTestPrivate(reply, swichNo, expected);

        swichNo = 8;
        reply = new byte[] {};
        expected = new MSWSettings(swichNo);
        expected.setByBit0(MEMORY_SWITCH_BIT_OFF);
        expected.setByBit1(MEMORY_SWITCH_BIT_OFF);
        expected.setByBit2(MEMORY_SWITCH_BIT_OFF);
        expected.setByBit3(MEMORY_SWITCH_BIT_OFF);
        expected.setByBit4(MEMORY_SWITCH_BIT_OFF);
        expected.setByBit5(MEMORY_SWITCH_BIT_OFF);
        expected.setByBit6(MEMORY_SWITCH_BIT_OFF);
        expected.setByBit7(MEMORY_SWITCH_BIT_ON);

        eposAnalyzeMemorySwitchSettingReplyTestPrivate(reply, swichNo, expected);

        swichNo = 14;
        reply = memorySwitchReplyCommand(swichNo, MEMORY_SWITCH_BIT_ON);
        expected = specificMemorySwitch(swichNo, MEMORY_SWITCH_BIT_ON);

        eposAnalyzeMemorySwitchSettingReplyTestPrivate(reply, swichNo, expected);
    }

    /**
     * specific memory switch setting reply command.
     * @param swichNo switch No.
     * @param bitValue bit value.
     * @return ESC/POS
     */
    private static byte[] memorySwitchReplyCommand(byte swichNo, byte bitValue) {
        // Eleven bytes: two lead bytes, the same value for all eight bits, and a zero terminator.
        return new byte[] {
                0x37, 0x21, bitValue, bitValue, bitValue, bitValue, bitValue, bitValue, bitValue, bitValue, 0x00
        };
    }

    /**
     * eposAnalyzeMemorySwitchSettingReplyTest 共通処理。
     * @param replyData リプライ
     * @param swichNo スイッチNO
     * @param expected 期待値
     */
    private static void eposAnalyzeMemorySwitchSettingReplyTestPrivate(byte[] replyData, byte swichNo, MSWSettings expected) {
        TMCommandCreator creator = new TMCommandCreator();
        // The output is created with the switch number, and the parse fills in its bits.
        MSWSettings setting = new MSWSettings(swichNo);
        final int rc = creator.AnalyzeMemorySwitchSettingReply(replyData, replyData.length, setting);
        if (rc != 0) {
            assertError();
        }

        // Each bit is compared on its own, so every case writes eight separate log lines.
        if (setting.getByBit0() == expected.getByBit0()) {
            assertSuccess();
        }
        else {
            assertError();
        }
        if (setting.getByBit1() == expected.getByBit1()) {
            assertSuccess();
        }
        else {
            assertError();
        }
        if (setting.getByBit2() == expected.getByBit2()) {
            assertSuccess();
        }
        else {
            assertError();
        }
        if (setting.getByBit3() == expected.getByBit3()) {
            assertSuccess();
        }
        else {
            assertError();
        }
        if (setting.getByBit4() == expected.getByBit4()) {
            assertSuccess();
        }
        else {
            assertError();
        }
        if (setting.getByBit5() == expected.getByBit5()) {
            assertSuccess();
        }
        else {
            assertError();
        }
        if (setting.getByBit6() == expected.getByBit6()) {
            assertSuccess();
        }
        else {
            assertError();
        }
        if (setting.getByBit7() == expected.getByBit7()) {
            assertSuccess();
        }
        else {
            assertError();
        }
    }

    /**
     * AnalyzeCustValueReplyのテストを行います。
     */
    public static void eposAnalyzeCustValueReplyTest() {
        // Cases: number 0 expecting 0, 0x64 expecting 0x64, and 0x7F expecting 0xFFFF.
        byte[] reply = new byte[] {};
        byte custNo = 0;
        int expected = 0;
        eposAnalyzeCustValueReplyTestPrivate(reply, custNo, expected);

        reply = new byte[] {};
        custNo = 0x64;
        expected = 0x64;
        eposAnalyzeCustValueReplyTestPrivate(reply, custNo, expected);

        reply = new byte[] {};
        custNo = 0x7F;
        expected = 0xFFFF;
        eposAnalyzeCustValueReplyTestPrivate(reply, custNo, expected);
    }

    /**
     * AnalyzeCustValueReply 共通処理。
     * @param reply リプライ
     * @param custNo カスタマイズ値番号
     * @param expected 期待値
     */
    private static void eposAnalyzeCustValueReplyTestPrivate(final byte[] reply, byte custNo, final int expected) {
        TMCommandCreator creator = new TMCommandCreator();

        // The out value is preset to 0 before the call.
        int[] custValue = new int[1];
        custValue[0] = 0;

        // The number is passed along with the reply, so the parser looks up that specific value.
        final int rc = creator.AnalyzeCustValueReply(reply, reply.length, custNo, custValue);
        if (rc != 0) {
            assertError();
        }

        if (custValue[0] == expected) {
            assertSuccess();
        }
        else {
            assertError();
        }
    }

    /**
     * AnalyzeGraphicMemoryのテストを行います。
     */
    public static void eposAnalyzeGraphicMemoryTest() {
        // Expected sizes: 0, 12345678 and 99999999.
        byte[] reply = new byte[] {};
        long expected = 0;
        eposAnalyzeGraphicMemoryTestPrivate(reply, expected);

        reply = new byte[] {};
        expected = 12345678L;
        eposAnalyzeGraphicMemoryTestPrivate(reply, expected);

        reply = new byte[] {};
        expected = 99999999L;
        eposAnalyzeGraphicMemoryTestPrivate(reply, expected);
    }

    /**
     * AnalyzeGraphicMemory 共通処理。
     * @param reply リプライ
     * @param expected 期待値
     */
    private static void eposAnalyzeGraphicMemoryTestPrivate(final byte[] reply, final long expected) {
        TMCommandCreator creator = new TMCommandCreator();

        long[] graphicMemory = new long[1];
        // The preset 0x40000 (262144) differs from every expected value, so a value the parser
        // does not overwrite cannot match.
        graphicMemory[0] = 0x40000;
        final int rc = creator.AnalyzeGraphicMemory(reply, reply.length, graphicMemory);
        if (rc != 0) {
            assertError();
        }

        if (graphicMemory[0] == expected) {
            assertSuccess();
        }
        else {
            assertError();
        }
    }

    /**
     * AnalyzeFreeGraphicMemoryのテストを行います。
     */
    public static void eposAnalyzeFreeGraphicMemoryTest() {
        byte[] reply = new byte[] {};
        long expected = 0;
        eposAnalyzeFreeGraphicMemoryTestPrivate(reply, expected);

        reply = new byte[] {};
        expected = 12345678L;
        eposAnalyzeFreeGraphicMemoryTestPrivate(reply, expected);

        reply = new byte[] {};
        expected = 99999999L;
        eposAnalyzeFreeGraphicMemoryTestPrivate(reply, expected);
    }

    /**
     * AnalyzeFreeGraphicMemory 共通処理。
     * @param reply リプライ
     * @param expected 期待値
     */
    private static void eposAnalyzeFreeGraphicMemoryTestPrivate(final byte[] reply, final long expected) {
        TMCommandCreator creator = new TMCommandCreator();

        long[] freeGraphicMemory = new long[1];
        // The same 0x40000 preset as the graphic-memory test, so an untouched value matches none
        // of the expectations.
        freeGraphicMemory[0] = 0x40000;
        final int rc = creator.AnalyzeFreeGraphicMemory(reply, reply.length, freeGraphicMemory);
        if (rc != 0) {
            assertError();
        }

        if (freeGraphicMemory[0] == expected) {
            assertSuccess();
        }
        else {
            assertError();
        }
    }

    /**
     * AnalyzeDeviceID36Reply
     */
    public static void eposAnalyzeDeviceID36ReplyTest() {
        // Two cases, expecting 0x90 and 0x91.
        byte[] reply;
        long expected;

        reply = new byte[] {};
        expected = 0x90L;

        eposAnalyzeDeviceID36ReplyTestPrivate(reply, expected);

        reply = new byte[] {};
        expected = 0x91L;

        eposAnalyzeDeviceID36ReplyTestPrivate(reply, expected);
    }

    /**
     * @param reply リプライ
     * @param expected 期待値
     */
    private static void eposAnalyzeDeviceID36ReplyTestPrivate(final byte[] reply, final long expected) {
        TMCommandCreator creator = new TMCommandCreator();

        // Not preset. Java zero-fills the array, so it stays 0 unless the parser writes it, and 0
        // matches neither expected value.
        long[] deviceID = new long[1];
        final int rc = creator.AnalyzeDeviceID36Reply(reply, reply.length, deviceID);
        if (rc != 0) {
            assertError();
        }
        if (deviceID[0] == expected) {
            assertSuccess();
        }
        else {
            assertError();
        }
    }

    /**
     * AnalyzeActiveKeyCodesのテストを行います。
     */
    public static void eposAnalyzeActiveKeyCodesTest() {
        // The first three cases use empty replies and expect no active key. The fourth builds a
        // full reply and expects one.
        byte[] reply = new byte[] {};
        ArrayList<NvlogofuncKeycode> expectedList = new ArrayList<NvlogofuncKeycode>();
        NvlogofuncKeycode keycode = new NvlogofuncKeycode();
        keycode.setByKC1((byte) 0x20);
        keycode.setByKC2((byte) 0x7e);
        expectedList.add(keycode);

        eposAnalyzeActiveKeyCodesTestPrivate(reply, expectedList, false);

        reply = new byte[] {};
        expectedList = new ArrayList<NvlogofuncKeycode>();
        keycode = new NvlogofuncKeycode();
        keycode.setByKC1((byte) 0x7e);
        keycode.setByKC2((byte) 0x20);
        expectedList.add(keycode);
        // The same object is added twice, so the list holds two identical 0x7e/0x20 entries.
        expectedList.add(keycode);

        eposAnalyzeActiveKeyCodesTestPrivate(reply, expectedList, false);

        reply = new byte[] {};
        expectedList = new ArrayList<NvlogofuncKeycode>();
        keycode = new NvlogofuncKeycode();
        keycode.setByKC1((byte) 0x64);
        keycode.setByKC2((byte) 0x65);
        expectedList.add(keycode);
        eposAnalyzeActiveKeyCodesTestPrivate(reply, expectedList, false);

        // 0x64 is written into every key-code byte of the built reply.
        byte useKey = 0x64;
        reply = keycodeHandshakeReplyCommand(useKey);
        expectedList = handshakeReplyKeycodes(useKey);
        eposAnalyzeActiveKeyCodesTestPrivate(reply, expectedList, true);
    }

    /**
     * Specific HandshakeReplyKeycodes command.
     * @param useKey use key.
     * @return ESC/POSコマンド
     */
    private static byte[] keycodeHandshakeReplyCommand(byte useKey) {
        // Three lead bytes, then 80 key bytes (40 pairs), then a terminator: 84 bytes in total.
        ArrayList<Byte> buffer = new ArrayList<Byte>();
        buffer.add((byte) 0x37);
        buffer.add((byte) 0x72);
        buffer.add((byte) 0x41);
        for (int i = 0; i < 40 * 2; i++) {
            buffer.add(useKey);
        }
        buffer.add((byte) 0x00);

        byte[] reply = new byte[buffer.size()];
        // The copy happens in the update clause, before i is incremented.
        for(int i = 0; i < buffer.size(); reply[i] = buffer.get(i), i++);
        return reply;
    }

    /**
     * Specific HandshakeReplyKeycodes.
     * @param useKey use key.
     * @return ArrayList
     */
    private static ArrayList<NvlogofuncKeycode> handshakeReplyKeycodes(byte useKey) {
        ArrayList<NvlogofuncKeycode> keys = new ArrayList<NvlogofuncKeycode>();
        NvlogofuncKeycode keycode;
        // Forty entries with KC1 and KC2 both set to useKey, matching the 80 key bytes in the
        // built reply.
        for (int i = 0; i < 40; i++) {
            keycode = new NvlogofuncKeycode();
            keycode.setByKC1(useKey);
            keycode.setByKC2(useKey);
            keys.add(keycode);
        }
        return keys;
    }

    /**
     * eposAnalyzeActiveKeyCodesTest 共通処理。
     * @param reply リプライ
     * @param expectedList 期待されるキーコード一覧
     * @param expectedActiveExists 期待される有効キー有無
     */
    private static void eposAnalyzeActiveKeyCodesTestPrivate(final byte[] reply, final ArrayList<NvlogofuncKeycode> expectedList, boolean expectedActiveExists) {
        // The parser fills this list and the one-element flag array.
        ArrayList<NvlogofuncKeycode> activeKeyCodes = new ArrayList<NvlogofuncKeycode>();
        boolean[] activeKeyExists = new boolean[1];
        TMCommandCreator creator = new TMCommandCreator();

        final int rc = creator.AnalyzeActiveKeyCodes(reply, reply.length, activeKeyCodes, activeKeyExists);
        if (rc != 0) {
            assertError();
        }

        // Walks the expected list in order. Any parsed entries beyond its length are not checked.
        for (int keyIndex = 0; keyIndex < expectedList.size(); keyIndex++) {
            // If fewer keys were parsed than expected, one error is logged and the loop stops
            // instead of indexing past the end.
            if (keyIndex >= activeKeyCodes.size()) {
                assertError();
                break;
            }
            if (activeKeyCodes.get(keyIndex).getByKC1() == expectedList.get(keyIndex).getByKC1()) {
                assertSuccess();
            }
            else {
                assertError();
            }
            if (activeKeyCodes.get(keyIndex).getByKC2() == expectedList.get(keyIndex).getByKC2()) {
                assertSuccess();
            }
            else {
                assertError();
            }
        }
        // The active-key flag is checked whatever the list comparison found.
        if (activeKeyExists[0] == expectedActiveExists) {
            assertSuccess();
        }
        else {
            assertError();
        }
    }

    /**
     * 任意のbyte配列からコマンド結果を比較します。
     * @param expCommand 比較するコマンド１
     * @param command 比較するコマンド２
     */
    private static void compareWithOutputResult(final byte[] expCommand, byte command[]) {
        // Arrays.equals is true only when both arrays have the same length and equal bytes at
        // every index. It is also true when both are null.
        if (Arrays.equals(expCommand, command)){
            assertSuccess();
        }
        else {
            assertError();
        }
    }

    /**
     * 成功アサート。
     */
    private static void assertSuccess() {
        // Logs at verbose level under the tag "test"; nothing else records success.
        Log.v("test", "success");
    }

    /**
     * 失敗アサート。
     */
    private static void assertError() {
        // Only writes a log line. It neither throws nor returns a status, so the calling test
        // keeps running.
        Log.v("test", "error");
    }
}
