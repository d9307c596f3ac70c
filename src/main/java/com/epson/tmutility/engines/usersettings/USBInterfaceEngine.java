/*
 * Reads and writes one-byte USB interface settings using commands framed as 0x1d 0x28 0x45, a
 * two-byte length and a function byte. set sends function 0x0f with an id and a value, and reads
 * no reply. get sends function 0x10 with an id, then receives the reply and parses it by the
 * header and response id that mFunction selects. The private receive and parse steps only match
 * replies for the get function, because every other function maps to header and id 0x00.
 */
package com.epson.tmutility.engines.usersettings;

import com.epson.epsonio.EpsonIo;
import com.epson.tmutility.engines.CommandBase;

import java.util.ArrayList;

public class USBInterfaceEngine extends CommandBase
{
    public static final byte CED_A_USB_CLASS = 0x01;
    private static final byte FN_SET_USB_INTERFACE = 0x0f;
    private static final byte FN_GET_USB_INTERFACE = 0x10;
    /**
     * Function of the request in progress. get must set it before receive, so that
     * parseReceiveData looks for the matching header and response id.
     */
    private byte mFunction = 0x00;

    public USBInterfaceEngine(EpsonIo ec) { super(ec, 0, null); }

    /**
     * Returns 1 when no command is built, and otherwise the send status.
     */
    public int set(byte id, byte value) 
    {
        int      status = 0;
        ArrayList<Byte> m  = new ArrayList<Byte>();
        byte []        command = null;

        m.add(id);
        m.add(value);
        command = this.createCommandGS_E(FN_SET_USB_INTERFACE, m);
         if (command == null) { status = 1; }
         else { status = send(command, -1); }
         
        return status;
    }

    /**
     * Returns 1 for a null value array. On success, value[0] gets the first payload byte as a
     * signed int, so 0x80 reads as -128.
     */
    public int get(byte id, int[] value) {
        int     status = 0;
        int[]   respStatus = new int[1];
        ArrayList<Byte> m = null;
        byte[] respValue = null;

        if (value == null) return 1;
        
        m = new ArrayList<Byte>();
        m.add(id);

        byte[] command = createCommandGS_E(FN_GET_USB_INTERFACE, m);
        mFunction = FN_GET_USB_INTERFACE;
     	   
        if (command == null) { status = 1; }
        else 
        {
     	      status = send(command, -1);
	          if (status == 0) 
	          {

	              // Waits up to 10000 for the reply; the parse status comes back in respStatus.
	              respValue = receive(respStatus, 10000);
	              status = respStatus[0];
	             if (status == 0) { value[0] = respValue[0]; }
	          }
        }
        return status;
    }

    /**
     * Collects a reply with the inherited receive, parses it, and returns the payload only when
     * both steps report 0. The status is always written to status[0].
     */
    private byte[] receive(int[] status, int timeout) 
    {
        int               respStatus = 0;
        byte[]            ret        = null;
        ArrayList<Byte> value      = new ArrayList<Byte>();
        ArrayList<Byte> byteList   = new ArrayList<Byte>();

        respStatus = receive(byteList, 0, timeout, true);
        
        if (respStatus == 0) 
        {
            // Parsing works on a copy, so the raw reply list stays as received.
            ArrayList<Byte> represent = new ArrayList<Byte>(byteList);
            ArrayList<Byte> tempList = new ArrayList<Byte>();
       	   respStatus = parseReceiveData(represent, tempList);
            if (respStatus == 0) { value.addAll(tempList); }
        }

        ret = (respStatus == 0) ? arrayToList(value) : null;
        status[0] = respStatus;

        return ret;
    }

    /**
     * Checks only the first byte for the header and the second for the response id, returning 11
     * on a mismatch. The payload starts at index 4 and ends before the first 0x00 or at the end of
     * input. For example, 0x37 0x52 a b c d 0x00 gives [c, d]. An empty payload also returns 11.
     */
    private int parseReceiveData(ArrayList<Byte> input, ArrayList<Byte> body) 
    {
        int   status = 0;
        int   index  = -1;
        byte  header = getResponseHeader(mFunction);
        byte  id     = getResponseId(mFunction);
      
        if (input.get(0) == header) { index = 0; }

        if (index == -1) return 11;

        index += 1;

        if (input.get(index) != id) return 11;

        index += 1; 
        // Payload bytes follow two bytes after the response id, up to a NUL terminator
        for (int i = (index + 2); i < input.size(); i++) 
        {
            if (input.get(i) == 0x00) break;
            body.add(input.get(i));
        }
	   
        if (body.isEmpty()) return 11;

        return status;
    }

    /**
     * The length counts the function byte plus the bytes of m. For example, an m of two bytes
     * gives length 3, stored as the low byte at index 3 and the high byte at index 4.
     */
    private byte[] createCommandGS_E(byte fn, ArrayList<Byte> m) 
    {
        byte[]          ret  = null;
        ArrayList<Byte> list = new ArrayList<Byte>();

        list.add((byte) 0x1d);
        list.add((byte) 0x28);
        list.add((byte) 0x45);
        // Placeholders for the length, filled in after m has been appended.
        list.add((byte) 0);
        list.add((byte) 0);
        list.add(fn);

        for(byte var : m ) list.add(var);

        int length = (1 + m.size());	   

        list.set(3, (byte) (length & 0xff));
        list.set(4, (byte) ((length & 0xff00) >> 8));

        ret = this.arrayToList(list);
        return ret;
    }

    /**
     * Only the get function has a reply header (0x37); any other function gives 0x00.
     */
    private byte getResponseHeader(byte fn)
    {
        byte ret = 0x00;
        switch (fn) {
            case FN_GET_USB_INTERFACE :
                ret = 0x37;
                break;

            default : break;
        }

        return ret;
    }

    /**
     * Only the get function has a response id (0x52); any other function gives 0x00.
     */
    private byte getResponseId(byte fn) 
    {
        byte ret = 0x00;
        switch (fn)
        {
            case FN_GET_USB_INTERFACE :
                ret = 0x52;
                break;
            default : break;
        }
        return ret;
    }

    /**
     * These hooks are overridden to return null, because replies here go through the private
     * receive and parseReceiveData instead.
     */
    @Override
    protected byte[] parseValue(byte[] value, byte checkId) { return null; }

    @Override
    protected byte[] getValueHandshake(byte[] value, byte checkId, int opt, int[] respStatus) { return null; }

    @Override
    protected byte[] parseValueHandshake(byte[] value, byte checkId, byte[] buf) { return null; }
}
