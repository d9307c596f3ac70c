/*
 * Edits the IP and port filter settings that the application's printer setting store keeps under
 * the "TMiIpPortFilter" batch entry. initData keeps that entry as the master and gets a working
 * object from the engine's createCloneData, and every widget writes into the working object.
 * Tapping an IP filter row hands a copy of the row to the edit screen through the
 * IpFilterListItemData singleton, and onActivityResult writes the result back. The port filter row
 * opens the port screen with two extras and takes back a status list. On back, the working data is
 * compared with the master, put into the batch entry if it differs, and the store is marked
 * changed.
 */
package com.epson.tmutility.printerSettings.interfaces.networksettings.ipfiltersettings;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.epson.tmutility.R;
import com.epson.tmutility.commons.TMUtilityApplication;
import com.epson.tmutility.data.JSONData;
import com.epson.tmutility.data.PrinterSettingStore;
import com.epson.tmutility.printerSettings.base.BaseActivity;
import com.epson.tmutility.printerSettings.batchsave.BatchSaveData;
import com.epson.tmutility.printerSettings.intelligent.TMiDef;
import com.epson.tmutility.printerSettings.menuLayout.MenuAdapterIPFilter;
import com.epson.tmutility.printerSettings.menuLayout.MenuAdapterTextLeft;
import com.epson.tmutility.printerSettings.menuLayout.MenuItemIPFilter;
import com.epson.tmutility.printerSettings.menuLayout.MenuItemTextLeft;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

public class IPFilterSettingsActivity extends BaseActivity {

	/**
	 * Both keys are shared with PortFilterSettingsActivity: the status list goes both ways under
	 * PORT_FILTER_STATUS, while the port list goes out only, under PORT_FILTER_LIST.
	 */
	public static final String PORT_FILTER_STATUS = "PortFilterStatus";
	public static final String PORT_FILTER_LIST = "PortFilterListItem";

	/**
	 * Request codes that onActivityResult uses to tell which child screen has returned.
	 */
	public static final int RESULT_IP_FILTER_EDIT = 1;
	public static final int RESULT_PORT_FILTER = 2;

	private PrinterSettingStore mPrinterSettingStore = null;
	// データストア管理領域
	private static JSONData mMasterJsonData;									// JSONデータ(オリジナル)

	/**
	 * These are static, so they are shared by every instance of this activity and keep the last
	 * values until initData assigns them again.
	 */
	private static TMiIpPortFilterData mIpPortFilterData = null;				// TMiIpPortFilterデータ(編集データ)
	private static TMiIpPortFilterData mMasterIpPortFilterData;					// TMiIpPortFilterデータ(オリジナルデータ)
	private ListView mIPFilterValidityListView = null;							// 「IPフィルター」リストビュー
	private TextView mFilterTypeTextView = null;								// 「フィルタータイプ」テキスト表示領域
	private Spinner mSpinnerFilterType = null;									// 「フィルタータイプ」スピナービュー
	private ListView mIPFilterListView = null;									// 「IPフィルター」リストビュー
	private MenuAdapterIPFilter mMenuAdapterIPFilter = null;					// 「IPフィルター」リストビューアダプタ
	/**
	 * Rows here match mIpPortFilterData's IP filter list index for index, and onActivityResult
	 * updates both at the same position.
	 */
	private ArrayList<MenuItemIPFilter> mMenuList = new ArrayList<MenuItemIPFilter>();// 「IPフィルター」データリスト
	private IpFilterListItemData mIpFilterListItemData = null;					// IPフィルター編集情報(調整画面へ渡すデータ用)
	private ListView mPortFilterListView = null;								// 「ポートフィルター」リストビュー
	/**
	 * Holds a single item, the entry that opens the port filter screen.
	 */
	private List<MenuItemTextLeft> mPortFilterMenuList = new ArrayList<MenuItemTextLeft>();	// 「ポートフィルター」リストデータ


	// IPフィルター有効チェックフラグ
	// 変更：本フラグは、以下の場合に更新される。
	//   (1) 画面(アクティビティ)オープン時、「IPフィルター」有効有無がONの場合
	//   (2) 「IPフィルター」有効／無効チェックボタンをONにした時
	// 参照：本フラグは、以下の場合に参照される。
	//   (1) 「IPフィルタータイプ」ONの有効／無効
	//   (2) 「IPフィルター」アイテムの表示色や表示リストの選択可否
	//   (3) 「ポートフィルター設定」ボタンの表示色
	private boolean mCheckedIPFilter = false;



