package com.epson.tmutility.chooseprinter;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.epson.tmutility.R;
import com.epson.tmutility.chooseprinter.easyselect.PairingByNfcFragment;
import com.epson.tmutility.chooseprinter.easyselect.PairingByQrFragment;
import com.epson.tmutility.common.PrinterInfo;
import com.epson.tmutility.common.accessory.NFCController;
import com.epson.tmutility.common.accessory.camera.CameraXProvider;
import com.epson.tmutility.common.uicontroler.ScreenInfo;
import com.epson.tmutility.datastore.application.AppPrefs;
import com.epson.tmutility.printersettings.common.BaseFragment;
import com.epson.tmutility.printersettings.common.BaseFragmentActivity;

/**
 * Hosts one of three fragments in fragment_container: the discovery list, QR pairing or NFC
 * pairing. The highlighted mode button must always match the fragment shown, so every place that
 * changes one also changes the other.
 */
public class ChoosePrinterActivity extends BaseFragmentActivity implements View.OnClickListener {

    private ScreenInfo mScreenIntent = null;
    private PrinterInfo mPrinterInfo = null;
    private int mFilterType = -1;
    private ImageButton mDiscoveryModeButton = null;
    private ImageButton mQrCodeModeButton = null;
    private ImageButton mNfcModeButton = null;

    /***
     * Initializes the Activity.
     * param [in] savedInstanceState : Information of the Activity state.
     * param [out] : none
     * param [in,out] : none
     * return none
     * Side Effects
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_choose_printer);

        // setFeatureInt only takes effect if FEATURE_CUSTOM_TITLE was requested before the content
        // view was set, so it must stay after the layout setup in super.onCreate.
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.home_title);

        // [Cancel] operation settings
        setResult(RESULT_CANCELED);

        // Initialize elements (title / buttons)
        initActivity();

        // Register listener for button tap events.
        registerClickListener();

        // Fill in the information
        initButtons();

        // Set the information set when this Activity starts.
        if (getIntent() != null) {
            // Printer info passed with the intent.
            mPrinterInfo = (PrinterInfo)getIntent().getSerializableExtra("printer_info");
            // Otherwise, printer info is loaded from the saved preferences.
            if (mPrinterInfo == null) {
                // When the intent carries no printer_info, the printer saved in preferences is
                // used as the current selection.
                mPrinterInfo = AppPrefs.loadPrinterInfo(getApplicationContext());
            }
            // Stays -1 when the extra is absent, and it is handed to the fragment unchanged.
            mFilterType = getIntent().getIntExtra("filter_type", -1);
            mScreenIntent = (ScreenInfo)getIntent().getSerializableExtra("screen_info");
        }

        // On first creation the discovery fragment is added. After recreation the FragmentManager
        // has already restored the earlier fragment, so only the button highlight is restored.
        // That branch needs the button fields, so initButtons must run before this point.
        if (savedInstanceState == null) {
            // Setup the fragment and switch.
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();

            // mScreenIntent is null when the intent sent no screen_info extra.
            ChoosePrinterFragment fragment = ChoosePrinterFragment.newInstance(mPrinterInfo, mScreenIntent, mFilterType);
            transaction.replace(R.id.fragment_container, fragment);
            transaction.commit();
        }
        else {
            /*
             * If it is ChoosePrinterFragment, change the image of Discovery.
             * If it's PairingByQrFragment, change the QRcode image.
             * If it's PairingByNfcFragment, change the picture of NFC.
             */
            FragmentManager fragmentManager = getSupportFragmentManager();
            int targetResourceId = R.id.fragment_container;
            Fragment targetFragment = fragmentManager.findFragmentById(targetResourceId);
            // No restored fragment, so the button backgrounds are left as the layout defines them.
            if (targetFragment == null) {
                return;
            }

            int onClickResult;
            // Same fragment-to-button mapping as in equalImageButton. When a mode is added, both
            // mappings must change together.
            if (targetFragment instanceof ChoosePrinterFragment) {
                onClickResult = R.id.button_discovery_mode;
            }
            else if (targetFragment instanceof PairingByQrFragment) {
                onClickResult = R.id.button_qr_code_mode;
            }
            else if (targetFragment instanceof PairingByNfcFragment) {
                onClickResult = R.id.button_nfc_mode;
            }
            else {
                return;
            }

