/*
 * Runs a printer pairing screen. A printer's connection details are read from an NFC tag or from a
 * QR code seen by the camera, and parsed into EasySelectInfo. If the needed Wi-Fi or Bluetooth
 * radio is off, the activity asks to turn it on and resumes the pending connect or print from a
 * broadcast callback. Opening the printer runs on a worker thread that retries for up to ten
 * seconds, then reports back on the UI thread and enables the print button. mEasySelectInfo,
 * mConnecting, mOpenedPrinter and mAction are shared by the scan callbacks, the worker threads and
 * the UI, and tie these steps together.
 */
package com.epson.tmutility.demo.easychoice;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Point;
import android.net.wifi.WifiManager;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.epson.easyselect.EasySelect;
import com.epson.easyselect.EasySelectInfo;
import com.epson.tmutility.MessageBox;
import com.epson.tmutility.R;
import com.epson.tmutility.accessories.BarcodeManager;
import com.epson.tmutility.accessories.BluetoothController;
import com.epson.tmutility.accessories.BroadcastCallback;
import com.epson.tmutility.accessories.BroadcastManager;
import com.epson.tmutility.accessories.CameraController;
import com.epson.tmutility.accessories.CameraPreviewCallback;
import com.epson.tmutility.accessories.InterfaceType;
import com.epson.tmutility.accessories.NFCController;
import com.epson.tmutility.accessories.WiFiController;
import com.epson.tmutility.chooseprinter.IntentListBluetooth;
import com.epson.tmutility.chooseprinter.IntentListWiFi;
import com.epson.tmutility.tmcomm.ComEpsonIo;
import com.epson.tmutility.tmcomm.ComPrint;
import com.epson.tmutility.unifiedutility.BaseActivity;
import com.epson.tmutility.util.CustomProgressDialog;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Receives three kinds of callback: print results, broadcasts about radio state changes, and
 * camera preview frames to decode.
 */
public class QuickPairingActivity extends BaseActivity implements PrintCallback, BroadcastCallback, CameraPreviewCallback {
	
	/* Field (private) */
	private final static String			LI_LABEL				= "li_label";
	/**
	 * Keys that the SimpleAdapter in setSelectPrinterInfo maps to the label and value views of
	 * each list row.
	 */
	private final static String			LI_VALUE				= "li_value";
	/**
	 * A new instance is created for each open run, and it is closed in onPause or before a
	 * reconnect whenever mOpenedPrinter is set.
	 */
	private	ComPrint					mComPrint				= null;
	private	EasySelect					mEasySelect				= null;
	/**
	 * Current target printer. NFC, QR, the multi-interface loop and the MAC re-read all write it;
	 * connect, print and the broadcast resume all read it.
	 */
	private	EasySelectInfo				mEasySelectInfo			= null;

	private	NFCController				mNfcCtr					= null;
	private	CameraController			mCameraCtr				= null;
	private	BarcodeManager				mBarcodeManager			= null;
	private WiFiController				mWifiController			= null;
	private BluetoothController			mBluetoothController	= null;
	private BroadcastManager			mBroadcastManager		= null;

	private	CustomProgressDialog		mProgressDialog			= null;
	TextView							mTargetText				= null;
	Button								mPrintButton			= null;
	/**
	 * Becomes true only after ComPrint.open has returned 0.
	 */
	boolean								mOpenedPrinter			= false;
	private	static final int			ACTION_NONE				= 0;
	/**
	 * ACTION_CONNECT and ACTION_PRINT record what to resume once a radio that was turned on
	 * reports itself enabled; broadcastCallback resets the value to ACTION_NONE afterwards.
	 */
	private	static final int			ACTION_CONNECT			= 1;
	private	static final int			ACTION_PRINT			= 2;
	/**
	 * Blocks a second connection or print from starting while one is running. It is cleared on the
	 * UI thread when an open ends, or in onPrintCallback.
	 */
	private boolean						mConnecting				= false;
	private int							mAction					= ACTION_NONE;
	/**
	 * The first focus gain builds the preview, and later focus gains only restart it.
	 */
	private		boolean					mIsCreataPreview		= false;

	// NFC
	ImageView							mNfcImage				= null;
	LinearLayout						mNfcSettingsLayout		= null;
	Button								mNfcSettingsButton		= null;
	TextView							mNfcSettingsText		= null;

	TextView							mConnectingText			= null;

