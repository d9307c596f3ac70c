/*
 * Builds a read-only status screen for the connected printer from values already held in the
 * application's PrinterSettingStore, and lets the user zero its maintenance counters. On a fresh
 * onCreate, initMenuList fills up to seven sections in turn: the identity rows, two DIP switch
 * tables whose layout is chosen by model name and JSON spec data, and resettable/cumulative pairs
 * for paper feed, cuts, slip, endorsement and MICR reads. Each section stays hidden unless its
 * flag in PrinterInformationData is set. Pressing a counter button opens a Yes/No dialog; Yes
 * starts a ResetTask that resets that counter on the printer, reads the new value back into the
 * stored data and, on success, rebuilds only the affected section.
 */
package com.epson.tmutility.printersettings.printerinformation;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.epson.tmutility.R;
import com.epson.tmutility.TMUtilityApplication;
import com.epson.tmutility.common.PrinterInfo;
import com.epson.tmutility.common.uicontroler.ItemListView;
import com.epson.tmutility.common.uicontroler.style.MenuAdapter4Texts;
import com.epson.tmutility.common.uicontroler.style.MenuItem4Texts;
import com.epson.tmutility.datastore.application.AppPrefs;
import com.epson.tmutility.datastore.printersettings.PrinterSettingStore;
import com.epson.tmutility.datastore.printersettings.common.JSONData;
import com.epson.tmutility.datastore.printersettings.printerinformation.PrinterInformationData;
import com.epson.tmutility.datastore.printersettings.printingcontrol.CustomizeValueSettingData;
import com.epson.tmutility.engine.printerid.LoadPrinterInformationData;
import com.epson.tmutility.printersettings.common.BasePrinterSettingActivity;
import com.epson.tmutility.printersettings.common.UtilityAsyncTask;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every section builder follows one pattern: fetch PrinterInformationData, return early if the
 * section is disabled, make its header (and reset button) visible, put label/value pairs into a
 * LinkedHashMap so rows appear in insertion order, then bind a new MenuAdapter4Texts to the
 * section's ItemListView. Rebuilding a section therefore replaces its adapter rather than
 * appending rows.
 */
public class CurrentSettingsActivity extends BasePrinterSettingActivity implements View.OnClickListener{

    /**
     * Assigned in initMenuList and null until then; every builder and ResetTask read
     * PrinterInformationData through it, so initMenuList must run before any of them.
     */
    private PrinterSettingStore           mPrinterSettingStore;                       //< プリンタ設定値格納領域
    /**
     * Dots fed per line, per the inline note; getPaperFeedCountString multiplies the raw line
     * count by it to get a distance in dots.
     */
    private static final int ONE_LINE_DOT    = 30;                               //< 1行あたりのドット数
    /**
     * 254 divided by the printer dpi gives the length of one dot in tenths of a millimetre,
     * because 254 mm is 10 inches: at 180 dpi, 254 / 180 ≈ 1.411, that is 0.1411 mm per dot.
     */
    private static final int INCH_X_10       = 254 ;                            // 254mm = 10inch
    /**
     * Used twice: with FEED_COUNT_SUM10 it turns tenths of a millimetre into metres (0.1 mm × 1000
     * × 10 = 1 m), and alone it splits metres into whole kilometres and a metre remainder.
     */
    private static final int KM              = 1000;
    /**
     * Final divisor of 10 that completes the tenths-of-a-millimetre to metres conversion.
     */
    private static final int FEED_COUNT_SUM10 = 10;
    /**
     * onCreate
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Hands this screen's layout to the base class; every findViewById lookup in the builders
        // relies on views from that layout.
        super.onCreate(savedInstanceState,R.layout.activity_utility_current_setting);
        // isRestartScreen comes from the base class; when it is set the method returns before
        // initMenuList, so mPrinterSettingStore is not assigned and no list is built in this call.
        if( isRestartScreen ) {
            // 画面再描画のためスルー
            return;
        }

        // プリンタ設定値よりMenuListを作成
        initMenuList();
    }
    /**
     * Called only from onCreate. The store must be assigned first because every create method
     * reads it; each create method then decides on its own whether its section is shown.
     */
    private void initMenuList() {
        // Cast to the app's Application subclass to reach the settings store; if the running
        // application object were another type, this cast would throw ClassCastException.
        TMUtilityApplication app = (TMUtilityApplication)getApplication();
        // プリンタ設定値格納領域取得
        mPrinterSettingStore = app.getPrinterSettingStore();
        // プリンタ情報作成
         createViewPrinterInfo();
        // DIPスイッチ1設定作成
        createDipSw1Setting();
        // DIPスイッチ2設定作成
        createDipSw2Setting();
        // 紙送り量
        createLineFeed();
        // Auto Cut 回数
        createCutTimes();
        // Slip 印字文字数
        createSlipUnit();
        // Endorsement 印字文字数
        createEndorsementUnit();
        // MICR 読み取り回数
        createMicrUnit();
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id. Only the five reset buttons get this listener, each in its own
        // section builder; any other id falls through with no action.
        int id = v.getId();
        if(id == R.id.currentSettings_button_paperFeedLong) {
            resetFeedLong();
        }else if(id == R.id.currentSettings_button_cutTimes) {
            resetCutTimes();
        }else if(id == R.id.currentSettings_button_slip) {
            resetSlip();
        }else if(id == R.id.currentSettings_button_endorsement) {
            resetEndorsement();
        }else if(id == R.id.currentSettings_button_micr){
            resetMicr();
        }
    }

    /**
     * Picks the counter id for the feed reset by the name from getPrinterName. ResetTask keys both
     * the read-back id and the rebuilt section on whichever value is chosen here, so 0x8c and 0x98
     * must stay in step with the branches there.
     */
    private void resetFeedLong (){
        //TM-P60 は0x8c、それ以外は0x98
        if (getPrinterName().equals("TM-P60")) {
            resetCounter(0x8c);
        } else {
            resetCounter(0x98);
        }
    }

    /**
     * Counter id for the auto cut counter. ResetTask treats any id it does not list, this one
     * included, as the cut counter: it reads back with 0x92 and rebuilds the cut section.
     */
    private void resetCutTimes(){
        resetCounter(0x8e);
    }

    /**
     * Slip, endorsement and MICR ids each have their own read-back id and section rebuild in
     * ResetTask.
     */
    private void resetSlip(){
        resetCounter(0x1fa);
    }
    private void resetEndorsement(){
        resetCounter(0x1fb);
    }
    private void resetMicr() {
        resetCounter(0x1fc);
    }

    /**
     * Shared entry point for every reset button. It only shows a confirmation dialog; nType is
     * captured by the positive-button lambda, so nothing is sent to the printer until Yes is
     * pressed.
     */
    private void resetCounter(final int nType) {
        // ファンクション実行の確認を行うためにアラートダイアログを表示
        AlertDialog.Builder alertDlg = new AlertDialog.Builder(this);
        // The dialog is the only gate between a button press and the printer command.
        alertDlg.setMessage(R.string.CS_Message_Confirm_Reset);
        // Yes ボタンが押された場合、プリンタ情報をリセット後、再取得
        alertDlg.setPositiveButton(
                R.string.CM_Yes,
                (dialog, which) -> callReset(nType));
        // The No button has no listener, so choosing it just closes the dialog and no task is
        // created.
        alertDlg.setNeutralButton(R.string.CM_No, null);
        // Each press builds and shows a new dialog instance.
        alertDlg.create().show();
    }
    /**
     * Creates a new ResetTask per confirmation, with this activity as context and the counter id;
     * execute starts it through UtilityAsyncTask.
     */
    private void callReset(int nType) {
        ResetTask resetTask = new ResetTask(this,nType);
        resetTask.execute();
    }
    /**
     * Fills the device list with four rows in this order: printer name, font type, serial number
     * and firmware version, all taken from PrinterInformationData.
     */
    private void createViewPrinterInfo () {
        // プリンタのJSONオブジェクトから取得した情報
        PrinterInformationData data = mPrinterSettingStore.getPrinterInformationData();
        String wszMultiLangFontType = data.getWszMultiLangFontType();
        String wszSerialNo          = data.getWszSerialNo();
        String wszFirmVersion       = data.getWszFirmVersion();
        // Empty strings from the printer data are replaced with display fallbacks; the printer
        // name gets no fallback and is shown as stored.
        if( wszMultiLangFontType.length() == 0 ) {
            wszMultiLangFontType="Alphanumeric";
        }
        if( wszSerialNo.length() == 0 ) {
            wszSerialNo="Unknown";
        }
        if( wszFirmVersion.length() == 0 ) {
            wszFirmVersion="Unknown";
        }
        //==================== プリンタ情報リストの作成 =====================
        Map<String, String> mapItemTitle = new LinkedHashMap<>();
        // The localized titles are the map keys. If two titles ever resolved to the same text, the
        // later put would overwrite the value while keeping the first row's position.
        mapItemTitle.put(getString(R.string.CS_Printer_Name),  data.getWszPrinterName());
        mapItemTitle.put(getString(R.string.CS_Fonts_Provided),	  wszMultiLangFontType);
        mapItemTitle.put(getString(R.string.CS_Serial_Number),	  wszSerialNo);
        mapItemTitle.put(getString(R.string.CS_Firmware_Version),  wszFirmVersion);



        // Each map entry becomes one row: the key goes to setText, the value to setText3, and the
        // icon is hidden. The same loop is repeated in every section builder.
        MenuAdapter4Texts adapter = new MenuAdapter4Texts(this.getApplicationContext(),2, false);
        for (Map.Entry<String, String> entry : mapItemTitle.entrySet() ) {
            MenuItem4Texts menuItem = new MenuItem4Texts();
            menuItem.setText(entry.getKey());
            menuItem.setText3(entry.getValue());
            menuItem.setIconVisiblity(View.GONE);
            adapter.addItem(menuItem);
        }
        // A new adapter is set on every call, replacing whatever the list showed before.
        ItemListView listView = (ItemListView) this.findViewById(R.id.currentSettings_itemListview_device);
        listView.setAdapter(adapter);
    }

