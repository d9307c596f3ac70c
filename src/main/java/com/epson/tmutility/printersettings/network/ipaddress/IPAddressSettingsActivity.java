/*
 * Lets the user edit a printer's IP address settings on one screen: automatic or manual
 * acquisition, link-local (APIPA) and IP-address-print options, address, subnet mask and default
 * gateway fields, and an optional ARP-plus-ping conflict check. onCreate first copies the master
 * IP and DNS data from the application's PrinterSettingStore into editable clones. Each init
 * method then binds one control to the IP clone, and its listener writes every change straight
 * back into it. The Auto/Manual choice decides which controls are enabled, and three per-field
 * validity flags combine into mInvalidValueFlg. Back press runs onBackEvent, which stops on
 * invalid input, forces DNS auto-acquisition off in Manual mode, and compares clones with masters.
 * It then either saves silently (port type 1) or asks before writing the clones into the store.
 */
package com.epson.tmutility.printersettings.network.ipaddress;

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

import com.epson.tmutility.R;
import com.epson.tmutility.TMUtilityApplication;
import com.epson.tmutility.common.uicontroler.MessageBox;
import com.epson.tmutility.common.uicontroler.inputfilter.AbstractTextInputWatcher;
import com.epson.tmutility.common.uicontroler.inputfilter.NetworksettingsIPAddressTextInputFilter;
import com.epson.tmutility.common.uicontroler.inputfilter.NetworksettingsIPAddressTextInputWatcher;
import com.epson.tmutility.common.uicontroler.style.MenuAdapterSingleCheckedTextView;
import com.epson.tmutility.common.uicontroler.style.MenuItemSingleCheckedTextView;
import com.epson.tmutility.datastore.application.AppPrefs;
import com.epson.tmutility.datastore.printersettings.PrinterSettingStore;
import com.epson.tmutility.datastore.printersettings.batchsave.BatchSaveData;
import com.epson.tmutility.datastore.printersettings.network.dns.TMiDnsData;
import com.epson.tmutility.datastore.printersettings.network.ipaddress.TMiIPAddressData;
import com.epson.tmutility.engine.network.ipaddress.TMiIPAddressEngine;
import com.epson.tmutility.printersettings.common.BasePrinterSettingActivity;
import com.epson.tmutility.printersettings.common.TMiDef;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * クラス名			：IPアドレス設定画面<br>
 * 機能概要			：IPアドレス設定画面<br>
 */
public class IPAddressSettingsActivity extends BasePrinterSettingActivity {
	/**
	 * Set in initData; updateMasterData uses its batch-save map to replace the stored data objects
	 * and raises its changed flag.
	 */
	private PrinterSettingStore mPrinterSettingStore = null;		// プリンタ設定ストア

	/**
	 * IPAD_spinner_SettingMethod(IPアドレス設定選択スピンナー)
	 */
	private Spinner		mIPAddressSpinner = null;


	/**
	 * IPアドレス自動設定リスト<br>
	 * IPAD_ListView_APIPA(リンクローカルアドレス設定リストビュー)
	 */
	private ListView							mAPIPAListView = null;
	private MenuAdapterSingleCheckedTextView	mAdapterAPIPA = null;


	/**
	 * IPAD_ListView_Ping(IPアドレス競合チェックリストビュー)
	 */
	private ListView							mPingListView = null;
	private MenuAdapterSingleCheckedTextView	mAdapterPing = null;


	/**
	 * IPAD_ListView_IpAddress_Print(IPアドレス印字リストビュー)
	 */
	private ListView							mIPAddressPrintListView = null;
	private MenuAdapterSingleCheckedTextView	mAdapterIPAddressPrint = null;


	/**
	 * IPアドレス自動設定項目<br>
	 * IPAD_text_AutoSetting(自動設定アイテム)
	 */
	private TextView	mAutoSettingText = null;


	/**
	 * IPアドレス手動設定項目<br>
	 * IPAD_text_ManualSetting(手動設定アイテム)
	 */
	private TextView	mManualSettingText = null;


