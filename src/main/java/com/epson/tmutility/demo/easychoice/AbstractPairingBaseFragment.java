/*
 * Shows a printer chosen through EasySelect, opens it on a worker thread and starts a demo print.
 * Before connectPrinter() or printDemo() is called, mEasySelectInfo must be set, because this
 * class reads it but never assigns it. checkInterface() makes sure Wi-Fi or Bluetooth is on. If
 * the radio is off, it prompts the user and records mAction so that broadcastCallback() can resume
 * the connect or print once the radio reports it is on. The open thread reads the printer name
 * over GSI, retries ComPrint.open() for up to RECEIVE_TIMEOUT, and enables the print button on the
 * UI thread. The flags mConnecting, mOpenedPrinter and mIsNeedReopen are shared between the UI and
 * worker threads, and onPause() interrupts both threads and closes an open printer.
 */
package com.epson.tmutility.demo.easychoice;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.epson.easyselect.EasySelect;
import com.epson.easyselect.EasySelectInfo;
import com.epson.tmutility.R;
import com.epson.tmutility.accessories.BluetoothController;
import com.epson.tmutility.accessories.BroadcastCallback;
import com.epson.tmutility.accessories.BroadcastManager;
import com.epson.tmutility.accessories.InterfaceType;
import com.epson.tmutility.accessories.WiFiController;
import com.epson.tmutility.chooseprinter.IntentListBluetooth;
import com.epson.tmutility.chooseprinter.IntentListWiFi;
import com.epson.tmutility.commons.PrinterInfo;
import com.epson.tmutility.printerSettings.base.BaseFragment;
import com.epson.tmutility.tmcomm.ComEpsonIo;
import com.epson.tmutility.tmcomm.ComPrint;
import com.epson.tmutility.util.CustomProgressDialog;
import com.epson.tmutility.util.MessageBox;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class AbstractPairingBaseFragment extends BaseFragment implements BroadcastCallback, PrintCallback {
	/**
	 * Holds the step to resume after a radio is switched on. printDemo() and connectPrinter() set
	 * it when the interface is off, and broadcastCallback() consumes it and resets it to
	 * ACTION_NONE.
	 */
	private int							    mAction				= DemoDef.ACTION_NONE;
	private BroadcastManager				mBroadcastManager	= null;

	/**
	 * Set when a print had to wait for a radio. printDemo() then closes the current connection and
	 * passes null instead of it. A successful open clears it.
	 */
	protected boolean                       mIsNeedReopen		= false;
	/**
	 * Set only after the open thread succeeds. onPause(), connectPrinter() and printDemo() close
	 * mComPrint only while it is true.
	 */
	protected boolean                       mOpenedPrinter		= false;

	/**
	 * Stays FRAGMENT_DEMO_TYPE unless the arguments carry a non-zero FRAGMENT_TYPE. In select
	 * mode, the title button, the printer info list and the interface warning are all skipped.
	 */
	protected int                           mFType              = DemoDef.FRAGMENT_DEMO_TYPE;
	protected ComPrint                      mComPrint		    = null;
	/**
	 * Guards against overlapping connects. The UI thread clears it when the open thread finishes,
	 * and onPrintCallback() clears it after a print.
	 */
	protected boolean                       mConnecting			= false;
	protected EasySelect                    mEasySelect			= null;
	protected EasySelectInfo				mEasySelectInfo		= null;

	protected WiFiController				mWifiController		= null;
	protected BluetoothController			mBluetoothController= null;

	protected Handler						mHandler			= null;

	protected View							mView				= null;
	protected Button						mPrintButton		= null;
	/**
	 * -1 means no title, and onStart() only sets the title for other values.
	 */
	protected int				            mTitleResource      = -1;	// ダミー値
	protected CustomProgressDialog          mProgressDialog		= null;
	protected Thread						mOpenThread			= null;
	protected Thread						mProgressDialogThread= null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mConnecting = false;
	    
		// getArguments() must not be null here. When FRAGMENT_TYPE is missing, getInt yields 0,
		// which keeps the demo default.
		Bundle bundle = getArguments();
		int mode = bundle.getInt(DemoDef.FRAGMENT_TYPE);
		if( mode != 0 ){
			mFType = mode;
		}

		initTitleBtn();
		// mView must already hold the inflated layout, because this class only reads it.
		initPrintBtn();

		initNotConnectText();

		initConnectingText();

		decideDemoUIAction(DemoDef.DEMO_ACT_LIST_CREATE);
		
		mEasySelect = new EasySelect();

		mBroadcastManager = new BroadcastManager();
		mWifiController = new WiFiController(getActivity());
		mBluetoothController = new BluetoothController();

		// Created on the thread running onCreateView, so the worker threads post UI work through
		// it.
		mHandler = new Handler();

		// Needs the controllers created just above; called any earlier it would dereference null.
		checkMultiInterface();

		return mView;
	}

	@Override
	public void onStart() {
		super.onStart();
		if( mTitleResource != -1 ){
			setTitleText(mTitleResource);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onPause() {
		if( mOpenThread != null ) {
			// Interrupting the open thread cuts short its sleeps. The name lookup then ends and
			// run() skips the open, or the retry loop stops.
			mOpenThread.interrupt();
		}
		if( mProgressDialogThread != null ) {
			mProgressDialogThread.interrupt();
		}

		// Closing here means the next print needs a fresh connect.
		if( mOpenedPrinter == true ) {
			mComPrint.close();
			mOpenedPrinter = false;
		}
		super.onPause();
	}

	@Override
	public void onStop() {
		// In demo mode, leaving the screen disables printing and blanks the printer list, so the
		// user must connect again after returning.
		if( mFType == DemoDef.FRAGMENT_DEMO_TYPE ){
			mPrintButton.setEnabled(false);
		}
		
		decideDemoUIAction(DemoDef.DEMO_ACT_LIST_CREATE);

		waiteScan(false);
		
		super.onStop();
	}

	@Override
	public void onDetach() {
		super.onDetach();
		mView = null;
	}

	/**
	 * タイトルバーボタンの処理
	 */
	private void initTitleBtn() {
	    
		if( DemoDef.FRAGMENT_SELECT_TYPE == mFType ) {
			// プリンター選択用のフラグメントではタイトルバーボタンを設定しない
			return;
		}

		Button helpBtn = (Button)getActivity().findViewById(R.id.information_button);
		if( helpBtn != null ) {
			helpBtn.setBackgroundResource(R.drawable.help);
			helpBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onClickTitleBtn();
				}
			});
		}
	}

	/**
	 * 印刷ボタンの処理
	 */
	private void initPrintBtn() {
		mPrintButton = (Button)mView.findViewById(R.id.PDC_Btn_Print);
		if( mPrintButton != null ){
			mPrintButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					printDemo();
				}
			});
		}
	}

	/**
	 * 選択プリンター情報の表示を切り替える
	 * @param listAction
	 */
	protected void decideDemoUIAction( int listAction ){
	    // In demo mode, CREATE shows blank rows and UPDATE shows mEasySelectInfo. Other action
	    // values change nothing. In select mode, the info block is hidden whatever the action.
	    if( mFType == DemoDef.FRAGMENT_DEMO_TYPE ) {
			if( listAction == DemoDef.DEMO_ACT_LIST_CREATE ) {
				// プリンター未選択の表示
				setSelectPrinterInfo( "", -1, "" );

			} else if( listAction == DemoDef.DEMO_ACT_LIST_UPDATE ) {
				// 設定されたプリンター情報の表示
				setSelectPrinterInfo(mEasySelectInfo.printerName, mEasySelectInfo.deviceType, mEasySelectInfo.macAddress);
			}

		} else if( mFType == DemoDef.FRAGMENT_SELECT_TYPE ) {
		    // プリンター選択の時、プリンター未選択の表示は不要
			mView.findViewById( R.id.PDC_Layout_Demo ).setVisibility( View.GONE );
		}
	}

	/**
	 * プリンター名、インターフェース、MACアドレスを一覧に表示する
	 * @param printerName
	 * @param deviceType
	 * @param macAddress
	 */
	private void setSelectPrinterInfo(String printerName, int deviceType, String macAddress) {
		ListView mListView = (ListView)mView.findViewById(R.id.PDC_List_FindTarget);

		List<Map<String , String>> data = new ArrayList<Map<String , String>>();
		Map<String, String> set;

		// The adapter keeps a reference to data, so the rows added below still appear once it is
		// attached.
		SimpleAdapter adapter = new SimpleAdapter(getActivity(), data, R.layout.listitem_easy_select_info_layout,
				new String[]{DemoDef.LI_LABEL,DemoDef.LI_VALUE}, new int[]{R.id.listitem_hl_label,R.id.listitem_hl_value} );

		set = new HashMap<String, String>();
		set.put( DemoDef.LI_LABEL, getString( R.string.FEP_Item_PrinterInfo_DeviceName ) );
		set.put( DemoDef.LI_VALUE, printerName );
		data.add( set );

		set = new HashMap<String, String>();
		String interfaceStr = getString( R.string.FEP_Item_PrinterInfo_Interface );
        String printerStr = "";
        // Device type 0 is Wi-Fi, 1 is Bluetooth and 2 is USB. Any other value, such as the -1
        // passed for a blank list, leaves the interface cell empty.
        switch( deviceType ) {
        case 0:
            printerStr = getString( R.string.FEP_Item_FindFilter_WiFi );
            break;
        case 1:
            printerStr = getString( R.string.FEP_Item_FindFilter_Bluetooth );
            break;
        case 2:
            printerStr = getString( R.string.CP_Lbl_USB );
            break;
        }
        set.put( DemoDef.LI_LABEL, interfaceStr );
        set.put( DemoDef.LI_VALUE, printerStr );
        data.add( set );

        set = new HashMap<String, String>();
        set.put( DemoDef.LI_LABEL, getString( R.string.FEP_Item_PrinterInfo_MacAddress ) );
        set.put( DemoDef.LI_VALUE, macAddress );
        data.add( set );

		mListView.setAdapter(adapter);
	}

	/**
	 * デモ印刷処理
	 */
	protected void printDemo(){

		// When the radio is off, checkInterface() has already shown the prompt. The print is
		// recorded for broadcastCallback() to retry, and a reopen is forced because the connection
		// predates the radio change.
		if( checkInterface( mEasySelectInfo.deviceType ) == false ){
			mAction = DemoDef.ACTION_PRINT;
			mIsNeedReopen = true;
			return;
		}

		mConnecting = true;

		ComPrint com = mComPrint;
		// When a reopen is needed, the current connection is closed and null is handed to the task
		// in place of mComPrint.
		if( mIsNeedReopen == true ) {
			if( mOpenedPrinter == true ) {
				com.close();
			}
			com = null;
		}
		PrintDemoAsyncTask printDemoAsyncTask =
				new PrintDemoAsyncTask(
						getActivity(),
						com,
						mEasySelectInfo.printerName,
						mEasySelectInfo.deviceType,
						mEasySelectInfo.macAddress,
						2
				);
		// An IllegalStateException from execute() is swallowed, and waiteScan(true) is then
		// skipped.
		try {
			printDemoAsyncTask.setCallback( this );
			printDemoAsyncTask.execute();
			waiteScan(true);
		} catch ( IllegalStateException e ) {
			;
		}
	}

	@Override
	public void onPrintCallback(int result) {
		// Results 1 and 2 both show the print error, and any other result shows nothing. In every
		// case the busy state ends.
		if( 1 == result ) {
			showErrorMessage(getString( R.string.ESCM_MSG_printError ));	// 「プリンターエラー」

		} else if( 2 == result ) {
			showErrorMessage(getString( R.string.ESCM_MSG_printError ));	// 「プリンターエラー」
		}
		mConnecting = false;
		waiteScan(false);
	}

    // BroadcastCallback
    @Override
    public void broadcastCallback(Context context, Intent intent) {
        // Only a change to Wi-Fi enabled counts here. Other Wi-Fi states, such as enabling, leave
        // the receiver registered for the next broadcast.
        if( intent.getAction().equals( WifiManager.WIFI_STATE_CHANGED_ACTION )
            && WifiManager.WIFI_STATE_ENABLED == intent.getIntExtra( WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN )
          ) {
            // Unregistering first keeps later broadcasts from replaying the pending action.
            mBroadcastManager.unregisterFilter(getActivity());
            mBroadcastManager.unregistCallback();
            try {
                // Waits WAITE_WIFI_SCAN (500 ms) after Wi-Fi comes up before retrying.
                Thread.sleep(DemoDef.WAITE_WIFI_SCAN);
            } catch (InterruptedException e) {
                // スリープ中なにか起きた
            }
            if( DemoDef.ACTION_CONNECT == mAction ) {
                connectPrinter( mEasySelectInfo.deviceType );
            } else if( DemoDef.ACTION_PRINT == mAction ) {
                printDemo();
            }
            mAction = DemoDef.ACTION_NONE;

        } else if( intent.getAction().equals( BluetoothAdapter.ACTION_STATE_CHANGED )
                   && BluetoothAdapter.STATE_ON == intent.getIntExtra( BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF )
          ) {
            mBroadcastManager.unregisterFilter(getActivity());
            mBroadcastManager.unregistCallback();
            if( DemoDef.ACTION_CONNECT == mAction ) {
                connectPrinter( mEasySelectInfo.deviceType );
            } else if( DemoDef.ACTION_PRINT == mAction ) {
                printDemo();
            }
            mAction = DemoDef.ACTION_NONE;
        }
    }

	/**
	 * プリンターへ接続処理
	 * @param interfaceType インターフェース種別
	 */
	protected void connectPrinter( int interfaceType ) {
		// The check uses mEasySelectInfo.deviceType, and interfaceType is only passed on to
		// openSelectPrinter(). When the radio is off, the connect is recorded and resumed from
		// broadcastCallback().
		if( checkInterface( mEasySelectInfo.deviceType ) == false ){
			mAction = DemoDef.ACTION_CONNECT;
			return;
		}

		// A connect already in progress makes this call a no-op.
		if( mConnecting == true ) {
			return;
		}

		mConnecting = true;

		// Closes any previous connection before opening again. mOpenedPrinter is only set to true
		// again by a successful open.
		if( mOpenedPrinter == true ) {
			mComPrint.close();
		}

		// A new, non-cancelable dialog is created for each connect. The open thread or the refusal
		// path dismisses it.
		mProgressDialog = new CustomProgressDialog(getActivity());
		mProgressDialog.setCancelable(false);
		showProgress();

		// Printing stays disabled until the open succeeds.
		mPrintButton.setEnabled(false);

		openSelectPrinter( interfaceType );
	}

	/**
	 * 別スレッドでプリンター名を取得し、プリンターをオープンする
     * @param interfaceType
	 */
	private void openSelectPrinter( final int interfaceType ) {

		// A still-running open thread means the previous attempt has not finished, so a new one is
		// refused and the progress dialog shown for it is dropped.
		if( mOpenThread != null && mOpenThread.isAlive() == true ) {
			// 「接続中です。もう一度お試しください」メッセージ.
			showErrorMessage(getString( R.string.DQP_MSG_openErrorTooQuick ));
			mConnecting = false;
			// The show that showProgress posted may still be pending; it then finds no dialog.
			mProgressDialog.dismiss();
			mProgressDialog = null;
			return;
		}

		// The worker runs the subclass hook, the name lookup, the UI update and the open retries
		// in that order.
		mOpenThread = new Thread(
				new Runnable() {
					@Override
					public void run() {
						// The subclass hook runs first on this worker thread. macAddress is read
						// only after it returns.
						getMacAddressForENPC();

                        // プリンター名取得
                        waitGetPrinterNameGSI(interfaceType);

                        // Interrupted by onPause: release the busy state and skip the open.
                        if( Thread.currentThread().isInterrupted() ) {
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    mConnecting = false;
                                    if( mProgressDialog != null ) {
                                        mProgressDialog.dismiss();
                                    }
                                }
                            });
                            return;
                        }

                        // An empty name, rather than null, is what the list and later lookups
                        // expect.
                        if( 	mEasySelectInfo.printerName == null ){
                            mEasySelectInfo.printerName = "";
                        }

						// 選択されたプリンター情報を表示
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                decideDemoUIAction(DemoDef.DEMO_ACT_LIST_UPDATE);
                            }
                        });

                        // Replaces the shared mComPrint that onPause() and printDemo() use.
                        mComPrint = new ComPrint();
						// Stays -1 if the loop body never runs.
						int retval = -1;
						{
							long startTime = System.currentTimeMillis();

							// 10秒間接続を試みる.
							while (DemoDef.RECEIVE_TIMEOUT - (System.currentTimeMillis() - startTime) >= 0) {
								// Each attempt waits up to INTERVAL_TIMEOUT (1 s), and failures
								// pause 500 ms. With about 1.5 s per failed try, attempts start at
								// 0, 1.5, … 9 s, which is roughly seven, before the 10 s limit
								// ends the loop.
								retval = mComPrint.open(mEasySelectInfo.deviceType,
										mEasySelectInfo.macAddress,
										0,
										DemoDef.INTERVAL_TIMEOUT,
										null);
								if (retval == 0) {
									break;
								}
								try {
									Thread.sleep(DemoDef.WAITE_WIFI_SCAN);

								} catch (InterruptedException e) {
									break;
								}
							}
						}

						// Detached while retrying: there is no activity left to report to, and a
						// printer opened after onPause is closed here as onPause would.
						if( getActivity() == null ) {
							if( retval == 0 ) {
								mComPrint.close();
							}
							return;
						}

						// A successful open marks the printer open and clears the need to reopen.
						// A failure reports the error through the UI thread.
						if( retval == 0 ) {
							mOpenedPrinter = true;
							mIsNeedReopen = false;
						}else{
							// 「プリンターのオープンに失敗しました」メッセージ.
							showErrorMessage(getString( R.string.ESCM_MSG_setTargetTargetError ));
						}

						// Copied into a final local so the UI runnable can read it.
						final int sucess = retval;
						getActivity().runOnUiThread(new Runnable() {
							@Override
							public void run() {
								if( sucess == 0 ) {
									mPrintButton.setEnabled(true);
								}
								mConnecting = false;
								if( mProgressDialog != null ) {
									mProgressDialog.dismiss();
								}
							}
						});
						// Runs on the worker thread, not the UI thread.
						waiteScan(false);
					} // run
				}
		); // new Runnable

		mOpenThread.start();
	}

	/**
	 * 接続を試みてプリンター名を取得
	 */
	private void waitGetPrinterNameGSI(int interfaceType) {
        // Retries the name lookup for up to RECEIVE_TIMEOUT, pausing WAITE_WIFI_SCAN between
        // tries, and stops as soon as a non-empty name is set.
        long startTime =System.currentTimeMillis();

        while( DemoDef.RECEIVE_TIMEOUT - (System.currentTimeMillis() - startTime) >= 0 ) {
            // With a null macAddress, this returns at once, so the loop just sleeps until the
            // timeout.
            getPrinterNameGSI(interfaceType, mEasySelectInfo.macAddress);
            if( mEasySelectInfo.printerName != null && mEasySelectInfo.printerName.isEmpty() == false ) {
                break;
            }
            try {
                Thread.sleep(DemoDef.WAITE_WIFI_SCAN);
            } catch ( InterruptedException e ) {
                // Restores the interrupt flag so run() sees it and abandons the open.
                Thread.currentThread().interrupt();
                break;
            }
        }
    }

	/*****************************************************************************
	 * エラーメッセージの表示(メッセージボックス共通)
	 * @param msg
	 *****************************************************************************/
	protected void showErrorMessage( final String msg ) {

		// Posts to the UI thread so worker threads can call it, but getActivity() must not be null
		// at the moment of the call.
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				MessageBox box = new MessageBox(getActivity()){
	                @Override
	                protected void onButtonClick( DialogInterface dialog, int id ){} // none
	            };
	            box.intMessageBox( getString( R.string.DQP_MSG_error ), msg, getString( R.string.dialog_button_ok ), null, null);
	            box.show();
			}
		});
	}

    /*****************************************************************************
     * PrinterInfoオブジェクトに値を設定する.
     *****************************************************************************/
    protected PrinterInfo createPrinterInfo(EasySelectInfo selectInfo) {
        PrinterInfo saveInfo = new PrinterInfo();

        // The converted type is used both as the device type and as the find filter.
        int deviceType = InterfaceType.convDevType(selectInfo.deviceType);

        saveInfo.setDeviceType(deviceType);
        saveInfo.setPrinterRawName(selectInfo.printerName);
        saveInfo.setAddress(selectInfo.macAddress);
        saveInfo.setFindFilter(deviceType);

        return saveInfo;
    }

	/**
	 * GSIでプリンター名取得
	 * @param interfaceType インターフェース種別
	 * @param identifierChar 接続先アドレス
	 */
	private void getPrinterNameGSI( int interfaceType, String identifierChar ) {
        // No address means no lookup, and the name stays as it was.
        if( identifierChar == null ) {
            return;
        }

		// GSIコマンドを送って、プリンター名取得
		// プリンター名入手
		if( 	mEasySelectInfo.printerName == null ||
				mEasySelectInfo.printerName.isEmpty() == true) {

			// Only runs while the name is still null or empty, so an existing name is never
			// replaced.
			ComEpsonIo com = new ComEpsonIo();
			if( com.open(com.getPrinterTypeToDevType(interfaceType), identifierChar, null) == 0 ) {

				final int GsIrTY_DISP_PRN_NAME	= 67;

				String[] resultPrinterName = { "" };
				// The name comes back through the one-element array, and the name field is written
				// only when the call returns 0.
				if( com.getPrinterInfo(GsIrTY_DISP_PRN_NAME, resultPrinterName) == 0 ) {
					mEasySelectInfo.printerName = resultPrinterName[0];
				}
			}
			// Closed whether or not the open succeeded.
			com.close();
		}
	}

	/*****************************************************************************
	 * 画面上のタイトルを設定（他のViewと異なり、直接getActivityのViewを操作する）
	 * @param resourceId
	 *****************************************************************************/
	@Override
	protected void setTitleText( int resourceId ) {
		// The title view belongs to the activity layout, not mView. When it is absent, the call
		// does nothing.
		TextView titleTextView = (TextView)getActivity().findViewById(R.id.home_title_main);
		if( titleTextView != null ) {
			titleTextView.setText(resourceId);
		}
	}

	private void initNotConnectText() {
	  
	}

	private void initConnectingText() {
	  
	}
	
	protected abstract void getMacAddressForENPC();

	/**
	 * プログレスダイアログを表示する
	 */
	protected void showProgress() {
		// The helper thread only posts the show to mHandler, so the dialog appears on the UI
		// thread once it reaches the queue.
		if( mProgressDialogThread == null || mProgressDialogThread.isAlive() == false ) {
			mProgressDialogThread = new Thread(new Runnable() {
				public void run() {
					mHandler.post(new Runnable() {
						public void run() {
							if( mProgressDialog != null ) {
								mProgressDialog.show();
							}
						}
					});
				}
			});
		}
		mProgressDialogThread.start();
	}
	
	/**
	 * Called with true after a print task starts, and with false when it ends, on stop, after a
	 * declined radio prompt, and from the open thread.
	 */
	protected abstract void waiteScan( final boolean waite );

	/**
	 * 通信インターフェースが使用可能か確認する（無効の場合は有効化を促す）
	 * @param deviceType
	 * @return 使用可能ならtrue
	 */
	private boolean checkInterface( int deviceType ){
		// Type 0 is true only when Wi-Fi is supported and enabled; unsupported Wi-Fi returns false
		// with no prompt. Every other type first becomes true, and type 1 is then decided again
		// below.
		boolean result = false;

		if( deviceType == 0 ) {
			if( mWifiController.isSuport() == true ) {
				if( mWifiController.isEnabled() == true ) {
					result = true;
				}else{
					msgWiFiEnabled();
				}
			}
		} else {
			result = true;
		}

		// For example, type 1 with Bluetooth supported but off is set true at the branch above,
		// then prompts and ends false here.
		if( 1 == deviceType ) {
			if( mBluetoothController.isSuport() == true ) {
				if( mBluetoothController.isEnabled() == true ) {
					result = true;
				}else{
					msgBluetoothEnabled();
					result = false;
				}
			} else {
				result = false;
			}
		}
		return result;
	}

	/**
	 * 通信メディアのＷｉ－Ｆｉがオフになっている時のメッセージ
	 */
	private void msgWiFiEnabled(){
        MessageBox mMessageBox = new MessageBox(getActivity()){
            @Override
            protected void onButtonClick( DialogInterface dialog, int id )
            {
                switch( id ){
                    case DialogInterface.BUTTON_POSITIVE:
                    {
                        // Registering the filter and callback before enabling Wi-Fi ensures the
                        // state-change broadcast reaches broadcastCallback(). "No" leaves mAction
                        // set.
                        IntentFilter filter = new IntentFilter();
                        for( IntentListWiFi wifi: IntentListWiFi.values() ) {
                            filter.addAction( wifi.getAction() );
                        }
                        mBroadcastManager.registFilter( AbstractPairingBaseFragment.this.getActivity(), filter );
                        mBroadcastManager.registCallback( AbstractPairingBaseFragment.this );

                        mWifiController.setEnabled(true);
                        break;
                    }
                    default:
                        waiteScan(false);
                        break;
                }
            }
        };
        mMessageBox.intMessageBox( null, getString( R.string.CP_Msg_TurnOnWiFi ) , getString( R.string.dialog_message_yes ), getString( R.string.dialog_message_no ), null );
        mMessageBox.show();
	}

	/**
	 * 通信メディアのブルートゥースがオフになっている時のメッセージ
	 */
	private void msgBluetoothEnabled(){
        MessageBox mMessageBox = new MessageBox(getActivity()){
            @Override
            protected void onButtonClick( DialogInterface dialog, int id )
            {
                switch( id ){
                    case DialogInterface.BUTTON_POSITIVE:
                    {
                        // Same order as for Wi-Fi, using the Bluetooth actions. "No" only ends the
                        // wait.
                        IntentFilter filter = new IntentFilter();
                        for(IntentListBluetooth bluetooth : IntentListBluetooth.values()) {
                            filter.addAction(bluetooth.getAction());
                        }
                        mBroadcastManager.registFilter( AbstractPairingBaseFragment.this.getActivity(), filter );
                        mBroadcastManager.registCallback( AbstractPairingBaseFragment.this );

                        mBluetoothController.setEnabled( null, true );
                        break;
                    }
                    default:
                        waiteScan( false );
                        break;
                }
            }
        };
        mMessageBox.intMessageBox( null, getString( R.string.CP_Msg_TurnOnBluetooth ) , getString( R.string.dialog_message_yes ), getString( R.string.dialog_message_no ), null );
        mMessageBox.show();
    }

	/**
	 * 両方の通信メディアがオフの時にメッセージを表示する処理
	 */
	private void checkMultiInterface() {
		// Warns only when both Bluetooth and Wi-Fi are off, and never in select mode.
		if( DemoDef.FRAGMENT_SELECT_TYPE == mFType ) {
			// プリンター選択用のフラグメントでは表示しない
			return;
		}

		if( mBluetoothController.isEnabled() == true ){
			return;
		}
		if( mWifiController.isEnabled() == true ){
			return;
		}

		showErrorMessage(getString( R.string.ESCM_MSG_interface_Enable ));	// 「インターフェースが有効に設定されていません」
	}

	/*****************************************************************************
	 * サブクラスおよびその下位クラスがタイトルボタンを押された時の処理を独自に行う.
	 *****************************************************************************/
	abstract protected void onClickTitleBtn();
}
