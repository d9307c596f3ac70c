/*
 * Talks to a printer through the BaseEngine send and receive calls to query graphics memory, list
 * stored key codes, download one stored NV graphic, and build commands that erase or re-store
 * graphics. The query methods get their command bytes from a fresh TMCommandCreator and hand the
 * replies back to it for parsing. The NV graphic download builds its request by hand and follows a
 * fixed exchange: request, file header, ACK, size header, ACK, then image blocks until an end
 * status. A cancel byte 0x18 is sent when the image stage is not reached. The parsed
 * LogoFileInfoBlock and LogoSizeInfoBlock values feed convertGraphicsDataToCommand, which
 * decompresses the image when the header flags it and rewrites it as a store command. The only
 * instance state, mIsSupportBinary, chooses binary or hex transfer for the download.
 */
package com.epson.tmutility.engine.storinglogos;

import com.epson.tmutility.engine.common.BaseEngine;
import com.epson.tmutility.library.tmutilitylib.NvlogofuncKeycode;
import com.epson.tmutility.library.tmutilitylib.TMCommandCreator;
import com.epson.tmutility.library.ziplib.ZlibUtil;

import java.util.ArrayList;

public class LogoSettingEngine extends BaseEngine {

	/****************************************************************************************/
	/*** Define **************************************************************************/
	/********************************************************************************/
	/** DPI定義 */
	public static final byte CMD_DPI_180 = (byte) 50;
	/**
	 * Together with CMD_DPI_180, these are the only codes mapped by cmd2dpi and dpi2Cmd; any other
	 * value converts to 0, which callers treat as unsupported.
	 */
	public static final byte CMD_DPI_600 = (byte) 71;
	/** ループ 制限 */
	public static final int LOOP_NUM = 300;

	/****************************************************************************************/
	/*** Local Variables **************************************************************************/
	/********************************************************************************/
	private byte mIsSupportBinary = 1;

	/****************************************************************************************/
	/*** Methods **************************************************************************/
	/********************************************************************************/
	/**
	 * コンストラクタ.
	 */
	public LogoSettingEngine() {
		// The default of 1 makes getNVGraphicsData request binary transfer.
		mIsSupportBinary = 1;
	}

	/**
	 * コンストラクタ.
	 * 
	 * @param isSupportBinary 機種設定値：バイナリ処理サポート有無を設定(1:サポートあり。1以外:サポートなし)
	 */
	public LogoSettingEngine(byte isSupportBinary) {
		// Any value other than 1 makes getNVGraphicsData request hex data and halve the reported
		// data size.
		mIsSupportBinary = isSupportBinary;
	}

	/**
	 * Queries total graphics memory. Returns 3 when GetBufferSize reports 0 for printID, the
	 * GetCommand code when building fails, and 1 when no response is received; otherwise it
	 * returns the AnalyzeGraphicMemory result, which fills graphicCapacity.
	 */
	public int getGraphicMemory(int printID, long[] graphicCapacity) {
		int ret = 0;
		byte[] cmd = null;
		long bufferSize = 0;
		long[] pBufferSize = new long[1];
		ArrayList<Byte> graphicMemoryInfo = new ArrayList<Byte>();
		byte[] pGraphicMemoryInfo = null;
		TMCommandCreator cmdCreator = new TMCommandCreator();

		bufferSize = cmdCreator.GetBufferSize(printID);
		if (bufferSize == 0) {
			return 3;
		}
		// The buffer is sized from GetBufferSize, and pBufferSize passes that capacity to
		// GetCommand in a one-element array.
		cmd = new byte[(int) bufferSize];
		pBufferSize[0] = bufferSize;
		
		ret = cmdCreator.GetCommand(printID, cmd, pBufferSize);
		if(ret != 0) {
			return ret;
		}
		/*** コマンド送信  ***/
		send(cmd, 10000);
		// レスポンス抽出
		ret = receiveResponse(graphicMemoryInfo);
		if(ret != 0) {
			return 1;
		}
		// The boxed response list is copied into a primitive array because the analyzer takes a
		// byte[] plus a length.
		pGraphicMemoryInfo = new byte[graphicMemoryInfo.size()];
		for (int i = 0; i < graphicMemoryInfo.size(); i++) {
			pGraphicMemoryInfo[i] = graphicMemoryInfo.get(i).byteValue();
		}

		ret = cmdCreator.AnalyzeGraphicMemory(pGraphicMemoryInfo, pGraphicMemoryInfo.length, graphicCapacity);

		return ret;

	}

