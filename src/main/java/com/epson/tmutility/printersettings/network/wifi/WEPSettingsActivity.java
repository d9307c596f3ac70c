/*
 * Shows and edits the WEP settings held by the shared WirelessSettingItemData instance's target
 * WEP item. One spinner picks the default key index, a four-row list shows the keys, and a second
 * spinner picks the authentication algorithm. Spinner changes are written straight back to that
 * item, with no separate save step on this screen. Tapping a key row records the row index and
 * launches WirelessSecureKeyInputActivity, which writes the new key into the same shared item. On
 * RESULT_OK this screen rereads that key and refreshes the row, and leaving with back always
 * returns RESULT_OK to the caller.
 */
package com.epson.tmutility.printersettings.network.wifi;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.epson.tmutility.R;
import com.epson.tmutility.common.uicontroler.style.MenuArrayAdapter;
import com.epson.tmutility.common.uicontroler.style.UrlMenuItem;
import com.epson.tmutility.common.uicontroler.style.UrlMenuItemAdapter;
import com.epson.tmutility.datastore.printersettings.network.wifi.WepKeyData;
import com.epson.tmutility.datastore.printersettings.network.wifi.WirelessSettingItemData;
import com.epson.tmutility.printersettings.common.BasePrinterSettingActivity;
import com.epson.tmutility.printersettings.common.TMiDef;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * WifiWEPSetting.
 *
 * Configure the WEP key.
 *
 */

public class WEPSettingsActivity extends BasePrinterSettingActivity {
    /**
     * Value of WEP Key upper limit
     */
    public static final int SETTING_WEPKEY_MAX_NUM = 4;

    /**
     * Row labels for the key list, also used as the title passed to the input screen; they are
     * indexed by row position 0 to 3, so the array length must match SETTING_WEPKEY_MAX_NUM.
     */
    private static final int[] WEP_TITLE = {
            R.string.WIFI_Lbl_WEPKey1,
            R.string.WIFI_Lbl_WEPKey2,
            R.string.WIFI_Lbl_WEPKey3,
            R.string.WIFI_Lbl_WEPKey4
    };

    private Spinner  mUseWEPKeySpinner = null;
    private ListView mWEPKeyListView = null;
    private UrlMenuItemAdapter mAdapterWEPKey = null;

    private Spinner mAuthenticationMethodSpinner = null;

