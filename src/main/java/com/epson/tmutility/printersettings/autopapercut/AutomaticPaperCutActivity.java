/*
 * Drives the automatic paper cut settings screen: it reads the cut mode, logo key codes, logo
 * alignment and the cut-trigger checkboxes from the shared printer setting store, shows them in
 * spinners and checkboxes, and writes each user change back into the matching SettingItem. The
 * logo controls are set up only when the cut-mode list offers the value 2 entry, which
 * initAutoCutSelect detects before onCreate checks for it. Each spinner change updates the
 * preview, and the preview is sized in onWindowFocusChanged once the layout has heights. On back,
 * the screen either asks before sending to the printer through AutoCutAsyncTask, or commits the
 * selections and closes, depending on batch-save support. A waiting-paper-removal time read from
 * the store can lock the top logo controls after any of these updates.
 */
package com.epson.tmutility.printersettings.autopapercut;

import android.app.AlertDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;

import com.epson.tmutility.R;
import com.epson.tmutility.TMUtilityApplication;
import com.epson.tmutility.common.uicontroler.style.CustomAdapter;
import com.epson.tmutility.datastore.printersettings.PrinterSettingStore;
import com.epson.tmutility.datastore.printersettings.autopapercut.AutoCutSettingData;
import com.epson.tmutility.datastore.printersettings.common.ListItem;
import com.epson.tmutility.datastore.printersettings.common.SettingItem;
import com.epson.tmutility.datastore.printersettings.storinglogos.LogoSettingData;
import com.epson.tmutility.datastore.printersettings.storinglogos.NvgParam;
import com.epson.tmutility.printersettings.common.BasePrinterSettingActivity;

import java.util.ArrayList;

/**
 * 自動カット設定画面
 */
public class AutomaticPaperCutActivity extends BasePrinterSettingActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener {

    /**
     * Passed as the type argument to setLogoKeyCode; only the top type also toggles the top-logo
     * checkboxes and applies the paper-removal lock.
     */
    private static final int LOGO_TYPE_TOP_LOGO    = 0;
    private static final int LOGO_TYPE_BOTTOM_LOGO = 1;

    /**
     * Shared with the printer setting store, so the selections written here are the ones the save
     * task and the back handling read.
     */
    private AutoCutSettingData mAutoCutSettingData;
    private PrinterSettingStore mPrinterSettingStore;

    /**
     * Starts at 0 and gains one bit for each trigger control that gets set up: 0x04 with the
     * cover-close box, 0x02 with the power-on box and 0x01 with the upper space box. It is handed
     * unchanged to AutoCutAsyncTask, so it stays 0 when the logo section is never built.
     */
    private int mMaskBit = 0x00;

    /**
     * Each logo is identified by a pair of key codes; both stay 0 when the spinner shows the none
     * entry.
     */
    private SettingItem mTopLogoKcOne;
    private SettingItem mTopLogoKcTwo;
    private SettingItem mTopLogoPosition;

    private SettingItem mBottomLogoKcOne;
    private SettingItem mBottomLogoKcTwo;
    private SettingItem mBottomLogoPosition;

    //　使用可能なキーコードリスト
    private ArrayList<NvgParam> mUsedKeyCode;

    /**
     * Created in initPreview at the end of onCreate and laid out later in onWindowFocusChanged.
     */
    private PreviewAutoPaperCut mPreview = null;

    /**
     * The cut-mode item. Its user-selected value 2 is the mode that shows the logo section and
     * enables the extra logo checks on back.
     */
    private SettingItem mCloseToAutoCut;

    private SettingItem mFeedToCut;
    private SettingItem mCoverClose;
    private SettingItem mPowerOn;

    /**
     * Set by initAutoCutSelect only when the list holds an entry with value 2; it decides whether
     * onCreate builds the logo controls at all.
     */
    private boolean mIsEnableLogo = false;

