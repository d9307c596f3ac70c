/*
 * Runs the home screen: a header shows the saved printer, and a menu list sends the user to the
 * other screens of the utility. Printer data comes from AppPrefs in every onResume. The
 * printer-dependent info map is built once in onStart, and the shared PrinterSettingStore is
 * rebuilt on each resume. The call methods pass the map entry for the current printer name as the
 * printerDependentInfoData extra. The printer-settings item runs GetPrinterSettingsTask, which
 * resolves the address, opens the port and checks the printer's name. It then reads each settings
 * group into the store on a background thread and opens the settings menu afterwards.
 */
package com.epson.tmutility;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.epson.enpc.EnpcUtility;
import com.epson.epsonio.EpsonIo;
import com.epson.epsonio.EpsonIoException;
import com.epson.tmutility.chooseprinter.ChoosePrinterActivity;
import com.epson.tmutility.demo.easychoice.MenueEasyChoiceDemoActivity;
import com.epson.tmutility.information.InformationActivity;
import com.epson.tmutility.printerdependent.PrinterDependentInfoData;
import com.epson.tmutility.printerdependent.PrinterDependentInfoFactory;
import com.epson.tmutility.setupwizard.bluetooth.BluetoothSetupWizardActivity;
import com.epson.tmutility.setupwizard.wifi.WiFiSetupWizardActivity;
import com.epson.tmutility.unifiedutility.PrinterSettingsMenueActivity;
import com.epson.tmutility.util.ARPSettingData;
import com.epson.tmutility.util.AppPrefs;
import com.epson.tmutility.util.AutoCutSettingData;
import com.epson.tmutility.util.BaseEngine;
import com.epson.tmutility.util.BluetoothSettingData;
import com.epson.tmutility.util.BuzzerSettingData;
import com.epson.tmutility.util.CustomProgressDialog;
import com.epson.tmutility.util.CustomerDisplaySettingData;
import com.epson.tmutility.util.CustomizeValueSettingData;
import com.epson.tmutility.util.FontSettingData;
import com.epson.tmutility.util.InterfaceSettingData;
import com.epson.tmutility.util.LoadPrinterInfomationData;
import com.epson.tmutility.util.LogoSettingData;
import com.epson.tmutility.util.PrinterControllSettingData;
import com.epson.tmutility.util.PrinterInfomationData;
import com.epson.tmutility.util.PrinterSettingStore;
import com.epson.tmutility.util.PrinterUtil;
import com.epson.tmutility.util.WiFiSettingData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Application entry point
 * 
 */
public class MainActivity extends CustomTitleBaseActivity {

	/**
	 * Action ids stored in MenuItem and dispatched by doAction; 0 is also used directly when the
	 * list header is tapped, which opens printer selection.
	 */
	private static final int ACTION_CALL_CHOOSE_PRINTER = 0;
	private static final int ACTION_CALL_SAMPLE_RECEIPT = 1;
	private static final int ACTION_CALL_CUSTOM_RECEIPT = 2;
	private static final int ACTION_CALL_CHECK_STATUS = 3;
	private static final int ACTION_CALL_UTILITY = 4;
	private static final int ACTION_CALL_WIFI_SETUP_WIZARD = 5;
	private static final int ACTION_CALL_SAMPLE_USE_DEMO = 6;
	private static final int ACTION_CALL_BLUETOOTH_SETUP_WIZARD = 7;
	/**
	 * Marks the spacer row: its MenuItem has text id 0, so isEnabled returns false for it and
	 * getView draws the blank layout instead of an icon and label.
	 */
	private static final int ACTION_CALL_BLANK = 256;// For layout

	private ViewGroup mLayout;
	private View homeTopView;
	private ListView mlistView;

	/**
	 * Reloaded from AppPrefs in every onResume; the top view, the call methods and the settings
	 * task all read the printer name, device type and addresses from it.
	 */
	private PrinterInfo mPrinterInfo = null;
	private List<MenuItem> mMenuList = new ArrayList<MenuItem>();

	/**
	 * Replaced in each onResume by createPrinterSettingStroe; GetPrinterSettingsTask fills its
	 * setting objects and resets most of them via setDefaultData when a read fails.
	 */
	private PrinterSettingStore mPrinterSettingStore = null;

