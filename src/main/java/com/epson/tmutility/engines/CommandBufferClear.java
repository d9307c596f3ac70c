package com.epson.tmutility.engines;

import com.epson.epsonio.EpsonIo;

/**
 * Both parse hooks return the reply unchanged, so the address byte is ignored.
 */
public class CommandBufferClear extends CommandBase 
{
	/**
	 * コンストラクタ
	 * @param epsonIo	接続ドライバ
	 * @param deviceType	デバイス種別
	 * @param printerName	プリンター名
	 */
	public CommandBufferClear( EpsonIo epsonIo, int deviceType, String printerName )
	{
		super( epsonIo, deviceType, printerName );
	}

	/**
	 * コマンド解析
	 * ＜概要＞
	 * 	受信データをそのまま返却する
	 * @param response 受信データ
	 * @param check 要求項目
	 * @return 受信データ
	 */
	protected byte[] parseValue( byte[] response, byte check )
	{
		return response;
	}
	
	/**
	 * resultsStEn stays 0, so getValueHandshake keeps requesting blocks until a receive fails.
	 */
	protected byte[] parseValueHandshake( byte[] response, byte check, byte[] resultsStEn )
	{
		return response;
	}

}
