/*
 * Reads and prepares memory-switch settings for a printer, and converts one switch's eight bit
 * fields to and from a packed value. getMemorySwitch sizes a command buffer for the given type and
 * has TMCommandCreator fill it with a read command for the setting's switch number. It then writes
 * the command to the port, collects the reply through the inherited receiveResponse, and hands the
 * reply to TMCommandCreator together with the same MSWSettings object. setMemorySwitch only builds
 * the write command and appends it to the caller's list; it does no I/O. Each bit field holds one
 * of three byte codes: on, off or not applicable.
 */
package com.epson.tmutility.util;

import com.epson.epsonio.EpsonIo;
import com.epson.tmutility.MSWSettings;
import com.epson.tmutility.TMCommandCreator;

import java.util.ArrayList;

public class MemorySwitchEngine extends BaseEngine {

	// 受信バイト
	static final int RESPONSE_MAXBYTE = 128;
	// 送信タイムアウト
	static final int SEND_RESPONSE_TIMEOUT = 1000;

	// MASK
	private static final int MASK = 0x01;

	// Bit ON
	private static final int BIT_ON = 1;

	// Bit 0 ～ 7
	private static final int BYTE_BIT_0 = 0x01;
	private static final int BYTE_BIT_1 = 0x02;
	private static final int BYTE_BIT_2 = 0x04;
	private static final int BYTE_BIT_3 = 0x08;
	private static final int BYTE_BIT_4 = 0x10;
	private static final int BYTE_BIT_5 = 0x20;
	private static final int BYTE_BIT_6 = 0x40;
	private static final int BYTE_BIT_7 = 0x80;

	// Bit ON
	private static final byte MEMORY_SWITCH_BIT_ON = (byte)0x31;

	// Bit OFF
	private static final byte MEMORY_SWITCH_BIT_OFF = (byte)0x30;

	// Bit NA
	private static final byte MEMORY_SWITCH_BIT_NA = (byte)0x32;

	public MemorySwitchEngine() {
	}

	/**
	 * 設定の取得
	 * @param pMSWSetting		取得したSW設定
	 * @param port				ポート情報
	 * @return					エラーコード
	 */
	public int getMemorySwitch(int nType,MSWSettings pMSWSetting, EpsonIo port) {

		// 結果コード
		int				nResult = 0;
		// データバッファ
		long			lSize[];
		// コマンドクリエータ
		TMCommandCreator cmd = new TMCommandCreator();
		// 受信バイト
		ArrayList<Byte>	alReceiveBufferData = new ArrayList<Byte>();

		// コマンドバッファの取得
		long bufferSize =  cmd.GetBufferSize(nType);

		// A zero size from GetBufferSize ends the call with result 3 before any buffer is
		// allocated or anything is sent.
		if (bufferSize == 0) {
			return 3;
		}

		// データバッファの生成
		byte[]			byCmd 	= new byte[(int)bufferSize];

		// The size travels in a one-element array, and the write below sends lSize[0] bytes as it
		// stands after GetMemorySwitchCommand, not necessarily the full buffer length.
		lSize	= new long[1];
		lSize[0]= bufferSize;

		// コマンドの生成
		nResult = cmd.GetMemorySwitchCommand(nType,byCmd, lSize, pMSWSetting.getBySwitchNo());
		if (nResult != 0) {
			return nResult;
		}

		// Any exception from the write or the receive ends the call with result 1, and no reply is
		// analysed.
		try {
			// コマンドの書き込み
			port.write(byCmd, 0, (int)lSize[0], SEND_RESPONSE_TIMEOUT);

			// 応答の受信
			receiveResponse(port, alReceiveBufferData, 0);
		} catch (Exception e) {
			return 1;
		}

		// ArrayListをbyte配列に変換
		byte byReply[] = new byte[alReceiveBufferData.size()];
		// The reply is unboxed byte by byte because the analyser takes a primitive array; an empty
		// reply becomes a zero-length array that is still passed on.
		for (int i = 0 ; i < byReply.length ; i++) {
			byReply[i] = alReceiveBufferData.get(i);
		}

		// 返答解析
		nResult = cmd.AnalyzeMemorySwitchSettingReply(byReply , byReply.length, pMSWSetting);
		return nResult;
	}

	/**
	 * 設定の書込み
	 * @param pMSWSetting		設定するSW設定
	 * @param alWriteDataList	送信するデータバッファ
	 * @return					エラーコード
	 */
	public int setMemorySwitch(int nType, MSWSettings pMSWSetting, ArrayList<Byte> alWriteDataList ) {

		// 結果コード
		int				nResult = 0;
		// コマンドクリエータ
		TMCommandCreator cmd = new TMCommandCreator();
		// データバッファ
		long			lSize[];

		// コマンドバッファの取得
		long bufferSize =  cmd.GetBufferSize(nType);

		if (bufferSize == 0) {
			return 3;
		}

		// データバッファの生成
		byte[]			byCmd 	= new byte[(int)bufferSize];

		lSize	= new long[1];
		lSize[0]= bufferSize;

		//コマンドの作成
		nResult = cmd.GetSetMemorySwitchCommand(pMSWSetting, byCmd, lSize );

		// Bytes are added to the caller's list without clearing it first, so commands for several
		// switches can be collected in one list before sending.
		for (int i = 0 ; i < byCmd.length ; i++) {
			alWriteDataList.add(byCmd[i]);
		}

		return nResult;
	}


