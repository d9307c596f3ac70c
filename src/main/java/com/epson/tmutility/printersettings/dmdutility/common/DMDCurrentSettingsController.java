/*
 * Sends one preview request to the device on a new thread and reports its code through a callback.
 * Both public methods follow the same sequence: open the port, enter DM mode, initialize, send the
 * preview for the given page or model id, then leave DM mode. onFinish closes the port and calls
 * the callback on that worker thread. The callback is stored in a field, so a second call before
 * the first finishes replaces the first call's callback.
 */
package com.epson.tmutility.printersettings.dmdutility.common;

import android.content.Context;

import com.epson.tmutility.engine.customerdisplay.IDMDEngine;
import com.epson.tmutility.library.communication.EpsonIoController;

/**
 * 表示されている設定値と実機の設定値を一致させるための命令を送信するクラスです。<br>
 */
public class DMDCurrentSettingsController
{
    private final EpsonIoController mEpsonIoController = EpsonIoController.getInstance();
    private Callback mCallback = null;
    private Context mContext;
    public interface Callback
    {
        void onFinish(int result);
    }

    /**
     * 引数に渡されたページに表示されている設定値を実機に送信します。<br>
     *
     * @param context コネクション情報が格納されたコンテキスト
     * @param engine プリンタとコネクションを取っているインタフェース
     * @param page_id 表示しているViewのページ番号
     * @param callback 判定結果を受け取るコールバック変数
     */
    public void changeCurrentSettingPage(final Context context, final IDMDEngine engine, byte page_id, Callback callback)
    {
        this.mContext = context;
        this.mCallback = callback;

        new Thread(() ->
        {
            // -1 stays the result when the port cannot be opened.
            int result = -1;
            do
            {
                if (this.mEpsonIoController.openPortType(this.mContext) != 0)
                {
                    break;
                }

                result = engine.ChangeDM(true);
                if (result != 0)
                {
                    break;
                }

                // The code from InitializeDM is ignored; result holds the preview call's code, and
                // DM mode is left whether or not the preview succeeded.
                engine.InitializeDM();

                result = engine.PreviewDisplaySettings(page_id);
                engine.ChangeDM(false);
            } while (false);

            this.onFinish(result);
        }).start();
    }

    /**
     * 引数に渡された機種またはページに表示されている設定値を実機に送信します。<br>
     *
     * @param context コネクション情報が格納されたコンテキスト
     * @param engine プリンタとコネクションを取っているインタフェース
     * @param model_id 機種のID
     * @param callback 判定結果を受け取るコールバック変数
     */
    public void changeKeycodePreviewPage(final Context context, final IDMDEngine engine, final byte model_id, Callback callback)
    {
        this.mContext = context;
        this.mCallback = callback;

        new Thread(() ->
        {
            int result = -1;
            do
            {
                if(this.mEpsonIoController.openPortType(this.mContext) != 0)
                {
                    break;
                }

                result = engine.ChangeDM(true);
                if (result != 0)
                {
                    break;
                }

                engine.InitializeDM();

                result = engine.PreviewKeycodeList(model_id);
                engine.ChangeDM(false);
            } while(false);
            onFinish(result);
        }).start();
    }

    /**
     * Closes the port even when opening it failed, and skips the callback when none was given.
     */
    private void onFinish(int result)
    {
        this.mEpsonIoController.close();
        if (this.mCallback != null)
        {
            this.mCallback.onFinish(result);
        }
    }
}