    /**
     * Row of the key last tapped; it is set before the input screen is launched and read again
     * when its result arrives, so the result is applied to the row that started it.
     */
    private int mWepListViewPosition = 0;
    /**
     * Store the results of starting activity to enter the WEP key
     */
    final private ActivityResultLauncher<Intent> startForResultInputWEPKey = registerForActivityResult(new ActivityResultContracts.StartActivityForResult()
            , result -> {
                // Only an OK result refreshes a row, and a cancel leaves the adapter unchanged.
                // The new key is read from the shared data, where the input screen stored it, not
                // from the result Intent.
                if (result.getResultCode() == RESULT_OK) {
                    List<WepKeyData> resultKey = WirelessSettingItemData.getInstance().getTargetWepDataItem().getKeyArray();
                    String key = resultKey.get(mWepListViewPosition).getKey();
                    this.mAdapterWEPKey.getItem(mWepListViewPosition).setInputUrl( key);
                   this.mAdapterWEPKey.notifyDataSetChanged();
                }
            });

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState, R.layout.activity_networksettings_wep);

        // When the base class flags isRestartScreen, setup stops here, so no views, adapters or
        // back handler are bound.
        if (super.isRestartScreen) {
            return;
        }

        initUseWEPKeySpinner();
        initWEPKeyListView();

        initAuthenticationMethodListView();

        // Back is routed through onBackEvent so the caller always receives RESULT_OK, since edits
        // made here are already in the shared data.
        OnBackPressedCallback callback = new OnBackPressedCallback(true ) {
            @Override
            public void handleOnBackPressed() {
                onBackEvent();
            }
        };
        getOnBackPressedDispatcher().addCallback(callback);

    }


    private void  initUseWEPKeySpinner() {

        this.mUseWEPKeySpinner = (Spinner) findViewById(R.id.WIFI_spinner_Use_WEPKey);
        WirelessSettingItemData item = WirelessSettingItemData.getInstance();
        List<String> list = new ArrayList<String>();
        // Entries are the strings "1" to "4", the same form in which the default key index is read
        // and stored.
        for ( int i = 1; i <= SETTING_WEPKEY_MAX_NUM; i++ ) {
            list.add(String.valueOf(i));
        }
        MenuArrayAdapter usewepadapter = new MenuArrayAdapter(this, list, true);
        usewepadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        this.mUseWEPKeySpinner.setAdapter( usewepadapter );
        // The position is found by string match; for example, a stored index of "3" gives position
        // 2.
        int use = list.indexOf(item.getTargetWepDataItem().getDefaultKeyIndex());
        this.mUseWEPKeySpinner.setSelection( use );
        this.mUseWEPKeySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                WirelessSettingItemData item = WirelessSettingItemData.getInstance();
                // Stores the selected string itself, for example "1", not the zero-based position.
                item.getTargetWepDataItem().setDefaultKeyIndex( (String) mUseWEPKeySpinner.getSelectedItem() );
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    private void initWEPKeyListView() {
        this.mWEPKeyListView = (ListView)findViewById(R.id.WIFI_listView_WEPKey);
        WirelessSettingItemData item = WirelessSettingItemData.getInstance();

        List<UrlMenuItem> keyMenuList = new ArrayList<>();
        // Reads entries 0 to 3 of the key array, so that array must hold at least
        // SETTING_WEPKEY_MAX_NUM entries.
        for( int i=0 ; i< SETTING_WEPKEY_MAX_NUM; i++ ) {
            UrlMenuItem url = new UrlMenuItem();
            url.setText( getString( WEP_TITLE[i]) );
            url.setResourceId( R.drawable.next_screen);
            url.setInputUrl( item.getTargetWepDataItem().getKeyArray().get(i).getKey());
            url.setEnable( true );
            keyMenuList.add( url );
        }
        this.mAdapterWEPKey = new UrlMenuItemAdapter(this, keyMenuList, true);
        this.mWEPKeyListView.setAdapter( this.mAdapterWEPKey );
        this.mWEPKeyListView.setOnItemClickListener( (parent, view, position, id) -> {

                // The position is stored first because both callInputWEPKeyActivity and the result
                // callback read it.
                mWepListViewPosition = position;
                callInputWEPKeyActivity();
        });
    }

    private void initAuthenticationMethodListView() {
        this.mAuthenticationMethodSpinner = (Spinner)findViewById(R.id.WIFI_spinner_Authentication_Method);
        WirelessSettingItemData item = WirelessSettingItemData.getInstance();
        List<String> list = new ArrayList<String>();
        list.add(getString( R.string.WIFI_Item_AM_OpenSystem));
        list.add(getString( R.string.WIFI_Item_AM_SharedKey));
        list.add(getString( R.string.TMNC_Lbl_Auto));
        MenuArrayAdapter autheadapter = new MenuArrayAdapter(this, list, true);
        autheadapter.setDropDownViewResource( android.R.layout.simple_spinner_dropdown_item );
        this.mAuthenticationMethodSpinner.setAdapter( autheadapter );
        // Labels are added in the same order as TMiDef.WEP_AUTH_ALGORITHM, because a position maps
        // to an array index both here and in the listener; for example, the second label stores
        // WEP_AUTH_ALGORITHM[1].
        List<String> tire = Arrays.asList(TMiDef.WEP_AUTH_ALGORITHM);
        int select = tire.indexOf(item.getTargetWepDataItem().getAuthAlgorithm());
        this.mAuthenticationMethodSpinner.setSelection( select );
        this.mAuthenticationMethodSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                WirelessSettingItemData item = WirelessSettingItemData.getInstance();
                item.getTargetWepDataItem().setAuthAlgorithm( TMiDef.WEP_AUTH_ALGORITHM[position ] );
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * WEP key input screen is calling.
     *
     */
    private void callInputWEPKeyActivity() {

        Intent orgItent = getIntent();

        final Intent intent = new Intent(WEPSettingsActivity.this, WirelessSecureKeyInputActivity.class);
        // WEP security is set as parameters
        intent.putExtra( "SecurityType", orgItent.getStringExtra("SecurityType"));

        String title = getString( WEP_TITLE[this.mWepListViewPosition] );

        intent.putExtra("title", title );
        // The input screen treats values 0 to 3 as WEP key slots and 4 as the PSK, so the row
        // index chooses which key it loads and saves.
        intent.putExtra("inputKeyType", this.mWepListViewPosition );

        this.startForResultInputWEPKey.launch( intent );
    }

    /**
     * Set the result and close the screen.
     *
     */
    public void onBackEvent() {
        // RESULT_OK is set whether or not anything was changed.
        this.setResult(RESULT_OK);
        this.finish();
    }
}
