/*
 * Single-method callback type that passes a received broadcast's context and intent to its
 * implementer.
 */
package com.epson.tmutility.accessories;

import android.content.Context;
import android.content.Intent;

/**
 * Callback for received broadcasts.
 */
public interface BroadcastCallback {
	void broadcastCallback(Context Context_, Intent Intent_);
}