            setModeButtonBackgroundResource(onClickResult);
        }
    }

    /***
     * Initialize the Activity display.
     * param [in] none
     * param [out] none
     * param [in,out] : none
     * return  none
     * Side Effects
     **/
    private void initActivity() {
        setActivityTitle(getString(R.string.CP_Title_ChoosePrinter));
        showInformationButton(true);
        Button view = findViewById(R.id.information_button);
        if(view!=null){
            view.setBackgroundResource(R.drawable.help);
        }

    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * onNewIntent
     * Called when a new intent is received.
     * The intent is passed to the NFC fragment while it is displayed.
     *
     * @param intent the new intent
     */
    @Override
    protected void onNewIntent(Intent intent) {
        /*
         * Pass the intent to the class that is processing it among those preserved in Fragment.
         */
        FragmentManager fragmentManager = getSupportFragmentManager();
        int targetResourceId = R.id.fragment_container;
        Fragment targetFragment = fragmentManager.findFragmentById(targetResourceId);
        // Only the NFC fragment consumes new intents. While it is shown, super.onNewIntent is not
        // called.
        if (targetFragment instanceof PairingByNfcFragment) {
            ((PairingByNfcFragment) targetFragment).onActivityNewIntent(intent);
        }
        else {
            super.onNewIntent(intent);
        }
    }    // %finc onNewIntent


    /***
     * Focus change.
     * Triggered when the Activity gains or loses focus.
     * param [in] hasFocus : Whether or not the Activity has focus.
     * param [out] none
     * param [in,out] none
     * return none
     * Side Effects
     **/
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        /*
         * Broadcast the focus change information to classes that require the information in the Fragment.
         */
        FragmentManager fragmentManager = getSupportFragmentManager();
        int targetResourceId = R.id.fragment_container;
        Fragment targetFragment = fragmentManager.findFragmentById(targetResourceId);
        // Focus changes go only to the QR fragment, and only after the base class has handled
        // them.
        if (targetFragment instanceof PairingByQrFragment) {
            ((PairingByQrFragment)targetFragment).onActivityWindowFocusChanged(hasFocus);
        }
	}


    /***
     * Runs the key input.
     * Key input hook
     * param [in] e : Information for the key input event.
     * param [out] none
     * param [in,out] none
     * return result of the default key event dispatch
     * Side Effects
     **/
    @Override
    public boolean dispatchKeyEvent(KeyEvent e){
        // The QR fragment sees every key event first, but its result is ignored. The default
        // dispatch always runs, so the fragment cannot consume a key.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (fragment instanceof PairingByQrFragment) {
            ((PairingByQrFragment)fragment).onActivityDispatchKeyEvent(e);
        }
        return super.dispatchKeyEvent(e);
    }    // #finc dispatchKeyEvent

    //**********************************************************************
    //    onClick
    //----------------------------------------------------------------------
    //    Run the processing related to button clicking.
    //
    //----------Parameter----------
    //[in]  v:Information about button that was clicked.
    //
    //----------Return Value----------
    //None
    //
    //**********************************************************************
    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.button_discovery_mode || i == R.id.button_nfc_mode
                || i == R.id.button_qr_code_mode) {
            // All three mode buttons share one path. Non-mode ids never reach clickModeButton from
            // here.
            clickModeButton(v.getId());
        } else if (i == R.id.information_button) {
            callChoosePrinterHelp();
        }
    }

    private void callChoosePrinterHelp() {
        Intent intent = new Intent(this, ChoosePrinterHelpActivity.class);
        startActivity(intent);
    }


    //**********************************************************************
    //    initButtons
    //----------------------------------------------------------------------
    //    Initialize the button configuration for the button.
    //
    //----------Parameter----------
    //None
    //
    //----------Return Value----------
    //None
    //
    //**********************************************************************
    private void initButtons() {
        // Initialize the button information.
        mDiscoveryModeButton = findViewById(R.id.button_discovery_mode);
        mNfcModeButton = findViewById(R.id.button_nfc_mode);
        mQrCodeModeButton = findViewById(R.id.button_qr_code_mode);

        // Hide if the device does not support NFC.
        NFCController controller = new NFCController(this);
        if (!controller.isSuport()) {
            // GONE rather than INVISIBLE, so the hidden button takes no space in the mode bar.
            mNfcModeButton.setVisibility(View.GONE);
        }

        // Hide if the image shooting is not available on a device that does not support image shooting.
        CameraXProvider cameraXProvider = new CameraXProvider(getApplicationContext());
        if (!cameraXProvider.isSupportCamera()) {
            mQrCodeModeButton.setVisibility(View.GONE);
        }
    }


    //**********************************************************************
    //    registerClickListener
    //----------------------------------------------------------------------
    //    Register the button click listener.
    //
    //----------Parameter----------
    //None
    //
    //----------Return Value----------
    //None
    //
    //**********************************************************************
    private void registerClickListener() {
        Button infoButton = (Button)this.findViewById(R.id.information_button);
        infoButton.setOnClickListener(this);
        int [] buttonIds = {
                R.id.button_discovery_mode,
                R.id.button_nfc_mode,
                R.id.button_qr_code_mode};
        // Listeners are set even on buttons that initButtons hides, and a GONE button receives no
        // taps.
        for (int i = 0; i < buttonIds.length; i++) {
            ImageButton button = this.findViewById(buttonIds[i]);
            button.setOnClickListener(this);
        }
    }


    //**********************************************************************
    //    clickModeButton
    //----------------------------------------------------------------------
    //    Switches between selecting a printer from network or by Bluetooth, and bringing a printer closer for selection.
    //
    //----------Parameter----------
    //  [in]  buttonResourceId : Resource ID of the touched button
    //
    //----------Return Value----------
    //None
    //
    //**********************************************************************
    private void clickModeButton(int buttonResourceId) {
        // The fields are filled in initButtons. If any button is missing from the layout, taps are
        // ignored.
        if ((mDiscoveryModeButton == null) || (mNfcModeButton == null) || (mQrCodeModeButton == null)) {
            return;
        }

        // Tapping the mode already shown keeps the current fragment and its state instead of
        // recreating it.
        if (equalImageButton(buttonResourceId)) {
            return;
        }

        FragmentManager fragmentManager = getSupportFragmentManager();
        BaseFragment newFragment;

        // The highlight changes before the replace is committed. The commit runs asynchronously,
        // so the container still holds the old fragment for a moment.
        setModeButtonBackgroundResource(buttonResourceId);
        if (buttonResourceId == R.id.button_discovery_mode) {
            newFragment = ChoosePrinterFragment.newInstance(mPrinterInfo, mScreenIntent, mFilterType);
        }
        else if (buttonResourceId == R.id.button_nfc_mode) {
            newFragment = PairingByNfcFragment.newInstance(2);
        }
        else if (buttonResourceId == R.id.button_qr_code_mode) {
            newFragment = PairingByQrFragment.newInstance(2);
        }
        else {
            // Any other id falls back to the discovery list.
            newFragment = ChoosePrinterFragment.newInstance(mPrinterInfo, mScreenIntent, mFilterType);
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // No back-stack entry is added, so Back does not step through earlier modes.
        transaction.replace(R.id.fragment_container, newFragment);
        transaction.commit();
    }


    //**********************************************************************
    //    equalImageButton
    //----------------------------------------------------------------------
    //    Check if the selected button and current display state is identical.
    //
    //----------Parameter----------
    //  [in]  buttonResourceId : Resource ID of the touched button
    //----------Return Value----------
    //true :   The selected button and current display state are identical.
    //false :  These elements are not identical.
    //
    //**********************************************************************
    private boolean equalImageButton(int buttonResourceId){

        //Check which image was displayed before.
        FragmentManager fragmentManager = getSupportFragmentManager();
        int targetResourceId = R.id.fragment_container;
        Fragment targetFragment = fragmentManager.findFragmentById(targetResourceId);
        // An empty container counts as a different mode, so any tap installs a fragment.
        if (targetFragment == null) {
            return false;
        }

        int onClickResult;
        if (targetFragment instanceof ChoosePrinterFragment) {
            onClickResult = R.id.button_discovery_mode;
        }
        else if (targetFragment instanceof PairingByQrFragment) {
            onClickResult = R.id.button_qr_code_mode;
        }
        else if (targetFragment instanceof PairingByNfcFragment) {
            onClickResult = R.id.button_nfc_mode;
        }
        else {
            // An unknown fragment type never matches, so the tap replaces it.
            return false;
        }

        /*
         * Check if the configuration is destination of tap or not.
         */
        return ((onClickResult == buttonResourceId) || (false));
    }


    //**********************************************************************
    //    setModeButtonBackgroundResource
    //----------------------------------------------------------------------
    //    Change the button background image.
    //
    //----------Parameter----------
    //  [in]  buttonResourceId : Resource ID of the button that was selected by the user.
    //
    //----------Return Value----------
    //None
    //
    //**********************************************************************
    private  void setModeButtonBackgroundResource(int buttonResourceId){
        // Exactly one of the three buttons gets the enable background. Any other id leaves all
        // backgrounds unchanged.
        if (buttonResourceId == R.id.button_discovery_mode) {
            mDiscoveryModeButton.setBackgroundResource(R.drawable.choose_printer_mode_switch_btn_enable);
            mNfcModeButton.setBackgroundResource(R.drawable.choose_printer_mode_switch_btn_disable);
            mQrCodeModeButton.setBackgroundResource(R.drawable.choose_printer_mode_switch_btn_disable);
        }
        else if (buttonResourceId == R.id.button_nfc_mode) {
            mDiscoveryModeButton.setBackgroundResource(R.drawable.choose_printer_mode_switch_btn_disable);
            mNfcModeButton.setBackgroundResource(R.drawable.choose_printer_mode_switch_btn_enable);
            mQrCodeModeButton.setBackgroundResource(R.drawable.choose_printer_mode_switch_btn_disable);
        }
        else if (buttonResourceId == R.id.button_qr_code_mode) {
            mDiscoveryModeButton.setBackgroundResource(R.drawable.choose_printer_mode_switch_btn_disable);
            mNfcModeButton.setBackgroundResource(R.drawable.choose_printer_mode_switch_btn_disable);
            mQrCodeModeButton.setBackgroundResource(R.drawable.choose_printer_mode_switch_btn_enable);
        }
    }
    // %finc setModeButtonBackgroundResource

}// %fclass ChoosePrinterActivity