	/**
	 * onCreateメソッド.<br>
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The init calls below must stay in order: initData creates mIpPortFilterData, which all
		// the others read, and initIPFilterValidityListView sets mCheckedIPFilter, which the row
		// items, the port item and initEnableUI all take their enabled state from.
		super.onCreate(savedInstanceState);

		// 自動復帰時は処理を行わない
		if (isRestartScreen) {
			// When the base class reports a restart, no layout, data or listeners are set up.
			return;
		}

		// IPフィルター設定画面表示
		setContentView(R.layout.activity_networksettings_ipfilter);

		// マスターデータの参照・保持
		initData();

		// IPフィルター有効・無効表示の作成
		initIPFilterValidityListView();

		// フィルタータイプ選択表示の作成
		initFilterTypeSelect();

		// IPフィルター一覧表示の作成
		initIPFilterList();

		// ポートフィルター設定表示の作成
		initPortFilterListView();

		// 各アイテムの有効／無効設定
		initEnableUI();

		// ソフトキーボードの表示制御
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}


	/**
	 * IPフィルター有効／無効リストビューを作成する.<br>
	 */
	private void initIPFilterValidityListView() 
	{
		// IP フィルター有効無効リストビュー
		mIPFilterValidityListView = (ListView)findViewById(R.id.IPFL_listView_IPFilter_Validity);

		// 初期値設定
		if (mIpPortFilterData.getValidity().equals("Enable")) {
			// Only the exact string "Enable" turns the flag on; any other value leaves it false.
			mCheckedIPFilter = true;
		}

		//選択欄(data)の作成
		String[] data = new String[1];
		// A one-row list whose check mark shows the IP filter validity.
		data[0] = getString(R.string.TMNC_Title_IPFilter);

		//選択欄の設定
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.utility_custom_listview_item,data);
		mIPFilterValidityListView.setAdapter(adapter);
		//選択欄のイベントリスナーの作成。
		mIPFilterValidityListView.setOnItemClickListener(
				new AdapterView.OnItemClickListener()
				{
					@Override
					public void onItemClick(AdapterView<?> parent, View v, int position, long id) 
					{
						// The row's current checked state picks the new value: checked writes
						// "Enable" and sets the flag, unchecked writes "Disable" and clears it.
						CheckedTextView CkTextView = ((CheckedTextView)v.findViewById(R.id.custom_checke_text_View));
						//選択欄のライン(position)を選択
						if( CkTextView.isChecked() )
						{
							// IPフィルター有効
							mIpPortFilterData.setValidity("Enable");
							mCheckedIPFilter = true;
						}else if(CkTextView.isChecked() == false)
						{
							// IPフィルター無効
							mIpPortFilterData.setValidity("Disable");
							mCheckedIPFilter = false;
						}
						// Reads the same row again through getChildAt(0) and enables or disables
						// the dependent widgets to match.
						checkEnableIPFFilter();		// 各アイテムの有効／無効設定

						// IPフィルターの有効チェックがOFFの場合、IPフィルタ領域を未選択状態にする。
						for (int idx = 0; idx < mMenuList.size(); idx++)
						{
							// Updates only the enable flag in each row model; the row views
							// themselves are switched in enableUIItems.
							mMenuList.get(idx).setEnable(mCheckedIPFilter);
						}
					}
				});