	/**
	 * Same exchange and return codes as getGraphicMemory, but the reply goes to
	 * AnalyzeFreeGraphicMemory, which fills freeMemory.
	 */
	public int getFreeGraphicMemory(int printID, long[] freeMemory) {
		int ret = 0;
		byte[] cmd = null;
		long bufferSize = 0;
		long[] pBufferSize = new long[1];
		ArrayList<Byte> graphicMemoryInfo = new ArrayList<Byte>();
		byte[] pGraphicMemoryInfo = null;
		TMCommandCreator cmdCreator = new TMCommandCreator();

		bufferSize = cmdCreator.GetBufferSize(printID);
		if (bufferSize == 0) {
			return 3;
		}
		cmd = new byte[(int) bufferSize];
		pBufferSize[0] = bufferSize;

		ret = cmdCreator.GetCommand(printID, cmd, pBufferSize);
		if(ret != 0) {
			return ret;
		}
		/*** コマンド送信***/
		send(cmd, 10000);
		// レスポンス抽出
		ret = receiveResponse(graphicMemoryInfo);
		if(ret != 0) {
			return 1;
		}

		pGraphicMemoryInfo = new byte[graphicMemoryInfo.size()];
		for (int i = 0; i < graphicMemoryInfo.size(); i++) {
			pGraphicMemoryInfo[i] = graphicMemoryInfo.get(i).byteValue();
		}

		ret = cmdCreator.AnalyzeFreeGraphicMemory(pGraphicMemoryInfo, pGraphicMemoryInfo.length, freeMemory);

		return ret;
	}

	/**
	 * Collects stored key codes into datas over a paged exchange. Each response is analyzed, and
	 * while the analyzer sets continueFlg, ACK 0x06 is sent and the next page is read, up to
	 * LOOP_NUM (300) pages. An analysis error, a page-limit overrun and a normal finish all end by
	 * sending cancel 0x18; a failed receive or a failed ACK send returns 1 without it.
	 */
	public int getActiveKeyCodes(int printID, ArrayList<NvlogofuncKeycode> datas) {
		int ret = 0;
		byte[] cmd = null;
		long bufferSize = 0;
		long[] pBufferSize = new long[1];
		byte sendCmd[] = new byte[1];
		ArrayList<Byte> result = null;
		byte[] pResult = null;
		TMCommandCreator cmdCreator = new TMCommandCreator();
		boolean[] continueFlg = { false };

		bufferSize = cmdCreator.GetBufferSize(printID);
		if (bufferSize == 0) {
			return 3;
		}
		cmd = new byte[(int) bufferSize];
		pBufferSize[0] = bufferSize;
		ret = cmdCreator.GetCommand(printID, cmd, pBufferSize);
		if(ret != 0) {
			return ret;
		}

		/*** コマンド送信  ***/
		ret = send(cmd, 10000);
		if(ret != 0) {
			return 1;
		}

		for (int i = 0; i < LOOP_NUM; i++) {
			// レスポンス抽出
			result = new ArrayList<Byte>();
			ret = receiveResponse(result);
			if(ret != 0) {
				return 1;
			}
			pResult = new byte[result.size()];
			for (int j = 0; j < result.size(); j++) {
				pResult[j] = result.get(j).byteValue();
			}

			// Reset before each analysis so a flag left set by the previous page cannot keep the
			// loop running.
			continueFlg[0] = false;
			ret = cmdCreator.AnalyzeActiveKeyCodes(pResult, pResult.length, datas, continueFlg);
			if (ret != 0) {
				// On an analysis error the exchange is cancelled first; if that cancel send fails,
				// 1 replaces the analyzer's code.
				sendCmd[0] = 0x18;
				/*** キャンセル送信  ***/
				if(send(sendCmd, 10000) != 0) {
					return 1;
				}
				return ret;
			}

			if (continueFlg[0] == false) {
				break;
			} else {
				sendCmd[0] = 0x06;
				ret = send(sendCmd, 10000);
				if(ret != 0) {
					return 1;
				}

				// If the last allowed page still asks to continue, the method sends cancel and
				// returns 1, so no more than 300 pages are ever read.
				if (i == LOOP_NUM - 1) {
					sendCmd[0] = 0x18;
					/*** キャンセル送信  ***/
					send(sendCmd, 10000);
					return 1;
				}
			}
		}

		// After a normal finish the cancel closes the exchange; its send result is not checked, so
		// the method returns the analyzer's 0.
		sendCmd[0] = 0x18;
		/*** キャンセル送信  ***/
		send(sendCmd, 10000);

		return ret;
	}

