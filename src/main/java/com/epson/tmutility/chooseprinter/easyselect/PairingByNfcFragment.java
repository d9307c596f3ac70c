/*
 * Pairs with a printer by NFC: a tag that reaches the hosting activity as a new intent is parsed
 * into EasySelectInfo entries, and the fragment type (mFType 1 or 2) decides what follows. With
 * type 2 the printer search activity is started; with type 1 the printer is opened directly.
 * Foreground dispatch runs only between onResume and onPause, and initNfc must have created
 * mNfcCtr before either runs. The scanned tag is kept in mTag so later steps can pass it on or
 * parse it again. Opening a two-entry tag runs on a background thread guarded by mConnecting and
 * mOpenThread, with UI work posted to mHandler.
 */
package com.epson.tmutility.chooseprinter.easyselect;

import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentFilter;
import android.nfc.Tag;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.epson.easyselect.EasySelectInfo;
import com.epson.tmutility.R;
import com.epson.tmutility.chooseprinter.findprinter.FindEasyChoicePrinterActivity;
import com.epson.tmutility.chooseprinter.help.HowToDistinguishNFCPrinterActivity;
import com.epson.tmutility.chooseprinter.help.PairingHelpActivity;
import com.epson.tmutility.common.PrinterInfo;
import com.epson.tmutility.common.accessory.NFCController;
import com.epson.tmutility.common.modeldependent.printerconfiguration.PrinterConfiguration;
import com.epson.tmutility.common.modeldependent.printerconfiguration.PrinterConfigurationManager;
import com.epson.tmutility.common.permission.RequestPermissionListener;
import com.epson.tmutility.common.permission.RuntimePermissionHandler;
import com.epson.tmutility.common.permission.ShowPermissionMessage;
import com.epson.tmutility.common.uicontroler.CustomProgressDialog;
import com.epson.tmutility.common.utility.ThreadUtil;
import com.epson.tmutility.library.communication.EpsonIoController;
import com.epson.tmutility.printersettings.common.BaseFragmentActivity;

import java.util.ArrayList;

/**
 * NFCでペアリング
 */
public class PairingByNfcFragment extends AbstractPairingBaseFragment {
	// NFCコントローラー
	private NFCController mNfcCtr = null;
	// Tag
	private Tag mTag = null;

	/**
	 * Entries from the last tag that held exactly two; the interface dialog, the Wi-Fi Direct
	 * prompt and the multi-interface open thread read them by index 0 and 1.
	 */
	private ArrayList<EasySelectInfo> mEasySelectInfoArray = null;

	/**
	 * The type goes into the fragment arguments, which Android keeps when it re-creates the
	 * fragment; the code below branches on mFType with values 1 and 2.
	 */
	public static PairingByNfcFragment newInstance(int type) {
		PairingByNfcFragment pbn = new PairingByNfcFragment();
		Bundle args = new Bundle();
		args.putInt("fragment_type", type);
		pbn.setArguments(args);
		return pbn;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// mView is assigned before the super call, and the init steps below look up their buttons
		// in it.
		mView = inflater.inflate(R.layout.fragment_pairing_by_nfc, container, false);
		super.onCreateView(inflater, container, savedInstanceState);

		initHowToDistinguishNfcBtn();

		if (mFType == 1) {
			mTitleResource = R.string.ESNFC_Title_Print_By_Nfc;
		}

		// Must run during view creation, because onResume and onPause call mNfcCtr without a null
		// check.
		initNfc();
		return mView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// When NFC is on, dispatch is enabled so tags reach this activity; when it is off, only a
		// settings button is shown and no tag can arrive until the next resume.
		if (mNfcCtr.isEnabled() == true) {
			mView.findViewById(R.id.FPBN_Image_Nfc).setVisibility(View.VISIBLE);
			mView.findViewById(R.id.FPBN_Layout_Nfc_Setting).setVisibility(View.GONE);
			mNfcCtr.enableDispatch(getActivity(), true);
		} else {
			mView.findViewById(R.id.FPBN_Image_Nfc).setVisibility(View.GONE);
			mView.findViewById(R.id.FPBN_Layout_Nfc_Setting).setVisibility(View.VISIBLE);
			Button setting = (Button) mView.findViewById(R.id.FPBN_Btn_Setting_Nfc);
			setting.setOnClickListener(view -> mNfcCtr.showNfcSetting(getActivity()));
		}
	}

