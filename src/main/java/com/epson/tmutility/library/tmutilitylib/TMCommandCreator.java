/*
 * Builds printer command byte sequences and parses printer replies, partly in Java and mostly by
 * handing the work to static native methods in the tmutility-lib library, which is loaded when the
 * class initialises. The public instance methods are thin wrappers over the private natives, and
 * the class has no instance fields, so any instance behaves the same. The Java-built commands are
 * the GS ( L / GS 8 L logo store and graphic-buffer commands, a fixed print-buffer command, the FS
 * p print command and a sized raster buffer. Builders with size limits check them first and return
 * null on failure, so callers must test for null before sending.
 */
package com.epson.tmutility.library.tmutilitylib;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;

@SuppressWarnings("UnusedDeclaration")
public class TMCommandCreator {
    /**
     * Named status values; nothing in this class compares results against them itself.
     */
    public static final int POSCMD_SUCCESS = 0;
    public static final int POSCMD_ERR_PARAM = 1;
    public static final int POSCMD_ERR_MEMORY = 2;
    public static final int POSCMD_ERR_BUFSIZE = 3;
    public static final int POSCMD_ERR_NOTSUPPORT = 4;
    public static final int POSCMD_ERR_ILLEGALPROC = 7;
    public static final int POSCMD_ERR_ILLEGALSIZE = 8;
    public static final int POSCMD_ERR_FAILURE = 10;
    public static final int POSCMD_ERR_FW_FAILURE = 11;
    public static final int POSCMD_ERR_FW_JSON_FAILURE = 12;

    /**
     * Selector values with gaps and groups, and the declaration order is not numeric order
     * (RESET_LINEFEED_COUNTER is 140 while GET_LINEFEED_COUNTER is 144), so refer to them by name,
     * never by position.
     */
    public static final int	GET_ACTIVEKEYCODE = 1;
    public static final int	GET_SLIP_FACE_COUNTER = 500;
    public static final int	GET_SLIP_BACK_COUNTER = 501;
    public static final int	GET_MICR_READING_COUNTER = 502;
    public static final int	GET_CUMULATIVE_SLIP_FACE_COUNTER = 503;
    public static final int	GET_CUMULATIVE_SLIP_BACK_COUNTER = 504;
    public static final int	GET_CUMULATIVE_MICR_READING_COUNTER = 505;
    public static final int	RESET_SLIP_FASE_COUNTER = 506;
    public static final int	RESET_SLIP_BACK_COUNTER = 507;
    public static final int	RESET_MICR_READING_COUNTER = 508;
    public static final int GET_SELIAL_NO = 120;
    public static final int GET_MAKER_NAME = 122;
    public static final int GET_FIRM_VERSION = 123;
    public static final int GET_MULTILANG_FONT_TYPE = 124;
    public static final int GET_DIPSWITCH_SETTING = 126;
    public static final int GET_PRINTER_NAME_GS_I = 127;
    public static final int GET_DIPSWITCH_SETTING112 = 128;
    public static final int GET_DEVICE_ID = 130;
    public static final int GET_DEVICE_ID36 = 132;
    public static final int GET_LINEFEED_COUNTER = 144;
    public static final int RESET_LINEFEED_COUNTER = 140;
    public static final int GET_CUMULATIVE_LINEFEED_COUNTER = 148;
    public static final int GET_AUTOCUTTER_COUNTER = 146;
    public static final int RESET_AUTOCUTTER_COUNTER = 142;
    public static final int GET_CUMULATIVE_AUTOCUTTER_COUNTER = 150;
    public static final int GET_MACHINE_LINEFEED_COUNTER = 153;
    public static final int RESET_MACHINELINEFEED_COUNTER = 152;
    public static final int GET_CUMULATIVE_MACHINE_LINEFEED_COUNTER = 154;

    public static final int GET_SETTING_MEMORYSWITCH = 220;
    public static final int SET_SETTING_MEMORYSWITCH = 221;

