/*
 * Holds one firmware's version, model, derivative, CRC, downloaded file name and download time,
 * plus an optional local File. A non-empty filename alone marks a completed download. isDownloaded
 * checks it, and clearDownloaded empties it along with CRC and date, keeping version, model,
 * derivative and the local File.
 */
package com.epson.tmutility.firmwareupdate.common;

import java.io.File;
import java.util.Calendar;

/**
 * 更新に使うファームウェアの情報を取り扱うクラスです。<br>
 * またファームウェアをDLした場合のファイル情報なども格納します。
 *
 */
public class FirmwareAvailabilityInfo {
	/**
	 * DLに使ったファイルオブジェクト。<br>
	 * 設定されていない場合はnullです。
	 */
	private File mLocalFile = null;
	
	/**
	 * Defaults are empty strings, so a new default instance reports not downloaded; a null
	 * filename from the constructor makes isDownloaded throw.
	 */
	public String firmwareVersion = "";
	public String modelName = "";
	public String derivative = "";
	public String crc = "";
	public String filename = "";
	public Calendar downloadedDate = null; // DLした日時

	/**
	 * デフォルトコンストラクタ
	 */
	public FirmwareAvailabilityInfo(){
	}

	/**
	 * 引数による初期化を行うコンストラクタ。<br>
	 * ローカルファイルはnullになります。
	 * @param firmwareVersion ファームウェアバージョンを示す文字列
	 * @param modelName 機種名を示す文字列
	 * @param derivative ファームウェア対象装置機種コードを示す文字列
	 * @param crc CRCコードを示す文字列
	 * @param filename ファイル名を示す文字列
	 * @param date DLした日時
	 */
	public FirmwareAvailabilityInfo(String firmwareVersion, String modelName, String derivative, String crc, String filename, Calendar date) {
		this.firmwareVersion = firmwareVersion;
		this.modelName = modelName;
		this.derivative = derivative;
		this.crc = crc;
		this.filename = filename;
		this.downloadedDate = date;
	}
	
	/**
	 * このファームウェアがDLされたかを返します。<br>
	 * DLした場合はfilnameにファイル名が入るため、それを利用しています。
	 * @return ファームウェアがDLされているならtrue
	 */
	public boolean isDownloaded(){
		return !filename.isEmpty();
	}
	
	/**
	 * ファームウェアのDL情報をクリアして未DLにします。
	 */
	public void clearDownloaded(){
		//ファイル存在をファイル名で判断のため、DL情報をクリアすればいい
		filename = "";
		crc = "";
		downloadedDate = null;
	}

	/**
	 * ローカルファイルを指すFileオブジェクトを返します。<br>
	 * 設定されていない場合はnullが返ります。<br>
	 * 注：このファイルが存在するとは限りません。
	 * @return File ローカルファイルを指すFileオブジェクト。
	 *               未設定の場合はnull。
	 */
	public File localFile(){
		return mLocalFile;
	}
	/**
	 * Setter overload of localFile(); passing null unsets it.
	 */
	public void localFile(File dl){
		mLocalFile = dl;
	}
}
