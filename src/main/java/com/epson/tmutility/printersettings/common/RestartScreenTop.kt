/*
 * Checks whether a printer-setting screen may go on. If the application reports that the setting
 * session can no longer continue, it shows an error-and-retry message and sends the user back to
 * MainActivity. The isStarScreenReturn getter reads the flag again on every access. Each access
 * that returns true opens a new dialog, so callers should read it once per decision.
 */
package com.epson.tmutility.printersettings.common

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import com.epson.tmutility.R
import com.epson.tmutility.TMUtilityApplication
import com.epson.tmutility.common.uicontroler.MessageBox
import com.epson.tmutility.mainmenu.MainActivity

/**
 * 上位画面をスタートして良いかのチェッククラス
 * 印刷設定画面では印刷設定の保存直後に画面遷移しないようにし
 * メイン画面へ遷移させる
 */
class RestartScreenTop(context: Context) {
    var mContext: Context = context

    /**
     * 画面遷移させないチェック
     *
     * @return  true 画面遷移させない false 画面遷移させる
     */
    val isStarScreenReturn: Boolean
        get() {
            return if (!TMUtilityApplication.getInstance().isContinuablePrinterSetting()) {
                // プリンタの設定値が変わったはずなので、メイン画面などから再度やりなおしてもらう
                val messageBox = object : MessageBox(mContext) {
                    override fun onButtonClick(dialog : DialogInterface, which : Int) {
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            startMain()
                        }
                    }
                }
                messageBox.intMessageBox(null, mContext.getString(R.string.CM_Msg_ErrorReferenced) + "\n" + mContext.getString(R.string.CM_Msg_TryAgain),
                    mContext.getString(R.string.dialog_message_yes), null, null)
                messageBox.show()
                // True tells the caller to stay put; the dialog's positive button alone performs
                // the navigation.
                true	// 画面遷移させない
            } else false	// 画面遷移させる
        }

    /**
     * メイン画面を表示させる
     */
    private fun startMain() {
        val intent = Intent(mContext, MainActivity::class.java)
        // FLAG_ACTIVITY_CLEAR_TOP finishes the activities above an existing MainActivity, so Back
        // does not return to the stale setting screens.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        mContext.startActivity(intent)
    }
}
