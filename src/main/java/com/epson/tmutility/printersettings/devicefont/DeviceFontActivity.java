/*
 * Settings screen for the code page and the international character set. It takes the shared
 * FontSettingData from the application's PrinterSettingStore and binds each SettingItem to a
 * spinner; a selection writes the chosen printer value back into the item. Saving runs
 * AsyncTaskFont with that same data. With batch save, the save bar is hidden and leaving only
 * marks the store as changed. Without it, Back with unsaved changes asks whether to send them,
 * discard them or stay.
 */
package com.epson.tmutility.printersettings.devicefont;

import android.app.Application;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.activity.OnBackPressedCallback;

import com.epson.tmutility.R;
import com.epson.tmutility.TMUtilityApplication;
import com.epson.tmutility.common.uicontroler.MessageBox;
import com.epson.tmutility.common.uicontroler.SpinnerUtil;
import com.epson.tmutility.datastore.printersettings.PrinterSettingStore;
import com.epson.tmutility.datastore.printersettings.common.ListItem;
import com.epson.tmutility.datastore.printersettings.common.SettingItem;
import com.epson.tmutility.datastore.printersettings.devicefont.FontSettingData;
import com.epson.tmutility.printersettings.common.BasePrinterSettingActivity;

/**
 * デバイスフォント設定画面
 */
public class DeviceFontActivity extends BasePrinterSettingActivity implements View.OnClickListener {

	/* 設定データ */
	private static FontSettingData mSettingData = null;
	/**
	 * Application-wide store; it holds the font data and the changed flag that batch save reads.
	 */
	private PrinterSettingStore mPrinterSettingStore = null;

	/* コードページ設定 */
	private SettingItem mCodePage = null;
	/* 使用国設定 */
	private SettingItem mInternationalCharSet = null;

	/**
	 * イベント処理:アクティビティ生成時
	 *
	 * @param savedInstanceState 保存インスタンス
	 */
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		// テンプレートの読み込み
		super.onCreate(savedInstanceState, R.layout.activity_utility_device_font);
		// When the screen is recreated after a push, onCreate returns before any setup, so the
		// store, controls, save button and Back callback are not set up on this path.
		if (isRestartScreen) {
			// Push後の再作成
			return;
		}
		//画面担当のCompomentを取得
		Application application = getApplication();
		// The cast requires the application class to be TMUtilityApplication.
		mPrinterSettingStore = ((TMUtilityApplication) application).getPrinterSettingStore();
		mSettingData = mPrinterSettingStore.getFontSettingData();

		//コントロール初期化
		initializeControl();

		// Decides both the save button visibility here and the Back behaviour in onBackEvent.
		if(isBatchSaveSupport()){//バッチ保存対応の場合
			//保存ボタンを非表示
			LinearLayout saveBtnView = findViewById(R.id.PR_Btn_functionBar);
			saveBtnView.setVisibility(View.GONE);
		}else{
			// 保存ボタンにイベントリスナーを追加
			Button saveBtn = (Button) findViewById(R.id.Btn_SavePrinter);
			saveBtn.setOnClickListener(this);
		}

