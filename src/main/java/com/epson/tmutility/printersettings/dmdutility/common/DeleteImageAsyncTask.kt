/*
 * Runs a confirm-then-delete sequence for images stored on a customer display. execute shows a
 * non-cancelable progress dialog and a Yes/No box on the calling thread, then starts a background
 * thread that polls until the box is answered. Only after Yes does it send the delete commands,
 * and it posts the result code back to the main thread, where the dialog closes and the listener
 * is called. setListener must be called before that result arrives, since mListener is lateinit.
 */
package com.epson.tmutility.printersettings.dmdutility.common

import android.content.Context
import android.content.DialogInterface
import android.os.Handler
import android.os.Looper
import com.epson.tmutility.R
import com.epson.tmutility.common.uicontroler.CustomProgressDialog
import com.epson.tmutility.common.uicontroler.MessageBox
import com.epson.tmutility.common.utility.ThreadUtil
import com.epson.tmutility.engine.customerdisplay.DMDEngine
import com.epson.tmutility.library.communication.EpsonIoController
import java.util.concurrent.Executors
import kotlin.properties.Delegates

class DeleteImageAsyncTask(private val mContext: Context, private val mDeleteType: Int) {
    private var mIsDelete: Boolean = false
    private var mShowMessage: Boolean = false
    private lateinit var mProgressDialog: CustomProgressDialog
    /**
     * Fixed two-byte key passed to DeleteNVImage for the selected-image case.
     */
    private val mKeycode = byteArrayOf(0, 0)
    private lateinit var mListener: Listener
    //region実行部分
    interface Listener {
        fun onResult(result: Int)
    }

    fun execute() {
        onPreExecute()
        Executors.newSingleThreadExecutor().submit(AsyncRunnable())
    }
    inner class AsyncRunnable : Runnable {
        /**
         * Filled on the background thread and handed to the posted main-thread callback.
         */
        private var result by Delegates.notNull<Int>()
        var handler = Handler(Looper.getMainLooper())
        override fun run() {
            result = doInBackground()
            handler.post { onPostExecute(result) }
        }
    }
    fun onPreExecute() {
        mProgressDialog = CustomProgressDialog(mContext)
        mProgressDialog.setCancelable(false)
        mProgressDialog.show()
        showMsgConfirmDelete()
    }

        /**
         * Waits in 500 ms steps while the confirmation box is open. Answering No returns 0, the
         * same value as a successful delete.
         */
        fun doInBackground() :Int{
            if (mShowMessage) {
                do {
                    ThreadUtil.toWaite(500L)
                } while (mShowMessage)
            }
            return if(mIsDelete) deleteImage() else 0
        }


    fun onPostExecute(result:Int) {
        mProgressDialog.dismiss()
        mListener.onResult(result)
    }

    fun setListener(listener: Listener) {
        mListener = listener
    }
    //endregion



    private fun deleteImage():Int {
        var result: Int
        val engine: DMDEngine
        // A port that fails to open yields 5 without sending any command.
        if (!openPort()) {
            return EPS_CMP_E_CONNECT
        }
        engine = DMDEngine()
        result = engine.ChangeDM(true)
        // Once display mode is switched on, InitializeDM and ChangeDM(false) run whatever the
        // delete returned. If the switch itself fails, its code is returned, and an unknown delete
        // type also keeps the ChangeDM result.
        if (result == EPS_CMP_E_SUCCESS) {
            when (mDeleteType) {
                DELETE_TYPE_ALL_IMAGE -> result = engine.DeleteAllImage()
                DELETE_TYPE_SELECT_IMAGE -> result = engine.DeleteNVImage(mKeycode)
                DELETE_TYPE_SLIDE_SHOW -> result = engine.DeleteSlideShowImage()
                DELETE_TYPE_BG_FRAME->result = engine.DeleteFrameImage()
            }
            engine.InitializeDM()
            engine.ChangeDM(false)
        }
        // Reached on every path after a successful open, so the port is always released.
        closerPort()
        return result
    }

    private fun openPort(): Boolean {
        val result = EpsonIoController.getInstance().openPortType(mContext)
        return result == 0
    }

    private fun closerPort() {
        EpsonIoController.getInstance().close()
    }

    private fun showMsgConfirmDelete() {
        mShowMessage = true
        val msgBox = object : MessageBox(mContext) {
            override fun onButtonClick(dialog: DialogInterface, which: Int) {
                mShowMessage = false
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    mIsDelete = true
                }
            }

        }
        // trimIndent leaves the type message followed by a newline, so the shared question starts
        // on its own line.
        var msg = ""
        when (mDeleteType) {
            DELETE_TYPE_ALL_IMAGE -> msg = """
                     ${mContext.getString(R.string.DMD_UTL_RegImg_DeleteImg_Msg_delete_1)}

                     """.trimIndent()
            DELETE_TYPE_SELECT_IMAGE -> msg = """
                     ${mContext.getString(R.string.DMD_UTL_RegImg_DeleteImg_Msg_delete_2)}

                     """.trimIndent()
            DELETE_TYPE_SLIDE_SHOW -> msg = """
                     ${mContext.getString(R.string.DMD_UTL_Slideshow_msg_DeleteImage)}

                     """.trimIndent()
            DELETE_TYPE_BG_FRAME->msg = """
                     ${mContext.getString(R.string.DMD_UTL_BGFrame_msg_DeleteImage)}

                     """.trimIndent()
            else ->mShowMessage = false
        }
        msg += mContext.getString(R.string.DMD_UTL_Common_msg_QuestionIsOK)

        // An unknown delete type clears mShowMessage in the else branch, so no box appears and the
        // background wait ends at once.
        if (mShowMessage) {
            msgBox.intMessageBox(null, msg, mContext.getString(R.string.CM_Yes), null, mContext.getString(R.string.CM_No))
            msgBox.show()
        }
    }

    companion object {
        const val DELETE_TYPE_ALL_IMAGE = 0
        const val DELETE_TYPE_SELECT_IMAGE = 1
        const val DELETE_TYPE_SLIDE_SHOW = 2
        const val DELETE_TYPE_BG_FRAME = 3


        private const val EPS_CMP_E_SUCCESS = 0
        private const val EPS_CMP_E_CONNECT = 5

    }
}
