/*
 * Turns the action code that a wizard fragment leaves behind into the next screen and hands that
 * screen to a listener. handleSequence first maps the fragment's getAction value to a SEQUENCE_
 * number in mCurrentSequence. It then builds the matching fragment and calls onDecideShowFragment.
 * mCurrentSequence persists between calls: a null fragment or an unmapped action keeps the
 * previous value, so handleSequence(null) after reset or setCurrentSequence shows the screen
 * chosen there. setListener, setSimpleAPMode and setRootSequence must be called before reset and
 * handleSequence if they are to take effect.
 */
package com.epson.tmutility.wifisetupwizard.common;

import com.epson.tmutility.chooseprinter.easyselect.PairingByQrFragment;
import com.epson.tmutility.printersettings.common.BaseFragment;
import com.epson.tmutility.wifisetupwizard.connect.ConnectionAPFragment;
import com.epson.tmutility.wifisetupwizard.howto.EasySettingMode1Fragment;
import com.epson.tmutility.wifisetupwizard.howto.EasySettingMode2Fragment;
import com.epson.tmutility.wifisetupwizard.howto.EasySettingMode3Fragment;
import com.epson.tmutility.wifisetupwizard.howto.EasySettingMode4Fragment;
import com.epson.tmutility.wifisetupwizard.howto.EasySettingMode5Fragment;
import com.epson.tmutility.wifisetupwizard.howto.EasySettingModeUIBFragment;
import com.epson.tmutility.wifisetupwizard.howto.SelectWiFiInterfaceFragment;
import com.epson.tmutility.wifisetupwizard.howto.SimpleAPModelCheckType1_1Fragment;
import com.epson.tmutility.wifisetupwizard.howto.SimpleAPModelCheckType1_2Fragment;
import com.epson.tmutility.wifisetupwizard.howto.SimpleAPModelCheckType2_1Fragment;
import com.epson.tmutility.wifisetupwizard.howto.SimpleAPModelCheckType2_2Fragment;
import com.epson.tmutility.wifisetupwizard.howto.WiFiDirectModeFragment;
import com.epson.tmutility.wifisetupwizard.networksettings.CheckPrinterInfoFragment;
import com.epson.tmutility.wifisetupwizard.networksettings.ConfirmNetworkSettingsFragment;
import com.epson.tmutility.wifisetupwizard.networksettings.FinishNetworkSettingsFragment;
import com.epson.tmutility.wifisetupwizard.networksettings.NetworkSettingAccessPointFragment;
import com.epson.tmutility.wifisetupwizard.networksettings.NetworkSettingIPFragment;
import com.epson.tmutility.wifisetupwizard.networksettings.NetworkSettingPassphraseFragment;
import com.epson.tmutility.wifisetupwizard.networksettings.NetworkSettingSecurityFragment;
import com.epson.tmutility.wifisetupwizard.networksettings.NetworkSettingTestPrintFragment;
import com.epson.tmutility.wifisetupwizard.networksettings.NetworkSettingWEPFragment;
import com.epson.tmutility.wifisetupwizard.networksettings.SendingNetworkSettingsFragment;

public class NetworkSettingSequenceManager {
    /**
     * 現在のシーケンス
     */
    private int mCurrentSequence;
    /**
     * ルートシーケンス。
     */
    private int mRootSequence = SEQUENCE_NONE;

    /**
     * シーケンスManagerのListener
     */
    private INetworkSettingSequenceManger mListener;

    /**
     * Callbacks to the host. onDecideShowFragment receives the built fragment, which may be null,
     * and a back-stack name or null. onRequireBackToRoot and backToSelectFragment are called only
     * from the two back sequences, and each is followed by onDecideShowFragment(null, null).
     */
    public interface INetworkSettingSequenceManger {
        void onDecideShowFragment(BaseFragment nextFragment, String addBackStarck);
        void onRequireBackToRoot();
        void backToSelectFragment(String popBackStarck);
    }