	/**
	 * Downloads one stored graphic by its key code pair, writing each parsed block into element 0
	 * of the matching array. A null array only skips the parsing for that stage; the exchange
	 * still runs in order, so image data needs the size stage's ACK first. Returns false when all
	 * three arrays are null, or on any send failure, receive failure or parse failure.
	 */
	public boolean getNVGraphicsData(byte keyCode1, byte keyCode2, LogoFileInfoBlock[] fileInfoBlocks,
			LogoSizeInfoBlock[] sizeInfoBlocks, LogoImageDataBlock[] imageDataBlocks) {
		boolean ret = true;
		int tempret = 0;
		// イメージデータ受信処理に入らなかった場合はキャンセルを送信する
		boolean bCancel = true;
		// 0x30:バイナリ, 0x31:Hex
		byte cmpKind = (1 == mIsSupportBinary ? (byte) 0x30 : (byte) 0x31);
		byte[] getNVGRaphicsData = null;
		ArrayList<Byte> sendData = new ArrayList<Byte>();
		byte[] resData = null;
		byte[] ack = new byte[1];
		ack[0] = 0x06;
		byte[] errorStatus = new byte[1];
		errorStatus[0] = (byte) 0x00;

		if (fileInfoBlocks == null && sizeInfoBlocks == null && imageDataBlocks == null) {
			return false;
		}
		// 1)Get NV Graphics Data（GS ( L レスポンス送信処理を行う。
		// コマンド
		// ・NVデータを取得するコマンドを生成し、送信する。
		sendData.add((byte) 0x1d);
		sendData.add((byte) 0x28);
		sendData.add((byte) 0x4c);
		// 0x06, 0x00 is a low-byte-first count of the six bytes that follow: 0x30, 0x46, cmpKind,
		// 0x31 and the two key codes.
		sendData.add((byte) 0x06);
		sendData.add((byte) 0x00);
		sendData.add((byte) 0x30);
		sendData.add((byte) 0x46);
		sendData.add(cmpKind);
		sendData.add((byte) 0x31);
		sendData.add(keyCode1);
		sendData.add(keyCode2);
		if (send(arrayToList(sendData), 10000) != 0) {
			return false;
		}

		// ・レスポンス(Status、ファイルヘッダ)を受信する。
		resData = receiveResponse();

		if (resData != null) {

			// The status and file header are extracted only when a file block is wanted; otherwise
			// the reply is read and dropped.
			if (fileInfoBlocks != null) {
				// ・エラーなければ次へ、エラーあれば7 へ
				resData = parseReceiveData(resData, errorStatus);
				// When parseReceiveData finds no payload it returns null, so parseFileInfoBlock
				// returns false and control goes straight to the cancel step.
				ret = parseFileInfoBlock(resData, fileInfoBlocks);
			}

			if (ret) {

				if (sizeInfoBlocks != null || imageDataBlocks != null) {
					// 2)Get Graphics Size Data send ACK 06h
					// ・NV グラフィックデータの画像サイズを送信してもらうため、ACK を送信する。
					if (send(ack, 10000) != 0) {
						ret = false;
					} else {

						// ・レスポンス(Status、画像サイズ)を受信する。
						resData = receiveResponse();

						if (resData != null) {
							// ・エラーなければ次へ、エラーが有る場合は7 へ
							if (sizeInfoBlocks != null) {
								resData = parseReceiveData(resData, errorStatus);
								ret = resData != null && parseSizeInfoBlock(resData, sizeInfoBlocks);
								if (ret) {
									// In hex mode the reported size is halved to a byte count
									// because each byte arrives as two digit characters; for
									// example, 2500 becomes 1250.
									if (0x31 == cmpKind) {
										sizeInfoBlocks[0].dataSize = sizeInfoBlocks[0].dataSize / 2;
									}
								}
							}
							// 3)Get Logo Data（Hex 又はBinary）
							if (ret && imageDataBlocks != null) {
								if (send(ack, 10000) == 0) {
									// From here the image loop owns the exchange, so no trailing
									// cancel is sent even if that loop fails.
									bCancel = false;
									// ヘッダ部分のFile DATA まで捨ててImage Data を受信する。
									getNVGRaphicsData = getImageDataBlock(cmpKind);
									if (getNVGRaphicsData != null) {
										imageDataBlocks[0].imageData = new byte[getNVGRaphicsData.length];
										System.arraycopy(getNVGRaphicsData, 0, imageDataBlocks[0].imageData, 0,
												getNVGRaphicsData.length);

									} else {
										ret = false;
									}
								} else {
									ret = false;
								}
							}
						} else {
							ret = false;
						}
					}
				}
			}
		} else {
			ret = false;
		}
		// 7)Cancel
		if (bCancel) {
			getNVGRaphicsData = new byte[1];
			getNVGRaphicsData[0] = 0x18;
			tempret = send(getNVGRaphicsData, 10000);
			if (tempret != 0) {
				ret = false;
			}
		}
		return ret;
	}

