/*
 * Runs the slideshow screen of the DMD utility. After the base class inflates the layout, it takes
 * the slideshow settings and their image list from the DMD manager and adds two fragments: one for
 * the settings and one for the image list. Each fragment calls back into this activity through its
 * listener interface. Both read the same SlideShowSettings and NVImage objects held here, so their
 * edits land in the shared DMD settings. The footer button starts a background image delete, and
 * its outcome comes back through onResult.
 */
package com.epson.tmutility.printersettings.dmdutility.slideshow

import android.os.Bundle
import android.widget.Button

import com.epson.tmutility.R
import com.epson.tmutility.printersettings.dmdutility.common.AddImageFragment
import com.epson.tmutility.printersettings.dmdutility.common.DMDBaseActivity
import com.epson.tmutility.printersettings.dmdutility.common.DeleteImageAsyncTask
import com.epson.tmutility.printersettings.dmdutility.settings.NVImage
import com.epson.tmutility.printersettings.dmdutility.settings.SlideShowSettings

class SlideShowActivity: DMDBaseActivity(), AddImageFragment.IListener, DeleteImageAsyncTask.Listener, SlideShowSettingsFragment.IListener {

    private lateinit var mSettings: SlideShowSettings     // スライドショーの設定情報を保持します
    private lateinit var mNVImageList: NVImage            // 画像ファイルの情報を保持します

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState, R.layout.activity_dmd_utility_slideshow)

        // When the screen is being rebuilt by a restart, setup stops here and no fragments are
        // added.
        if (isRestartScreen()) {
            return
        }

        // With no manager or no slideshow settings, the method returns before the fields are set
        // and before any fragment is created.
        val dmdSettings = mDMDManager?.getDMDSettings() ?: return
        mSettings = dmdSettings.slideShowSettings ?: return
        mNVImageList = mSettings.nvImage

        initSlideShowSettings()
        initImageList()
        initFooter()
    }

    private fun initSlideShowSettings() {
        val fragment = SlideShowSettingsFragment()
        fragment.arguments = Bundle()
        // The listener must be set before the commit, because the fragment asks it for the
        // settings while building its view.
        fragment.setListener(this)

        val ft = supportFragmentManager.beginTransaction()
        ft.add(R.id.fragment_slideshow_settings, fragment)
        ft.commit()
    }

    private fun initImageList() {
        // 同じ配列を使い回して機種情報を取得します
        val strValues = arrayOf("")
        mModelInfo?.getString("DM/ImageFile/MaxTotalFileSize", strValues, null)
        // Each getString call overwrites strValues[0], so the value must be parsed before the next
        // lookup reuses the array.
        val maxTotalFilseSize  = Integer.parseInt(strValues[0])

        mModelInfo?.getString("Slideshow/Max", strValues, null)
        val maxCount = Integer.parseInt(strValues[0])

        val fragment = AddImageFragment()
        val args = Bundle()
        val totalFileSize = mDMDManager?.dmdSettings?.totalImageSize ?: 0
        // The size passed on leaves out the slideshow's own images; for example, a total of 500
        // with 200 in the slideshow gives 300 used by other images.
        val slideShowSize = totalFileSize - mNVImageList.totalImageSize

        args.putInt("bundleKeyType", 1)
        args.putInt("bundleKeyMaxTotalImageSize", maxTotalFilseSize)
        args.putInt("bundleKeyCurrentTotalImageSize", slideShowSize)
        args.putInt("bundleKeyMaxCount", maxCount)
        args.putBoolean("bundleKeyEnableSwap", true)

        fragment.arguments = args
        fragment.setListener(this)

        val ft = supportFragmentManager.beginTransaction()
        ft.add(R.id.fragment_add_image, fragment)
        ft.commit()
    }

    private fun initFooter() {
        val btnDeleteImage = findViewById<Button>(R.id.btn_delete_image)
        btnDeleteImage.setOnClickListener {
            deleteRegistrationImage()
        }
    }

    private fun deleteRegistrationImage() {
        val asyncTask = DeleteImageAsyncTask(
            this,
            2
        )

        asyncTask.setListener(this)
        asyncTask.execute()
    }

    override fun onUpdate(no: Int, imageInfo: NVImage.ImageInfo) { }

    /**
     * Returns the same NVImage instance held in the settings, so the image fragment works on the
     * live list rather than a separate one.
     */
    override fun onGetNVImage(): NVImage {
        return  mNVImageList
    }

    override fun onErrorMessage(errorCode: Int) {
        showErrorMsg(this, errorCode)
    }

    override fun onResult(result: Int) {
        // A result of 0 is taken as success and shows nothing; any other value is passed to
        // showErrorMsg as the error code.
        if (result != 0) {
            showErrorMsg(this, result)
        }
    }

    override fun onGetSettings(): SlideShowSettings {
        return mSettings
    }

}
