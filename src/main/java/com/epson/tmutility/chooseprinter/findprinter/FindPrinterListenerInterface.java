package com.epson.tmutility.chooseprinter.findprinter;

import com.epson.epsonio.DeviceInfo;

import java.util.EventListener;

/**
 * プリンタ検索結果を受け取るインターフェース
 */
public interface FindPrinterListenerInterface extends EventListener {

	/**
	 * イベントを通知する
	 * @param deviceInfoList デバイス情報
	 */
	void findPrinterListener(DeviceInfo[] deviceInfoList);

}