    /**
     * These values are separate from NetworkSettingFragment's ACTION_ codes and often differ from
     * them, so decideSequence must translate one into the other. No action maps to
     * SEQUENCE_SELECT_IF_TYPE, so that sequence is reached only as the root through reset, or
     * through setCurrentSequence.
     */
    public static final int SEQUENCE_NONE = 0;
    public static final int SEQUENCE_CONNECTION_AP = 1;
    public static final int SEQUENCE_CONFIRM_NETWORK_SETTINGS = 2;
    public static final int SEQUENCE_NETWORK_SETTING_AP = 3;
    public static final int SEQUENCE_SECURITY_SETTING = 4;
    public static final int SEQUENCE_PASSPHRASE_SETTING = 5;
    public static final int SEQUENCE_NETWORK_SETTING = 6;
    public static final int SEQUENCE_SENDING_NETWORK_SETTINGS = 8;
    public static final int SEQUENCE_TEST_PRINT = 9;
    public static final int SEQUENCE_EASY_SETTING_MODE1 = 10;
    public static final int SEQUENCE_EASY_SETTING_MODE2 = 11;
    public static final int SEQUENCE_EASY_SETTING_MODE3 = 12;
    public static final int SEQUENCE_EASY_SETTING_MODE4 = 13;
    public static final int SEQUENCE_EASY_SETTING_MODE5 = 22;
    /**
     * These four are private, so outside code reaches them only through the matching ACTION_TYPE
     * actions.
     */
    private static final int SEQUENCE_TYPE2_1 = 18;
    private static final int SEQUENCE_TYPE2_2 = 19;
    private static final int SEQUENCE_TYPE1_1 = 20;
    private static final int SEQUENCE_TYPE1_2 = 21;
    public static final int SEQUENCE_WEP_SETTING = 14;
    public static final int SEQUENCE_NETWORK_SETTING_AP_BACK = 15;
    public static final int SEQUENCE_PRINTER_INFO = 16;
    public static final int SEQUENCE_EASY_SETTING_MODE_UIB = 17;
    public static final int SEQUENCE_SELECT_IF_TYPE = 23;
    public static final int SEQUENCE_READ_QR = 25;
    public static final int SEQUENCE_WIFIDIRECT_MODE = 26;
    public static final int SEQUENCE_FINISH_NETWORK_SETTINGS = 27;

    public static final int SEQUENCE_ROOT_BACK = 100;

    /**
     * The same name is used when the access point screen is added to the back stack and when
     * backToSelectFragment returns to it, so the two stay paired.
     */
    private static final String NETWORK_SETTING_AP_TRANSACTION_NAME = "AccessPointSequence";

    /**
     * Passed to each easy-setting fragment. It stays null until setSimpleAPMode is called.
     */
    private String mSimpleAPMode = null;

    /**
     * Model type "4" starts from the interface selection.
     */
    public void setRootSequence(String modelType) {

        // Takes effect only at the next reset. Any other model type leaves the root unchanged,
        // which is SEQUENCE_NONE unless it was set earlier.
        if(modelType.equals("4")){
            mRootSequence = SEQUENCE_SELECT_IF_TYPE;
        }
    }



    public void setListener(INetworkSettingSequenceManger listener) {
        // A null listener is allowed; every callback site checks for it, and the fragment is then
        // built but not shown.
        mListener = listener;
    }


    /** 現在のシーケンスをルートシーケンスにセット */
    public void reset(){
        // With the default root, the next handleSequence(null) builds the opening
        // NetworkSettingFragment. With SEQUENCE_SELECT_IF_TYPE as the root, it builds
        // SelectWiFiInterfaceFragment instead.
        mCurrentSequence = mRootSequence;
    }

    public void setCurrentSequence(int currentSequence) {
        // Overrides the next screen. A following handleSequence with a non-null fragment whose
        // action is mapped replaces this value before the switch reads it.
        mCurrentSequence = currentSequence;
    }

