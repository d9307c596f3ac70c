/*
 * Converts memory-switch settings between the device and an MSWSettings object, which holds each
 * of eight bits as a byte marked on (49), off (48) or not available (50). getMemorySwitch builds a
 * read command with TMCommandCreator, writes it to the io channel, collects the reply and lets the
 * creator parse it into settings. setMemorySwitch only builds a write command and appends it to a
 * caller's buffer for later sending. The other methods convert the same eight marks to and from a
 * short bit mask, a raw byte and an eight-character binary string whose first character is bit 7.
 */
package com.epson.tmutility.engines.usersettings;

import com.epson.epsonio.EpsonIo;
import com.epson.tmutility.MSWSettings;
import com.epson.tmutility.TMCommandCreator;
import com.epson.tmutility.engines.BaseEngine;

import java.util.ArrayList;

public class MemorySwitchEngineLibBased  extends BaseEngine {
	
	static final int SEND_RESPONSE_TIMEOUT = 1000;
    static final int RESPONSE_MAXBYTE = 128;

    /**
     * Single-bit masks, where BYTE_BIT_n equals 1 << n, used to build the short in
     * parseMemorySwitchToShort.
     */
    private static final int BYTE_BIT_7 = 128;
    private static final int BYTE_BIT_6 = 64;
    private static final int BYTE_BIT_5 = 32;
    private static final int BYTE_BIT_4 = 16;
    private static final int BYTE_BIT_3 = 8;
    private static final int BYTE_BIT_2 = 4;
    private static final int BYTE_BIT_1 = 2;
    private static final int BYTE_BIT_0 = 1;

    /**
     * Per-bit marks stored in MSWSettings. parseMemorySwitchToShort and parseMemorySwitchToString
     * treat anything other than the on mark, including the not-available mark, as a cleared bit.
     */
    private static final byte MEMORY_SWITCH_BIT_ON = 49;
    private static final byte MEMORY_SWITCH_BIT_OFF = 48;
    private static final byte MEMORY_SWITCH_BIT_NA = 50;

    /**
     * MASK isolates the lowest bit after a shift; BIT_ON and BIT_OFF are the digit values that the
     * byte and string conversions compare against or write out.
     */
    private static final int MASK = 1;
    private static final int BIT_ON = 1;
 
    private static final int BIT_OFF = 0;

    /**
     * Reads the memory switch chosen by settings.getBySwitchNo() and fills settings from the
     * reply. Returns 3 when the creator reports no buffer size for deviceType, 1 when the write or
     * the receive throws, and otherwise the creator's own result code.
     */
    public int getMemorySwitch(int deviceType, MSWSettings settings, EpsonIo epsonIo) {
    	TMCommandCreator cmdCreator = new TMCommandCreator();
    	ArrayList<Byte> data = new ArrayList<Byte>(); 	
    	long srcByteLength = cmdCreator.GetBufferSize(deviceType);
    	int result = 0;    	
    	
        // A zero size means the creator has no command for this device type, so nothing is sent.
        if(srcByteLength == 0) { return 3; }
        else {
        	byte[] commandToSendToPrinter = new byte[(int)srcByteLength];
        	// This one-element array carries the buffer capacity in, and its value is then used as
        	// the number of command bytes to write.
        	long[] commandToSendToPrinterByteLength = new long[1];
        	commandToSendToPrinterByteLength[0] = srcByteLength;
        	result = cmdCreator.GetMemorySwitchCommand(deviceType, commandToSendToPrinter, commandToSendToPrinterByteLength, settings.getBySwitchNo());
        	// A nonzero creator result is passed straight back, and nothing is sent.
        	if (result != 0){ return result; }
	  	    else {
	  	    	try {
			         epsonIo.write(commandToSendToPrinter, 0, (int) commandToSendToPrinterByteLength[0], SEND_RESPONSE_TIMEOUT);
			         // receiveResponse appends the reply bytes to data. Any exception from the
			         // write or the read is reduced to result 1.
			         receiveResponse(epsonIo, data, 0);
			    } catch (Exception e) { return 1; }
	  	    }
	  	    
        }
        
    	// Reply parsing
    	int byteSize = data.size();
		byte[] replyArray = new byte[byteSize];
		// The creator's parser takes a primitive array, so the boxed reply list is copied byte by
		// byte; an empty reply gives a zero-length array.
		for (int i=0; i<replyArray.length; i++) { replyArray[i] = data.get(i).byteValue(); }
		result = cmdCreator.AnalyzeMemorySwitchSettingReply(replyArray, byteSize,settings);       
		return result;   	
    }
    
