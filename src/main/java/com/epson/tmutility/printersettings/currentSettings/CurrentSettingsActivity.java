/*
 * Shows a read-only summary of a printer's current settings, taken from the PrinterSettingStore
 * held by the application object, and lets the user reset several maintenance counters. onCreate
 * calls initMenuList, which fetches the store and runs one builder per section; most builders
 * return early when their data is disabled, otherwise they reveal the section title and fill an
 * ItemListView with label/value rows gathered in a LinkedHashMap. createViewPrinterInfo runs first
 * because it caches the printer name and device ID that later builders branch on. A confirmed
 * reset runs ResetTask, which re-reads the counter into the store and rebuilds that section.
 */
package com.epson.tmutility.printerSettings.currentSettings;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.epson.epsonio.EpsonIo;
import com.epson.tmutility.R;
import com.epson.tmutility.commons.TMUtilityApplication;
import com.epson.tmutility.data.ARPSettingData;
import com.epson.tmutility.data.AutoCutSettingData;
import com.epson.tmutility.data.BarcodeScannerSettingData;
import com.epson.tmutility.data.BuzzerSettingData;
import com.epson.tmutility.data.CustomerDisplaySettingData;
import com.epson.tmutility.data.CustomizeValueSettingData;
import com.epson.tmutility.data.JSONData;
import com.epson.tmutility.data.JSONSettingItem;
import com.epson.tmutility.data.LogoSettingData;
import com.epson.tmutility.data.PrinterControlSettingData;
import com.epson.tmutility.data.PrinterInformationData;
import com.epson.tmutility.data.PrinterSettingStore;
import com.epson.tmutility.data.SettingItem;
import com.epson.tmutility.engines.printerid.LoadPrinterInformationData;
import com.epson.tmutility.printerSettings.barcodescanner.BarcodeScannerResId;
import com.epson.tmutility.printerSettings.base.BaseActivity;
import com.epson.tmutility.printerSettings.base.UtilityAsyncTask;
import com.epson.tmutility.printerSettings.customerdisplay.CustomerDisplaySettingActivity;
import com.epson.tmutility.printerSettings.menuLayout.MenuAdapter4Texts;
import com.epson.tmutility.printerSettings.menuLayout.MenuItem4Texts;
import com.epson.tmutility.printerSettings.paperreduction.PaperReductionActivity;
import com.epson.tmutility.view.ItemListView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Settings summary screen built on BaseActivity. It is its own click listener, but only the five
 * maintenance-counter reset buttons are registered, and each one only when its section is shown.
 * Most state lives in the shared PrinterSettingStore; the activity keeps just the printer name and
 * device ID that the section builders compare against.
 */
