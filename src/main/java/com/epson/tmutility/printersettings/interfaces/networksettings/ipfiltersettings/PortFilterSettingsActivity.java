/*
 * Shows one row per port, built from two Intent extras that are paired by index: IpPort entries
 * for the number and protocol, and status strings for each row's access control. OK collects the
 * status of every row in the same order and returns the list under PORT_FILTER_STATUS with
 * RESULT_OK. Cancel finishes without setting a result, so the caller sees RESULT_CANCELED and
 * keeps its statuses. Only statuses are returned, never the port numbers.
 */
package com.epson.tmutility.printerSettings.interfaces.networksettings.ipfiltersettings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.epson.tmutility.R;
import com.epson.tmutility.printerSettings.base.BaseActivity;
import com.epson.tmutility.printerSettings.menuLayout.MenuAdapterPortFilter;
import com.epson.tmutility.printerSettings.menuLayout.MenuItemPortFilter;

import java.util.ArrayList;
import java.util.List;

public class PortFilterSettingsActivity extends BaseActivity implements View.OnClickListener
{
	private ListView mPortFilterListView = null;
	private ArrayList<String> mPortFilterStatusListData = new ArrayList<String>();		// ポートフィルタ エンジンに戻す為の情報(ポートステータスリスト)
	private ArrayList<IpPort> mPortFilterData = new ArrayList<IpPort>();				// ポートフィルタリストのデータ
	private MenuAdapterPortFilter mAdapterPortFilter = null;							//ポートフィルタリストのアダプタ
	private List<MenuItemPortFilter> mMenuList = new ArrayList<MenuItemPortFilter>();	//ポートフィルタ内容の項目のリスト

	/**
	 * onCreateメソッド.<br>
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// 自動復帰時は処理を行わない
		if (isRestartScreen) {
			return;
		}

		// ポートフィルタ画面表示
		setContentView(R.layout.activity_networksettings_ipfilter_portfilter);

		// ポートフィルタの初期化
		getInitData();

		// ポートフィルタメニューリスト表示
		initPortFilterListView();

		// 「OK」ボタンのリスナー設定
		Button okButton = (Button)findViewById(R.id.PFT_button_ok);
		okButton.setOnClickListener(this);

		// 「キャンセル」ボタンのリスナー設定
		Button cancelButton = (Button)findViewById(R.id.PFT_button_cancel);
		cancelButton.setOnClickListener(this);
	}

	/**
	 * ポートフィルタの初期化<br>
	 */
	private void getInitData()
	{
		// IPフィルターアクティビティから渡されたデータをリストにセットする。

		Intent intent = getIntent();
		// Both lists come from the caller's extras; the port list is cast unchecked back to
		// ArrayList<IpPort>.
		mPortFilterStatusListData = intent.getStringArrayListExtra(IPFilterSettingsActivity.PORT_FILTER_STATUS);
		mPortFilterData = (ArrayList<IpPort>) intent.getSerializableExtra(IPFilterSettingsActivity.PORT_FILTER_LIST);
	}

	/**
	 * ポートフィルタのリストを作成する.<br>
	 */
	private void initPortFilterListView()
	{
		// ポートフィルターリストビュー取得
		mPortFilterListView = (ListView)findViewById(R.id.PFT_listView);

		// ポートフィルタ内容の項目をリストに複製
		for (int i = 0; i < mPortFilterData.size(); i++)
		{
			MenuItemPortFilter portFilterMenu = new MenuItemPortFilter();
			portFilterMenu.setPortNo(mPortFilterData.get(i).getNumber());
			portFilterMenu.setProtocol(mPortFilterData.get(i).getProtocolName());
			// The status at index i goes with the port at index i, so the status list must have at
			// least as many entries as the port list.
			portFilterMenu.setPortFilterAccessCtrl(mPortFilterStatusListData.get(i));

			mMenuList.add(portFilterMenu);
		}

		// アダプタを生成し、ListViewに情報を表示する
		mAdapterPortFilter = new MenuAdapterPortFilter(this, mMenuList);
		mPortFilterListView.setAdapter(mAdapterPortFilter);
	}

	/**
	 * 「OK」ボタン押下時の処理
	 */
	private void onClickOkButton() {
		Intent intent;
		ArrayList<String> statusList = new ArrayList<String>();

		// リストからステータスの情報を取得。
		for (int i = 0; i < mMenuList.size(); i++)
		{
			// The statuses are collected in row order, which is the order in which they arrived.
			statusList.add(mMenuList.get(i).getPortFilterAccessCtrl());
		}

		// intentにステータスリストを設定し、呼び出し元へ返す。
		// Resultパラメータにリストを設定
		intent = new Intent();
		intent.putStringArrayListExtra(IPFilterSettingsActivity.PORT_FILTER_STATUS, statusList);
		setResult(RESULT_OK, intent);

		// 画面閉じる
		finish();
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			// [キャンセル]
			case R.id.PFT_button_cancel:
				// No setResult is called here, so the caller receives RESULT_CANCELED and ignores
				// the return.
				finish();
				break;

			// [OK]
			case R.id.PFT_button_ok:
				onClickOkButton();
				break;

			default:
				break;
		}
	}
}
