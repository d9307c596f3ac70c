/*
 * Collects a PrinterInfo for one printer off the UI thread, then hands it to a
 * PrinterInfoCallback. doInBackground opens a ComEpsonIo session and reads name, language, DPI,
 * optional compression and Bluetooth name, hybrid units and barcode scanner support. It then
 * closes the port and fills PrinterInfo from either the DeviceInfo or the address fields. The
 * optional progress dialog is shown in the constructor and dismissed in onPostExecute.
 */
package com.epson.tmutility.tmcomm;

import android.content.Context;
import android.os.AsyncTask;

import com.epson.epsonio.DeviceInfo;
import com.epson.tmutility.commons.PrinterInfo;
import com.epson.tmutility.configuration.PrinterConfiguration;
import com.epson.tmutility.configuration.PrinterConfigurationManager;
import com.epson.tmutility.engines.usersettings.BluetoothIFEngine;
import com.epson.tmutility.engines.usersettings.SpecificCustomizeValueEngine;
import com.epson.tmutility.util.CustomProgressDialog;
import com.epson.tmutility.util.PrinterUtil;

public class PrinterInfoAsyncTask extends AsyncTask<Void, Void, Integer> {
	public static final int REQUEST_PRINTER_INFO = 1;

	private Context mContext;
	private PrinterInfoCallback mCallback;
	private PrinterConfigurationManager mPrinterConfigManager;
	private CustomProgressDialog mProgressDialog;
	private DeviceInfo mDeviceInfo;
	private PrinterInfo mPrinterInfo;
	private String mPrinterName;
	private int mDeviceType;
	private String mAddress;
	
	/**
	 * Used when a discovered DeviceInfo exists. The device type, address, raw name, IP and MAC are
	 * all later taken from it.
	 */
	public PrinterInfoAsyncTask(Context context, PrinterInfoCallback callback, DeviceInfo deviceInfo, boolean isDisplayProgress) {
		super();
		mContext = null; 
		mProgressDialog = null;
		mDeviceInfo = null;
		mPrinterInfo = null;
		mDeviceType = -1;

		mContext = context; 
		mCallback = callback;
		mDeviceInfo = deviceInfo;

		mPrinterConfigManager = PrinterConfigurationManager.getInstance();

		// An exception while showing the dialog is swallowed, and the task then runs without one.
		if(isDisplayProgress){
			try{
				mProgressDialog = new CustomProgressDialog(mContext);
				mProgressDialog.setCancelable(false);
				mProgressDialog.show();
			}catch(Exception e){
			}
		}
	}

	/**
	 * Used without DeviceInfo. The port is opened with address. printerName is only the fallback
	 * raw name when the Bluetooth name read fails.
	 */
	public PrinterInfoAsyncTask(Context context, PrinterInfoCallback callback, String printerName, int deviceType, String address, boolean isDisplayProgress) {
		super();
		mContext = null; 
		mProgressDialog = null;
		mDeviceInfo = null;
		mPrinterInfo = null;
		mDeviceType = -1;

		mContext = context; 
		mCallback = callback;
		mPrinterName = printerName;
		mDeviceType = deviceType;
		mAddress  = address;

		mPrinterConfigManager = PrinterConfigurationManager.getInstance();

		if(isDisplayProgress){
			try{
				mProgressDialog = new CustomProgressDialog(mContext);
				mProgressDialog.setCancelable(false);
				mProgressDialog.show();
			}catch(Exception e){
			}
		}
	}

	@Override
	protected Integer doInBackground(Void... params) {
		int result = ComEpsonIo.RESULT_SUCCESS;
		
		result = getPrinterInfo();

		return result;
	}

	@Override
	protected void onPostExecute(Integer result) {
		if(mProgressDialog != null)
		{
			mProgressDialog.dismiss();
		}

		if (mCallback != null) {
			mCallback.printerInfoCallback(REQUEST_PRINTER_INFO, result, mPrinterInfo);
		}
	}

