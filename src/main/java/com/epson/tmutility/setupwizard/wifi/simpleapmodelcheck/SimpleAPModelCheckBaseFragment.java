/*
 * Base for the wizard's screens, holding the printer info each screen uses and that the host
 * activity reads back in onClick to pass to the sequence manager.
 */
package com.epson.tmutility.setupwizard.wifi.simpleapmodelcheck;

import com.epson.tmutility.commons.PrinterInfo;
import com.epson.tmutility.printerSettings.base.BaseFragment;

public class SimpleAPModelCheckBaseFragment extends BaseFragment {
	/** バンドルのキー プリンター情報 */
	protected static final String KEY_PARAM_PRINTER_INFO = "key_param_printer_info";

	PrinterInfo mPrinterInfo = null;					//	プリンター情報
	
	/**
	 * プリンター情報を指定する
	 * @param info	プリンター情報
	 */
	public void setPrinterInfo( PrinterInfo info ) {
		mPrinterInfo = info;
	}
	
	/**
	 * プリンター情報を取得する
	 * @return			プリンター情報
	 */
	public PrinterInfo getPrinterInfo() {
		return mPrinterInfo;
	}
}