	/**
	 * Built only once, in onStart, and kept across resumes; keyed by printer name and looked up
	 * whenever an activity is started with printer-dependent data.
	 */
	private HashMap<String, PrinterDependentInfoData> mPrinterDependentInfoMap;

	static final int SEND_RESPONSE_TIMEOUT = 5000;
	/** Maximum response data length */
	static final int RESPONSE_MAXBYTE = 128;

	/**
	 * Shared by the menu list; the parent id check means clicks from any other AdapterView are
	 * ignored.
	 */
	private AdapterView.OnItemClickListener mOnMenuClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			switch (parent.getId()) {
			case R.id.main_list_menu:
				switch (position) {
				// Position 0 is the header view added in onCreate, so it is handled before any
				// adapter lookup and maps to ACTION_CALL_CHOOSE_PRINTER.
				case 0:
					doAction(0);
					return;
				default:
					break;
				}
				// the list has a header view, so the adapter is a wrapper of MainMenuAdapter
				MenuItem item = (MenuItem) ((Adapter) parent.getAdapter()).getItem(position);
				// Positions seen here include the header, so they are one ahead of mMenuList
				// indexes: position 1 is index 0 (check status) and position 7 is index 6 (the
				// Wi-Fi setup wizard).
				final int actionId = item.getActionId();
				doAction(actionId);
				return;
			default:
				return;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Inflated without a parent so the list can be found and given its header before the
		// layout becomes the content view.
		mLayout = (ViewGroup) getLayoutInflater().inflate(R.layout.activity_main, null);
		mlistView = (ListView) mLayout.findViewById(R.id.main_list_menu);

		homeTopView = getLayoutInflater().inflate(R.layout.home_top, null);
		// The header is added here, before initMenuList sets an adapter; passing true makes it
		// selectable so a tap on it reaches mOnMenuClickListener at position 0.
		mlistView.addHeaderView(homeTopView, null, true);

		setContentView(mLayout);

	};

	@Override
	protected void onStart() {
		super.onStart();

		// Doing this in onStart ensures the map exists before onResume calls
		// createPrinterSettingStroe, which reads from it.
		createPrinterInfoMapIfNeeded();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Order matters: mPrinterInfo must be loaded first because createPrinterSettingStroe and
		// updateTopView both read it, and the menu is rebuilt after the store so its actions see
		// the fresh store.
		updatePrinterInfo();
		createPrinterSettingStroe();
		updateTopView();
		initMenuList();
		initInformationButton();
	}

