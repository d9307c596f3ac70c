/*
 * Lists the printers that ePOS2 Discovery finds and lets the user pick one. The chosen printer's
 * details are copied into mPrinterInfo and saved to preferences, and then the return screen opens
 * or the activity finishes. Discovery starts from onResume and from the retry button through
 * callRequestPermissions. That method asks for Bluetooth/location permissions only when Bluetooth
 * is enabled and the state is still unchecked, then calls startFindPrinter. Each discovered device
 * reaches the UI thread and is converted and checked for duplicates before the adapter gets it.
 * Selecting a row stops discovery and runs PrinterInfoAsyncTask, whose outcome returns through
 * printerInfoCallback. onPause stops discovery, empties the list and resets the permission state.
 */
package com.epson.tmutility.chooseprinter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.epson.epos2.Epos2Exception;
import com.epson.epos2.discovery.Discovery;
import com.epson.epos2.discovery.DiscoveryListener;
import com.epson.epos2.discovery.FilterOption;
import com.epson.epsonio.DeviceInfo;
import com.epson.tmutility.R;
import com.epson.tmutility.common.PrinterInfo;
import com.epson.tmutility.common.accessory.BluetoothController;
import com.epson.tmutility.common.debuglog.DebugLog;
import com.epson.tmutility.common.permission.RequestPermissionListener;
import com.epson.tmutility.common.permission.RuntimePermissionHandler;
import com.epson.tmutility.common.permission.ShowPermissionMessage;
import com.epson.tmutility.common.uicontroler.MessageBox;
import com.epson.tmutility.common.uicontroler.ScreenInfo;
import com.epson.tmutility.common.uicontroler.ShowMsg;
import com.epson.tmutility.common.utility.ThreadUtil;
import com.epson.tmutility.datastore.application.AppPrefs;
import com.epson.tmutility.library.communication.EpsonIoController;
import com.epson.tmutility.mainmenu.ManagePrinerConnectStatus;
import com.epson.tmutility.printersettings.common.BaseFragment;
import com.epson.tmutility.printersettings.common.BaseFragmentActivity;
import com.epson.tmutility.wifisetupwizard.networksettings.NetworkSettingTestPrint;
import com.epson.tmutility.wifisetupwizard.networksettings.NetworkSettingTestPrintData;

import java.util.ArrayList;
import java.util.List;

public class ChoosePrinterFragment extends BaseFragment implements PrinterInfoCallback, ChoosePrinterDetailMenuListener {
    /**
     * Message code that the timeout thread in startFindPrinter posts to mHandler when the list is
     * still empty.
     */
    private static final int MSG_PRINTER_NOT_FOUND_LAYOUT = 1;

    // 最初のプリンタを発見するまでの期間。
    private static final int FINDING_TIME = 5000;

    /**
     * Milliseconds the retry thread waits between failed Discovery.start attempts.
     */
    private static final int WAIT_START_DISCOVERY = 500;

    /**
     * Values of isPermissionCheck. Only the unchecked value leads callRequestPermissions to ask
     * for permissions; the other two start discovery directly.
     */
    private static final int kPermissionCheckNo = 0;
    private static final int kPermissionCheckGranted = 1;
    private static final int kPermissionCheckDeny = 2;

    private static DebugLog mDebugLog = new DebugLog();

    /**
     * Filter for the current discovery run. startFindPrinter rebuilds it and stopFindPrinter sets
     * it back to null.
     */
    private FilterOption mFilterOption = null;

    /**
     * Passed to the adapter in onCreateView. The discovery listener scans it for duplicates before
     * calling mAdapter.add.
     */
    private List<DeviceInfo> mEpsonIoDeviceInfoList = new ArrayList<>();

    private ChoosePrinterAdapter mAdapter = null;

    /**
     * Screen to open after a successful selection. Null makes printerInfoCallback finish the
     * activity instead.
     */
    private ScreenInfo mScreenIntent = null;

    /**
     * Comes from the arguments. printerInfoCallback overwrites its fields one by one with the
     * selected printer's data.
     */
    private PrinterInfo mPrinterInfo = null;

