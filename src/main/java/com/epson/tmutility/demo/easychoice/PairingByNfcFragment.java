/*
 * Reads an NFC tag to choose a printer and connect to it. initNfc prepares a pending intent and an
 * NDEF filter; while the fragment is resumed, the NFC controller dispatches tags to the hosting
 * activity, which forwards them to onActivityNewIntent. That method parses the tag into
 * EasySelectInfo entries and, depending on mFType, opens the printer-selection screen or connects.
 * One entry connects through the inherited connectPrinter; two entries go to
 * connectPrinterMultiIF, which tries them in order on a background thread. The inherited
 * mConnecting and mOpenThread flags keep two opens from overlapping.
 */
package com.epson.tmutility.demo.easychoice;

import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.epson.easyselect.EasySelectInfo;
import com.epson.tmutility.R;
import com.epson.tmutility.accessories.NFCController;
import com.epson.tmutility.commons.PrinterInfo;
import com.epson.tmutility.easychoice.FindEasyChoicePrinterActivity;
import com.epson.tmutility.tmcomm.ComPrint;
import com.epson.tmutility.util.CustomProgressDialog;

import java.util.ArrayList;

/**
 * NFCによる接続/設定画面のフラグメント。
 *
 */
public class PairingByNfcFragment extends AbstractPairingBaseFragment {

	/**
	 * Created in initNfc during onCreateView; onResume, onPause and onActivityNewIntent all depend
	 * on that having run.
	 */
	private NFCController mNfcCtr = null;
	/**
	 * Tag from the last accepted scan, sent to the selection screen and re-read in
	 * getMacAddressForENPC.
	 */
	private Tag mTag = null;
	
	/**
	 * Both entries of a two-entry scan, read by the interface dialog buttons and by the
	 * multi-interface open loop.
	 */
	private ArrayList<EasySelectInfo> mEasySelectInfoArray = null;
	
	/**************************************************************
	 * インターフェース定義
	 **************************************************************/
	/**
	 * フラグメントを生成します<br>
	 * 
	 * @param fType フラグメントの種類
	 * 
	 */
	public static PairingByNfcFragment newInstance(int fType) {
		PairingByNfcFragment f = new PairingByNfcFragment();
		
        // Supply fType as an argument.
        Bundle args = new Bundle();
        // Kept in the arguments bundle so the type survives recreation of the fragment.
        args.putInt("fragment_type", fType);
        f.setArguments(args);
        
        return f;
	}	

	/**************************************************************
	 * Fragment method
	 **************************************************************/
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// mView is assigned before the base onCreateView runs, and the view lookups below read
		// from it.
		mView = inflater.inflate(R.layout.fragment_pairing_by_nfc, container, false);
		super.onCreateView(inflater, container, savedInstanceState);
		
		initHowToDistinguishNfcBtn();
		
		//印刷
		if (mFType == 1) {
			mTitleResource = R.string.ESNFC_Title_Print_By_Nfc;
		}
		
		initNfc();
		
