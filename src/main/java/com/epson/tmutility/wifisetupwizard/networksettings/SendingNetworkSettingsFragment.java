/*
 * Drives the Wi-Fi setup wizard step that sends the collected network settings to the printer
 * while a pulsing image and a progress bar are shown. When the view is created, it keeps the
 * screen on, resets the result in the shared NetworkSettingData singleton, turns the chosen
 * security label into a numeric type, and hands the data to WiFiSetupController with itself as
 * callback. The controller reports back through onProgress and onFinish, and both switch to the UI
 * thread. Results 3 and 4 open a dialog that either restarts sending or returns to the main menu.
 * Any other result is stored, the tablet's own network is restored and the wizard moves on.
 */
package com.epson.tmutility.wifisetupwizard.networksettings;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;

import com.epson.tmutility.R;
import com.epson.tmutility.common.accessory.WiFiController;
import com.epson.tmutility.common.uicontroler.AuthenticationCodeInputDialog;
import com.epson.tmutility.common.uicontroler.CertificateVerificationMessage;
import com.epson.tmutility.mainmenu.MainActivity;
import com.epson.tmutility.printersettings.common.BaseFragment;
import com.epson.tmutility.wifisetupwizard.common.NetworkSettingBaseFragment;
import com.epson.tmutility.wifisetupwizard.common.NetworkSettingData;
import com.epson.tmutility.wifisetupwizard.common.SetupControllerCallback;
import com.epson.tmutility.wifisetupwizard.common.WiFiSetupController;

import java.util.List;

import timber.log.Timber;

public class SendingNetworkSettingsFragment extends NetworkSettingBaseFragment implements SetupControllerCallback {
    /**
     * One controller per fragment instance, reused when a dialog restarts the sending.
     */
    private final WiFiSetupController mWifiSetupController = new WiFiSetupController();
    private FragmentActivity mActivity;
    ImageView mSendingImageView;
    private ProgressBar mProgressBar;

    public static SendingNetworkSettingsFragment newInstance() {
        return new SendingNetworkSettingsFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof BaseFragment.OnClickNextButtonListener) {
            super.setOnClickNextButtonListener((BaseFragment.OnClickNextButtonListener) context);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_wifisetup_sending_network_settings, container, false);

        mActivity = getActivity();
        // A detached fragment returns no view, so neither the animation nor the sending starts.
        if( (mActivity == null) ) {
            return null;
        }

        mSendingImageView = v.findViewById(R.id.rebootingImageView);
        mProgressBar = v.findViewById(R.id.progressBar);

        setViews();

        // Sending begins as part of view creation, so it runs on every call of onCreateView that
        // reaches this point.
        startNetworkSettings();

