/*
 * Shows a help screen with the two conditions this wizard step checks: the coarse-location runtime
 * permission and the device's location setting. Each condition has a text view and a button, and
 * the button is shown only while that condition is not met. onCreate builds the permission handler
 * and wires the buttons. onResume reads both states again, so the screen updates when the user
 * comes back from the settings screen or the permission prompt. Permission results go to the
 * handler, and its callback shows an alert when location is denied or rejected.
 */
package com.epson.tmutility.setupwizard.wifi.wifisetup.networksetting

import android.Manifest
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.widget.Button
import android.widget.TextView

import com.epson.tmutility.R
import com.epson.tmutility.base.BaseActivity
import com.epson.tmutility.permission.RequestPermissionListener
import com.epson.tmutility.permission.RuntimePermissionHandler
import com.epson.tmutility.permission.ShowPermissionMessage

class NetworkSettingLocationHelpActivity: BaseActivity() {

    /**
     * Created once in onCreate and used by the permission button, by onRequestPermissionsResult
     * and by changePermissionControl.
     */
    private var mRuntimePermission: RuntimePermissionHandler? = null

    private var mLocationTextView: TextView? = null
    private var mLocationButton: Button? = null
    private var mPermissionTextView: TextView? = null
    private var mPermissionButton: Button? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_network_setting_location_help)

        // This must run before the first onResume, because changePermissionControl throws if the
        // handler is still null.
        createRuntimePermissionHandler()

        mLocationTextView = findViewById(R.id.text_location)
        mLocationButton = findViewById(R.id.btn_location)
        mPermissionTextView = findViewById(R.id.text_permission)
        mPermissionButton = findViewById(R.id.btn_permission)

        mPermissionButton?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Only ACCESS_COARSE_LOCATION is requested, and it is the same permission that
                // changePermissionControl checks.
                mRuntimePermission?.requestPermissionInActivity(arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION))
            }
        })

        mLocationButton?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // This opens the system location settings; the new state is shown by
                // changeLocationControl when onResume runs again.
                val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                startActivity(intent)
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // Both states are checked on every resume, not only in onCreate, because either one can
        // change while another screen is on top.
        changePermissionControl()
        changeLocationControl()
    }

    private fun changePermissionControl() {
        // If the handler has not been created yet, this throws instead of treating the permission
        // as missing.
        val runtimePermission = mRuntimePermission ?: throw NullPointerException()

        if (runtimePermission.hasPermission(applicationContext, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            mPermissionTextView?.text = getString(R.string.PUNPM_Mes_EnablePermissionLocation)
            mPermissionButton?.visibility = View.GONE
        } else {
            mPermissionTextView?.text = getString(R.string.PUNPM_Mes_DisablePermissionLocation)
            mPermissionButton?.visibility = View.VISIBLE
        }
    }

    private fun changeLocationControl() {
        // The button is offered only while location is off; once it is on, the message switches
        // and the button is hidden.
        if (isLocationModeOff()) {
            mLocationTextView?.text = getString(R.string.PUNPM_Mes_DisableLocationSetting)
            mLocationButton?.visibility = View.VISIBLE
        } else {
            mLocationTextView?.text = getString(R.string.PUNPM_Mes_EnableLocationSetting)
            mLocationButton?.visibility = View.GONE
        }
    }

    private fun isLocationModeOff(): Boolean {
        val manager: LocationManager = applicationContext.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // From API 28, LocationManager.isLocationEnabled is used. Older versions read
        // Settings.Secure.LOCATION_MODE, where 0 means location is off.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            !manager.isLocationEnabled
        } else {
            // Settings.Secure.getInt without a default throws SettingNotFoundException if the
            // setting is missing.
            Settings.Secure.getInt(contentResolver, Settings.Secure.LOCATION_MODE)== 0
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // The result is forwarded so the handler can call didAllow, didDeny or didReject on the
        // callback below.
        mRuntimePermission?.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    private fun createRuntimePermissionHandler() {
        // The null check makes repeated calls keep the first handler and callback.
        if (mRuntimePermission == null) {
            val callback: RequestPermissionListener = object : RequestPermissionListener {
                override fun didDenyPermission(permission: String) {
                    // パーミッションが未許可なら確認表示を行う
                    if (permission == Manifest.permission.ACCESS_COARSE_LOCATION) {
                        // A denial shows the deny dialog with the FIND_BLUETOOTH_PRINTER message
                        // type; other permissions are ignored.
                        ShowPermissionMessage.alertDenyPermissionDialog(this@NetworkSettingLocationHelpActivity,
                                ShowPermissionMessage.PermissionType.FIND_BLUETOOTH_PRINTER)
                    }
                }

                override fun didRejectPermission(permission: String) {
                    // 権限を許可しない設定を行った場合にアラートダイアログの表示を行う
                    if (permission == Manifest.permission.ACCESS_COARSE_LOCATION) {
                        // A rejection gets its own dialog, separate from the deny dialog; it uses
                        // the same message type.
                        ShowPermissionMessage.alertRejectPermissionDialog(this@NetworkSettingLocationHelpActivity, ShowPermissionMessage.PermissionType.FIND_BLUETOOTH_PRINTER)
                    }
                }

                // Nothing needs to happen here, because onResume refreshes the permission text and
                // button.
                override fun didAllowPermission(permission: String) {
                    // パーミッションの許可を確認した時の処理
                }
            }

            // ランタイムパーミッション処理の クラス生成
            mRuntimePermission = RuntimePermissionHandler(this, callback)
        }
    }
}
