/*
 * Shows and edits two printer interface settings, the main interface and the time until changing
 * interface. They are held in an InterfaceSettingData that onCreate takes from the application's
 * PrinterSettingStore and keeps in a static field, shared by every instance and by the static
 * label helpers. Each enabled setting gets a spinner whose rows are labelled by getString, and
 * whose selection listener writes the chosen value back with setUserSelectedPrinterInfo; a
 * disabled setting has its row hidden. The save button, or the positive button of the dialog shown
 * on back press, hands the data to SetPrinterInterfaceSettingAsyncTask.
 */
package com.epson.tmutility.unifiedutility.interfaces;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.epson.tmutility.MessageBox;
import com.epson.tmutility.R;
import com.epson.tmutility.TMUtilityApplication;
import com.epson.tmutility.unifiedutility.BaseActivity;
import com.epson.tmutility.util.InterfaceSettingData;
import com.epson.tmutility.util.ListItem;
import com.epson.tmutility.util.PrinterSettingStore;
import com.epson.tmutility.util.SettinItem;

import java.util.ArrayList;
import java.util.Iterator;

public class InterfaceSettingActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Static so that the static label helpers can call isEthernet. It is replaced on each
     * onCreate, and getMainInterfaceString fills it with a fresh InterfaceSettingData while it is
     * still null.
     */
    private static InterfaceSettingData mInterfaceSettingData = null;

    /**
     * Labels indexed by value minus one, so only values 1 to 10 can be labelled; for example,
     * value 3 reads index 2, the 3Sec string.
     */
    private static final int TIME_UNTIL_CHANGING_INTERFACE_STRING_LIST[] = {
        R.string.IF_Time_Until_Changing_Interface_1Sec,
        R.string.IF_Time_Until_Changing_Interface_2Sec,
        R.string.IF_Time_Until_Changing_Interface_3Sec,
        R.string.IF_Time_Until_Changing_Interface_4Sec,
        R.string.IF_Time_Until_Changing_Interface_5Sec,
        R.string.IF_Time_Until_Changing_Interface_6Sec,
        R.string.IF_Time_Until_Changing_Interface_7Sec,
        R.string.IF_Time_Until_Changing_Interface_8Sec,
        R.string.IF_Time_Until_Changing_Interface_9Sec,
        R.string.IF_Time_Until_Changing_Interface_10Sec };

    /**
     * Selectors passed to getString; any other number yields an empty string.
     */
    public final static int STRING_MAININTERFACE = 1;
    public final static int STRING_TIME_UNTIL_CHANGING_INTERFACE = 2;

    private SettinItem mMainInterface = null;

    private Spinner mMainInterfaceSpinner = null;

    private SettinItem mTimeUntilChangingInterface = null;

    private Spinner mTimeUntilChangingInterfaceSpinner = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_utility_interface_setting);

        TMUtilityApplication app = (TMUtilityApplication)this.getApplication();
        PrinterSettingStore printerSetting = app.getPrinterSettingStore();

        // Must be set before creatInterfaceSettingMenu runs, because that method reads both
        // settings from it.
        mInterfaceSettingData = printerSetting.getInterfaceSettingData();

        creatInterfaceSettingMenu();

        Button save = (Button)findViewById(R.id.IF_Setting_button_save);
        save.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        // When changeSettingData returns true, the user is asked whether to send the edits instead
        // of leaving at once.
        if(mInterfaceSettingData.changeSettingData()){
            //Show Dialog
            showDialog();
        }
        else{
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.IF_Setting_button_save:
                saveToPrinter();
                break;
            default:
                break;
        }
    }

    private void creatInterfaceSettingMenu() {

        mMainInterfaceSpinner = (Spinner)findViewById(R.id.IF_Spn_MainInterface);
        mTimeUntilChangingInterfaceSpinner = (Spinner)findViewById(R.id.IF_Spn_TimeUntilChangingInterface);

        mMainInterface = mInterfaceSettingData.getMainInterface();
        // A disabled setting only has its row hidden; the selection listener below is still
        // attached to its spinner.
        if(mMainInterface.isEnable()){
            createMainInterfaceSpinnerMenu(mMainInterface, mMainInterfaceSpinner, STRING_MAININTERFACE);
        }
        else{
            LinearLayout main_interface_layout = (LinearLayout)findViewById(R.id.IF_Lay_MainInterface);
            setVisibility(main_interface_layout);
        }
        mMainInterfaceSpinner.setOnItemSelectedListener(
                new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // Spinner positions are used as indexes into getListItemList, so the
                        // spinner rows must keep that list's order. createMainInterfaceSpinnerMenu
                        // builds its rows from the list after removing unpackaged entries from it.
                        ArrayList<ListItem> arrayList = mMainInterface.getListItemList();
                        ListItem listItem = arrayList.get(position);
                        mMainInterface.setUserSelectedPrinterInfo(listItem.getPrinterSettingValue());
                    }
                    @Override
                    public void onNothingSelected(AdapterView<?> arg0) {
                    }
                }
            );

        mTimeUntilChangingInterface = mInterfaceSettingData.getTimeUntilChangingInterface();
        if( mTimeUntilChangingInterface.isEnable() ){
            createSpinnerMenu(mTimeUntilChangingInterface, mTimeUntilChangingInterfaceSpinner, STRING_TIME_UNTIL_CHANGING_INTERFACE);
        }
        else{
            LinearLayout time_interface = (LinearLayout)findViewById(R.id.IF_Lay_TimeUntilChangingInterface);
            setVisibility(time_interface);
        }

        mTimeUntilChangingInterfaceSpinner.setOnItemSelectedListener(
                new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        ArrayList<ListItem> arrayList = mTimeUntilChangingInterface.getListItemList();
                        ListItem listItem = arrayList.get(position);
                        // Only the in-memory selection changes here; nothing reaches the printer
                        // until saveToPrinter runs.
                        mTimeUntilChangingInterface.setUserSelectedPrinterInfo(listItem.getPrinterSettingValue());
                    }
                    @Override
                    public void onNothingSelected(AdapterView<?> arg0) {
                    }
                }
            );
    }

    private void setVisibility( LinearLayout layout ){
        layout.setVisibility(View.GONE);
    }

    private void saveToPrinter(){
        // A new task is built for each save and given the shared setting data, which it reads and
        // sends.
        SetPrinterInterfaceSettingAsyncTask task = new SetPrinterInterfaceSettingAsyncTask(this, mInterfaceSettingData);
        task.execute();
    }

    private void showDialog(){
        MessageBox msgBox = new MessageBox(this)
        {
            /*************************************************
             * onButtonClick
             *
             * DESCRIPTION
             *  Button Click
             *
             * [IN] which    : Dialog button id
             * [RETURN]      : none
             **********************************************/
            protected void onButtonClick( DialogInterface dialog, int which ){
                // The positive button starts the save without finishing the screen here. The
                // neutral button calls changeUserSelectedPrinterInfo and then closes the screen.
                // Any other button does nothing in this handler.
                switch( which )
                {
                    case DialogInterface.BUTTON_POSITIVE:
                        saveToPrinter();
                        break;
                    case DialogInterface.BUTTON_NEUTRAL:
                        mInterfaceSettingData.changeUserSelectedPrinterInfo();
                        finish();
                        break;
                    default:
                        break;
                }
            }
        };
        msgBox.intMessageBox(
                null, getString(R.string.CM_Message_Confirm_Set_Settings_To_Printer),
                getString(R.string.CM_Yes), getString(R.string.CM_Cancel), getString(R.string.CM_No));
        msgBox.show();
    }

    private void createSpinnerMenu( SettinItem settinItem, Spinner spinner, int nID ){
        // Stays 0 when no row matches the stored selection, so the first row is then shown; if
        // several rows share the value, the last one wins.
        int position = 0;
        ArrayList<ListItem> arrayList = settinItem.getListItemList();

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.utility_custom_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        for(int i = 0; i < arrayList.size(); i++) {
            ListItem listItem = arrayList.get(i);
            adapter.add(InterfaceSettingActivity.getString(nID, listItem.getPrinterSettingValue(), this));

            // Example: with row values 1, 2, 3 and a stored selection of 3, position becomes 2.
            if(listItem.getPrinterSettingValue() == settinItem.getUserSelectedPrinterInfo()){
                position = i;
            }
        }

        spinner.setAdapter(adapter);
        spinner.setSelection(position);
    }

    /**
     * Works like createSpinnerMenu, except that rows for interfaces missing from
     * getPackagedInterface are first removed from the list returned by getListItemList.
     */
    private void createMainInterfaceSpinnerMenu( SettinItem settinItem, Spinner spinner, int nID ){
        int position = 0;
        ArrayList<ListItem> arrayList = settinItem.getListItemList();

        //Remove unpackaged interface.
        ArrayList<String> packagedInterface = mInterfaceSettingData.getPackagedInterface();
        // Each missing interface name drops the rows with its value: 0x02 for USB, 0x04 for
        // Bluetooth and 0x06 for Network, the same values that getMainInterfaceString labels.
        // Example: with only USB packaged, rows 0x00, 0x02, 0x04 and 0x06 shrink to 0x00 and 0x02.
        if(!packagedInterface.contains("USB")) {
            removeUnpackagedInterface(arrayList, 0x02);
        }
        if(!packagedInterface.contains("Bluetooth")) {
            removeUnpackagedInterface(arrayList, 0x04);
        }
        if(!packagedInterface.contains("Network")) {
            removeUnpackagedInterface(arrayList, 0x06);
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.utility_custom_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        for(int i = 0; i < arrayList.size(); i++) {
            ListItem listItem = arrayList.get(i);
            adapter.add(InterfaceSettingActivity.getString(nID, listItem.getPrinterSettingValue(), this));

            // Matching runs after the removal, so a stored value whose row was removed leaves
            // position at 0.
            if(listItem.getPrinterSettingValue() == settinItem.getUserSelectedPrinterInfo()){
                position = i;
            }
        }

        spinner.setAdapter(adapter);
        spinner.setSelection(position);
    }

    /**
     * Public and static so that labels can be built without an instance; the Context supplies the
     * resources.
     */
    public static String getString( int nID, int nValue, Context context){
        String returnString = "";

        switch(nID){
            case STRING_MAININTERFACE:
                returnString = getMainInterfaceString(nValue, context);
                break;
            case STRING_TIME_UNTIL_CHANGING_INTERFACE:
                returnString = getTimeUntilChangingInterfaceString(nValue, context);
                break;
            default:
                break;
        }

        return returnString;
    }

    private static String getMainInterfaceString( int nValue, Context context ){

        String returnString = "";
        Resources res = context.getResources();

        // getString can run before any onCreate has set the field, so a default instance is
        // created for the isEthernet check below.
        if( null == mInterfaceSettingData ) {
            mInterfaceSettingData = new InterfaceSettingData();
        }

        switch( nValue )
        {
            // Value 0x06 has two labels, chosen by isEthernet. Any value outside the listed cases
            // falls back to the Auto label.
            case 0x00:
                    returnString = res.getString(R.string.IF_Main_Interface_Auto);
                    break;
            case 0x02:
                returnString = res.getString(R.string.IF_Main_Interface_USB);
                break;
            case 0x04:
                returnString = res.getString(R.string.IF_Main_Interface_Bluetooth);
                break;
            case 0x06:
                if( mInterfaceSettingData.isEthernet() ){
                    returnString = res.getString(R.string.IF_Main_Interface_Ether);
                }
                else{
                    returnString = res.getString(R.string.IF_Main_Interface_Ether_WiFi);
                }
                break;
            case 0x20:
                returnString = res.getString(R.string.IF_Main_Interface_None);
                break;
            default:
                returnString = res.getString(R.string.IF_Main_Interface_Auto);
        }

        return returnString;
    }

    private static String getTimeUntilChangingInterfaceString( int nValue, Context context ){
        String returnString = "";
        Resources res = context.getResources();
        // nValue must lie in 1 to 10; 0 or 11 would index outside the ten-entry array and throw.
        returnString = res.getString(TIME_UNTIL_CHANGING_INTERFACE_STRING_LIST[nValue-1]);

        return returnString;
    }

    private void removeUnpackagedInterface(ArrayList<ListItem> arrayList, int interfaceType) {

        // Removing through the iterator avoids a ConcurrentModificationException, and every row
        // with the value is dropped, not only the first.
        Iterator<ListItem> iterator = arrayList.iterator();
        while (iterator.hasNext()) {
            ListItem listItem = (ListItem)iterator.next();
            int iValue = listItem.getPrinterSettingValue();
            if (interfaceType == iValue) {
                iterator.remove();
            }
        }
    }
}
