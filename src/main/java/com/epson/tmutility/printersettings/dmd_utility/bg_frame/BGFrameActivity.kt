/*
 * Sets up the background-frame screen of the DMD utility. It reads the frame's NV image list from
 * the base activity's settings and fills an information label. It then embeds an AddImageFragment
 * configured with size and count limits, and wires a delete button to a DeleteImageAsyncTask. The
 * fragment reads the image list back through onGetNVImage and reports failures through
 * onErrorMessage, while the delete task reports through onResult. Nothing is built when the base
 * class flags a restart screen or when background-frame settings are absent.
 */
package com.epson.tmutility.printerSettings.dmd_utility.bg_frame

import android.os.Bundle
import android.widget.Button
import android.widget.TextView

import com.epson.tmutility.R
import com.epson.tmutility.printerSettings.dmd_utility.common.AddImageFragment
import com.epson.tmutility.printerSettings.dmd_utility.common.DMDBaseActivity
import com.epson.tmutility.printerSettings.dmd_utility.common.DeleteImageAsyncTask
import com.epson.tmutility.printerSettings.dmd_utility.settings.NVImage

class BGFrameActivity : DMDBaseActivity(), AddImageFragment.IListener, DeleteImageAsyncTask.Listener {
    /**
     * Assigned only inside the settings block of onCreate; the fragment that calls onGetNVImage is
     * added after that assignment.
     */
    private lateinit var mNVImageList: NVImage

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 再起動画面の場合は何もしない
        if (isRestartScreen) return

        setContentView(R.layout.activity_dmd_utility_bgframe)

        mDMDManager?.dmdSettings?.bgFrameSettings?.let { bgFrameSettings ->
            mNVImageList = bgFrameSettings.nvImage

            (findViewById<TextView>(R.id.lbl_Infromation)).text =
                ("""
             ${getString(R.string.DMD_UTL_BGFrame_Information_1)}
             ${getString(R.string.DMD_UTL_BGFrame_Information_2)}
             ${getString(R.string.DMD_UTL_BGFrame_Information_3)}
             """).trimIndent()

            initImageList()
            initFooter()
        }
    }

    // イメージ表示、追加エリア
    private fun initImageList() {
        //DM最大値
        val work = arrayOf("")
        // getString writes its answer into work[0] as an out-parameter, and toInt throws if that
        // text is not numeric.
        mModelInfo?.getString("DM/ImageFile/MaxTotalFileSize", work, null)
        val max_total_file_size = work[0].toInt()

        // BackgroundFrameのみの使用できるイメージ数
        mModelInfo?.getString("BackgroundFrame/Max", work, null)
        val max_bg_frame = work[0].toInt()

        val fragment = AddImageFragment()
        val bundle = Bundle()

        val totalImageSize = mDMDManager?.dmdSettings?.totalImageSize ?: 0
        // Leaves out this list's own images, so the fragment gets only the space used elsewhere;
        // for example, a total of 300 with 100 in frame images passes 200.
        val currentTotalImageSize = totalImageSize - mNVImageList.getTotalImageSize()

        // 種別 2: 背景フレーム
        bundle.putInt("bundleKeyType", 2)
        bundle.putInt("bundleKeyMaxTotalImageSize", max_total_file_size)
        bundle.putInt("bundleKeyCurrentTotalImageSize", currentTotalImageSize)
        bundle.putInt("bundleKeyMaxCount", max_bg_frame)

        fragment.arguments = bundle
        fragment.setListener(this)

        val fragmentManager = supportFragmentManager
        val fragmentTransaction = fragmentManager.beginTransaction()
        fragmentTransaction.add(R.id.fragment_add_image, fragment)
        fragmentTransaction.commit()
    }

    // フッター表示(削除ボタン)
    private fun initFooter() {
        findViewById<Button>(R.id.btn_delete_image).setOnClickListener {
            deleteRegistrationImage()
        }
    }

    // 登録イメージ削除処理 (種別 3: 背景フレーム)
    private fun deleteRegistrationImage() {
        // Type 3 selects background-frame deletion here, while the add fragment uses type 2 for
        // the same screen.
        DeleteImageAsyncTask(
            this,
            3,
            mDeviceType,
            mPortAddress
        ).apply {
            // The listener is set before execute, so the finished task can reach onResult.
            setListener(this@BGFrameActivity)
            execute()
        }
    }

    //region AddImageFragment.IListener Override
    override fun onGetNVImage(): NVImage {
        return mNVImageList
    }

    override fun onUpdate(
        id: Int,
        imageInfo: NVImage.ImageInfo
    ) {
        // 更新時は何も行わない
    }

    override fun onErrorMessage(result: Int) {
        showErrorMsg(this, result)
    }

    /**
     * Zero means the deletion succeeded, and any other code is shown as an error.
     */
    override fun onResult(result: Int) {
        if (result != 0) {
            showErrorMsg(this, result)
        }
    }
    //endregion
}
