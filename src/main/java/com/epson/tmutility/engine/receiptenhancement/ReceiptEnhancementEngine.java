/*
 * Builds FS ( E receipt enhancement commands with a little-endian length prefix, and extracts the
 * data from a typed reply that starts with header 0x37. The constructor is protected, so instances
 * come from subclasses or this package.
 */
package com.epson.tmutility.engine.receiptenhancement;

import com.epson.tmutility.engine.common.CommandBase;

import java.util.ArrayList;
import java.util.Arrays;

public class ReceiptEnhancementEngine extends CommandBase  {

	private static final int OFFSET_pL			= 3;
	private static final int OFFSET_pH			= 4;

	protected ReceiptEnhancementEngine() {
	}

	/**
	 * コマンド生成（FS ( E）
	 *
	 * @param code			機能指定文字
	 * @param parameter		パラメータ
	 * @return				コマンド文字列
	 */
	protected byte[] createCommand( byte code, byte[] parameter) {
		ArrayList<Byte> commandList =null ;

		// A parameter is required; an empty array gives null rather than a command holding only
		// the function code.
		if(parameter == null || parameter.length <= 0){
			return null;
		}

		//共通処理生成
		commandList = new ArrayList<Byte>();
		commandList.add((byte) 0x1C);	// [FS]
		commandList.add((byte) 0x28);	// '('
		commandList.add((byte) 0x45);	// 'E'

		// +サイズ（pL, pH）: 後で設定する -------------------------------------------
		commandList.add((byte) 0x00);
		commandList.add((byte) 0x00);

		// 機能指定文字
		commandList.add(code);

		// コマンド別
		int nParam = 1;	// 機能指定文字の1を予め追加済
		for(byte value:parameter){
			commandList.add(value);
			++nParam;
		}

		// 値バイト数の設定
		byte[] result = super.arrayToList(commandList);
		// pL pH count the function code plus the parameters, low byte first; e.g. code '=' with
		// {0x31,0x32} gives 1C 28 45 03 00 3D 31 32. Only the low 16 bits of the count are kept.
		result [ OFFSET_pL] = (byte)(nParam&0x00FF);
		result [ OFFSET_pH] = (byte)((nParam&0xFF00) >> 8);
		return result;
	}

	protected byte[] getCommand(int type, byte[] parameters) {
		return null;
	}

	/**
	 * ESC/POSコマンド形式のデータでデータ部分を抜き取って返す。<br>
	 * ESC/POSコマンド形式定型<br>
	 * [ヘッダ]<br>
	 * [種別]<br>
	 * [実データ]<br>
	 * [終端コード]<br>
	 * にて、種別で指定されたデータを抽出する。<br>
	 * @param value		元データ
	 * @param code		種別コード
	 * @return		実データ（終端コードを含む）
	 */
	@Override
	protected byte[] parseValue(final byte[] value, final byte code) {
		if(null == value){
			return null;
		}

		// コマンド固有ヘッダー：0x37
		int findIndex = 0;
		// Only the one header position returned is checked, so a wrong type byte after it ends
		// parsing with null.
		if(-1 == (findIndex = findCommandHeader(value))){
			return null;
		}

		// コマンド種別のチェック
		if (value.length <= ++findIndex) {
			return null;
		}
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
		if(-1 == (endIdx = super.findTerminator(value, dataIdx))){
			return null;
		}
		// e.g. for value {37, '=', 'x', 'y', t} where findTerminator returns 4, the copy covers
		// indices 2 to 4, so the result is 'x', 'y', t.
		endIdx ++;

		// 実データの格納
		return Arrays.copyOfRange(value, dataIdx, endIdx) ;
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
	protected byte[] parseValueHandshake(final byte[] value, final byte code, final byte[] handshakeParameter) {
		return null;
	}
}
