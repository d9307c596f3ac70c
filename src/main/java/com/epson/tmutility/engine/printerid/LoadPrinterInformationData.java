/*
 * Runs printer queries built by TMCommandCreator. Each method asks for the command's buffer size,
 * fills the buffer, sends it through the inherited send with a ten-second timeout, and collects
 * the reply with receiveResponse. It then copies the reply into a byte array and passes it to the
 * matching TMCommandCreator analyzer. Return codes follow one pattern: 3 when the buffer size is
 * zero, 1 when sending or receiving fails, and otherwise the creator's result code. Results come
 * back through one-element arrays or a StringBuffer that the caller supplies.
 */
package com.epson.tmutility.engine.printerid;

import com.epson.tmutility.engine.common.BaseEngine;
import com.epson.tmutility.library.tmutilitylib.TMCommandCreator;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

public class LoadPrinterInformationData extends BaseEngine {
	/**
	 * When the first reply byte equals this value, GetDeviceID fetches the longer ID through
	 * command 132.
	 */
	static final int kIsDeviceId36 = 1;
	
	//文字列情報の取得
	public int GetPrinterInfoStringValue(int nCommand, StringBuffer sbData)
	{
		int result = 0;
		TMCommandCreator tmCommand = new TMCommandCreator();
		ArrayList<Byte> result_list = null;
		int valueLength = 0;
		final int TIMEOUT = 10000;
		
		
		byte[] sendBuff;
		long buffLength = tmCommand.GetBufferSize(nCommand);
		if(buffLength == 0) return 3;//コマンドの作成に失敗
		sendBuff = new byte[(int)buffLength];
		result = tmCommand.GetCommand(nCommand, sendBuff, new long[]{buffLength});
		

		if(send(sendBuff, TIMEOUT) != 0) return 1;
		result_list = new ArrayList<Byte>();
		if(receiveResponse(result_list) != 0) return 1;
		

		int responseLength = result_list.size();
		//応答データの解析
		byte[] response = new byte[responseLength];
		for(int i=0; i<responseLength; i++) response[i] = result_list.get(i).byteValue();
		byte[] value = new byte[responseLength];
		int[] valueLength_array = new int[1];
		
		// Only commands 120, 122, 123, 124 and 127 are analyzed. Any other command still sends and
		// receives, but it appends nothing and returns the GetCommand result.
		switch(nCommand){
		case 120:
		case 122:
		case 123:
		case 124:
		case 127:
			result = tmCommand.AnalyzeStringInformationReply(response, responseLength, value, valueLength_array);
			if(result != 0) return result;
			valueLength = valueLength_array[0];
			if(valueLength > 0){
				// One is taken off the length, so the last byte of the analyzed value is dropped.
				// A reported length of 6 appends 5 ASCII characters.
				sbData.append(new String(value,0,valueLength-1, StandardCharsets.US_ASCII));
			}
			break;
		default:
			break;
		}
		
		return result;
	}
	
	//デバイスIDの取得
	public int GetDeviceID(int nCommand, int[] DeviceID) {

		int result = 0;
		TMCommandCreator tmCommand = new TMCommandCreator();
		final int TIMEOUT = 10000;

		byte[] sendBuff;
		long buffLength = tmCommand.GetBufferSize(nCommand);
		if(buffLength == 0) return 3;//コマンドの作成に失敗
		sendBuff = new byte[(int)buffLength];
		result = tmCommand.GetCommand(nCommand, sendBuff, new long[]{buffLength});
		if(result != 0) return result;

		if(send(sendBuff, TIMEOUT) != 0) return 1;

		ArrayList<Byte> receivedData = new ArrayList<Byte>();
		// This is the only method that also passes the timeout to receiveResponse.
		int ret = receiveResponse(receivedData, (long)TIMEOUT);

		if(ret == 0){
			// The first reply byte is widened with its sign, so values of 0x80 and above become
			// negative IDs.
			DeviceID[0] = (int)(receivedData.get(0));
			if(DeviceID[0] == kIsDeviceId36){
				long[] deviceID = new long[1];
				// The second query replaces the value in DeviceID[0] only when it succeeds. On
				// failure its code is returned and DeviceID[0] keeps the value 1.
				result = GetDeviceID36(132, deviceID);
				if(result != 0) return  result;
				DeviceID[0] = (int)deviceID[0];
			}
		}else{
			// A failed receive is not reported here. The ID becomes 0 and the method returns the
			// GetCommand result.
			DeviceID[0] = 0;
		}

		return result;
	}

