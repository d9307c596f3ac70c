/*
 * Shows a camera preview that scans QR codes and acts on the parsed printer connection data
 * according to the screen type in mFType. Camera permission is requested each time the fragment
 * starts or its configuration changes, and only a grant starts the preview, whose QR analyzer
 * calls back into onResult. onResult locks scanning with stopScanning(true) and parses the code.
 * Type 2 opens the printer search screen, type 1 connects to the printer, and type 3 passes the
 * Wi-Fi SSID and passphrase to the setup wizard. The guideline frame is red while scanning and
 * green once a code parses.
 */
package com.epson.tmutility.chooseprinter.easyselect;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.camera.view.PreviewView;

import com.epson.easyselect.EasySelectInfo;
import com.epson.tmutility.R;
import com.epson.tmutility.chooseprinter.findprinter.FindEasyChoicePrinterActivity;
import com.epson.tmutility.chooseprinter.help.EasyChoiceInformationActivity;
import com.epson.tmutility.chooseprinter.help.PairingHelpActivity;
import com.epson.tmutility.common.PrinterInfo;
import com.epson.tmutility.common.accessory.camera.CameraGuidelineFrame;
import com.epson.tmutility.common.accessory.camera.CameraXProvider;
import com.epson.tmutility.common.accessory.camera.QRCodeImageAnalyzer;
import com.epson.tmutility.common.accessory.camera.QRCodeImageAnalyzerListener;
import com.epson.tmutility.common.permission.RequestPermissionListener;
import com.epson.tmutility.common.permission.RuntimePermissionHandler;
import com.epson.tmutility.common.permission.ShowPermissionMessage;
import com.epson.tmutility.common.uicontroler.MessageBox;
import com.epson.tmutility.printersettings.common.BaseFragment;
import com.epson.tmutility.printersettings.common.BaseFragmentActivity;
import com.epson.tmutility.wifisetupwizard.common.NetworkSettingData;

/**
 * 
 * QR読み取りによる接続の親フラグメント
 *
 */
public class PairingByQrFragment extends AbstractPairingBaseFragment implements QRCodeImageAnalyzerListener {

    /**
     * Simple AP Printer名規約.
     */
    private final static String SIMPLE_AP_PRINTER_NAME_DEFAULT = "TM-Printer";
    /**
     * isSimpleAP uses contains, so the header can appear anywhere in the SSID: "DIRECT-TM1234" and
     * "MY-DIRECT-TM" both match.
     */
    private final static String SIMPLE_AP_SSID_HEADER          = "DIRECT-TM";

    /**
     * Mirrors the light check box state after each click and is passed to enableTorch.
     */
    private boolean mTurnOnLight;
    private TextView mMsgInfoText;
    private PreviewView mCameraPreview;
    private CameraXProvider mCameraXProvider;
    private QRCodeImageAnalyzer mQrCodeImageAnalyzer;
    private CheckBox mLightCheckBox;
    /**
     * Static, so one flag is shared by every instance and outlives a recreated fragment. While
     * true, onResult ignores further scan results.
     */
    private static boolean mIsAnalyzingQRCode;

    /**
     * コンストラクタ
     *
     */
    public PairingByQrFragment() {
        mTurnOnLight = false;
        mMsgInfoText = null;
        mCameraPreview = null;
        mCameraXProvider = null;
        mQrCodeImageAnalyzer = null;
        mLightCheckBox = null;
    }

    /**
     * この画面のインスタンス生成
     *
     * @param fragmentType  画面タイプ
     * @return PairingByQrFragment
     */
    public static PairingByQrFragment newInstance(int fragmentType) {
        // The type is stored in the fragment arguments under "fragment_type", which the framework
        // keeps when it recreates the fragment.
        PairingByQrFragment  fragment = new PairingByQrFragment();
        Bundle args = new Bundle();
        args.putInt("fragment_type", fragmentType);
        fragment.setArguments(args);
        return (fragment);
    }

    /**
     * Intentionally does nothing for this screen.
     */
    public void onActivityWindowFocusChanged(boolean hasFocus) {
    }

    /**
     * ビュー生成時にコールされます。
     */
    @SuppressWarnings("deprecation")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // mView must be assigned here because every init method below looks up its views in it.
        mView = inflater.inflate(R.layout.fragment_pairing_by_qr, container, false);

        super.onCreateView(inflater, container, savedInstanceState);

        mCameraPreview = mView.findViewById(R.id.CameraPreview);

        initMsgInfo();
        initQRInfoBtn();

        // The QR print screen, type 1, replaces the title resource. initQRInfoBtn also hides the
        // info button for this type.
        if (mFType == 1) {
            mTitleResource = R.string.ESQR_Title_PrintQRCode;
        }