	private int getPrinterInfo() {
		int result = ComEpsonIo.RESULT_SUCCESS;
		int deviceType = -1;
		String printerName = "";
		String printerLanguage = "";
		// A default that getPrinterDpi replaces once the name query succeeds.
		int printerDpi = 180;
		byte[] compress = {0};

		ComEpsonIo tmComm = new ComEpsonIo();
		String[] name = {""};
		String[] language = {""};
		String[] rawName = {""};
		mPrinterInfo = new PrinterInfo();

		if(mDeviceInfo != null)
		{
			deviceType = mDeviceInfo.getDeviceType();
		}else{
			deviceType = mDeviceType;
		}

		if(mDeviceInfo != null)
		{
			printerName = mDeviceInfo.getDeviceName();
		}else{
			printerName = mAddress;
		}
		
		try {
			// Any open failure is reported to the callback as RESULT_ERROR_OPEN.
			result = tmComm.open(deviceType, printerName, mContext);
			if(result != ComEpsonIo.RESULT_SUCCESS)
			{
				result = ComEpsonIo.RESULT_ERROR_OPEN;
				return result;
			}

			result = tmComm.getPrinterInfo(ComEpsonIo.GS_I_PRINTER_NAME, name);
			if(result != ComEpsonIo.RESULT_SUCCESS){
				return result;
			}

			// Printers that the configuration manager does not list stop here with
			// RESULT_ERROR_NOT_SUPPORT.
			if (!mPrinterConfigManager.isSupportPrinter(name[0])){
				return ComEpsonIo.RESULT_ERROR_NOT_SUPPORT;
			}

			result = tmComm.getPrinterInfo(ComEpsonIo.GS_I_PRINTER_LANGUAGE, language);
			if(result != ComEpsonIo.RESULT_SUCCESS){
				return result;
			}

			printerDpi = PrinterUtil.getPrinterDpi(name[0],tmComm);
			// 258: Bluetooth
			if (deviceType == 258) {
				// Compression is queried only over Bluetooth (258). Other connections keep
				// compress[0] = 0.
				result = tmComm.getPrinterInfo(ComEpsonIo.GS_I_IMAGE_COMMPRESS, compress);
				if(result != ComEpsonIo.RESULT_SUCCESS){
					return result;
				}

				if (mDeviceInfo == null) {
					// Bluetoothは無線ユニットの設定を取得する
					BluetoothIFEngine bluetoothIFEngine = new BluetoothIFEngine(
							tmComm.getEpsonIo(), deviceType, name[0]);
					// Switches mode with changeMode(1, 1) to read value 0x41, then calls
					// changeMode(1, 2). The second call runs only if the first succeeded.
					int btResult = bluetoothIFEngine.changeMode(1, 1);
					if (btResult == ComEpsonIo.RESULT_SUCCESS) {
						// 本体名の取得
						btResult = bluetoothIFEngine.getValue((byte) 0x41, rawName);
						bluetoothIFEngine.changeMode(1, 2);
					}

					if (btResult != ComEpsonIo.RESULT_SUCCESS) {
						// If the mode switch or the read fails, the raw name falls back to the
						// printerName given to the constructor.
						rawName[0] = mPrinterName;
					}
				}
			}
			
			// ハイブリッドプリンタの場合はDSの有無を取得する
			tmComm.getHybridOption(mPrinterInfo,name[0]);
				
			// バーコードリーダの有無を取得する
			PrinterConfiguration configuration = mPrinterConfigManager.getPrinterConfiguration(name[0]);
			if(configuration.isSupport("barcode_scanner") == true){
				mPrinterInfo.setBarcodeScanner(true);
			}
			else{
				// Without the configuration flag, scanner support is taken from whether the
				// printer supports command 6.
				SpecificCustomizeValueEngine engine = new SpecificCustomizeValueEngine(tmComm.getEpsonIo(),deviceType,name[0]);
				mPrinterInfo.setBarcodeScanner(engine.isCommandSupportPrinter((byte) 6));
			}
		} finally {
			// Runs on every path, including the early returns, so the port and logging are always
			// released.
			tmComm.close();
		}
		
		if(result != ComEpsonIo.RESULT_SUCCESS){
			return result;
		}

		// Stores 0, 1 or 2 for TCP, Bluetooth or USB, and -1 for any other device type.
		mPrinterInfo.setDeviceType(tmComm.getDevTypeToPrintType(deviceType));
		mPrinterInfo.setPrinterName(name[0]);
		printerLanguage = language[0];
		mPrinterInfo.setLanguage(tmComm.getPrinterLanguageId(printerLanguage));
		mPrinterInfo.setCompressSupported(compress[0]);
		mPrinterInfo.setPrinterDpi(printerDpi);

		if(mDeviceInfo != null)
		{
			mPrinterInfo.setAddress(mDeviceInfo.getDeviceName());
			mPrinterInfo.setPrinterRawName(mDeviceInfo.getPrinterName());
			mPrinterInfo.setIpAddress(mDeviceInfo.getIpAddress());
			// For TCP the MAC comes from DeviceInfo.getMacAddress. For Bluetooth and USB the
			// device name is used, and any other type gets "".
			switch (deviceType) {
			case 257:
				// WLAN接続時のMacアドレス表示
				mPrinterInfo.setMacAddress(mDeviceInfo.getMacAddress());
				break;
			case 258:
			case 259:
				mPrinterInfo.setMacAddress(mDeviceInfo.getDeviceName());
				break;
			default:
				mPrinterInfo.setMacAddress("");
				break;
			}
		}else{
			// Without DeviceInfo, the address used to open the port is stored as both the address
			// and the MAC.
			mPrinterInfo.setAddress(printerName);
			mPrinterInfo.setMacAddress(printerName);
			mPrinterInfo.setPrinterRawName(rawName[0]);
		}
		return result;
	}
}