    /**
     * Chooses the port-type filter in startFindPrinter. It stays -1 when no arguments were given,
     * so no port type is set.
     */
    private int mFilterType = -1;

    private TextView mTextFindMessage = null;
    private LinearLayout mLayoutNotFindMessage = null;
    private ProgressBar mProgressFinding = null;

    /**
     * Set by runPrinterInfoTask and cleared when printerInfoCallback gets result 1. While it is
     * set, onResume does not restart discovery.
     */
    private boolean mIsConnecting = false;
    /**
     * Ends the not-found timeout loop early. The listener sets it on each new device, and
     * stopFindPrinter sets it too.
     */
    private boolean mIsPrinterFound = false;

    /**
     * Makes a second row tap do nothing until onResume or printerInfoCallback clears it.
     */
    private boolean mIsClickEvent;

    /**
     * Background thread that retries Discovery.start after the first attempt throws. onPause
     * interrupts it.
     */
    private Thread mFindStartThread = null;

    private final NetworkSettingTestPrint mTestPrint = new NetworkSettingTestPrint(0);

    /**
     * Starts unchecked. It becomes granted or denied through callRequestPermissions and goes back
     * to unchecked in onPause.
     */
    private int isPermissionCheck = kPermissionCheckNo;

    /**
     * Packs the three values under the keys printer_info, screen_info and filter_type, which
     * onCreate reads back.
     */
    public static ChoosePrinterFragment newInstance(
            PrinterInfo printerInfo, ScreenInfo screenIntent,int filterType) {
        ChoosePrinterFragment fragment = new ChoosePrinterFragment();
        Bundle args = new Bundle();
        args.putSerializable("printer_info", printerInfo);
        args.putSerializable("screen_info", screenIntent);
        args.putInt("filter_type", filterType);
        fragment.setArguments(args);
        return fragment;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the fields keep their defaults: null PrinterInfo, null screen and
        // filter type -1.
        if (getArguments() != null) {
            mPrinterInfo = (PrinterInfo)getArguments().getSerializable("printer_info");
            mScreenIntent = (ScreenInfo)getArguments().getSerializable("screen_info");
            mFilterType = getArguments().getInt("filter_type");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_choose_printer, container, false);
        ListView listPrinter = view.findViewById(R.id.CP_List_Printer);
        // The fragment is passed as the detail-menu listener, so the adapter's menu action ends in
        // choosePrinterDetailMenuListener.
        mAdapter = new ChoosePrinterAdapter(getActivity(), mEpsonIoDeviceInfoList, mPrinterInfo, this);
        listPrinter.setAdapter(mAdapter);

        // メッセージ一覧
        mTextFindMessage = view.findViewById(R.id.CP_Msg_FindMessage);

        // プログレス
        mProgressFinding = view.findViewById(R.id.CP_Prg_Finding);

        // プリンタもたつからない時のレイアウト
        mLayoutNotFindMessage = view.findViewById(R.id.CP_Layout_NotFindMessage);

        listPrinter.setOnItemClickListener((adapterView, view1, i, l) -> {
            // The guard stays set through the USB message and the info task, so repeated taps do
            // nothing until a result arrives or the fragment resumes.
            if (mIsClickEvent) {
                return;
            }
            mIsClickEvent = true;
            DeviceInfo deviceInfo = mAdapter.getItem(i);
            // USB 接続のデバイス
            if (259 == deviceInfo.getDeviceType()) {
                showUSBMessage(deviceInfo);

            } else {
                runPrinterInfoTask(deviceInfo);
            }
        });

        initRestartFindButton(view);

        initShowHelpButton(view);

        // A freshly built view starts out not connecting, so the onResume that follows starts
        // discovery.
        mIsConnecting = false;
        return view;
    }

    private void initShowHelpButton(View view) {
        final Button btnShowHelp = view.findViewById(R.id.button_show_help);
        // Stops discovery and empties the list before the help screen opens. onResume starts a new
        // search on return.
        btnShowHelp.setOnClickListener(view1 -> {
            stopFindPrinter();
            mAdapter.clear();
            mAdapter.notifyDataSetChanged();

            Intent intent = new Intent(getActivity(), ChoosePrinterHelpActivity.class);
            startActivity(intent);

        });

    }

