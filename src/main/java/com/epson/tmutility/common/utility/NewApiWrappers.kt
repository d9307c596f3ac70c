/*
 * Each function builds and returns a new object on every call. Callers have to use them only on
 * API levels that have these classes.
 */
package com.epson.tmutility.common.utility

import android.app.NotificationChannel
import android.net.wifi.WifiNetworkSpecifier

/**
 * Static wrappers, callable from Java, around NotificationChannel (API 26) and
 * WifiNetworkSpecifier (API 29) constructors.
 */
object NewApiWrappers {
    @JvmStatic
    fun createWifiNetworkSpecifierBuilder(): WifiNetworkSpecifier.Builder {
        return WifiNetworkSpecifier.Builder()
    }

    @JvmStatic
    fun doNothing() {
    }

    /**
     * id and name are passed through as given, null included.
     */
    @JvmStatic
    fun createNotificationChannel(id: String?, name: CharSequence?, importance: Int): NotificationChannel {
        return NotificationChannel(id, name, importance)
    }
}
