/*
 * Checks the application-wide isContinuablePrinterSetting flag and, when it is false, shows an
 * error dialog whose positive button relaunches MainActivity with FLAG_ACTIVITY_CLEAR_TOP.
 * isStarScreenReturn returns true whenever that dialog was shown, so the caller can abandon its
 * own setup. startMain runs only from the dialog's positive-button callback.
 */
package com.epson.tmutility.printerSettings.base

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import com.epson.tmutility.R
import com.epson.tmutility.commons.TMUtilityApplication
import com.epson.tmutility.main.MainActivity
import com.epson.tmutility.util.MessageBox

class RestartScreenTop(var mContext: Context) {
    fun isStarScreenReturn(): Boolean {
        val application = TMUtilityApplication.getInstance()
        if (!application.isContinuablePrinterSetting) {
            val msgBox: MessageBox = object : MessageBox(mContext) {
                override fun onButtonClick(dialog: DialogInterface, buttonId: Int) {
                    if (buttonId == DialogInterface.BUTTON_POSITIVE) {
                        startMain()
                    }
                }
            }
            val errMsg = mContext.getString(R.string.CM_Msg_ErrorReferenced) +
                    "\n" +
                    mContext.getString(R.string.CM_Msg_TryAgain)
            msgBox.intMessageBox(
                null,
                errMsg,
                mContext.getString(R.string.dialog_message_yes),
                null,
                null
            )
            msgBox.show()
            // Returns while the dialog is still open; navigation happens later, when the user
            // presses the button.
            return true
        }
        return false
    }

    private fun startMain() {
        val intent = Intent(mContext, MainActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        mContext.startActivity(intent)
    }
}
