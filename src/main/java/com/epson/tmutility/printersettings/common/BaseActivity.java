/*
 * Base activity for the printer settings screens. On creation it hides the action bar, centres the
 * window title and records whether the screen is being recreated. Its helpers read the printer
 * name from the application-wide settings store, look up that model's dependent info, and answer
 * TMi, batch-save and interface batch-save support questions. Each support check falls back to
 * false when no info is found.
 */
package com.epson.tmutility.printersettings.common;

import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.epson.tmutility.TMUtilityApplication;
import com.epson.tmutility.common.modeldependent.printerdependentinfo.PrinterDependentInfoData;
import com.epson.tmutility.common.modeldependent.printerdependentinfo.PrinterDependentInfoFactory;

/**
 * アクティビティの基底クラス
 *
 */
public abstract class BaseActivity extends AppCompatActivity
{
    //画面再作成の可否(true：再作成)
    protected boolean isRestartScreen = false;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The action bar is hidden only when the theme provides one; calling hide on a null bar
        // would throw.
        if( getSupportActionBar() != null )
        {
            getSupportActionBar().hide();
        }

        //タイトルバーの設定
        init();

        // Subclasses check isRestartScreen right after super.onCreate, so it must be set here
        // before they build their layouts.
        RestartScreenTop restartScreenTop = new RestartScreenTop(this);
        isRestartScreen = restartScreenTop.isStarScreenReturn();
    }
    /**
     * 初期化
     */
    private void init()
    {
        // タイトルバーの文字を中央配置にする
        ViewGroup decorView = (ViewGroup) getWindow().getDecorView();
        // Each lookup returns early on null, so a window without the expected view tree simply
        // keeps its default title alignment.
        if( decorView == null )
        {
            return;
        }

        ViewGroup contentView = (ViewGroup) decorView.getChildAt(0);
        if( contentView == null )
        {
            return;
        }

        TextView titleView = (TextView)contentView.findViewById(android.R.id.title);
        if( titleView != null )
        {
            titleView.setGravity(Gravity.CENTER);
        }
    }

    /**
     * プリンタ名を取得する
     *
     * @return プリンタ名
     */
    protected String getPrinterName()
    {
        // The name comes from the shared settings store, so every subclass sees whichever printer
        // is currently loaded there.
        String name = ((TMUtilityApplication)getApplication()).getPrinterSettingStore().getPrinterInformationData().getWszPrinterName();
        return name;
    }

    /**
     * プリンタ依存情報を取得する
     *
     * @return プリンタ依存情報
     */
    protected PrinterDependentInfoData getPrinterDependentInfo()
    {
        // The printer name is the lookup key, so the returned info always matches the model
        // currently held in the store.
        return PrinterDependentInfoFactory.getInfo(getApplicationContext(), getPrinterName());
    }

    /**
     * TMiサポートチェック
     *
     * @return true: サポート済、false 未サポート
     */
    protected boolean isSupportTMi()
    {
        boolean result = false;

        PrinterDependentInfoData info = getPrinterDependentInfo();
        if( info != null )
        {
            result = info.isMenuTMiSettings();
        }

        return result;
    }

    /**
     * 一括保存サポートチェック
     *
     * @return true: サポート済、false 未サポート
     */
    protected boolean isBatchSaveSupport()
    {
        boolean result = false;

        PrinterDependentInfoData info = getPrinterDependentInfo();
        if( info != null )
        {
            // TMi support alone is enough: a model with isMenuTMiSettings true counts as
            // batch-save capable even when isBathcSave is false.
            result = info.isMenuTMiSettings() || info.isBathcSave();
        }

        return result;
    }

    /**
     * 一括保存サポート ( インターフェイスでの実装 ) チェック
     *
     * @return true: サポート済、false 未サポート
     */
    protected boolean isBatchSaveInterfaceSupport() {
        boolean result = false;

        PrinterDependentInfoData info = getPrinterDependentInfo();
        if (info != null) {
            result = info.isBatchSaveInterface();
        }

        return result;
    }
}