public class CurrentSettingsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Numerator divided by the printer's dpi inside getPaperFeedCountString. Together with
     * ONE_LINE_DOT and the two divisors it turns the raw feed counter into the
     * "integer.three-digit" text shown in the paper-feed section.
     */
    private static final int INCH_X_10 = 254;
    /**
     * Multiplier applied to the raw feed counter before the dpi scaling in
     * getPaperFeedCountString.
     */
    private static final int ONE_LINE_DOT = 30;
    /**
     * Final divisor in the feed conversion, applied after KM.
     */
    private static final int FEED_COUNT_SUM10 = 10;
    /**
     * Divisor used by createViewLogoSetting to turn the total and used NV memory values into whole
     * KB, rounded up.
     */
    private static final int KB = 1024;
    /**
     * Used twice in getPaperFeedCountString: once as a divisor in the conversion, and again as the
     * split point between the integer part and the three-digit fraction.
     */
    private static final int KM = 1000;
    /**
     * Cached by createViewPrinterInfo and read only by createViewMSW8Of6String. It is valid there
     * because initMenuList calls createViewPrinterInfo before any builder that reads it.
     */
    private int mDeviceID;
    /**
     * Cached printer name from the printer information data. The column-mode, memory-switch and
     * MSW helpers compare it with string literals or resource strings to choose labels and
     * formatter selectors, so it must be set before those builders run.
     */
    private String mPrinterName;
    /**
     * Shared settings store from TMUtilityApplication. The builders only read it, but ResetTask
     * writes refreshed counter values back into its PrinterInformationData, and
     * createDipSw2Setting can clear the DIP switch 2 enable flag in it.
     */
    private PrinterSettingStore mPrinterSettingStore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the base class flags a restart, the method returns right after super.onCreate, with
        // no layout and no sections built.
        if (isRestartScreen) {
            return;
        }
        // The layout has to be inflated before initMenuList, because each builder looks up its
        // title, list and button views by id with findViewById.
        setContentView(R.layout.activity_utility_current_setting);
        initMenuList();
    }

    /**
     * Builds every section in a fixed sequence. The store field is set first because each builder
     * reads it. createViewPrinterInfo must stay ahead of the printing-control and memory-switch
     * builders, since they rely on mPrinterName and mDeviceID. createDipSw2Setting can change the
     * store's DIP switch 2 flag, so anything placed after it sees the updated flag.
     */
    private void initMenuList() {
        mPrinterSettingStore = ((TMUtilityApplication) getApplication()).getPrinterSettingStore();
        createViewPrinterInfo();
        createViewLogoSetting();
        createViewARPSetting();
        createViewAutoCutSetting();
        createViewPrintingControlSetting();
        createViewMemorySwitchSetting();
        createViewDeviceFont();
        createViewBuzzerSetting();
        createViewBluetoothIF();
        createViewInterfaceSetting();
        createViewCustomerDisplaySetting();
        createViewBarcodeScannerSetting();
        createDipSw1Setting();
        createDipSw2Setting();
        createLineFeed();
        createCutTimes();
        createSlipUnit();
        createEndorsementUnit();
        createMicrUnit();
    }

    /**
     * Dispatches by view id to the confirmation dialog for the matching counter. Only the five
     * reset buttons use this listener, so the empty default branch is reached only by an id that
     * was never registered.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.currentSettings_button_paperFeedLong:
                resetFeedLong();
                break;
            case R.id.currentSettings_button_cutTimes:
                resetCutTimes();
                break;
            case R.id.currentSettings_button_slip:
                resetSlip();
                break;
            case R.id.currentSettings_button_endorsement:
                resetEndorsement();
                break;
            case R.id.currentSettings_button_micr:
                resetMicr();
                break;
            default:
        }
    }

    /**
     * Asks for confirmation before resetting the paper-feed counter. Yes calls callReset with 140.
     * ResetTask matches that code to read counter 144 back into the line-feed count and then
     * redraw the section with createLineFeed. No has a null listener, so it only closes the dialog
     * and nothing is sent to the printer.
     */
    private void resetFeedLong() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.CS_Message_Confirm_Reset);
        // The reset starts only inside this listener. Dismissing the dialog any other way leaves
        // the printer and the shown counts as they are.
        builder.setPositiveButton(R.string.CM_Yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                callReset(140);
            }
        });
        builder.setNeutralButton(R.string.CM_No, null);
        AlertDialog dialog = builder.create();
        dialog.show();

    }

    /**
     * Confirmation for the cut counter. Code 142 has no explicit branch in ResetTask, so it takes
     * the fallback paths: getPrinterSettings reads counter 146 into the auto cut count, and
     * onPostExecute redraws the section with createCutTimes.
     */
    private void resetCutTimes() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.CS_Message_Confirm_Reset);
        builder.setPositiveButton(R.string.CM_Yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                callReset(142);
            }
        });
        builder.setNeutralButton(R.string.CM_No, null);
        AlertDialog dialog = builder.create();
        dialog.show();

    }

    /**
     * Confirmation for the slip counter. Code 506 makes ResetTask read counter 500 into the slip
     * character count and then redraw with createSlipUnit.
     */
    private void resetSlip() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.CS_Message_Confirm_Reset);
        builder.setPositiveButton(R.string.CM_Yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                callReset(506);
            }
        });
        builder.setNeutralButton(R.string.CM_No, null);
        AlertDialog dialog = builder.create();
        dialog.show();

    }

    /**
     * Confirmation for the endorsement counter. Code 507 makes ResetTask read counter 501 into the
     * endorsement character count and then redraw with createEndorsementUnit.
     */
    private void resetEndorsement() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.CS_Message_Confirm_Reset);
        builder.setPositiveButton(R.string.CM_Yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                callReset(507);
            }
        });
        builder.setNeutralButton(R.string.CM_No, null);
        AlertDialog dialog = builder.create();
        dialog.show();

    }

    /**
     * Confirmation for the MICR counter. Code 508 makes ResetTask read counter 502 into the MICR
     * read count and then redraw with createMicrUnit.
     */
    private void resetMicr() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.CS_Message_Confirm_Reset);
        builder.setPositiveButton(R.string.CM_Yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                callReset(508);
            }
        });
        builder.setNeutralButton(R.string.CM_No, null);
        AlertDialog dialog = builder.create();
        dialog.show();

    }

    /**
     * A new ResetTask is built for each confirmed reset. The same nType is used for the reset
     * command, for choosing the counter to read back, and for choosing which section onPostExecute
     * redraws, so those three mappings must stay in step.
     */
    private void callReset(int nType) {
        ResetTask asyncTask = new ResetTask(this, nType);
        asyncTask.execute();
    }

    /**
     * Fills the device section with four rows and caches the printer name and device ID in fields.
     * This section has no enable check, so it is built on every pass through initMenuList.
     */
    private void createViewPrinterInfo() {
        PrinterInformationData printerInformationData = mPrinterSettingStore
                .getPrinterInformationData();
        this.mPrinterName = printerInformationData.getWszPrinterName();
        this.mDeviceID = printerInformationData.getmDeviceID();
        String fontsProvided = printerInformationData
                .getWszMultiLangFontType();
        String serialNumber = printerInformationData.getWszSerialNo();
        String firmwareVersioni = printerInformationData.getWszFirmVersion();

        // An empty font type shows "Alphanumeric", and an empty serial number or firmware version
        // shows "Unknown". The printer name row has no such fallback and shows the stored value as
        // it is.
        if (fontsProvided.length() == 0) {
            fontsProvided = "Alphanumeric";
        }
        if (serialNumber.length() == 0) {
            serialNumber = "Unknown";
        }
        if (firmwareVersioni.length() == 0) {
            firmwareVersioni = "Unknown";
        }

        // A LinkedHashMap keeps insertion order, so rows appear in the order they are put: name,
        // fonts, serial, firmware. Each section's map works this way. Because keys are localized
        // labels, putting the same label twice replaces the earlier value but keeps the row in its
        // first position.
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        map.put(getString(R.string.CS_Printer_Name),
                printerInformationData.getWszPrinterName());
        map.put(getString(R.string.CS_Fonts_Provided), fontsProvided);
        map.put(getString(R.string.CS_Serial_Number), serialNumber);
        map.put(getString(R.string.CS_Firmware_Version), firmwareVersioni);

        // Each map entry becomes one row: the label goes to the first text, the value to the third
        // text, and the icon is hidden. The other sections reuse this same loop over their own
        // maps.
        MenuAdapter4Texts adapter = new MenuAdapter4Texts(getApplicationContext(), 2, false);
        for (Map.Entry<String, String> entry : map.entrySet()) {
            MenuItem4Texts item = new MenuItem4Texts();
            item.setText(entry.getKey());
            item.setText3(entry.getValue());
            item.setIconVisiblity(View.GONE);
            adapter.addItem(item);
        }

        // The adapter is bound directly, without making any title visible, because this section is
        // never conditional here.
        ItemListView itemListView = findViewById(R.id.currentSettings_itemListview_device);
        itemListView.setAdapter(adapter);
    }

    /**
     * Shows logo memory only when the logo data is enabled and its GSL command flag is set. If
     * either is false, the method returns before the title is revealed or the list is filled.
     */
    private void createViewLogoSetting() {
        LogoSettingData logoSettingData = mPrinterSettingStore
            .getLogoSettingData();
        if (!(logoSettingData.isEnable() && logoSettingData.getEnableGSLCommand())) {
            return;
        }

        TextView logoSettingTitle = findViewById(R.id.currentSettings_text_logoStoring);
        logoSettingTitle.setVisibility(View.VISIBLE);

        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();

        SettingItem mlNVTotalMemory = logoSettingData.getMlNVTotalMemory();
        SettingItem mlNVFreeMemory = logoSettingData.getMlNVFreeMemory();
        SettingItem mUsedKeyCodeCount = logoSettingData.getmUsedKeyCodeCount();

        //Used and total NV memory in KB, rounded up.
        int mMemoryKb = mlNVFreeMemory.getCurrentPrinterInfo();
        int mTotalMemoryKb = mlNVTotalMemory.getCurrentPrinterInfo();
        // Used memory is total minus free, computed in raw units before any rounding, so rounding
        // happens once per figure. Example: total 262144 and free 200000 give a used amount of
        // 62144.
        mMemoryKb = mTotalMemoryKb - mMemoryKb;
        // Rounds up to whole KB. Continuing the example, 262144/1024 = 256 exactly and 62144/1024
        // ≈ 60.69 becomes 61, so the row reads "61KB / 256KB". A value just one unit over a KB
        // boundary shows the next whole KB.
        mTotalMemoryKb = (int) Math.ceil((double) mTotalMemoryKb / (double) KB);
        if (mMemoryKb != 0) {
            mMemoryKb = (int) Math.ceil((double) mMemoryKb / (double) KB);
        }

        //Stored Logos
        map.put(getString(R.string.CS_Stored_Logos_Number),
                String.valueOf(mUsedKeyCodeCount.getCurrentPrinterInfo()));

        //Memory Usage
        map.put(getString(R.string.CS_Memory_Usage),
                String.format("%dKB / %dKB", mMemoryKb, mTotalMemoryKb));

        // Two rows are listed: the stored-logo count as a plain integer, then the used/total
        // memory text.
        MenuAdapter4Texts adapter = new MenuAdapter4Texts(getApplicationContext(), 2, false);
        for (Map.Entry<String, String> entry : map.entrySet()) {
            MenuItem4Texts item = new MenuItem4Texts();
            item.setText(entry.getKey());
            item.setText3(entry.getValue());
            item.setIconVisiblity(View.GONE);
            adapter.addItem(item);
        }
        ItemListView itemListView = findViewById(R.id.currentSettings_linearLayout_logoStoring);
        itemListView.setAdapter(adapter);
    }

    /**
     * Paper-reduction section. Once it is enabled, the upper-space, lower-space, line-space and
     * line-feed rows are always listed. Barcode height, top margin and character height rows are
     * added only when their own items are enabled. Upper and lower spaces use the "use" formatter;
     * the three ratio items use the "ratio" formatter.
     */
    private void createViewARPSetting() {
        ARPSettingData aRPSettingData = mPrinterSettingStore.getaRPSettingData();
        if (!aRPSettingData.isEnable()) {
            return;
        }
        TextView title = findViewById(R.id.currentSettings_text_paperReduction);
        title.setVisibility(View.VISIBLE);

        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        SettingItem nExtraUpperSpaceReduction = aRPSettingData.getnExtraUpperSpaceReduction();
        SettingItem nExtraLowerSpaceReduction = aRPSettingData.getnExtraLowerSpaceReduction();
        SettingItem nLineFeedReductionRate = aRPSettingData.getnLineFeedReductionRate();
        SettingItem nLineSpaceReductionRate = aRPSettingData.getnLineSpaceReductionRate();
        SettingItem nBarcodeHeightReductionRate = aRPSettingData.getnBarcodeHeightReductionRate();
        SettingItem nExtraTopMarginReduction = aRPSettingData.getnExtraTopMarginReduction();
        SettingItem nCharacterHeightReductionRate = aRPSettingData.getnCharacterHeightReductionRate();

        //MENU 1.Upper Space Reduction
        map.put(getString(R.string.PR_Upper_Space_Reduction),
                aRPSettingData.getPaperReductionUseString(nExtraUpperSpaceReduction.getCurrentPrinterInfo(), this));
        //MENU 2.Lower Space Reduction
        map.put(getString(R.string.PR_Lower_Space_Reduction),
                aRPSettingData.getPaperReductionUseString(nExtraLowerSpaceReduction.getCurrentPrinterInfo(), this));
        //MENU 3.Line Space Reduction
        map.put(getString(R.string.PR_Line_Space_Reduction_Rate),
                aRPSettingData.getPaperReductionRatioString(nLineSpaceReductionRate.getCurrentPrinterInfo(), this));
        //MENU 4.Line Feed Reduction
        map.put(getString(R.string.PR_Line_Feed_Reduction),
                aRPSettingData.getPaperReductionRatioString(nLineFeedReductionRate.getCurrentPrinterInfo(), this));
        //MENU 5.Barcode Height Reduction
        if (nBarcodeHeightReductionRate.isEnable()) {
            map.put(getString(R.string.PR_Barcode_Height_Reduction),
                    aRPSettingData.getPaperReductionRatioString(nBarcodeHeightReductionRate.getCurrentPrinterInfo(), this));
        }

        // The top-margin and character-height texts come from static helpers on
        // PaperReductionActivity rather than from the data class, so this summary shows the same
        // wording as that settings screen.
        if (nExtraTopMarginReduction.isEnable()) {
            map.put(getString(R.string.PR_Lbl_BackFeedMargin),
                    PaperReductionActivity.getTopMarginString(nExtraTopMarginReduction.getCurrentPrinterInfo(), this));
        }
        if (nCharacterHeightReductionRate.isEnable()) {
            map.put(getString(R.string.PR_Lbl_Char_Height_Reduction_Ratio),
                    PaperReductionActivity.getCharacterString(nCharacterHeightReductionRate.getCurrentPrinterInfo(), this));
        }

        MenuAdapter4Texts adapter = new MenuAdapter4Texts(getApplicationContext(), 2, false);
        for (Map.Entry<String, String> entry : map.entrySet()) {
            MenuItem4Texts item = new MenuItem4Texts();
            item.setText(entry.getKey());
            item.setText3(entry.getValue());
            item.setIconVisiblity(View.GONE);
            adapter.addItem(item);
        }

        // Rows appear in put order: the four fixed rows first, then whichever optional rows were
        // enabled.
        ItemListView itemListView = findViewById(R.id.currentSettings_linearLayout_paperReduction);

        itemListView.setAdapter(adapter);
    }

    /**
     * Shows one row with one of three messages, chosen in priority order: any selected logo, then
     * the cover-close cut setting, then disabled.
     */
    private void createViewAutoCutSetting() {
        AutoCutSettingData autoCutSettingData = mPrinterSettingStore.getAutoCutSettingData();
        if (!autoCutSettingData.isEnable()) {
            return;
        }
        TextView title = findViewById(R.id.currentSettings_text_automatic_paper_cut);
        title.setVisibility(View.VISIBLE);

        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        SettingItem scParam = autoCutSettingData.getUsCloseToAutoCut();
        SettingItem logoNum1 = autoCutSettingData.getByTopLogoKcOne();
        SettingItem logoNum2 = autoCutSettingData.getByTopLogoKcTwo();
        SettingItem logoNum3 = autoCutSettingData.getByBottomLogoKcOne();
        SettingItem logoNum4 = autoCutSettingData.getByBottomLogoKcTwo();

        // all0 is true only when all four top and bottom logo key code values are zero. Any
        // nonzero one wins over the cover-close setting. Example: a bottom logo value of 5
        // together with an scParam of 1 still shows the print-logo message.
        boolean all0 = 0 == logoNum1.getUserSelectedPrinterInfo() && 0 == logoNum2.getUserSelectedPrinterInfo()
                && 0 == logoNum3.getUserSelectedPrinterInfo() && 0 == logoNum4.getUserSelectedPrinterInfo();

        if (!all0) {
            map.put(getString(R.string.CM_Automatic_Paper_Cut), getString(R.string.AC_Print_Logo_When_Paper_Cut));
        } else {
            // With no logo selected, an scParam of 1 shows the cover-close message. Every other
            // value shows the generic disabled label that is also used by the printing-control
            // strings.
            if (1 == scParam.getCurrentPrinterInfo()) {
                map.put(getString(R.string.CM_Automatic_Paper_Cut), getString(R.string.AC_Cut_When_Cover_Close));
            } else {
                map.put(getString(R.string.CM_Automatic_Paper_Cut), getString(R.string.PC_Offline_Command_Execute_Disabled));
            }
        }

        MenuAdapter4Texts adapter = new MenuAdapter4Texts(getApplicationContext(), 2, false);

        for (Map.Entry<String, String> entry : map.entrySet()) {
            MenuItem4Texts item = new MenuItem4Texts();
            item.setText(entry.getKey());
            item.setText3(entry.getValue());
            item.setIconVisiblity(View.GONE);
            adapter.addItem(item);
        }

        ItemListView itemListView = findViewById(R.id.currentSettings_linearLayout_automatic_paper_cut);
        itemListView.setAdapter(adapter);
    }

    /**
     * Printing-control section. Each row is added only when its item's enable flag is set, in the
     * order written here. SettingItem values are formatted by getCustomizeValueSettingDataString,
     * which receives a leading selector integer, the current value, this context and the printer
     * name. JSONSettingItem values go through getJSONSettingDataString, which takes a separate set
     * of selector integers.
     */
    private void createViewPrintingControlSetting() {
        CustomizeValueSettingData customizeValueSettingData = mPrinterSettingStore.getCustomizeValueSetting();
        if (!customizeValueSettingData.isEnable()) {
            return;
        }
        TextView title = findViewById(R.id.currentSettings_text_printing_control);
        title.setVisibility(View.VISIBLE);
        SettingItem paperWidth = customizeValueSettingData.getnPaperWidth();                //用紙幅
        SettingItem columnModeValue = customizeValueSettingData.getnCulumnModeValue();        //印字桁数
        SettingItem printDensity = customizeValueSettingData.getnPrintDensity();            //印字濃度
        SettingItem printSpeed = customizeValueSettingData.getnPrintSpeed();                //印字速度
        SettingItem powerUnitCapaValue = customizeValueSettingData.getPowerUnitCapaValue();
        SettingItem autoPowerOff = customizeValueSettingData.getnAutoPowerOff();            //自動電源オフ時間
        SettingItem batteryChargeMode = customizeValueSettingData.getnBatteryChargeMode();            //充電設定
        SettingItem batteryMovementMode = customizeValueSettingData.getnBatteryMovementMode();        //動作中のバッテリー残量不足表示
        SettingItem offlineExecute = customizeValueSettingData.getnOfflineExecute();
        SettingItem multiStepDensityValue = customizeValueSettingData.getnMultiStepDensityValue(); //多階調印字濃度

        SettingItem gdResize = customizeValueSettingData.getGDResize();                            //拡大／縮小方式
        SettingItem gdAlgorithm = customizeValueSettingData.getGDAlgorithm();                            //単色化の処理方法
        SettingItem gdManualResize = customizeValueSettingData.getGDManualResize();                        //手動変倍率
        SettingItem gdbmReceiptCoverClose = customizeValueSettingData.getGDBMReceiptCoverClose();        //ふた閉状態時のBMレシートのスキップモード
        SettingItem gdbmReceiptFeedSW = customizeValueSettingData.getGDBMReceiptFeedSW();                //フィードスイッチ押下時のBMレシートのスキップモード
        SettingItem multipleLanguage = customizeValueSettingData.getMultipleLanguage();

        SettingItem powerLED = customizeValueSettingData.getPowerLED();                            //LED設定
        SettingItem autoCutterError = customizeValueSettingData.getAutoCutterError();                            //オートカッターエラー
        JSONSettingItem jsonUSBChargingMode = customizeValueSettingData.getUSBChargingMode();        //充電設定
        JSONSettingItem recoverableErrorRelease = customizeValueSettingData.getRecoverableErrorRelease();//リカバリー可能エラー
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();

        // The width-only row appears only when paper width is available and column mode is not.
        // When column mode is available, createColumnModeString adds a combined width-and-columns
        // row instead. So at most one of the two appears, and neither appears when both items are
        // disabled.
        if (paperWidth.isEnable() && !columnModeValue.isEnable()) { //パターン1(用紙幅のみ):
            map.put(getString(R.string.PC_Paper_Width),
                    customizeValueSettingData.getCustomizeValueSettingDataString(
                            1, paperWidth.getCurrentPrinterInfo(), this, mPrinterName));
        }

        // Adds the combined width-and-columns row. It returns at once when column mode is
        // disabled, and adds nothing for printer names it does not match.
        createColumnModeString(paperWidth, columnModeValue, map);

        if (printDensity.isEnable()) {        //PRINT DENSITY
            map.put(getString(R.string.PC_Print_Density),
                    customizeValueSettingData.getCustomizeValueSettingDataString(
                            3, printDensity.getCurrentPrinterInfo(), this, mPrinterName));
        }

        // This JSON density item uses the same label as the SettingItem density row above. If both
        // are enabled, this value replaces the earlier text, and the row keeps the position the
        // first put gave it.
        JSONSettingItem printDensityLevel = customizeValueSettingData.getPrintDensityLevel();  //印字濃度設定

        if (printDensityLevel.isEnable()) {
            map.put(getString(R.string.PC_Print_Density),
                    customizeValueSettingData.getJSONSettingDataString(
                            4, printDensityLevel.getCurrentJSONPrinterInfo(), this));
        }

        if (multiStepDensityValue.isEnable()) {        //MULTI TONE DENSITY
            map.put(getString(R.string.PC_Mulit_Tone_Density),
                    customizeValueSettingData.getCustomizeValueSettingDataString(
                            5,
                            multiStepDensityValue.getCurrentPrinterInfo(), this, mPrinterName));
        }

        if (printSpeed.isEnable()) {            //PRINT SPEED
            map.put(getString(R.string.PC_Print_Speed),
                    customizeValueSettingData.getCustomizeValueSettingDataString(
                            4, printSpeed.getCurrentPrinterInfo(), this, mPrinterName));
        }
        if (powerUnitCapaValue.isEnable()) {
            map.put(getString(R.string.PC_Power_Supply),
                    customizeValueSettingData.getCustomizeValueSettingDataString(
                            6, powerUnitCapaValue.getCurrentPrinterInfo(), this, mPrinterName));
        }
        if (autoPowerOff.isEnable()) {        //AUTO POWER OFF
            map.put(getString(R.string.PC_Automatic_Power_Off_Time),
                    customizeValueSettingData.getCustomizeValueSettingDataString(
                            8, autoPowerOff.getCurrentPrinterInfo(), this, mPrinterName));
        }
        if (batteryChargeMode.isEnable()) {        //BATTERY CHARGE
            map.put(getString(R.string.PC_Battery_Charge),
                    customizeValueSettingData.getCustomizeValueSettingDataString(
                            9, batteryChargeMode.getCurrentPrinterInfo(), this, mPrinterName));
        }
        if (batteryMovementMode.isEnable()) {    //BATTERY LOW
            map.put(getString(R.string.PC_Battery_Low),
                    customizeValueSettingData.getCustomizeValueSettingDataString(
                            10, batteryMovementMode.getCurrentPrinterInfo(), this, mPrinterName));
        }
        if (offlineExecute.isEnable()) {        //OFFLINE COMMAND EXECUTE
            map.put(getString(R.string.PC_Offline_Command_Execute),
                    customizeValueSettingData.getCustomizeValueSettingDataString(
                            7, offlineExecute.getCurrentPrinterInfo(), this, mPrinterName));
        }

        if (gdResize.isEnable()) {
            map.put(getString(R.string.PC_Resize_Method),
                    customizeValueSettingData.getCustomizeValueSettingDataString(
                            11, gdResize.getCurrentPrinterInfo(), this, mPrinterName));
        }
        if (gdAlgorithm.isEnable()) {
            map.put(getString(R.string.PC_Algorithm_Monochrome),
                    customizeValueSettingData.getCustomizeValueSettingDataString(
                            12, gdAlgorithm.getCurrentPrinterInfo(), this, mPrinterName));
        }
        // The manual resize value is not passed through the selector-based formatter. It is
        // converted by parseInputValueDecimalPointResizeString, and the percent label is appended
        // to the result.
        if (gdManualResize.isEnable()) {
            String buff = customizeValueSettingData
                    .parseInputValueDecimalPointResizeString(gdManualResize.getCurrentPrinterInfo())
                    + getString(R.string.PC_Algorithm_Manual_Percent);

            map.put(getString(R.string.PC_Algorithm_Manual_Magnification), buff
            );
        }
        if (gdbmReceiptCoverClose.isEnable()) {
            map.put(getString(R.string.PC_Cover_Close_BM_Receipt),
                    customizeValueSettingData.getCustomizeValueSettingDataString(
                            13,
                            gdbmReceiptCoverClose.getCurrentPrinterInfo(), this, mPrinterName));
        }
        if (gdbmReceiptFeedSW.isEnable()) {
            map.put(getString(R.string.PC_Feed_Switch_BM_Receipt),
                    customizeValueSettingData.getCustomizeValueSettingDataString(
                            14,
                            gdbmReceiptFeedSW.getCurrentPrinterInfo(), this, mPrinterName));
        }
        if (multipleLanguage.isEnable()) {        //MULTIPLE LANGUAGE FONT
            map.put(getString(R.string.PC_Multi_Language_Font),
                    customizeValueSettingData.getCustomizeValueSettingDataString(
                            16,
                            multipleLanguage.getCurrentPrinterInfo(), this, mPrinterName));
        }
        if (powerLED.isEnable()) {        //LED INDICATOR
            map.put(getString(R.string.PC_LED_Indicator_Interface_Starting),
                    customizeValueSettingData.getCustomizeValueSettingDataString(
                            15, powerLED.getCurrentPrinterInfo(), this, mPrinterName));
        }
        if (autoCutterError.isEnable()) {        //AutoCutterError
            map.put(getString(R.string.PC_AutoCutterError),
                    customizeValueSettingData.getCustomizeValueSettingDataString(
                            17,
                            autoCutterError.getCurrentPrinterInfo(), this, mPrinterName));
        }

        // The JSON-backed rows pass selectors 1, 2, 3 and 5 to getJSONSettingDataString. Selector
        // 4 of that method belongs to the print density level row above.
        if (jsonUSBChargingMode.isEnable()) {        //USB_Charging
            map.put(getString(R.string.PC_USB_Charging_Port_Settings),
                    customizeValueSettingData.getJSONSettingDataString(
                            1,
                            jsonUSBChargingMode.getCurrentJSONPrinterInfo(), this));
        }

        if (recoverableErrorRelease.isEnable()) {        //RecoverableError
            map.put(getString(R.string.PC_RecoverableError),
                    customizeValueSettingData.getJSONSettingDataString(
                            2,
                            recoverableErrorRelease.getCurrentJSONPrinterInfo(), this));
        }

        // The receive-buffer and batch-printing items are fetched here, not with the others at the
        // top. They are still gated by their own enable flags, and their rows come last in the
        // list.
        JSONSettingItem jsonReceiveBuffer = customizeValueSettingData.getReceiveBufferSize();  //受信バッファー容量
        if (jsonReceiveBuffer.isEnable()) {
            map.put(getString(R.string.PC_Receive_Buffer_Capacity),
                    customizeValueSettingData.getJSONSettingDataString(
                            3, //Receive Buffer Capacity
                            jsonReceiveBuffer.getCurrentJSONPrinterInfo(), this));
        }

        JSONSettingItem batchPrinting = customizeValueSettingData.getBatchPrinting();  //一括印刷モード設定
        if (batchPrinting.isEnable()) {
            map.put(getString(R.string.PC_BatchPrinting),
                    customizeValueSettingData.getJSONSettingDataString(
                            5,
                            batchPrinting.getCurrentJSONPrinterInfo(), this));
        }

        MenuAdapter4Texts adapter = new MenuAdapter4Texts(getApplicationContext(), 2, false);
        for (Map.Entry<String, String> entry : map.entrySet()) {
            MenuItem4Texts item = new MenuItem4Texts();
            item.setText(entry.getKey());
            item.setText3(entry.getValue());
            item.setIconVisiblity(View.GONE);
            adapter.addItem(item);
        }

        ItemListView itemListView = findViewById(R.id.currentSettings_linearLayout_printing_control);
        itemListView.setAdapter(adapter);
    }

    /**
     * Chooses the combined width-and-columns text by printer name. In most branches, a
     * user-selected paper width of 2 picks a 58mm string and any other width picks an 80mm string,
     * and the column-mode value picks one of two column counts. The value that counts as "1" or
     * "0" differs between branches, as noted on each.
     */
    private void createColumnModeString(SettingItem paperWidth, SettingItem columnModeValue,
                                        LinkedHashMap<String, String> map) {
        if (!columnModeValue.isEnable()) { //パターン2(用紙幅+印字桁数):
            return;
        }
        // This branch and the next compare against spinner resource strings, while the later
        // branches compare against literals. Here a 58mm value of 1 gives 42 columns and anything
        // else gives 48. On 80mm, 0 gives 48 columns and anything else gives 42.
        if (mPrinterName.equals(getString(R.string.printerSettings_spinner_printer_T20II))) {
            if (2 == paperWidth.getUserSelectedPrinterInfo()) {
                if (1 == columnModeValue.getUserSelectedPrinterInfo()) {
                    map.put(getString(R.string.PC_Paper_Width_Columns_Number),
                            getString(R.string.PC_Paper_Width_Columns_Number_58mm_42col));
                } else {
                    map.put(getString(R.string.PC_Paper_Width_Columns_Number),
                            getString(R.string.PC_Paper_Width_Columns_Number_58mm_48col));
                }
            } else {
                // Example for this branch: paper width 3 with column mode 0 shows the
                // 80mm/48-column string, while column mode 1 would show 80mm/42.
                if (0 == columnModeValue.getUserSelectedPrinterInfo()) {
                    map.put(getString(R.string.PC_Paper_Width_Columns_Number),
                            getString(R.string.PC_Paper_Width_Columns_Number_80mm_48col));
                } else {
                    map.put(getString(R.string.PC_Paper_Width_Columns_Number),
                            getString(R.string.PC_Paper_Width_Columns_Number_80mm_42col));
                }
            }
        } else if (mPrinterName.equals(getString(R.string.printerSettings_spinner_printer_T20III)) ||
                mPrinterName.equals(getString(R.string.printerSettings_spinner_printer_T82III))) {
            // For the two names matched here, 58mm maps 1 to 42 columns and anything else to 35.
            // On 80mm, 1 gives 42 columns and anything else gives 48.
            if (2 == paperWidth.getUserSelectedPrinterInfo()) {
                if (1 == columnModeValue.getUserSelectedPrinterInfo()) {
                    map.put(getString(R.string.PC_Paper_Width_Columns_Number),
                            getString(R.string.PC_Paper_Width_Columns_Number_58mm_42col));
                } else {
                    map.put(getString(R.string.PC_Paper_Width_Columns_Number),
                            getString(R.string.PC_Paper_Width_Columns_Number_58mm_35col));
                }
            } else {
                if (1 == columnModeValue.getUserSelectedPrinterInfo()) {
                    map.put(getString(R.string.PC_Paper_Width_Columns_Number),
                            getString(R.string.PC_Paper_Width_Columns_Number_80mm_42col));
                } else {
                    map.put(getString(R.string.PC_Paper_Width_Columns_Number),
                            getString(R.string.PC_Paper_Width_Columns_Number_80mm_48col));
                }
            }
        } else if ("TM-T88VI".equals(mPrinterName)
                || mPrinterName.equals("TM-m50")) {
            // For these two literals, 58mm maps 1 to 36 columns and anything else to 30. On 80mm,
            // 0 gives 42 columns and anything else gives 48.
            if (2 == paperWidth.getUserSelectedPrinterInfo()) {
                if (1 == columnModeValue.getUserSelectedPrinterInfo()) {
                    map.put(getString(R.string.PC_Paper_Width_Columns_Number),
                            getString(R.string.PC_Paper_Width_Columns_Number_58mm_36col));
                } else {
                    map.put(getString(R.string.PC_Paper_Width_Columns_Number),
                            getString(R.string.PC_Paper_Width_Columns_Number_58mm_30col));
                }
            } else {
                if (0 == columnModeValue.getUserSelectedPrinterInfo()) {
                    map.put(getString(R.string.PC_Paper_Width_Columns_Number),
                            getString(R.string.PC_Paper_Width_Columns_Number_80mm_42col));
                } else {
                    map.put(getString(R.string.PC_Paper_Width_Columns_Number),
                            getString(R.string.PC_Paper_Width_Columns_Number_80mm_48col));
                }
            }
        } else if ("TM-H6000V".equals(mPrinterName)) {
            // For this single literal, 58mm maps 1 to 32 columns and anything else to 30. On 80mm,
            // 0 gives 42 columns and anything else gives 46.
            if (2 == paperWidth.getUserSelectedPrinterInfo()) {
                if (1 == columnModeValue.getUserSelectedPrinterInfo()) {
                    map.put(getString(R.string.PC_Paper_Width_Columns_Number),
                            getString(R.string.PC_Paper_Width_Columns_Number_58mm_32col));
                } else {
                    map.put(getString(R.string.PC_Paper_Width_Columns_Number),
                            getString(R.string.PC_Paper_Width_Columns_Number_58mm_30col));
                }
            } else {
                if (0 == columnModeValue.getUserSelectedPrinterInfo()) {
                    map.put(getString(R.string.PC_Paper_Width_Columns_Number),
                            getString(R.string.PC_Paper_Width_Columns_Number_80mm_42col));
                } else {
                    map.put(getString(R.string.PC_Paper_Width_Columns_Number),
                            getString(R.string.PC_Paper_Width_Columns_Number_80mm_46col));
                }
            }
        } else if (mPrinterName.equals("TM-m30II")
                || mPrinterName.equals("TM-m30II-S")
                || mPrinterName.equals("TM-m30II-SL")
                || mPrinterName.equals("TM-m30II-NT")
                || mPrinterName.equals("TM-m30II-H")) {
            // Five name variants share one mapping. On 58mm, 1 gives 32 columns and anything else
            // gives 35. On 80mm, 1 gives 42 columns and anything else gives 48.
            if (2 == paperWidth.getUserSelectedPrinterInfo()) {
                if (1 == columnModeValue.getUserSelectedPrinterInfo()) {
                    map.put(getString(R.string.PC_Paper_Width_Columns_Number),
                            getString(R.string.PC_Paper_Width_Columns_Number_58mm_32col));
                } else {
                    map.put(getString(R.string.PC_Paper_Width_Columns_Number),
                            getString(R.string.PC_Paper_Width_Columns_Number_58mm_35col));
                }
            } else {
                if (1 == columnModeValue.getUserSelectedPrinterInfo()) {
                    map.put(getString(R.string.PC_Paper_Width_Columns_Number),
                            getString(R.string.PC_Paper_Width_Columns_Number_80mm_42col));
                } else {
                    map.put(getString(R.string.PC_Paper_Width_Columns_Number),
                            getString(R.string.PC_Paper_Width_Columns_Number_80mm_48col));
                }
            }
        } else if (mPrinterName.equals(getString(R.string.printerSettings_spinner_printer_P80))) {
            // This branch ignores paper width and reads the column-mode current value, not the
            // user-selected one. 0 gives 80mm/48 columns and anything else gives 80mm/42 columns.
            if (0 == columnModeValue.getCurrentPrinterInfo()) {
                map.put(getString(R.string.PC_Paper_Width_Columns_Number),
                        getString(R.string.PC_Paper_Width_Columns_Number_80mm_48col));
            } else {
                map.put(getString(R.string.PC_Paper_Width_Columns_Number),
                        getString(R.string.PC_Paper_Width_Columns_Number_80mm_42col));
            }
        }
    }

    /**
     * Memory-switch section. Rows are added in this order: the MSW1 group, the Chinese character
     * code, the MSW5 group, near-end, notification, the battery, paper-end and error items, then
     * the three MSW8 helpers. For one literal printer name, three of these items are shown under
     * different labels and with different selectors.
     */
    private void createViewMemorySwitchSetting() {
        PrinterControlSettingData printerControlSettingData = mPrinterSettingStore.getPrinterControlSettingData();
        if (!printerControlSettingData.isEnable()) {
            return;
        }
        TextView title = findViewById(R.id.currentSettings_text_memory_switch);
        title.setVisibility(View.VISIBLE);

        SettingItem fChineseCharaCode = printerControlSettingData.getfChineseCharaCode();    //漢字/簡体字
        SettingItem fNearendSensor = printerControlSettingData.getfNearendSensor();        //用紙ニアエンドセンサー
        SettingItem fSetNotification = printerControlSettingData.getfSetNotification();        //自動ステータスバック
        SettingItem fSetBuzzerBattery = printerControlSettingData.getfSetBuzzerBattery();    //バッテリー低電圧ブザー
        SettingItem fPaperEndStatus = printerControlSettingData.getfPaperEndStatus();        //ホストPC切断時ステータス切り替え
        SettingItem fSetBuzzerPaperEnd = printerControlSettingData.getfSetBuzzerPaperEnd();    //ブザー(用紙切れ検出)
        SettingItem fSetBuzzerError = printerControlSettingData.getfSetBuzzerError();        //エラー検出時のブザー

        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();

        // The MSW1 helper runs first, so its rows lead the list.
        createViewMSW1String(printerControlSettingData, map);

        if (fChineseCharaCode.isEnable()) {
            map.put(getString(R.string.PC_Power_Simplified_Chinese_Characters),
                    printerControlSettingData.getPrinterControllSettingDataString(
                            5, fChineseCharaCode.getCurrentPrinterInfo(), this));
        }

        // The MSW5 helper runs before the near-end item below, and both use the
        // PC_Paper_Near_End_Sensor label. If both are enabled, the later put overwrites the MSW5
        // helper's value, but the row stays in the position the helper gave it.
        createViewMSW5String(printerControlSettingData, map);

        if (fNearendSensor.isEnable()) {
            map.put(getString(R.string.PC_Paper_Near_End_Sensor),
                    printerControlSettingData.getPrinterControllSettingDataString(
                            10, fNearendSensor.getCurrentPrinterInfo(), this));
        }

        if (fSetNotification.isEnable()) {
            map.put(getString(R.string.PC_Auto_Status_Notification),
                    printerControlSettingData.getPrinterControllSettingDataString(
                            11, fSetNotification.getCurrentPrinterInfo(), this));
        }

        // The same item is shown in one of two ways. For the matched literal it gets the
        // Chinese-character label with selector 13; for any other printer it gets the low-battery
        // label with selector 12. Both arms check the enable flag, so a disabled item adds nothing
        // whatever the name.
        if (fSetBuzzerBattery.isEnable() && mPrinterName.equals("TM-U220")) {
            map.put(getString(R.string.PC_ChineseCharacterPrinting),
                    printerControlSettingData.getPrinterControllSettingDataString(
                            13, fSetBuzzerBattery.getCurrentPrinterInfo(), this));
        } else if (fSetBuzzerBattery.isEnable()) {
            map.put(getString(R.string.PC_Low_Battery_Warning_Sounds),
                    printerControlSettingData.getPrinterControllSettingDataString(
                            12, fSetBuzzerBattery.getCurrentPrinterInfo(), this));
        }

        // The same pattern applies to the paper-end status item: the matched literal gets the
        // no-paper status label with selector 15, and other printers get the host-disconnect label
        // with selector 14.
        if (fPaperEndStatus.isEnable() && mPrinterName.equals("TM-U220")) {
            map.put(getString(R.string.PC_StatusWhenNoPaperIsDetected),
                    printerControlSettingData.getPrinterControllSettingDataString(
                            15, fPaperEndStatus.getCurrentPrinterInfo(), this));
        } else if (fPaperEndStatus.isEnable()) {
            map.put(getString(R.string.PC_Warning_Sound_For_Host_Disconnected),
                    printerControlSettingData.getPrinterControllSettingDataString(
                            14, fPaperEndStatus.getCurrentPrinterInfo(), this));
        }

        // This item has no name-based variant and always uses selector 16 when enabled.
        if (fSetBuzzerPaperEnd.isEnable()) {
            map.put(getString(R.string.PC_Roll_Paper_End_Warning_Sounds),
                    printerControlSettingData.getPrinterControllSettingDataString(
                            16, fSetBuzzerPaperEnd.getCurrentPrinterInfo(), this));                //用紙切れ時のブザー
        }

        // For the error buzzer item, the matched literal gets the cover-open status label with
        // selector 18, and other printers get the error-occurrence label with selector 17.
        if (fSetBuzzerError.isEnable() && mPrinterName.equals("TM-U220")) {
            map.put(getString(R.string.PC_Cover_Open_Status),
                    printerControlSettingData.getPrinterControllSettingDataString(
                            18, fSetBuzzerError.getCurrentPrinterInfo(), this));
        } else if (fSetBuzzerError.isEnable()) {
            map.put(getString(R.string.PC_Error_Occurrence_Warning_Sounds),
                    printerControlSettingData.getPrinterControllSettingDataString(
                            17, fSetBuzzerError.getCurrentPrinterInfo(), this));
        }

        // The three MSW8 helpers run last, each adding at most one row chosen by device ID or
        // printer name.
        createViewMSW8Of6String(printerControlSettingData, map);
        createViewMSW8Of7String(printerControlSettingData, map);
        createViewMSW8Of8String(printerControlSettingData, map);

        MenuAdapter4Texts adapter = new MenuAdapter4Texts(getApplicationContext(), 2, false);
        for (Map.Entry<String, String> entry : map.entrySet()) {
            MenuItem4Texts item = new MenuItem4Texts();
            item.setText(entry.getKey());
            item.setText3(entry.getValue());
            item.setIconVisiblity(View.GONE);
            adapter.addItem(item);
        }

        ItemListView itemListView = findViewById(R.id.currentSettings_linearLayout_memory_switch);
        itemListView.setAdapter(adapter);
    }

    /**
     * Adds up to five rows in a fixed order: power-on notification (selector 26), then buffer
     * capacity, handshaking, data reception error and auto line feed (selectors 1 to 4). Each is
     * skipped when its item is disabled.
     */
    private void createViewMSW1String(PrinterControlSettingData printerControlSettingData, LinkedHashMap<String, String> map) {
        SettingItem PowerOnNotify = printerControlSettingData.getPowerOnNotify();
        SettingItem fBuffCapacity = printerControlSettingData.getfBuffCapacity();        //受信バッファー容量
        SettingItem fBusyCondition = printerControlSettingData.getfBusyCondition();        //ハンドシェイク
        SettingItem fDataProcError = printerControlSettingData.getfDataProcError();        //データ受信エラー
        SettingItem fAutoLineFeed = printerControlSettingData.getfAutoLineFeed();            //自動改行
        if (PowerOnNotify.isEnable()) {
            map.put(getString(R.string.PC_Send_Power_ON_Notification),
                    printerControlSettingData.getPrinterControllSettingDataString(
                            26, PowerOnNotify.getCurrentPrinterInfo(), this));
        }
        if (fBuffCapacity.isEnable()) {
            map.put(getString(R.string.PC_Receive_Buffer_Capacity),
                    printerControlSettingData.getPrinterControllSettingDataString(
                            1, fBuffCapacity.getCurrentPrinterInfo(), this));
        }
        if (fBusyCondition.isEnable()) {
            map.put(getString(R.string.PC_Handshaking),
                    printerControlSettingData.getPrinterControllSettingDataString(
                            2, fBusyCondition.getCurrentPrinterInfo(), this));
        }
        if (fDataProcError.isEnable()) {
            map.put(getString(R.string.PC_Data_Reception_Error),
                    printerControlSettingData.getPrinterControllSettingDataString(
                            3, fDataProcError.getCurrentPrinterInfo(), this));
        }
        if (fAutoLineFeed.isEnable()) {
            map.put(getString(R.string.PC_Auto_Line_Feed),
                    printerControlSettingData.getPrinterControllSettingDataString(
                            4, fAutoLineFeed.getCurrentPrinterInfo(), this));
        }
    }

    /**
     * Adds the MSW5 rows. The first four items use selectors 6 to 9 when enabled, and the prefeed,
     * BOF detector and near-end items follow.
     */
    private void createViewMSW5String(PrinterControlSettingData printerControlSettingData,
                                      LinkedHashMap<String, String> map) {
        SettingItem fSetUsbPowerSave = printerControlSettingData.getfSetUsbPowerSave();    //USB省電力
        SettingItem fSetBusyStatus = printerControlSettingData.getfSetBusyStatus();    //ビジー状態
        SettingItem fPaperendSensor = printerControlSettingData.getfPaperendSensor();    //用紙センサー設定
        SettingItem fSetErrorSignal = printerControlSettingData.getfSetErrorSignal();    //ERROR信号

        SettingItem prefeedBeforeNextPrint = printerControlSettingData.getPrefeedBeforeNextPrint();
        SettingItem BOFDetectorEffectiveForPrintingStop = printerControlSettingData.getBOFDetectorEffectiveForPrintingStop();
        SettingItem nearEndSetting = printerControlSettingData.getNearEndSetting();

        if (fSetUsbPowerSave.isEnable()) {
            map.put(getString(R.string.PC_Power_Saving_USB),
                    printerControlSettingData.getPrinterControllSettingDataString(
                            6, fSetUsbPowerSave.getCurrentPrinterInfo(), this));
        }
        if (fSetBusyStatus.isEnable()) {
            map.put(getString(R.string.DS_Cancel_Receive_Buffer_Busy),
                    printerControlSettingData.getPrinterControllSettingDataString(
                            7, fSetBusyStatus.getCurrentPrinterInfo(), this));
        }

        if (fPaperendSensor.isEnable()) {
            map.put(getString(R.string.PC_Paper_Sensors),
                    printerControlSettingData.getPrinterControllSettingDataString(
                            8, fPaperendSensor.getCurrentPrinterInfo(), this));
        }
        if (fSetErrorSignal.isEnable()) {
            map.put(getString(R.string.PC_Error_Signal_Setting),
                    printerControlSettingData.getPrinterControllSettingDataString(
                            9, fSetErrorSignal.getCurrentPrinterInfo(), this));        //エラー信号
        }

        // The prefeed item's label and selector depend on the printer name. One literal shows it
        // as interface selection with selector 27, another as desktop mode with selector 32, and
        // any other name uses the prefeed label with selector 25.
        if (prefeedBeforeNextPrint.isEnable()) {

            if (mPrinterName.equals("TM-H6000V")) { //TM-H6000V

                map.put(getString(R.string.PC_Disp_Interface_Select),
                        printerControlSettingData.getPrinterControllSettingDataString(
                                27, prefeedBeforeNextPrint.getCurrentPrinterInfo(), this));

            } else if (mPrinterName.equals("TM-P20")) { //TM-P20
                map.put(getString(R.string.PC_MSW_55_DesktopMode),
                        printerControlSettingData.getPrinterControllSettingDataString(
                                32, prefeedBeforeNextPrint.getCurrentPrinterInfo(), this));

            } else {
                map.put(getString(R.string.PC_Prefeed_Before_Next_Print),
                        printerControlSettingData.getPrinterControllSettingDataString(
                                25, prefeedBeforeNextPrint.getCurrentPrinterInfo(), this));
            }
        }

        if (BOFDetectorEffectiveForPrintingStop.isEnable()) {

            map.put(getString(R.string.PC_Setting_BOF_Detector_Effective_For_Printing_Stop),
                    printerControlSettingData.getPrinterControllSettingDataString(
                            28, BOFDetectorEffectiveForPrintingStop.getCurrentPrinterInfo(), this));

        }

        // Uses the same label and selector 10 as the near-end item in createViewMSW8Of6String's
        // caller. Since that caller puts its own near-end value later, its text wins when both are
        // enabled.
        if (nearEndSetting.isEnable()) {

            map.put(getString(R.string.PC_Paper_Near_End_Sensor),
                    printerControlSettingData.getPrinterControllSettingDataString(
                            10, nearEndSetting.getCurrentPrinterInfo(), this));

        }
    }

    /**
     * Adds at most one row for the output-error-signal item. The device ID check comes before the
     * name check, so a matching device ID picks selector 20 even if the name also matches the
     * second branch. The name match picks selector 29, and any other printer uses selector 19.
     */
    private void createViewMSW8Of6String(
            PrinterControlSettingData printerControlSettingData,
            LinkedHashMap<String, String> map) {
        SettingItem fOutputErrorSignal = printerControlSettingData.getfOutputErrorSignal();

        if (fOutputErrorSignal.isEnable() && mDeviceID == 105) {
            String title = getString(R.string.PC_Paper_Position_After_Specific_Status);
            String value = printerControlSettingData.getPrinterControllSettingDataString(
                    20, fOutputErrorSignal.getCurrentPrinterInfo(), this);
            map.put(title, value);

        } else if (fOutputErrorSignal.isEnable() && mPrinterName.equals("TM-H6000V")) {

            String title = getString(R.string.PC_Error_Occurrence_Error_Signal_Output);
            String value = printerControlSettingData.getPrinterControllSettingDataString(
                    29, fOutputErrorSignal.getCurrentPrinterInfo(), this);
            map.put(title, value);

        } else if (fOutputErrorSignal.isEnable()) {

            String title = getString(R.string.PC_Error_Signal_Output);
            String value = printerControlSettingData.getPrinterControllSettingDataString(
                    19, fOutputErrorSignal.getCurrentPrinterInfo(), this);
            map.put(title, value);

        }
    }

    /**
     * Adds at most one row for the specific-state paper position item. One literal gets the
     * buffer-busy label with selector 22, another gets the slip jam label with selector 30, and
     * any other printer gets the paper-position label with selector 21.
     */
    private void createViewMSW8Of7String(
            PrinterControlSettingData printerControlSettingData,
            LinkedHashMap<String, String> map) {
        SettingItem fSpecificStatetPaperPosition = printerControlSettingData.getfSpecificStatetPaperPosition();    //特定状態後紙位置
        if (fSpecificStatetPaperPosition.isEnable() && mPrinterName.equals("TM-U220")) {
            String title = getString(R.string.PC_Power_Cancel_Receive_Buffer_Busy);
            String value = printerControlSettingData.getPrinterControllSettingDataString(
                    22, fSpecificStatetPaperPosition
                            .getCurrentPrinterInfo(), this);
            map.put(title, value);

        } else if (fSpecificStatetPaperPosition.isEnable() && mPrinterName.equals("TM-H6000V"))    //TM-H6000V
        {
            String title = getString(R.string.PC_Slip_Paper_Jam_Detection);
            String value = printerControlSettingData.getPrinterControllSettingDataString(
                    30, fSpecificStatetPaperPosition
                            .getCurrentPrinterInfo(), this);
            map.put(title, value);

        } else if (fSpecificStatetPaperPosition.isEnable()) {
            String title = getString(R.string.PC_Paper_Position_After_Specific_Status);
            String value = printerControlSettingData.getPrinterControllSettingDataString(
                    21, fSpecificStatetPaperPosition
                            .getCurrentPrinterInfo(), this);
            map.put(title, value);

        }
    }

    /**
     * Adds at most one row for the selected specific-state paper position item. One literal gets
     * the cover-open-during-printing label with selector 24, another gets the receipt-unit label
     * with selector 31, and any other printer gets the select-position label with selector 23.
     */
    private void createViewMSW8Of8String(
            PrinterControlSettingData printerControlSettingData,
            LinkedHashMap<String, String> map) {
        SettingItem fSelectSpecificStatetPaperPosition = printerControlSettingData
                .getfSelectSpecificStatetPaperPosition();    //選択された特定状態後紙位置
        if (fSelectSpecificStatetPaperPosition.isEnable() && mPrinterName.equals("TM-U220")) {
            String title = getString(R.string.PC_Cover_Open_During_Printing);
            String value = printerControlSettingData.getPrinterControllSettingDataString(
                    24,
                    fSelectSpecificStatetPaperPosition.getCurrentPrinterInfo(), this);
            map.put(title, value);

        } else if (fSelectSpecificStatetPaperPosition.isEnable() && mPrinterName.equals("TM-H6000V"))    //TM-H6000V
        {
            String title = getString(R.string.PC_Operation_When_Opening_Receipt_Unit_During_Printing);
            String value = printerControlSettingData.getPrinterControllSettingDataString(
                    31, fSelectSpecificStatetPaperPosition
                            .getCurrentPrinterInfo(), this);
            map.put(title, value);

        } else if (fSelectSpecificStatetPaperPosition.isEnable()) {
            String title = getString(R.string.PC_Paper_Select_Position_After_Specific_Status);
            String value = printerControlSettingData.getPrinterControllSettingDataString(
                    23,
                    fSelectSpecificStatetPaperPosition.getCurrentPrinterInfo(), this);
            map.put(title, value);

        }
    }

    private void createViewDeviceFont() {


    }

    /**
     * Buzzer section with a single row. A value of 1 shows the enabled label followed by the
     * optional buzzer name in parentheses. A value of 2 shows the enabled label with the internal
     * buzzer name. Every other value, including 0, shows the disabled label.
     */
    private void createViewBuzzerSetting() {
        BuzzerSettingData buzzerSettingData = mPrinterSettingStore.getBuzzerSettingData();
        if (!buzzerSettingData.isEnable()) {
            return;
        }
        TextView title = findViewById(R.id.currentSettings_text_buzzer);
        title.setVisibility(View.VISIBLE);

        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        SettingItem usOptionBuzzerOnOffValue = buzzerSettingData.getUsOptionBuzzerOnOffValue();
        if (1 == usOptionBuzzerOnOffValue.getCurrentPrinterInfo()) {
            map.put(getString(R.string.CM_Buzzer),
                    getString(R.string.PC_Offline_Command_Execute_Enabled)
                            + "(" + getString(R.string.BZ_Optional_Buzzer) + ")");
        } else if (2 == usOptionBuzzerOnOffValue.getCurrentPrinterInfo()) {
            map.put(getString(R.string.CM_Buzzer),
                    getString(R.string.PC_Offline_Command_Execute_Enabled)
                            + "(" + getString(R.string.BZ_Internal_Buzzer) + ")");
        } else {
            map.put(getString(R.string.CM_Buzzer),
                    getString(R.string.PC_Offline_Command_Execute_Disabled));
        }

        MenuAdapter4Texts adapter = new MenuAdapter4Texts(getApplicationContext(), 2, false);
        for (Map.Entry<String, String> entry : map.entrySet()) {
            MenuItem4Texts item = new MenuItem4Texts();
            item.setText(entry.getKey());
            item.setText3(entry.getValue());
            item.setIconVisiblity(View.GONE);
            adapter.addItem(item);
        }

        ItemListView itemListView = findViewById(R.id.currentSettings_linearLayout_buzzer);
        itemListView.setAdapter(adapter);
    }

    /**
     * The Bluetooth rows are built by CurrentSettingsInterface from the store. A null adapter
     * means there is nothing to show, so the title is left untouched and no adapter is bound.
     */
    private void createViewBluetoothIF() {
        CurrentSettingsInterface currentSettingsInterface = new CurrentSettingsInterface();
        MenuAdapter4Texts adapter =
                currentSettingsInterface.getInterfaceBluetooth(mPrinterSettingStore, this);
        if (adapter == null) {
            return;
        }
        TextView title = findViewById(R.id.currentSettings_text_bluetooth);
        title.setVisibility(View.VISIBLE);
        ItemListView itemListView =
                findViewById(R.id.currentSettings_linearLayout_bluetooth);

        itemListView.setAdapter(adapter);
    }

    /**
     * The interface section follows the same contract as Bluetooth. getInterfaceSetting returns a
     * ready adapter, or null to leave the section hidden.
     */
    private void createViewInterfaceSetting() {
        CurrentSettingsInterface currentSettingsInterface = new CurrentSettingsInterface();
        MenuAdapter4Texts adapter =
                currentSettingsInterface.getInterfaceSetting(mPrinterSettingStore, this);
        if (adapter == null) {
            return;
        }
        TextView title = findViewById(R.id.currentSettings_text_interface);
        title.setVisibility(View.VISIBLE);
        ItemListView itemListView =
                findViewById(R.id.currentSettings_linearLayout_interface);

        itemListView.setAdapter(adapter);
    }

    /**
     * The section is skipped when the customer-display data is disabled or when the display
     * connection value is 0. Any nonzero connection value shows it.
     */
    private void createViewCustomerDisplaySetting() {
        CustomerDisplaySettingData customerDisplaySettingData = mPrinterSettingStore.getCustomerDisplaySettingData();
        SettingItem displayConnection = customerDisplaySettingData.getDisplayConnection();
        if (!customerDisplaySettingData.isEnable() || 0 == displayConnection.getCurrentPrinterInfo()) {
            return;
        }

        TextView title = findViewById(R.id.currentSettings_text_customerDisplay);
        title.setVisibility(View.VISIBLE);

        SettingItem backLight = customerDisplaySettingData.getBackLight();
        SettingItem codePage = customerDisplaySettingData.getCodePage();
        SettingItem internationalCharaSet = customerDisplaySettingData.getInternationalCharaSet();
        SettingItem luminance = customerDisplaySettingData.getLuminance();
        SettingItem cursor = customerDisplaySettingData.getCursor();

        // The rows use the static CustomerDisplaySettingActivity.getString with selectors 2 to 6,
        // so their text matches that settings screen. Each row is added only when its item is
        // enabled.
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        if (backLight.isEnable()) {
            String title1 = getString(R.string.DISP_Lbl_BackLight);
            String value = CustomerDisplaySettingActivity.getString(2,
                    backLight.getCurrentPrinterInfo(), this);
            map.put(title1, value);
        }

        if (codePage.isEnable()) {
            String title1 = getString(R.string.DISP_Lbl_CodePage);
            String value = CustomerDisplaySettingActivity.getString(3,
                    codePage.getCurrentPrinterInfo(), this);
            map.put(title1, value);
        }
        if (internationalCharaSet.isEnable()) {
            String title1 = getString(R.string.DISP_Lbl_InternationalCharaSet);
            String value = CustomerDisplaySettingActivity.getString(4,
                    internationalCharaSet.getCurrentPrinterInfo(), this);
            map.put(title1, value);
        }
        if (luminance.isEnable()) {
            String title1 = getString(R.string.DISP_Lbl_Luminance);
            String value = CustomerDisplaySettingActivity.getString(5,
                    luminance.getCurrentPrinterInfo(), this);
            map.put(title1, value);
        }
        if (cursor.isEnable()) {
            String title1 = getString(R.string.DISP_Lbl_Cursor);
            String value = CustomerDisplaySettingActivity.getString(6,
                    cursor.getCurrentPrinterInfo(), this);
            map.put(title1, value);
        }

        MenuAdapter4Texts adapter = new MenuAdapter4Texts(getApplicationContext(), 2, false);
        for (Map.Entry<String, String> entry : map.entrySet()) {
            MenuItem4Texts item = new MenuItem4Texts();
            item.setText(entry.getKey());
            item.setText3(entry.getValue());
            item.setIconVisiblity(View.GONE);
            adapter.addItem(item);
        }

        ItemListView itemListView = findViewById(R.id.currentSettings_linearLayout_customerDisplay);
        itemListView.setAdapter(adapter);
    }

    /**
     * Barcode-scanner section with exactly one row. The keyboard-layout value is mapped to a
     * string resource id by BarcodeScannerResId's companion lookup, and that id is then resolved
     * with getString.
     */
    private void createViewBarcodeScannerSetting() {
        BarcodeScannerSettingData barcodeScannerSettingData =
                mPrinterSettingStore.getBarcodeScannerSettingData();
        if (!barcodeScannerSettingData.isEnable()) {
            return;
        }
        TextView title =
                findViewById(R.id.currentSettings_text_barcodeScanner);
        title.setVisibility(View.VISIBLE);

        SettingItem mKeyboardLayout = barcodeScannerSettingData.getMKeyboardLayout();

        String value = getString(
                BarcodeScannerResId.Companion.getValueToStringId(mKeyboardLayout.getCurrentPrinterInfo()));

        MenuAdapter4Texts adapter = new MenuAdapter4Texts(getApplicationContext(), 2, false);
        MenuItem4Texts item = new MenuItem4Texts();
        item.setText(getString(R.string.BCSN_Lbl_HIDKeyboardLayout));
        item.setText3(value);
        item.setIconVisiblity(View.GONE);
        adapter.addItem(item);

        ItemListView itemListView =
                findViewById(R.id.currentSettings_linearLayout_barcodeScaner);
        itemListView.setAdapter(adapter);
    }

    /**
     * DIP switch 1 section, shown only when the printer information data enables it. The raw
     * switch word is decoded into one row per switch, and the labels and values depend on the
     * printer name.
     */
    private void createDipSw1Setting() {
        PrinterInformationData printerInformationData = mPrinterSettingStore.getPrinterInformationData();
        if (!printerInformationData.isDipSw1Enable()) {
            return;
        }
        TextView title = findViewById(R.id.currentSettings_text_dipSwitch1);
        title.setVisibility(View.VISIBLE);
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();

        short dipSw1 = printerInformationData.getDipSw1();

        // Each switch is read by passing the raw word and a one-bit mask to getDipSWflag. Switches
        // 1 to 4 use masks 0x0001 to 0x0008, while switches 5 and 8 use 0x0100 and 0x0800.
        // Switches 6 and 7 are not read here.
        boolean sw1_1 = printerInformationData.getDipSWflag(dipSw1, (short) 0x0001);
        boolean sw1_2 = printerInformationData.getDipSWflag(dipSw1, (short) 0x0002);
        boolean sw1_3 = printerInformationData.getDipSWflag(dipSw1, (short) 0x0004);
        boolean sw1_4 = printerInformationData.getDipSWflag(dipSw1, (short) 0x0008);
        boolean sw1_5 = printerInformationData.getDipSWflag(dipSw1, (short) 0x0100);
        boolean sw1_8 = printerInformationData.getDipSWflag(dipSw1, (short) 0x0800);

        // Switches 3 and 4 together pick one density text: both off gives standard, 3 only gives
        // medium, 4 only gives dark, and both on gives the do-not-set text. Example: 3 on and 4
        // off shows "ON" plus medium on the Sw3 row and "OFF" plus medium on the Sw4 row.
        String sw1Density;
        if (sw1_3) {
            if (sw1_4) {
                sw1Density = getString(R.string.DS_Select_Print_Density_Do_not_set);
            } else {
                sw1Density = getString(R.string.DS_Select_Print_Density_Medium);
            }
        } else {
            if (sw1_4) {
                sw1Density = getString(R.string.DS_Select_Print_Density_Dark);
            } else {
                sw1Density = getString(R.string.DS_Select_Print_Density_Standard);
            }
        }

        // For this literal, only switches 1, 2 and 8 are decoded. Switches 3 to 7 are always
        // listed as undefined and fixed off.
        if (printerInformationData.getWszPrinterName().equals("TM-U220")) {

            if (sw1_1) {
                map.put(getString(R.string.DS_Sw1) + " " + getString(R.string.DS_U220_LineFeed),
                        getString(R.string.CM_ON) + " " + getString(R.string.DS_U220_LineFeed_Enabled));
            } else {
                map.put(getString(R.string.DS_Sw1) + " " + getString(R.string.DS_U220_LineFeed),
                        getString(R.string.CM_OFF) + " " + getString(R.string.DS_U220_LineFeed_Disabled));
            }

            if (sw1_2) {
                map.put(getString(R.string.DS_Sw2) + " " + getString(R.string.DS_U220_Receive_Buffer_Capacity),
                        getString(R.string.CM_ON) + " " + getString(R.string.DS_U220_Receive_Buffer_Capacity_40K));
            } else {
                map.put(getString(R.string.DS_Sw2) + " " + getString(R.string.DS_U220_Receive_Buffer_Capacity),
                        getString(R.string.CM_OFF) + " " + getString(R.string.DS_U220_Receive_Buffer_Capacity_4K));
            }
            map.put(getString(R.string.DS_Sw3) + " " + getString(R.string.DS_Undefined), getString(R.string.DS_Fix_Off));
            map.put(getString(R.string.DS_Sw4) + " " + getString(R.string.DS_Undefined), getString(R.string.DS_Fix_Off));
            map.put(getString(R.string.DS_Sw5) + " " + getString(R.string.DS_Undefined), getString(R.string.DS_Fix_Off));
            map.put(getString(R.string.DS_Sw6) + " " + getString(R.string.DS_Undefined), getString(R.string.DS_Fix_Off));
            map.put(getString(R.string.DS_Sw7) + " " + getString(R.string.DS_Undefined), getString(R.string.DS_Fix_Off));

            if (sw1_8) {
                map.put(getString(R.string.DS_Sw8) + " " + getString(R.string.DS_U220_Handshaking),
                        getString(R.string.CM_ON) + " " + getString(R.string.DS_U220_Receive_Buffer_Full));
            } else {
                map.put(getString(R.string.DS_Sw8) + " " + getString(R.string.DS_U220_Handshaking),
                        getString(R.string.CM_OFF) + " " + getString(R.string.DS_U220_Offline_Or_Buffer_Full));
            }
        } else if ("TM-T88VI".equals(printerInformationData.getWszPrinterName())) {
            // The row set depends on isSupportTypeName. When the product type name matches,
            // switches 3 to 5 are decoded and 6 to 8 are listed as reserved. Otherwise only
            // switches 1 and 2 are decoded and 3 to 8 get empty values.
            if (isSupportTypeName()) {
                if (sw1_1) {
                    map.put(getString(R.string.DS_Sw1) + " " + getString(R.string.DS_Auto_Line_Feed),
                            getString(R.string.CM_ON) + " " + getString(R.string.DS_Auto_Line_Feed_Enabled));
                } else {
                    map.put(getString(R.string.DS_Sw1) + " " + getString(R.string.DS_Auto_Line_Feed),
                            getString(R.string.CM_OFF) + " " + getString(R.string.DS_Auto_Line_Feed_Disabled));
                }

                if (sw1_2) {
                    map.put(getString(R.string.DS_Sw2) + " " + getString(R.string.DS_Receive_Buffer_Capacity),
                            getString(R.string.CM_ON) + " " + getString(R.string.DS_Receive_Buffer_Capacity_45_Byte));
                } else {
                    map.put(getString(R.string.DS_Sw2) + " " + getString(R.string.DS_Receive_Buffer_Capacity),
                            getString(R.string.CM_OFF) + " " + getString(R.string.DS_Receive_Buffer_Capacity_4K_Byte));
                }

                if (sw1_3) {
                    map.put(getString(R.string.DS_Sw3) + " " + getString(R.string.DS_Select_Print_Density),
                            getString(R.string.CM_ON) + " " + sw1Density);
                } else {
                    map.put(getString(R.string.DS_Sw3) + " " + getString(R.string.DS_Select_Print_Density),
                            getString(R.string.CM_OFF) + " " + sw1Density);
                }

                if (sw1_4) {
                    map.put(getString(R.string.DS_Sw4) + " " + getString(R.string.DS_Select_Print_Density),
                            getString(R.string.CM_ON) + " " + sw1Density);
                } else {
                    map.put(getString(R.string.DS_Sw4) + " " + getString(R.string.DS_Select_Print_Density),
                            getString(R.string.CM_OFF) + " " + sw1Density);
                }
                if (sw1_5) {
                    map.put(getString(R.string.DS_Sw5) + " " + getString(R.string.DS_Cancel_Receive_Buffer_Busy),
                            getString(R.string.CM_ON) + " " + getString(R.string.DS_Cancel_Busy_138_Bytes));
                } else {
                    map.put(getString(R.string.DS_Sw5) + " " + getString(R.string.DS_Cancel_Receive_Buffer_Busy),
                            getString(R.string.CM_OFF) + " " + getString(R.string.DS_Cancel_Busy_256_Bytes));
                }

                map.put(getString(R.string.DS_Sw6) + " " + getString(R.string.DS_Reserved), getString(R.string.DS_Fix_Off));
                map.put(getString(R.string.DS_Sw7) + " " + getString(R.string.DS_Reserved), getString(R.string.DS_Fix_Off));
                map.put(getString(R.string.DS_Sw8) + " " + getString(R.string.DS_Reserved), getString(R.string.DS_Fix_Off));

            } else {
                if (sw1_1) {
                    map.put(getString(R.string.DS_Sw1) + " " + getString(R.string.DS_Auto_Line_Feed),
                            getString(R.string.CM_ON) + " " + getString(R.string.DS_Auto_Line_Feed_Enabled));
                } else {
                    map.put(getString(R.string.DS_Sw1) + " " + getString(R.string.DS_Auto_Line_Feed),
                            getString(R.string.CM_OFF) + " " + getString(R.string.DS_Auto_Line_Feed_Disabled));
                }

                if (sw1_2) {
                    map.put(getString(R.string.DS_Sw2) + " " + getString(R.string.DS_Receive_Buffer_Capacity),
                            getString(R.string.CM_ON) + " " + getString(R.string.DS_Receive_Buffer_Capacity_64K_Byte));
                } else {
                    map.put(getString(R.string.DS_Sw2) + " " + getString(R.string.DS_Receive_Buffer_Capacity),
                            getString(R.string.CM_OFF) + " " + getString(R.string.DS_Receive_Buffer_Capacity_64K_Byte));
                }

                // These rows keep their labels but have empty value strings, so each shows as a
                // labelled row with a blank value.
                map.put(getString(R.string.DS_Sw3) + " " + getString(R.string.DS_Undefined), "");
                map.put(getString(R.string.DS_Sw4) + " " + getString(R.string.DS_Undefined), "");
                map.put(getString(R.string.DS_Sw5) + " " + getString(R.string.DS_Undefined), "");
                map.put(getString(R.string.DS_Sw6) + " " + getString(R.string.DS_Undefined), "");
                map.put(getString(R.string.DS_Sw7) + " " + getString(R.string.DS_Undefined), "");
                map.put(getString(R.string.DS_Sw8) + " " + getString(R.string.DS_Undefined), "");
            }
        } else if ("TM-H6000V".equals(printerInformationData.getWszPrinterName())) {
            // The helper reads the switch word again itself. It decodes only switches 1 and 2 and
            // lists the rest as reserved.
            createDipSw1TMH6000VString(printerInformationData, map);

        } else {
            // The default branch decodes switches 1, 2 and 8. Here switch 8 maps to USB power
            // saving, where ON shows the disabled text and OFF shows the enabled text.
            if (sw1_1) {
                map.put(getString(R.string.DS_Sw1) + " " + getString(R.string.DS_Auto_Line_Feed),
                        getString(R.string.CM_ON) + " " + getString(R.string.DS_Auto_Line_Feed_Enabled));
            } else {
                map.put(getString(R.string.DS_Sw1) + " " + getString(R.string.DS_Auto_Line_Feed),
                        getString(R.string.CM_OFF) + " " + getString(R.string.DS_Auto_Line_Feed_Disabled));
            }

            if (sw1_2) {
                map.put(getString(R.string.DS_Sw2) + " " + getString(R.string.DS_Receive_Buffer_Capacity),
                        getString(R.string.CM_ON) + " " + getString(R.string.DS_Receive_Buffer_Capacity_45_Byte));
            } else {
                map.put(getString(R.string.DS_Sw2) + " " + getString(R.string.DS_Receive_Buffer_Capacity),
                        getString(R.string.CM_OFF) + " " + getString(R.string.DS_Receive_Buffer_Capacity_4K_Byte));
            }
            map.put(getString(R.string.DS_Sw3) + " " + getString(R.string.DS_Undefined), "");
            map.put(getString(R.string.DS_Sw4) + " " + getString(R.string.DS_Undefined), "");
            map.put(getString(R.string.DS_Sw5) + " " + getString(R.string.DS_Undefined), "");
            map.put(getString(R.string.DS_Sw6) + " " + getString(R.string.DS_Undefined), "");
            map.put(getString(R.string.DS_Sw7) + " " + getString(R.string.DS_Undefined), "");
            if (sw1_8) {
                map.put(getString(R.string.DS_Sw8) + " " + getString(R.string.PC_Power_Saving_USB),
                        getString(R.string.CM_ON) + " " + getString(R.string.PC_Power_Saving_USB_Disabled));
            } else {
                map.put(getString(R.string.DS_Sw8) + " " + getString(R.string.PC_Power_Saving_USB),
                        getString(R.string.CM_OFF) + " " + getString(R.string.PC_Power_Saving_USB_Enabled));
            }
        }

        MenuAdapter4Texts adapter = new MenuAdapter4Texts(getApplicationContext(), 2, false);
        for (Map.Entry<String, String> entry : map.entrySet()) {
            MenuItem4Texts item = new MenuItem4Texts();
            item.setText(entry.getKey());
            item.setText3(entry.getValue());
            item.setIconVisiblity(View.GONE);
            adapter.addItem(item);
        }

        ItemListView itemListView = findViewById(R.id.currentSettings_linearLayout_dipSwitch1);
        itemListView.setAdapter(adapter);
    }

    /**
     * DIP switch 2 section. It also reads the customer-value data, because one branch labels
     * switch 1 by the selected paper width.
     */
    private void createDipSw2Setting() {
        PrinterInformationData printerInformationData = mPrinterSettingStore.getPrinterInformationData();
        CustomizeValueSettingData customizeValueSettingData = mPrinterSettingStore.getCustomizeValueSetting();

        // This clears the store's DIP switch 2 flag whenever the name and type name match, so the
        // section is skipped here. Any later reader of isDipSw2Enable on the same store also sees
        // false.
        if ("TM-T88VI".equals(printerInformationData.getWszPrinterName())) {
            if (isSupportTypeName()) {
                printerInformationData.setDipSw2Enable(false);
            }
        }

        if (!printerInformationData.isDipSw2Enable()) {
            return;
        }

        TextView title = findViewById(R.id.currentSettings_text_dipSwitch2);
        title.setVisibility(View.VISIBLE);
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();

        short dipSw2 = printerInformationData.getDipSw2();

        boolean sw2_1 = printerInformationData.getDipSWflag(dipSw2, (short) 0x0001);
        boolean sw2_2 = printerInformationData.getDipSWflag(dipSw2, (short) 0x0002);
        boolean sw2_3 = printerInformationData.getDipSWflag(dipSw2, (short) 0x0004);
        boolean sw2_4 = printerInformationData.getDipSWflag(dipSw2, (short) 0x0008);
        boolean sw2_5 = printerInformationData.getDipSWflag(dipSw2, (short) 0x0100);

        // The density text comes from switches 3 and 4 of the second word, using the same table as
        // in createDipSw1Setting.
        String sw1Density;
        if (sw2_3) {
            if (sw2_4) {
                sw1Density = getString(R.string.DS_Select_Print_Density_Do_not_set);
            } else {
                sw1Density = getString(R.string.DS_Select_Print_Density_Medium);
            }
        } else {
            if (sw2_4) {
                sw1Density = getString(R.string.DS_Select_Print_Density_Dark);
            } else {
                sw1Density = getString(R.string.DS_Select_Print_Density_Standard);
            }
        }

        if (printerInformationData.getWszPrinterName().equals("TM-U220")) {

            if (sw2_1) {

                // Switch 1's text depends on the selected paper width. Values 2, 4 and 5 each have
                // their own ON and OFF strings, and any other width adds no Sw1 row at all.
                if (2 == customizeValueSettingData.getnPaperWidth().getUserSelectedPrinterInfo()) {
                    map.put(getString(R.string.DS_Sw1) + " " + getString(R.string.DS_U220_CharaPerLine),
                            getString(R.string.CM_ON) + " " + getString(R.string.DS_U220_CharaPerLine_575_ON));
                } else if (4 == customizeValueSettingData.getnPaperWidth().getUserSelectedPrinterInfo()) {
                    map.put(getString(R.string.DS_Sw1) + " " + getString(R.string.DS_U220_CharaPerLine),
                            getString(R.string.CM_ON) + " " + getString(R.string.DS_U220_CharaPerLine_695_ON));
                } else if (5 == customizeValueSettingData.getnPaperWidth().getUserSelectedPrinterInfo()) {
                    map.put(getString(R.string.DS_Sw1) + " " + getString(R.string.DS_U220_CharaPerLine),
                            getString(R.string.CM_ON) + " " + getString(R.string.DS_U220_CharaPerLine_760_ON));
                }
            } else {

                if (2 == customizeValueSettingData.getnPaperWidth().getUserSelectedPrinterInfo()) {
                    map.put(getString(R.string.DS_Sw1) + " " + getString(R.string.DS_U220_CharaPerLine),
                            getString(R.string.CM_OFF) + " " + getString(R.string.DS_U220_CharaPerLine_575_OFF));
                } else if (4 == customizeValueSettingData.getnPaperWidth().getUserSelectedPrinterInfo()) {
                    map.put(getString(R.string.DS_Sw1) + " " + getString(R.string.DS_U220_CharaPerLine),
                            getString(R.string.CM_OFF) + " " + getString(R.string.DS_U220_CharaPerLine_695_OFF));
                } else if (5 == customizeValueSettingData.getnPaperWidth().getUserSelectedPrinterInfo()) {
                    map.put(getString(R.string.DS_Sw1) + " " + getString(R.string.DS_U220_CharaPerLine),
                            getString(R.string.CM_OFF) + " " + getString(R.string.DS_U220_CharaPerLine_760_OFF));
                }
            }
            // Unlike the other rows, the auto-cut value has no ON/OFF prefix. The ON and OFF
            // strings are used on their own.
            if (sw2_2) {
                map.put(getString(R.string.DS_Sw2) + " " + getString(R.string.DS_U220_AutoCut),
                        getString(R.string.DS_U220_AutoCut_ON));

            } else {
                map.put(getString(R.string.DS_Sw2) + " " + getString(R.string.DS_U220_AutoCut),
                        getString(R.string.DS_U220_Autocut_OFF));
            }
            // Switches 3 to 7 are listed as undefined and fixed off without reading any bit.
            map.put(getString(R.string.DS_Sw3) + " " + getString(R.string.DS_Undefined), getString(R.string.DS_Fix_Off));
            map.put(getString(R.string.DS_Sw4) + " " + getString(R.string.DS_Undefined), getString(R.string.DS_Fix_Off));
            map.put(getString(R.string.DS_Sw5) + " " + getString(R.string.DS_Undefined), getString(R.string.DS_Fix_Off));
            map.put(getString(R.string.DS_Sw6) + " " + getString(R.string.DS_Undefined), getString(R.string.DS_Fix_Off));
            map.put(getString(R.string.DS_Sw7) + " " + getString(R.string.DS_Undefined), getString(R.string.DS_Fix_Off));
            // Switch 8 always shows ON with the fixed reset text; no bit of the word is read for
            // it.
            map.put(getString(R.string.DS_Sw8) + " " + getString(R.string.DS_U220_31PinReset),
                    getString(R.string.CM_ON) + " " + getString(R.string.DS_U220_31PinReset_ON));
        } else if ("TM-T88VI".equals(printerInformationData.getWszPrinterName())) {

            // This branch decodes switches 1, 3, 4 and 5. Switches 2 and 6 to 8 are listed as
            // reserved and fixed off.
            if (sw2_1) {
                map.put(getString(R.string.DS_Sw1) + " " + getString(R.string.DS_Handshaking),
                        getString(R.string.CM_ON) + " " + getString(R.string.DS_Receive_Buffer_Full));

            } else {
                map.put(getString(R.string.DS_Sw1) + " " + getString(R.string.DS_Handshaking),
                        getString(R.string.CM_OFF) + " " + getString(R.string.DS_Offline_Or_Buffer_Full));
            }
            map.put(getString(R.string.DS_Sw2) + " " + getString(R.string.DS_Reserved), getString(R.string.DS_Fix_Off));

            if (sw2_3) {
                map.put(getString(R.string.DS_Sw3) + " " + getString(R.string.DS_Select_Print_Density),
                        getString(R.string.CM_ON) + " " + sw1Density);
            } else {
                map.put(getString(R.string.DS_Sw3) + " " + getString(R.string.DS_Select_Print_Density),
                        getString(R.string.CM_OFF) + " " + sw1Density);
            }

            if (sw2_4) {
                map.put(getString(R.string.DS_Sw4) + " " + getString(R.string.DS_Select_Print_Density),
                        getString(R.string.CM_ON) + " " + sw1Density);
            } else {
                map.put(getString(R.string.DS_Sw4) + " " + getString(R.string.DS_Select_Print_Density),
                        getString(R.string.CM_OFF) + " " + sw1Density);
            }

            if (sw2_5) {
                map.put(getString(R.string.DS_Sw5) + " " + getString(R.string.DS_Cancel_Receive_Buffer_Busy),
                        getString(R.string.CM_ON) + " " + getString(R.string.DS_Cancel_Busy_138_Bytes));
            } else {
                map.put(getString(R.string.DS_Sw5) + " " + getString(R.string.DS_Cancel_Receive_Buffer_Busy),
                        getString(R.string.CM_OFF) + " " + getString(R.string.DS_Cancel_Busy_256_Bytes));
            }

            map.put(getString(R.string.DS_Sw6) + " " + getString(R.string.DS_Reserved), getString(R.string.DS_Fix_Off));
            map.put(getString(R.string.DS_Sw7) + " " + getString(R.string.DS_Reserved), getString(R.string.DS_Fix_Off));
            map.put(getString(R.string.DS_Sw8) + " " + getString(R.string.DS_Reserved), getString(R.string.DS_Fix_Off));

        } else if ("TM-H6000V".equals(printerInformationData.getWszPrinterName())) {
            // The helper reads the second word itself. It decodes switches 1 to 4 and lists 5 to 8
            // as reserved.
            createDipSw2TMH6000VString(printerInformationData, map);
        } else {
            // The default branch decodes the same switches as the branch above, but ends with
            // switch 8 shown as fixed on instead of fixed off.
            if (sw2_1) {
                map.put(getString(R.string.DS_Sw1) + " " + getString(R.string.DS_Handshaking),
                        getString(R.string.CM_ON) + " " + getString(R.string.DS_Receive_Buffer_Full));

            } else {
                map.put(getString(R.string.DS_Sw1) + " " + getString(R.string.DS_Handshaking),
                        getString(R.string.CM_OFF) + " " + getString(R.string.DS_Offline_Or_Buffer_Full));
            }
            map.put(getString(R.string.DS_Sw2) + " " + getString(R.string.DS_Reserved), getString(R.string.DS_Fix_Off));

            if (sw2_3) {
                map.put(getString(R.string.DS_Sw3) + " " + getString(R.string.DS_Select_Print_Density),
                        getString(R.string.CM_ON) + " " + sw1Density);
            } else {
                map.put(getString(R.string.DS_Sw3) + " " + getString(R.string.DS_Select_Print_Density),
                        getString(R.string.CM_OFF) + " " + sw1Density);
            }

            if (sw2_4) {
                map.put(getString(R.string.DS_Sw4) + " " + getString(R.string.DS_Select_Print_Density),
                        getString(R.string.CM_ON) + " " + sw1Density);
            } else {
                map.put(getString(R.string.DS_Sw4) + " " + getString(R.string.DS_Select_Print_Density),
                        getString(R.string.CM_OFF) + " " + sw1Density);
            }

            if (sw2_5) {
                map.put(getString(R.string.DS_Sw5) + " " + getString(R.string.DS_Cancel_Receive_Buffer_Busy),
                        getString(R.string.CM_ON) + " " + getString(R.string.DS_Cancel_Busy_138_Bytes));
            } else {
                map.put(getString(R.string.DS_Sw5) + " " + getString(R.string.DS_Cancel_Receive_Buffer_Busy),
                        getString(R.string.CM_OFF) + " " + getString(R.string.DS_Cancel_Busy_256_Bytes));
            }

            map.put(getString(R.string.DS_Sw6) + " " + getString(R.string.DS_Reserved), getString(R.string.DS_Fix_Off));
            map.put(getString(R.string.DS_Sw7) + " " + getString(R.string.DS_Reserved), getString(R.string.DS_Fix_Off));
            map.put(getString(R.string.DS_Sw8) + " " + getString(R.string.DS_Reserved), getString(R.string.DS_Fix_On));
        }

        MenuAdapter4Texts adapter = new MenuAdapter4Texts(getApplicationContext(), 2, false);
        for (Map.Entry<String, String> entry : map.entrySet()) {
            MenuItem4Texts item = new MenuItem4Texts();
            item.setText(entry.getKey());
            item.setText3(entry.getValue());
            item.setIconVisiblity(View.GONE);
            adapter.addItem(item);
        }
        ItemListView itemListView = findViewById(R.id.currentSettings_linearLayout_dipSwitch2);
        itemListView.setAdapter(adapter);
    }

    /**
     * Decodes DIP switch 1 for one printer model. Switch 1 is auto line feed and switch 2 is
     * buffer capacity; switches 3 to 8 are reserved and fixed off without being read.
     */
    private void createDipSw1TMH6000VString(PrinterInformationData printerInformationData, LinkedHashMap<String, String> map) {
        short dipSw1 = printerInformationData.getDipSw1();
        boolean sw1_1 = printerInformationData.getDipSWflag(dipSw1, (short) 0x0001);
        boolean sw1_2 = printerInformationData.getDipSWflag(dipSw1, (short) 0x0002);

        if (sw1_1) {
            map.put(getString(R.string.DS_Sw1) + " " + getString(R.string.DS_Auto_Line_Feed),
                    getString(R.string.CM_ON) + " " + getString(R.string.DS_Auto_Line_Feed_Enabled));
        } else {
            map.put(getString(R.string.DS_Sw1) + " " + getString(R.string.DS_Auto_Line_Feed),
                    getString(R.string.CM_OFF) + " " + getString(R.string.DS_Auto_Line_Feed_Disabled));
        }

        if (sw1_2) {
            map.put(getString(R.string.DS_Sw2) + " " + getString(R.string.DS_Receive_Buffer_Capacity),
                    getString(R.string.CM_ON) + " " + getString(R.string.DS_Receive_Buffer_Capacity_45_Byte));
        } else {
            map.put(getString(R.string.DS_Sw2) + " " + getString(R.string.DS_Receive_Buffer_Capacity),
                    getString(R.string.CM_OFF) + " " + getString(R.string.DS_Receive_Buffer_Capacity_4K_Byte));
        }

        map.put(getString(R.string.DS_Sw3) + " " + getString(R.string.DS_Reserved), getString(R.string.DS_Fix_Off));
        map.put(getString(R.string.DS_Sw4) + " " + getString(R.string.DS_Reserved), getString(R.string.DS_Fix_Off));
        map.put(getString(R.string.DS_Sw5) + " " + getString(R.string.DS_Reserved), getString(R.string.DS_Fix_Off));
        map.put(getString(R.string.DS_Sw6) + " " + getString(R.string.DS_Reserved), getString(R.string.DS_Fix_Off));
        map.put(getString(R.string.DS_Sw7) + " " + getString(R.string.DS_Reserved), getString(R.string.DS_Fix_Off));
        map.put(getString(R.string.DS_Sw8) + " " + getString(R.string.DS_Reserved), getString(R.string.DS_Fix_Off));
    }

    /**
     * Decodes DIP switch 2 for one printer model. Switch 1 is handshaking, switch 2 is the display
     * connection, switches 3 and 4 are density, switches 5 to 7 are fixed off, and switch 8 is
     * fixed on.
     */
    private void createDipSw2TMH6000VString(PrinterInformationData printerInformationData, LinkedHashMap<String, String> map) {
        short dipSw2 = printerInformationData.getDipSw2();
        boolean sw2_3 = printerInformationData.getDipSWflag(dipSw2, (short) 0x0004);
        boolean sw2_4 = printerInformationData.getDipSWflag(dipSw2, (short) 0x0008);

        // Same density table as the main builders, computed from this word's switches 3 and 4 so
        // that both rows show the combined result.
        String sw1Density;
        if (sw2_3) {
            if (sw2_4) {
                sw1Density = getString(R.string.DS_Select_Print_Density_Do_not_set);
            } else {
                sw1Density = getString(R.string.DS_Select_Print_Density_Medium);
            }
        } else {
            if (sw2_4) {
                sw1Density = getString(R.string.DS_Select_Print_Density_Dark);
            } else {
                sw1Density = getString(R.string.DS_Select_Print_Density_Standard);
            }
        }

        // Switch 1 is tested inline through getDipSWflag with mask 0x0001, instead of being stored
        // in a local variable.
        if (printerInformationData.getDipSWflag(dipSw2, (short) 0x0001)) {
            map.put(getString(R.string.DS_Sw1) + " " + getString(R.string.DS_Handshaking),
                    getString(R.string.CM_ON) + " " + getString(R.string.DS_Receive_Buffer_Full));

        } else {
            map.put(getString(R.string.DS_Sw1) + " " + getString(R.string.DS_Handshaking),
                    getString(R.string.CM_OFF) + " " + getString(R.string.DS_Offline_Or_Buffer_Full));
        }

        // Switch 2 shows whether a display is connected: ON gives the connected text and OFF gives
        // the not-connected text.
        if (printerInformationData.getDipSWflag(dipSw2, (short) 0x0002)) {
            map.put(getString(R.string.DS_Sw2) + " " + getString(R.string.DS_Sw2_Disp),
                    getString(R.string.CM_ON) + " " + getString(R.string.DS_Sw2_Disp_Connect));
        } else {
            map.put(getString(R.string.DS_Sw2) + " " + getString(R.string.DS_Sw2_Disp),
                    getString(R.string.CM_OFF) + " " + getString(R.string.DS_Sw2_Disp_Not_Connect));
        }

        if (sw2_3) {
            map.put(getString(R.string.DS_Sw3) + " " + getString(R.string.DS_Select_Print_Density),
                    getString(R.string.CM_ON) + " " + sw1Density);
        } else {
            map.put(getString(R.string.DS_Sw3) + " " + getString(R.string.DS_Select_Print_Density),
                    getString(R.string.CM_OFF) + " " + sw1Density);
        }

        if (sw2_4) {
            map.put(getString(R.string.DS_Sw4) + " " + getString(R.string.DS_Select_Print_Density),
                    getString(R.string.CM_ON) + " " + sw1Density);
        } else {
            map.put(getString(R.string.DS_Sw4) + " " + getString(R.string.DS_Select_Print_Density),
                    getString(R.string.CM_OFF) + " " + sw1Density);
        }

        map.put(getString(R.string.DS_Sw5) + " " + getString(R.string.DS_Reserved), getString(R.string.DS_Fix_Off));
        map.put(getString(R.string.DS_Sw6) + " " + getString(R.string.DS_Reserved), getString(R.string.DS_Fix_Off));
        map.put(getString(R.string.DS_Sw7) + " " + getString(R.string.DS_Reserved), getString(R.string.DS_Fix_Off));
        map.put(getString(R.string.DS_Sw8) + " " + getString(R.string.DS_Reserved), getString(R.string.DS_Fix_On));
    }

    /**
     * Paper-feed counter section, shown only when the line-feed count is enabled. It shows the
     * resettable and cumulative counts after converting them with getPaperFeedCountString.
     * ResetTask calls this again after a reset, and setting the visibility, listener and adapter
     * again replaces the earlier values without side effects.
     */
    private void createLineFeed() {
        PrinterInformationData printerInformation = mPrinterSettingStore.getPrinterInformationData();
        if (!printerInformation.isLineFeedCountEnable()) {
            return;
        }
        TextView title = findViewById(R.id.currentSettings_text_paperFeedLong);
        title.setVisibility(View.VISIBLE);

        // The reset button is revealed and wired only here, so onClick can reach resetFeedLong
        // only for printers that report this counter.
        Button button = findViewById(R.id.currentSettings_button_paperFeedLong);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(this);


        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        // Both counts go through the same dpi-based conversion. The resettable value reflects
        // whatever ResetTask last wrote into the store.
        String Reset = getPaperFeedCountString(printerInformation.getlLineFeedCount());
        String Accumulation = getPaperFeedCountString(printerInformation.getlCumulativeLineFeedCount());


        //MENU 1.Resettable
        map.put(getString(R.string.CS_Resettable), Reset);
        //MENU 2.Cumulative
        map.put(getString(R.string.CS_Cumulative), Accumulation);

        MenuAdapter4Texts adapter = new MenuAdapter4Texts(getApplicationContext(), 2, false);
        for (Map.Entry<String, String> entry : map.entrySet()) {
            MenuItem4Texts item = new MenuItem4Texts();
            item.setText(entry.getKey());
            item.setText3(entry.getValue());
            item.setIconVisiblity(View.GONE);
            adapter.addItem(item);
        }

        ItemListView itemListView = findViewById(R.id.currentSettings_linearLayout_paperFeedLong);
        itemListView.setAdapter(adapter);
    }

    /**
     * Cut-count section. Unlike the feed counter, the resettable and cumulative values are shown
     * as raw integers through String.valueOf. The reset button is wired only when the section is
     * enabled.
     */
    private void createCutTimes() {
        PrinterInformationData printerInformation = mPrinterSettingStore.getPrinterInformationData();
        if (!printerInformation.isAutoCutCountEnable()) {
            return;
        }
        TextView title = findViewById(R.id.currentSettings_text_cutTimes);
        title.setVisibility(View.VISIBLE);
        Button button = findViewById(R.id.currentSettings_button_cutTimes);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(this);

        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        long lAutoCutCount = printerInformation.getlAutoCutCount();
        long lCumulativeAutoCutCount = printerInformation.getlCumulativeAutoCutCount();

        //MENU 1.Resettable
        map.put(getString(R.string.CS_Resettable), String.valueOf(lAutoCutCount));
        //MENU 2.Cumulative
        map.put(getString(R.string.CS_Cumulative), String.valueOf(lCumulativeAutoCutCount));

        MenuAdapter4Texts adapter = new MenuAdapter4Texts(getApplicationContext(), 2, false);
        for (Map.Entry<String, String> entry : map.entrySet()) {
            MenuItem4Texts item = new MenuItem4Texts();
            item.setText(entry.getKey());
            item.setText3(entry.getValue());
            item.setIconVisiblity(View.GONE);
            adapter.addItem(item);
        }

        ItemListView itemListView = findViewById(R.id.currentSettings_linearLayout_cutTimes);
        itemListView.setAdapter(adapter);
    }

    /**
     * Slip section, shown only when the printer information reports a slip unit. The character
     * counts are shown as raw integers, and ResetTask redraws the section after a successful reset
     * with code 506.
     */
    private void createSlipUnit() {
        PrinterInformationData printerInformation = mPrinterSettingStore.getPrinterInformationData();
        if (!printerInformation.isSlipUnit()) {
            return;
        }
        TextView title = findViewById(R.id.currentSettings_text_slip);
        title.setVisibility(View.VISIBLE);
        Button button = findViewById(R.id.currentSettings_button_slip);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(this);

        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        long lAutoCutCount = printerInformation.getSlipCharacterNum();
        long lCumulativeAutoCutCount = printerInformation.getCumulativeSlipCharacterNum();

        //MENU 1.Resettable
        map.put(getString(R.string.CS_Resettable), String.valueOf(lAutoCutCount));
        //MENU 2.Cumulative
        map.put(getString(R.string.CS_Cumulative), String.valueOf(lCumulativeAutoCutCount));

        MenuAdapter4Texts adapter = new MenuAdapter4Texts(getApplicationContext(), 2, false);
        for (Map.Entry<String, String> entry : map.entrySet()) {
            MenuItem4Texts item = new MenuItem4Texts();
            item.setText(entry.getKey());
            item.setText3(entry.getValue());
            item.setIconVisiblity(View.GONE);
            adapter.addItem(item);
        }

        ItemListView itemListView = findViewById(R.id.currentSettings_linearLayout_slip);
        itemListView.setAdapter(adapter);
    }

    /**
     * Endorsement section with the same layout as the slip section. Its counts are raw integers,
     * and it is redrawn after a successful reset with code 507.
     */
    private void createEndorsementUnit() {
        PrinterInformationData printerInformation = mPrinterSettingStore.getPrinterInformationData();
        if (!printerInformation.isEndorsementUnit()) {
            return;
        }
        TextView title = findViewById(R.id.currentSettings_text_endorsement);
        title.setVisibility(View.VISIBLE);
        Button button = findViewById(R.id.currentSettings_button_endorsement);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(this);

        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        long lAutoCutCount = printerInformation.getEndorsementCharacterNum();
        long lCumulativeAutoCutCount = printerInformation.getCumulativeEndorsementCharacterNum();

        //MENU 1.Resettable
        map.put(getString(R.string.CS_Resettable), String.valueOf(lAutoCutCount));
        //MENU 2.Cumulative
        map.put(getString(R.string.CS_Cumulative), String.valueOf(lCumulativeAutoCutCount));

        MenuAdapter4Texts adapter = new MenuAdapter4Texts(getApplicationContext(), 2, false);
        for (Map.Entry<String, String> entry : map.entrySet()) {
            MenuItem4Texts item = new MenuItem4Texts();
            item.setText(entry.getKey());
            item.setText3(entry.getValue());
            item.setIconVisiblity(View.GONE);
            adapter.addItem(item);
        }

        ItemListView itemListView = findViewById(R.id.currentSettings_linearLayout_endorsement);
        itemListView.setAdapter(adapter);
    }

    /**
     * MICR section, shown only when a MICR unit is reported. It is redrawn after a successful
     * reset with code 508.
     */
    private void createMicrUnit() {
        PrinterInformationData printerInformation = mPrinterSettingStore.getPrinterInformationData();
        if (!printerInformation.isMicrUnit()) {
            return;
        }
        TextView title = findViewById(R.id.currentSettings_text_micr);
        title.setVisibility(View.VISIBLE);
        // The title is replaced with "MICR " plus the localized label, not appended to. A redraw
        // after a reset therefore sets the same text again instead of stacking the prefix.
        title.setText(String.format("MICR %s", getString(R.string.CS_MICR_Read_num)));
        Button button = findViewById(R.id.currentSettings_button_micr);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(this);

        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        long lAutoCutCount = printerInformation.getMICRReadNum();
        long lCumulativeAutoCutCount = printerInformation.getCumulativeMICRReadNum();

        //MENU 1.Resettable
        map.put(getString(R.string.CS_Resettable), String.valueOf(lAutoCutCount));
        //MENU 2.Cumulative
        map.put(getString(R.string.CS_Cumulative), String.valueOf(lCumulativeAutoCutCount));

        MenuAdapter4Texts adapter = new MenuAdapter4Texts(getApplicationContext(), 2, false);
        for (Map.Entry<String, String> entry : map.entrySet()) {
            MenuItem4Texts item = new MenuItem4Texts();
            item.setText(entry.getKey());
            item.setText3(entry.getValue());
            item.setIconVisiblity(View.GONE);
            adapter.addItem(item);
        }

        ItemListView itemListView = findViewById(R.id.currentSettings_linearLayout_micr);
        itemListView.setAdapter(adapter);
    }

    /**
     * Converts a raw feed counter into the "integer.three-digit" display text, scaling by the dpi
     * from the application's store. Example with dpi 254: a counter of 1234567 gives 1234567 × 30
     * × (254/254) / 1000 / 10 = 3703.701. The integer part is 3703.701 / 1000, truncated to 3, and
     * the fraction is 3703.701 % 1000, truncated to 703, so the text is "3.703".
     */
    private String getPaperFeedCountString(long lPaperFeed) {
        PrinterInformationData data = ((TMUtilityApplication) getApplication()).getPrinterSettingStore()
                .getPrinterInformationData();
        long lFeedCount = 0;
        long lFeedCountSum = 0;
        // A zero counter skips the arithmetic entirely, and both parts stay 0, so the result is
        // "0.000".
        if (0 != lPaperFeed) {
            // lPaperFeed × ONE_LINE_DOT is multiplied in long arithmetic before the double ratio
            // is applied, and everything after that is computed in double, so fractional parts
            // survive until the final truncation.
            double dFeedCount = lPaperFeed * ONE_LINE_DOT * (double) (INCH_X_10 / (double) data.getDpi()) / KM / FEED_COUNT_SUM10;
            // Taking the remainder and the quotient by KM splits the value around its thousands.
            // The fraction is then zero-padded to three digits by the format string.
            lFeedCount = (long) (dFeedCount % KM);
            lFeedCountSum = (long) (dFeedCount / KM);
        }
        // Locale.US keeps the digits ASCII whatever the device locale. The dot is a literal in the
        // format, so it never becomes a comma.
        return String.format(Locale.US, "%d.%03d", lFeedCountSum, lFeedCount);
    }

    /**
     * Reports whether the printer's JSON spec has a Product object whose TypeName equals one fixed
     * type string. Both DIP switch builders use it to pick a different row set, and
     * createDipSw2Setting also uses it to turn the section off.
     */
    private boolean isSupportTypeName() {
        JSONData jsonData = mPrinterSettingStore.getJsonData();
        ArrayList<String> listPrinterSpec = new ArrayList<>();
        listPrinterSpec.add("PrinterSpec");
        listPrinterSpec.add("Product");
        // The path PrinterSpec then Product is looked up through getJSONObj. A null result or a
        // missing TypeName key returns false.
        JSONObject jTypeName = jsonData.getJSONObj(listPrinterSpec);
        if (null != jTypeName && jTypeName.has("TypeName")) {
            try {
                // JSONObject.get returns an Object, so equals is true only when the value is a
                // String with exactly this text. A numeric or nested TypeName gives false, and a
                // JSONException also gives false.
                return jTypeName.get("TypeName").equals("TM-T88VI-iHUB");
            } catch (JSONException e) {
                return false;
            }
        }
        return false;
    }

    /**
     * Background task that resets one maintenance counter, reads it back and redraws its section.
     * It is an inner class because it writes into the activity's store and calls the section
     * builders. The single nType drives all three steps.
     */
    private class ResetTask extends UtilityAsyncTask {

        /**
         * The counter code from callReset: 140, 506, 507 or 508 select specific branches, and any
         * other value, such as 142, takes the cut-counter fallbacks.
         */
        private int mNType;

        ResetTask(Context context, int nType) {
            super(context);

            mNType = nType;

            // Sets up the task so that success shows no message, failure shows the cannot-reset
            // text, and no reconnect wait is requested.
            setShowTaskSucceddedMessage(false);
            setShowTaskFailedMessage(true);
            setNeedsReConnectWait(false);
            setTaskFailedMessage(R.string.CS_Message_Cannot_Reset);
        }

        @Override
        protected int sendSpecificCommand() {
            int nRtn;
            nRtn = communicationCheckPrinter();
            if (nRtn != 0) {
                return nRtn;
            }
            LoadPrinterInformationData loadPrinterInformationData = new LoadPrinterInformationData();
            // The reset is sent with the same nType the user confirmed, on the port the base task
            // provides.
            nRtn = loadPrinterInformationData.ResetMaintenanceCounter(mNType, getPort());
            return nRtn;
        }

        @Override
        protected boolean checkPrinterSettingData() {
            return false;
        }

        @Override
        protected int getPrinterSettings(EpsonIo epsonIo) {
            int nRtn;

            LoadPrinterInformationData loadPrinterInformationData = new LoadPrinterInformationData();

            if (mNType == 140) {
                long[] pPrinterInfo = new long[1];
                pPrinterInfo[0] = 0;
                // After a feed reset, counter 144 is read into the line-feed count, which is the
                // resettable value createLineFeed displays.
                nRtn = loadPrinterInformationData.GetMaintenanceCounterValue(144, epsonIo, pPrinterInfo);
                if (nRtn == 0) {
                    mPrinterSettingStore.getPrinterInformationData().setlLineFeedCount(pPrinterInfo[0]);
                }
            } else if (mNType == 506) {
                long[] pPrinterInfo = new long[1];
                pPrinterInfo[0] = 0;
                nRtn = loadPrinterInformationData.GetMaintenanceCounterValue(500, epsonIo, pPrinterInfo);
                if (nRtn == 0) {
                    mPrinterSettingStore.getPrinterInformationData().setSlipCharacterNum(pPrinterInfo[0]);
                }
            } else if (mNType == 507) {
                long[] pPrinterInfo = new long[1];
                pPrinterInfo[0] = 0;
                nRtn = loadPrinterInformationData.GetMaintenanceCounterValue(501, epsonIo, pPrinterInfo);
                if (nRtn == 0) {
                    mPrinterSettingStore.getPrinterInformationData().setEndorsementCharacterNum(pPrinterInfo[0]);
                }
            } else if (mNType == 508) {
                long[] pPrinterInfo = new long[1];
                pPrinterInfo[0] = 0;
                nRtn = loadPrinterInformationData.GetMaintenanceCounterValue(502, epsonIo, pPrinterInfo);
                if (nRtn == 0) {
                    mPrinterSettingStore.getPrinterInformationData().setMICRReadNum(pPrinterInfo[0]);
                }
            } else {
                long[] pPrinterInfo = new long[1];
                pPrinterInfo[0] = 0;
                nRtn = loadPrinterInformationData.GetMaintenanceCounterValue(146, epsonIo, pPrinterInfo);
                if (nRtn == 0) {
                    mPrinterSettingStore.getPrinterInformationData().setlAutoCutCount(pPrinterInfo[0]);
                }
            }
            return nRtn;
        }

        @Override
        protected void onPostExecute(Integer result) {
            // super.onPostExecute runs first, so the base task's messages are handled before any
            // redraw. Only a result of 0 redraws. Any other result leaves the section showing the
            // counts from before the reset.
            super.onPostExecute(result);
            if (result == 0) {
                // The redraw uses the same code-to-section mapping as getPrinterSettings, so the
                // section shown is the one whose store value was just refreshed. Any unlisted code
                // redraws the cut counter.
                switch (mNType) {
                    case 140:
                        createLineFeed();
                        break;
                    case 506:
                        createSlipUnit();
                        break;
                    case 507:
                        createEndorsementUnit();
                        break;
                    case 508:
                        createMicrUnit();
                        break;
                    default:
                        createCutTimes();
                        break;
                }
            }
        }
    }

}