    private void initRestartFindButton(View view) {
        final Button btnStopFind = view.findViewById(R.id.CP_Btn_Retry_Discovery);
        // Clears old results and shows the searching view before searching again. If permissions
        // were already settled, callRequestPermissions goes straight to startFindPrinter.
        btnStopFind.setOnClickListener(view1 -> {
            mAdapter.clear();
            mAdapter.notifyDataSetChanged();

            showFindStartView();
            callRequestPermissions();
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The tap guard is cleared here so that taps work again after returning from another
        // screen.
        mIsClickEvent = false;
        if (mIsConnecting) {
            return;
        }
        // 再開の場合は、許可状態をチェックする。
        if (isPermissionCheck == kPermissionCheckNo || isPermissionCheck == kPermissionCheckGranted) {
            showFindStartView();

            callRequestPermissions();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Dropping the reference lets the next startFindPrinter create a fresh retry thread.
        if (mFindStartThread != null && mFindStartThread.isAlive()) {
            mFindStartThread.interrupt();
            mFindStartThread = null;
        }
        stopFindPrinter();
        mAdapter.clear();
        mAdapter.notifyDataSetChanged();

        // Forces the next resume to go through the permission request again.
        isPermissionCheck = kPermissionCheckNo;
    }

    @Override
    public void printerInfoCallback(int result, int errorCode, PrinterInfo printerInfo) {
        // Any result other than 1 returns here with the guard cleared but mIsConnecting still set.
        mIsClickEvent = false;
        if (1 != result) {
            return;
        }
        mIsConnecting = false;
        // On an error code the message is shown and discovery restarts. A null printer restarts
        // discovery without a message.
        if (0 != errorCode) {
            msgCommunicationError(errorCode);
            callRequestPermissions();
            return;
        } else if (printerInfo == null) {
            callRequestPermissions();
            return;
        }

        mPrinterInfo.setPortType(printerInfo.getPortType());
        mPrinterInfo.setPrinterName(printerInfo.getPrinterName());
        mPrinterInfo.setAddress(printerInfo.getAddress());
        mPrinterInfo.setPrinterRawName(printerInfo.getPrinterRawName());
        mPrinterInfo.realPrinterName(printerInfo.realPrinterName());
        mPrinterInfo.setLanguage(printerInfo.getLanguage());
        mPrinterInfo.setPrinterDpi(printerInfo.getPrinterDpi());
        mPrinterInfo.setMacAddress(printerInfo.getMacAddress());
        mPrinterInfo.setIpAddress(printerInfo.getIpAddress());

        mPrinterInfo.setCompressSupported(printerInfo.getCompressSupported());

        mPrinterInfo.setMicrUnit(printerInfo.isMicrUnit());
        mPrinterInfo.setSlipUnit(printerInfo.isSlipUnit());
        mPrinterInfo.setEndorsementUnit(printerInfo.isEndorsementUnit());
        mPrinterInfo.setValidationUnit(printerInfo.isValidationUnit());
        mPrinterInfo.setBarcodeScanner(printerInfo.isBarcodeScanner());
        mPrinterInfo.firmWareVersion(printerInfo.firmWareVersion());
        mPrinterInfo.supportResponseBin(printerInfo.supportResponseBin());

        // 直前に選択したプリンターをプリファレンスへ保存
        savePreference();

        // The activity's result is set before navigating, so the caller sees RESULT_OK in either
        // branch below.
        getActivity().setResult(Activity.RESULT_OK);
        ManagePrinerConnectStatus.getInstance().setPrinterConnectStatus(ManagePrinerConnectStatus.STATUS_SUCCESS);
        if (mScreenIntent != null) {
            Class cls = mScreenIntent.getReturnScreen();
            Intent intent = new Intent(getActivity(), cls);
            // getOption fills one-element arrays as out-parameters. For each option i, name[0] and
            // value[0] become one int extra on the intent.
            for (int i = 0; i < mScreenIntent.getOptionCount(); i++) {
                String[] name = new String[1];
                int[] value = new int[1];
                mScreenIntent.getOption(i, name, value);
                intent.putExtra(name[0], value[0]);
            }
            intent.putExtra("printer_info", mPrinterInfo);
            startActivity(intent);
        } else {
            getActivity().finish();
        }
    }


    @Override
    public void choosePrinterDetailMenuListener(final DeviceInfo deviceInfo) {
        // Item 0 stops discovery, sends a test print to the device and then restarts discovery.
        // Item 1 fetches the printer info just as a row tap does.
        String[] menulist = new String [] {
                getString(R.string.CP_Lbl_PrintPrinterInfoAction),
                getString(R.string.CP_Lbl_SelectPrinterAction)
        };
        new android.app.AlertDialog.Builder(getActivity()).setItems(menulist, (dialog, which) -> {
            switch (which) {
                case 0:
                    stopFindPrinter();
                    doTestPrint(deviceInfo);
                    callRequestPermissions();
                    break;
                case 1:
                    runPrinterInfoTask(deviceInfo);
                    break;
            }
        }).show();
    }

    /**
     * プリンターを探してるということの表示。 mTextFindMessage, mProgressFinding を表示。
     * mLayoutNotFindMessage を非表示。
     */
    private void showFindStartView() {
        // メッセージ一覧
        mTextFindMessage.setVisibility(View.VISIBLE);

        // プログレス
        mProgressFinding.setVisibility(View.VISIBLE);

        // プリンタもたつからない時のレイアウト
        mLayoutNotFindMessage.setVisibility(View.GONE);
    }

    /**
     * プリンターを見つけた時の表示。 mTextFindMessage, mProgressFinding を非表示。
     * mLayoutNotFindMessage を非表示。
     */
    private void showFoundPrinterView() {
        // メッセージ一覧
        mTextFindMessage.setVisibility(View.GONE);

        // プログレス
        mProgressFinding.setVisibility(View.GONE);

        // プリンタもたつからない時のレイアウト
        mLayoutNotFindMessage.setVisibility(View.GONE);
    }

    private void runPrinterInfoTask(DeviceInfo deviceInfo) {
        // Discovery is stopped before execute, and mIsConnecting is set first, so a resume during
        // the task does not start a new search.
        PrinterInfoAsyncTask task = new PrinterInfoAsyncTask(getActivity(), this, deviceInfo, true);
        stopFindPrinter();
        try {
            mIsConnecting = true;
            task.execute();
        } catch (IllegalStateException e) {
        }
    }

    private void savePreference() {
        AppPrefs.savePrinterInfo(getActivity().getApplicationContext(), mPrinterInfo);
    }

    private void msgCommunicationError(int errorCode) {
        // Returns without showing anything once the fragment is detached.
        if (getContext() == null) return;

        // The OK button has no action of its own.
        MessageBox mb = new MessageBox(getContext()){
            @Override
            protected void onButtonClick(DialogInterface dialog, int which) {

            }
        };
        int msgID = R.string.CP_Msg_ErrorCommunication;
        // Error code 7 selects the not-supported text. Every other code shows the generic
        // communication-error text.
        switch(errorCode) {
        case 7:
            msgID = R.string.CP_Msg_ErrorNotSupport;
            break;
        default:
            break;
        }

        mb.intMessageBox(null, getString(msgID), getString(R.string.dialog_button_ok), null, null);
        mb.show();
    }

    private void startFindPrinter() {
        // Stops any earlier run so Discovery.start is not called while discovery is still active.
        // Resetting the found flag lets the timeout thread wait.
        stopFindPrinter();
        mIsPrinterFound = false;

        // Discovery 開始
        mFilterOption = new FilterOption();
        mFilterOption.setDeviceType(1);
        mFilterOption.setEpsonFilter(1);
        mFilterOption.setUsbDeviceName(1);
        mFilterOption.setDeviceModel(1);
        // Filter type 1 sets port type 2, and types 0 or 3 set port type 1. Any other value,
        // including -1, leaves the port type unset.
        switch (mFilterType) {
            case 1:
                mFilterOption.setPortType(2);
                break;
            case 0:
            case 3:
                mFilterOption.setPortType(1);
                break;
        }
        try {
            Discovery.start(getActivity(), mFilterOption, mDiscoveryListener);
        } catch (Exception e) {
            // 開始に失敗した場合は、別スレッドで繰り返す。
            if (mFindStartThread == null || !mFindStartThread.isAlive()) {
                mFindStartThread = new Thread(() -> {
                    boolean result = false;
                    while (!result) {
                        try {
                            Discovery.start(getActivity(), mFilterOption, mDiscoveryListener);
                            result = true;

                        } catch (Epos2Exception ex) {
                            // 一定時間待って、リトライする。
                            // 無限ループと感じた場合は、適宜対応してください。
                            if (!ThreadUtil.toWaite(WAIT_START_DISCOVERY)) {
                                result = true;
                            }
                        }
                    }
                });
                mFindStartThread.start();
            }
        }

        // プリンタがみつからなかったときのレイアウトを制御する。
        new Thread(() -> {
            // Polls every 100 ms for up to FINDING_TIME (5000 ms), or until mIsPrinterFound is
            // set. If the adapter is then empty, it posts to mHandler to show the not-found
            // layout. With no device found, the layout appears after about 5 s. Because
            // stopFindPrinter also sets the flag, stopping discovery ends the wait at once.
            try {
                long beforetime = SystemClock.uptimeMillis();
                long nowtime = beforetime;
                while (nowtime - beforetime < FINDING_TIME) {
                    if (mIsPrinterFound) {
                        break;
                    }
                    ThreadUtil.toWaite(100);
                    nowtime = SystemClock.uptimeMillis();
                }
                if (mAdapter.getCount() <= 0) {
                    Message msg = mHandler.obtainMessage(MSG_PRINTER_NOT_FOUND_LAYOUT);
                    mHandler.sendMessage(msg);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }).start();

    }

    private void stopFindPrinter() {
        // Retries Discovery.stop while the error status is 6; any other error ends the loop.
        // Setting mIsPrinterFound afterwards releases a waiting timeout thread.
        boolean needRetry = true;
        while (needRetry) {
            try {
                Discovery.stop();
                needRetry = false;
            } catch (Epos2Exception e) {
                // 処理中の場合はリトライする。
                if (e.getErrorStatus() != 6) {
                    needRetry = false;
                }
            }
        }
        mFilterOption = null;
        mIsPrinterFound = true;
    }

    /** テスト印刷を処理 */
    private void doTestPrint(DeviceInfo deviceInfo) {
        // Fills the shared test-print data from the device, using the device name both as the
        // address and as the MAC address. The two listeners report preparation and print failures.
        NetworkSettingTestPrintData data = NetworkSettingTestPrintData.getInstance();

        mDebugLog.write(deviceInfo.getDeviceName());
        mDebugLog.write(deviceInfo.getPrinterName());
        mDebugLog.write(deviceInfo.getIpAddress());
        data.setPortType(EpsonIoController.devType2PortType(deviceInfo.getDeviceType()));
        data.setAddress(deviceInfo.getDeviceName());
        data.setPrinterName(deviceInfo.getPrinterName());
        data.setIPAddress(deviceInfo.getIpAddress());
        data.setMacAddress(deviceInfo.getDeviceName());

        mTestPrint.setWrongPrinterName(true);
        mTestPrint.setOnPreparationListener(mOnPreparationListener);
        mTestPrint.setOnTestPrintResultListener(mOnTestPrintResultListener);
        mTestPrint.execTestPrintTask(getActivity());
    }

    private void callRequestPermissions() {
        BluetoothController blControler = new BluetoothController();
        // 許可状態を確認済みであれば、再度検索する。
        if (isPermissionCheck != kPermissionCheckNo) {
            startFindPrinter();
            return;
        }

        if (blControler.isEnabled()) {
            BaseFragmentActivity baseFragmentActivity = (BaseFragmentActivity)getActivity();
            // If there is no activity, nothing happens and the state stays unchecked.
            if (baseFragmentActivity != null) {
                RequestPermissionListener listener = new RequestPermissionListener() {
                    @Override
                    public void didAllowPermission(String permission) {
                        isPermissionCheck = kPermissionCheckGranted;
                        startFindPrinter();
                    }

                    @Override
                    public void didDenyPermission(String permission) {
                        Context context = getContext();
                        //  検索な許可されない場合は、恒久的に拒否をチェックして処理を行う。
                        isPermissionCheck = kPermissionCheckDeny;
                        if (context != null) {
                            ShowPermissionMessage.Companion.alertDenyPermissionDialog(context, ShowPermissionMessage.PermissionType.FIND_BLUETOOTH_PRINTER);
                        }
                    }

                    @Override
                    public void didRejectPermission(String permission) {
                        Context context = getContext();
                        // 許可をしないにチェックされた場合は、恒久的に拒否をチェックして処理を行う。
                        isPermissionCheck = kPermissionCheckDeny;
                        if (context != null) {
                            ShowPermissionMessage.Companion.alertDenyPermissionDialog(context,ShowPermissionMessage.PermissionType.FIND_BLUETOOTH_PRINTER);
                        }
                    }
                };
                baseFragmentActivity.callRequestPermissions(RuntimePermissionHandler.Companion.getBluetoothLocationPermissions(), listener);
            }

        } else {
            // With Bluetooth disabled, no permission request is made and the state is treated as
            // granted.
            isPermissionCheck = kPermissionCheckGranted;
            startFindPrinter();
        }
    }

    /**
     * Runs on the main looper, so the timeout thread's request to change the layout is applied on
     * the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_PRINTER_NOT_FOUND_LAYOUT) {
                mLayoutNotFindMessage.setVisibility(View.VISIBLE);
            }
        }
    };

    private DiscoveryListener mDiscoveryListener = deviceInfo -> getActivity().runOnUiThread(new Runnable() {
        @Override
        public synchronized void run() {
            if (deviceInfo.getDeviceName().equals("") || deviceInfo.getTarget().contains("[")) {
                return;
            }

            DeviceInfo epsonIoDeviceInfo = ChoosePrinterUtility.convertEpos2DeviceInfoToDeviceInfo(deviceInfo);
            if (epsonIoDeviceInfo == null) {
                return;
            }
            for (int i = 0; i < mEpsonIoDeviceInfoList.size(); i++) {
                DeviceInfo info = mEpsonIoDeviceInfoList.get(i);
                if (ChoosePrinterUtility.isDuplicateDeviceInfo(info, epsonIoDeviceInfo)) {
                    return;
                }
            }

            mIsPrinterFound = true;
            mAdapter.add(epsonIoDeviceInfo);
            showFoundPrinterView();
        }
    });

    private void showUSBMessage(DeviceInfo deviceInfo) {
        getActivity().runOnUiThread(() -> {
            // Tapping OK proceeds to runPrinterInfoTask for the USB device.
            MessageBox mb = new MessageBox(getContext()) {
                @Override
                protected void onButtonClick(DialogInterface dialog, int which) {
                    runPrinterInfoTask(deviceInfo);
                }
            };
            mb.intMessageBox(null, getString(R.string.Msg_USBConnectInfo), getString(R.string.dialog_button_ok), null, null);
            mb.show();
        });
    }

    private NetworkSettingTestPrint.OnPreparationListener mOnPreparationListener = result -> {
        // Result 2 shows the generic communication error, because code 2 falls to the default
        // branch. Result 8 passes code 7 and so shows the not-supported text. Other results show
        // nothing.
        switch(result) {
        case 2:
            msgCommunicationError(2);
            break;
        case 8:
            msgCommunicationError(7);
            break;
        default:
            break;
        }
    };

    private NetworkSettingTestPrint.OnTestPrintResultListener mOnTestPrintResultListener = result -> {
        Activity activity = getActivity();
        // A nonzero result shows the failure title plus ShowMsg's text for that code. Nothing is
        // shown once the fragment is detached.
        if (result != 0 && activity != null) {
            activity.runOnUiThread(() -> {
                String msg = activity.getString(R.string.dialog_errorTitle_failedToPrint)
                        + "\n" + ShowMsg.getCodeText(result, activity);
                ShowMsg.showMassage(msg, activity);
            });
        }
    };

}
