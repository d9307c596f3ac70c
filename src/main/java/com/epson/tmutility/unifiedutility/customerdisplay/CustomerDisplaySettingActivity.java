/*
 * Lets the user view and change customer display settings and send them to the device. onCreate
 * loads a shared CustomerDisplaySettingData from the application's PrinterSettingStore, then
 * builds one spinner per setting item, or hides the item's layout when the item is not enabled.
 * Each spinner listener copies the chosen printer setting value back into its SettinItem. The save
 * button and the back-confirm dialog hand the data to SetPrinterCustomerDisplaySettingAsyncTask.
 * The test button writes three command sequences to the application's EpsonIo port on a background
 * thread and then shows a result dialog. The static getString turns an item ID and a raw value
 * into a display label.
 */
package com.epson.tmutility.unifiedutility.customerdisplay;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.epson.epsonio.EpsonIo;
import com.epson.epsonio.EpsonIoException;
import com.epson.tmutility.MessageBox;
import com.epson.tmutility.R;
import com.epson.tmutility.TMUtilityApplication;
import com.epson.tmutility.unifiedutility.BaseActivity;
import com.epson.tmutility.util.CustomerDisplaySettingData;
import com.epson.tmutility.util.ListItem;
import com.epson.tmutility.util.PrinterSettingStore;
import com.epson.tmutility.util.SettinItem;

import java.util.ArrayList;

/**
 * The activity is its own click listener, so the save and test buttons share onClick, which tells
 * them apart by view ID.
 */
