/*
 * Builds and shows the dialogs that follow a refused permission, choosing the message text by
 * PermissionType. A deny dialog explains why the permission is needed and closes on OK. A reject
 * dialog adds a line pointing to the permission check and opens this app's system settings page on
 * OK. Both message builders use an exhaustive when over PermissionType, so adding a constant
 * requires a branch in each.
 */
package com.epson.tmutility.common.permission

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import com.epson.tmutility.R

class ShowPermissionMessage {

    companion object {
        /**
         * Used when the user can still be asked again; the dialog only informs.
         */
        fun alertDenyPermissionDialog(context: Context, type : PermissionType) {
            val message = createMessageWhenPermissionDeny(context, type)
            AlertDialog.Builder(context)
                .setTitle(context.getString(R.string.PUNPM_Mes_AdditionalDescription))
                .setMessage(message)
                .setPositiveButton(android.R.string.ok) { _, _ ->
                    // 何もしない
                }
                .create().show()
        }

        /**
         * Used when further prompts are blocked, so OK sends the user to the app's settings to
         * grant the permission by hand.
         */
        fun alertRejectPermissionDialog(context: Context, type: PermissionType) {
            val message = createMessageWhenPermissionReject(context, type)
            AlertDialog.Builder(context)
                .setTitle(context.getString(R.string.PUNPM_Mes_ErrorGetPermission))
                .setMessage(message)
                .setPositiveButton(android.R.string.ok) { _, _ ->
                    openSettings(context)
                }
                .create().show()
        }

        private fun createMessageWhenPermissionDeny(context: Context, type: PermissionType): String {
            val message: String = when (type) {
                // Each type has its own explanation of why the permission is needed.
                PermissionType.FIND_BLUETOOTH_PRINTER -> context.getString(R.string.PUNPM_Mes_RequiredPermissionLocationBT)
                PermissionType.USE_CAMERA -> context.getString(R.string.PUNPM_Mes_RequiredPermissionCamera)
                PermissionType.FIND_PRINTER ->  context.getString(R.string.PUNPM_Mes_RequiredPermissionLocation)
                PermissionType.READ_EXTERNAL_STORAGE -> context.getString(R.string.PUNPM_Mes_RequiredPermission_Strage)
            }
            return message
        }

        private fun createMessageWhenPermissionReject(context: Context, type: PermissionType): String {
            val message = when (type) {
                // Both printer search types share the same location rejection text, and every
                // branch appends the same check-permission line after a newline.
                PermissionType.FIND_BLUETOOTH_PRINTER -> context.getString(R.string.PUNPM_Mes_RejectPermissionLocation) +
                        "\n" + context.getString(R.string.PUNPM_Mes_CheckPermission)
                PermissionType.USE_CAMERA -> context.getString(R.string.PUNPM_Mes_RejectPermissionCamera) +
                        "\n" + context.getString(R.string.PUNPM_Mes_CheckPermission)
                PermissionType.FIND_PRINTER -> context.getString(R.string.PUNPM_Mes_RejectPermissionLocation) +
                        "\n" + context.getString(R.string.PUNPM_Mes_CheckPermission)
                PermissionType.READ_EXTERNAL_STORAGE -> context.getString(R.string.PUNPM_Mes_RejectPermission_Strage) +
                        "\n" + context.getString(R.string.PUNPM_Mes_CheckPermission)
            }
            return message
        }

        private fun openSettings(context: Context) {
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            // The package scheme with this app's package name makes the settings screen open on
            // this app's own details page.
            val uri = Uri.fromParts("package", context.packageName, null)
            intent.data = uri
            context.startActivity(intent)
        }
    }

    /**
     * Selects the message text in both builders; the Bluetooth activity passes
     * FIND_BLUETOOTH_PRINTER.
     */
    enum class PermissionType {
        FIND_BLUETOOTH_PRINTER,
        USE_CAMERA,
        FIND_PRINTER,
        READ_EXTERNAL_STORAGE
    }
}
