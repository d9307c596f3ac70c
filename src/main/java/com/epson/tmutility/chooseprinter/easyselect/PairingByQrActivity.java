/*
 * Hosts the QR pairing fragment in type 1 and passes the window focus changes and key events it
 * receives on to that fragment.
 */
package com.epson.tmutility.chooseprinter.easyselect;

import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.epson.tmutility.R;
import com.epson.tmutility.printersettings.common.BaseFragmentActivity;

public class PairingByQrActivity extends BaseFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.activity_demo_pairing_by_qr);
		showInformationButton(true);
		// A new fragment is built on every creation, but it is only added on the first.
		Fragment fragment = PairingByQrFragment.newInstance(1);

		// After re-creation the fragment manager restores the previous fragment, so adding it
		// again would stack a second copy.
		if (savedInstanceState == null) {
			FragmentManager fm = getSupportFragmentManager();
			FragmentTransaction tr = fm.beginTransaction();
			tr.replace(R.id.APBQ_fragment_container, fragment);
			tr.commit();
		}
	}

	@Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.APBQ_fragment_container);
        // The cast is guarded because the container may hold no fragment, for example before the
        // first commit has run.
        if (fragment != null && fragment instanceof PairingByQrFragment) {
        	((PairingByQrFragment)fragment).onActivityWindowFocusChanged(hasFocus);
        }
    }

    @Override
	public boolean dispatchKeyEvent(KeyEvent event) {
    	Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.APBQ_fragment_container);
        if (fragment != null && fragment instanceof PairingByQrFragment) {
        	((PairingByQrFragment)fragment).onActivityDispatchKeyEvent(event);
        }
		// The fragment's handling of the key event never blocks normal dispatch, which always
		// follows.
		return super.dispatchKeyEvent(event);
	}
}
