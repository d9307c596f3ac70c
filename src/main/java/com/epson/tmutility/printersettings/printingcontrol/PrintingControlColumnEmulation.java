/*
 * Fills the column-emulation spinner from the setting item's list of choices and preselects the
 * entry whose JSON value matches the current user selection. The section is hidden when the item
 * is disabled. Picking an entry writes that entry's JSON value back into the shared setting item.
 */
package com.epson.tmutility.printersettings.printingcontrol;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.epson.tmutility.R;
import com.epson.tmutility.datastore.printersettings.common.JSONSettingItem;
import com.epson.tmutility.datastore.printersettings.common.ListItem;
import com.epson.tmutility.datastore.printersettings.printingcontrol.CustomizeValueSettingData;

import java.util.ArrayList;

@Deprecated
class PrintingControlColumnEmulation {


    private CustomizeValueSettingData mSettingData = null;
    private JSONSettingItem mColumnEmulation = null;
    /**
     * The application context, taken in create, is used for the adapter and for looking up label
     * strings.
     */
    private Context mContext = null;

    public void create(final Activity activity , CustomizeValueSettingData settingData){
        mContext = activity.getApplicationContext();
        mSettingData = settingData;

        mColumnEmulation = mSettingData.getColumnEmulation();

        if( mColumnEmulation.isEnable() ){
            initializeColumnEmulation(activity);
        }else{
            LinearLayout layoutColumnEmulation = (LinearLayout)activity.findViewById(R.id.layout_ColumnEmulation);
            layoutColumnEmulation.setVisibility(View.GONE);
        }
    }

    private void initializeColumnEmulation(final Activity activity){
        Spinner spinnerColumnEmulation = (Spinner) activity.findViewById(R.id.spinner_ColumnEmulation);

        ArrayList<ListItem> listItemArrayListEmulation = mColumnEmulation.getListItemList();
        int listItemEmulationCount = listItemArrayListEmulation.size();
        // Stays at 0 when no entry matches the current value, so the first entry is shown; if
        // several entries match, the last one wins.
        int now = 0;
        ArrayAdapter<String> adapterEmulation = new ArrayAdapter<String>(mContext, R.layout.utility_custom_spinner_item);
        adapterEmulation.setDropDownViewResource(R.layout.spinner_dropdown_item);
        for( int item=0 ; item<listItemEmulationCount ; item++ ) {
            ListItem listItem = listItemArrayListEmulation.get(item);
            adapterEmulation.add(mContext.getString(listItem.getLabelId()));
            if( listItem.getJsonSettingValue().equals(mColumnEmulation.getUserSelectedJSONPrinterInfo()) ){
                now = item;
            }
        }
        spinnerColumnEmulation.setAdapter(adapterEmulation);
        spinnerColumnEmulation.setSelection(now);
        spinnerColumnEmulation.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                ArrayList<ListItem> listItemArrayListEmulation = mColumnEmulation.getListItemList();
                mColumnEmulation.setUserSelectedJSONPrinterInfo(listItemArrayListEmulation.get(position).getJsonSettingValue());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }
}
