/*
 * Lets the user identify a printer by touching an NFC tag or by pointing the camera at a QR code,
 * then passes the decoded printer details to FindEasyChoicePrinterActivity. onCreate builds the
 * NFC and camera controllers. onResume and onPause turn NFC foreground dispatch on and off, while
 * window focus changes start and stop the camera preview. Tags arrive through onNewIntent and
 * camera frames through cameraPreviewCallback; both parse with one EasySelect instance, turn the
 * result into a PrinterInfo and call callFindChoosePrinter. Each path sets the other source's wait
 * flag while it works and clears it on the paths that stay on this screen.
 */
package com.epson.tmutility.easychoice;

import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Point;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.epson.easyselect.EasySelect;
import com.epson.easyselect.EasySelectInfo;
import com.epson.tmutility.R;
import com.epson.tmutility.accessories.CameraController;
import com.epson.tmutility.accessories.CameraPreviewCallback;
import com.epson.tmutility.accessories.InterfaceType;
import com.epson.tmutility.chooseprinter.findprinter.FindEasyChoicePrinterActivity;
import com.epson.tmutility.chooseprinter.help.EasyChoiceInformationActivity;
import com.epson.tmutility.chooseprinter.help.HowToDistinguishNFCPrinterActivity;
import com.epson.tmutility.common.PrinterInfo;
import com.epson.tmutility.common.accessory.BarcodeManager;
import com.epson.tmutility.common.accessory.NFCController;
import com.epson.tmutility.common.debuglog.DebugLog;
import com.epson.tmutility.common.uicontroler.BaseActivity;
import com.epson.tmutility.common.uicontroler.MessageBox;
import com.epson.tmutility.common.uicontroler.ScreenInfo;

import java.util.ArrayList;