		// Sets row 0 to the flag read from the loaded data, so the check mark matches the stored
		// validity.
		mIPFilterValidityListView.setItemChecked(0,mCheckedIPFilter);		// 初期チェック状態の設定

	}			

	/**
	 * フィルタータイプリストを作成する.<br>
	 */
	private void initFilterTypeSelect() 
	{
		// フィルタータイプタイトル（テキスト）
		mFilterTypeTextView = (TextView)findViewById(R.id.IPFL_text_FilterType); 

		// フィルタータイプスピナー（リスト）
		mSpinnerFilterType = (Spinner)findViewById(R.id.IPFL_spinner_FilterType); 

		// Spinner position and the TMiDef.IPFL_ACCESS_CTRL index are used as the same number in
		// both directions, so these two labels must follow that array's order.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, 
				new String []{
						getString(R.string.IPFL_Item_IPFilter_Allow),
						getString(R.string.IPFL_Item_IPFilter_Deny)
				});
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mSpinnerFilterType.setAdapter(adapter);
		// Turns the stored access control string into a spinner position by finding it in
		// IPFL_ACCESS_CTRL.
		mSpinnerFilterType.setSelection(Arrays.asList(TMiDef.IPFL_ACCESS_CTRL).indexOf(mIpPortFilterData.getAccessCtrl()));

		// Non-focusable marks that the next onItemSelected call comes from setup and not from the
		// user.
		mSpinnerFilterType.setFocusable(false);

		mSpinnerFilterType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int pos, long id)
			{

				// 以前の選択内容と同じ場合は、Viewの更新は行わず終了
				// （リスト表示後、選択内容をスクロールさせると、リスナが呼び出される為）
				if(!mSpinnerFilterType.isFocusable())
				{
					mSpinnerFilterType.setFocusable(true);
					return;
				}

				// 選択内容取得
				mIpPortFilterData.setAccessCtrl(TMiDef.IPFL_ACCESS_CTRL[pos]);

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent)
			{
				// 未選択時、即時抜
				return;
			}
		});
	}

	/**
	 * IPフィルター一覧を作成する.<br>
	 */
	private void initIPFilterList()
	{
		// IPフィルター一覧リストビュー
		mIPFilterListView = (ListView)findViewById(R.id.IPFL_list_IPFilter);

		// IPフィルター領域編集情報(画面間でのデータの受け渡し用)
		mIpFilterListItemData = IpFilterListItemData.getInstance();

		// IPフィルター領域データ読込み
		readIPFilterList();

		// IPフィルターアダプタ生成
		mMenuAdapterIPFilter = new MenuAdapterIPFilter(this, mMenuList);
		mIPFilterListView.setAdapter(mMenuAdapterIPFilter);
		// Sets the list height to fit every row.
		setListHeight(mIPFilterListView);

		mIPFilterListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
			{
				// IPフィルター領域編集画面へ遷移

				// 選択したアイテムの設定情報をコピーし、遷移先の画面へ渡す。
				MenuItemIPFilter item = new MenuItemIPFilter();
				// The edit screen gets a fresh item carrying the same values, so the row in
				// mMenuList is replaced only when the editor returns OK.
				item.setEnable(mMenuList.get(position).isEnable());
				item.setIpAddressStart(mMenuList.get(position).getIpAddressStart());
				item.setIpAddressEnd(mMenuList.get(position).getIpAddressEnd());

				// 選択したアイテムと位置情報をIPフィルター編集画面に渡す為に
				// IPフィルターデータにセットする。
				mIpFilterListItemData.setTargetItemPosition(position);
				callIPFilterEdit(item);
			}
		});
	}

	/**
	 * ポートフィルター設定を作成する.<br>
	 */
	private void initPortFilterListView()
	{
		// ポートフィルターリストビュー
		mPortFilterListView = (ListView)findViewById(R.id.IPFL_listView_PortFilter);

		// 「ポートフィルター設定」アイテム作成
		MenuItemTextLeft item = new MenuItemTextLeft();
		item.setText(getString(R.string.IPFL_Titel_PortFilter));

		// 有効表示の設定
		item.setEnable(mCheckedIPFilter);

		mPortFilterMenuList.add(item);

		MenuAdapterTextLeft adapter = new MenuAdapterTextLeft(this, mPortFilterMenuList);

		// リスト設定
		mPortFilterListView.setAdapter(adapter);

		// リスナ設定
		mPortFilterListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
			{
				// ポートフィルター設定へ遷移
				callPortFilterSettingsActivity();
			}
		});
	}

	/**
	 * IPフィルタ領域の一覧を読み込む.<br>
	 */
	private void readIPFilterList() 
	{
		// IPフィルタリスト(TMiIpPortFilterデータ)の取得

		ArrayList<IpFilter> ipFilterList = mIpPortFilterData.getIpFilterList();
		// Builds one row per IpFilter in list order, each row taking its enabled state from
		// mCheckedIPFilter.
		for (int i = 0; i < ipFilterList.size(); i++)
		{
			MenuItemIPFilter menuItem = new MenuItemIPFilter();
			menuItem.setIpAddressStart(ipFilterList.get(i).getAddressStart());
			menuItem.setIpAddressEnd(ipFilterList.get(i).getAddressEnd());
			menuItem.setEnable(mCheckedIPFilter);

			mMenuList.add(menuItem);
		}
	}

	/**
	 * 各アイテムの有効／無効設定を行う.<br>
	 */
	private void initEnableUI() {
		// IPフィルタータイプ領域有効無効設定
		mFilterTypeTextView.setEnabled(mCheckedIPFilter);
		// Sets only the containers and the spinner; the IP rows get their state from each item's
		// enable flag.
		mSpinnerFilterType.setEnabled(mCheckedIPFilter);

		// IPフィルタ領域有効無効設定
		mIPFilterListView.setEnabled(mCheckedIPFilter);

		// ポートフィルタ領域有効無効設定
		mPortFilterListView.setEnabled(mCheckedIPFilter);
	}

	/**
	 * IPフィルタの有効／無効チェック時のUIの有効・無効判定を行う.<br>
	 */
	private void checkEnableIPFFilter()
	{
		// IPフィルター有効／無効リストビュー（有効次無効）取得
		CheckedTextView CkTextView = ((CheckedTextView)mIPFilterValidityListView.getChildAt(0));

		// Reads the first row view of the validity list, which is the only row it has.
		if( CkTextView.isChecked() )
		{
			//有効
			enableUIItems(true);
		}else if(CkTextView.isChecked() == false)
		{
			//無効
			enableUIItems(false);
		}
	}

	/**
	 * チェック時の処理.<br>
	 */
	private void enableUIItems(boolean checked)
	{
		mFilterTypeTextView.setEnabled(checked);
		mSpinnerFilterType.setEnabled(checked);

		mIPFilterListView.setEnabled(checked);
		// Matches adapter position i to child view i and switches both address texts in each row.
		for( int i=0 ; i <  mMenuAdapterIPFilter.getCount() ; i++ )
		{
			View v = mIPFilterListView.getChildAt(i);
			TextView IpTestTeStart = ((TextView)v.findViewById(R.id.listitem_ipfilter_ipaddress_start));
			TextView IpTestTeEnd = ((TextView)v.findViewById(R.id.listitem_ipfilter_ipaddress_end));
			IpTestTeStart.setEnabled(checked);
			IpTestTeEnd.setEnabled(checked);
		}

		mPortFilterListView.setEnabled(checked);
		// The port filter row's text is found through the list view and switched along with the
		// list.
		View vl = findViewById(R.id.IPFL_listView_PortFilter);
		TextView ptt = ((TextView)vl.findViewById(R.id.left_text));
		ptt.setEnabled(checked);
	}


	/**
	 * IPフィルタ領域編集画面を表示する.<br>
	 */
	private void callIPFilterEdit(MenuItemIPFilter item)
	{
		// IPフィルターデータに編集したいデータをセットしておく。
		mIpFilterListItemData.setTargetItem(item);

		// IPフィルター編集画面に遷移
		Intent intent = new Intent(IPFilterSettingsActivity.this, IPFilterEditActivity.class);
		// The editor's result comes back under RESULT_IP_FILTER_EDIT.
		startActivityForResult(intent, RESULT_IP_FILTER_EDIT);

	}

	/**
	 * ポートフィルター設定画面を表示する.<br>
	 */
	private void callPortFilterSettingsActivity()
	{
		// オリジナルデータからポートデータのみを抜き出す。
		TMiIpPortFilterEngine engine = new TMiIpPortFilterEngine();
		ArrayList<IpPort> portListData;
		// Port numbers and names come from the master JSON data, while the statuses come from the
		// working data; the port screen pairs the two lists by index.
		portListData = engine.getPortStatus(mMasterJsonData); 

		Intent intent = new Intent(IPFilterSettingsActivity.this, PortFilterSettingsActivity.class);
		intent.putStringArrayListExtra(PORT_FILTER_STATUS, mIpPortFilterData.getIpPortList());
		intent.putExtra(PORT_FILTER_LIST, portListData);
		startActivityForResult(intent, RESULT_PORT_FILTER);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		// Only RESULT_OK results are applied; any other result leaves the working data as it was.
		if(resultCode == Activity.RESULT_OK && requestCode == RESULT_IP_FILTER_EDIT)
		{
			// A null target means there is nothing to apply, since the target is cleared after
			// each apply.
			if(mIpFilterListItemData.getTargetItem() == null)
			{
				return;
			}

			// IPフィルタ領域編集画面から戻ってきた時の処理
			// IPフィルター領域の編集が行われた場合のみ、ここへ来る。

			// 編集されたデータはIpFilterListItemDataに入っているので、
			// そこから編集情報を取得する。
			mIpFilterListItemData = IpFilterListItemData.getInstance();
			// Replaces the row at the saved position and then copies its start and end addresses
			// into the IpFilter at the same index, keeping the two lists in step.
			mMenuList.set(mIpFilterListItemData.getTargetItemPosition(),mIpFilterListItemData.getTargetItem());

			// 戻り値により画面の更新を行う。
			mIpPortFilterData.getIpFilterList().get(mIpFilterListItemData.getTargetItemPosition()).setAddressStart(mIpFilterListItemData.getTargetItem().getIpAddressStart());
			mIpPortFilterData.getIpFilterList().get(mIpFilterListItemData.getTargetItemPosition()).setAddressEnd(mIpFilterListItemData.getTargetItem().getIpAddressEnd());

			// Re-applies the enabled state to the row views before the adapter refreshes them.
			checkEnableIPFFilter();
			mMenuAdapterIPFilter.notifyDataSetChanged();
			// Clears the target so that a later return cannot apply the same edit again.
			mIpFilterListItemData.setTargetItem(null);
		}
		else if(resultCode == Activity.RESULT_OK && requestCode == RESULT_PORT_FILTER)
		{
			// ポートフィルター設定画面から戻ってきた時の処理
			if(data != null)
			{
				// Copies the returned list; requireNonNull throws if the extra is missing.
				ArrayList<String> result = new ArrayList<String>(Objects.requireNonNull(data.getStringArrayListExtra(PORT_FILTER_STATUS)));
				mIpPortFilterData.setIpPortList(result);
			}
		}
	}

	/**
	 * データの初期化（参照・保持）を行う
	 */
	private void initData()
	{
		// マスターデータのインスタンス参照
		mPrinterSettingStore = ((TMUtilityApplication)getApplication()).getPrinterSettingStore();

		// JSONデータの参照
		mMasterJsonData = mPrinterSettingStore.getJsonData();

		// マスターデータの参照（オリジナルとして保持）
		BatchSaveData batchData = mPrinterSettingStore.getBatchSaveDataMap().get("TMiIpPortFilter");
		// The master object is whatever the batch entry holds, cast to TMiIpPortFilterData.
		mMasterIpPortFilterData = (TMiIpPortFilterData)batchData.getDataClass();

		// 操作用マスターデータを作成
		// (オリジナルと同一の値を持ち、canncelで戻る場合に利用する)
		TMiIpPortFilterEngine engine = new TMiIpPortFilterEngine();
		// This working object is the one the screen edits and the one onBackPressed compares with
		// the master.
		mIpPortFilterData = engine.createCloneData(mMasterIpPortFilterData);
	}


	/**
	 * onBackPressedメソッド<br>
	 * 変更前と変更後のデータを比較を行う
	 */
	@Override
	public void onBackPressed() 
	{
		TMiIpPortFilterEngine engine = new TMiIpPortFilterEngine();

		// データの差分を判定する為、現状の設定内容を退避させる
		// オリジナルデータ
		TMiIpPortFilterData moCompareTgt = engine.createCompareData(mMasterIpPortFilterData);

		// カレントデータ
		TMiIpPortFilterData mPreviousTgt = engine.createCompareData(mIpPortFilterData);

		// If either comparison object is null, back does nothing and the activity stays open.
		if(moCompareTgt == null || mPreviousTgt == null)
		{
			// 読み込み中にBackキーを押下した場合を想定し、即時抜する。
			return;
		}

		// オリジナルデータとカレントデータを比較し、結果ごとに処理分け
		if (moCompareTgt.isEqual(mPreviousTgt))
		{
			// 同じ場合は破棄してメニューに戻る
		}
		else
		{
			// 相違があれば、データを設定する
			updateMasterData();
			// Replaces the batch entry's data with the working object and flags the store as
			// changed.
			mPrinterSettingStore.setChangedFlg(true);
		}

		// super.onBackPressed is not called, so this finish is the only way back closes the
		// screen.
		finish();

		return;
	}

	// データの設定・保持を行う
	private void updateMasterData()
	{
		// マスターデータへ値を保存する（最終的にはリストアコマンド実行）
		BatchSaveData batchData = mPrinterSettingStore.getBatchSaveDataMap().get("TMiIpPortFilter");
		// Stores the working object itself as the entry's data class.
		batchData.setDataClass(mIpPortFilterData);
	}

	// リストの高さを設定
	private void setListHeight(ListView myListView)
	{
		ListAdapter menuListAdapter = myListView.getAdapter();
		int totalHeight = 0;
		for(int i = 0; i < menuListAdapter.getCount(); i++)
		{
			View listItem = menuListAdapter.getView(i,null,myListView);
			// measure(0,0) passes UNSPECIFIED specs, so each row reports its natural height.
			listItem.measure(0,0);
			totalHeight += listItem.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = myListView.getLayoutParams();
		// Adds one divider between each pair of rows; for example, 3 rows of 48 px with 2 px
		// dividers give 144 + 2×2 = 148 px, set on the existing params object.
		params.height = totalHeight + (myListView.getDividerHeight() * (menuListAdapter.getCount() - 1));
	}

}