    /**
     * Builds the DIP switch 1 table. It reads the raw switch word once, derives named flags and a
     * density label, then picks a layout by model name: the TM-U220 family, TM-T88VI with or
     * without the iHUB type name, TM-T88VII, TM-H6000V, or the generic one. Each layout writes
     * rows Sw1 to Sw8, except the TM-T88VII path, which writes none when the JSON
     * PrinterSpec/Device node is absent.
     */
    private void createDipSw1Setting() {
        // プリンタのJSONオブジェクトから取得した情報
        PrinterInformationData data = mPrinterSettingStore.getPrinterInformationData();
        // When the section is disabled, no adapter is bound and the header keeps the visibility
        // the layout gives it.
        if( !data.isDipSw1Enable() ) {
            return;
        }
        // DIPスイッチ1
        TextView dipSw1Text = (TextView) this.findViewById(R.id.currentSettings_text_dipSwitch1);
        dipSw1Text.setVisibility(View.VISIBLE);

        //==================== スイッチリストの作成 =====================
        Map<String, String> mapItemTitle = new LinkedHashMap<>();
        // Bit masks are tested against this one word. In this method, 0x100 is shown as row Sw5
        // and 0x800 as row Sw8 in the layouts that display them; masks 0x10 through 0x80 are never
        // read here.
        short dipSW1 = data.getDipSw1();
        boolean dipSW1_1 = data.getDipSWflag(dipSW1, (short)0x1);    // Auto Line Feed
        boolean dipSW1_2 = data.getDipSWflag(dipSW1, (short)0x2);    // Receive buffer capacity
        boolean dipSW1_3 = data.getDipSWflag(dipSW1, (short)0x4);    // Printer print density
        boolean dipSW1_4 = data.getDipSWflag(dipSW1, (short)0x8);    // Printer print density
        boolean dipSW1_9 = data.getDipSWflag(dipSW1, (short)0x100);  // Cancel receive buffer busy
        // Print density comes from two switches together: 0x4 off and 0x8 off gives Standard, 0x4
        // off and 0x8 on gives Dark, 0x4 on and 0x8 off gives Medium, and both on gives Do not
        // set. The label is computed for every model, but in this method only the iHUB layout
        // displays it.
        String printDensity = "";
        if(dipSW1_3){
            if(dipSW1_4){
                printDensity = getString(R.string.DS_Select_Print_Density_Do_not_set);
            }else{
                printDensity = getString(R.string.DS_Select_Print_Density_Medium);
            }
        }else{
            if(dipSW1_4){
                printDensity = getString(R.string.DS_Select_Print_Density_Dark);
            }else{
                printDensity = getString(R.string.DS_Select_Print_Density_Standard);
            }
        }
        // Bit 0x800 is shown by only two layouts: as handshaking for the TM-U220 family and as USB
        // power saving in the generic layout.
        boolean dipSW1_12    = data.getDipSWflag(dipSW1, (short)0x800);
        // TM-U220 family: Sw1 and Sw2 follow bits 0x1 and 0x2, Sw3 to Sw7 are shown as undefined
        // and fixed off, and Sw8 follows bit 0x800.
        if( data.getWszPrinterName().equals("TM-U220") || data.getWszPrinterName().equals("TM-U220II")) {
            // TM-U220 / TM-U220IIのDIPスイッチ1の設定
            if( dipSW1_1 ) {
                mapItemTitle.put(getString(R.string.DS_Sw1)+" "+getString(R.string.DS_U220_LineFeed),getString(R.string.CM_ON)  + " " + getString(R.string.DS_U220_LineFeed_Enabled));
            }else{
                mapItemTitle.put(getString(R.string.DS_Sw1)+" "+getString(R.string.DS_U220_LineFeed),getString(R.string.CM_OFF)  + " " +getString(R.string.DS_U220_LineFeed_Disabled));
            }
            if( dipSW1_2 ) {
                mapItemTitle.put(getString(R.string.DS_Sw2)+" "+getString(R.string.DS_U220_Receive_Buffer_Capacity),getString(R.string.CM_ON)  + " " + getString(R.string.DS_U220_Receive_Buffer_Capacity_40K));
            }
            else{
                // JSONデータがある場合は受信バッファサイズで判定
                JSONData jsonData = mPrinterSettingStore.getJsonData();
                // With Sw2 off, the capacity text depends on the JSON spec. Only an exact
                // ReceiveBufferSize of "20K" selects the 20K text; any other value, or no JSON
                // data at all, falls back to 4K_Byte. These rows also use the generic receive
                // buffer title instead of the U220-specific one.
                if( jsonData != null ) {
                    String strReceiveBufferSize = jsonData.getJSONValue("PrinterSpec/Spec/ReceiveBufferSize" );
                    if( strReceiveBufferSize.equals("20K")) {
                        mapItemTitle.put(getString(R.string.DS_Sw2) + " " + getString(R.string.DS_Receive_Buffer_Capacity), getString(R.string.CM_OFF) + " " + getString(R.string.DS_U220II_Receive_Buffer_Capacity_20K));
                    } else {
                        mapItemTitle.put(getString(R.string.DS_Sw2) + " " + getString(R.string.DS_Receive_Buffer_Capacity), getString(R.string.CM_OFF) + " " + getString(R.string.DS_Receive_Buffer_Capacity_4K_Byte));
                    }
                } else {
                    mapItemTitle.put(getString(R.string.DS_Sw2) + " " + getString(R.string.DS_Receive_Buffer_Capacity), getString(R.string.CM_OFF) + " " + getString(R.string.DS_Receive_Buffer_Capacity_4K_Byte));
                }
            }
            mapItemTitle.put(getString(R.string.DS_Sw3)+" "+getString(R.string.DS_Undefined),getString(R.string.DS_Fix_Off));
            mapItemTitle.put(getString(R.string.DS_Sw4)+" "+getString(R.string.DS_Undefined),getString(R.string.DS_Fix_Off));
            mapItemTitle.put(getString(R.string.DS_Sw5)+" "+getString(R.string.DS_Undefined),getString(R.string.DS_Fix_Off));
            mapItemTitle.put(getString(R.string.DS_Sw6)+" "+getString(R.string.DS_Undefined),getString(R.string.DS_Fix_Off));
            mapItemTitle.put(getString(R.string.DS_Sw7)+" "+getString(R.string.DS_Undefined),getString(R.string.DS_Fix_Off));
            // Sw8 reflects bit 0x800: ON shows the receive-buffer-full handshaking text, OFF shows
            // offline-or-buffer-full.
            if( dipSW1_12 ) {
                mapItemTitle.put(getString(R.string.DS_Sw8) + " " + getString(R.string.DS_U220_Handshaking), getString(R.string.CM_ON) + " " + getString(R.string.DS_U220_Receive_Buffer_Full));
            } else {
                mapItemTitle.put(getString(R.string.DS_Sw8)+" "+getString(R.string.DS_U220_Handshaking),getString(R.string.CM_OFF)  + " " + getString(R.string.DS_U220_Offline_Or_Buffer_Full));
            }
        }
        else {
            // TM-T88VI DIPスイッチ1の設定値
            if ("TM-T88VI".equals(data.getWszPrinterName())) {
                // TM-T88VI is split by the JSON TypeName. The iHUB type shows auto line feed, the
                // 45_Byte capacity option, density on Sw3/Sw4, bit 0x100 as Sw5 and reserved Sw6
                // to Sw8. The plain model uses the 64K_Byte option and blank undefined rows.
                if( isSupportTypeName()) {
                    // TM-T88VI-iHUB
                    // DIPスイッチ1-1
                    if(dipSW1_1) {
                        mapItemTitle.put(getString(R.string.DS_Sw1)+" "+getString(R.string.DS_Auto_Line_Feed), getString(R.string.CM_ON) + " " + getString(R.string.DS_Auto_Line_Feed_Enabled));
                    }else{
                        mapItemTitle.put(getString(R.string.DS_Sw1)+" "+getString(R.string.DS_Auto_Line_Feed), getString(R.string.CM_OFF) + " " + getString(R.string.DS_Auto_Line_Feed_Disabled));
                    }
                    // DIPスイッチ1-2
                    if(dipSW1_2) {
                        mapItemTitle.put(getString(R.string.DS_Sw2)+" "+getString(R.string.DS_Receive_Buffer_Capacity),getString(R.string.CM_ON) + " "+getString(R.string.DS_Receive_Buffer_Capacity_45_Byte));
                    }else{
                        mapItemTitle.put(getString(R.string.DS_Sw2)+" "+getString(R.string.DS_Receive_Buffer_Capacity),getString(R.string.CM_OFF) + " "+getString(R.string.DS_Receive_Buffer_Capacity_4K_Byte));
                    }
                    // DIPスイッチ1-3,1-4
                    if(dipSW1_3) {
                        // The ON/OFF prefix reflects only this switch, while the appended density
                        // text reflects the pair. For example, 0x4 on and 0x8 off shows Sw3 as ON
                        // Medium and Sw4 as OFF Medium.
                        mapItemTitle.put(getString(R.string.DS_Sw3)+" "+getString(R.string.DS_Select_Print_Density),getString(R.string.CM_ON) + " "+printDensity);
                    }else{
                        mapItemTitle.put(getString(R.string.DS_Sw3)+" "+getString(R.string.DS_Select_Print_Density),getString(R.string.CM_OFF) + " "+printDensity);
                    }
                    if(dipSW1_4) {
                        mapItemTitle.put(getString(R.string.DS_Sw4)+" "+getString(R.string.DS_Select_Print_Density),getString(R.string.CM_ON) + " "+printDensity);
                    }else{
                        mapItemTitle.put(getString(R.string.DS_Sw4)+" "+getString(R.string.DS_Select_Print_Density),getString(R.string.CM_OFF) + " "+printDensity);
                    }
                    // DIPスイッチ1-9
                    if(dipSW1_9) {
                        // Bit 0x100 is listed as the fifth row; ON pairs with the
                        // Cancel_Busy_138_Bytes text and OFF with Cancel_Busy_256_Bytes.
                        mapItemTitle.put(getString(R.string.DS_Sw5)+" "+getString(R.string.DS_Cancel_Receive_Buffer_Busy), getString(R.string.CM_ON) + " " + getString(R.string.DS_Cancel_Busy_138_Bytes));
                    } else {
                        mapItemTitle.put(getString(R.string.DS_Sw5)+" "+getString(R.string.DS_Cancel_Receive_Buffer_Busy), getString(R.string.CM_OFF) + " " + getString(R.string.DS_Cancel_Busy_256_Bytes));
                    }
                    // DIPスイッチ1-6
                    mapItemTitle.put(getString(R.string.DS_Sw6)+" "+getString(R.string.DS_Reserved), getString(R.string.DS_Fix_Off));
                    // DIPスイッチ1-7
                    mapItemTitle.put(getString(R.string.DS_Sw7)+" "+getString(R.string.DS_Reserved), getString(R.string.DS_Fix_Off));
                    // DIPスイッチ1-8
                    mapItemTitle.put(getString(R.string.DS_Sw8)+" "+getString(R.string.DS_Reserved), getString(R.string.DS_Fix_Off));
                }else {

                    // DIPスイッチ1-1
                    if(dipSW1_1) {
                        mapItemTitle.put(getString(R.string.DS_Sw1)+" "+getString(R.string.DS_Auto_Line_Feed), getString(R.string.CM_ON) + " " + getString(R.string.DS_Auto_Line_Feed_Enabled));
                    }else{
                        mapItemTitle.put(getString(R.string.DS_Sw1)+" "+getString(R.string.DS_Auto_Line_Feed), getString(R.string.CM_OFF) + " " + getString(R.string.DS_Auto_Line_Feed_Disabled));
                    }
                    // DIPスイッチ1-2
                    if(dipSW1_2) {
                        // Plain TM-T88VI: ON pairs with the 64K_Byte capacity text and OFF with
                        // 4K_Byte. The Sw3 to Sw8 rows below have empty values, so the density
                        // bits and bits 0x100 and 0x800 are not shown for this model.
                        mapItemTitle.put(getString(R.string.DS_Sw2)+" "+getString(R.string.DS_Receive_Buffer_Capacity),getString(R.string.CM_ON) + " "+getString(R.string.DS_Receive_Buffer_Capacity_64K_Byte));
                    }else{
                        mapItemTitle.put(getString(R.string.DS_Sw2)+" "+getString(R.string.DS_Receive_Buffer_Capacity),getString(R.string.CM_OFF) + " "+getString(R.string.DS_Receive_Buffer_Capacity_4K_Byte));
                    }

                    // DIPスイッチ1-3 - 1-8 - 定義なし
                    mapItemTitle.put(getString(R.string.DS_Sw3)+" "+getString(R.string.DS_Undefined), "");
                    // An empty value leaves these undefined rows showing only a title.
                    mapItemTitle.put(getString(R.string.DS_Sw4)+" "+getString(R.string.DS_Undefined), "");
                    mapItemTitle.put(getString(R.string.DS_Sw5)+" "+getString(R.string.DS_Undefined), "");
                    mapItemTitle.put(getString(R.string.DS_Sw6)+" "+getString(R.string.DS_Undefined), "");
                    mapItemTitle.put(getString(R.string.DS_Sw7)+" "+getString(R.string.DS_Undefined), "");
                    mapItemTitle.put(getString(R.string.DS_Sw8)+" "+getString(R.string.DS_Undefined), "");
                }
            }
            else if( "TM-T88VII".equals(data.getWszPrinterName())){
                // TM-T88VII delegates to a helper that inspects the JSON device node. Depending on
                // that node, the helper may write the DIP switch 2 layout into this map instead,
                // or nothing at all.
                createDipSw1_TMT88VII( data, dipSW1 ,mapItemTitle);
            }
            else if( "TM-H6000V".equals(data.getWszPrinterName())) {
                // The TM-H6000V helper reads the switch word again from data instead of using
                // dipSW1.
                createDipSw1TMH6000VString(data, mapItemTitle);
            }
            else {
                // その他の機種のDIPスイッチ1の設定
                if (dipSW1_1) {
                    // Generic layout for any other model: auto line feed and buffer capacity from
                    // bits 0x1 and 0x2, blank undefined rows for Sw3 to Sw7, and bit 0x800 as the
                    // USB power saving row. Note that ON maps to the Disabled text and OFF to the
                    // Enabled text.
                    mapItemTitle.put(getString(R.string.DS_Sw1) + " " + getString(R.string.DS_Auto_Line_Feed), getString(R.string.CM_ON) + " " + getString(R.string.DS_Auto_Line_Feed_Enabled));
                } else {
                    mapItemTitle.put(getString(R.string.DS_Sw1) + " " + getString(R.string.DS_Auto_Line_Feed), getString(R.string.CM_OFF) + " " + getString(R.string.DS_Auto_Line_Feed_Disabled));
                }
                if (dipSW1_2) {
                    mapItemTitle.put(getString(R.string.DS_Sw2) + " " + getString(R.string.DS_Receive_Buffer_Capacity), getString(R.string.CM_ON) + " " + getString(R.string.DS_Receive_Buffer_Capacity_45_Byte));
                } else {
                    mapItemTitle.put(getString(R.string.DS_Sw2) + " " + getString(R.string.DS_Receive_Buffer_Capacity), getString(R.string.CM_OFF) + " " + getString(R.string.DS_Receive_Buffer_Capacity_4K_Byte));
                }
                mapItemTitle.put(getString(R.string.DS_Sw3) + " " + getString(R.string.DS_Undefined), "");
                mapItemTitle.put(getString(R.string.DS_Sw4) + " " + getString(R.string.DS_Undefined), "");
                mapItemTitle.put(getString(R.string.DS_Sw5) + " " + getString(R.string.DS_Undefined), "");
                mapItemTitle.put(getString(R.string.DS_Sw6) + " " + getString(R.string.DS_Undefined), "");
                mapItemTitle.put(getString(R.string.DS_Sw7) + " " + getString(R.string.DS_Undefined), "");
                if (dipSW1_12) {
                    mapItemTitle.put(getString(R.string.DS_Sw8) + " " + getString(R.string.PC_Power_Saving_USB), getString(R.string.CM_ON) + " " + getString(R.string.PC_Power_Saving_USB_Disabled));
                } else {
                    mapItemTitle.put(getString(R.string.DS_Sw8) + " " + getString(R.string.PC_Power_Saving_USB), getString(R.string.CM_OFF) + " " + getString(R.string.PC_Power_Saving_USB_Enabled));
                }
            }
        }
        // 構築したスイッチリストを表示
        MenuAdapter4Texts adapter = new MenuAdapter4Texts(this.getApplicationContext(),2, false);
        // When a layout leaves the map empty, as on the TM-T88VII path with no device node, the
        // adapter is still bound with no rows under a visible header.
        for (Map.Entry<String, String> entry : mapItemTitle.entrySet() ) {
            MenuItem4Texts menuItem = new MenuItem4Texts();
            menuItem.setText(entry.getKey());
            menuItem.setText3(entry.getValue());
            menuItem.setIconVisiblity(View.GONE);
            adapter.addItem(menuItem);
        }

        ItemListView listView = (ItemListView) this.findViewById(R.id.currentSettings_linearLayout_dipSwitch1);
        listView.setAdapter(adapter);
    }

