/*
 * Reuses the shared license agreement screen for firmware update: after the parent's onCreate it
 * sets the firmware update title, then calls initAgreeButton(true).
 */
package com.epson.tmutility.firmwareupdate;

import android.os.Bundle;

import com.epson.tmutility.R;
import com.epson.tmutility.common.uicontroler.LicenseAgreementActivity;

public class LicenseAgreementFwUpdateActivity extends LicenseAgreementActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(R.string.Main_Title_FirmwareUpdate);
        initAgreeButton(true);
    }

}
