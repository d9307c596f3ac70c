/*
 * Builds and parses byte sequences for a printer's setting, logo, counter and maintenance
 * commands. Most public methods pass their arguments to a private static native method in the
 * tmutility library, which the static block loads when the class is first initialized; results
 * come back through array or object arguments that native code can write into. A few builders
 * assemble bytes in Java with a ByteArrayOutputStream: storing an image under two key-code bytes,
 * putting an image into the print buffer with scaling, prefixing a size header to image bytes, and
 * printing a stored image by number. Two range checks guard two of those image builders, which
 * return null when a size is out of range. The int constants are codes and limits shared with
 * callers.
 */
package com.epson.tmutility;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Holds no instance fields and its native methods are static, so a single shared instance or a new
 * one per call produces the same bytes.
 */
public class TMCommandCreator
{
    //**************************************************************************
    //*	POS Command Container Constant Value Definition
    //**************************************************************************
    //Return value
    public static final int POSCMD_SUCCESS = 0;  ///<	Command creation or analisys was successful.
    public static final int POSCMD_ERR_PARAM = 1;  ///<	The argument's parameter was invalid.
    public static final int POSCMD_ERR_MEMORY = 2;  ///<	Insufficient memory
    public static final int POSCMD_ERR_BUFSIZE = 3;  ///<	Buffer size insufficiently?
    public static final int POSCMD_ERR_NOTSUPPORT = 4;  ///<	This operation in non support.
    public static final int POSCMD_ERR_NOFILEEXIST = 5;  ///<	Any file was not existed.
    public static final int POSCMD_ERR_BADFORMAT = 6;  ///<	This file is any bad formated.
    public static final int POSCMD_ERR_ILLEGALPROC = 7;  ///<	Illegal procedure is detected.
    public static final int POSCMD_ERR_ILLEGALSIZE = 8;  ///<	Illegal data size is detected.
    public static final int POSCMD_ERR_NOSUCH_VALUE = 9;  ///<	No such valid

    // About the command related to print
    public static final int POSITION_LEFT = 0;  ///<	Position to left at printing the data.
    public static final int POSITION_CENTER = 1;  ///<	Position to centering at printing the data.
    public static final int POSITION_RIGHT = 2;  ///<	Position to right at printing the data.
    public static final int STRETCH_NO = 0;  ///<	Print has no stretch (standard print).
    public static final int STRETCH_DOUBLE_X = 1;  ///<	Print with double width mode.
    public static final int STRETCH_DOUBLE_Y = 2;  ///<	Print with double height mode.
    public static final int STRETCH_DOUBLE_XY = 3;  ///<	Print with double width and height mode.

    // NV Logo command related value
    public static final int RST_ACT_END = 0;  ///<	Operation will be finished by the success.
    public static final int RST_ACT_USETBL = 1;  ///<	Operation is restricted by the Settings of buffer size.
    public static final int RST_ACT_REQDATA = 2;  ///<	Operation will be unknown.
    public static final int RST_ACT_THAIDATA = 3;  ///<	Reset data was existed, must be analysis.
    public static final int RST_ACT_180DPIEMU = 4;
    // Maintenance Counter Get Constant
    public static final int GET_AUTOCUTTER_COUNTER = 0x92;
    public static final int GET_HEAD_ENERGIZATION_COUNTER = 0x91;
    public static final int GET_LINEFEED_COUNTER = 0x90;
    public static final int GET_MACHINE_LINEFEED_COUNTER = 0x99;
    public static final int GET_PRODUCT_ACTIVE_TIME_COUNTER = 0x93;
    // Maintenance Counter Clear Constant
    public static final int RESET_AUTOCUTTER_COUNTER = 0x8E;
    public static final int RESET_HEAD_ENERGIZATION_COUNTER = 0x8D;
    public static final int RESET_LINEFEED_COUNTER = 0x8C;
    public static final int RESET_MACHINELINEFEED_COUNTER = 0x98;
    public static final int RESET_PRODUCT_ACTIVE_TIME_COUNTER = 0x8F;
    //Maintenance Counter Get Constant (slip)
    public static final int GET_SLIP_FACE_COUNTER = (int) 0x01f4;
    /**
     * The slip counter codes are above 0xFF, so they need an int; squeezing one through a byte
     * would keep only the low 8 bits and give a different code.
     */
    public static final int GET_SLIP_BACK_COUNTER = (int) 0x01f5;
    public static final int GET_MICR_READING_COUNTER = (int) 0x01f6;
    // Maintenance Counter Clear Constant (slip)
    public static final int RESET_SLIP_FASE_COUNTER = (int) 0x01fa;
    public static final int RESET_SLIP_BACK_COUNTER = (int) 0x01fb;
    public static final int RESET_MICR_READING_COUNTER = (int) 0x01fc;
    // Absolute Maximum, Minimum Value Constant
    public static final long FsqLogoImage_width_MaxSize = (long) 1023L;
    public static final long FsqLogoImage_width_MinSize = (long) 1L;
    public static final long FsqLogoImage_height_MaxSize = (long) 288L;
    public static final long FsqLogoImage_height_MinSize = (long) 1L;
    /**
     * Limits for checkGS8LPrintCommandParam: width 1 to 2047, height from 1 up to 1200 when the
     * density argument is 0 or 1, otherwise up to 600.
     */
    public static final long GS8L_PRINT_BUFFERCMD_XLXH_MAXSIZE = (long) 2047L;
    public static final long GS8L_PRINT_BUFFERCMD_XLXH_MINSIZE = (long) 1L;
    public static final long GS8L_PRINT_BUFFERCMD_YLYH_MAXSIZE_C49_BY1 = (long) 1200L;
    public static final long GS8L_PRINT_BUFFERCMD_YLYH_MAXSIZE_C49_BY2 = (long) 600L;
    public static final long GS8L_PRINT_BUFFERCMD_YLYH_MINSIZE = (long) 1L;
    // OnOff
    public static final int GET_SETTING_BOTTOMLOGO = (int) 0x65;
    public static final int GET_SETTING_COVERCLOSE_PAPER_AUTOCUT = (int) 0x50;
    public static final int GET_SETTING_NVLOGO180DPIEMUMODE = (int) 0x44;
    public static final int GET_SETTING_TOPLOGO = (int) 0x64;
    public static final int GET_SETTING_WATERMARK_LOGO = (int) 0x6d;
    // Numerical value
    public static final int GET_SETTING_AUTOPOWEROFF = (int) 0x122;
    public static final int GET_SETTING_BATTERYCHARGEMODE = (int) 0x123;
    public static final int GET_SETTING_BATTERYMOVMENTMODE = (int) 0x124;
    public static final int GET_SETTING_BT_DEVICEADDRESS = (int) 0x15e;
    public static final int GET_SETTING_BT_PASSKEY = (int) 0x15f;
    public static final int GET_SETTING_CHARSET = (int) 0x30;
    public static final int GET_SETTING_CODEPAGE = (int) 0x2f;
    public static final int GET_SETTING_COLUMNMODE = (int) 0x42;
    public static final int GET_SETTING_HEADCLEANINGTIME = (int) 0x118;
    public static final int GET_SETTING_LFEEDREDUCE = (int) 0x49;
    public static final int GET_SETTING_LOWERREDUCE = (int) 0x47;
    public static final int GET_SETTING_LSPACEREDUCE = (int) 0x48;
    public static final int GET_SETTING_MULTISTEP_PRINTDENSITY = (int) 0x41;
    public static final int GET_SETTING_OFFLINEEXECUTE = (int) 0x43;
    public static final int GET_SETTING_PAPERWIDTH = (int) 0x3c;
    public static final int GET_SETTING_PRINTDENSITY = (int) 0x3d;
    public static final int GET_SETTING_PRINTSPEED = (int) 0x3e;
    public static final int GET_SETTING_POWERUNITCAPA = (int) 0x40;
    public static final int GET_SETTING_SERIAL_BPS = (int) 0x5a;
    public static final int GET_SETTING_SERIAL_DATA_BIT = (int) 0x60;
    public static final int GET_SETTING_SERIAL_FLOW_CTRL = (int) 0x5f;
    public static final int GET_SETTING_SERIAL_PARITY = (int) 0x5e;
    public static final int GET_SETTING_MARK = (int) 0x2bf;
    public static final int GET_SETTING_MEDIATYPE = (int) 0x2c0;

