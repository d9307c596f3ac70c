/*
 * Tests whether a memory switch query is answered with a "_" header followed by data and a
 * terminator. isMemorySwitchCommandSupported sends the caller's command and returns true only when
 * parseValue finds that shape. The extracted bytes are discarded.
 */
package com.epson.tmutility.engines.printerid;

import com.epson.epsonio.EpsonIo;

import java.util.ArrayList;
import java.util.Arrays;

public class MemorySwitchPrinterIDEngine extends ComPrinterIDEngine {
	private static final int RESPONS_TIMEOUT_DEFAULT = 500;

	public MemorySwitchPrinterIDEngine() {
		super();
	}
	public MemorySwitchPrinterIDEngine(EpsonIo epsonIo, int nTimeout) {
		super(epsonIo, nTimeout);
	}
	
	/**
	 * @todo 2つ共通処理のため整理が必要
	 */
	protected byte[] parseValue(byte[] value) {
		if(null==value){
			return null;
		}
		
		//先頭の指定パラメータ検索
		int nStart = findCommandHeader(value);
		if(-1==nStart){
			return null;
		}
		
		//ヘッダーの次にデータがあるか
		nStart++;
		if( value.length <= nStart ){
			return null;
		}
		//末尾を検索
		int nEnd = findTerminater(value, nStart);
		if(-1==nEnd){
			return null;
		}

		// Returns the data after "_" up to and including the terminator.
		return Arrays.copyOfRange(value, nStart, nEnd+1);
	}

	/**
	 * メモリスイッチの「_」検索
	 * @param value	対象データ
	 * @return "_" index
	 */
	protected int findCommandHeader(byte[] value){
		return super.findValue(value, 0, (byte)0x5F);
	}
	
	public boolean isMemorySwitchCommandSupported(byte[] sndCmd) {
		ArrayList<Byte> aryStatus = new ArrayList<Byte>();
		int result = sendRecive(sndCmd, aryStatus, RESPONS_TIMEOUT_DEFAULT);
		if (result != 0) {
			return false;
		}
		byte[] parsed = parseValue(arrayToList(aryStatus));
		if (parsed == null) {
			return false;
		}
		return true;
	}
	@Override
	protected byte[] parseValueHandshake(byte[] value, byte handshake, byte[] value2) {
		return value;
	}

}
