/*
 * Command byte constants; RealtimeStatusEngine puts HEADER_DEL first in each request it builds.
 */
package com.epson.tmutility.engine.realtimecommand;

/**
 *		ステータス取得コマンド定義
 */
public class RealtimeStatusDef {
	public static final byte HEADER_DEL			= (byte)0x10;	// リアルタイムコマンド、先頭

	// n - -------------------------- -
	public static final byte	RTS_EOT			= (byte)0x04;	// ステータスの送信要求
}