	//デバイスID36の取得
	private int GetDeviceID36(int nCommand, long[] pDeviceID36)
	{
		int result = 0;
		TMCommandCreator tmCommand = new TMCommandCreator();
		ArrayList<Byte> result_list = null;
		final int TIMEOUT = 10000;
		
		
		byte[] sendBuff;
		long buffLength = tmCommand.GetBufferSize(nCommand);
		if(buffLength == 0) return 3;//コマンドの作成に失敗
		sendBuff = new byte[(int)buffLength];
		result = tmCommand.GetCommand(nCommand, sendBuff, new long[]{buffLength});
		if(result != 0) return result;
		

		if(send(sendBuff, TIMEOUT) != 0) return 1;
		result_list = new ArrayList<Byte>();
		if(receiveResponse(result_list) != 0) return 1;
		
		//応答データの解析
		int responseLength = result_list.size();
		byte[] response = new byte[responseLength];
		for(int i=0; i<responseLength; i++){
			response[i] = result_list.get(i).byteValue();
 		}
		
		// The analyzer fills pDeviceID36[0] itself, and this method only relays its code.
		result = tmCommand.AnalyzeDeviceID36Reply(response, responseLength, pDeviceID36);
		return result;
	}
	
	
	//dipスイッチ情報の取得
	public int GetDipSwitchSettings(int nCommand, short[] sw, short[] sw_h)
	{
		int result = 0;
		TMCommandCreator tmCommand = new TMCommandCreator();
		ArrayList<Byte> result_list = null;
		final int TIMEOUT = 10000;
		
		byte[] sendBuff;
		long buffLength = tmCommand.GetBufferSize(nCommand);
		if(buffLength == 0) return 3;//コマンドの作成に失敗
		sendBuff = new byte[(int)buffLength];
		result = tmCommand.GetCommand(nCommand, sendBuff, new long[]{buffLength});
		if(result != 0) return result;
		

		if(send(sendBuff, TIMEOUT) != 0) return 1;
		result_list = new ArrayList<Byte>();
		if(receiveResponse(result_list) != 0) return 1;
		
		//応答データの解析
		int responseLength = result_list.size();
		byte[] response = new byte[responseLength];
		for(int i=0; i<responseLength; i++) response[i] = result_list.get(i).byteValue();
		
		// The analyzer fills sw and sw_h, and this method only relays its code.
		result = tmCommand.AnalyzeDipswitchSettingReply(response, responseLength, sw, sw_h);
		
		return result;
	}
	
	//メンテナンスカウンタ値の取得
	public int GetMaintenanceCounterValue(int nCommand, long[] pCounterValue)
	{
		int result = 0;
		TMCommandCreator tmCommand = new TMCommandCreator();
		ArrayList<Byte> result_list = null;
		final int TIMEOUT = 10000;
		
		
		byte[] sendBuff;
		long buffLength = tmCommand.GetBufferSize(nCommand);
		if(buffLength == 0) return 3;//コマンドの作成に失敗
		sendBuff = new byte[(int)buffLength];
		result = tmCommand.GetCommand(nCommand, sendBuff, new long[]{buffLength});
		if(result != 0) return result;
		

		if(send(sendBuff, TIMEOUT) != 0) return 1;
		result_list = new ArrayList<Byte>();
		if(receiveResponse(result_list) != 0) return 1;
		
		//応答データの解析
		int responseLength = result_list.size();
		byte[] response = new byte[responseLength];
		// The copy happens in the loop's update clause, so the loop body is empty.
		for(int i=0; i<responseLength; response[i] = result_list.get(i).byteValue(), i++);
		
		// The analyzer fills pCounterValue, and its code becomes the return value.
		result = tmCommand.AnalyzeMaintenanceCounterReply(response, responseLength, pCounterValue);
		
		return result;
	}
	
	//メンテナンスカウンタのリセット
	public int ResetMaintenanceCounter(int nCommand) 
	{
		// Only sends the command and reads no reply, so a result of 0 means only that the bytes
		// were sent.
		int result = 0;
		TMCommandCreator tmCommand = new TMCommandCreator();
		final int TIMEOUT = 10000;
		
		byte[] sendBuff;
		long buffLength = tmCommand.GetBufferSize(nCommand);
		if(buffLength == 0) return 3;//コマンドの作成に失敗
		sendBuff = new byte[(int)buffLength];
		result = tmCommand.GetCommand(nCommand, sendBuff, new long[]{buffLength});
		if(result != 0) return result;
		
		if(send(sendBuff, TIMEOUT) != 0) return 1;
		
		return result;
	}
}
