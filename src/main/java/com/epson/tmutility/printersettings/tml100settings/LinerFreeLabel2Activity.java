/*
 * Screen that edits liner-free label settings on a working copy of the stored LinerFreeLabelData
 * settings. Each spinner is filled from one field of that copy, and its listener writes the chosen
 * position back as a device value. Some listeners then enable or disable dependent controls. A
 * back press compares the copy with the stored settings. With batch save the copy is stored and a
 * changed flag is raised; without it, a confirmation dialog decides whether to leave.
 */
package com.epson.tmutility.printersettings.tml100settings;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;

import com.epson.tmutility.R;
import com.epson.tmutility.TMUtilityApplication;
import com.epson.tmutility.common.uicontroler.MessageBox;
import com.epson.tmutility.datastore.printersettings.PrinterSettingStore;
import com.epson.tmutility.datastore.printersettings.linerfreelabel.LinerFreeLabelData;
import com.epson.tmutility.datastore.printersettings.linerfreelabel.SettingsDataLinerFreeLabel;
import com.epson.tmutility.printersettings.common.BasePrinterSettingActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * @brief ライナーレスラベルのユーザー設定画面
 */
public class LinerFreeLabel2Activity extends BasePrinterSettingActivity {
    // プリンタ設定値管理
    private PrinterSettingStore mPrinterSetting;

    // プリンタ設定
    private LinerFreeLabelData mData;

    // 現在の設定
    private SettingsDataLinerFreeLabel mCurrentSettingData;

    /**
     * On a recreated screen this returns early, so the fields stay unset, no control is
     * initialised and no back callback is registered.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_utility_linerfreelabel2);

        // 画面の再作成時には、付加処理を行わない
        if(true == isRestartScreen){
            return;
        }

        mPrinterSetting = ((TMUtilityApplication) getApplication()).getPrinterSettingStore();
        mData = mPrinterSetting.getLinerFreeLabelData();
        // All listeners edit this duplicate rather than the stored settings. The two are compared
        // on back, and only the batch-save path hands the duplicate to updateSettings.
        mCurrentSettingData = mData.getSettingsData().duplicate();

        // コントロールの初期化
        initializeControl();

        // 戻るボタンの処理
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                onBackEvent();
            }
        };
        // The callback is created enabled, so every back press goes through onBackEvent instead of
        // the default finish.
        getOnBackPressedDispatcher().addCallback(callback);
    }

    /**
     * Decides how to leave the screen. With batch save, changes are copied into the store and the
     * screen closes. Without batch save, an unchanged screen closes at once and a changed one
     * shows the confirmation dialog.
     */
    public void onBackEvent(){
        // 変更有無の確認
        boolean isSame = mCurrentSettingData.compare(mData.getSettingsData());

        if(isBatchSaveSupport()){
            // 一括保存に対応する場合

            // 親画面での値更新
            if (!isSame) {
                // 更新されている場合は、変更があったことを通知する為に、フラグを立てる
                mPrinterSetting.setChangedFlg(true);
                // The flag is raised before the copy is stored, and only when something differs,
                // so an unchanged screen leaves the parent's flag as it was.
                mData.updateSettings(mCurrentSettingData);
            }

            // Under batch save the screen closes whether or not anything changed; nothing is sent
            // to the printer from here.
            finish();
        }else{
            // 一括保存に対応しない機器の場合

            if(!isSame){
                // 変更されている場合は、ダイアログを表示し、ソフト側も破棄するかを確認する
                showDialog();
            }else{
                // 変更されていない場合は、そのまま終了する
                finish();
            }
        }
    }

    /**
     * @brief コントロールの初期化
     */
    private void initializeControl() {
        // 用紙幅
        initializePaperWidth();
        // BFトップマージン
        initializeBFTopMargin();
        // 用紙除去待ち
        initializeAwaitingPaperRemoval();
        // 電源スイッチ
        initializePowerOnSwitch();
        // 用紙初期化
        initializePaperInitialize();
        // 用紙の定期送り時間
        initializeSpnRegularPaperFeedTime();
        // 印刷前の送り回数 // 拡張項目
        initializePreFeedBeforePrint();
        // ペーパーレイアウトエラーの動作 // 拡張項目
        initializePaperLayoutError();
        // ブラックマークの配置間隔 // 拡張項目
        initializeSpnBMDistance();
        // 紙詰まり検出機能 // 拡張項目
        initializeBMControl();

        // The information texts join two string resources with a line break.
        final String info1 = getString(R.string.LP_Info_BMControl_1) + "\n" +
        		getString(R.string.LP_Info_BMControl_2);
        ((TextView)this.findViewById(R.id.text_BMControlInformation)).setText(info1);
        final String info2 = getString(R.string.LP_Info_PaperWidht_1) + "\n" +
        		getString(R.string.LP_Info_PaperWidht_2);
        ((TextView)this.findViewById(R.id.text_SpacerInformation)).setText(info2);
        final String info3 = getString(R.string.LP_Info_PaperWidht_1) + "\n" +
                getString(R.string.LP_Info_PaperWidht_2);
        ((TextView)this.findViewById(R.id.text_SpacerInformation)).setText(info3);
    }