		return mView;
	}
	
	/****************************************************************
	 * 表示・非表示制御処理
	 ****************************************************************/
	@Override
	public void onResume() {
		super.onResume();

		// Dispatch is enabled only while NFC is on; otherwise the image is hidden and a button
		// opens the NFC settings. This runs on every resume, so coming back with NFC on swaps the
		// views.
		if (mNfcCtr.isEnabled()) {
			mView.findViewById(R.id.FPBN_Image_Nfc).setVisibility(View.VISIBLE);
			mView.findViewById(R.id.FPBN_Layout_Nfc_Setting).setVisibility(View.GONE);
			mNfcCtr.enableDispatch(getActivity(), true);
		} else {
			mView.findViewById(R.id.FPBN_Image_Nfc).setVisibility(View.GONE);
			mView.findViewById(R.id.FPBN_Layout_Nfc_Setting).setVisibility(View.VISIBLE);
			Button button = (Button) mView.findViewById(R.id.FPBN_Btn_Setting_Nfc);
			button.setOnClickListener(
					new Button.OnClickListener() {
						@Override
						public void onClick(View v) {
							mNfcCtr.showNfcSetting(getActivity());
						}
					}
			);
		}
	}

	@Override
	public void onPause() {
		// Foreground dispatch must stop before the activity leaves the foreground; onResume turns
		// it on again.
		mNfcCtr.enableDispatch(getActivity(), false);
		super.onPause();
	}
	
	/**
	 * NFCに対応したデバイスの区別の方法リンクボタンにイベントリスナを登録
	 */
	private void initHowToDistinguishNfcBtn() {

		//NFCに対応したデバイスの区別の方法リンクボタン
		Button btn = (Button) mView.findViewById(R.id.FPBN_Btn_How_To_Distinguish_NFC_Printer);
		btn.setOnClickListener(
			new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					Intent intent = new Intent(getActivity(), HowToDistinguishNFCPrinterActivity.class);
					startActivity(intent);
					
				}
			}
		);
	}

	
	/**
	 * NFC初期化
	 */
	private void initNfc() {
		mNfcCtr = new NFCController(getActivity());
		
		// The pending intent targets the hosting activity's own class with SINGLE_TOP, so a tag
		// found while it is on top arrives at its onNewIntent instead of starting a new instance.
		Intent intent = new Intent(getActivity(), getActivity().getClass()).setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		
		PendingIntent nfcpi = PendingIntent.getActivity(getActivity(), 0, intent, 0);
		IntentFilter[] filters = new IntentFilter[] { IntentFilter.create(NfcAdapter.ACTION_NDEF_DISCOVERED, "*/*")};
		
		mNfcCtr.setPendingIntent(nfcpi);
		mNfcCtr.setNfcfilter(filters);
	}
	
	/****************************************************************
	 * 他クラス間の処理
	 ****************************************************************/
	/* (非 Javadoc)
	 * @see com.epson.tmutility.demo.easychoice.AbstractPairingBaseFragment#waiteScan(boolean)
	 */
	@Override
	protected void waiteScan(boolean isTagRemove) {
		mNfcCtr.waiteScanNfc(isTagRemove);
	}
	
	/**
	 * [機能説明] <br>
	 * プリンタを選択する画面に遷移する
	 */
	private void callFindChoosePrinter(PrinterInfo printerInfo) {
		Intent intent = new Intent(getActivity(), FindEasyChoicePrinterActivity.class);
		intent.putExtra("printer_info", printerInfo);
		intent.putExtra("key_param_nfc_tag", mTag);
		startActivity(intent);
	}
	
	/**************************************************************
	 * 親クラスのオーバーライド
	 **************************************************************/
	/**
	 * タイトルのボタンを押下したときの処理
	 */
	@Override
	protected void onClickTitleBtn() {
		Intent intent = new Intent(getActivity(), PairingHelpActivity.class);
		//2: NFCのヘルプ
		intent.putExtra("help_type", 2);
		startActivity(intent);
	}
	
	/**
	 * Activityが新しいIntentを受け取った際のイベント
	 * {@link android.app.Activity#onNewIntent(android.content.Intent)}
	 * @param intent 受け取るIntent
	 */
	public void onActivityNewIntent(Intent intent) {

		//NFCスキャンを行う
		Tag tag = mNfcCtr.scanNfc(intent);
		// No tag in the intent: waiting resumes unless the controller is already waiting, and
		// nothing else happens.
		if (tag == null) {
			if (mNfcCtr.isWaiteScanNfc() == false) {
				waiteScan(false);
			}
			return;
		}
			
		// waiteScan(true) is called once a tag is read; each error branch below calls
		// waiteScan(false) to resume waiting.
		waiteScan(true);
	
		//NFCをパースしEasySelectInfoを取得
		ArrayList<EasySelectInfo> easySelectInfoArray = mEasySelect.parseNFC(tag, 500);
		// A null list from parseNFC makes size() throw, and the catch reports it like an
		// unsupported tag. Type 2 opens selection for one entry or the interface dialog for two;
		// type 1 connects with one or tries both with two; any other count is rejected.
		try {
			int arraySize = easySelectInfoArray.size();
			if (mFType == 2) {
				//ネットワーク接続
				if (arraySize == 1) {
					mEasySelectInfo = easySelectInfoArray.get(0);
		
					//PrinterInfoに変換しプリンタ選択画面に渡す
					mTag = tag;
					callFindChoosePrinter(createPrinterInfo(mEasySelectInfo));
				} else if (arraySize == 2) {
					
					mEasySelectInfoArray = easySelectInfoArray;
					
					//ネットワークとBluetoothを取得した場合は選択ダイアログを表示する
					showIFSelectDialog();
					
					//スキャンしたTagを保存
					mTag = tag;
				} else {
					showErrorMessage(getString(R.string.EC_Msg_NotSupportScanNfc));
					waiteScan(false);
				}
			} else if (mFType == 1) {
				//印刷
				if (arraySize == 1) {
					mEasySelectInfo = easySelectInfoArray.get(0);
		
					//スキャンしたTagを保存
					mTag = tag;
		
					//superの接続処理を呼び出す
					connectPrinter(mEasySelectInfo.deviceType);
				} else if (arraySize == 2) {
					
					mEasySelectInfoArray = easySelectInfoArray;
					// The first entry is made current here; the open loop then overwrites it as it
					// walks the list.
					mEasySelectInfo = easySelectInfoArray.get(0);
					
					//ネットワークとBluetoothを取得した場合は両方を試す
					connectPrinterMultiIF();
				} else {
					showErrorMessage(getString(R.string.EC_Msg_NotSupportScanNfc));
					waiteScan(false);
				}
			}
		} catch (Exception ex) {
			showErrorMessage(getString(R.string.EC_Msg_NotSupportScanNfc));
			waiteScan(false);
		}
	}
	
	/**
	 * プリンタとの接続処理を行います。
	 */
	private void connectPrinterMultiIF() {
		// Repeat calls do nothing until mConnecting is cleared by the open thread's UI post or by
		// the double-start check.
		if (mConnecting) {
			return;
		}
		mConnecting = true;
		
		// The old stream is closed before the open thread assigns a new ComPrint to mComPrint.
		if (mOpenedPrinter) {
			//開いているストリームがあれば閉じる
			mComPrint.close();
		}
		
		mProgressDialog = new CustomProgressDialog(getActivity());
		mProgressDialog.setCancelable(false);
		showProgress();
		
		//Buttonを非活性状態にする
		mPrintButton.setEnabled(false);
		
		//[Open]呼び出し
		openSelectPrinterMultiIF();
	}
	
	/**
	 * 選択されたプリンタとの接続処理を行います。
	 */
	private void openSelectPrinterMultiIF() {
		// A previous open still running rejects this request instead of queueing it.
		if (mOpenThread != null && mOpenThread.isAlive()) {
			//二重起動の場合は、エラーメッセージを表示する
			String msgErr = getString(R.string.DQP_MSG_openErrorTooQuick);
			showErrorMessage(msgErr);
			mConnecting = false;
			// The progress dialog shown for this request goes; a show still pending finds none.
			mProgressDialog.dismiss();
			mProgressDialog = null;
			return;
		}
		mOpenThread = new Thread(
			new Runnable() {
				public void run() {
					// Starts non-zero, so if no entry is tried the result stays a failure and the
					// print button stays disabled.
					int rtn = 255;

					for (int i = 0; i < mEasySelectInfoArray.size(); i++) {
						mEasySelectInfo = mEasySelectInfoArray.get(i);
						//1: Bluetooth, 0: ネットワーク
						if (1 == mEasySelectInfo.deviceType) {
							if ( !mBluetoothController.isSuport()
									|| !mBluetoothController.isEnabled() ) {
								//Bluetoothが使用できない場合は次のインターフェースを試す
								continue;
							}
						} else if (0 == mEasySelectInfo.deviceType) {
							if ( !mWifiController.isSuport()
									|| !mWifiController.isEnabled() ) {
								//エラー処理
								mOpenedPrinter = false;
								break;
							}
						}
						
						mHandler.post( new Runnable() {
								public void run() {
									//2: プリンタ検索中
									decideDemoUIAction(2);
								}
							} );
						mComPrint = new ComPrint();
						
						//10秒間リトライするために開始時間を取得
						long startTime = System.currentTimeMillis();
						long restTime = 10 * 1000;
						while (true) {
							// Example: at exactly 10000 ms elapsed one more open is made; at 10001
							// ms the remainder is -1 and rtn becomes 4. Failed attempts sleep 500
							// ms in between, and an interrupt stops with the last result.
							if ((restTime - (System.currentTimeMillis()-startTime)) < 0) {
								//タイムアウト
								rtn = 4;
								break;
							}
							rtn = mComPrint.open(mEasySelectInfo.deviceType, mEasySelectInfo.macAddress, 0, 1000, null);
							if (rtn == 0) {
								break;
							}
							//オープンが成功しなかった場合、0.5秒待ってから再実行する
							try {
								Thread.sleep(500);
							} catch (InterruptedException e) {
								break;
							}
						}
						//オープン結果の判定
						if (rtn == 0) {   //サービスが正常に起動した場合
							// The first entry that opens ends the loop; later entries are not
							// tried.
							mOpenedPrinter = true;
							mIsNeedReopen = false;
							break;
						} else {
							mOpenedPrinter = false;
						}
					}
					
					// Detached while retrying: there is no activity left to report to, and a
					// printer opened after onPause is closed here as onPause would.
					if (getActivity() == null) {
						if (mOpenedPrinter) {
							mComPrint.close();
							mOpenedPrinter = false;
						}
						return;
					}
					if (mOpenedPrinter == false) {
						String msgErr = getString(R.string.ESCM_MSG_setTargetTargetError);
						showErrorMessage(msgErr);
					}
					
					final int finalResult = rtn;
					// UI changes are posted to mHandler because this runs on the open thread; the
					// button is re-enabled only on success, while mConnecting is cleared either
					// way.
					mHandler.post(new Runnable() {
						public void run() {
								if ( finalResult == 0 ) {
									//UiのEnableをする
									mPrintButton.setEnabled(true);
									mConnecting = false;
								} else {
									mConnecting = false;
								}

								if (mProgressDialog != null) {
									mProgressDialog.dismiss();
								}
						}
					});
					
					// Waiting for a tag resumes after any outcome reached while attached.
					waiteScan(false);
				}
		});
		mOpenThread.start();
	}
	
	
	/**
	 * For a network entry with a stored tag, re-parses the tag every 500 ms for up to 10 seconds
	 * until the first entry carries a non-empty MAC address. An empty or null parse sets
	 * mEasySelectInfo to null and stops. A timeout returns early, keeping the last entry read and
	 * leaving mTag set; every other path clears mTag.
	 */
	@Override
	protected void getMacAddressForENPC() {
		//0: ネットワーク
		if (mEasySelectInfo.deviceType == 0
				&& mTag != null) {
			//NFCで検索したいプリンターから再度情報を取得(MACアドレス取得のため)
			long startTime = System.currentTimeMillis();
			long restTime = 10 * 1000;
			while (true) {
				if ((restTime - (System.currentTimeMillis()-startTime)) < 0) {
					//タイムアウト
					return;
				}
				ArrayList<EasySelectInfo> easySelectInfoArray = mEasySelect.parseNFC(mTag, 500);
				if (easySelectInfoArray == null
						|| 0 >= easySelectInfoArray.size()) {
					mEasySelectInfo = null;
					break;
				} else {
					mEasySelectInfo = easySelectInfoArray.get(0);
				}
				if (mEasySelectInfo.macAddress  != null
						&& !mEasySelectInfo.macAddress.equals("") ) {
					break;
				}
				//取得が成功しなかった場合、0.5秒待ってから再実行する
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
					break;
				}
			}
		}
		mTag = null;
	}
	
	/**
	 * インターフェース（Bluetooth またはネットワーク ）の選択ダイアログを表示する
	 */
	private void showIFSelectDialog() {
		
		// The dialog cannot be cancelled, so the user must pick an interface. The Bluetooth button
		// converts entry 0 of the stored pair and the WiFi button entry 1.
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setCancelable(false);
		
		String message = getString(R.string.EC_Msg_SelectInterface);
		builder.setMessage(message);

		message = getString(R.string.FEP_Item_FindFilter_Bluetooth);
		builder.setPositiveButton(message, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// Any failure while converting or opening is reported like an unsupported tag,
					// and waiting resumes.
					try {
						PrinterInfo printerInfo = createPrinterInfo(mEasySelectInfoArray.get(0));
						callFindChoosePrinter(printerInfo);
					} catch (Exception ex) {
						showErrorMessage(getString(R.string.EC_Msg_NotSupportScanNfc));
						waiteScan(false);
					}
				}
			});
		message = getString(R.string.FEP_Item_FindFilter_WiFi);
		builder.setNegativeButton(message, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					try {
						PrinterInfo printerInfo = createPrinterInfo(mEasySelectInfoArray.get(1));
						callFindChoosePrinter(printerInfo);
					} catch (Exception ex) {
						showErrorMessage(getString(R.string.EC_Msg_NotSupportScanNfc));
						waiteScan(false);
					}
				}
			});
		builder.show();
	}
	
}
