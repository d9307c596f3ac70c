/*
 * Sends a short text receipt to a printer in the background to confirm that the printer can be
 * reached. execTestPrintTask stores the context and configuration manager, then starts
 * TestPrintTask. Its onPreExecute copies the connection details from the shared
 * NetworkSettingTestPrintData instance into this object's fields and shows a progress dialog.
 * doInBackground can first read the real printer name from the device, then opens a Print, builds
 * the text through createPrintParams and getAddTest, and sends it. onPostExecute dismisses the
 * dialog and hands the status to the registered listeners through sendFinishMessage.
 */
package com.epson.tmutility.setupwizard.wifi.wifisetup.networksetting;

import android.content.Context;
import android.os.AsyncTask;

import com.epson.eposprint.Builder;
import com.epson.eposprint.EposException;
import com.epson.eposprint.Print;
import com.epson.tmutility.configuration.PrinterConfigurationManager;
import com.epson.tmutility.tmcomm.ComEpsonIo;
import com.epson.tmutility.util.BuilderFactory;
import com.epson.tmutility.util.CustomProgressDialog;

public class NetworkSettingTestPrint {

	/**
	 * Filled in onPreExecute, not by the constructor; getAddTest prints it as the BD address for
	 * device type 1 and the USB serial for type 2.
	 */
	private String  mAddress   	=  null;
	private int  mDeviceType;
	private String  mPrinterName      = null;
	private String  mMacAddress    = null;
	private String  mIPAddress    = null;

	protected Context  mContext;

	private static final String TEST_PRINT_TEXT = "----------------------------\nSetup was successful.\n----------------------------\n";
	private static final String TEST_SELECT_PRINT_TEXT = "--------------------\nTest Print\n--------------------\n";
	private static final int TEXT_LINE_SPACE = 30;

	private int mFindMode;

	public static final int MODE_SELECT_PRINTER = 0;
	static final int MODE_SETUP_WIZARD = 1;
	private static final int ERROR_SUCCESS = 0;

	// 通信系
	private Print   mPrint    = null;
	private Builder mBuilder  = null;
	/**
	 * When true, doInBackground replaces the stored printer name with the one read from the device
	 * and stops early if that name is empty or unsupported.
	 */
	private boolean mWrongPrinterName = false;
	private OnTestPrintFinishedListener mListener;
	private OnPreparationListener mPreparationListener;
	private OnTestPrintResultListener mTestPrintResultListener;
	private PrinterConfigurationManager mPrinterConfigManager = null;
	
	/**
	 * Set only when sendData or its setup throws; sendFinishMessage calls mTestPrintResultListener
	 * only while this is non-null.
	 */
	private EposException mEposExceptionResult = null;


	public interface OnPreparationListener {
		void onPreparationFinished(int errorStatus);
	}
	
	public interface OnTestPrintResultListener {
		void onTestPrintFinished(EposException e);
	}
	public interface OnTestPrintFinishedListener {
		void onFinished(int errorStatus);
	}
	
	/**
	 * findMode picks the header in getAddTest: MODE_SELECT_PRINTER or MODE_SETUP_WIZARD, and any
	 * other value prints no header.
	 */
	public NetworkSettingTestPrint(int findMode) {
		mFindMode = findMode;
	}
	
	public void setOnPreparationListener(OnPreparationListener listener) {
		mPreparationListener = listener;
	}
	public void setOnTestPrintResultListener(OnTestPrintResultListener listener) {
		mTestPrintResultListener = listener;
	}
	
	void setOnLogoPrintListener(OnTestPrintFinishedListener listener) {
		mListener = listener;
	}

	/**
	 * The context must be set here before the task runs, because onPreExecute builds the dialog
	 * with it and getPrinterNameGSI opens the port with it.
	 */
	public void execTestPrintTask(Context context) {
		mContext = context;
		mPrinterConfigManager = PrinterConfigurationManager.getInstance();
		new TestPrintTask().execute();
	}
	
	public void setWrongPrinterName(boolean isWrong) {
		mWrongPrinterName = isWrong;
	}
	/**
	 * Returns "" when there is no address, when the open fails or when the query fails, and
	 * doInBackground treats "" as failure; close runs after every open attempt, successful or not.
	 */
	private String getPrinterNameGSI() {
		String printerName = "";

		// open
		if (null != mAddress) {
			ComEpsonIo io = new ComEpsonIo();
			int errorCode = io.open(io.getPrinterTypeToDevType(mDeviceType), mAddress, mContext);
			if (ERROR_SUCCESS == errorCode) {
				String[] data = {""};
				// query the printer name
				errorCode = io.getPrinterInfo(67, data);
				if (ERROR_SUCCESS == errorCode) {
					printerName = data[0];
				}
			}
			io.close();
		}

		return printerName;
	}

	private class TestPrintTask extends AsyncTask<Void, Void, Integer> {
		CustomProgressDialog mProgressDialog = null;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
			// Values changed on the data object after this point do not affect the current run.
			NetworkSettingTestPrintData data = NetworkSettingTestPrintData.getInstance();
			mAddress = data.getAddress();
			mDeviceType = data.getDeviceType();
			mPrinterName = data.getPrinterName();
			mMacAddress = data.getMacAddress();
			mIPAddress = data.getIPAddress();

			mProgressDialog = new CustomProgressDialog(mContext);
			mProgressDialog.setCancelable(false);
			mProgressDialog.show();
		}

