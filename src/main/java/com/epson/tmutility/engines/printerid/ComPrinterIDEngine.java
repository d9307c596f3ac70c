package com.epson.tmutility.engines.printerid;

import com.epson.epsonio.EpsonIo;
import com.epson.tmutility.engines.CommandBase;

import java.util.ArrayList;

public class ComPrinterIDEngine extends CommandBase {
	//コマンド：ModelID, TypeID & 外部接続によるPrinter情報
	public final static byte nModelId = (byte)0x01;
	public final static byte nTypeId = (byte)0x02;
	public final static byte nModelId36 = (byte)0x24;
	public final static byte nExternalInfo = (byte)0x60;
	//コマンド：FirmWareVersion
	public final static byte nFWVersion = (byte)0x41;
	public final static byte nMakerName = (byte)0x42;
	public final static byte nModelName = (byte)0x43;
	public final static byte nSerialNumber = (byte)0x44;
	public final static byte nMultiFont = (byte)0x45;
	//コマンド：DIP Switch
public final static byte nDipSw = (byte)0x6F;
	//コマンド：DIPｽｲｯﾁHW
	public final static byte nDipSw_H = (byte)0x70;
	
	protected ComPrinterIDEngine() {
		super();
	}
	protected ComPrinterIDEngine(EpsonIo epsonIo, int nTimeout) {
		super(epsonIo, nTimeout);
	}
	protected ComPrinterIDEngine(EpsonIo epsonIo,
			int nTimeout, String sDebugOutPath) {
		super(epsonIo, nTimeout, sDebugOutPath);
	}

	/** 
	 * プリンタ情報取得
	 */
	public byte[] getPrinterInfo(byte nInfoType, int nTimeOut){
		byte[] sndCommand = createCommand(nInfoType);
		ArrayList<Byte> aryInfo = new ArrayList<Byte>();
		
		//コマンド送信
		if(sendRecive(sndCommand, aryInfo, nTimeOut) != 0){
			// A nonzero code from sendRecive means there is no usable reply, so parsing is skipped
			// and null is returned.
			return null;
		}
		
		//コマンドに対応した戻り値を取得する
		byte[] result = parsePrinterInfo(nInfoType, aryInfo);
		// Null here means either the reply did not match the format expected for nInfoType or the
		// type ID is not in any handled group.
		return result;
	}
	
	/** 
	 * 送信用コマンド生成
	 */
	public byte[] createCommand(byte nInfoType){
		/**
		 * コマンド⇒「GS I n」
		 * nInfoType:種別IDを使用
		*/
		ArrayList<Byte> aryCmd = new ArrayList<Byte>();
		aryCmd.add((byte)0x1D);		//GS
		aryCmd.add((byte)0x49);		//I
		aryCmd.add(nInfoType);		//種別ID
		
		// The command is always three bytes; for example nFWVersion yields 0x1D 0x49 0x41.
		return arrayToList(aryCmd);
	}
	
	/** 
	 * 取得した値の解析
	 */
	protected byte[] parsePrinterInfo(byte nInfoType, ArrayList<Byte> arRecData){
		/**
		 * 種別IDにより応答形式が異なる
		 *   ModelID, TypeID⇒1バイトのステータス
		 *   ModelID36, ExternalInfo⇒「=」(0x3D) + 種別ID + データ + 終端
		 *   その他⇒「_」(0x5F) + データ + 終端
		*/
		byte[] byteTemp = null;
		
		// Type IDs outside the three groups reach the empty branch, so byteTemp stays null.
		if((nInfoType==nModelId)||(nInfoType==nTypeId)){
			byteTemp = parseOneByteStatus(arRecData);
		}else if( (nInfoType==nModelId36) || (nInfoType==nExternalInfo)){
			byteTemp = parsePrinterInfoA(nInfoType, arRecData);
		}else if((nInfoType==nFWVersion) || (nInfoType==nMakerName) || (nInfoType==nModelName)
				|| (nInfoType==nSerialNumber) || (nInfoType==nMultiFont)
				|| (nInfoType==nDipSw) || (nInfoType==nDipSw_H)){
			byteTemp = parsePrinterInfoB(arRecData);
			
		}else{
			//非対応
		}
		
		return byteTemp;
	}
	