	/**
	 * Rebuilds the menu on every resume; clearing first keeps repeated resumes from adding
	 * duplicates. Insertion order is display order, and the blank spacer at index 5 separates the
	 * two setup wizards from the other items.
	 */
	private void initMenuList() {
		mMenuList.clear();

		// Check status
		MenuItem itemCheckStatus = new MenuItem();
		itemCheckStatus.setIconId(R.drawable.icon_status);
		itemCheckStatus.setTextId(R.string.main_button_status);
		itemCheckStatus.setActionId(ACTION_CALL_CHECK_STATUS);
		mMenuList.add(itemCheckStatus);

		// Printer setting
		MenuItem itemUtility = new MenuItem();
		itemUtility.setIconId(R.drawable.icon_printer_settings);
		itemUtility.setTextId(R.string.main_button_printerSettings);
		itemUtility.setActionId(ACTION_CALL_UTILITY);
		mMenuList.add(itemUtility);

		// Sample receipt
		MenuItem itemSampleReceipt = new MenuItem();
		itemSampleReceipt.setIconId(R.drawable.icon_sample_receipt);
		itemSampleReceipt.setTextId(R.string.main_button_fixed_form_receipt);
		itemSampleReceipt.setActionId(ACTION_CALL_SAMPLE_RECEIPT);
		mMenuList.add(itemSampleReceipt);

		// Custom receipt
		MenuItem itemCustomReceipt = new MenuItem();
		itemCustomReceipt.setIconId(R.drawable.icon_custom_receipt);
		itemCustomReceipt.setTextId(R.string.main_button_custom_receipt);
		itemCustomReceipt.setActionId(ACTION_CALL_CUSTOM_RECEIPT);
		mMenuList.add(itemCustomReceipt);

		// Demo
		MenuItem itemSampleUseDemo = new MenuItem();
		itemSampleUseDemo.setIconId(R.drawable.icon_printer_demo);
		itemSampleUseDemo.setTextId(R.string.MAIN_Title_Demo);
		itemSampleUseDemo.setActionId(ACTION_CALL_SAMPLE_USE_DEMO);
		mMenuList.add(itemSampleUseDemo);

		MenuItem itemBlank = new MenuItem();
		itemBlank.setIconId(R.drawable.icon_status);
		itemBlank.setTextId(0);
		itemBlank.setActionId(ACTION_CALL_BLANK);
		mMenuList.add(itemBlank);

		// New physical printer Setup
		MenuItem itemNewPrinterSetUp = new MenuItem();
		itemNewPrinterSetUp.setIconId(R.drawable.icon_addnew_wifi);
		itemNewPrinterSetUp.setTextId(R.string.MAIN_Title_PrinterSetUp);
		itemNewPrinterSetUp.setActionId(ACTION_CALL_WIFI_SETUP_WIZARD);
		mMenuList.add(itemNewPrinterSetUp);

		// Bluetooth Setup Wizard
		MenuItem itemBluetoothSetUpWizard = new MenuItem();
		itemBluetoothSetUpWizard.setIconId(R.drawable.icon_addnew_bt);
		itemBluetoothSetUpWizard.setTextId(R.string.MAIN_Lbl_Bluetooth_Setup_Wizard);
		itemBluetoothSetUpWizard.setActionId(ACTION_CALL_BLUETOOTH_SETUP_WIZARD);
		mMenuList.add(itemBluetoothSetUpWizard);

		// A new adapter is set each time, so the list redraws from the rebuilt mMenuList.
		mlistView.setOnItemClickListener(mOnMenuClickListener);
		MainMenuAdapter adapter = new MainMenuAdapter();
		mlistView.setAdapter(adapter);
	}

