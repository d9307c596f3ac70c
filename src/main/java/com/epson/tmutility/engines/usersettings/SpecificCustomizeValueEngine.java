/*
 * Reads and writes numeric settings addressed by a one-byte id, framing each request with
 * UserSettingsEngine.createCommand under function id 0x61 (set) or 0x62 (get). A set sends the id
 * followed by a 16-bit little-endian value, while a read sends only the id. The reply is located
 * by response id 0x5B and checked against the requested id. The value bytes between a separator
 * and a terminator are then converted to an int.
 */
package com.epson.tmutility.engines.usersettings;

import com.epson.epsonio.EpsonIo;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;

public class SpecificCustomizeValueEngine  extends UserSettingsEngine {

    private static final byte RESPONCE_ID_SPECIFIC_CUSTOMIZE_VALUE = 0x5B;

    public SpecificCustomizeValueEngine() { }
    
    public SpecificCustomizeValueEngine(EpsonIo ec, int method, String value) {
        super(ec, method, value);
    }
    
    /**
     * Only the set and get function ids build a command; any other id yields null.
     */
    @Override
    public byte[] getCommand(byte id, byte[] value) {
        byte[] buf = null;
        switch (id) {
            case UserSettingsDef.SetSpecificCustomizeValue :
            case UserSettingsDef.GetSpecificCustomizeValue :
                buf = super.createCommand(id, value);
                break;
        }
        return buf;
    }
    
    /**
     * Each entry contributes three bytes: the id, the low byte of value and the high byte. So
     * value 0x0123 becomes 0x23, 0x01, and bits above 16 are dropped. An empty list gives an empty
     * body, which createCommand turns into null.
     */
    public byte[] getCommand(byte id, ArrayList<CVInfo> value) {
        ArrayList<Byte> list = new ArrayList<Byte>();
        for (CVInfo info: value) {
            list.add(info.id);
            list.add((byte) (info.value & 0xff));
            list.add((byte) ((info.value & 0xff00) >> 8));
        }
        return getCommand(id, super.arrayToList(list));
    }
    
    /**
     * Same framing as the set command, but only the ids are listed, because a read request carries
     * no values.
     */
    public byte[] getReadCommand(byte id, ArrayList<CVInfo> value) {
        ArrayList<Byte> list = new ArrayList<Byte>();
        for (CVInfo info: value) {
            list.add(info.id);
        }
        return getCommand(id, super.arrayToList(list));
    }    
    
    /**
     * Appends the full set command for one id/value pair to list and returns 0. Returns 1 and
     * appends nothing when no command could be built.
     */
    public int createSetValueCommand(byte id, int value, ArrayList<Byte> list) {
        int status = 0;	   
 	    CVInfo info = new CVInfo(); 
 	    ArrayList<CVInfo> cvInfoList = new ArrayList<CVInfo>();
 	    
 	    info.id = id;
 	    info.value = value;
 	    cvInfoList.add(info);
 	    byte[] temp = getCommand(UserSettingsDef.SetSpecificCustomizeValue, cvInfoList);	 
 	    
 	     if (temp == null) status = 1;    
 	     else { for (int i = 0; i < temp.length; i++) { list.add(temp[i]); } }

         return status;
    }
 
    /**
     * Stores the parsed value in value[0] only when the inherited exchange reports status 0;
     * otherwise value is left untouched and the status is returned.
     */
    public int getValue(byte id, int[] value) {
        int status = 0;
        CVInfo info = new CVInfo();
        ArrayList<CVInfo> infoList = new ArrayList<CVInfo>();
        int[] respStatus = new int[1];
        byte[] temp = null;

        info.id = id;
        infoList.add(info);
        byte[] writeCommand = null;
 	    writeCommand = getReadCommand(UserSettingsDef.GetSpecificCustomizeValue, infoList);      
 	    
 	    if (writeCommand != null){
 	 	     temp = super.getValue(writeCommand, id, -1, respStatus);
 	 	     status = respStatus[0];
             if (status == 0) { value[0] = UserSettingsEngine.byteToInt(temp, temp.length); }
 	    }
 	    else{ status = 1; }

       
 	   return status;
    }

    @Override
    protected byte[] parseValue(byte[] buf, byte checkId) {
        byte[] value = null;
        byte[] data  = null;

        if (buf == null)  return value;

        data = super.parseReceiveData(buf, RESPONCE_ID_SPECIFIC_CUSTOMIZE_VALUE);

        if (data != null) {
            int i = 0;
            i = super.findSepareter(data, i);
            if (-1 == i) return value;

            byte[] check = Arrays.copyOfRange(data, 0, i);
            byte[] temp = String.format("%s", checkId).getBytes(Charset.defaultCharset());
            if (!Arrays.equals(check, temp)) return value;

            i += 1;
            // A separator at the very end leaves no room for a value.
            if (data.length <= i) return value;

            int j = super.findTerminater(data, i);
            if (-1 == j) return value;

            // The terminator itself is excluded from the value.
            value = Arrays.copyOfRange(data, i, j);
        }

        return value;
    }

    /**
     * Probes support by reading the id. Returns true whenever a non-null value comes back,
     * whatever status is reported.
     */
    public boolean isCommandSupportPrinter(byte id) 
    {
        CVInfo                  info     = new CVInfo();
        ArrayList<CVInfo>infoList = new ArrayList<CVInfo>();
        byte[] writeCommand = null;
        int[] respStatus = new int[1];

        info.id = id;
        infoList.add(info);
        boolean result = false;
         writeCommand = getReadCommand(UserSettingsDef.GetSpecificCustomizeValue, infoList);            
         if (writeCommand != null){
 	 	     byte[] temp = super.getValue(writeCommand, id, -1, respStatus);
             result = (temp != null);
         }
        return result;
    }
    
}