	/**
	 * Builds the erase command without sending it; 0x05, 0x00 counts the five bytes that follow
	 * it.
	 */
	public byte[] getNVClearCommand() {
		ArrayList<Byte> cmd = new ArrayList<Byte>();
		byte[] commandData = null;
		cmd.add((byte) 0x1d);
		cmd.add((byte) 0x28);
		cmd.add((byte) 0x4c);
		cmd.add((byte) 0x05);
		cmd.add((byte) 0x00);
		cmd.add((byte) 0x30);
		// 消去コマンド
		cmd.add((byte) 0x41);
		// 固定値 "CLR"
		cmd.add((byte) 0x43);
		cmd.add((byte) 0x4c);
		cmd.add((byte) 0x52);
		commandData = arrayToList(cmd);
		return commandData;
	}

	/**
	 * Rebuilds a downloaded graphic as a store command: an optional dot density command, then the
	 * store header with a four-byte length, then one tagged block of byteSize bytes per color.
	 * Returns null when there is no image data, when the plane size is not positive, when
	 * decompression fails, or when a dpi has no code.
	 */
	public byte[] convertGraphicsDataToCommand(LogoFileInfoBlock info, LogoSizeInfoBlock headerInfo,
			LogoImageDataBlock data) {
		ArrayList<Byte> cmd = new ArrayList<Byte>();
		byte[] imageData = null;
		byte[] densityCmd = null;
		byte[] commandData = null;
		int byteSize = 0;
		int dataSize = 0;
		int DotDensityCmd = 0;
		ZlibUtil zip = null;
		int loopStart = 0;
		int loopCnt = 0;
		if (data.imageData == null) {
			return null;
		}
		// 1色あたりのデータサイズ
		byteSize = (int) ((headerInfo.dataNumX / (double) 8) + 0.9);
		byteSize = byteSize * headerInfo.dataNumY;
		if (0 >= byteSize) {
			return null;
		}
		// ・Image Dataの圧縮フラグが1 の場合、解凍処理を実施する。
		if (0x31 == info.compression) {
			zip = new ZlibUtil();
			imageData = zip.decompress(data.imageData);
			if (imageData == null) {
				return null;
			}
		} else {
			imageData = new byte[data.imageData.length];
			if (0 <= data.imageData.length) {
				System.arraycopy(data.imageData, 0, imageData, 0, data.imageData.length);
			}
		}

		// 初期化
		cmd.clear();
		// The payload length counts one tag byte per color plus the image bytes; the 10 parameter
		// bytes are added further down.
		dataSize = headerInfo.colorNum + imageData.length;
		// 「ドットデンシティ設定」
		DotDensityCmd = 0;
		// dpi_x of 0 (what cmd2dpi stores for an unknown code) omits the density prefix.
		// DotDensityCmd then stays 0, so the length offsets below still point into the store
		// header.
		if (0 != info.dpi_x) {
			densityCmd = getBaseDotDensityCommand(info.dpi_x, info.dpi_y);
			if (null == densityCmd) {
				return null;
			}
			for (byte data_byte : densityCmd) {
				cmd.add(data_byte);
			}
			DotDensityCmd = densityCmd.length;
		}
		// ID
		cmd.add((byte) 0x1d);
		cmd.add((byte) 0x38);
		cmd.add((byte) 0x4c);
		// These four zero bytes hold the place of the length, which is overwritten once the size
		// is known.
		cmd.add((byte) 0x00);
		cmd.add((byte) 0x00);
		cmd.add((byte) 0x00);
		cmd.add((byte) 0x00);
		cmd.add((byte) 0x30);
		cmd.add((byte) 0x43);
		cmd.add(headerInfo.dataType);
		cmd.add(info.keyCode1);
		cmd.add(info.keyCode2);
		cmd.add(headerInfo.colorNum);
		cmd.add((byte) headerInfo.dataNumX);
		cmd.add((byte) (headerInfo.dataNumX >> 8));
		cmd.add((byte) headerInfo.dataNumY);
		cmd.add((byte) (headerInfo.dataNumY >> 8));

		// パラメータ部(m, fn, a, kc1, kc2, b, xL, xH, yL, yH)の10バイトを加算
		dataSize += 10;
		// The length is written low byte first at offsets 3 to 6 past any density prefix. For
		// example, 1 color and 650 image bytes give 1+650+10=661, written as 0x95, 0x02, 0x00,
		// 0x00.
		cmd.set(3 + DotDensityCmd, (byte) dataSize);
		cmd.set(4 + DotDensityCmd, (byte) (dataSize >> 8));
		cmd.set(5 + DotDensityCmd, (byte) (dataSize >> 16));
		cmd.set(6 + DotDensityCmd, (byte) (dataSize >> 24));

		// Planes are read from the end of imageData backwards while their tags count up from 0x31.
		// With 2 colors and byteSize 650, tag 0x31 gets bytes 650 to 1299 and tag 0x32 gets bytes
		// 0 to 649. imageData must hold at least colorNum times byteSize bytes.
		loopStart = (headerInfo.colorNum - 1) * byteSize;
		loopCnt = 0;
		while (loopCnt < headerInfo.colorNum) {
			cmd.add((byte) (0x31 + loopCnt));
			for (int i = loopStart; i < loopStart + byteSize; i++) {
				cmd.add(imageData[i]);
			}
			loopStart = loopStart - byteSize;
			loopCnt++;
		}
		commandData = arrayToList(cmd);
		return commandData;
	}