    public static final int CUSTVALUE_USERMODE_IN = 40;
    public static final int CUSTVALUE_USERMODE_OUT = 41;
    public static final int SET_CUSTVALUE = 42;

    public static final int GET_SETTING_PAPERWIDTH = 60;
    public static final int GET_SETTING_PRINTDENSITY = 61;
    public static final int GET_SETTING_PRINTSPEED = 62;
    public static final int GET_SETTING_MULTISTEP_PRINTDENSITY = 65;
    public static final int GET_SETTING_POWERUNITCAPA = 64;
    public static final int GET_SETTING_OFFLINEEXECUTE = 67;
    public static final int GET_SETTING_COLUMNMODE = 66;
    public static final int GET_SETTING_COVERCLOSE_PAPER_AUTOCUT = 80;
    public static final int GET_SETTING_AUTOPOWEROFF = 290;
    public static final int GET_SETTING_BATTERYCHARGEMODE = 291;
    public static final int GET_SETTING_BATTERYMOVMENTMODE = 292;

    // 情報取得関数
    private native static long eposGetBufferSize(int cmd_type);
    private native static int eposGetCommand(int cmd_type, byte[] command_data, long[] size);

    // コマンド作成関数
    private native static int eposGetMemorySwitchCommand(int cmd_type, byte[] command_data, long[] size, byte opt);

    private native static int eposGetSetCustValueCommand(int cmd_type, int opt1, byte[] command_data, long[] size);

    // GS ( L - ロゴ印刷コマンド
    private native static int eposGetSetLogoPrintCommand(int cmd_type, byte[] command_data, long[] size, LogoSetting logosetting);

    // GS ( L - ロゴ印刷コマンド（登録済みロゴモード）
    private native static int eposGetStoredLogoPrintCommand(byte[] command_data, long[] size, LogoSetting logosetting, int height);

    //GS ( L - 位置指定印刷
    private native static int eposGetPositionCommand(byte[] command_data, long[] size, int mode);

    /**
     * checkTMULogoStoredCommandParam compares these limits with byte counts, after
     * GetFSLogoGraphicBuffer rounds pixels up to whole bytes. A width of 1023 bytes therefore
     * allows up to 8184 pixels, and a height of 288 allows up to 2304 pixels.
     */
    public static final long FsqLogoImage_width_MinSize = 1;
    public static final long FsqLogoImage_width_MaxSize = 1023;
    public static final long FsqLogoImage_height_MinSize = 1;
    public static final long FsqLogoImage_height_MaxSize = 288;

    public static final int DELETE_GRAPHIC = 3;				        // 全て
    public static final int GET_GRAPHICMEMORY = 4;
    public static final int GET_FREE_GRAPHICMEMORY = 5;
    public static final int PRINT_GRAPHIC = 6;
    public static final int GET_SETTING_TOPLOGO = 100;				// ロゴ
    public static final int GET_SETTING_BOTTOMLOGO = 101;
    public static final int GET_SETTING_LOGOEXTRA = 102;
    public static final int SET_TOPLOGO = 103;
    public static final int SET_BOTTOMLOGO = 104;
    public static final int SET_LOGOEXTRA_SETTING = 105;    // ロゴ追加設定
    public static final int CLEAR_TOPLOGO = 106;				// ロゴ
    public static final int CLEAR_BOTTOMLOGO = 107;					// ロゴ
    public static final int PRINT_INIT = 20;
    public static final int PRINT_POSITION = 21;
    public static final int CANCEL_KANJI_MODE = 30;					// 漢字モード解除
    /**
     * Used by GetLogoGraphicToPrintBufferCommand and checkGS8LPrintCommandParam; any other value
     * is built as doubled in both directions and is held to the 600 height limit.
     */
    public static final int STRETCH_NO = 0;					// 文字拡大
    public static final int STRETCH_DOUBLE_X = 1;
    public static final int STRETCH_DOUBLE_Y = 2;

