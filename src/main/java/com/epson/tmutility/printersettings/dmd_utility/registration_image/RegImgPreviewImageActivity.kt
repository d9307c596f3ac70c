/*
 * Shows the registered-image preview screen: onCreate sets the layout and adds a
 * CurrentSettingsFragment with this activity as its listener. The activity answers that listener
 * interface in four ways. It supplies an info string, prepares the device, asks the engine for the
 * keycode list preview of a given page, and shows errors through showErrorMsg.
 */
package com.epson.tmutility.printerSettings.dmd_utility.registration_image

import android.os.Bundle
import com.epson.tmutility.R
import com.epson.tmutility.engines.dmd.IDMDEngine
import com.epson.tmutility.printerSettings.dmd_utility.common.CurrentSettingsFragment
import com.epson.tmutility.printerSettings.dmd_utility.common.DMDBaseActivity

/**
 * プレビュー画像画面のアクティビティ
 */
class RegImgPreviewImageActivity : DMDBaseActivity(), CurrentSettingsFragment.IListener {
    /**
     * onCreate
     * @param savedInstanceState Bundle?
     * @return void
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        //対象画面にセット
        setContentView(R.layout.activity_dmd_utility_reg_img_show_img)

        val currentSettingsFragment = CurrentSettingsFragment()
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        //リスナのセット
        currentSettingsFragment.setListener(this)
        //フレームレイアウト(fragment_current_settings)に追加
        fragmentTransaction.add(R.id.fragment_current_settings, currentSettingsFragment)
        fragmentTransaction.commit()
    }

    /**
     * 現在値表示部に表示する情報文字列を返す
     * @return String 表示文字列
     */
    override fun onGetInformationText(): String {
        return getString(R.string.DMD_UTL_RegImg_PreviewImg_Info)
    }

    /**
     * DMを初期化する
     * Activity,Service間の処理に伴うペアリング切断を吸収させる
     * @param engine IDMDEngine
     */
    override fun onInitialize(engine: IDMDEngine) {
        // ChangeDM(true) runs first, and any non-zero result closes and reopens the port. If
        // reopening fails, error 5 is shown and InitializeDM is not called.
        val res = engine.ChangeDM(true)
        if (res != 0) {
            closerPort()
            if (!openPort()) {
                showErrorMsg(this, 5)
                return
            }
        }

        // After a successful reopen, InitializeDM runs without a second ChangeDM(true).
        // ChangeDM(false) follows it on every path that reaches here.
        engine.InitializeDM()
        engine.ChangeDM(false)
    }

    /**
     * プレビュー画像のページを変更する
     * @param engine IDMDEngine
     * @param page Byte
     * @return Int
     */
    override fun onChangePage(engine: IDMDEngine, page: Byte): Int {
        // The page number goes to the engine unchanged, and its result code is returned as is.
        return engine.PreviewKeycodeList(page)
    }

    /**
     * エラーが発生時にメッセージ表示
     * @param result Int
     * @return void
     */
    override fun onErrorMessage(result: Int) {
        showErrorMsg(this, result)
    }
}
