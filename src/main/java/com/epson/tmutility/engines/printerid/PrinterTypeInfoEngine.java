/*
 * Reads the printer type information reply and tests feature bits in it. getPrinterTypeInfo sends
 * the caller's command, and parseValue keeps the data that follows "=" and the expected code 0x21,
 * up to but not including the terminator. The isSupport methods then test bits of that data and
 * return false for a null result.
 */
package com.epson.tmutility.engines.printerid;

import com.epson.epsonio.EpsonIo;

import java.util.ArrayList;
import java.util.Arrays;

public class PrinterTypeInfoEngine extends ComPrinterIDEngine {

	public PrinterTypeInfoEngine(EpsonIo epsonIo, int nTimeout) {
		super(epsonIo, nTimeout);
	}
	
	public byte[] getPrinterTypeInfo(byte[] sndCmd) {
		ArrayList<Byte> aryStatus = new ArrayList<Byte>();
		int result = sendRecive(sndCmd, aryStatus, RESPONSE_TIMEOUT_DEFAULT);
		if (result != 0) {
			return null;
		}
		
		byte[] parsed = arrayToList(aryStatus);
		if (parsed == null) {
			return null;
		}
		
		return parseValue(parsed, PrinterTypeInfoDef.PRINTER_INFO);
	}
	
	public boolean isSupportMICR(byte[] value) {
		if (value == null) {
			return false;
		}
		// Tests the 0x08 mask against the first data byte.
		return (value[0] & PrinterTypeInfoDef.TYPE_INFO_MICR_BIT) == PrinterTypeInfoDef.TYPE_INFO_MICR_BIT;
	}
	
	public boolean isSupportEndorsement(byte[] value) {
		if (value == null) {
			return false;
		}
		return (value[0] & PrinterTypeInfoDef.TYPE_INFO_ENDORSEMENT_BIT) == PrinterTypeInfoDef.TYPE_INFO_ENDORSEMENT_BIT;
	}

	public boolean isSupportValidation(byte[] value) {
		if (value == null) {
			return false;
		}
		if (value.length == 1) {
			// A one-byte result has no second byte to test, so validation is reported as
			// unsupported.
			return false;
		}
		return (value[1] & PrinterTypeInfoDef.TYPE_INFO_VALIDATION_BIT) == PrinterTypeInfoDef.TYPE_INFO_VALIDATION_BIT;
	}
	
	/**
	 * @todo 2つ共通処理のため整理が必要
	 */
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

		// The end index is exclusive, so the terminator is dropped; for example 0x3D 0x21 A B
		// followed by the terminator gives A B.
		return Arrays.copyOfRange(value, nStart+1, nEnd);
	}
	
	/**
	 * 取得コマンドの「=」検索
	 * @param value	対象データ
	 * @return "=" index
	 */
	private int findCommandHeader(byte[] value){
		return super.findValue(value, 0, (byte)0x3D);
	}
	
	/**
	 * Because the field is static, declaring it after getPrinterTypeInfo has no effect on that
	 * method's use of it.
	 */
	private static final int RESPONSE_TIMEOUT_DEFAULT = 500;

}
