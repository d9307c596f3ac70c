/*
 * Hosts the NFC pairing screen. onCreate inflates the layout, shows the information button and
 * puts a new PairingByNfcFragment in the container. onNewIntent hands each new intent to the
 * fragment in that container.
 */
package com.epson.tmutility.chooseprinter.easyselect;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.epson.tmutility.R;
import com.epson.tmutility.printersettings.common.BaseFragmentActivity;

public class PairingByNfcActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_demo_pairing_by_nfc);
        showInformationButton(true);

        // Passes 1 to newInstance; what it means is up to the fragment.
        Fragment fragment = PairingByNfcFragment.newInstance(1);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.APBN_fragment_container, fragment);
        fragmentTransaction.commit();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.APBN_fragment_container);
        // An intent that arrives while the container is empty or holds a different fragment is
        // dropped.
        if (fragment != null && fragment instanceof PairingByNfcFragment) {
            ((PairingByNfcFragment)fragment).onActivityNewIntent(intent);
        }
    }
}
