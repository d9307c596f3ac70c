/*
 * Builds GS ( L graphics commands for logo transfer. It also reads typed replies that start with
 * header 0x37 to tell whether a logo command is supported. Reply parsing follows the same steps as
 * the receipt enhancement engine, and handshake replies pass through unchanged.
 */
package com.epson.tmutility.engine.storinglogos;

import com.epson.tmutility.engine.common.CommandBase;

import java.util.ArrayList;
import java.util.Arrays;

public class LogoGraphicsEngine extends CommandBase {
	/**
	 * コマンド生成、画像転送
	 * GS ( L m  parameters
	 *
	 * @param code			機能指定文字
	 * @param parameter		パラメータ（ロゴ画像データ）
	 * @return				コマンド文字列
	 */
	public byte[] createCommand( byte code, byte[] parameter) {
		ArrayList<Byte> commandList = null;

		// The count covers m and the function code plus any parameters; e.g. a null parameter with
		// code c gives 1D 28 4C 02 00 30 c.
		int nTotalData = 2 + ((null != parameter) ? parameter.length : 0);

		//共通処理生成
		commandList = new ArrayList<Byte>();
		// データ本体
		commandList.add((byte) 0x1D);		// 送信コマンドヘッダ [GS]
		commandList.add((byte) 0x28);		// 送信コマンドヘッダ '('
		commandList.add((byte) 0x4C);		// 送信コマンドヘッダ 'L'

		// パラメータの設定
		commandList.add((byte)(nTotalData & 0x00FF));			// 後続のバイト数
		// Only the low 16 bits of the count fit in pL pH.
		commandList.add((byte)((nTotalData & 0xFF00) >> 8));	// 後続のバイト数
		commandList.add(LogoGraphicsDef.HEADER_M);				// コマンド固有ヘッダ[m]
		commandList.add(code);									// コマンド指定文字

		if(null != parameter){
			for(byte value:parameter){
				commandList.add(value);
			}
		}
		return super.arrayToList(commandList);
	}

	//---------------------------------------------------------------------------
	// サポートコマンドの確認
	//---------------------------------------------------------------------------
	/**
	 * ロゴに関する拡張コマンドについて、指定コマンドの有効無効を確認する。
	 *
	 * @param rawData コマンド応答
	 * @param code 確認対象のコマンド
	 * @return true:対応済み、false:未対応
	 */
	public boolean isSupported(byte[] rawData, byte code) {
		// A command counts as supported when the inherited getSupportCommand returns non-null data
		// for this code.
		return (this.getSupportCommand(rawData, code) != null) ? true : false;
	}

	@Override
	protected byte[] parseValue(final byte[] value, final byte code) {
		if(null == value){
			return null;
		}

		// コマンド固有ヘッダー：0x37
		int findIndex = 0;
		if(-1 == (findIndex = this.findCommandHeader(value))){
			return null;
		}

		// コマンド種別のチェック
		if(value.length <= ++findIndex){
			return null;
		}
		// The type byte must directly follow the header and match code; otherwise the result is
		// null.
		if(code != value[findIndex]){
			return null;
		}

		// 実データの先頭
		int dataIdx = findIndex + 1;
		if(value.length <= dataIdx){
			return null;
		}

		// 終端文字の検索
		int endIdx = 0;
		// A reply with no terminator after the data start is rejected.
		if(-1 == (endIdx = super.findTerminator(value, dataIdx))){
			return null;
		}
		// 終端文字を含める
		++endIdx;

		// 実データの格納
		return Arrays.copyOfRange(value, dataIdx, endIdx);
	}

	/**
	 * 応答データ中のヘッダー（0x37）の位置を取得する。
	 * @param value		元データ
	 * @return		ヘッダーの位置、見つからない場合は-1
	 */
	protected int findCommandHeader(final byte[] value) {
		return super.findValue(value, 0, (byte)0x37);
	}

	@Override
	protected byte[] parseValueHandshake(final byte[] value, byte code,
			byte[] handshakeParameter) {
		return value;
	}

	public byte[] getCommand(int produdtSpecies, byte[] data) {
		return null;
	}

}