    /**
     * Builds the DIP switch 2 table the same way as switch 1. For the TM-U220 family it also reads
     * the user's paper width selection from CustomizeValueSettingData.
     */
    private void createDipSw2Setting() {
        // プリンタのJSONオブジェクトから取得した情報
        PrinterInformationData data = mPrinterSettingStore.getPrinterInformationData();
        CustomizeValueSettingData customizeValueSetting = mPrinterSettingStore.getCustomizeValueSetting();

        // For the TM-T88VI-iHUB type, the enable flag is cleared on the stored data before the
        // check below, so switch 2 is never shown for that type, and the flag remains false on
        // that data object afterwards.
        if( "TM-T88VI".equals(data.getWszPrinterName()) && isSupportTypeName()) {
            data.setDipSw2Enable(false);
        }

        if( !data.isDipSw2Enable() ) {
            return;
        }
        // DIPスイッチ2
        TextView dipSw2Text = (TextView) this.findViewById(R.id.currentSettings_text_dipSwitch2);
        dipSw2Text.setVisibility(View.VISIBLE);

        //==================== スイッチリストの作成 =====================
        Map<String, String> mapItemTitle = new LinkedHashMap<>();
        // Masks 0x1, 0x2, 0x4, 0x8 and 0x100 are read here; the density label uses the same
        // four-way table as switch 1.
        short dipSW2 = data.getDipSw2();
        boolean dipSW2_1 = data.getDipSWflag(dipSW2, (short)0x1);
        boolean dipSW2_2 = data.getDipSWflag(dipSW2, (short)0x2);
        boolean dipSW2_3 = data.getDipSWflag(dipSW2, (short)0x4);
        boolean dipSW2_4 = data.getDipSWflag(dipSW2, (short)0x8);
        boolean dipSW2_9 = data.getDipSWflag(dipSW2, (short)0x100);
        String printDensity = "";
        if(dipSW2_3){
            if(dipSW2_4){
                printDensity = getString(R.string.DS_Select_Print_Density_Do_not_set);
            }else{
                printDensity = getString(R.string.DS_Select_Print_Density_Medium);
            }
        }else{
            if(dipSW2_4){
                printDensity = getString(R.string.DS_Select_Print_Density_Dark);
            }else{
                printDensity = getString(R.string.DS_Select_Print_Density_Standard);
            }
        }


        // TM-U220 family: Sw1 combines bit 0x1 with the paper width selection, where 2, 4 and 5
        // select the 575, 695 and 760 texts. Any other width value adds no Sw1 row, so the table
        // then starts at Sw2.
        if( data.getWszPrinterName().equals("TM-U220") || data.getWszPrinterName().equals("TM-U220II")) {
            // TM-U220 / TM-U220IIのDIPスイッチ2の設定
            if( dipSW2_1 ) {
                // getUserSelectedPrinterInfo is fetched again for each comparison; values are
                // tested in the order 2, 4, 5, and the first match writes the row.
                if( 2 ==  customizeValueSetting.getnPaperWidth().getUserSelectedPrinterInfo()) {
                    mapItemTitle.put(getString(R.string.DS_Sw1)+" "+getString(R.string.DS_U220_CharaPerLine), getString(R.string.CM_ON) + " " + getString(R.string.DS_U220_CharaPerLine_575_ON));
                } else if( 4 ==  customizeValueSetting.getnPaperWidth().getUserSelectedPrinterInfo()) {
                    mapItemTitle.put(getString(R.string.DS_Sw1)+" "+getString(R.string.DS_U220_CharaPerLine), getString(R.string.CM_ON) + " " + getString(R.string.DS_U220_CharaPerLine_695_ON));
                } else if( 5 ==  customizeValueSetting.getnPaperWidth().getUserSelectedPrinterInfo()) {
                    mapItemTitle.put(getString(R.string.DS_Sw1)+" "+getString(R.string.DS_U220_CharaPerLine), getString(R.string.CM_ON) + " " + getString(R.string.DS_U220_CharaPerLine_760_ON));
                }
            }else{
                if( 2 ==  customizeValueSetting.getnPaperWidth().getUserSelectedPrinterInfo()) {
                    mapItemTitle.put(getString(R.string.DS_Sw1)+" "+getString(R.string.DS_U220_CharaPerLine), getString(R.string.CM_OFF) + " " + getString(R.string.DS_U220_CharaPerLine_575_OFF));
                } else if( 4 ==  customizeValueSetting.getnPaperWidth().getUserSelectedPrinterInfo()) {
                    mapItemTitle.put(getString(R.string.DS_Sw1)+" "+getString(R.string.DS_U220_CharaPerLine), getString(R.string.CM_OFF) + " " + getString(R.string.DS_U220_CharaPerLine_695_OFF));
                } else if( 5 ==  customizeValueSetting.getnPaperWidth().getUserSelectedPrinterInfo()) {
                    mapItemTitle.put(getString(R.string.DS_Sw1)+" "+getString(R.string.DS_U220_CharaPerLine), getString(R.string.CM_OFF) + " " + getString(R.string.DS_U220_CharaPerLine_760_OFF));
                }
            }

            // The auto cut row shows only the AutoCut ON or OFF text, without the separate
            // CM_ON/CM_OFF prefix used elsewhere.
            if( dipSW2_2 ) {
                mapItemTitle.put(getString(R.string.DS_Sw2)+" "+getString(R.string.DS_U220_AutoCut), getString(R.string.DS_U220_AutoCut_ON));
            }
            else{
                mapItemTitle.put(getString(R.string.DS_Sw2)+" "+getString(R.string.DS_U220_AutoCut), getString(R.string.DS_U220_Autocut_OFF));
            }
            mapItemTitle.put(getString(R.string.DS_Sw3)+" "+getString(R.string.DS_Undefined),getString(R.string.DS_Fix_Off));
            mapItemTitle.put(getString(R.string.DS_Sw4)+" "+getString(R.string.DS_Undefined),getString(R.string.DS_Fix_Off));
            // Sw5 depends on the exact name: plain TM-U220 shows an undefined fixed-off row, while
            // TM-U220II shows the mark sensor state from bit 0x100.
            if( data.getWszPrinterName().equals("TM-U220")) {
                mapItemTitle.put(getString(R.string.DS_Sw5) + " "+ getString(R.string.DS_Undefined), getString(R.string.DS_Fix_Off));
            }else if( data.getWszPrinterName().equals("TM-U220II")) {
                if( dipSW2_9 ) {
                    mapItemTitle.put(getString(R.string.DS_Sw5) + " " + getString(R.string.DS_MarkSensor), getString(R.string.DS_MarkSensor_ON));
                }
                else{
                    mapItemTitle.put(getString(R.string.DS_Sw5) + " " + getString(R.string.DS_MarkSensor), getString(R.string.DS_MarkSensor_OFF));
                }
            }
            mapItemTitle.put(getString(R.string.DS_Sw6)+" "+getString(R.string.DS_Undefined),getString(R.string.DS_Fix_Off));
            mapItemTitle.put(getString(R.string.DS_Sw7)+" "+getString(R.string.DS_Undefined),getString(R.string.DS_Fix_Off));
            // Sw8 is always shown as ON for this family, whatever the switch word holds.
            mapItemTitle.put(getString(R.string.DS_Sw8)+" "+getString(R.string.DS_U220_31PinReset),getString(R.string.CM_ON) + " " + getString(R.string.DS_U220_31PinReset_ON));
        }
        else {
            // TM-T88VI DIPスイッチ2の設定値
            if ("TM-T88VI".equals(data.getWszPrinterName())) {
                // DIPスイッチ2-1
                if(dipSW2_1) {
                    // TM-T88VI without the iHUB type (iHUB returned earlier): handshaking from bit
                    // 0x1, reserved Sw2, density on Sw3/Sw4, bit 0x100 as Sw5, and reserved
                    // fixed-off Sw6 to Sw8.
                    mapItemTitle.put(getString(R.string.DS_Sw1)+" "+getString(R.string.DS_Handshaking), getString(R.string.CM_ON) + " " + getString(R.string.DS_Receive_Buffer_Full));
                }else{
                    mapItemTitle.put(getString(R.string.DS_Sw1)+" "+getString(R.string.DS_Handshaking), getString(R.string.CM_OFF) + " " + getString(R.string.DS_Offline_Or_Buffer_Full));
                }

                // DIPスイッチ2-2
                mapItemTitle.put(getString(R.string.DS_Sw2)+" "+getString(R.string.DS_Reserved), getString(R.string.DS_Fix_Off));

                // DIPスイッチ2-3,2-4
                if(dipSW2_3) {
                    mapItemTitle.put(getString(R.string.DS_Sw3)+" "+getString(R.string.DS_Select_Print_Density),getString(R.string.CM_ON) + " "+printDensity);
                }else{
                    mapItemTitle.put(getString(R.string.DS_Sw3)+" "+getString(R.string.DS_Select_Print_Density),getString(R.string.CM_OFF) + " "+printDensity);
                }
                if(dipSW2_4) {
                    mapItemTitle.put(getString(R.string.DS_Sw4)+" "+getString(R.string.DS_Select_Print_Density),getString(R.string.CM_ON) + " "+printDensity);
                }else{
                    mapItemTitle.put(getString(R.string.DS_Sw4)+" "+getString(R.string.DS_Select_Print_Density),getString(R.string.CM_OFF) + " "+printDensity);
                }
                // DIPスイッチ2-9
                if(dipSW2_9) {
                    mapItemTitle.put(getString(R.string.DS_Sw5)+" "+getString(R.string.DS_Cancel_Receive_Buffer_Busy), getString(R.string.CM_ON) + " " + getString(R.string.DS_Cancel_Busy_138_Bytes));
                } else {
                    mapItemTitle.put(getString(R.string.DS_Sw5)+" "+getString(R.string.DS_Cancel_Receive_Buffer_Busy), getString(R.string.CM_OFF) + " " + getString(R.string.DS_Cancel_Busy_256_Bytes));
                }
                // DIPスイッチ2-6
                mapItemTitle.put(getString(R.string.DS_Sw6)+" "+getString(R.string.DS_Reserved), getString(R.string.DS_Fix_Off));
                // DIPスイッチ2-7
                mapItemTitle.put(getString(R.string.DS_Sw7)+" "+getString(R.string.DS_Reserved), getString(R.string.DS_Fix_Off));
                // DIPスイッチ2-8
                mapItemTitle.put(getString(R.string.DS_Sw8)+" "+getString(R.string.DS_Reserved), getString(R.string.DS_Fix_Off));

            }
            else if( "TM-T88VII".equals(data.getWszPrinterName())){
                // False means the JSON device node has no DipSwitch1 entry. In that case the
                // switch 2 rows were already shown inside the switch 1 table, so the header is
                // hidden again and no adapter is bound.
                if( !createDipSw2_TMT88VII( data, dipSW2 , mapItemTitle )) {
                    dipSw2Text.setVisibility(View.GONE);
                    return;
                }
            }
            else if( "TM-H6000V".equals(data.getWszPrinterName())) {
                // TM-H6000V reads its own switch word inside the helper; the density label
                // computed above is not passed in.
                createDipSw2TMH6000VString(data, mapItemTitle);
            }
            else{
                // その他の機種のDIPスイッチ2の設定
                if(dipSW2_1) {
                    mapItemTitle.put(getString(R.string.DS_Sw1)+" "+getString(R.string.DS_Handshaking), getString(R.string.CM_ON) + " " + getString(R.string.DS_Receive_Buffer_Full));
                }else{
                    mapItemTitle.put(getString(R.string.DS_Sw1)+" "+getString(R.string.DS_Handshaking), getString(R.string.CM_OFF) + " " + getString(R.string.DS_Offline_Or_Buffer_Full));
                }
                // Differs from the TM-T88VI layout only in Sw8, which is shown fixed on here.
                mapItemTitle.put(getString(R.string.DS_Sw2)+" "+getString(R.string.DS_Reserved), getString(R.string.DS_Fix_Off));
                if(dipSW2_3) {
                    mapItemTitle.put(getString(R.string.DS_Sw3)+" "+getString(R.string.DS_Select_Print_Density),getString(R.string.CM_ON) + " "+printDensity);
                }else{
                    mapItemTitle.put(getString(R.string.DS_Sw3)+" "+getString(R.string.DS_Select_Print_Density),getString(R.string.CM_OFF) + " "+printDensity);
                }
                if(dipSW2_4) {
                    mapItemTitle.put(getString(R.string.DS_Sw4)+" "+getString(R.string.DS_Select_Print_Density),getString(R.string.CM_ON) + " "+printDensity);
                }else{
                    mapItemTitle.put(getString(R.string.DS_Sw4)+" "+getString(R.string.DS_Select_Print_Density),getString(R.string.CM_OFF) + " "+printDensity);
                }
                if(dipSW2_9) {
                    mapItemTitle.put(getString(R.string.DS_Sw5)+" "+getString(R.string.DS_Cancel_Receive_Buffer_Busy), getString(R.string.CM_ON) + " " + getString(R.string.DS_Cancel_Busy_138_Bytes));
                } else {
                    mapItemTitle.put(getString(R.string.DS_Sw5)+" "+getString(R.string.DS_Cancel_Receive_Buffer_Busy), getString(R.string.CM_OFF) + " " + getString(R.string.DS_Cancel_Busy_256_Bytes));
                }
                mapItemTitle.put(getString(R.string.DS_Sw6)+" "+getString(R.string.DS_Reserved), getString(R.string.DS_Fix_Off));
                mapItemTitle.put(getString(R.string.DS_Sw7)+" "+getString(R.string.DS_Reserved), getString(R.string.DS_Fix_Off));
                mapItemTitle.put(getString(R.string.DS_Sw8)+" "+getString(R.string.DS_Reserved), getString(R.string.DS_Fix_On));
            }
        }

        // 構築したスイッチリストを表示
        MenuAdapter4Texts adapter = new MenuAdapter4Texts(this.getApplicationContext(),2, false);
        for (Map.Entry<String, String> entry : mapItemTitle.entrySet() ) {
            MenuItem4Texts menuItem = new MenuItem4Texts();
            menuItem.setText(entry.getKey());
            menuItem.setText3(entry.getValue());
            menuItem.setIconVisiblity(View.GONE);
            adapter.addItem(menuItem);

        }

        ItemListView listView = (ItemListView) this.findViewById(R.id.currentSettings_linearLayout_dipSwitch2);
        listView.setAdapter(adapter);
    }
    /**
     * TM-H6000V用のDIPスイッチ1設定を作成する
     * @param data プリンタ情報
     * @param mapItemTitle 構築中のMAPデータ
     */
    private void createDipSw1TMH6000VString(PrinterInformationData data, Map<String, String> mapItemTitle) {
        //================== DIPスイッチ1データを取得 =======================
        short nDip1 = data.getDipSw1();
        // AutoLineFeed設定
        if(data.getDipSWflag(nDip1, (short)0x1)){
            // Only bits 0x1 and 0x2 are read. Switches 3 to 8 are listed as reserved and fixed off
            // without consulting the switch word.
            mapItemTitle.put(getString(R.string.DS_Sw1) + " " + getString(R.string.DS_Auto_Line_Feed), getString(R.string.CM_ON) + " " + getString(R.string.DS_Auto_Line_Feed_Enabled));
        }else{
            mapItemTitle.put(getString(R.string.DS_Sw1) + " " + getString(R.string.DS_Auto_Line_Feed), getString(R.string.CM_OFF) + " " + getString(R.string.DS_Auto_Line_Feed_Disabled));
        }
        // 受信バッファ容量
        if(data.getDipSWflag(nDip1, (short)0x2)){
            // ON pairs with the 45_Byte capacity text and OFF with 4K_Byte, as in the generic
            // layout.
            mapItemTitle.put(getString(R.string.DS_Sw2) + " " + getString(R.string.DS_Receive_Buffer_Capacity), getString(R.string.CM_ON) + " " + getString(R.string.DS_Receive_Buffer_Capacity_45_Byte));
        }else{
            mapItemTitle.put(getString(R.string.DS_Sw2) + " " + getString(R.string.DS_Receive_Buffer_Capacity), getString(R.string.CM_OFF) + " " + getString(R.string.DS_Receive_Buffer_Capacity_4K_Byte));
        }
        // SW3 - SW8 は予約 (固定OFF)
        mapItemTitle.put(getString(R.string.DS_Sw3)+" "+getString(R.string.DS_Reserved), getString(R.string.DS_Fix_Off));
        mapItemTitle.put(getString(R.string.DS_Sw4)+" "+getString(R.string.DS_Reserved), getString(R.string.DS_Fix_Off));
        mapItemTitle.put(getString(R.string.DS_Sw5)+" "+getString(R.string.DS_Reserved), getString(R.string.DS_Fix_Off));
        mapItemTitle.put(getString(R.string.DS_Sw6)+" "+getString(R.string.DS_Reserved), getString(R.string.DS_Fix_Off));
        mapItemTitle.put(getString(R.string.DS_Sw7)+" "+getString(R.string.DS_Reserved), getString(R.string.DS_Fix_Off));
        mapItemTitle.put(getString(R.string.DS_Sw8)+" "+getString(R.string.DS_Reserved), getString(R.string.DS_Fix_Off));
    }

