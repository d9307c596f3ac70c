/*
 * Deletes images from the connected device through the application's shared EpsonIo port, but only
 * after the user confirms. onPreExecute shows a progress dialog that cannot be cancelled and then
 * the confirmation box. doInBackground waits until the user answers and, if they chose Yes, runs
 * the deletion chosen by mDeleteType through DMDEngine. onPostExecute closes the dialog and passes
 * the result code to the Listener, so setListener must be called before the task finishes. The
 * flags mShowMessage and mIsDelete are set on the UI thread and read on the background thread.
 */
package com.epson.tmutility.printerSettings.dmd_utility.common

import android.content.Context
import android.content.DialogInterface
import android.os.AsyncTask

import com.epson.epsonio.EpsonIo
import com.epson.epsonio.EpsonIoException
import com.epson.tmutility.R
import com.epson.tmutility.commons.TMUtilityApplication
import com.epson.tmutility.engines.dmd.DMDEngine
import com.epson.tmutility.util.CustomProgressDialog
import com.epson.tmutility.util.MessageBox

class DeleteImageAsyncTask(
        private val mContext: Context,
        private val mDeleteType: Int,
        private val mDeviceType: Int,
        private val mPortAddress: String)  : AsyncTask<Void, Void, Int>() {
    private val mPort: EpsonIo
    private val mKeycode = byteArrayOf(0, 0)
    private lateinit var mListener: Listener

    private lateinit var mProgressDialog: CustomProgressDialog
    private var mIsDelete: Boolean = false
    private var mShowMessage: Boolean = false

    companion object {
        /** Deletion Type - All Image  */
        const val DELETE_TYPE_ALL_IMAGE = 0
        /** Deletion Type - Select Image  */
        const val DELETE_TYPE_SELECT_IMAGE = 1
        /** Deletion Type - Slide Show Image  */
        const val DELETE_TYPE_SLIDE_SHOW = 2
        const val DELETE_TYPE_BG_FRAME = 3
    }

    init {
        val application = mContext.applicationContext as TMUtilityApplication
        mPort = application.ioObj
    }

    override fun onPreExecute() {
        super.onPreExecute()

        // Create and display the ProgressDialog
        mProgressDialog = CustomProgressDialog(mContext)
        mProgressDialog.setCancelable(false)
        mProgressDialog.show()

        // confirm
        showMsgConfirmDelete()
    }

    /**
     * Checks mShowMessage every 500 ms until the dialog's button handler clears it; an interrupt
     * also ends the wait. If no box was shown, the flag is already false and the loop is skipped.
     */
    override fun doInBackground(vararg params: Void): Int {
        // wait for confirm is done
        if (mShowMessage) {
            do {
                try {
                    Thread.sleep(500)
                    if (!mShowMessage) break
                } catch (e: InterruptedException) {
                    break
                }

            } while (true)
        }
        // Returns 0 without touching the port when the user declined or no box was shown.
        return if (mIsDelete) deleteImage() else 0
    }

    override fun onPostExecute(result: Int) {
        super.onPostExecute(result)
        mProgressDialog.dismiss()
        mListener.onResult(result)
    }

    fun setListener(listener: Listener) {
        mListener = listener
    }

    /**
     * Closes the port first so that open always starts fresh. Returns 5 if open fails, and returns
     * the nonzero ChangeDM(true) result if that call fails. Otherwise it returns the delete
     * result, or 0 for an unmatched type; InitializeDM and ChangeDM(false) run either way and
     * their results are ignored.
     */
    private fun deleteImage(): Int {
        closerPort()

        if (!openPort()) return 5

        val engine = DMDEngine(mPort)
        var ret = engine.ChangeDM(true)
        if (ret == 0) {
            when (mDeleteType) {
                DELETE_TYPE_ALL_IMAGE -> ret = engine.DeleteAllImage()
                DELETE_TYPE_SELECT_IMAGE -> ret = engine.DeleteNVImage(mKeycode)
                DELETE_TYPE_SLIDE_SHOW -> ret = engine.DeleteSlideShowImage()
                DELETE_TYPE_BG_FRAME -> ret = engine.DeleteFrameImage()
            }
            engine.InitializeDM()
            engine.ChangeDM(false)
        }
        return ret
    }

    private fun openPort(): Boolean {
        return try {
            mPort.open(mDeviceType, mPortAddress, null)
            true
        } catch (e: EpsonIoException) {
            false
        }

    }

    /**
     * Close errors are swallowed so that a port that is not open does not block the reopen.
     */
    private fun closerPort() {
        try {
            mPort.close()
        } catch (e: EpsonIoException) {
        }

    }

    /**
     * Sets mShowMessage before building the box so that the background thread keeps waiting. Only
     * BUTTON_POSITIVE sets mIsDelete. For an unknown type the flag is cleared and no box is shown.
     */
    private fun showMsgConfirmDelete() {
        mShowMessage = true
        val msgBox = object : MessageBox(mContext) {
            override fun onButtonClick(di: DialogInterface
                                              , which: Int) {
                mShowMessage = false
                if (which == DialogInterface.BUTTON_POSITIVE)
                    mIsDelete = true
            }
        }

        var message: String = ""
        when (mDeleteType) {
            // trimIndent drops the blank first and last lines and the five-space indent, leaving
            // the text plus one newline before the question.
            DELETE_TYPE_ALL_IMAGE -> message = ("\n     " + mContext.getString(R.string.DMD_UTL_RegImg_DeleteImg_Msg_delete_1) + "\n\n     ").trimIndent()
            DELETE_TYPE_SELECT_IMAGE -> message = ("\n     " + mContext.getString(R.string.DMD_UTL_RegImg_DeleteImg_Msg_delete_2) + "\n\n     ").trimIndent()
            DELETE_TYPE_SLIDE_SHOW -> message = ("\n     " + mContext.getString(R.string.DMD_UTL_Slideshow_msg_DeleteImage) + "\n\n     ").trimIndent()
            DELETE_TYPE_BG_FRAME -> message = ("\n     " + mContext.getString(R.string.DMD_UTL_BGFrame_msg_DeleteImage) + "\n\n     ").trimIndent()
            else -> mShowMessage = false
        }
        message += mContext.getString(R.string.DMD_UTL_Common_msg_QuestionIsOK)

        if (mShowMessage) {
            msgBox.intMessageBox(null, message,
                    mContext.getString(R.string.CM_Yes), null, mContext.getString(R.string.CM_No))
            msgBox.show()
        }
    }

    /**
     * Gets 0 if the user declined, 5 if the port failed to open, and otherwise the DMDEngine
     * result.
     */
    interface Listener {
        fun onResult(result: Int)
    }
}
