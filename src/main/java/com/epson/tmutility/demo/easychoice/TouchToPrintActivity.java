/*
 * Picks a printer by reading an NFC tag or a QR code seen by the camera, and then prints a demo on
 * it. Both scan paths parse their data into EasySelectInfo and then pause scanning. A single entry
 * goes through printDemo and checkInterface to GetPrinterInfoTask, which finds the MAC and name in
 * the background and then starts PrintDemoAsyncTask. A tag with two entries goes to
 * MultiIFPrintThread, which tries the entries in turn. Results come back through onPrintCallback,
 * which shares the mLastPrint and mPrintStart flags with that thread, and every failure path
 * resumes scanning through waiteScan(false). If Wi-Fi or Bluetooth is off, a dialog asks to enable
 * it, and broadcastCallback restarts the print once the radio reports on.
 */
package com.epson.tmutility.demo.easychoice;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.epson.easyselect.EasySelect;
import com.epson.easyselect.EasySelectInfo;
import com.epson.tmutility.R;
import com.epson.tmutility.accessories.CameraController;
import com.epson.tmutility.accessories.CameraPreviewCallback;
import com.epson.tmutility.chooseprinter.easyselect.PrintDemoAsyncTask;
import com.epson.tmutility.common.accessory.BarcodeManager;
import com.epson.tmutility.common.accessory.BluetoothController;
import com.epson.tmutility.common.accessory.BroadcastCallback;
import com.epson.tmutility.common.accessory.BroadcastManager;
import com.epson.tmutility.common.accessory.IntentListBluetooth;
import com.epson.tmutility.common.accessory.IntentListWiFi;
import com.epson.tmutility.common.accessory.NFCController;
import com.epson.tmutility.common.accessory.WiFiController;
import com.epson.tmutility.common.uicontroler.BaseActivity;
import com.epson.tmutility.common.uicontroler.CustomProgressDialog;
import com.epson.tmutility.common.uicontroler.MessageBox;
import com.epson.tmutility.demonstration.qrcodeprint.PrintCallback;
import com.epson.tmutility.library.epossdk.ComEpsonIo;

import java.util.ArrayList;

/**
 * Implements three callbacks: PrintCallback gets print results, BroadcastCallback gets radio state
 * changes after the user agrees to enable a radio, and CameraPreviewCallback gets camera frames to
 * decode.
 */
