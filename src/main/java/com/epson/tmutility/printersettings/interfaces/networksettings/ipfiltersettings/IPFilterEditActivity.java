/*
 * Screen for editing the start and end addresses of one IP filter entry, taken from the
 * IpFilterListItemData singleton. Each address field has an input filter and a watcher whose
 * callback writes the text straight into that item. The callback also records whether the field is
 * valid, then enables Save only when both fields are valid and start ≤ end, or when end is all
 * zeros. Save stores the item as the target again and returns RESULT_OK. Cancel and Back only
 * finish, but by then the edits are already in the object getTargetItem returned.
 */
package com.epson.tmutility.printerSettings.interfaces.networksettings.ipfiltersettings;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.epson.tmutility.R;
import com.epson.tmutility.printerSettings.base.BaseActivity;
import com.epson.tmutility.printerSettings.intelligent.TMiUtil;
import com.epson.tmutility.printerSettings.menuLayout.MenuItemIPFilter;
import com.epson.tmutility.validation.AbstractTextInputWatcher;
import com.epson.tmutility.validation.IPAddressNoLimitTextInputFilter;
import com.epson.tmutility.validation.IPAddressTextInputWatcher;

import java.util.ArrayList;

public class IPFilterEditActivity extends BaseActivity {

	//---------------------------------------------------------
	// UI
	//---------------------------------------------------------
	private EditText mIpAddressStartEdit = null;
	/**
	 * Found in initIpAddressEndEdit; the start field above is set up in the same way.
	 */
	private EditText mIpAddressEndEdit = null;

	private Button mCancelButton = null;
	private Button mSaveButton = null;
	//---------------------------------------------------------
	// Internal Data
	//---------------------------------------------------------
	private MenuItemIPFilter mFilteritem = null;
	/**
	 * Prefixes for the three help lines built in initNoteText.
	 */
	private static final String NOT_USE_FILTER = "[0.0.0.0]-[0.0.0.0] : ";
	private static final String USE_FILTER_IP_ADDRESS = "[x.x.x.x]-[0.0.0.0] : ";
	private static final String USE_FILTER_RANGE = "[x.x.x.x]-[y.y.y.y] : ";