    public static final int GET_SETTING_IFSELECT = (int) 0x55;
    public static final int GET_SETTING_UPPERREDUCE = (int) 0x46;
    public static final int GET_SETTING_USB_CLASS = (int) 0x5c;
    public static final int GET_SETTING_MEMORYSWITCH = (int) 0xdc;
    public static final int SET_SETTING_MEMORYSWITCH = (int) 0xdd;
    public static final int GET_SETTING_SLEEP = (int) 0x2BD;
    public static final int GET_SETTING_TOFCUT = (int) 0x2BE;
    public static final int GET_FIRM_VERSION = 0x7b;
    public static final int SET_MODEL_COM = (int) 0x2ef;
    // internal
    public static final int GET_PRINTER_NAME = 0x79;
    public static final int GET_SELIAL_NO = 0x78;
    // Set Value
    public static final int SET_BARCODE_HIGHT = (int) 0xa1;
    public static final int SET_BARCODE_WIDTH = (int) 0xa0;
    public static final int SET_BOTTOMLOGO = (int) 0x68;
    public static final int SET_LOGOEXTRA_SETTING = (int) 0x69;
    public static final int SET_SETTING_BT_DEVICENAME = (int) 0x162;
    public static final int SET_SETTING_BT_PASSKEY = (int) 0x160;
    public static final int SET_SERIAL_BPS = (int) 0x5b;
    public static final int SET_SETTING_SERIAL_DATA_BIT = (int) 0x63;
    public static final int SET_SETTING_SERIAL_FLOW_CTRL = (int) 0x62;
    public static final int SET_SETTING_SERIAL_PARITY = (int) 0x61;
    public static final int SET_TOPLOGO = (int) 0x67;
    public static final int SET_USB_CLASS = (int) 0x5d;
    public static final int SET_WATERMARK_LOGO = (int) 0x6e;
    public static final int SET_WATERMARK_PRINT_STOP = (int) 0x6f;

    /**
     * Returns the size that the native library reports for nCommand; nothing on the Java side
     * checks the code or the result.
     */
    public long GetBufferSize(int nCommand)
    {
        Log.v("java","GetBufferSize");
        return eposGetBufferSize(nCommand);
    }
    /**
     * Static native methods resolve in the tmutility library. Calling one first initializes the
     * class, and that runs the loading block, so the library is loaded before any native call.
     */
    private static final native long eposGetBufferSize(int nCommand);

    /**
     * lpBufferSize is an array rather than a long because Java passes primitives by value; only
     * through an array can native code write a length back to the caller.
     */
    public int GetCommand(int nCommand, byte[] lpBuffer, long[] lpBufferSize)
    {
        Log.v("java","GetCommand");
        return eposGetCommand(nCommand, lpBuffer, lpBufferSize);
    }

    private static final native int eposGetCommand(int nCommand, byte[] lpBuffer, long[] lpBufferSize);