	/****************************************************************************************/
	/*** Local Methods **************************************************************************/
	/********************************************************************************/

	/**
	 * 設定コマンド
	 * 
	 * @param xcmd    横方向の密度(dpi)
	 * @param ycmd    縦方向の密度(dpi)。-1の場合は横方向と同じ
	 * @return コマンド
	 */
	private byte[] getBaseDotDensityCommand(int xcmd, int ycmd) {
		byte[] result = null;
		ArrayList<Byte> cmd = new ArrayList<Byte>();
		byte cmdX = dpi2Cmd(xcmd);
		// Only 180 and 600 dpi have codes; any other value makes the whole command null.
		if (0 == cmdX) {
			return null;
		}
		byte cmdY = 0;
		if (-1 == ycmd) {
			cmdY = cmdX;
		} else {
			cmdY = dpi2Cmd(ycmd);
			if (0 == cmdY) {
				return null;
			}
		}
		// 0x04, 0x00 counts the four bytes that follow: 0x30, 0x31 and the two density codes.
		cmd.add((byte) 0x1d);
		cmd.add((byte) 0x28);
		cmd.add((byte) 0x4c);
		cmd.add((byte) 0x04);
		cmd.add((byte) 0x00);
		cmd.add((byte) 0x30);
		cmd.add((byte) 0x31);
		cmd.add(cmdX);
		cmd.add(cmdY);
		result = arrayToList(cmd);

		return result;
	}