    public void setSimpleAPMode(String SimpleAP) {
        mSimpleAPMode = SimpleAP;
    }

    /**
     * 処理を実行する
     */
    public void handleSequence(final BaseFragment fragment){
        BaseFragment toNextFragment = null;
        String addBackStack = null;

        // Translating the action must come first, because the switch below reads mCurrentSequence.
        decideSequence(fragment);

        // A sequence number with no case here, such as one set through setCurrentSequence, leaves
        // toNextFragment null.
        switch (mCurrentSequence) {
            case SEQUENCE_ROOT_BACK:
                toNextFragment = handleRequireBackToRoot();
                break;
            case SEQUENCE_NONE:
                toNextFragment = handleRootSequence();
                break;
            case SEQUENCE_CONNECTION_AP:
                toNextFragment = handleConnectionAPSequence();
                break;
            case SEQUENCE_CONFIRM_NETWORK_SETTINGS:
                toNextFragment = handleConfirmNetworkSettingsSequence();
                break;
            case SEQUENCE_NETWORK_SETTING_AP:
                toNextFragment = handleNetworkSettingAccessPointSequence();
                // Only the access point screen gets a back-stack name, so that
                // SEQUENCE_NETWORK_SETTING_AP_BACK can return to it later.
                addBackStack = NETWORK_SETTING_AP_TRANSACTION_NAME;
                break;
            case SEQUENCE_SECURITY_SETTING:
                toNextFragment = handleNetworkSettingSecuritySequence();
                break;
            case SEQUENCE_PASSPHRASE_SETTING:
                toNextFragment = handleNetworkSettingPassphraseFragmentSequence();
                break;
            case SEQUENCE_NETWORK_SETTING:
                toNextFragment = handleNetworkSettingIP();
                break;
            case SEQUENCE_SENDING_NETWORK_SETTINGS:
                toNextFragment = handleSendingNetworkSettings();
                break;
            case SEQUENCE_SELECT_IF_TYPE:
                toNextFragment = handleSelectIfTypeSequence();
                break;
            case SEQUENCE_WIFIDIRECT_MODE:
                toNextFragment = handleWiFiDirectMode();
                break;
            case SEQUENCE_TEST_PRINT:
                toNextFragment = handleNetworkSettingTestPrint(fragment);
                break;
            case SEQUENCE_WEP_SETTING:
                toNextFragment = handleNetworkSettingWEDFragmentSequence();
                break;
            case SEQUENCE_EASY_SETTING_MODE1:
                toNextFragment = handleEasySettingMode1();
                break;
            case SEQUENCE_EASY_SETTING_MODE2:
                toNextFragment = handleEasySettingMode2();
                break;
            case SEQUENCE_EASY_SETTING_MODE3:
                toNextFragment = handleEasySettingMode3();
                break;
            case SEQUENCE_EASY_SETTING_MODE4:
                toNextFragment = handleEasySettingMode4();
                break;
            case SEQUENCE_EASY_SETTING_MODE5:
                toNextFragment = handleEasySettingMode5();
                break;
            case SEQUENCE_EASY_SETTING_MODE_UIB:
                toNextFragment = handleEasySettingModeUIB();
                break;
            case SEQUENCE_TYPE2_1:
                toNextFragment = handleType2No1Sequence();
                break;
            case SEQUENCE_TYPE2_2:
                toNextFragment = handleType2No2Sequence();
                break;
            case SEQUENCE_TYPE1_1:
                toNextFragment = handleType1No1Sequence();
                break;
            case SEQUENCE_TYPE1_2:
                toNextFragment = handleType1No2Sequence();
                break;
            case SEQUENCE_NETWORK_SETTING_AP_BACK:
                toNextFragment = handleBackToNetworkSettingAPSequence();
                break;
            case SEQUENCE_PRINTER_INFO:
                toNextFragment = handleCheckPrinterInfoSequence();
                break;
            case SEQUENCE_READ_QR:
                toNextFragment = handleReadQR();
                break;
            case SEQUENCE_FINISH_NETWORK_SETTINGS:
                toNextFragment = handleFinishNetworkSettings();
                break;
        }

        // This is called after every sequence, including the two back sequences, where the
        // fragment is null.
        if (mListener != null) {
            mListener.onDecideShowFragment(toNextFragment, addBackStack);
        }
    }

