/*
 * Base settings activity. It hides the action bar, sets the title from the activity title and
 * hides the information button. It then records whether the screen is being restored, for
 * subclasses to check after super.onCreate. Helpers read the connected printer's name from the
 * application's settings store and look up model-dependent info for it. That info answers the TMi
 * and batch-save support questions, and each answers false when no info is found.
 */
package com.epson.tmutility.printersettings.common;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.epson.tmutility.R;
import com.epson.tmutility.TMUtilityApplication;
import com.epson.tmutility.common.modeldependent.printerdependentinfo.PrinterDependentInfoData;
import com.epson.tmutility.common.modeldependent.printerdependentinfo.PrinterDependentInfoFactory;

public abstract class BasePrinterSettingActivity extends AppCompatActivity {

    /**
     * Set during onCreate from RestartScreenTop; subclasses read it right after calling
     * super.onCreate to skip normal setup.
     */
    protected boolean isRestartScreen = false;
    /**
     * 初回起動時のActivityとしての動作
     * @param savedInstanceState 状態
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This variant sets no layout, so init's title and button lookups find nothing unless the
        // subclass set one earlier.
        onCreateEvent(savedInstanceState);
    }
    /**
     * 初回起動時のActivityとしての動作(viewの設定あり)
     * @param savedInstanceState 状態
     * @param layoutResID 画面
     */
    protected void onCreate(Bundle savedInstanceState, int layoutResID) {
        super.onCreate(savedInstanceState);
        setContentView(layoutResID);
        // setContentView runs before onCreateEvent so init can find the title and information
        // button views.
        onCreateEvent(savedInstanceState);
    }
    /**
     * プリンタ名の取得
     *
     * @return String プリンタ名
     */
    protected String getPrinterName() {
        TMUtilityApplication tu = (TMUtilityApplication)this.getApplication();
        // Depends on the application being TMUtilityApplication, and on its settings store already
        // holding printer information.
        return tu.getPrinterSettingStore().getPrinterInformationData().getWszPrinterName();
    }

    /**
     * プリンタの個別情報を取得する
     *
     * @return PrinterDependentInfoData プリンタの個別情報
     */
    protected PrinterDependentInfoData getPrinterDependentInfo() {
        // プリンタの個別情報を取得する
        return PrinterDependentInfoFactory.getInfo(getApplicationContext(), getPrinterName());
    }

    /**
     * TMi対応か否かをチェックする
     *
     * @return boolean TMi対応か否か
     */
    protected boolean isSupportTMi(){
        // TMi対応有無を取得
        PrinterDependentInfoData printerDependentInfoData = getPrinterDependentInfo();

        // Null means no model-dependent info exists for this printer name, so the answer is false.
        if( printerDependentInfoData != null ){
            return printerDependentInfoData.isMenuTMiSettings();
        }else{
            return false;
        }

    }

    /**
     * 一括保存対応か否かをチェックする
     *
     * @return boolean
     */
    protected boolean isBatchSaveSupport() {
        // PrinterDependentInfoData取得
        PrinterDependentInfoData printerDependentInfoData = getPrinterDependentInfo();
        if (printerDependentInfoData != null) {
            // Batch save counts as supported when either the TMi settings menu flag or the
            // batch-save flag is set.
            return printerDependentInfoData.isMenuTMiSettings()
                    || printerDependentInfoData.isBathcSave();
        }else{
            return false;
        }
    }

    /**
     * 一括保存にInterfaceを含むかどうかを取得します。
     *
     * @return boolean
     */
    protected boolean isBatchSaveInterfaceSupport(){
        // PrinterDependentInfoData取得
        PrinterDependentInfoData printerDependentInfoData = getPrinterDependentInfo();
        if( printerDependentInfoData != null ){
            return printerDependentInfoData.isBatchSaveInterface();
        }
        return false;
    }

    /** 初期化処理*/
    protected void init() {
        // タイトルの設定
        setActivityTitle((String)getTitle());

        // Informationボタンの表示
        showInformationButton(false);
    }

    /**
     * タイトルの設定
     * @param title タイトル
     */
    protected void setActivityTitle(String title) {
        TextView textView = findViewById(R.id.home_title_main);
        // Layouts without a title view are skipped quietly.
        if (textView != null) {
            textView.setText(title);
        }
    }


    /**
     * Informationボタンの表示
     *
     * @param flag 表示する場合、true
     */
    protected void showInformationButton(boolean flag) {
        Button button = findViewById(R.id.information_button);
        // Layouts without the information button are skipped.
        if (button != null) {
            if (flag) {
                button.setVisibility(View.VISIBLE);
            } else {
                button.setVisibility(View.GONE);
            }
        }
    }

    private void onCreateEvent(Bundle savedInstanceState) {
        // タイトルバーを非表示
        if(getSupportActionBar() != null) {
            this.getSupportActionBar().hide();
        }

        // 初期処理
        init();

        // 設定画面復帰時の戻り処理実施
        RestartScreenTop restartTopView = new RestartScreenTop(this);
        isRestartScreen = restartTopView.isStarScreenReturn();
    }
}
