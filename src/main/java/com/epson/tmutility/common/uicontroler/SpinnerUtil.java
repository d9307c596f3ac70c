package com.epson.tmutility.common.uicontroler;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.epson.tmutility.R;
import com.epson.tmutility.datastore.printersettings.common.ListItem;
import com.epson.tmutility.datastore.printersettings.common.SettingItem;

import java.util.ArrayList;

/**
 * The class that has the basic operation functions on the Spinner.
 */
public class SpinnerUtil {

    /**
     * Set the value to the Spinner menu.
     *
     * @param context context used for the adapter and labels
     * @param item setting item information
     * @param spinner Spinner object
     */
    public void initializeSpinnerMenu(Context context, SettingItem item, Spinner spinner) {
        /**
         * Set the acquired value to the Spinner menu.
         */
        ArrayList<ListItem> listItemList = item.getListItemList();

        // The closed spinner uses the app layout, and the open list uses the platform dropdown
        // row.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, R.layout.utility_custom_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        int currentListIndex = 0;
        for (int i = 0; i < listItemList.size(); i++) {
            ListItem listItem = listItemList.get(i);
            // Disabled entries are left out of the spinner.
            if (listItem.isEnable()) {
                adapter.add(context.getString(listItem.getLabelId()));
                // When several entries match, the last one wins. With no match the selection stays
                // 0, the first entry.
                if (listItem.getPrinterSettingValue() == item.getUserSelectedPrinterInfo()) {
                    currentListIndex = adapter.getCount() - 1;
                }
            }
        }

        spinner.setAdapter(adapter);
        spinner.setSelection(currentListIndex);
    }
}