    /**
     * Copies the fragment's action into mCurrentSequence. For example, ACTION_EASY_SETTING_MODE1
     * (11) becomes SEQUENCE_EASY_SETTING_MODE1 (10), which builds EasySettingMode1Fragment. Both
     * test-print actions map to SEQUENCE_TEST_PRINT, and handleNetworkSettingTestPrint tells them
     * apart afterwards. An action value not listed here, or a null fragment, leaves the previous
     * sequence in place.
     */
    private void decideSequence(BaseFragment fragment) {
        if (fragment != null) {
            switch (fragment.getAction()) {
                case NetworkSettingFragment.ACTION_CONNECTION_AP:
                    mCurrentSequence = SEQUENCE_CONNECTION_AP;
                    break;
                case NetworkSettingFragment.ACTION_CONFIRM_NETWORK_SETTINGS:
                    mCurrentSequence = SEQUENCE_CONFIRM_NETWORK_SETTINGS;
                    break;
                case NetworkSettingFragment.ACTION_NETWORK_SETTING_AP:
                    mCurrentSequence = SEQUENCE_NETWORK_SETTING_AP;
                    break;
                case NetworkSettingFragment.ACTION_SECURITY_SETTING:
                    mCurrentSequence = SEQUENCE_SECURITY_SETTING;
                    break;
                case NetworkSettingFragment.ACTION_PASSPHRASE_SETTING:
                    mCurrentSequence = SEQUENCE_PASSPHRASE_SETTING;
                    break;
                case NetworkSettingFragment.ACTION_NETWORK_SETTING:
                    mCurrentSequence = SEQUENCE_NETWORK_SETTING;
                    break;
                case NetworkSettingFragment.ACTION_TEST_PRINT:
                case NetworkSettingFragment.ACTION_TEST_PRINT_NO_RECONNECT:
                    mCurrentSequence = SEQUENCE_TEST_PRINT;
                    break;
                case NetworkSettingFragment.ACTION_EASY_SETTING_MODE1:
                    mCurrentSequence = SEQUENCE_EASY_SETTING_MODE1;
                    break;
                case NetworkSettingFragment.ACTION_EASY_SETTING_MODE2:
                    mCurrentSequence = SEQUENCE_EASY_SETTING_MODE2;
                    break;
                case NetworkSettingFragment.ACTION_EASY_SETTING_MODE3:
                    mCurrentSequence = SEQUENCE_EASY_SETTING_MODE3;
                    break;
                case NetworkSettingFragment.ACTION_EASY_SETTING_MODE4:
                    mCurrentSequence = SEQUENCE_EASY_SETTING_MODE4;
                    break;
                case NetworkSettingFragment.ACTION_EASY_SETTING_MODE5:
                    mCurrentSequence = SEQUENCE_EASY_SETTING_MODE5;
                    break;
                case NetworkSettingFragment.ACTION_EASY_SETTING_MODE_UIB:
                    mCurrentSequence = SEQUENCE_EASY_SETTING_MODE_UIB;
                    break;
                case NetworkSettingFragment.ACTION_TYPE2_1:
                    mCurrentSequence = SEQUENCE_TYPE2_1;
                    break;
                case NetworkSettingFragment.ACTION_TYPE2_2:
                    mCurrentSequence = SEQUENCE_TYPE2_2;
                    break;
                case NetworkSettingFragment.ACTION_TYPE1_1:
                    mCurrentSequence = SEQUENCE_TYPE1_1;
                    break;
                case NetworkSettingFragment.ACTION_TYPE1_2:
                    mCurrentSequence = SEQUENCE_TYPE1_2;
                    break;
                case NetworkSettingFragment.ACTION_WEP_SETTING:
                    mCurrentSequence = SEQUENCE_WEP_SETTING;
                    break;
                case NetworkSettingFragment.ACTION_NETWORK_SETTING_AP_BACK:
                    mCurrentSequence = SEQUENCE_NETWORK_SETTING_AP_BACK;
                    break;
                case NetworkSettingFragment.ACTION_PRINTER_INFO:
                    mCurrentSequence = SEQUENCE_PRINTER_INFO;
                    break;
                case NetworkSettingFragment.ACTION_SENDING_NETWORK_SETTINGS:
                    mCurrentSequence = SEQUENCE_SENDING_NETWORK_SETTINGS;
                    break;
                case NetworkSettingFragment.ACTION_ROOT_BACK:
                    mCurrentSequence = SEQUENCE_ROOT_BACK;
                    break;
                case NetworkSettingFragment.ACTION_NONE:
                    mCurrentSequence = SEQUENCE_NONE;
                    break;
                case NetworkSettingFragment.ACTION_READ_QR:
                    mCurrentSequence = SEQUENCE_READ_QR;
                    break;
                case NetworkSettingFragment.ACTION_WIFIDIRECT_MODE:
                    mCurrentSequence = SEQUENCE_WIFIDIRECT_MODE;
                    break;
                case NetworkSettingFragment.ACTION_FINISH_NETWORK_SETTINGS:
                    mCurrentSequence = SEQUENCE_FINISH_NETWORK_SETTINGS;
                    break;
            }
        }
    }