	/**
	 * 取得したパラメータ解析
	 * ModelID(0x01), TypeID(0x02)のパラメータ解析処理
	 */
	protected byte[]	parseOneByteStatus(ArrayList<Byte> arRecData){
		//受信したデータが1バイトでない
		if (1 != arRecData.size()) {
			// Any reply that is not exactly one byte is rejected, including an empty one.
			return null;
		}
		byte nRecData = arRecData.get(0);
		//bit7, bit4 = 0 固定
		if ((nRecData & 0x90) != 0) {
			// Bits 7 and 4 must be clear (mask 0x90); for example 0x20 passes but 0xA0 is
			// rejected.
			return null;
		}
		
       byte[] arStatus = new byte[1];
       arStatus[0] =nRecData;
		return arStatus;
	}
	
	/**
	 * 取得したパラメータ解析
	 * ヘッダー「=」+種別ID	⇒	ModelID36(0x24), ExternalInfo(0x60)
	 */
	protected byte[]	parsePrinterInfoA(byte nInfoType, ArrayList<Byte> arRecData){
		//ヘッダー確認
		byte nHeaderInfo = arRecData.get(0).byteValue();
		// Reads indexes 0 and 1, so the reply is expected to hold at least two bytes: "=" followed
		// by the echoed type ID.
		if(nHeaderInfo != (byte)0x3D ){
			return null;
		}
		//2byte目：種別ID
		nHeaderInfo = arRecData.get(1).byteValue();
		if(nHeaderInfo != nInfoType){
			return null;
		}

		// The payload search starts after the two header bytes; with the terminator at index 5,
		// indexes 2 to 4 are returned.
		return parseResponseDataValue(arRecData, 2);
	}
	
	/**
	 * 取得したパラメータ解析
	 * ヘッダー「_」	⇒	FWVersion(0x41), MakerName(0x42), ModelName(0x43)
	 * SerialNumber(0x44), MultiFont(0x45), DipSw(0x6F), DipSw_H(0x70)
	 */
	protected byte[]	parsePrinterInfoB(ArrayList<Byte> arRecData){
		//ヘッダー確認
		int nOffset = 0;
		// The post-increment leaves nOffset at 1, so the payload starts right after the "_"
		// header.
		byte nHeaderInfo = arRecData.get(nOffset++);
		if(nHeaderInfo != (byte)0x5F ){
			return null;
		}
		
		return parseResponseDataValue(arRecData, nOffset);
	}
	
	/**
	 * 値部分だけ抜き出す
	 * 終端までをデータとする
	 * @param list	受信データ
	 * @param nIndex	値の開始位置
	 * @return		値部分
	 */
	byte[] parseResponseDataValue(ArrayList<Byte> list, int nIndex){
		byte[] byteList = arrayToList(list);
		//末尾を検索
		int nEnd = findTerminater(byteList, nIndex);
		// If no terminator follows nIndex, the reply is treated as incomplete and null is
		// returned.
		if(-1 == nEnd){
			return null;
		}
		// The terminator is excluded: nIndex 1 and nEnd 4 give a three-byte array, and a
		// terminator found at nIndex gives an empty array.
		byte[] bytePrinterInfo = new byte[nEnd - nIndex];
		int nTempIndex = 0;
		for(; nIndex < nEnd; nIndex++){
			bytePrinterInfo[nTempIndex] = byteList[nIndex];
			nTempIndex++;
		}
		return bytePrinterInfo;
	}
	
	/**
	 * Both hooks return their input unchanged here; the subclasses either override them or add
	 * their own parseValue.
	 */
	@Override
	protected byte[] parseValue(byte[] value, byte cmd) {
		return value;
	}

	@Override
	protected byte[] parseValueHandshake(byte[] value, byte handshake, byte[] value2) {
		return value;
	}

}
