/*
 * Keeps one BroadcastReceiver and a flag saying whether it is registered. The flag keeps
 * registration and removal paired, while the callback can be swapped or cleared at any time
 * without touching the registration.
 */
package com.epson.tmutility.common.accessory;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Registers one receiver for the actions of a filter and hands each broadcast to the registered
 * BroadcastCallback. Unregistering when nothing is registered does nothing, so screens may call it
 * on every exit.
 */
public class BroadcastManager {

	private BroadcastCallback mCallback = null;
	private boolean mRegistered = false;

	private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Read once, so an unregistCallback from another thread cannot null it after the check.
			BroadcastCallback callback = mCallback;
			if (callback != null) {
				callback.broadcastCallback(context, intent);
			}
		}
	};

	/**
	 * Registers the receiver for the filter's actions. A receiver that is still registered is
	 * removed first, so only the latest filter is listened to.
	 */
	public void registFilter(Context context, IntentFilter filter) {
		unregisterFilter(context);
		// The same receiver object serves every filter.
		context.registerReceiver(mReceiver, filter);
		mRegistered = true;
	}

	public void unregisterFilter(Context context) {
		// With a null context the flag stays set and the receiver stays registered.
		if (!mRegistered || context == null) {
			return;
		}
		// Cleared before the call, so the flag is false even when removal throws.
		mRegistered = false;
		try {
			context.unregisterReceiver(mReceiver);
		} catch (IllegalArgumentException e) {
			// Already removed by the system, for example with its activity.
		}
	}

	public void registCallback(BroadcastCallback callback) {
		mCallback = callback;
	}

	public void unregistCallback() {
		mCallback = null;
	}
}
