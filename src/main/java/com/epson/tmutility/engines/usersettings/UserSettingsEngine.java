/*
 * Base for the settings engines. createCommand frames a body as 0x1d 0x28 0x45, a two-byte length,
 * an id and the body. parseReceiveData finds the matching reply frame, which starts at header byte
 * 0x37. Subclasses supply getCommand and parseValue and call these two helpers; the defaults here
 * return null.
 */
package com.epson.tmutility.engines.usersettings;

import com.epson.epsonio.EpsonIo;
import com.epson.tmutility.engines.CommandBase;

import java.util.ArrayList;
import java.util.Arrays;

public class UserSettingsEngine extends CommandBase 
{
    /**
     * Positions of the low and high length bytes in a built command.
     */
    private static final int OFFSET_pH = 4;
    private static final int OFFSET_pL = 3;

    protected UserSettingsEngine() {}
    protected UserSettingsEngine(EpsonIo ec, int method) { super(ec, method); }
    protected UserSettingsEngine(
        EpsonIo ec,
        int     method,
        String  value
    )
    {
        super(ec, method, value);
    }

    @Override
    protected byte[] parseValue(byte[] buf, byte checkId) { return null; }

    @Override
    protected byte[] parseValueHandshake(byte[] value, byte checkId, byte[] retVal) { return null; }

    protected byte[] getCommand(int id, byte[] value) { return null; }

    /**
     * Returns null for a null or empty body. The length counts the id plus the body, so body
     * {0x49, 0x4E} gives length 3, stored as 3 at index 3 and 0 at index 4.
     */
    protected byte[] createCommand(byte id, byte[] value) {
        byte[] ret = null;
        ArrayList<Byte> list = new ArrayList<Byte>();

        if (value == null) return ret;
            if (value.length <= 0) return ret;
            list.add((byte) 0x1d);
            list.add((byte) 0x28);
            list.add((byte) 0x45);
            list.add((byte) 0);
            list.add((byte) 0);
            list.add(id);

        int dataLen = 1;
        for (byte data : value) {
            list.add(data);
            dataLen++;
        }
        ret = super.arrayToList(list);
        ret[OFFSET_pL] = (byte) (dataLen & 0xff);
        ret[OFFSET_pH] = (byte) ((dataLen & 0xff00) >> 8);

        return ret;
    }

    /**
     * Returns the bytes after the response id, up to and including the terminator that
     * findTerminater locates. Returns null when the header is missing, when the byte after it
     * isn't id, or when nothing follows the id.
     */
    protected byte[] parseReceiveData(byte[] buf, byte id) 
    {
        byte[] data = null;
        
        if (buf == null) return data;
        
        int startIndex = -1;
        startIndex = findCommandHeader(buf);
        if (-1 == startIndex) return data;
	 
	   startIndex++;
	   if (buf.length <= startIndex) return data;
	   if (id != buf[startIndex]) return data;
	 
	   startIndex++;
	   if (buf.length <= startIndex) return data;
	   
	   int endIndex = -1;
	   endIndex = super.findTerminater(buf, startIndex);
	   if (-1 == endIndex) return data;	 
	   
	   data = Arrays.copyOfRange(buf, startIndex, (endIndex + 1));

        return data;
    }

    /**
     * Header byte 0x37 marks the start of a reply frame; the search starts at index 0.
     */
    protected int findCommandHeader(byte[] buf) { return super.findValue(buf, 0, (byte) 0x37); }
}
