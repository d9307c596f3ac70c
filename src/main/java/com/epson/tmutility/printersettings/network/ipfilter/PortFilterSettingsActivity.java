/*
 * Shows the port filter entries handed in by the launching Intent, one row per port with its
 * number, protocol name and access-control status, and on OK returns the statuses. onCreate reads
 * both extras, builds a MenuItemPortFilter per port into mMenuList and binds the list through
 * MenuAdapterPortFilter. OK reads the status back from each mMenuList item and returns them in the
 * "PortFilterStatus" extra with RESULT_OK. Cancel finishes without setting a result.
 */
package com.epson.tmutility.printersettings.network.ipfilter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.epson.tmutility.R;
import com.epson.tmutility.common.uicontroler.style.MenuAdapterPortFilter;
import com.epson.tmutility.common.uicontroler.style.MenuItemPortFilter;
import com.epson.tmutility.datastore.printersettings.network.ipfilter.IpPort;
import com.epson.tmutility.printersettings.common.BasePrinterSettingActivity;

import java.util.ArrayList;
import java.util.List;

public class PortFilterSettingsActivity extends BasePrinterSettingActivity implements View.OnClickListener {
    private ListView mPortFilterListView = null;

    private ArrayList<String> mPortFilterStatusListData = new ArrayList<>();

    private ArrayList<IpPort> mPortFilterData = new ArrayList<>();

    private MenuAdapterPortFilter mAdapterPortFilter = null;
    private List<MenuItemPortFilter> mMenuList = new ArrayList<>();

    /**
     * アクティビティ生成
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_networksettings_ipfilter_portfilter);
        // When the base class flags a restarted screen, setup stops here, so neither the list nor
        // the buttons are bound.
        if (isRestartScreen) {
            return;
        }
        // Must run before initPortFilterListView, whose loop reads both lists filled here.
        getInitData();
        initPortFilterListView();
        ((Button) findViewById(R.id.PFT_button_cancel)).setOnClickListener(this);
        ((Button) findViewById(R.id.PFT_button_ok)).setOnClickListener(this);
    }

    private void getInitData() {
        Intent intent = getIntent();
        // The status list and the port list are index-aligned: status i belongs to port entry i.
        mPortFilterStatusListData = intent.getStringArrayListExtra("PortFilterStatus");
        mPortFilterData = (ArrayList<IpPort>) intent.getSerializableExtra("PortFilterListItem");
    }

    private void initPortFilterListView() {

        mPortFilterListView = (ListView) this.findViewById(R.id.PFT_listView);

        // The loop is bounded by the port list, so the status list needs at least as many entries,
        // or get(i) throws IndexOutOfBoundsException.
        for (int i = 0; i < mPortFilterData.size(); i++) {
            MenuItemPortFilter item = new MenuItemPortFilter();
            item.setPortNo(mPortFilterData.get(i).getNumber());
            item.setProtocol(mPortFilterData.get(i).getProtocolName());
            item.setPortFilterAccessCtrl(mPortFilterStatusListData.get(i));
            mMenuList.add(item);
        }
        mAdapterPortFilter = new MenuAdapterPortFilter(this, mMenuList);
        mPortFilterListView.setAdapter(mAdapterPortFilter);
    }

    private void onClickOkButton() {
        ArrayList<String> status = new ArrayList<>();
        // Statuses are collected in row order, so the caller can match them to its ports by index;
        // for example, three rows give a three-element list.
        for (int i = 0; i < mMenuList.size(); i++) {
            status.add(mMenuList.get(i).getPortFilterAccessCtrl());
        }
        Intent intentData = new Intent();
        intentData.putStringArrayListExtra("PortFilterStatus", status);
        setResult(Activity.RESULT_OK, intentData);
        finish();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.PFT_button_cancel) {
            finish();
        } else if (id == R.id.PFT_button_ok) {
            onClickOkButton();
        }
    }
}
