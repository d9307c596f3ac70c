/*
 * Help screen that tells the user whether fine location permission is granted and whether device
 * location is turned on, showing a button for each one that is missing. The permission button asks
 * for ACCESS_FINE_LOCATION through RuntimePermissionHandler, and the location button opens the
 * system location settings screen. onResume re-checks both states, so text and button visibility
 * are refreshed whenever the activity comes back to the foreground. Permission results are passed
 * on to the handler, whose listener shows a reject or deny dialog for the location permission.
 */
package com.epson.tmutility.wifisetupwizard.networksettings

import android.Manifest
import android.content.Intent
import android.location.LocationManager
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.epson.tmutility.R
import com.epson.tmutility.common.permission.RequestPermissionListener
import com.epson.tmutility.common.permission.RuntimePermissionHandler
import com.epson.tmutility.common.permission.ShowPermissionMessage
import com.epson.tmutility.common.permission.ShowPermissionMessage.PermissionType
import com.epson.tmutility.common.uicontroler.BaseActivity

class NetworkSettingLocationHelpActivity : BaseActivity() {

    private var mLocationTextView: TextView? = null
    private var mPermissionTextView: TextView? = null
    private var mLocationButton: Button? = null
    private var mPermissionButton: Button? = null

    private var mRuntimePermission: RuntimePermissionHandler? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(
            savedInstanceState,
            R.layout.activity_network_setting_location_help
        )
        // The handler is built before the buttons are wired, so the permission click listener
        // finds it set; the null check in createRuntimePermissionHandler keeps it to one instance.
        createRuntimePermissionHandler()

        mLocationTextView = findViewById(R.id.text_location)
        mLocationButton = findViewById(R.id.btn_location)

        mPermissionTextView = findViewById(R.id.text_permission)
        mPermissionButton = findViewById(R.id.btn_permission)
        // Asks only for ACCESS_FINE_LOCATION, the same permission that changePermissionControl
        // checks.
        mPermissionButton?.setOnClickListener {
            val permission = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION)
            mRuntimePermission?.requestPermissionInActivity(permission)
        }

        mLocationButton?.setOnClickListener {
            startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
        }
    }

    override fun onResume() {
        super.onResume()
        // Both checks run on every resume, not only on create, so a change made in system settings
        // is shown when the user returns.
        changePermissionControl()
        changeLocationControl()
    }

    //パーミッションが有効な場合と、無効な場合の表示を切り替えます。
    private fun changePermissionControl() {
        // Granted means the message says it is enabled and the button is removed with GONE;
        // otherwise the button is shown so the user can request it.
        if (RuntimePermissionHandler.hasPermission(applicationContext, Manifest.permission.ACCESS_FINE_LOCATION)) {
            mPermissionTextView?.text = getString(R.string.PUNPM_Mes_EnablePermissionLocation)
            mPermissionButton?.visibility = View.GONE
        } else {
            mPermissionTextView?.text = getString(R.string.PUNPM_Mes_DisablePermissionLocation)
            mPermissionButton?.visibility = View.VISIBLE
        }
    }

    //位置情報が有効な場合と、無効な場合の表示を切り替えます。
    private fun changeLocationControl() {
        // Reversed branch order from the permission check: here the button is shown when location
        // is off.
        if (isLocationModeOff()) {
            mLocationTextView?.text = getString(R.string.PUNPM_Mes_DisableLocationSetting)
            mLocationButton?.visibility = View.VISIBLE
        } else {
            mLocationTextView?.text = getString(R.string.PUNPM_Mes_EnableLocationSetting)
            mLocationButton?.visibility = View.GONE
        }
    }

    private fun isLocationModeOff(): Boolean {
        val lm = applicationContext.getSystemService(LOCATION_SERVICE) as LocationManager

        // On API 28 and later, LocationManager.isLocationEnabled is used; older versions compare
        // the Settings.Secure.LOCATION_MODE value with LOCATION_MODE_OFF.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            !lm.isLocationEnabled
        } else {
            Settings.Secure.getInt(contentResolver, Settings.Secure.LOCATION_MODE) == Settings.Secure.LOCATION_MODE_OFF
        }
    }

    /* ---- For Permission ---- */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwarding the result lets the handler decide which listener callback to call.
        mRuntimePermission?.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    private fun createRuntimePermissionHandler() {
        if (mRuntimePermission == null) {
            val listener = object : RequestPermissionListener {
                // No action on grant here; the text and button are updated by
                // changePermissionControl on the next resume.
                override fun didAllowPermission(permission: String) {}
                // Both the reject and deny callbacks react only to ACCESS_FINE_LOCATION and pass
                // PermissionType.FIND_BLUETOOTH_PRINTER to choose the dialog message.
                override fun didRejectPermission(permission: String) {
                    if (permission == Manifest.permission.ACCESS_FINE_LOCATION) {
                        ShowPermissionMessage.alertRejectPermissionDialog(
                            this@NetworkSettingLocationHelpActivity,
                            PermissionType.FIND_BLUETOOTH_PRINTER
                        )
                    }
                }

                override fun didDenyPermission(permission: String) {
                    if (permission == Manifest.permission.ACCESS_FINE_LOCATION) {
                        ShowPermissionMessage.alertDenyPermissionDialog(
                            this@NetworkSettingLocationHelpActivity,
                            PermissionType.FIND_BLUETOOTH_PRINTER
                        )
                    }
                }
            }
            // The handler is bound to this activity and to the listener above, which gets the
            // outcome of each permission request.
            mRuntimePermission = RuntimePermissionHandler(this, listener)
        }
    }
}
