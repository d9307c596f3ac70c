/*
 * Encodes and decodes the extended GS/FS command frame shared by the other commanders. The frame
 * is a prefix byte, a '(' or '8' marker for a 2- or 4-byte little-endian length, a command byte,
 * then that many parameter bytes. createCommand turns a CommandInfo into this frame, and
 * commandParse with its private helper reads it back. The remaining static helpers cut length
 * fields and payloads out of device replies for GSCICommander. No method keeps any state.
 */
package com.epson.tmutility.engine.common.escpos;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

public class EscPosCommander
{
    public static byte[] createCommand(CommandInfo info)
    {
        if(info == null)
        {
            return null;
        }

        // 出力用ストリームを作成
        ByteArrayOutputStream wfile = new ByteArrayOutputStream();
        try
        {
            // The prefix byte is always written, so a prefix other than GS or FS yields a one-byte
            // array.
            wfile.write(info.xx);

            // When sizeLength is 0, neither marker nor length is written, and only cmd and data
            // follow the prefix.
            if(0x1D == info.xx || 0x1C == info.xx) // GS or FS
            {
                // 拡張コマンドの場合
                if(2 == info.sizeLength)
                {
                    wfile.write(0x28);      // ESC/POSの拡張コマンドを表す"("の部分を書き込み
                }else if(4 == info.sizeLength)
                {
                    wfile.write(0x38);      // ESC/POSの拡張コマンドを表す"8"の部分を書き込み
                }
                wfile.write(info.cmd);   // ESC/POSコマンドの「cmd」部分を書き込み
                if(info.sizeLength != 0)    // 「length」部分を持たないコマンド以外の場合書き込み
                {
                    // ここで「length」部分を書き込むためリトルエンディアンの表現に変換
                    int headerSize = info.data.length;
                    for(int i=0; i<info.sizeLength; i++)
                    {
                        // Shift binds tighter than &, so byte i is (length & (0xff << 8i)) >> 8i,
                        // lowest byte first. For example, a 300-byte payload with sizeLength 2
                        // gives 0x2C, 0x01.
                        byte b = (byte)((0xff<<(i<<3)
                                & headerSize)>>(i<<3));
                        wfile.write(b);
                    }
                }
                wfile.write(info.data);      // パラメータ部分を書き込み
            }
        }catch(Exception e)
        {
            // Any exception, such as null data, empties the stream, so the caller gets a
            // zero-length array rather than a partial frame.
            wfile.reset();
        }

        return wfile.toByteArray();
    }

    public static CommandInfo commandParse(byte[] bytes)
    {
        if(bytes == null)
        {
            return null;
        }

        CommandInfo cmd = new CommandInfo();
        // Index 0 is read without a length check, so the array must hold at least one byte.
        // Anything other than a GS/FS '(' or '8' frame comes back with data left null.
        cmd.xx = bytes[0];

        if(0x1D == cmd.xx || 0x1C == cmd.xx) // GS or FS
        {
            if     (0x28 == bytes[1])   commandParseKakkoSeries(bytes, 2, 2, cmd); // 2バイト"("
            else if(0x38 == bytes[1])   commandParseKakkoSeries(bytes, 2, 4, cmd); // 4バイト"8"
        }

        return cmd;
    }
    /**
     * Reads lengthLen bytes as a little-endian unsigned value; for example, {0x2C, 0x01} gives
     * 300. It returns -1 when the array is null or too short.
     */
    public static int parseLength(byte[] bytes, int begin, int lengthLen)
    {
        if (bytes == null) return -1;
        if (bytes.length < begin + lengthLen) return -1;
        int length = 0;
        for (int i = 0; i < lengthLen; i++)
        {
            length |= (bytes[begin + i] & 0xFF) << i * 8;
        }
        return length;
    }
    public static byte[] parseData(byte[] bytes, int begin, int length)
    {
        if (bytes == null) return null;

        if (bytes.length < begin + length) return null;

        // This test also catches the -1 from parseLength, so a bad length field yields null data
        // instead of an exception.
        if (length <= 0) return null;
        byte[] data = new byte[length];
        System.arraycopy(bytes, begin, data, 0, data.length);
        return data;
    }

    public static byte[] getData(byte[] bytes, int offset)
    {
        // Copies from offset up to, but not including, the last byte. For example, 10 bytes with
        // offset 3 give indexes 3 to 8. offset must be below bytes.length.
        int dataLen = bytes.length - offset - 1;
        byte[] data = new byte[dataLen];
        System.arraycopy(bytes, offset, data, 0, data.length);
        return data;
    }
    /**
     * Copies exactly length bytes with no bounds or sign checks, so a negative or oversized length
     * throws.
     */
    public static byte[] getBinaryFormatData(byte[] bytes, int begin, int length)
    {
        byte[] data = new byte[length];
        System.arraycopy(bytes, begin, data, 0, data.length);
        return data;
    }
    public static byte[] getHexStringFormatData(byte[] bytes, int offset)
    {
        if (bytes == null) return null;
        ByteArrayOutputStream writeFile = new ByteArrayOutputStream();
        try
        {
            // Each pair of ASCII hex digits becomes one byte; for example, "0A1F" gives {0x0A,
            // 0x1F}. An odd leftover digit or a non-hex character throws, which the catch turns
            // into null.
            for (int i = offset; i < bytes.length; i += 2)
            {
                String s = new String(bytes, i, 2, StandardCharsets.UTF_8);
                int hex = Integer.parseInt(s, 16);
                byte b = (byte) hex;
                writeFile.write(b);
            }
        } catch (Exception e)
        {
            writeFile.reset();
            return null;
        }
        byte[] datas = new byte[writeFile.size()];
        System.arraycopy(writeFile.toByteArray(), 0, datas, 0, writeFile.size());
        return datas;
    }

    /**
     * pos points at the command byte, and the length field follows it. For example, {0x1D, 0x28,
     * 0x49, 0x03, 0x00, p, q, r} gives cmd 0x49, length 3 and data {p, q, r}. sizeLength is not
     * filled in.
     */
    private static CommandInfo commandParseKakkoSeries(byte[] bytes, int pos, int lengthLen, CommandInfo cmd)
    {
        cmd.cmd = bytes[pos++];
        cmd.data = parseData(bytes, pos + lengthLen, parseLength(bytes, pos, lengthLen));

        return cmd;
    }
}
