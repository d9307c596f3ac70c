/*
 * Reads and writes printer customize values. Writes pack id/value pairs into a set command built
 * by the inherited createCommand and send it. Reads pack ids alone, hand the reply to the
 * inherited getValue, and that getValue reaches parseValue to pull the value text for the
 * requested id. isSupportCommand leaves the support decision to the base class, while
 * isCommandSupportPrinter counts any parsed reply as support.
 */
package com.epson.tmutility.engines.usersettings;

import com.epson.epsonio.EpsonIo;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;

public class CustomizeValueEngine extends UserSettingsEngine {
	
	private final static byte RESPONCE_ID_CUSTOMIZE_VALUE = 0x27;
	
	public CustomizeValueEngine(EpsonIo e, int timeout, String PName){
		super(e, timeout, PName);
	}
	
	public CustomizeValueEngine(){
		
	}
	
			
	@Override
	public byte[] getCommand(byte id, byte[] val) {
		// 0x05: set, 0x06: get
		switch(id){
		case 0x05:
		case 0x06:
			return  super.createCommand(id, val);
		}
		return null;
	}
	
	/**
	 * Each CVInfo becomes three bytes: the id, then the low byte of the value, then the high byte.
	 * A value of 300 (0x012C) gives id, 0x2C, 0x01. Bits above 16 are dropped.
	 */
	public byte[] getCommand(byte id, ArrayList<CVInfo> data){
		ArrayList <Byte> ba = new ArrayList<Byte>();
		for(CVInfo cvi: data){
			ba.add(cvi.id);
			ba.add((byte)(cvi.value & 0x00ff));
			ba.add((byte)((cvi.value & 0xff00) >> 8));
		}
		return getCommand(id, super.arrayToList(ba)); 
	}
	
	/**
	 * Read requests carry the ids only, one byte each.
	 */
	public byte[] getReadCommand(byte id, ArrayList<CVInfo> data){
		ArrayList <Byte> ba = new ArrayList<Byte>();
		for(CVInfo cvi: data){
			ba.add(cvi.id);
		}
		return getCommand(id, super.arrayToList(ba)); 
	}
	
	public boolean isSupportCommand(byte id){
		CVInfo info = new CVInfo();
		ArrayList<CVInfo> vl = new ArrayList<CVInfo>();
		info.id = id;
		vl.add(info);
		byte[] readCommand = getReadCommand((byte)0x06, vl);
		if( null == readCommand){
			return false;
		}
		return super.isSupportCommand(readCommand, id);
	}
	
	public int setValue(ArrayList<CVInfo> data){
		byte[] command = getCommand((byte)0x05, data);
		if( null == command ){
			return 1;
		}
		return send(command, -1);
	}
		
	/**
	 * val is taken unsigned, so 0x80 is sent as 0x80, 0x00.
	 */
	public int setValue(byte id, byte val){
		ArrayList<CVInfo> va = new ArrayList<CVInfo>();
		CVInfo info = new CVInfo();
		info.id = id;
		info.value = val & 0xff;
		va.add(info);
		return setValue(va);
	}

	/**
	 * value needs at least one slot. It is written only when the base getValue reports status 0,
	 * and that status is returned.
	 */
	public int getValue(byte id,int[] value){

		int result[] = new int [1];
		CVInfo info = new CVInfo();
		ArrayList<CVInfo> vl = new ArrayList<CVInfo>();
		info.id = id;
		vl.add(info);
		byte[] readCommand = getReadCommand((byte)0x06, vl);
		if( null == readCommand){
			return 1;
		}
		byte[] r = super.getValue(readCommand, id, -1, result);
		int ret = result[0];
		if( 0 == ret){
			value[0] = byteToInt(r, r.length);
		}
		return ret;
	}
	
	
	@Override
	protected byte[] parseValue(byte[] data, byte id) {
		
		if( null == data){
			return null;
		}
		
		byte[] res = parseReceiveData(data, RESPONCE_ID_CUSTOMIZE_VALUE);
		if( null == res ){
			return null;
		}
		
		int index = super.findSepareter(res, 0);
		if( -1 == index ){
			return null;
		}
		
		byte[] tempId = Arrays.copyOfRange(res, 0, index);
		// The id field must equal the decimal text of the signed id, so 0x15 must read "21" and
		// -0x42 must read "-66".
		byte[] a = String.format("%s", id).getBytes(Charset.defaultCharset());
		if( false == Arrays.equals(tempId, a) ){
			return null; 
		}
		
		// The value runs from just after the separator up to the terminator. A reply that ends at
		// the separator yields null.
		int s1 = index + 1;
		if( res.length <= s1 ){
			return null;
		}		
		
		index = super.findTerminater(res, s1);
		if( -1 == index ){
			return null;
		}
		return Arrays.copyOfRange(res, s1, index);
	}

	/**
	 * Any non-null reply counts as support, whatever status the base getValue puts in result.
	 */
	public boolean isCommandSupportPrinter(byte id){
		CVInfo info = new CVInfo();
		ArrayList<CVInfo> vl = new ArrayList<CVInfo>();
		int result[] = new int [1];
		info.id = id;
		vl.add(info);
		byte[] readCommand = getReadCommand((byte)0x06, vl);
		if( null == readCommand){
			return false;
		}
		return null != super.getValue(readCommand, id, -1, result);
	}
}