	/**
	 * IPAD_text_IpAddress(IPアドレスアイテム)
	 */
	private TextView		mIPAddressText = null;

	/**
	 * IPAD_edit_IpAddress(IPアドレス編集)
	 */
	private EditText		mIPAddressEditText = null;


	/**
	 * IPAD_text_SubnetMask(サブネットマスクアイテム)
	 */
	private TextView		mSubnetMaskText = null;

	/**
	 * IPAD_edit_SubnetMask(サブネットマスク編集)
	 */
	private EditText		mSubnetMaskEditText = null;


	/**
	 * IPAD_text_DefaultGateway(デフォルトゲートウェイアイテム)
	 */
	private TextView		mDefaultText = null;

	/**
	 * IPAD_edit_DefaultGateway(デフォルトゲートウェイ編集)
	 */
	private EditText		mDefaultEditText = null;

	/**
	 * True only when acquisition is "Manual". It is set from the stored value in
	 * initIPAddressSpinner and from the spinner afterwards, and every enable/disable method reads
	 * it.
	 */
	private boolean mIPAddressSelectedManual = false;
	/**
	 * Per-field validity from the text watchers: true when the last callback reported errorType 0.
	 * enableSaveButton needs all three flags true for the input to count as valid.
	 */
	private boolean mEnableIPAddress = false;
	private boolean mEnableSubnetMask = false;
	private boolean mEnableDefault = false;
	/**
	 * True means leaving by back must first pass the invalid-value dialog. Only enableSaveButton
	 * sets it true, and switching to Auto clears it, so field errors are ignored in Auto mode.
	 */
	private boolean mInvalidValueFlg = false;

	/**
	 * 編集データ<br>
	 */
	private static TMiIPAddressData mIPAddressData = null;
	/**
	 * Edit copy of the DNS data, changed only by onBackEvent. Like the other data fields it is
	 * static, so all instances of this screen share it and each initData call replaces it.
	 */
	private static TMiDnsData mDnsData = null;


	/**
	 * マスタデータ<br>
	 */
	private static TMiIPAddressData mMasterIPAddressData = null;
	/**
	 * Master objects read from the store in initData; the compare methods measure the edit copies
	 * against them.
	 */
	private static TMiDnsData mMasterDnsData = null;

	/**
	 * Set by compareData on each back press and read by updateMasterData, so only the kind of data
	 * that changed is written to the store.
	 */
	private boolean mChgFlgIPaddress = false;
	private boolean mChgFlgDns = false;

	//------------------------------------
	//! コンストラクタ
	//------------------------------------
	public IPAddressSettingsActivity() {}


	//------------------------------------
	//! @brief 生成
	//! @param[in] savedInstanceState 状態
	//! @retval なし
	//------------------------------------
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		//	基底クラスイベント実行
		super.onCreate(savedInstanceState, R.layout.activity_networksettings_ipaddress);

		// When the base class reports a restarted screen, no controls are set up here and no back
		// callback is registered.
		if(isRestartScreen) return;

		//	初期化
		initData();
		// initData must already have run because every init method reads mIPAddressData, and
		// initEnableUI comes last because it uses the views these methods look up.
		initIPAddressSpinner();
		initAPIPAListView();
		initIPAddressPrintListView();
		initIPAddressEdit();
		initSubnetMaskEdit();
		initDefaultEdit();
		initPingListView();

		// Applies the starting mode. In Auto it also clears any mInvalidValueFlg that the watchers
		// set while the edit fields received their initial text.
		initEnableUI();

		// Keeps the soft keyboard hidden when the screen opens, even though it holds edit fields.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

