/*
 * Shows the paper-taken sensor status setting as a spinner when its setting item is enabled, and
 * hides the row otherwise. create must run first, because it stores the context and the setting
 * item that getItemLabel and the listener rely on. The spinner lists one label per list item in
 * list order and starts on the item whose JSON value equals the current user selection. Choosing
 * an entry writes that item's JSON value back into the setting item.
 */
package com.epson.tmutility.printersettings.printingcontrol;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;

import com.epson.tmutility.R;
import com.epson.tmutility.datastore.printersettings.common.JSONSettingItem;
import com.epson.tmutility.datastore.printersettings.common.ListItem;
import com.epson.tmutility.datastore.printersettings.printingcontrol.CustomizeValueSettingData;

import java.util.ArrayList;

class PrintingControlPaperTakenSensorStatus {
    private Context mContext = null;
    private JSONSettingItem mPaperTakenSensorStatus = null;

    PrintingControlPaperTakenSensorStatus(){
    }

    public void create(@NonNull Activity activity, @NonNull CustomizeValueSettingData data) {
        mContext = activity.getApplicationContext();
        mPaperTakenSensorStatus = data.getPaperTakenSensorStatus();

        LinearLayout layout = (LinearLayout)activity.findViewById(R.id.layout_PaperTakenSensorStatus);
        // initialize runs only for an enabled item, so a hidden row never gets an adapter or a
        // listener.
        if (mPaperTakenSensorStatus.isEnable() == true) {
            initialize(activity);
            layout.setVisibility(View.VISIBLE);
        } else {
            layout.setVisibility(View.GONE);
        }
    }
    /**
     * Identifiers not listed here give an empty label instead of being skipped, so each spinner
     * position still equals its list index.
     */
    private String getItemLabel(String identifer)
    {
        int resourceId = -1;
        switch (identifer) {
            case "PrintingControlPaperTakenSensorStatusEnable":
                resourceId = R.string.PC_PaperTakenSensorStatus_Enable;
                break;
            case "PrintingControlPaperTakenSensorStatusDisable":
                resourceId = R.string.PC_PaperTakenSensorStatus_Disable;
                break;
        }
        String getword = "";
        if (-1 != resourceId) {
            getword = mContext.getString(resourceId);
        }
        return getword;
    }

    private void initialize(Activity activity) {
        Spinner spinner = (Spinner) activity.findViewById(R.id.spinner_PaperTakenSensorStatus);
        ArrayList<ListItem> list = mPaperTakenSensorStatus.getListItemList();
        ArrayAdapter<String> adapter = new ArrayAdapter<>(mContext,R.layout.utility_custom_spinner_item);
        adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);

        // If no item matches the current value, the first item is shown; if several match, the
        // last one wins.
        int selectedPosition = 0;
        for(int pos = 0; pos < list.size(); pos++){
            ListItem item = list.get(pos);
            adapter.add(getItemLabel(item.getIdentifer()));
            if(item.getJsonSettingValue().equals(mPaperTakenSensorStatus.getUserSelectedJSONPrinterInfo())){
                selectedPosition = pos;
            }
        }

        spinner.setAdapter(adapter);
        spinner.setSelection(selectedPosition);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long id) {
                ArrayList<ListItem> list = mPaperTakenSensorStatus.getListItemList();
                // pos indexes the list directly, which holds only because labels were added in
                // list order, one per item.
                ListItem item = list.get(pos);
                mPaperTakenSensorStatus.setUserSelectedJSONPrinterInfo(item.getJsonSettingValue());
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }
}