	/**
	 * At most one open thread is started at a time, because the open methods refuse to start while
	 * this one is alive.
	 */
	Thread								mOpenThread				= null;
	Thread								mProgressDialogThread	= null;
	/**
	 * Every retry loop shares this 10 s budget, sleeps WAITE_WIFI_SCAN (0.5 s) between attempts,
	 * and passes INTERVAL_TIMEOUT to each open call.
	 */
	private final static int			RECEIVE_TIMEOUT			= 10000;	// 10 sec
	private final static int			INTERVAL_TIMEOUT		= 1000;		// 1 sec
	private final static int			WAITE_WIFI_SCAN			= 500;		// 0.5 sec
	private Handler						mHandler				= null;
	/**
	 * Set only by a single-entry NFC read, so that getMacAddressForENPC can read the tag again; it
	 * is cleared after that step.
	 */
	private Tag							mTag					= null;

	/**
	 * Holds the two entries of a two-interface NFC read, which are tried in order by
	 * openSelectPrinterMultiIF.
	 */
	private ArrayList<EasySelectInfo>	mEasySelectInfoArray	= null;

	/* General Methods */
	@Override
	protected void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		// The layout must be set before any findViewById call below.
		setContentView( R.layout.activity_demo_quick_pairing );
		
		Button helpButton = null;

		mConnecting = false;
		
		mTargetText = (TextView)findViewById( R.id.DQP_Lbl_Target ); 
		mPrintButton = (Button)findViewById( R.id.DQP_Btn_Print	);
		mNfcImage = (ImageView)findViewById( R.id.quickPairing_nfc_ImageView );
		mNfcSettingsLayout = (LinearLayout)findViewById(R.id.quickPairing_nfc_settings_LinearLayout);
		mNfcSettingsButton = (Button)findViewById( R.id.DQP_Btn_NfcSetting );
		mNfcSettingsText = (TextView)findViewById( R.id.DQP_Lbl_NfcSettings );
		mConnectingText = (TextView)findViewById( R.id.DQP_Lbl_Connecting );
		
		mPrintButton.setTextSize( calculatePrintButtonFontSize() );
		
		// カメラ情報
		TextView msgInfo = (TextView)findViewById( R.id.DQP_lbl_CameraInfo );
		// Stays hidden unless initCamera finds no usable camera.
		msgInfo.setVisibility(View.INVISIBLE);

