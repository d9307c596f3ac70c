/*
 * Queries printer capabilities over the ComPrinterIDEngine transport and tests bits in the
 * replies. parseValue accepts a reply of "=", the expected code, data and a terminator, and
 * returns the data together with the terminator. isZipPrintSupported relies on the base
 * getSupportCommand. isAutoCutSupported tests the first raw reply byte without parsing it.
 */
package com.epson.tmutility.engines.printerid;

import com.epson.epsonio.EpsonIo;

import java.util.ArrayList;
import java.util.Arrays;

public class PrinterIDEngine extends ComPrinterIDEngine {
	private static final int RESPONS_TIMEOUT_DEFAULT = 500;

	public PrinterIDEngine() {
		super();
	}
	public PrinterIDEngine(EpsonIo epsonIo, int nTimeout) {
		super(epsonIo, nTimeout);
	}
	public PrinterIDEngine(EpsonIo epsonIo, int nTimeout, String sDebugOutPath) {
		super(epsonIo, nTimeout, sDebugOutPath);
	}
	
	public byte[] getCommand(int id, byte[] value) {
		return null;
	}
	
	public boolean isZipPrintSupported(byte[] value, byte commnad) {
		byte[] result = super.getSupportCommand(value, commnad);
		if (result == null) {
			return false;
		}
		// Both bits of 0x41 must be set; for example 0x43 passes and 0x40 fails.
		return (result[0] & 0x41) == 0x41;
	}

	public boolean isAutoCutSupported(byte[] sndCmd) {
		ArrayList<Byte> aryStatus = new ArrayList<Byte>();
		int nRet = sendRecive(sndCmd, aryStatus, RESPONS_TIMEOUT_DEFAULT);
		if (nRet != 0) {
			return false;
		}
		byte[] parsed = arrayToList(aryStatus);
		if (parsed == null) {
			return false;
		}
		// No header is parsed here, so bit 1 of the first received byte decides; 0x02 or 0x03
		// means supported.
		return ((parsed[0] & 0x02) == 0x02);
	}
	
	@Override
	protected byte[] parseValue(byte[] value, byte command) {
		if(null==value){
			return null;
		}
		
		//先頭の指定パラメータ検索
		int nStart = findCommandHeader(value);
		if(-1==nStart){
			return null;
		}
		
		//ヘッダーの次にコード情報があるか
		if( value.length <= (nStart+1) ){
			return null;
		}
		
		//コード情報
		if( command!=value[nStart+1] ){
			return null;
		}
		//次
		nStart++;
		if( value.length <= (nStart+1) ){
			return null;
		}
		//末尾を検索
		int nEnd = findTerminater(value, nStart+1);
		if(-1==nEnd){
			return null;
		}

		// The end index is nEnd+1, so the returned copy keeps the terminator byte.
		return Arrays.copyOfRange(value, nStart+1, nEnd+1);
	}
	
	/**
	 * 取得コマンドの「=」検索
	 * @param value	対象データ
	 * @return "=" index
	 */
	protected int findCommandHeader(byte[] value){
		return super.findValue(value, 0, (byte)0x3D);
	}
	
	@Override
	protected byte[] parseValueHandshake(byte[] value, byte handshake, byte[] value2) {
		return value;
	}

}
