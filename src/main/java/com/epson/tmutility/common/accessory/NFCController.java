/*
 * Gathers what a screen needs for NFC: whether the device has it and whether it is on, foreground
 * dispatch of tags using a pending intent and filters set beforehand, a jump to the NFC settings,
 * and reading the tag out of a delivered intent.
 */
package com.epson.tmutility.common.accessory;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.provider.Settings;

/**
 * Wraps the default NFC adapter. A null adapter means no NFC, and every method then returns false
 * or null, or does nothing. While scanning waits (waiteScanNfc(true)), tags that arrive are not
 * passed on.
 */
public class NFCController {
	private final NfcAdapter mAdapter;
	private PendingIntent mPendingIntent = null;
	private IntentFilter[] mFilters = null;
	private boolean mWaiteScan = false;

	public NFCController(Context context) {
		// Null on devices without NFC, which is what isSuport reports.
		mAdapter = NfcAdapter.getDefaultAdapter(context);
	}

	public boolean isSuport() {
		return (mAdapter != null);
	}

	public boolean isEnabled() {
		return (mAdapter != null) && mAdapter.isEnabled();
	}

	public void setPendingIntent(PendingIntent pendingIntent) {
		mPendingIntent = pendingIntent;
	}

	public void setNfcfilter(IntentFilter[] filters) {
		mFilters = filters;
	}

	/**
	 * Routes tags to the activity in the foreground (true) or stops doing so (false). Enabling needs
	 * the pending intent set first.
	 */
	public void enableDispatch(Activity activity, boolean enable) {
		if (mAdapter == null) {
			return;
		}
		if (enable) {
			// Without a pending intent, enabling does nothing and reports nothing.
			if (mPendingIntent != null) {
				// With null filters every tag goes to the pending intent. Android allows this call
				// only while the activity is in the foreground.
				mAdapter.enableForegroundDispatch(activity, mPendingIntent, mFilters, null);
			}
		} else {
			mAdapter.disableForegroundDispatch(activity);
		}
	}

	/**
	 * Opens the system NFC settings so the user can turn NFC on.
	 */
	public void showNfcSetting(Activity activity) {
		activity.startActivity(new Intent(Settings.ACTION_NFC_SETTINGS));
	}

	public void waiteScanNfc(boolean waite) {
		mWaiteScan = waite;
	}

	public boolean isWaiteScanNfc() {
		return mWaiteScan;
	}

	/**
	 * Returns the tag that the intent carries, or null when it carries none or scanning waits.
	 */
	public Tag scanNfc(Intent intent) {
		// The tag is not kept, so one that arrives while scanning waits is lost.
		if (mWaiteScan || intent == null) {
			return null;
		}
		return intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
	}
}
