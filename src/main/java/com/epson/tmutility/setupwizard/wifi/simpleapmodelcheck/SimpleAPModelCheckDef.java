/*
 * Action ids that fragments set to tell the sequence manager which screen comes next.
 */
package com.epson.tmutility.setupwizard.wifi.simpleapmodelcheck;

/**
 * アクション定義
 */
public class SimpleAPModelCheckDef {
	// フラグに設定する値（連番）
	public static final int ACTION_TYPE2_1		= 1;			//	接続先の登録へ
	public static final int ACTION_TYPE2_2		= 2;			//	対応情報の確認へ

}