		//	ヘルプ
		helpButton = (Button)findViewById( R.id.DQP_Btn_Help );
		helpButton.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick( View view ) {
				Intent intent = new Intent( QuickPairingActivity.this, QuickPairingHelpActivity.class );
				startActivity( intent );
			}
		});

		mNfcSettingsButton.setOnClickListener( new View.OnClickListener() {
			@SuppressLint("InlinedApi")
			@Override
			public void onClick( View view ) {
				showNfcSetting();
			}

		});
		mPrintButton.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick( View view ) {
				printDemo();
			}
		});
		
		// Fills the list with empty values; device type -1 matches no case, so the interface row
		// is blank.
		setSelectPrinterInfo( "", -1, "" );
		
		// The Wi-Fi and Bluetooth controllers must exist before checkMultiInterface runs at the
		// end of onCreate.
		mEasySelect = new EasySelect();
		mWifiController = new WiFiController(this);
		mBluetoothController = new BluetoothController();
		mBroadcastManager	= new BroadcastManager();

		mHandler = new Handler();

		// NFC
		initNfc();

		// カメラ
		initCamera();

		checkMultiInterface();

		return;
	}
	
	@Override
	protected void onResume() {
		super.onResume();

		// NFC
		if ( mNfcCtr.isSuport() ) {
			if ( mNfcCtr.isEnabled() ) {
				mNfcSettingsLayout.setVisibility( View.INVISIBLE);

				mNfcImage.setVisibility( View.VISIBLE );
				// Foreground dispatch sends tag intents to this instance through the SINGLE_TOP
				// pending intent set up in initNfc, and they arrive in onNewIntent.
				mNfcCtr.enableDispatch(this, true);
			} else {
				mNfcSettingsText.setText( getString(R.string.DQP_MSG_nfc_disabled) );
				mNfcSettingsButton.setEnabled( true );
				mNfcSettingsLayout.setVisibility( View.VISIBLE);

				mNfcImage.setVisibility( View.INVISIBLE );
			}
		}
	}

	@Override
	protected void onPause() {
		// NFC
		if ( mNfcCtr.isSuport() ) {
			// Turns dispatch off again to match the call in onResume.
			mNfcCtr.enableDispatch(this, false);
		}

		// Interrupting only cuts a pending sleep short; the retry loops catch InterruptedException
		// and carry on until their time budget runs out.
		if ( mOpenThread != null ) {
			mOpenThread.interrupt();
		}
		if ( mProgressDialogThread != null ) {
			mProgressDialogThread.interrupt();
		}

		// 接続先プリンターが開いていれば閉じる
		if ( mOpenedPrinter ) {
			mComPrint.close();
			mOpenedPrinter = false;
		}
		super.onPause();
	}

	@Override
	protected void onStop() {
		// Resets the screen to its starting state, so a return to it shows no target and a
		// disabled print button.
		mTargetText.setText( getString(R.string.DQP_Lbl_Target) );
		mTargetText.setVisibility(View.VISIBLE);
		mPrintButton.setEnabled( false );
		mConnectingText.setVisibility(View.INVISIBLE);

		setSelectPrinterInfo( "", -1, "" );

		// カメラ読取無し
		waiteScan( false );

		super.onStop();
	}

	/**
	 *	Activity破棄処理
	 *
	 *	カメラの画像キャプチャ解除
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		releaseCameraPreview();		// カメラ破棄
	}

	/**
	 * プレビュー表示
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

		// Preview handling is skipped entirely when there is no camera.
		if (mCameraCtr != null && mCameraCtr.isSuport()) {
			if (hasFocus) {
				if (!mIsCreataPreview) {
					createCameraPreview();
					mIsCreataPreview = true;
				} else {
					mCameraCtr.startCameraPreview();
					mCameraCtr.waiteScanPreview(false);
				}
			} else {
				// Scanning is paused before the preview stops, so no frame is decoded while focus
				// is lost.
				mCameraCtr.waiteScanPreview(true);
				mCameraCtr.stopCameraPreview();
			}
			
		}
	}

	/**
	 * 戻る有効
	 */
	@Override
	public boolean onKeyDown( int keyCode, KeyEvent event ) {
		if ( KeyEvent.KEYCODE_BACK == keyCode ) {
			releaseCameraPreview();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onNewIntent(Intent intent) {
		// Returns null when the intent carries no tag.
		Tag nfc = mNfcCtr.scanNfc(intent);

		if (nfc == null) {
			// NFCではない
			waiteScan(false);
		} else {
			// Pauses both scanners while the connection runs; waiteScan(false) at the end of the
			// open thread, or on an error, turns them back on.
			waiteScan(true);	// 再スキャン無し
			// A result of 1 entry is a single interface and 2 entries is a multi-interface
			// printer. Any other size, or a null list, which throws inside the try, is reported as
			// unsupported.
			ArrayList<EasySelectInfo> easySelectInfoArray = mEasySelect.parseNFC(nfc, 500);	// 500ms
			try {
				int size = easySelectInfoArray.size();
				if(size == 1){
					mEasySelectInfo = easySelectInfoArray.get( 0 );
					// The tag is kept only on the single-entry path, for the Wi-Fi MAC re-read.
					mTag = nfc;
					connectPrinter( mEasySelectInfo.printerName, mEasySelectInfo.deviceType, mEasySelectInfo.macAddress );
				} else  if(size == 2){
					mEasySelectInfoArray = easySelectInfoArray;
					mEasySelectInfo = easySelectInfoArray.get( 0 );
					connectPrinterMultiIF();
				} else {
					showErrorMessage(getString(R.string.EC_Msg_NotSupportScanNfc));
					waiteScan(false);
				}
			} catch (Exception e) {
				showErrorMessage(getString(R.string.EC_Msg_NotSupportScanNfc));
				waiteScan(false);
			}
		}

		return;
	}

	/**
	 * タッチイベント
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// タッチでオートフォーカス
		if (event.getAction() == MotionEvent.ACTION_DOWN &&
				mCameraCtr != null) {
			mCameraCtr.setFocus();
		}

		return super.onTouchEvent(event);
	}


	/* Implements Interface */
	// ブロードキャスト受信コールバック
	@Override
	public void broadcastCallback(Context context, Intent intetnt) {
		if ( intetnt.getAction().equals(WifiManager.WIFI_STATE_CHANGED_ACTION) ) {
			int state = intetnt.getIntExtra( WifiManager.EXTRA_WIFI_STATE,
					WifiManager.WIFI_STATE_UNKNOWN );
			// Intermediate states such as enabling are ignored; only the enabled state resumes the
			// pending action.
			if ( (WifiManager.WIFI_STATE_ENABLED == state) )	{
				// Unregistering first keeps later state broadcasts from starting the pending
				// action a second time.
				mBroadcastManager.unregisterFilter( this );
				mBroadcastManager.unregistCallback( );	// 終わったらインターフェース解除
				try {
					// Wi-Fi gets a 0.5 s pause before the pending action resumes; the Bluetooth
					// branch resumes at once.
					Thread.sleep(WAITE_WIFI_SCAN);
				} catch (InterruptedException e) {
				}

				if(ACTION_CONNECT == mAction) {
					connectPrinter( mEasySelectInfo.printerName, mEasySelectInfo.deviceType, mEasySelectInfo.macAddress );
				} else if( ACTION_PRINT == mAction ) {
					printDemo();
				}
				mAction = ACTION_NONE;
			}
		} else if ( intetnt.getAction().equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
			int state = intetnt.getIntExtra( BluetoothAdapter.EXTRA_STATE,
					BluetoothAdapter.STATE_OFF);

			if ( BluetoothAdapter.STATE_ON == state )	{
				mBroadcastManager.unregisterFilter( this );
				mBroadcastManager.unregistCallback( );	// 終わったらインターフェース解除
				if(ACTION_CONNECT == mAction) {
					connectPrinter( mEasySelectInfo.printerName, mEasySelectInfo.deviceType, mEasySelectInfo.macAddress );
				} else if( ACTION_PRINT == mAction ) {
					printDemo();
				}
				mAction = ACTION_NONE;
			}
		}
	}

	// 印刷コールバック実装部
	@Override
	public void onPrintCallback( int result ) {
		// 1 means the open failed and 2 means printing failed; any other value shows no dialog.
		// mConnecting is cleared in every case.
		if ( 1 == result ) {
			// Open
			showErrorMessage(getString( R.string.DQP_MSG_openError ));
		} else if ( 2 == result ) {
			// Print
			showErrorMessage(getString( R.string.DTP_MSG_printError ));
		}
		
		mConnecting = false;
	}
	
	/* User Define Methods */
	private void initNfc() {
		mNfcCtr = new NFCController(this);
		//Nfcが使えない場合 エラーメッセージ出す
		if ( !mNfcCtr.isSuport() ) {
			mNfcSettingsText.setText( getString(R.string.DQP_Lbl_NfcNoSupport) );
			mNfcSettingsButton.setEnabled( false );
			mNfcSettingsLayout.setVisibility( View.VISIBLE);
			mNfcImage.setVisibility( View.INVISIBLE );
		} else {
			// NFC読み取り設定
			Intent intent = new Intent(this, getClass()).setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, 0);
			// intent-filters
			IntentFilter filter = IntentFilter.create( NfcAdapter.ACTION_NDEF_DISCOVERED, "*/*" );
			IntentFilter filters[] = { filter} ;

			mNfcCtr.setPendingIntent(pendingIntent);
			mNfcCtr.setNfcfilter(filters);
		}
	}
	
	private void initCamera() {
		// カメラ制御生成
		mCameraCtr = new CameraController( this );
			
		if ( !mCameraCtr.isSuport() ) {
			// カメラが使えなければエラーとする
			TextView msgInfo = (TextView)findViewById( R.id.DQP_lbl_CameraInfo );
			msgInfo.setText(getString(R.string.EC_Msg_NotSupportCamera));
			msgInfo.setVisibility(View.VISIBLE);
		} else {
			mCameraCtr.setCameraPreviewCallback( this );
			
			// バーコード制御生成
			mBarcodeManager = new BarcodeManager();
			// Only QR codes are decoded.
			BarcodeManager.BARCODE_TYPE[] types = {BarcodeManager.BARCODE_TYPE.QR_CODE};
			mBarcodeManager.setDecodHints( types );
		}
	}

	public void createCameraPreview() {
		FrameLayout preview = (FrameLayout) findViewById(R.id.quickPairing_qr_preview_Layout);
		
		mCameraCtr.startPreview( preview );
	}
	public void releaseCameraPreview() {
		mCameraCtr.stopPreview();
	}

	@Override
	public boolean cameraPreviewCallback(byte[] data, Point size, int fw, int fh, int fx, int fy) {
		boolean ret = true;
		
		if ( data == null ) {
			ret = false;
		} else if ( !mBarcodeManager.decode( data, size, fw, fh, fx, fy ) ) {
			ret = false;
		} else {
			mEasySelectInfo = mEasySelect.parseQR( mBarcodeManager.getStringResult() );
			if ( mEasySelectInfo != null ) {
				// Green marks a good read, and waiteScan(false) sets the frame back to red.
				mCameraCtr.setFrameColor(Color.GREEN);
				connectPrinter( mEasySelectInfo.printerName, mEasySelectInfo.deviceType, mEasySelectInfo.macAddress );
			} else {
				showErrorMessage(getString(R.string.EC_Msg_NotSupportScanQRCode));
				ret = false;
			}
		}

		return ret;
	}

	/**
	 * With true, both NFC and camera scanning are paused. With false, both resume and the camera
	 * frame turns red.
	 */
	private void waiteScan( boolean wait ) {
		mNfcCtr.waiteScanNfc( wait );
		mCameraCtr.waiteScanPreview( wait );
		if ( !wait ) {
			mCameraCtr.setFrameColor(Color.RED);
		}

		return;
	}
	
	/**
	 * The interface check reads mEasySelectInfo.deviceType. When the radio is not ready, the
	 * connect is saved in mAction so broadcastCallback can repeat it; while a connection is
	 * already running, the call does nothing.
	 */
	private void connectPrinter(String printerName, int devType, String macAddress) {
		if (!checkInterface(mEasySelectInfo.deviceType)){
			mAction = ACTION_CONNECT;
		} else if (! mConnecting ) {
			mConnecting = true;
			// 接続先プリンターが開いていれば閉じる
			if ( mOpenedPrinter ) {
				// Closes the earlier connection; mOpenedPrinter is reset just before the new open
				// starts.
				mComPrint.close();
			}
			
			// オープンダイアログ表示
			mTargetText.setVisibility(View.INVISIBLE);
			// A new dialog is made for each connection. It cannot be cancelled, so it stays up
			// until the open thread dismisses it.
			mProgressDialog = new CustomProgressDialog(this);
			mProgressDialog.setCancelable(false);
			showProgress();
			mPrintButton.setEnabled(false);
			mConnectingText.setVisibility(View.VISIBLE);
			
			// 選択したプリンターをターゲットとしてオープンする
			mOpenedPrinter = false;
			openSelectPrinter( devType, macAddress );
		}
	}
	/**
	 * No interface check is done here; the worker loop skips or stops on interfaces whose radio is
	 * not ready.
	 */
	private void connectPrinterMultiIF() {
		if (!mConnecting ) {
			mConnecting = true;
			// 接続先プリンターが開いていれば閉じる
			if ( mOpenedPrinter ) {
				mComPrint.close();
			}

			// オープンダイアログ表示
			mTargetText.setVisibility( View.INVISIBLE );
			mProgressDialog = new CustomProgressDialog( this );
			mProgressDialog.setCancelable(false);
			showProgress();
			mPrintButton.setEnabled(false);
			mConnectingText.setVisibility( View.VISIBLE );

			// 選択したプリンターをターゲットとしてオープンする
			mOpenedPrinter = false;
			openSelectPrinterMultiIF();
		}
	}

	/** プリントボタン アクション */
	private void printDemo() {
		// If the radio is off, the print is saved in mAction and run again by broadcastCallback
		// once the radio reports on.
		if (!checkInterface(mEasySelectInfo.deviceType)){
			mAction = ACTION_PRINT;
		}else{
			// Stays true until onPrintCallback clears it.
			mConnecting = true;
			PrintDemoAsyncTask printDemo = new PrintDemoAsyncTask(this, mComPrint, mEasySelectInfo.printerName, mEasySelectInfo.deviceType, mEasySelectInfo.macAddress, 0);
			try {
				printDemo.setCallback( this );
				printDemo.execute();
			} catch ( IllegalStateException e ) {
			}
		}
	}
	/** 選択されたプリンター情報を表示 */
	private void setSelectPrinterInfo( String deviceName, int deviceType, String macAddress ) {
		// 選択したプリンターの情報表示
		ListView list = (ListView)findViewById( R.id.DQP_List_FindTarget );			
		// Builds three rows, device name, interface and MAC address, for the single-row-per-item
		// list layout.
		ArrayList<HashMap<String, String>> printerData = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> item = new HashMap<String, String>();
		SimpleAdapter adapter = new SimpleAdapter( this, printerData, R.layout.listitem_horizontal_layout, new String[] { LI_LABEL, LI_VALUE }, new int[] { R.id.listitem_hl_label, R.id.listitem_hl_value } );

		String label = getString( R.string.FEP_Item_PrinterInfo_DeviceName );
		item.put( LI_LABEL, label );
		item.put( LI_VALUE, deviceName );
		printerData.add( item );

		item = new HashMap<String, String>();
		label = getString( R.string.FEP_Item_PrinterInfo_Interface );
		String value = "";
		// 0 is Wi-Fi, 1 is Bluetooth and 2 is USB; any other value leaves the interface row empty.
		switch( deviceType ) {
		case 0:		// Wi-Fi
			value = getString( R.string.FEP_Item_FindFilter_WiFi );
			break;
		case 1:		// Bluetooth
			value = getString( R.string.FEP_Item_FindFilter_Bluetooth );
			break;
		case 2:		// USB
			value = getString( R.string.FEP_Item_FindFilter_USB );
			break;
		default:
			break;
		}
		item.put( LI_LABEL, label );
		item.put( LI_VALUE, value );
		printerData.add( item );

		item = new HashMap<String, String>();
		label = getString( R.string.FEP_Item_PrinterInfo_MacAddress );
		item.put( LI_LABEL, label );
		item.put( LI_VALUE, macAddress );
		printerData.add( item );

		list.setAdapter( adapter );

		return;
	}

	float calculatePrintButtonFontSize() {
		WindowManager wm = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
		Display disp = wm.getDefaultDisplay();
		int width = disp.getWidth();

		// The text size is one fifteenth of the screen width in pixels, divided by scaledDensity
		// to get the scaled units that setTextSize(float) expects. For example, 1080 px / 15 = 72,
		// and 72 / 3.0 gives 24.
		float ret = width / 15.0f;
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		ret /= metrics.scaledDensity;

		return ret;
	}

	private void openSelectPrinter( final int devType, final String selectMacAddress ) {
		// If an earlier open is still running, the user is told they tapped too quickly and the
		// busy flag is cleared.
		if ( mOpenThread != null &&
				mOpenThread.isAlive() ) {
			showErrorMessage(getString(R.string.DQP_MSG_openErrorTooQuick));
			mConnecting = false;
		} else {
			mOpenThread = new Thread( new Runnable() {
				int retval;	// thread内からこれを書くのでローカル変数は駄目
				public void run() {
					// Epson Network Pairing Client経由でMACアドレスを取得
					getMacAddressForENPC();

					// プリンタのデバイス名を取得(ComEpsonIoからGSI発行)
					long startTime = System.currentTimeMillis();
					// Asks the printer for its name until a non-empty name comes back or 10 s have
					// passed.
					while (RECEIVE_TIMEOUT - ( System.currentTimeMillis() - startTime) >= 0) {
						getPrinterNameGSI( devType, mEasySelectInfo.macAddress );
						if (mEasySelectInfo.printerName != null && !mEasySelectInfo.printerName.isEmpty()) {
							break;
						}
						try {
							Thread.sleep(WAITE_WIFI_SCAN);
						} catch (InterruptedException e) {
						}
					}
					// A null name becomes empty so that the list row can show it.
					if (mEasySelectInfo.printerName == null) {
						mEasySelectInfo.printerName = "";
					}

					// mHandler was created on the UI thread, so the list update runs there.
					mHandler.post(new Runnable() {
						public void run() {
							setSelectPrinterInfo(mEasySelectInfo.printerName, mEasySelectInfo.deviceType, mEasySelectInfo.macAddress);
						}
					});

					// ComPrint生成
					mComPrint = new ComPrint();

					// 500ms間隔で10秒間呼び出し
					startTime = System.currentTimeMillis();
					// Retries the open until it returns 0 or the 10 s budget is used up.
					while ( RECEIVE_TIMEOUT - ( System.currentTimeMillis() - startTime) >= 0 ) {
						retval = mComPrint.open(
								InterfaceType.convPrintType( mEasySelectInfo.deviceType ),
								mEasySelectInfo.macAddress,
								0,
								INTERVAL_TIMEOUT,
								null );
						if ( retval == 0 ) {
							break;
						}
						try {
							Thread.sleep(WAITE_WIFI_SCAN);
						} catch (InterruptedException e) {
						}
					}

					// mOpenedPrinter is set on the worker thread, before the UI runnable is
					// queued.
					if ( retval == 0 ) {
						mOpenedPrinter = true;
					} else {
						// showErrorMessage moves itself onto the UI thread, so it is safe to call
						// from this worker thread.
						showErrorMessage(getString(R.string.DQP_MSG_openError));
					}

					QuickPairingActivity.this.runOnUiThread(new Runnable() {							
						@Override
						public void run() {
							if ( retval == 0 ) {
								mPrintButton.setEnabled(true);
								mConnecting = false;
							} else {
								mConnecting = false;
							}
							mConnectingText.setVisibility(View.INVISIBLE);

							if ( mProgressDialog != null ) {
								mProgressDialog.dismiss();
							}
						}
					});

				// Scanning resumes whether the open succeeded or failed.
				waiteScan( false );
				};
			});

			mOpenThread.start();
		}
		
		return;
	}

	private void openSelectPrinterMultiIF(){
		if ( mOpenThread != null && mOpenThread.isAlive() ) {
			showErrorMessage(getString( R.string.DQP_MSG_openErrorTooQuick ));
			mConnecting = false;
		} else {
			mOpenThread = new Thread( new Runnable() {
				// Starts nonzero, so the run counts as a failure when no interface is ever
				// attempted.
				int retval = 255;	// thread内からこれを書くのでローカル変数は駄目

				public void run() {
					// Entries are tried in order. A Bluetooth entry whose radio is unusable is
					// skipped, but an unusable Wi-Fi entry ends the whole loop, so no later entry
					// is tried.
					for( int index = 0; index < mEasySelectInfoArray.size(); index++ ) {
						mEasySelectInfo = mEasySelectInfoArray.get(index);	//IFの情報

						if(1 == mEasySelectInfo.deviceType){	// Bluetooth
							if( !(mBluetoothController.isSuport() && mBluetoothController.isEnabled()) ){
								continue;
							}
						}else if (0 == mEasySelectInfo.deviceType) {	// Wi-Fi
							if ( !(mWifiController.isSuport() && mWifiController.isEnabled()) ) {
								mOpenedPrinter = false;
								break;
							}
						}

						// The posted runnable reads mEasySelectInfo when it runs, not when it is
						// posted.
						mHandler.post(new Runnable() {
							public void run() {
								setSelectPrinterInfo( mEasySelectInfo.printerName, mEasySelectInfo.deviceType, mEasySelectInfo.macAddress );
							}
						});

						// ComPrint生成
						mComPrint = new ComPrint();

						// 500ms間隔で10秒間呼び出し
						long startTime = System.currentTimeMillis();
						while ( RECEIVE_TIMEOUT - ( System.currentTimeMillis() - startTime) >= 0 ) {
							retval = mComPrint.open(
									InterfaceType.convPrintType(mEasySelectInfo.deviceType),
									mEasySelectInfo.macAddress,
									0,
									INTERVAL_TIMEOUT,
									null );
							if ( retval == 0 ) {
								break;
							}
							try {
								Thread.sleep(WAITE_WIFI_SCAN);
							} catch (InterruptedException e) {
							}
						}

						// The first interface that opens ends the loop; a failed one moves on to
						// the next entry.
						if ( retval == 0 ) {
							mOpenedPrinter = true;
							break;
						} else {
							mOpenedPrinter = false;
						}
					}

					if( ! mOpenedPrinter ){
						showErrorMessage(getString( R.string.DQP_MSG_openError ));
					}

					// Keeps the final result for the UI runnable.
					final int finalval = retval;
					QuickPairingActivity.this.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if ( finalval == 0 ) {
								mPrintButton.setEnabled( true );
								mConnecting = false;
							} else {
								mConnecting = false;
							}
							mConnectingText.setVisibility(View.INVISIBLE);

							if ( mProgressDialog != null ) {
								mProgressDialog.dismiss();
							}
						}
					});

					waiteScan(false);
				};
			});

			mOpenThread.start();
		}

		return;
	}

	/** Wifi/Bluetooth チェック */
	private boolean checkInterface(int devType){
		boolean ret = true;

		/*Wifiは有効になっているか*/
		if(0 == devType){
			if(!mWifiController.isSuport()){
				ret = false;
			}else if(!mWifiController.isEnabled()){
				msgWiFiEnabled();
				ret = false;
			}
		}

		if(1 == devType){
			if(!mBluetoothController.isSuport()){
				ret = false;
			}else if(!mBluetoothController.isEnabled()){
				msgBluetoothEnabled();
				ret = false;
			}
		}

		return ret;
	}

	/** WiFi OFF対応 */
	private void msgWiFiEnabled(){
		// Yes registers for the Wi-Fi broadcasts and then turns Wi-Fi on; broadcastCallback
		// resumes mAction. No turns scanning back on.
		MessageBox msgBox = new MessageBox( this ){
			@Override
			protected void onButtonClick( DialogInterface dialog, int which ) {
				switch ( which ) {
				case DialogInterface.BUTTON_POSITIVE:
					IntentFilter filter = new IntentFilter();
					for ( IntentListWiFi item : IntentListWiFi.values()) {
						filter.addAction(item.getAction());
					}
					// The filter and callback are registered before Wi-Fi is enabled, so the
					// enabled broadcast cannot be missed.
					mBroadcastManager.registFilter(QuickPairingActivity.this, filter);
					mBroadcastManager.registCallback( QuickPairingActivity.this );	// 受信する為のコールバック登録
					mWifiController.setEnabled(true);
					break;
				default:
					waiteScan( false );
					break;
				}
			}
		};
		msgBox.intMessageBox( null, getString(R.string.CP_Msg_TurnOnWiFi),
				getString( R.string.dialog_message_yes ),
				getString( R.string.dialog_message_no ),
				null );
		msgBox.show();
	}

	/** Bluetooth OFF対応 */
	private void msgBluetoothEnabled(){
		MessageBox msgBox = new MessageBox( this ){
			@Override
			protected void onButtonClick( DialogInterface dialog, int which ) {
				switch ( which ) {
				case DialogInterface.BUTTON_POSITIVE:
					IntentFilter filter = new IntentFilter();
					for ( IntentListBluetooth item : IntentListBluetooth.values()) {
						filter.addAction(item.getAction());
					}
					mBroadcastManager.registFilter(QuickPairingActivity.this, filter);
					mBroadcastManager.registCallback(QuickPairingActivity.this);	// 受信する為のコールバック登録
					// Bluetooth is enabled after registration for the same reason as in the Wi-Fi
					// dialog.
					mBluetoothController.setEnabled(null,true);
					break;
				default:
					waiteScan( false );
					break;
				}
			}
		};
		msgBox.intMessageBox( null, getString(R.string.CP_Msg_TurnOnBluetooth),
				getString( R.string.dialog_message_yes ),
				getString( R.string.dialog_message_no ),
				null );
		msgBox.show();
	}

	private void showNfcSetting() {
		MessageBox msgBox = new MessageBox( this ){
			@Override
			protected void onButtonClick( DialogInterface dialog, int which ) {
				switch ( which ) {
				// The positive case falls through into the shared return after it opens the NFC
				// settings.
				case DialogInterface.BUTTON_POSITIVE:
					mNfcCtr.showNfcSetting(QuickPairingActivity.this);
				case DialogInterface.BUTTON_NEGATIVE:
				default:
					return;
				}
			}
		};
		msgBox.intMessageBox( null, getString(R.string.EC_Msg_NfcTurnOnEnable),
				getString( R.string.dialog_message_yes ),
				getString( R.string.dialog_message_no ),
				null );
		msgBox.show();
	}

	/** エラーメッセージダイアログ表示 */
	private void showErrorMessage( final String msg ) {
		// Posting to the UI thread lets worker threads call this method.
		runOnUiThread( new Runnable() {
			public void run() {
				MessageBox msgBox = new MessageBox( QuickPairingActivity.this ){
					@Override
					protected void onButtonClick( DialogInterface dialog, int which ) {
						return; 
					}
				};
				msgBox.intMessageBox( getString( R.string.DQP_MSG_error ), msg, getString(R.string.dialog_button_ok), null, null);
				msgBox.show();
			}
		});

		return;
	}

	/**
	 * MACアドレス取得
	 * インターフェースタイプがWIFI以外の場合スキップ
	 * Epson Network Pairing Client経由でMACアドレスを取得
	 */
	private void getMacAddressForENPC() {
		// The tag is read again only for a Wi-Fi entry that came from a single-entry NFC read.
		if ( mEasySelectInfo.deviceType == 0 &&
				mTag != null ) {
			long startTime = System.currentTimeMillis();
			// The tag is read again every 0.5 s for up to 10 s until it yields a non-empty MAC
			// address. An empty or null parse result keeps the entry read earlier.
			while ( true ) {
				if ( RECEIVE_TIMEOUT - ( System.currentTimeMillis() - startTime) < 0 ) {
					return;
				}
				ArrayList<EasySelectInfo> easySelectInfoArray = mEasySelect.parseNFC(mTag, WAITE_WIFI_SCAN);
				if(easySelectInfoArray == null || easySelectInfoArray.size() <= 0){
					break;
				}
				mEasySelectInfo = easySelectInfoArray.get(0);
				if ( mEasySelectInfo.macAddress != null && !"".equals(mEasySelectInfo.macAddress) ) break;
				// ここまで来ているということは、何らかの理由で個装情報にMACアドレスが無かった。
				try {
					Thread.sleep(WAITE_WIFI_SCAN);
				} catch (InterruptedException e) {
				}
			}
		}
		// Clearing the tag keeps a later QR or NFC connection from reading this old tag again.
		mTag = null;
	}

	/**
	 * プリンタのデバイス名を取得
	 */
	private void getPrinterNameGSI( int devType, String address) {
		// Runs only when an address is known and the name is still blank, so calls after a
		// successful read do nothing.
		if ( address != null &&
				(mEasySelectInfo.printerName == null || mEasySelectInfo.printerName.isEmpty()) ) {
			ComEpsonIo epsonIo = new ComEpsonIo();
			int devT = epsonIo.getPrinterTypeToDevType(devType);
			if (0 == epsonIo.open(devT, address, null)) {
				String[] printerName = {""};
				// 67: GSI デバイス名
				if (0 == epsonIo.getPrinterInfo(67, printerName)) {
					mEasySelectInfo.printerName = printerName[0];
				}
			}
			// Closed whether or not the open succeeded.
			epsonIo.close();
		}
	}

	/**
	 * mProgressDialog must be assigned before this call, because the posted runnable shows it.
	 */
	private void showProgress() {
		if ( mProgressDialogThread == null ||
				! mProgressDialogThread.isAlive() ) {
			mProgressDialogThread = new Thread( new Runnable() {
				public void run() {
					mHandler.post(new Runnable() {
						public void run() {
							mProgressDialog.show();
						}
					});
				}});			
		}
		mProgressDialogThread.start();
	}

	private void checkMultiInterface() {
		// Warns at startup only when both Wi-Fi and Bluetooth are off.
		if(!mBluetoothController.isEnabled() && !mWifiController.isEnabled()){
			showErrorMessage(getString( R.string.DQP_MSG_interface_Enable ));
		}
	}
}
