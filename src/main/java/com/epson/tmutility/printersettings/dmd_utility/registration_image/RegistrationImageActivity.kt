/*
 * Drives the registered-image settings screen. onCreate stops early on a restart; otherwise it
 * takes the NVImage list from mDMDManager's settings. Only when every link in that chain is
 * non-null does it build an AddImageFragment with the size limits and wire up the preview and
 * delete buttons. The fragment reads and edits the shared list through onGetNVImage and onUpdate.
 * Preview opens RegImgPreviewImageActivity with the manager attached, and delete runs a
 * DeleteImageAsyncTask whose result comes back through onResult.
 */
package com.epson.tmutility.printerSettings.dmd_utility.registration_image

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import com.epson.tmutility.R
import com.epson.tmutility.printerSettings.dmd_utility.common.AddImageFragment
import com.epson.tmutility.printerSettings.dmd_utility.common.DMDBaseActivity
import com.epson.tmutility.printerSettings.dmd_utility.common.DeleteImageAsyncTask
import com.epson.tmutility.printerSettings.dmd_utility.settings.NVImage
import java.io.Serializable

/**
 * プリンタ登録画像設定のアクティビティ
 */
class RegistrationImageActivity : DMDBaseActivity(), AddImageFragment.IListener,
        DeleteImageAsyncTask.Listener {
    // 登録画像
    private lateinit var mNVImageList: NVImage

    /**
     * onCreate
     * @param savedInstanceState Bundle?
     * @return void
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 再起動チェック
        if (isRestartScreen()) {
            // On a restart the method returns before setContentView, so no layout, fragment or
            // button listeners are set up.
            return
        }

        //対象画面にセット
        setContentView(R.layout.activity_dmd_utility_reg_img)

        // 登録イメージリストの取得
        val dmdManager = mDMDManager
        if (null != dmdManager) {
            val dmdSettings = dmdManager.dmdSettings
            if (null != dmdSettings) {
                val regImgSettings = dmdSettings.regImgSettings
                if (null != regImgSettings) {
                    // If mDMDManager, dmdSettings or regImgSettings is null, this is not assigned
                    // and neither initImageList nor initFooter runs.
                    mNVImageList = regImgSettings.nvImage

                    // 対象画面にセット
                    initImageList()
                    initFooter()
                }
            }
        }
    }

    /**
     * 画像配置詳細
     * @return void
     */
    private fun initImageList() {
        // 最大容量の取得
        val strMaxSize = arrayOf("")
        mModelInfo?.getString("DM/ImageFile/MaxTotalFileSize", strMaxSize, null)
        // The model value must parse as a decimal integer, or toInt throws NumberFormatException.
        val maxImageSize = strMaxSize[0].toInt()

        // Fragment生成
        val addImageFragment = AddImageFragment()

        val bundle = Bundle()
        // 表示種別
        val dmType = 0
        // 全体の画像容量
        val currentTotalImageSize = mDMDManager?.dmdSettings?.let {
            it.totalImageSize
        } ?: 0
        // 登録画像以外の画像容量
        val ivailableTotalImageSize = currentTotalImageSize - mNVImageList.totalImageSize
        bundle.putInt("bundleKeyType", dmType)
        bundle.putInt("bundleKeyMaxTotalImageSize", maxImageSize)
        bundle.putInt(
            "bundleKeyCurrentTotalImageSize",
            ivailableTotalImageSize
        )
        addImageFragment.arguments = bundle
        addImageFragment.setListener(this)

        // フレームレイアウト(fragment_add_image)に追加
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        fragmentTransaction.add(R.id.fragment_add_image, addImageFragment)
        fragmentTransaction.commit()
    }

    /**
     * フッター部の生成
     * @return void
     */
    private fun initFooter() {
        // プレビューボタン
        findViewById<Button>(R.id.btn_preview_image)
                .setOnClickListener {
                    // プレビュー画面へ遷移
                    transitionActivity(RegImgPreviewImageActivity::class.java)
                }

        // 削除ボタン
        findViewById<Button>(R.id.btn_delete_image)
                .setOnClickListener {
                    // 画像の削除
                    deleteRegistrationImage()
                }
    }

    /**
     * 詳細画面へ遷移
     * @param cls Class<*>
     * @return void
     */
    private fun transitionActivity(cls: Class<*>) {
        val intent = Intent(this, cls)
        // The manager goes into the intent as a Serializable under the key "IDMDManager"; the cast
        // picks the Serializable overload of putExtra.
        intent.putExtra("IDMDManager", mDMDManager as Serializable?)
        startActivityForResult(intent, REQUEST_CODE_REG_IMG)
    }

    /**
     * 画像の削除
     * @return void
     */
    private fun deleteRegistrationImage() {
        // The task runs asynchronously, and its outcome arrives in onResult.
        val task = DeleteImageAsyncTask(
                this, 0,
                mDeviceType, mPortAddress
        )
        task.setListener(this)
        task.execute()
    }

    /**
     * 登録画像リストの取得
     * @return NVImage
     */
    override fun onGetNVImage(): NVImage {
        return mNVImageList
    }

    /**
     * 画像設定情報の設定
     * @param id Int
     * @param imageInfo NVImage.ImageInfo
     * @return void
     */
    override fun onUpdate(id: Int, imageInfo: NVImage.ImageInfo) {
        // Edits land in the same NVImage object that regImgSettings.nvImage held when onCreate
        // ran.
        mNVImageList.update(id, imageInfo)
    }

    /**
     * エラーが発生時にメッセージ表示
     * @param result Int
     * @return void
     */
    override fun onErrorMessage(result: Int) {
        showErrorMsg(this, result)
    }

    /**
     * 削除処理終了
     * @param result Int 結果
     * @return void
     */
    override fun onResult(result: Int) {
        // A zero result counts as success and shows nothing.
        if (0 != result) {
            showErrorMsg(this, result)
        }
    }

    companion object {
        private const val REQUEST_CODE_REG_IMG = 4000 // 登録イメージ画面遷移リクエストコード
    }
}