    /**
     * TM-T88VII用のDIPスイッチ1設定を作成する（JSONデータで判定）
     * @param data プリンタ情報
     * @param dipswitch1 dipswitch1の設定値
     * @param mapItemTitle 構築中のMAPデータ
     */
    private void createDipSw1_TMT88VII( PrinterInformationData data , short dipswitch1 , Map<String, String> mapItemTitle ) {

        // Uses the JSON PrinterSpec/Device node to decide what goes into the switch 1 list. With
        // no node, it returns and leaves the map empty. With a node but no DipSwitch1, it fills
        // the map with the switch 2 layout. Otherwise it shows rows from bits 0x1 and 0x2 of
        // dipswitch1, plus blank undefined rows for Sw3 to Sw8.
        JSONData jsonData = mPrinterSettingStore.getJsonData();
        ArrayList<String> arrayString = new ArrayList<>();
        arrayString.add("PrinterSpec"); 	            //JSON設定(PrinterSpec)
        arrayString.add("Device");			//PrinterSpec Device
        // The path list names PrinterSpec then Device, the same node createDipSw2_TMT88VII checks,
        // so both methods agree on which devices lack DipSwitch1.
        JSONObject jsonObj = jsonData.getJSONObj(arrayString);
        if(jsonObj==null) {
            return;
        }
        // has only tests whether the key exists; the value is never read, so any DipSwitch1 entry
        // counts as present.
        if(!jsonObj.has("DipSwitch1")){
            //dipswitch1データがない場合は、dipswitch2を表示する
            data.getDipSw2();
            // The switch 2 rows are written into the map passed in, so they appear in the switch 1
            // list under the switch 1 header.
            createDipSw2_TMT88VII_FIF(data, data.getDipSw2() , mapItemTitle );
            return;
        }
        // One undefined title is resolved once and reused for Sw3 to Sw8.
        String tmtText = getString(R.string.DS_Undefined);
        // DIPスイッチ1-1
        if(data.getDipSWflag(dipswitch1, (short)0x1)) {
            mapItemTitle.put(getString(R.string.DS_Sw1)+" "+getString(R.string.DS_Auto_Line_Feed), getString(R.string.CM_ON) + " " + getString(R.string.DS_Auto_Line_Feed_Enabled));
        }else{
            mapItemTitle.put(getString(R.string.DS_Sw1)+" "+getString(R.string.DS_Auto_Line_Feed), getString(R.string.CM_OFF) + " " + getString(R.string.DS_Auto_Line_Feed_Disabled));
        }
        // DIPスイッチ1-2
        if(data.getDipSWflag(dipswitch1, (short)0x2)) {
            mapItemTitle.put(getString(R.string.DS_Sw2)+" "+getString(R.string.DS_Receive_Buffer_Capacity),getString(R.string.CM_ON) + " "+getString(R.string.DS_Receive_Buffer_Capacity_4K_Byte));
        }else{
            mapItemTitle.put(getString(R.string.DS_Sw2)+" "+getString(R.string.DS_Receive_Buffer_Capacity),getString(R.string.CM_OFF) + " "+getString(R.string.DS_Receive_Buffer_Capacity_4K_Byte));
        }
        // DIPスイッチ1-3 - 1-8 - 定義なし
        mapItemTitle.put(getString(R.string.DS_Sw3)+" "+tmtText, "");
        mapItemTitle.put(getString(R.string.DS_Sw4)+" "+tmtText, "");
        mapItemTitle.put(getString(R.string.DS_Sw5)+" "+tmtText, "");
        mapItemTitle.put(getString(R.string.DS_Sw6)+" "+tmtText, "");
        mapItemTitle.put(getString(R.string.DS_Sw7)+" "+tmtText, "");
        mapItemTitle.put(getString(R.string.DS_Sw8)+" "+tmtText, "");
    }
    /**
     * TM-T88VII用のDIPスイッチ2設定を作成する (DipSwitch1を持たないデバイス)
     * @param data プリンタ情報
     * @param dipswitch2 dipswitch2の設定値
     * @param mapItemTitle 構築中のMAPデータ
     */
    private void createDipSw2_TMT88VII_FIF( PrinterInformationData data , short dipswitch2 , Map<String, String> mapItemTitle ) {

        // Switch 2 layout for TM-T88VII devices whose device node has no DipSwitch1. It is called
        // only from createDipSw1_TMT88VII, and createDipSw2_TMT88VII hides the switch 2 section
        // for the same devices, so these rows are not shown twice. Labels are resolved once into
        // locals and reused below.
        String tmtText = getString(R.string.DS_Undefined);
        String strSwon = getString(R.string.CM_ON);
        String strSwoff = getString(R.string.CM_OFF);
        String strReserved  = getString(R.string.DS_Reserved);
        String strSwFixedoff = getString(R.string.DS_Fix_Off);

        // DIPスイッチ2-1
        if(data.getDipSWflag(dipswitch2, (short)0x1)) {
            // Bit 0x1 selects handshaking: ON shows the receive-buffer-full text, OFF the
            // offline-or-buffer-full text.
            mapItemTitle.put(getString(R.string.DS_Sw1) + " " + getString(R.string.DS_Handshaking), strSwon + " " + getString(R.string.DS_Receive_Buffer_Full));
        } else {
            mapItemTitle.put(getString(R.string.DS_Sw1) + " " + getString(R.string.DS_Handshaking), strSwoff + " " + getString(R.string.DS_Offline_Or_Buffer_Full));
        }

        // DIPスイッチ2-2
        if(data.getDipSWflag(dipswitch2, (short)0x2)) {
            mapItemTitle.put(getString(R.string.DS_Sw2)+" "+getString(R.string.DS_Receive_Buffer_Capacity), strSwon + " " + getString(R.string.DS_Receive_Buffer_Capacity_4K_Byte));
        } else {
            mapItemTitle.put(getString(R.string.DS_Sw2)+" "+getString(R.string.DS_Receive_Buffer_Capacity), strSwoff + " " + getString(R.string.DS_Receive_Buffer_Capacity_4K_Byte));
        }
        // DIPスイッチ2-3,2-4 密度
        String printDensity = "";
        // Same four-way density table as elsewhere, built from bits 0x4 and 0x8 of this word.
        if(data.getDipSWflag(dipswitch2, (short)0x4)){
            if(data.getDipSWflag(dipswitch2, (short)0x8)){
                printDensity = getString(R.string.DS_Select_Print_Density_Do_not_set);
            }else{
                printDensity = getString(R.string.DS_Select_Print_Density_Medium);
            }
        }else{
            if(data.getDipSWflag(dipswitch2, (short)0x8)){
                printDensity = getString(R.string.DS_Select_Print_Density_Dark);
            }else{
                printDensity = getString(R.string.DS_Select_Print_Density_Standard);
            }
        }
        // The ON/OFF prefix follows bit 0x4 alone, while the text follows the pair, as in the
        // other layouts.
        if(data.getDipSWflag(dipswitch2, (short)0x4)) {
            mapItemTitle.put(getString(R.string.DS_Sw3)+" "+getString(R.string.DS_Select_Print_Density),strSwon + " "+printDensity);
        }else{
            mapItemTitle.put(getString(R.string.DS_Sw3)+" "+getString(R.string.DS_Select_Print_Density),strSwoff + " "+printDensity);
        }
        if(data.getDipSWflag(dipswitch2, (short)0x8)) {
            mapItemTitle.put(getString(R.string.DS_Sw4)+" "+getString(R.string.DS_Select_Print_Density),strSwon + " "+printDensity);
        }else{
            mapItemTitle.put(getString(R.string.DS_Sw4)+" "+getString(R.string.DS_Select_Print_Density),strSwoff + " "+printDensity);
        }
        // DIPスイッチ2-9
        if(data.getDipSWflag(dipswitch2, (short)0x100)) {
            // Bit 0x100 fills the Sw5 row with the 138 or 256 cancel-busy text.
            mapItemTitle.put(getString(R.string.DS_Sw5)+" "+getString(R.string.DS_Cancel_Receive_Buffer_Busy), strSwon + " " + getString(R.string.DS_Cancel_Busy_138_Bytes));
        } else {
            mapItemTitle.put(getString(R.string.DS_Sw5)+" "+getString(R.string.DS_Cancel_Receive_Buffer_Busy), strSwoff + " " + getString(R.string.DS_Cancel_Busy_256_Bytes));
        }
        // DIPスイッチ2-6
        mapItemTitle.put(getString(R.string.DS_Sw6)+" "+strReserved, strSwFixedoff);

        // DIPスイッチ2-7
        mapItemTitle.put(getString(R.string.DS_Sw7)+" "+tmtText, strSwFixedoff);

        // DIPスイッチ2-8
        mapItemTitle.put(getString(R.string.DS_Sw8)+" "+tmtText, strSwFixedoff);

    }

