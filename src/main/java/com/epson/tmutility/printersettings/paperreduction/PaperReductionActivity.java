/*
 * Shows a screen for the printer's paper-reduction settings and lets the user change them, save
 * them to the printer, or leave with or without keeping the changes. onCreate reads the shared
 * ARPSettingData from the application's PrinterSettingStore, builds one spinner per enabled
 * setting, and sizes a preview once layout is done. Each spinner pick writes a value back into
 * that same ARPSettingData and redraws the preview. The save button and the back key both check
 * the top-margin item first and may ask for confirmation. On batch-save printers the save bar is
 * hidden, the starting values are snapshotted, and leaving only sets the store's changed flag.
 */
package com.epson.tmutility.printersettings.paperreduction;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;

import com.epson.tmutility.R;
import com.epson.tmutility.TMUtilityApplication;
import com.epson.tmutility.common.uicontroler.MessageBox;
import com.epson.tmutility.datastore.printersettings.PrinterSettingStore;
import com.epson.tmutility.datastore.printersettings.common.ListItem;
import com.epson.tmutility.datastore.printersettings.common.SettingItem;
import com.epson.tmutility.datastore.printersettings.paperreduction.ARPSettingData;
import com.epson.tmutility.printersettings.common.BasePrinterSettingActivity;

import java.util.List;