	private void initInformationButton() {
		// The button lives in the activity layout, not in the list header, so it is found on the
		// activity itself.
		Button informationButton = (Button) findViewById(R.id.information_button);
		informationButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				callInformation();
			}
		});
	}

	/**
	 * Fills the two header labels, either with a prompt to select a printer or with the saved
	 * printer's name and connection.
	 */
	private void updateTopView() {

		// list header
		TextView printerName = (TextView) homeTopView.findViewById(R.id.home_printer_name);
		TextView printerStatus = (TextView) homeTopView.findViewById(R.id.home_printer_status);

		if (!AppPrefs.isExistPrinterInfo(getApplicationContext())) {
			printerName.setText(getString(R.string.MAIN_VIEW_PRINTER_NOT_SELECTED));
			printerStatus.setText(getString(R.string.MAIN_VIEW_TAP_TO_SELECT));

		} else {
			// Falls back to the saved printer name when the device name is empty.
			String devName = AppPrefs.loadDeviceName(getApplicationContext());
			if (devName.equals("")) {
				devName = AppPrefs.loadPrinterName(getApplicationContext());
			}
			PrinterInfo printerinfo = AppPrefs.loadPrinterInfo(getApplicationContext());
			printerName.setText(devName);
			String device = "";
			// Device type 1 shows "Bluetooth" and the address. Any other type shows the Wi-Fi
			// filter label and the MAC address, or the address when the saved MAC is empty.
			switch (mPrinterInfo.getDeviceType()) {
			case 1:
				device = "Bluetooth   " + printerinfo.getAddress();
				break;
			default:
				device = printerinfo.getMacAddress();
				if (device.equals("")) {
					device = printerinfo.getAddress();
				}
				device = getString(R.string.CP_Item_FindFilter_WiFi) + "   " + device;
				break;
			}
			printerStatus.setText(device);
		}
	}

	private void updatePrinterInfo() {
		mPrinterInfo = AppPrefs.loadPrinterInfo(getApplicationContext());
	}

	private void createPrinterInfoMapIfNeeded() {
		if (mPrinterDependentInfoMap == null) {
			mPrinterDependentInfoMap = PrinterDependentInfoFactory.getInfo(getApplicationContext());
		}

	}

	/**
	 * Gets the application-wide settings store for the current printer name, after clearing the
	 * one the application held. It then gives every setting group the enable data for that printer
	 * from mPrinterDependentInfoMap.
	 */
	private void createPrinterSettingStroe() {
		TMUtilityApplication app = (TMUtilityApplication) this.getApplication();
		app.setPrinterSettingStore(null);
		mPrinterSettingStore = app.getPrinterSettingStore(mPrinterInfo.getPrinterName());
		PrinterDependentInfoData data = mPrinterDependentInfoMap.get(mPrinterInfo.getPrinterName());
		PrinterInfomationData printerInfomationData = mPrinterSettingStore.getPrinterInfomationData();
		printerInfomationData.setEnable(data);
		LogoSettingData logoSettingData = mPrinterSettingStore.getLogoSettingData();
		logoSettingData.setEnable(data);
		ARPSettingData arpSettingData = mPrinterSettingStore.getaRPSettingData();
		arpSettingData.setEnableData(data);
		AutoCutSettingData autoCutSettingData = mPrinterSettingStore.getAutoCutSettingData();
		autoCutSettingData.setEnableData(data);
		CustomizeValueSettingData customizeValueSettingData = mPrinterSettingStore.getCustomizeValueSetting();
		customizeValueSettingData.setEnableData(data);
		PrinterControllSettingData printerControllSettingData = mPrinterSettingStore.getPrinterControllSettingData();
		printerControllSettingData.setEnableData(data);
		FontSettingData fontSettingData = mPrinterSettingStore.getFontSettingData();
		fontSettingData.setEnableData(data);
		BuzzerSettingData buzzerSettingData = mPrinterSettingStore.getBuzzerSettingData();
		buzzerSettingData.setEnableData(data);
		// The same true flag is passed to both the Bluetooth and the Wi-Fi settings along with the
		// printer-dependent data.
		boolean flag = true;
		BluetoothSettingData bluetoothSettingData = mPrinterSettingStore.getBluetoothSetingData();
		bluetoothSettingData.setEnable(flag, data);
		WiFiSettingData wifiSettingData = mPrinterSettingStore.getWiFiSetingData();
		wifiSettingData.setEnable(flag, data);
		InterfaceSettingData interfaceSettingData = mPrinterSettingStore.getInterfaceSettingData();
		interfaceSettingData.setEnableData(data);
		CustomerDisplaySettingData customerDisplaySettingData = mPrinterSettingStore.getCustomerDisplaySettingData();
		customerDisplaySettingData.setEnableData(data);
	}

	/**
	 * Starts the fixed-form receipt screen with the printer-dependent entry for the current
	 * printer name.
	 */
	private void callFixedFormReceipt() {

		String printerName = mPrinterInfo.getPrinterName();
		Intent intent = new Intent(MainActivity.this, FixedFormReceiptActivity.class);
		intent.putExtra("printerDependentInfoData", mPrinterDependentInfoMap.get(printerName));
		startActivity(intent);
	}

	private void callCustomReceipt() {
		String printerName = mPrinterInfo.getPrinterName();
		Intent intent = new Intent(MainActivity.this, CustomReceiptActivity.class);
		intent.putExtra("printerDependentInfoData", mPrinterDependentInfoMap.get(printerName));
		startActivity(intent);
	}

	/**
	 * Before opening the status screen, this checks that a printer has been saved; if none has, it
	 * shows a dialog with the text for error code 9 and only an OK button.
	 */
	private void callStatus() {

		if (!AppPrefs.isExistPrinterInfo(MainActivity.this.getApplicationContext())) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(PrinterUtil.convertErrorCode(MainActivity.this, 9));
			builder.setPositiveButton(R.string.CM_OK, null);
			builder.create();
			builder.show();
		} else {
			String printerName = mPrinterInfo.getPrinterName();
			Intent intent = new Intent(MainActivity.this, StatusActivity.class);
			intent.putExtra("printerDependentInfoData", mPrinterDependentInfoMap.get(printerName));
			startActivity(intent);
		}

	}

	/**
	 * Opens the demo menu.
	 */
	private void callNfcBarcodeBranch() {
		// Starts the demo menu; no printer data is passed.
		Intent intent = new Intent(MainActivity.this, MenueEasyChoiceDemoActivity.class);
		startActivity(intent);
	}

	/**
	 * callInformation
	 * 
	 */
	private void callInformation() {
		Intent intent = new Intent(MainActivity.this, InformationActivity.class);
		startActivity(intent);
	}

	/**
	 * Entry point for the printer-settings menu item; the settings screen is opened only from the
	 * task's onPostExecute.
	 */
	private void execGetPrinterSettingsTask() {

		// Get printer settings
		GetPrinterSettingsTask task = new GetPrinterSettingsTask();
		task.execute();
	}

	/**
	 * Reads every settings group from the printer off the UI thread and reports an integer code: 0
	 * for success and 1, 2 or 5 for a failure before any settings are read. It reports 7 when one
	 * or more settings reads failed and defaults were applied.
	 */
	private class GetPrinterSettingsTask extends AsyncTask<Void, Void, Integer> {

		private CustomProgressDialog mProgressDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mProgressDialog = new CustomProgressDialog(MainActivity.this);
			// Not cancelable, so the user cannot use the screen during printer I/O; the dialog is
			// dismissed in onPostExecute whatever the result.
			mProgressDialog.setCancelable(false); 
			mProgressDialog.show();
		}

		@Override
		protected Integer doInBackground(Void... params) {
			final String targetPrinterName = mPrinterInfo.getPrinterName();
			int targetDevType = 0;
			// Maps the saved device type to the EpsonIo type used by open and the settings reads;
			// any type other than 1 is handled as network.
			switch (mPrinterInfo.getDeviceType()) {
			case 0:
				// network
				targetDevType = 257;
				break;
			case 1:
				// Bluetooth
				targetDevType = 258;
				break;
			default:
				targetDevType = 257;
				break;
			}

			TMUtilityApplication app = (TMUtilityApplication) getApplication();
			EpsonIo epsonIo = app.getIoObj();
			boolean ret = true;
			// Stays 0 on full success and becomes 7 when any settings read fails; earlier failures
			// return their code directly.
			Integer result = 0;

			// update ip address
			ret = updateIpAddressFromMacAddress();
			// ip address failed
			if (!ret) {
				// A failed address lookup returns 1 before any port is opened.
				result = 1;
				return result;
			}

			// open port
			try {
				// For a network printer the address used here may have just been refreshed by
				// updateIpAddressFromMacAddress.
				epsonIo.open(targetDevType, mPrinterInfo.getAddress(), null);

				// send ESC = 1
				byte[] escCommand = new byte[3];
				escCommand[0] = 0x1b;
				escCommand[1] = 0x3d;
				escCommand[2] = 0x01;
				// Writes the three-byte command named above with a 1000 ms timeout; a failure here
				// or in open or receive closes the port and returns 1.
				epsonIo.write(escCommand, 0, 3, 1000);

				ArrayList<Byte> responseArray = new ArrayList<Byte>();
				BaseEngine engine = new BaseEngine();
				// Get receive data
				engine.receiveResponse(epsonIo, responseArray, 0L);
			} catch (EpsonIoException e) {
				try {
					// Errors from close are swallowed so the method still returns the code for the
					// original failure.
					epsonIo.close();
				} catch (Exception e7) {
				}
				return 1;
			}

			StringBuffer strbuf = new StringBuffer();
			LoadPrinterInfomationData printerInfomationData = new LoadPrinterInfomationData();
			// The printer's name is read into strbuf; a nonzero return closes the port and gives
			// 5.
			int ret2 = printerInfomationData.GetPrinterInfoStringValue(0x7f, epsonIo, strbuf);

			if (ret2 != 0) {
				try {
					// close port
					epsonIo.close();
				} catch (Exception e7) {
				}
				return 5;
			}

			String retName = strbuf.toString();

			// The name reported by the printer must equal the saved name exactly; for example
			// saved "A" and reported "B", or no saved name, close the port and return 2.
			if (targetPrinterName == null || targetPrinterName.compareTo(retName) != 0) {
				try {
					// close port
					epsonIo.close();
				} catch (Exception e7) {
				}
				return 2;
			}

			// get data from printer
			// get printer information
			PrinterInfomationData printerInfomationData1 = mPrinterSettingStore.getPrinterInfomationData();
			// A failure here applies defaults and sets 7, but does not stop the rest of the reads.
			int ret3 = printerInfomationData1.getPrinterSettings(printerInfomationData, epsonIo, targetDevType,
					targetPrinterName);
			if (ret3 != 0) {
				// save error code
				setDefaultData(mPrinterSettingStore);
				result = 7;
			}

			// Customize value
			CustomizeValueSettingData customizeValueSettingData1 = mPrinterSettingStore.getCustomizeValueSetting();
			// set flag custom value
			customizeValueSettingData1.setEnableDataSpecial(printerInfomationData1.getmDeviceID());
			AutoCutSettingData autoCutSettingData = mPrinterSettingStore.getAutoCutSettingData();
			autoCutSettingData.setEnableDataSpecial(printerInfomationData1.getmDeviceID(),
					printerInfomationData1.isAutoCutSupported());
			PrinterControllSettingData printerControllSettingData1 = mPrinterSettingStore.getPrinterControllSettingData();
			printerControllSettingData1.setEnableDataSpecial(printerInfomationData1.getmDeviceID());
			// ARP data
			ARPSettingData arpsetting1 = mPrinterSettingStore.getaRPSettingData();
			// From here each read runs only if the one before it returned 0. The first failure
			// resets the groups to defaults, sets 7 and skips the remaining reads. For example, if
			// the font read fails, the buzzer, Bluetooth, Wi-Fi, interface and customer display
			// settings are never queried.
			ret3 = arpsetting1.getARPSettingData(epsonIo, 1,
					targetDevType, getApplicationContext());
			if (ret3 != 0) {
				// save error code
				setDefaultData(mPrinterSettingStore);
				result = 7;
			} else {

				ret3 = printerControllSettingData1.getPrinterControllSettingData(epsonIo,
						1, targetPrinterName, targetDevType);
				if (ret3 != 0) {
					// save error code
					setDefaultData(mPrinterSettingStore);
					result = 7;
				} else {
					ret3 = autoCutSettingData.getAutoCutSettingData(epsonIo,
							1);
					if (ret3 != 0) {
						// save error code
						setDefaultData(mPrinterSettingStore);
						result = 7;
					} else {
						LogoSettingData logoSettingData1 = mPrinterSettingStore.getLogoSettingData();
						ret3 = logoSettingData1.getLogoSettingData(epsonIo,
								1);
						if (ret3 != 0) {
							// save error code
							setDefaultData(mPrinterSettingStore);
							result = 7;
						} else {
							ret3 = customizeValueSettingData1.getCustomizeValueSettingData(epsonIo,
									1, getApplicationContext());
							if (ret3 != 0) {
								// save error code
								setDefaultData(mPrinterSettingStore);
								result = 7;
							} else {
								FontSettingData fontSettingData1 = mPrinterSettingStore.getFontSettingData();
								ret3 = fontSettingData1.getFontSettingData(epsonIo);
								if (ret3 != 0) {
									// save error code
									setDefaultData(mPrinterSettingStore);
									result = 7;
								} else {
									BuzzerSettingData buzzerSettingData1 = mPrinterSettingStore.getBuzzerSettingData();
									ret3 = buzzerSettingData1.getBuzzerSettingData(epsonIo);
									if (ret3 != 0) {
										// save error code
										setDefaultData(mPrinterSettingStore);
										result = 7;
									} else {
										BluetoothSettingData bluetoothSetingData1 = mPrinterSettingStore
												.getBluetoothSetingData();
										ret3 = bluetoothSetingData1.getPrinterSetting(epsonIo,
												1);
										if (ret3 != 0) {
											// save error code
											setDefaultData(mPrinterSettingStore);
											result = 7;
										} else {
											WiFiSettingData wifiSetingData1 = mPrinterSettingStore.getWiFiSetingData();
											// The Wi-Fi read also receives mPrinterInfo, which
											// holds the printer's saved addresses.
											ret3 = wifiSetingData1.get(epsonIo, mPrinterInfo);
											if (ret3 != 0) {
												// save error code
												setDefaultData(mPrinterSettingStore);
												result = 7;
											} else {
												// Interface Setting
												InterfaceSettingData interfaceSettingData1 = mPrinterSettingStore
														.getInterfaceSettingData();
												ret3 = interfaceSettingData1.getInterfaceSettingData(epsonIo,
														1,
														getApplicationContext());
												if (ret3 != 0) {
													// save error code
													setDefaultData(mPrinterSettingStore);
													result = 7;
												} else {
													// Customer Display
													// Setting
													CustomerDisplaySettingData customerDisplaySettingData1 = mPrinterSettingStore
															.getCustomerDisplaySettingData();
													ret3 = customerDisplaySettingData1.getCustomerDisplaySettingData(
															epsonIo, 1,
															getApplicationContext());
													if (ret3 != 0) {
														// save error code
														setDefaultData(mPrinterSettingStore);
														result = 7;
													}
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
			// 0 only if every read above succeeded; otherwise 7.
			return result;
		}

		@Override
		protected void onPostExecute(final Integer fResult) {
			super.onPostExecute(fResult);
			if (mProgressDialog != null) {
				mProgressDialog.dismiss();
			}
			// On 0 the settings menu opens at once. For 7 it opens after the user presses OK and
			// shows whatever the store now holds. Codes 1, 2 and 5 only show the error message.
			if (fResult == 0) {
				callPrinterSettings(mPrinterInfo.getPrinterName());
			} else {
				AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
				builder.setMessage(PrinterUtil.convertErrorCode(MainActivity.this, fResult));
				builder.setPositiveButton(R.string.CM_OK, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (fResult == 7) {
							callPrinterSettings(mPrinterInfo.getPrinterName());
						}
					}
				});
				AlertDialog dialog = builder.create();
				dialog.show();
			}

		}

		/**
		 * Resets nine groups: ARP, printer control, auto cut, logo, customize value, font, buzzer,
		 * interface and customer display. Printer information, Bluetooth and Wi-Fi data are left
		 * as they are.
		 */
		private void setDefaultData(PrinterSettingStore mPrinterSettingStore) {
			mPrinterSettingStore.getaRPSettingData().setDefault();
			mPrinterSettingStore.getPrinterControllSettingData().setDefault();
			mPrinterSettingStore.getAutoCutSettingData().setDefault();
			mPrinterSettingStore.getLogoSettingData().setDefault();
			mPrinterSettingStore.getCustomizeValueSetting().setDefault();
			mPrinterSettingStore.getFontSettingData().setDefault();
			mPrinterSettingStore.getBuzzerSettingData().setDefault();
			mPrinterSettingStore.getInterfaceSettingData().setDefault();
			mPrinterSettingStore.getCustomerDisplaySettingData().setDefault();

		}

		/**
		 * Refreshes the saved IP address of a network printer from its MAC address; returns false
		 * only when the lookup or decoding fails.
		 */
		private boolean updateIpAddressFromMacAddress() {

			boolean ret = true;

			// Only device type 0 with a non-empty MAC address is looked up; any other printer is
			// left unchanged and the method returns true.
			if (mPrinterInfo.getDeviceType() != 0) {
				// nothing to do
			} else if (mPrinterInfo.getMacAddress() == null || "".equals(mPrinterInfo.getMacAddress())) {
				// nothing to do
			} else {
				// The lookup fills this fixed 16-byte buffer, passing its length as the limit.
				byte[] ipAddr = new byte[16];

				EnpcUtility enpcUtility = new EnpcUtility();
				ret = enpcUtility.getIpAddressFromMacAddress(mPrinterInfo.getMacAddress(), ipAddr, ipAddr.length);

				if (ret) {
					String ipAddress = null;
					try {
						ipAddress = new String(ipAddr, "UTF-8");
					} catch (Exception e) {
						ret = false;
						return ret;
					}

					// String.trim removes every leading and trailing char up to U+0020, which
					// includes zero bytes. An address of 8 characters therefore loses the 8 unused
					// zero bytes that follow it in the buffer.
					mPrinterInfo.setIpAddress(ipAddress.trim());

					// Persisting the new address means the open call and later screens use it.
					AppPrefs.savePrinterInfo(getApplicationContext(), mPrinterInfo);
				}
			}
			return ret;
		}

	}

	/**
	 * Opens the settings menu, passing the printer-dependent entry for the given name.
	 */
	private void callPrinterSettings(String printerName) {
		Intent intent = new Intent(MainActivity.this, PrinterSettingsMenueActivity.class);
		intent.putExtra("printerDependentInfoData", mPrinterDependentInfoMap.get(printerName));
		startActivity(intent);
	}

	private void callChoosePrinter() {
		Intent intent = new Intent(MainActivity.this, ChoosePrinterActivity.class);
		startActivity(intent);
	}

	private void callNewPrinterSetup() {

		Intent intent = new Intent(MainActivity.this, WiFiSetupWizardActivity.class);
		startActivity(intent);

	}

	private void callBtSetupWizard() {
		Intent intent = new Intent(MainActivity.this, BluetoothSetupWizardActivity.class);
		startActivity(intent);
	}

	/**
	 * Routes a menu action id to its screen; unknown ids, including ACTION_CALL_BLANK, do nothing.
	 */
	private void doAction(int actionId) {
		switch (actionId) {
		case ACTION_CALL_CHOOSE_PRINTER:
			callChoosePrinter();
			break;
		case ACTION_CALL_SAMPLE_RECEIPT:
			callFixedFormReceipt();
			break;
		case ACTION_CALL_CUSTOM_RECEIPT:
			callCustomReceipt();
			break;
		case ACTION_CALL_CHECK_STATUS:
			callStatus();
			break;
		case ACTION_CALL_UTILITY:
			// The settings item goes through the background task rather than starting an activity
			// directly, because the store must be filled from the printer first.
			execGetPrinterSettingsTask();
			break;
		case ACTION_CALL_WIFI_SETUP_WIZARD:
			callNewPrinterSetup();
			break;
		case ACTION_CALL_SAMPLE_USE_DEMO:
			callNfcBarcodeBranch();
			break;
		case ACTION_CALL_BLUETOOTH_SETUP_WIZARD:
			callBtSetupWizard();
			break;
		default:
			break;
		}
	}

	/**
	 * One row of the menu: drawable id, string id and action id. A text id of 0 marks a blank
	 * spacer row.
	 */
	private static class MenuItem {
		private int mIconId;
		private int mTextId;
		private int mActionId;

		public MenuItem() {
		}

		public int getIconId() {
			return mIconId;
		}

		public void setIconId(int id) {
			mIconId = id;
		}

		public int getTextId() {
			return mTextId;
		}

		public void setTextId(int id) {
			mTextId = id;
		}

		public int getActionId() {
			return mActionId;
		}

		public void setActionId(int id) {
			mActionId = id;
		}
	}

	/**
	 * Draws mMenuList directly; the header is handled by the ListView wrapper, so positions here
	 * are list indexes.
	 */
	private class MainMenuAdapter extends BaseAdapter {

		class ViewHolder {
			ImageView icon;
			TextView text;
		}

		@Override
		public int getCount() {
			return mMenuList.size();
		}

		@Override
		public MenuItem getItem(int position) {

			MenuItem item = null;
			// A position past the end returns null instead of throwing.
			if (mMenuList.size() > position) {
				item = mMenuList.get(position);
			}
			return item;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder;
			// A recycled view without a tag is the blank layout, which has no holder, so a full
			// row is inflated again instead of reusing it.
			if (convertView == null || convertView.getTag() == null) {
				convertView = getLayoutInflater().inflate(R.layout.listitem_main_menu, parent, false);
				holder = new ViewHolder();
				holder.icon = (ImageView) convertView.findViewById(R.id.main_listitem_icon);
				holder.text = (TextView) convertView.findViewById(R.id.main_listitem_menu);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
				if (holder == null) {
					return convertView;
				}
			}

			// Clearing first keeps a recycled row from showing the icon or text of the item it
			// last displayed.
			holder.text.setText("");
			holder.icon.setImageBitmap(null);

			// A spacer row gets a fresh blank layout in place of the row view; the holder stays on
			// the discarded view.
			if (!isEnabled(position)) {
				convertView = getLayoutInflater().inflate(R.layout.listitem_main_menu_blank, parent, false);
			} else {
				MenuItem menu = getItem(position);
				int r = menu.getIconId();
				holder.icon.setImageResource(r);
				int s = menu.getTextId();
				holder.text.setText(s);
			}
			return convertView;
		}

		/**
		 * Items without text (blank rows) cannot be tapped.
		 */
		@Override
		public boolean isEnabled(int position) {
			return (getItem(position).getTextId() != 0);
		}
	}

}