    /**
     * TM-T88VII用のDIPスイッチ2設定を作成する（JSONデータで判定）
     * @param data プリンタ情報
     * @param dipswitch2 dipswitch2の設定値
     * @param mapItemTitle 構築中のMAPデータ
     * @return DipSwitch1を持たないデバイスの場合はfalse
     */
    private boolean createDipSw2_TMT88VII(PrinterInformationData data , short dipswitch2, Map<String, String> mapItemTitle) {

        // Returns false and writes nothing only when the device node exists and lacks DipSwitch1.
        // If the node is absent, the full layout is still built and true is returned.
        JSONData jsonData = mPrinterSettingStore.getJsonData();
        ArrayList<String> arrayString = new ArrayList<>();
        arrayString.add("PrinterSpec");            //JSON設定(PrinterSpec)
        arrayString.add("Device");            //PrinterSpec Device
        JSONObject jsonObj = jsonData.getJSONObj(arrayString);

        if(jsonObj!=null) {
            if((!jsonObj.has("DipSwitch1"))){
                //dipswitch1データがない場合は表示しない
                return false;
            }
        }

        // Port type comes from saved app preferences rather than from the printer data, and it
        // decides only the Sw8 row at the end.
        PrinterInfo printerInfo = AppPrefs.loadPrinterInfo(getApplicationContext());

        // DIPスイッチ2-1
        boolean          bSwON       = true;
        boolean          bSwOFF      = false;
        boolean bVal = data.getDipSWflag(dipswitch2, (short)0x1);
        // bVal is a boolean, so the two branches cover every case and the Sw1 row is always
        // written.
        if( bVal == bSwON ) {
            mapItemTitle.put(getString(R.string.DS_Sw1)+" "+getString(R.string.DS_Handshaking), getString(R.string.CM_ON) + " " + getString(R.string.DS_Receive_Buffer_Full));
        } else if( bVal == bSwOFF ) {
            mapItemTitle.put(getString(R.string.DS_Sw1)+" "+getString(R.string.DS_Handshaking), getString(R.string.CM_OFF) + " " + getString(R.string.DS_Offline_Or_Buffer_Full));
        }
        // DIPスイッチ2-2
         mapItemTitle.put(getString(R.string.DS_Sw2)+" "+getString(R.string.DS_Reserved), getString(R.string.DS_Fix_Off));

        // DIPスイッチ2-3,2-4 密度
        String printDensity = "";
        // Density follows the same table. For example, 0x4 off and 0x8 on gives Dark, shown as OFF
        // Dark on Sw3 and ON Dark on Sw4.
        bVal = data.getDipSWflag(dipswitch2, (short)0x4);
        if( bVal == bSwON ){
            if( data.getDipSWflag(dipswitch2, (short)0x8) == bSwON ){
                printDensity = getString(R.string.DS_Select_Print_Density_Do_not_set);
            }else{
                printDensity = getString(R.string.DS_Select_Print_Density_Medium);
            }
        }else{
            if( data.getDipSWflag(dipswitch2, (short)0x8) == bSwON ){
                printDensity = getString(R.string.DS_Select_Print_Density_Dark);
            }else{
                printDensity = getString(R.string.DS_Select_Print_Density_Standard);
            }
        }

        // Testing for OFF here and for ON below yields the same rows as the direct tests used in
        // the other layouts.
        if( data.getDipSWflag(dipswitch2, (short)0x4) == bSwOFF) {
            mapItemTitle.put(getString(R.string.DS_Sw3)+" "+getString(R.string.DS_Select_Print_Density),getString(R.string.CM_OFF) + " "+printDensity);
        }else{
            mapItemTitle.put(getString(R.string.DS_Sw3)+" "+getString(R.string.DS_Select_Print_Density),getString(R.string.CM_ON) + " "+printDensity);
        }
        if( data.getDipSWflag(dipswitch2, (short)0x8) == bSwON ){
            mapItemTitle.put(getString(R.string.DS_Sw4)+" "+getString(R.string.DS_Select_Print_Density),getString(R.string.CM_ON) + " "+printDensity);
        }else{
            mapItemTitle.put(getString(R.string.DS_Sw4)+" "+getString(R.string.DS_Select_Print_Density),getString(R.string.CM_OFF) + " "+printDensity);
        }
        // 密度の処理ここまで

        // DIPスイッチ2-9
        if( data.getDipSWflag(dipswitch2, (short)0x100) == bSwON ) {
            mapItemTitle.put(getString(R.string.DS_Sw5)+" "+getString(R.string.DS_Cancel_Receive_Buffer_Busy), getString(R.string.CM_ON) + " " + getString(R.string.DS_Cancel_Busy_138_Bytes));
        } else {
            mapItemTitle.put(getString(R.string.DS_Sw5)+" "+getString(R.string.DS_Cancel_Receive_Buffer_Busy), getString(R.string.CM_OFF) + " " + getString(R.string.DS_Cancel_Busy_256_Bytes));
        }

        // DIPスイッチ2-6
        mapItemTitle.put(getString(R.string.DS_Sw6)+" "+getString(R.string.DS_Reserved), getString(R.string.DS_Fix_Off));

        // DIPスイッチ2-7
        mapItemTitle.put(getString(R.string.DS_Sw7)+" "+getString(R.string.DS_Reserved), getString(R.string.DS_Fix_Off));

        // DIPスイッチ2-8 ポート種別が2の場合はOFF、それ以外はON
        if( 2   == printerInfo.getPortType() ) {
            // Port type 2 shows Sw8 as fixed off; any other value shows fixed on.
            mapItemTitle.put(getString(R.string.DS_Sw8) + " " + getString(R.string.DS_Reserved), getString(R.string.DS_Fix_Off));
        } else {
            mapItemTitle.put(getString(R.string.DS_Sw8)+" "+getString(R.string.DS_Reserved), getString(R.string.DS_Fix_On));
        }
        // True tells createDipSw2Setting to keep the section visible and bind the filled map.
        return true;
    }