    // GS ( L - グラフィック先頭付加コマンド パラメータ上限、下限値
    public static final long GS8L_PRINT_BUFFERCMD_XLXH_MINSIZE = 1;
    /**
     * checkGS8LPrintCommandParam keeps xlxh within 1..2047 in every mode; ylyh's upper bound is
     * 1200 for normal or double-width printing and 600 when the image is doubled vertically.
     */
    public static final long GS8L_PRINT_BUFFERCMD_XLXH_MAXSIZE = 2047;
    public static final long GS8L_PRINT_BUFFERCMD_YLYH_MINSIZE = 1;
    public static final long GS8L_PRINT_BUFFERCMD_YLYH_MAXSIZE_C49_BY1 = 1200;
    public static final long GS8L_PRINT_BUFFERCMD_YLYH_MAXSIZE_C49_BY2 = 600;

    // Load library
    static {
        // System.loadLibrary throws UnsatisfiedLinkError when the library can't be found, so class
        // initialisation fails; unlike TMLogoImage, there is no fallback library here.
        System.loadLibrary("tmutility-lib");
    }

    // バッファサイズの取得
    public long GetBufferSize(int cmd_type) {
        // Returns the native value unchanged; the natives are static, so none of these wrappers
        // touch instance state.
        return eposGetBufferSize(cmd_type);
    }

    // コマンド取得
    public int GetCommand(int cmd_type, byte[] command_data, long[] size) {
        return eposGetCommand(cmd_type, command_data, size);
    }

    // メモリスイッチ設定コマンド
    public int GetMemorySwitchCommand(int cmd_type, byte[] command_data, long[] size, byte opt){
        return eposGetMemorySwitchCommand(cmd_type, command_data, size, opt);
    }

    // GS ( L - ロゴ印刷コマンド
    public int GetSetLogoPrintCommand(int cmd_type, byte[] command_data, long[] size, LogoSetting logosetting) {
        return eposGetSetLogoPrintCommand(cmd_type, command_data, size, logosetting);
    }

    // GS ( L - ロゴ印刷コマンド(登録済みロゴモード）
    public int GetStoredLogoPrintCommand(byte[] command_data, long[] size, LogoSetting logosetting, int height) {
        return eposGetStoredLogoPrintCommand(command_data, size, logosetting, height);
    }

    // GS ( L - ロゴ印刷コマンド(位置指定印刷）
    public int GetPrintPositionCommand(byte[] command_data, long[] size, int mode) {
        return eposGetPositionCommand(command_data, size, mode);
    }

    //
    // GS ( L - グラフィック先頭付加コマンド
    //
    private native static int eposGetSetLogoExtraSettingCommand(byte[] command_data, long[] size, LogoExtraSetting logoextrasetting);