	@Override
	public void onPause() {
		// Dispatch is turned off before super.onPause, matching the enable in onResume.
		mNfcCtr.enableDispatch(getActivity(), false);
		super.onPause();
	}

	private void initHowToDistinguishNfcBtn() {
		Button btn = (Button) mView.findViewById(R.id.FPBN_Btn_How_To_Distinguish_NFC_Printer);
		btn.setOnClickListener(view -> {
			Intent intent = new Intent(getActivity(), HowToDistinguishNFCPrinterActivity.class);
			startActivity(intent);
		});
	}

	/**
	 * NFC関連手続き用の準備をする<BR>
	 */
	private void initNfc() {
		mNfcCtr = new NFCController(getActivity());
		// The intent targets the hosting activity's own class with SINGLE_TOP, so a tag is
		// delivered to the running instance as a new intent instead of starting another copy.
		Intent intent = new Intent(getActivity(), getActivity().getClass()).setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

		// FLAG_MUTABLE lets the system add the tag extras to this intent when it fires.
		PendingIntent pIntent = PendingIntent.getActivity(getActivity(), 0, intent, PendingIntent.FLAG_MUTABLE);
		// Only NDEF_DISCOVERED is filtered, with any MIME type.
		IntentFilter[] ifArray = new IntentFilter[] { IntentFilter.create("android.nfc.action.NDEF_DISCOVERED", "*/*") };
		mNfcCtr.setPendingIntent(pIntent);
		mNfcCtr.setNfcfilter(ifArray);
	}

	@Override
	protected void stopScanning(boolean flg) {
		// onActivityNewIntent passes true once a tag is read and false after each failure or
		// finished attempt.
		mNfcCtr.waiteScanNfc(flg);
	}

	private void callFindChoosePrinter(PrinterInfo cPrinterInfo) {
		Intent fcp = new Intent(getActivity(), FindEasyChoicePrinterActivity.class);
		fcp.putExtra("printer_info", cPrinterInfo);
		// mTag may be null here; it is set just before each call from onActivityNewIntent.
		fcp.putExtra("key_param_nfc_tag",mTag);
		startActivity(fcp);
	}

	@Override
	protected void onClickTitleBtn() {
		Intent intent = new Intent(getActivity(), PairingHelpActivity.class);
		intent.putExtra("help_type", 2);
		startActivity(intent);
	}