public class CustomerDisplaySettingActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * These IDs pick the label table in getString; createSpinnerMenu receives one per spinner.
	 * STRING_DISPLAY_CONNECTION has no case in getString, so it yields the initial empty string.
	 */
	public static final int STRING_DISPLAY_CONNECTION = 1;		// 表示ポート
	public static final int STRING_BACK_LIGHT = 2;				// バックライト
	public static final int STRING_CODE_PAGE = 3;				// コードページ
	public static final int STRING_INTERNATIONAL_CHARA_SET = 4;	// 国際文字セット
	public static final int STRING_LUMINANCE = 5;				// 輝度
	public static final int STRING_CUSOR = 6;					// カーソル

	/*
	 * Data
	 */
	private static CustomerDisplaySettingData mCustomerDisplaySettingData = null;

	/** バックライト文字列 */
    private static final int[] BACK_LIGHT_STRING_LIST = {
    	R.string.DISP_Lbl_AlwaysOn,
    	R.string.DISP_Lbl_BackLight_Min_1,
    	R.string.DISP_Lbl_BackLight_Min_2,
    	R.string.DISP_Lbl_BackLight_Min_3,
    	R.string.DISP_Lbl_BackLight_Min_4,
    	R.string.DISP_Lbl_BackLight_Min_5,
    	R.string.DISP_Lbl_BackLight_Min_6,
    	R.string.DISP_Lbl_BackLight_Min_7,
    	R.string.DISP_Lbl_BackLight_Min_8,
    	R.string.DISP_Lbl_BackLight_Min_9,
    	R.string.DISP_Lbl_BackLight_Min_10,
    	R.string.DISP_Lbl_BackLight_Min_11,
    	R.string.DISP_Lbl_BackLight_Min_12,
    	R.string.DISP_Lbl_BackLight_Min_13,
    	R.string.DISP_Lbl_BackLight_Min_14,
    	R.string.DISP_Lbl_BackLight_Min_15,
    	R.string.DISP_Lbl_BackLight_Min_16,
    	R.string.DISP_Lbl_BackLight_Min_17,
    	R.string.DISP_Lbl_BackLight_Min_18,
    	R.string.DISP_Lbl_BackLight_Min_19,
    	R.string.DISP_Lbl_BackLight_Min_20,
    	R.string.DISP_Lbl_BackLight_Min_21,
    	R.string.DISP_Lbl_BackLight_Min_22,
    	R.string.DISP_Lbl_BackLight_Min_23,
    	R.string.DISP_Lbl_BackLight_Min_24,
    	R.string.DISP_Lbl_BackLight_Min_25,
    	R.string.DISP_Lbl_BackLight_Min_26,
    	R.string.DISP_Lbl_BackLight_Min_27,
    	R.string.DISP_Lbl_BackLight_Min_28,
    	R.string.DISP_Lbl_BackLight_Min_29,
    	R.string.DISP_Lbl_BackLight_Min_30,
       	R.string.DISP_Lbl_BackLight_Min_31,
    	R.string.DISP_Lbl_BackLight_Min_32,
    	R.string.DISP_Lbl_BackLight_Min_33,
    	R.string.DISP_Lbl_BackLight_Min_34,
    	R.string.DISP_Lbl_BackLight_Min_35,
    	R.string.DISP_Lbl_BackLight_Min_36,
    	R.string.DISP_Lbl_BackLight_Min_37,
    	R.string.DISP_Lbl_BackLight_Min_38,
    	R.string.DISP_Lbl_BackLight_Min_39,
    	R.string.DISP_Lbl_BackLight_Min_40,
    	R.string.DISP_Lbl_BackLight_Min_41,
    	R.string.DISP_Lbl_BackLight_Min_42,
    	R.string.DISP_Lbl_BackLight_Min_43,
    	R.string.DISP_Lbl_BackLight_Min_44,
    	R.string.DISP_Lbl_BackLight_Min_45,
    	R.string.DISP_Lbl_BackLight_Min_46,
    	R.string.DISP_Lbl_BackLight_Min_47,
    	R.string.DISP_Lbl_BackLight_Min_48,
    	R.string.DISP_Lbl_BackLight_Min_49,
    	R.string.DISP_Lbl_BackLight_Min_50,
    	R.string.DISP_Lbl_BackLight_Min_51,
    	R.string.DISP_Lbl_BackLight_Min_52,
    	R.string.DISP_Lbl_BackLight_Min_53,
    	R.string.DISP_Lbl_BackLight_Min_54,
    	R.string.DISP_Lbl_BackLight_Min_55,
    	R.string.DISP_Lbl_BackLight_Min_56,
    	R.string.DISP_Lbl_BackLight_Min_57,
    	R.string.DISP_Lbl_BackLight_Min_58,
    	R.string.DISP_Lbl_BackLight_Min_59,
    	R.string.DISP_Lbl_BackLight_Min_60,
    	R.string.DISP_Lbl_BackLight_Min_61,
    	R.string.DISP_Lbl_BackLight_Min_62,
    	R.string.DISP_Lbl_BackLight_Min_63,
    	R.string.DISP_Lbl_BackLight_Min_64,
    	R.string.DISP_Lbl_BackLight_Min_65,
    	R.string.DISP_Lbl_BackLight_Min_66,
    	R.string.DISP_Lbl_BackLight_Min_67,
    	R.string.DISP_Lbl_BackLight_Min_68,
    	R.string.DISP_Lbl_BackLight_Min_69,
    	R.string.DISP_Lbl_BackLight_Min_70,
    	R.string.DISP_Lbl_BackLight_Min_71,
    	R.string.DISP_Lbl_BackLight_Min_72,
    	R.string.DISP_Lbl_BackLight_Min_73,
    	R.string.DISP_Lbl_BackLight_Min_74,
    	R.string.DISP_Lbl_BackLight_Min_75,
    	R.string.DISP_Lbl_BackLight_Min_76,
    	R.string.DISP_Lbl_BackLight_Min_77,
    	R.string.DISP_Lbl_BackLight_Min_78,
    	R.string.DISP_Lbl_BackLight_Min_79,
    	R.string.DISP_Lbl_BackLight_Min_80,
    	R.string.DISP_Lbl_BackLight_Min_81,
    	R.string.DISP_Lbl_BackLight_Min_82,
    	R.string.DISP_Lbl_BackLight_Min_83,
    	R.string.DISP_Lbl_BackLight_Min_84,
    	R.string.DISP_Lbl_BackLight_Min_85,
    	R.string.DISP_Lbl_BackLight_Min_86,
    	R.string.DISP_Lbl_BackLight_Min_87,
    	R.string.DISP_Lbl_BackLight_Min_88,
    	R.string.DISP_Lbl_BackLight_Min_89,
    	R.string.DISP_Lbl_BackLight_Min_90,
    	R.string.DISP_Lbl_BackLight_Min_91,
    	R.string.DISP_Lbl_BackLight_Min_92,
    	R.string.DISP_Lbl_BackLight_Min_93,
    	R.string.DISP_Lbl_BackLight_Min_94,
    	R.string.DISP_Lbl_BackLight_Min_95,
    	R.string.DISP_Lbl_BackLight_Min_96,
    	R.string.DISP_Lbl_BackLight_Min_97,
    	R.string.DISP_Lbl_BackLight_Min_98,
    	R.string.DISP_Lbl_BackLight_Min_99,
    	R.string.DISP_Lbl_BackLight_Min_100,
    	R.string.DISP_Lbl_BackLight_Min_101,
    	R.string.DISP_Lbl_BackLight_Min_102,
    	R.string.DISP_Lbl_BackLight_Min_103,
    	R.string.DISP_Lbl_BackLight_Min_104,
    	R.string.DISP_Lbl_BackLight_Min_105,
    	R.string.DISP_Lbl_BackLight_Min_106,
    	R.string.DISP_Lbl_BackLight_Min_107,
    	R.string.DISP_Lbl_BackLight_Min_108,
    	R.string.DISP_Lbl_BackLight_Min_109,
    	R.string.DISP_Lbl_BackLight_Min_110,
    	R.string.DISP_Lbl_BackLight_Min_111,
    	R.string.DISP_Lbl_BackLight_Min_112,
    	R.string.DISP_Lbl_BackLight_Min_113,
    	R.string.DISP_Lbl_BackLight_Min_114,
    	R.string.DISP_Lbl_BackLight_Min_115,
    	R.string.DISP_Lbl_BackLight_Min_116,
    	R.string.DISP_Lbl_BackLight_Min_117,
    	R.string.DISP_Lbl_BackLight_Min_118,
    	R.string.DISP_Lbl_BackLight_Min_119,
    	R.string.DISP_Lbl_BackLight_Min_120
    };

	/** 国際文字の組み合わせ文字列 */
    private static final int[] INTERNATIONAL_CHARA_SET_STRING_LIST = {
    	R.string.DISP_Item_IntCharSet_01,
    	R.string.DISP_Item_IntCharSet_02,
    	R.string.DISP_Item_IntCharSet_03,
    	R.string.DISP_Item_IntCharSet_04,
    	R.string.DISP_Item_IntCharSet_05,
    	R.string.DISP_Item_IntCharSet_06,
    	R.string.DISP_Item_IntCharSet_07,
    	R.string.DISP_Item_IntCharSet_08,
    	R.string.DISP_Item_IntCharSet_09,
    	R.string.DISP_Item_IntCharSet_10,
    	R.string.DISP_Item_IntCharSet_11,
    	R.string.DISP_Item_IntCharSet_12,
    	R.string.DISP_Item_IntCharSet_13,
    	R.string.DISP_Item_IntCharSet_14,
    	R.string.DISP_Item_IntCharSet_15,
    	R.string.DISP_Item_IntCharSet_16,
    	R.string.DISP_Item_IntCharSet_17,
    	R.string.DISP_Item_IntCharSet_18
    };

	/*
	 * Views
	 */
	private SettinItem	mBackLight = null;
	/**
	 * Each SettinItem and Spinner pair is assigned in creatCustomerDisplaySettingMenu. The spinner
	 * listeners read the SettinItem field when a selection happens, so these fields must be set
	 * before any selection event.
	 */
	private Spinner	mBackLightSpinner = null;
	private SettinItem	mCodePage = null;
	private Spinner	mCodePageSpinner = null;
	private SettinItem	mInternationalCharaSet = null;
	private Spinner	mInternationalCharaSetSpinner = null;
	private SettinItem	mLuminance = null;
	private Spinner	mLuminanceSpinner = null;
	private SettinItem	mCursor = null;
	private Spinner	mCursorSpinner = null;
	/**
	 * Kept as a field, unlike the save button, which stays a local; onClick routes both buttons by
	 * ID rather than by reference.
	 */
	private Button mDiviceTestButton = null;

	/**
	 * The order matters: the settings data must be loaded before creatCustomerDisplaySettingMenu
	 * runs, because that method reads mCustomerDisplaySettingData for every item.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_utility_customer_display_setting);

		/*
		 *  カスタマーディスプレイ設定情報の取得
		 */
		TMUtilityApplication tmUtil = (TMUtilityApplication)this.getApplication();
		PrinterSettingStore ps = tmUtil.getPrinterSettingStore();
		// This is a static field, replaced each time onCreate runs. The SettinItems taken from it
		// receive the spinner choices, and this same object is checked by onBackPressed and passed
		// to the save task.
		mCustomerDisplaySettingData = ps.getCustomerDisplaySettingData();

		/*
		 * カスタマーディスプレイ設定メニューの作成
		 */
		creatCustomerDisplaySettingMenu();

		/*
		 *  保存ボタン
		 */
		Button save = (Button)findViewById(R.id.DISP_Setting_button_save);
		save.setOnClickListener(this);

		/*
		 *  テストボタン
		 */
		mDiviceTestButton = (Button)findViewById(R.id.DISP_Setting_button_displayTest);
		mDiviceTestButton.setOnClickListener(this);

	}

	/**
	 * When changeSettingData reports a change, the screen stays open behind a confirm dialog until
	 * the user picks a button. Otherwise it closes at once.
	 */
	@Override
	public void onBackPressed() {

		/*
		 *  選択した値変更チェック
		 */
		if (mCustomerDisplaySettingData.changeSettingData()) {
			/*
			 *  設定有り：設定情報確認の表示
			 */
			showDialogForBack();

		} else {
			/*
			 *  設定無し：設定画面を終了
			 */
			finish();
		}
	}

	@Override
	public void onClick(View v) {

		// Any other view ID is ignored. The test task gets the application context, so its result
		// dialog is built on the activity instead.
		switch(v.getId()) {
			case R.id.DISP_Setting_button_displayTest:
				testDisplay(this.getApplicationContext());
				break;
			case R.id.DISP_Setting_button_save:
				saveToPrinter();
				break;
		}
	}


	/**
	 * カスタマーディスプレイ設定レイアウト作成
	 */
	private void creatCustomerDisplaySettingMenu() {

		/*
		 *  スピナーを扱えるようにする
		 */
		mBackLightSpinner = (Spinner)findViewById(R.id.DISP_Spn_BackLight);
		// All five spinners are looked up whatever their enable state, because a listener is
		// attached below to each one, even when its layout is hidden.
		mCodePageSpinner = (Spinner)findViewById(R.id.DISP_Spn_CodePage);
		mInternationalCharaSetSpinner = (Spinner)findViewById(R.id.DISP_Spn_InternationalCharaSet);
		mLuminanceSpinner = (Spinner)findViewById(R.id.DISP_Spn_Luminance);
		mCursorSpinner = (Spinner)findViewById(R.id.DISP_Spn_Cursor);
		
		/*
		 *  バックライトの有効状態を取得
		 */
		mBackLight = mCustomerDisplaySettingData.getBackLight();
		
		/*
		 *  バックライトが有効の場合、選択メニューを作成
		 */
		if (mBackLight.isEnable()) {

			// An enabled item gets its spinner filled and preselected. A disabled item has its
			// whole LinearLayout set to GONE, so no space is kept for it.
			createSpinnerMenu(mBackLight, mBackLightSpinner, STRING_BACK_LIGHT);

		} else {

			/*
			 *  バックライトが無効の場合、選択メニューは非表示
			 */
			setVisibility(R.id.DISP_Lay_BackLight);

		}

		/*
		 *  使用バックライのスピナーのリスナーを定義
		 *  　＊スピナーからの選択項目を受け取るため
		 */
        mBackLightSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				/*
				 *  選択値の保管
				 */
		        ArrayList<ListItem> listArrayList = mBackLight.getListItemList();
		        // The position indexes the same ListItem list that createSpinnerMenu used to fill
		        // the adapter, so entry n of the spinner is ListItem n. The stored value is the
		        // ListItem's printer setting value, not its label. For example, picking the third
		        // entry stores the value of list item 2.
		        ListItem listItem = listArrayList.get(position);
		        mBackLight.setUserSelectedPrinterInfo(listItem.getPrinterSettingValue());
			}
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {}
		});

		/*
		 *  コードページの有効状態を取得
		 */
		mCodePage = mCustomerDisplaySettingData.getCodePage();
		
		/*
		 *  コードページが有効の場合、選択メニューを作成
		 */
		if (mCodePage.isEnable()) {

			// Same pattern as the back light: fill the spinner when enabled, otherwise hide the
			// code page row.
			createSpinnerMenu(mCodePage, mCodePageSpinner, STRING_CODE_PAGE);

		} else {

			/*
			 *  コードページが無効の場合、選択メニューは非表示
			 */
			setVisibility(R.id.DISP_Lay_CodePage);
		}
		
		/*
		 *  コードページのスピナーのリスナーを定義
		 *  　＊スピナーからの選択項目を受け取るため
		 */
        mCodePageSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				/*
				 *  選択値の保管
				 */
		        ArrayList<ListItem> listArrayList = mCodePage.getListItemList();
		        ListItem listItem = listArrayList.get(position);
		        mCodePage.setUserSelectedPrinterInfo(listItem.getPrinterSettingValue());
			}
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {}
		});

		/*
		 *  国際文字セットの有効状態を取得
		 */
		mInternationalCharaSet = mCustomerDisplaySettingData.getInternationalCharaSet();
		
		/*
		 *  国際文字セットが有効の場合、選択メニューを作成
		 */
		if (mInternationalCharaSet.isEnable()) {

			// The international character set labels come from
			// INTERNATIONAL_CHARA_SET_STRING_LIST, indexed by each ListItem's value.
			createSpinnerMenu(mInternationalCharaSet, mInternationalCharaSetSpinner, STRING_INTERNATIONAL_CHARA_SET);

		} else {

			/*
			 *  国際文字セットが無効の場合、選択メニューは非表示
			 */
			setVisibility(R.id.DISP_Lay_InternationalCharaSet);

		}
		
		/*
		 *  国際文字セットのスピナーのリスナーを定義
		 *  　＊スピナーからの選択項目を受け取るため
		 */
        mInternationalCharaSetSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				/*
				 *  選択値の保管
				 */
		        ArrayList<ListItem> listArrayList = mInternationalCharaSet.getListItemList();
		        ListItem listItem = listArrayList.get(position);
		        mInternationalCharaSet.setUserSelectedPrinterInfo(listItem.getPrinterSettingValue());
			}
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {}
		});

		/*
		 *  輝度の有効状態を取得
		 */
		mLuminance = mCustomerDisplaySettingData.getLuminance();
		
		/*
		 *  輝度が有効の場合、選択メニューを作成
		 */
		if (mLuminance.isEnable()) {

			// Luminance labels come from getLuminanceString, which maps values 1 to 4.
			createSpinnerMenu(mLuminance, mLuminanceSpinner, STRING_LUMINANCE);

		} else {

			/*
			 *  輝度が無効の場合、選択メニューは非表示
			 */
			setVisibility(R.id.DISP_Lay_Luminance);

		}
		
		/*
		 *  輝度のスピナーのリスナーを定義
		 *  　＊スピナーからの選択項目を受け取るため
		 */
        mLuminanceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				/*
				 *  選択値の保管
				 */
		        ArrayList<ListItem> listArrayList = mLuminance.getListItemList();
		        ListItem listItem = listArrayList.get(position);
		        mLuminance.setUserSelectedPrinterInfo(listItem.getPrinterSettingValue());
			}
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {}
		});
		
		/*
		 *  カーソルの有効状態を取得
		 */
		mCursor = mCustomerDisplaySettingData.getCursor();
		
		/*
		 *  カーソルが有効の場合、選択メニューを作成
		 */
		if (mCursor.isEnable()) {

			// Cursor labels come from getCursorDisplayString, which maps values 0 and 1.
			createSpinnerMenu(mCursor, mCursorSpinner, STRING_CUSOR);

		} else {
			/*
			 *  カーソルが無効の場合、選択メニューは非表示
			 */
			setVisibility(R.id.DISP_Lay_Cursor);

		}

		/*
		 *  カーソルのスピナーのリスナーを定義
		 *  　＊スピナーからの選択項目を受け取るため
		 */
        mCursorSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				/*
				 *  選択値の保管
				 */
		        ArrayList<ListItem> listArrayList = mCursor.getListItemList();
		        ListItem listItem = listArrayList.get(position);
		        mCursor.setUserSelectedPrinterInfo(listItem.getPrinterSettingValue());
			}
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {}
		});
	}

	/**
	 * カスタマーディスプレイ設定レイアウト非表示
	 * @param layoutID
	 */
	private void setVisibility(int layoutID) {
		/*
		 *  設定メニュー非表示
		 */
		((LinearLayout) findViewById(layoutID)).setVisibility(View.GONE);
	}

	/**
	 * 設定の保存
	 */
	private void saveToPrinter() {

		// The task gets both this activity and the shared settings data. execute returns at once,
		// and the task handles the outcome itself; this method does not close the screen.
		SetPrinterCustomerDisplaySettingAsyncTask asyncTask = new SetPrinterCustomerDisplaySettingAsyncTask(this, mCustomerDisplaySettingData);
		asyncTask.execute();
	}

	/**
	 * カスタマーディスプレイ設定スピナー表示
	 */
	private void createSpinnerMenu(SettinItem settinItem, Spinner spinner, int defaultStringID) {

        // Builds the adapter from the item's ListItem list, one label per entry, via getString
        // with the given ID, so the spinner positions line up with the list indexes used by the
        // listeners.
        ArrayList<ListItem> listArrayList = settinItem.getListItemList();

        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(this, R.layout.utility_custom_spinner_item);
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Stays 0 when no ListItem matches the current user-selected value, so the first entry is
        // shown in that case.
        int spinnerIndex = 0;

        for (int i = 0; i < listArrayList.size(); ++i) {
        	ListItem listItem = listArrayList.get(i);
            spinnerAdapter.add(CustomerDisplaySettingActivity.getString(defaultStringID, listItem.getPrinterSettingValue(), this));
            // The loop does not break on a match, so if two items share the selected value, the
            // later index wins. For example, with values {0, 1, 1} and a selection of 1, the index
            // ends as 2.
            if (listItem.getPrinterSettingValue() == settinItem.getUserSelectedPrinterInfo()) {
            	spinnerIndex = i;
            }
        }
        spinner.setAdapter(spinnerAdapter);
        // Called after setAdapter so that the index refers to items the spinner already holds.
        spinner.setSelection(spinnerIndex);
	}

	/**
	 * 文字列の取得
	 */
	public static String getString(int nID, int nValue, Context context)
	{
		// Starts as the empty string, which is returned for any nID without a case, including
		// STRING_DISPLAY_CONNECTION.
		String strValue = ""; // デフォルト値

		switch (nID) {
		case CustomerDisplaySettingActivity.STRING_BACK_LIGHT:
			strValue = getBackLightString(nValue, context);
			break;
		case CustomerDisplaySettingActivity.STRING_CODE_PAGE:
			strValue = getCodePageString(nValue, context);
			break;
		case CustomerDisplaySettingActivity.STRING_INTERNATIONAL_CHARA_SET:
			strValue = getInternationalCharaSetString(nValue, context);
			break;
		case CustomerDisplaySettingActivity.STRING_LUMINANCE:
			strValue = getLuminanceString(nValue, context);
			break;
		case CustomerDisplaySettingActivity.STRING_CUSOR:
			strValue = getCursorDisplayString(nValue, context);
			break;
		default:
			break;
		}

		return strValue;
	}

	/*
     * バックライトの文字列を得る
     */
    private static String getBackLightString(int nValue, Context context)
    {
    	Resources res = context.getResources();
        // The value is used directly as an index into the 121-entry table, so valid values are 0
        // to 120. Value 0 gives the AlwaysOn label and value n gives the Min_n label, for example
        // 5 gives DISP_Lbl_BackLight_Min_5. Any other value throws ArrayIndexOutOfBoundsException.
        return res.getString(BACK_LIGHT_STRING_LIST[nValue]);
    }

    /*
     * コードページの文字列を得る
     */
    private static String getCodePageString(int nValue, Context context)
    {
    	Resources res = context.getResources();
    	String str;

    	// Maps only the listed device values: 0 to 5, 11 to 19, 30 to 53, 254 and 255. The label
    	// numbers do not follow the values; for example, 30 gives DISP_Item_CodePage_23 and 255
    	// gives DISP_Item_CodePage_48. Any unlisted value falls back to the same label as value 0.
    	switch (nValue) {
    		case 0:
    			str = res.getString(R.string.DISP_Item_CodePage_01);
    			break;
    		case 1:
    			str = res.getString(R.string.DISP_Item_CodePage_02);
    			break;
    		case 2:
    			str = res.getString(R.string.DISP_Item_CodePage_03);
    			break;
    		case 3:
    			str = res.getString(R.string.DISP_Item_CodePage_04);
    			break;
    		case 4:
    			str = res.getString(R.string.DISP_Item_CodePage_05);
    			break;
    		case 5:
    			str = res.getString(R.string.DISP_Item_CodePage_06);
    			break;
    		case 11:
    			str = res.getString(R.string.DISP_Item_CodePage_07);
    			break;
    		case 12:
    			str = res.getString(R.string.DISP_Item_CodePage_08);
    			break;
    		case 13:
    			str = res.getString(R.string.DISP_Item_CodePage_09);
    			break;
    		case 14:
    			str = res.getString(R.string.DISP_Item_CodePage_10);
    			break;
    		case 15:
    			str = res.getString(R.string.DISP_Item_CodePage_11);
    			break;
    		case 16:
    			str = res.getString(R.string.DISP_Item_CodePage_12);
    			break;
    		case 17:
    			str = res.getString(R.string.DISP_Item_CodePage_13);
    			break;
    		case 18:
    			str = res.getString(R.string.DISP_Item_CodePage_14);
    			break;
    		case 19:
    			str = res.getString(R.string.DISP_Item_CodePage_15);
    			break;
    		case 30:
    			str = res.getString(R.string.DISP_Item_CodePage_23);
    			break;
    		case 31:
    			str = res.getString(R.string.DISP_Item_CodePage_24);
    			break;
    		case 32:
    			str = res.getString(R.string.DISP_Item_CodePage_25);
    			break;
    		case 33:
    			str = res.getString(R.string.DISP_Item_CodePage_26);
    			break;
    		case 34:
    			str = res.getString(R.string.DISP_Item_CodePage_27);
    			break;
    		case 35:
    			str = res.getString(R.string.DISP_Item_CodePage_28);
    			break;
    		case 36:
    			str = res.getString(R.string.DISP_Item_CodePage_29);
    			break;
    		case 37:
    			str = res.getString(R.string.DISP_Item_CodePage_30);
    			break;
    		case 38:
    			str = res.getString(R.string.DISP_Item_CodePage_31);
    			break;
    		case 39:
    			str = res.getString(R.string.DISP_Item_CodePage_32);
    			break;
    		case 40:
    			str = res.getString(R.string.DISP_Item_CodePage_33);
    			break;
    		case 41:
    			str = res.getString(R.string.DISP_Item_CodePage_34);
    			break;
    		case 42:
    			str = res.getString(R.string.DISP_Item_CodePage_35);
    			break;
    		case 43:
    			str = res.getString(R.string.DISP_Item_CodePage_36);
    			break;
    		case 44:
    			str = res.getString(R.string.DISP_Item_CodePage_37);
    			break;
    		case 45:
    			str = res.getString(R.string.DISP_Item_CodePage_38);
    			break;
    		case 46:
    			str = res.getString(R.string.DISP_Item_CodePage_39);
    			break;
    		case 47:
    			str = res.getString(R.string.DISP_Item_CodePage_40);
    			break;
    		case 48:
    			str = res.getString(R.string.DISP_Item_CodePage_41);
    			break;
    		case 49:
    			str = res.getString(R.string.DISP_Item_CodePage_42);
    			break;
    		case 50:
    			str = res.getString(R.string.DISP_Item_CodePage_43);
    			break;
    		case 51:
    			str = res.getString(R.string.DISP_Item_CodePage_44);
    			break;
    		case 52:
    			str = res.getString(R.string.DISP_Item_CodePage_45);
    			break;
    		case 53:
    			str = res.getString(R.string.DISP_Item_CodePage_46);
    			break;
    		case 254:
    			str = res.getString(R.string.DISP_Item_CodePage_47);
    			break;
    		case 255:
    			str = res.getString(R.string.DISP_Item_CodePage_48);
    			break;
    		default:
    			str = res.getString(R.string.DISP_Item_CodePage_01);
    			break;
    	}

    	return str;
    }

    /**
     * 国際文字セット文字列取得
     */
    private static String getInternationalCharaSetString(int nValue, Context context) {
    	Resources res = context.getResources();
    	// Direct array index into 18 entries, so valid values are 0 to 17, where 0 gives
    	// DISP_Item_IntCharSet_01. Values outside that range throw ArrayIndexOutOfBoundsException.
    	return res.getString(INTERNATIONAL_CHARA_SET_STRING_LIST[nValue]);
    }

    /*
     * 輝度の文字列を得る
     */
    private static String getLuminanceString(int nValue, Context context)
    {
    	Resources res;
    	String str;

    	res = context.getResources();

    	// Values 1 to 4 map to the four luminance labels. Any other value, such as 0 or 5, gets
    	// the same label as 1.
    	switch (nValue) {
    		case 1:
    			str = res.getString(R.string.DISP_Item_Lum_20);
    			break;
    		case 2:
    			str = res.getString(R.string.DISP_Item_Lum_40);
    			break;
    		case 3:
    			str = res.getString(R.string.DISP_Item_Lum_60);
    			break;
    		case 4:
    			str = res.getString(R.string.DISP_Item_Lum_100);
    			break;
    		default:
    			str = res.getString(R.string.DISP_Item_Lum_20);
    		break;
    	}

    	return str;
    }

    /**
     * カーソル表示則取得
     */
    private static String getCursorDisplayString(int nValue, Context context) {
    	Resources res;
    	String str;

    	res = context.getResources();

    	// Only 0 gives the disabled label; 1 and every other value give the enabled label.
    	switch (nValue) {
    		case 0:
    			str = res.getString(R.string.DISP_Item_Disabled);
    			break;
    		case 1:
    			str = res.getString(R.string.DISP_Item_Enabled);
    			break;
    		default:
    			str = res.getString(R.string.DISP_Item_Enabled);
    			break;
    	}

    	return str;
    }

	/**
	 * 　設定保存のダイアログ表示
	 */
	private void showDialogForBack() {

		// A local subclass, so the click handler can reach the outer activity's data,
		// saveToPrinter and finish. Buttons other than neutral and positive leave the screen open.
		class BackDeviceMessageBox extends MessageBox {

			public BackDeviceMessageBox(Activity activity) {
				super(activity);
			}

			protected void onButtonClick(DialogInterface dialog, int nWhich) {

				switch(nWhich) {
				case DialogInterface.BUTTON_NEUTRAL:

					// Calls changeUserSelectedPrinterInfo on the shared data before closing, and
					// nothing is sent to the device on this path.
					mCustomerDisplaySettingData.changeUserSelectedPrinterInfo();
					CustomerDisplaySettingActivity.this.finish();
					break;

				case DialogInterface.BUTTON_POSITIVE:

					// Starts the same save as the save button. The activity is not finished here,
					// so the screen stays open while the task runs.
					saveToPrinter();
					break;

				default:
					break;
				}
			}
		}

		BackDeviceMessageBox msgBox = new BackDeviceMessageBox(this);

		String	message = getString(R.string.CM_Message_Confirm_Set_Settings_To_Printer);
		// Passes a null title, the confirm message and three button labels. MessageBox decides
		// which label goes to which DialogInterface button constant.
		msgBox.intMessageBox(null, message, getString(R.string.CM_Yes), getString(R.string.CM_Cancel), getString(R.string.CM_No));
		msgBox.show();
	}

	/**
	 * テストボタンクリック時の処理
	 */
	private void testDisplay(Context context) {
		// Receives the application context from onClick. The task keeps it only to reach the
		// application object and the port.
		DeviceTestTask task = new DeviceTestTask(context);
		task.execute();
	}

	/**
	 * 　テスト 非同期処理（動作テスト）
	 */
	private class DeviceTestTask extends AsyncTask<Void, Void, Integer> {
		/**
		 * The port is the IO object held by the application, taken once in the constructor, so the
		 * test uses whatever connection the application currently holds.
		 */
		EpsonIo mPort = null;
		TMUtilityApplication mTMutility;
		Context mContext;
		/**
		 * Passed as the timeout argument of every write below.
		 */
		static final int SEND_RESPONSE_TIMEOUT = 1000;

		/* コマンド*/
		private final byte[] CMD_SELF_TEST = {0x1F, 0x40};
		private final byte[] CMD_ESC_USE_DISPLAY = {0x1B, 0x3D, 0x02};			// CD使用設定
		private final byte[] CMD_ESC_NOT_USE_DISPLAY = {0x1B, 0x3D, 0x01};		// CD使用解除

		public DeviceTestTask(Context context) {
			mContext = context;

			mTMutility = (TMUtilityApplication)mContext.getApplicationContext();
			mPort = mTMutility.getIoObj();
		}

		@Override
		protected void onPreExecute() {

			super.onPreExecute();
		}

		@Override
		protected Integer doInBackground(Void... params) {
			int		nRet = 0;

			// The three writes run in order: the bytes commented as enabling display use, then the
			// self-test bytes, then the bytes commented as releasing display use. If any write
			// throws EpsonIoException, the remaining writes are skipped.
			try {

				// CD使用設定
				mPort.write(CMD_ESC_USE_DISPLAY, 0, CMD_ESC_USE_DISPLAY.length, SEND_RESPONSE_TIMEOUT);

				// セルフテスト開始
				mPort.write(CMD_SELF_TEST, 0, CMD_SELF_TEST.length, SEND_RESPONSE_TIMEOUT);

				// CD使用設定解除
				mPort.write(CMD_ESC_NOT_USE_DISPLAY, 0, CMD_ESC_NOT_USE_DISPLAY.length, SEND_RESPONSE_TIMEOUT);

			} catch (EpsonIoException e) {

				// 1 marks a failed write and 0 marks that all three writes succeeded; this is the
				// Integer handed to onPostExecute.
				nRet = 1;
			}

			return nRet;
		}

		@Override
		protected void onPostExecute(Integer ret) {

			// The builder uses the activity rather than mContext, since mContext is the
			// application context and an AlertDialog needs an activity window. The dialog shows
			// one fixed message with an OK button that only dismisses it.
			AlertDialog.Builder builder = new AlertDialog.Builder(CustomerDisplaySettingActivity.this);
			builder.setMessage(R.string.DISP_Msg_Confirm_Test_Result);
			builder.setPositiveButton(R.string.CM_OK,  null);
			builder.create();
			builder.show();
		}

	}

}