    //
    // ロゴ登録（設定）コマンド
    //
    public byte[] GetLogoStoreCommand(byte n1, byte n2, int logo_width, int logo_height, byte[] SeriferData, boolean newcommand) {
        // Command layout: GS, then '(' for the new form or '8' for the old one, then 'L', a
        // little-endian length, eleven fixed or caller-given header bytes, and finally the raw
        // logo data.
        ByteArrayOutputStream outSteram = new ByteArrayOutputStream();
        outSteram.write(0x1D);					// GS
        if (newcommand) {
            outSteram.write(0x28);				// (
        } else {
            outSteram.write(0x38);				// 8
        }
        outSteram.write(0x4C);					// L

        // size counts every byte after the length field: the 11 bytes from m through c, plus the
        // data. For example, 100 data bytes give 111. SeriferData must be non-null, because its
        // length is read here.
        int size = 11 + SeriferData.length;
        if (newcommand) {
            // Two-byte little-endian length: 111 is written as 0x6F, 0x00. write(int) keeps only
            // the low 8 bits of its argument, so this field can represent sizes up to 65535.
            outSteram.write(size % 256);
            outSteram.write(size / 256);
        } else {
            // The old form uses a four-byte little-endian length, so 111 is written as 6F 00 00
            // 00.
            outSteram.write(size & 0xff);			// Lty
            outSteram.write((size >> 8) & 0xff);	// Lty
            outSteram.write((size >> 16) & 0xff);	// Lty
            outSteram.write((size >> 24) & 0xff);	// Lty
        }
        outSteram.write(0x30);					// m
        outSteram.write(0x43);					// GS8L C
        outSteram.write(0x30);					// 0
        outSteram.write(n1);					// kc1
        outSteram.write(n2);					// kc2
        outSteram.write(0x01);					// b
        // Width and height are each written low byte first. For example, a width of 300 gives 44
        // and then 1, because 300 % 256 = 44 and 300 / 256 = 1.
        outSteram.write(logo_width % 256);
        outSteram.write(logo_width / 256);
        outSteram.write(logo_height % 256);
        outSteram.write(logo_height / 256);
        outSteram.write(0x31);					// c
        outSteram.write(SeriferData, 0, SeriferData.length);

        byte[] command = outSteram.toByteArray();

        // toByteArray has already copied the bytes out, and closing a ByteArrayOutputStream has no
        // effect, so the catch cannot change the returned command.
        try {
            outSteram.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return command;
    }

    //
    // GS ( L - グラフィック先頭付加コマンド
    //
    public byte[] GetLogoGraphicToPrintBufferCommand(int xlxh, int ylyh, byte[] MonoraData, int mode, boolean newcommand){
        //
        // コマンドパラメータチェック（印刷可能エリアが存在しない場合）
        //
        if (checkGS8LPrintCommandParam(xlxh, ylyh, mode) == false) {
            // A null result means the size or mode check failed; nothing is built in that case.
            return null;
        }

        ByteArrayOutputStream outSteram = new ByteArrayOutputStream();
        outSteram.write(0x1D);					// GS
        if (newcommand) {
            outSteram.write(0x28);				// (
        } else {
            outSteram.write(0x38);				// 8
        }
        outSteram.write(0x4C);					// L

        // The header from m through yH is 10 bytes. With 2400 bytes of data, size is 2410, which
        // is written as 0x6A, 0x09 in the new form because 2410 = 9 × 256 + 106.
        int size = 10 + MonoraData.length;
        if (newcommand) {
            outSteram.write(size % 256);
            outSteram.write(size / 256);
        } else {
            outSteram.write(size & 0xff);			// Lty
            outSteram.write((size >> 8) & 0xff);	// Lty
            outSteram.write((size >> 16) & 0xff);	// Lty
            outSteram.write((size >> 24) & 0xff);	// Lty
        }
        outSteram.write(0x30);					// m
        outSteram.write(0x70);					// p
        outSteram.write(0x30);					// 0

        // 印刷モード設定
        if (mode == STRETCH_NO) {
            outSteram.write(0x01);	// 等倍
        	outSteram.write(0x01);	// 等倍
        }
        else if (mode == STRETCH_DOUBLE_X) {
            outSteram.write(0x02);	// 横２倍
        	outSteram.write(0x01);	// 等倍
        }
        else if (mode == STRETCH_DOUBLE_Y) {
            outSteram.write(0x01);	// 等倍
        	outSteram.write(0x02);	// 縦２倍
        }
        else {
            outSteram.write(0x02);	// 横２倍
        	outSteram.write(0x02);	// 縦２倍
        }

        outSteram.write(0x31);					// c
        // After the check, xlxh is at most 2047 and ylyh at most 1200, so xH never exceeds 7 and
        // yH never exceeds 4.
        outSteram.write(xlxh % 256);	// xL
        outSteram.write(xlxh / 256);	// xH
        outSteram.write(ylyh % 256);	// yL
        outSteram.write(ylyh / 256);	// yH
        // The length of MonoraData is not compared against xlxh and ylyh; the bytes are appended
        // as given.
        outSteram.write(MonoraData, 0, MonoraData.length);

        byte[] command = outSteram.toByteArray();

        try {
            outSteram.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return command;
    }

    //
    // GS ( L - グラフィックプリントバッファ印刷コマンド
    //
    public byte[] GetPrintGraphicBufferCommand() {
        // This is a fixed 7-byte command that takes no arguments and always uses the '(' form.
        // pL/pH equal 2 because only m and fn follow the length field.
        byte[] PrintBuferCommand = new byte[7];

        PrintBuferCommand[0]	= 0x1D;	// GS
        PrintBuferCommand[1]	= 0x28;	// (
        PrintBuferCommand[2]	= 0x4C;	// L

        PrintBuferCommand[3]	= 0x02;	// pL
        PrintBuferCommand[4]	= 0x00;	// pH

        PrintBuferCommand[5]	= 0x30;	// m
        PrintBuferCommand[6]	= 0x02;	// fn

        return PrintBuferCommand;
    }

    // GS ( L - グラフィック先頭付加コマンド
    public int GetSetLogoExtraSettingCommand(byte[] command_data, long[] size, LogoExtraSetting logoextrasetting) {
        return eposGetSetLogoExtraSettingCommand(command_data, size, logoextrasetting);
    }

    //
    // モノクロラスタデータをFS Logoコマンド用へ変換
    //	印刷時：グラフィック先頭付加コマンド
    //
    public byte[] GetFSLogoGraphicBuffer(int grph_width, int grph_height,  byte[] grph_raster_data)
    {
        int	convert_width;
        int	convert_height;

        // Pixels are rounded up to whole bytes (ceil of n/8). For example, a 200 × 100 image gives
        // 25 width bytes and 13 height bytes, since 100 / 8 = 12 with a remainder. A dimension of
        // 0 gives 0 and fails the check below.
        convert_width = (grph_width / 8) + (((grph_width % 8) > 0) ? 1 : 0);
        convert_height = (grph_height / 8) + (((grph_height % 8) > 0) ? 1 : 0);

        // Returns null when either byte count falls outside the FsqLogoImage limits.
        if (checkTMULogoStoredCommandParam(convert_width, convert_height) == false) {
            return null;
        }

        ByteArrayOutputStream outSteram = new ByteArrayOutputStream();

        // Logo Width(Bytes)
        int	fslogo_cmd_param_L = convert_width % 256;
        // Each byte count is written low byte first, so 25 width bytes become 25, 0.
        int	fslogo_cmd_param_H = convert_width / 256;
        outSteram.write(fslogo_cmd_param_L);
        outSteram.write(fslogo_cmd_param_H);
        // Logo Height(Bytes)
        fslogo_cmd_param_L = convert_height % 256;
        // Height is written the same way, low byte first; 13 becomes 13, 0.
        fslogo_cmd_param_H = convert_height / 256;
        outSteram.write(fslogo_cmd_param_L);
        outSteram.write(fslogo_cmd_param_H);
        // Logo RasterData
        outSteram.write(grph_raster_data,0, grph_raster_data.length);

        // The result is only a 4-byte size header followed by the raster, with no command prefix.
        // The raster's length is not checked against convert_width × convert_height.
        byte[] command = outSteram.toByteArray();
        try {
            outSteram.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return command;
    }

    //
    // FS Logoプリントコマンド
    //	FS p を使用（指定されたスロットNoを印刷）
    //
    public byte[] GetFSPrintGraphicBufferCommand(byte slot_no, int stored_mode)
    {
        // This builds the FS p n m sequence (0x1C 0x70). Only the low 8 bits of stored_mode are
        // sent, so 257 arrives as 1.
        ByteArrayOutputStream outSteram = new ByteArrayOutputStream();

        outSteram.write(0x1C);
        outSteram.write(0x70);	// p
        outSteram.write(slot_no);
        outSteram.write((byte )stored_mode);

        byte[] command = outSteram.toByteArray();
        try {
            outSteram.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return command;
    }

    // メモリスイッチ設定コマンド (構造体版)
    public int GetSetMemorySwitchCommand(MSWSettings msw, byte[] command_data, long[] size) {
        return eposGetSetMemorySwitchCommand(msw, command_data, size);
    }

    private native static int eposGetSetMemorySwitchCommand(MSWSettings msw, byte[] command_data, long[] size);

    // Customer value設定コマンド (value版)
    public int GetSetCustValueCommand(byte cv_address, int nv_value, byte[] command_data, long[] size) {
        // The byte address is widened to int and passed in the native's cmd_type position, and
        // nv_value goes in its opt1 position.
        return eposGetSetCustValueCommand(cv_address, nv_value, command_data, size);
    }

    // NVロゴ削除コマンド (value版)
    public int GetDeleteCommand(byte[] command_data, long[] size, NvlogofuncKeycode kc) {
        return eposGetDeleteCommand(command_data, size, kc);
    }
    private native static int eposGetDeleteCommand(byte[] command_data, long[] size, NvlogofuncKeycode kc);

    // 情報応答データ解析関数
    public int AnalyzeStringInformationReply(byte[] reply, int length,  byte[] replyStrData,  int[] replyStrLength) {
        return eposAnalyzeStringInformationReply(reply, length, replyStrData, replyStrLength);
    }
    private native static int eposAnalyzeStringInformationReply(byte[] reply, int length,  byte[] replyStrData,  int[] replyStrLength);

    // DIPSW応答データ解析関数
    public int AnalyzeDipswitchSettingReply(byte[] reply, int length,  short[] sw_value,  short[] sw_value112) {
        return eposAnalyzeDipswitchSettingReply(reply, length, sw_value, sw_value112);
    }
    private native static int eposAnalyzeDipswitchSettingReply(byte[] reply, int length,  short[] sw_value,  short[] sw_value112);

    // logoprint setting情報応答データ解析関数
    public int AnalyzeLogoPrintSettingReply(byte[] reply, int length,  int cmd_type,  LogoSetting logosetting) {
        return eposAnalyzeLogoPrintSettingReply(reply, length, cmd_type, logosetting);
    }
    private native static int eposAnalyzeLogoPrintSettingReply(byte[] reply, int length,  int cmd_type,  LogoSetting logosetting);

    // logo extra setting情報応答データ解析関数
    public int AnalyzeLogoExtraSettingReply(byte[] reply, int length,  LogoExtraSetting logoextrasetting) {
        return eposAnalyzeLogoExtraSettingReply(reply, length, logoextrasetting);
    }
    private native static int eposAnalyzeLogoExtraSettingReply(byte[] reply, int length, LogoExtraSetting logoextrasetting);

    // Maintenance Counter情報応答データ解析関数
    public int AnalyzeMaintenanceCounterReply(byte[] reply, int length,  long[] replyData) {
        return eposAnalyzeMaintenanceCounterReply(reply, length, replyData);
    }
    private native static int eposAnalyzeMaintenanceCounterReply(byte[] reply, int length,  long[] replyData);

    // User MofdeInリクエスト応答データ チェック
    public boolean IsUserModeInReply(byte[] reply, int length) {
        // Unlike the other wrappers, this returns the native's boolean directly rather than an int
        // status.
        return eposIsUserModeInReply(reply, length);
    }
    private native static boolean eposIsUserModeInReply(byte[] reply, int length);

    // MSW Setting応答データ解析関数
    public int AnalyzeMemorySwitchSettingReply(byte[] reply, int length,  MSWSettings msw) {
        return eposAnalyzeMemorySwitchSettingReply(reply, length, msw);
    }
    private native static int eposAnalyzeMemorySwitchSettingReply(byte[] reply, int length,  MSWSettings msw);

    // Customer value Setting応答データ解析関数
    public int AnalyzeCustValueReply(byte[] reply, int length,  byte nv_id,  int[] nv_value) {
        return eposAnalyzeCustValueReply(reply, length, nv_id, nv_value);
    }
    private native static int eposAnalyzeCustValueReply(byte[] reply, int length,  byte nv_id,  int[] nv_value);

    // 利用中keycode リスト応答データ解析関数
    public int AnalyzeActiveKeyCodes(byte[] reply, int length,  ArrayList<NvlogofuncKeycode> keycodelist, boolean[] is_multi_user_id) {
        return eposAnalyzeActiveKeyCodes(reply, length, keycodelist, is_multi_user_id);
    }
    private native static int eposAnalyzeActiveKeyCodes(byte[] reply, int length,  ArrayList<NvlogofuncKeycode> keycodelist, boolean[] is_multi_user_id);

    // 容量応答データ解析 (NV GM 用)
    public int AnalyzeGraphicMemory(byte[] reply, int length,  long[] grph_memory) {
        return eposAnalyzeGraphicMemory(reply, length, grph_memory);
    }
    private native static int eposAnalyzeGraphicMemory(byte[] reply, int length,  long[] grph_memory);

    // 残容量応答データ解析 (NV GM 用)
    public int AnalyzeFreeGraphicMemory(byte[] reply, int length,  long[] grph_memory) {
        return eposAnalyzeFreeGraphicMemory(reply, length, grph_memory);
    }
    private native static int eposAnalyzeFreeGraphicMemory(byte[] reply, int length,  long[] grph_memory);

    // Device ID36応答データ解析関数
    public int AnalyzeDeviceID36Reply(byte[] reply, int length,  long[] id) {
        return eposAnalyzeDeviceID36Reply(reply, length, id);
    }
    private native static int eposAnalyzeDeviceID36Reply(byte[] reply, int length,  long[] id);

    // TMUlogo storedコマンド用RasterDataパラメータ 上限下限チェック
    private boolean checkTMULogoStoredCommandParam(long width, long height) {
        // retVal starts true, and any bound that fails clears it; both axes are always checked.
        // For example, 1024 width bytes return false even when the height is valid.
        boolean	retVal = true;
        if ((width < FsqLogoImage_width_MinSize) ||
                (FsqLogoImage_width_MaxSize < width)) {
            retVal = false;
        }
        if ((height < FsqLogoImage_height_MinSize) ||
                (FsqLogoImage_height_MaxSize < height)) {
            retVal = false;
        }
        return retVal;
    }

    //
    // GS ( L - グラフィック先頭付加コマンド
    //   印刷可能エリアチェック
    //
    public boolean checkGS8LPrintCommandParam(int xlxh, int ylyh, int mode) {

        // 代替モードで印刷可能エリアが存在しない場合を考慮
        boolean	retVal = false;

        // 縦横rasterdataの途中でエラーにならないようエリアを保持
        if ((xlxh < GS8L_PRINT_BUFFERCMD_XLXH_MINSIZE) ||
                (GS8L_PRINT_BUFFERCMD_XLXH_MAXSIZE < xlxh)) {
            // An xlxh outside 1..2047 rejects the request at once, whatever the mode.
            return retVal;
        }
        // The lower bound on ylyh applies in every mode; only the upper bound depends on mode.
        if (ylyh < GS8L_PRINT_BUFFERCMD_YLYH_MINSIZE) {
            return retVal;
        }

        // 印刷モードに応じてロゴ縦の上限を判定する。
        if ((mode == STRETCH_NO)||(mode == STRETCH_DOUBLE_X)) {
            // 等倍（または横２倍）印刷
            if (ylyh <= GS8L_PRINT_BUFFERCMD_YLYH_MAXSIZE_C49_BY1) {
                // Normal and double-width printing allow a height of up to 1200.
                retVal = true;
            }
        }
        else {
            // 倍角（縦２倍）印刷
            if (ylyh <= GS8L_PRINT_BUFFERCMD_YLYH_MAXSIZE_C49_BY2) {
                // Every other mode, including STRETCH_DOUBLE_Y and unknown values, is capped at
                // 600. This matches the builder, which doubles vertically in those cases. For
                // example, ylyh 800 passes with STRETCH_NO but fails with STRETCH_DOUBLE_Y.
                retVal = true;
            }
        }

        return retVal;
    }

}
