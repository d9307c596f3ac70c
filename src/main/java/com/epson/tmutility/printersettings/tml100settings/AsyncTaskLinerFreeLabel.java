/*
 * Sends the liner-free label settings to the printer, reads them back from it, and reports whether
 * they have been edited, all through one LinerFreeLabelData given at construction. The base
 * UtilityAsyncTask calls these three hooks. A send goes in a fixed order: enter mode, write the
 * data only if entering succeeded, then always leave the mode.
 */
package com.epson.tmutility.printersettings.tml100settings;

import android.content.Context;

import com.epson.tmutility.datastore.printersettings.linerfreelabel.LinerFreeLabelData;
import com.epson.tmutility.engine.usersettings.ModeChangeEngine;
import com.epson.tmutility.printersettings.common.UtilityAsyncTask;

public class AsyncTaskLinerFreeLabel extends UtilityAsyncTask {
    // 設定データ
    private LinerFreeLabelData mSettingData;

    /**
     * @brief コンストラクタ
     * @param singleContext 個別設定画面のコンテキスト
     * @param data 設定データ
     */
    AsyncTaskLinerFreeLabel(Context singleContext, LinerFreeLabelData data) {
        super(singleContext);
        // Only a reference is kept, so later edits to this object are what the send and the change
        // check see.
        mSettingData = data;
    }

    /**
     * @brief 印刷デバイスへ設定を送信する。
     * @return エラーコード
     */
    @Override
    protected int sendSpecificCommand() {
        int result;

        ModeChangeEngine modeChangeEngine = new ModeChangeEngine();

        // モード移行
        result = modeChangeEngine.modeIn();

        // 設定反映
        if (0 == result) {
            // The data is written only when modeIn returned 0; any other code skips the write and
            // becomes the result.
            result = mSettingData.setSettingData();
        }

        // モード終了
        modeChangeEngine.modeOut();

        // modeOut's outcome is not checked, so the error code comes from modeIn or setSettingData
        // alone.
        return result;
    }

    /**
     * @brief 印刷デバイスから設定を取得する。
     * @return エラーコード
     */
    @Override
    protected int getPrinterSettings() {
        return mSettingData.getSettingData();
    }

    /**
     * @brief 変更確認
     * @return 変更無しの場合：false 　変更有りの場合：true
     */
    @Override
    protected boolean checkPrinterSettingData() {
        return mSettingData.isChange();
    }
}
