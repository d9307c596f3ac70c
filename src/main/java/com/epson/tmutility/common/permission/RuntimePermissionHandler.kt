/*
 * Checks and requests runtime permissions for an Activity and reports the outcome through a
 * RequestPermissionListener. Companion helpers test grants and supply the permission sets for
 * Bluetooth, location, notification and camera use. requestPermissionInActivity sends a set to the
 * system under one fixed request code. The owning Activity must forward its
 * onRequestPermissionsResult here, where the first refused permission decides between the deny and
 * reject callbacks.
 */
package com.epson.tmutility.common.permission

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

class RuntimePermissionHandler(private val mActivity: Activity, private val mListener: RequestPermissionListener) {

    companion object {
        /**
         * Results carrying any other code are ignored by onRequestPermissionsResult.
         */
        private const val REQUEST_CODE = 10000
        fun hasPermission(context: Context, permission: String): Boolean {
            return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
        }

        /**
         * Stops at the first permission not granted; an empty array yields true.
         */
        fun hasPermissions(context: Context, permissions: Array<String>): Boolean {
            for (permission in permissions) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false
                }
            }
            return true
        }

        fun getBluetoothLocationPermissions(): Array<String> {
            val permissions = mutableListOf<String>()
            permissions.add(Manifest.permission.ACCESS_FINE_LOCATION)
            permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION)
            // Android 12 (API 31) and later also need the scan and connect permissions, so the set
            // grows from two entries to four.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                permissions.add(Manifest.permission.BLUETOOTH_SCAN)
                permissions.add(Manifest.permission.BLUETOOTH_CONNECT)
            }
            return permissions.toTypedArray()
        }

        fun getLocationPermissions(): Array<String> {
            return arrayOf(
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
            )
        }

        fun getNotifyPermissions(): Array<String> {
            return arrayOf(Manifest.permission.POST_NOTIFICATIONS)
        }

        fun getCameraPermissions(): Array<String> {
            val permissions = mutableListOf<String>()
            permissions.add(Manifest.permission.CAMERA)
            return permissions.toTypedArray()
        }
    }

    fun requestPermissionInActivity(permissions: Array<String>) {
        ActivityCompat.requestPermissions(mActivity, permissions, REQUEST_CODE)
    }

    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        when (requestCode) {
            REQUEST_CODE -> {
                for (i in permissions.indices) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        continue
                    }
                    // After a refusal, the system shows a rationale only while further prompts are
                    // still allowed; false here means the prompt is blocked, so the reject path
                    // follows.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(mActivity, permissions[i])) {
                        mListener.didDenyPermission(permissions[i])
                    } else {
                        mListener.didRejectPermission(permissions[i])
                    }
                    return
                }
                // Reached when every result is granted, or when the arrays are empty; no
                // permission name is passed.
                mListener.didAllowPermission("")
            }
        }
    }
}
