/*
 * Loads images picked through an Intent, converts each to PNG on a worker thread and hands them to
 * a listener, in the style of AsyncTask with a progress dialog and a main-thread Handler.
 * setListener must be called before execute. onPreExecute runs on the caller's thread: it shows a
 * non-cancelable progress dialog, gathers URIs from the clip data or the single data URI, and
 * checks each bitmap's size. If a bitmap is oversized, it opens a Yes/No resize prompt. The worker
 * waits until that prompt closes, adds images only if mAddImage is set, and then posts the result
 * code back to the main thread. There the dialog is dismissed and onResult is called.
 */
package com.epson.tmutility.printersettings.dmdutility.common

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Handler
import android.os.Looper
import com.epson.tmutility.R
import com.epson.tmutility.common.uicontroler.CustomProgressDialog
import com.epson.tmutility.common.uicontroler.MessageBox
import com.epson.tmutility.common.utility.ThreadUtil
import java.util.concurrent.Executors
import kotlin.properties.Delegates

class AddImageAsyncTask(private val mContext: Context, private val mIntent: Intent) {

    /**
     * lateinit, so setListener must be called before execute; otherwise addImage or onPostExecute
     * throws.
     */
    private lateinit var mListener: Listener
    private lateinit var mImageManager: DMDImageManager
    private lateinit var mProgressDialog: CustomProgressDialog
    private lateinit var mUriList: ArrayList<Uri>

    /**
     * Result codes that addImage returns and onResult receives; 0 means the run ended without
     * either limit being hit.
     */
    private val MSG_ID_TOTAL_IMAGE_SIZE_OVER = 2000
    private val MSG_ID_TOTAL_IMAGE_COUNT_OVER = 2001

    /**
     * Set when every bitmap passes the size check or the user answers Yes; while it is false, the
     * worker returns 0 and adds nothing.
     */
    @Volatile
    private var mAddImage = false
    /**
     * True while the resize prompt is open. The main-thread button handler clears it while the
     * worker reads it, hence volatile.
     */
    @Volatile
    private var mShowMessage = false

    interface Listener {
        fun onMaxAddImageCont(): Boolean
        fun onSetImageInfo(image: Bitmap, convertFilePath: String, originalFileName: String)
        fun onAddImageSizeCheck(filePath: String): Boolean
        fun onResult(result: Int)
    }

    fun execute() {
        onPreExecute()

        // The worker is submitted only after onPreExecute returns, so the URI list and flags are
        // already set when it reads them.
        val executor = Executors.newSingleThreadExecutor()
        executor.submit(AsyncRunnable())
    }

    fun onPreExecute() {
        mProgressDialog = CustomProgressDialog(mContext)
        mProgressDialog.setCancelable(false)
        mProgressDialog.show()

        mUriList = ArrayList<Uri>()
        mImageManager = DMDImageManager()

        val clipData = mIntent.clipData
        if (clipData != null) {
            val count = clipData.itemCount
            for (i in 0 until count) {
                mUriList.add(clipData.getItemAt(i).uri)
            }
        }
        // The single data URI is used only when the clip data is missing or holds no items.
        if (mUriList.size == 0) {
            mIntent.data?.let { mUriList.add(it) }
        }

        for (uri in mUriList) {
            val bitmap = mImageManager.getBitmap(mContext, uri)
            if (bitmap != null) {
                // The first oversized bitmap opens the prompt and returns, so the other images are
                // not checked. If the user answers Yes, addImage later resizes every image that
                // needs it.
                if (mImageManager.checkImageSize(bitmap!!) == false) {
                    showMsgConfirmResizeImage()
                    return
                }
            }
        }
        mAddImage = true
    }

    fun doInBackground(): Int {
        // 選択した画像が画像サイズ不正で、ユーザが[確認]の選択を行うまで処理を待ち合わす。
        if (mShowMessage) {
            // Polls every 500 ms; once the prompt has opened, the loop ends only when a button
            // click clears mShowMessage.
            do {
                ThreadUtil.toWaite(500)
            } while (mShowMessage)
        }

        return if (mAddImage) {
            addImage()
        } else {
            0
        }
    }

    fun onPostExecute(result: Int) {
        mProgressDialog.dismiss()
        mListener.onResult(result)
    }

    fun setListener(listener: Listener) {
        mListener = listener
    }

    private fun addImage(): Int {

        for (uri in mUriList) {
            // The count limit is checked before each image. Hitting it stops the loop, but images
            // already passed to onSetImageInfo stay added.
            if (mListener.onMaxAddImageCont() == false) {
                return MSG_ID_TOTAL_IMAGE_COUNT_OVER
            }

            // URIs that yield no bitmap are skipped without an error.
            var image: Bitmap = mImageManager.getBitmap(mContext, uri) ?: continue
            if (mImageManager.checkImageSize(image) == false) {
                image = mImageManager.resize(image)
            }
            val newImage = mImageManager.convertPNG(image)
            val filePath = mImageManager.saveAsPngImage(mContext, newImage)
            // The size check runs on the saved PNG file. On failure, onSetImageInfo is not called
            // for this image and the remaining URIs are not processed.
            if (mListener.onAddImageSizeCheck(filePath) == false) {
                return MSG_ID_TOTAL_IMAGE_SIZE_OVER
            }

            val path = mImageManager.getPathFromUri(mContext, uri)
            // The last path segment becomes the original file name, e.g. "/storage/pic/a.png"
            // gives "a.png"; a path with no "/" is used whole.
            val fileName = Regex("/").split(path, 0)
            mListener.onSetImageInfo(newImage, filePath, fileName[fileName.size - 1])
        }

        return 0
    }

    private fun showMsgConfirmResizeImage() {

        mShowMessage = true
        val message = "\n             " +
                mContext.getString(R.string.DMD_UTL_Common_msg_Resize_1) + "\n             " +
                mContext.getString(R.string.DMD_UTL_Common_msg_Resize_2) + "\n\n             " +
                mContext.getString(R.string.DMD_UTL_Common_msg_Resize_3) + "\n             " +
                mContext.getString(R.string.DMD_UTL_Common_msg_Resize_4) + "\n             " +
                mContext.getString(R.string.DMD_UTL_Common_msg_QuestionIsOK) + "\n             "

        val messageBox = object : MessageBox(mContext) {

            override fun onButtonClick(dialog: DialogInterface, which: Int) {
                // Any other button leaves mAddImage false. mShowMessage is cleared in every case,
                // which releases the waiting worker.
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    mAddImage = true
                }

                mShowMessage = false
            }
        }
        messageBox.intMessageBox(
            null,
            message.trimIndent(),
            mContext.getString(R.string.CM_Yes),
            null,
            mContext.getString(R.string.CM_No)
        )
        messageBox.show()
    }

    inner class AsyncRunnable : Runnable {

        var handler: Handler
        /**
         * Assigned in run before the post, so reading it in the posted block does not throw.
         */
        private var result by Delegates.notNull<Int>()

        init {
            var looper: Looper = Looper.getMainLooper()
            handler = Handler(looper)
        }

        override fun run() {
            // An exception in the worker is reported as 0, the same code as a normal finish.
            result = try {
                doInBackground()
            } catch (e: Exception) {
                0
            }
            // Posted to the main looper so that dismissing the dialog and calling onResult happen
            // on the UI thread.
            handler.post {
                this@AddImageAsyncTask.onPostExecute(result)
            }
        }
    }
}
