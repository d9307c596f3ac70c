/*
 * Constant names plus the rule for building an EFX file name from a device name and a firmware
 * version.
 */
package com.epson.tmutility.firmwareupdate.common;

/**
 * プログラムで使うファイル名を扱うユーティリティクラスです。
 *
 */
public final class FirmwareFilenames {
	/**
	 * ファームウェアのRcxファイル用の名前。<br>
	 */
	public static final String FIRMWARE_RCX_NAME = "FIRMWARE_RCX";

    /**
     * 暗号化されたファームウェアのRcxファイル用の名前。<br>
     */
    public static final String FIRMWARE_CRYPTED_RCX_NAME = "FIRMWARE_CRYPTED_RCX";


	/**
	 * ファームウェアのZIPファイル用の名前。<br>
	 */
	public static final String FIRMWARE_ZIP_NAME = "FIRMWARE_ZIP";

    /**
     * ファームウェアデータの拡張子<br>
     */
    public static final String EFX_EXTENSION = ".efx";

	/**
	 * デバイス名、ファームウェアバージョンを文字列で連結するときに用いる文字列
	 */
	 public static final String DEVICENAME_FIRMWAREVERSION_SEPARATOR = "_";
	 
	 /**
	 * デバイス名とファームウェアバージョンからefxファイル名を作成します
	 */
	public static String filenameOf(String deviceName, String firmwareVersion) {
		// Spaces become underscores and slashes are removed; e.g. "DEV" and "Ver 1.0/2" give
		// "DEV_Ver_1.02.efx".
		return deviceName + DEVICENAME_FIRMWAREVERSION_SEPARATOR + firmwareVersion.replace(' ', '_').replace("/", "") + EFX_EXTENSION;
	}


	/**
	 * Private constructor, as all members are static.
	 */
	private FirmwareFilenames() {

	};
}