    /**
     * TM-H6000V用のDIPスイッチ2設定を作成する
     * @param data プリンタ情報
     * @param mapItemTitle 構築中のMAPデータ
     */
    private void createDipSw2TMH6000VString(PrinterInformationData data, Map<String, String> mapItemTitle) {
        //================== DIPスイッチ2データを取得 =======================
        short nDip2 = data.getDipSw2();
        // TM-H6000V switch 2: bit 0x2 is shown as a display connection row instead of a reserved
        // one, density uses bits 0x4 and 0x8, Sw5 to Sw7 are reserved fixed off and Sw8 is fixed
        // on. Bit 0x100 is not read.
        boolean dipSW2_3 = data.getDipSWflag(nDip2, (short)0x4);
        boolean dipSW2_4 = data.getDipSWflag(nDip2, (short)0x8);
        String strSwon = getString(R.string.CM_ON);
        String strSwoff = getString(R.string.CM_OFF);
        String strReserved  = getString(R.string.DS_Reserved);
        String printDensity;
        if(dipSW2_3){
            if(dipSW2_4){
                printDensity = getString(R.string.DS_Select_Print_Density_Do_not_set);
            }else{
                printDensity = getString(R.string.DS_Select_Print_Density_Medium);
            }
        }else{
            if(dipSW2_4){
                printDensity = getString(R.string.DS_Select_Print_Density_Dark);
            }else{
                printDensity = getString(R.string.DS_Select_Print_Density_Standard);
            }
        }
        // DIPスイッチ2-1
        if(data.getDipSWflag(nDip2, (short)0x1)) {
            mapItemTitle.put(getString(R.string.DS_Sw1)+" "+getString(R.string.DS_Handshaking), strSwon + " " + getString(R.string.DS_Receive_Buffer_Full));
        } else {
            mapItemTitle.put(getString(R.string.DS_Sw1)+" "+getString(R.string.DS_Handshaking), strSwoff + " " + getString(R.string.DS_Offline_Or_Buffer_Full));
        }
        // DIPスイッチ2-2 ディスプレイ接続
        if(data.getDipSWflag(nDip2, (short)0x2)) {
            // Bit 0x2 maps to Disp_Connect when on and Disp_Not_Connect when off.
            mapItemTitle.put(getString(R.string.DS_Sw2)+" "+getString(R.string.DS_Sw2_Disp), strSwon + " " + getString(R.string.DS_Sw2_Disp_Connect));
        } else {
            mapItemTitle.put(getString(R.string.DS_Sw2)+" "+getString(R.string.DS_Sw2_Disp), strSwoff + " " + getString(R.string.DS_Sw2_Disp_Not_Connect));
        }
        // DIPスイッチ2-3,2-4 密度
        if(dipSW2_3) {
            mapItemTitle.put(getString(R.string.DS_Sw3)+" "+getString(R.string.DS_Select_Print_Density), strSwon + " "+printDensity);
        }else{
            mapItemTitle.put(getString(R.string.DS_Sw3)+" "+getString(R.string.DS_Select_Print_Density), strSwoff + " "+printDensity);
        }
        if(dipSW2_4) {
            mapItemTitle.put(getString(R.string.DS_Sw4)+" "+getString(R.string.DS_Select_Print_Density), strSwon + " "+printDensity);
        }else{
            mapItemTitle.put(getString(R.string.DS_Sw4)+" "+getString(R.string.DS_Select_Print_Density), strSwoff + " "+printDensity);
        }
        // DIPスイッチ2-5 - 2-8 予約
        mapItemTitle.put(getString(R.string.DS_Sw5)+" "+strReserved, getString(R.string.DS_Fix_Off));
        mapItemTitle.put(getString(R.string.DS_Sw6)+" "+strReserved, getString(R.string.DS_Fix_Off));
        mapItemTitle.put(getString(R.string.DS_Sw7)+" "+strReserved, getString(R.string.DS_Fix_Off));
        mapItemTitle.put(getString(R.string.DS_Sw8)+" "+strReserved, getString(R.string.DS_Fix_On));
    }


