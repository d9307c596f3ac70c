/*
 * Shows Wi-Fi interface details for the saved printer and can open its web page in a browser.
 * onCreate loads the saved PrinterInfo. Device type 1 gets a layout with no settings, and nothing
 * else is set up for it. Any other type takes the WiFiSettingData from the application's
 * PrinterSettingStore, lists rows for the interface, hardware version and software version, and
 * wires the browser button.
 */
package com.epson.tmutility.unifiedutility.interfaces;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.epson.tmutility.PrinterInfo;
import com.epson.tmutility.R;
import com.epson.tmutility.TMUtilityApplication;
import com.epson.tmutility.unifiedutility.BaseActivity;
import com.epson.tmutility.util.AppPrefs;
import com.epson.tmutility.util.PrinterSettingStore;
import com.epson.tmutility.util.WiFiSettingData;

import java.util.ArrayList;
import java.util.HashMap;

public class InterfaceWiFiActivity extends BaseActivity implements View.OnClickListener {

    private static final String LI_LABEL = "li_label";
    private static final String LI_VALUE = "li_value";

    private WiFiSettingData mSettingData = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        TMUtilityApplication app = (TMUtilityApplication)this.getApplication();
        PrinterSettingStore printerSetting = app.getPrinterSettingStore();

        // For device type 1, mSettingData stays null, so initPrinterInfo and the button listener
        // must stay in the else branch.
        if(1 == AppPrefs.loadPrinterInfo(this.getApplicationContext()).getDeviceType()) {
            setContentView(R.layout.activity_utility_interface_wifi_no_setting);
        }
        else {
            setContentView(R.layout.activity_utility_interface_wifi);

            mSettingData = printerSetting.getWiFiSetingData();

            initPrinterInfo();
            Button button = (Button)findViewById(R.id.IF_WF_Lbl_Launch_Browser);
            button.setOnClickListener(this);
        }
    }

    private void initPrinterInfo() {

        ListView list = (ListView) findViewById(R.id.IF_WF_List_Information);

        ArrayList<HashMap<String, String>> printerInfo = new ArrayList<HashMap<String, String>>();

        // The adapter keeps a reference to printerInfo, so the rows added below still appear once
        // setAdapter runs.
        SimpleAdapter adapter = new SimpleAdapter(this,
                printerInfo,
                R.layout.listitem_horizontal_layout,
                new String[] {LI_LABEL, LI_VALUE},
                new int[] {R.id.listitem_hl_label, R.id.listitem_hl_value});

        HashMap<String, String> item = new HashMap<String, String>();
        String label = getString(R.string.IF_Lbl_Interface);
        item.put(LI_LABEL,label);
        // When the interface isn't Wi-Fi, the row shows the interface name instead and the message
        // label is hidden.
        if(mSettingData.isWiFi()){
            item.put(LI_VALUE,getString(R.string.IF_Lbl_WiFi));
        }
        else{
            item.put(LI_VALUE,mSettingData.getInterfaceName());
            disableWiFiMessage();
        }
        printerInfo.add(item);

        item = new HashMap<String, String>();
        label = getString(R.string.IF_Hardware_Version);
        item.put(LI_LABEL,label);
        item.put(LI_VALUE, mSettingData.getHardwareVersion());
        printerInfo.add(item);

        item = new HashMap<String, String>();
        label = getString(R.string.IF_Software_Version);
        item.put(LI_LABEL,label);
        item.put(LI_VALUE, mSettingData.getSoftwareVersion());
        printerInfo.add(item);

        list.setAdapter(adapter);

    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.IF_WF_Lbl_Launch_Browser:
                launchBrowser();
                break;
            default:
                break;
        }
    }

    private void launchBrowser(){
        String sUrl;
        PrinterInfo pInfo = AppPrefs.loadPrinterInfo(this.getApplicationContext());
        // A null or empty IP address falls back to getAddress. Either way the URL is plain http
        // with no path, and the system picks the app that handles ACTION_VIEW for it.
        if((pInfo.getIpAddress() == null) || ("".equals(pInfo.getIpAddress()))){
            sUrl = "http://" + pInfo.getAddress();
        }
        else{
            sUrl = "http://" + pInfo.getIpAddress();
        }
        Uri uri = Uri.parse(sUrl);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }

    private void disableWiFiMessage(){
        TextView message = (TextView)findViewById(R.id.IF_WF_Lbl_Message);
        message.setVisibility(View.GONE);
    }
}
