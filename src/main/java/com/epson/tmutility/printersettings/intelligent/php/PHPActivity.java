/*
 * Lets the user set a printer's PHP time setting either as a whole-hour offset or as a named time
 * zone picked by area, and keeps the edits in a working TMiPHPData until the user goes back.
 * onCreate loads the master and working data, then builds the mode, offset, area and time zone
 * spinners in that order, because each later step reads fields that decideSettingWay fills in. The
 * spinner listeners write TimeDifference and TimeZone straight into the working data's JSON, and
 * write the mode through setIsTimeDifference; an area change swaps the time zone spinner's
 * adapter. On back, the working data is compared with the master, and if they differ the store's
 * entry is replaced and its changed flag is set before the screen closes.
 */
package com.epson.tmutility.printersettings.intelligent.php;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;

import com.epson.tmutility.R;
import com.epson.tmutility.TMUtilityApplication;
import com.epson.tmutility.common.uicontroler.style.MenuArrayAdapter;
import com.epson.tmutility.datastore.printersettings.PrinterSettingStore;
import com.epson.tmutility.datastore.printersettings.batchsave.BatchSaveData;
import com.epson.tmutility.datastore.printersettings.intelligent.php.TMiPHPData;
import com.epson.tmutility.engine.intelligent.php.TMiPHPEngine;
import com.epson.tmutility.printersettings.common.BasePrinterSettingActivity;
import com.epson.tmutility.printersettings.common.TMiDef;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;

/**
 * Takes its layout through the base class's two-argument onCreate and reads the inherited
 * isRestartScreen flag.
 */
public class PHPActivity extends BasePrinterSettingActivity {
    //設定データストア(変更フラグを保持)
    private PrinterSettingStore mPrinterSettingStore = null;
    //PHP用データクラス
    private static TMiPHPData mMasterPHPData;
    /**
     * Both data fields are static, so every instance of this activity shares them; mMasterPHPData
     * is the object held in the store, and mPHPData is the object the listeners edit.
     */
    private static TMiPHPData mPHPData;

    //選択した時間差設定
    private String mSettingDataTimeDifference = null;
    //選択しているタイムゾーン(画面表示用)
    private String mSettingDataTimeZone = null;
    //選択している地域の文字(画面表示文字)
    private String mSettingDataArea = null;

    //時間差設定と地域・タイムゾーンのどちらを選択するか
    private Spinner mSpinnerSetting = null;
    //時間差設定
    private Spinner mSpinnerTimeDifference = null;
    //地域
    private Spinner mSpinnerArea = null;
    //タイムゾーン
    private Spinner mSpinnerTimeZone = null;

    //地域一覧
    private List<String> mAreaList = null;

    /**
     * Positions in mAreaList (the php_area array); setTimeZoneAdapter and createAdapter use them
     * to match an area string to its list, and decideArea compares AREA_OTHERS with its loop
     * index.
     */
    private static final int AREA_AFRICA = 0;
    private static final int AREA_AMERICA = 1;
    private static final int AREA_ANTARCTICA = 2;
    private static final int AREA_ARCTIC = 3;
    private static final int AREA_ASIA = 4;
    private static final int AREA_ATLANTICOCEAN = 5;
    private static final int AREA_AUSTRALIA = 6;
    private static final int AREA_EUROPE = 7;
    private static final int AREA_INDIAN = 8;
    private static final int AREA_PACIFIC = 9;
    private static final int AREA_OTHERS = 10;

    //時間差・地域・地域毎のタイムゾーン一覧
    private MenuArrayAdapter mAdapterTimeDifference = null;
    private MenuArrayAdapter mAdapterArea = null;
    private MenuArrayAdapter mAdapterTimeZoneAfrica = null;
    private MenuArrayAdapter mAdapterTimeZoneAmerica = null;
    private MenuArrayAdapter mAdapterTimeZoneAntarctica = null;
    private MenuArrayAdapter mAdapterTimeZoneArctic = null;
    private MenuArrayAdapter mAdapterTimeZoneAsia = null;
    private MenuArrayAdapter mAdapterTimeZoneAtlanticOcean = null;
    private MenuArrayAdapter mAdapterTimeZoneAustralia = null;
    private MenuArrayAdapter mAdapterTimeZoneEurope = null;
    private MenuArrayAdapter mAdapterTimeZoneIndian = null;
    private MenuArrayAdapter mAdapterTimeZonePacific = null;
    private MenuArrayAdapter mAdapterTimeZoneOther = null;

