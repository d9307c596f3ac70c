/*
 * Screen for typing one WEP key or the WPA pre-shared key, editing the entry chosen by the
 * "inputKeyType" extra inside the shared WirelessSettingItemData. getKeyInfo reads the stored type
 * and key, then the one-item Hex list and the edit field are built from them. The "SecurityType"
 * extra and the Hex check decide the filter and watcher settings. Each text change updates mKey
 * and enables OK only while the watcher reports a match. OK writes type and key back into the same
 * shared entry and returns RESULT_OK; Cancel closes without writing.
 */
package com.epson.tmutility.printerSettings.interfaces.networksettings.wirelesssettings;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ListView;

import com.epson.tmutility.R;
import com.epson.tmutility.printerSettings.base.BaseActivity;
import com.epson.tmutility.printerSettings.menuLayout.MenuAdapterSingleCheckedTextView;
import com.epson.tmutility.printerSettings.menuLayout.MenuItemSingleCheckedTextView;
import com.epson.tmutility.validation.ASCIITextInputFilter;
import com.epson.tmutility.validation.ASCIITextInputWatcher;
import com.epson.tmutility.validation.AbstractTextInputWatcher;

import java.util.ArrayList;
import java.util.List;

public class WirelessSecureKeyInputActivity	extends BaseActivity
											implements View.OnClickListener {
	public static final int	INPUT_WEPKEY1			= 0;				// WEP key 1
	public static final int	INPUT_WEPKEY2			= 1;				// WEP key 2
	public static final int	INPUT_WEPKEY3			= 2;				// WEP key 3
	public static final int	INPUT_WEPKEY4			= 3;				// WEP key 4
	public static final int	INPUT_PSK				= 4;				// Pre-Shared Key
	
	private Intent			mIntent					= null;
	private ListView		mIsSecureKeyInputHexListView = null;
	private EditText		mSecureKeyInputEditText  = null;
	private ASCIITextInputFilter	mTextInputFilter = null;
	private ASCIITextInputWatcher	mInputWatcher	 = null;
	private String 			mType = null;
	private String 			mKey = null;
	private Button 			mOkButton = null;
	private boolean 		mIsInputHex = false;
	private boolean 		mEnableSecureKey = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// When the base class flags a restart, setup stops here and no layout or listeners are
		// set.
		if(isRestartScreen) return;
		
		// タイトル
		setContentView(R.layout.activity_networksettings_input_securekey);
		mIntent = getIntent();
		setTitle(mIntent.getStringExtra("title"));
		// キャンセルボタン押下
		Button button = (Button)findViewById(R.id.input_securekey_button_cancel);
		button.setOnClickListener(this);
		// OKボタン押下
		mOkButton = (Button)findViewById(R.id.input_securekey_button_ok);
		// OK starts disabled and is enabled only through the watcher callback once the text
		// matches.
		mOkButton.setEnabled(false);
		mOkButton.setOnClickListener(this);
		
		getKeyInfo();
		initHexListView();
		initSecureKeyInputEdit();
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}
	
	private void getKeyInfo() {
		WirelessSettingItemData itemData = WirelessSettingItemData.getInstance();
		// Precondition: the caller must have stored the target WEP or PSK item in
		// WirelessSettingItemData, or these getters return null. A key type outside 0..3 that is
		// not INPUT_PSK falls back to WEP key 1; for example 7 becomes 0.
		int key = mIntent.getIntExtra("inputKeyType", INPUT_WEPKEY1);
		if(INPUT_PSK == key) {
			mType = itemData.getTargetPskDataItem().getType();
			mKey = itemData.getTargetPskDataItem().getKey();
		} else {
			if(INPUT_WEPKEY1 > key || INPUT_WEPKEY4 < key){
				key = INPUT_WEPKEY1;
			}
			mType = itemData.getTargetWepDataItem().getKeyArray().get(key).getType();
			mKey = itemData.getTargetWepDataItem().getKeyArray().get(key).getKey();
		}
	}
	
	/**ASCIIかHexを選択するリストの初期化
	 * @return none
	 */
	private void initHexListView(){
		mIsSecureKeyInputHexListView = (ListView)findViewById(R.id.WIFI_listView_InputHex);
		List<MenuItemSingleCheckedTextView> items = new ArrayList<MenuItemSingleCheckedTextView>();
		MenuItemSingleCheckedTextView item;
		
		item = new MenuItemSingleCheckedTextView();
		item.setText(getString(R.string.WIFI_Lbl_InputHex));
		item.setEnable(true);
		items.add(item);
		MenuAdapterSingleCheckedTextView adapter = new MenuAdapterSingleCheckedTextView(this, items);
		mIsSecureKeyInputHexListView.setAdapter(adapter);		
		
		if(mType.equals("HEX")) {
			mIsInputHex = true;
		} else {
			mIsInputHex = false;
		}
		// The list has a single row, so row 0 is the Hex flag; it starts checked when the stored
		// type is "HEX".
		mIsSecureKeyInputHexListView.setItemChecked(0, mIsInputHex); 			
		mIsSecureKeyInputHexListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id){
				// Reads the check state after the click toggled it, and keeps mType in step with
				// it so OK saves the new format.
				if(((CheckedTextView) mIsSecureKeyInputHexListView.getChildAt(0)).isChecked()) {
					mIsInputHex = true;
					mType = "HEX";
				} else {
					mIsInputHex = false;
					mType = "ASCII";
				}
				// Switching format also clears the field, because the new filter and watcher apply
				// to a fresh entry.
				setSecureKeyEditFilterAndWatcher();
			}
		});
	}
	
	/**セキュアキーの入力欄の初期化
	 * @return none
	 */
	private void initSecureKeyInputEdit(){
		InputFilter[] filter = new InputFilter[1];
		mTextInputFilter = new ASCIITextInputFilter(0);
		
		mInputWatcher = new ASCIITextInputWatcher(new AbstractTextInputWatcher.ITextWatcherCallback() {
				@Override
				public void textChangeCallback(String text, int MatchType) {
					// mKey follows every edit, valid or not; only the OK button state depends on
					// the match result.
					if(0 == MatchType) {
						mEnableSecureKey = true;   //OK
					} else {
						mEnableSecureKey = false;  //NG
					}
					mKey = text;
					mEnableOkButton();
				}
			}, 0);
		mSecureKeyInputEditText = (EditText)findViewById(R.id.WIFI_editText_input_securekey);

		// This call clears the field, so it must run before the stored key is restored below. The
		// watcher is attached afterwards, so the clear does not reach it.
		setSecureKeyEditFilterAndWatcher();
		filter[0] = mTextInputFilter;
		
		mSecureKeyInputEditText.addTextChangedListener(mInputWatcher);
		mSecureKeyInputEditText.setFilters(filter);
		// Restoring the stored key fires the watcher, so OK is enabled at once if the saved key
		// already matches.
		mSecureKeyInputEditText.setText(mKey);
	}
	
	/**セキュリティタイプによってセキュアキーのFilter/Watcherを変更
	 * @return none
	 */
	private void setSecureKeyEditFilterAndWatcher(){	
		String securityType = mIntent.getStringExtra("SecurityType");
		int filterType = 0;
		int watcherType = 0;
		
		// Only WEP64, WEP128, WPA and WPA2 are matched; any other security type leaves filter and
		// watcher type at 0. A missing extra throws here.
		if(securityType.equals(getString(R.string.WIFI_Item_Security_WEP64))) {
			if(mIsInputHex) {
				filterType   = 7;
				watcherType  = 5;
			} else {
				filterType   = 6;
				watcherType  = 4;
			}
		} else if(securityType.equals(getString(R.string.WIFI_Item_Security_WEP128))) {
			if(mIsInputHex) {
				filterType   = 9;
				watcherType  = 7;
			} else {
				filterType   = 8;
				watcherType  = 6;
			}
		} else if(securityType.equals(getString(R.string.WIFI_Item_Security_WPA)) || securityType.equals(getString(R.string.WIFI_Item_Security_WPA2))){
			if(mIsInputHex) {
				filterType   = 11;
				watcherType  = 9;
			} else {
				filterType   = 10;
				watcherType  = 8;
			}
		}
		mTextInputFilter.setFilter(filterType);
		mInputWatcher.setWatcher(watcherType);
		mSecureKeyInputEditText.setText("");
	}
	
	private void mEnableOkButton(){
		if(mEnableSecureKey) {
			mOkButton.setEnabled(true);
		} else {
			mOkButton.setEnabled(false);
		}
	}
	
	/**
	 * onClick
	 *        ボタンに対するイベント処理
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// キャンセルボタンを押したとき
			case R.id.input_securekey_button_cancel:
				finish();
				break;
			// OKボタンを押したとき
			case R.id.input_securekey_button_ok:
				onClickOkButton();
				break;
			default:
				break;
		}
	}
	
	/**
	 * onClickOkButton
	 *         OKボタンに対するイベント処理
	 */
	private void onClickOkButton() {
		WirelessSettingItemData itemData = WirelessSettingItemData.getInstance();
		// Applies the same fallback as getKeyInfo, so the key is written back to the slot it was
		// read from.
		int key = mIntent.getIntExtra("inputKeyType", INPUT_WEPKEY1);
		if(INPUT_PSK == key) {
			itemData.getTargetPskDataItem().setType(mType);
			itemData.getTargetPskDataItem().setKey(mKey);
		} else {
			if(INPUT_WEPKEY1 > key || INPUT_WEPKEY4 < key){
				key = INPUT_WEPKEY1;
			}
			itemData.getTargetWepDataItem().getKeyArray().get(key).setType(mType);
			itemData.getTargetWepDataItem().getKeyArray().get(key).setKey(mKey);
		}
		
		// 値が更新されているので結果をOKにする
		setResult(RESULT_OK);
		finish();
	}	
}