    /* (非 Javadoc)
     * @see com.epson.tmutility.printersettings.common.BasePrinterSettingActivity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The base class inflates the given layout; isRestartScreen, set there, makes the rest of
        // setup be skipped.
        super.onCreate(savedInstanceState, R.layout.activity_utility_automatic_paper_cut);
        if (isRestartScreen) {
            return;
        }

       //値の取得
        mPrinterSettingStore = ((TMUtilityApplication) getApplication()).getPrinterSettingStore();

        // The logo data provides the list of stored key codes, which is the only source of choices
        // in both logo spinners.
        LogoSettingData logoSettingData = mPrinterSettingStore.getLogoSettingData();
        mAutoCutSettingData = mPrinterSettingStore.getAutoCutSettingData();

        // 保存データ作成
        mTopLogoKcOne      = mAutoCutSettingData.getByTopLogoKcOne();
        // The four key-code items are read before the logo check, so onBackEvent can use them even
        // when the logo section is not built.
        mTopLogoKcTwo      = mAutoCutSettingData.getByTopLogoKcTwo();
        mBottomLogoKcOne   = mAutoCutSettingData.getByBottomLogoKcOne();
        mBottomLogoKcTwo   = mAutoCutSettingData.getByBottomLogoKcTwo();

        // 使用可能なキーコード情報
        mUsedKeyCode = logoSettingData.getmUsedKeyCode();

        //画面設定　自動カット機能
        initAutoCutSelect();

        // 保存ボタン
        Button   button_save = (Button) findViewById(R.id.automaticPaperCut_button_save);
        button_save.setOnClickListener(this);

        // With batch save, this screen has no own save bar; changes are kept in the store and
        // flagged in onBackEvent instead.
        if(isBatchSaveSupport()) {
            LinearLayout lay = (LinearLayout) findViewById(R.id.automaticPaperCut_functionBar);
            lay.setVisibility(View.GONE);
        }

        // ロゴ設定有無判定
        if(mIsEnableLogo) {
            // 上部ロゴキーコードスピナークラスのインスタンスを取得
            Spinner spinner_tokc = (Spinner)findViewById(R.id.AC_spinner_topLogoKeycode);
            // ArrayAdapterクラスのインスタンスを作成
            ArrayAdapter<CharSequence> _adapter_arr_tokc = new ArrayAdapter<CharSequence>(this, R.layout.utility_custom_spinner_item);
            _adapter_arr_tokc.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            // アイテムを追加
            _adapter_arr_tokc.add (getString(R.string.AC_Logo_None));
            // The stored pair becomes a string such as "32 33", compared with the strings made
            // from each usable key code to find the entry to pre-select.
            String selectTopkey = getDefaultKeyCodeString(mTopLogoKcOne.getUserSelectedPrinterInfo()
                                                        , mTopLogoKcTwo.getUserSelectedPrinterInfo());

            // Index 0 is the none entry, so a match at list index i is spinner position i + 1;
            // with no match the spinner stays on none, and with duplicates the last match wins.
            int position = 0;
            for (int i=0; i < mUsedKeyCode.size(); i++){
                String keycode = getKeyCodeString(mUsedKeyCode.get(i));
                _adapter_arr_tokc.add (keycode);

                if(selectTopkey.equals(keycode)) {
                    position = i+1;
                }
            }

            // AdapterViewにAdapterを設定します
            spinner_tokc.setAdapter(_adapter_arr_tokc);
            // デフォルトの設定
            spinner_tokc.setSelection(position);
            // アイテム選択時に呼ばれるリスナーを設定
            spinner_tokc.setOnItemSelectedListener(this);

            //印刷位置スピナークラスのインスタンスを取得
            mTopLogoPosition = mAutoCutSettingData.getnTopLogoPosition();
            // The alignment spinner maps stored value 1 to position 1, 2 to position 2 and
            // anything else to position 0, the same mapping setLogoPosition uses on the way back.
            Spinner spinner_tologoAlign = (Spinner)findViewById(R.id.AC_spinner_topLogoAlign);
            CustomAdapter oAdapter = new CustomAdapter(this, R.layout.utility_custom_spinner_item);
            spinner_tologoAlign.setAdapter (oAdapter.createCustomAdapter(getResources().getStringArray(R.array.automaticPaperCut_align)));
            // デフォルトの設定
            if(mTopLogoPosition.getUserSelectedPrinterInfo() == 1) {
                // 左位置揃え
                spinner_tologoAlign.setSelection(1);
            } else if(mTopLogoPosition.getUserSelectedPrinterInfo() == 2) {
                // 右位置揃え
                spinner_tologoAlign.setSelection(2);
            } else {
                // 中位置揃え
                spinner_tologoAlign.setSelection(0);
            }

            // アイテム選択時に呼ばれるリスナーを設定
            spinner_tologoAlign.setOnItemSelectedListener(this);

            // 下部ロゴキーコードスピナークラスのインスタンスを取得
            Spinner spinner_bottomkc = (Spinner)findViewById(R.id.AC_spinner_bottomLogoKeycode);
            // ArrayAdapterクラスのインスタンスを作成
            ArrayAdapter<CharSequence> _adapter_arr_bottomkc = new ArrayAdapter<CharSequence>(this, R.layout.utility_custom_spinner_item);
            _adapter_arr_bottomkc.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            // アイテムを追加
            _adapter_arr_bottomkc.add (getString(R.string.AC_Logo_None));
            String selectBottomkey = getDefaultKeyCodeString(mBottomLogoKcOne.getUserSelectedPrinterInfo()
                                                           , mBottomLogoKcTwo.getUserSelectedPrinterInfo());

            // Same matching as for the top logo: a match at index i gives position i + 1, no match
            // leaves none.
            int position2 = 0;
            for (int i=0; i < mUsedKeyCode.size(); i++){
                String keycode = getKeyCodeString(mUsedKeyCode.get(i));
                _adapter_arr_bottomkc.add (keycode);

                if(selectBottomkey.equals(keycode)) {
                    position2 = i+1;
                }
            }

            // AdapterViewにAdapterを設定します
            spinner_bottomkc.setAdapter(_adapter_arr_bottomkc);
            // デフォルトの設定
            spinner_bottomkc.setSelection(position2);
            // アイテム選択時に呼ばれるリスナーを設定
            spinner_bottomkc.setOnItemSelectedListener(this);

            //印刷位置スピナークラスのインスタンスを取得
            mBottomLogoPosition = mAutoCutSettingData.getnBottomLogoPosition();
            Spinner spinner_bottomlogoAlign = (Spinner)findViewById(R.id.AC_spinner_bottomLogoAlign);
            CustomAdapter oBottomAdapter = new CustomAdapter(this, R.layout.utility_custom_spinner_item);
            spinner_bottomlogoAlign.setAdapter (oBottomAdapter.createCustomAdapter(getResources().getStringArray(R.array.automaticPaperCut_align)));

            // デフォルトの設定
            if(mBottomLogoPosition.getUserSelectedPrinterInfo() == 1) {
                // 左位置揃え
                spinner_bottomlogoAlign.setSelection(1);
            } else if(mBottomLogoPosition.getUserSelectedPrinterInfo() == 2) {
                // 右位置揃え
                spinner_bottomlogoAlign.setSelection(2);
            } else {
                // 中位置揃え
                spinner_bottomlogoAlign.setSelection(0);
            }

            // アイテム選択時に呼ばれるリスナーを設定
            spinner_bottomlogoAlign.setOnItemSelectedListener(this);

            // コマンドによるカットチェックボックス
            CheckBox checkbox_Cutbycom = (CheckBox) findViewById(R.id.AC_checkBox_when_cut_by_command);
            // This box is fixed on, disabled and grey, and it gets no click listener here.
            checkbox_Cutbycom.setEnabled(false);
            checkbox_Cutbycom.setChecked(true);
            checkbox_Cutbycom.setTextColor(Color.GRAY);

            //カバーが閉じているときにカットチェックボックス
            mCoverClose = mAutoCutSettingData.getbCoverClose();
            CheckBox checkbox_CoverClose = (CheckBox) findViewById(R.id.AC_checkBox_when_cover_close);
            // Stored value 1 means checked; any other value shows unchecked.
            if( mCoverClose.getUserSelectedPrinterInfo() == 1) {
                checkbox_CoverClose.setChecked(true);
            } else {
                checkbox_CoverClose.setChecked(false);
            }

            // Marks the cover-close setting as one the save task should handle.
            mMaskBit |= 0x04;
            checkbox_CoverClose.setOnClickListener(this);

            //電源投入時にカットチェックボックス
            mPowerOn = mAutoCutSettingData.getbPowerOn();
            CheckBox checkbox_PowerOn = (CheckBox) findViewById(R.id.AC_checkBox_when_power_on);
            if( mPowerOn.getUserSelectedPrinterInfo() == 1) {
                checkbox_PowerOn.setChecked(true);
            } else {
                checkbox_PowerOn.setChecked(false);
            }

            // Marks the power-on setting as one the save task should handle.
            mMaskBit |= 0x02;
            checkbox_PowerOn.setOnClickListener(this);

            // 上部ロゴ上部13行詰めチェックボックス
            initTopLogoDeleteLines();
        }

        //設定内容のプレビュー
        initPreview();

        // Enabled from the start, so every back press goes through onBackEvent, which decides
        // between asking, saving and closing.
        final OnBackPressedCallback callback = new OnBackPressedCallback(true){
            @Override
            public void handleOnBackPressed() {
                onBackEvent();
            }
        };
        this.getOnBackPressedDispatcher().addCallback(callback);
    }

// 表示部分に関するもの
    /* (非 Javadoc)
     * @see android.app.Activity#onWindowFocusChanged(boolean)
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Heights are measured here and not in onCreate because views report a height only after
        // layout; this runs again each time the window regains focus.
        if (hasFocus) {
            ScrollView scroll = (ScrollView) findViewById(R.id.AC_Lay_Scroll);
            LinearLayout layCut = (LinearLayout)findViewById(R.id.AC_Lay_CutSetting);
            LinearLayout layLogo = (LinearLayout)findViewById(R.id.AC_Lay_LogoSetting);

            ViewGroup.MarginLayoutParams scrollMlp = (ViewGroup.MarginLayoutParams)scroll.getLayoutParams();
            // Each section height excludes its top and bottom margins.
            int scrollHeight = scroll.getHeight() - scrollMlp.topMargin - scrollMlp.bottomMargin;
            ViewGroup.MarginLayoutParams layCutp = (ViewGroup.MarginLayoutParams)layCut.getLayoutParams();
            int layCutHeight = layCut.getHeight() - layCutp.topMargin - layCutp.bottomMargin;
            ViewGroup.MarginLayoutParams layLogop = (ViewGroup.MarginLayoutParams)layLogo.getLayoutParams();
            int layLogoHeight = layLogo.getHeight() - layLogop.topMargin - layLogop.bottomMargin;

            // The preview gets the space left in the scroll view after the cut and logo sections,
            // e.g. 960 − 300 − 400 = 260.
            int previewHeight = scrollHeight - layCutHeight - layLogoHeight;

            // The preview is laid out in the container with the height computed above.
            mPreview.initPreview((LinearLayout) findViewById(R.id.AC_Lay_Preview), previewHeight);
        }
    }

// Spinner系合わせ
    /* (非 Javadoc)
     * @see android.widget.AdapterView.OnItemSelectedListener#onItemSelected(android.widget.AdapterView, android.view.View, int, long)
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position,
            long id) {
        // アイテムが選択された時
        int viewId = parent.getId();
        // Dispatches on the spinner's id; every branch writes into the shared setting data, and
        // the preview is refreshed afterwards whatever spinner changed.
        if (viewId == R.id.AC_spinner_use) {
            setCutSetting(position);
        } else if (viewId == R.id.AC_spinner_topLogoKeycode) {
            setLogoKeyCode(mTopLogoKcOne,mTopLogoKcTwo, position, LOGO_TYPE_TOP_LOGO);
        } else if (viewId == R.id.AC_spinner_bottomLogoKeycode) {
            setLogoKeyCode(mBottomLogoKcOne,mBottomLogoKcTwo, position, LOGO_TYPE_BOTTOM_LOGO);
        } else if (viewId == R.id.AC_spinner_topLogoAlign) {
            setLogoPosition(mTopLogoPosition, position);
        } else if (viewId == R.id.AC_spinner_bottomLogoAlign) {
            setLogoPosition(mBottomLogoPosition, position);
        }

        // プレビューの更新
        mPreview.updatePreview(mAutoCutSettingData);
    }

    /* (非 Javadoc)
     * @see android.widget.AdapterView.OnItemSelectedListener#onNothingSelected(android.widget.AdapterView)
     */
    @Override
    public void onNothingSelected(AdapterView<?> arg0) {
    }


//自動カット設定のSpinner
    private void initAutoCutSelect() {

        // Fills the cut-mode spinner from the item's own list, so its positions line up one to one
        // with getListItemList and setCutSetting can index that list by position.
        Spinner  spinner_acs = null;

        // 自動カット設定 値のSettingItem
        mCloseToAutoCut = mAutoCutSettingData.getUsCloseToAutoCut();
        ArrayList<ListItem> selectList = mCloseToAutoCut.getListItemList();

        // 自動カット設定Spinnerを取得
        spinner_acs= (Spinner) findViewById(R.id.AC_spinner_use);

        // ArrayAdapterクラスのインスタンスを作成
        ArrayAdapter<CharSequence> _adapter = new ArrayAdapter<CharSequence>(this, R.layout.utility_custom_spinner_item );

        _adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);

