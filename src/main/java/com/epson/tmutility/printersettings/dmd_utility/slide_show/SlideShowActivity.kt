/*
 * Runs the slideshow setup screen. On creation it takes the slideshow settings from the shared DMD
 * settings. It then adds a settings fragment and an image-list fragment and wires a button that
 * erases registered images. The two fragments read state back through listener callbacks:
 * onGetSettings returns the SlideShowSettings object and onGetNVImage returns its NVImage list, so
 * any edits they make go straight into those same objects. The image fragment also receives model
 * limits from the model info and the image size taken up outside this slideshow. Deletion runs in
 * a DeleteImageAsyncTask, which reports back through onResult.
 */
package com.epson.tmutility.printerSettings.dmd_utility.slide_show

import android.os.Bundle
import android.support.v4.app.FragmentTransaction
import android.widget.Button
import com.epson.tmutility.R
import com.epson.tmutility.printerSettings.dmd_utility.common.AddImageFragment
import com.epson.tmutility.printerSettings.dmd_utility.common.DMDBaseActivity
import com.epson.tmutility.printerSettings.dmd_utility.common.DeleteImageAsyncTask
import com.epson.tmutility.printerSettings.dmd_utility.settings.NVImage
import com.epson.tmutility.printerSettings.dmd_utility.settings.SlideShowSettings

/********************************************************************
 * スライドショー
 *
 ********************************************************************/
class SlideShowActivity : DMDBaseActivity(), AddImageFragment.IListener,
    DeleteImageAsyncTask.Listener, SlideShowSettingsFragment.IListener {

    /**
     * Taken from the DMD settings in onCreate and handed to the settings fragment by
     * onGetSettings; it stays unset if onCreate returns early.
     */
    private lateinit var mSettings: SlideShowSettings
    private lateinit var mNVImageList: NVImage

    //'************************************************************************
    //'****  生成/破棄処理
    //'************************************************************************

    //============================================================
    // 生成時の処理
    //============================================================
    override fun onCreate( savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)

        // On a restarted screen the method stops before the layout, fields and fragments are set
        // up, so every init step below is skipped.
        if( isRestartScreen()){
            return
        }
        this.setContentView(R.layout.activity_dmd_utility_slideshow)

        // If the manager or its settings are null, onCreate returns here with the layout shown but
        // no fragments added and both lateinit fields unset.
        val slideShowSettings:SlideShowSettings = this.mdmdManager?.getDMDSettings()?.slideShowSettings ?: return
        this.mSettings = slideShowSettings
        this.mNVImageList = mSettings.nvImage

        // Both fields are assigned before the fragments are added, because each fragment calls
        // back into this activity to get them.
        initSlideShowSettings()
        initImageList()
        initFooter()
    }


    //'************************************************************************
    //'****  初期化処理
    //'************************************************************************
    //============================================================
    // スライドショー設定リスト
    //============================================================
    private fun initSlideShowSettings(){

        val slideShowSettingsFragment: SlideShowSettingsFragment = SlideShowSettingsFragment()
        slideShowSettingsFragment.arguments = Bundle()
        slideShowSettingsFragment.setListener(this)

        val tran: FragmentTransaction = supportFragmentManager.beginTransaction()
        tran.add(R.id.fragment_slideshow_settings, slideShowSettingsFragment)
        tran.commit()
    }

    //============================================================
    // 画像リスト
    //============================================================
    private fun initImageList() {

        // A one-element array used as an out-parameter: getString writes the model value into
        // val1[0], and the same array is reused for the second lookup.
        val val1 = arrayOf("")

        // モデルに対する総画像容量
        mModelInfo?.getString("DM/ImageFile/MaxTotalFileSize", val1, null)
        // parseInt throws NumberFormatException if the value read is not a decimal integer; the
        // same holds for the count below.
        val nVideoMaxTotalSize = Integer.parseInt(val1[0])


        // モデルに対する画像登録数
        mModelInfo?.getString("Slideshow/Max", val1, null)
        var nVideoMax = Integer.parseInt(val1[0])

        val addImageFragment = AddImageFragment()
        val args = Bundle()
        var nTotalImageSize:Int? = mdmdManager?.getDMDSettings()?.getTotalImageSize() ?: 0
        // Subtracts this slideshow's own images from the overall DMD total, so the fragment gets
        // the size used by everything else; for example, 500 overall with 200 here passes 300.
        nTotalImageSize = nTotalImageSize!! - mNVImageList.getTotalImageSize()
        // The bundle carries the limits, the size already used and the flags for AddImageFragment
        // to read under these keys.
        args.putInt("bundleKeyType", 1)
        args.putInt("bundleKeyMaxTotalImageSize", nVideoMaxTotalSize)
        args.putInt("bundleKeyCurrentTotalImageSize", nTotalImageSize)
        args.putInt("bundleKeyMaxCount", nVideoMax)
        args.putBoolean("bundleKeyEnableSwap", true)

        addImageFragment.arguments = args
        addImageFragment.setListener(this)

        val tran: FragmentTransaction = supportFragmentManager.beginTransaction()
        tran.add(R.id.fragment_add_image, addImageFragment)
        tran.commit()
    }

    //============================================================
    // フッター
    //============================================================
    private fun initFooter(){
        val btnDelete = findViewById<Button>(R.id.btn_delete_image)
        btnDelete.setOnClickListener {
            deleteRegistrationImage()
        }
    }


    //'************************************************************************
    //'****  イベント処理（ボタン）
    //'************************************************************************
    //============================================================
    // 登録画像を全て消去ボタン
    //============================================================
    private fun deleteRegistrationImage() {
        // The task reports back through onResult on this activity, which is registered as its
        // listener.
        val task = DeleteImageAsyncTask(this, 2, mDeviceType, mPortAddress)
        task.setListener(this)
        task.execute()
    }


    //'************************************************************************
    //'****  DMD共通
    //'************************************************************************
    //============================================================
    // DMDへ画像情報更新通知処理
    //============================================================
    override fun onUpdate(id: Int, imageInfo: NVImage.ImageInfo) {
    }

    //============================================================
    // DMDへNVImage取得処理
    //============================================================
    override fun onGetNVImage(): NVImage {
        // Returns the NVImage object held in mSettings itself, so the image fragment works on the
        // stored list.
        return mNVImageList
    }

    //============================================================
    // DMDのエラーメッセージ通知処理
    //============================================================
    override fun onErrorMessage(result: Int) {
        showErrorMsg(this, result)
    }

    //============================================================
    // 画像消去の結果通知リスナー
    //============================================================
    override fun onResult(result: Int) {
        // A non-zero result shows an error message; a zero result leaves the screen as it is.
        if (result != 0) {
            showErrorMsg(this, result)
            return
        }
    }

    //============================================================
    // スライドショー設定の取得処理
    //============================================================
    override fun onGetSettings(): SlideShowSettings {
        return mSettings
    }

}
