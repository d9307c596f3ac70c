/*
 * Screen for editing a printer's network timeouts: LPR, RAW port 9100, and a custom RAW port that
 * is shown only when the printer configuration supports "NetworkFW12". onCreate first builds an
 * editable duplicate of the master timeout data from the batch-save map, then wires each section:
 * a one-row checkable list toggles the section's enable flag, and a number field writes accepted
 * values into the copy. On back, any enabled section whose text was not accepted opens a discard
 * dialog. Otherwise the copy and the master are converted by TMiTimeoutEngine and compared, and
 * only a difference replaces the batch-save entry and marks the store changed.
 */
package com.epson.tmutility.printersettings.network.timeout;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;

import com.epson.tmutility.R;
import com.epson.tmutility.TMUtilityApplication;
import com.epson.tmutility.common.modeldependent.printerconfiguration.PrinterConfigurationManager;
import com.epson.tmutility.common.uicontroler.MessageBox;
import com.epson.tmutility.common.uicontroler.inputfilter.AbstractTextInputWatcher;
import com.epson.tmutility.common.uicontroler.inputfilter.NumberTextInputFilter;
import com.epson.tmutility.common.uicontroler.inputfilter.NumberTextInputWatcher;
import com.epson.tmutility.datastore.printersettings.PrinterSettingStore;
import com.epson.tmutility.datastore.printersettings.batchsave.BatchSaveData;
import com.epson.tmutility.datastore.printersettings.common.JSONData;
import com.epson.tmutility.datastore.printersettings.network.timeout.TMiTimeoutData;
import com.epson.tmutility.engine.network.timeout.TMiTimeoutEngine;
import com.epson.tmutility.printersettings.common.BasePrinterSettingActivity;
import com.epson.tmutility.printersettings.common.SecurityRisksMessage;

public class TimeoutSettingsActivity extends BasePrinterSettingActivity {
	private PrinterSettingStore mPrinterSettingStore = null;

	private ListView  mLPRListView = null;
	private ListView  mRAWListView = null;
	private TextView  mLPRTimeoutText = null;
	private TextView  mLPRSecondsText = null;
	private EditText  mLPRTimeoutEditText = null;
	private TextView  mRAWTimeoutText = null;
	private TextView  mRAWSecondsText = null;
	private EditText  mRAWTimeoutEditText = null;

	/**
	 * Set by each field's watcher callback, true only when its last result was 0, meaning the text
	 * was accepted. They start false, so a field whose callback never runs counts as invalid in
	 * onBackEvent.
	 */
	private boolean   mEnableLPRTimeout = false;
	private boolean   mEnableRAWTimeout = false;

	private ListView mListCustomRAWPortTimeout = null;
	private TextView mLblCustomRAWPortTimeout = null;
	private TextView mLblCustomRAWPortSeconds = null;
	private EditText mEdtCustomRAWPortTimeout = null;
	/**
	 * Starts true, unlike the other two, so when the custom-port views are never set up
	 * (non-FW12), onBackEvent cannot report this field as invalid.
	 */
	private boolean mEnableCustomRowPortTimeout = true;
	private boolean mIsFW12 = false;

