/*
 * Edits one security key, either a WEP key slot or the WPA-family pre-shared key, chosen by the
 * "inputKeyType" extra. onCreate loads that slot's type and key from the shared
 * WirelessSettingItemData instance and builds an optional hex checkbox from the type. It then
 * configures the text field's input filter and watcher from the "SecurityType" extra and the hex
 * flag. The watcher reports each edit back, keeping mKey current and enabling OK only while it
 * reports code 0. OK writes the type and key back into the same slot and returns RESULT_OK, while
 * Cancel closes without setting a result.
 */
package com.epson.tmutility.printersettings.network.wifi;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ListView;

import com.epson.tmutility.R;
import com.epson.tmutility.common.uicontroler.inputfilter.ASCIITextInputFilter;
import com.epson.tmutility.common.uicontroler.inputfilter.ASCIITextInputWatcher;
import com.epson.tmutility.common.uicontroler.inputfilter.AbstractTextInputWatcher;
import com.epson.tmutility.common.uicontroler.style.MenuAdapterSingleCheckedTextView;
import com.epson.tmutility.common.uicontroler.style.MenuItemSingleCheckedTextView;
import com.epson.tmutility.datastore.printersettings.network.wifi.WirelessSettingItemData;
import com.epson.tmutility.printersettings.common.BasePrinterSettingActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * WifiSecureKeyInputActivity.
 *
 * Entering the WEP key and WPA/WPA2/WPA3 key here.
 *
 * Input selectable ASCII/HEX.
 *
 */
public class WirelessSecureKeyInputActivity extends BasePrinterSettingActivity implements View.OnClickListener
{
    /**
     * WEP Key 1
     */
    public static final int INPUT_WEPKEY1 = 0;
    /**
     * WEP Key 4
     */
    public static final int INPUT_WEPKEY4 = 3;
    /**
     * PSK KEY input
     */
    public static final int INPUT_PSK = 4;


    /**
     * Launch Intent, kept so later steps can read "inputKeyType" and "SecurityType" again.
     */
    private Intent mIntent = null;