    /**
     * Rootに戻る。
     */
    private BaseFragment handleRequireBackToRoot() {
        // No fragment is returned; the host handles the return to the root through the callback.
        if (mListener != null) {
            mListener.onRequireBackToRoot();
        }
        return null;
    }

    /**
     * ルート（NetworkSettingFragment）のシーケンス
     */
    private BaseFragment handleRootSequence() {
        // A fresh root fragment is built on each call, with no arguments.
        NetworkSettingFragment fragment = NetworkSettingFragment.newInstance();
        return fragment;
    }

    /**
     * ConnectionAPFragment
     */
    private BaseFragment handleConnectionAPSequence() {
        ConnectionAPFragment fragment = ConnectionAPFragment.newInstance();
        return fragment;
    }


    /**
     * Confirm Network Settings
     */
    private BaseFragment handleConfirmNetworkSettingsSequence() {
        ConfirmNetworkSettingsFragment fragment = ConfirmNetworkSettingsFragment.newInstance();
        return fragment;
    }

    /**
     * NetworkSettingAccessPointFragment
     */
    private BaseFragment handleNetworkSettingAccessPointSequence() {
        NetworkSettingAccessPointFragment fragment = NetworkSettingAccessPointFragment.newInstance();
        return fragment;
    }

    /**
     * SecuritySettingFragment
     */
    private BaseFragment handleNetworkSettingSecuritySequence() {
        NetworkSettingSecurityFragment fragment = NetworkSettingSecurityFragment.newInstance();
        return fragment;
    }

    /**
     * WEPSetting Fragment
     */
    private BaseFragment handleNetworkSettingWEDFragmentSequence() {
        NetworkSettingWEPFragment fragment = NetworkSettingWEPFragment.newInstance();
        return fragment;
    }

    /**
     * passphrase設定
     */
    private BaseFragment handleNetworkSettingPassphraseFragmentSequence() {
        NetworkSettingPassphraseFragment fragment = NetworkSettingPassphraseFragment.newInstance();
        return fragment;
    }