public class EasyChoiceActivity extends
BaseActivity implements
View.OnClickListener,
CameraPreviewCallback
{
    /**
     * Static, so every instance of this activity logs through the same DebugLog.
     */
    private static DebugLog mDebugLog = new DebugLog();

    private ImageView mNfcImage = null;
    private TextView mNfcMessage = null;
    /**
     * Read from the launching intent's "screen_info" extra and passed on unchanged to the find
     * screen; it is never read here, so a null value is simply forwarded.
     */
    private ScreenInfo mScreenIntent = null;
    private NFCController mNfcCtr = null;
    private CameraController mCameraCtr = null;
    private BarcodeManager mBarcodeManager = null;
    private EasySelect mEasySelect = null;
    /**
     * False until the first window focus gain builds the preview; after that, focus changes only
     * restart and stop the existing preview.
     */
    private boolean mIsCreataPreview = false;
    /**
     * Tag from the last NFC scan that produced printer data; it is sent as the "key_param_nfc_tag"
     * extra, including on the QR path, which never sets it.
     */
    private Tag mTag = null;

    /**
     * Result of the last parseNFC call; the interface dialog reads entry 0 for its Bluetooth
     * button and entry 1 for its WiFi button, so it must stay as set until a button is pressed.
     */
    ArrayList<EasySelectInfo> mEasySelectInfoArray = null;

    /**
     * Selects the text that showScanInformation shows; NO_MESSAGE shows nothing at all.
     */
    private enum MSG_SCAN_INFO
    {
        NO_MESSAGE,
        NOT_SUPPORT_SCAN_NFC,
        NOT_SUPPORT_SCAN_QR_CODE,
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        mDebugLog.start();

		/*
		 * -----------------------------
		 * Call base class
		 * -----------------------------
		 */
        super.onCreate(savedInstanceState);

		/*
		 * -----------------------------
		 * Contents View
		 * -----------------------------
         */
        setContentView(
                R.layout.activity_easy_choice);

		/*
		 * -----------------------------
		 * Get information from Intent
		 * -----------------------------
         */
        Intent intent = getIntent();
        mScreenIntent = (ScreenInfo) intent.getSerializableExtra("screen_info");

		/*
		 * -----------------------------
		 * Initialize NFC information
		 * -----------------------------
         */
        mNfcImage = (ImageView) findViewById(R.id.EC_img_Nfc);
        mNfcMessage = (TextView) findViewById(R.id.EC_lbl_Nfc);

		/*
		 * -----------------------------
		 * Regist Click Method
		 * -----------------------------
         */
        registClickListener();

		/*
		 * -----------------------------
		 * easy select
		 * -----------------------------
         */
        mEasySelect = new EasySelect();

		/*
		 * -----------------------------
		 * Open NFC
		 * -----------------------------
         */
        initNfc();

		/*
		 * -----------------------------
		 * Open QR Code
		 * -----------------------------
         */
        initCamera();

        mDebugLog.end();
    }

    @Override
    protected void onResume()
    {
        mDebugLog.start();

		/*
		 * -----------------------------
		 * Call base class
		 * -----------------------------
		 */
        super.onResume();

		/*
		 * -----------------------------
		 * Controll for NFC
		 * -----------------------------
         */
        if (mNfcCtr.isSuport())
        {
            TextView msgInfo = (TextView) findViewById(R.id.EC_Msg_NfcInformation);
            if (mNfcCtr.isEnabled())
            {
                mNfcImage.setVisibility(View.VISIBLE);
                mNfcMessage.setVisibility(View.GONE);
                msgInfo.
                        setText(getString(R.string.EC_Msg_NfcInformation));
                // Foreground dispatch routes NDEF tags to this activity through the pending intent
                // and filter set in initNfc; onPause turns it off again.
                mNfcCtr.enableDispatch(this, true);
            }
            else
            {
                mNfcImage.setVisibility(View.GONE);
                mNfcMessage.setText(getString(R.string.EC_Msg_NfcDisable));
                mNfcMessage.setVisibility(View.VISIBLE);
                msgInfo.setText(getString(R.string.EC_Msg_NfcDisable));
                // The prompt appears on every resume while NFC is off, so after the user returns
                // from the settings screen this block checks the state again.
                showNfcSetting();
            }
        }

        mDebugLog.end();
    }

    @Override
    protected void onPause()
    {
        mDebugLog.start();

		/*
		 * -----------------------------
		 * Call base class
		 * -----------------------------
		 */
        super.onPause();

		/*
		 * -----------------------------
		 * Controll for NFC
		 * -----------------------------
         */
        if (mNfcCtr.isSuport())
        {
            // Pairs with the enable in onResume, so dispatch is only active while the activity is
            // in the foreground.
            mNfcCtr.enableDispatch(this, false);
        }

        mDebugLog.end();
    }

    @Override
    protected void onStop()
    {
        mDebugLog.start();

		/*
		 * -----------------------------
		 * Call base class
		 * -----------------------------
		 */
        super.onStop();

        mDebugLog.end();
    }

    public void onDestroy()
    {
        mDebugLog.start();

		/*
		 * -----------------------------
		 * Call base class
		 * -----------------------------
		 */
        super.onDestroy();

		/*
		 * -----------------------------
		 * Stop QR Code
		 * -----------------------------
         */
        releaseCameraPreview();

        mDebugLog.end();
    }

    /**
     * Called when the user presses a key button.
     *
     * @param keyCode The keycode of the key that was pressed.
     * @param event   The KeyEvent object containing full information about the event.
     * @return Return true if you have consumed the event, false if you have
     * decided not to handle it and want the key event to continue
     * to be propagated to other handlers.
     */
    @Override
    public boolean onKeyDown(
            int keyCode,
            KeyEvent event)
    {
        mDebugLog.start();

        // Back key
        if (KeyEvent.KEYCODE_BACK == keyCode)
        {
            // Releases the camera before the base class handles the key; the event is still passed
            // on, not consumed.
            releaseCameraPreview();
        }

        mDebugLog.end();

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Called when a new intent is delivered.
     *
     * @param intent Last intent
     */
    @Override
    protected void onNewIntent(Intent intent)
    {
        // A tag scanned while this screen is on top arrives here, because the pending intent from
        // initNfc uses FLAG_ACTIVITY_SINGLE_TOP and so reuses this instance.
        mDebugLog.start();

		/*
		 * -----------------------------------------
		 * [Waite scan QR Code] ON
		 * -----------------------------------------
         */
        mCameraCtr.waiteScanPreview(true);

		/*
		 * -----------------------------------------
		 * Scan the NFC
		 * -----------------------------------------
		 */
        Tag tag = mNfcCtr.scanNfc(intent);
        // Only the camera flag needs clearing here, since the NFC flag is not set until after this
        // check.
        if (null == tag)
        {
            mCameraCtr.waiteScanPreview(false);
            mDebugLog.end();
            return;
        }

		/*
		 * -----------------------------------------
		 * [Waite scan NFC] ON
		 * -----------------------------------------
         */
        mNfcCtr.waiteScanNfc(true);

		/*
		 * -----------------------------------------
		 * Scan the NFC
		 * -----------------------------------------
         */
        mEasySelectInfoArray = mEasySelect.parseNFC(tag, 500);

		/*
		 * -----------------------------------------
		 * Find Printer
		 * -----------------------------------------
         */
        EasySelectInfo easySelectInfo = null;
        try
        {
			// Named constants are used because case labels must be compile-time constants; 1 means
			// one interface record and 2 means two.
			final int switch_1 = 1, switch_2 = 2;

			/*
			 * -----------------------------------------
			 * Switch select
			 * -----------------------------------------
			 */
            switch (mEasySelectInfoArray.size())
            {
				/*
				 * -----------------------------------------
				 * Bluetooth only
				 * -----------------------------------------
				 */
                case switch_1:
                    easySelectInfo = mEasySelectInfoArray.get(0);
                    break;

				/*
				 * -----------------------------------------
				 * Bluetooth & WiFi
				 * -----------------------------------------
				 */
                case switch_2:
                    // show returns at once, so mTag is stored before any button can be pressed,
                    // and both wait flags stay set until a button handler runs.
                    showDialog();
                    mTag = tag; // Tag
                    mDebugLog.end();
                    return;
            }
        }
        catch (Exception e)
        {

        }

		/*
		 * -----------------------------------------
		 * call class findprinter
		 * -----------------------------------------
		 */
        if (easySelectInfo != null)
        {
			/*
			 * -----------------------------------------
			 * Parameter
			 * -----------------------------------------
			 */
            mTag = tag; // Tag

            // Example: a one-entry list turns entry 0 into a PrinterInfo whose port type and find
            // filter are both the converted device type.
            PrinterInfo printerInfo = createPrinterInfo(easySelectInfo);

            // Opens the find screen and leaves both wait flags set.
            callFindChoosePrinter(printerInfo);

        }
        else
        {
			/*
			 * -----------------------------------------
			 * Not support the NFC tag
			 * -----------------------------------------
			 */
            showScanInformation(
                    MSG_SCAN_INFO.NOT_SUPPORT_SCAN_NFC);

            // [Waite scan NFC] OFF
            mNfcCtr.waiteScanNfc(false);

            // [Waite scan QR Code] OFF
            mCameraCtr.waiteScanPreview(false);
        }

        mDebugLog.end();
    }

    /**
     * Click this View
     *
     * @param v View widget
     */
    @Override
    public void onClick(View v)
    {
        mDebugLog.start();

        // Only the two buttons registered in registClickListener reach this method; any other id
        // is ignored.
        switch (v.getId())
        {
            case R.id.EC_Btn_How_To_Distinguish_NFC_Printer:
                callHowToDistinguishNFCPrinter();
                break;

            case R.id.EC_Btn_Information:
                callEasyCoiceInformation();
                break;
        }

        mDebugLog.end();
    }

    public void onWindowFocusChanged(
            boolean hasFocus)
    {
        mDebugLog.start();

		/*
		 * -----------------------------
		 * Call base class
		 * -----------------------------
		 */
        super.onWindowFocusChanged(hasFocus);

		/*
		 * -----------------------------
		 * Not support camera
		 * -----------------------------
         */
        if (!mCameraCtr.isSuport())
        {
            mDebugLog.end();
            return;
        }

        if (hasFocus)
        {
            // The first focus gain builds the preview in EC_frm_CameraPreview. Later gains, such
            // as returning from the find screen or closing a dialog, restart it and clear the
            // camera wait flag set by the focus loss or by onNewIntent.
            if (false == mIsCreataPreview)
            {
                createCameraPreview();
                mIsCreataPreview = true;
            }
            else
            {
                mCameraCtr.startCameraPreview();
                mCameraCtr.waiteScanPreview(false);
            }
        }
        else
        {
            // On focus loss, for example while the interface or error dialog is shown, the camera
            // flag is set before the preview stops.
            mCameraCtr.waiteScanPreview(true);
            mCameraCtr.stopCameraPreview();
        }

        mDebugLog.end();
    }

    public boolean onTouchEvent(MotionEvent event)
    {
        mDebugLog.start();

		/*
		 * -----------------------------------------
		 * [setFocus]
		 * -----------------------------------------
         */
        if (event.getAction() == MotionEvent.ACTION_DOWN && mCameraCtr != null)
        {
            mCameraCtr.setFocus();
        }

        mDebugLog.end();
        return super.onTouchEvent(event);
    }

    public void createCameraPreview()
    {
        mDebugLog.start();

		/*
		 * -----------------------------
		 * Initialize QR Code
		 * -----------------------------
         */
        FrameLayout frame = (FrameLayout) findViewById(R.id.EC_frm_CameraPreview);
        // Called once, guarded by mIsCreataPreview; later restarts use startCameraPreview instead.
        mCameraCtr.startPreview(frame);

        mDebugLog.end();
    }

    public void releaseCameraPreview()
    {
        mDebugLog.start();

		/*
		 * -----------------------------------------
		 * Show No Message
		 * -----------------------------------------
		 */
        showScanInformation(
                MSG_SCAN_INFO.NO_MESSAGE);

		/*
		 * -----------------------------
		 * QR Code is released
		 * -----------------------------
         */
        mCameraCtr.stopPreview();

        mDebugLog.end();
    }

    /**
     * Preview frame Callback
     *
     * @param data:        preview data
     * @param previewSize: preview Size
     * @param frameWidth:  frame Width
     * @param frameHeigth: frame Heigth
     * @param offsetX:     Offset X
     * @param offsetY:     Offset Y
     */
    public boolean cameraPreviewCallback(
            byte[] data,
            Point previewSize,
            int frameWidth,
            int frameHeigth,
            int offsetX,
            int offsetY)
    {
		/*
		 * -----------------------------------------
		 * No data
		 * -----------------------------------------
		 */
        if (null == data)
        {
            mDebugLog.end();
            return false;
        }

		/*
		 * -----------------------------------------
		 * [Waite scan NFC] ON
		 * -----------------------------------------
         */
        mNfcCtr.waiteScanNfc(true);

		/*
		 * -----------------------------------------
		 * Scan the QR code
		 * -----------------------------------------
		 */
        if (mBarcodeManager.decode(data, previewSize, frameWidth, frameHeigth, offsetX, offsetY))
        {
			/*
			 * -----------------------------------------
			 * Scan the QR code
			 * -----------------------------------------
			 */
            EasySelectInfo easySelectInfo = mEasySelect.parseQR(mBarcodeManager.getStringResult());

			/*
			 * -----------------------------------------
			 * callback : findPrinterActivity
			 * -----------------------------------------
			 */
            if (easySelectInfo != null)
            {
                // Builds the same fields as createPrinterInfo: port type and find filter both take
                // the converted device type, plus the raw name and MAC address.
                PrinterInfo printerInfo = new PrinterInfo();
                int devType = InterfaceType.convDevType(easySelectInfo.deviceType);
                printerInfo.setPortType(devType);
                printerInfo.setPrinterRawName(easySelectInfo.printerName);
                printerInfo.setAddress(easySelectInfo.macAddress);

                printerInfo.setFindFilter(devType);

                // mTag is not set on this path, so the tag extra holds whatever the last NFC scan
                // stored, or null if there was none.
                callFindChoosePrinter(printerInfo);

                // [Waite scan NFC] OFF
                mNfcCtr.waiteScanNfc(false);

                // True is returned only when a printer was resolved and the find screen was
                // started; every other exit returns false.
                return true;
            }
            else
            {
				/*
				 * -----------------------------------------
				 * Not support QR Code
				 * -----------------------------------------
				 */
                showScanInformation(
                        MSG_SCAN_INFO.NOT_SUPPORT_SCAN_QR_CODE);

                // [Waite scan NFC] OFF
                mNfcCtr.waiteScanNfc(false);
            }
        }
        else
        {
			/*
			 * -----------------------------------------
			 * [Waite scan NFC] OFF
			 * -----------------------------------------
			 */
            mNfcCtr.waiteScanNfc(false);
        }

        return false;
    }

    /**
     * registration click listener
     */
    private void registClickListener()
    {
        mDebugLog.start();

		/*
		 * --------------------------------------
		 * Regist the button
		 * --------------------------------------
		 */
        int[] clickTarget =
                {
                        R.id.EC_Btn_How_To_Distinguish_NFC_Printer,
                        R.id.EC_Btn_Information,
                };

		/*
		 * --------------------------------------
		 * Click Method(Enable)
		 * --------------------------------------
		 */
        for (int target : clickTarget)
        {
            Button button = (Button) findViewById(target);
            button.setOnClickListener(this);
        }

        mDebugLog.end();
    }

    /**
     * initialization Nfc
     * Nfcに関わる初期化処理
     */
    private void initNfc()
    {
        mDebugLog.start();

		/*
		 * -----------------------------
		 * NFC
		 * -----------------------------
		 */
        mNfcCtr = new NFCController(this);

		/*
		 * -----------------------------------------
		 * NFC function is no support
		 * -----------------------------------------
		 */
        if (!mNfcCtr.isSuport())
        {
            TextView msgInfo = (TextView) findViewById(R.id.EC_Msg_NfcInformation);
            mNfcImage.setVisibility(View.GONE);
            mNfcMessage.setText(getString(R.string.EC_Msg_NotSupportNfc));
            msgInfo.
                    setText(getString(R.string.EC_Msg_NotSupportNfc));
            mDebugLog.end();
            return;
        }

		/*
		 * -----------------------------------------
		 * Create the Pending Intent
		 * -----------------------------------------
		 */
        Intent intent = new Intent(this, getClass()).setFlags(
                Intent.FLAG_ACTIVITY_SINGLE_TOP
        );
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, 0);
        // Matches NDEF_DISCOVERED intents whose data has any MIME type.
        IntentFilter idef = IntentFilter.create(NfcAdapter.ACTION_NDEF_DISCOVERED, "*/*");
        IntentFilter[] ndefs = new IntentFilter[]{idef};

        mNfcCtr.setPendingIntent(pendingIntent);
        mNfcCtr.setNfcfilter(ndefs);

        mDebugLog.end();
    }


    /**
     * initialization Camera(QRcode)
     */
    private void initCamera()
    {
        mDebugLog.start();

		/*
		 * -----------------------------
		 * QR Code
		 * -----------------------------
		 */
        mCameraCtr = new CameraController(this);

		/*
		 * -----------------------------------------
		 * Camera function is no support
		 * -----------------------------------------
		 */
        if (!mCameraCtr.isSuport())
        {
            TextView msgInfo = (TextView) findViewById(R.id.EC_Msg_BarcodeInformation);
            msgInfo.
                    setText(getString(R.string.EC_Msg_NotSupportCamera));
            mDebugLog.end();
            return;
        }

		/*
		 * -----------------------------------------
		 * set preView handler
		 * -----------------------------------------
		 */
        mCameraCtr.setCameraPreviewCallback(this);
        mBarcodeManager = new BarcodeManager();

		/*
		 * -----------------------------------------
		 * set QR code
		 * -----------------------------------------
		 */
        BarcodeManager.BARCODE_TYPE barcodeType[] = {BarcodeManager.BARCODE_TYPE.QR_CODE};
        mBarcodeManager.setDecodeHints(barcodeType);

        mDebugLog.end();
    }

    /**
     * Call FindEasyChoicePrinterActivity
     * @param printerInfo: printer information
     */
    private void callFindChoosePrinter(PrinterInfo printerInfo)
    {
        mDebugLog.start();

		/*
		 * -----------------------------
		 * To Intent object of the following
		 * 1. Start activity
		 * 2. Screen Information
		 * -----------------------------
         */
        Intent intent = new Intent(this, FindEasyChoicePrinterActivity.class);

        // These keys are the ones FindEasyChoicePrinterActivity receives; the activity itself is
        // started without finishing this one.
        intent.putExtra("printer_info", printerInfo);
        intent.putExtra("screen_info", mScreenIntent);

		/*
		 * -----------------------------------------
		 * TAG information
		 * -----------------------------------------
		 */
        intent.putExtra("key_param_nfc_tag", mTag);

		/*
		 * -----------------------------------------
		 * Move activity
		 * -----------------------------------------
		 */
        startActivity(intent);

        mDebugLog.end();
    }

    /**
     * call HowToDistinguish_NFC_Printer Activity
     */
    private void callHowToDistinguishNFCPrinter()
    {
        mDebugLog.start();

		/*
		 * -----------------------------
		 * To Intent object of the following
		 * 1. Start activity
		 * -----------------------------
         */
        Intent intent = new Intent(this, HowToDistinguishNFCPrinterActivity.class);

		/*
		 * -----------------------------
		 * Move activity
		 * -----------------------------
         */
        startActivity(intent);

        mDebugLog.end();
    }

    /**
     * Call Easy Coice Information
     */
    private void callEasyCoiceInformation()
    {
        mDebugLog.start();

		/*
		 * -----------------------------
		 * To Intent object of the following
		 * 1. Start activity
		 * -----------------------------
         */
        Intent intent = new Intent(this, EasyChoiceInformationActivity.class);

		/*
		 * -----------------------------
		 * Move activity
		 * -----------------------------
         */
        startActivity(intent);

        mDebugLog.end();
    }

    /**
     * show NFC settings Screen
     */
    private void showNfcSetting()
    {
        mDebugLog.start();

		/*
		 * -----------------------------------------------
		 * Do you want to set NFC setting ?
		 * -----------------------------------------------
		 */
        MessageBox msgBox = new MessageBox(this)
        {
			/*
			 * -----------------------------------------
			 * Button Click
			 * -----------------------------------------
			 */
            @Override
            protected void onButtonClick(DialogInterface dialog, int which)
            {
                // Only the positive button acts. No closes the box, and the next onResume shows
                // the prompt again if NFC is still off.
                switch (which)
                {
					/*
					 * ---------------------------------
					 * YES
					 * ---------------------------------
					 */
                    case DialogInterface.BUTTON_POSITIVE:
                        // Opens the NFC settings through the controller, with this activity as the
                        // context.
                        mNfcCtr.showNfcSetting(EasyChoiceActivity.this);
                        break;
                }
            }
        };

		/*
		 * -----------------------------------------------
		 * Show YES/No button(No Title)
		 * -----------------------------------------------
		 */
        msgBox.intMessageBox(null,
                getString(R.string.EC_Msg_NfcTurnOnEnable),
                getString(R.string.dialog_message_yes),
                getString(R.string.dialog_message_no),
                null);
        msgBox.show();

        mDebugLog.end();
    }

    private void showScanInformation(MSG_SCAN_INFO message)
    {
        mDebugLog.start();

		/*
		 * -----------------------------------------
		 * Get Message String
		 * -----------------------------------------
		 */
        String str_message = null;
        // Maps each enum value to a string; NO_MESSAGE and any other value return before a dialog
        // is built.
        switch (message)
        {
			/*
			 * -----------------------------------------
			 * Not support the NFC Tag
			 * -----------------------------------------
			 */
            case NOT_SUPPORT_SCAN_NFC:
                str_message = getString(R.string.EC_Msg_NotSupportScanNfc);
                break;

			/*
			 * -----------------------------------------
			 * Not support the QR code
			 * -----------------------------------------
			 */
            case NOT_SUPPORT_SCAN_QR_CODE:
                str_message = getString(R.string.EC_Msg_NotSupportScanQRCode);
                break;

			/*
			 * -----------------------------------------
			 * NO Message
			 * -----------------------------------------
			 */
            case NO_MESSAGE:
            default:
                // This return skips showErrorMessage, so the NO_MESSAGE call from
                // releaseCameraPreview produces no dialog.
                return;
        }

		/*
		 * -----------------------------------------
		 * Show error message
		 * -----------------------------------------
		 */
        showErrorMessage(str_message);

        mDebugLog.end();
    }

    /**
     * Display error messages
     *
     * @param background_message: Message to display
     */
    private void showErrorMessage(
            String background_message)
    {
        mDebugLog.start();

		/*
		 * -----------------------------------------------
		 * @title        "error"
		 * @message      background_message
		 * @BUTTON_POSITIVE: Button caption (OK)
		 * @BUTTON_NEUTRAL:  Button caption
		 * @BUTTON_NEGATIVE: Button caption
		 * -----------------------------------------------
		 */
        MessageBox msgBox = new MessageBox(this)
        {
			/*
			 * -----------------------------------------------
			 * Button Click(nothing)
			 * -----------------------------------------------
			 */
            @Override
            protected void onButtonClick(DialogInterface dialog, int which)
            {

            }
        };

		/*
		 * -----------------------------------------------
		 * Show error message(no Img)
		 * -----------------------------------------------
		 */
        msgBox.intMessageBox(getString(R.string.DQP_MSG_error),
                background_message,
                getString(R.string.dialog_button_ok),
                null,
                null);
        msgBox.show();

        mDebugLog.end();
    }

    /**
     * Create a printer information
     *
     * @param easySelectInfo: Easy Select information
     * @return printer information
     */
    private PrinterInfo createPrinterInfo(EasySelectInfo easySelectInfo)
    {
        // The converted device type is used twice, as the port type and as the find filter,
        // alongside the raw printer name and MAC address.
        PrinterInfo printerInfo = new PrinterInfo();
        int devType = InterfaceType.convDevType(easySelectInfo.deviceType);
        printerInfo.setPortType(devType);
        printerInfo.setPrinterRawName(easySelectInfo.printerName);
        printerInfo.setAddress(easySelectInfo.macAddress);

        printerInfo.setFindFilter(devType);

        return printerInfo;
    }

    /**
     * show interface selection dialog
     * インタフェース選択画面を表示します。
     */
    private void showDialog()
    {
		/*
		 * ------------------------------------------------
		 * AlertDialog
		 * ------------------------------------------------
		 */
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);

		/*
		 * ------------------------------------------------
		 * Setting(AlertDialog)
		 * ------------------------------------------------
		 */
        alertDialog.setCancelable(false);// The dialog cannot be cancelled.
        // The interface prompt is formatted with the printer label string as its argument.
        alertDialog.setMessage(getString(R.string.EC_Msg_SelectInterface, getString(R.string.NPS_Lbl_Printer)));
        // The positive button uses entry 0 and the negative button uses entry 1, matching the
        // order of the two-entry list from parseNFC.
        alertDialog.setPositiveButton(getString(R.string.FEP_Item_FindFilter_Bluetooth), new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
				/*
				 * ------------------------------------------------
				 * Parameter
				 * ------------------------------------------------
				 */
                try
                {
                    // get(0) sits inside try, so any exception falls back to the unsupported-tag
                    // message and clears both wait flags, as onNewIntent's failure path does.
                    PrinterInfo printerInfo = createPrinterInfo(mEasySelectInfoArray.get(0));

					/*
					 * ------------------------------------------------
					 * Call find Activity
					 * ------------------------------------------------
					 */
                    callFindChoosePrinter(printerInfo);
                }
                catch (Exception e)
                {
					/*
					 * ------------------------------------------------
					 * Show Error Message(Not support scan the NFC)
					 * ------------------------------------------------
					 */
                    showScanInformation(MSG_SCAN_INFO.NOT_SUPPORT_SCAN_NFC);
                    // [Waite scan NFC] OFF
                    mNfcCtr.waiteScanNfc(false);

                    // [Waite scan QR Code] OFF
                    mCameraCtr.waiteScanPreview(false);
                }
            }
        });

        alertDialog.setNegativeButton(getString(R.string.FEP_Item_FindFilter_WiFi), new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
				/*
				 * ------------------------------------------------
				 * Parameter
				 * ------------------------------------------------
				 */
                try
                {
                    // Same as the Bluetooth button but with entry 1; a failure shows the same
                    // message and clears both wait flags.
                    PrinterInfo printerInfo = createPrinterInfo(mEasySelectInfoArray.get(1));

					/*
					 * ------------------------------------------------
					 * Call find Activity
					 * ------------------------------------------------
					 */
                    callFindChoosePrinter(printerInfo);
                }
                catch (Exception e)
                {
					/*
					 * ------------------------------------------------
					 * Show Error Message(Not support scan the NFC)
					 * ------------------------------------------------
					 */
                    showScanInformation(MSG_SCAN_INFO.NOT_SUPPORT_SCAN_NFC);

                    // [Waite scan NFC] OFF
                    mNfcCtr.waiteScanNfc(false);

                    // [Waite scan QR Code] OFF
                    mCameraCtr.waiteScanPreview(false);
                }
            }
        });
		/*
		 * ------------------------------------------------
		 * Show AlertDialog
		 * ------------------------------------------------
		 */
        alertDialog.show();
    }
}
