/*
 * Builds and reads requests with command byte 0x49 whose payload starts with fn and m, followed by
 * fields that depend on fn. It also pulls the result and data out of device replies. createCommand
 * packs a GSCICommandInfo into a payload and hands it to EscPosCommander.createCommand for
 * framing, and parseCommand undoes both steps. parseResponse checks the two header bytes expected
 * for the request's fn, then slices the reply with the EscPosCommander helpers. Strings travel as
 * zero-terminated byte runs, so each parser finds the next field from the length of the previous
 * string.
 */
package com.epson.tmutility.engine.common.escpos;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * GSCIコマンド(ESC SEQ)
 */
public class GSCICommander
{
    /**
     * コマンドのバイト配列を取得
     *
     * @param info
     * @return
     */
    public static byte[] createCommand(GSCICommandInfo info)
    {
        // ESC/POSコマンド情報オブジェクトを作成
        CommandInfo gsCmd = new CommandInfo();
        gsCmd.xx = 0x1D;
        gsCmd.cmd = 0x49;
        // The 4-byte length ('8' marker) is the default; the get, delete and list functions switch
        // to the 2-byte '(' form below. An unknown fn sends only fn and m.
        gsCmd.sizeLength = 4;

        try
        {
            ByteArrayOutputStream wfile = new ByteArrayOutputStream();

            wfile.write(info.fn);
            wfile.write(info.m);

            switch(info.fn)
            {
                case GSCIDef.fnGetDeviceInfo:
                    gsCmd.sizeLength = 2;
                    break;
                case GSCIDef.fnSetDeviceInfo:
                    // getBytes() with no argument encodes with the platform default charset.
                    wfile.write(info.json.getBytes());
                    break;
                case GSCIDef.fnSetBlockData:
                    wfile.write(info.n);
                    wfile.write(info.drv.getBytes());
                    wfile.write('\0');
                    wfile.write(info.name.getBytes());
                    wfile.write('\0');
                    // The block data carries its own 4-byte little-endian length inside the
                    // payload, separate from the frame's length.
                    int headerSize = info.data.length;
                    for(int i=0; i<4; i++)
                    {
                        byte b = (byte)((0xff<<(i<<3)
                                & headerSize)>>(i<<3));
                        wfile.write(b);
                    }
                    wfile.write(info.data);
                    break;
                // For example, fnGetBlockDataList with m 0x00 and a 0x00 produces {0x1D, 0x28,
                // 0x49, 0x03, 0x00, 0x36, 0x00, 0x00}.
                case GSCIDef.fnGetBlockData:
                    gsCmd.sizeLength = 2;
                    wfile.write(info.a);
                    wfile.write(info.n);
                    wfile.write(info.drv.getBytes());
                    wfile.write('\0');
                    wfile.write(info.name.getBytes());
                    wfile.write('\0');
                    break;
                case GSCIDef.fnDeleteBlockData:
                    gsCmd.sizeLength = 2;
                    wfile.write(info.drv.getBytes());
                    wfile.write('\0');
                    wfile.write(info.name.getBytes());
                    wfile.write('\0');
                    break;
                case GSCIDef.fnGetBlockDataList:
                    gsCmd.sizeLength = 2;
                    wfile.write(info.a);
                    break;
                case GSCIDef.fnAuthenticate:
                    wfile.write(info.name.getBytes());
                    wfile.write('\0');
                    break;
            }

            gsCmd.data = wfile.toByteArray();
        }catch(Exception e)
        {
            // Failures while building the payload, such as null strings or null data, return null.
            // A framing failure inside EscPosCommander returns an empty array instead.
            return null;
        }

        return EscPosCommander.createCommand(gsCmd);
    }