	/**
	 * Static, so these references outlive a single instance of the activity; initData overwrites
	 * both each time it runs. mTimeoutData is the working copy, and mMasterTimeoutData is the
	 * unedited baseline for compareData.
	 */
	private static TMiTimeoutData mTimeoutData;
	private static TMiTimeoutData mMasterTimeoutData;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.activity_networksettings_timeout);

		// The early return skips data loading and all view setup below.
		if(isRestartScreen){
			// 再描画時はActivityを起動しない。
			return;
		}

		TMUtilityApplication application =  (TMUtilityApplication)getApplicationContext();
		mPrinterSettingStore = application.getPrinterSettingStore();
		//Check if its FW12
		if (PrinterConfigurationManager.getInstance().getPrinterConfiguration(application.getPrinterName())
				.isSupport("NetworkFW12")) {
			mIsFW12 = true;
		}

		// initData must run first because every init method and changeEnableUI read mTimeoutData.
		// changeEnableUI must come after all the views are looked up, because it dereferences
		// them.
		initData();
		initSecurityRisksMessage();
		initLPRListView();
		initLPRTimeoutEdit();
		initRAWListView();
		initRAWTimeoutEdit();
		initializeCustomRAWPort();

		changeEnableUI();
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);


		// Routes the system back action through onBackEvent so invalid input is checked before the
		// screen closes.
		OnBackPressedCallback backCallback = new OnBackPressedCallback(true) {
			@Override
			public void handleOnBackPressed() {
				TimeoutSettingsActivity.this.onBackEvent();
			}
		};
		this.getOnBackPressedDispatcher().addCallback(backCallback);
	}

	/**
	 *  セキュリティリスク警告メッセージの初期化
	 */
	private void initSecurityRisksMessage() {
		LinearLayout layout = findViewById(R.id.layout_SecurityRisksMessage);
		JSONData jsonData = ((TMUtilityApplication) this.getApplicationContext()).getPrinterSettingStore().getJsonData();
		SecurityRisksMessage.init(this.getApplicationContext(), layout, jsonData);
	}

	/**
	 * LPR設定リストの初期化
	 */
	private void initLPRListView() {
		mLPRListView = findViewById(R.id.TIME_ListView_LPR);
		String[] args = {getString(R.string.TIME_Lbl_LPR)};
		ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.utility_custom_listview_item, args);
		mLPRListView.setAdapter(adapter);
		mLPRListView.setItemChecked(0 , mTimeoutData.isEnableLPRTimeout());
		mLPRListView.setOnItemClickListener(
			(parent, view, position, id) -> {
				// Reads the row's checked state after the list has handled the click, copies it
				// into the working data, then enables or disables the matching label, field and
				// seconds text.
				final CheckedTextView v = (CheckedTextView) mLPRListView.getChildAt(0);
				mTimeoutData.isEnableLPRTimeout(v.isChecked());
				changeEnableLPR();
			}
		);
	}

	/**
	 * LPRタイムアウト設定の初期化
	 */
	private void initLPRTimeoutEdit() {
		// The filter limits typed values to 1 through the data's LPR maximum. The watcher reports
		// a result code, and only a result of 0 stores the text and marks the field valid.
		NumberTextInputFilter numInputFilter = new NumberTextInputFilter(1, mTimeoutData.LPRTimeoutMax());
		NumberTextInputWatcher numInputWatcher = new NumberTextInputWatcher(
			new AbstractTextInputWatcher.ITextWatcherCallback() {
				public void textChangeCallback(String text, int result) {
					mEnableLPRTimeout = (result == 0);
					if(mEnableLPRTimeout) {
						mTimeoutData.LRPTimeout(text);
					}
				}
			}, 2, 1, mTimeoutData.LPRTimeoutMax()
		);

		InputFilter[] editFilters = new InputFilter[1];
		editFilters[0] = numInputFilter;
		mLPRTimeoutEditText = findViewById(R.id.TIME_editText_LPR_Timeoout);
		// A stored "0" is written before the filter and watcher are attached, so the filter's
		// minimum of 1 does not act on it and the callback does not run, which leaves
		// mEnableLPRTimeout false. Any other value is set afterwards, with the watcher attached.
		if( mTimeoutData.LRPTimeout().equals("0") ) {
			mLPRTimeoutEditText.setText(mTimeoutData.LRPTimeout());
		}
		mLPRTimeoutEditText.addTextChangedListener(numInputWatcher);
		mLPRTimeoutEditText.setFilters(editFilters);
		if( !mTimeoutData.LRPTimeout().equals("0") ) {
			mLPRTimeoutEditText.setText(mTimeoutData.LRPTimeout());
		}
		mLPRTimeoutText = findViewById(R.id.TIME_text_LPR_Timeoout);
		mLPRSecondsText = findViewById(R.id.TIME_text_LPR_Seconds);
	}

	/**
	 * RAW設定リストの初期化
	 */
	private void initRAWListView() {
		mRAWListView = findViewById(R.id.TIME_ListView_RAW);
		String[] args = {getString(R.string.TIME_Lbl_RAW_Port9100)};
		ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.utility_custom_listview_item, args);
		mRAWListView.setAdapter(adapter);
		mRAWListView.setItemChecked(0, mTimeoutData.isEnablePort9100Timeout());
		mRAWListView.setOnItemClickListener(
			(parent, view, position, id) -> {
				// Same pattern as the LPR list, for the port 9100 enable flag.
				final CheckedTextView v = (CheckedTextView) mRAWListView.getChildAt(0);
				mTimeoutData.isEnablePort9100Timeout(v.isChecked());
				changeEnableRAW();
			}
		);
	}

	/**
	 * RAWタイムアウト設定の初期化
	 */
	private void initRAWTimeoutEdit() {
		// Mirrors initLPRTimeoutEdit with the port 9100 maximum and flag.
		NumberTextInputFilter   numInputFilter = new NumberTextInputFilter(1, mTimeoutData.port9100TimeoutMax());
		NumberTextInputWatcher  numInputWatcher = new NumberTextInputWatcher(
			new AbstractTextInputWatcher.ITextWatcherCallback() {
					public void textChangeCallback(String text, int result){
						mEnableRAWTimeout = (result==0);
						if(mEnableRAWTimeout){
							mTimeoutData.port9100Timeout(text);
						}
					}
				}, 2, 1, mTimeoutData.port9100TimeoutMax()
		);
		
		InputFilter[] editFilters = new InputFilter[1];
		editFilters[0] = numInputFilter;
		mRAWTimeoutEditText = findViewById(R.id.TIME_editText_RAW_Timeoout);
		// As with LPR, "0" bypasses the filter and watcher, so an enabled port 9100 section
		// holding "0" blocks a normal back until it is edited.
		if( mTimeoutData.port9100Timeout().equals("0")){
			mRAWTimeoutEditText.setText(mTimeoutData.port9100Timeout());
		}
		mRAWTimeoutEditText.addTextChangedListener(numInputWatcher);
		mRAWTimeoutEditText.setFilters(editFilters);
		if( !mTimeoutData.port9100Timeout().equals("0")){
			mRAWTimeoutEditText.setText(mTimeoutData.port9100Timeout());
		}
		mRAWTimeoutText = findViewById(R.id.TIME_text_RAW_Timeoout);
		mRAWSecondsText = findViewById(R.id.TIME_text_RAW_Seconds);
	}

	/**
	 * カスタムRAWポートの初期化処理
	 */
	private void initializeCustomRAWPort() {
		if (mIsFW12) {
			//if Printer is FW12, show the CustomRAWPort setting
			initCustomRAWPortListView();
			initCustomRAWPortTimeoutEdit();
		} else {
			// FW12以外は非表示に変更
			LinearLayout _layout = findViewById(R.id.TIME_Layout_CustomRowPort);
			// The custom-port views are never looked up in this branch. Code that touches them
			// therefore has to check mIsFW12 first.
			_layout.setVisibility(View.GONE);
		}
	}

	private void initCustomRAWPortListView() {
		mListCustomRAWPortTimeout = findViewById(R.id.TIME_ListView_CustomRowPort);
		String[] args = {getString(R.string.TIME_Lbl_CustomRAWPort)};
		ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.utility_custom_listview_item, args);
		mListCustomRAWPortTimeout.setAdapter(adapter);
		mListCustomRAWPortTimeout.setItemChecked(0 , mTimeoutData.isEnableCustomRAWPortTimeout());
		mListCustomRAWPortTimeout.setOnItemClickListener(
			(parent, view, position, id) -> {
				final CheckedTextView value = (CheckedTextView) mListCustomRAWPortTimeout.getChildAt(0);
				mTimeoutData.isEnableCustomRAWPortTimeout(value.isChecked());
				changeEnableCustomRAWPortTimeout();
			}
		);
	}

	private void initCustomRAWPortTimeoutEdit() {
		// Same filter and watcher arrangement as LPR, bounded by the custom RAW port maximum.
		// Because mEnableCustomRowPortTimeout starts true, a stored "0" here leaves the field
		// counted as valid.
		NumberTextInputFilter numInputFilter = new NumberTextInputFilter(1, mTimeoutData.customRAWPortTimeoutMax());
		NumberTextInputWatcher numInputWatcher = new NumberTextInputWatcher(
			new AbstractTextInputWatcher.ITextWatcherCallback() {
				public void textChangeCallback(String text, int result) {
					mEnableCustomRowPortTimeout = (result==0);
					if(mEnableCustomRowPortTimeout) {
						mTimeoutData.customRAWPortTimeout(text);
					}
				}
			}, 2, 1, mTimeoutData.customRAWPortTimeoutMax()
		);

		InputFilter[] editFilters = new InputFilter[1];
		editFilters[0] = numInputFilter;
		mEdtCustomRAWPortTimeout = findViewById(R.id.TIME_editText_CustomRowPort_Timeout);
		if(mTimeoutData.customRAWPortTimeout().equals("0")){
			mEdtCustomRAWPortTimeout.setText(mTimeoutData.customRAWPortTimeout());
		}
		mEdtCustomRAWPortTimeout.addTextChangedListener(numInputWatcher);
		mEdtCustomRAWPortTimeout.setFilters(editFilters);
		if(!mTimeoutData.customRAWPortTimeout().equals("0")){
			mEdtCustomRAWPortTimeout.setText(mTimeoutData.customRAWPortTimeout());
		}
		mLblCustomRAWPortTimeout = findViewById(R.id.TIME_text_CustomRowPort_Timeout);
		mLblCustomRAWPortSeconds = findViewById(R.id.TIME_text_CustomRowPort_Seconds);
	}

	/**
	 * データの状態に応じたUIの有効無効の切り替え
	 */
	private void changeEnableUI(){
		changeEnableLPR();
		changeEnableRAW();
		changeEnableCustomRAWPortTimeout();
	}
	private void changeEnableLPR(){
		boolean enableFlag = mTimeoutData.isEnableLPRTimeout();
		mLPRTimeoutText.setEnabled(enableFlag);
		mLPRTimeoutEditText.setEnabled(enableFlag);
		mLPRSecondsText.setEnabled(enableFlag);
	}
	private void changeEnableRAW(){
		boolean enableFlag = mTimeoutData.isEnablePort9100Timeout();
		mRAWTimeoutText.setEnabled(enableFlag);
		mRAWTimeoutEditText.setEnabled(enableFlag);
		mRAWSecondsText.setEnabled(enableFlag);
	}

	private void changeEnableCustomRAWPortTimeout(){
		// Guarded because without FW12 the custom labels and field were never assigned.
		if (mIsFW12) {
			boolean enableFlag=mTimeoutData.isEnableCustomRAWPortTimeout();
			mLblCustomRAWPortTimeout.setEnabled(enableFlag);
			mEdtCustomRAWPortTimeout.setEnabled(enableFlag);
			mLblCustomRAWPortSeconds.setEnabled(enableFlag);
		}
	}

	/**
	 * 設定データの初期化
	 */
	private void initData() {
		// マスターデータをBatchSaveDataMapから取得
		BatchSaveData batchSaveData = (BatchSaveData) mPrinterSettingStore.getBatchSaveDataMap().get("TMiTimeout");
		// The master object comes straight from the map entry, so the duplicate below is what the
		// UI edits. The master stays unchanged until updateMasterData swaps the entry.
		mMasterTimeoutData = (TMiTimeoutData)batchSaveData.getDataClass();
		// 編集用にマスターデータを複製
		mTimeoutData = TMiTimeoutData.duplicate(mMasterTimeoutData);
	}
	
	/**
	 * [処理概要]
	 * 	Back処理
	 * [実装]
	 * 	入力値に不正な値が無ければFinish
	 *	不正な値があれば選択肢を出して、はい→Finish/いいえ→何もせず
	 * [引数]
	 * 	なし
	 * [戻り値]
	 * 	なし
	 */
	public void onBackEvent() {
		
		// A section's validity flag only counts when that section is enabled. For example, LPR
		// enabled with rejected text gives !false, which is true, so the dialog opens; LPR
		// disabled with the same text is ignored.
		boolean isUnknownCommandFound = false;
		
		if(mTimeoutData.isEnableLPRTimeout()){
			isUnknownCommandFound |= !mEnableLPRTimeout;
		}
		
		if(mTimeoutData.isEnablePort9100Timeout()) {
			isUnknownCommandFound |= !mEnableRAWTimeout;
		}
		if (mTimeoutData.isEnableCustomRAWPortTimeout()) {
			isUnknownCommandFound |= !mEnableCustomRowPortTimeout;
		}
		
		if(isUnknownCommandFound){
			showInvalidValueDialog();
		} else {
			// compareData runs only on this path, so the dialog's discard route never saves.
			compareData();
			finish();
		}
	}
	
	/**
	 * 不正な値がある旨と変更を破棄するかの確認をMessageBoxに表示します。
	 * [実装]
	 * 	「はい」を選択すると、変更を保存せずにActivityを終了する。
	 * [引数]
	 * 	なし
	 * [戻り値]
	 * 	なし
	 */
	private void showInvalidValueDialog() {
		MessageBox messageBox = new MessageBox(this) {
			@Override
			protected void onButtonClick(DialogInterface dialog, int which) {
				// Only the positive button finishes, leaving the stored data untouched. Any other
				// button just closes the dialog and the user stays on the screen.
				if (which == DialogInterface.BUTTON_POSITIVE) {
					TimeoutSettingsActivity.this.finish();
				}
			}
		};

		String msg = getString(R.string.CM_Msg_Unsupported_Value)
				+ "\n" + getString(R.string.CM_Msg_Cancel_Changes);

		messageBox.intMessageBox(null, msg
		, getString(R.string.CM_Yes)
		, null
		, getString(R.string.CM_No));
		messageBox.show();
	}
	
	/**
	 * 変換したコンペアデータの比較
	 */
	private void compareData() {
		TMiTimeoutEngine engine = new TMiTimeoutEngine();
		// Both sides go through the same engine conversion before isEqual. If either conversion
		// returns null, nothing is saved and no changed flag is set.
		TMiTimeoutData compareMasterData = engine.createCompareData(mMasterTimeoutData);
		TMiTimeoutData compareData = engine.createCompareData(mTimeoutData);

		if (compareMasterData != null && compareData != null) {
			if (!compareMasterData.isEqual(compareData)) {
				updateMasterData();
				mPrinterSettingStore.setChangedFlg(true);
			}
		}
	}

	/**
	 * 変更箇所があった場合にデータを更新します
	 */
	private void updateMasterData() {
		BatchSaveData batchSaveData = (BatchSaveData) mPrinterSettingStore.getBatchSaveDataMap().get("TMiTimeout");
		// Replaces the entry's data with the working copy object itself, which is the same object
		// the static mTimeoutData still references.
		batchSaveData.setDataClass(mTimeoutData);
	}

}