    /**
     * lpMsk is a single byte passed through unchanged; the command bytes go into lpData and the
     * size slot in lpDSize.
     */
    public int GetMemorySwitchCommand(int nSwNo, byte[] lpData, long[] lpDSize, byte lpMsk)
    {
        Log.v("java","GetMemorySwitchCommand");
        return eposGetMemorySwitchCommand(nSwNo, lpData, lpDSize, lpMsk);
    }

    private static final native int eposGetMemorySwitchCommand(int nSwNo, byte[] lpData, long[] lpDSize, byte lpMsk);

    /**
     * anParam is a byte here, but the native method takes an int, so Java widens it with sign
     * extension: a byte of 0x90 reaches native code as -112, not 144.
     */
    public int GetSetCustValueCommand(byte anParam, int wValue, byte[] lpData, long[] lpDSize)
    {
        Log.v("java","GetSetCustValueCommand");
        return eposGetSetCustValueCommand(anParam, wValue, lpData, lpDSize);
    }

    private static final native int eposGetSetCustValueCommand(int anParam, int wValue, byte[] lpData, long[] lpDSize);

    /**
     * The LogoSetting reference is handed to native code, which works on the caller's own object
     * rather than on a Java-side copy.
     */
    public int GetSetLogoPrintCommand(int nKeyCode, byte[] lpData, long[] lpDSize, LogoSetting lpPrintSetting)
    {
        Log.v("java","GetSetLogoPrintCommand");
        return eposGetSetLogoPrintCommand(nKeyCode, lpData, lpDSize, lpPrintSetting);
    }

    private static final native int eposGetSetLogoPrintCommand(int nKeyCode, byte[] lpData, long[] lpDSize, LogoSetting lpPrintSetting);

    /**
     * nSize travels separately from lpData.length; the two are not compared in Java.
     */
    public int GetStoredLogoPrintCommand(byte[] lpData, long[] lpDSize, LogoSetting lpPrintSetting, int nSize)
    {
        Log.v("java", "GetStoredLogoPrintCommand");
        return eposGetStoredLogoPrintCommand(lpData, lpDSize, lpPrintSetting, nSize);
    }

    private static final native int eposGetStoredLogoPrintCommand(byte[] lpData, long[] lpDSize, LogoSetting lpPrintSetting, int nSize);

    /**
     * The public name differs from its native target eposGetPositionCommand. nPosition is passed
     * unchecked, so any int reaches native code, not only the POSITION_ constants.
     */
    public int GetPrintPositionCommand(byte[] lpData, long[] lpDSize, int nPosition)
    {
        Log.v("java", "GetPrintPositionCommand");
        return eposGetPositionCommand(lpData, lpDSize, nPosition);
    }

    private static final native int eposGetPositionCommand(byte[] lpData, long[] lpDSize, int nPosition);