    /**
     * コマンドパース
     * @param data
     * @return
     */
    public static GSCICommandInfo parseCommand(byte[] data)
    {
        CommandInfo escCmd = EscPosCommander.commandParse(data);
        if(escCmd == null) return null;
        // Data is null when the frame is not '(' or '8' or its length field is bad; the payload
        // must then hold at least fn and m.
        if(escCmd.data == null) return null;
        data = escCmd.data;
        GSCICommandInfo cmd = new GSCICommandInfo();
        cmd.fn = data[0];
        cmd.m  = data[1];
        switch(cmd.fn)
        {
            case GSCIDef.fnGetDeviceInfo:
                break;
            case GSCIDef.fnSetDeviceInfo:
                // The JSON is decoded as UTF-8 from index 2 to the end of the payload.
                cmd.json = new String(data, 2, data.length-2, StandardCharsets.UTF_8);
                break;
            case GSCIDef.fnSetBlockData:
                cmd.n = data[2];
                cmd.drv = getStrString(data, 3);
                // getStrString yields one char per byte, so the string length equals the bytes it
                // used. For example, drv "Network" at index 3 puts name at 3 + 7 + 1 = 11.
                int current = 4 + cmd.drv.length();
                cmd.name = getStrString(data, current);
                // The extra 1 skips the name's terminator, leaving current on the 4-byte block
                // length.
                current += cmd.name.length() + 1;
                int size = EscPosCommander.parseLength(data, current, 4);
                cmd.data = EscPosCommander.parseData(data, current + 4, size);
                break;
            case GSCIDef.fnGetBlockData:
                cmd.a = data[2];
                cmd.n = data[3];
                cmd.drv = getStrString(data, 4);
                cmd.name = getStrString(data,5 + cmd.drv.length());
                break;
            case GSCIDef.fnDeleteBlockData:
                cmd.drv = getStrString(data,2);
                cmd.name = getStrString(data,3 + cmd.drv.length());
                break;
            case GSCIDef.fnGetBlockDataList:
                cmd.a = data[2];
                break;
            case GSCIDef.fnAuthenticate:
                StringBuilder sb  = new StringBuilder();
                // Unlike getStrString, this loop does not stop at a zero byte, so every remaining
                // payload byte goes into name.
                for(int i = 2; i < data.length; i++)
                {
                    sb.append((char) data[i]);
                }
                cmd.name = sb.toString();
                break;
        }

        return cmd;
    }

    /**
     * 各コマンドの2バイト目に対する結果からデータの部分を切り出す
     * @param fn
     * @param data
     * @param result
     * @return
     */
    public static byte[] parseResponse(byte fn, byte[] data, int[] result)
    {
        // -1 stays in result[0] for unmatched replies. It also stays for the set, delete and
        // authenticate replies, whose status comes back as the single returned byte instead.
        result[0] = -1;
        // The first two bytes are read unconditionally, so data must hold at least two bytes, and
        // a third when the header matches.
        byte a = data[0];
        byte b = data[1];
        switch(fn)
        {
            case GSCIDef.fnGetDeviceInfo:
                if(0x37 == a && 0x7e == b)
                {
                    // The byte is sign-extended into the int, so codes above 0x7F appear negative.
                    result[0] = data[2];
                    return EscPosCommander.getData(data, 3);
                }
                else if(0x53 == a && 0x24 == b)
                {
                    result[0] = data[2];
                    // The binary form has a 2-byte little-endian length at indexes 3 to 4 and the
                    // data from index 5.
                    return EscPosCommander.getBinaryFormatData(data, 5, EscPosCommander.parseLength(data, 3, 2));
                }
                break;
            case GSCIDef.fnSetDeviceInfo:
            case GSCIDef.fnSetBlockData:
            case GSCIDef.fnDeleteBlockData:
                if(0x3f == a && 0x20 == b)
                {
                    byte buf[] = {data[2]};
                    return buf;
                }
                break;
            case GSCIDef.fnGetBlockData:
                if(0x3f == a && 0x70 == b)
                {
                    result[0] = data[2];
                    // The hex-text form decodes every byte after index 3; for example, {0x3f,
                    // 0x70, 0x30, '0', 'A'} gives result 0x30 and data {0x0A}.
                    return EscPosCommander.getHexStringFormatData(data, 3);
                }
                else if(0x53 == a && 0x23 == b)
                {
                    result[0] = data[2];
                    return EscPosCommander.getBinaryFormatData(data, 5, EscPosCommander.parseLength(data, 3, 2));
                }
                break;
            case GSCIDef.fnGetBlockDataList:
                if(0x3f == a && 0x71 == b)
                {
                    result[0] = data[2];
                    return EscPosCommander.getData(data, 3);
                }
                break;
            case GSCIDef.fnAuthenticate:
                if(0x3f == a && 0x25 == b)
                {
                    byte block[] = {data[2]};
                    return block;
                }
                break;
        }

        return null;
    }

    /**
     * Collects bytes from start until a zero byte or the end of the array. Each byte is cast
     * straight to char with no charset decoding.
     */
    private static String getStrString(byte[] data, int start)
    {
        StringBuilder str = new StringBuilder();
        for(int i = start; i < data.length; i++)
        {
            if(data[i] == '\0') break;
            str.append((char)data[i]);
        }
        return str.toString();
    }
}