    /**
     * @brief Spinnnerの生成
     * @param id Spinnerのリソース
     * @param itemList 設定メニュー
     * @return 生成したコントロールを返す
     */
    private Spinner makeSpinner(int id, List<String> itemList) {
        // A shared helper that gives an existing Spinner the platform's standard item and
        // drop-down layouts. The cast assumes the id names a Spinner in this layout.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, itemList);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        Spinner spn = (Spinner) findViewById(id);
        spn.setAdapter(adapter);

        return spn;
    }

    /**
     * @brief 用紙幅の設定
     */
    private void initializePaperWidth() {
        List<String> listPaperWidth = new ArrayList<>(Arrays.asList(
                getString(R.string.PC_Paper_Width_Columns_Number_80mm_48col),
                getString(R.string.PC_Paper_Width_Columns_Number_80mm_42col),
                getString(R.string.PC_Paper_Width_Columns_Number_58mm_35col),
                getString(R.string.PC_Paper_Width_Columns_Number_40mm_23col)));

        // 画面表示位置を選択アイテムを取得
        int selectedItem = 0;
        // Width and columns map to one of four entries. Width 80 with columns 0 gives index 0, and
        // width 80 with any other columns gives 1, for example 42 gives 1. Width 58 gives 2, and
        // every other width, 40 included, gives 3.
        if (80 == this.mCurrentSettingData.paperWidth()) {
            if (0 == this.mCurrentSettingData.columns()) {
                selectedItem = 0;
            } else {
                selectedItem = 1;
            }
        } else if (58 == this.mCurrentSettingData.paperWidth()) {
        	selectedItem = 2;
        } else {
            selectedItem = 3;
        }

        // Listを適用
        Spinner spnPaperWidth = makeSpinner(R.id.Spinner_PaperWidth, listPaperWidth);

        // 選択する
        spnPaperWidth.setSelection(selectedItem);

        // Listener
        spnPaperWidth.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // ドロップダウンアイテムが選択された場合
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // A value of -1 means "leave this field unchanged". The 80 mm entries set only
                // columns, and the 58 and 40 mm entries set only the spacer paper width.
                int columns = -1;
                int spacerPaperWidthValue = -1;

                // 用紙幅を設定
                int paperWidthValue = 0;
                // Example: position 2 stores width 58 and spacer width 1 and keeps the old columns
                // value. Any position outside 0 to 3 stores width 0 and touches nothing else.
                if (0 == position) { // 48 カラム
                    paperWidthValue = 80;
                    columns = 0;
                } else if (1 == position) { // 42 カラム
                    paperWidthValue = 80;
                    columns = 42;
                } else if (2 == position) { // 35 カラム
                    paperWidthValue = 58;
                    spacerPaperWidthValue = 1;
                } else if (3 == position) { // 23 カラム
                    paperWidthValue = 40;
                    spacerPaperWidthValue = 0;
                }
                // 用紙幅
                mCurrentSettingData.paperWidth(paperWidthValue);

                // カラム数
                if (-1 != columns){
                    mCurrentSettingData.columns(columns);
                }

                // スペーサ用紙幅
                if (-1 != spacerPaperWidthValue){
                    mCurrentSettingData.spacerPaperWidth(spacerPaperWidthValue);
                }
            }
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * @brief 用紙除去待ちの設定
     */
    private void initializeAwaitingPaperRemoval() {
        Spinner spnAwaitingPaperRemoval = (Spinner) findViewById(R.id.Spinner_AwaitingPaperRemoval);
        int item = 0;
        // Only 0 and 64 are known. Any other stored value falls through and shows as item 0.
        switch (mCurrentSettingData.waitingPaperRemoval()) {
            case 0:
                item = 0;
                break;
            case 64:
                item = 1;
                break;
            default:
                break;
        }
        spnAwaitingPaperRemoval.setSelection(item);

        // 用紙除去待ち
        spnAwaitingPaperRemoval.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 1 stores 64; position 0 or any other position stores 0.
                int waitingPaperRemovalValue = 0;
                switch (position) {
                    case 0:
                        waitingPaperRemovalValue = 0;
                        break;
                    case 1:
                        waitingPaperRemovalValue = 64;
                        break;
                    default:
                        break;
                }
                mCurrentSettingData.waitingPaperRemoval(waitingPaperRemovalValue);

                // The BF top margin controls are re-evaluated after every pick, because they are
                // enabled only while the value is 64.
                enableControlRelationAwaitingPaperRemoval();
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * @brief BFトップマージンの設定
     */
    private void initializeBFTopMargin() {
        List<String> listBFTopMargin = new ArrayList<>(Arrays.asList(
                getString(R.string.PR_Item_BFMargin_5mm_Step_140_No),
                getString(R.string.PR_Item_BFMargin_5mm_Step_135),
                getString(R.string.PR_Item_BFMargin_5mm_Step_130),
                getString(R.string.PR_Item_BFMargin_5mm_Step_125),
                getString(R.string.PR_Item_BFMargin_5mm_Step_120),
                getString(R.string.PR_Item_BFMargin_5mm_Step_115),
                getString(R.string.PR_Item_BFMargin_5mm_Step_110),
                getString(R.string.PR_Item_BFMargin_5mm_Step_105),
                getString(R.string.PR_Item_BFMargin_5mm_Step_100),
                getString(R.string.PR_Item_BFMargin_5mm_Step_95),
                getString(R.string.PR_Item_BFMargin_No_90),
                getString(R.string.PR_Item_BFMargin_No_85),
                getString(R.string.PR_Item_BFMargin_No_80),
                getString(R.string.PR_Item_BFMargin_No_75),
                getString(R.string.PR_Item_BFMargin_No_70),
                getString(R.string.PR_Item_BFMargin_No_65),
                getString(R.string.PR_Item_BFMargin_No_60),
                getString(R.string.PR_Item_BFMargin_No_55),
                getString(R.string.PR_Item_BFMargin_No_50),
                getString(R.string.PR_Item_BFMargin_No_45),
                getString(R.string.PR_Item_BFMargin_No_40)
        		));

		// Parallel to the string list: index i of the 21 values pairs with string i of the 21
		// labels. An edit to one list must be matched in the other.
		final int [] valueList = {
        		140,  135,  130,  125,  120,  115,  110,  105,  100,  95,
        		    90,   85,   80,   75,   70,   65,   60,   55,   50,  45,   40
        };

        Spinner spnBFTopMargin = makeSpinner(R.id.Spinner_BFTopMargin, listBFTopMargin);

        // 選択する
        spnBFTopMargin.setSelection(value2Index(valueList, mCurrentSettingData.bfTopMargin()));

        // ListViewの選択変更時
        spnBFTopMargin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // ドロップダウンアイテムが選択された場合
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // index2Value turns a position past the table's end into 0.
                mCurrentSettingData.bfTopMargin(index2Value(valueList, position));
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * @brief 電源スイッチの設定
     */
    private void initializePowerOnSwitch() {
        Spinner spnPowerSwitch = (Spinner)findViewById(R.id.Spinner_PowerSwitch);

        int switchInitial = 0;

        // The mapping is inverted. Stored 0 selects position 1 and any other value selects
        // position 0. The listener reverses this: position 0 stores 1 and any other position
        // stores 0.
        if (mCurrentSettingData.powerOnMethod() == 0) {
            switchInitial = 1;
        }

        spnPowerSwitch.setSelection(switchInitial);

        // 電源スイッチ
        spnPowerSwitch.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                if (position == 0) {
                    mCurrentSettingData.powerOnMethod(1);
                }
                else {
                    mCurrentSettingData.powerOnMethod(0);
                }

            }
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }
    /**
     * @brief 用紙初期化の設定
     */
    private void initializePaperInitialize() {
        Spinner spnPowerSwitch = (Spinner)findViewById(R.id.Spinner_PaperInitialize);

        // The stored value is used directly as the spinner position, and the listener stores the
        // position unchanged.
        spnPowerSwitch.setSelection((int)mCurrentSettingData.paperInitialize());

        // 用紙初期化
        spnPowerSwitch.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                mCurrentSettingData.paperInitialize(position);
            }
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * @brief 用紙の定期送り時間の設定
     */
    private void initializeSpnRegularPaperFeedTime() {

        List<String> listRegularPaperFeedTime = new ArrayList<>();

        // The list index equals the stored value. Index 0 is Disable, index 1 uses the singular
        // suffix, and 2 to 720 use the other suffix, 721 entries in all.
        listRegularPaperFeedTime.add(getString(R.string.CM_Lbl_Disable));
        listRegularPaperFeedTime.add(1 + getString(R.string.DMD_UTL_DisplaySet_MSW_9_1));
        for (int i = 2; i <= 720; ++i) {
            listRegularPaperFeedTime.add(i + getString(R.string.DMD_UTL_DisplaySet_MSW_9_other));
        }

        Spinner spnRegularPaperFeedTime = makeSpinner(R.id.Spinner_RegularPaperFeedTime, listRegularPaperFeedTime);

        // 選択する
        spnRegularPaperFeedTime.setSelection(mCurrentSettingData.regularPaperFeedTime());

        // 用紙の定期送り時間
        spnRegularPaperFeedTime.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                mCurrentSettingData.regularPaperFeedTime(position);
            }
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * @brief 印刷前の送り回数設定
     */
    private void initializePreFeedBeforePrint() {
        // 0 ~ 6
        List<String> listBFTopMargin = new ArrayList<>(Arrays.asList(
                "0 dot",
                "1 dot",
                "2 dot",
                "3 dot",
                "4 dot",
                "5 dot",
                "6 dot"
                ));

        Spinner spnBFTopMargin = makeSpinner(R.id.Spinner_PreFeedBeforePrint, listBFTopMargin);

        // 選択する
        spnBFTopMargin.setSelection(mCurrentSettingData.preFeedBeforePrint());

        // ListViewの選択変更時
        spnBFTopMargin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // ドロップダウンアイテムが選択された場合
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                mCurrentSettingData.preFeedBeforePrint(position);
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * @brief 紙詰まり検出機能の設定
     */
    private void initializeBMControl() {
        Spinner spnBMControl = (Spinner)findViewById(R.id.Spinner_BMControl);

        // The stored value is used directly as the position. enableControlBMControl treats only 1
        // as enabled.
        int itemPos = mCurrentSettingData.BMControl();

        // 選択する
        spnBMControl.setSelection(itemPos);

        // 紙詰まり検出機能
        spnBMControl.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                mCurrentSettingData.BMControl(position);

                // A change here can enable or disable both the layout error and the distance
                // controls.
                enableControlBMControl();
            }
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * @brief ペーパーレイアウトエラーの動作設定
     */
    private void initializePaperLayoutError() {
        Spinner spnPaperLayoutError = (Spinner)findViewById(R.id.Spinner_PaperLayoutError);

        int selectedIndex = 0;
        // Layout error and mark distance share bmDistance: 0 means the error is disabled, and any
        // nonzero value means enabled with that distance.
        if (0 == mCurrentSettingData.bmDistance()) { // Disable
            selectedIndex = 0;
        } else { // Enable
            selectedIndex = 1;
        }

        // 選択する
        spnPaperLayoutError.setSelection(selectedIndex);

        // ペーパーレイアウトエラーの動作
        spnPaperLayoutError.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (0 == position) { // Disable
                    mCurrentSettingData.bmDistance(0);
                } else { // Enable
                    Spinner spnBMDistance = (Spinner) findViewById(R.id.Spinner_BMDistance);
                    // On Enable the distance is rebuilt from the distance spinner's current
                    // position. For example, position 0 gives 254, which is 25.4 mm.
                    mCurrentSettingData.bmDistance(spnBMDistance.getSelectedItemPosition() + 254);
                }

                // Switching between 0 and a distance changes whether the distance spinner is
                // enabled.
                enableControlBMControl();
            }
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * @brief ブラックマークの配置間隔の設定
     */
    private void initializeSpnBMDistance() {
        List<String> listBMDistance = new ArrayList<>();
        // The values are in 0.1 mm steps from 254 to 2540, 2287 entries. A point goes before the
        // last digit, so 254 reads "25.4 mm" and 2540 reads "254.0 mm". The spinner index is the
        // value minus 254.
        for (int i = 254; i <= 2540; ++i) {
            StringBuilder result = new StringBuilder(Integer.toString(i));
            result.insert(result.length() - 1, ".");
            result.append(" mm");
            listBMDistance.add(result.toString());
        }

        Spinner spnBMDistance = makeSpinner(R.id.Spinner_BMDistance, listBMDistance);

        // 選択する
        spnBMDistance.setSelection(mCurrentSettingData.bmDistance() - 254);

        // ブラックマークの配置間隔
        spnBMDistance.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // While layout error is disabled (bmDistance 0), a pick here is not stored, so 0
                // keeps meaning disabled.
                if (0 != mCurrentSettingData.bmDistance()) {
                    mCurrentSettingData.bmDistance(position + 254);
                }
            }
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * @brief 用紙除去待ちに関連するコントロールの状態を変更
     */
    private void enableControlRelationAwaitingPaperRemoval() {
        // Only 64 enables the BF top margin label and spinner; every other value disables them.
        if (64 == mCurrentSettingData.waitingPaperRemoval()) {//1
            TextView txtBFTopMargin = (TextView) findViewById(R.id.Text_BFTopMargin);
            Spinner spnBFTopMargin = (Spinner) findViewById(R.id.Spinner_BFTopMargin);
            txtBFTopMargin.setEnabled(true);
            spnBFTopMargin.setEnabled(true);
        } else {//0
            TextView txtBFTopMargin = (TextView) findViewById(R.id.Text_BFTopMargin);
            Spinner spnBFTopMargin = (Spinner) findViewById(R.id.Spinner_BFTopMargin);
            txtBFTopMargin.setEnabled(false);
            spnBFTopMargin.setEnabled(false);
        }
    }

    /**
     * @brief 紙詰まり検出機能に関連するコントロールの状態を変更
     */
    private void enableControlBMControl() {
        // Only a BMControl of 1 enables the dependent controls; any other value disables all four.
        if (1 == mCurrentSettingData.BMControl()) {//1
            TextView txtPaperLayoutError = (TextView) findViewById(R.id.Text_PaperLayoutError);
            Spinner spnPaperLayoutError = (Spinner) findViewById(R.id.Spinner_PaperLayoutError);
            txtPaperLayoutError.setEnabled(true);
            spnPaperLayoutError.setEnabled(true);

            TextView txtBMDistance = (TextView) findViewById(R.id.Text_BMDistance);
            Spinner spnBMDistance = (Spinner) findViewById(R.id.Spinner_BMDistance);
            // The distance controls need both BMControl at 1 and a nonzero bmDistance, meaning
            // layout error is enabled.
            boolean enableBMDistance = (0 != mCurrentSettingData.bmDistance());
            txtBMDistance.setEnabled(enableBMDistance);
            spnBMDistance.setEnabled(enableBMDistance);
        } else {//0
            TextView txtPaperLayoutError = (TextView) findViewById(R.id.Text_PaperLayoutError);
            Spinner spnPaperLayoutError = (Spinner) findViewById(R.id.Spinner_PaperLayoutError);
            txtPaperLayoutError.setEnabled(false);
            spnPaperLayoutError.setEnabled(false);

            TextView txtBMDistance = (TextView) findViewById(R.id.Text_BMDistance);
            Spinner spnBMDistance = (Spinner) findViewById(R.id.Spinner_BMDistance);
            txtBMDistance.setEnabled(false);
            spnBMDistance.setEnabled(false);
        }
    }

    /**
     * Maps a spinner position to its table value. Any position at or past the end of the table
     * gives 0.
     */
    private int index2Value(int[] list, int pos) {
        if (pos >= list.length) {
            return 0;
        } else {
            return list[pos];
        }
    }

    /**
     * Returns the index of the first matching entry, or 0 when the value is absent, so unknown
     * values select the first item.
     */
    private int value2Index(int[] list, int value) {
        int result = 0;
        int i = 0;
        for (i = 0; i < list.length; ++i) {
            if (list[i] == value) {
                result = i;
                break;
            }
        }

        return result;
    }

    /**
     * @brief 変更を適用するかを選択するダイアログの表示・処理
     */
    private void showDialog() {
        MessageBox messageBox = new MessageBox(this) {
            @Override
            protected void onButtonClick(DialogInterface dialogInterface, int which) {
                // Only the neutral button closes the screen, without storing the working copy. Any
                // other button leaves the screen open with its edits.
                if (which == DialogInterface.BUTTON_NEUTRAL) {
                    finish();
                }
            }
        };

        // The three button labels are passed with the confirmation message; MessageBox decides
        // which button gets which label.
        messageBox.intMessageBox(null,
                getString(R.string.CM_Message_Confirm_Set_Settings_To_Printer),
                getString(R.string.CM_Yes),
                getString(R.string.CM_Cancel),
                getString(R.string.CM_No));
        messageBox.show();
    }
}
