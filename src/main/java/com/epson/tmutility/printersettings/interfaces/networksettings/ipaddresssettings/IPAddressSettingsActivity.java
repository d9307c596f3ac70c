/*
 * Edits the printer's IP address settings on working copies of shared settings data and writes
 * changes back when the user leaves. initData must run first: it pulls the master IP address and
 * DNS objects from the PrinterSettingStore batch-save map into static fields and clones them into
 * static display copies, which every init method and listener then reads and writes. Choosing Auto
 * or Manual on the spinner switches which views are enabled, while three text watchers record
 * per-field validity that enableSaveButton folds into mInvalidValueFlg. On back press, invalid
 * input triggers a discard dialog; otherwise compareData checks both copies against the masters
 * and saves them directly or after asking.
 */
package com.epson.tmutility.printerSettings.interfaces.networksettings.ipaddresssettings;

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

import com.epson.tmutility.R;
import com.epson.tmutility.commons.AppPrefs;
import com.epson.tmutility.commons.TMUtilityApplication;
import com.epson.tmutility.data.PrinterSettingStore;
import com.epson.tmutility.printerSettings.base.BaseActivity;
import com.epson.tmutility.printerSettings.batchsave.BatchSaveData;
import com.epson.tmutility.printerSettings.intelligent.TMiDef;
import com.epson.tmutility.printerSettings.interfaces.networksettings.dnssettings.TMiDnsData;
import com.epson.tmutility.printerSettings.interfaces.networksettings.dnssettings.TMiDnsEngine;
import com.epson.tmutility.printerSettings.menuLayout.MenuAdapterSingleCheckedTextView;
import com.epson.tmutility.printerSettings.menuLayout.MenuItemSingleCheckedTextView;
import com.epson.tmutility.util.MessageBox;
import com.epson.tmutility.validation.AbstractTextInputWatcher;
import com.epson.tmutility.validation.NetworksettingsIPAddressTextInputFilter;
import com.epson.tmutility.validation.NetworksettingsIPAddressTextInputWatcher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class IPAddressSettingsActivity extends
		BaseActivity {

	/**
	 * Application-wide store whose batch-save map holds the master data objects; it is set in
	 * initData and used again when saving.
	 */
	private PrinterSettingStore mPrinterSettingStore = null;
	/* IP address */
	private Spinner mIPAddressSpinner = null;
	private ListView mAPIPAListView = null;
	private MenuAdapterSingleCheckedTextView mAdapterAPIPA = null;
	private ListView mPingListView = null;
	private MenuAdapterSingleCheckedTextView mAdapterPing = null;
	private ListView mIPAddressPrintListView = null;
	private MenuAdapterSingleCheckedTextView mAdapterIPAddressPrint = null;
	private TextView mAutoSettingText = null;
	private TextView mManualSettingText = null;
	private TextView mIPAddressText = null;
	private EditText mIPAddressEditText = null;
	private TextView mSubnetMaskText = null;
	private EditText mSubnetMaskEditText = null;
	private TextView mDefaultText = null;
	private EditText mDefaultEditText = null;

	/** Whether the manual setting method is selected **/
	private boolean mIPAddressSelectedManual = false;
	/**
	 * Validity of the IP address, subnet mask and gateway fields; each is set only by its watcher
	 * callback, where an errorId of 0 means valid, and all three start false.
	 */
	private boolean mEnableIPAddress = false;
	private boolean mEnableSubnetMask = false;
	private boolean mEnableDefault = false;

	/**
	 * True when manual mode is chosen and any of the three fields is invalid; while it is set, the
	 * back key shows the discard dialog instead of saving.
	 */
	private boolean mInvalidValueFlg = false;
	/**
	 * Results of the last compareData call, kept in fields because onBackPressed reads them after
	 * compareData returns and updateMasterData may run later from the save dialog's callback.
	 */
	private boolean mChgFlgIPaddress = false;
	private boolean mChgFlgDns = false;

	/*****************************************************************************
	 * static
	 ****************************************************************************/
	/** マスター用IPアドレスデータ **/
	private static TMiIPAddressData mMasterIPAddressData = null;
	/** マスター用DNSデータ **/
	private static TMiDnsData mMasterDnsData = null;
	/** 表示用IPアドレスデータ **/
	private static TMiIPAddressData mIPAddressData = null;
	/** 表示用DNSデータ **/
	private static TMiDnsData mDnsData = null;

	/*****************************************************************************
	 * init
	 ****************************************************************************/
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// When isRestartScreen is set, the method returns right after the base class, so no layout
		// is set and none of the view or data fields are initialised here.
		if (isRestartScreen) {
			return;
		}

		setContentView(R.layout.activity_networksettings_ipaddress);

		// initData must run before the other init calls, since each of them reads mIPAddressData;
		// initEnableUI comes last because it uses views that the other calls look up.
		initData();
		initIPAddressSpinner();
		initAPIPAListView();
		initIPAddressPrintListView();
		initIPAddressEdit();
		initSubnetMaskEdit();
		initDefaultEdit();
		initPingListView();
		// Running after the three edit setups also means that, in auto mode, any invalid flag
		// raised by the initial setText calls is cleared again.
		initEnableUI();
		
		// Keeps the soft keyboard hidden when the screen opens, even though the edit fields
		// already hold text.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
	}

	/**
	 * Fills the method spinner with Auto at index 0 and Manual at index 1; the listener maps the
	 * position through TMiDef.SETTING_AUTO_MANUAL, so that array's order has to match this list.
	 */
	private void initIPAddressSpinner() {
		// レイアウトオブジェクト取得
		mIPAddressSpinner = (Spinner) findViewById(R.id.IPAD_spinner_SettingMethod);

		// スピナーに表示項目セット
		String[] mAcquireList = { getString(R.string.TMNC_Lbl_Auto),
				getString(R.string.TMNC_Lbl_Manual) };
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, mAcquireList);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mIPAddressSpinner.setAdapter(adapter);

		// 選択値セット
		if (mIPAddressData.getAcquireSelect().equals("Manual")) {
			// Only the exact string "Manual" selects manual mode; any other value leaves the flag
			// false and the spinner on Auto.
			mIPAddressSelectedManual = true;
		}
		if (mIPAddressSelectedManual) {
			mIPAddressSpinner.setSelection(1);
		} else {
			mIPAddressSpinner.setSelection(0);
		}

		// リスナーセット
		mIPAddressSpinner
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
						if (position == 0) {
							mIPAddressSelectedManual = false;
						} else {
							mIPAddressSelectedManual = true;
						}
						// データ更新
						mIPAddressData.setAcquireSelect(TMiDef.SETTING_AUTO_MANUAL[position]);
						
						changeEnableUI();
					}

					@Override
					public void onNothingSelected(
							AdapterView<?> arg0) {
					}
				});
	}

	/**
	 * Builds a one-row checkable list for APIPA; the row is enabled only while the stored method
	 * is "Auto", and its checked state comes from an "Enable" value.
	 */
	private void initAPIPAListView() {

		mAutoSettingText = (TextView) findViewById(R.id.IPAD_text_AutoSetting);

		// レイアウトオブジェクト取得
		mAPIPAListView = (ListView) findViewById(R.id.IPAD_ListView_APIPA);

		// リスト項目作成
		List<MenuItemSingleCheckedTextView> listData = new ArrayList<MenuItemSingleCheckedTextView>();

		// APIPA
		MenuItemSingleCheckedTextView itemAPIPA = new MenuItemSingleCheckedTextView();
		itemAPIPA.setText(getString(R.string.IPAD_Lbl_APIPA));
		if (mIPAddressData.getAcquireSelect().equals("Auto")) {
			itemAPIPA.setEnable(true);
		} else {
			itemAPIPA.setEnable(false);
		}
		listData.add(itemAPIPA);

		MenuAdapterSingleCheckedTextView mMenuAdapter = mAdapterAPIPA = new MenuAdapterSingleCheckedTextView(this, listData);

		mAPIPAListView.setAdapter(mMenuAdapter);

		// 選択値セット
		boolean bSelected = mIPAddressData.getApipaSelect().equals("Enable");
		mAPIPAListView.setItemChecked(0, bSelected);

		// リスナーセット
		mAPIPAListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Reads the checked state from the first visible row after the click instead of
				// using the position, which works because the list holds a single row; the result
				// is stored as "Enable" or "Disable".
				CheckedTextView checkedTextView = (CheckedTextView) mAPIPAListView
						.getChildAt(0);
				if (checkedTextView.isChecked()) {
					mIPAddressData.setApipaSelect("Enable");
				} else {
					mIPAddressData.setApipaSelect("Disable");
				}
			}
		});
	}
	
	private void initIPAddressPrintListView() {
		
		// When the print option is hidden, the layout is removed and mIPAddressPrintListView stays
		// null, which is why every later use first checks isIpAddressPrintVisible.
		if (!mIPAddressData.isIpAddressPrintVisible()) {
			((LinearLayout) findViewById(R.id.IPAD_IpAddress_Print_layout)).setVisibility(View.GONE);
			return ;
		}
		
		// レイアウトオブジェクト取得
		mIPAddressPrintListView = (ListView) findViewById(R.id.IPAD_ListView_IpAddress_Print);

		// リスト項目作成
		List<MenuItemSingleCheckedTextView> listData = new ArrayList<MenuItemSingleCheckedTextView>();

		// IPAddress Print
		MenuItemSingleCheckedTextView itemIPAddressPrint = new MenuItemSingleCheckedTextView();
		itemIPAddressPrint.setText(getString(R.string.IPAD_Lbl_IPAddress_Print));
		if (mIPAddressData.getAcquireSelect().equals("Auto")) {
			itemIPAddressPrint.setEnable(true);
		} else {
			itemIPAddressPrint.setEnable(false);
		}
		listData.add(itemIPAddressPrint);

		MenuAdapterSingleCheckedTextView mMenuAdapter = mAdapterIPAddressPrint = new MenuAdapterSingleCheckedTextView(this, listData);

		mIPAddressPrintListView.setAdapter(mMenuAdapter);

		// 選択値セット
		boolean bSelected = mIPAddressData.getIpAddressPrintSelect().equals("Enable");
		mIPAddressPrintListView.setItemChecked(0, bSelected);

		// リスナーセット
		mIPAddressPrintListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				CheckedTextView checkedTextView = (CheckedTextView) mIPAddressPrintListView
						.getChildAt(0);
				if (checkedTextView.isChecked()) {
					mIPAddressData.setIpAddressPrintSelect("Enable");
				} else {
					mIPAddressData.setIpAddressPrintSelect("Disable");
				}
			}
		});
	}


	private void initIPAddressEdit() {
		// Each address field pairs an input filter with a watcher whose callback reports the text
		// and an errorId; the last constructor argument differs per field: 1 here, 3 for the
		// subnet mask and 2 for the gateway.
		InputFilter[] filterArray = new InputFilter[1];
		NetworksettingsIPAddressTextInputFilter ipaddressFilter = new NetworksettingsIPAddressTextInputFilter();
		NetworksettingsIPAddressTextInputWatcher ipaddressWatcher = new NetworksettingsIPAddressTextInputWatcher(
				new AbstractTextInputWatcher.ITextWatcherCallback() {
					@Override
					public void textChangeCallback(String strIPaddress,
							int errorId) {
						if (errorId == 0) {
							mEnableIPAddress = true;
						} else {
							mEnableIPAddress = false;
						}
						// The text is stored even when invalid; invalid input is recorded only in
						// the flag, so the display copy can hold a value that fails validation.
						mIPAddressData.setIpAddress(strIPaddress);
						enableSaveButton();
					}
				}, 1);

		filterArray[0] = ipaddressFilter;

		mIPAddressEditText = (EditText) findViewById(R.id.IPAD_edit_IpAddress);
		// Watcher and filter are attached before setText, so the stored value goes through the
		// filter and reaches the watcher just as a typed edit would.
		mIPAddressEditText.addTextChangedListener(ipaddressWatcher);
		mIPAddressEditText.setFilters(filterArray);
		mIPAddressEditText.setText(mIPAddressData.getIpAddress());

		mManualSettingText = (TextView) findViewById(R.id.IPAD_text_ManualSetting);
		mIPAddressText = (TextView) findViewById(R.id.IPAD_text_IpAddress);
	}

	private void initSubnetMaskEdit() {
		InputFilter[] filterArray = new InputFilter[1];
		NetworksettingsIPAddressTextInputFilter ipaddressFilter = new NetworksettingsIPAddressTextInputFilter();
		NetworksettingsIPAddressTextInputWatcher ipaddressWatcher = new NetworksettingsIPAddressTextInputWatcher(
				new AbstractTextInputWatcher.ITextWatcherCallback() {
					@Override
					public void textChangeCallback(String strSubnetMask,
							int errorId) {
						if (errorId == 0) {
							mEnableSubnetMask = true;
						} else {
							mEnableSubnetMask = false;
						}
						mIPAddressData.setSubnetMask(strSubnetMask);
						enableSaveButton();
					}
				}, 3);

		filterArray[0] = ipaddressFilter;

		mSubnetMaskEditText = (EditText) findViewById(R.id.IPAD_edit_SubnetMask);
		mSubnetMaskEditText.addTextChangedListener(ipaddressWatcher);
		mSubnetMaskEditText.setFilters(filterArray);
		mSubnetMaskEditText.setText(mIPAddressData.getSubnetMask());

		mSubnetMaskText = (TextView) findViewById(R.id.IPAD_text_SubnetMask);
	}

	private void initDefaultEdit() {
		InputFilter[] filterArray = new InputFilter[1];
		NetworksettingsIPAddressTextInputFilter ipaddressFilter = new NetworksettingsIPAddressTextInputFilter();
		NetworksettingsIPAddressTextInputWatcher ipaddressWatcher = new NetworksettingsIPAddressTextInputWatcher(
				new AbstractTextInputWatcher.ITextWatcherCallback() {
					@Override
					public void textChangeCallback(String strDefaultGateway,
							int errorId) {
						if (errorId == 0) {
							mEnableDefault = true;
						} else {
							mEnableDefault = false;
						}
						mIPAddressData.setDefaultGateway(strDefaultGateway);
						enableSaveButton();
					}
				}, 2);

		filterArray[0] = ipaddressFilter;

		mDefaultEditText = (EditText) findViewById(R.id.IPAD_edit_DefaultGateway);
		mDefaultEditText.addTextChangedListener(ipaddressWatcher);
		mDefaultEditText.setFilters(filterArray);
		mDefaultEditText.setText(mIPAddressData.getDefaultGateway());
		
		mDefaultText = (TextView) findViewById(R.id.IPAD_text_DefaultGateway);
	}

	/**
	 * The ARP plus PING row is enabled in both modes, unlike the APIPA and print rows, and neither
	 * enable method below touches it.
	 */
	private void initPingListView() {
		// レイアウトオブジェクト取得
		mPingListView = (ListView) findViewById(R.id.IPAD_ListView_Ping);

		// リスト項目作成
		List<MenuItemSingleCheckedTextView> listData = new ArrayList<MenuItemSingleCheckedTextView>();

		// ARP + PING設定
		MenuItemSingleCheckedTextView item = new MenuItemSingleCheckedTextView();
		item.setText(getString(R.string.IPAD_Lbl_Ping_Setting));
		item.setEnable(true);
		listData.add(item);

		MenuAdapterSingleCheckedTextView mMenuAdapter = mAdapterPing = new MenuAdapterSingleCheckedTextView(this, listData);

		mPingListView.setAdapter(mMenuAdapter);

		// 選択値セット
		boolean bSelected = mIPAddressData.getArpPlusPingSelect().equals("Enable");
		mPingListView.setItemChecked(0, bSelected);

		// リスナーセット
		mPingListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				CheckedTextView checkedTextView = (CheckedTextView) mPingListView
						.getChildAt(0);
				if (checkedTextView.isChecked()) {
					mIPAddressData.setArpPlusPingSelect("Enable");
				} else {
					mIPAddressData.setArpPlusPingSelect("Disable");
				}
			}
		});
	}

	/**
	 * Sets only the list views, not their rows: a ListView creates row views during layout, so
	 * getChildAt(0) would still return null here, and the rows' enabled state already comes from
	 * setEnable in the init methods.
	 */
	private  void initEnableUI(){
		mAutoSettingText.setEnabled(!mIPAddressSelectedManual);
		mAPIPAListView.setEnabled(!mIPAddressSelectedManual);
		
		if (mIPAddressData.isIpAddressPrintVisible()) {
			mIPAddressPrintListView.setEnabled(!mIPAddressSelectedManual);
		}
		
		enableManualSettingItem();
		// Manual mode recomputes validity from the three field flags; in auto mode the manual
		// fields are ignored, so the invalid flag is cleared.
		if(mIPAddressSelectedManual){
			enableSaveButton();
		}else{
			mInvalidValueFlg = false;
		}
	}

	/**
	 * Called from the spinner listener after layout, so the list rows exist and can be enabled
	 * directly.
	 */
	private void changeEnableUI() {
		enableAutoSettingItem();
		enableManualSettingItem();
		
		if(mIPAddressSelectedManual){
			enableSaveButton();
		}else{
			mInvalidValueFlg = false;
		}
	}

	/**
	 * getChildAt(0) returns the single visible APIPA row; it is null until the list is laid out,
	 * so this method needs layout to have happened first.
	 */
	private void enableAutoSettingItem() {
		CheckedTextView checkedTextViewAPIPA = (CheckedTextView) mAPIPAListView.getChildAt(0);
		
		mAutoSettingText.setEnabled(!mIPAddressSelectedManual);
		mAPIPAListView.setEnabled(!mIPAddressSelectedManual);
		checkedTextViewAPIPA.setEnabled(!mIPAddressSelectedManual);
		
		
		if (mIPAddressData.isIpAddressPrintVisible()) {
			CheckedTextView checkedTextViewIPAaddressPrint = (CheckedTextView) mIPAddressPrintListView.getChildAt(0);
			
			mIPAddressPrintListView.setEnabled(!mIPAddressSelectedManual);
			checkedTextViewIPAaddressPrint.setEnabled(!mIPAddressSelectedManual);
		}
		
		
	}

	private void enableManualSettingItem() {
		mManualSettingText.setEnabled(mIPAddressSelectedManual);

		mIPAddressText.setEnabled(mIPAddressSelectedManual);
		mIPAddressEditText.setEnabled(mIPAddressSelectedManual);

		mSubnetMaskText.setEnabled(mIPAddressSelectedManual);
		mSubnetMaskEditText.setEnabled(mIPAddressSelectedManual);

		mDefaultText.setEnabled(mIPAddressSelectedManual);
		mDefaultEditText.setEnabled(mIPAddressSelectedManual);
	}

	/**
	 * Only updates mInvalidValueFlg and touches no button: the flag is false when all three fields
	 * passed validation and true otherwise, so a valid address and gateway with an invalid mask
	 * give true.
	 */
	private void enableSaveButton() {
		if ((mEnableIPAddress)
				&& (mEnableSubnetMask)
				&& (mEnableDefault)) {
			mInvalidValueFlg = false;
		} else {
			mInvalidValueFlg = true;
		}
	}
	
	/*****************************************************************************
	 * Back Key
	 ****************************************************************************/
	@Override
	public void onBackPressed() {
		// Invalid manual input blocks saving: the dialog either discards all edits by finishing or
		// keeps the user on the screen.
		if (mInvalidValueFlg) {
			showInvalidValueDialog();
		} else {
			// In manual mode, the DNS auto-acquisition settings of the display copy are switched
			// to Disable before comparing, so choosing Manual can itself count as a DNS change.
			if (mIPAddressData.getAcquireSelect().equals("Manual")) {
				mDnsData.setAcquireServerAddrAutoSelect("Disable");
				mDnsData.setAcquireAutoSelect("Disable");
			}
			compareData();

			
			// compareData has already saved or opened the save dialog; with changes present, only
			// device type 1 finishes here, because for other types the dialog's callback calls
			// finish.
			if (mChgFlgIPaddress || mChgFlgDns) {
				if (1 == AppPrefs
						.loadPrinterInfo(getApplicationContext())
						.getDeviceType()) {
					finish();
				}
			} else {
				finish();
			}
		}
	}
	
	/** Message dialog 1 **/
	private void showSaveSettingsDialog() {
		// Yes copies the changed display data into the master entries before finishing; any other
		// button finishes without saving, dropping the edits.
		MessageBox dlgMsg = new MessageBox(this) {
			@Override
			protected void onButtonClick(DialogInterface dialog, int button) {
				if (button == DialogInterface.BUTTON_POSITIVE) {
					// マスターデータ更新
					updateMasterData();
				}
				finish();
			}
		};
		dlgMsg.intMessageBox(null,
				getString(R.string.TMNC_Message_Changed_Settings) + "\n"
				+ getString(R.string.TMNC_Message_Save_Settings),
				getString(R.string.CM_Yes), null, getString(R.string.CM_No));
		dlgMsg.show();
	}
	
	/** Message dialog 2 **/
	private void showInvalidValueDialog() {
		// Yes leaves the screen without saving; No just closes the dialog so the user can correct
		// the fields.
		MessageBox dlgMsg = new MessageBox(this) {
			@Override
			protected void onButtonClick(DialogInterface dialog, int button) {
				if (button == DialogInterface.BUTTON_POSITIVE) {
					finish();
				}
			}
		};
		StringBuffer msg = new StringBuffer();
		msg.append(getString(R.string.CM_Msg_Unsupported_Value)).append("\n")
		   .append(getString(R.string.CM_Msg_Cancel_Changes));
		dlgMsg.intMessageBox(null,
				msg.toString(),
				getString(R.string.CM_Yes), null, getString(R.string.CM_No));
		dlgMsg.show();
	}


	/**
	 * compare data
	 * <p>
	 * マスターデータと表示用データを比較し、データ更新をおこなう。
	 */
	private void compareData(){

		// Both results are kept in fields because updateMasterData, possibly run later from the
		// dialog callback, reads them to decide which entries to replace.
		mChgFlgIPaddress = isChangedIPAddressData();
		mChgFlgDns       = isChangedDNSData();

		//初期のデータと違う場合
		if( mChgFlgIPaddress || mChgFlgDns ){
			// Device type 1 saves without asking; any other type shows the yes/no dialog.
			if( 1 == AppPrefs.loadPrinterInfo(getApplicationContext()).getDeviceType() ){
				updateMasterData();
			}else{
				showSaveSettingsDialog();
			}
		}
	}

	/**
	 * update master data
	 * <p>
	 *   各マスターデータを更新する。<br>
	 */
	private void updateMasterData() {

		// Only entries whose data changed are replaced with the display copies.
		if (mChgFlgIPaddress) {
			updateMasterData("TMiIPAddress");
        }
        if (mChgFlgDns) {
        	updateMasterData("TMiDns");
        }

        // Marks the store as changed whenever a save happens; in this code, that happens only
        // after compareData has found a change.
        mPrinterSettingStore.setChangedFlg(true);
    }

	/**
	 * update master data
	 * <p>
	 *   キーと一致するマスタデータを更新する。<br>
	 * @param key		String キー文字列
	 */
	private void updateMasterData(String key) {

		// A null key changes nothing; any key other than the two below looks up an entry but
		// leaves it as it is.
		if( key == null ) {
			return;
		}

		// Uses the same map keys as initData, so the entry must exist for both keys handled below.
		BatchSaveData bsData = mPrinterSettingStore.getBatchSaveDataMap().get(key);

		if (key.equals("TMiIPAddress")) {
        	bsData.setDataClass(mIPAddressData);
		} else if (key.equals("TMiDns")) {
        	bsData.setDataClass(mDnsData);
        }
	}

	/**
	 * is changed ipaddress data
	 * <p>
	 *   イーサネット情報に変更があるかを返す。<br>
	 * @return		boolean		イーサネット情報に変更あり->true
	 */
	private boolean isChangedIPAddressData() {
		// Both sides go through createCompareData first; if either result is null, the data counts
		// as unchanged. The display copy is passed to isEqual, so its acquire method decides which
		// fields are compared.
		TMiIPAddressEngine eng = new TMiIPAddressEngine();
		TMiIPAddressData backup = eng.createCompareData(mMasterIPAddressData);
    	TMiIPAddressData data = eng.createCompareData(mIPAddressData);

    	if( (backup != null) && (data != null) ){
	    	if( backup.isEqual(data) ){
	    		return false;
	    	}else{
	    		return true;
	    	}
    	}else{
    		return false;
    	}
	}

	/**
	 * is changed dns data
	 * <p>
	 *   DNS情報に変更があるかを返す。<br>
	 * @return		boolean		DNS情報に変更あり->true
	 */
	private boolean isChangedDNSData() {
		// Same scheme as isChangedIPAddressData, applied to the DNS master and display copies.
		TMiDnsEngine eng = new TMiDnsEngine();
		TMiDnsData backup = eng.createCompareData(mMasterDnsData);
    	TMiDnsData data = eng.createCompareData(mDnsData);

    	if( (backup != null) && (data != null) ){
	    	if( backup.isEqual(data) ){
	    		return false;
	    	}else{
	    		return true;
	    	}
    	}else{
    		return false;
    	}
	}

	/*****************************************************************************
	 * manager data
	 ****************************************************************************/
	/**
	 * マスターデータ・表示用データの初期化をおこなう
	 */
	private void initData() {

		// The master and display objects are static, so they outlive this activity instance; each
		// full onCreate reloads them here, replacing any earlier ones.
		mPrinterSettingStore 	= ((TMUtilityApplication) getApplication()).getPrinterSettingStore();
		HashMap<String, BatchSaveData> bsDataHash = mPrinterSettingStore.getBatchSaveDataMap();

		// Both keys must be present in the batch-save map and hold these data types, or the
		// lookups and casts fail.
		mMasterIPAddressData	= (TMiIPAddressData) bsDataHash.get("TMiIPAddress").getDataClass();
		mMasterDnsData     		= (TMiDnsData		 ) bsDataHash.get("TMiDns").getDataClass();

		// Edits go to the objects returned by createCloneData, not to the master references, which
		// compareData later compares against.
		mIPAddressData			= new TMiIPAddressEngine().createCloneData(mMasterIPAddressData);
		mDnsData				= new TMiDnsEngine().createCloneData(mMasterDnsData);
	}
}
