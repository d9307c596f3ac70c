package com.epson.tmutility.printerSettings.interfaces.networksettings.wirelesssettings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Spinner;

import com.epson.tmutility.R;
import com.epson.tmutility.printerSettings.base.BaseActivity;
import com.epson.tmutility.printerSettings.intelligent.TMiDef;
import com.epson.tmutility.printerSettings.menuLayout.MenuArrayAdapter;
import com.epson.tmutility.printerSettings.menuLayout.UrlMenuItem;
import com.epson.tmutility.printerSettings.menuLayout.UrlMenuItemAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Edits the target WEP item held by the WirelessSettingItemData singleton. Spinner changes are
 * written straight into it, and back press reports RESULT_OK.
 */
public class WEPSettingsActivity extends BaseActivity {
	/*******************************************************************************
	 * constant definition
	 *******************************************************************************/
	public static final int SETTING_WEPKEY_MAX_NUM = 4;
	/**
	 * Used as the request code for the key input screen. onActivityResult matches requestCode
	 * against it.
	 */
	public static final int RESULT_INPUT_WEPKEY = RESULT_FIRST_USER;

	/** ListView title IDs   */ 
	private static final int[] WEP_TITLE = {
		R.string.WIFI_Lbl_WEPKey1, 
		R.string.WIFI_Lbl_WEPKey2,
		R.string.WIFI_Lbl_WEPKey3,
		R.string.WIFI_Lbl_WEPKey4
    };
	
	/*******************************************************************************
	 * private field
	 *******************************************************************************/
	/** Spinner object of Use WEP Key */
	private Spinner mUseWEPKeySpinner   = null;
	/** ListView object of WEP list */
	private ListView mWEPKeyListView    = null;
	/** The item Adapter for {@link WEPSettingsActivity#mWEPKeyListView} */
	private UrlMenuItemAdapter mAdapterWEPKey = null;
	/** Spinner object of Authentication Method */
	private Spinner mAuthenticationMethodSpinner    = null;
	/** Saves the selection position in WEP list */
	private int mWepListViewPosition = 0;

