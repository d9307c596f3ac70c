/*
 * Base for Bluetooth setup-wizard screens that open ChoosePrinterActivity, either directly or only
 * after coarse location permission is available. callChoosePrinter is the entry point: it
 * dismisses the progress display, then either starts the chooser or goes through
 * requestLocationPermission. That method lazily creates a RuntimePermissionHandler whose listener
 * starts the chooser when permission is allowed and shows a denied or rejected dialog otherwise.
 * System permission results reach the handler through onRequestPermissionsResult, so the handler
 * must exist before a request is made.
 */
package com.epson.tmutility.setupwizard.bluetooth

import android.Manifest
import android.content.Intent
import android.support.v4.app.ActivityCompat

import com.epson.tmutility.chooseprinter.ChoosePrinterActivity
import com.epson.tmutility.commons.ScreenInfo
import com.epson.tmutility.permission.RequestPermissionListener
import com.epson.tmutility.permission.RuntimePermissionHandler
import com.epson.tmutility.permission.ShowPermissionMessage
import com.epson.tmutility.setupwizard.AbstractCheckInterfaceActivity
import com.epson.tmutility.setupwizard.wifi.wifisetup.NetworkSettingActivity

abstract class AbstractBluetoothCheckInterfaceActivity : AbstractCheckInterfaceActivity(), ActivityCompat.OnRequestPermissionsResultCallback {

    /**
     * Null until the first permission request, then kept for the activity's life.
     */
    private var mRuntimePermission: RuntimePermissionHandler? = null


    /**
     * Results arriving while no handler exists are dropped.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        if (mRuntimePermission != null) {
            mRuntimePermission!!.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }


    /**
     * If the permission is already held, the chooser starts at once; otherwise it starts later
     * from the listener's allow callback.
     */
    private fun requestLocationPermission() {
        if (mRuntimePermission == null) {
            createRuntimePermissionHandler()
        }

        // 権限チェック
        if (mRuntimePermission != null && mRuntimePermission!!.hasPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            startActivity(createChoosePrinterActivityIntent())
        } else {
            if (mRuntimePermission != null) {
                mRuntimePermission!!.requestPermissionInActivity(arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION))
            }
        }
    }

    /**
     * The null check keeps a single handler and listener per activity.
     */
    private fun createRuntimePermissionHandler() {
        if (mRuntimePermission == null) {
            var listener = object : RequestPermissionListener {
                // Starts the chooser for any allowed permission; only coarse location is ever
                // requested here.
                override fun didAllowPermission(permission: String) {
                    startActivity(createChoosePrinterActivityIntent())
                }

                // Denied and rejected outcomes show different dialogs, both with the
                // FIND_BLUETOOTH_PRINTER type.
                override fun didDenyPermission(permission: String) {
                    if (permission == Manifest.permission.ACCESS_COARSE_LOCATION) {
                        ShowPermissionMessage.alertDenyPermissionDialog(this@AbstractBluetoothCheckInterfaceActivity, ShowPermissionMessage.PermissionType.FIND_BLUETOOTH_PRINTER)
                    }
                }

                override fun didRejectPermission(permission: String) {
                    if (permission == Manifest.permission.ACCESS_COARSE_LOCATION) {
                        ShowPermissionMessage.alertRejectPermissionDialog(this@AbstractBluetoothCheckInterfaceActivity, ShowPermissionMessage.PermissionType.FIND_BLUETOOTH_PRINTER)
                    }
                }

            }

            mRuntimePermission = RuntimePermissionHandler(this, listener)
        }
    }

    /**
     * With isEnable false the permission step is skipped entirely.
     */
    protected fun callChoosePrinter(isEnable: Boolean) {

        // The progress display is dismissed first in both branches.
        progressDismiss()
        if (!isEnable) {
            // 権限を要求せずにプリンター選択画面を起動
            startActivity(createChoosePrinterActivityIntent())
        } else {
            // Location Permission が取得できたら起動
            requestLocationPermission()
        }
    }

    /**
     * A fresh intent and ScreenInfo are built on every call, so no state carries over between
     * launches.
     */
    private fun createChoosePrinterActivityIntent(): Intent {
        val intent = Intent(this, ChoosePrinterActivity::class.java)
        val screenInfo = ScreenInfo()
        intent.putExtra("filter_type", 258)
        //-- 戻り先の設定 --//
        screenInfo.setReturnScreen(NetworkSettingActivity::class.java)
        // The ScreenInfo sent under "screen_info" carries NetworkSettingActivity as the return
        // screen and the "key_param_sequence" option set to 9.
        screenInfo.setOption("key_param_sequence", 9)
        //-- プリンター選択画面への受け渡し情報を設定 --//
        intent.putExtra("screen_info", screenInfo)

        return intent
    }
}