		// The enabled callback sends every Back press through onBackEvent instead of closing the
		// screen directly.
		OnBackPressedCallback callback = new OnBackPressedCallback(true){
			@Override
			public void handleOnBackPressed() {
				onBackEvent();
			}
		};
		getOnBackPressedDispatcher().addCallback(callback);
	}

	/**
	 * 戻るボタンイベント処理
	 */
	public void onBackEvent(){
		boolean changeFlg = mSettingData.isChangeSettings();
		// Without batch save, unsaved changes ask whether to send them to the printer first.
		if(!isBatchSaveSupport()){//バッチ保存非対応の場合
			if (!changeFlg) {
				finish();
			} else {
				showDialog();
			}
		}else{//バッチ保存対応の場合
			// With batch save, changes are only flagged in the store; nothing is sent to the
			// printer from this screen.
			if(changeFlg){
				//変更内容あり
				mPrinterSettingStore.setChangedFlg(true);
			}
			finish();
		}
	}

	/**
	 * イベント処理:ボタンクリック
	 *
	 * @param v View情報
	 */
	@Override
	public void onClick(final View v) {
		// クリックされたViewからIDを取得
		int id = v.getId();

		// IDに従い分岐
		if (id == R.id.Btn_SavePrinter) {
			// 保存ボタン押下
			// プリンターへ保存
			saveToPrinter();
		}
	}

	/**
	 * 各コントロース初期化処理
	 */
	private void initializeControl() {
		// 各コントロール初期化
		// コードページ 初期化
		initializeCodePage();

		// 使用国 初期化
		initializeInternationalCharSet();
	}

	/**
	 * コードページ 初期化
	 */
	private void initializeCodePage() {
		// スピナーオブジェクト生成
		SpinnerUtil spinnerUtil = new SpinnerUtil();
		Spinner spinnerCodePage = (Spinner) findViewById(R.id.Font_Spinner_CodePage);

		// 設定保持用オブジェクト取得
		mCodePage = mSettingData.getCodePage();

		// スピナーの初期化
		spinnerUtil.initializeSpinnerMenu(this, mCodePage, spinnerCodePage);

		// スピナーのイベントリスナーを設定する
		spinnerCodePage.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(final AdapterView<?> parent, final View view, final int position, final long id) {
				// 選択されたアイテムを取得
				ListItem item = mCodePage.getListItemList().get(position);
				// The spinner position is used as an index into the item's list, so both must keep
				// the same order.
				mCodePage.setUserSelectedPrinterInfo(item.getPrinterSettingValue());
			}

			@Override
			public void onNothingSelected(final AdapterView<?> parent) {
				// 処理なし
			}
		});
	}

	/**
	 * 使用国 初期化
	 */
	private void initializeInternationalCharSet() {
		// スピナーオブジェクト生成
		SpinnerUtil spinnerUtil = new SpinnerUtil();
		Spinner spinnerCodePage = (Spinner) findViewById(R.id.Font_Spinner_InternationalCharSet);

		// 設定保持用オブジェクト取得
		mInternationalCharSet = mSettingData.getInternationalCharSet();

		// スピナーの初期化
		spinnerUtil.initializeSpinnerMenu(this, mInternationalCharSet, spinnerCodePage);

		// スピナーのイベントリスナーを設定する
		spinnerCodePage.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(final AdapterView<?> parent, final View view, final int position, final long id) {
				// 選択されたアイテムを取得
				ListItem item = mInternationalCharSet.getListItemList().get(position);
				// This stores the selection in the same SettingItem that AsyncTaskFont later
				// reads.
				mInternationalCharSet.setUserSelectedPrinterInfo(item.getPrinterSettingValue());
			}

			@Override
			public void onNothingSelected(final AdapterView<?> parent) {
				// 処理なし
			}
		});
	}

	/**
	 * ダイアログ表示(バックキー)
	 */
	private void showDialog() {
		MessageBox messageBox = new MessageBox(this) {
			@Override
			protected void onButtonClick(DialogInterface dialog, int buttonId) {
				// Yes starts the save but does not finish the screen; the task's own dialogs
				// follow.
				if (buttonId == DialogInterface.BUTTON_POSITIVE) { // Yes
					saveToPrinter();
				} else if (buttonId == DialogInterface.BUTTON_NEUTRAL) { // No
					// 変更を破棄して戻る
					mCodePage.resetCurrent();
					// No resets both items and closes the screen. Only the positive and neutral
					// buttons have actions here, so the remaining button leaves the screen open
					// with the changes kept.
					mInternationalCharSet.resetCurrent();
					finish();
				}
			}
		};
		messageBox.intMessageBox(null, getString(R.string.CM_Message_Confirm_Set_Settings_To_Printer),
				getString(R.string.CM_Yes), getString(R.string.CM_Cancel), getString(R.string.CM_No));
		messageBox.show();
	}

	/**
	 * プリンターへ保存
	 */
	private void saveToPrinter() {
		//非同期タスク生成
		AsyncTaskFont asyncTask = new AsyncTaskFont(this, mSettingData);
		//非同期タスク実行
		asyncTask.execute();
	}

}