    /**
     * Paper feed section: both the resettable and the cumulative line counts are converted to a
     * distance string by getPaperFeedCountString. ResetTask calls this again after a successful
     * feed reset, which re-shows the views and rebinds the listener and a new adapter.
     */
    private void createLineFeed() {
        PrinterInformationData data = mPrinterSettingStore.getPrinterInformationData();

        // 紙送り量
        if( !data.isLineFeedCountEnable() ) {
            // When feed counts are disabled, the header, button and list are left as they are, and
            // the reset button gets no listener from this screen.
            return;
        }

        TextView text = (TextView) this.findViewById(R.id.currentSettings_text_paperFeedLong);
        text.setVisibility(View.VISIBLE);

        // 紙送り量リセットボタン
        Button button = (Button) this.findViewById(R.id.currentSettings_button_paperFeedLong);
        button.setVisibility(View.VISIBLE);
        // Registering the activity as listener routes presses to onClick, which maps this button
        // id to resetFeedLong.
        button.setOnClickListener(this);

        //==================== 紙送り量リストの作成 =====================
        Map<String, String> mapItemTitle = new LinkedHashMap<>();
        String lineFeedCount =  getPaperFeedCountString(data.getlLineFeedCount());          //< リセッタブルのライン数
        String cumulativeLineFeedCount = getPaperFeedCountString(data.getlCumulativeLineFeedCount());//<累積のライン数

        mapItemTitle.put(getString(R.string.CS_Resettable),  lineFeedCount);
        mapItemTitle.put(getString(R.string.CS_Cumulative),	 cumulativeLineFeedCount);

        // 構築したリストを表示
        MenuAdapter4Texts adapter = new MenuAdapter4Texts(this.getApplicationContext(),2, false);
        for (Map.Entry<String, String> entry : mapItemTitle.entrySet() ) {
            MenuItem4Texts menuItem = new MenuItem4Texts();
            menuItem.setText(entry.getKey());
            menuItem.setText3(entry.getValue());
            menuItem.setIconVisiblity(View.GONE);
            adapter.addItem(menuItem);
        }

        ItemListView listView = (ItemListView) this.findViewById(R.id.currentSettings_linearLayout_paperFeedLong);
        listView.setAdapter(adapter);
    }




    /**
     * Auto cut counts are shown as plain integers with no conversion; the slip, endorsement and
     * MICR sections repeat this structure.
     */
    private void createCutTimes() {
        PrinterInformationData data = mPrinterSettingStore.getPrinterInformationData();

        // Auto Cut 回数
        if( !data.isAutoCutCountEnable() ) {
            return;
        }

        TextView text = (TextView) this.findViewById(R.id.currentSettings_text_cutTimes);
        text.setVisibility(View.VISIBLE);

        // Auto Cut 回数Button
        Button button = (Button) this.findViewById(R.id.currentSettings_button_cutTimes);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(this);

        //==================== Auto Cut 回数リストの作成 =====================
        Map<String, String> mapItemTitle = new LinkedHashMap<>();
        long lAutoCutCount = data.getlAutoCutCount();   //＜自動カット回数
        long lCumulativeAutoCutCount = data.getlCumulativeAutoCutCount();   //＜累積自動カット回数

        // String.valueOf prints each count as a plain decimal with no grouping, for example 12345.
        mapItemTitle.put(getString(R.string.CS_Resettable),  String.valueOf(lAutoCutCount));
        mapItemTitle.put(getString(R.string.CS_Cumulative),	 String.valueOf(lCumulativeAutoCutCount));



        // 構築したリストを表示
        MenuAdapter4Texts adapter = new MenuAdapter4Texts(this.getApplicationContext(),2, false);
        for (Map.Entry<String, String> entry : mapItemTitle.entrySet() ) {
            MenuItem4Texts menuItem = new MenuItem4Texts();
            menuItem.setText(entry.getKey());
            menuItem.setText3(entry.getValue());
            menuItem.setIconVisiblity(View.GONE);
            adapter.addItem(menuItem);
        }

        ItemListView listView = (ItemListView) this.findViewById(R.id.currentSettings_linearLayout_cutTimes);
        listView.setAdapter(adapter);
    }

    /**
     * Slip character counts. ResetTask refreshes only the resettable value, so after a reset the
     * cumulative row still shows its earlier number.
     */
    private void createSlipUnit() {
        PrinterInformationData data = mPrinterSettingStore.getPrinterInformationData();

        if( !data.isSlipUnit() ) {
            return;
        }
        TextView text = (TextView) this.findViewById(R.id.currentSettings_text_slip);
        text.setVisibility(View.VISIBLE);

        Button button = (Button) this.findViewById(R.id.currentSettings_button_slip);
        button.setVisibility(View.VISIBLE);
        // This button is wired to resetSlip through onClick, which sends counter id 0x1fa.
        button.setOnClickListener(this);

        //==================== Slip 印字文字数リストの作成 =====================
        Map<String, String> mapItemTitle = new LinkedHashMap<>();
        long slipCharacterNum = data.getSlipCharacterNum();   //＜リセッタブル
        long cumulativeSlipCharacterNum = data.getCumulativeSlipCharacterNum();   //＜累計

        mapItemTitle.put(getString(R.string.CS_Resettable),  String.valueOf(slipCharacterNum));
        mapItemTitle.put(getString(R.string.CS_Cumulative),	 String.valueOf(cumulativeSlipCharacterNum));

        // 構築したリストを表示
        MenuAdapter4Texts adapter = new MenuAdapter4Texts(this.getApplicationContext(),2, false);
        for (Map.Entry<String, String> entry : mapItemTitle.entrySet() ) {
            MenuItem4Texts menuItem = new MenuItem4Texts();
            menuItem.setText(entry.getKey());
            menuItem.setText3(entry.getValue());
            menuItem.setIconVisiblity(View.GONE);
            adapter.addItem(menuItem);
        }

        ItemListView listView = (ItemListView) this.findViewById(R.id.currentSettings_linearLayout_slip);
        listView.setAdapter(adapter);
    }
    /**
     * Endorsement counts follow the slip pattern; this section's reset uses id 0x1fb.
     */
    private void createEndorsementUnit() {
        PrinterInformationData data = mPrinterSettingStore.getPrinterInformationData();

        if( !data.isEndorsementUnit() ) {
            return;
        }
        TextView text = (TextView) this.findViewById(R.id.currentSettings_text_endorsement);
        text.setVisibility(View.VISIBLE);

        Button button = (Button) this.findViewById(R.id.currentSettings_button_endorsement);
        button.setVisibility(View.VISIBLE);
        // This button reaches resetEndorsement through onClick.
        button.setOnClickListener(this);

        //==================== Endorsement 印字文字数リストの作成 =====================
        Map<String, String> mapItemTitle = new LinkedHashMap<>();
        long enodorsementCharacterNum = data.getEndorsementCharacterNum();   //＜リセッタブル
        long cumulativeEnodorsementCharacterNum = data.getCumulativeEndorsementCharacterNum();   //＜累計

        mapItemTitle.put(getString(R.string.CS_Resettable),  String.valueOf(enodorsementCharacterNum));
        mapItemTitle.put(getString(R.string.CS_Cumulative),	 String.valueOf(cumulativeEnodorsementCharacterNum));

        // 構築したリストを表示
        MenuAdapter4Texts adapter = new MenuAdapter4Texts(this.getApplicationContext(),2, false);
        for (Map.Entry<String, String> entry : mapItemTitle.entrySet() ) {
            MenuItem4Texts menuItem = new MenuItem4Texts();
            menuItem.setText(entry.getKey());
            menuItem.setText3(entry.getValue());
            menuItem.setIconVisiblity(View.GONE);
            adapter.addItem(menuItem);
        }

        ItemListView listView = (ItemListView) this.findViewById(R.id.currentSettings_linearLayout_endorsement);
        listView.setAdapter(adapter);
    }
    /**
     * MICR counts follow the same pattern, but the header text is also replaced at runtime by
     * "MICR " followed by the localized read-count label.
     */
    private void createMicrUnit() {
        PrinterInformationData data = mPrinterSettingStore.getPrinterInformationData();

        if( !data.isMicrUnit() ) {
            return;
        }
        TextView text = (TextView) this.findViewById(R.id.currentSettings_text_micr);
        text.setVisibility(View.VISIBLE);
        String micr_uinit = String.format("MICR %s", getString(R.string.CS_MICR_Read_num));
        text.setText(micr_uinit);

        Button button = (Button) this.findViewById(R.id.currentSettings_button_micr);
        button.setVisibility(View.VISIBLE);
        // This button reaches resetMicr through onClick, which uses id 0x1fc.
        button.setOnClickListener(this);

        //==================== MICR 読み取り回数リストの作成 =====================
        Map<String, String> mapItemTitle = new LinkedHashMap<>();
        long micrRead = data.getMICRReadNum();   //＜リセッタブル
        long cumulativeMicrRead = data.getCumulativeMICRReadNum();   //＜累計

        mapItemTitle.put(getString(R.string.CS_Resettable),  String.valueOf(micrRead));
        mapItemTitle.put(getString(R.string.CS_Cumulative),	 String.valueOf(cumulativeMicrRead));

        // 構築したリストを表示
        MenuAdapter4Texts adapter = new MenuAdapter4Texts(this.getApplicationContext(),2, false);
        for (Map.Entry<String, String> entry : mapItemTitle.entrySet() ) {
            MenuItem4Texts menuItem = new MenuItem4Texts();
            menuItem.setText(entry.getKey());
            menuItem.setText3(entry.getValue());
            menuItem.setIconVisiblity(View.GONE);
            adapter.addItem(menuItem);
        }

        ItemListView listView = (ItemListView) this.findViewById(R.id.currentSettings_linearLayout_micr);
        listView.setAdapter(adapter);
    }