        // アイテムを追加
        int select = 0;
        // Values 0, 1 and 2 get a label; an entry with any other value adds no label, which would
        // shift later positions against the list.
        for( int i = 0 ; i < selectList.size() ; i++) {
            ListItem listItem = selectList.get(i);

            if( listItem.getPrinterSettingValue() == 0) {
                _adapter.add (getString(R.string.AC_Not_Use_Function));
            } else if( listItem.getPrinterSettingValue() == 1 ) {
                _adapter.add (getString(R.string.AC_Cut_When_Cover_Close));
            } else if( listItem.getPrinterSettingValue() == 2 ) {
                _adapter.add (getString(R.string.AC_Print_Logo_When_Paper_Cut));
                // Seeing value 2 here is what lets onCreate build the logo section afterwards.
                mIsEnableLogo = true;
            }

            // Pre-selects the entry whose value equals the user-selected value; with no match
            // position 0 is used.
            if( mCloseToAutoCut.getUserSelectedPrinterInfo() == listItem.getPrinterSettingValue() ) {
                select = i;
            }
        }

        // AdapterViewにAdapterを設定します
        spinner_acs.setAdapter(_adapter);
        // デフォルトの設定
        spinner_acs.setSelection(select);
        // アイテム選択時に呼ばれるリスナーを設定
        spinner_acs.setOnItemSelectedListener(this);

    }

    //上部ロゴ関連
    private void initTopLogoDeleteLines() {
        mAutoCutSettingData.getByTopLogoDeleteLines();
        // The upper space option is shown only when its item is enabled; otherwise the box and its
        // label are hidden and bit 0x01 stays clear.
        mFeedToCut = mAutoCutSettingData.getbFeedToCut();

        CheckBox checkbox_feedtocut = (CheckBox) findViewById(R.id.AC_checkBox_upper_space_reduction);
        if( mFeedToCut.isEnable() ) {
            TextView textView = (TextView) findViewById(R.id.AC_text_check_white_line_13);
            // Value 1 checks the box and shows the label in black; any other value unchecks it and
            // greys the label, as changeTextColor does on clicks.
            if( mFeedToCut.getUserSelectedPrinterInfo() == 1) {
                checkbox_feedtocut.setChecked(true);
                textView.setTextColor(Color.BLACK);
            } else {
                checkbox_feedtocut.setChecked(false);
                textView.setTextColor(Color.GRAY);
            }
            mMaskBit |= 0x01;
            checkbox_feedtocut.setOnClickListener(this);
        } else {
            TextView textView = (TextView) findViewById(R.id.AC_text_check_white_line_13);
            textView.setVisibility(View.GONE);
            checkbox_feedtocut.setVisibility(View.GONE);
        }
    }

    //プレビュー
    private void initPreview() {
        // The preview keeps references to these image views and redraws them from the setting data
        // in updatePreview.
        mPreview = new PreviewAutoPaperCut(getApplicationContext());
        mPreview.setTopLine((ImageView) findViewById(R.id.AC_Img_TopLine));
        mPreview.setBottomLine((ImageView) findViewById(R.id.AC_Img_BottomLine));
        mPreview.setTopLogo((ImageView) findViewById(R.id.AC_Img_TopLogo));
        mPreview.setBottomLogo((ImageView) findViewById(R.id.AC_Img_BottomLogo));
        mPreview.setText((ImageView) findViewById(R.id.AC_Img_Text));
        mPreview.setBackgroudL((ImageView) findViewById(R.id.AC_Img_BackgroundLeft));
        mPreview.setBackgroudR((ImageView) findViewById(R.id.AC_Img_BackgroundRight));
    }