		@Override
		protected Integer doInBackground(Void... nothing) {
			int[] status   = new int[1];
			int errorStatus= ERROR_SUCCESS;

			if(mWrongPrinterName) {
				String type = getPrinterNameGSI();
				if("".equals(type)) {
					// printer name could not be read
					return 2;
				}
				mPrinterName = type;
				
				if(!mPrinterConfigManager.isSupportPrinter(mPrinterName)) {
					// unsupported printer
					return 8;
				}
			}

			// Clearing this here means only the early returns above, status 2 or 8, reach
			// onPreparationFinished; a run that reaches the print step goes to the other
			// listeners.
			mPreparationListener = null;
			
			mPrint = getOpenedPrintInstanceIfPossible(mDeviceType, mAddress);
			mBuilder = createPrintParams(mPrinterName, 0);

			try {
				// Timeout of 5 * 1000 = 5000 ms.
				mPrint.sendData(mBuilder, 5 * 1000, status);
				mPrint.closePrinter();
				mPrint = null;
				errorStatus = ERROR_SUCCESS;
			} catch (EposException e) {
				// The printer is closed after a failed send, and mPrint is cleared whether that
				// close succeeds or throws.
				if(mPrint != null) {
					try {
						mPrint.closePrinter();
						mPrint = null;
					} catch (EposException e1) {
						mPrint = null;
					}
				}
				// The exception's status becomes the task result, and the exception is kept for
				// mTestPrintResultListener.
				errorStatus = e.getErrorStatus();
				mEposExceptionResult = e;
			}finally {
				// The command buffer is cleared on both the success path and the failure path.
				if(mBuilder != null) {
					try {
						mBuilder.clearCommandBuffer();
						mBuilder = null;
					}catch (Exception e1) {
						mBuilder = null;
					}
				}
				mBuilder = null;
			}
			return errorStatus;
		}

		@Override
		protected void onPostExecute(Integer errorStatus) {
			if(mProgressDialog != null && mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
			}
			sendFinishMessage(errorStatus);
		}
	}
	
	/**
	 * The preparation listener is exclusive and returns at once. Otherwise the result listener
	 * runs only if an exception was stored, then mListener gets the status. Example: a successful
	 * print with only mListener set gives onFinished(0).
	 */
	private void sendFinishMessage(int errorStatus) {
		if(mPreparationListener != null) {
			mPreparationListener.onPreparationFinished(errorStatus);
			return;
		}
		if(mTestPrintResultListener != null && null != mEposExceptionResult) {
			mTestPrintResultListener.onTestPrintFinished(mEposExceptionResult);
		}
		if(mListener != null) {
			mListener.onFinished(errorStatus);
		}
	}

	/**
	 * On an open failure the exception is printed, the printer is closed and the same Print is
	 * still returned, so the caller is not told about the failure here.
	 */
	private Print getOpenedPrintInstanceIfPossible(int deviceType, String address) {
		Print print = new Print();
		try {
			print.openPrinter(deviceType, address);
		} catch (EposException e) {
			e.printStackTrace();
			try {
				print.closePrinter();
			} catch (EposException e1) {
				e1.printStackTrace();
			}
		}
		return print;
	}


	/**
	 * If BuilderFactory returns null, null is returned with nothing added. An EposException while
	 * adding commands is printed, and the partly built builder is returned.
	 */
	private Builder createPrintParams(String printerName, int language) {
		Builder builder = null;

		try {
			
			BuilderFactory factory = new BuilderFactory();
			builder = factory.getBuilder(printerName, language);
			if(builder != null) {
				// align left
				builder.addTextAlign(0);
				// set line space
				builder.addTextLineSpace(TEXT_LINE_SPACE);
				
				builder.addTextLang(language);
				builder.addText(getAddTest());
			}
		} catch (EposException e) {
			e.printStackTrace();
		}
		return builder;
	}

	/**
	 * Example: MODE_SETUP_WIZARD, device type 0 and an empty IP give the "Setup was successful."
	 * header, then the Network, Printer and MAC lines with no IP line, then "Print successfully!!"
	 * and a blank line.
	 */
	private String getAddTest() {
		String text = "";
		if(mFindMode == MODE_SELECT_PRINTER) {
			text = TEST_SELECT_PRINT_TEXT;
		}else if(MODE_SETUP_WIZARD == mFindMode) {
			text = TEST_PRINT_TEXT;
		}
		
		// device type: 0 = network, 1 = Bluetooth, 2 = USB
		switch(mDeviceType) {
		case 1:
			text += "Interface   :Bluetooth\n";
			text += "Printer     :" + mPrinterName + "\n";
			text += "BD address  :" + mAddress + "\n";
			break;
		case 2:
			text += "Interface   :USB\n";
			text += "Printer     :" + mPrinterName + "\n";
			text += "USB Serial  :" + mAddress + "\n";
			break;
		case 0:
			text += "Interface   :Network\n";
			text += "Printer     :" + mPrinterName + "\n";
			text += "MAC address :" + mMacAddress + "\n";
			if (mIPAddress != null && !mIPAddress.isEmpty()) {
				text += "IP address  :" + mIPAddress + "\n";
			}
			break;
		// An unknown device type prints only the header and the closing line.
		default:
			break;
		}
		text += "Print successfully!!\n\n";
		return text;
	}
}
