/*
 * Sends a caller-built DIP switch query and accepts only replies with an "=" header, exactly four
 * data bytes and a terminator. isDipSwitchCommandSupported only tests that such a reply arrives.
 * getDipSwitchSettings also unpacks the four bytes into two 16-bit switch words.
 */
package com.epson.tmutility.engines.printerid;

import com.epson.epsonio.EpsonIo;

import java.util.ArrayList;
import java.util.Arrays;

public class DipSwitchPrinterIDEngine extends ComPrinterIDEngine {
	/**
	 * Number of data bytes expected between the "=" header and the terminator.
	 */
	public static final int REPLAY_LENGTH = 4;
	private static final int RESPONS_TIMEOUT_DEFAULT = 500;

	public DipSwitchPrinterIDEngine() {
		super();
	}
	public DipSwitchPrinterIDEngine(EpsonIo epsonIo, int nTimeout) {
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
		
		//末尾を検索
		int nEnd = findTerminater(value, nStart);
		if(-1==nEnd){
			return null;
		}

		//終端（0x00）を除く長さが一致するか
		if( REPLAY_LENGTH != (nEnd-nStart-1) ){
			// nEnd-nStart-1 counts the bytes strictly between the header and the terminator; for
			// example, "=" at 0 and the terminator at 5 gives 4.
			return null;
		}
		
		// The copy starts after "=" and runs through the terminator, so it is five bytes long and
		// indexes 0 to 3 hold the switch data.
		return Arrays.copyOfRange(value, nStart+1, nEnd+1);
	}

	/**
	 * DIPスイッチの「=」検索
	 * @param value	対象データ
	 * @return "=" index
	 */
	protected int findCommandHeader(byte[] value){
		return super.findValue(value, 0, (byte)0x3D);
	}
	
	public boolean isDipSwitchCommandSupported(byte[] sndCmd) {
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
	
	/**
	 * DIPスイッチ設定取得処理
	 */
	public int getDipSwitchSettings(byte[] sndCmd, short[] nDipswStatus1, short[] nDipswStatus2 ){
		ArrayList<Byte> aryStatus = new ArrayList<Byte>();
		int result;
		// パラメータ確認
		if(	(null == sndCmd)		||
			(null == nDipswStatus1)	||
			(null == nDipswStatus2)	){
			// A missing argument returns 1, a transfer error code is passed through unchanged, and
			// a malformed reply returns 11.
			return 1;
		}
		
		//コマンド送信
		result = sendRecive(sndCmd, aryStatus, RESPONS_TIMEOUT_DEFAULT);
		if(result != 0){
			return result;
		}
		byte[] dipswData = parseValue(arrayToList(aryStatus));
		if(dipswData == null) {
			return 11;
		}
		// Each switch word is little-endian, so bytes 0x34 0x12 give 0x1234. Masking with 0xFF
		// stops sign extension from setting the high bits. Only index 0 of each output array is
		// written.
		int j = 0;
		//DIPスイッチ1（下位, 上位）
		nDipswStatus1[j] = (short)(((0xFF&dipswData[1])<<8)|(0xFF&dipswData[0]));
		//DIPスイッチ2（下位, 上位）
		nDipswStatus2[j] = (short)(((0xFF&dipswData[3])<<8)|(0xFF&dipswData[2]));
		
		return 0;
    }
    
	@Override
	protected byte[] parseValueHandshake(byte[] value, byte handshake, byte[] value2) {
		return value;
	}
}
