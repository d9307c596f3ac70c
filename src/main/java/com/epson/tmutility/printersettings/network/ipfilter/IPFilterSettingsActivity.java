/*
 * Shows the printer's IP and port filter settings and collects edits until the user goes back.
 * initData takes the master filter data from the application's batch save map under
 * "TMiIpPortFilter", and every control writes into a clone of it. IP filter rows open
 * IPFilterEditActivity through the shared IpFilterListItemData singleton, which holds a copy of
 * the row and its position; a RESULT_OK reply is copied into both the row list and the clone at
 * that position. The port filter row opens PortFilterSettingsActivity with the current port list
 * and takes back the returned list. On Back the clone is compared with the master and, if they
 * differ, replaces it and marks the store changed.
 */
package com.epson.tmutility.printersettings.network.ipfilter;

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

import androidx.activity.OnBackPressedCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;

import com.epson.tmutility.R;
import com.epson.tmutility.TMUtilityApplication;
import com.epson.tmutility.common.uicontroler.style.MenuAdapterIPFilter;
import com.epson.tmutility.common.uicontroler.style.MenuAdapterTextLeft;
import com.epson.tmutility.common.uicontroler.style.MenuItemIPFilter;
import com.epson.tmutility.common.uicontroler.style.MenuItemTextLeft;
import com.epson.tmutility.datastore.printersettings.PrinterSettingStore;
import com.epson.tmutility.datastore.printersettings.batchsave.BatchSaveData;
import com.epson.tmutility.datastore.printersettings.common.JSONData;
import com.epson.tmutility.datastore.printersettings.network.ipfilter.IpFilter;
import com.epson.tmutility.datastore.printersettings.network.ipfilter.IpFilterListItemData;
import com.epson.tmutility.datastore.printersettings.network.ipfilter.IpPort;
import com.epson.tmutility.datastore.printersettings.network.ipfilter.TMiIpPortFilterData;
import com.epson.tmutility.engine.network.ipfilter.TMiIpPortFilterEngine;
import com.epson.tmutility.printersettings.common.BasePrinterSettingActivity;
import com.epson.tmutility.printersettings.common.TMiDef;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

/**
 * IPフィルター設定画面
 */
public class IPFilterSettingsActivity extends BasePrinterSettingActivity {

    /** ポートフィルター設定の被参照情報文字列 */
    public static final String PORT_FILTER_LIST = "PortFilterListItem";
    /** ポートフィルター設定の参照元情報文字列 */
    public static final String PORT_FILTER_STATUS = "PortFilterStatus";

    /**
     * Working copy edited by this screen, cloned from the master in initData.
     */
    private static TMiIpPortFilterData mIpPortFilterData;
    /**
     * Master data from the batch save map, which Back compares against.
     */
    private static TMiIpPortFilterData mMasterIpPortFilterData;
    /**
     * Printer JSON from the store, used to build the port status list for the port filter screen.
     */
    private static JSONData mMasterJsonData;

    /**
     * One row per IpFilter in the working copy, built in the same order, so a row position is also
     * an index into getIpFilterList.
     */
    private final ArrayList<MenuItemIPFilter> mMenuList = new ArrayList<>();
    private final List<MenuItemTextLeft> mPortFilterMenuList = new ArrayList<>();