	/**
	 * 受信分析
	 * 
	 * @param rec    受信データ(Status , File Info)
	 * @param errorStatus    受信したステータスの格納先
	 * @return 抽出したデータ。無い場合はnull
	 */
	private byte[] parseReceiveData(byte[] rec, byte[] errorStatus) {
		// Finds the first 0x53 or 0x37 byte; the next byte must then be 0x22 or 0x7d respectively,
		// followed by one status byte that is copied to errorStatus[0]. After 0x37 the payload
		// runs to a 0x00 byte or the end of the data. After 0x53 a two-byte length, low byte
		// first, comes before the payload, and the payload is dropped if fewer bytes remain. An
		// empty payload returns null even when a status byte was stored.
		byte[] result = null;
		boolean bBtye2 = false;
		ArrayList<Byte> getFileData = new ArrayList<Byte>();
		int start2Pos = 0;
		byte startCmd = 0x00;
		byte memoryCmd = 0x31;

		if (rec != null && rec.length != 0) {
			// ・先頭からstart を探す。(0x53 or 0x37)
			start2Pos = rec.length;
			// Bytes before the marker are skipped, and only the first marker found is used.
			for (int i = 0; i < rec.length; i++) {
				if (0x53 == rec[i]) {
					bBtye2 = true;
					startCmd = 0x22;
					memoryCmd = 0x53;
				} else if (0x37 == rec[i]) {
					bBtye2 = true;
					startCmd = 0x7d;
					memoryCmd = 0x37;
				}

				if (bBtye2) {
					start2Pos = i + 1;
					break;
				}
			}

			if (rec.length > start2Pos && startCmd == rec[start2Pos]) {
				start2Pos = start2Pos + 1;
				// ・Error ステータスをチェック
				if (rec.length > start2Pos) {
					errorStatus[0] = rec[start2Pos];
					start2Pos = start2Pos + 1;
					if (rec.length >= start2Pos) {
						// ・0x37 の場合は 0x00 終端のデータ
						if (0x53 != memoryCmd) {
							while (rec.length > start2Pos) {
								if (rec[start2Pos] == 0x00) {
									break;
								}
								getFileData.add(rec[start2Pos++]);
							}
						} else {
							// ・0x53 の場合はデータ長(下位, 上位)付きのデータ
							// データ長を取得
							if (rec.length >= start2Pos + 2) {
								start2Pos = start2Pos + 1;
								int dataLen = ((rec[start2Pos] & 0xff) << 8) | (rec[start2Pos - 1] & 0xff);
								if (rec.length >= start2Pos + 1 + dataLen) {
									for (int i = 0; i < dataLen; i++) {
										getFileData.add(rec[start2Pos + 1 + i]);
									}
								}
							}
						}
					}
				}
			}
		}
		if (!getFileData.isEmpty()) {
			result = arrayToList(getFileData);
		}
		return result;
	}