public class PaperReductionActivity extends BasePrinterSettingActivity implements View.OnClickListener,
        AdapterView.OnItemSelectedListener {

    /**
     * Setting types choose how setARPSettingItem labels a spinner's entries: 1 indexes two
     * enable/disable labels, 2 indexes four rate labels, and 3, 4 and 5 go through the top-margin,
     * character-height and line-space label helpers.
     */
    private static final int SETTING_TYPE_1 = 1;
    private static final int SETTING_TYPE_2 = 2;
    private static final int SETTING_TYPE_3 = 3;
    private static final int SETTING_TYPE_4 = 4;
    private static final int SETTING_TYPE_5 = 5;

    /**
     * Shared with the store rather than copied here, so spinner changes go straight into the data
     * the store holds.
     */
    private ARPSettingData mSettingData = null;
    private PreviewARP mPreviewAfter = null;
    private PrinterSettingStore mPrinterSettingStore;

    // バッチ保存をサポートしたプリンタの設定値ユーザー一時保存
    private int mExtraUpperSpaceReductionUserSettingTmp = 0;
    /**
     * These snapshot fields only hold real values after onCreate fills them on a batch-save
     * printer. Before that they keep their initial values of 0, or 0xFF for character height.
     * resetUserSelectedPrinterInfoForBatchSavePrinter and changeSettingForBatchSavePrinter read
     * them.
     */
    private int mExtraLowerSpaceReductionUserSettingTmp = 0;
    private int mLineSpaceReductionRateUserSettingTmp = 0;
    private int mLineFeedReductionRateUserSettingTmp = 0;
    private int mBarcodeHeightReductionRateUserSettingTmp = 0;
    private int mExtraTopMarginReductionUserSettingTmp = 0;
    private int mCharacterHeightReductionRateUserSettingTmp = 0xFF;

    /**
     * 上面紙送り量の取得
     * @param value 上面紙送り量
     * @param context context
     * @return 上面紙送り量
     */
    public static String getTopMarginString(int value, Context context) {
        // The fallback label comes from the application-wide store, so this static helper only
        // works when the context's application is a TMUtilityApplication.
        TMUtilityApplication application = (TMUtilityApplication) context.getApplicationContext();
        PrinterSettingStore printerSettingStore = application.getPrinterSettingStore();
        ARPSettingData aRPSettingData = printerSettingStore.getaRPSettingData();
        int topMarginTypeStringID = aRPSettingData.getTopMarginTypeStringID();

        Resources res = context.getResources();
        // Values 0x14 to 0x5A, in steps of 0x05, get the plain labels, and 0x5F to 0x91 get the
        // 5mm-step labels. For example, 0x14 returns PR_Item_BFMargin_No_20. Both 0xFF and any
        // value not listed return the type string held in ARPSettingData.
        switch (value) {
            case 0xFF:
                return res.getString(topMarginTypeStringID);
            case 0x14:
                return res.getString(R.string.PR_Item_BFMargin_No_20);
            case 0x19:
                return res.getString(R.string.PR_Item_BFMargin_No_25);
            case 0x1E:
                return res.getString(R.string.PR_Item_BFMargin_No_30);
            case 0x23:
                return res.getString(R.string.PR_Item_BFMargin_No_35);
            case 0x28:
                return res.getString(R.string.PR_Item_BFMargin_No_40);
            case 0x2D:
                return res.getString(R.string.PR_Item_BFMargin_No_45);
            case 0x32:
                return res.getString(R.string.PR_Item_BFMargin_No_50);
            case 0x37:
                return res.getString(R.string.PR_Item_BFMargin_No_55);
            case 0x3C:
                return res.getString(R.string.PR_Item_BFMargin_No_60);
            case 0x41:
                return res.getString(R.string.PR_Item_BFMargin_No_65);
            case 0x46:
                return res.getString(R.string.PR_Item_BFMargin_No_70);
            case 0x4B:
                return res.getString(R.string.PR_Item_BFMargin_No_75);
            case 0x50:
                return res.getString(R.string.PR_Item_BFMargin_No_80);
            case 0x55:
                return res.getString(R.string.PR_Item_BFMargin_No_85);
            case 0x5A:
                return res.getString(R.string.PR_Item_BFMargin_No_90);
            case 0x5F:
                return res.getString(R.string.PR_Item_BFMargin_5mm_Step_95);
            case 0x64:
                return res.getString(R.string.PR_Item_BFMargin_5mm_Step_100);
            case 0x69:
                return res.getString(R.string.PR_Item_BFMargin_5mm_Step_105);
            case 0x6E:
                return res.getString(R.string.PR_Item_BFMargin_5mm_Step_110);
            case 0x73:
                return res.getString(R.string.PR_Item_BFMargin_5mm_Step_115);
            case 0x78:
                return res.getString(R.string.PR_Item_BFMargin_5mm_Step_120);
            case 0x7D:
                return res.getString(R.string.PR_Item_BFMargin_5mm_Step_125);
            case 0x82:
                return res.getString(R.string.PR_Item_BFMargin_5mm_Step_130);
            case 0x87:
                return res.getString(R.string.PR_Item_BFMargin_5mm_Step_135);
            case 0x8C:
                return res.getString(R.string.PR_Item_BFMargin_5mm_Step_140);
            case 0x91:
                return res.getString(R.string.PR_Item_BFMargin_5mm_Step_145);
            default:
                return res.getString(topMarginTypeStringID);
        }
    }

    /**
     * 文字高さ縮小率の取得
     * @param value 文字高さ縮小率
     * @param context context
     * @return 文字高さ縮小率
     */
    public static String getCharacterString(int value, Context context) {
        Resources res = context.getResources();
        // Six values have their own labels. Any other value gets the same label as 0x00.
        switch (value) {
            case 0x00:
                return res.getString(R.string.PR_Item_Char_Height_Reduction_Ratio_None);
            case 0x01:
                return res.getString(R.string.PR_Item_Char_Height_Reduction_Ratio_25);
            case 0x02:
                return res.getString(R.string.PR_Item_Char_Height_Reduction_Ratio_50);
            case 0x03:
                return res.getString(R.string.PR_Item_Char_Height_Reduction_Ratio_75);
            case 0x0D:
                return res.getString(R.string.PR_Item_Char_Height_Reduction_Ratio_75_And_Char_Height);
            case 0x40:
                return res.getString(R.string.PR_Item_Char_Height_Reduction_0dot_And_Char_Height);
            default:
                return res.getString(R.string.PR_Item_Char_Height_Reduction_Ratio_None);
        }
    }

    /**
     * 行間設定縮小レベルの取得
     * @param value 行間設定縮小レベル
     * @param context context
     * @return 行間設定縮小レベル
     */
    public static String getLineSpaceString(int value, Context context) {
        Resources res = context.getResources();
        // Values 0x00 to 0x03 and 0x20 map to rate labels. Any other value returns the
        // character-height "None" label rather than PR_Reduction_Rate_None.
        switch (value) {
            case 0x00:
                return res.getString(R.string.PR_Reduction_Rate_None);
            case 0x01:
                return res.getString(R.string.PR_Reduction_Rate_25);
            case 0x02:
                return res.getString(R.string.PR_Reduction_Rate_50);
            case 0x03:
                return res.getString(R.string.PR_Reduction_Rate_75);
            case 0x20:
                return res.getString(R.string.PR_Reduction_Rate_Minimum);
            default:
                return res.getString(R.string.PR_Item_Char_Height_Reduction_Ratio_None);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // コンテンツ
        super.onCreate(savedInstanceState, R.layout.activity_utility_paper_reduction);

        // isRestartScreen is inherited. When it is set, none of the fields below are assigned, so
        // mSettingData and mPreviewAfter stay null.
        if (isRestartScreen) {
            // 強制再起動時は、以降の処理を行わない
            return;
        }

        mPrinterSettingStore = ((TMUtilityApplication) getApplication()).getPrinterSettingStore();
        // DataStoreよりARP設定情報取得
        mSettingData = mPrinterSettingStore.getaRPSettingData();
        // プレビュー
        mPreviewAfter = new PreviewARP(getApplicationContext());
        // ARP設定画面表示
        showARPControl(mSettingData);
        // プリンタに保存
        View button = findViewById(R.id.PR_Btn_SavePrinter);
        button.setOnClickListener(this);

        // バッチ保存をサポートしたプリンタの場合、保存ボタンを非表示にし、ユーザーの設定値を一時保存する
        if (isBatchSaveSupport()) {
            LinearLayout funtionBar = (LinearLayout) findViewById(R.id.PR_Btn_functionBar);
            funtionBar.setVisibility(View.GONE);

            mExtraUpperSpaceReductionUserSettingTmp = mSettingData.getUpperSpaceReduction().getUserSelectedPrinterInfo();
            mExtraLowerSpaceReductionUserSettingTmp = mSettingData.getExtraLowerSpaceReduction().getUserSelectedPrinterInfo();
            mLineSpaceReductionRateUserSettingTmp = mSettingData.getLineSpaceReductionRate().getUserSelectedPrinterInfo();
            mLineFeedReductionRateUserSettingTmp = mSettingData.getLineFeedReductionRate().getUserSelectedPrinterInfo();
            mBarcodeHeightReductionRateUserSettingTmp = mSettingData.getBarcodeHeightReductionRate().getUserSelectedPrinterInfo();
            mExtraTopMarginReductionUserSettingTmp = mSettingData.getExtraTopMarginReduction().getUserSelectedPrinterInfo();
            mCharacterHeightReductionRateUserSettingTmp = mSettingData.getCharacterHeightReductionRate().getUserSelectedPrinterInfo();
        }

        // プレビュー
        mPreviewAfter.setLabel((TextView) findViewById(R.id.PR_Lbl_PreviewAfter));
        mPreviewAfter.setTopLine((ImageView) findViewById(R.id.PR_Img_TopLineAfter));
        mPreviewAfter.setText1((ImageView) findViewById(R.id.PR_Img_Text1After));
        mPreviewAfter.setText1LetterSpacing((ImageView) findViewById(R.id.PR_Img_Text1LetterSpacingAfter));
        mPreviewAfter.setText2((ImageView) findViewById(R.id.PR_Img_Text2After));
        mPreviewAfter.setText2LetterSpacing((ImageView) findViewById(R.id.PR_Img_Text2LetterSpacingAfter));
        mPreviewAfter.setBarcode((ImageView) findViewById(R.id.PR_Img_BarcodeAfter));
        mPreviewAfter.setBottomLine((ImageView) findViewById(R.id.PR_Img_BottomLineAfter));
        mPreviewAfter.setBackgroudL((ImageView) findViewById(R.id.PR_Img_BackgroundLeftAfter));
        mPreviewAfter.setBackgroudR((ImageView) findViewById(R.id.PR_Img_BackgroundRigthAfter));
        // レイアウトが特殊なのでレイアウト構築完了後
        final ScrollView scrollView = (ScrollView) findViewById(R.id.PR_Lay_ARP_Scroll);
        // The listener waits for the first layout pass because the preview height depends on
        // measured view heights. It removes itself so initPreview runs only once. For example, a
        // 1200px scroll view with a 900px settings block and 20px bottom padding gives a 280px
        // preview.
        scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                LinearLayout settingLayout = (LinearLayout)findViewById(R.id.PR_Lay_ARP_Settings);
                LinearLayout previewLayout = (LinearLayout)findViewById(R.id.PR_Lay_Preview);

                int previewHeight = scrollView.getHeight() - settingLayout.getHeight() - settingLayout.getPaddingBottom();
                mPreviewAfter.initPreview(previewLayout, previewHeight, 1);

                // 破棄
                scrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        // 戻るボタン
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {

                onBackEvent();
            }
        };
        // The callback is registered as enabled, so the back key always goes through onBackEvent
        // instead of closing the screen directly.
        getOnBackPressedDispatcher().addCallback(callback);

    }

    /**
     * This is the back-key decision tree. With no change it just finishes. The top-margin warning
     * path applies when the printer reports 0xFF but the user picked something else. On a
     * batch-save printer the warning only shows if the top margin moved away from a starting
     * snapshot of 0xFF. For example: printer 0xFF, snapshot 0xFF, user picks 0x14 gives the
     * dialog. Snapshot 0x14 and user picks 0x19 gives the changed flag and finish. In every other
     * batch-save case the flag is set and the screen closes without a dialog.
     */
    public void onBackEvent() {

        int currentExtraTopMarginReduction = 0xff;
        int userSelectedExtraTopMarginReduction = 0xff;
        // 画面の設定値が変換場合
        if (mSettingData.changeSettingData()) {
            currentExtraTopMarginReduction = mSettingData.getExtraTopMarginReduction()
                    .getCurrentPrinterInfo();
            userSelectedExtraTopMarginReduction = mSettingData.getExtraTopMarginReduction()
                    .getUserSelectedPrinterInfo();

            // プリンタ(Current Printer Info)がFFで、アプリの設定値(User Selected Printer Info)がFFでない場合
            if (0xFF == currentExtraTopMarginReduction
                    && 0xFF != userSelectedExtraTopMarginReduction) {

                // バッチ保存をサポートしたのプリンタ
                if (!isBatchSaveSupport()) {
                    // アラ:DataStoreの設定値を変更しない
                    showDialogTopMarginForBack();
                } else {
                    // 上面紙送り量の設定値を変換場合
                    if (changeSettingForBatchSavePrinter()) {
                        // 上面紙送り量の初期値がFFの場合
                        if (mExtraTopMarginReductionUserSettingTmp==0xff) {
                            // アラ:DataStoreの設定値を変更しない
                            showDialogTopMarginForBack();
                        } else {

                            // Storeに変更フラグを設定
                            mPrinterSettingStore.setChangedFlg(true);
                            finish();
                        }
                    } else {

                        // Storeに変更フラグを設定
                        mPrinterSettingStore.setChangedFlg(true);
                        finish();
                    }
                }
            } else { // 印刷設定にどちらかの設定値を変換場合
                // バッチ保存をサポートしたのプリンタ
                if (!isBatchSaveSupport()) {
                    // アラ:DataStoreを保存する or 変更しない
                    showDialog();
                } else {
                    // バッチ保存する
                    // Storeに変更フラグを設定
                    mPrinterSettingStore.setChangedFlg(true);
                    finish();
                }
            }
        } else {
            finish();
        }
    }

    /**
     * Only the save button is handled. It is hidden on batch-save printers, so this path is for
     * direct-save printers.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.PR_Btn_SavePrinter) {

            boolean isTopMarginChanged = false;
            int currentExtraTopMarginReduction = mSettingData.getExtraTopMarginReduction().
                    getCurrentPrinterInfo();
            int userSelectedExtraTopMarginReduction = mSettingData.getExtraTopMarginReduction().
                    getUserSelectedPrinterInfo();

            // 設定の上面紙送り量にプリンタ(Current Printer Info)とアプリのData(User Selected Printer Info)が違う場合
            if ((0xFF == currentExtraTopMarginReduction) && (0xFF != userSelectedExtraTopMarginReduction)) {
                isTopMarginChanged = true;
            }
            if (isTopMarginChanged) {

                showDialogTopMarginForSave();

            } else {
                // 保存
                saveToPrinter();
            }
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The spinner position indexes the item's full list item list, and that entry's printer
        // value is written into mSettingData. The preview is then redrawn from the whole data set
        // whichever spinner fired. Android also calls this after setSelection during setup.
        int parentId = parent.getId();
        if (parentId == R.id.PR_Spn_ARP_UpperSpace) {
            // Each item list holds only the entries its spinner shows, in the same order, so the
            // position looks up the setting value.
            ListItem item3 = (ListItem) mSettingData.getUpperSpaceReduction().getListItemList().get(position);
            mSettingData.setExtraUpperSpaceReduction(item3.getPrinterSettingValue());
        } else if (parentId == R.id.PR_Spn_ARP_LowerSpace) {
            ListItem item4 = (ListItem) mSettingData.getExtraLowerSpaceReduction().getListItemList().get(position);
            mSettingData.setExtraLowerSpaceReduction(item4.getPrinterSettingValue());
        } else if (parentId == R.id.PR_Spn_ARP_LineSpace) {
            ListItem item = (ListItem) mSettingData.getLineSpaceReductionRate().getListItemList().get(position);
            mSettingData.setLineSpaceReductionRate(item.getPrinterSettingValue());
        } else if (parentId == R.id.PR_Spn_ARP_LineFeed) {
            ListItem item5 = (ListItem) mSettingData.getLineFeedReductionRate().getListItemList().get(position);
            mSettingData.setLineFeedReductionRate(item5.getPrinterSettingValue());
        } else if (parentId == R.id.PR_Spn_ARP_BarcodeHeight) {
            ListItem item6 = (ListItem) mSettingData.getBarcodeHeightReductionRate().getListItemList().get(position);
            mSettingData.setBarcodeHeightReductionRate(item6.getPrinterSettingValue());
        } else if (parentId == R.id.PR_Spn_ARP_TopMargin) {
            ListItem item1 = (ListItem) mSettingData.getExtraTopMarginReduction().getListItemList().get(position);
            mSettingData.setExtraTopMarginReduction(item1.getPrinterSettingValue());
        } else if (parentId == R.id.PR_Spn_ARP_CharacterHeight) {
            ListItem item2 = (ListItem) mSettingData.getCharacterHeightReductionRate().getListItemList().get(position);
            mSettingData.setCharacterHeightReductionRate(item2.getPrinterSettingValue());
        }
        mPreviewAfter.updatePreview(mSettingData);
    }

    /**
     * Left empty, so clearing a selection leaves the stored value as it is.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    /**
     * ARP設定画面表示
     *
     * @param aSettingData ARP設定
     */
    private void showARPControl(ARPSettingData aSettingData) {

        // 上面紙送り量
        shwoControl(aSettingData.getUpperSpaceReduction(), R.id.PR_Spn_ARP_UpperSpace, SETTING_TYPE_1, R.id.PR_Lay_ARP_UpperSpace);
        // 下面紙送り量
        shwoControl(aSettingData.getExtraLowerSpaceReduction(), R.id.PR_Spn_ARP_LowerSpace, SETTING_TYPE_1, R.id.PR_Lay_ARP_LowerSpace);
        // 行間設定縮小
        shwoControl(aSettingData.getLineSpaceReductionRate(), R.id.PR_Spn_ARP_LineSpace, SETTING_TYPE_5, R.id.PR_Lay_ARP_LineSpace);
        // 改行量縮小
        shwoControl(aSettingData.getLineFeedReductionRate(), R.id.PR_Spn_ARP_LineFeed, SETTING_TYPE_2, R.id.PR_Lay_ARP_LineFeed);
        // バーコード縮小高さ
        shwoControl(aSettingData.getBarcodeHeightReductionRate(), R.id.PR_Spn_ARP_BarcodeHeight, SETTING_TYPE_2, R.id.PR_Lay_ARP_BarcodeHeight);
        // 上面紙送り量
        shwoControl(aSettingData.getExtraTopMarginReduction(), R.id.PR_Spn_ARP_TopMargin, SETTING_TYPE_3, R.id.PR_Lay_ARP_TopMargin);
        // 文字高さ縮小率
        shwoControl(aSettingData.getCharacterHeightReductionRate(), R.id.PR_Spn_ARP_CharacterHeight, SETTING_TYPE_4, R.id.PR_Lay_ARP_CharacterHeight);
    }

    /**
     * 設定画面部品表示
     * @param settingItem 設定項目
     * @param spinner スピナID
     * @param type 設定タイプ
     * @param layout レイアウト
     */
    private void shwoControl(SettingItem settingItem, int spinner, int type, int layout) {

        // A disabled item's whole row is hidden and its spinner is never given an adapter or
        // listener.
        if(settingItem.isEnable()) {
            setARPSettingItem(settingItem, spinner, type);
        } else {
            visibleLayout(layout, View.GONE);
        }
    }

    /**
     * スピナーセット
     * @param item 設定項目
     * @param spinnrID スピナID
     * @param settingType 設定タイプ
     */
    private void setARPSettingItem(SettingItem item, int spinnrID, int settingType) {
        // For types 1 and 2 the printer value itself is the array index. Type 1 values must be 0
        // or 1, and type 2 values must be 0 to 3, or the lookup throws. Types 3 to 5 leave
        // typeResource null and use the label helpers instead.
        final int[] type1Resource = {R.string.PR_Reduction_Disable, R.string.PR_Reduction_Enable};
        final int[] type2Resource = {R.string.PR_Reduction_Rate_None, R.string.PR_Reduction_Rate_25, R.string.PR_Reduction_Rate_50, R.string.PR_Reduction_Rate_75};
        int[] typeResource;

        Spinner spinner = (Spinner) findViewById(spinnrID);
        if(spinner == null) {
            return;
        }

        switch(settingType) {
            case SETTING_TYPE_1:
                typeResource = type1Resource;
                break;
            case SETTING_TYPE_2:
                typeResource = type2Resource;
                break;
            default:
                typeResource = null;
                break;
        }

        // スピナーにプリンタ対応データをセット（有効な項目のみ）
        List<ListItem> list = item.getListItemList();
        int selectIndex = 0;
        String string = "";
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.utility_custom_spinner_item);
        adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);

        int selectValue;
        int itemCount = 0;
        // Only enabled list items are added, so itemCount is the position in the adapter, not in
        // the full list. selectIndex becomes the adapter position of the entry matching the
        // user-selected value. If several entries match, the last one wins. If none match, the
        // first entry is selected.
        for(ListItem li : list) {
            selectValue = li.getPrinterSettingValue();
            if(li.isEnable()) {
                // The literals 3, 4 and 5 stand for SETTING_TYPE_3, SETTING_TYPE_4 and
                // SETTING_TYPE_5.
                if (3 == settingType) {
                    string = getTopMarginString(selectValue, getApplicationContext());
                } else if (4 == settingType) {
                    string = getCharacterString(selectValue, getApplicationContext());
                } else if (5 == settingType) {
                    string = getLineSpaceString(selectValue, getApplicationContext());
                } else if (typeResource != null) {
                    string = getString(typeResource[selectValue]);
                } else {
                    string = "";
                }
                if (item.getUserSelectedPrinterInfo() == selectValue) {
                    selectIndex = itemCount;
                }
                itemCount++;
                adapter.add(string);
            }
        }

        // The listener is attached before setSelection, so the initial selection also reaches
        // onItemSelected.
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(this);
        spinner.setSelection(selectIndex);
    }

    /**
     * レイアウト表示状態更新
     *
     * @param layout レイアウトのリソースID
     * @param state 表示状態
     */
    private void visibleLayout(int layout, int state) {

        // A missing layout ID is ignored rather than causing a crash.
        LinearLayout aLayout = (LinearLayout) findViewById(layout);
        if(aLayout == null) {
            return;
        }
        aLayout.setVisibility(state);
    }

    /**
     * プリンタに保存
     */
    private void saveToPrinter() {

        // Sends the current mSettingData through SetPrinterAsyncTask. Whether the screen then
        // closes depends on that task.
        SetPrinterAsyncTask aSetTask = new SetPrinterAsyncTask(this, mSettingData);
        aSetTask.execute();

    }

    /**
     * ダイアログ表示(バックキー)
     *
     */
    private void showDialog() {

        // This is the back-key dialog for direct-save printers. Yes saves and No discards, and
        // both hand off. Cancel is passed as the third label and falls to the default case, so
        // onButtonClick does nothing and the user stays on the screen.
        MessageBox aMessageBoxOnBackKey = new MessageBox(PaperReductionActivity.this) {

            @Override
            protected void onButtonClick(DialogInterface dialog, int buttonId) {
                switch (buttonId) {
                    case DialogInterface.BUTTON_POSITIVE: // Yes
                        saveToPrinter();
                        break;
                    case DialogInterface.BUTTON_NEUTRAL: // No
                        // 変更された設定値をユーザーData承認してから戻る処理有効化
                        mSettingData.changeUserSelectedPrinterInfo();
                        // DataStoreに設定値を保存しない
                        finish();
                        break;
                    default:
                        break;
                }
            }
        };
        aMessageBoxOnBackKey.intMessageBox(null,
                getString(R.string.CM_Message_Confirm_Set_Settings_To_Printer),
                getString(R.string.CM_Yes), getString(R.string.CM_Cancel), getString(R.string.CM_No));
        aMessageBoxOnBackKey.show();
    }

    /**
     * ダイアログ表示(バックキー), 上面紙送り量の対応
     *
     */
    private void showDialogTopMarginForBack() {

        // Yes and No branch on the batch-save flag. On a direct-save printer, Yes saves to the
        // printer. On a batch-save printer, No restores every setting from the snapshot taken in
        // onCreate, not just the top margin.
        MessageBox aMessageBoxOnBackKey = new MessageBox(PaperReductionActivity.this) {
            
            @Override
            protected void onButtonClick(DialogInterface dialog, int buttonId) {
                switch (buttonId) {
                case DialogInterface.BUTTON_POSITIVE: // Yes

                    // バッチ保存をサポートしたのプリンタ
                    if (!isBatchSaveSupport()) {

                        saveToPrinter();

                    } else {

                        // On batch-save printers, Yes keeps the new values, sets the store's
                        // changed flag and leaves.
                        mPrinterSettingStore.setChangedFlg(true);
                        finish();
                    }
                    break;
                case DialogInterface.BUTTON_NEUTRAL: // No

                    // バッチ保存をサポートしたのプリンタ
                    if (!isBatchSaveSupport()) {

                        // 変更された設定値をユーザーに承認してから戻る処理有効化
                        mSettingData.changeUserSelectedPrinterInfo();
                    } else {

                        // 全ての変更した設定値を元の初期値(ユーザーの設定値)に戻す
                        resetUserSelectedPrinterInfoForBatchSavePrinter();
                    }
                    // DataStoreファイルの内容を操作しない
                    finish();

                    break;
                default:
                    break;
                }
            }
        };
        // バッチ保存をサポートしたの場合、「Cancel」ボタンを非表示する
        if( isBatchSaveSupport() ) {

            aMessageBoxOnBackKey
                    .intMessageBox(null, getTopMarginAlertMsgString(),
                            getString(R.string.CM_Yes),
                            null,
                            getString(R.string.CM_No));

        } else {

            aMessageBoxOnBackKey
                    .intMessageBox(null, getTopMarginAlertMsgString(),
                            getString(R.string.CM_Yes),
                            getString(R.string.CM_Cancel),
                            getString(R.string.CM_No));
        }
        aMessageBoxOnBackKey.show();
    }

    /**
     * ダイアログ表示(保存), 上面紙送り量の対応
     *
     */
    private void showDialogTopMarginForSave() {

        // The dialog is not cancelable, so the user must pick Yes or No. Yes saves to the printer.
        // No does nothing, which leaves the edits in mSettingData and keeps the screen open.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                PaperReductionActivity.this);

        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setMessage(getTopMarginAlertMsgString());

        alertDialogBuilder.setPositiveButton(getString(R.string.CM_Yes),
            (dialog, which) -> saveToPrinter());

        alertDialogBuilder.setNeutralButton(getString(R.string.CM_No),
            (dialog, which) -> {});
        alertDialogBuilder.show();

    }

    /**
     * 上面紙送り量の変更時、のメッセージ返す
     *
     * @return メッセージ
     */
    private String getTopMarginAlertMsgString() {

        // Joins the five caution strings with line breaks and a blank line before the last one.
        // Both top-margin dialogs use this text.
        String msg = getString(R.string.PR_Msg_BFMargin_Caution_01) + "\n"
                + getString(R.string.PR_Msg_BFMargin_Caution_02) + "\n"
                + getString(R.string.PR_Msg_BFMargin_Caution_03) + "\n"
                + getString(R.string.PR_Msg_BFMargin_Caution_04) + "\n\n"
                + getString(R.string.PR_Msg_BFMargin_Caution_05);

       return msg;
    }

    /**
     * バッチ保存をサポートしたの場合、全ての変更した設定値を元の初期値(ユーザーの設定値)に戻す
     */
    private void resetUserSelectedPrinterInfoForBatchSavePrinter() {

        // 上面紙送り量設定値の初期値に戻す
        mSettingData.setExtraUpperSpaceReduction(
                mExtraUpperSpaceReductionUserSettingTmp);

        // カッタまで紙送り量設定値の初期値に戻す
        mSettingData.setExtraLowerSpaceReduction(
                mExtraLowerSpaceReductionUserSettingTmp);

        // 行間設定縮小設定値の初期値に戻す
        mSettingData.setLineSpaceReductionRate(
                mLineSpaceReductionRateUserSettingTmp);

        // 改行量縮小設定値の初期値に戻す
        mSettingData.setLineFeedReductionRate(
                mLineFeedReductionRateUserSettingTmp);

        // バーコード縮小高さ設定値の初期値に戻す
        mSettingData.setBarcodeHeightReductionRate(
                mBarcodeHeightReductionRateUserSettingTmp);

        // 上面紙送り量設定値の初期値に戻す
        mSettingData.setExtraTopMarginReduction(
                mExtraTopMarginReductionUserSettingTmp);

        // 文字高さ縮小率設定値の初期値に戻す
        mSettingData.setCharacterHeightReductionRate(
                mCharacterHeightReductionRateUserSettingTmp);
    }

    /**
     * バッチ保存をサポートしたのの場合、上面紙送り量設定値が変更しているのかを判断
     *
     * @return　変更する true=変更した false=変更しなかった
     */
    private boolean changeSettingForBatchSavePrinter() {

        // Only the top-margin item is compared with its snapshot. Changes to the other six
        // settings do not affect the result.
        boolean result = false;
        if (mExtraTopMarginReductionUserSettingTmp != mSettingData.getExtraTopMarginReduction()
                .getUserSelectedPrinterInfo()) {
            result = true;
        }
        return result;
    }
}
