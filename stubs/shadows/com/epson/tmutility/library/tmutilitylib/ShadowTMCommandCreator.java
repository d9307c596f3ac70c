// Stand-in for the native command library (tmutility-lib) behind TMCommandCreator: ESC/POS builders and reply parsers.
package com.epson.tmutility.library.tmutilitylib;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.internal.DoNotInstrument;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * The commands built for each cmd_type and the replies parsed, as the stand-in printer must match
 * them (hex; "pL pH" is the little-endian count of the bytes after them; n... is ASCII decimal, US is
 * 1F; every reply but GS I 1's ends with NUL 00, and after a 0x37 header no 0x45 may follow):
 *   1   GS ( L 04 00 30 40 4B 43     key codes in use  -> 37 72 s [kc1 kc2]... 00, s 40 = last, 41 = more
 *                                    (the app answers 41 with ACK 06 for the next part, and ends with CAN 18)
 *   3   GS ( L 04 00 30 42 kc1 kc2   delete an NV graphic (no reply)
 *   4   GS ( L 02 00 30 00           NV graphics capacity      -> 37 30 n... 00
 *   5   GS ( L 02 00 30 03           NV graphics free capacity -> 37 31 n... 00
 *   6   GS ( L 06 00 30 45 kc1 kc2 x y   print NV graphic, x y = 1 or 2 (stretch 0: 1 1, 1: 2 1, 2: 1 2, else 2 2)
 *   20  ESC @ 1B 40;   21  ESC a 1B 61 30+position;   30  FS . 1C 2E
 *   40  GS ( E 03 00 01 49 4E        enter user setting mode -> 37 20 00
 *   41  GS ( E 04 00 02 4F 55 54     end user setting mode (no reply)
 *   42  GS ( E 04 00 05 a nL nH      set customized value a to nH*256+nL
 *   60 61 62 64 65 66 67 80 290 291 292  GS ( E 02 00 06 a, a = 3 5 6 98 117 11 12 100 116 120 122
 *                                    customized value a -> 37 27 a US n... 00 (a too in ASCII decimal)
 *   100 101 102  FS ( E 03 00 3D 02 c, c = 30 top logo, 31 bottom logo, 32 extended settings
 *                -> 37 48 c US kc1 US kc2 US position [US deleteLines]... 00 (top: all four, bottom: three),
 *                   extended: 37 48 32 US feedToCut US powerOn US coverClose US bufferClear US feedByButton 00
 *   103 FS ( E 06 00 3E 02 kc1 kc2 30+position deleteLines    set top logo
 *   104 FS ( E 05 00 3F 02 kc1 kc2 30+position                set bottom logo
 *   105 FS ( E 0C 00 40 02 [30+i v] for i = 0 feedToCut, 1 powerOn, 2 coverClose, 3 bufferClear,
 *       4 feedByButton; v 31 on, 30 off, 32 keep as is (its bit, 1 << i, is not in the mask)
 *   106 107  FS ( E 03 00 3C 02 c, c = 30 top, 31 bottom: clear that logo setting
 *   120 122 123 124 127  GS I 44 / 42 / 41 / 45 / 43 (serial, maker, firmware, font, model) -> 5F text 00
 *   126 128  GS I 6F / 70 DIP switches -> 5F d1 d2 d3 d4 00 (or 3D d1..d4 00; sw = d1 + d2*256,
 *            sw112 = d3 + d4*256; no byte 00)
 *   130  GS I 01 model ID -> one byte, bits 7 and 4 clear (1 = ask ID36);   132  GS I 24 -> 3D 24 id in base 36 00
 *   GS g 32 00 nL nH reads counter n -> 5F n... 00;  GS g 30 00 nL nH resets it (no reply). n per cmd_type:
 *       line feeds 144/148 (cumulative)/140 (reset) = 10/138/10, autocutter 146/150/142 = 50/178/50,
 *       machine line feeds 153/154/152 = 20/148/20, slip face 500/503/506 = 30/158/30,
 *       slip back 501/504/507 = 31/159/31, MICR reads 502/505/508 = 60/188/60
 *   220 GS ( E 02 00 04 a  memory switch a -> 37 21 b8 b7 ... b1 00, each bit 30 off / 31 on
 *   221 GS ( E 0A 00 03 a b8 ... b1   set memory switch a
 * Results: 0 success, 1 bad parameter, 3 buffer too small, 4 unknown cmd_type, 10 malformed reply.
 */
@Implements(value = TMCommandCreator.class, isInAndroidSdk = false)
@DoNotInstrument
public class ShadowTMCommandCreator {
    private static final int SUCCESS = TMCommandCreator.POSCMD_SUCCESS;
    private static final int ERR_PARAM = TMCommandCreator.POSCMD_ERR_PARAM;
    private static final int ERR_BUFSIZE = TMCommandCreator.POSCMD_ERR_BUFSIZE;
    private static final int ERR_NOTSUPPORT = TMCommandCreator.POSCMD_ERR_NOTSUPPORT;
    private static final int ERR_FAILURE = TMCommandCreator.POSCMD_ERR_FAILURE;

    private static final int[][] CUSTOM_VALUES = {{60, 3}, {61, 5}, {62, 6}, {64, 98}, {65, 117}, {66, 11},
            {67, 12}, {80, 100}, {290, 116}, {291, 120}, {292, 122}};
    /** {cmd_type, GS g function (30 reset, 32 read), counter number}. */
    private static final int[][] COUNTERS = {{144, 0x32, 10}, {148, 0x32, 138}, {140, 0x30, 10},
            {146, 0x32, 50}, {150, 0x32, 178}, {142, 0x30, 50}, {153, 0x32, 20}, {154, 0x32, 148}, {152, 0x30, 20},
            {500, 0x32, 30}, {503, 0x32, 158}, {506, 0x30, 30}, {501, 0x32, 31}, {504, 0x32, 159}, {507, 0x30, 31},
            {502, 0x32, 60}, {505, 0x32, 188}, {508, 0x30, 60}};
    /** Sizes of the commands that take parameters and so have their own builders. */
    private static final int[][] BUILT_SIZES = {{3, 9}, {6, 11}, {21, 3}, {42, 9}, {103, 11}, {104, 10},
            {105, 17}, {220, 7}, {221, 15}};

    /** A command with a two-byte length: a b c pL pH body. */
    private static byte[] withLength(int a, int b, int c, int... body) {
        byte[] command = new byte[5 + body.length];
        command[0] = (byte) a;
        command[1] = (byte) b;
        command[2] = (byte) c;
        command[3] = (byte) body.length;
        command[4] = (byte) (body.length >> 8);
        for (int i = 0; i < body.length; i++) {
            command[5 + i] = (byte) body[i];
        }
        return command;
    }

    private static byte[] gsI(int n) {
        return new byte[]{0x1D, 0x49, (byte) n};
    }

    /** The command of a cmd_type that needs no parameters, or null. */
    private static byte[] fixedCommand(int cmdType) {
        switch (cmdType) {
            case 1: return withLength(0x1D, 0x28, 0x4C, 0x30, 0x40, 0x4B, 0x43);
            case 4: return withLength(0x1D, 0x28, 0x4C, 0x30, 0x00);
            case 5: return withLength(0x1D, 0x28, 0x4C, 0x30, 0x03);
            case 20: return new byte[]{0x1B, 0x40};
            case 30: return new byte[]{0x1C, 0x2E};
            case 40: return withLength(0x1D, 0x28, 0x45, 0x01, 0x49, 0x4E);
            case 41: return withLength(0x1D, 0x28, 0x45, 0x02, 0x4F, 0x55, 0x54);
            case 100: case 101: case 102: return withLength(0x1C, 0x28, 0x45, 0x3D, 0x02, 0x30 + cmdType - 100);
            case 106: case 107: return withLength(0x1C, 0x28, 0x45, 0x3C, 0x02, 0x30 + cmdType - 106);
            case 120: return gsI(0x44);
            case 122: return gsI(0x42);
            case 123: return gsI(0x41);
            case 124: return gsI(0x45);
            case 127: return gsI(0x43);
            case 126: return gsI(0x6F);
            case 128: return gsI(0x70);
            case 130: return gsI(0x01);
            case 132: return gsI(0x24);
            default:
                break;
        }
        for (int[] value : CUSTOM_VALUES) {
            if (value[0] == cmdType) {
                return withLength(0x1D, 0x28, 0x45, 0x06, value[1]);
            }
        }
        for (int[] counter : COUNTERS) {
            if (counter[0] == cmdType) {
                return new byte[]{0x1D, 0x67, (byte) counter[1], 0x00, (byte) counter[2], (byte) (counter[2] >> 8)};
            }
        }
        return null;
    }

    /** Copies command into the caller's buffer, whose room is size[0], and stores its length there. */
    private static int put(byte[] command, byte[] commandData, long[] size) {
        if (command == null) {
            return ERR_NOTSUPPORT;
        }
        if (commandData == null || size == null || size.length == 0) {
            return ERR_PARAM;
        }
        if (commandData.length < command.length || size[0] < command.length) {
            return ERR_BUFSIZE;
        }
        System.arraycopy(command, 0, commandData, 0, command.length);
        size[0] = command.length;
        return SUCCESS;
    }

    @Implementation
    protected static long eposGetBufferSize(int cmdType) {
        byte[] command = fixedCommand(cmdType);
        if (command != null) {
            return command.length;
        }
        for (int[] built : BUILT_SIZES) {
            if (built[0] == cmdType) {
                return built[1];
            }
        }
        return 0;
    }

    @Implementation
    protected static int eposGetCommand(int cmdType, byte[] commandData, long[] size) {
        return put(fixedCommand(cmdType), commandData, size);
    }

    @Implementation
    protected static int eposGetMemorySwitchCommand(int cmdType, byte[] commandData, long[] size, byte opt) {
        return put(cmdType == TMCommandCreator.GET_SETTING_MEMORYSWITCH
                ? withLength(0x1D, 0x28, 0x45, 0x04, opt & 0xFF) : null, commandData, size);
    }

    @Implementation
    protected static int eposGetSetCustValueCommand(int cmdType, int opt1, byte[] commandData, long[] size) {
        // cmdType is the customized value's number a, opt1 its value.
        return put(withLength(0x1D, 0x28, 0x45, 0x05, cmdType & 0xFF, opt1 & 0xFF, (opt1 >> 8) & 0xFF), commandData, size);
    }

    @Implementation
    protected static int eposGetSetLogoPrintCommand(int cmdType, byte[] commandData, long[] size, LogoSetting logosetting) {
        if (logosetting == null) {
            return ERR_PARAM;
        }
        int kc1 = logosetting.getByKC1() & 0xFF;
        int kc2 = logosetting.getByKC2() & 0xFF;
        int position = 0x30 + logosetting.getnPosition();
        byte[] command = null;
        if (cmdType == TMCommandCreator.SET_TOPLOGO) {
            command = withLength(0x1C, 0x28, 0x45, 0x3E, 0x02, kc1, kc2, position, logosetting.getByDeleteLines() & 0xFF);
        } else if (cmdType == TMCommandCreator.SET_BOTTOMLOGO) {
            command = withLength(0x1C, 0x28, 0x45, 0x3F, 0x02, kc1, kc2, position);
        }
        return put(command, commandData, size);
    }

    @Implementation
    protected static int eposGetStoredLogoPrintCommand(byte[] commandData, long[] size, LogoSetting logosetting, int height) {
        if (logosetting == null) {
            return ERR_PARAM;
        }
        // height carries the stretch mode, as for GetLogoGraphicToPrintBufferCommand.
        int x = (height == 0 || height == 2) ? 1 : 2;
        int y = (height == 0 || height == 1) ? 1 : 2;
        return put(withLength(0x1D, 0x28, 0x4C, 0x30, 0x45, logosetting.getByKC1() & 0xFF, logosetting.getByKC2() & 0xFF, x, y),
                commandData, size);
    }

    @Implementation
    protected static int eposGetPositionCommand(byte[] commandData, long[] size, int mode) {
        return put(new byte[]{0x1B, 0x61, (byte) (0x30 + mode)}, commandData, size);
    }

    @Implementation
    protected static int eposGetSetLogoExtraSettingCommand(byte[] commandData, long[] size, LogoExtraSetting setting) {
        if (setting == null) {
            return ERR_PARAM;
        }
        int[] values = {setting.getmFeedToCut(), setting.getmPowerOn(), setting.getmCoverClose(),
                setting.getmBufferClear(), setting.getmFeedByButton()};
        int[] body = new int[2 + 2 * values.length];
        body[0] = 0x40;
        body[1] = 0x02;
        for (int i = 0; i < values.length; i++) {
            body[2 + 2 * i] = 0x30 + i;
            body[3 + 2 * i] = (setting.getMlMask() & (1L << i)) == 0 ? 0x32 : (values[i] != 0 ? 0x31 : 0x30);
        }
        return put(withLength(0x1C, 0x28, 0x45, body), commandData, size);
    }

    @Implementation
    protected static int eposGetSetMemorySwitchCommand(MSWSettings msw, byte[] commandData, long[] size) {
        if (msw == null) {
            return ERR_PARAM;
        }
        return put(withLength(0x1D, 0x28, 0x45, 0x03, msw.getBySwitchNo() & 0xFF, msw.getByBit7(), msw.getByBit6(),
                msw.getByBit5(), msw.getByBit4(), msw.getByBit3(), msw.getByBit2(), msw.getByBit1(), msw.getByBit0()),
                commandData, size);
    }

    @Implementation
    protected static int eposGetDeleteCommand(byte[] commandData, long[] size, NvlogofuncKeycode kc) {
        if (kc == null) {
            return ERR_PARAM;
        }
        return put(withLength(0x1D, 0x28, 0x4C, 0x30, 0x42, kc.getByKC1() & 0xFF, kc.getByKC2() & 0xFF), commandData, size);
    }

    /**
     * The bytes of a reply between its header (h0, and h1 unless it is negative) and its NUL, or null
     * when the reply does not start so or has no NUL within length.
     */
    private static byte[] body(byte[] reply, int length, int h0, int h1) {
        int start = h1 < 0 ? 1 : 2;
        if (reply == null || length > reply.length || length < start + 1 || (reply[0] & 0xFF) != h0
                || (h1 >= 0 && (reply[1] & 0xFF) != h1)) {
            return null;
        }
        for (int end = start; end < length; end++) {
            if (reply[end] == 0) {
                return java.util.Arrays.copyOfRange(reply, start, end);
            }
        }
        return null;
    }

    /** The US-separated ASCII decimal fields of a body, or null if one is not a number. */
    private static long[] fields(byte[] body) {
        String[] parts = new String(body, StandardCharsets.US_ASCII).split("\u001F", -1);
        long[] values = new long[parts.length];
        try {
            for (int i = 0; i < parts.length; i++) {
                values[i] = Long.parseLong(parts[i]);
            }
        } catch (NumberFormatException e) {
            return null;
        }
        return values;
    }

    /** Stores the single decimal number of a block reply in value[0]. */
    private static int number(byte[] reply, int length, int h0, int h1, long[] value) {
        byte[] body = body(reply, length, h0, h1);
        long[] numbers = body == null ? null : fields(body);
        if (numbers == null || numbers.length != 1 || value == null || value.length == 0) {
            return ERR_FAILURE;
        }
        value[0] = numbers[0];
        return SUCCESS;
    }

    /** The fields of a logo setting reply 37 48 c US n... 00 for the setting c, or null. */
    private static long[] settingFields(byte[] reply, int length, int c) {
        byte[] body = body(reply, length, 0x37, 0x48);
        if (body == null || body.length < 2 || body[0] != c || body[1] != 0x1F) {
            return null;
        }
        return fields(java.util.Arrays.copyOfRange(body, 2, body.length));
    }

    @Implementation
    protected static int eposAnalyzeStringInformationReply(byte[] reply, int length, byte[] replyStrData, int[] replyStrLength) {
        byte[] body = body(reply, length, 0x5F, -1);
        if (body == null) {
            return ERR_FAILURE;
        }
        if (replyStrData == null || replyStrLength == null || replyStrData.length < body.length + 1) {
            return ERR_BUFSIZE;
        }
        System.arraycopy(body, 0, replyStrData, 0, body.length);
        replyStrData[body.length] = 0;
        replyStrLength[0] = body.length + 1;
        return SUCCESS;
    }

    @Implementation
    protected static int eposAnalyzeDipswitchSettingReply(byte[] reply, int length, short[] swValue, short[] swValue112) {
        byte[] body = body(reply, length, reply != null && reply.length > 0 && reply[0] == 0x3D ? 0x3D : 0x5F, -1);
        if (body == null || body.length != 4) {
            return ERR_FAILURE;
        }
        swValue[0] = (short) ((body[0] & 0xFF) | (body[1] & 0xFF) << 8);
        swValue112[0] = (short) ((body[2] & 0xFF) | (body[3] & 0xFF) << 8);
        return SUCCESS;
    }

    @Implementation
    protected static int eposAnalyzeLogoPrintSettingReply(byte[] reply, int length, int cmdType, LogoSetting logosetting) {
        boolean top = cmdType == TMCommandCreator.GET_SETTING_TOPLOGO;
        long[] values = settingFields(reply, length, 0x30 + cmdType - 100);
        if (values == null || logosetting == null || (!top && cmdType != TMCommandCreator.GET_SETTING_BOTTOMLOGO)
                || values.length != (top ? 4 : 3)) {
            return ERR_FAILURE;
        }
        logosetting.setByKC1((byte) values[0]);
        logosetting.setByKC2((byte) values[1]);
        logosetting.setnPosition((int) values[2]);
        if (top) {
            logosetting.setByDeleteLines((byte) values[3]);
        }
        return SUCCESS;
    }

    @Implementation
    protected static int eposAnalyzeLogoExtraSettingReply(byte[] reply, int length, LogoExtraSetting setting) {
        long[] values = settingFields(reply, length, 0x32);
        if (values == null || values.length != 5 || setting == null) {
            return ERR_FAILURE;
        }
        setting.setmFeedToCut((int) values[0]);
        setting.setmPowerOn((int) values[1]);
        setting.setmCoverClose((int) values[2]);
        setting.setmBufferClear((int) values[3]);
        setting.setmFeedByButton((int) values[4]);
        setting.setMlMask(0x1F);
        return SUCCESS;
    }

    @Implementation
    protected static int eposAnalyzeMaintenanceCounterReply(byte[] reply, int length, long[] replyData) {
        return number(reply, length, 0x5F, -1, replyData);
    }

    @Implementation
    protected static boolean eposIsUserModeInReply(byte[] reply, int length) {
        byte[] body = body(reply, length, 0x37, 0x20);
        return body != null && body.length == 0;
    }

    @Implementation
    protected static int eposAnalyzeMemorySwitchSettingReply(byte[] reply, int length, MSWSettings msw) {
        byte[] bits = body(reply, length, 0x37, 0x21);
        if (bits == null || bits.length != 8 || msw == null) {
            return ERR_FAILURE;
        }
        msw.setByBit7(bits[0]);
        msw.setByBit6(bits[1]);
        msw.setByBit5(bits[2]);
        msw.setByBit4(bits[3]);
        msw.setByBit3(bits[4]);
        msw.setByBit2(bits[5]);
        msw.setByBit1(bits[6]);
        msw.setByBit0(bits[7]);
        return SUCCESS;
    }

    @Implementation
    protected static int eposAnalyzeCustValueReply(byte[] reply, int length, byte nvId, int[] nvValue) {
        byte[] body = body(reply, length, 0x37, 0x27);
        long[] values = body == null ? null : fields(body);
        // The printer writes a as a signed or an unsigned byte; either is taken.
        if (values == null || values.length != 2 || (values[0] != nvId && values[0] != (nvId & 0xFF)) || nvValue == null) {
            return ERR_FAILURE;
        }
        nvValue[0] = (int) values[1];
        return SUCCESS;
    }

    @Implementation
    protected static int eposAnalyzeActiveKeyCodes(byte[] reply, int length, ArrayList<NvlogofuncKeycode> keycodelist, boolean[] isMultiUserId) {
        byte[] body = body(reply, length, 0x37, 0x72);
        if (body == null || body.length % 2 != 1 || (body[0] != 0x40 && body[0] != 0x41) || keycodelist == null) {
            return ERR_FAILURE;
        }
        for (int i = 1; i < body.length; i += 2) {
            NvlogofuncKeycode keycode = new NvlogofuncKeycode();
            keycode.setByKC1(body[i]);
            keycode.setByKC2(body[i + 1]);
            keycodelist.add(keycode);
        }
        isMultiUserId[0] = body[0] == 0x41;
        return SUCCESS;
    }

    @Implementation
    protected static int eposAnalyzeGraphicMemory(byte[] reply, int length, long[] grphMemory) {
        return number(reply, length, 0x37, 0x30, grphMemory);
    }

    @Implementation
    protected static int eposAnalyzeFreeGraphicMemory(byte[] reply, int length, long[] grphMemory) {
        return number(reply, length, 0x37, 0x31, grphMemory);
    }

    @Implementation
    protected static int eposAnalyzeDeviceID36Reply(byte[] reply, int length, long[] id) {
        byte[] body = body(reply, length, 0x3D, 0x24);
        if (body == null || body.length == 0 || id == null) {
            return ERR_FAILURE;
        }
        try {
            id[0] = Long.parseLong(new String(body, StandardCharsets.US_ASCII), 36);
        } catch (NumberFormatException e) {
            return ERR_FAILURE;
        }
        return SUCCESS;
    }
}
