package com.epson.tmutility.util;

/**
 *	TMUtility EnpcPacket
 */
 public class EnpcPacket {
     /**
      * The same five characters that createRawData writes into bytes 0 to 4 of every new buffer.
      */
     public static final String PROTOCOL_ID = "EPSON";

    /**
     *	Raw packet data
     */
    protected byte[] rawData;

    /**
     *	Create new EnpcPacket
     */
    public EnpcPacket () { 
        rawData = null;
        createRawData(512);
    }

    /**
     * Create Enpc Packet
     * 
     * @param size
     */
    public EnpcPacket (int size) { 
        // The size is clamped to the range 14 to 512. Fourteen bytes hold the header up to the
        // two-byte data length at bytes 12 and 13. For example, 10 gives 14 and 600 gives 512.
        if (size < 14 ) { 
            createRawData(14);
        } else if (size > 512 ) { 
            createRawData(512);
        } else { 
            createRawData(size);
        }
    }

    /**
     *	Create new EnpcPacket
     *	@param srcData Source Data
     */
    public EnpcPacket (byte[] srcData) { 
        // The packet keeps its own copy, so later changes to srcData do not reach it. A null
        // srcData throws.
        rawData = srcData.clone();
    }

    /**
     *	get Packet Type
     *	@return packet type
     */
    public byte getPacketType() {
    	// Byte 5 holds the packet type. A missing or too-short buffer returns 0, the same as a
    	// stored 0.
    	return ((rawData != null) && (rawData.length > 5)) ? rawData[5] : 0;
    }

    /**
     *	set Packet Type
     *	@param type packet type
     */
    public void setPacketType(byte type){
    	// A missing buffer is replaced by a new 512-byte one with the header. If the buffer is too
    	// short, the value is dropped without error.
    	if (rawData == null){ 
            createRawData(512);
        }
        if (rawData.length > 5) {
            rawData[5] = type;
        }
    	
    }
    
    /**
     *	get Device type
     *	@return device type
     */
    public byte getDeviceType(){
    	return ((rawData!=null)&&(rawData.length > 6))?rawData[6]: 0;
    }
    
    /**
     *	set Device type
     *	@param type device type
     */
    public void setDeviceType(byte type){
    	if(rawData==null){
    		createRawData(512);
        }
        if (rawData.length > 6) {
            rawData[6] = type;
        }
    	
    }
    
    /**
     *	get Device Number
     *	@return device number
     */
    public byte getDeviceNumber(){
    	return ((rawData!=null)&&(rawData.length>7))?rawData[7]: 0;
    }
    /**
     *	set Device Number
     *	@param number device number
     */
    public void setDeviceNumber(byte number){
    	if(rawData==null){
    		createRawData(512);
    	}
    	if(rawData.length>7){
    		rawData[7]=number;
    	}
    	
    }
    /**
     *	get Function
     *	@return function data
     */
    public byte[] getFunction(){
    	byte[] data=null;
    	// The function is in bytes 8 and 9. The result is null when the buffer ends before byte 9.
    	if((rawData!=null)&&(rawData.length>9)){
    		data=new byte[2];
    		System.arraycopy(rawData, 8, data, 0, 2);
    	}
    	return data;
    }
    /**
     *	set Function
     *	@param function function data
     */
    public void setFunction(byte[] function){
    	
    	if(rawData==null){
    		createRawData(512);
    	}
    	if(rawData.length>9){
    		// Only the first two bytes of function are copied. A shorter array throws.
    		System.arraycopy(function, 0, rawData, 8, 2);
    	}
    }
    /**
     *	get Result
     *	@return result data
     */
    public byte[] getResult(){
    	byte[] data=null;
    	
    	if((rawData!=null)&&(rawData.length>11)){
    		data=new byte[2];
    		System.arraycopy(rawData, 10, data, 0, 2);
    	}
    	return data;
    }
    /**
     *	set Result
     *	@param result result data
     */
    public void setResult(byte[] result){
    	if(rawData==null){
    		createRawData(512);
    	}
    	if(rawData.length>11){
    		System.arraycopy(result, 0, rawData, 10, 2);
    	}
    }
    
    
    /**
     *	get Data
     *	@return data
     */
    public byte[] getData(){
    	byte[] data=null;
    	int length=0;
    	if((rawData!=null)&&(rawData.length>13)){
    		// data length (big endian)
    		length=((rawData[12]&255)<<8)|(rawData[13]&255);
    		// For example, length bytes 0x01, 0x02 give 258, so the buffer must be at least 272
    		// bytes. A shorter buffer returns null, not partial data.
    		if(rawData.length>=14+length){
    			data=new byte[length];
    			System.arraycopy(rawData, 14, data, 0, length);
    		}
    		
    	}
    	return data;
    }
    /**
     *	set Data
     *	@param data data
     */
    public void setData(byte[] data){
    	if(rawData==null){
    		createRawData(512);
    	}
    	// Data goes from byte 14 and must end before the last byte, or nothing is written. The
    	// length field at bytes 12 and 13 is not changed here.
    	if(rawData.length>14+data.length){
    		System.arraycopy(data, 0, rawData, 14, data.length);
    	}
    }
            
    /**
     *	get WholePacket
     *	@return Enpc Packet byte array
     */
    public byte[] getWholePacket(){
    	// Returns a copy, so the caller cannot change the packet through it.
    	return rawData.clone();
    }
    
  /**
    *	set Raw Data
    *	@param srrcData Source byte[]
    */
    public void setRawData(byte[] srrcData){
    	// Replaces the buffer with a copy. The size and header are not checked.
    	rawData = srrcData.clone();
    }
    
    /**
     * get Length
     * @return length
     * 
     */
    public int length() {
    	return rawData.length;
    }
    /**
     *	create Raw Data
     * 
     * @param length
     */
    private void createRawData(int length){
    	
    	
    	// A new array is filled with zeros, so the type, device, function, result and length
    	// fields all start at 0.
    	rawData = new byte[length];
    	// ENPC header
    	rawData[0] = 'E';
    	rawData[1] = 'P';
    	rawData[2] = 'S';
    	rawData[3] = 'O';
    	rawData[4] = 'N';
    }
}