// 内部処理に関するもの
    private String getDefaultKeyCodeString(int keyCode1, int keyCode2) {
        // Joins two key codes with a single space, e.g. 32 and 33 give "32 33", in the same format
        // getKeyCodeString uses.
        StringBuilder sb =new StringBuilder();
        sb.append(String.valueOf(keyCode1)).append(" ").append(String.valueOf(keyCode2));
        return sb.toString();
    }

    /**
     * Same format as getDefaultKeyCodeString, so the two strings compare equal for the same pair.
     */
    private String getKeyCodeString( NvgParam nvgParam ) {
        StringBuilder sb =new StringBuilder();
        sb.append(String.valueOf(nvgParam.getByKC1())).append(" ").append(String.valueOf(nvgParam.getByKC2()));
        return sb.toString();
    }


// 画面下部ボタン動作に関するもの
    /**
     * Backボタン
     */
    public void onBackEvent(){
        // Without batch save, a change to the cut mode always asks first; with an unchanged mode
        // only mode 2 checks the logo settings, while other modes commit and close.
        if(!isBatchSaveSupport()) {
            // 一括保存非対応の場合
           //自動カット
            if(mCloseToAutoCut.isChanged()) {
                showDialog();
            } else {
                // Mode 2 is the logo mode, so its logo items are compared before closing.
                if( mCloseToAutoCut.getUserSelectedPrinterInfo() == 2 ) {

                    int keycodeTop     = mTopLogoKcOne.getUserSelectedPrinterInfo();
                    int keycodeTwoTop  = mTopLogoKcTwo.getUserSelectedPrinterInfo();

                    int keycodeBottom = mBottomLogoKcOne.getUserSelectedPrinterInfo();
                    int keycodeTwoBottom = mBottomLogoKcTwo.getUserSelectedPrinterInfo();

                    // A logo counts as set only when both key codes are nonzero, as
                    // hasLogoSettings requires.
                    boolean isTopLogo = hasLogoSettings(keycodeTop, keycodeTwoTop);
                    boolean isBottomLogo   = hasLogoSettings(keycodeBottom, keycodeTwoBottom);

                    // The extra logo check runs only when at least one side has a logo.
                    boolean isEffectiveLogo = isTopLogo | isBottomLogo;

                    //　上部ロゴ設定変更判定
                    if( mAutoCutSettingData.changeSettingTopLogo(isTopLogo)) {
                        // Top logo is checked first, then bottom, then the extra logo settings;
                        // the first change found asks, and only when none changed are the
                        // selections committed.
                        showDialog();
                    } else if( mAutoCutSettingData.changeSettingBottomLogo(isBottomLogo)) {
                        //　下部ロゴ設定変更判定
                        showDialog();
                    } else if(isEffectiveLogo && mAutoCutSettingData.changeSettinglogoExtra() ) {
                        //ロゴ設定があるときカット直前にロゴ印刷する判定
                        showDialog();
                    } else {
                        // Same call the No button makes before closing.
                        mAutoCutSettingData.changeUserSelectedPrinterInfo();
                        finish();
                    }
                } else {
                    mAutoCutSettingData.changeUserSelectedPrinterInfo();
                    finish();
                }
            }
        } else {
            // 一括保存対応の場合

            //automatic paper cut
            if( mAutoCutSettingData.changeSettingData()) {
                // The store flag marks that something was changed, for the batch save that happens
                // elsewhere.
                mPrinterSettingStore.setChangedFlg(true);
            }

            // Mode 2 with all four key codes at 0 means no logo on either side; in that case reset
            // is called with 1 on the cut-mode item.
            if(2 == mAutoCutSettingData.getUsCloseToAutoCut().getUserSelectedPrinterInfo()) {
                if ((mTopLogoKcOne.getUserSelectedPrinterInfo() == 0) &&
                    (mTopLogoKcTwo.getUserSelectedPrinterInfo() == 0) &&
                    (mBottomLogoKcOne.getUserSelectedPrinterInfo() == 0) &&
                    (mBottomLogoKcTwo.getUserSelectedPrinterInfo() == 0)) {
                    mAutoCutSettingData.getUsCloseToAutoCut().reset(1);
                }
            }
            finish();
        }
    }

    /**
     * ダイアログを表示する
     */
    private void showDialog( ) {
        //ダイアログの生成
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Not cancelable, so the user has to pick one of the three buttons.
        builder.setCancelable(false);
        builder.setMessage(R.string.CM_Message_Confirm_Set_Settings_To_Printer);
        // Yes sends the data to the printer and keeps the screen open.
        builder.setPositiveButton(getString(R.string.CM_Yes),(dialog, which) -> {
            saveToPrinter();
        });
        // No commits the user selections without sending and closes the screen.
        builder.setNeutralButton(getString(R.string.CM_No),(dialog, which) -> {
            mAutoCutSettingData.changeUserSelectedPrinterInfo();
            finish();
        });
        // Cancel only closes the dialog, leaving the user on the screen with the selections
        // unchanged.
        builder.setNegativeButton(getString(R.string.CM_Cancel),(dialog, which) -> {
        });
        builder.show();
    }

    /* (非 Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        // Checkbox clicks copy the checked state into the matching item; only the upper space box
        // also recolours its label and refreshes the preview.
        int viewId = v.getId();
        if (viewId == R.id.AC_checkBox_when_cut_by_command) {
            setCheckValue(v, mFeedToCut);
        } else if (viewId == R.id.AC_checkBox_when_cover_close) {
            setCheckValue(v, mCoverClose);
        } else if (viewId == R.id.AC_checkBox_when_power_on) {
            setCheckValue(v, mPowerOn);
        } else if (viewId == R.id.AC_checkBox_upper_space_reduction) {
            setCheckValue(v, mFeedToCut);
            changeTextColor();
            mPreview.updatePreview(mAutoCutSettingData);
        } else if (viewId == R.id.automaticPaperCut_button_save) {
            saveToPrinter();
        }
    }


    /**
     * Writes 1 for a checked box and 0 for an unchecked one, the same values onCreate reads to set
     * the initial state.
     */
    private void setCheckValue(View v, SettingItem item) {
        int idx;
        CheckBox cbox = findViewById(v.getId());
        if(cbox.isChecked()) {
            idx = 1;//ON
        } else {
            idx = 0;//OFF
        }
        item.setUserSelectedPrinterInfo(idx);
    }

    /**
     * Black for checked and grey for unchecked, matching the colours set at startup in
     * initTopLogoDeleteLines.
     */
    private void changeTextColor() {
        CheckBox checkBox = (CheckBox) findViewById(R.id.AC_checkBox_upper_space_reduction);
        TextView textView = (TextView) findViewById(R.id.AC_text_check_white_line_13);
        if(checkBox.isChecked()) {
            textView.setTextColor(Color.BLACK);
        } else {
            textView.setTextColor(Color.GRAY);
        }
    }


    /**
     * 保存処理
     */
    private void saveToPrinter() {
        // The task works on the shared setting data and the mask, so only the triggers whose bits
        // are set are among its inputs.
        AutoCutAsyncTask task = new AutoCutAsyncTask(this, mAutoCutSettingData, mMaskBit);
        // Runs when the task reports back; it re-selects the cut-mode entry that matches the
        // user-selected value, the last match winning.
        task.setListener(() -> {
            mCloseToAutoCut.setCurrentPrinterInfo(mCloseToAutoCut.getCurrentPrinterInfo());

            // 自動カット設定の値
            int select = 0;
            ListItem tempItem;

            for( int i = 0 ; i < mCloseToAutoCut.getListItemList().size() ; i++ ) {
                tempItem = mCloseToAutoCut.getListItemList().get(i);
                if( mCloseToAutoCut.getUserSelectedPrinterInfo() == tempItem.getPrinterSettingValue()) {
                    select = i;
                }
            }
            // Selecting by position keeps the spinner in line with the item's value after the
            // save.
            Spinner  spinner_acs= (Spinner) findViewById(R.id.AC_spinner_use);
            spinner_acs.setSelection(select);
        });
        task.execute();
    }

    /**
     * Enables or disables the top-logo checkboxes together and greys their text when disabled.
     */
    private void setTopLogoUIEnable(boolean isEnable) {

        // カバーが閉じているときにカットチェックボックス
        CheckBox checkbox_CoverClose = (CheckBox) findViewById(R.id.AC_checkBox_when_cover_close);
        // 電源投入時にカットチェックボックス
        CheckBox checkbox_PowerOn = (CheckBox) findViewById(R.id.AC_checkBox_when_power_on);

        // 上部ロゴの上部詰めチェックボックス
        CheckBox checkbox_feedtocut = (CheckBox) findViewById(R.id.AC_checkBox_upper_space_reduction);

        checkbox_CoverClose.setEnabled(isEnable);
        checkbox_PowerOn.setEnabled(isEnable);
        checkbox_feedtocut.setEnabled(isEnable);

        if (isEnable) {
            checkbox_CoverClose.setTextColor(Color.BLACK);
            checkbox_PowerOn.setTextColor(Color.BLACK);
            checkbox_feedtocut.setTextColor(Color.BLACK);
        } else {
            checkbox_CoverClose.setTextColor(Color.GRAY);
            checkbox_PowerOn.setTextColor(Color.GRAY);
            checkbox_feedtocut.setTextColor(Color.GRAY);
        }
    }

    /**
     *  自動カット設定の選択処理
     *  @param   position  選択アイテムのポジション
     */
    private void setCutSetting(int position) {
        // The position is an index into the item's list, valid because initAutoCutSelect built the
        // spinner in list order.
        LinearLayout lay = (LinearLayout) findViewById(R.id.AC_linearLayout_onPaperCut);
        ArrayList<ListItem> selectList = mCloseToAutoCut.getListItemList();
        mCloseToAutoCut.setUserSelectedPrinterInfo(selectList.get(position).getPrinterSettingValue());

        // 動作設定　表示するかを設定
        int value = View.GONE;
        // Only mode 2 shows the on-paper-cut section; every other value hides it.
        if(mCloseToAutoCut.getUserSelectedPrinterInfo() == 2) {
            value = View.VISIBLE;
        }
        // Applied on every cut-mode change, so a nonzero paper-removal wait time keeps the top
        // logo controls locked.
        EnableControlWaitePaperRemovalSettings();

        lay.setVisibility(value);
    }

    /**
     *  ロゴ選択時の動作
     *  @param   position  選択アイテムのポジション
     */
    private void setLogoKeyCode(SettingItem keyCode1, SettingItem keyCode2, int position, int type) {
        // Position 0 is the none entry: both codes stay 0 and the logo is disabled. Otherwise
        // position p uses usable key code p − 1, e.g. position 2 uses index 1.
        int _keyCode1 = 0;
        int _keyCode2 = 0;
        boolean isEnable = false;

        if (position != 0) {

            // キーコードの設定
            NvgParam data = mUsedKeyCode.get(position - 1);
            _keyCode1 = data.getByKC1();
            _keyCode2 = data.getByKC2();
            isEnable = true;
        }

        // 位置加減選択
        Spinner spinner ;
        // Only the top logo drives the top-logo checkboxes.
        if(type == LOGO_TYPE_TOP_LOGO) {
            spinner = (Spinner)findViewById(R.id.AC_spinner_topLogoAlign);

            // 上部ロゴ関連チェックボックスの有効・無効
            setTopLogoUIEnable(isEnable);
            // Called after setTopLogoUIEnable so a nonzero paper-removal wait time disables the
            // controls again even when a logo was just chosen.
            EnableControlWaitePaperRemovalSettings();
        } else {
            spinner = (Spinner)findViewById(R.id.AC_spinner_bottomLogoAlign);
        }

        // A disabled alignment spinner is reset to position 0, which through onItemSelected can
        // write 0 back into the position item.
        enableLogoPosition(spinner, isEnable);

        // Both codes and their enable flags are written together, so none always stores 0 and 0
        // with the items disabled.
        keyCode1.setUserSelectedPrinterInfo(_keyCode1);
        keyCode2.setUserSelectedPrinterInfo(_keyCode2);

        keyCode1.setEnable(isEnable);
        keyCode2.setEnable(isEnable);
    }

    /**
    * 　ロゴの印字位置の設定
     * @param item
     * @param spinner_position
    */
    private void setLogoPosition(SettingItem item, int spinner_position) {
        int alignvalue;
        // Positions 1 and 2 map to the same stored values, and position 0 or any other value
        // stores 0, mirroring how onCreate pre-selects the spinner.
        switch(spinner_position) {
            case 1:
                alignvalue = 1;
                break;
            case 2:
                alignvalue = 2;
                break;
            case 0:
            default:
                alignvalue = 0;
                break;
        }
        item.setUserSelectedPrinterInfo(alignvalue);
    }

    //　ロゴの位置の有効・無効
    private void enableLogoPosition(Spinner spinnner, boolean isEnable) {
        // Resetting to position 0 keeps a disabled spinner on the default alignment.
        spinnner.setEnabled(isEnable);
        if(!isEnable) {
             // デフォルトの設定
            spinnner.setSelection(0);
        }
    }

    /**
     * 用紙取り除き待ち時間設定による上部ロゴ設定の有効・無効
     */
    private void EnableControlWaitePaperRemovalSettings(){
        // A value of −1 means the store has no paper-removal wait setting, so nothing is locked.
        int getWaitTime;
        getWaitTime = mPrinterSettingStore
                .getLinerFreeLabelData()
                .getSettingsData()
                .waitingPaperRemoval();

        // 用紙取り除き待ち時間設定が無い場合は何もしない
        if(-1 == getWaitTime){
            // A wait time of 0 also falls through without changes, so this method only ever
            // disables controls and never enables them.
            return;
        }

        // カット待ち時間が0秒以外の場合,設定変更不能とする
        if(getWaitTime != 0) {
            // 上部ロゴアイテム
            Spinner top_spinner_keyCode  = (Spinner)findViewById(R.id.AC_spinner_topLogoKeycode);
            // The top logo spinners and all four trigger checkboxes are disabled, and the checkbox
            // text is greyed.
            Spinner top_spinner_Align = (Spinner)findViewById(R.id.AC_spinner_topLogoAlign);
            CheckBox checkbox_byCommand = (CheckBox) findViewById(R.id.AC_checkBox_when_cut_by_command);
            CheckBox checkbox_coverClose = (CheckBox) findViewById(R.id.AC_checkBox_when_cover_close);
            CheckBox checkbox_powerOn = (CheckBox) findViewById(R.id.AC_checkBox_when_power_on);
            CheckBox checkbox_upperSpaceReduction = (CheckBox) findViewById(R.id.AC_checkBox_upper_space_reduction);

            //上部ロゴアイテム
            top_spinner_keyCode.setEnabled(false);
            top_spinner_Align.setEnabled(false);
            checkbox_byCommand.setEnabled(false);
            checkbox_coverClose.setEnabled(false);
            checkbox_powerOn.setEnabled(false);
            checkbox_upperSpaceReduction.setEnabled(false);

            //上部ロゴアイテム
            checkbox_byCommand.setTextColor(Color.GRAY);
            checkbox_coverClose.setTextColor(Color.GRAY);
            checkbox_powerOn.setTextColor(Color.GRAY);
            checkbox_upperSpaceReduction.setTextColor(Color.GRAY);
        }
    }

    /**
     * ロゴを設定されているか確認する
     */
    private boolean hasLogoSettings(int kc1, int kc2) {
        // Both codes must be nonzero, e.g. 32 and 0 counts as no logo.
        return (kc1 != 0) &&(kc2 != 0);
    }
}
