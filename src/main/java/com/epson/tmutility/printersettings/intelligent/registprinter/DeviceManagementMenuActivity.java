/*
 * Shows a menu for managing peripheral devices and opens the screen for the item chosen.
 * initMenuList always adds printer registration, and it adds the key input and serial
 * communication items only when their data objects in the settings store's batch-save map are
 * non-null. Each item stores an action id, and the click handler passes that id to doAction, which
 * maps it to an activity.
 */
package com.epson.tmutility.printerSettings.intelligent.registprinter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.epson.tmutility.R;
import com.epson.tmutility.commons.TMUtilityApplication;
import com.epson.tmutility.printerSettings.base.BaseActivity;
import com.epson.tmutility.printerSettings.batchsave.BatchSaveData;
import com.epson.tmutility.printerSettings.intelligent.keyinputdevice.KeyInputDeviceActivity;
import com.epson.tmutility.printerSettings.intelligent.keyinputdevice.TMiKeyInputDeviceData;
import com.epson.tmutility.printerSettings.intelligent.serialcommunicationdevice.SerialCommunicationDeviceActivity;
import com.epson.tmutility.printerSettings.intelligent.serialcommunicationdevice.TMiSerialCommunicationDeviceData;
import com.epson.tmutility.printerSettings.menuLayout.MenuAdapter;
import com.epson.tmutility.printerSettings.menuLayout.MenuItem;

import java.util.HashMap;

/**
 * TM-i 周辺機器管理の選択画面クラス<br>
 * <br>
 * TM-i 周辺機器管理を行うためのメニュー選択画面<br>
 * 　・プリンタ登録設定<br>
 * 　・キーインプット機器設定<br>
 * 　・シリアル通信機器設定<br>
 * 選択されたメニューに対応する画面に遷移を行う。
 *
 */
public class DeviceManagementMenuActivity extends BaseActivity {

	/**
	 * Action ids stored in each MenuItem and matched in doAction; they only need to differ from
	 * one another.
	 */
	final  static  private int ACTION_CALL_NETWORK_PRINTER = 1;			// プリンタ登録設定
	final  static  private int ACTION_CALL_KEY_INPUT_DEVICE = 2;			// キーインプット機器設定
	final  static  private int ACTION_CALL_SERIAL_COMMUNICATION_DEVICE = 3;// シリアル通信機器設定

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// On a restarted screen, no layout or menu is set up.
		if ( isRestartScreen ) {
		    return;
		}

		setContentView(R.layout.activity_utility_printer_settings);

		// リストに項目を設定する
		initMenuList();
	}

	/**
	 * 戻るボタン押下時は画面を終了する
	 */
	@Override
	public void onBackPressed() {
		finish();
	}

	/**
	 * リストメニュー初期化処理<br>
	 * <li>リストを初期化する
	 * <li>リストにメニュー項目を追加する
	 * <li>リストのアイテムを選択した時の処理を設定する
	 */
	private void initMenuList() {

		MenuAdapter adapter = new MenuAdapter(getApplicationContext());
		adapter.clear();

		TMUtilityApplication application = (TMUtilityApplication)getApplication();
		// The two entries read below must be present in this map, since getDataClass is called on
		// them without a null check.
		HashMap map = application.getPrinterSettingStore().getBatchSaveDataMap();

		BatchSaveData keyInput = (BatchSaveData)map.get("TMiKeyInputDevice");
		// A null data class leaves that device type's menu item out.
		TMiKeyInputDeviceData keyInputExclusive = (TMiKeyInputDeviceData)keyInput.getDataClass();

		BatchSaveData com = (BatchSaveData)map.get("TMiSerialCommunicationDevice");
		TMiSerialCommunicationDeviceData comExclusive = (TMiSerialCommunicationDeviceData)com.getDataClass();

		// プリンタ登録の項目を追加する
		setMenuItemValues(adapter, R.string.RNP_Title_Regist_Printer, ACTION_CALL_NETWORK_PRINTER);

		// データがnullじゃなければ項目を追加する
		if ( keyInputExclusive != null ) {
			// キーインプットの項目を追加する
			setMenuItemValues(adapter, R.string.KID_Title_Key_Input_Device, ACTION_CALL_KEY_INPUT_DEVICE);
		}
		if ( comExclusive != null ) {
			// シリアル通信機能の項目を追加する
			setMenuItemValues(adapter, R.string.SCD_Title_Serial_ComDevice, ACTION_CALL_SERIAL_COMMUNICATION_DEVICE);
		}

		ListView list = (ListView)findViewById(R.id.presentPrinterSetting_list_menu);
		// Items are read back from the adapter by position, so each click maps to the items in the
		// order they were added.
		list.setOnItemClickListener(
			new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(
					AdapterView<?> parent, View view, int position,long id) {
					MenuItem item = (MenuItem)parent.getAdapter().getItem(position);

					// 押下されたメニューのアクションにより、内容を制御する
					int actionId = item.getActionId();
					doAction(actionId);
				}
			});
		// リストへのアダプタ反映
		list.setAdapter(adapter);
	}

	/**
	 * リストの各項目に設定値を引き渡す<br>
	 * 各引数はMenuItemクラスの対応する同名のセッターに設定する。
	 * @param  adapter セッターを呼び出すMenuAdapterのオブジェクト
	 * @param  textId リストに文字列を表示する際のリソースID
	 * @param  actionId リストの項目が選択された際のアクションID
	 */
	private void setMenuItemValues(MenuAdapter adapter, int textId, int actionId) {
		// Each call appends one item, so the menu order follows the call order in initMenuList.
		MenuItem item = new MenuItem();
		item.setTextId(textId);
		item.setActionId(actionId);
		adapter.addItem(item);
	}

	/**
	 * 指定されたアクションIDに対応する処理を行う
	 * @param  actionID 対応するアクションID
	 */
	void doAction(int actionID) {
		// An id with no matching case does nothing.
		switch ( actionID ) {
		case ACTION_CALL_NETWORK_PRINTER:
			// ネットワークプリンタ画面へ遷移
			callRegistPrinter();
			break;
		case ACTION_CALL_KEY_INPUT_DEVICE:
			// キーインプット機器画面へ遷移
			callKeyInputDevice();
			break;
		case ACTION_CALL_SERIAL_COMMUNICATION_DEVICE:
			// シリアル通信機器画面へ遷移
			callSerialCommunicationDevice();
			break;
		}
	}

	/**
	 * プリンタ登録設定画面へ遷移する
	 */
	private void callRegistPrinter() {
		// Each transition starts its target with a plain intent and leaves this menu on the back
		// stack.
		Intent intent = new Intent(this, RegistPrinterActivity.class);
		startActivity(intent);
	}

	/**
	 * キーインプット機器設定画面へ遷移する
	 */
	private void callKeyInputDevice() {
		Intent intent = new Intent(this, KeyInputDeviceActivity.class);
		startActivity(intent);
	}

	/**
	 * シリアル通信機器設定画面へ遷移する
	 */
	private void callSerialCommunicationDevice() {
		Intent intent = new Intent(this, SerialCommunicationDeviceActivity.class);
		startActivity(intent);
	}

}