    // GS ( L / GS 8 L, function 67: define NV graphics data with key codes kc1, kc2
    public byte[] GetLogoStoreCommand(byte kc1, byte kc2, int width, int height, byte[] lpImage, boolean bShortLength)
    {
        // ByteArrayOutputStream.write(int) keeps only the low 8 bits of its argument, so every
        // multi-byte value below is split into separate bytes first.
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        stream.write(0x1D);
        // bShortLength picks the 0x28 form with a two-byte parameter count or the 0x38 form with a
        // four-byte count; all bytes after the count are the same in both forms.
        if (bShortLength)
        {
            stream.write(0x28);
        }
        else
        {
            stream.write(0x38);
        }
        stream.write(0x4C);

        // Parameter count: 11 header bytes plus the image data
        int nLength = lpImage.length + 11;
        if (bShortLength)
        {
            stream.write(nLength % 256);
            stream.write(nLength / 256);
        }
        else
        {
            // The long form writes the same count as four little-endian bytes, so 1011 becomes
            // 0xF3, 0x03, 0x00, 0x00; for non-negative counts the masks and shifts give the same
            // low two bytes as % and /.
            stream.write(nLength & 0xFF);
            stream.write((nLength >> 8) & 0xFF);
            stream.write((nLength >> 16) & 0xFF);
            stream.write((nLength >> 24) & 0xFF);
        }

        // The eleven bytes from here through 0x31 are the ones counted in nLength besides the
        // image; adding or removing one without changing the 11 above would make the count
        // disagree with the data.
        stream.write(0x30);
        stream.write(0x43);
        stream.write(0x30);
        // kc1, kc2, width and height are written as given; this builder runs no range check,
        // unlike GetLogoGraphicToPrintBufferCommand and GetFSLogoGraphicBuffer.
        stream.write(kc1);
        stream.write(kc2);
        stream.write(0x01);
        // Width and height go low byte first: a width of 600 is written as 0x58 and then 0x02.
        stream.write(width % 256);
        stream.write(width / 256);
        stream.write(height % 256);
        stream.write(height / 256);
        stream.write(0x31);
        // The image bytes follow unchanged, and their layout is left to the caller; a null lpImage
        // would already have thrown a NullPointerException when nLength was computed.
        stream.write(lpImage, 0, lpImage.length);

        byte[] command = stream.toByteArray();
        // Closing a ByteArrayOutputStream has no effect, and toByteArray already returned the
        // bytes, so the returned command does not depend on the close.
        try
        {
            stream.close();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        return command;
    }

    // GS ( L / GS 8 L, function 112: store graphics data in the print buffer
    public byte[] GetLogoGraphicToPrintBufferCommand(int width, int height, byte[] lpImage, int nStretch, boolean bShortLength)
    {
        // The check runs before any byte is written and receives nStretch as its density argument.
        // STRETCH_NO or STRETCH_DOUBLE_X allows a height up to 1200; any other value allows only
        // up to 600. So width 512, height 800 with STRETCH_DOUBLE_Y returns null. Callers must
        // test for null rather than for an empty array.
        if (!checkGS8LPrintCommandParam(width, height, nStretch))
        {
            return null;
        }

        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        stream.write(0x1D);
        if (bShortLength)
        {
            stream.write(0x28);
        }
        else
        {
            stream.write(0x38);
        }
        stream.write(0x4C);

        // Parameter count: 10 header bytes plus the image data
        int nLength = lpImage.length + 10;
        if (bShortLength)
        {
            stream.write(nLength % 256);
            stream.write(nLength / 256);
        }
        else
        {
            stream.write(nLength & 0xFF);
            stream.write((nLength >> 8) & 0xFF);
            stream.write((nLength >> 16) & 0xFF);
            stream.write((nLength >> 24) & 0xFF);
        }

        stream.write(0x30);
        stream.write(0x70);
        stream.write(0x30);

        // Horizontal and vertical scale factors
        if (nStretch == STRETCH_NO)
        {
            // Each branch writes the horizontal factor first and then the vertical one, each 1 or
            // 2.
            stream.write(0x01);
            stream.write(0x01);
        }
        else if (nStretch == STRETCH_DOUBLE_X)
        {
            stream.write(0x02);
            stream.write(0x01);
        }
        else if (nStretch == STRETCH_DOUBLE_Y)
        {
            stream.write(0x01);
            stream.write(0x02);
        }
        else
        {
            // The else branch takes STRETCH_DOUBLE_XY and also any other value that passed the
            // check, so an unknown stretch value prints doubled in both directions.
            stream.write(0x02);
            stream.write(0x02);
        }

        // Here 0x31 comes before the width and height, whereas GetLogoStoreCommand writes it after
        // them; the two layouts are not interchangeable.
        stream.write(0x31);
        // Width and height are the values checked above, written low byte first: a width of 2047
        // becomes 0xFF and then 0x07.
        stream.write(width % 256);
        stream.write(width / 256);
        stream.write(height % 256);
        stream.write(height / 256);
        stream.write(lpImage, 0, lpImage.length);

        byte[] command = stream.toByteArray();
        try
        {
            stream.close();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        return command;
    }

    public int GetSetLogoExtraSettingCommand(byte[] lpData, long[] lpDSize, LogoExtraSetting lpExtraSetting)
    {
        return eposGetSetLogoExtraSettingCommand(lpData, lpDSize, lpExtraSetting);
    }

    private static final native int eposGetSetLogoExtraSettingCommand(byte[] lpData, long[] lpDSize, LogoExtraSetting lpExtraSetting);

    // Size header (in units of 8 dots) followed by the image data
    public byte[] GetFSLogoGraphicBuffer(int width, int height, byte[] lpImage)
    {
        // Rounds each dimension up to whole bytes of 8 dots: a width of 100 gives 12 + 1 = 13 and
        // a height of 50 gives 6 + 1 = 7, while a width of 96 gives exactly 12.
        int nWidthRest = (width % 8 > 0) ? 1 : 0;
        int nWidthBytes = width / 8 + nWidthRest;
        int nHeightRest = (height % 8 > 0) ? 1 : 0;
        int nHeightBytes = height / 8 + nHeightRest;

        // A width or height of 0 rounds to 0 bytes and fails the check, as does a width above 8184
        // or a height above 2304; in those cases the method returns null.
        if (!checkTMULogoStoredCommandParam(nWidthBytes, nHeightBytes))
        {
            return null;
        }

        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // No command prefix is written; the result starts with width bytes and then height bytes,
        // each low byte first. lpImage's length is not compared with them, so the caller must keep
        // the two consistent.
        stream.write(nWidthBytes % 256);
        stream.write(nWidthBytes / 256);
        stream.write(nHeightBytes % 256);
        stream.write(nHeightBytes / 256);
        stream.write(lpImage, 0, lpImage.length);

        byte[] buffer = stream.toByteArray();
        try
        {
            stream.close();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        return buffer;
    }

    // FS p n m: print NV bit image n in mode m
    public byte[] GetFSPrintGraphicBufferCommand(byte nImage, int nMode)
    {
        // Produces four bytes: 0x1C, 0x70, the image number and the mode. nMode is cast to byte,
        // so only its low 8 bits survive; for example, 257 becomes 1.
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        stream.write(0x1C);
        stream.write(0x70);
        stream.write(nImage);
        stream.write((byte) nMode);

        byte[] command = stream.toByteArray();
        try
        {
            stream.close();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        return command;
    }

    /**
     * Passes the caller's MSWSettings object to native code to build the write command; this
     * wrapper, like GetSetLogoExtraSettingCommand, logs nothing first.
     */
    public int GetSetMemorySwitchCommand(MSWSettings MSWSets, byte[] lpData, long[] lpDSize)
    {
        return eposGetSetMemorySwitchCommand(MSWSets, lpData, lpDSize);
    }

    private static final native int eposGetSetMemorySwitchCommand(MSWSettings MSWSets, byte[] lpData, long[] lpDSize);

    /**
     * The two class bytes go to native code in the order given, after the output buffer and size
     * arrays.
     */
    public int GetSetUSBClassCommand(byte[] lpData, long[] lpDSize, byte bClass1, byte bClass2)
    {
        Log.v("java", "GetSetUSBClassCommand");
        return eposGetSetUSBClassCommand(lpData, lpDSize, bClass1, bClass2);
    }

    private static final native int eposGetSetUSBClassCommand(byte[] lpData, long[] lpDSize, byte bClass1, byte bClass2);

    /**
     * The NvlogofuncKeycode object is passed by reference, so native code reads the caller's key
     * codes directly.
     */
    public int GetDeleteCommand(byte[] lpData, long[] lpDSize, NvlogofuncKeycode Keycodes)
    {
        Log.v("java","GetDeleteCommand");
        return eposGetDeleteCommand(lpData, lpDSize, Keycodes);
    }

    private static final native int eposGetDeleteCommand(byte[] lpData, long[] lpDSize, NvlogofuncKeycode Keycodes);

    public int GetPrintCommand(byte[] lpData, long[] lpDSize, NvlogofuncKeycode Keycode, int nStretch)
    {
        Log.v("java","GetPrintCommand");
        return 1;
    }

    private static final native int eposGetPrintCommand(byte[] lpData, long[] lpDSize, NvlogofuncKeycode Keycode, int nStretch);

    /**
     * Each reply parser takes the received buffer plus nStartOffset, so it can start reading at
     * any position in that buffer; results can come back only through the array arguments, since
     * ints are passed by value.
     */
    public int AnalyzeStringInformationReply(byte[] lpReply, int nStartOffset, byte[] lpString, int[] nSize)
    {
        Log.v("java","AnalyzeStringInformationReply");
        return eposAnalyzeStringInformationReply(lpReply, nStartOffset, lpString, nSize);
    }

    private static final native int eposAnalyzeStringInformationReply(byte[] lpReply, int nStartOffset, byte[] lpString, int[] nSize);

    /**
     * The two switch values come back through separate short arrays, each 16 bits wide.
     */
    public int AnalyzeDipswitchSettingReply(byte[] lpReply, int nStartOffset, short[] lpwSwitch1, short[] lpwSwitch2)
    {
        Log.v("java","AnalyzeDipswitchSettingReply");
        return eposAnalyzeDipswitchSettingReply(lpReply, nStartOffset, lpwSwitch1, lpwSwitch2);
    }

    private static final native int eposAnalyzeDipswitchSettingReply(byte[] lpReply, int nStartOffset, short[] lpwSwitch1, short[] lpwSwitch2);

    /**
     * Keycodes is a plain int here, while GetDeleteCommand takes an NvlogofuncKeycode object.
     */
    public int AnalyzeLogoPrintSettingReply(byte[] lpReply, int nStartOffset, int Keycodes, LogoSetting lpPrintSetting)
    {
        Log.v("java","AnalyzeLogoPrintSettingReply");
        return eposAnalyzeLogoPrintSettingReply(lpReply, nStartOffset, Keycodes, lpPrintSetting);
    }

    private static final native int eposAnalyzeLogoPrintSettingReply(byte[] lpReply, int nStartOffset, int Keycodes, LogoSetting lpPrintSetting);

    public int AnalyzeLogoExtraSettingReply(byte[] lpReply, int nStartOffset, LogoExtraSetting lpExtraSetting)
    {
        Log.v("java","AnalyzeLogoExtraSettingReply");
        return eposAnalyzeLogoExtraSettingReply(lpReply, nStartOffset, lpExtraSetting);
    }

    private static final native int eposAnalyzeLogoExtraSettingReply(byte[] lpReply, int nStartOffset, LogoExtraSetting lpExtraSetting);

    /**
     * The counter comes back in a long array, which can hold values beyond the int range.
     */
    public int AnalyzeMaintenanceCounterReply(byte[] lpReply, int nStartOffset, long[] lpdCounter)
    {
        Log.v("java","AnalyzeLogoExtraSettingReply");
        return eposAnalyzeMaintenanceCounterReply(lpReply, nStartOffset, lpdCounter);
    }
    private static final native int eposAnalyzeMaintenanceCounterReply(byte[] lpReply, int nStartOffset, long[] lpdCounter);

    /**
     * Returns the native boolean directly instead of an int code, unlike the other reply parsers
     * here.
     */
    public boolean IsUserModeInReply(byte[] lpReply, int nStartOffset)
    {
        Log.v("java","IsUserModeInReply");
        return eposIsUserModeInReply(lpReply, nStartOffset);
    }

    private static final native boolean eposIsUserModeInReply(byte[] lpReply, int nStartOffset);

    public int AnalyzeMemorySwitchSettingReply(byte[] lpReply, int nStartOffset, MSWSettings MSWSets)
    {
        Log.v("java","AnalyzeMemorySwitchSettingReply");
        return eposAnalyzeMemorySwitchSettingReply(lpReply, nStartOffset, MSWSets);
    }

    private static final native int eposAnalyzeMemorySwitchSettingReply(byte[] lpReply, int nStartOffset, MSWSettings MSWSets);

    /**
     * Unlike GetSetCustValueCommand, the native target takes anParam as a byte, so no widening
     * takes place on this path.
     */
    public int AnalyzeCustValueReply(byte[] lpReply, int nStartOffset, byte anParam, int[] pwValue)
    {
        Log.v("java","AnalyzeCustValueReply");
        return eposAnalyzeCustValueReply(lpReply, nStartOffset, anParam, pwValue);
    }

    private static final native int eposAnalyzeCustValueReply(byte[] lpReply, int nStartOffset, byte anParam, int[] pwValue);

    /**
     * mode is passed first and unchanged; the data is returned through lpBinData.
     */
    public int AnalyzeBTIFSettingReply(int mode, byte[] lpReply, int nStartOffset, byte[] lpBinData)
    {
        Log.v("java", "AnalyzeBTIFSettingReply");
        return eposAnalyzeBTIFSettingReply(mode, lpReply, nStartOffset, lpBinData);
    }

    private static final native int eposAnalyzeBTIFSettingReply(int mode, byte[] lpReply, int nStartOffset, byte[] lpBinData);

    public int AnalyzeUSBClassReply(byte[] lpReply, int nStartOffset, byte[] pByte)
    {
        Log.v("java", "AnalyzeUSBClassReply");
        return eposAnalyzeUSBClassReply(lpReply, nStartOffset, pByte);
    }

    private static final native int eposAnalyzeUSBClassReply(byte[] lpReply, int nStartOffset, byte[] pByte);

    /**
     * Native code receives the caller's own ArrayList and boolean array, so whatever it adds or
     * sets is visible to the caller after the call returns.
     */
    public int AnalyzeActiveKeyCodes(byte[] lpReply, int nStartOffset, ArrayList<NvlogofuncKeycode> Logocode, boolean[] btli)
    {
        Log.v("java","AnalyzeActiveKeyCodes");
        return eposAnalyzeActiveKeyCodes(lpReply, nStartOffset, Logocode, btli);
    }

    private static final native int eposAnalyzeActiveKeyCodes(byte[] lpReply, int nStartOffset, ArrayList<NvlogofuncKeycode> Logocode, boolean[] btli);

    /**
     * Like AnalyzeFreeGraphicMemory below, it returns the memory figure through a long array.
     */
    public int AnalyzeGraphicMemory(byte[] lpReply, int nStartOffset, long[] lpdMemory)
    {
        Log.v("java","AnalyzeGraphicMemory");
        return eposAnalyzeGraphicMemory(lpReply, nStartOffset, lpdMemory);
    }

    private static final native int eposAnalyzeGraphicMemory(byte[] lpReply, int nStartOffset, long[] lpdMemory);

    public int AnalyzeFreeGraphicMemory(byte[] lpReply, int nStartOffset, long[] lpdMemory)
    {
        Log.v("java","AnalyzeGraphicMemory");
        return eposAnalyzeFreeGraphicMemory(lpReply, nStartOffset, lpdMemory);
    }

    private static final native int eposAnalyzeFreeGraphicMemory(byte[] lpReply, int nStartOffset, long[] lpdMemory);

    /**
     * The number comes back through dwNo, a long array, in the same way as the counter parsers.
     */
    public int AnalyzeDeviceID36Reply(byte[] lpReply, int nStartOffset, long[] dwNo)
    {
        Log.v("java","AnalyzeDeviceID36Reply");
        return eposAnalyzeDeviceID36Reply(lpReply, nStartOffset, dwNo);
    }

    private static final native int eposAnalyzeDeviceID36Reply(byte[] lpReply, int nStartOffset, long[] dwNo);

    static
    {
        // Runs once when the class is initialized; if the library cannot be found the load throws,
        // and the class is then unusable.
        System.loadLibrary("tmutility");
    }

    public void AscToBin(String text, int start, byte[] binb)
    {
    }

    public byte[] GetPrintGraphicBufferCommand()
    {
        // Builds a fixed seven bytes: 0x1D 0x28 0x4C, a count of 2 written low byte first (0x02,
        // 0x00), and then the two counted bytes 0x30 and 0x02. A new array is made on every call,
        // so a caller may change it without affecting later calls.
        byte [] buff = new byte[7];
        buff[0] = 0x1D;
        buff[1] = 0x28;
        buff[2] = 0x4C;
        buff[3] = 0x02;
        buff[4] = 0x00;

        buff[5] = 0x30;
        buff[6] = 0x02;

        return buff;
    }

    static public final int TESTPRINT_STATUS_ROLL_UNIT = 0x010E;
    static public final int TESTPRINT_STATUS_VALI_UNIT = 0x010F;
    static public final int TESTPRINT_PATTERN_ROLL_UNIT = 0x0110;
    static public final int TESTPRINT_PATTERN_VALI_UNIT = 0x0111;
    static public final int SELECT_RECEIPT_UNIT = 0x00F1;
    static public final int SELECT_SLIP_UNIT = 0x00F2;
    static public final int SELECT_VALIDATION_UNIT = 0x00F3;
    static public final int SELECT_ENDORSE_UNIT = 0x00F4;
    static public final int SELECT_ACT_SHEET_ROLL_UNIT = 0x00FD;
    static public final int SELECT_ACT_SHEET_SLIP_UNIT = 0x00FE;
    static public final int SELECT_ACT_SHEET_VALI_UNIT = 0x0100;
    static public final int GET_SETTING_V_PRINTABLEAREA_TOP = 0x0119;
    static public final int GET_SETTING_V_PRINTABLEAREA_HEIGHT = 0x011A;
    static public final int GET_SETTING_V_PRINTABLEAREA_LEFT = 0x011B;
    static public final int GET_SETTING_V_PRINTABLEAREA_WIDTH = 0x011C;
    static public final int GET_SETTING_S_PRINTABLEAREA_TOP = 0x011D;
    static public final int GET_SETTING_S_PRINTABLEAREA_HEIGHT = 0x011E;
    static public final int GET_SETTING_S_PRINTABLEAREA_LEFT = 0x011F;
    static public final int GET_SETTING_S_PRINTABLEAREA_WIDTH = 0x0120;

    static public final int GET_ADVANCEDFUNCTION_INFO = 0x0086;
    static public final int GET_PAPERWIDTH_DPI = 0x0087;

    static public final int SELECT_DOWNLOAD_CHAR = 0x001C;
    static public final int UN_SELECT_DOWNLOAD_CHAR = 0x001D;
    static public final int SELECT_PRINT_FONTA = 0x0016;
    static public final int SELECT_PRINT_FONTB = 0x0017;
    static public final int SELECT_PRINT_FONT_EX_A = 0x0018;
    static public final int SELECT_PRINT_FONT_EX_B = 0x0019;
    static public final int SET_DOWNLOAD_CHAR = 0x001B;
    static public final int SET_LINE_FEED_PITCH = 0x001A;
    static public final int GET_SETTINGFONT_A = 0x002D;
    static public final int GET_SETTINGFONT_B = 0x002E;

    static public final int PRINT_BITMAPIMAGE = 0x0008;
    static public final int REGISTRATION_BITMAPIMAGE = 0x0009;

    static public final int PRINT_GRAPHIC = 0x0006;
    static public final int REGISTRATION_GRAPHIC = 0x0007;

    static public final int GET_ACTIVEKEYCODE = 0x0001;
    static public final int DELETE_ALLGRAPHIC = 0x0002;
    static public final int DELETE_GRAPHIC = 0x0003;
    static public final int GET_GRAPHICMEMORY = 0x0004;
    static public final int GET_FREE_GRAPHICMEMORY = 0x0005;
    static public final int DIRECT_PRINT_NET_HALF = 0x000B;
    static public final int DIRECT_PRINT_GRAPHIC = 0x000A;

    static public final int CUSTVALUE_USERMODE_IN = 0x0028;
    static public final int CUSTVALUE_USERMODE_OUT = 0x0029;
    static public final int SET_CUSTVALUE = 0x002A;

    static public final int GET_SETTING_LOGOEXTRA = 0x0066;

    static public final int GET_DEVICE_ID = 0x0082;
    static public final int GET_DIPSWITCH_SETTING = 0x007E;
    static public final int GET_DIPSWITCH_SETTING112 = 0x0080;

    static public final int GET_MAKER_NAME = 0x007A;
    static public final int GET_MULTILANG_FONT_TYPE = 0x007C;
    static public final int GET_PRINTWIDTH_INFO = 0x0083;
    static public final int GET_PRINTER_NAME_GS_I = 0x007F;
    static public final int GET_SUPPORT_PAPER = 0x007D;
    static public final int GET_TYPEINFO = 0x0081;
    /**
     * The mixed-case name is the one declared here, and code that refers to it must use exactly
     * that spelling.
     */
    static public final int Get_TYPE_ID_B = 0x0085;
    static public final int GET_DEVICE_ID36 = 0x0084;
    static public final int GET_CUMULATIVE_HEAD_ENERGIZATION_COUNTER = 0x0095;
    static public final int GET_CUMULATIVE_LINEFEED_COUNTER = 0x0094;
    static public final int GET_CUMULATIVE_MACHINE_LINEFEED_COUNTER = 0x009A;
    static public final int GET_CUMULATIVE_SLIP_FACE_COUNTER = 0x01F7;
    static public final int GET_CUMULATIVE_SLIP_BACK_COUNTER = 0x01F8;
    static public final int GET_CUMULATIVE_MICR_READING_COUNTER = 0x01F9;
    static public final int GET_CUMULATIVE_PRODUCT_ACTIVE_TIME_COUNTER = 0x0097;
    static public final int GET_CUMULATIVE_AUTOCUTTER_COUNTER = 0x0096;
    static public final int GET_S_MICR_READING_COUNTER = 0x012F;
    static public final int GET_CUMULATIVE_S_MICR_READING_COUNTER = 0x0133;
    static public final int GET_CHECKSCAN_COUNTER = 0x012D;
    static public final int GET_CUMULATIVE_CHECKSCAN_COUNTER = 0x0131;
    static public final int GET_ASF_COUNTER = 0x012C;
    static public final int GET_CUMULATIVE_ASF_COUNTER = 0x0130;
    static public final int GET_CARDSCAN_COUNTER = 0x012E;
    static public final int GET_CUMULATIVE_CARDSCAN_COUNTER = 0x0132;

    static public final int RESET_CHECKSCAN_COUNTER = 0x0135;
    static public final int RESET_ASF_COUNTER = 0x0134;
    static public final int RESET_CARDSCAN_COUNTER = 0x0136;
    static public final int RESET_S_MICR_READING_COUNTER = 0x0137;

    static public final int DRAWER_KICK = 0x00B4;

    static public final int CHANGE_ENDORSE_CPL = 0x00FB;
    static public final int CREANING_MICR_HEAD = 0x00E8;
    static public final int GET_STATUS_MICR = 0x00E9;
    static public final int INIT_MICR_CONTROL = 0x00E6;
    static public final int OUT_CHECKPAPER = 0x00EA;
    static public final int READ_MICR = 0x00E7;
    static public final int STAMP_PRINT = 0x00FC;

    static public final int GET_SETTING_BARCODEREDUCE = 0x004A;

    static public final int SET_CUTSHEET_TOP = 0x00F9;
    static public final int SET_CUTSHEET_WAITTIME = 0x00F0;
    static public final int OUT_CUTSHEET = 0x00FA;

    static public final int GET_SETTING_AUTOCUT_RING_COUNT = 0x00C1;
    static public final int GET_SETTING_AUTOCUT_RING_PATTERN = 0x00C0;
    static public final int GET_SETTING_ERROR_RING_COUNT = 0x00BF;
    static public final int GET_SETTING_ERROR_RING_PATTERN = 0x00C6;
    static public final int GET_SETTING_PAPEREND_RING_COUNT = 0x00C8;
    static public final int GET_SETTING_PAPEREND_RING_PATTERN = 0x00C7;
    static public final int GET_SETTING_POWERON_RING_COUNT = 0x00CA;
    static public final int GET_SETTING_POWERON_RING_PATTERN = 0x00C9;
    static public final int GET_SETTING_PULSE_ONE_COUNT = 0x00C3;
    static public final int GET_SETTING_PULSE_ONE_PATTERN = 0x00C2;
    static public final int GET_SETTING_PULSE_TWO_COUNT = 0x00C5;
    static public final int GET_SETTING_PULSE_TWO_PATTERN = 0x00C4;
    static public final int GET_SETTING_USE_BUZZER = 0x00BE;
    static public final int RING_BUZZER_TEST = 0x00D2;
    static public final int GET_BUZZER_VOLUME = 0x02ee;

    static public final int SET_RECEIPT_ENHACEMENT = 0x0070;

    static public final int CLEAR_TOPLOGO = 0x006A;
    static public final int CLEAR_BOTTOMLOGO = 0x006B;
    static public final int CLEAR_WATERMARK_LOGO = 0x006C;

    static public final int SET_HRI_FONT = 0x00A2;
    static public final int SET_HRI_PRINT_POSITION = 0x00A3;
    static public final int PRINT_BARCODE = 0x00A4;
    static public final int SET_PARTIAL_AUTO_CUT = 0x00AA;

    static public final int PRINT_INIT = 0x0014;
    static public final int PRINT_POSITION = 0x0015;
    static public final int SELECT_SETTINGSHEET_RECEIPT = 0x00F5;
    static public final int SELECT_SETTINGSHEET_SLIP = 0x00F6;
    static public final int SELECT_SETTINGSHEET_VALIDATION = 0x00F7;
    static public final int SELECT_SETTINGSHEET_ENDORSE = 0x00F8;

    public int AnalysisReceiveData(ResetData lpRstData, byte[] lpReply, long dwSize, int nStartOffset)
    {
        return 1;
    }

    public int AnalysisReceiveBTDeviceName(ResetData lpRstData, byte[] lpReply, long dwSize)
    {
        return 1;
    }

    static public final int CANCEL_KANJI_MODE = 0x001E;

    static public final int FEED_NOW_START_POSITION = 0x0258;
    static public final int FEED_NEXT_START_POSITION = 0x0259;
    static public final int FEED_CUTTER_POSITION = 0x025A;
    static public final int FEED_PEELER_POSITION = 0x025B;

    static public final int GET_BM_CUT_POS = 0x0320;
    static public final int SET_BM_CUT_POS = 0x0321;
    static public final int GET_SETTING_ADJUST_CUT_POSITION_NEGATIVE = 0x0169;
    static public final int GET_SETTING_ADJUST_CUT_POSITION_POSITIVE = 0x0168;

    static public final int GET_SETTING_DIVISIONHEAD = 0x003F;
    static public final int GET_SETTING_PAPERWIDTH_ROLL_PAPER_PRINT_CONTROL_MODE = 0x0167;
    static public final int GET_SETTING_BT_SCANTIME = 0x0163;
    static public final int GET_SETTING_BT_IOSRECONNECT = 0x0165;
    static public final int SET_SETTING_BT_SCANTIME = 0x0164;
    static public final int SET_SETTING_BT_IOSRECONNECT = 0x0166;

    static public final int GET_SETTING_LOWPOWERPATTERN = 0x02BC;

    static public final int GET_SETTING_BT_DEVICENAME = 0x0161;

    public boolean GetPrinterBackupTable(int nPrinterBack, RstSettingSndrcvCmd RstData, int nKeycode)
    {
        return true;
    }

    public void MakeSettingCmd(ResetSetCmd resetSetCmd, ResetData setData, int[] anStartOffset, byte[] abCommand)
    {
    }

	/**
	 * Returns true only when xSize is in 1..2047 and ySize is at least 1 and within the limit set
	 * by Density: 1200 for 0 or 1, 600 otherwise. Examples: (2047, 1200, 0) passes, (2047, 1201,
	 * 0) fails, and (100, 601, 3) fails.
	 */
	public boolean checkGS8LPrintCommandParam(int xSize, int ySize, int Density)
    {
        // Starts false, so every path that does not set it true rejects, including a height above
        // the chosen limit.
        boolean bRet = false;

        if ((xSize >= GS8L_PRINT_BUFFERCMD_XLXH_MINSIZE) && (xSize <= GS8L_PRINT_BUFFERCMD_XLXH_MAXSIZE))
        {
            if (ySize < GS8L_PRINT_BUFFERCMD_YLYH_MINSIZE)
            {
                bRet = false;
            }
            else
            {
                // In case of C49
                if ((Density == 0) || (Density == 1))
                {
                    // Case of 1 bit per dot
                    if (GS8L_PRINT_BUFFERCMD_YLYH_MAXSIZE_C49_BY1 >= ySize)
                    {
                        bRet = true;
                    }
                }
                else
                {
                    // Case of 2 bit per dot
                    if (GS8L_PRINT_BUFFERCMD_YLYH_MAXSIZE_C49_BY2 >= ySize)
                    {
                        bRet = true;
                    }
                }
            }
        }
        else
        {
            bRet = false;
        }

        return bRet;
    }

    /**
     * Compares byte counts rather than dots against 1..1023 for width and 1..288 for height; both
     * bounds are inclusive, so 1023 and 288 pass while 1024 and 289 fail.
     */
    private boolean checkTMULogoStoredCommandParam(long xSize, long ySize)
    {
        return (xSize >= FsqLogoImage_width_MinSize) && (xSize <= FsqLogoImage_width_MaxSize)
                && (ySize >= FsqLogoImage_height_MinSize) && (ySize <= FsqLogoImage_height_MaxSize);
    }

}