    /**
     * Network Setting IP
     */
    private BaseFragment handleNetworkSettingIP() {
        NetworkSettingIPFragment fragment = NetworkSettingIPFragment.newInstance();
        return fragment;
    }

    /**
     * SendingNetworkSettings
     */
    private BaseFragment handleSendingNetworkSettings() {
        SendingNetworkSettingsFragment fragment = SendingNetworkSettingsFragment.newInstance();
        return fragment;
    }



    /**
     * Test Print
     */
    private BaseFragment handleNetworkSettingTestPrint(BaseFragment fragment) {
        // With a null fragment, the result is reprint true and reload -1. Otherwise reload is
        // ACTION_ROOT_BACK (100), and reprint is true only for ACTION_TEST_PRINT (9). So
        // ACTION_TEST_PRINT_NO_RECONNECT (10) gives reprint false and reload 100.
        boolean isReprint = true;
        int reload = -1;

        if (fragment != null) {
            reload = NetworkSettingFragment.ACTION_ROOT_BACK;
            switch (fragment.getAction()) {
                case NetworkSettingFragment.ACTION_TEST_PRINT:
                    isReprint = true;
                    break;
                default:
                    isReprint = false;
                    break;
            }
        }

        return NetworkSettingTestPrintFragment.newInstance(isReprint, reload);
    }

    /**
     * Returns null so that handleSequence passes no new screen; the host pops back to the named
     * access point transaction.
     */
    private BaseFragment handleBackToNetworkSettingAPSequence() {
        if (mListener != null) {
            mListener.backToSelectFragment(NETWORK_SETTING_AP_TRANSACTION_NAME);
        }
        return null;
    }


    /**
     * The easy-setting screens receive whatever mode was last given to setSimpleAPMode, which may
     * be null.
     */
    private BaseFragment handleEasySettingMode1() {
        return EasySettingMode1Fragment.newInstance(mSimpleAPMode);
    }

    private BaseFragment handleEasySettingMode2() {
        return EasySettingMode2Fragment.newInstance(mSimpleAPMode);
    }

    private BaseFragment handleEasySettingMode3() {
        return EasySettingMode3Fragment.newInstance(mSimpleAPMode);
    }

    private BaseFragment handleEasySettingMode4() {
        return EasySettingMode4Fragment.newInstance(mSimpleAPMode);
    }

    private BaseFragment handleEasySettingMode5() {
        return EasySettingMode5Fragment.newInstance(mSimpleAPMode);
    }

    private BaseFragment handleCheckPrinterInfoSequence() {
        return CheckPrinterInfoFragment.newInstance();
    }

    private BaseFragment handleEasySettingModeUIB() {
        return EasySettingModeUIBFragment.newInstance();
    }

    private BaseFragment handleType2No1Sequence() {
        return SimpleAPModelCheckType2_1Fragment.newInstance();
    }

    private BaseFragment handleType2No2Sequence() {
        return SimpleAPModelCheckType2_2Fragment.newInstance();
    }

    private BaseFragment handleType1No1Sequence() {
        return SimpleAPModelCheckType1_1Fragment.newInstance();
    }

    private BaseFragment handleType1No2Sequence() {
        return SimpleAPModelCheckType1_2Fragment.newInstance();
    }

    private BaseFragment handleSelectIfTypeSequence() {
        return SelectWiFiInterfaceFragment.newInstance();
    }

    /**
     * Reached from ACTION_READ_QR, which NetworkSettingFragment sets for simple AP modes "5" and
     * "6".
     */
    private BaseFragment handleReadQR() {
        return PairingByQrFragment.newInstance(3);
    }

    private BaseFragment handleWiFiDirectMode() {
        return WiFiDirectModeFragment.newInstance();
    }

    /**
     * Reached from ACTION_FINISH_NETWORK_SETTINGS.
     */
    private BaseFragment handleFinishNetworkSettings() {
        return FinishNetworkSettingsFragment.newInstance();
    }
}