    private TextView mTextTimeDifference = null;
    private TextView mTextArea = null;
    private TextView mTextTimeZone = null;
    /**
     * Every assignment in this class sets these two flags to opposite values, so exactly one input
     * mode is active at a time.
     */
    private boolean mSelectTimeDifference = false;
    private boolean mSelectPHPTimeZone = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_intelligent_php);
        // A restarted screen returns before any data or view setup, so none of the fields below
        // are initialized in that case.
        if (isRestartScreen) return;

        // The order matters: initData must set mPHPData before decideSettingWay reads it, and the
        // mode flags, mAreaList and mSettingDataArea must exist before the spinners that use them
        // are built.
        initData();
        initSettingWay();
        initTimeDifference();
        initArea();
        initTimeZone();
        initEnableUI();

        // Sends both the system back gesture and the back button through onBackEvent, so the
        // change check runs before the activity finishes.
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                onBackEvent();
            }
        };
        getOnBackPressedDispatcher().addCallback(callback);

    }

    /**
     * 時間差設定とPHPタイムゾーンのどちらで設定するかの選択肢を設定する
     */
    private void initSettingWay() {
        //時間差設定とタイムゾーン両方に対応する文字列リソースを設定する
        mSpinnerSetting = findViewById(R.id.PHPT_spinner_Set);
        // Position 0 means time difference and position 1 means PHP time zone; decideSettingWay's
        // setSelection and the position check in the listener depend on this order.
        String[] spinnerItems = {
                getString(R.string.PHPT_Lbl_Time_Difference),
                getString(R.string.PHPT_Lbl_PHP_Timezone)
        };
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_item, spinnerItems);
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpinnerSetting.setAdapter(arrayAdapter);

        //現在の設定データを確認してどのように表示するか判断する
        decideSettingWay();
        //フォーカスを無効にして初回のonItemSelectedの処理を飛ばす
        mSpinnerSetting.setFocusable(false);
        //設定(時間差設定・タイムゾーン)の変更
        mSpinnerSetting.setOnItemSelectedListener( new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                //フォーカスが無効になっている場合はフォーカスを有効にして処理を終了する
                if(!mSpinnerSetting.isFocusable()){
                    // The first callback comes from the setSelection made in decideSettingWay, so
                    // skipping it keeps that startup selection away from setIsTimeDifference and
                    // changeEnableUI.
                    mSpinnerSetting.setFocusable(true);
                    return;
                }
                if(0 == position){
                    mSelectTimeDifference = true;
                    mSelectPHPTimeZone = false;
                }else{
                    mSelectTimeDifference = false;
                    mSelectPHPTimeZone = true;
                }
                // Only the mode flag is stored; the TimeDifference and TimeZone JSON values of the
                // mode that was not chosen stay as they are.
                mPHPData.setIsTimeDifference(mSelectTimeDifference);

                changeEnableUI();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * 設定データが時間差設定かどうかを元に、活性対象と表示する設定値を判断する
     * 時間差設定の場合は時間差設定を選択し、地域・タイムゾーンは先頭の値を表示させる
     * 時間差設定でない場合はPHPタイムゾーンを選択し、タイムゾーンから地域を決定する
     */
    private void decideSettingWay(){
        //設定データが時間差設定となっているかを覚えておく
        boolean isTimeDifferneceSetting = mPHPData.isTimeDifference();
        try {
            // If either get throws, the catch leaves the field at its earlier value, which is null
            // when the screen is first built.
            mSettingDataTimeDifference = ((String) mPHPData.getPHPDataJSON().get("TimeDifference"));
            mSettingDataTimeZone = ((String) mPHPData.getPHPDataJSON().get("TimeZone"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The order of this resource array must match the AREA_* constants and TMiDef.AREAS,
        // because entries are matched by index.
        mAreaList = Arrays.asList(getResources().getStringArray(R.array.php_area));

        if(isTimeDifferneceSetting){
            //時間差設定選択
            //時間差の設定値を表示する
            mSelectTimeDifference = true;
            mSelectPHPTimeZone = false;
            mSpinnerSetting.setSelection(0);

            //地域とタイムゾーンは先頭の値にしておく
            mSettingDataArea = mAreaList.get(0);
            // Only the displayed values are reset here; the stored JSON TimeZone is not changed,
            // and decideArea is not run in this branch.
            mSettingDataTimeZone = getString(R.string.PHPT_Item_Timezone_Africa_Abidjan);
        }else{
            //時間差選択していなければタイムゾーン設定をさせる
            mSelectTimeDifference = false;
            mSelectPHPTimeZone = true;
            mSpinnerSetting.setSelection(1);

            decideArea();
        }
    }

    /**
     * mSettingDataTimeZoneから地域を決定する
     * 保存されているタイムゾーンタイプは「XXX/YYYY」となっているので、
     * スラッシュ（「/」）以前が地域になる
     * 地域名と取得結果が同じになった場合にその地域を採用して終了する
     *
     * 注意：
     * mSettingDataTimeZoneはすでに値が入っていること
     * mAreaListは作成済みであること
     */
    private void decideArea(){
        //まず「XXX/YYYY」形式の/以前を取り出す(「/」が見つからない場合は全体を使う)
        int dividePoint = mSettingDataTimeZone.indexOf("/");
        // For example, "Asia/Tokyo" has its slash at index 4, so firstCatalog is "Asia"; a value
        // without a slash, such as "UTC", is used whole.
        String firstCatalog = -1 == dividePoint ? mSettingDataTimeZone : mSettingDataTimeZone.substring(0, dividePoint);
        //最初を設定しとく
        mSettingDataArea = mAreaList.get(0);
        //地域を決定する
        for (int i = 0; i < TMiDef.AREAS.length; i++) {
            if (TMiDef.AREAS[i].equals(firstCatalog)) {
                mSettingDataArea = mAreaList.get(i);
                break;
            } else {
                //「その他」の位置では、その他のタイムゾーン一覧から該当する文字列を探す
                if (AREA_OTHERS == i) {
                    //タイムゾーンを「その他」から選択する
                    List otherTimeZone = Arrays.asList(getResources().getStringArray(R.array.php_timezone_others));
                    //その他一覧の中にタイムゾーン候補があるかチェックする
                    if(!otherTimeZone.contains(mSettingDataTimeZone)) {
                        //タイムゾーン候補になければ最初のをとにかく取得する
                        mSettingDataTimeZone = getString(R.string.PHPT_Item_Timezone_Africa_Abidjan);
                    }else{
                        // The zone was found in the Others list, so Others becomes the shown area.
                        // If it was not found, the zone is reset to Abidjan and the area stays at
                        // entry 0, which setTimeZoneAdapter maps to the Africa list.
                        mSettingDataArea = mAreaList.get(i);
                    }
                }
            }
        }
    }

    /**
     *
     * 時間差設定の初期化
     */
    private void initTimeDifference() {

        mTextTimeDifference = findViewById(R.id.PHPT_text_Time_Difference);
        mSpinnerTimeDifference = findViewById(R.id.PHPT_spinner_Time_Difference);

        // The loop runs from 14 down to -12 and builds 27 strings, so "14" sits at index 0, "0" at
        // index 14 and "-12" at index 26.
        List<String> timeDifferenceList = new ArrayList<>();
        //時差設定は +14h から -12h
        for (int i = 14; i > -13; i--) {
            timeDifferenceList.add(Integer.toString(i));
        }

        mAdapterTimeDifference = new MenuArrayAdapter(this, timeDifferenceList, mSelectTimeDifference);
        mAdapterTimeDifference.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpinnerTimeDifference.setAdapter(mAdapterTimeDifference);

        //現在の設定データとの同期
        mSpinnerTimeDifference.setSelection(timeDifferenceList.indexOf(mSettingDataTimeDifference));

        mSpinnerTimeDifference.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // This listener has no first-call skip, so the startup callback writes the
                    // selected entry back as a String, which is the value that was just restored.
                    mPHPData.getPHPDataJSON().put("TimeDifference", mSpinnerTimeDifference.getSelectedItem());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    private void initArea() {
        mTextArea = findViewById(R.id.PHPT_text_Area);
        mSpinnerArea = findViewById(R.id.PHPT_spinner_Area);

        // The adapter starts enabled only in time zone mode; initEnableUI and changeEnableUI
        // update it afterwards.
        mAdapterArea = new MenuArrayAdapter(this, mAreaList, mSelectPHPTimeZone);
        mAdapterArea.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpinnerArea.setAdapter(mAdapterArea);
        //フォーカスを無効にして初回のonItemSelectedの処理を飛ばす
        mSpinnerArea.setFocusable(false);
        //現在の設定データとの同期
        mSpinnerArea.setSelection(mAreaList.indexOf(mSettingDataArea));

        mSpinnerArea.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                //フォーカスが無効になっている場合はフォーカスを有効にして処理を終了する
                if(!mSpinnerArea.isFocusable()){
                    mSpinnerArea.setFocusable(true);
                    return;
                }
                // Swapping the adapter shows the new area's zone list; the spinner then reports
                // its own selection, and that callback stores the zone in the JSON.
                setTimeZoneAdapter(mAreaList.get(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    private void initTimeZone() {
        mTextTimeZone = findViewById(R.id.PHPT_text_TimeZone);
        mSpinnerTimeZone = findViewById(R.id.PHPT_spinner_TimeZone);

        // createAdapter must run first, because setTimeZoneAdapter only attaches the adapter
        // fields that it fills in.
        createAdapter(mSettingDataArea);
        setTimeZoneAdapter(mSettingDataArea);

        //現在の設定データとの同期
        MenuArrayAdapter tmpAdapter = (MenuArrayAdapter) mSpinnerTimeZone.getAdapter();
        // In time-difference mode, the area is entry 0 and the zone is the Abidjan string, so this
        // search runs over the Africa list; if nothing matches, the spinner keeps its default
        // position.
        for(int i=0;i<tmpAdapter.getCount();i++){
            if(tmpAdapter.getItem(i).equals(mSettingDataTimeZone)){
                mSpinnerTimeZone.setSelection(i);
                break;
            }
        }

        mSpinnerTimeZone.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // With no first-call skip, the callback that follows the first selection
                    // stores the shown zone. In time-difference mode, that is the Abidjan default
                    // that decideSettingWay displays.
                    mPHPData.getPHPDataJSON().put("TimeZone", mSpinnerTimeZone.getSelectedItem());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * ArrayAdapterの作成
     * @param area  現在選択している地域(文字)
     */
    private void createAdapter(String area) {
        // Each area's zone list is read fresh from resources and wrapped in a fixed-size list view
        // of the array.
        List africaList = Arrays.asList(getResources().getStringArray(R.array.php_timezone_africa));
        List americaList = Arrays.asList(getResources().getStringArray(R.array.php_timezone_america));
        List antarcticaList = Arrays.asList(getResources().getStringArray(R.array.php_timezone_antarctica));
        List arcticList = Arrays.asList(getResources().getStringArray(R.array.php_timezone_arctic));
        List asiaList = Arrays.asList(getResources().getStringArray(R.array.php_timezone_asia));
        List atlanticOceanList = Arrays.asList(getResources().getStringArray(R.array.php_timezone_atlanticOcean));
        List australiaList = Arrays.asList(getResources().getStringArray(R.array.php_timezone_australia));
        List europaList = Arrays.asList(getResources().getStringArray(R.array.php_timezone_europa));
        List indianList = Arrays.asList(getResources().getStringArray(R.array.php_timezone_india));
        List pacificList = Arrays.asList(getResources().getStringArray(R.array.php_timezone_pacific));
        List othersList = Arrays.asList(getResources().getStringArray(R.array.php_timezone_others));


        //タイムゾーンの一覧はいったん全部true(つまりSelect出来る状態)で作成しとく
        boolean enabled = true;
        mAdapterTimeZoneAfrica = new MenuArrayAdapter(this, africaList, enabled);
        mAdapterTimeZoneAmerica = new MenuArrayAdapter(this, americaList, enabled);
        mAdapterTimeZoneAntarctica = new MenuArrayAdapter(this, antarcticaList, enabled);
        mAdapterTimeZoneArctic = new MenuArrayAdapter(this, arcticList, enabled);
        mAdapterTimeZoneAsia = new MenuArrayAdapter(this, asiaList, enabled);
        mAdapterTimeZoneAtlanticOcean = new MenuArrayAdapter(this, atlanticOceanList, enabled);
        mAdapterTimeZoneAustralia = new MenuArrayAdapter(this, australiaList, enabled);
        mAdapterTimeZoneEurope = new MenuArrayAdapter(this, europaList, enabled);
        mAdapterTimeZoneIndian = new MenuArrayAdapter(this, indianList, enabled);
        mAdapterTimeZonePacific = new MenuArrayAdapter(this, pacificList, enabled);
        mAdapterTimeZoneOther = new MenuArrayAdapter(this, othersList, enabled);

        //地域がアフリカの場合はタイムゾーン選択状態に合わせてアダプタを作り直す
        if (area.equals(mAreaList.get(AREA_AFRICA))) {
            mAdapterTimeZoneAfrica = new MenuArrayAdapter(this, africaList, mSelectPHPTimeZone);
        }

        mAdapterTimeZoneAfrica.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        mAdapterTimeZoneAmerica.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        mAdapterTimeZoneAntarctica.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        mAdapterTimeZoneArctic.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        mAdapterTimeZoneAsia.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        mAdapterTimeZoneAtlanticOcean.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        mAdapterTimeZoneAustralia.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        mAdapterTimeZoneEurope.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        mAdapterTimeZoneIndian.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        mAdapterTimeZonePacific.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        mAdapterTimeZoneOther.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }

    /**
     * 選択されている地域に対応するタイムゾーンのアダプタをスピナーに設定する
     * @param area  選択されている地域
     */
    private void setTimeZoneAdapter(String area) {
        // The area string is compared with the php_area entries at the AREA_* positions; a string
        // that matches none leaves the spinner's current adapter in place.
        if (area.equals(mAreaList.get(AREA_AFRICA))) {
            mSpinnerTimeZone.setAdapter(mAdapterTimeZoneAfrica);
        } else if (area.equals(mAreaList.get(AREA_AMERICA))) {
            mSpinnerTimeZone.setAdapter(mAdapterTimeZoneAmerica);
        } else if (area.equals(mAreaList.get(AREA_ANTARCTICA))) {
            mSpinnerTimeZone.setAdapter(mAdapterTimeZoneAntarctica);
        } else if (area.equals(mAreaList.get(AREA_ARCTIC))) {
            mSpinnerTimeZone.setAdapter(mAdapterTimeZoneArctic);
        } else if (area.equals(mAreaList.get(AREA_ASIA))) {
            mSpinnerTimeZone.setAdapter(mAdapterTimeZoneAsia);
        } else if (area.equals(mAreaList.get(AREA_ATLANTICOCEAN))) {
            mSpinnerTimeZone.setAdapter(mAdapterTimeZoneAtlanticOcean);
        } else if (area.equals(mAreaList.get(AREA_AUSTRALIA))) {
            mSpinnerTimeZone.setAdapter(mAdapterTimeZoneAustralia);
        } else if (area.equals(mAreaList.get(AREA_EUROPE))) {
            mSpinnerTimeZone.setAdapter(mAdapterTimeZoneEurope);
        } else if (area.equals(mAreaList.get(AREA_INDIAN))) {
            mSpinnerTimeZone.setAdapter(mAdapterTimeZoneIndian);
        } else if (area.equals(mAreaList.get(AREA_PACIFIC))) {
            mSpinnerTimeZone.setAdapter(mAdapterTimeZonePacific);
        } else if (area.equals(mAreaList.get(AREA_OTHERS))) {
            mSpinnerTimeZone.setAdapter(mAdapterTimeZoneOther);
        }
    }

    /**
     * 初期のUIの状態を設定
     */
    private void initEnableUI(){
        // Sets the starting state without touching text colours, because the spinners' child views
        // may not exist before the first layout.
        mTextTimeDifference.setEnabled(mSelectTimeDifference);
        mAdapterTimeDifference.setEnabled(mSelectTimeDifference);
        mSpinnerTimeDifference.setEnabled(mSelectTimeDifference);

        mTextArea.setEnabled(mSelectPHPTimeZone);
        mAdapterArea.setEnabled(mSelectPHPTimeZone);
        mSpinnerArea.setEnabled(mSelectPHPTimeZone);

        mTextTimeZone.setEnabled(mSelectPHPTimeZone);
        MenuArrayAdapter menuAdapter = (MenuArrayAdapter)mSpinnerTimeZone.getAdapter();
        menuAdapter.setEnabled(mSelectPHPTimeZone);
        mSpinnerTimeZone.setEnabled(mSelectPHPTimeZone);
    }

    /**
     * Runs on a mode change: it repeats initEnableUI's enabling, then greys out the selected-item
     * text of the inactive mode.
     */
    private void changeEnableUI() {
        //選択された項目に対して活性状態とテキスト色を調整
        mTextTimeDifference.setEnabled(mSelectTimeDifference);
        mAdapterTimeDifference.setEnabled(mSelectTimeDifference);
        mSpinnerTimeDifference.setEnabled(mSelectTimeDifference);

        mTextArea.setEnabled(mSelectPHPTimeZone);
        mAdapterArea.setEnabled(mSelectPHPTimeZone);
        mSpinnerArea.setEnabled(mSelectPHPTimeZone);

        mTextTimeZone.setEnabled(mSelectPHPTimeZone);
        MenuArrayAdapter tmpAdapter = (MenuArrayAdapter) mSpinnerTimeZone.getAdapter();
        tmpAdapter.setEnabled(mSelectPHPTimeZone);
        mSpinnerTimeZone.setEnabled(mSelectPHPTimeZone);

        // Child 0 of a Spinner is the view that shows its current selection, so colouring it
        // changes the visible text.
        TextView timeDifferenceTextView = (TextView) mSpinnerTimeDifference.getChildAt(0);
        TextView textAreaTextView = (TextView) mSpinnerArea.getChildAt(0);
        TextView textTimeZoneTextView = (TextView) mSpinnerTimeZone.getChildAt(0);
        if(mSelectTimeDifference){
            timeDifferenceTextView.setTextColor(Color.BLACK);
            textAreaTextView.setTextColor(Color.GRAY);
            textTimeZoneTextView.setTextColor(Color.GRAY);
        }else{
            timeDifferenceTextView.setTextColor(Color.GRAY);
            textAreaTextView.setTextColor(Color.BLACK);
            textTimeZoneTextView.setTextColor(Color.BLACK);
        }
    }

    /**
     * バック操作の後処理
     */
    public void onBackEvent(){
        // The engine builds comparison objects from both data sets; the result decides whether the
        // store is updated.
        TMiPHPEngine engine = new TMiPHPEngine();
        TMiPHPData master = engine.createCompareData(mMasterPHPData);
        TMiPHPData php = engine.createCompareData(mPHPData);
        // If either comparison object is null, the method returns without updating the store or
        // finishing the activity.
        if((master == null) || (php == null)){
            return;
        }
        // The master is replaced and flagged only when the values differ; with no edits, the
        // screen just closes.
        if(!master.isEqual(php)){
            updateMasterData();
            mPrinterSettingStore.setChangedFlg(true);
        }
        finish();
    }

    /**
     * 設定データストアのマスターデータから
     * 編集用のデータクラスを作成する
     */
    private void initData() {
        mPrinterSettingStore = ((TMUtilityApplication) getApplication()).getPrinterSettingStore();
        // The "TMiPHP" key selects this screen's entry among the store's batch-save data.
        BatchSaveData tmp = mPrinterSettingStore.getBatchSaveDataMap().get("TMiPHP");
        mMasterPHPData = (TMiPHPData) tmp.getDataClass();
        // The listeners edit mPHPData, not mMasterPHPData, so the store keeps its own object until
        // updateMasterData runs.
        mPHPData = new TMiPHPEngine().createCloneData(mMasterPHPData);
    }

    /**
     * マスターデータ内の設定を更新する
     */
    private void updateMasterData(){
        // Stores the working mPHPData object itself as the "TMiPHP" data class, in place of the
        // earlier master object.
        mPrinterSettingStore.getBatchSaveDataMap().get("TMiPHP").setDataClass(mPHPData);
    }

}