    /**
     * Appends the command bytes the creator reports to txDataBuffers even when the creator returns an
     * error, so callers must check the result before sending.
     */
    public int setMemorySwitch(int deviceType, MSWSettings settings, ArrayList<Byte> txDataBuffers) {
    	TMCommandCreator cmdCreator = new TMCommandCreator();
    	long srcByteLength = cmdCreator.GetBufferSize(deviceType);
        int result = 0;
        // outList is the caller's own list, so the bytes added below stay visible to the caller
        // after return.
        ArrayList<Byte> outList = txDataBuffers;
        
        // When no buffer size is known for deviceType, the method returns 3 and appends nothing.
        if(srcByteLength == 0) { return 3; }
        else {
	       	byte[] commandToSendToPrinter = new byte[(int)srcByteLength];
	       	long[] commandToSendToPrinterByteLength = new long[1];
	       	commandToSendToPrinterByteLength[0] = srcByteLength;
	       	result = cmdCreator.GetSetMemorySwitchCommand(settings, commandToSendToPrinter, commandToSendToPrinterByteLength);
	       	// Only the length the creator reports back is copied, so any unused tail of the buffer
	       	// is not appended.
	       	for(int i = 0; i < commandToSendToPrinterByteLength[0] ; i++) { outList.add(commandToSendToPrinter[i]); }
        }
		return result;   	
    }
    
    /**
     * Packs the eight marks into the low byte of a short, setting bit n only when bit n is marked
     * on. For example, bits 0 and 7 on give 0x0081 (129), and the high byte always stays zero.
     */
    public short parseMemorySwitchToShort(MSWSettings settings) {
        short value = 0x0000;

        value |= (settings.getByBit0() == (byte)MEMORY_SWITCH_BIT_ON) ? BYTE_BIT_0 : 0;
        value |= (settings.getByBit1() == (byte)MEMORY_SWITCH_BIT_ON) ? BYTE_BIT_1 : 0;
        value |= (settings.getByBit2() == (byte)MEMORY_SWITCH_BIT_ON) ? BYTE_BIT_2 : 0;
        value |= (settings.getByBit3() == (byte)MEMORY_SWITCH_BIT_ON) ? BYTE_BIT_3 : 0;
        value |= (settings.getByBit4() == (byte)MEMORY_SWITCH_BIT_ON) ? BYTE_BIT_4 : 0;
        value |= (settings.getByBit5() == (byte)MEMORY_SWITCH_BIT_ON) ? BYTE_BIT_5 : 0;
        value |= (settings.getByBit6() == (byte)MEMORY_SWITCH_BIT_ON) ? BYTE_BIT_6 : 0;
        value |= (settings.getByBit7() == (byte)MEMORY_SWITCH_BIT_ON) ? BYTE_BIT_7 : 0;

        return value;
    }
    
    /**
     * Unpacks a raw byte into the eight marks of settings and returns the same object. Every bit
     * ends up on or off, so none of the not-available marks written first survive. For example,
     * data 0x05 turns bits 0 and 2 on and the rest off. A negative byte such as (byte)0x80 still
     * sets only bit 7, because masking with 1 after the shift discards the sign-extended bits.
     */
    public MSWSettings parseByteToMemorySwitch(MSWSettings settings, byte data) {

        fillNAtoBit(settings);

        settings.setByBit0((byte)(((data >> 0) & MASK) == BIT_ON ? MEMORY_SWITCH_BIT_ON : MEMORY_SWITCH_BIT_OFF));
        settings.setByBit1((byte)(((data >> 1) & MASK) == BIT_ON ? MEMORY_SWITCH_BIT_ON : MEMORY_SWITCH_BIT_OFF));
        settings.setByBit2((byte)(((data >> 2) & MASK) == BIT_ON ? MEMORY_SWITCH_BIT_ON : MEMORY_SWITCH_BIT_OFF));
        settings.setByBit3((byte)(((data >> 3) & MASK) == BIT_ON ? MEMORY_SWITCH_BIT_ON : MEMORY_SWITCH_BIT_OFF));
        settings.setByBit4((byte)(((data >> 4) & MASK) == BIT_ON ? MEMORY_SWITCH_BIT_ON : MEMORY_SWITCH_BIT_OFF));
        settings.setByBit5((byte)(((data >> 5) & MASK) == BIT_ON ? MEMORY_SWITCH_BIT_ON : MEMORY_SWITCH_BIT_OFF));
        settings.setByBit6((byte)(((data >> 6) & MASK) == BIT_ON ? MEMORY_SWITCH_BIT_ON : MEMORY_SWITCH_BIT_OFF));
        settings.setByBit7((byte)(((data >> 7) & MASK) == BIT_ON ? MEMORY_SWITCH_BIT_ON : MEMORY_SWITCH_BIT_OFF));


        return  settings;
    }
    