        // initCamera must run before initLightCheckBox, which asks mCameraXProvider for torch
        // support. It must also run before onStart, where checkCameraPermission uses the provider
        // without a null check.
        initCamera();
        initLightCheckBox();

        // The listener is registered only when the host activity implements it.
        // callWifiSetupWizard does nothing without it.
        if (getActivity() instanceof BaseFragment.OnClickNextButtonListener) {
            super.setOnClickNextButtonListener((BaseFragment.OnClickNextButtonListener)getActivity());
        }

        // The analyzer does not exist yet, so this only clears the shared flag and paints the
        // frame red.
        stopScanning(false);

        return mView;
    }

    /**
     * Activity再表示時にコールされます
     */
    @Override
    public void onStart() {
        super.onStart();
        // Each start re-requests permission. When permission is granted, the camera listener
        // restarts the preview that onStop stopped.
        checkCameraPermission();
    }

    /**
     * Activity一時停止時にコールされます.
     */
    @Override
    public void onStop() {
        super.onStop();
        // Stops the camera whenever the fragment is no longer visible. Only a new permission grant
        // starts it again.
        stopCameraPreview();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // A configuration change goes through the permission request again, which restarts the
        // preview if permission is granted.
        checkCameraPermission();
    }

    /**
     * For the back key only, locks scanning and stops the camera before the screen is left. Null
     * events and other keys are ignored.
     */
    public void onActivityDispatchKeyEvent(KeyEvent event) {
        if (event != null) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                stopScanning(true);
                stopCameraPreview();
            }
        }
    }

    /**
     * ライトのスイッチ制御
     */
    private void initLightCheckBox() {
        mLightCheckBox = mView.findViewById(R.id.FPBQ_Btn_Light);

        // The listener runs after the box has toggled, so isChecked already holds the new state.
        mLightCheckBox.setOnClickListener(v -> {
            mTurnOnLight = mLightCheckBox.isChecked();
            mCameraXProvider.enableTorch(mTurnOnLight);
        });

        // Without torch support the box is removed from the layout, and enableTorch can never be
        // reached.
        if (! mCameraXProvider.isSupportTorch()) {
            mLightCheckBox.setVisibility(View.GONE);
        }
    }


    /**
     * 上部メッセージ表示の初期化
     */
    private void initMsgInfo() {
        mMsgInfoText = mView.findViewById(R.id.FPBQ_lbl_CameraInfo);
        mMsgInfoText.setVisibility(View.VISIBLE);
    }


    /**
     * QR情報ボタンの初期化
     */
    private void initQRInfoBtn() {
        Button qr_info_btn = mView.findViewById(R.id.FPBQ_btn_Qr_Information);
        qr_info_btn.setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), EasyChoiceInformationActivity.class);
            startActivity(intent);
        });

        // QR印刷画面はQR情報ボタンを非表示にする
        if (mFType == 1) {
            qr_info_btn.setVisibility(View.GONE);
        }
    }


    /**
     * カメラ許可をとる
     */
    private void checkCameraPermission() {
        // Without a camera nothing is requested and the preview never starts, so the info message
        // set visible in initMsgInfo stays shown.
        if (mCameraXProvider.isSupportCamera()) {
            // The cast assumes the host is a BaseFragmentActivity. Any other activity type throws
            // ClassCastException.
            BaseFragmentActivity activity = (BaseFragmentActivity) getActivity();

            if( activity != null ) {
                RequestPermissionListener permissionListener = createRuntimeCameraPermissionListener();
                activity.callRequestPermissions(RuntimePermissionHandler.Companion.getCameraPermissions(), permissionListener);
            }
        }
    }

    /**
     * カメラの初期化
     */
    private void initCamera() {
        mCameraXProvider  = new CameraXProvider(getContext());
    }

    /**
     * カメラプレビューを開始する
     */
    private void startCameraPreview() {
        if (mCameraXProvider.isSupportCamera()) {
            if (getActivity() != null) {
                // The info message is hidden only once the preview actually starts.
                mMsgInfoText.setVisibility(View.INVISIBLE);
                // Each start creates a new analyzer with this fragment as its listener. The
                // stopScanning(false) call below then re-enables analysis on this new instance.
                mQrCodeImageAnalyzer = new QRCodeImageAnalyzer(this);
                mCameraXProvider.startCamera(getActivity().getApplicationContext(), this, mCameraPreview, mQrCodeImageAnalyzer);
                stopScanning(false);
            }
        }
    }


    /**
     * カメラプレビューを停止する
     */
    private void stopCameraPreview() {
        // The null check lets the back key or onStop run safely before onCreateView has created
        // the provider.
        if (mCameraXProvider != null) {
            mCameraXProvider.stopCamera();
        }
    }

    /**
     * 読み取ったQRCodeを解析し、画面タイプに応じた処理を行う.
     */
    @Override
    public void onResult(String result) {


        // Prevents one code from being handled several times while analyzer frames are still
        // arriving. After a type 1, 2 or 3 result, scanning stays locked until something calls
        // stopScanning(false).
        if (! mIsAnalyzingQRCode) {
            // QRCodeの重複読み防止のために, 解析中は次のQRCodeを解析しない.
            stopScanning(true);

            // A null result means the code is not a supported connection code. The message box
            // shown then resumes scanning when its button is pressed.
            mEasySelectInfo = mEasySelect.parseQR(result);
            if (mEasySelectInfo != null) {
                // 読込色を緑色にする.
                setGuidelineFrameColor(Color.GREEN);

                // For SimpleAP data only, a missing printer name is filled in before the data is
                // used below.
                if (isSimpleAP(mEasySelectInfo)) {
                    setSimpleAPPrinterInfo(mEasySelectInfo);
                }

                if(mFType == 2) {
                    // Below API 29 the Bluetooth and location permissions must be granted first,
                    // and the location listener opens the search screen. From API 29 the search
                    // screen opens directly.
                    if (Build.VERSION.SDK_INT < 29) {
                        String[] permissions = RuntimePermissionHandler.Companion.getBluetoothLocationPermissions();
                        // BluetoothのScanをするときは、位置情報がON,かつPermissionが許可されているときのみScan可能
                        BaseFragmentActivity activity = (BaseFragmentActivity) getActivity();
                        if (activity != null) {
                            activity.callRequestPermissions(permissions, createRuntimeLocationPermissionListener());
                        }
                    } else {
                        // BluetoothのScanをするときは、位置情報がOFFでもScan可能
                        callFindChoosePrinter(createPrinterInfo(mEasySelectInfo, 1));
                    }
                }
                else if(mFType == 1) {
                    // connectPrinter receives the device type parsed from the code.
                    connectPrinter(mEasySelectInfo.deviceType);
                } else if (mFType == 3) {
                    // 印刷設定Demoのときは、WiFiのみ対応
                    if (mEasySelectInfo.deviceType == 0) {
                        callWifiSetupWizard();
                    } else {
                        showMessageNotSupportQRCode();
                    }
                } else {
                    // 再度読み込み動作させる
                    stopScanning(false);
                }
            }
            else {
                showMessageNotSupportQRCode();
            }

        }
    }

    /**
     * QRCode読込を終了/再開する
     *
     * @param type      TRUE：QRCode読込の終了, FALSE：QRCode読込の再開
     */
    @Override
    protected void stopScanning(boolean type) {
        // The flag is set even when no analyzer exists yet, so onResult stays consistent with the
        // requested state.
        mIsAnalyzingQRCode = type;

        if( mQrCodeImageAnalyzer != null ) {
            mQrCodeImageAnalyzer.setAnalyzeStop(type);
        }

        // Only resuming changes the color. Stopping leaves the frame as it is, so onResult can
        // paint it green afterwards.
        if (!type) {
            // QRCode読み込み再開の赤色
            setGuidelineFrameColor(Color.RED);
        }
    }

    /**
     * カメラ読取時のガイドラインの色を設定する.
     *
     * @param colorCode カラーコード
     */
    private void setGuidelineFrameColor(int colorCode) {
        // The guideline view is looked up on every call, so this needs mView to be inflated.
        View guidelineSurfaceView = mView.findViewById(R.id.GuidelineSurfaceView);
        new CameraGuidelineFrame().setGuidelineFrame(guidelineSurfaceView, colorCode);
    }


    /**
     * FindPrinterの画面に遷移する。
     * 
     */
    private void callFindChoosePrinter(PrinterInfo printerInfo) {
        Intent intent  = new Intent(getActivity(), FindEasyChoicePrinterActivity.class);
        // The search screen reads the connection data from the "printer_info" extra.
        intent.putExtra("printer_info", printerInfo);
        startActivity(intent);
    }


    /**
     * WifiSetupWizardの画面に遷移する。
     * 
     */
    private void callWifiSetupWizard() {
        // With no listener nothing happens, and scanning stays locked from onResult.
        if (getNextButtonListener() != null) {
            // SSIDとパスフレーズをNetworkSettingDataに設定する
            NetworkSettingData wnd = NetworkSettingData.getInstance();
            wnd.setSSID(mEasySelectInfo.ssid);

            // A missing passphrase is replaced by the serial number, and this also changes
            // mEasySelectInfo itself.
            if (mEasySelectInfo.passphrase == null) {
                // パスワードがnullの場合は、シリアル番号を設定
                mEasySelectInfo.passphrase = mEasySelectInfo.serialNumber;
            }

            wnd.setSSIDPassword(mEasySelectInfo.passphrase);

            // Scanning is finished, so the screen no longer needs to stay on. getActivity is
            // assumed non-null here.
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

            // Records action 0 on the base class before the listener is told that this fragment's
            // next step was chosen.
            super.setAction(0);
            getNextButtonListener().onClick(this);
        }
    }


    /**
     * タイトルバーのヘルプボタンをタップされた場合にヘルプ画面を表示する.
     */
    @Override
    protected void onClickTitleBtn() {
        Intent intent = new Intent(getActivity(), PairingHelpActivity.class);
        // Opens the pairing help with help_type 1.
        intent.putExtra("help_type", 1);
        startActivity(intent);
    }

    /**
     * カメラ許可をとる
     */
    private RequestPermissionListener createRuntimeCameraPermissionListener() {
        // A grant starts the preview. A denial or rejection shows the matching camera dialog, but
        // only while the fragment still has a context.
        RequestPermissionListener permissionListener = new RequestPermissionListener() {
            @Override
            public void didAllowPermission(String permission) {
                startCameraPreview();
            }

            @Override
            public void didDenyPermission(String permission) {
                if( getContext() != null ) {
                    ShowPermissionMessage.Companion.alertDenyPermissionDialog(getContext(), ShowPermissionMessage.PermissionType.USE_CAMERA);
                }
            }

            @Override
            public void didRejectPermission(String permission) {
                if( getContext() != null ) {
                    ShowPermissionMessage.Companion.alertRejectPermissionDialog(getContext(), ShowPermissionMessage.PermissionType.USE_CAMERA);
                }
            }
        };
        return permissionListener;
    }

    /**
     * ロケーション許可をとる
     */
    private RequestPermissionListener createRuntimeLocationPermissionListener() {
        // Used only by type 2 below API 29. A grant opens the printer search with the scanned
        // data. Otherwise a Bluetooth-search permission dialog is shown if a context exists.
        RequestPermissionListener permissionListener = new RequestPermissionListener() {
            @Override
            public void didAllowPermission(String permission) {
                // printer search
                callFindChoosePrinter(createPrinterInfo(mEasySelectInfo, 1));
            }

            @Override
            public void didDenyPermission(String permission) {
                if( getContext() != null ) {
                    ShowPermissionMessage.Companion.alertDenyPermissionDialog(getContext(), ShowPermissionMessage.PermissionType.FIND_BLUETOOTH_PRINTER);
                }
            }

            @Override
            public void didRejectPermission(String permission) {
                if( getContext() != null ) {
                    ShowPermissionMessage.Companion.alertRejectPermissionDialog(getContext(), ShowPermissionMessage.PermissionType.FIND_BLUETOOTH_PRINTER);
                }
            }
        };
        return permissionListener;
    }
    
    /**
     * 接続データがSimpleAP接続の接続データ かの判定する.
     * 
     * @param easySelectInfo 接続データ
     * @return TRUE:SimpleAP接続, FALSE:それ以外
     */
    private Boolean isSimpleAP(EasySelectInfo easySelectInfo) {
        // A null info is never SimpleAP. A non-null info with a null ssid would throw
        // NullPointerException on the contains call.
        if (easySelectInfo == null) {
            return (false);
        }
        
        return (easySelectInfo.ssid.contains(SIMPLE_AP_SSID_HEADER));
    }

    /**
     * SimpleAPの接続データに対するデフォルト設定値を設定する
     * 
     * @param easySelectInfo 接続データ
     */
    private void setSimpleAPPrinterInfo(EasySelectInfo easySelectInfo) {
        if (easySelectInfo == null) {
            return;
        }
        
        // Only a missing name is defaulted, and a name taken from the code is kept.
        if (easySelectInfo.printerName == null) {
            easySelectInfo.printerName = SIMPLE_AP_PRINTER_NAME_DEFAULT;
        }
    }

    /**
     * Intentionally empty for this screen.
     */
    @Override
    protected void getMacAddressForENPC() {

    }


    /**
     * 読み取ったQRCodeがサポートしていなQRCodeのとき表示するメッセージボックスを表示する
     */
    private void showMessageNotSupportQRCode()  {

        // Pressing the button is how scanning resumes after an unsupported or unparsable code.
        MessageBox messageBox = new MessageBox(getContext()) {
            @Override
            protected void onButtonClick(DialogInterface dialog, int  which) {
                stopScanning(false);
            }
        };
        // No title, the unsupported-code text as the message, and only an OK button.
        messageBox.intMessageBox(null, getString(R.string.EC_Msg_NotSupportScanQRCode),
                getString(R.string.dialog_button_ok), null, null);

        messageBox.show();
    }
}
