/*
 * Builds the column-emulation-mode section: a title that lists the supported paper widths, and a
 * spinner of mode choices tied to one setting item. create hides the section when the item is
 * disabled; otherwise initialize sets the title through initLabel, fills the spinner with labels
 * from getItemLabel, preselects the current value and writes each new choice back. Both initLabel
 * and getItemLabel check the printer spec for the FIX58mmWidth key, reaching it through the
 * application's PrinterSettingStore. When that key is present, the 80 mm part is dropped from the
 * title and from each choice label.
 */
package com.epson.tmutility.printersettings.printingcontrol;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.epson.tmutility.R;
import com.epson.tmutility.TMUtilityApplication;
import com.epson.tmutility.common.modeldependent.printerdependentinfo.PrinterDependentInfoData;
import com.epson.tmutility.datastore.printersettings.PrinterSettingStore;
import com.epson.tmutility.datastore.printersettings.common.JSONData;
import com.epson.tmutility.datastore.printersettings.common.JSONSettingItem;
import com.epson.tmutility.datastore.printersettings.common.ListItem;
import com.epson.tmutility.datastore.printersettings.printingcontrol.CustomizeValueSettingData;
import com.epson.tmutility.library.json.JSONKeyPrinterSpec;

import java.util.ArrayList;

class PrintingControlColumnEmulationMode {
      private Context mContext = null;

    private JSONSettingItem mColumnEmulationMode = null;
    /**
     * Set by getJsonData each time it runs; it is only read inside that method.
     */
    private PrinterSettingStore mPrinterSettingStore;

    public void create(final Activity activity , CustomizeValueSettingData settingData, PrinterDependentInfoData printerDependentInfoData) {
        this.mContext = activity.getApplicationContext();

        mColumnEmulationMode = settingData.getColumnEmulationMode();

        LinearLayout layoutColumnEmulation = (LinearLayout) activity.findViewById(R.id.layout_ColumnEmulationMode);
        // The layout is made visible explicitly on the enabled path, not just left as it is.
        if (mColumnEmulationMode.isEnable()) {
            initialize(activity, printerDependentInfoData);
            layoutColumnEmulation.setVisibility(View.VISIBLE);
        } else {
            layoutColumnEmulation.setVisibility(View.GONE);
        }
    }

    /**
     * Looks up the store through the application object on each call, so mContext must already be
     * set by create.
     */
    private JSONData getJsonData() {
        mPrinterSettingStore = ((TMUtilityApplication) mContext.getApplicationContext()).getPrinterSettingStore();
        return mPrinterSettingStore.getJsonData();
    }

    private void initialize(final Activity activity, PrinterDependentInfoData printerDependentInfoData) {
        initLabel(activity, printerDependentInfoData);

        Spinner spinnerColumnEmulation = (Spinner) activity.findViewById(R.id.spinner_ColumnEmulationMode);

        ArrayList<ListItem> listItemArrayListEmulation = mColumnEmulationMode.getListItemList();
        int listItemEmulationCount = listItemArrayListEmulation.size();
        int now = 0;
        ArrayAdapter<String> adapterEmulation = new ArrayAdapter<String>(mContext, R.layout.utility_custom_spinner_item);
        adapterEmulation.setDropDownViewResource(R.layout.spinner_dropdown_item);

        for (int item = 0; item < listItemEmulationCount; item++) {
            ListItem listItem = listItemArrayListEmulation.get(item);
            // Choices are labelled from the item's identifier rather than its label id;
            // identifiers without a mapping get an empty label, but their row is still added so
            // positions stay aligned with the list.
            adapterEmulation.add(getItemLabel(listItem.getIdentifer()));

            if (listItem.getJsonSettingValue().equals(mColumnEmulationMode.getUserSelectedJSONPrinterInfo())) {
                now = item;
            }
        }
        spinnerColumnEmulation.setAdapter(adapterEmulation);
        spinnerColumnEmulation.setSelection(now);
        spinnerColumnEmulation.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                ArrayList<ListItem> listItemArrayListEmulation = mColumnEmulationMode.getListItemList();

                mColumnEmulationMode.setUserSelectedJSONPrinterInfo(listItemArrayListEmulation.get(position).getJsonSettingValue());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Builds the title as the mode name plus an optional bracketed width list; for example, with
     * both widths supported and no FIX58mmWidth key it reads name + " (" + 80 label + "/" + 58
     * label + ")", and with neither width supported it is only the name.
     */
    private void initLabel(Activity activity, PrinterDependentInfoData printerDependentInfoData) {
        StringBuilder title = new StringBuilder();
        // The 80 mm width is listed only when the spec has no FIX58mmWidth key, even if the
        // dependent info reports it.
        if( getJsonData().getJSONValue2(JSONKeyPrinterSpec.Device.FIX58mmWidth.getKey()) == null ) {
            if (printerDependentInfoData.isPrintingControlPaperWidth80_0()) {
                if (title.length() == 0) {
                    title.append(" (");
                }
                title.append(mContext.getString(R.string.PC_Paper_Width_80));
            }
        }

        // The separator depends on whether an opening bracket already exists, so 58 mm alone gives
        // " (" + 58 label without a leading slash.
        if (printerDependentInfoData.isPrintingControlPaperWidth58_0()) {
            if (title.length() == 0) {
                title.append(" (");
            }else{
                title.append("/");
            }
            title.append(mContext.getString(R.string.PC_Paper_Width_58));
        }

        if (title.length() != 0) {
            title.append(")");
        }
        title.insert(0, mContext.getString(R.string.PC_ColumnEmulationMode));
        TextView textView= (TextView) activity.findViewById(R.id.text_ColumnEmulationMode);
        textView.setText(title);
    }

    /**
     * Maps a known identifier to its string resource; intID stays -1 for any other identifier,
     * which leaves the label empty.
     */
    private String getItemLabel(String itemString) {
        String label="";
        int intID=-1;
        switch(itemString){
            case "PrintingControlColumnEmulationMode_42_30":
                intID=R.string.PC_ColumnEmulationMode_42_30;
                break;
            case "PrintingControlColumnEmulationMode_42_32":
                intID=R.string.PC_ColumnEmulationMode_42_32;
                break;
            case "PrintingControlColumnEmulationMode_42_42":
                intID=R.string.PC_ColumnEmulationMode_42_42;
                break;
            case "PrintingControlColumnEmulationMode_48_34":
                intID=R.string.PC_ColumnEmulationMode_48_34;
                break;
            case "PrintingControlColumnEmulationMode_48_36":
                intID=R.string.PC_ColumnEmulationMode_48_36;
                break;
            case "PrintingControlColumnEmulationMode_48_35_Standard":
                intID=R.string.PC_ColumnEmulationMode_48_35_Standard;
                break;
            case "PrintingControlColumnEmulationMode_42_30_Standard":
                intID=R.string.PC_ColumnEmulationMode_42_30_Standard;
                break;
        }
        if(intID != -1) {
            label = mContext.getString(intID);
            // With the FIX58mmWidth key present, the text up to and including the first slash is
            // removed, leaving only the part after it.
            if( getJsonData().getJSONValue2(JSONKeyPrinterSpec.Device.FIX58mmWidth.getKey()) != null ) {
                label = removeUpToFirstSlash(label);
            }
        }
        return label;
    }

    /**
     * For example "A/B/C" returns "B/C", and text with no slash is returned unchanged.
     */
    public static String removeUpToFirstSlash(String input) {
        int index = input.indexOf('/');
        if (index != -1) {
            return input.substring(index + 1); // Get character after '/'
        }
        return input; // Return as is if '/' is not included
    }
}