	/**
	 * ファイルヘッダ分析
	 * 
	 * @param fileInfoBlocks    格納先リスト
	 * @param rec        ヘッダ
	 * @return 成功の場合、true
	 */
	private boolean parseFileInfoBlock(byte[] rec, LogoFileInfoBlock[] fileInfoBlocks) {
		// Expects 0x46, two key code bytes and a 0x1f separator, then optional fields of two
		// decimal digit characters each ending in 0x1f: compression, x density code, y density
		// code. A lone 0x1f marks an empty field. The header may end right after the compression
		// field, but once the x field begins, the y field or its separator must follow. Fields
		// that are absent keep the block's earlier values.
		boolean ret = false;
		char[] workChar = new char[2];
		int dataPos = 0;

		if (rec != null && rec.length != 0) {

			dataPos = dataPos + 4;
			// ・先頭が 0x46 の場合のみ解析する。
			if (rec.length > dataPos && 0x46 == rec[0]) {
				// キーコード
				fileInfoBlocks[0].keyCode1 = rec[1];
				fileInfoBlocks[0].keyCode2 = rec[2];
				if (rec.length > dataPos && 0x1f == rec[3]) {
					// ・区切り(0x1f)でなければ圧縮有無
					if (0x1f != rec[dataPos]) {
						// ファイルDATAの圧縮有無
						dataPos = dataPos + 2;
						if (rec.length > dataPos) {
							char[] workChar2 = new char[2];
							workChar2[0] = (char) rec[dataPos - 2];
							workChar2[1] = (char) rec[dataPos - 1];
							// The two digit characters are read as a decimal number, so "49" gives
							// 49 (0x31), the value convertGraphicsDataToCommand treats as
							// compressed.
							fileInfoBlocks[0].compression = (byte) Integer.parseInt(new String(workChar2));
							if (0x1f != rec[dataPos]) {
								return ret;
							}
						} else {
							return ret;
						}
					}
				} else {
					// エラー
					return ret;
				}

				dataPos++;
				if (rec.length != dataPos) {
					if (0x1f != rec[dataPos]) {
						// ドット密度(横)
						if (rec.length <= dataPos + 3) {
							return ret;
						}
						workChar[0] = (char) rec[dataPos];
						workChar[1] = (char) rec[dataPos + 1];
						dataPos = dataPos + 2;
						// The same two-digit decimal read is passed to cmd2dpi: "50" gives 50,
						// which is CMD_DPI_180 and so 180 dpi; any unmapped code stores 0.
						fileInfoBlocks[0].dpi_x = cmd2dpi((byte) Integer.parseInt(new String(workChar)));
						if (0x1f != rec[dataPos]) {
							return ret;
						}
					}

					dataPos++;
					if (rec.length <= dataPos) {
						return ret;
					}
					if (0x1f != rec[dataPos]) {
						// ドット密度(縦)
						if (rec.length < dataPos + 3) {
							return ret;
						}
						workChar[0] = (char) rec[dataPos];
						workChar[1] = (char) rec[dataPos + 1];
						fileInfoBlocks[0].dpi_y = cmd2dpi((byte) Integer.parseInt(new String(workChar)));
						if (0x1f != rec[dataPos + 2]) {
							return ret;
						}
					}
				}
				ret = true;
			}
		}

		return ret;
	}

	/**
	 * サイズヘッダ分析
	 * 
	 * @param rec     ヘッダ
	 * @param headerInfo    格納先リスト
	 * @return 成功の場合true
	 */
	private boolean parseSizeInfoBlock(byte[] rec, LogoSizeInfoBlock[] headerInfo) {
		// Layout is 0x53, a two-digit decimal data type, 0x1f, a one-digit color count, 0x1f, the
		// decimal width, 0x1f, the decimal height, 0x1f, then the decimal data size up to the end.
		// For example, "01", "1", "200", "100", "2500" give type 1, 1 color, 200 by 100, and 2500.
		boolean ret = false;
		int dataTypeIndex = 0;
		ArrayList<Byte> ws = new ArrayList<Byte>();
		char[] workDump = new char[2];

		if (headerInfo == null || rec.length == 0) {
			return ret;
		}

		if (4 >= rec.length || 0x53 != rec[dataTypeIndex]) {
			return ret;
		}
		dataTypeIndex++;
		workDump[0] = (char) rec[dataTypeIndex];
		workDump[1] = (char) rec[dataTypeIndex + 1];
		headerInfo[0].dataType = (byte) Integer.parseInt(new String(workDump));
		dataTypeIndex = dataTypeIndex + 2;
		if (0x1f != rec[dataTypeIndex]) {
			return ret;
		}
		dataTypeIndex++;
		// Subtracting 0x30 turns the single digit character into its value, so '1' becomes 1.
		headerInfo[0].colorNum = (byte) (rec[dataTypeIndex] - 0x30);
		dataTypeIndex++;
		if (0x1f != rec[dataTypeIndex]) {
			return ret;
		}
		dataTypeIndex++;
		ws.clear();
		// Characters are collected up to the next 0x1f; an empty field fails the parse.
		while (true) {
			if (0x1f == rec[dataTypeIndex]) {
				break;
			}
			if (rec.length <= dataTypeIndex) {
				ws.clear();
				break;
			}
			ws.add(rec[dataTypeIndex]);
			dataTypeIndex++;
		}
		if (ws.isEmpty()) {
			return ret;
		}
		headerInfo[0].dataNumX = Integer.parseInt(new String(arrayToList(ws)));
		dataTypeIndex++;

		ws.clear();
		while (true) {
			if (0x1f == rec[dataTypeIndex]) {
				break;
			}
			if (rec.length <= dataTypeIndex) {
				ws.clear();
				break;
			}
			ws.add(rec[dataTypeIndex]);
			dataTypeIndex++;
		}
		if (ws.isEmpty()) {
			return ret;
		}
		headerInfo[0].dataNumY = Integer.parseInt(new String(arrayToList(ws)));
		dataTypeIndex++;

		ws.clear();
		while (rec.length > dataTypeIndex) {
			ws.add(rec[dataTypeIndex]);
			dataTypeIndex++;
		}
		// Everything after the height separator is read as the data size.
		headerInfo[0].dataSize = Integer.parseInt(new String(arrayToList(ws)));
		ret = true;

		return ret;
	}