    private ListView        mIsSecureKeyInputHexListView = null;
    private EditText        mSecureKeyInputEditText = null;
    private ASCIITextInputFilter mTextInputFilter = null;
    private ASCIITextInputWatcher mInputWatcher = null;
    /**
     * Key format, "HEX" or "ASCII" once the checkbox is used; null means the slot has no type, and
     * the hex option is then hidden.
     */
    private String          mType = null;
    /**
     * Current field text; the watcher sets it on every change, whether or not the text passed
     * validation.
     */
    private String          mKey = null;
    private Button          mOkButton = null;
    private boolean         mIsInputHex = false;
    /**
     * True while the watcher's last result code was 0; it drives the OK button.
     */
    private boolean         mEnableSecureKey = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState, R.layout.activity_networksettings_input_securekey);

        if (isRestartScreen) {
            return;
        }

        this.mIntent = getIntent();

        String title = this.mIntent.getStringExtra( "title");
        super.setActivityTitle( title );


        Button btnCancel = (Button)this.findViewById(R.id.input_securekey_button_cancel);
        btnCancel.setOnClickListener( this);
        this.mOkButton = (Button)this.findViewById(R.id.input_securekey_button_ok);
        // OK starts disabled and is enabled only by the watcher callback after a valid key.
        this.mOkButton.setEnabled(false);
        this.mOkButton.setOnClickListener( this );

        // Order matters: getKeyInfo supplies mType for initHexListView, which sets mIsInputHex
        // before initSecureKeyInputEdit picks the filter and watcher codes.
        getKeyInfo();
        initHexListView();
        initSecureKeyInputEdit();

        getWindow().setSoftInputMode( WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN );
    }

    private void getKeyInfo() {
        WirelessSettingItemData item = WirelessSettingItemData.getInstance();
        // A missing extra defaults to 0, meaning WEP key 1; values outside 0 to 4 also fall back
        // to WEP key 1.
        int ListViewPosition = this.mIntent.getIntExtra( "inputKeyType", 0  );

        if ( INPUT_PSK == ListViewPosition ) {
            this.mType = item.getTargetPskDataItem().getType();
            this.mKey = item.getTargetPskDataItem().getKey();
        } else if ( ( 0 <= ListViewPosition && 3 >= ListViewPosition) ){
            this.mType = item.getTargetWepDataItem().getKeyArray().get(ListViewPosition).getType();
            this.mKey = item.getTargetWepDataItem().getKeyArray().get(ListViewPosition).getKey();
        }
        else {     // WEP
            this.mType = item.getTargetWepDataItem().getKeyArray().get(0).getType();
            this.mKey = item.getTargetWepDataItem().getKeyArray().get(0).getKey();
        }
    }

    private void initHexListView()
    {
        this.mIsSecureKeyInputHexListView = (ListView)this.findViewById(R.id.WIFI_listView_InputHex);

        // The hex option is built only when the slot has a type. Otherwise the list is hidden and
        // the key is edited with the non-hex codes.
        if (null != this.mType ) {
            List<MenuItemSingleCheckedTextView> isSecureKeyInputHexMenuList = new ArrayList<MenuItemSingleCheckedTextView>();

            MenuItemSingleCheckedTextView hex = new MenuItemSingleCheckedTextView();
            hex.setText( getString( R.string.WIFI_Lbl_InputHex));
            hex.setEnable( true );
            isSecureKeyInputHexMenuList.add( hex );

            MenuAdapterSingleCheckedTextView isSecureKeyInputHexAdapter = new MenuAdapterSingleCheckedTextView(this, isSecureKeyInputHexMenuList);
            this.mIsSecureKeyInputHexListView.setAdapter(isSecureKeyInputHexAdapter);
            if (this.mType.equals("HEX")) {
                this.mIsInputHex = true;
            } else {
                this.mIsInputHex = false;
            }
            // Checks the single row when the stored type is "HEX"; for example, a WEP key saved in
            // hex reopens with the box ticked.
            this.mIsSecureKeyInputHexListView.setItemChecked(0, this.mIsInputHex);

        } else {
            this.mIsSecureKeyInputHexListView.setVisibility(View.GONE);
        }

        this.mIsSecureKeyInputHexListView.setOnItemClickListener((parent, clickedView, position, id) -> {
            ListView listview = (ListView) this.mIsSecureKeyInputHexListView;
                // Row 0 is the only item, and its checked state after the click decides the new
                // type.
                CheckedTextView checkedTextview = (CheckedTextView) listview.getChildAt( INPUT_WEPKEY1 );
                if ( checkedTextview.isChecked() ) {
                    mIsInputHex = true;
                    mType = "HEX";
                }
                else {
                    mIsInputHex = false;
                    mType = "ASCII";
                }

                // Recreate SecureKey InputEdit CompositeFilter Data
                setSecureKeyEditFilterAndWatcher();
        });
    }

    private void initSecureKeyInputEdit()
    {
        // Single-slot array, filled once the filter exists; setFilters replaces any filters
        // already defined on the field.
        InputFilter[] vFilters = { null };
        this.mTextInputFilter = new ASCIITextInputFilter( 0 );
        this.mInputWatcher = new ASCIITextInputWatcher(new AbstractTextInputWatcher.ITextWatcherCallback() {
            @Override
            public void textChangeCallback(String seq, int code) {
                // Code 0 from the watcher enables OK and any other code keeps it disabled, while
                // the text is stored either way.
                setEnableSecureKey(code == 0 );
                setKey( seq );
                mEnableOkButton();
            }
        }, 0 );
        this.mSecureKeyInputEditText = (EditText)this.findViewById(R.id.WIFI_editText_input_securekey);
        // Called before the watcher is attached and the filter installed, so the field clearing it
        // performs reports nothing here.
        this.setSecureKeyEditFilterAndWatcher();
        vFilters[ 0 ] = this.mTextInputFilter;

        this.mSecureKeyInputEditText.addTextChangedListener( this.mInputWatcher );
        this.mSecureKeyInputEditText.setFilters( vFilters );


        // Setting the saved key runs the watcher, which validates it and may enable OK at once.
        this.mSecureKeyInputEditText.setText( this.mKey );
    }

    private void setSecureKeyEditFilterAndWatcher()
    {
        // Each branch below pairs a filter code with a watcher code by security type and hex flag;
        // the codes are passed to the filter and watcher as they are.
        int filter = 0;
        int watcher = 0;

        // Compared against localized labels; if none of the listed security types matches, both
        // codes stay 0.
        String security = mIntent.getStringExtra( "SecurityType");

        if( security.equals( getString( R.string.WIFI_Item_Security_WEP64)) ) {
            // WEP:64bit
            if(this.mIsInputHex) {
                // HEX 10keta
                filter = 7;
                watcher = 5;
            } else {
                // ASCII 5keta
                filter = 6;
                watcher = 4;
            }
        } else
        if( security.equals( getString( R.string.WIFI_Item_Security_WEP128)) ) {
            // WEP:128bit
            if(this.mIsInputHex) {
                // HEX 26keta
                filter = 9;
                watcher = 7;
            } else {
                // ASCII 13keta
                filter = 8;
                watcher = 6;
            }
        } else
        if( security.equals( getString( R.string.WIFI_Item_Security_WPA)) ||
                security.equals( getString( R.string.WIFI_Item_Security_WPA_WPA2)) ||
                security.equals( getString( R.string.WIFI_Item_Security_WPA3) ) ||
                security.equals( getString( R.string.WIFI_Item_Security_WPA2)) ) {

            // WPA
            if(this.mIsInputHex) {
                // HEX 64keta
                filter = 11;
                watcher = 9;
            } else {
                // ASCII 8-63keta
                filter = 10;
                watcher = 8;
            }
        }

        this.mTextInputFilter.setFilter( filter );
        this.mInputWatcher.setWatcher( watcher );
        // Clearing on each format change means the user retypes the key in the new format; after
        // setup, the watcher sees this empty text too.
        this.mSecureKeyInputEditText.setText(""); // clear the current input
    }

    private void setEnableSecureKey(boolean enable) {
        this.mEnableSecureKey = enable;
    }

    private void setKey(String key) {
        this.mKey = key;
    }

    private void mEnableOkButton() {
        this.mOkButton.setEnabled( this.mEnableSecureKey );
    }

    /**
     * Click of OK,Cancel button event
     *
     */
    @Override
    public void onClick(View view)
    {
        int buttonId = view.getId();

        if (buttonId == R.id.input_securekey_button_ok) {
            this.onClickOkButton();
        }
        else if (buttonId == R.id.input_securekey_button_cancel) {
            // Cancel sets no result, so the caller gets RESULT_CANCELED and does not refresh its
            // row.
            this.finish();
        }
    }

    /**
     * If OK is pressed, the values are saved and the screen is closed.
     *
     */
    private void onClickOkButton() {
        WirelessSettingItemData item = WirelessSettingItemData.getInstance();
        // Same slot selection as getKeyInfo, so the key is written back to the slot it was read
        // from.
        int ListViewPosition = this.mIntent.getIntExtra( "inputKeyType", 0  );

        if ( INPUT_PSK == ListViewPosition ) {
            // A PSK keeps its stored type when none was loaded, whereas WEP slots below are
            // written with mType even if it is null.
            if (null != this.mType ) {
                item.getTargetPskDataItem().setType(mType);
            }
            item.getTargetPskDataItem().setKey(mKey);
        } else if ( ( 0 <= ListViewPosition && 3 >= ListViewPosition) ){
            item.getTargetWepDataItem().getKeyArray().get(ListViewPosition).setType(mType);
            item.getTargetWepDataItem().getKeyArray().get(ListViewPosition).setKey(mKey);
        }
        else {     // WEP
            item.getTargetWepDataItem().getKeyArray().get(0).setType(mType);
            item.getTargetWepDataItem().getKeyArray().get(0).setKey(mKey);
        }

        // RESULT_OK makes the WEP screen reread the key from the shared data.
        this.setResult(RESULT_OK);
        this.finish();
    }
}
