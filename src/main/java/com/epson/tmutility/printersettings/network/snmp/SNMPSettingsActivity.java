/*
 * Edits a printer's SNMP settings kept in the app's batch-save store. initData takes the stored
 * SNMP data as the master and clones it into a working copy, and every widget listener writes
 * directly into that copy. The init methods then build the screen. The version checkboxes and
 * access-authority spinner appear only on printers that support "NetworkFW12", and the well-known
 * community spinner only when its stored value is non-empty. There are two community-name fields
 * and one IPTrapFragment per trap entry. enableControl greys out dependent fields whenever SNMP
 * use changes. On back press, invalid input offers to discard the edits; otherwise a changed copy
 * replaces the stored data and the store is flagged as changed.
 */
package com.epson.tmutility.printersettings.network.snmp;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.epson.tmutility.R;
import com.epson.tmutility.TMUtilityApplication;
import com.epson.tmutility.common.modeldependent.printerconfiguration.PrinterConfigurationManager;
import com.epson.tmutility.common.uicontroler.MessageBox;
import com.epson.tmutility.common.uicontroler.inputfilter.ASCIITextInputFilter;
import com.epson.tmutility.common.uicontroler.inputfilter.ASCIITextInputWatcher;
import com.epson.tmutility.common.uicontroler.inputfilter.AbstractTextInputWatcher;
import com.epson.tmutility.datastore.printersettings.PrinterSettingStore;
import com.epson.tmutility.datastore.printersettings.batchsave.BatchSaveData;
import com.epson.tmutility.datastore.printersettings.common.JSONData;
import com.epson.tmutility.datastore.printersettings.network.snmp.IPTrapData;
import com.epson.tmutility.datastore.printersettings.network.snmp.TMiSnmpData;
import com.epson.tmutility.engine.network.snmp.TMiSnmpEngine;
import com.epson.tmutility.printersettings.common.BasePrinterSettingActivity;
import com.epson.tmutility.printersettings.common.SecurityRisksMessage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SNMPSettingsActivity extends BasePrinterSettingActivity {

	/**
	 * Static, so both objects outlive a single activity instance: mSnmpData is the working clone
	 * the listeners edit, and mMasterSnmpData is the stored value it is compared against on exit.
	 */
	private static TMiSnmpData mSnmpData = null;
	private static TMiSnmpData mMasterSnmpData = null;

	private PrinterSettingStore mPrinterSettingStore = null;

	private ListView mEnableSNMPv1 = null;
	private ListView mEnableSNMPv2c = null;
	private Spinner mSpnAccessAuthority = null;
	private EditText mReadOnlyEditText = null;
	private EditText mReadWriteEditText = null;
	private Spinner mSpinnerWellKnownCommunityName = null;
	/** SNMPv1ﾁｪｯｸｮﾌ */
	private boolean mIsEnableSNMPv1 = true;
	/** SNMPv2cﾁｪｯｸｮﾌ */
	private boolean mIsEnableSNMPv2c = true;
	/**
	 * Only the community-name watcher callbacks set these, to true on status 0; while either is
	 * false and SNMP is in use, back press refuses to save.
	 */
	private boolean mEnableReadOnlyCommunity = false;
	private boolean mEnableReadWriteCommunity = false;

	/** ﾀｲﾌﾟ12対応プリンタか(true:対応、false:未対応) */
	private boolean mIsFW12 = false;


	/**
	 * Holds one fragment per IP trap entry in list order; it is used for validation on back press
	 * and for enabling and disabling the fragments.
	 */
	private ArrayList<IPTrapFragment> mFragmentList = new ArrayList<IPTrapFragment>();
	/**
	 * 画面生成
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.activity_networksettings_snmp);

		// When the base class marks a restart, all initialization below is skipped.
		if (isRestartScreen) return;

		// Must run first, because every init method below reads mSnmpData.
		initData();

		// ﾀｲﾌﾟ12対応プリンタか判断
		TMUtilityApplication app = (TMUtilityApplication)getApplicationContext();
		// mIsFW12 must be decided before the init calls, which choose between building and hiding
		// sections on it.
		if (PrinterConfigurationManager.getInstance().getPrinterConfiguration(app.getPrinterName()).isSupport("NetworkFW12")) {
			mIsFW12 = true;
		} else {
			mIsFW12 = false;
		}

		//================================
		// 初期化
		//--------------------------------
		// セキュリティ設定 アラートメッセージ
		initSecurityRisksMessage();

		// SNMPv1を使用するか
		// SNMPv2cを使用するか
		initializeEnableSNMP();

		// SETﾘｸｴｽﾄのｱｸｾｽ許可権限
		initializeAccessAuthority();

		// Read Only Community name
		initReadOnlyEdit();

		// Read Write Community name
		initReadWriteEdit();

		// Well Known Community Name
		initWellKnownCommunityNameLayout();

		// IP Trap
		initializeIPTrapFragment();

		//--------------------------------
		// ソフトキーボード
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		//================================

		OnBackPressedCallback callback = new OnBackPressedCallback(true) {
			@Override
			public void handleOnBackPressed() {
				onBackEvent();
			}
		};
		// Routes the back key to onBackEvent so input is validated and saved before finishing,
		// instead of simply closing.
		getOnBackPressedDispatcher().addCallback(callback);
	}

	/**
	 * BACKｷｰの押下
	 */
	public void onBackEvent() {
		// Inputs are checked only while at least one SNMP version is in use. For example, with v1
		// and v2c both unchecked, isDataOk stays true and the screen goes straight to compareData.
		// On non-FW12 printers both flags keep their default true, so checking always happens.
		boolean isDataOk = true;

		if (mIsEnableSNMPv1 || mIsEnableSNMPv2c) {
			// 入力値のﾁｪｯｸ
			if (!mEnableReadOnlyCommunity || !mEnableReadWriteCommunity) {
				isDataOk = false;
			} else {
				for (IPTrapFragment fragment : mFragmentList) {
					if (!fragment.isValidData()) {
						isDataOk = false;
						break;
					}
				}
			}
		}

		if (!isDataOk) {
			// ﾒｯｾｰｼﾞﾀﾞｲｱﾛｸﾞの表示
			showInvalidValueDialog();
		} else {
			// データ比較
			compareData();
			// Finishes whether or not compareData found a difference.
			finish();
		}
	}

	/**
	 * Runs after onCreate, so enableControl sees the widgets built there and the flags restored
	 * from the data.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// 再表示時の設定値反映
		enableControl();
	}

    /**
     * セキュリティリスク対応　預かり設定 ｱﾗｰﾄﾒｯｾｰｼﾞの初期化
     */
	private void initSecurityRisksMessage() {
		LinearLayout securityRisksMessagelayout = (LinearLayout)this.findViewById(R.id.layout_SecurityRisksMessage);

        TMUtilityApplication app = (TMUtilityApplication) getApplicationContext();
        PrinterSettingStore store = app.getPrinterSettingStore();
        JSONData jsonData = store.getJsonData();

        // The alert layout's content is decided from the store's JSON data, not from the SNMP
        // working copy.
        SecurityRisksMessage.init(getApplicationContext(), securityRisksMessagelayout, jsonData);
	}

	/**
	 * Enable SNMPの初期化
	 */
	private void initializeEnableSNMP() {
		// On other printers the section is hidden and both SNMP flags keep their default true, so
		// the fields that depend on them stay enabled.
		if (mIsFW12) {
			//******************************
			// SNMPv1を使用する
			//******************************
			mEnableSNMPv1 = (ListView)findViewById(R.id.SNMP_ListView_EnableSNMPv1);
			{
				// リスト設定
				String[] strarray = new String[] { getString(R.string.SNMP12_Lbl_EnableSNMPv1) };
				ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.utility_custom_listview_item, strarray);
				mEnableSNMPv1.setAdapter(adapter);

				// 設定値
				mIsEnableSNMPv1 = (mSnmpData.getSNMPv1().equals("Enable")) ?  true : false;
				mEnableSNMPv1.setItemChecked(  0 ,  mIsEnableSNMPv1 );

				// チェックON/OFFイベント
				mEnableSNMPv1.setOnItemClickListener((parent, view, position, id) -> {
						// チェックON/OFF
						CheckedTextView checkView = (CheckedTextView)mEnableSNMPv1.getChildAt(0);
						// The list holds a single item, so child 0 is the row that was clicked.
						// Its new check state is mirrored as "Enable"/"Disable" into the working
						// copy, then enableControl re-applies the enabled state.
						mIsEnableSNMPv1 = checkView.isChecked();

						// 預かり設定反映
						String setData = mIsEnableSNMPv1 ? "Enable" : "Disable";
						mSnmpData.setSNMPv1(setData);

						// 画面再表示
						enableControl();
				});
			}

			//******************************
			// SNMPv2cを使用する
			//******************************
			mEnableSNMPv2c = (ListView)findViewById(R.id.SNMP_ListView_EnableSNMPv2c);
			{
				// リスト設定
				String[] strarray = new String[] { getString(R.string.SNMP12_Lbl_EnableSNMPv2c) };
				ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.utility_custom_listview_item, strarray);
				mEnableSNMPv2c.setAdapter(adapter);

				// 設定値
				mIsEnableSNMPv2c = (mSnmpData.getSNMPv2c().equals("Enable")) ?  true : false;
				mEnableSNMPv2c.setItemChecked(  0 ,  mIsEnableSNMPv2c );

				// チェックON/OFFイベント
				mEnableSNMPv2c.setOnItemClickListener((parent, view, position, id) -> {
						// チェックON/OFF
						CheckedTextView checkView = (CheckedTextView)mEnableSNMPv2c.getChildAt(0);
						mIsEnableSNMPv2c = checkView.isChecked();

						// 預かり設定反映
						String setData = mIsEnableSNMPv2c ? "Enable" : "Disable";
						mSnmpData.setSNMPv2c(setData);

						// 画面再表示
						enableControl();
				});
			}
		} else {
			// ﾀｲﾌﾟ12以外は表示しない
			LinearLayout layout = (LinearLayout)findViewById(R.id.SNMP_layout_EnableSNMP);
			layout.setVisibility(View.GONE);
		}
	}

	/**
	 * SETﾘｸｴｽﾄのｱｸｾｽ許可権限の初期化
	 */
	private void initializeAccessAuthority() {
		// The spinner has two entries: index 0 is the read-only label and index 1 is the
		// read/write label. The listener maps position 0 back to "ReadOnly" and any other position
		// to "ReadWrite".
		if (mIsFW12) {
			mSpnAccessAuthority = (Spinner)findViewById(R.id.SNMP_spinner_AccessAuthority);
			// アダプターの作成
			String acc_R = getString(R.string.SNMP12_Item_AccessAuthorityR);
			String acc_RW = getString(R.string.SNMP12_Item_AccessAuthorityRW);
			List<String> list = new ArrayList<String>(Arrays.asList(acc_R,acc_RW));
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, list);
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

			mSpnAccessAuthority.setAdapter(adapter);
			// convertAccessAuthority turns the stored value into a label. For example, "ReadOnly"
			// selects index 0, and any other non-null value selects index 1.
			mSpnAccessAuthority.setSelection(list.indexOf(convertAccessAuthority(mSnmpData.getAccessAuth())));

			// 選択項目変更時のイベント処理
			mSpnAccessAuthority.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {

					// 値更新
					String setData = (position == 0) ? "ReadOnly" : "ReadWrite";
					mSnmpData.setAccessAuth(setData);
				}
				@Override
				public void onNothingSelected(AdapterView<?> arg0) {}
			});
		} else {
			// ﾀｲﾌﾟ12以外は表示しない
			LinearLayout layout = (LinearLayout)findViewById(R.id.SNMP_layout_AccessAuthority);
			layout.setVisibility(View.GONE);
		}
	}


	/**
	 * ReadOnly Community nameの初期化
	 */
	private void initReadOnlyEdit() {
		// A single input filter restricts what can be typed. The watcher below then reports each
		// change with a status.
		InputFilter[] filter = new InputFilter[1];
		// ASCII文字列のﾌｨﾙﾀ
		filter[0] = new ASCIITextInputFilter(5);

		// ASCII文字列の制限と入力可能な文字列の制限をするTextWatcher
		ASCIITextInputWatcher watcher = new ASCIITextInputWatcher(
			new AbstractTextInputWatcher.ITextWatcherCallback() {
				@Override
				public void textChangeCallback(String strChange, int status) {
					// 入力結果が0の場合のみ有効
					mEnableReadOnlyCommunity = (status == 0);
					mSnmpData.setCommNameReadOnly(strChange);
				}
			}, 0
		);

		// ｺﾝﾎﾟｰﾈﾝﾄの取得
		mReadOnlyEditText = (EditText) findViewById(R.id.SNMP_edit_ReadOnly);

		// 入力監視の設定
		mReadOnlyEditText.addTextChangedListener(watcher);
		// フィルタ設定
		mReadOnlyEditText.setFilters(filter);
		// 設定値
		mReadOnlyEditText.setText(mSnmpData.getCommNameReadOnly());
	}

	/**
	 * Read Write Community nameの初期化
	 */
	private void initReadWriteEdit() {
		// Same rules as the read-only field, applied to the read/write name and
		// mEnableReadWriteCommunity.
		InputFilter[] filter = new InputFilter[1];
		// ASCII文字列のﾌｨﾙﾀ
		filter[0] = new ASCIITextInputFilter(5);

		// ASCII文字列の制限と入力可能な文字列の制限をするTextWatcher
		ASCIITextInputWatcher watcher = new ASCIITextInputWatcher(
			new AbstractTextInputWatcher.ITextWatcherCallback() {
				@Override
				public void textChangeCallback(String strChange, int status) {
					// 入力結果が0の場合のみ有効
					mEnableReadWriteCommunity = (status == 0);
					mSnmpData.setCommNameReadWrite(strChange);
				}
			}, 0
		);

		// ｺﾝﾎﾟｰﾈﾝﾄの取得
		mReadWriteEditText = (EditText) findViewById(R.id.SNMP_edit_ReadWrite);

		// 入力監視の設定
		mReadWriteEditText.addTextChangedListener(watcher);
		// フィルタ設定
		mReadWriteEditText.setFilters(filter);
		// 設定値
		mReadWriteEditText.setText(mSnmpData.getCommNameReadWrite());
	}

	/**
	 * Well Known Community Nameの初期化
	 */
	private void initWellKnownCommunityNameLayout() {
		// An empty stored value hides the section and returns before the spinner is fetched.
		// mSpinnerWellKnownCommunityName then stays null, and enableControl checks for that.
		if ("".equals(mSnmpData.getWellKnownCommunityName())) {
			LinearLayout layout = (LinearLayout)findViewById(R.id.SNMP_layout_well_known_community_name);
			layout.setVisibility(View.GONE);
			return;
		}

		mSpinnerWellKnownCommunityName = (Spinner)findViewById(R.id.SNMP_spinner_well_known_community_name);
		// アダプターの作成
		String enable = getString(R.string.CM_Lbl_Enable);
		String disable = getString(R.string.CM_Lbl_Disable);
		List<String> list = new ArrayList<String>(Arrays.asList(enable, disable));
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, list);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		mSpinnerWellKnownCommunityName.setAdapter(adapter);
		// Index 0 is the Enable label and 1 is Disable. A stored "Enable" selects 0, and any other
		// non-empty value selects 1.
		mSpinnerWellKnownCommunityName.setSelection(list.indexOf(convertWellKnownCommunityNameToUIString(mSnmpData.getWellKnownCommunityName())));

		// 選択項目変更時のイベント処理
		mSpinnerWellKnownCommunityName.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {

				// Writes the selection back in the stored vocabulary, "Enable" or "Disable",
				// rather than as the display label.
				if (position == 0) {
					mSnmpData.setWellKnownCommunityName("Enable");
				} else {
					mSnmpData.setWellKnownCommunityName("Disable");
				}
			}
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {}
		});
	}

	/**
	 * IP Trap　の初期化
	 */
	private void initializeIPTrapFragment() {
		// Creates one fragment per trap entry, all added in one transaction to the same container.
		// Labels are numbered from 1: with three entries they read label + " 1", " 2" and " 3".
		// Each fragment receives the trap object from the working copy's list.
		FragmentManager manager = getSupportFragmentManager();
		FragmentTransaction transaction= manager.beginTransaction();
		ArrayList<IPTrapData> trapDataList = mSnmpData.getIPTrapList();

		// ﾀｲﾄﾙ
		String label = getString(R.string.SNMP_Lbl_IPTrap);

		for (int i = 0; i < trapDataList.size(); i++) {
			IPTrapFragment fragment = new IPTrapFragment();
			fragment.setLabel( label + " " + (i+1) );
			fragment.setFW12(mIsFW12);
			fragment.setIPTrapData(trapDataList.get(i));
			mFragmentList.add(fragment);

			transaction.add(R.id.SNMP_layout_IPTrap, fragment);
		}
		// commit schedules the adds; mFragmentList already holds the fragments before they are
		// attached.
		transaction.commit();
	}


	/**
	 * 画面ﾚｲｱｳﾄの再表示
	 */
	private void enableControl() {
		// On non-FW12 printers this stays true, so every field is always editable. On FW12 it is
		// false only when both versions are unchecked; for example, v1 off and v2c on gives true.
		boolean enable = true;
		if (mIsFW12) {
			// SNMP
			//	使用/未使用どちらもViewを表示
			//　未使用の場合は、設定値の編集を不可とする。
			// ※全てが未使用の場合は、下記の項目は編集不可とする。
			enable = (mIsEnableSNMPv1 || mIsEnableSNMPv2c) ? true : false;

			// SETﾘｸｴｽﾄのｱｸｾｽ許可のViewを使用不可とする
			((TextView)findViewById(R.id.SNMP_text_AccessAuthority)).setEnabled(enable);
			// The spinner is built only on the FW12 path, so it is touched only inside this
			// branch.
			mSpnAccessAuthority.setEnabled(enable);
		}
		//SNMPv1,SNMPv2c ともに未使用の場合以下の項目を使用不可とする
		((TextView)findViewById(R.id.SNMP_text_Community)).setEnabled(enable);

		((TextView)findViewById(R.id.SNMP_text_ReadOnly)).setEnabled(enable);
		mReadOnlyEditText.setEnabled(enable);

		((TextView)findViewById(R.id.SNMP_text_ReadWrite)).setEnabled(enable);
		mReadWriteEditText.setEnabled(enable);

		// Null when the well-known community section was hidden at init.
		if (mSpinnerWellKnownCommunityName != null) {
			((TextView)findViewById(R.id.SNMP_text_well_known_community_name)).setEnabled(enable);
			mSpinnerWellKnownCommunityName.setEnabled(enable);
		}

		((TextView)findViewById(R.id.SNMP_text_IPTrap)).setEnabled(enable);

		// Each fragment applies the same flag to its own controls.
		for (IPTrapFragment fragment : mFragmentList) {
			fragment.enableControl(enable);
		}
	}

	/**
	 * Null in gives null out, "Enable" gives the Enable label, and any other value gives the
	 * Disable label.
	 */
	private String convertWellKnownCommunityNameToUIString(String wellKnownCommunityName) {
		if (wellKnownCommunityName == null) {
			return null;
		} else if (wellKnownCommunityName.equals("Enable")) {
			return getString(R.string.CM_Lbl_Enable);
		} else {
			return getString(R.string.CM_Lbl_Disable);
		}
	}

	/**
	 * Null in gives null out, "ReadOnly" gives the read-only label, and any other value gives the
	 * read/write label.
	 */
	private String convertAccessAuthority(String accessAuthority) {
		if (accessAuthority == null) {
			return null;
		} else if (accessAuthority.equals("ReadOnly")){
			return getString(R.string.SNMP12_Item_AccessAuthorityR);
		} else {
			return getString(R.string.SNMP12_Item_AccessAuthorityRW);
		}
	}

	//=========================
	// ﾃﾞｰﾀ参照
	//-------------------------
	/**
	 * 画面表示用ﾃﾞｰﾀの取得
	 */
	private void initData() {
		// The "TMiSnmp" batch entry supplies the master data. Listeners then edit only mSnmpData,
		// the engine's clone of it, until updateMasterData swaps the clone in.
		TMUtilityApplication app = (TMUtilityApplication)getApplication();
		mPrinterSettingStore = app.getPrinterSettingStore();

		BatchSaveData batchData = (BatchSaveData)mPrinterSettingStore.getBatchSaveDataMap().get("TMiSnmp");
		mMasterSnmpData = (TMiSnmpData)batchData.getDataClass();

		TMiSnmpEngine engine = new TMiSnmpEngine();
		mSnmpData = engine.createCloneData(mMasterSnmpData);
	}

	/**
	 * ﾃﾞｰﾀ無効通知
	 */
	private void showInvalidValueDialog() {

		// Yes (the positive button) finishes without touching the batch data, so the edits are
		// dropped. Any other button leaves the activity open.
		MessageBox box = new MessageBox(this) {

			@Override
			protected void onButtonClick(DialogInterface dialog, int which) {
				if (which == DialogInterface.BUTTON_POSITIVE) {
					SNMPSettingsActivity.this.finish();
				}
			}

		};

		String message = getString(R.string.CM_Msg_Unsupported_Value) + "\n" + getString(R.string.CM_Msg_Cancel_Changes);

		// Yes is passed as the first button label and No as the last, with nulls for the first and
		// fourth arguments.
		box.intMessageBox(
				null,
				message,
				getString(R.string.CM_Yes),
				null,
				getString(R.string.CM_No));

		box.show();

	}

	/**
	 * ﾃﾞｰﾀの比較と預かり設定のﾚｽﾎﾟﾝｽﾃﾞｰﾀ作成
	 */
	private void compareData() {

		// Both sides go through createCompareData before isEqual. If either result is null,
		// nothing is saved and no changed flag is set, yet onBackEvent still finishes.
		TMiSnmpEngine engine = new TMiSnmpEngine();
		TMiSnmpData masterData = engine.createCompareData(mMasterSnmpData);
    	TMiSnmpData addedData = engine.createCompareData(mSnmpData);

    	if ((masterData != null) &&
    		(addedData != null)) {

    		if (!masterData.isEqual(addedData)) {
    			// The batch data is replaced first, and then the store is marked as changed.
    			updateMasterData();
    			mPrinterSettingStore.setChangedFlg(true);
    		}
    	}

	}

	/**
	 * 追加前ﾃﾞｰﾀの更新
	 */
	private void updateMasterData() {

		// The batch entry's data class is set to the working-copy object itself.
		BatchSaveData batchData = (BatchSaveData)mPrinterSettingStore.getBatchSaveDataMap().get("TMiSnmp");
		batchData.setDataClass(mSnmpData);
	}

}
