/*
 * Routes a Bluetooth printer search through location and Bluetooth permission checks before
 * opening ChoosePrinterActivity. Callers enter through callChoosePrinter, which dismisses the busy
 * dialog and then either goes straight to showChoosePrinter or asks for the missing permissions.
 * The RuntimePermissionHandler is built lazily on the first request and kept in
 * mRuntimePermission. Permission results forwarded from onRequestPermissionsResult therefore reach
 * it only after a request was made. Its listener turns a full grant into showChoosePrinter and a
 * refusal into one of two ShowPermissionMessage dialogs.
 */
package com.epson.tmutility.bluetoothsetupwizard

import android.content.Intent
import androidx.core.app.ActivityCompat
import com.epson.tmutility.chooseprinter.ChoosePrinterActivity
import com.epson.tmutility.common.permission.RequestPermissionListener
import com.epson.tmutility.common.permission.RuntimePermissionHandler
import com.epson.tmutility.common.permission.ShowPermissionMessage
import com.epson.tmutility.common.uicontroler.AbstractCheckInterfaceActivity
import com.epson.tmutility.common.uicontroler.ScreenInfo
import com.epson.tmutility.wifisetupwizard.common.NetworkSettingActivity

abstract class AbstractBluetoothCheckInterfaceActivity : AbstractCheckInterfaceActivity(), ActivityCompat.OnRequestPermissionsResultCallback {

    /**
     * Null until the first permission request; once set, it holds the listener that resumes the
     * chooser flow.
     */
    private var mRuntimePermission: RuntimePermissionHandler? = null

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwarded after the base class so the handler can match its own request code; before any
        // request the handler is null and nothing happens.
        mRuntimePermission?.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    private fun requestLocationPermission() {
        if (mRuntimePermission == null) createRuntimePermissionHandler()
        val permissions = RuntimePermissionHandler.getBluetoothLocationPermissions()
        // If the permissions are already held, the chooser opens directly, without the
        // checkInterface step used by showChoosePrinter.
        if (RuntimePermissionHandler.hasPermissions(this, permissions)) {
            startActivity(createChoosePrinterActivityIntent())
        } else {
            mRuntimePermission?.requestPermissionInActivity(permissions)
        }
    }

    private fun createRuntimePermissionHandler() {
        if (mRuntimePermission == null) {
            mRuntimePermission = RuntimePermissionHandler(this, object : RequestPermissionListener {
                override fun didAllowPermission(permission: String) {
                    showChoosePrinter()
                }
                // Deny means the system would still show a rationale, so the user can be asked
                // again later.
                override fun didDenyPermission(permission: String) {
                    ShowPermissionMessage.alertDenyPermissionDialog(this@AbstractBluetoothCheckInterfaceActivity, ShowPermissionMessage.PermissionType.FIND_BLUETOOTH_PRINTER)
                }
                override fun didRejectPermission(permission: String) {
                    ShowPermissionMessage.alertRejectPermissionDialog(this@AbstractBluetoothCheckInterfaceActivity, ShowPermissionMessage.PermissionType.FIND_BLUETOOTH_PRINTER)
                }
            })
        }
    }

    protected fun showChoosePrinter() {
        // 1: Bluetooth interface
        if (checkInterface(1)) {
            val intent = createChoosePrinterActivityIntent()
            startActivity(intent)
        }
    }

    protected fun callChoosePrinter() {
        progressDismiss() // Busy progress ダイアログのDismiss
        if (RuntimePermissionHandler.hasPermissions(this, RuntimePermissionHandler.getBluetoothLocationPermissions())) {
            showChoosePrinter()
        } else {
            requestLocationPermission()
        }
    }                 

    private fun createChoosePrinterActivityIntent(): Intent {
        val intent = Intent(this, ChoosePrinterActivity::class.java)
        val screenInfo = ScreenInfo()
        // The screen info tells the chooser which screen to return to and which sequence it runs
        // in.
        intent.putExtra("filter_type", 1)
        screenInfo.setReturnScreen(NetworkSettingActivity::class.java)
        screenInfo.setOption("key_param_sequence", 9)
        intent.putExtra("screen_info", screenInfo)
        return intent
    }
}
