/*
 * Loads one or more images chosen through an Intent, converts each to PNG and hands it to a
 * listener that enforces count and total-size limits. onPreExecute runs on the UI thread: it shows
 * a non-cancelable progress dialog and collects URIs. If any bitmap fails the size check, it opens
 * a resize confirmation dialog instead of setting mAddImage. doInBackground polls every 500 ms
 * until that dialog is answered and adds images only if mAddImage is true. onPostExecute closes
 * the progress dialog and passes the result code to the listener, so setListener must be called
 * before execute.
 */
package com.epson.tmutility.printerSettings.dmd_utility.common

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.AsyncTask

import com.epson.tmutility.R
import com.epson.tmutility.util.CustomProgressDialog
import com.epson.tmutility.util.MessageBox

class AddImageAsyncTask(
    private val mContext: Context,
    private val mIntent: Intent
) : AsyncTask<Void, Void, Int>() {

    private lateinit var mImageManager: DMDImageManager

    private lateinit var mListener: Listener
    /**
     * Volatile because the dialog callback writes it on the UI thread while doInBackground's loop
     * reads it on a worker thread.
     */
    @Volatile
    private var mShowMessage: Boolean = false
    /**
     * Stays false when the user declines the resize, so doInBackground returns 0 without adding
     * anything.
     */
    @Volatile
    private var mAddImage: Boolean = false

    private lateinit var mProgressDialog: CustomProgressDialog
    private lateinit var mUriList: ArrayList<Uri>

    override fun doInBackground(vararg p0: Void): Int {
        //サイズエラーメッセージ表示中
        if (mShowMessage) {
            // An interrupt ends the wait early, and the task then proceeds with whatever value
            // mAddImage holds.
            do {
                try {
                    Thread.sleep(500)
                } catch (e: InterruptedException) {
                    break
                }
            } while (mShowMessage)
        }

        // Zero is returned both after a successful add and after a declined resize.
        return if (mAddImage) {
            //イメージ追加
            addImage()
        } else {
            0
        }
    }

    override fun onPreExecute() {
        super.onPreExecute()
        mProgressDialog = CustomProgressDialog(mContext).apply {
            setCancelable(false)
            show()
        }

        // 選択されたものを取得
        mUriList = ArrayList()

        mImageManager = DMDImageManager()

        mIntent.clipData?.also { clipData ->
            for (i in 0 until clipData.itemCount) {
                mUriList.add(clipData.getItemAt(i).uri)
            }
        }
        // The single data URI is used only when clip data gave no items, which covers single-image
        // picks.
        if (mUriList.size == 0) {
            mIntent.data?.also {
                mUriList.add(it)
            }
        }
        // Returns at the first mismatched image, so one dialog covers every image; images whose
        // bitmap cannot be loaded are skipped here.
        for (uri in mUriList) {
            mImageManager.getBitmap(mContext, uri)?.also {
                // 画像サイズが指定に一致しない場合　リサイズ確認ダイアログ表示
                if (!mImageManager.checkImageSize(it)) {
                    //ユーザ確認ダイアログ
                    showMsgConfirmResizeImage()
                    return
                }
            }
        }
        mAddImage = true
    }

    override fun onPostExecute(result: Int) {
        super.onPostExecute(result)
        mProgressDialog.dismiss()
        mListener.onResult(result)
    }

    /**
     * These codes reach the listener through onResult, and 0 means every image was handled.
     */
    private val MSG_ID_TOTAL_IMAGE_SIZE_OVER = 2000
    private val MSG_ID_TOTAL_IMAGE_COUNT_OVER = 2001

    fun setListener(listener: Listener) {
        mListener = listener
    }

    //region Private Methods
    private fun addImage(): Int {
        //イメージ追加
        for (uri in mUriList) {
            //カウントチェック
            if (!mListener.onMaxAddImageCont()) {
                // The count is checked before each image, so earlier images stay added. For
                // example, if the limit allows two and three were picked, the third returns 2001.
                return MSG_ID_TOTAL_IMAGE_COUNT_OVER
            }
            //イメージ取得
            var bitmap = mImageManager.getBitmap(mContext, uri) ?: continue
            //イメージサイズチェック
            if (!mImageManager.checkImageSize(bitmap)) {
                //イメージリサイズ
                bitmap = mImageManager.resize(bitmap)
            }
            //png形式へ変換
            val newBitmap = mImageManager.convertPNG(bitmap)
            //png形式で保存
            val filePath = mImageManager.saveAsPngImage(mContext, newBitmap)
            //イメージサイズチェック//総イメージサイズオーバー
            if (!mListener.onAddImageSizeCheck(filePath)) {
                // The size check runs after the PNG has already been saved to filePath.
                return MSG_ID_TOTAL_IMAGE_SIZE_OVER
            }
            //画像情報設定
            mListener.onSetImageInfo(newBitmap, filePath, mImageManager.getPathFromUri(mContext, uri).split(("/").toRegex()).toTypedArray().let {
                // Keeps the last path segment as the original file name; for example,
                // "/a/b/pic.jpg" gives "pic.jpg".
                it[it.size - 1]
            })
        }

        return 0
    }

    private fun showMsgConfirmResizeImage() {
        mShowMessage = true
        val box = object : MessageBox(mContext) {
            override fun onButtonClick(
                dialog: DialogInterface,
                button: Int
            ) {
                // Any other button leaves mAddImage false, so nothing is added.
                if (button == DialogInterface.BUTTON_POSITIVE) {
                    mAddImage = true
                }
                // Cleared after mAddImage is set, so the polling loop sees the user's answer once
                // it leaves the wait.
                mShowMessage = false
            }
        }
        box.intMessageBox(
            null,
            ("""
             ${mContext.getString(R.string.DMD_UTL_Common_msg_Resize_1)}
             ${mContext.getString(R.string.DMD_UTL_Common_msg_Resize_2)}

             ${mContext.getString(R.string.DMD_UTL_Common_msg_Resize_3)}
             ${mContext.getString(R.string.DMD_UTL_Common_msg_Resize_4)}
             ${mContext.getString(R.string.DMD_UTL_Common_msg_QuestionIsOK)}
             """).trimIndent(),
            mContext.getString(R.string.CM_Yes), null,
            mContext.getString(R.string.CM_No)
        )
        box.show()
    }
    //endregion


    //region Listener
    interface Listener {
        fun onMaxAddImageCont(): Boolean
        fun onAddImageSizeCheck(filePath: String?): Boolean
        fun onSetImageInfo(
            image: Bitmap,
            convertFilePath: String,
            originalFileName: String
        )

        fun onResult(result: Int)
    } //endregion
}