public class TouchToPrintActivity extends BaseActivity implements PrintCallback, BroadcastCallback,
        CameraPreviewCallback {
    TextView printTextView = null;
    ImageView nfcImageView = null;
    LinearLayout nfcSettingsLinearLayout = null;
    Button nfcSettingsButton = null;
    TextView nfcSettingsTextView = null;
    private EasySelect mEasySelect = null;
    /**
     * The printer being handled right now. Each scan overwrites it, getMacAddressForENPC replaces
     * or nulls it, MultiIFPrintThread sets it from a worker thread, and the print tasks read it.
     */
    private EasySelectInfo mEasySelectInfo = null;
    private NFCController mNfcCtr = null;
    private CameraController mCameraCtr = null;
    private BarcodeManager mBarcodeManager = null;
    private WiFiController mWifiController = null;
    private BluetoothController mBluetoothController = null;
    private BroadcastManager mBroadcastManager = null;
    /**
     * Set on the first window focus gain, when the preview is first built, so later focus gains
     * only restart it.
     */
    private boolean mIsCreataPreview = false;
    /**
     * Last pause state for scanning. It is reapplied when the preview restarts after a focus gain,
     * so a print cycle in progress stays paused.
     */
    private boolean mIsWaiteScan = false;
    /**
     * Only set by a one-entry NFC scan, so that getMacAddressForENPC can read the same tag again.
     */
    private Tag mTag = null;
    /**
     * Time limit in milliseconds for the retry loops in getMacAddressForENPC and
     * GetPrinterInfoTask.doInBackground.
     */
    private static final int RECEIVE_TIMEOUT = 10000;
    /**
     * 500 ms. It is the sleep between retries and the second argument passed to parseNFC.
     */
    private static final int WAITE_WIFI_SCAN = 500;
    private ArrayList<EasySelectInfo> mEasySelectInfoArray = null;
    /**
     * True means the next print result is final: no further entry is tried, and scanning resumes
     * when the result arrives.
     */
    private boolean mLastPrint = false;
    /**
     * Set by onPrintCallback when a non-final attempt reports 1; this lets MultiIFPrintThread move
     * on to the next entry.
     */
    private boolean mPrintStart = false;
    /**
     * Set by MultiIFPrintThread when a Wi-Fi entry can't be used, so that the error message is
     * shown after the loop.
     */
    private boolean mMessage = false;
    /**
     * Created on the UI thread in onCreate, so runnables posted from MultiIFPrintThread run on the
     * UI thread.
     */
    private Handler mHandler = null;

    /**
     * Chooses the message that showScanInformation shows; NO_MESSAGE shows nothing.
     */
    private enum MSG_SCAN_INFO {
        NO_MESSAGE,
        NOT_SUPPORT_SCAN_NFC,
        NOT_SUPPORT_SCAN_QR_CODE
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_demo_touch_to_print);

        printTextView = (TextView) findViewById(R.id.DTP_Lbl_Print);
        // Font size follows the screen width; see calculateTargetFontSize.
        printTextView.setTextSize(calculateTargetFontSize());
        Button helpButton = (Button) findViewById(R.id.DTP_Btn_Help);
        nfcImageView = (ImageView) findViewById(R.id.quickPairing_nfc_ImageView);
        nfcSettingsLinearLayout = (LinearLayout) findViewById(R.id.quickPairing_nfc_settings_LinearLayout);
        nfcSettingsButton = (Button) findViewById(R.id.DQP_Btn_NfcSetting);
        nfcSettingsTextView = (TextView) findViewById(R.id.DQP_Lbl_NfcSettings);
        TextView cameraInformation = (TextView) findViewById(R.id.DTP_lbl_CameraInfo);
        // Hidden here and shown again by initCamera only when the device has no camera.
        cameraInformation.setVisibility(View.INVISIBLE);
        mEasySelect = new EasySelect();
        mWifiController = new WiFiController(this);
        mBluetoothController = new BluetoothController();
        mBroadcastManager = new BroadcastManager();
        helpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(TouchToPrintActivity.this, TouchToPrintHelpActivity.class);
                startActivity(intent);
            }
        });
        nfcSettingsButton.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("InlinedApi")
            @Override
            public void onClick(View arg0) {
                showNfcSetting();
            }
        });
        // initNfc and initCamera must run after the NFC views above are found and before onResume
        // and onWindowFocusChanged use the controllers. mHandler must exist before any scan can
        // start MultiIFPrintThread.
        initNfc();
        initCamera();
        mHandler = new Handler();
        // Warns at start-up when neither radio is on, since neither printer interface could be
        // used.
        checkMultiInterface();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, so coming back from the NFC settings screen updates the view.
        // Tag dispatch is on only while the activity is resumed and NFC is on.
        if (mNfcCtr.isSuport()) {
            if (mNfcCtr.isEnabled()) {
                nfcSettingsLinearLayout.setVisibility(View.INVISIBLE);
                nfcImageView.setVisibility(View.VISIBLE);
                mNfcCtr.enableDispatch(this, true);
            } else {
                nfcSettingsTextView.setText(getString(R.string.DQP_MSG_nfc_disabled));
                nfcSettingsButton.setEnabled(true);
                nfcSettingsLinearLayout.setVisibility(View.VISIBLE);
                nfcImageView.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    protected void onPause() {
        if (mNfcCtr.isSuport()) {
            // Turns off the dispatch that onResume turned on, before the activity leaves the
            // foreground.
            mNfcCtr.enableDispatch(this, false);
        }
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Relies on mCameraCtr, which onCreate always sets. It may run a second time after a back
        // key press already released the preview.
        releaseCameraPreview();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (mCameraCtr != null && mCameraCtr.isSuport()) {
            if (hasFocus) {
                // The preview is built on the first focus gain, once the layout exists. Later
                // focus gains restart it and resume scanning unless a print cycle keeps it paused.
                if (!mIsCreataPreview) {
                    createCameraPreview();
                    mIsCreataPreview = true;
                } else {
                    mCameraCtr.startCameraPreview();
                    mCameraCtr.waiteScanPreview(mIsWaiteScan);
                }
            } else {
                // Scanning is paused before the preview stops. mIsWaiteScan is left as it is, so
                // the earlier state comes back when focus returns.
                mCameraCtr.waiteScanPreview(true);
                mCameraCtr.stopCameraPreview();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            // Releases the camera before the default back handling closes the activity.
            releaseCameraPreview();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onNewIntent(Intent intent) {
        showScanInformation(MSG_SCAN_INFO.NO_MESSAGE);
        // Tags reach this method because initNfc's pending intent reopens this same activity with
        // SINGLE_TOP. When no tag is read, scanning resumes at once.
        Tag tag = mNfcCtr.scanNfc(intent);
        if (tag == null) {
            waiteScan(false);
        } else {
            // Pauses both NFC and camera scanning so that only one print cycle runs at a time.
            waiteScan(true);
            // The number of parsed entries picks the path. One entry prints directly and keeps the
            // tag for the MAC lookup. Two entries start the multi-interface thread. Zero or three
            // or more show an error. A null array throws here and is caught below as the same
            // error.
            ArrayList<EasySelectInfo> easySelectInfoArray = mEasySelect.parseNFC(tag, WAITE_WIFI_SCAN);
            try {
                int nCnt = easySelectInfoArray.size();
                if (nCnt == 1) {
                    mEasySelectInfo = easySelectInfoArray.get(0);
                    mTag = tag;
                    printDemo(mEasySelectInfo.printerName, mEasySelectInfo.deviceType, mEasySelectInfo.macAddress);
                } else if (nCnt == 2) {
                    mEasySelectInfoArray = easySelectInfoArray;
                    mEasySelectInfo = easySelectInfoArray.get(0);
                    printDemoMultiIF();
                } else {
                    showErrorMessage(getString(R.string.EC_Msg_NotSupportScanNfc));
                    waiteScan(false);
                }
            } catch (Exception e) {
                showErrorMessage(getString(R.string.EC_Msg_NotSupportScanNfc));
                waiteScan(false);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (mCameraCtr != null) {
                mCameraCtr.setFocus();
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void broadcastCallback(Context context, Intent intent) {
        // Any other Wi-Fi or Bluetooth state is ignored. The first "on" event unregisters the
        // receiver and callback, so the print restarts only once, with the same mEasySelectInfo.
        if (intent.getAction().equals(WifiManager.WIFI_STATE_CHANGED_ACTION)) {
            int state = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN);
            if (WifiManager.WIFI_STATE_ENABLED == state) {
                mBroadcastManager.unregisterFilter(this);
                mBroadcastManager.unregistCallback();
                printDemo(mEasySelectInfo.printerName, mEasySelectInfo.deviceType, mEasySelectInfo.macAddress);
            }
        } else if (intent.getAction().equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
            int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF);
            if (BluetoothAdapter.STATE_ON == state) {
                mBroadcastManager.unregisterFilter(this);
                mBroadcastManager.unregistCallback();
                printDemo(mEasySelectInfo.printerName, mEasySelectInfo.deviceType, mEasySelectInfo.macAddress);
            }
        }
    }

    @Override
    public void onPrintCallback(int nResult, int status) {
        // A result of 1 on a non-final attempt only sets mPrintStart, so MultiIFPrintThread tries
        // the next entry. Any other case ends the cycle: results 1 and 2 show their errors first,
        // and then scanning resumes. Example: on a two-entry tag the first attempt reports 1 and
        // the thread moves on; the thread has set mLastPrint before the second attempt, so its
        // result ends the cycle. A single print always has mLastPrint set by printDemo.
        if (false == mLastPrint && 1 == nResult) {
            mPrintStart = true;
        } else {
            if (1 == nResult) {
                showErrorMessage(getString(R.string.DTP_MSG_setTargetTargetError));
            } else if (2 == nResult) {
                showErrorMessage(getString(R.string.DTP_MSG_printError));
            }
            mPrintStart = false;
            mLastPrint = true;
            waiteScan(false);
        }
    }

    /**
     * Needs the NFC views from onCreate. Without NFC, it shows the not-supported text with the
     * settings button disabled. Otherwise NDEF tags of any MIME type go to a pending intent that
     * delivers them to onNewIntent of this instance.
     */
    private void initNfc() {
        mNfcCtr = new NFCController(this);
        if (!mNfcCtr.isSuport()) {
            nfcSettingsTextView.setText(getString(R.string.DQP_Lbl_NfcNoSupport));
            nfcSettingsButton.setEnabled(false);
            nfcSettingsLinearLayout.setVisibility(View.VISIBLE);
            nfcImageView.setVisibility(View.INVISIBLE);
        } else {
            Intent intent = new Intent(this, this.getClass()).setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, 0);
            IntentFilter tech = IntentFilter.create(NfcAdapter.ACTION_NDEF_DISCOVERED, "*/*");
            IntentFilter[] filters = new IntentFilter[]{tech};
            mNfcCtr.setPendingIntent(pendingIntent);
            mNfcCtr.setNfcfilter(filters);
        }
    }

    /**
     * mBarcodeManager is created only when a camera exists, and frames come to
     * cameraPreviewCallback only in that case. Decoding is limited to QR codes.
     */
    private void initCamera() {
        mCameraCtr = new CameraController(this);
        if (!mCameraCtr.isSuport()) {
            TextView cameraInformation = (TextView) findViewById(R.id.DTP_lbl_CameraInfo);
            cameraInformation.setText(getString(R.string.EC_Msg_NotSupportCamera));
            cameraInformation.setVisibility(View.VISIBLE);
        } else {
            mCameraCtr.setCameraPreviewCallback(this);
            mBarcodeManager = new BarcodeManager();
            BarcodeManager.BARCODE_TYPE[] hints = {BarcodeManager.BARCODE_TYPE.QR_CODE};
            mBarcodeManager.setDecodeHints(hints);
        }
    }

    /**
     * Needs the laid-out preview frame, so onWindowFocusChanged calls it rather than onCreate.
     */
    public void createCameraPreview() {
        FrameLayout preview = (FrameLayout) findViewById(R.id.touchToPrint_qr_preview_Layout);
        mCameraCtr.startPreview(preview);
    }

    public void releaseCameraPreview() {
        showScanInformation(MSG_SCAN_INFO.NO_MESSAGE);
        mCameraCtr.stopPreview();
    }

    /**
     * Returns true only when a QR code decodes and parses. It then turns the frame green and sets
     * mIsWaiteScan directly, so a focus change keeps scanning paused, and starts the print. If the
     * decoded text does not parse, it shows the QR message and returns false.
     */
    @Override
    public boolean cameraPreviewCallback(byte[] data, Point previewSize, int frameWidth, int frameHeigth,
            int offsetX, int offsetY) {
        boolean result = false;
        if (data == null) {
            result = false;
        } else {
            if (!mBarcodeManager.decode(data, previewSize, frameWidth, frameHeigth, offsetX, offsetY)) {
                result = false;
            } else {
                mEasySelectInfo = mEasySelect.parseQR(mBarcodeManager.getStringResult());
                if (mEasySelectInfo != null) {
                    mCameraCtr.setFrameColor(Color.GREEN);
                    mIsWaiteScan = true;
                    printDemo(mEasySelectInfo.printerName, mEasySelectInfo.deviceType,
                            mEasySelectInfo.macAddress);
                    result = true;
                } else {
                    showScanInformation(MSG_SCAN_INFO.NOT_SUPPORT_SCAN_QR_CODE);
                    result = false;
                }
            }
        }
        return result;
    }

    /**
     * true pauses both scanners. false resumes them and turns the camera frame red, ready for the
     * next scan.
     */
    private void waiteScan(boolean isWaiteScan) {
        mIsWaiteScan = isWaiteScan;
        mNfcCtr.waiteScanNfc(isWaiteScan);
        mCameraCtr.waiteScanPreview(isWaiteScan);
        if (isWaiteScan == false) {
            mCameraCtr.setFrameColor(Color.RED);
        }
    }

    float calculateTargetFontSize() {
        WindowManager wm = (WindowManager) getSystemService(Activity.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        int screenW = display.getWidth();
        // Example: a 1080 px wide screen with scaledDensity 3 gives 1080 / 8 / 3 = 45, which
        // setTextSize takes as scaled pixels, so the text is about an eighth of the screen width.
        float targetFontSize = (screenW / 8.0f / getResources().getDisplayMetrics().scaledDensity);
        return targetFontSize;
    }

    /**
     * Checks the interface of mEasySelectInfo. When that interface can be used, it sets mLastPrint
     * so that the print result counts as final, then starts the background lookup. When a radio is
     * off it returns false, and the enable dialog takes over.
     */
    private boolean printDemo(String printerName, int interface_, String macAddress) {
        boolean result = false;
        if (checkInterface(mEasySelectInfo.deviceType)) {
            mPrintStart = true;
            mLastPrint = true;
            GetPrinterInfoTask gpi = new GetPrinterInfoTask();
            gpi.execute();
            result = true;
        }
        return result;
    }

    /**
     * The flags are reset before the thread starts. With mLastPrint false, a result of 1 on the
     * first entry moves on to the next entry instead of ending the cycle.
     */
    private void printDemoMultiIF() {
        mMessage = false;
        mLastPrint = false;
        mPrintStart = true;
        MultiIFPrintThread mft = new MultiIFPrintThread();
        mft.start();
    }

    /**
     * Type 0 is checked against Wi-Fi and 1 against Bluetooth; any other type passes. A missing
     * radio fails quietly. A radio that is off opens the enable dialog and fails, and the print is
     * retried later from broadcastCallback.
     */
    private boolean checkInterface(int interface_) {
        boolean result = true;
        if (interface_ == 0) {
            if (!mWifiController.isSupport()) {
                result = false;
            } else {
                if (!mWifiController.isEnabled()) {
                    msgWiFiEnabled();
                    result = false;
                }
            }
        }
        if (1 == interface_) {
            if (!mBluetoothController.isSuport()) {
                result = false;
            } else {
                if (!mBluetoothController.isEnabled()) {
                    msgBluetoothEnabled();
                    result = false;
                }
            }
        }
        return result;
    }

    /**
     * Shows a progress dialog that can't be cancelled while the MAC and printer name are looked up
     * off the UI thread. If the lookup succeeds, it starts the print, whose result comes back to
     * onPrintCallback.
     */
    private class GetPrinterInfoTask extends AsyncTask<Void, Void, Boolean> {
        private CustomProgressDialog mProgressDialog = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog = new CustomProgressDialog(TouchToPrintActivity.this);
            mProgressDialog.setCancelable(false);
            mProgressDialog.show();
        }

        @Override
        protected Boolean doInBackground(Void... arg0) {
            boolean result = false;
            // The MAC is read first because the name query below needs it. This call can replace
            // mEasySelectInfo or set it to null.
            getMacAddressForENPC();
            if (mEasySelectInfo != null && !mEasySelectInfo.macAddress.isEmpty()
                    && -1 != mEasySelectInfo.deviceType) {
                long startTime = System.currentTimeMillis();
                // Retries the name query every 500 ms for up to 10000 ms, about 20 tries. Success
                // means a non-empty name was read.
                while ((RECEIVE_TIMEOUT - (System.currentTimeMillis() - startTime)) >= 0) {
                    getPrinterNameGSI(mEasySelectInfo.deviceType, mEasySelectInfo.macAddress);
                    if (mEasySelectInfo.printerName == null || mEasySelectInfo.printerName.isEmpty()) {
                        try {
                            Thread.sleep(WAITE_WIFI_SCAN);
                        } catch (InterruptedException e) {
                        }
                    } else {
                        if (mEasySelectInfo.printerName == null) {
                            mEasySelectInfo.printerName = "";
                        }
                        result = true;
                        break;
                    }
                }
            }
            return result;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
            }
            // Without a name it shows the target error and resumes scanning. Otherwise the print
            // task is started with this activity as its callback.
            if (result) {
                PrintTextAnimation();
                PrintDemoAsyncTask pt = new PrintDemoAsyncTask(TouchToPrintActivity.this,
                        mEasySelectInfo.printerName, mEasySelectInfo.deviceType, mEasySelectInfo.macAddress, 1);
                try {
                    pt.setCallback(TouchToPrintActivity.this);
                    pt.execute();
                } catch (IllegalStateException e) {
                }
            } else {
                showErrorMessage(getString(R.string.DTP_MSG_setTargetTargetError));
                waiteScan(false);
            }
        }
    }

    /**
     * Runs on the background thread. It only does anything for type 0 when a tag was saved by a
     * one-entry NFC scan. It reads the tag again every 500 ms until the MAC is non-empty, for up
     * to 10000 ms. An empty read sets mEasySelectInfo to null, so doInBackground reports failure.
     */
    private void getMacAddressForENPC() {
        if (mEasySelectInfo.deviceType == 0 && null != mTag) {
            long startTime = System.currentTimeMillis();
            while (true) {
                // on timeout the tag is kept
                if ((RECEIVE_TIMEOUT - (System.currentTimeMillis() - startTime)) < 0) {
                    return;
                }
                ArrayList<EasySelectInfo> easySelectInfoArray = mEasySelect.parseNFC(mTag, WAITE_WIFI_SCAN);
                if (null != easySelectInfoArray && easySelectInfoArray.size() > 0) {
                    mEasySelectInfo = easySelectInfoArray.get(0);
                    if ("".equals(mEasySelectInfo.macAddress)) {
                        try {
                            Thread.sleep(WAITE_WIFI_SCAN);
                        } catch (InterruptedException e) {
                        }
                    } else {
                        break;
                    }
                } else {
                    mEasySelectInfo = null;
                    break;
                }
            }
        }
        mTag = null;
    }

    private void getPrinterNameGSI(int deviceType, String macAddress) {
        if (mEasySelectInfo.printerName == null || mEasySelectInfo.printerName.isEmpty()) {
            ComEpsonIo comEpsonIo = new ComEpsonIo();
            // The name is stored only when both open and the info query with code 67 return 0. The
            // query writes into a one-element array. close runs even when open fails.
            if (0 == comEpsonIo.open(comEpsonIo.getPrinterTypeToDevType(deviceType), macAddress, null)) {
                String[] printeName = new String[] { "" };
                if (0 == comEpsonIo.getPrinterInfo(67, printeName)) {
                    mEasySelectInfo.printerName = printeName[0];
                }
            }
            comEpsonIo.close();
        }
    }

    /**
     * Tries each entry in order. A Bluetooth entry whose radio is missing or off is skipped, and a
     * Wi-Fi entry in that state stops the loop with an error. Each attempt is posted to the UI
     * thread. The thread then polls every 500 ms until onPrintCallback sets mPrintStart to try the
     * next entry, or sets mLastPrint to stop.
     */
    private class MultiIFPrintThread extends Thread {
        MultiIFPrintThread() {
        }

        @Override
        public void run() {
            for (int i = 0; i < mEasySelectInfoArray.size(); i++) {
                if (mLastPrint)
                    break;
                mEasySelectInfo = mEasySelectInfoArray.get(i);
                if (1 == mEasySelectInfo.deviceType) {
                    if (!mBluetoothController.isSuport() || !mBluetoothController.isEnabled()) {
                        continue;
                    }
                } else if (0 == mEasySelectInfo.deviceType) {
                    if (!mWifiController.isSupport() || !mWifiController.isEnabled()) {
                        mLastPrint = true;
                        mMessage = true;
                        break;
                    }
                }
                // The last entry marks itself final before it is posted, so its result ends the
                // cycle in onPrintCallback.
                if ((i + 1) == mEasySelectInfoArray.size()) {
                    mLastPrint = true;
                }
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        PrintTextAnimation();
                        PrintDemoAsyncTask pt = new PrintDemoAsyncTask(TouchToPrintActivity.this,
                                mEasySelectInfo.printerName, mEasySelectInfo.deviceType, mEasySelectInfo.macAddress, 1);
                        try {
                            pt.setCallback(TouchToPrintActivity.this);
                            pt.execute();
                        } catch (IllegalStateException e) {
                        }
                    }
                });
                // Cleared before waiting, so that a true left over from the previous attempt can't
                // end this wait early.
                mPrintStart = false;
                while (false == mLastPrint && false == mPrintStart) {
                    try {
                        Thread.sleep(WAITE_WIFI_SCAN);
                    } catch (InterruptedException e) {
                    }
                }
            }
            // Also fires when the loop ends with no final attempt. Example: two Bluetooth entries
            // with Bluetooth off are both skipped, mLastPrint stays false, and the error is posted
            // so that its dialog and waiteScan run on the UI thread.
            if (mMessage == true || false == mLastPrint) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        showErrorMessage(getString(R.string.DTP_MSG_setTargetTargetError));
                        waiteScan(false);
                    }
                });
            }
        }
    }

    /**
     * Yes opens the system NFC settings; No closes the dialog and does nothing else.
     */
    private void showNfcSetting() {
        MessageBox mb = new MessageBox(this) {

            @Override
            protected void onButtonClick(DialogInterface dialog, int nBtnID) {
                switch (nBtnID) {
                case DialogInterface.BUTTON_POSITIVE:
                    mNfcCtr.showNfcSetting(TouchToPrintActivity.this);
                    break;
                }
            }
        };
        mb.intMessageBox(null, getString(R.string.EC_Msg_NfcTurnOnEnable), getString(R.string.dialog_message_yes),
                getString(R.string.dialog_message_no), null);
        mb.show();
    }

    /**
     * On Yes, Wi-Fi state broadcasts are registered before Wi-Fi is turned on, so the "enabled"
     * event reaches broadcastCallback. Any other button resumes scanning.
     */
    private void msgWiFiEnabled() {
        MessageBox mb = new MessageBox(this) {

            @Override
            protected void onButtonClick(DialogInterface dialog, int nBtnID) {
                switch (nBtnID) {
                case DialogInterface.BUTTON_POSITIVE:
                    IntentFilter filter = new IntentFilter();
                    for (IntentListWiFi fis : IntentListWiFi.values()) {
                        filter.addAction(fis.getAction());
                    }
                    mBroadcastManager.registFilter(TouchToPrintActivity.this, filter);
                    mBroadcastManager.registCallback(TouchToPrintActivity.this);
                    mWifiController.setEnabled(true);
                    break;
                default:
                    waiteScan(false);
                    break;
                }
            }
        };
        mb.intMessageBox(null, getString(R.string.CP_Msg_TurnOnWiFi), getString(R.string.dialog_message_yes),
                getString(R.string.dialog_message_no), null);
        mb.show();
    }

    /**
     * Same as msgWiFiEnabled, but for Bluetooth: register first, then enable. Any other button
     * resumes scanning.
     */
    private void msgBluetoothEnabled() {
        MessageBox mb = new MessageBox(this) {

            @Override
            protected void onButtonClick(DialogInterface dialog, int nBtnID) {
                switch (nBtnID) {
                case DialogInterface.BUTTON_POSITIVE:
                    IntentFilter filter = new IntentFilter();
                    for (IntentListBluetooth fis : IntentListBluetooth.values()) {
                        filter.addAction(fis.getAction());
                    }
                    mBroadcastManager.registFilter(TouchToPrintActivity.this, filter);
                    mBroadcastManager.registCallback(TouchToPrintActivity.this);
                    mBluetoothController.enableBluetooth(TouchToPrintActivity.this);
                    break;
                default:
                    waiteScan(false);
                    break;
                }
            }
        };
        mb.intMessageBox(null, getString(R.string.CP_Msg_TurnOnBluetooth), getString(R.string.dialog_message_yes),
                getString(R.string.dialog_message_no), null);
        mb.show();
    }

    /**
     * A single OK button whose click does nothing; callers resume scanning themselves where
     * needed.
     */
    private void showErrorMessage(String message) {
        MessageBox nfcMB = new MessageBox(this) {

            @Override
            protected void onButtonClick(DialogInterface dialog, int nBtnID) {
            }
        };
        nfcMB.intMessageBox(getString(R.string.DQP_MSG_error), message, getString(R.string.dialog_button_ok), null,
                null);
        nfcMB.show();
    }

    private void showScanInformation(MSG_SCAN_INFO type) {
        String message = null;
        switch (type) {
        case NOT_SUPPORT_SCAN_NFC:
            message = getString(R.string.EC_Msg_NotSupportScanNfc);
            break;
        case NOT_SUPPORT_SCAN_QR_CODE:
            message = getString(R.string.EC_Msg_NotSupportScanQRCode);
            break;
        case NO_MESSAGE:
        default:
            // NO_MESSAGE returns here, so no dialog is shown.
            return;
        }
        showErrorMessage(message);
    }

    /**
     * Resizes and resets the label, then blinks it: a repeat count of 3 in reverse mode gives four
     * 500 ms passes of fade in, fade out, fade in, fade out. fillAfter holds the last, faded-out
     * frame.
     */
    private void PrintTextAnimation() {
        printTextView.setTextSize(calculateTargetFontSize());
        printTextView.setText(getString(R.string.DTP_Lbl_Print));
        printTextView.setVisibility(View.INVISIBLE);
        AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f);
        anim.setDuration(500);
        anim.setRepeatCount(3);
        anim.setRepeatMode(Animation.REVERSE);
        anim.setFillAfter(true);
        printTextView.startAnimation(anim);
    }

    private void checkMultiInterface() {
        // Warns only when both radios are off; one of them on is enough to go on.
        if (!mBluetoothController.isEnabled() && !mWifiController.isEnabled()) {
            showErrorMessage(getString(R.string.DTP_MSG_interface_Enable));
        }
    }
}