	/**
	 * Sets the items
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// When isRestartScreen is set, no layout or views are set up here, and the view fields
		// stay null.
		if (isRestartScreen) {
			return;
		}
		
		// Layout setting
		setContentView(R.layout.activity_networksettings_wep);

		initUseWEPKeySpinner();
		initWEPKeyListView();
		initAuthenticationMethodListView();
	}
	
	/**
	 * When a return from the sub screen.
	 *   - resultCode  : Status of Result
	 *   - requestCode : Request key
	 *   - data        : Data(Not used)
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// mWepListViewPosition was stored by the click handler before launching. The key is read
		// back from the shared data, not from the Intent.
		if ((resultCode == RESULT_OK) && (requestCode == RESULT_INPUT_WEPKEY)) {
			// Get the saved data
			String key = WirelessSettingItemData.getInstance().getTargetWepDataItem().getKeyArray().get(mWepListViewPosition).getKey();
			// Refresh the selected WEP key on AdapterView.
			mAdapterWEPKey.getItem(mWepListViewPosition).setInputUrl(key);
			// Refresh a screen of AdapterView.
			mAdapterWEPKey.notifyDataSetChanged();
		}
	}
	
	/**
	 * Initializes the Spinner of Use WEP Key
	 */
	private void initUseWEPKeySpinner() {
		 mUseWEPKeySpinner = (Spinner)findViewById(R.id.WIFI_spinner_Use_WEPKey);
		 WirelessSettingItemData itemData = WirelessSettingItemData.getInstance();
		 
		// Create adapter
		List<String> list = new ArrayList<String>();
		// Entries are "1" to "4", the same strings as Default Key Index, so indexOf maps a stored
		// index to a position. For example, "3" maps to 2. A value not in the list gives -1.
		for (int i = 0; i < SETTING_WEPKEY_MAX_NUM; i++) {
			list.add(String.valueOf(i+1));
		}
        // Item adapter for simple
        MenuArrayAdapter adapter = new MenuArrayAdapter(this, list, true);
        // Drop down list of item for expantion 
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Setting adapter for spinner
        mUseWEPKeySpinner.setAdapter(adapter);
        
        // Selection initialize
        mUseWEPKeySpinner.setSelection(list.indexOf(itemData.getTargetWepDataItem().getDefaultKeyIndex()));
        
        // Adds the selected listener(Shared)
        mUseWEPKeySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
           	@Override
           	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        		WirelessSettingItemData itemData = WirelessSettingItemData.getInstance();
        		// This stores the item text, such as "2", not the zero-based position.
        		itemData.getTargetWepDataItem().setDefaultKeyIndex((String) mUseWEPKeySpinner.getSelectedItem());
           	}
           	@Override
        	public void onNothingSelected(AdapterView<?> parent) {
            }
        });
	}
	
	/**
	 * Initializes the ListView of WEP Key
	 */
	private void initWEPKeyListView() {
		mWEPKeyListView = (ListView)findViewById(R.id.WIFI_listView_WEPKey);
		WirelessSettingItemData itemData = WirelessSettingItemData.getInstance();
		
		List<UrlMenuItem> listData = new ArrayList<UrlMenuItem>();
		// Create list data
        for (int i = 0; i < SETTING_WEPKEY_MAX_NUM; i++) {
            UrlMenuItem item = new UrlMenuItem();
            item.setText(this.getString(WEP_TITLE[i]));
            item.setResourceId(R.drawable.next_screen);
            // This reads keys 0 to 3, so the key array must hold at least SETTING_WEPKEY_MAX_NUM
            // entries.
            item.setInputUrl(itemData.getTargetWepDataItem().getKeyArray().get(i).getKey());
            item.setEnable(true);
            listData.add(item);
        }
		mAdapterWEPKey = new UrlMenuItemAdapter(this, listData, true);
		mWEPKeyListView.setAdapter(mAdapterWEPKey);

		// Adds the item click listener
		mWEPKeyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		        // The position must be saved before launching, because onActivityResult uses it to
		        // pick the row to refresh.
		        mWepListViewPosition = position;
		        callInputWEPKeyActivity();
			}
		});
	}

    /**
     * Initializes the Spinner of Authentication Method
     */
    private void initAuthenticationMethodListView() {
         mAuthenticationMethodSpinner = (Spinner)findViewById(R.id.WIFI_spinner_Authentication_Method);
         WirelessSettingItemData itemData = WirelessSettingItemData.getInstance();
         
        // Create adapter
        List<String> list = new ArrayList<String>();
        // The order of these three labels must match TMiDef.WEP_AUTH_ALGORITHM, since the position
        // indexes that array both when selecting and when storing.
        list.add(this.getString(R.string.WIFI_Item_AM_OpenSystem));
        list.add(this.getString(R.string.WIFI_Item_AM_SharedKey));
        list.add(this.getString(R.string.TMNC_Lbl_Auto));
        
        // Item adapter for simple
        MenuArrayAdapter adapter = new MenuArrayAdapter(this, list, true);
        // Drop down list of item for expantion 
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Setting adapter for spinner
        mAuthenticationMethodSpinner.setAdapter(adapter);
        
        // Selection initialize
        List<String> wepAuthAlgorithm = Arrays.asList(TMiDef.WEP_AUTH_ALGORITHM);
        // A stored value not found in WEP_AUTH_ALGORITHM gives -1 here.
        mAuthenticationMethodSpinner.setSelection(wepAuthAlgorithm.indexOf(itemData.getTargetWepDataItem().getAuthAlgorithm()));
        
        // Adds the selected listener(Shared)
        mAuthenticationMethodSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
           	@Override
           	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        		WirelessSettingItemData itemData = WirelessSettingItemData.getInstance();
        		itemData.getTargetWepDataItem().setAuthAlgorithm(TMiDef.WEP_AUTH_ALGORITHM[position]);
           	}
           	@Override
        	public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Calling the input WEP key Activity.
     */
    private void callInputWEPKeyActivity() {
		Intent rcvIntent = getIntent();
		Intent sendIntent = new Intent(this, WirelessSecureKeyInputActivity.class);
		// Forwards SecurityType from the Intent that started this screen.
		sendIntent.putExtra("SecurityType", rcvIntent.getStringExtra("SecurityType"));
		sendIntent.putExtra("title", this.getString(WEP_TITLE[mWepListViewPosition]));
		// The zero-based slot is passed as inputKeyType, and the title comes from the same
		// WEP_TITLE entry.
		sendIntent.putExtra("inputKeyType", mWepListViewPosition);
	 	startActivityForResult(sendIntent, RESULT_INPUT_WEPKEY);
    }
    
	@Override
	public void onBackPressed() {
		// Always reports RESULT_OK, since edits are already in the shared data.
		setResult(RESULT_OK);
		finish();
	}
}
