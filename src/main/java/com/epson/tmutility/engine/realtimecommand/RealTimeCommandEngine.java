/*
 * Sends DLE-prefixed real-time commands through the CommandBase helpers and turns each reply into
 * an error code, a data string or a status byte. modeChange sends and receives in two steps and
 * then checks the parsed reply. The information and status queries each make one sendRecive call
 * and read the raw reply list. Each method builds its own command bytes, so no call order is
 * needed between them.
 */
package com.epson.tmutility.engine.realtimecommand;

import com.epson.tmutility.engine.common.CommandBase;
import com.epson.tmutility.engine.common.escpos.DLE_DC4Commander;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

public class RealTimeCommandEngine extends CommandBase {
	public int modeChange(final byte printerModal, final byte erase, final int timeout) {
		int errCode = 0;

		byte[] sendData = DLE_DC4Commander.modeChangeCommand(printerModal, erase);
		if ( 0 != (errCode = send(sendData, timeout)) ) {
			return errCode;
		}

		final byte[] byteRecvData;
		int[] recvPrintStatus = new int[1];
		byteRecvData = receive(timeout, recvPrintStatus);
		// receive reports its error through element 0 of the one-slot array, so the result code
		// comes from there and not from the returned bytes.
		errCode = recvPrintStatus[0];
		if ( 0 == errCode ) {
			final byte[] byteParseData = DLE_DC4Commander.parseResponse((byte) 6, byteRecvData, recvPrintStatus);
			// A null parse result skips the check below and leaves the result at 0; otherwise any
			// first byte other than 48 sets it to 13.
			if ( byteParseData != null ) {
				// 応答が'0'以外の場合は未対応
				if ( 48 != byteParseData[0] ) {
					errCode = 13;
				}
			}
		}

		return errCode;
	}

	// ----------------------------------------------------------
	// DLE DC4 n=0x12 : num1:基準情報を選択、num2:種類を選択
	// ----------------------------------------------------------
	public byte[] getPrinterInformation(final int num1, final int num2) {
		ByteArrayOutputStream baos = null;

		// コマンド組み立て
		byte[] command = new byte[] {
			(byte)0x10, (byte)0x14, (byte)0x12, (byte)num1, (byte)num2
		};

		ArrayList<Byte> recvList = new ArrayList<Byte>();
		if ( 0 == super.sendRecive(command, recvList, -1) ) {
			if ( (byte)0x37 == recvList.get(0) ) {	// 応答ヘッダーの確認
				byte type = recvList.get(1);
				if ((byte) 0x4C == type || (byte) 0x4D == type) {	// 応答種別の確認
					// データの受取
					baos = new ByteArrayOutputStream();

					// 先頭から終端までデータを受け取る
					int startSize = 2;		// 種別の次が実データの先頭
					// For num1 0 with num2 from 2 to 5, the byte after the type is skipped; e.g.
					// reply 37 4D xx 41 00 yields only 41.
					if (num1 == 0x00
							&& (num2 == 0x02 || num2 == 0x03 || num2 == 0x04 || num2 == 0x05)) {
						// この組み合わせでは実データの先頭を1バイトずらす
						startSize = 3;
					}
					for ( int count = startSize; count < recvList.size(); ++count) {
						// NULで終端
						if ((byte) 0x00 == recvList.get(count)) {
							break;
						}
						baos.write(recvList.get(count));
					}
					// A NUL right at the data start gives null, the same as a failed request.
					return baos.size() != 0 ? baos.toByteArray() : null;
				}
			}
		}

		return null;
	}

	/**
	 * DLE EOT コマンドを送信しリアルタイムステータスを受け取る。
	 * @param nNum		状態選択 n
	 * @param mValue	種類の指定 m（0の場合は送信しない）
	 * @return			ステータス、取得できない場合は0
	 */
	public byte getRealTimeStatus(int nNum, int mValue) {
		final ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// コマンド作成
		baos.write((byte) 0x10);		// [DLE]
		baos.write((byte) 0x04);		// [EOT]

		baos.write((byte) nNum);	// n	// 状態選択
		if (0x00 != mValue) {
			baos.write((byte) mValue);	// m	// 種類の指定
		}

		final ArrayList<Byte> recvList = new ArrayList<>();
		if(0 == this.sendRecive(baos.toByteArray(), recvList, -1)){
			// The mask keeps bits 0x93 and requires exactly 0x12 among them; e.g. 0x16 & 0x93 =
			// 0x12 passes. Since a passing byte has the 0x12 bits set, it is never 0, so 0 always
			// means failure.
			if((recvList.get(0) & (byte)0x93) == (byte)0x12) {
				return recvList.get(0);
			}
		}

		return 0;
	}

	@Override
	protected byte[] parseValue(final byte[] value, byte code) {
		return null;
	}

	@Override
	protected byte[] parseValueHandshake(final byte[] value, byte code, byte[] handshakeParameter) {
		return null;
	}

}