	/**
	 * Memory-SWからデータへ変換
	 * @param pMSWSetting		Memory-SW設定
	 * @return					変換したデータ
	 */
	public short parseMemorySwitchToShort(MSWSettings pMSWSetting ) {

		// Only fields holding the on code set a bit; off and not applicable both leave it clear.
		// Example: bit0 and bit3 on, the rest off or NA, gives 0x01 | 0x08 = 9, so the result
		// always lies in 0 to 255.
		short	sValue = 0;

		if (pMSWSetting.getByBit0() == MEMORY_SWITCH_BIT_ON) {
			sValue |= BYTE_BIT_0;
		}

		if (pMSWSetting.getByBit1() == MEMORY_SWITCH_BIT_ON) {
			sValue |= BYTE_BIT_1;
		}

		if (pMSWSetting.getByBit2() == MEMORY_SWITCH_BIT_ON) {
			sValue |= BYTE_BIT_2;
		}

		if (pMSWSetting.getByBit3() == MEMORY_SWITCH_BIT_ON) {
			sValue |= BYTE_BIT_3;
		}

		if (pMSWSetting.getByBit4() == MEMORY_SWITCH_BIT_ON) {
			sValue |= BYTE_BIT_4;
		}

		if (pMSWSetting.getByBit5() == MEMORY_SWITCH_BIT_ON) {
			sValue |= BYTE_BIT_5;
		}

		if (pMSWSetting.getByBit6() == MEMORY_SWITCH_BIT_ON) {
			sValue |= BYTE_BIT_6;
		}

		if (pMSWSetting.getByBit7() == MEMORY_SWITCH_BIT_ON) {
			sValue |= BYTE_BIT_7;
		}

		return sValue;
	}

	/**
	 * データからMemory-SWへ変換
	 * @param pMSWSetting		Memory-SW設定
	 * @param value				データ
	 * @return					Memory-SW設定
	 */
	public MSWSettings parseByteToMemorySwitch(MSWSettings pMSWSetting,byte value) {

		// Every field is reset to not applicable first, and each is then overwritten with on or
		// off from its bit, so no field of the returned object ends up as NA.
		fillNAtoBit(pMSWSetting);

		// The shift sign-extends a negative byte, but masking with 0x01 afterwards keeps only the
		// wanted bit; for value 0x85 (-123), bits 0, 2 and 7 come out on and the rest off.
		pMSWSetting.setByBit0(((value >> 0) & MASK) == BIT_ON ? MEMORY_SWITCH_BIT_ON : MEMORY_SWITCH_BIT_OFF);

		pMSWSetting.setByBit1(((value >> 1) & MASK) == BIT_ON ? MEMORY_SWITCH_BIT_ON : MEMORY_SWITCH_BIT_OFF);

		pMSWSetting.setByBit2(((value >> 2) & MASK) == BIT_ON ? MEMORY_SWITCH_BIT_ON : MEMORY_SWITCH_BIT_OFF);

		pMSWSetting.setByBit3(((value >> 3) & MASK) == BIT_ON ? MEMORY_SWITCH_BIT_ON : MEMORY_SWITCH_BIT_OFF);

		pMSWSetting.setByBit4(((value >> 4) & MASK) == BIT_ON ? MEMORY_SWITCH_BIT_ON : MEMORY_SWITCH_BIT_OFF);

		pMSWSetting.setByBit5(((value >> 5) & MASK) == BIT_ON ? MEMORY_SWITCH_BIT_ON : MEMORY_SWITCH_BIT_OFF);

		pMSWSetting.setByBit6(((value >> 6) & MASK) == BIT_ON ? MEMORY_SWITCH_BIT_ON : MEMORY_SWITCH_BIT_OFF);

		pMSWSetting.setByBit7(((value >> 7) & MASK) == BIT_ON ? MEMORY_SWITCH_BIT_ON : MEMORY_SWITCH_BIT_OFF);

		return pMSWSetting;
	}

	/**
	 * Memory-SW設定のBITフィールドにNAを設定
	 * @param pMSWSetting	設定するMemory-SW設定
	 * @return				Memory-SW設定
	 */
	public MSWSettings fillNAtoBit(MSWSettings pMSWSetting) {

		// All eight fields get the not-applicable code, and the same object is returned so the
		// call can be chained.
		pMSWSetting.setByBit0(MEMORY_SWITCH_BIT_NA);
		pMSWSetting.setByBit1(MEMORY_SWITCH_BIT_NA);
		pMSWSetting.setByBit2(MEMORY_SWITCH_BIT_NA);
		pMSWSetting.setByBit3(MEMORY_SWITCH_BIT_NA);
		pMSWSetting.setByBit4(MEMORY_SWITCH_BIT_NA);
		pMSWSetting.setByBit5(MEMORY_SWITCH_BIT_NA);
		pMSWSetting.setByBit6(MEMORY_SWITCH_BIT_NA);
		pMSWSetting.setByBit7(MEMORY_SWITCH_BIT_NA);

		return pMSWSetting;
	}
}