    /**
     * Registered as a field initializer because result launchers must be registered before the
     * activity starts.
     */
    private final ActivityResultLauncher<Intent> startForResultPortFilter = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
        Intent intent = result.getData();
        if (result.getResultCode() == Activity.RESULT_OK && intent != null) {
            // A RESULT_OK reply must carry PORT_FILTER_STATUS, or requireNonNull throws; the list
            // is copied before it replaces the working port list.
            ArrayList<String> portFilterStatuses = new ArrayList<>(Objects.requireNonNull(intent.getStringArrayListExtra(PORT_FILTER_STATUS)));
            mIpPortFilterData.setIpPortList(portFilterStatuses);
        }
    });

    private PrinterSettingStore mPrinterSettingStore = null;
    private ListView mIPFilterValidityListView = null;
    private TextView mFilterTypeTextView = null;
    private Spinner mSpinnerFilterType = null;
    private ListView mIPFilterListView = null;
    private MenuAdapterIPFilter mMenuAdapterIPFilter = null;
    private IpFilterListItemData mIpFilterListItemData = null;
    private ListView mPortFilterListView = null;

    private final ActivityResultLauncher<Intent> startForResultFilterEdit = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
        if (result.getResultCode() == Activity.RESULT_OK) {
            // The target is cleared after each handled result, so a reply with no pending target
            // is ignored.
            if (mIpFilterListItemData.getTargetItem() == null) {
                return;
            }
            mIpFilterListItemData = IpFilterListItemData.getInstance();
            // The edit screen returns the target object it was given, now holding the edited
            // addresses; it replaces the row, and its addresses go into the working filter at the
            // same index.
            mMenuList.set(mIpFilterListItemData.getTargetItemPosition(), mIpFilterListItemData.getTargetItem());
            mIpPortFilterData.getIpFilterList().get(mIpFilterListItemData.getTargetItemPosition()).setAddressStart(mIpFilterListItemData.getTargetItem().getIpAddressStart());
            mIpPortFilterData.getIpFilterList().get(mIpFilterListItemData.getTargetItemPosition()).setAddressEnd(mIpFilterListItemData.getTargetItem().getIpAddressEnd());
            // Re-applies the checkbox's enable state to the controls before the rows are
            // refreshed.
            checkEnableIPFFilter();
            mMenuAdapterIPFilter.notifyDataSetChanged();
            mIpFilterListItemData.setTargetItem(null);
        }
    });

    /**
     * Mirrors the IP filter checkbox; the rows and the port filter row copy it when they are
     * created, so it must be set before them.
     */
    private boolean mCheckedIPFilter = false;

    /**
     * 初期処理
     *
     * @param savedInstanceState 保存状態
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState, R.layout.activity_networksettings_ipfilter);

        if (isRestartScreen) {
            return;
        }

        // initData must run first, since every step below reads mIpPortFilterData. The validity
        // list sets mCheckedIPFilter before the rows that copy it, and initEnableUI runs last
        // because it needs every view.
        initData();
        initIPFilterValidityListView();
        initFilterTypeSelect();
        initIPFilterList();
        initPortFilterListView();
        initEnableUI();

        // Keeps the soft keyboard hidden on this screen.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                onBackEvent();
            }
        };

        getOnBackPressedDispatcher().addCallback(callback);
	}


    /**
     * IPFilter(Enable)用リストビューの初期化
     */
    private void initIPFilterValidityListView() {
        mIPFilterValidityListView = findViewById(R.id.IPFL_listView_IPFilter_Validity);
        // Only the exact string "Enable" checks the box; any other value leaves it unchecked.
        if (mIpPortFilterData.getValidity().equals("Enable")){
            mCheckedIPFilter = true;
        }
        String[] listStyle = {
                getString(R.string.TMNC_Title_IPFilter)
        };
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(this, R.layout.utility_custom_listview_item, listStyle);
        mIPFilterValidityListView.setAdapter(arrayAdapter);
        mIPFilterValidityListView.setOnItemClickListener((adapterView, view, position, l) -> {
            // The row's checked state is read after the click, and validity is written as "Enable"
            // or "Disable" from it.
            CheckedTextView checkedTextView = view.findViewById(R.id.custom_checke_text_View);
            if (checkedTextView.isChecked()) {
                mIpPortFilterData.setValidity("Enable");
                mCheckedIPFilter = true;
            } else {
                mIpPortFilterData.setValidity("Disable");
                mCheckedIPFilter = false;
            }
            checkEnableIPFFilter();
            // Updates the row items as well as the views handled by checkEnableIPFFilter, so both
            // carry the new state.
            for (int i = 0; i < mMenuList.size(); i++) {
                mMenuList.get(i).setEnable(mCheckedIPFilter);
            }
        });
        // Sets the initial check from the stored validity; setItemChecked does not fire the click
        // listener.
        mIPFilterValidityListView.setItemChecked(0, mCheckedIPFilter);
    }


    /**
     * フィルタータイプ選択スピナーの初期化
     */
    private void initFilterTypeSelect() {
        mFilterTypeTextView = findViewById(R.id.IPFL_text_FilterType);
        mSpinnerFilterType = findViewById(R.id.IPFL_spinner_FilterType);

        // Item order must match TMiDef.IPFL_ACCESS_CTRL, since a position indexes that array both
        // when reading and when writing.
        String[] listStyle = {
                getString(R.string.IPFL_Item_IPFilter_Allow),
                getString(R.string.IPFL_Item_IPFilter_Deny)
        };
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, listStyle);
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        mSpinnerFilterType.setAdapter(arrayAdapter);
        // Example: if the stored access control is the second entry of IPFL_ACCESS_CTRL, indexOf
        // gives 1 and the Deny item is shown.
        mSpinnerFilterType.setSelection(Arrays.asList(TMiDef.IPFL_ACCESS_CTRL).indexOf(mIpPortFilterData.getAccessCtrl()));
        // Non-focusable marks that the next selection callback comes from this initial setup
        // rather than from the user.
        mSpinnerFilterType.setFocusable(false);
        mSpinnerFilterType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View view, int position, long id){
                // The first callback only makes the spinner focusable and writes nothing, so the
                // initial selection never changes the data; later selections store
                // IPFL_ACCESS_CTRL[position].
                if(!mSpinnerFilterType.isFocusable()){
                    mSpinnerFilterType.setFocusable(true);
                }else{
                    mIpPortFilterData.setAccessCtrl(TMiDef.IPFL_ACCESS_CTRL[position]);
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
    }


    /**
     * IPフィルター用リストビューの初期化
     */
    private void initIPFilterList() {
        mIPFilterListView = findViewById(R.id.IPFL_list_IPFilter);
        mIpFilterListItemData = IpFilterListItemData.getInstance();

        // Rows are filled before the adapter is built and measured.
        readIPFilterList();

        mMenuAdapterIPFilter = new MenuAdapterIPFilter(this, mMenuList);
        mIPFilterListView.setAdapter(mMenuAdapterIPFilter);
        // Sizes the list to fit all rows, from their measured heights.
        setListHeight(mIPFilterListView);
        mIPFilterListView.setOnItemClickListener((parent, view, position, id) -> {
            // The edit screen gets a copy of the row, so edits reach mMenuList only through a
            // RESULT_OK reply.
            MenuItemIPFilter clickMenuItem = new MenuItemIPFilter();
            clickMenuItem.setEnable(mMenuList.get(position).isEnable());
            clickMenuItem.setIpAddressStart(mMenuList.get(position).getIpAddressStart());
            clickMenuItem.setIpAddressEnd(mMenuList.get(position).getIpAddressEnd());
            // The position is stored in the singleton before launching, and the result handler
            // uses it to pick the row and filter to replace.
            mIpFilterListItemData.setTargetItemPosition(position);
            callIPFilterEdit(clickMenuItem);
        });
    }


    /**
     * ポートフィルターリストビューの初期化
     */
    private void initPortFilterListView() {
        mPortFilterListView = findViewById(R.id.IPFL_listView_PortFilter);

        MenuItemTextLeft menuItemTextLeft = new MenuItemTextLeft();
        menuItemTextLeft.setText(getString(R.string.IPFL_Titel_PortFilter));
        // Starts in the same enabled state as the IP filter checkbox.
        menuItemTextLeft.setEnable(mCheckedIPFilter);
        mPortFilterMenuList.add(menuItemTextLeft);
        MenuAdapterTextLeft menuAdapterTextLeft = new MenuAdapterTextLeft(this, mPortFilterMenuList);
        mPortFilterListView.setAdapter(menuAdapterTextLeft);
        // A click on its single row opens the port filter screen.
        mPortFilterListView.setOnItemClickListener((adapterView, view, i, l) -> callPortFilterSettingsActivity());
    }


    /**
     * IPフィルター用リストビューの読み込み
     */
    private void readIPFilterList() {
        ArrayList<IpFilter> ipFilters = mIpPortFilterData.getIpFilterList();
        for (int i = 0; i < ipFilters.size(); i++) {
            MenuItemIPFilter menuItem = new MenuItemIPFilter();
            menuItem.setIpAddressStart(ipFilters.get(i).getAddressStart());
            menuItem.setIpAddressEnd(ipFilters.get(i).getAddressEnd());
            // Each row's enable flag starts from the checkbox state, so this must run after
            // initIPFilterValidityListView.
            menuItem.setEnable(mCheckedIPFilter);
            mMenuList.add(menuItem);
        }
    }


    /**
     * UIの有効無効状態の初期化
     */
    private void initEnableUI() {
        // Sets only the container views from mCheckedIPFilter; enableUIItems also handles the
        // texts inside each row.
        mFilterTypeTextView.setEnabled(mCheckedIPFilter);
        mSpinnerFilterType.setEnabled(mCheckedIPFilter);
        mIPFilterListView.setEnabled(mCheckedIPFilter);
        mPortFilterListView.setEnabled(mCheckedIPFilter);
    }


    /**
     * IPフィルターのチェック状態に応じてUIの有効無効を切り替え
     */
    private void checkEnableIPFFilter() {
        // Reads the check state from the first child view of the validity list, so that row must
        // already be laid out.
        CheckedTextView textView = (CheckedTextView) mIPFilterValidityListView.getChildAt(0);
        boolean isEnable = textView.isChecked();
        enableUIItems(isEnable);
    }


    /**
     * UIの有効無効状態の設定
     */
    private void enableUIItems(boolean isEnable) {
        mFilterTypeTextView.setEnabled(isEnable);
        mSpinnerFilterType.setEnabled(isEnable);
        mIPFilterListView.setEnabled(isEnable);
        // Walks the list's child views by index and sets each row's start and end address texts.
        for (int i = 0; i < mMenuAdapterIPFilter.getCount(); i++){
            View listItemView = mIPFilterListView.getChildAt(i);
            TextView textViewIpStart = listItemView.findViewById(R.id.listitem_ipfilter_ipaddress_start);
            TextView textViewIpEnd = listItemView.findViewById(R.id.listitem_ipfilter_ipaddress_end);
            textViewIpStart.setEnabled(isEnable);
            textViewIpEnd.setEnabled(isEnable);
        }
        mPortFilterListView.setEnabled(isEnable);
        // The port filter text is looked up inside the port filter list, which holds a single row.
        View portFilterView = findViewById(R.id.IPFL_listView_PortFilter);
        TextView portFilterTextView = portFilterView.findViewById(R.id.left_text);
        portFilterTextView.setEnabled(isEnable);
    }


    /**
     * IPフィルター編集画面の呼び出し
     */
    private void callIPFilterEdit(@NonNull MenuItemIPFilter menuItem) {
        // The edit screen reads this target in its onCreate, so it must be set before launch.
        mIpFilterListItemData.setTargetItem(menuItem);
        Intent intent = new Intent(this, IPFilterEditActivity.class);
        startForResultFilterEdit.launch(intent);
    }


    /**
     * ポートフィルター設定画面の呼び出し
     */
    private void callPortFilterSettingsActivity() {
        // Port status entries are built from the master JSON, not from the working copy.
        ArrayList<IpPort> portFilterListItems = new TMiIpPortFilterEngine().getPortStatus(mMasterJsonData);

        Intent intent = new Intent(this, PortFilterSettingsActivity.class);
        // Sends the working port list under PORT_FILTER_STATUS, and the reply comes back under the
        // same key.
        intent.putStringArrayListExtra(PORT_FILTER_STATUS, mIpPortFilterData.getIpPortList());
        intent.putExtra(PORT_FILTER_LIST, portFilterListItems);
        startForResultPortFilter.launch(intent);
    }


    /**
     * 起動時の個別パラメータの初期化処理
     */
    private void initData() {
        mPrinterSettingStore = ((TMUtilityApplication)getApplication()).getPrinterSettingStore();
        mMasterJsonData = mPrinterSettingStore.getJsonData();
        // The casts assume the map holds a "TMiIpPortFilter" entry whose data class is
        // TMiIpPortFilterData.
        BatchSaveData batchSaveData = (BatchSaveData) mPrinterSettingStore.getBatchSaveDataMap().get("TMiIpPortFilter");
        mMasterIpPortFilterData = (TMiIpPortFilterData)batchSaveData.getDataClass();
        // Edits go to this clone, so the master stays untouched until Back finds a difference.
        mIpPortFilterData = new TMiIpPortFilterEngine().createCloneData(mMasterIpPortFilterData);
    }


    /**
     * Back対応
     */
    public void onBackEvent() {
        TMiIpPortFilterEngine tmiIpPortFilterEngine = new TMiIpPortFilterEngine();

        // The engine turns both sides into comparison copies before isEqual is called.
        TMiIpPortFilterData masterIpPortFilterData = tmiIpPortFilterEngine.createCompareData(mMasterIpPortFilterData);
        TMiIpPortFilterData ipPortFilterData = tmiIpPortFilterEngine.createCompareData(mIpPortFilterData);

        // If either comparison copy is null, Back returns without finishing, so the screen stays
        // open.
        if (masterIpPortFilterData == null || ipPortFilterData == null) {
            return;
        }

        if(!masterIpPortFilterData.isEqual(ipPortFilterData)) {
            // The working copy replaces the master and the store is flagged as changed; when they
            // are equal, neither happens.
            updateMasterData();
            mPrinterSettingStore.setChangedFlg(true);
        }

        finish();
    }


    /**
     * メインデータの更新
     */
    private void updateMasterData() {
        String dataName = "TMiIpPortFilter";
        BatchSaveData batchSaveData = (BatchSaveData) mPrinterSettingStore.getBatchSaveDataMap().get( dataName);
        // Stores the working copy object itself, not a further clone, as the batch entry's data.
        batchSaveData.setDataClass(mIpPortFilterData);
    }


    /**
     * ListViewの高さの設定
     * @param listView リストビュー
     */
    private void setListHeight(@NonNull ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        int listViewHeight = 0;

        // Each row is built by the adapter and measured with an unspecified size (measure(0, 0)),
        // and the measured heights are summed.
        for (int i = 0; i < adapter.getCount(); i++) {
            View listItem = adapter.getView(i, null, listView);
            listItem.measure(0, 0);
            listViewHeight += listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Adds one divider between each pair of rows: 4 rows of 48 px with a 1 px divider give 192
        // + 3 = 195.
        params.height = listViewHeight + (listView.getDividerHeight() * (adapter.getCount() - 1));
    }

}