	/**
	 * mUseIpAddress is the combined result that enableSaveButton reads; the other two hold whether
	 * each field's last errType was 0.
	 */
	private boolean mUseIpAddress = false;
	private boolean mUseStartIpAddress = false;
	private boolean mUseSEndIpAddress = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 再作成スクリーンの場合は初期化をしない
		if(isRestartScreen){
			// When isRestartScreen is set, no layout is loaded and every field stays null.
			return;
		}
		setContentView(R.layout.activity_networksettings_ipfilter_edit );
		// タップされた IP Address を取得
		mFilteritem = IpFilterListItemData.getInstance().getTargetItem();
		// The buttons are found first because the edit setup calls setText after adding its
		// watcher, and the callback then reaches enableSaveButton, which uses mSaveButton.
		initCancelButton();
		initSaveButton();
		initIpAddressStartEdit();
		initIpAddressEndEdit();
		initNoteText();
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
	}

	@Override
	public void onBackPressed() {
		// 戻るボタンで画面を閉じる
		finish();
	}

	//----------------------------------------------------------------
	// 開始 IP アドレス
	//----------------------------------------------------------------
	private void initIpAddressStartEdit(){
		InputFilter[] filters = new InputFilter[1];
		filters[0] = new IPAddressNoLimitTextInputFilter();
		IPAddressTextInputWatcher ipAddresFTextWatcher = new IPAddressTextInputWatcher(new AbstractTextInputWatcher.ITextWatcherCallback() {

			@Override
			public void textChangeCallback(String str, int errType) {
				// 入力したテキストをセットする
				mFilteritem.setIpAddressStart(str);
				// Any non-zero errType marks the start field invalid.
				if(errType == 0){
					mUseStartIpAddress = true;
				}
				else{
					mUseStartIpAddress = false;
				}
				// The && short-circuits, so octets are compared only when both fields are valid.
				// During setup the end flag is still false here, so Save stays disabled until the
				// end field is filled.
				if(mUseStartIpAddress && mUseSEndIpAddress && compareSizeIpAddress(str,mFilteritem.getIpAddressEnd())){
					mUseIpAddress = true;
				}
				else{
					mUseIpAddress = false;
				}
				// Save ボタンを使うか使わないかを切り替える
				enableSaveButton();
			}
		});

		mIpAddressStartEdit = (EditText) findViewById(R.id.IPFT_editText_ipaddress_start );
		mIpAddressStartEdit.addTextChangedListener(ipAddresFTextWatcher);
		// IP Filter のテキストボックスにフィルタをセットする
		mIpAddressStartEdit.setFilters(filters);
		// 現在のデータを設定
		mIpAddressStartEdit.setText(mFilteritem.getIpAddressStart());
	}

	//----------------------------------------------------------------
	// 終了 IP アドレス
	//----------------------------------------------------------------
	private void initIpAddressEndEdit(){
		InputFilter[] filters = new InputFilter[1];
		filters[0] = new IPAddressNoLimitTextInputFilter();
		IPAddressTextInputWatcher ipAddresFTextWatcher = new IPAddressTextInputWatcher(new AbstractTextInputWatcher.ITextWatcherCallback() {

			@Override
			public void textChangeCallback(String str, int errType) {
				mFilteritem.setIpAddressEnd(str);
				if(errType == 0){
					mUseSEndIpAddress = true;
				}
				else{
					mUseSEndIpAddress = false;
				}
				// Rechecks the order against the stored start text, so editing either field
				// updates Save.
				if(mUseStartIpAddress && mUseSEndIpAddress && compareSizeIpAddress(mFilteritem.getIpAddressStart(), str)){
					mUseIpAddress = true;
				}
				else{
					mUseIpAddress = false;
				}
				// Save ボタンを使うか使わないかを切り替える
				enableSaveButton();
			}
		});

		mIpAddressEndEdit = (EditText) findViewById(R.id.IPFT_editText_ipaddress_end );
		mIpAddressEndEdit.addTextChangedListener(ipAddresFTextWatcher);
		mIpAddressEndEdit.setFilters(filters);
		// 現在のデータを設定
		mIpAddressEndEdit.setText(mFilteritem.getIpAddressEnd());
	}

	//----------------------------------------------------------------
	// Cancel ボタン
	//----------------------------------------------------------------
	private void initCancelButton(){
		mCancelButton = (Button)findViewById(R.id.ip_filter_edit_button_cancel);
		mCancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	//----------------------------------------------------------------
	// Save ボタン
	//----------------------------------------------------------------
	private void initSaveButton(){
		mSaveButton = (Button)findViewById(R.id.ip_filter_edit_button_save);
		mSaveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The result intent carries no extras; the caller reads the item from the
				// singleton instead.
				IpFilterListItemData.getInstance().setTargetItem(mFilteritem);
				// Intent には特にデータを持たせない
				Intent intent = new Intent(v.getContext(), IPFilterSettingsActivity.class);
				setResult(Activity.RESULT_OK, intent);
				finish();
			}
		});

	}

	public void initNoteText(){
		TextView tv = (TextView) findViewById(R.id.IPFT_text_not_use_filter);
		tv.setText(NOT_USE_FILTER + getString(R.string.IPFL_Lbl_Not_use_Filter));
		tv = (TextView) findViewById(R.id.IPFT_text_range_filter);
		tv.setText(USE_FILTER_RANGE + getString(R.string.IPFL_Lbl_Range_Filter));
		tv = (TextView) findViewById(R.id.IPFT_text_only_one_filter);
		tv.setText(USE_FILTER_IP_ADDRESS + getString(R.string.IPFL_Lbl_Only_one_Filter));
	}

	private void enableSaveButton(){
		// 両方の IP アドレスが正しく、開始 <= 終了 の場合のみ許可する
		if(mUseIpAddress){
			mSaveButton.setEnabled(true);
		}
		else{
			mSaveButton.setEnabled(false);
		}
	}

	private boolean compareSizeIpAddress(String ipAddessStart , String ipAddessEnd){
		ArrayList<String> lstIpStart = TMiUtil.convertPeriodSeparatedStringToArrayList(ipAddessStart);
		ArrayList<String> lstIpEnd = TMiUtil.convertPeriodSeparatedStringToArrayList(ipAddessEnd);

		// 終了アドレスが 0.0.0.0 の場合は単一アドレス指定なので比較しない
		if(isNeedCompare(lstIpEnd)){
			return true;
		}

		// 上位のオクテットから順に比較する
		for(int i = 0 ; i < lstIpEnd.size() ; i ++ ){
			// Octets are compared as numbers, because as strings "10" would sort before "9".
			int start = Integer.parseInt(lstIpStart.get(i));
			int end = Integer.parseInt(lstIpEnd.get(i));
			if(start < end){
				return true;
			}
			else if(start > end){
				return false;
			}
		}
		return true;
	}

	// 全オクテットが 0 の場合に true を返す
	private boolean isNeedCompare(ArrayList<String> lst){
		// An empty list also returns true, since the loop never runs.
		for(int i = 0 ; i < lst.size() ; i++){
			if(Integer.parseInt(lst.get(i)) != 0 ){
				return false;
			}
		}
		return true;
	}
}
