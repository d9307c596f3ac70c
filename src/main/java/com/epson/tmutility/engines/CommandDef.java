package com.epson.tmutility.engines;

/**
 * Separeter has the same value as US. Terminate is the 0x00 that receive treats as the end of a
 * reply. getValueHandshake stops only on DATA_END, so DATA_MORE or any other flag asks for another
 * block.
 */
public class CommandDef
{
	/** 制御コード DLE **/
	public static final byte	DLE					= (byte) 0x10;
	/** 制御コード DC4 **/
	public static final byte	DC4					= (byte) 0x14;
	/** 制御コード FS **/
	public static final byte	FS					= (byte) 0x1c;
	/** 制御コード GS **/
	public static final byte	GS					= (byte) 0x1d;
	/** 制御コード ESC **/
	public static final byte	ESC					= (byte) 0x1b;
	/** 制御コード US **/
	public static final byte	US					= (byte) 0x1f;

	/** 制御コード ACK **/
	public static final byte	ACK					= (byte) 0x06;
	/** 制御コード CAN **/
	public static final byte	CAN					= (byte) 0x18;

	/** コマンド分離コード **/
	public static final byte	Separeter			= (byte) 0x1f;
	/** 終端コード **/
	public static final byte	Terminate			= (byte) 0x00;
	/** 
	 * サポートコマンド 
	 ※BinaryMigrationに対応しているかを判断する値
	 */
	public static final byte	SUPPORT_BINARY		= (byte) 0x01;
	/** 
	 * サポートコマンド 
	 ※Non BinaryMigrationに対応しているかを判断する値
	 */
	public static final byte	UNSUPPORT_BINARY	= (byte) 0x00;
	/** 固定ヘッダ **/
	public static final byte	Header_GS			= (byte) 0x37;
	/** 固定ヘッダ **/
	public static final byte	Header_FS			= (byte) 0x37;
	/** 固定ヘッダ **/
	public static final byte	Header_GS_I			= (byte) 0x3d;
	public static final byte	Header_GS_I_MS			= (byte) 0x5f;
	/** 固定ヘッダ BinaryMigration対応**/
	public static final byte	Header_GS_Parent_Binary	= (byte) 0x53;
	/** 固定ヘッダ I対応**/
	public static final byte	Header_GS_Parent_I	= (byte) 0x3f;
	
	/** ステータスエンドフラグ DATA_END **/
	public static final byte	DATA_END		= (byte) 0x40;
	/** ステータスエンドフラグ DATA_MORE **/
	public static final byte	DATA_MORE		= (byte) 0x41;
}