	/**
	 * イメージデータブロック
	 * 
	 * @param cmpKind    データ形式(0x30:バイナリ, 0x31:Hex)
	 * @return イメージデータストリーム
	 */
	private byte[] getImageDataBlock(byte cmpKind) {
		// Reads image blocks until a block's status byte is 0x40. Each block's payload is
		// appended, with hex pairs decoded to bytes in hex mode, and then ACK 0x06 is sent, so the
		// 0x40 block itself is kept and acknowledged. A failed receive, an empty payload or a
		// failed send stops the loop and keeps the data collected so far.
		ArrayList<Byte> ws = new ArrayList<Byte>();
		byte[] result = null;
		ArrayList<Byte> data = new ArrayList<Byte>();
		byte[] rec = null;
		byte[] ack = new byte[1];
		while (true) {
			// Cleared on each pass; parseReceiveData writes the block's status byte here.
			ack[0] = 0x00;
			rec = receiveResponse();
			if (rec != null) {
				result = parseReceiveData(rec, ack);
				if (result != null) {
					// Hex形式なら、バイナリに変換
					if (0x31 == cmpKind) {
						ArrayList<Byte> temp2 = new ArrayList<Byte>();

						// Each pair of hex digit characters forms one byte, high digit first: 'A'
						// and '5' give 0xA5.
						for (int i = 0; i < result.length; i = i + 2) {
							byte w0 = (byte) Integer.parseInt(new String(new byte[] { result[i] }), 16);
							w0 = (byte) (w0 << 4);
							w0 = (byte) (w0 | Integer.parseInt(new String(new byte[] { result[i + 1] }), 16));
							temp2.add(w0);
						}
						data.addAll(temp2);
					} else {
						ArrayList<Byte> temp2 = new ArrayList<Byte>();
						for (byte b : result) {
							temp2.add(b);
						}
						data.addAll(temp2);
					}
					// ACKを送信する。
					ws.clear();
					ws.add((byte) 0x06);
					if (0 == send(arrayToList(ws), 10000)) {
						// END ID を受信すれば終了。
						if (0x40 != ack[0]) {
							continue;
						}
						break;
					} else {
						break;
					}
				} else {
					break;
				}
			} else {
				break;
			}
		}
		result = arrayToList(data);
		return result;
	}

	/**
	 * 受信
	 * 
	 * @return 受信データ。null:異常
	 */
	private byte[] receiveResponse() {
		// Wraps the inherited list-based receiveResponse: a result of 0 yields a byte array, and
		// any other result yields null.
		byte[] rec = null;
		ArrayList<Byte> temp = new ArrayList<Byte>();
		if (receiveResponse(temp)==0) {
			rec = new byte[temp.size()];
			for (int i = 0; i < temp.size(); i++) {
				rec[i] = temp.get(i);
			}
		}
		return rec;
	}

	/**
	 * コマンド値をdpiに変換
	 * 
	 * @param dpi
	 *        コマンド値
	 * @return dpi。0:異常
	 */
	private int cmd2dpi(byte dpi) {
		// The inverse of dpi2Cmd over the two known codes; 0 means the code is unknown.
		int ret = 0;
		switch (dpi) {
			case CMD_DPI_180:
				ret = 180;
				break;
			case CMD_DPI_600:
				ret = 600;
				break;
			default:
				break;
		}
		return ret;
	}

	/**
	 * コード変換
	 * 
	 * @param dpi 密度
	 * @return コード。0:異常
	 */
	private byte dpi2Cmd(int dpi) {
		byte ret = 0;
		switch (dpi) {
			case 180:
				ret = CMD_DPI_180;
				break;
			case 600:
				ret = CMD_DPI_600;
				break;
			default:
				break;
		}
		return ret;
	}

}
