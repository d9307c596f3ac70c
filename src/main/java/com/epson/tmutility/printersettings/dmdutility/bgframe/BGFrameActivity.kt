/*
 * Shows the background-frame image screen. It reads the background-frame NV image list from the
 * DMD settings held by mDMDManager, fills in a three-line information text and embeds an
 * AddImageFragment set up with the model's limits and the space other images already use. The
 * fragment can fetch the list through onGetNVImage and reports errors through onErrorMessage. The
 * delete button runs a DeleteImageAsyncTask, and any nonzero result it reports is shown as an
 * error. If the screen is restarting or any level of the settings is null, onCreate returns early,
 * so the list, fragment and footer are never set up.
 */
package com.epson.tmutility.printersettings.dmdutility.bgframe

import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import com.epson.tmutility.R
import com.epson.tmutility.printersettings.dmdutility.common.AddImageFragment
import com.epson.tmutility.printersettings.dmdutility.common.DMDBaseActivity
import com.epson.tmutility.printersettings.dmdutility.common.DeleteImageAsyncTask
import com.epson.tmutility.printersettings.dmdutility.settings.NVImage

class BGFrameActivity : DMDBaseActivity(), AddImageFragment.IListener, DeleteImageAsyncTask.Listener {

    /**
     * Assigned only in onCreate after every settings check passes; because it is lateinit, reading
     * it before then throws.
     */
    private lateinit var mNVImageList: NVImage

    //region Override
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState, R.layout.activity_dmd_utility_bgframe)
        // When isRestartScreen reports true, setup stops here before any settings are read.
        if (isRestartScreen()) {
            return
        }

        val manager = mDMDManager
        if (manager == null) {
            return
        }
        val dmdSettings = manager.getDMDSettings()
        if (dmdSettings == null) {
            return
        }
        val bgFrameSettings = dmdSettings.bgFrameSettings
        if (bgFrameSettings == null) {
            return
        }

        mNVImageList = bgFrameSettings.nvImage

        val lblInfromation = findViewById<TextView>(R.id.lbl_Infromation)
        // trimIndent drops the blank first and last lines and the shared 13-space indent, which
        // leaves the three strings on three separate lines.
        lblInfromation.text = ("\n             " +
                "${getString(R.string.DMD_UTL_BGFrame_Information_1)}\n             " +
                "${getString(R.string.DMD_UTL_BGFrame_Information_2)}\n             " +
                "${getString(R.string.DMD_UTL_BGFrame_Information_3)}\n             ").trimIndent()

        initImageList()
        initFooter()
    }
    //endregion

    //region Private method
    private fun initImageList() {
        // One-element array used as an out-parameter and reused for both lookups, so each toInt
        // has to run before the next getString overwrites the slot.
        val value = arrayOf("")
        mModelInfo?.getString("DM/ImageFile/MaxTotalFileSize", value, null)
        val maxImageTotalSize = value[0].toInt()
        mModelInfo?.getString("BackgroundFrame/Max", value, null)
        val maxBackgroundFrame = value[0].toInt()

        val fragment = AddImageFragment()
        val bundle = Bundle()
        val currentImageSize = mDMDManager?.getDMDSettings()?.totalImageSize ?: 0
        // Space taken by images outside this list. For example, a total of 50000 with 20000 in
        // background frames gives 30000 passed to the fragment.
        val used = currentImageSize - mNVImageList.totalImageSize
        bundle.putInt("bundleKeyType", 2)
        bundle.putInt("bundleKeyMaxTotalImageSize", maxImageTotalSize)
        bundle.putInt("bundleKeyCurrentTotalImageSize", used)
        bundle.putInt("bundleKeyMaxCount", maxBackgroundFrame)

        fragment.arguments = bundle
        fragment.setListener(this)
        val transaction = supportFragmentManager.beginTransaction()
        transaction.add(R.id.fragment_add_image, fragment)
        transaction.commit()
    }

    private fun initFooter() {
        val btn = findViewById<Button>(R.id.btn_delete_image)
        btn.setOnClickListener{
            deleteRegistrationImage()

        }
    }

    private fun deleteRegistrationImage() {
        val asyncTask = DeleteImageAsyncTask(this, 3)
        asyncTask.setListener(this)
        asyncTask.execute()
    }
    //endregion

    //region Listener
    //region AddImageFragment.IListener
    override fun onUpdate(index: Int, imageInfo: NVImage.ImageInfo) {
        // empty
    }

    override fun onGetNVImage(): NVImage {
        return mNVImageList
    }

    override fun onErrorMessage(resultCode: Int) {
        showErrorMsg(this, resultCode)
    }
    //endregion

    //region DeleteImageAsyncTask.Listener
    override fun onResult(result: Int) {
        // 0 means the delete succeeded; any other code goes to showErrorMsg.
        if (result != 0) {
            showErrorMsg(this, result)
        }
    }
    //endregion
    //endregion
}