	/**
	 * Called by the host activity with each new intent. When no tag is found, scanning is only
	 * reset if the controller is not already waiting. After a tag is read, scanning is held until
	 * one of the branches below resets it or hands over to another screen.
	 */
	public void onActivityNewIntent(Intent intent) {
		Tag tag = mNfcCtr.scanNfc(intent);
	
		if (tag == null) {
			if (!mNfcCtr.isWaiteScanNfc()) {
				stopScanning(false);
			}
			return;
		} else {
			stopScanning(true);
		}

		// A null result is turned into an exception, so it takes the same catch path as any other
		// failure: an error message, then scanning resumes.
		ArrayList<EasySelectInfo> list = mEasySelect.parseNFC(tag, 500);
		try {
			if (list == null) {
				    throw new Exception();
			}
			int size = list.size();
			boolean isWifiDirect = false;
			// 最初のWi-Fi情報に対してWi-Fi Direct用のSSIDを設定する
			for (EasySelectInfo info : list) {
				if (info.deviceType != 0) {
					continue;
				}
				PrinterConfiguration printerConfiguration = PrinterConfigurationManager.getInstance()
						.getPrinterConfiguration(info.printerName);
				if (!printerConfiguration.getModelSpec("HubBox").isEmpty()) {
					info.ssid = "";
				} else if (printerConfiguration.isSupport("NetworkFW12") || info.printerName.equals("TM-L100")) {
					info.ssid = String.format("DIRECT-%s-%s", info.printerName, info.serialNumber);
					isWifiDirect = true;
				} else {
					info.ssid = "";
				}
				break;
			}

			// Type 2 with one entry: a Wi-Fi Direct entry goes to the SSID prompt. Any other entry
			// needs a MAC address, or a communication error is shown.
			if (mFType == 2) {
				if (size == 1) {
					if (isWifiDirect) {
						mTag = tag;
						showMessageWifiDirect(list.get(0), null);
						return;
					}
					mEasySelectInfo = list.get(0);
					mTag = tag;
					if (mEasySelectInfo.macAddress != null && !"".equals(mEasySelectInfo.macAddress)) {
						// Below Android Q, Bluetooth location permissions are checked. If they are
						// missing, the request is made and this method returns; the listener
						// continues the flow once the user allows it.
						if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
							String[] permissions = RuntimePermissionHandler.Companion.getBluetoothLocationPermissions();
							if (getContext() != null
									&& !RuntimePermissionHandler.Companion.hasPermissions(getContext(), permissions)) {
								BaseFragmentActivity activity = (BaseFragmentActivity) getActivity();
								if (activity != null) {
									activity.callRequestPermissions(permissions,
											createRuntimeLocationPermissionListener());
								}
								return;
							}
						}
						callFindChoosePrinter(createPrinterInfo(mEasySelectInfo, 2));
						return;
					}
					showErrorMessage(getString(R.string.CP_Msg_ErrorCommunication));
					stopScanning(false);
				} else if (size == 2) {
					mEasySelectInfoArray = list;
					if (isWifiDirect) {
						showMessageWifiDirect(list.get(1), mEasySelectInfoArray.get(0));
					} else {
						showIFSelectDialog();
					}
					mTag = tag;
				} else {
					showErrorMessage(getString(R.string.EC_Msg_NotSupportScanNfc));
					stopScanning(false);
				}
			} else if (mFType == 1) {
				// Type 1 opens the printer here instead of starting the search activity: one entry
				// through its own device type, two entries through the multi-interface thread,
				// starting from entry 0.
				if (size == 1) {
					mEasySelectInfo = list.get(0);
					mTag = tag;
					connectPrinter(mEasySelectInfo.deviceType);
				} else if (size == 2) {
					mEasySelectInfoArray = list;
					mEasySelectInfo = list.get(0);
					connectPrinterMultiIF();
				} else {
					showErrorMessage(getString(R.string.EC_Msg_NotSupportScanNfc));
					stopScanning(false);
				}
			}

		} catch (Exception e) {
			showErrorMessage(getString(R.string.EC_Msg_NotSupportScanNfc));
			stopScanning(false);

		}
	}

	private void connectPrinterMultiIF() {
		// mConnecting stays true until the open thread posts its result or the busy check below
		// clears it.
		if (mConnecting)
			return; // 2重呼び出しガード
		mConnecting = true;

		mProgressDialog = new CustomProgressDialog(getActivity());
		mProgressDialog.setCancelable(false);
		showProgress();
		mPrintButton.setEnabled(false);
		openSelectPrinterMultiIF();
	}

	/**
	 * プリンターオープンをバックグラウンドのスレッドで実行<BR>
	 */
	private void openSelectPrinterMultiIF() {
		// １０秒間、500ms間隔でOpenを繰り返す
		if (mOpenThread != null && mOpenThread.isAlive()) {
			// A previous open thread is still running, so the connecting flag and the progress
			// dialog are released and nothing is started. A show still pending finds no dialog.
			showErrorMessage(getString(R.string.DQP_MSG_openErrorTooQuick));
			mConnecting = false;
			mProgressDialog.dismiss();
			mProgressDialog = null;
			return;
		}

		// Tries entries in list order and stops at the first one that opens. A Bluetooth entry is
		// skipped if Bluetooth is unsupported or off. A Wi-Fi entry in that state ends the whole
		// loop as a failure. rtnOpen starts non-zero, so a loop that opens nothing reports
		// failure.
		mOpenThread = new Thread(() -> {
			int rtnOpen = 0xFF;
			boolean ret;
			for(int i = 0 ; i < mEasySelectInfoArray.size() ;i++){
				mEasySelectInfo = mEasySelectInfoArray.get(i);
				if(1 == mEasySelectInfo.deviceType) {
					ret = mBluetoothController.isSuport();
					if(ret != true) continue;
					ret =  mBluetoothController.isEnabled();
					if(ret != true) continue;
				} else if(0 == mEasySelectInfo.deviceType) {
					ret = mWifiController.isSupport();
					if(ret != true) {
						mOpenedPrinter = false;
						break;
					}
					ret = mWifiController.isEnabled();
					if(ret != true) {
						mOpenedPrinter = false;
						break;
					}
				}
				mHandler.post(() -> decideDemoUIAction(2));
				EpsonIoController erpIOCtr = EpsonIoController.getInstance();
				long startTime = System.currentTimeMillis();
	
				// Open is retried every 500 ms for at most 10 s. A success is closed at once, so
				// this only checks that the printer can be reached. Timing out sets rtnOpen to 4.
				// A false return from toWaite ends the retries early.
				do {
					long processTime = System.currentTimeMillis() - startTime;
					// 10秒間
					if (10000L - processTime < 0) {
						// Timeoutの上ここから抜ける
						rtnOpen = 4;
						break;
					}
	
					// mEasySelectInfo is reassigned on each pass, so after the loop it holds the
					// entry that opened, or the last one tried.
					rtnOpen = erpIOCtr.open(mEasySelectInfo.deviceType, mEasySelectInfo.macAddress, mContext);
					if (rtnOpen == 0) {
						erpIOCtr.close();
						break;
					}
				} while(ThreadUtil.toWaite(500));
				if (rtnOpen == 0) {
					mOpenedPrinter = true;
					mIsNeedReopen = false;
					break;
				} else {
					mOpenedPrinter = false;
				}
			}
			// Detached while retrying: there is no activity left to report to.
			if (getActivity() == null) {
				return;
			}
			if (!mOpenedPrinter) {
				showErrorMessage(getString(R.string.ESCM_MSG_setTargetTargetError));
			}
			final int rtnOpenWork = rtnOpen;
			// The print button is enabled only on success; mConnecting is cleared either way so
			// another attempt can start.
			mHandler.post(() -> {
				if (rtnOpenWork == 0) {
					mPrintButton.setEnabled(true);
					mConnecting = false;
				} else {
					mConnecting = false;
				}
				if (mProgressDialog != null) {
					mProgressDialog.dismiss();
				}
			});
			// Runs on the background thread after the UI work is posted, letting the next tag
			// through.
			stopScanning(false);
		});
		mOpenThread.start();
	}

	@Override
	protected void getMacAddressForENPC() {
		// Only Wi-Fi entries are re-read. The stored tag is parsed every 500 ms for up to 10 s
		// until it yields a MAC address. An empty read keeps the entry read earlier and stops.
		if(mEasySelectInfo.deviceType == 0) {
			// MACアドレスが無い場合はＮＦＣで再度取得再チャレンジ
			if(mTag != null) {
				long startTime = System.currentTimeMillis();
				do {
					long processTime = System.currentTimeMillis() - startTime;
					// 10秒間
					if (10000L - processTime < 0) {
						// Timeoutの上ここから抜ける
						return;
					}
	
					ArrayList<EasySelectInfo> list;
					list = mEasySelect.parseNFC(mTag, 500);
					// Only the first entry of a re-read is kept, and it replaces the entry held
					// before.
					if(list != null && list.size() > 0) {
						mEasySelectInfo = list.get(0);
					} else {
						break;
					}
					if(mEasySelectInfo.macAddress != null
					    && !mEasySelectInfo.macAddress.equals("")) {
						break;
				   }
			       if(!ThreadUtil.toWaite(500)) {
				          break;
			       }
				} while(true);
			}		
		}
		// Reached when a MAC is found, a read comes back empty, a wait fails, or the entry is not
		// Wi-Fi. The timeout return above skips this line, so mTag stays set.
		mTag = null;
	}

	/**
	 * インターフェース選択用ダイアログを表示
	 */
	private void showIFSelectDialog() {
		// The dialog cannot be cancelled, so the user must pick one button. Bluetooth uses entry 0
		// and Wi-Fi uses entry 1, matching the order in the tag.
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
		dialogBuilder.setCancelable(false);
		dialogBuilder.setMessage(getString(R.string.EC_Msg_SelectInterface));
		// Bluetooth
		dialogBuilder.setPositiveButton(getString(R.string.FEP_Item_FindFilter_Bluetooth), (dialog, which) -> {
            try {
				callFindChoosePrinter(createPrinterInfo(mEasySelectInfoArray.get(0),2));
			} catch (Exception e) {
				showErrorMessage(getString(R.string.EC_Msg_NotSupportScanNfc));
				stopScanning(false);
			}
        });
		// Wi-Fi
		dialogBuilder.setNegativeButton(getString(R.string.FEP_Item_FindFilter_WiFi), (dialog, which) -> {
            try {
				// A Wi-Fi entry without a MAC address cannot be passed on, so a communication
				// error is shown and scanning resumes.
				if(mEasySelectInfoArray.get(1).macAddress == null
                        || mEasySelectInfoArray.get(1).macAddress.equals("")) {
					showErrorMessage(getString(R.string.CP_Msg_ErrorCommunication));
					stopScanning(false);
					return;
				}
				callFindChoosePrinter(createPrinterInfo(mEasySelectInfoArray.get(1),2));
			} catch (Exception e) {
				showErrorMessage(getString(R.string.EC_Msg_NotSupportScanNfc));
				stopScanning(false);
			}
        });

		dialogBuilder.show();
	}

	/**
	 * Yes passes the entry on with its Wi-Fi Direct SSID. No clears the SSID on that same object,
	 * which is shared with mEasySelectInfoArray. It then goes on directly for one entry, or to the
	 * interface dialog when a second entry is given.
	 */
	private void showMessageWifiDirect(final EasySelectInfo easySelectInfo,final EasySelectInfo easySelectInfoB) {
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
		dialogBuilder.setCancelable(false);
		dialogBuilder.setMessage(getString(R.string.Msg_ConnectSSIDInfo1) + "\n" 
								+ String.format("SSID:%s", easySelectInfo.ssid) + "\n"
								+ getString(R.string.Msg_ConnectSSIDInfo2));
		dialogBuilder.setPositiveButton(getString(R.string.CM_Yes), (dialog, which) -> callFindChoosePrinter(createPrinterInfo(easySelectInfo, 2)));
		dialogBuilder.setNegativeButton(getString(R.string.CM_No), (dialog, which) -> {
            easySelectInfo.ssid = "";
            if(easySelectInfoB == null) {
            	callFindChoosePrinter(createPrinterInfo(easySelectInfo, 2));
            } else {
            	showIFSelectDialog();
            }
        });
		dialogBuilder.show();
	}

	/**
	 * Allowing the permission goes on with mEasySelectInfo, set before the request. Denying or
	 * rejecting only shows a message if the fragment is still attached, and scanning stays held.
	 */
	private RequestPermissionListener createRuntimeLocationPermissionListener() {
		RequestPermissionListener listener = (new RequestPermissionListener() {
			@Override
			public void didAllowPermission(String permission) {
				callFindChoosePrinter(createPrinterInfo(mEasySelectInfo,2));
			}

			@Override
			public void didDenyPermission(String permission) {
				if(getContext() != null) {
					ShowPermissionMessage.Companion.alertDenyPermissionDialog(
							getContext(), ShowPermissionMessage.PermissionType.FIND_BLUETOOTH_PRINTER);
				}
			}

			@Override
			public void didRejectPermission(String permission) {
				if(getContext() != null) {
					ShowPermissionMessage.Companion.alertRejectPermissionDialog(
							getContext(), ShowPermissionMessage.PermissionType.FIND_BLUETOOTH_PRINTER);
				}
			}
		});
		return listener;
	}
}
