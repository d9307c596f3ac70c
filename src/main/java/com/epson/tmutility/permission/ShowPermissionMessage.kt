/*
 * Shows alert dialogs that explain why a permission is needed, choosing the text from
 * PermissionType. The deny dialog only informs, and its OK button just dismisses it. The reject
 * dialog's OK button also opens this app's details page in system settings, so the user can grant
 * the permission there. Private when expressions map each type to string resources, and each
 * reject message gets a shared check-permission line after a newline. Everything lives in the
 * companion object and keeps no state, so callers use it without an instance.
 */
package com.epson.tmutility.permission

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS

import com.epson.tmutility.R

class ShowPermissionMessage {

    /**
     * The constant picks the message text. FIND_BLUETOOTH_PRINTER and FIND_PRINTER get different
     * deny texts but the same location reject text.
     */
    enum class PermissionType {
        FIND_BLUETOOTH_PRINTER,
        USE_CAMERA,
        FIND_PRINTER,
        READ_EXTERNAL_STORAGE
    }

    companion object {
        /**
         * When a permission is not approved, an alert dialog is displayed.
         * @param context
         */
        fun alertDenyPermissionDialog(context: Context, type: PermissionType) {
            val messageString = createMessageWhenPermissionDeny(context, type)
            // The positive button's listener is empty, so OK only dismisses the dialog.
            AlertDialog.Builder(context)
                    .setTitle(context.getString(R.string.PUNPM_Mes_AdditionalDescription))
                    .setMessage(messageString)
                    .setPositiveButton(android.R.string.ok) { _, _ -> }
                    .create().show()
        }

        /**
         * When the permission to call the life of a permission is rejected,
         * the alert dialog is displayed.
         * Dialog dismisses by touching OK button and the settings screen is displayed.
         * @param context
         */
        fun alertRejectPermissionDialog(context: Context, type: PermissionType) {
            val messageString = createMessageWhenPermissionReject(context, type)
            // Unlike the deny dialog, OK here routes the user to settings via openSettings.
            AlertDialog.Builder(context)
                    .setTitle(context.getString(R.string.PUNPM_Mes_ErrorGetPermission))
                    .setMessage(messageString)
                    .setPositiveButton(android.R.string.ok) { _, _ ->
                        openSettings(context)
                    }
                    .create().show()
        }

        private fun createMessageWhenPermissionDeny(context: Context, type: PermissionType): String {
            // The when has no else branch, so adding a PermissionType constant will not compile
            // until this function and createMessageWhenPermissionReject both handle it.
            return when (type) {
                PermissionType.FIND_BLUETOOTH_PRINTER -> context.getString(R.string.PUNPM_Mes_RequiredPermissionLocationBT)
                PermissionType.USE_CAMERA -> context.getString(R.string.PUNPM_Mes_RequiredPermissionCamera)
                PermissionType.FIND_PRINTER -> context.getString(R.string.PUNPM_Mes_RequiredPermissionLocation)
                PermissionType.READ_EXTERNAL_STORAGE -> context.getString(R.string.PUNPM_Mes_RequiredPermission_Strage)

            }
        }

        /**
         * Creates the message shown when a permission is rejected.
         * @param context
         */
        private fun createMessageWhenPermissionReject(context: Context, type: PermissionType): String {
            return when (type) {
                // Each reject message is the type's own string, a newline, then
                // PUNPM_Mes_CheckPermission; for example USE_CAMERA yields the camera reject text
                // over the check-permission text.
                PermissionType.FIND_BLUETOOTH_PRINTER -> context.getString(R.string.PUNPM_Mes_RejectPermissionLocation) + "\n" +
                        context.getString(R.string.PUNPM_Mes_CheckPermission)

                PermissionType.USE_CAMERA -> context.getString(R.string.PUNPM_Mes_RejectPermissionCamera) + "\n" +
                        context.getString(R.string.PUNPM_Mes_CheckPermission)

                PermissionType.FIND_PRINTER -> context.getString(R.string.PUNPM_Mes_RejectPermissionLocation) + "\n" +
                        context.getString(R.string.PUNPM_Mes_CheckPermission)

                PermissionType.READ_EXTERNAL_STORAGE -> context.getString(R.string.PUNPM_Mes_RejectPermission_Strage) + "\n" +
                        context.getString(R.string.PUNPM_Mes_CheckPermission)
            }
        }

        /**
         * Display settings screen
         */
        private fun openSettings(context: Context) {
            // The URI's "package" scheme with this app's package name makes the settings screen
            // open this app's details page rather than a general list.
            val newIntent = Intent(ACTION_APPLICATION_DETAILS_SETTINGS)
            newIntent.data = Uri.fromParts("package", context.packageName, null)
            context.startActivity(newIntent)
        }
    }

}
