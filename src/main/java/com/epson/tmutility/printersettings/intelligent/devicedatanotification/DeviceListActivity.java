/*
 * Shows a multiple-choice list of device IDs passed in through the intent, lets the user check at
 * most 20 of them, and returns the checked IDs to the caller. The list holds the device_list
 * entries first, all pre-checked, then local_display if it was not among them, then the
 * register_device_list entries not already in device_list. Each row shows a label line with the ID
 * on a second line. Item clicks recount the checked rows and undo any check that would go past 20.
 * OK returns the checked IDs under device_list with RESULT_OK.
 */
package com.epson.tmutility.printersettings.intelligent.devicedatanotification;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.epson.tmutility.R;
import com.epson.tmutility.printersettings.common.BasePrinterSettingActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * This class is device list activity
 */
public class DeviceListActivity extends BasePrinterSettingActivity implements View.OnClickListener{
    /**
     *Line feed code
     */
    private static final String LINE_FEED_CODE = "\n";
    /**
     *Text view showing the number of selected devices.
     */
    private TextView mDeviceNumber = null;
    /**
     *List view of the devices.
     */
    private ListView mDeviceListView = null;

    /**
     *Value of local display.
     */
    private static final String LOCAL_DISPLAY = "local_display";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState, R.layout.activity_intelligent_device_list);

        // Do nothing if the screen is restarted by the system
        if(isRestartScreen){
            return;
        }

        initDeviceListView();

        Button btCancel = findViewById(R.id.device_list_button_cancel);
        btCancel.setOnClickListener(this);

        Button btOk = findViewById(R.id.device_list_button_ok);
        btOk.setOnClickListener(this);

    }

    /**
     *
     * Initialize device list view.
     *
     */
    private void initDeviceListView() {
        mDeviceNumber = findViewById(R.id.device_list_text_num);
        mDeviceListView = findViewById(R.id.device_list_listView);

        // Both lists start empty so that the loops below still work when the screen has no intent.
        ArrayList<String> deviceList = new ArrayList<>();
        ArrayList<String> registerDeviceList = new ArrayList<>();
        Intent intentObj = this.getIntent();
        if( intentObj != null )
        {
            deviceList = intentObj.getStringArrayListExtra("device_list");
            registerDeviceList =intentObj.getStringArrayListExtra("register_device_list");
        }
        List<String> listItemName = new ArrayList<>();
        for (int i=0; i < deviceList.size(); i++ ) {
            // Each row is the device ID label, a line feed, then the ID; onClickOkButton takes the
            // text after the line feed to get the ID back.
            listItemName.add(getString(R.string.DDN_Lbl_Device_Id) + LINE_FEED_CODE + deviceList.get(i));
        }

        // local_display is always offered, even when the caller did not pass it in device_list.
        if(!deviceList.contains(LOCAL_DISPLAY)){
            listItemName.add(getString(R.string.DDN_Lbl_Device_Id) + LINE_FEED_CODE + LOCAL_DISPLAY);
        }
        // Registered devices that are already in device_list are skipped, since they were added
        // above.
        for (int i=0; i < registerDeviceList.size(); i++ ) {
            if(!deviceList.contains(registerDeviceList.get(i))) {
                listItemName.add(getString(R.string.DDN_Lbl_Device_Id) + LINE_FEED_CODE + registerDeviceList.get(i));
            }
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<>(DeviceListActivity.this, android.R.layout.simple_list_item_multiple_choice, listItemName);
        mDeviceListView.setAdapter(adapter);

        // The counter starts at the number of passed devices, which matches the rows checked
        // below, e.g. 3 devices shows 3/20.
        mDeviceNumber.setText( getString(R.string.DDN_Lbl_DeviceList) + " " + deviceList.size() + "/20" );

        // Indexes 0 to deviceList.size() - 1 are exactly the device_list rows, because those rows
        // were added first.
        for (int i = 0; i < deviceList.size(); i++) {
            mDeviceListView.setItemChecked(i, true);
        }

        mDeviceListView.setOnItemClickListener((adapterView, view, i, l) -> {
            // Count the checked items
            SparseBooleanArray checked = mDeviceListView.getCheckedItemPositions();
            // getCheckedItemPositions can keep entries with value false for rows that were
            // unchecked, so those are subtracted, e.g. 5 entries with 2 false gives 3 checked.
            int iCheckedCount = checked.size();
            for(int j = 0; j < checked.size(); j++){
                if(!checked.valueAt(j)){
                    iCheckedCount--;
                }
            }
            // At most 20 devices can be selected
            if(iCheckedCount>20) {
                // Cancel the selection that exceeded the limit
                mDeviceListView.setItemChecked(i, false);
            } else {
                // The count text changes only within the limit; after an undone check the previous
                // text is still correct.
                mDeviceNumber.setText(getString(R.string.DDN_Lbl_DeviceList) + " " + iCheckedCount + "/20" );
            }
        });
    }

    /**
     *
     * Click OK button.
     *
     */
    private void onClickOkButton() {
        ArrayList<String> checkList = new ArrayList<>();
        SparseBooleanArray checked = mDeviceListView.getCheckedItemPositions();
        // Walks the stored positions in ascending order and keeps only those whose value is still
        // true.
        for ( int i=0; i<checked.size(); i++ ) {
            int key = checked.keyAt(i);
            if (checked.get(key)){
                String item = mDeviceListView.getItemAtPosition(key).toString();
                int nIndex = item.indexOf(LINE_FEED_CODE);
                // Rows with no line feed, or one at the very start, are skipped; for rows built
                // above, the ID is everything after the first line feed.
                if (nIndex > 0) {
                    checkList.add(item.substring(nIndex + 1));
                }
            }
        }

        Intent intent = new Intent();
        // The result uses the same device_list key the input was read from, but holds only the
        // checked IDs.
        intent.putStringArrayListExtra("device_list", checkList);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     *
     * Onclick when the button is pressed.
     *
     * @param v View
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Cancel closes without calling setResult, so the caller receives the default canceled
        // result.
        if (id == R.id.device_list_button_cancel) {
            finish();
        } else if (id == R.id.device_list_button_ok) {
            onClickOkButton();
        }
    }

}