        return v;
    }

    void setViews() {
        // Animation when sending and reboot
        AlphaAnimation anim = new AlphaAnimation(0, 1);
        // Alpha goes from 0 to 1 in 1000 ms and then reverses on each repeat, so the image fades
        // in and out in a two-second cycle until the view goes away.
        anim.setDuration(1000);
        anim.setRepeatCount(Animation.INFINITE);
        anim.setRepeatMode(Animation.REVERSE);
        anim.setFillEnabled(true);
        anim.setFillAfter(true);
        mSendingImageView.startAnimation(anim);
    }

    private void startNetworkSettings() {
        // Avoid to turn off the screen during setting
        mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        mProgressBar.setMax(100);
        mProgressBar.setProgress(0);

        NetworkSettingData networkSettingData = NetworkSettingData.getInstance();
        // -1 marks that no result has arrived yet; retries from the dialogs pass through here too,
        // so each attempt starts with a cleared result.
        networkSettingData.setSettingResult(-1);
        convertSecurityMode(networkSettingData);// security mode
        // The callbacks may arrive off the UI thread, which is why onProgress and onFinish post
        // their work with runOnUiThread.
        mWifiSetupController.setNetworkSettings(networkSettingData, getContext(), this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // change TitleText
        setTitleText(R.string.WSW_SendSetting_Title);
    }

    private void onClickNextButton() {

        // Undoes the keep-screen-on flag added in startNetworkSettings once sending is over.
        mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Clean Up
        cleanupNetworkSettings();

        onProgress(90);

        if(getNextButtonListener()!=null){
            // The action code is set before the listener runs, since the listener receives this
            // fragment and reads it from there.
            super.setAction(27);
            getNextButtonListener().onClick(this);// execute Next button Implementation
        }
    }

    /**
     * Compares the stored label against localized resource strings, so the match follows the
     * current locale; getPrinterSecurity must not return null. All three WPA2 labels map to 5, the
     * WPA3 label maps to 6, and an unknown label falls back to 0 like None.
     */
    private void convertSecurityMode(NetworkSettingData networkSettingData){
        String noneStr = getString(R.string.NSS_Item_Security_None);
        String Wep64Str = getString(R.string.NSS_Item_Security_wep_64bit);
        String Wep128Str = getString(R.string.NSS_Item_Security_wep_128bit);
        String Wpa_PskTkipStr = getString(R.string.NSS_Item_Security_wpa_psk_tkip);
        String Wpa_PskAesStr = getString(R.string.NSS_Item_Security_wpa_psk_aes);
        String Wpa2_PskTkipStr = getString(R.string.NSS_Item_Security_wpa2_psk_tkip);
        String Wpa2_PskAesStr = getString(R.string.NSS_Item_Security_wpa2_psk_aes);
        String Wpa2_PskTkipAesStr = getString(R.string.NSS_Item_Security_wpa2_psk_tkip_aes);
        String Wpa3 = getString(R.string.WIFI_Item_Security_WPA3);

        String security = networkSettingData.getPrinterSecurity();
        if(security.equals(noneStr)){
            networkSettingData.setSecurityType(0);
        }else if(security.equals(Wep64Str)){
            networkSettingData.setSecurityType(1);
        }else if(security.equals(Wep128Str)){
            networkSettingData.setSecurityType(2);
        }else if(security.equals(Wpa_PskTkipStr)){
            networkSettingData.setSecurityType(3);
        }else if(security.equals(Wpa_PskAesStr)){
            networkSettingData.setSecurityType(4);
        }else if(security.equals(Wpa2_PskTkipStr) || security.equals(Wpa2_PskAesStr) || security.equals(Wpa2_PskTkipAesStr) ){
            networkSettingData.setSecurityType(5);
        }else if(security.equals(Wpa3)){
            networkSettingData.setSecurityType(6);
        }else{
            networkSettingData.setSecurityType(0);
        }
    }

    private void cleanupNetworkSettings(){
        WifiManager wifiManager = (WifiManager) mActivity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);

        // Without fine location permission the method returns before releasing the binding, and
        // the tablet's Wi-Fi configuration is left untouched.
        if (ActivityCompat.checkSelfPermission(mActivity.getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        WiFiController.releaseBind(mActivity.getApplicationContext());

        List<WifiConfiguration> networkList = wifiManager.getConfiguredNetworks();

        NetworkSettingData networkSettingData = NetworkSettingData.getInstance();

        for(int i=0; i<networkList.size(); i++){
            // Configured SSIDs are stored in quotes, so "\"Office\"" becomes Office before it is
            // compared with the plain SSIDs in the settings.
            String ssid = networkList.get(i).SSID.replace("\"","");
            if(ssid.equals(networkSettingData.getTabletSSID())){

                // The tablet's own network is enabled with disableOthers set to true, so the
                // device switches back to it. An entry that matches getSSID is disabled, removed
                // and saved instead.
                wifiManager.enableNetwork(networkList.get(i).networkId, true);
                if(networkSettingData.getTabletSSID().equals(networkSettingData.getPrinterSSID())){
                    Timber.tag("SSID").d("find");
                }
            }else if (ssid.equals(networkSettingData.getSSID())){
                wifiManager.enableNetwork(networkList.get(i).networkId, false);
                wifiManager.removeNetwork(networkList.get(i).networkId);
                wifiManager.saveConfiguration();
            }
        }
    }

    @Override
    public void onProgress(int persent){
        // Values are read against the maximum of 100 set in startNetworkSettings.
        mActivity.runOnUiThread(() -> mProgressBar.setProgress(persent));
    }

    @Override
    public void onFinish(int result){
        mActivity.runOnUiThread(() -> {
            NetworkSettingData networkSettingData = NetworkSettingData.getInstance();
            // Result 3 asks for an authentication code. Port type 3 selects the random-password
            // wording. A code the user enters is stored and the whole send starts again, and
            // cancelling goes back to the main menu.
            if (3 == result) {
                int messageType = AuthenticationCodeInputDialog.messageTypeDefault;
                if (networkSettingData.getPortType() == 3) {
                    messageType = AuthenticationCodeInputDialog.messageTypeRandomPassword;
                }
                AuthenticationCodeInputDialog.show(mActivity, messageType,
                        code -> {
                            // User inputs authentication PIN code
                            networkSettingData.setAuthenticateCode(code);
                            startNetworkSettings();
                        }, this::gotoTopMenu
                );
            } else if( 4 == result ) {
                // Result 4 shows a certificate message with the target IP address. Accepting turns
                // off verification and resends, and declining goes back to the main menu.
                CertificateVerificationMessage.show( mActivity, networkSettingData.getConnectIPAddress(),
                        () -> {
                            networkSettingData.setDoVerification( false );
                            startNetworkSettings();
                        }, this::gotoTopMenu );
            } else {
                // The result is stored before advancing so the next wizard step can read it from
                // the singleton.
                networkSettingData.setSettingResult(result);
                onClickNextButton();
            }
        });
    }
    
    private void gotoTopMenu() {
        final Intent intent = new Intent(getActivity(), MainActivity.class);
        // CLEAR_TOP removes the activities stacked above an existing MainActivity instead of
        // adding a new one on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @Override
    public boolean onBackPressedFragment() {
        // Returns false for every back press while this step is shown.
        return false;
    }
}
