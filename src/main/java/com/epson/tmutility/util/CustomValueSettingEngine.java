package com.epson.tmutility.util;

import com.epson.epsonio.EpsonIo;
import com.epson.tmutility.TMCommandCreator;

import java.util.ArrayList;

/**
 * Builds custom-value and user-mode commands and, except in SetCustomValueSetting, sends them over
 * an EpsonIo port. Codes from this class: 3 when nType has no buffer size, 1 when the port throws
 * or user mode is not confirmed.
 */
public class CustomValueSettingEngine extends BaseEngine {
	
	static final int SEND_RESPONSE_TIMEOUT = 1000;
	static final int RESPONSE_MAXBYTE = 128;
	static final int MODE_IN_TIMEOUT = 100000;
	/**
	 * get custom value
	 *
	 * @param  nType : command type
	 * @param  byUserSettingNo : custom value No.
	 * @param  port : port
	 * @param  nCVValue : get value
	 * @return 0 on success, else an error code
	 */
	public int GetCustomValueSetting(int nType, byte byUserSettingNo, EpsonIo port, int[] nCVValue){
		 
		 TMCommandCreator createCommand = new TMCommandCreator();
		 
		 ArrayList<Byte>  receiveBufferData = new ArrayList<Byte>();
		 int nResult;
		 long nCreateCommandDataSize = createCommand.GetBufferSize(nType);
		 if (nCreateCommandDataSize == 0) {
			 return 3;
		 }
		 
		 byte[] createCommandData = new byte[(int)nCreateCommandDataSize];
		 // lDataSize goes in as the buffer capacity. Only the length left in it after GetCommand
		 // is written to the port.
		 long[] lDataSize = new long[1];
		 lDataSize[0] = nCreateCommandDataSize;
		 nResult = createCommand.GetCommand(nType, createCommandData, lDataSize);
		 if (nResult != 0) {
			 return nResult;
		 }
		 
		 // Any exception from the write or the read maps to 1, and no partial reply is analysed.
		 try {
			 port.write(createCommandData, 0, (int)lDataSize[0], SEND_RESPONSE_TIMEOUT);
			 receiveResponse(port, receiveBufferData, 0L);
			
		} catch (Exception SendError) {
			return 1;
		}
		 
		 byte[] byReply = new byte[receiveBufferData.size()];
		 for (int i=0; i< byReply.length; i++) {
			 byReply[i] = receiveBufferData.get(i);
		 }
		 // This method writes nCVValue only through this call, so on any earlier return it keeps
		 // the caller's seed.
		 nResult = createCommand.AnalyzeCustValueReply(byReply, byReply.length, byUserSettingNo, nCVValue);
		 
		 return nResult;
		}
	
	 /**
	 * set custom value
	 *
	 * @param  nType : command type
	 * @param  byUserSettingNo : custom value No.
	 * @param  nsUserSettingValue : set value
	 * @param  createCommandData : out parameter, command data
	 * @return 0 on success, else an error code
	 */
	public int SetCustomValueSetting(int nType, byte byUserSettingNo, int nsUserSettingValue, ArrayList<Byte>  createCommandData){
		TMCommandCreator createCommand = new TMCommandCreator();
		
		int nResult;
		long nCreateCommandDataSize = createCommand.GetBufferSize(nType);
		 if (nCreateCommandDataSize == 0) {
			return 3;
		 }
		 
		 byte[] createCommandDataTemp = new byte[(int)nCreateCommandDataSize];
		 long[] lDataSize = new long[1];
		 lDataSize[0] = nCreateCommandDataSize;
		 nResult = createCommand.GetSetCustValueCommand(byUserSettingNo, nsUserSettingValue, createCommandDataTemp, lDataSize);
		 if (nResult != 0) {
			 return nResult;
		 }
		 // Appends to the caller's list without clearing it, so two calls with one list yield two
		 // commands back to back. Nothing is sent here.
		 for (int i=0; i<createCommandDataTemp.length; i++) {
			 createCommandData.add(createCommandDataTemp[i]);
		 }
		 
		 return nResult;
		}
	
	 /**
	 * Set <User Mode In>
	 *
	 * @param  nType : command type
	 * @param  port : port
	 * @return 0 on success, else an error code
	 */
	public int ModeIn(int nType, EpsonIo port){
		TMCommandCreator createCommand = new TMCommandCreator();
		
		ArrayList<Byte>  receiveBufferData = new ArrayList<Byte>();
		int nResult;
		long nCreateCommandDataSize = createCommand.GetBufferSize(nType);
		 if (nCreateCommandDataSize == 0) {
			return 3;
		 }
		 
		 byte[] createCommandData = new byte[(int)nCreateCommandDataSize];
		 long[] lDataSize = new long[1];
		 lDataSize[0] = nCreateCommandDataSize;
		 nResult = createCommand.GetCommand(nType, createCommandData, lDataSize);
		 if (nResult != 0) {
			 return nResult;
		 }
		 
		 try {
			 // Entering user mode uses MODE_IN_TIMEOUT for both the write and the read, far longer
			 // than the 1000 used elsewhere.
			 port.write(createCommandData, 0, (int)lDataSize[0], MODE_IN_TIMEOUT);
			 receiveResponse(port, receiveBufferData, 0L, MODE_IN_TIMEOUT);
			
		} catch (Exception SendError) {
			return 1;
		}
		 
		 byte[] byReply = new byte[receiveBufferData.size()];
		 for (int i=0; i< byReply.length; i++) {
			 byReply[i] = receiveBufferData.get(i);
		 }
		 
		 // A reply that arrives but is not a user-mode acknowledgment also gives 1.
		 if (!createCommand.IsUserModeInReply(byReply, byReply.length)) {
		 	nResult = 1;
		 }
		 
		 return nResult;
	}
	
	/**
	 * Set <User Mode Out>
	 *
	 * @param  nType : command type
	 * @param  port : port
	 * @return 0 on success, else an error code
	 */

	public int ModeOut(int nType, EpsonIo port){
		TMCommandCreator createCommand = new TMCommandCreator();
		int nResult;
		long nCreateCommandDataSize = createCommand.GetBufferSize(nType);
		 if (nCreateCommandDataSize == 0) {
			return 3;
		 }
		 
		 byte[] createCommandData = new byte[(int)nCreateCommandDataSize];
		 long[] lDataSize = new long[1];
		 lDataSize[0] = nCreateCommandDataSize;
		 nResult = createCommand.GetCommand(nType, createCommandData, lDataSize);
		 if (nResult != 0) {
			 return nResult;
		 }
		 
		 // No reply is read. A failed write sets 1 but still falls through to the three-second
		 // wait, so every call blocks at least that long.
		 try {
			 port.write(createCommandData, 0, (int)lDataSize[0], SEND_RESPONSE_TIMEOUT);
		} catch (Exception SendError) {
			nResult = 1;
		}
		 
		// give the printer time to leave user mode
		try {
			Thread.sleep(3000);
		} catch (InterruptedException e) {
			// Catching the interrupt clears the thread's interrupted status, and the method then
			// returns normally.
			e.printStackTrace();
		}
		 
		 return nResult;
	
	}
	
	
}
