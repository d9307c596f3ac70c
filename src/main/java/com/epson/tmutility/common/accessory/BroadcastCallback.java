/*
 * Single-method callback that receives a broadcast's Context and Intent.
 */
package com.epson.tmutility.common.accessory;

import android.content.Context;
import android.content.Intent;

public interface BroadcastCallback {
	void	broadcastCallback(Context context, Intent intent);
}