    /**
     * Converts a raw line count into a kilometre string with three decimals, where the decimals
     * are whole metres. Lines × 30 gives dots; dots × (254 / dpi) gives tenths of a millimetre;
     * dividing by 1000 and then by 10 gives metres. Example at 180 dpi with 1,000,000 lines:
     * 30,000,000 dots → about 42,333,333 tenths of a mm → about 4,233.33 m → "4.233".
     */
    private String getPaperFeedCountString(final long nRawFeedCount) {
        // dpi is read through a store fetched from the application again, using the same getter
        // that initMenuList used for mPrinterSettingStore.
        TMUtilityApplication application = (TMUtilityApplication) getApplication();
        PrinterSettingStore store = application.getPrinterSettingStore();
        PrinterInformationData data = store.getPrinterInformationData();

        long rawFeedCount = nRawFeedCount;

        // The line count is multiplied as a long; the conversion switches to double only in the
        // step below.
        long feedDistanceInDot  = rawFeedCount * ONE_LINE_DOT;                  // [ドット]
        long dpi                = data.getDpi();                                // [dot/inch]

        long displayValue10mWhole = 0;
        long displayValue10mFractional = 0;


        // ライン数が0の場合は0を表示
        if( 0 != rawFeedCount) {
            // A zero count skips the calculation and leaves both parts at zero, giving "0.000".
            // The cast makes 254 / dpi a double division, so the dot length is not truncated to a
            // whole number of tenths of a millimetre.
            double feedDistVal10m               = (double)(feedDistanceInDot)    // 送り距離[ドット]
                                                    * ((double)INCH_X_10        // 1ドットあたりの長さ[0.1mm]
                                                    / dpi)
                                                    / KM
                                                    / FEED_COUNT_SUM10;         // 送り距離[m]

            // 整数部をkm、小数部をmとして表示
            displayValue10mFractional           = (long)(feedDistVal10m % KM);
            // The long casts truncate: 4,233.33 m gives 233 remaining metres and 4 whole
            // kilometres.
            displayValue10mWhole                = (long)(feedDistVal10m / KM);

        }
        // Locale.US fixes the decimal point, and %03d pads the metres, so 4 km 5 m reads "4.005"
        // rather than "4.5".
        return String.format(Locale.US,"%d.%03d",displayValue10mWhole,displayValue10mFractional);
    }
    /**
     * True only when the JSON data has a PrinterSpec/Product node whose TypeName equals
     * "TM-T88VI-iHUB". A missing node or key returns false, and so does a JSONException from get.
     * Both DIP switch builders use this to pick the iHUB layout or to hide switch 2.
     */
    private boolean isSupportTypeName() {
        JSONData jsonData = mPrinterSettingStore.getJsonData();
        ArrayList<String> arrayString = new ArrayList<>();
        arrayString.add("PrinterSpec");            //JSON設定(PrinterSpec)
        arrayString.add("Product");            //Product
        JSONObject jsonObj = jsonData.getJSONObj(arrayString);
        if(jsonObj!=null) {
            if(jsonObj.has("TypeName")){
                try {
                    // get returns the stored Object; equals against the string literal is true
                    // only for a String with exactly this text.
                    return jsonObj.get("TypeName").equals("TM-T88VI-iHUB");
                }catch(JSONException je){
                    return false;
                }
            }
        }
        return false;
    }
    /**
     * Background task for one counter reset. It holds the counter id chosen by the button:
     * sendSpecificCommand sends the reset, getPrinterSettings reads one counter back into
     * PrinterInformationData, and onPostExecute redraws the matching section when the result is 0.
     */
    private class ResetTask extends UtilityAsyncTask {
        private final int mNType;

        /**
         * The id is stored in the final mNType, so every override and the section choice in
         * onPostExecute use the same id.
         */
        ResetTask(Context context, final int nType) {
            super(context);
            mNType = nType;

            // Success shows no message, only the rebuilt section; failure shows
            // CS_Message_Cannot_Reset. Both reconnect flags are set to false.
            setShowTaskSucceddedMessage(false);           // 正常時は表示しない
            setShowTaskFailedMessage(true);              // エラー時に表示を行う
            setNeedsReConnect(false);
            setNeedsReConnectWait(false);
            setTaskFailedMessage(R.string.CS_Message_Cannot_Reset);
        }

        @Override
        protected boolean checkPrinterSettingData() {
            return false;
        }

        /**
         * 指定されたカウンタのリセットコマンドをプリンタに送信する。
         *
         * @return 結果コード
         */
        @Override
        protected int sendSpecificCommand() {
            // プリンタとの通信を確認
            int nRet = communicationCheckPrinter();
            // Any non-zero code from the connection check is returned unchanged, and the reset
            // command is not sent.
            if (nRet != 0) {
                return nRet;
            }

            // A new LoadPrinterInformationData is created per call, and the reset's result code is
            // returned as is; onPostExecute treats 0 as success.
            LoadPrinterInformationData pidCtrl = new LoadPrinterInformationData();

            // 指定されたカウンタをリセット
            nRet = pidCtrl.ResetMaintenanceCounter(mNType);
            return nRet;
        }

        /**
         * リセット後のカウンタ値を取得する
         * @return 結果コード
         */
        @Override
        protected int getPrinterSettings() {
            // Maps each reset id to the id read back afterwards: 0x98→0x99 and 0x8c→0x90 for the
            // line feed count, 0x1fa→0x1f4 for slip, 0x1fb→0x1f5 for endorsement, 0x1fc→0x1f6 for
            // MICR, and any other id (here the cut counter 0x8e)→0x92. Only the resettable field
            // is written, and only when the read returns 0.
            LoadPrinterInformationData pidCtrl = new LoadPrinterInformationData();

            int nRet = 0;
            if( mNType == 0x98) {
                long [] pData = new long [1];
                // The one-element array is passed to GetMaintenanceCounterValue as an out
                // parameter. It is zeroed first, but its value is copied into the stored data only
                // when the call returns 0.
                pData[0] = 0;
                nRet = pidCtrl.GetMaintenanceCounterValue(0x99,pData);
                if(nRet == 0 ) {
                    PrinterInformationData data = mPrinterSettingStore.getPrinterInformationData();
                    data.setlLineFeedCount( pData[0] );

                }
            }
            else if( mNType == 0x8c) {
                long [] pData = new long [1];
                pData[0] = 0;
                nRet = pidCtrl.GetMaintenanceCounterValue(0x90,pData);
                if(nRet == 0 ) {
                    PrinterInformationData data = mPrinterSettingStore.getPrinterInformationData();
                    // Both feed counter ids write the same line feed field, because the screen has
                    // a single feed section.
                    data.setlLineFeedCount( pData[0] );

                }
            }
            else if( mNType == 0x1fa) {
                long [] pData = new long [1];
                pData[0] = 0;
                nRet = pidCtrl.GetMaintenanceCounterValue(0x1f4,pData);
                if(nRet == 0 ) {
                    PrinterInformationData data = mPrinterSettingStore.getPrinterInformationData();
                    data.setSlipCharacterNum( pData[0] );
                }
            }
            else if( mNType == 0x1fb) {
                long [] pData = new long [1];
                pData[0] = 0;
                nRet = pidCtrl.GetMaintenanceCounterValue(0x1f5,pData);
                if(nRet == 0 ) {
                    PrinterInformationData data = mPrinterSettingStore.getPrinterInformationData();
                    data.setEndorsementCharacterNum( pData[0] );
                }
            }
            else if( mNType == 0x1fc) {
                long [] pData = new long [1];
                pData[0] = 0;
                nRet = pidCtrl.GetMaintenanceCounterValue(0x1f6,pData);
                if(nRet == 0 ) {
                    PrinterInformationData data = mPrinterSettingStore.getPrinterInformationData();
                    data.setMICRReadNum( pData[0] );
                }
            }
            else{
                // This branch catches every id not listed above, so a new counter id reaching this
                // task would overwrite the auto cut count unless it gets its own branch.
                long [] pData = new long [1];
                pData[0] = 0;
                nRet = pidCtrl.GetMaintenanceCounterValue(0x92,pData);
                if(nRet == 0 ) {
                    PrinterInformationData data = mPrinterSettingStore.getPrinterInformationData();
                    data.setlAutoCutCount( pData[0] );
                }
            }

            // 0 means the read succeeded; on failure the stored value stays as it was and the code
            // is passed on.
            return nRet;
        }

        /**
         * リセット結果を画面に反映する
         * @param nCode    結果コード
         */
        @Override
        protected void onPostExecute(Integer nCode) {
            // The base handling runs before any rebuild; the section is redrawn only when the
            // result code is 0.
            super.onPostExecute(nCode);
            // プリンタの情報を取得できた場合、画面を作成
            if (nCode == 0) {
                // Both feed ids rebuild the feed section. Any id other than the five listed
                // rebuilds the cut section, matching the else branch in getPrinterSettings.
                if( mNType == 0x8c || mNType == 0x98) {
                    createLineFeed();
                }
                else if( mNType == 0x1fa ) {
                    createSlipUnit();
                }
                else if( mNType == 0x1fb ) {
                    createEndorsementUnit();
                }
                else if( mNType == 0x1fc ) {
                    createMicrUnit();
                }
                else {
                    // Auto Cut 回数
                    createCutTimes();
                }
            }
        }
    }



}