		// Enabled from the start, so system back always goes to onBackEvent, which decides whether
		// and when the screen finishes.
		OnBackPressedCallback onBackPressedCallback = new OnBackPressedCallback(true) {
			@Override
			public void handleOnBackPressed() {
				onBackEvent();
			}
		};
		getOnBackPressedDispatcher().addCallback(onBackPressedCallback);
	}

	//------------------------------------
	//! @brief IPアドレス選択スピナーの初期化
	//! @retval なし
	//------------------------------------
	private void initIPAddressSpinner() {
		//	IPアドレス選択スピナー
		mIPAddressSpinner = (Spinner)findViewById(R.id.IPAD_spinner_SettingMethod);

		// Position 0 is Auto and 1 is Manual. The listener uses the position as an index into
		// TMiDef.SETTING_AUTO_MANUAL, so this order must match that array.
		String[] mMethod = {getString(R.string.TMNC_Lbl_Auto),
							getString(R.string.TMNC_Lbl_Manual)};
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, mMethod);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		mIPAddressSpinner.setAdapter(adapter);

		// 現在の設定をセット
		String strAcquire = mIPAddressData.getAcquireSelect();	//	"Auto", "Manual"
		// Only the exact string "Manual" selects manual mode; any other non-null value shows Auto.
		if (strAcquire.equals("Manual")){
			mIPAddressSelectedManual = true;
		}
		if (mIPAddressSelectedManual) {
			mIPAddressSpinner.setSelection(1);
		} else {
			mIPAddressSpinner.setSelection(0);
		}

		// Each selection writes the mode string into the edit data and reruns the enable logic.
		// For example, picking Manual sets the flag true, stores the entry at index 1 and rechecks
		// the three field validity flags.
		mIPAddressSpinner.setOnItemSelectedListener( new Spinner.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				if (position == 0) { // Auto
					mIPAddressSelectedManual = false;
				} else { // Manual
					mIPAddressSelectedManual = true;
				}
				String strVal = TMiDef.SETTING_AUTO_MANUAL[position];	//	"Auto", "Manual"
				mIPAddressData.setAcquireSelect(strVal);

				changeEnableUI();
			}
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	//------------------------------------
	//! @brief IPAPIPAリスト初期化
	//! @retval なし
	//------------------------------------
	private void initAPIPAListView() {

		mAutoSettingText = (TextView)findViewById(R.id.IPAD_text_AutoSetting);
		mAPIPAListView = (ListView)findViewById(R.id.IPAD_ListView_APIPA);

		//	リストにシングルテキストのアイテムを登録
		List<MenuItemSingleCheckedTextView> settings = new ArrayList<>();
		MenuItemSingleCheckedTextView item = new MenuItemSingleCheckedTextView();
		item.setText(getString(R.string.IPAD_Lbl_APIPA));

		String strAcquire = mIPAddressData.getAcquireSelect();	//	"Auto", "Manual"
		// The row starts enabled only when acquisition is exactly "Auto", the mode in which the
		// spinner logic keeps it active.
		if (strAcquire.equals("Auto")){
			item.setEnable(true);
		}
		else {
			item.setEnable(false);
		}
		settings.add(item);

		mAdapterAPIPA = new MenuAdapterSingleCheckedTextView(this, settings);
		mAPIPAListView.setAdapter(mAdapterAPIPA);

		// 現在の設定をセット
		String strAPIPA = mIPAddressData.getApipaSelect();	//	"Enable", "Disable"
		// Any value other than "Enable" shows the box unchecked.
		boolean enable = strAPIPA.equals("Enable");
		mAPIPAListView.setItemChecked(0, enable);


		// With a single row, getChildAt(0) is that row. Its checked state after the tap is stored
		// as "Enable" or "Disable"; the position argument is not used.
		mAPIPAListView.setOnItemClickListener((parent, v, position, id) -> {
            //	選択データを格納
            CheckedTextView ctv = (CheckedTextView) mAPIPAListView.getChildAt(0);
            if (ctv.isChecked()) {
                mIPAddressData.setApipaSelect("Enable");
            } else {
                mIPAddressData.setApipaSelect("Disable");
            }
        });

	}

	//------------------------------------
	//! @brief IPAddressPrintリスト初期化
	//! @retval なし
	//------------------------------------
	private void initIPAddressPrintListView() {

		boolean flg = mIPAddressData.isIpAddressPrintVisible();
		// Without an IP-address-print setting the whole layout is hidden and
		// mIPAddressPrintListView stays null, so every later use of that list first checks
		// isIpAddressPrintVisible.
		if (!flg) {
			//IPAddressPrint表示の制御
			LinearLayout ipAddressPrintLayout = findViewById(R.id.IPAD_IpAddress_Print_layout);
			ipAddressPrintLayout.setVisibility(View.GONE);

			return;
		}


		mIPAddressPrintListView = (ListView)findViewById(R.id.IPAD_ListView_IpAddress_Print);

		//	リストにシングルテキストのアイテムを登録
		List<MenuItemSingleCheckedTextView> settings = new ArrayList<>();
		MenuItemSingleCheckedTextView item = new MenuItemSingleCheckedTextView();
		item.setText(getString(R.string.IPAD_Lbl_IPAddress_Print));

		String strAcquire = mIPAddressData.getAcquireSelect();	//	"Auto", "Manual"
		if (strAcquire.equals("Auto")){
			item.setEnable(true);
		}
		else {
			item.setEnable(false);
		}
		settings.add(item);

		mAdapterIPAddressPrint = new MenuAdapterSingleCheckedTextView(this, settings);
		mIPAddressPrintListView.setAdapter(mAdapterIPAddressPrint);

		// 現在の設定をセット
		String strAPIPA = mIPAddressData.getIpAddressPrintSelect();	//	"Enable", "Disable"
		boolean enable = strAPIPA.equals("Enable");
		mIPAddressPrintListView.setItemChecked(0, enable);

		//	選択ボタンイベント
		mIPAddressPrintListView.setOnItemClickListener((parent, v, position, id) -> {
            //	選択データを格納
            CheckedTextView ctv = (CheckedTextView) mIPAddressPrintListView.getChildAt(0);
            // Same single-row pattern as the APIPA list: the tapped row's checked state becomes
            // "Enable" or "Disable" in the edit data.
            if (ctv.isChecked()) {
                mIPAddressData.setIpAddressPrintSelect("Enable");
            } else {
                mIPAddressData.setIpAddressPrintSelect("Disable");
            }
        });

	}

	//------------------------------------
	//! @brief IPAddressEditの初期化
	//! @retval なし
	//------------------------------------
	private void initIPAddressEdit() {
		//	IPアドレス入力
		InputFilter[] FilterArray = new InputFilter[1];
		// The one-element array built here becomes the field's only InputFilter, since setFilters
		// replaces the filters the field had.
		NetworksettingsIPAddressTextInputFilter filter = new NetworksettingsIPAddressTextInputFilter();;

		// The watcher reports each change with an errorType: 0 marks the IP address valid and
		// anything else invalid. In both cases the text is stored, so the edit data always matches
		// the field.
		NetworksettingsIPAddressTextInputWatcher watcher = new NetworksettingsIPAddressTextInputWatcher(
				new AbstractTextInputWatcher.ITextWatcherCallback() {
					@Override
					public void textChangeCallback(String text, int errorType) {
						if (errorType == 0) {
							mEnableIPAddress = true;
						} else {
							mEnableIPAddress = false;
						}

						mIPAddressData.setIpAddress(text);
						enableSaveButton();
					}

				}, 1);

		FilterArray[0] = filter;

		mIPAddressEditText = findViewById(R.id.IPAD_edit_IpAddress);
		// The watcher is attached before setText, so the stored address reaches it as the field's
		// first text change instead of the flag keeping its false default.
		mIPAddressEditText.addTextChangedListener(watcher);
		mIPAddressEditText.setFilters(FilterArray);

		mIPAddressEditText.setText(mIPAddressData.getIpAddress());


		// These labels are only looked up here and toggled by enableManualSettingItem.
		mManualSettingText = (TextView)findViewById(R.id.IPAD_text_ManualSetting);

		mIPAddressText = (TextView)findViewById(R.id.IPAD_text_IpAddress);

	}

	//------------------------------------
	//! @brief SubnetMaskEditの初期化
	//! @retval なし
	//------------------------------------
	private void initSubnetMaskEdit() {
		//	サブネットマスク入力
		InputFilter[] FilterArray = new InputFilter[1];
		NetworksettingsIPAddressTextInputFilter filter = new NetworksettingsIPAddressTextInputFilter();;

		// Same scheme as the IP address field, feeding mEnableSubnetMask and the subnet mask in
		// the edit data.
		NetworksettingsIPAddressTextInputWatcher watcher = new NetworksettingsIPAddressTextInputWatcher(
				new AbstractTextInputWatcher.ITextWatcherCallback() {
					@Override
					public void textChangeCallback(String text, int errorType) {
						if (errorType == 0) {
							mEnableSubnetMask = true;
						} else {
							mEnableSubnetMask = false;
						}

						mIPAddressData.setSubnetMask(text);
						enableSaveButton();
					}

				}, 3);

		FilterArray[0] = filter;

		mSubnetMaskEditText = findViewById(R.id.IPAD_edit_SubnetMask);
		mSubnetMaskEditText.addTextChangedListener(watcher);
		mSubnetMaskEditText.setFilters(FilterArray);

		mSubnetMaskEditText.setText(mIPAddressData.getSubnetMask());

		mSubnetMaskText = (TextView)findViewById(R.id.IPAD_text_SubnetMask);
	}

	//------------------------------------
	//! @brief DefaultEditの初期化
	//! @retval なし
	//------------------------------------
	private void initDefaultEdit() {
		//	デフォルトゲートウェイ入力
		InputFilter[] FilterArray = new InputFilter[1];
		NetworksettingsIPAddressTextInputFilter filter = new NetworksettingsIPAddressTextInputFilter();

		// Same scheme, feeding mEnableDefault and the default gateway in the edit data.
		NetworksettingsIPAddressTextInputWatcher watcher = new NetworksettingsIPAddressTextInputWatcher(
				new AbstractTextInputWatcher.ITextWatcherCallback() {
					@Override
					public void textChangeCallback(String text, int errorType) {
						if (errorType == 0) {
							mEnableDefault = true;
						} else {
							mEnableDefault = false;
						}

						mIPAddressData.setDefaultGateway(text);
						enableSaveButton();
					}

				}, 2);


		FilterArray[0] = filter;

		mDefaultEditText = findViewById(R.id.IPAD_edit_DefaultGateway);
		mDefaultEditText.addTextChangedListener(watcher);
		mDefaultEditText.setFilters(FilterArray);

		mDefaultEditText.setText(mIPAddressData.getDefaultGateway());

		mDefaultText = (TextView)findViewById(R.id.IPAD_text_DefaultGateway);
	}

	//------------------------------------
	//! @brief IPアドレス競合チェックリスト初期化
	//! @retval なし
	//------------------------------------
	private void initPingListView() {
		mPingListView = (ListView)findViewById(R.id.IPAD_ListView_Ping);

		//	ArpPlusPingがnullの場合はアイテムを非表示とする
		if(mIPAddressData.getArpPlusPingSelect() != null) {
			//	リストにシングルテキストのアイテムを登録
			List<MenuItemSingleCheckedTextView> settings = new ArrayList<>();
			MenuItemSingleCheckedTextView item = new MenuItemSingleCheckedTextView();
			item.setText(getString(R.string.IPAD_Lbl_Ping_Setting));
			// Enabled unconditionally. The mode-switching methods never touch this list, so the
			// conflict check stays usable in both Auto and Manual.
			item.setEnable(true);

			settings.add(item);

			mAdapterPing = new MenuAdapterSingleCheckedTextView(this, settings);
			mPingListView.setAdapter(mAdapterPing);

			// 現在の設定をセット
			String strPing = mIPAddressData.getArpPlusPingSelect();	//	"Enable", "Disable"
			// Any value other than "Enable" shows the box unchecked.
			boolean enable = strPing.equals("Enable");
			mPingListView.setItemChecked(0, enable);


			// Same single-row pattern as the APIPA list.
			mPingListView.setOnItemClickListener((parent, v, position, id) -> {
                //	選択データを格納
                CheckedTextView ctv = (CheckedTextView) mPingListView.getChildAt(0);
                if (ctv.isChecked()) {
                    mIPAddressData.setArpPlusPingSelect("Enable");
                } else {
                    mIPAddressData.setArpPlusPingSelect("Disable");
                }
            });
		}
		else {
			// With no ARP-plus-ping value the list is hidden, no adapter or listener is set, and
			// mAdapterPing stays null.
			mPingListView.setVisibility(View.GONE);
		}
	}

	//------------------------------------
	//! @brief UI 活性/非活性
	//! @retval なし
	//------------------------------------
	@SuppressWarnings("unchecked")
	private void initEnableUI() {
		//  IPAD_Lbl_AutoSetting
		mAutoSettingText.setEnabled(mIPAddressSelectedManual ? false : true);
		// Unlike enableAutoSettingItem, this leaves the row views alone; their starting enabled
		// state already comes from the items' setEnable calls during list init.
		mAPIPAListView.setEnabled(mIPAddressSelectedManual ?false : true);

		boolean flg = mIPAddressData.isIpAddressPrintVisible();
		if (flg) {
			mIPAddressPrintListView.setEnabled(mIPAddressSelectedManual ? false : true);
		}

		enableManualSettingItem();

		// In Manual the validity flags produced by the initial texts decide mInvalidValueFlg; in
		// Auto it is forced false.
		if (mIPAddressSelectedManual) {
			enableSaveButton();
		} else {
			mInvalidValueFlg = false;
		}
	}

	//------------------------------------
	//! @brief UI 活性/非活性
	//! @retval なし
	//------------------------------------
	private void changeEnableUI() {
		// Runs on each spinner selection and updates both groups and then the invalid flag. For
		// example, switching from Manual to Auto with a bad gateway clears mInvalidValueFlg, so
		// back proceeds.
		enableAutoSettingItem();
		enableManualSettingItem();
		if (mIPAddressSelectedManual) {
			enableSaveButton();
		} else {
			mInvalidValueFlg = false;
		}
	}

	//------------------------------------
	//! @brief Auto Settingの活性/非活性
	//! @retval なし
	//------------------------------------
	@SuppressWarnings("unchecked")
	private void enableAutoSettingItem() {

		// The row views are set as well as the list, because setEnabled on a ListView does not
		// change its child views. getChildAt(0) needs the row to have been laid out already.
		CheckedTextView ctv = (CheckedTextView)mAPIPAListView.getChildAt(0);
		mAutoSettingText.setEnabled(mIPAddressSelectedManual ? false : true);
		mAPIPAListView.setEnabled(mIPAddressSelectedManual ? false : true);
		ctv.setEnabled(mIPAddressSelectedManual ? false : true);

		boolean flg = mIPAddressData.isIpAddressPrintVisible();
		if (flg) {
			CheckedTextView ctv2 = (CheckedTextView) mIPAddressPrintListView.getChildAt(0);
			mIPAddressPrintListView.setEnabled(mIPAddressSelectedManual ? false : true);
			ctv2.setEnabled(mIPAddressSelectedManual ? false : true);
		}
	}

	//------------------------------------
	//! @brief Manual Settingの活性/非活性
	//! @retval なし
	//------------------------------------
	@SuppressWarnings("unchecked")
	private void enableManualSettingItem() {
		// Mirror of the Auto group: every manual label and edit field is enabled only in Manual
		// mode.
		mManualSettingText.setEnabled(mIPAddressSelectedManual ? true : false);

		mIPAddressText.setEnabled(mIPAddressSelectedManual ? true : false);
		mIPAddressEditText.setEnabled(mIPAddressSelectedManual ? true : false);

		mSubnetMaskText.setEnabled(mIPAddressSelectedManual ? true : false);
		mSubnetMaskEditText.setEnabled(mIPAddressSelectedManual ? true : false);

		mDefaultText.setEnabled(mIPAddressSelectedManual ? true : false);
		mDefaultEditText.setEnabled(mIPAddressSelectedManual ? true : false);
	}

	//------------------------------------
	//! @brief 入力値の有効/無効判定
	//! @retval なし
	//------------------------------------
	private void enableSaveButton() {
		// Worked case: IP and subnet valid but gateway errorType non-zero makes mEnableDefault
		// false, so mInvalidValueFlg becomes true and the next back press shows the invalid-value
		// dialog. Only the flag changes here; no button is touched.
		if (mEnableIPAddress && mEnableSubnetMask && mEnableDefault) {
			mInvalidValueFlg = false;
		} else {
			mInvalidValueFlg = true;
		}
	}

	//------------------------------------
	//! @brief 初期データの設定
	//! @retval なし
	//------------------------------------
	private void initData() {
		//	プリンタ設定ストアの取得
		mPrinterSettingStore = ((TMUtilityApplication)getApplication()).getPrinterSettingStore();

		//	プリンタ設定ストアからマスタデータを読み込む
		HashMap<String, BatchSaveData> listBatchData = mPrinterSettingStore.getBatchSaveDataMap();
		// The "TMiIPAddress" and "TMiDns" entries must both exist in the batch-save map, since
		// their data classes are cast and used without checks.
		BatchSaveData batchData = listBatchData.get("TMiIPAddress");
		mMasterIPAddressData = (TMiIPAddressData)batchData.getDataClass();

		batchData = listBatchData.get("TMiDns");
		mMasterDnsData = (TMiDnsData)batchData.getDataClass();

		//	編集データの作成
		TMiIPAddressEngine engine = new TMiIPAddressEngine();
		// Edits go to copies, so the masters stay the reference for compareData until
		// updateMasterData writes the copies into the store.
		mIPAddressData = engine.createCloneData(mMasterIPAddressData);
		mDnsData = TMiDnsData.duplicate(mMasterDnsData);
	}


	//------------------------------------
	//! @brief 戻るイベント
	//! @retval なし
	//------------------------------------
	public void onBackEvent() {
		// Invalid input stops here, before the DNS data or the change flags are touched, and the
		// dialog decides whether to leave.
		if (mInvalidValueFlg) {
			showInvalidValueDialog();
			return;
		}

		// 手動設定の場合、DNSの自動取得を無効にする
		if (mIPAddressData.getAcquireSelect().equals("Manual")) {
			// Done on the edit copy before comparing, so switching to Manual can count as a DNS
			// change even when no DNS control was used.
			mDnsData.setAcquiringServerAddress("Disable");
			// The host and domain name acquisition setting is forced off only when the data has
			// one.
			if (mDnsData.getAcquiringHostNameAndDomainName() != null) {
				mDnsData.setAcquiringHostNameAndDomainName("Disable");
			}
		}

		//	データの比較
		compareData();

		//編集前の設定と同じ場合
		if(! mChgFlgIPaddress && ! mChgFlgDns) {
			// Nothing differs from the masters, so there is nothing to save.
			finish();
		}else{
			//ポートタイプが1の場合、設定保存ダイアログを表示しない
			int ptype = AppPrefs.loadPrinterInfo(getApplicationContext()).getPortType();
			// For port type 1, compareData has already saved, so the screen closes here. For other
			// port types, compareData opened the save dialog, whose buttons finish the screen.
			if (1 == ptype) {
				finish();
			}
		}

	}

	//------------------------------------
	//! @brief 設定保存ダイアログの表示
	//! @return なし
	//------------------------------------
	private void showSaveSettingsDialog() {
		// Yes writes the changed data into the store; any other button discards it. Both close the
		// screen.
		MessageBox msgbox = new MessageBox(this) {
			@Override
			protected void onButtonClick(DialogInterface dialog, int which) {
				if (which == DialogInterface.BUTTON_POSITIVE) {
					updateMasterData();
				}

				finish();
			}
		};
		msgbox.intMessageBox(null,
				getString(R.string.TMNC_Message_Changed_Settings) + "\n" + getString(R.string.TMNC_Message_Save_Settings),
				getString(R.string.CM_Yes),
				null,
				getString(R.string.CM_No)
				);
		msgbox.show();
	}

	/**
	 * Only Yes leaves, dropping the edits; No keeps the screen open with the input as it was.
	 */
	private void showInvalidValueDialog() {
		MessageBox msgbox = new MessageBox(this) {
			@Override
			protected void onButtonClick(DialogInterface dialog, int which) {
				if (which == DialogInterface.BUTTON_POSITIVE) {
					finish();
				}
			}
		};
		msgbox.intMessageBox(null,
				getString(R.string.CM_Msg_Unsupported_Value) + "\n" + getString(R.string.CM_Msg_Cancel_Changes),
				getString(R.string.CM_Yes),
				null,
				getString(R.string.CM_No)
				);
		msgbox.show();
	}


	//------------------------------------
	//! @brief Dataの比較
	//! @retval なし
	//------------------------------------
	private void compareData() {
		//	IpAddressデータの比較
		mChgFlgIPaddress = isChangedIPAddressData();

		//	Dnsデータの比較
		mChgFlgDns = isChangedDNSData();

		// With changes and port type 1, the store is updated without asking; otherwise the save
		// dialog is shown, and onBackEvent leaves finishing to it.
		if(mChgFlgIPaddress || mChgFlgDns) {
			//ポートタイプが1の場合、設定保存ダイアログを表示しない
			int ptype = AppPrefs.loadPrinterInfo(getApplicationContext()).getPortType();
			if (1 == ptype) {
				updateMasterData();
			} else {
				showSaveSettingsDialog();
			}
		}
	}

	//------------------------------------
	//! @brief マスターデータの更新
	//! @retval なし
	//------------------------------------
	private void updateMasterData() {
		//マスター更新フラグ設定 & マスターデータ更新

		if(mChgFlgIPaddress) {
			// Only the data kinds flagged by the last compareData are written. The store's changed
			// flag is then raised, which happens only when at least one flag was set.
			updateMasterData("TMiIPAddress");
		}

		if(mChgFlgDns) {
			updateMasterData("TMiDns");
		}

		//編集したデータを保持する
		mPrinterSettingStore.setChangedFlg(true);
	}

	private void updateMasterData(final String tagName) {
		// A null tag does nothing. Tags other than the two handled below look up their entry but
		// change nothing.
		if (tagName == null) return;

		//	プリンタ設定ストアのデータを更新
		HashMap<String, BatchSaveData> listBatchData = mPrinterSettingStore.getBatchSaveDataMap();
		BatchSaveData batchData = listBatchData.get(tagName);

		// The entry for the tag must exist, since batchData is used without a check.
		if (tagName.equals("TMiIPAddress")){
			batchData.setDataClass(mIPAddressData);		//	現在の編集データでより更新
		} else if (tagName.equals("TMiDns")){
			batchData.setDataClass(mDnsData);			//	現在の編集データでより更新
		}
	}

	private boolean isChangedIPAddressData() {
		TMiIPAddressEngine engine = new TMiIPAddressEngine();
		// Both sides go through createCompareData, so only what that method keeps is compared. If
		// either result is null, the data counts as unchanged.
		TMiIPAddressData compMasir = engine.createCompareData(mMasterIPAddressData);
		TMiIPAddressData compEdit  = engine.createCompareData(mIPAddressData);

		boolean chg = false;
		if (compMasir != null && compEdit != null) {
			chg = !compMasir.isEqual(compEdit);
		}
		return chg;
	}

	private boolean isChangedDNSData() {
		boolean chg = false;
		// DNS data are compared directly with isEqual, including the acquisition settings
		// onBackEvent may have just turned off.
		chg = !mDnsData.isEqual(mMasterDnsData);
		return chg;
	}
}