	 /**
	  * Marks all eight bits not available and returns the same object it was given.
	  */
	 public MSWSettings fillNAtoBit(MSWSettings settings) {

	        settings.setByBit0((byte)MEMORY_SWITCH_BIT_NA);
	        settings.setByBit1((byte)MEMORY_SWITCH_BIT_NA);
	        settings.setByBit2((byte)MEMORY_SWITCH_BIT_NA);
	        settings.setByBit3((byte)MEMORY_SWITCH_BIT_NA);
	        settings.setByBit4((byte)MEMORY_SWITCH_BIT_NA);
	        settings.setByBit5((byte)MEMORY_SWITCH_BIT_NA);
	        settings.setByBit6((byte)MEMORY_SWITCH_BIT_NA);
	        settings.setByBit7((byte)MEMORY_SWITCH_BIT_NA);

	        return settings;
	    }
	 
	   /**
	    * Reads the first eight characters of str, most significant bit first, so "10000001" turns
	    * bits 7 and 0 on. Only the digit 1 counts as on, and any other digit counts as off. A
	    * non-digit makes Integer.parseInt throw NumberFormatException, and a string shorter than
	    * eight characters throws StringIndexOutOfBoundsException. Characters after index 7 are
	    * ignored.
	    */
	   public MSWSettings parseStringToMemorySwitch(MSWSettings settings, String str) {

	        fillNAtoBit(settings);

	        settings.setByBit0((byte) (Integer.parseInt(String.valueOf(str.charAt(7))) == BIT_ON ? MEMORY_SWITCH_BIT_ON : MEMORY_SWITCH_BIT_OFF));
	        settings.setByBit1((byte) (Integer.parseInt(String.valueOf(str.charAt(6))) == BIT_ON ? MEMORY_SWITCH_BIT_ON : MEMORY_SWITCH_BIT_OFF));
	        settings.setByBit2((byte) (Integer.parseInt(String.valueOf(str.charAt(5))) == BIT_ON ? MEMORY_SWITCH_BIT_ON : MEMORY_SWITCH_BIT_OFF));
	        settings.setByBit3((byte) (Integer.parseInt(String.valueOf(str.charAt(4))) == BIT_ON ? MEMORY_SWITCH_BIT_ON : MEMORY_SWITCH_BIT_OFF));
	        settings.setByBit4((byte) (Integer.parseInt(String.valueOf(str.charAt(3))) == BIT_ON ? MEMORY_SWITCH_BIT_ON : MEMORY_SWITCH_BIT_OFF));
	        settings.setByBit5((byte) (Integer.parseInt(String.valueOf(str.charAt(2))) == BIT_ON ? MEMORY_SWITCH_BIT_ON : MEMORY_SWITCH_BIT_OFF));
	        settings.setByBit6((byte) (Integer.parseInt(String.valueOf(str.charAt(1))) == BIT_ON ? MEMORY_SWITCH_BIT_ON : MEMORY_SWITCH_BIT_OFF));
	        settings.setByBit7((byte) (Integer.parseInt(String.valueOf(str.charAt(0))) == BIT_ON ? MEMORY_SWITCH_BIT_ON : MEMORY_SWITCH_BIT_OFF));


	        return settings;
	    }
	   
	   /**
	    * Builds the eight-character string that parseStringToMemorySwitch reads, bit 7 first.
	    * Not-available bits come out as 0, so a round trip through both methods turns them into
	    * off.
	    */
	   public String parseMemorySwitchToString(MSWSettings settings) {
	        String value = "";

	        value += String.valueOf(settings.getByBit7() == (byte)MEMORY_SWITCH_BIT_ON ? BIT_ON : BIT_OFF);
	        value += String.valueOf(settings.getByBit6() == (byte)MEMORY_SWITCH_BIT_ON ? BIT_ON : BIT_OFF);
	        value += String.valueOf(settings.getByBit5() == (byte)MEMORY_SWITCH_BIT_ON ? BIT_ON : BIT_OFF);
	        value += String.valueOf(settings.getByBit4() == (byte)MEMORY_SWITCH_BIT_ON ? BIT_ON : BIT_OFF);
	        value += String.valueOf(settings.getByBit3() == (byte)MEMORY_SWITCH_BIT_ON ? BIT_ON : BIT_OFF);
	        value += String.valueOf(settings.getByBit2() == (byte)MEMORY_SWITCH_BIT_ON ? BIT_ON : BIT_OFF);
	        value += String.valueOf(settings.getByBit1() == (byte)MEMORY_SWITCH_BIT_ON ? BIT_ON : BIT_OFF);
	        value += String.valueOf(settings.getByBit0() == (byte)MEMORY_SWITCH_BIT_ON ? BIT_ON : BIT_OFF);

	        return value;
	    }

}
