/*
 * Writes memory-switch settings through the customer-display path. createMSWSettingCommand frames
 * one MSWSettings and appends it to a caller-owned list. writeSettings then sends that whole list
 * as one block, inside a fixed sequence: select display use, initialise, enter IN mode, send the
 * list, leave with OUT mode, deselect display use, then wait one second. No replies are parsed.
 */
package com.epson.tmutility.engines.usersettings;

import com.epson.epsonio.EpsonIo;
import com.epson.tmutility.MSWSettings;
import com.epson.tmutility.engines.CommandBase;

import java.util.ArrayList;

public class CustomerDisplaySettingEngine extends CommandBase {

	/**
	 * Indexes of the little-endian two-byte length written by createCommand, just after the three
	 * header bytes.
	 */
	private static final int OFFSET_PL = 3;
	private static final int OFFSET_PH = OFFSET_PL + 1;
	
	
	private byte[] CMD_ESC_USE_DISPLAY = new byte[]{(byte)0x1b, 0x3d, 0x02}; 
	private byte[] CMD_ESC_NOT_USE_DISPLAY = new byte[]{(byte)0x1b, 0x3d, 0x01}; 
	private byte[] CMD_ESC_INIT_DISPLAY = new byte[]{(byte)0x1b, 0x40 }; 
	

	public CustomerDisplaySettingEngine(EpsonIo e, int timeout, String PName){
		super(e, timeout, PName);
	}
	
	/**
	 * The length counts f plus val, so for "IN" it is 3, giving pL=3, pH=0 and eight bytes in all.
	 * Returns null for a null or empty val.
	 */
	protected byte[] createCommand(byte f, byte[] val){
		if( val == null || 0 >= val.length){
			return null;
		}
		ArrayList<Byte> ba = new ArrayList<Byte>();
		ba.add((byte)0x1f);
		ba.add((byte)0x28);
		ba.add((byte)0x45);
		ba.add((byte)0);
		ba.add((byte)0);
		ba.add(f);
		
		int size = 1;
		for(byte b: val){
			ba.add(b);
			size ++;			
		}
		
		byte[] l = super.arrayToList(ba);
		l[OFFSET_PL] = (byte)(size & 0xff);
		l[OFFSET_PH] = (byte)((size & 0xff00) >> 8);
		return l; 
	}
	
	private int changeModeUseDisplay(){
		return send(CMD_ESC_USE_DISPLAY, -1);
	}
	
	private int changeModeNotUseDisplay(){
		return send(CMD_ESC_NOT_USE_DISPLAY, -1);
	}
	
	private int sendInitDisplayCommand(){
		return send(CMD_ESC_INIT_DISPLAY, -1);
	}
	
	
	private byte[] getModeInCommand(){
		return  createCommand((byte)0x01, new byte[]{(byte)'I', (byte)'N'});
	}
	
	private byte[] getModeOutCommand(){
		return  createCommand((byte)0x02, new byte[]{(byte)'O', (byte)'U', (byte)'T'});
	}
		
	private int modeIn(){
		return send(getModeInCommand(), -1);
	}
	
	private int modeOut(){
		return send(getModeOutCommand(), -1);
	}	
	
	/**
	 * Nine payload bytes (switch number, then bits 7 down to 0) give a length of 10. Several
	 * switches can be queued in outCommand before one writeSettings call.
	 */
	public int createMSWSettingCommand(final MSWSettings s, ArrayList<Byte> outCommand){
		byte[] l = createCommand((byte)0x03, new byte[]{s.getBySwitchNo(), s.getByBit7(),
					s.getByBit6(), s.getByBit5(), s.getByBit4(), 
					s.getByBit3(), s.getByBit2(), s.getByBit1(), 
					s.getByBit0()});
		if( null == l){
			return 1;
		}
		for(int i=0;i<l.length;i++){
			outCommand.add(l[i]);
		}
		return 0;
	}
	
	public int writeSettings(ArrayList<Byte> outCommand){
		if( null == outCommand ){
			return 1;
		}		
		
		/* Mode use for customer display */
		changeModeUseDisplay();

		/* init customer display */
		sendInitDisplayCommand();
		
		/* Enter IN mode command */
		int ret = modeIn();
		if( 0 != ret ){
			return ret;
		}
		
		int size = outCommand.size();
		byte[] l = new byte[size];
		for(int i=0;i<size;i++){
			l[i] = outCommand.get(i);
		}
		// The queued settings go out as one write with a 10000 timeout, where the mode commands
		// pass -1.
		ret = send(l, 10000);
		if( 0 != ret ){
			return ret;
		}
		
		ret = modeOut();
		if( 0 != ret ){
			return ret;
		}
		
		/* Exit mode customer display */
		changeModeNotUseDisplay();
		// An interrupt just ends the pause early. ret is 0 by this point.
		try {
			Thread.sleep(1000);
		} catch (InterruptedException e) {
		}
		return ret;
	}	

	@Override
	protected byte[] parseValue(byte[] data, byte id) {
		return null;
	}

	@Override
	protected byte[] parseValueHandshake(byte[] data, byte id, byte[] response) {
		return null;
	}

	@Override
	public byte[] getCommand(byte id, byte[] val) {
		return null;
	}	
}
