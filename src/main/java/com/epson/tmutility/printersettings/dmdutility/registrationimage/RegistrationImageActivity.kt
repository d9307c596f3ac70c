/*
 * Manages registered images by taking the registration-image NVImage list from the DMD manager and
 * handing it to an AddImageFragment, together with size limits. The fragment's edits are written
 * back into that same list. Footer buttons open the preview screen, with the manager passed as an
 * intent extra, or start a DeleteImageAsyncTask whose result returns through onResult.
 * mNVImageList is set only when onCreate gets past both early returns, and the fragment callbacks
 * read it.
 */
package com.epson.tmutility.printersettings.dmdutility.registrationimage

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import com.epson.tmutility.R
import com.epson.tmutility.printersettings.dmdutility.common.AddImageFragment
import com.epson.tmutility.printersettings.dmdutility.common.DMDBaseActivity
import com.epson.tmutility.printersettings.dmdutility.common.DeleteImageAsyncTask
import com.epson.tmutility.printersettings.dmdutility.settings.NVImage
import java.io.Serializable

class RegistrationImageActivity: DMDBaseActivity(), AddImageFragment.IListener, DeleteImageAsyncTask.Listener {

    /**
     * Shared with AddImageFragment through onGetNVImage and changed in place by onUpdate.
     */
    private lateinit var mNVImageList: NVImage

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState, R.layout.activity_dmd_utility_reg_img)
        if (isRestartScreen()) { return }

        val regImgSettings = mDMDManager?.dmdSettings?.regImgSettings ?: return
        mNVImageList = regImgSettings.nvImage

        // 画像リスト作成
        initImageList()

        // フッター部作成
        initFooter()
    }

    private fun initImageList() {
        val maxTotalRegImgSizeValue = arrayOf("")
        // getString fills the one-element array as an out parameter; a value that is not a decimal
        // integer makes the toInt below throw.
        mModelInfo?.getString("DM/ImageFile/MaxTotalFileSize", maxTotalRegImgSizeValue, null)
        val maxTotalImageSize = maxTotalRegImgSizeValue[0].toInt()
        val fragment = AddImageFragment()
        val bundle = Bundle()
        // Size used by images outside this list: the overall total minus this list's own total.
        // For example, 5000 overall with 1200 here gives 3800, leaving the fragment to budget this
        // list's images against the maximum.
        val currentTotalImageSize = (mDMDManager?.dmdSettings?.totalImageSize ?: 0) - mNVImageList.totalImageSize
        // The same type value 0 is passed to DeleteImageAsyncTask in deleteRegistrationImage.
        bundle.putInt("bundleKeyType", 0)
        bundle.putInt("bundleKeyMaxTotalImageSize", maxTotalImageSize)
        bundle.putInt("bundleKeyCurrentTotalImageSize", currentTotalImageSize)
        fragment.arguments = bundle
        fragment.setListener(this)
        val transaction = supportFragmentManager.beginTransaction()
        transaction.add(R.id.fragment_add_image, fragment)
        transaction.commit()
    }

    private fun initFooter() {
        val buttonPrev = findViewById<Button>(R.id.btn_preview_image)
        buttonPrev.setOnClickListener {
            transitionActivity(RegImgPreviewImageActivity::class.java)
        }
        val buttonDelete = findViewById<Button>(R.id.btn_delete_image)
        buttonDelete.setOnClickListener {
            deleteRegistrationImage()
        }
    }
    private fun transitionActivity(cls: Class<*>) {
        val intent = Intent(this, cls)
        intent.putExtra("IDMDManager", mDMDManager as Serializable?)
        startActivity(intent)
    }

    /**
     * 登録画像を削除
     */
    private fun deleteRegistrationImage() {
        val task = DeleteImageAsyncTask(this, 0)
        task.setListener(this)
        task.execute()
    }

    override fun onGetNVImage(): NVImage {
        return mNVImageList
    }

    override fun onUpdate(position: Int, imageInfo: NVImage.ImageInfo) {
        mNVImageList.update(position, imageInfo)
    }

    override fun onErrorMessage(result: Int) {
        showErrorMsg(this, result)
    }

    /**
     * A result of 0 is success; any other code is passed to showErrorMsg.
     */
    override fun onResult(result: Int) {
        if (result != 0) { showErrorMsg(this, result) }
    }
}
