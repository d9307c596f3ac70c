/*
 * Shows a read-only summary of the printer's current settings as titled lists, and lets the user
 * reset the paper-feed and auto-cut counters. initMenuList takes the application-wide
 * PrinterSettingStore and calls one builder per settings group. Each builder reads its group from
 * the store and returns early when that group is disabled or unsupported. Otherwise it makes the
 * group's heading visible and binds an ItemListView to a MenuAdapter4Texts filled from a
 * LinkedHashMap of label and value rows. The printer name and device ID cached by
 * createViewPrinterInfo are read by later builders, so that builder must run first. A reset runs
 * on a ResetTask after a confirmation dialog; on success the task rereads the counter into the
 * shared store and rebuilds that one list.
 */
package com.epson.tmutility.unifiedutility;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.epson.epsonio.EpsonIo;
import com.epson.tmutility.PrinterInfo;
import com.epson.tmutility.R;
import com.epson.tmutility.TMUtilityApplication;
import com.epson.tmutility.unifiedutility.customerdisplay.CustomerDisplaySettingActivity;
import com.epson.tmutility.unifiedutility.interfaces.InterfaceSettingActivity;
import com.epson.tmutility.unifiedutility.paperreduction.PaperReductionActivity;
import com.epson.tmutility.unifiedutility.util.MenuAdapter4Texts;
import com.epson.tmutility.unifiedutility.util.MenuItem4Texts;
import com.epson.tmutility.util.ARPSettingData;
import com.epson.tmutility.util.AppPrefs;
import com.epson.tmutility.util.AutoCutSettingData;
import com.epson.tmutility.util.BluetoothSettingData;
import com.epson.tmutility.util.BuzzerSettingData;
import com.epson.tmutility.util.CustomerDisplaySettingData;
import com.epson.tmutility.util.CustomizeValueSettingData;
import com.epson.tmutility.util.InterfaceSettingData;
import com.epson.tmutility.util.LoadPrinterInfomationData;
import com.epson.tmutility.util.LogoSettingData;
import com.epson.tmutility.util.PrinterControllSettingData;
import com.epson.tmutility.util.PrinterInfomationData;
import com.epson.tmutility.util.PrinterSettingStore;
import com.epson.tmutility.util.SettinItem;
import com.epson.tmutility.util.SettingItemStr;
import com.epson.tmutility.view.ItemListView;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Implements View.OnClickListener so the two reset buttons, hooked up in createLineFeed and
 * createCutTimes, send their clicks to onClick in this class.
 */
public class CurrentSettingsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Constants for converting counters to display values <br>
     * - ONE_LINE_DOT = 30 <br>
     * - FEED_COUNT_SUM10 = 10 <br>
     * - INCH_X_10 = 254 <br>
     * - KM = 1000 <br>
     * - KB = 1024 <br>
     */
    private static final int ONE_LINE_DOT = 30;
    private static final int FEED_COUNT_SUM10 = 10;
    private static final int INCH_X_10 = 254;
    /**
     * Bytes per kilobyte for the logo memory row: byte counts are divided by this and rounded up.
     */
    private static final int KB = 1024;
    /**
     * Divisor used twice in getPaperFeedCountString: once inside the length formula, and once to
     * split the result into an integer part and three fraction digits.
     */
    private static final int KM = 1000;
    /**
     * Raw printer name from the information data, set by createViewPrinterInfo. The
     * printing-control, memory-switch and DIP switch builders compare it with model name strings.
     * It stays null until that builder has run, and calling equals on it before then would throw.
     */
    private String mPrinterName;
    /**
     * Device ID from the same information data. The memory-switch builder changes the label and
     * selector of the error-signal row when this equals 105.
     */
    private int mDeviceID;
    /**
     * Application-wide settings store, assigned at the top of initMenuList. Every builder reads
     * it, and ResetTask writes refreshed counters into it, so it must be set before any of them
     * runs.
     */
    private PrinterSettingStore mPrinterSettingStore;

    /**
     * Background task that resets one maintenance counter on the printer and then reads the new
     * value back into the shared store. mNType picks the counter. A value of 140, passed by
     * resetFeedLong, takes the paper-feed path. Any other value, 142 from resetCutTimes, takes the
     * auto-cut path in getPrinterSettings and in onPostExecute.
     */
    private class ResetTask extends UtilityAsyncTask {

        private int mNType;

        /**
         * Only failure is reported by message: the success message is turned off, and the failure
         * text is the cannot-reset string. On success the list rebuilt in onPostExecute shows the
         * new value instead.
         */
        public ResetTask(Context context, int nType) {
            super(context);
            mNType = nType;
            this.setShowTaskSucceddedMessage(false);

            this.setShowTaskFailedMessage(true);
            this.setTaskFailedMessage(R.string.CS_Message_Cannot_Reset);
        }

        @Override
        protected int sendSpecificCommand() {
            // The reset command goes out only when the communication check returns 0. Otherwise
            // that error code is returned unchanged as the task result.
            int error = communicationCheckPrinter();
            if (error == 0) {
                LoadPrinterInfomationData loadPrinterInfomationData = new LoadPrinterInfomationData();
                // Passes mNType straight through, so the counter that is reset is the one chosen
                // by the dialog. The return code of this call becomes the task result.
                error = loadPrinterInfomationData.ResetMaintenanceCounter(mNType, getPort());
            }
            return error;
        }

        @Override
        protected int getPrinterSettings(EpsonIo port) {
            LoadPrinterInfomationData loadPrinterInfomationData = new LoadPrinterInfomationData();
            int error;
            // Rereads just the one counter that was reset. Type 140 reads counter 144 into the
            // line-feed count, and any other type reads counter 146 into the auto-cut count. The
            // store is updated only when the read returns 0; on failure the old value stays and
            // the error code is returned.
            if (mNType == 140) {
                // A one-element array serves as an out parameter that GetMaintenanceCounterValue
                // fills.
                long lFeedCount[] = new long[1];
                error = loadPrinterInfomationData.GetMaintenanceCounterValue(
                        144, port, lFeedCount);
                if (error == 0) {
                    // This writes into the same PrinterInfomationData object that createLineFeed
                    // reads, so the redraw after the task shows this fresh value.
                    mPrinterSettingStore.getPrinterInfomationData().setlLineFeedCount(lFeedCount[0]);
                }
            } else {
                long lCutCount[] = new long[1];
                error = loadPrinterInfomationData.GetMaintenanceCounterValue(
                        146, port, lCutCount);
                if (error == 0) {
                    mPrinterSettingStore.getPrinterInfomationData().setlAutoCutCount(lCutCount[0]);
                }
            }
            return error;
        }

        @Override
        protected boolean checkPrinterSettingData() {
            // Fixed at false for this task, whatever the counter type.
            return false;
        }

        @Override
        protected void onPostExecute(Integer result) {
            // Base handling runs first. The list is redrawn only when the result is 0, so a failed
            // reset leaves the old figures on screen.
            super.onPostExecute(result);
            if (result == 0) {
                // Type 140 rebuilds the paper-feed list, and every other type rebuilds the
                // auto-cut list, matching the branch in getPrinterSettings.
                if (mNType == 140) {
                    createLineFeed();
                } else {
                    createCutTimes();
                }
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initMenuList, because every builder looks up its views
        // with findViewById.
        setContentView(R.layout.activity_utility_current_setting);

        initMenuList();

    }

    private void initMenuList() {
        // The store is taken from the application object. ResetTask later writes refreshed
        // counters into this same instance, and the rebuilt lists then read them from it.
        final TMUtilityApplication tMUtilityApplication = (TMUtilityApplication) getApplication();
        mPrinterSettingStore = tMUtilityApplication.getPrinterSettingStore();

        // createViewPrinterInfo must stay first. It sets mPrinterName and mDeviceID, which
        // createViewPrintingControlSetting and createViewMemorySwitchSetting compare; with
        // mPrinterName still null, those equals calls would throw.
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
        createDipSw1Setting();
        createDipSw2Setting();
        // These two counter lists are also rebuilt by ResetTask.onPostExecute after a successful
        // reset. They must therefore tolerate being called again: they only set visibility, set
        // the listener and set a new adapter.
        createLineFeed();
        createCutTimes();
    }

    @Override
    public void onClick(View v) {
        // Both counter reset buttons share this listener and are told apart only by view id.
        // Clicks from any other id are ignored.
        switch (v.getId()) {
        case R.id.currentSettings_button_paperFeedLong:
            // Reset Paper Feed sum
            resetFeedLong();
            break;
        case R.id.currentSettings_button_cutTimes:
            // Reset Auto Cut sum
            resetCutTimes();
            break;
        default:
            break;
        }

    }

    /**
     * Reset Paper Feed sum
     */
    private void resetFeedLong() {
        // A click does not reset anything directly; the reset starts only from the Yes button of
        // this dialog.
        AlertDialog.Builder aBuilder = new AlertDialog.Builder(this);
        aBuilder.setMessage(R.string.CS_Message_Confirm_Reset);
        aBuilder.setPositiveButton(R.string.CM_Yes, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // 140 makes ResetTask reset the paper-feed counter, then reread it and redraw the
                // paper-feed list.
                callReset(140);
            }
        });
        // A null listener on No means the dialog just closes, and nothing is sent to the printer.
        aBuilder.setNeutralButton(R.string.CM_No, null);
        aBuilder.create().show();
    }

    /**
     * Reset Auto Cut sum
     */
    private void resetCutTimes() {
        AlertDialog.Builder aBuilder = new AlertDialog.Builder(this);
        aBuilder.setMessage(R.string.CS_Message_Confirm_Reset);
        aBuilder.setPositiveButton(R.string.CM_Yes, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Passes 142. ResetTask treats any type other than 140 as the auto-cut counter
                // when it rereads and redraws.
                callReset(142);
            }
        });
        aBuilder.setNeutralButton(R.string.CM_No, null);
        aBuilder.create().show();
    }

    private void callReset(int nType) {
        // Each confirmed reset builds a fresh ResetTask, with this activity as its context, and
        // starts it. The outcome comes back through the task's onPostExecute.
        ResetTask resetTask = new ResetTask(this, nType);
        resetTask.execute();

    }

    private void createViewPrinterInfo() {
        PrinterInfomationData printerInfomationData = mPrinterSettingStore
                .getPrinterInfomationData();
        // Caches the name and device ID for the later builders. They compare the raw name from the
        // information data, not the fallback texts chosen below.
        mPrinterName = printerInfomationData.getWszPrinterName();
        mDeviceID = printerInfomationData.getmDeviceID();

        String fontType = printerInfomationData.getWszMultiLangFontType();
        String serialNumber = printerInfomationData.getWszSerialNo();
        String firmVersion = printerInfomationData.getWszFirmVersion();

        // Blank values get display fallbacks. An empty font type shows as Alphanumeric, and an
        // empty serial number or firmware version shows as Unknown. The printer-name row gets no
        // fallback.
        if (fontType.length() == 0) {
            fontType = "Alphanumeric";
        }

        if (serialNumber.length() == 0) {
            serialNumber = "Unknown";
        }

        if (firmVersion.length() == 0) {
            firmVersion = "Unknown";
        }

        // LinkedHashMap keeps insertion order, so rows appear in the order they are put. Putting a
        // label that is already present overwrites its value but keeps its first position. Every
        // builder below uses the same pattern.
        LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<String, String>();
        linkedHashMap.put(getString(R.string.CS_Printer_Name), printerInfomationData.getWszPrinterName());
        // Provided fonts
        linkedHashMap.put(getString(R.string.CS_Fonts_Provided), fontType);
        // Serial number
        linkedHashMap.put(getString(R.string.CS_Serial_Number), serialNumber);
        // Firmware version
        linkedHashMap.put(getString(R.string.CS_Firmware_Version), firmVersion);

        // Each map entry becomes one list row, with the label in the first text, the value in the
        // third text and the icon hidden. The same loop ends every builder in this class.
        MenuAdapter4Texts MenuAdapter = new MenuAdapter4Texts(this.getApplicationContext(), 2,
                false);
        for (Map.Entry<String, String> e : linkedHashMap.entrySet()) {
            MenuItem4Texts MenuItem = new MenuItem4Texts();
            MenuItem.setText(e.getKey().toString());
            MenuItem.setText3(e.getValue().toString());
            MenuItem.setIconVisiblity(View.GONE);
            MenuAdapter.addItem(MenuItem);
        }
        final ItemListView listView = (ItemListView) findViewById(R.id.currentSettings_itemListview_device);
        listView.setAdapter(MenuAdapter);
    }

    private void createViewLogoSetting() {
        LogoSettingData logoSettingData = mPrinterSettingStore.getLogoSettingData();
        // The logo section is shown only when the logo data is enabled and its GS L command flag
        // is also set. Otherwise the method returns before touching the heading or binding a list.
        if (!logoSettingData.isEnable() || !logoSettingData.getEnableGSLCommand()) {
            return;
        }
        final TextView widgetName = (TextView) findViewById(R.id.currentSettings_text_logoStoring);
        widgetName.setVisibility(View.VISIBLE);
        LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<String, String>();
        SettinItem NVTotalMemory = logoSettingData.getMlNVTotalMemory();
        SettinItem NVFreeMemory = logoSettingData.getMlNVFreeMemory();
        SettinItem UsedKeyCodeCount = logoSettingData.getmUsedKeyCodeCount();
        // Used memory is total minus free, in bytes, both taken from the printer's current values.
        int mUsedNVMemory = NVTotalMemory.getCurrentPrintrerInfo() - NVFreeMemory.getCurrentPrintrerInfo();
        // Both figures are rounded up to whole kilobytes. Example: total 262144 and free 260644
        // bytes give used 1500. Then ceil(1500/1024) is 2 and ceil(262144/1024) is 256, shown as
        // 2KB / 256KB.
        int mTotalMemory = (int) Math.ceil(NVTotalMemory.getCurrentPrintrerInfo() / (double) KB);
        // Zero used memory stays 0, while any positive amount, even one byte, counts as at least
        // 1KB.
        mUsedNVMemory = (0 == mUsedNVMemory ? 0 : ((int) Math.ceil(mUsedNVMemory / (double) KB)));

        // The stored-logo count is the current value of the used key code count, shown as a plain
        // number.
        linkedHashMap.put(getString(R.string.CS_Stored_Logos_Number),
                String.valueOf(UsedKeyCodeCount.getCurrentPrintrerInfo()));

        // Memory usage
        linkedHashMap.put(getString(R.string.CS_Memory_Usage),
                String.format("%dKB / %dKB", mUsedNVMemory, mTotalMemory));

        MenuAdapter4Texts MenuAdapter = new MenuAdapter4Texts(this.getApplicationContext(), 2,
                false);
        for (Map.Entry<String, String> e : linkedHashMap.entrySet()) {
            MenuItem4Texts MenuItem = new MenuItem4Texts();
            MenuItem.setText(e.getKey().toString());
            MenuItem.setText3(e.getValue().toString());
            MenuItem.setIconVisiblity(View.GONE);
            MenuAdapter.addItem(MenuItem);
        }
        final ItemListView listView = (ItemListView) findViewById(R.id.currentSettings_linearLayout_logoStoring);
        listView.setAdapter(MenuAdapter);
    }

    private void createViewARPSetting() {
        ARPSettingData aRPSettingData = mPrinterSettingStore.getaRPSettingData();
        // Paper-reduction rows appear only when the ARP data is enabled.
        if (!aRPSettingData.isEnable()) {
            return;
        }
        final TextView widgetName = (TextView) findViewById(R.id.currentSettings_text_paperReduction);
        widgetName.setVisibility(View.VISIBLE);

        LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<String, String>();
        SettinItem ExtraUpperSpaceReduction = aRPSettingData.getnExtraUpperSpaceReduction();
        SettinItem ExtraLowerSpaceReduction = aRPSettingData.getnExtraLowerSpaceReduction();
        SettinItem LineFeedReductionRate = aRPSettingData.getnLineFeedReductionRate();
        SettinItem LineSpaceReductionRate = aRPSettingData.getnLineSpaceReductionRate();
        SettinItem BarcodeHeightReductionRate = aRPSettingData.getnBarcodeHeightReductionRate();
        SettinItem ExtraTopMarginReduction = aRPSettingData.getnExtraTopMarginReduction();

        // The upper- and lower-space rows are formatted by getPaperReductionUseString, and the two
        // rate rows below by getPaperReductionRatioString. All of them read the printer's current
        // value.
        linkedHashMap.put(
                getString(R.string.PR_Upper_Space_Reduction),
                aRPSettingData.getPaperReductionUseString(
                        ExtraUpperSpaceReduction.getCurrentPrintrerInfo(), this));

        linkedHashMap.put(
                getString(R.string.PR_Lower_Space_Reduction),
                aRPSettingData.getPaperReductionUseString(
                        ExtraLowerSpaceReduction.getCurrentPrintrerInfo(), this));

        // Line-space rate is put before line-feed reduction, so that is the order on screen, even
        // though the items were fetched the other way round.
        linkedHashMap.put(
                getString(R.string.PR_Line_Space_Reduction_Rate),
                aRPSettingData.getPaperReductionRatioString(
                        LineSpaceReductionRate.getCurrentPrintrerInfo(), this));

        linkedHashMap.put(
                getString(R.string.PR_Line_Feed_Reduction),
                aRPSettingData.getPaperReductionRatioString(
                        LineFeedReductionRate.getCurrentPrintrerInfo(), this));

        // The barcode-height and back-feed margin rows are optional. Each is added only when its
        // own item is enabled, on top of the section-level check.
        if (BarcodeHeightReductionRate.isEnable()) {
            linkedHashMap.put(
                    getString(R.string.PR_Barcode_Height_Reduction),
                    aRPSettingData.getPaperReductionRatioString(
                            BarcodeHeightReductionRate.getCurrentPrintrerInfo(), this));
        }

        // The margin text comes from PaperReductionActivity's static getTopMarginString, not from
        // the ARP data object that formats the other rows.
        if (ExtraTopMarginReduction.isEnable()) {
            linkedHashMap.put(
                    getString(R.string.PR_Lbl_BackFeedMargin),
                    PaperReductionActivity.getTopMarginString(
                            ExtraTopMarginReduction.getCurrentPrintrerInfo(), this));
        }

        MenuAdapter4Texts MenuAdapter = new MenuAdapter4Texts(this.getApplicationContext(), 2,
                false);
        for (Map.Entry<String, String> e : linkedHashMap.entrySet()) {
            MenuItem4Texts MenuItem = new MenuItem4Texts();
            MenuItem.setText(e.getKey().toString());
            MenuItem.setText3(e.getValue().toString());
            MenuItem.setIconVisiblity(View.GONE);
            MenuAdapter.addItem(MenuItem);
        }
        final ItemListView listviewItem = (ItemListView) findViewById(R.id.currentSettings_linearLayout_paperReduction);
        listviewItem.setAdapter(MenuAdapter);
    }

    private void createViewAutoCutSetting() {
        AutoCutSettingData autoCutSettingData = mPrinterSettingStore.getAutoCutSettingData();

        // The whole auto-cut section is skipped when its data is disabled.
        if (!autoCutSettingData.isEnable()) {
            return;
        }
        final TextView widgetName = (TextView) findViewById(R.id.currentSettings_text_automatic_paper_cut);
        widgetName.setVisibility(View.VISIBLE);

        LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<String, String>();
        SettinItem closeToAutoCut = autoCutSettingData.getUsCloseToAutoCut();
        SettinItem TopLogoKcOne = autoCutSettingData.getByTopLogoKcOne();
        SettinItem TopLogoKcTwo = autoCutSettingData.getByTopLogoKcTwo();
        SettinItem BottomLogoKcOne = autoCutSettingData.getByBottomLogoKcOne();
        SettinItem BottomLogoKcTwo = autoCutSettingData.getByBottomLogoKcTwo();

        // Logo mode takes priority over the cover-close setting. If any of the four top or bottom
        // logo key codes is non-zero, only the print-logo text is shown. These four are read with
        // getUserSelectedPrinterInfo, while the cover-close value below uses the current printer
        // value.
        boolean isModePaperCutPrintLogo = false;
        if ((TopLogoKcOne.getUserSelectedPrinterInfo() != 0)
                || (TopLogoKcTwo.getUserSelectedPrinterInfo() != 0)
                || (BottomLogoKcOne.getUserSelectedPrinterInfo() != 0)
                || (BottomLogoKcTwo.getUserSelectedPrinterInfo() != 0)) {
            isModePaperCutPrintLogo = true;
        }

        if (isModePaperCutPrintLogo) {
            // PrintLogoWhenPaperCutting
            linkedHashMap.put(getString(R.string.CM_Automatic_Paper_Cut),
                    getString(R.string.AC_Print_Logo_When_Paper_Cut));
        } else {
            // With no logo key code set, a current cover-close value of 1 shows the
            // cut-when-cover-closed text. Any other value, including 0, shows the disabled text.
            if (closeToAutoCut.getCurrentPrintrerInfo() == 1) {
                // Cut when the cover is closed
                linkedHashMap.put(getString(R.string.CM_Automatic_Paper_Cut),
                        getString(R.string.AC_Cut_When_Cover_Close));
            } else {
                // Disable
                linkedHashMap.put(getString(R.string.CM_Automatic_Paper_Cut),
                        getString(R.string.PC_Offline_Command_Execute_Disabled));
            }

        }

        MenuAdapter4Texts MenuAdapter = new MenuAdapter4Texts(this.getApplicationContext(), 2,
                false);
        for (Map.Entry<String, String> e : linkedHashMap.entrySet()) {
            MenuItem4Texts MenuItem = new MenuItem4Texts();
            MenuItem.setText(e.getKey().toString());
            MenuItem.setText3(e.getValue().toString());
            MenuItem.setIconVisiblity(View.GONE);
            MenuAdapter.addItem(MenuItem);
        }
        final ItemListView listView = (ItemListView) findViewById(R.id.currentSettings_linearLayout_automatic_paper_cut);
        listView.setAdapter(MenuAdapter);
    }

    private void createViewPrintingControlSetting() {
        CustomizeValueSettingData customizeValueSetting = mPrinterSettingStore
                .getCustomizeValueSetting();

        if (!customizeValueSetting.isEnable()) {
            return;
        }

        final TextView widgetName = (TextView) findViewById(R.id.currentSettings_text_printing_control);
        widgetName.setVisibility(View.VISIBLE);

        CustomizeValueSettingData mSetting = customizeValueSetting;
        SettinItem PaperWidth = mSetting.getnPaperWidth();
        SettinItem CulumnMode = mSetting.getnCulumnModeValue();
        SettinItem PrintDensity = mSetting.getnPrintDensity();
        SettinItem PrintSpeed = mSetting.getnPrintSpeed();
        SettinItem PowerUnitCapa = mSetting.getnPowerUnitCapaValue();
        SettinItem AutoPowerOff = mSetting.getnAutoPowerOff();
        SettinItem BatteryChargeMode = mSetting.getnBatteryChargeMode();
        SettinItem BatteryMovementMode = mSetting.getnBatteryMovementMode();
        SettinItem OfflineExecute = mSetting.getnOfflineExecute();
        SettinItem MultiStep_Density = mSetting.getnMultiStepDensityValue();
        SettinItem GDResize = mSetting.getGDResize(); // Resize method
        SettinItem GDAlgorithm = mSetting.getGDAlgorithm(); // algorithm for
                                                             // monochrome
        SettinItem GDManualResize = mSetting.getGDManualResize(); // manual
                                                                  // resize rate
        SettinItem GDBMReceiptCoverClose = mSetting.getGDBMReceiptCoverClose(); // Cover
                                                                                // close
                                                                                // black
                                                                                // mark
                                                                                // receipt
        SettinItem GDBMReceiptFeedSW = mSetting.getGDBMReceiptFeedSW(); // Feed
                                                                        // switch
                                                                        // black
                                                                        // mark
                                                                        // receipt
        SettinItem MultipleLanguage = mSetting.getMultipleLanguage(); // Multi
                                                                      // language
                                                                      // font
        SettinItem PowerLED = mSetting.getPowerLED(); // LED indicator interface
                                                      // starting power

        LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<String, String>();
        // Paper width uses selector 1 of getCustomizeValueSettingDataString. The row is left out
        // when the name equals the printerSettings_spinner_printer_T20II string, because that
        // model gets a combined width-and-columns row below instead.
        if (PaperWidth.isEnable() && !mPrinterName.equals(getString(R.string.printerSettings_spinner_printer_T20II))) {
            String paperWidth = customizeValueSetting.getCustomizeValueSettingDataString(
                    1, PaperWidth.getCurrentPrintrerInfo(),
                    this, mPrinterName);
            linkedHashMap.put(getString(R.string.PC_Paper_Width), paperWidth);
        }

        // For the printerSettings_spinner_printer_T20II name, the columns row combines the
        // user-selected paper width with the user-selected column mode. Width 2 with mode 1 gives
        // the 58mm/42-column text, and width 2 with any other mode gives 58mm/48. Any other width
        // with mode 0 gives 80mm/48, and with any other mode 80mm/42.
        if (CulumnMode.isEnable() && mPrinterName.equals(getString(R.string.printerSettings_spinner_printer_T20II))) {
            int cloumnNumber = PaperWidth.getUserSelectedPrinterInfo();
            int mode = CulumnMode.getUserSelectedPrinterInfo();
            if (cloumnNumber == 2) {
                if (mode == 1) {
                    linkedHashMap.put(getString(R.string.PC_Paper_Width_Columns_Number),
                            getString(R.string.PC_Paper_Width_Columns_Number_58mm_42col));
                } else {
                    linkedHashMap.put(getString(R.string.PC_Paper_Width_Columns_Number),
                            getString(R.string.PC_Paper_Width_Columns_Number_58mm_48col));
                }
            } else {
                if (mode == 0) {
                    linkedHashMap.put(getString(R.string.PC_Paper_Width_Columns_Number),
                            getString(R.string.PC_Paper_Width_Columns_Number_80mm_48col));
                } else {
                    linkedHashMap.put(getString(R.string.PC_Paper_Width_Columns_Number),
                            getString(R.string.PC_Paper_Width_Columns_Number_80mm_42col));
                }
            }
        } else if (CulumnMode.isEnable() && mPrinterName.equals(getString(R.string.printerSettings_spinner_printer_P80))) {
            // For the printerSettings_spinner_printer_P80 name only the current column mode
            // matters: 0 shows 80mm/48 columns, and anything else shows 80mm/42. Other models get
            // no columns row.
            if (CulumnMode.getCurrentPrintrerInfo() == 0) {
                linkedHashMap.put(getString(R.string.PC_Paper_Width_Columns_Number),
                        getString(R.string.PC_Paper_Width_Columns_Number_80mm_48col));
            } else {
                linkedHashMap.put(getString(R.string.PC_Paper_Width_Columns_Number),
                        getString(R.string.PC_Paper_Width_Columns_Number_80mm_42col));
            }
        }

        // The first argument of getCustomizeValueSettingDataString selects which setting is
        // formatted. It is 3 here for density; below it is 5 for multi-step density, 4 speed, 8
        // auto power off, 9 and 10 battery, 7 offline execute, 6 power supply, 11 to 14 the
        // resize, algorithm and black-mark items, 16 multi-language font and 15 power LED. Rows
        // follow code order, not selector order.
        if (PrintDensity.isEnable()) {
            // Print density
            String mPrintDensity = customizeValueSetting.getCustomizeValueSettingDataString(
                    3,
                    PrintDensity.getCurrentPrintrerInfo(), this, mPrinterName);
            linkedHashMap.put(getString(R.string.PC_Print_Density), mPrintDensity);
        }

        if (MultiStep_Density.isEnable()) {
            /* Multi-step print density */
            linkedHashMap.put(
                    getString(R.string.PC_Mulit_Tone_Density),
                    customizeValueSetting.getCustomizeValueSettingDataString(
                            5,
                            MultiStep_Density.getCurrentPrintrerInfo(), this, mPrinterName));
        }

        if (PrintSpeed.isEnable()) {
            /* Print speed */
            String mPrintSpeed = customizeValueSetting.getCustomizeValueSettingDataString(
                    4, PrintSpeed.getCurrentPrintrerInfo(),
                    this, mPrinterName);
            linkedHashMap.put(getString(R.string.PC_Print_Speed), mPrintSpeed);

        }

        if (AutoPowerOff.isEnable()) {
            /* Auto power */
            String mAutoPowerOff = customizeValueSetting.getCustomizeValueSettingDataString(
                    8,
                    AutoPowerOff.getCurrentPrintrerInfo(), this, mPrinterName);
            linkedHashMap.put(getString(R.string.PC_Automatic_Power_Off_Time), mAutoPowerOff);
        }

        if (BatteryChargeMode.isEnable()) {
            /* Battery charge mode */

            String mBatteryChargeMode = customizeValueSetting.getCustomizeValueSettingDataString(
                    9,
                    BatteryChargeMode.getCurrentPrintrerInfo(), this, mPrinterName);
            linkedHashMap.put(getString(R.string.PC_Battery_Charge), mBatteryChargeMode);
        }

        if (BatteryMovementMode.isEnable()) {
            /* Battery low */
            String mBatteryMovementMode = customizeValueSetting.getCustomizeValueSettingDataString(
                    10,
                    BatteryMovementMode.getCurrentPrintrerInfo(), this, mPrinterName);
            linkedHashMap.put(getString(R.string.PC_Battery_Low), mBatteryMovementMode);
        }

        if (OfflineExecute.isEnable()) {
            /* Offline command execute */
            String mOfflineExecute = customizeValueSetting.getCustomizeValueSettingDataString(
                    7,
                    OfflineExecute.getCurrentPrintrerInfo(), this, mPrinterName);
            linkedHashMap.put(getString(R.string.PC_Offline_Command_Execute), mOfflineExecute);
        }

        if (PowerUnitCapa.isEnable()) {
            /* Power supply */
            String mPowerUnitCapa = customizeValueSetting.getCustomizeValueSettingDataString(
                    6,
                    PowerUnitCapa.getCurrentPrintrerInfo(), this, mPrinterName);
            linkedHashMap.put(getString(R.string.PC_Power_Supply), mPowerUnitCapa);
        }

        if (GDResize.isEnable()) {
            /* Resize method */
            String mGDResize = customizeValueSetting.getCustomizeValueSettingDataString(
                    11, GDResize.getCurrentPrintrerInfo(),
                    this, mPrinterName);
            linkedHashMap.put(getString(R.string.PC_Resize_Method), mGDResize);

        }

        if (GDAlgorithm.isEnable()) {
            /* Algorithm for monochrome */
            String mGDAlgorithm = customizeValueSetting.getCustomizeValueSettingDataString(
                    12,
                    GDAlgorithm.getCurrentPrintrerInfo(), this, mPrinterName);
            linkedHashMap.put(getString(R.string.PC_Algorithm_Monochrome), mGDAlgorithm);
        }

        // The manual resize rate is not formatted through a selector. Its raw current value goes
        // through parseInputValueDecimalPointResizeString, and the percent suffix string is
        // appended to the result.
        if (GDManualResize.isEnable()) {
            /* Manual resize rate */
            String mGDManualResize = customizeValueSetting.parseInputValueDecimalPointResizeString(GDManualResize
                    .getCurrentPrintrerInfo());
            mGDManualResize = mGDManualResize + getString(R.string.PC_Algorithm_Manual_Percent);
            linkedHashMap.put(getString(R.string.PC_Algorithm_Manual_Magnification),
                    mGDManualResize);

        }
        if (GDBMReceiptCoverClose.isEnable()) {
            /* Cover close black mark receipt */
            String mGDBMReceiptCoverClose = customizeValueSetting
                    .getCustomizeValueSettingDataString(
                            13,
                            GDBMReceiptCoverClose.getCurrentPrintrerInfo(), this, mPrinterName);
            linkedHashMap.put(getString(R.string.PC_Cover_Close_BM_Receipt), mGDBMReceiptCoverClose);
        }

        /* Feed switch black mark receipt */
        if (GDBMReceiptFeedSW.isEnable()) {
            String mGDBMReceiptFeedSW = customizeValueSetting
                    .getCustomizeValueSettingDataString(
                            14,
                            GDBMReceiptFeedSW.getCurrentPrintrerInfo(), this, mPrinterName);
            linkedHashMap.put(getString(R.string.PC_Feed_Switch_BM_Receipt), mGDBMReceiptFeedSW);
        }

        if (MultipleLanguage.isEnable()) {
            String mtfMultipleLanguage = customizeValueSetting.getCustomizeValueSettingDataString(
                    16,
                    MultipleLanguage.getCurrentPrintrerInfo(), this, mPrinterName);
            linkedHashMap.put(getString(R.string.PC_Multi_Language_Font), mtfMultipleLanguage);
        }

        if (PowerLED.isEnable()) {
            String mtfPowerLED = customizeValueSetting.getCustomizeValueSettingDataString(
                    15, PowerLED.getCurrentPrintrerInfo(), this,
                    mPrinterName);
            linkedHashMap.put(getString(R.string.PC_LED_Indicator_Interface_Starting), mtfPowerLED);
        }
        MenuAdapter4Texts MenuAdapter = new MenuAdapter4Texts(this.getApplicationContext(), 2,
                false);
        for (Map.Entry<String, String> e : linkedHashMap.entrySet()) {
            MenuItem4Texts MenuItem = new MenuItem4Texts();
            MenuItem.setText(e.getKey().toString());
            MenuItem.setText3(e.getValue().toString());
            MenuItem.setIconVisiblity(View.GONE);
            MenuAdapter.addItem(MenuItem);
        }
        final ItemListView listView = (ItemListView) findViewById(R.id.currentSettings_linearLayout_printing_control);
        listView.setAdapter(MenuAdapter);
    }

    private void createViewMemorySwitchSetting() {
        PrinterControllSettingData printerControllSettingData = mPrinterSettingStore
                .getPrinterControllSettingData();
        // The memory-switch section depends on the printer-control data being enabled. Each row
        // below also needs its own item enabled.
        if (!printerControllSettingData.isEnable()) {
            return;
        }
        final TextView widgetName = (TextView) findViewById(R.id.currentSettings_text_memory_switch);
        widgetName.setVisibility(View.VISIBLE);

        SettinItem fBuffCapacity = printerControllSettingData.getfBuffCapacity();
        SettinItem fBusyCondition = printerControllSettingData.getfBusyCondition();
        SettinItem fDataProcError = printerControllSettingData.getfDataProcError();
        SettinItem fAutoLineFeed = printerControllSettingData.getfAutoLineFeed();
        SettinItem fChineseCharaCode = printerControllSettingData.getfChineseCharaCode();
        SettinItem fSetUsbPowerSave = printerControllSettingData.getfSetUsbPowerSave();
        SettinItem fSetBusyStatus = printerControllSettingData.getfSetBusyStatus();
        SettinItem fPaperendSensor = printerControllSettingData.getfPaperendSensor();
        SettinItem fSetErrorSignal = printerControllSettingData.getfSetErrorSignal();
        SettinItem fNearendSensor = printerControllSettingData.getfNearendSensor();
        SettinItem fSetNotification = printerControllSettingData.getfSetNotification();
        SettinItem fSetBuzzerBattery = printerControllSettingData.getfSetBuzzerBattery();
        SettinItem fPaperEndStatus = printerControllSettingData.getfPaperEndStatus();
        SettinItem fSetBuzzerPaperEnd = printerControllSettingData.getfSetBuzzerPaperEnd();
        SettinItem fSetBuzzerError = printerControllSettingData.getfSetBuzzerError();
        SettinItem fOutputErrorSignal = printerControllSettingData.getfOutputErrorSignal();
        SettinItem fSpecificStatetPaperPosition = printerControllSettingData
                .getfSpecificStatetPaperPosition();
        SettinItem fSelectSpecificStatetPaperPosition = printerControllSettingData
                .getfSelectSpecificStatetPaperPosition();

        LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<String, String>();
        // Rows here use getPrinterControllSettingDataString, whose first argument selects the
        // setting's text, numbered 1 to 24 in this method. Several items have two selectors,
        // picked by printer name or device ID.
        if (fBuffCapacity.isEnable()) {
            // Receive buffer capacity
            String str = printerControllSettingData.getPrinterControllSettingDataString(
                    1,
                    fBuffCapacity.getCurrentPrintrerInfo(), this);
            linkedHashMap.put(getString(R.string.PC_Receive_Buffer_Capacity), str);
        }
        if (fBusyCondition.isEnable()) {
            /* Handshaking */
            String mBusyCondition = printerControllSettingData
                    .getPrinterControllSettingDataString(
                            2,
                            fBusyCondition.getCurrentPrintrerInfo(), this);
            linkedHashMap.put(getString(R.string.PC_Handshaking), mBusyCondition);
        }

        if (fDataProcError.isEnable()) {
            /* Data reception error */
            String mDataProcError = printerControllSettingData.getPrinterControllSettingDataString(
                    3,
                    fDataProcError.getCurrentPrintrerInfo(), this);
            linkedHashMap.put(getString(R.string.PC_Data_Reception_Error), mDataProcError);

        }

        if (fAutoLineFeed.isEnable()) {
            /* Auto line Feed */
            String mAutoLineFeed = printerControllSettingData.getPrinterControllSettingDataString(
                    4,
                    fAutoLineFeed.getCurrentPrintrerInfo(), this);
            linkedHashMap.put(getString(R.string.PC_Auto_Line_Feed), mAutoLineFeed);
        }

        if (fChineseCharaCode.isEnable()) {
            /* Power Simplified Chinese Characters */
            String mChineseCharaCode = printerControllSettingData.getPrinterControllSettingDataString(
                    5,
                    fChineseCharaCode.getCurrentPrintrerInfo(), this);
            linkedHashMap.put(getString(R.string.PC_Power_Simplified_Chinese_Characters), mChineseCharaCode);
        }

        if (fSetUsbPowerSave.isEnable()) {
            /* Power Saving USB */
            String mSetUsbPowerSave = printerControllSettingData.getPrinterControllSettingDataString(
                    6,
                    fSetUsbPowerSave.getCurrentPrintrerInfo(), this);
            linkedHashMap.put(getString(R.string.PC_Power_Saving_USB), mSetUsbPowerSave);
        }

        if (fSetBusyStatus.isEnable()) {
            /* Cancel Receive buffer busy */
            String mSetBusyStatus = printerControllSettingData.getPrinterControllSettingDataString(
                    7,
                    fSetBusyStatus.getCurrentPrintrerInfo(), this);
            linkedHashMap.put(getString(R.string.DS_Cancel_Receive_Buffer_Busy), mSetBusyStatus);
        }

        if (fPaperendSensor.isEnable()) {
            /* Paper sensors */
            String mPaperendSensor = printerControllSettingData
                    .getPrinterControllSettingDataString(
                            8,
                            fPaperendSensor.getCurrentPrintrerInfo(), this);
            linkedHashMap.put(getString(R.string.PC_Paper_Sensors), mPaperendSensor);
        }

        if (fSetErrorSignal.isEnable()) {
            /* Error signal setting */
            String mSetErrorSignal = printerControllSettingData
                    .getPrinterControllSettingDataString(
                            9,
                            fSetErrorSignal.getCurrentPrintrerInfo(), this);
            linkedHashMap.put(getString(R.string.PC_Error_Signal_Setting), mSetErrorSignal);
        }

        if (fNearendSensor.isEnable()) {
            /* Paper near end sensor */
            String mNearendSensor = printerControllSettingData
                    .getPrinterControllSettingDataString(
                            10, fNearendSensor
                                    .getCurrentPrintrerInfo(), this);
            linkedHashMap.put(getString(R.string.PC_Paper_Near_End_Sensor), mNearendSensor);
        }
        if (fSetNotification.isEnable()) {
            /* Auto status notification */
            String mSetNotification = printerControllSettingData
                    .getPrinterControllSettingDataString(
                            11, fSetNotification
                                    .getCurrentPrintrerInfo(), this);
            linkedHashMap.put(getString(R.string.PC_Auto_Status_Notification), mSetNotification);
        }
        // For the printer whose name equals this literal, the buzzer-battery item is shown with
        // selector 13 under the Chinese-character-printing label. Other printers get selector 12
        // under the low-battery-sounds label. The paper-end status, buzzer-error, specific-status
        // and select-specific-status items below are split by name in the same way.
        if (fSetBuzzerBattery.isEnable() && mPrinterName.equals("TM-U220")) {
            /* Chinese character(simplified) printing */
            String mSetNotification = printerControllSettingData
                    .getPrinterControllSettingDataString(
                            13,
                            fSetBuzzerBattery.getCurrentPrintrerInfo(), this);
            linkedHashMap.put(getString(R.string.PC_ChineseCharacterPrinting), mSetNotification);
        } else if (fSetBuzzerBattery.isEnable()) {
            /* Low battery warning sounds */
            String mSetBuzzerBattery = printerControllSettingData
                    .getPrinterControllSettingDataString(
                            12,
                            fSetBuzzerBattery.getCurrentPrintrerInfo(), this);
            linkedHashMap.put(getString(R.string.PC_Low_Battery_Warning_Sounds), mSetBuzzerBattery);
        }
        // Same item, two meanings: selector 15 under the no-paper status label for the
        // name-matched printer, and selector 14 under the host-disconnected sound label for
        // others.
        if (fPaperEndStatus.isEnable() && mPrinterName.equals("TM-U220")) {
            /* Status when no paper is detected */
            String mPaperEndStatus = printerControllSettingData
                    .getPrinterControllSettingDataString(
                            15,
                            fPaperEndStatus.getCurrentPrintrerInfo(), this);
            linkedHashMap.put(getString(R.string.PC_StatusWhenNoPaperIsDetected), mPaperEndStatus);
        } else if (fPaperEndStatus.isEnable()) {
            /* Warning sound for host disconnected */
            String mPaperEndStatus = printerControllSettingData
                    .getPrinterControllSettingDataString(
                            14,
                            fPaperEndStatus.getCurrentPrintrerInfo(), this);
            linkedHashMap.put(getString(R.string.PC_Warning_Sound_For_Host_Disconnected),
                    mPaperEndStatus);
        }
        if (fSetBuzzerPaperEnd.isEnable()) {
            /* Roll paper end warning sounds */
            String mSetBuzzerPaperEnd = printerControllSettingData
                    .getPrinterControllSettingDataString(
                            16,
                            fSetBuzzerPaperEnd.getCurrentPrintrerInfo(), this);
            linkedHashMap.put(getString(R.string.PC_Roll_Paper_End_Warning_Sounds), mSetBuzzerPaperEnd);
        }
        // Selector 18 under the cover-open status label for the name-matched printer, and selector
        // 17 under the error warning sounds label for others.
        if (fSetBuzzerError.isEnable() && mPrinterName.equals("TM-U220")) {
            /* Cover open status */
            String mSetBuzzerError = printerControllSettingData.getPrinterControllSettingDataString(
                    18,
                    fSetBuzzerError.getCurrentPrintrerInfo(), this);
            linkedHashMap.put(getString(R.string.PC_Cover_Open_Status), mSetBuzzerError);
        } else if (fSetBuzzerError.isEnable()) {
            /* Error occurrence warning sounds */
            String mSetBuzzerError = printerControllSettingData.getPrinterControllSettingDataString(
                    17,
                    fSetBuzzerError.getCurrentPrintrerInfo(), this);
            linkedHashMap.put(getString(R.string.PC_Error_Occurrence_Warning_Sounds), mSetBuzzerError);
        }
        // This split goes by device ID, not by name. ID 105 shows the output-error-signal item
        // with selector 20 under the paper-position label, and other devices use selector 19 as
        // error signal output. If the specific-status row below is also added under that same
        // label, the map keeps this row's position but takes the later value.
        if (fOutputErrorSignal.isEnable() && mDeviceID == 105) {
            /* Paper position after specific status */
            String mOutputErrorSignals = printerControllSettingData
                    .getPrinterControllSettingDataString(
                            20,
                            fOutputErrorSignal.getCurrentPrintrerInfo(), this);
            linkedHashMap.put(getString(R.string.PC_Paper_Position_After_Specific_Status), mOutputErrorSignals);
        } else if (fOutputErrorSignal.isEnable()) {
            /* Error signal output */
            String mOutputErrorSignals = printerControllSettingData
                    .getPrinterControllSettingDataString(
                            19, fOutputErrorSignal
                                    .getCurrentPrintrerInfo(), this);
            linkedHashMap.put(getString(R.string.PC_Error_Signal_Output), mOutputErrorSignals);
        }

        // For the name-matched printer, selector 22 goes under the cancel-receive-buffer-busy
        // label. Other printers use selector 21 under the paper-position label.
        if (fSpecificStatetPaperPosition.isEnable() && mPrinterName.equals("TM-U220")) {
            String mSpecificStatetPaperPosition = printerControllSettingData
                    .getPrinterControllSettingDataString(
                            22,
                            fSpecificStatetPaperPosition.getCurrentPrintrerInfo(), this);
            linkedHashMap.put(getString(R.string.PC_Power_Cancel_Receive_Buffer_Busy),
                    mSpecificStatetPaperPosition);
        } else if (fSpecificStatetPaperPosition.isEnable()) {
            /* Paper position after specific status */
            String mSpecificStatetPaperPosition = printerControllSettingData
                    .getPrinterControllSettingDataString(
                            21,
                            fSpecificStatetPaperPosition.getCurrentPrintrerInfo(), this);
            linkedHashMap.put(getString(R.string.PC_Paper_Position_After_Specific_Status),
                    mSpecificStatetPaperPosition);
        }

        /*
         * Paper selection position after specific status / Cover open during printing
         */
        if (fSelectSpecificStatetPaperPosition.isEnable() && mPrinterName.equals("TM-U220")) {
            // Selector 24 under the cover-open-during-printing label for the name-matched printer,
            // and selector 23 under the paper-select-position label for others.
            String mSelectSpecificStatetPaperPosition = printerControllSettingData
                    .getPrinterControllSettingDataString(
                            24,
                            fSelectSpecificStatetPaperPosition.getCurrentPrintrerInfo(), this);
            linkedHashMap.put(getString(R.string.PC_Cover_Open_During_Printing),
                    mSelectSpecificStatetPaperPosition);
        } else if (fSelectSpecificStatetPaperPosition.isEnable()) {
            String mSelectSpecificStatetPaperPosition = printerControllSettingData
                    .getPrinterControllSettingDataString(
                            23,
                            fSelectSpecificStatetPaperPosition.getCurrentPrintrerInfo(), this);
            linkedHashMap.put(getString(R.string.PC_Paper_Select_Position_After_Specific_Status),
                    mSelectSpecificStatetPaperPosition);
        }
        MenuAdapter4Texts MenuAdapter = new MenuAdapter4Texts(this.getApplicationContext(), 2,
                false);
        for (Map.Entry<String, String> e : linkedHashMap.entrySet()) {
            MenuItem4Texts MenuItem = new MenuItem4Texts();
            MenuItem.setText(e.getKey().toString());
            MenuItem.setText3(e.getValue().toString());
            MenuItem.setIconVisiblity(View.GONE);
            MenuAdapter.addItem(MenuItem);
        }
        final ItemListView listView = (ItemListView) findViewById(R.id.currentSettings_linearLayout_memory_switch);
        listView.setAdapter(MenuAdapter);
    }

    private void createViewDeviceFont() {}

    private void createViewBuzzerSetting() {
        BuzzerSettingData BuzzerSetting = mPrinterSettingStore.getBuzzerSettingData();
        // Buzzer rows need the buzzer data enabled.
        if (!BuzzerSetting.isEnable()) {
            return;
        }
        final TextView widgetName = (TextView) findViewById(R.id.currentSettings_text_buzzer);
        widgetName.setVisibility(View.VISIBLE);

        LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<String, String>();
        SettinItem OptionBuzzerOnOffValue = BuzzerSetting.getUsOptionBuzzerOnOffValue();
        // Buzzer
        if (OptionBuzzerOnOffValue.getCurrentPrintrerInfo() == 1) {
            // A current value of 1 shows enabled with the optional buzzer, 2 shows enabled with
            // the internal buzzer, and any other value shows disabled. The label is the same in
            // all three cases.
            linkedHashMap.put(
                    getString(R.string.CM_Buzzer),
                    getString(R.string.PC_Offline_Command_Execute_Enabled) + "("
                            + getString(R.string.BZ_Optional_Buzzer) + ")");
        } else if (OptionBuzzerOnOffValue.getCurrentPrintrerInfo() == 2) {
            linkedHashMap.put(
                    getString(R.string.CM_Buzzer),
                    getString(R.string.PC_Offline_Command_Execute_Enabled) + "("
                            + getString(R.string.BZ_Internal_Buzzer) + ")");
        } else {
            linkedHashMap.put(getString(R.string.CM_Buzzer), getString(R.string.PC_Offline_Command_Execute_Disabled));
        }
        MenuAdapter4Texts MenuAdapter = new MenuAdapter4Texts(this.getApplicationContext(), 2,
                false);
        for (Map.Entry<String, String> e : linkedHashMap.entrySet()) {
            MenuItem4Texts MenuItem = new MenuItem4Texts();
            MenuItem.setText(e.getKey().toString());
            MenuItem.setText3(e.getValue().toString());
            MenuItem.setIconVisiblity(View.GONE);
            MenuAdapter.addItem(MenuItem);
        }
        final ItemListView listView = (ItemListView) findViewById(R.id.currentSettings_linearLayout_buzzer);
        listView.setAdapter(MenuAdapter);
    }

    private void createViewBluetoothIF() {
        BluetoothSettingData BluetoothSetting = mPrinterSettingStore.getBluetoothSetingData();
        PrinterInfo printerInfo = AppPrefs.loadPrinterInfo(getApplicationContext());
        // The Bluetooth section is shown only when its data is enabled and supported, and then
        // only in one of two cases. Either the packaged interface text contains Bluetooth, or
        // there is no packaged interface text and the saved device type is 1. The null check in
        // the last clause keeps contains from being called on null.
        if (!BluetoothSetting.isEnable()
                || !BluetoothSetting.isSupport()
                || ((1 != printerInfo.getDeviceType()) && (null == mPrinterSettingStore
                        .getPrinterInfomationData().getPackagedInterface()))
                || ((null != mPrinterSettingStore.getPrinterInfomationData().getPackagedInterface()) && (!mPrinterSettingStore
                        .getPrinterInfomationData().getPackagedInterface().contains("Bluetooth")))) {
            return;
        }
        final TextView widgetName = (TextView) findViewById(R.id.currentSettings_text_bluetooth);
        widgetName.setVisibility(View.VISIBLE);

        LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<String, String>();
        // Device name and passkey are shown as their current string values; the same local is
        // reused for both items.
        SettingItemStr dItem = BluetoothSetting.getDeviceNameItem();
        linkedHashMap.put(getString(R.string.IF_Device_Name), dItem.getCurrentValue());

        dItem = BluetoothSetting.getPassKeyItem();
        linkedHashMap.put(getString(R.string.IF_Passkey), dItem.getCurrentValue());

        int readLevel = BluetoothSetting.getScurity();
        // A security level of -1 leaves the row out. Levels 0, 1 and 2 map to low, middle and
        // high, and any other value shows as custom.
        if (-1 != readLevel) {
            String mSCurity = null;
            switch (readLevel) {
            case 0:
                mSCurity = getString(R.string.IF_Item_BT_Security_Low);
                break;
            case 1: {
                mSCurity = getString(R.string.IF_Item_BT_Security_Middle);
                break;
            }
            case 2: {
                mSCurity = getString(R.string.IF_Item_BT_Security_High);
                break;
            }
            default:
                mSCurity = getString(R.string.IF_Item_BT_Security_Custom);
            }
            linkedHashMap.put(getString(R.string.IF_Lbl_BT_Security), mSCurity);
        }

        MenuAdapter4Texts MenuAdapter = new MenuAdapter4Texts(this.getApplicationContext(), 2,
                false);
        for (Map.Entry<String, String> e : linkedHashMap.entrySet()) {
            MenuItem4Texts MenuItem = new MenuItem4Texts();
            MenuItem.setText(e.getKey().toString());
            MenuItem.setText3(e.getValue().toString());
            MenuItem.setIconVisiblity(View.GONE);
            MenuAdapter.addItem(MenuItem);
        }
        final ItemListView listView = (ItemListView) findViewById(R.id.currentSettings_linearLayout_bluetooth);
        listView.setAdapter(MenuAdapter);

    }

    private void createViewInterfaceSetting() {
        InterfaceSettingData InterfaceSetting = mPrinterSettingStore.getInterfaceSettingData();
        // Interface rows need the interface data enabled.
        if (!InterfaceSetting.isEnable()) {
            return;
        }
        final TextView widgetName = (TextView) findViewById(R.id.currentSettings_text_interface);
        widgetName.setVisibility(View.VISIBLE);

        SettinItem MainInterface = InterfaceSetting.getMainInterface();
        SettinItem TimeUntilChangingInterface = InterfaceSetting.getTimeUntilChangingInterface();

        LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<String, String>();
        // The texts come from InterfaceSettingActivity's static getString, with selector 1 for the
        // main interface and 2 for the time until changing interface.
        if (MainInterface.isEnable()) {
            // Interface
            String mPackagedInterface = InterfaceSettingActivity.getString(
                    1,
                    MainInterface.getCurrentPrintrerInfo(), this);
            linkedHashMap.put(getString(R.string.IF_Main_Interface), mPackagedInterface);

        }

        if (TimeUntilChangingInterface.isEnable()) {
            // Time until changing interface
            String mTimeUntilChangingInterface = InterfaceSettingActivity.getString(
                    2,
                    TimeUntilChangingInterface.getCurrentPrintrerInfo(), this);
            linkedHashMap.put(getString(R.string.IF_Time_Until_Changing_Interface), mTimeUntilChangingInterface);
        }
        MenuAdapter4Texts MenuAdapter = new MenuAdapter4Texts(this.getApplicationContext(), 2,
                false);
        for (Map.Entry<String, String> e : linkedHashMap.entrySet()) {
            MenuItem4Texts MenuItem = new MenuItem4Texts();
            MenuItem.setText(e.getKey().toString());
            MenuItem.setText3(e.getValue().toString());
            MenuItem.setIconVisiblity(View.GONE);
            MenuAdapter.addItem(MenuItem);
        }
        final ItemListView listView = (ItemListView) findViewById(R.id.currentSettings_linearLayout_interface);
        listView.setAdapter(MenuAdapter);
    }

    // Customer Display
    private void createViewCustomerDisplaySetting() {
        CustomerDisplaySettingData customerDisplaySetting = mPrinterSettingStore
                .getCustomerDisplaySettingData();
        SettinItem DisplayConnection = customerDisplaySetting.getDisplayConnection();

        // Customer-display rows appear only when the data is enabled and the display connection's
        // current value is non-zero. A value of 0 hides the whole section.
        if (!customerDisplaySetting.isEnable() || DisplayConnection.getCurrentPrintrerInfo() == 0) {
            return;
        }

        final TextView widgetName = (TextView) findViewById(R.id.currentSettings_text_customerDisplay);
        widgetName.setVisibility(View.VISIBLE);

        SettinItem BackLight = customerDisplaySetting.getBackLight();
        SettinItem CodePage = customerDisplaySetting.getCodePage();
        SettinItem InternationalCharaSet = customerDisplaySetting.getInternationalCharaSet();
        SettinItem Luminance = customerDisplaySetting.getLuminance();
        SettinItem Cursor = customerDisplaySetting.getCursor();

        LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<String, String>();
        // Selectors 2 to 6 of CustomerDisplaySettingActivity.getString format back light, code
        // page, international character set, luminance and cursor, in that order. Each row needs
        // its own item enabled.
        if (BackLight.isEnable()) {
            String str = CustomerDisplaySettingActivity.getString(
                    2,
                    BackLight.getCurrentPrintrerInfo(), this);
            linkedHashMap.put(getString(R.string.DISP_Lbl_BackLight), str);
        }

        if (CodePage.isEnable()) {
            String str = CustomerDisplaySettingActivity.getString(
                    3, CodePage
                            .getCurrentPrintrerInfo(), this);
            linkedHashMap.put(getString(R.string.DISP_Lbl_CodePage), str);
        }

        if (InternationalCharaSet.isEnable()) {
            String str = CustomerDisplaySettingActivity.getString(
                    4,
                    InternationalCharaSet.getCurrentPrintrerInfo(), this);
            linkedHashMap.put(getString(R.string.DISP_Lbl_InternationalCharaSet), str);
        }

        if (Luminance.isEnable()) {
            String str = CustomerDisplaySettingActivity
                    .getString(5,
                            Luminance.getCurrentPrintrerInfo(), this);
            linkedHashMap.put(getString(R.string.DISP_Lbl_Luminance), str);
        }

        if (Cursor.isEnable()) {
            String str = CustomerDisplaySettingActivity.getString(
                    6,
                    Cursor.getCurrentPrintrerInfo(), this);
            linkedHashMap.put(getString(R.string.DISP_Lbl_Cursor), str);
        }

        MenuAdapter4Texts MenuAdapter = new MenuAdapter4Texts(this.getApplicationContext(), 2,
                false);
        for (Map.Entry<String, String> e : linkedHashMap.entrySet()) {
            MenuItem4Texts MenuItem = new MenuItem4Texts();
            MenuItem.setText(e.getKey().toString());
            MenuItem.setText3(e.getValue().toString());
            MenuItem.setIconVisiblity(View.GONE);
            MenuAdapter.addItem(MenuItem);
        }
        final ItemListView listView = (ItemListView) findViewById(R.id.currentSettings_linearLayout_customerDisplay);
        listView.setAdapter(MenuAdapter);
    }

    private void createDipSw1Setting() {
        PrinterInfomationData printerInfomationData = mPrinterSettingStore
                .getPrinterInfomationData();
        // DIP switch 1 is shown only when its enable flag in the information data is set.
        if (!printerInfomationData.isDipSw1Enable()) {
            return;
        }
        final TextView widgetName = (TextView) findViewById(R.id.currentSettings_text_dipSwitch1);
        widgetName.setVisibility(View.VISIBLE);

        LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<String, String>();

        // Switch states are bits of this short, tested with getDipSWflag. SW1 is mask 0x01, SW2 is
        // 0x02 and SW8 is bit 11, 0x800. SW3 to SW7 are not read from it.
        short mDipSW1 = printerInfomationData.getDipSw1();

        // DIP switch 1
        final boolean isSW1ON = printerInfomationData.getDipSWflag(mDipSW1, (short) 0x01), isSW2ON = printerInfomationData
                .getDipSWflag(mDipSW1, (short) 0x02), isSW8ON = printerInfomationData.getDipSWflag(
                mDipSW1, (short) (0x01 << 11));

        // This compares the name read fresh from the store, which is the same value cached in
        // mPrinterName. The matched printer labels SW1, SW2 and SW8 its own way and shows SW3 to
        // SW7 as fixed off. Other printers show SW3 to SW7 as undefined with an empty value.
        if (mPrinterSettingStore.getPrinterInfomationData().getWszPrinterName().equals("TM-U220")) {
            // Line feed
            if (isSW1ON) {
                linkedHashMap.put(
                        getString(R.string.DS_Sw1) + " " + getString(R.string.DS_U220_LineFeed),
                        getString(R.string.CM_ON) + " " + getString(R.string.DS_U220_LineFeed_Enabled));
            } else {
                linkedHashMap.put(
                        getString(R.string.DS_Sw1) + " " + getString(R.string.DS_U220_LineFeed),
                        getString(R.string.CM_OFF) + " " + getString(R.string.DS_U220_LineFeed_Disabled));
            }
            // Receive buffer capacity: ON 40K, OFF 4K
            if (isSW2ON) {
                linkedHashMap.put(
                        getString(R.string.DS_Sw2) + " "
                                + getString(R.string.DS_U220_Receive_Buffer_Capacity),
                        getString(R.string.CM_ON) + " "
                                + getString(R.string.DS_U220_Receive_Buffer_Capacity_40K));
            } else {
                linkedHashMap.put(
                        getString(R.string.DS_Sw2) + " "
                                + getString(R.string.DS_U220_Receive_Buffer_Capacity),
                        getString(R.string.CM_OFF) + " "
                                + getString(R.string.DS_U220_Receive_Buffer_Capacity_4K));
            }
            // Undefined switches, fixed off
            linkedHashMap.put(getString(R.string.DS_Sw3) + " " + getString(R.string.DS_Undefined),
                    getString(R.string.DS_Fix_Off));
            linkedHashMap.put(getString(R.string.DS_Sw4) + " " + getString(R.string.DS_Undefined),
                    getString(R.string.DS_Fix_Off));
            linkedHashMap.put(getString(R.string.DS_Sw5) + " " + getString(R.string.DS_Undefined),
                    getString(R.string.DS_Fix_Off));
            linkedHashMap.put(getString(R.string.DS_Sw6) + " " + getString(R.string.DS_Undefined),
                    getString(R.string.DS_Fix_Off));
            linkedHashMap.put(getString(R.string.DS_Sw7) + " " + getString(R.string.DS_Undefined),
                    getString(R.string.DS_Fix_Off));

            if (isSW8ON) {
                // ON: Buffer full. OFF: Offline or Buffer full.
                linkedHashMap.put(
                        getString(R.string.DS_Sw8) + " "
                                + getString(R.string.DS_U220_Handshaking),
                        getString(R.string.CM_ON) + " "
                                + getString(R.string.DS_U220_Receive_Buffer_Full));
            } else {
                linkedHashMap.put(
                        getString(R.string.DS_Sw8) + " "
                                + getString(R.string.DS_U220_Handshaking),
                        getString(R.string.CM_OFF) + " "
                                + getString(R.string.DS_U220_Offline_Or_Buffer_Full));
            }
        } else {
            // Auto Line Feed enabled / disabled
            if (isSW1ON) {
                linkedHashMap
                        .put(getString(R.string.DS_Sw1) + " "
                                + getString(R.string.DS_Auto_Line_Feed), getString(R.string.CM_ON) + " "
                                + getString(R.string.DS_Auto_Line_Feed_Enabled));
            } else {
                linkedHashMap.put(
                        getString(R.string.DS_Sw1) + " " + getString(R.string.DS_Auto_Line_Feed),
                        getString(R.string.CM_OFF) + " "
                                + getString(R.string.DS_Auto_Line_Feed_Disabled));
            }
            // Receive buffer capacity: ON 45 bytes, OFF 4K bytes
            if (isSW2ON) {
                linkedHashMap
                        .put(getString(R.string.DS_Sw2) + " "
                                + getString(R.string.DS_Receive_Buffer_Capacity),
                                getString(R.string.CM_ON) + " "
                                        + getString(R.string.DS_Receive_Buffer_Capacity_45_Byte));
            } else {
                linkedHashMap
                        .put(getString(R.string.DS_Sw2) + " "
                                + getString(R.string.DS_Receive_Buffer_Capacity),
                                getString(R.string.CM_OFF) + " "
                                        + getString(R.string.DS_Receive_Buffer_Capacity_4K_Byte));
            }
            // Undefined switches
            linkedHashMap.put(getString(R.string.DS_Sw3) + " " + getString(R.string.DS_Undefined),
                    "");
            linkedHashMap.put(getString(R.string.DS_Sw4) + " " + getString(R.string.DS_Undefined),
                    "");
            linkedHashMap.put(getString(R.string.DS_Sw5) + " " + getString(R.string.DS_Undefined),
                    "");
            linkedHashMap.put(getString(R.string.DS_Sw6) + " " + getString(R.string.DS_Undefined),
                    "");
            linkedHashMap.put(getString(R.string.DS_Sw7) + " " + getString(R.string.DS_Undefined),
                    "");
            if (isSW8ON) {
                // ON: USB power saving disabled.
                linkedHashMap.put(getString(R.string.DS_Sw8) + " "
                        + getString(R.string.PC_Power_Saving_USB), getString(R.string.CM_ON) + " "
                        + getString(R.string.PC_Power_Saving_USB_Disabled));
            } else {
                // OFF: USB power saving enabled.
                linkedHashMap.put(getString(R.string.DS_Sw8) + " "
                        + getString(R.string.PC_Power_Saving_USB), getString(R.string.CM_OFF) + " "
                        + getString(R.string.PC_Power_Saving_USB_Enabled));
            }
        }

        MenuAdapter4Texts MenuAdapter = new MenuAdapter4Texts(this.getApplicationContext(), 2,
                false);
        for (Map.Entry<String, String> e : linkedHashMap.entrySet()) {
            MenuItem4Texts MenuItem = new MenuItem4Texts();
            MenuItem.setText(e.getKey().toString());
            MenuItem.setText3(e.getValue().toString());
            MenuItem.setIconVisiblity(View.GONE);
            MenuAdapter.addItem(MenuItem);
        }
        final ItemListView listView = (ItemListView) findViewById(R.id.currentSettings_linearLayout_dipSwitch1);
        listView.setAdapter(MenuAdapter);
    }

    private void createDipSw2Setting() {
        PrinterInfomationData printerInfomationData = mPrinterSettingStore
                .getPrinterInfomationData();
        CustomizeValueSettingData customizeValueSetting = mPrinterSettingStore
                .getCustomizeValueSetting();
        // The customize data is fetched up front because the name-matched branch reads its
        // user-selected paper width for the SW1 row.
        if (!printerInfomationData.isDipSw2Enable()) {
            return;
        }
        final TextView widgetName = (TextView) findViewById(R.id.currentSettings_text_dipSwitch2);
        widgetName.setVisibility(View.VISIBLE);

        LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<String, String>();

        // Masks for DIP switch 2: SW1 is 0x01, SW2 0x02, SW3 0x04, SW4 0x08 and SW5 0x100.
        short mDipSw2 = printerInfomationData.getDipSw2();

        // DIP switch 2
        final boolean isSW1ON = printerInfomationData.getDipSWflag(mDipSw2, (short) 0x01), isSW2ON = printerInfomationData
                .getDipSWflag(mDipSw2, (short) 0x02), isSW3ON = printerInfomationData
                .getDipSWflag(mDipSw2, (short) 0x04), isSW4ON = printerInfomationData
                .getDipSWflag(mDipSw2, (short) 0x08), isSW5ON = printerInfomationData
                .getDipSWflag(mDipSw2, (short) 0x100);

        // Print density text shared by SW3 and SW4
        String mSW3_4Last = null;
        // SW3 and SW4 together choose one density text, which the other-printer branch puts on
        // both rows. Both off gives standard, SW4 alone gives dark, SW3 alone gives medium, and
        // both on gives do-not-set. Example: SW3 on and SW4 off give the ON text plus medium on
        // the SW3 row, and the OFF text plus medium on the SW4 row.
        if (isSW3ON) { // SW3 is on
            if (isSW4ON) { // SW4: Do not set
                mSW3_4Last = getString(R.string.DS_Select_Print_Density_Do_not_set);
            } else { // Medium
                mSW3_4Last = getString(R.string.DS_Select_Print_Density_Medium);
            }
        } else { // SW3 is off

            if (isSW4ON) { // Dark
                mSW3_4Last = getString(R.string.DS_Select_Print_Density_Dark);
            } else { // Standard
                mSW3_4Last = getString(R.string.DS_Select_Print_Density_Standard);
            }

        }

        // For the name-matched printer, the SW1 text depends on the user-selected paper width: 2,
        // 4 and 5 pick the 575, 695 and 760 texts, each with an ON or OFF variant. Any other width
        // adds no SW1 row at all.
        if (printerInfomationData.getWszPrinterName().equals("TM-U220")) {
            // Characters per line, depending on the selected paper width
            if (isSW1ON) {
                if (2 == customizeValueSetting
                        .getnPaperWidth().getUserSelectedPrinterInfo()) {
                    linkedHashMap.put(getString(R.string.DS_Sw1) + " "
                            + getString(R.string.DS_U220_CharaPerLine),
                            getString(R.string.CM_ON) + " "
                                    + getString(R.string.DS_U220_CharaPerLine_575_ON));
                } else if (4 == customizeValueSetting
                        .getnPaperWidth().getUserSelectedPrinterInfo()) {
					linkedHashMap
							.put(getString(R.string.DS_Sw1) + " "
									+ getString(R.string.DS_U220_CharaPerLine),
									getString(R.string.CM_ON)
											+ " "
											+ getString(R.string.DS_U220_CharaPerLine_695_ON));
				} else if (5 == customizeValueSetting
						.getnPaperWidth().getUserSelectedPrinterInfo()) {
					linkedHashMap
							.put(getString(R.string.DS_Sw1) + " "
									+ getString(R.string.DS_U220_CharaPerLine),
									getString(R.string.CM_ON)
											+ " "
											+ getString(R.string.DS_U220_CharaPerLine_760_ON));
				}
			} else {
				if (2 == customizeValueSetting
						.getnPaperWidth().getUserSelectedPrinterInfo()) {
					linkedHashMap
							.put(getString(R.string.DS_Sw1) + " "
									+ getString(R.string.DS_U220_CharaPerLine),
									getString(R.string.CM_OFF)
											+ " "
											+ getString(R.string.DS_U220_CharaPerLine_575_OFF));
				} else if (4 == customizeValueSetting
						.getnPaperWidth().getUserSelectedPrinterInfo()) {
					linkedHashMap
							.put(getString(R.string.DS_Sw1) + " "
									+ getString(R.string.DS_U220_CharaPerLine),
									getString(R.string.CM_OFF)
											+ " "
											+ getString(R.string.DS_U220_CharaPerLine_695_OFF));
				} else if (5 == customizeValueSetting
						.getnPaperWidth().getUserSelectedPrinterInfo()) {
					linkedHashMap
							.put(getString(R.string.DS_Sw1) + " "
									+ getString(R.string.DS_U220_CharaPerLine),
									getString(R.string.CM_OFF)
											+ " "
											+ getString(R.string.DS_U220_CharaPerLine_760_OFF));
				}
			}

			// The SW2 row carries only the auto-cut on or off text, without the ON or OFF prefix
			// used on other rows.
			if (isSW2ON) { // 1:Auto Cut ON
				linkedHashMap.put(getString(R.string.DS_Sw2) + " "
						+ getString(R.string.DS_U220_AutoCut),
						getString(R.string.DS_U220_AutoCut_ON));

			} else { // 0:Auto Cut OFF
				linkedHashMap.put(getString(R.string.DS_Sw2) + " "
						+ getString(R.string.DS_U220_AutoCut),
						getString(R.string.DS_U220_Autocut_OFF));

			}

			// In this branch SW3 to SW7 are listed as undefined and fixed off, whatever their
			// bits.
			linkedHashMap.put(getString(R.string.DS_Sw3) + " "
					+ getString(R.string.DS_Undefined),
					getString(R.string.DS_Fix_Off));
			linkedHashMap.put(getString(R.string.DS_Sw4) + " "
					+ getString(R.string.DS_Undefined),
					getString(R.string.DS_Fix_Off));
			linkedHashMap.put(getString(R.string.DS_Sw5) + " "
					+ getString(R.string.DS_Undefined),
					getString(R.string.DS_Fix_Off));
			linkedHashMap.put(getString(R.string.DS_Sw6) + " "
					+ getString(R.string.DS_Undefined),
					getString(R.string.DS_Fix_Off));

			linkedHashMap.put(getString(R.string.DS_Sw7) + " "
					+ getString(R.string.DS_Undefined),
					getString(R.string.DS_Fix_Off));

			// 31 pin reset, always shown as ON
			linkedHashMap.put(getString(R.string.DS_Sw8) + " "
					+ getString(R.string.DS_U220_31PinReset),
					getString(R.string.CM_ON) + " "
							+ getString(R.string.DS_U220_31PinReset_ON));
        } else {

            if (isSW1ON) {
                // Handshaking: the host sends data only if the printer's
                // buffer is not full.
                linkedHashMap.put(
                        getString(R.string.DS_Sw1) + " " + getString(R.string.DS_Handshaking),
                        getString(R.string.CM_ON) + " "
                                + getString(R.string.DS_Receive_Buffer_Full));
            } else { // Handshaking: the host sends data only if the printer
                     // is online and its buffer is not full.
                linkedHashMap
                        .put(getString(R.string.DS_Sw1) + " " + getString(R.string.DS_Handshaking),
                                getString(R.string.CM_OFF) + " "
                                        + getString(R.string.DS_Offline_Or_Buffer_Full));
            }
            // Reserved, fixed off
            linkedHashMap.put(getString(R.string.DS_Sw2) + " " + getString(R.string.DS_Reserved),
                    getString(R.string.DS_Fix_Off));

            if (isSW3ON) {
                linkedHashMap.put(getString(R.string.DS_Sw3) + " "
                        + getString(R.string.DS_Select_Print_Density), getString(R.string.CM_ON)
                        + " " + mSW3_4Last);
            } else {
                linkedHashMap.put(getString(R.string.DS_Sw3) + " "
                        + getString(R.string.DS_Select_Print_Density), getString(R.string.CM_OFF)
                        + " " + mSW3_4Last);
            }

            if (isSW4ON) {
                linkedHashMap.put(getString(R.string.DS_Sw4) + " "
                        + getString(R.string.DS_Select_Print_Density), getString(R.string.CM_ON)
                        + " " + mSW3_4Last);
            } else {
                linkedHashMap.put(getString(R.string.DS_Sw4) + " "
                        + getString(R.string.DS_Select_Print_Density), getString(R.string.CM_OFF)
                        + " " + mSW3_4Last);
            }
            if (isSW5ON) {
                // Up to 138 bytes can be received while busy.
                linkedHashMap.put(
                        getString(R.string.DS_Sw5) + " "
                                + getString(R.string.DS_Cancel_Receive_Buffer_Busy),
                        getString(R.string.CM_ON) + " "
                                + getString(R.string.DS_Cancel_Busy_138_Bytes));
            } else { // Up to 256 bytes can be received while busy.
                linkedHashMap.put(
                        getString(R.string.DS_Sw5) + " "
                                + getString(R.string.DS_Cancel_Receive_Buffer_Busy),
                        getString(R.string.CM_OFF) + " "
                                + getString(R.string.DS_Cancel_Busy_256_Bytes));
            }
            // Reserved switches
            linkedHashMap.put(getString(R.string.DS_Sw6) + " " + getString(R.string.DS_Reserved),
                    getString(R.string.DS_Fix_Off));

            linkedHashMap.put(getString(R.string.DS_Sw7) + " " + getString(R.string.DS_Reserved),
                    getString(R.string.DS_Fix_Off));
            // Among the reserved switches, only SW8 is reported as fixed on; SW2, SW6 and SW7 are
            // fixed off.
            linkedHashMap.put(getString(R.string.DS_Sw8) + " " + getString(R.string.DS_Reserved),
                    getString(R.string.DS_Fix_On));
        }

        MenuAdapter4Texts MenuAdapter = new MenuAdapter4Texts(this.getApplicationContext(), 2,
                false);
        for (Map.Entry<String, String> e : linkedHashMap.entrySet()) {
            MenuItem4Texts MenuItem = new MenuItem4Texts();
            MenuItem.setText(e.getKey().toString());
            MenuItem.setText3(e.getValue().toString());
            MenuItem.setIconVisiblity(View.GONE);
            MenuAdapter.addItem(MenuItem);
        }
        final ItemListView listView = (ItemListView) findViewById(R.id.currentSettings_linearLayout_dipSwitch2);
        listView.setAdapter(MenuAdapter);
    }

    /**
     * Re-create Paper Feed sum view
     */
    private void createLineFeed() {
        PrinterInfomationData printerInfomationData = mPrinterSettingStore
                .getPrinterInfomationData();
        // Returns when the printer has no line-feed counter. Otherwise the heading and reset
        // button are made visible and this activity is set as the button's listener, again on
        // every rebuild after a reset.
        if (!printerInfomationData.isLineFeedCountEnable()) {
            return;
        }
        final TextView text = (TextView) findViewById(R.id.currentSettings_text_paperFeedLong);
        text.setVisibility(View.VISIBLE);
        final Button reset = (Button) findViewById(R.id.currentSettings_button_paperFeedLong);
        reset.setVisibility(View.VISIBLE);
        reset.setOnClickListener(this);

        LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<String, String>();
        // Both the resettable and the cumulative counts go through getPaperFeedCountString, so
        // both read as a length with three decimals. The auto-cut counts are shown as plain
        // numbers instead.
        String ResettablePaperFeedCount = getPaperFeedCountString(printerInfomationData
                .getlLineFeedCount());
        String CumulativePaperFeedCount = getPaperFeedCountString(printerInfomationData
                .getlCumulativeLineFeedCount());
        linkedHashMap.put(getString(R.string.CS_Resettable), ResettablePaperFeedCount);
        linkedHashMap.put(getString(R.string.CS_Cumulative), CumulativePaperFeedCount);

        MenuAdapter4Texts MenuAdapter = new MenuAdapter4Texts(this.getApplicationContext(), 2,
                false);
        for (Map.Entry<String, String> e : linkedHashMap.entrySet()) {
            MenuItem4Texts MenuItem = new MenuItem4Texts();
            MenuItem.setText(e.getKey().toString());
            MenuItem.setText3(e.getValue().toString());
            MenuItem.setIconVisiblity(View.GONE);
            MenuAdapter.addItem(MenuItem);
        }
        final ItemListView listView = (ItemListView) findViewById(R.id.currentSettings_linearLayout_paperFeedLong);
        listView.setAdapter(MenuAdapter);
    }

    /**
     * Re-create Auto Cut sum view
     */
    private void createCutTimes() {
        PrinterInfomationData printerInfomationData = mPrinterSettingStore
                .getPrinterInfomationData();
        // Returns when the auto-cut counter is unavailable. The reset button is shown and hooked
        // up again on each rebuild.
        if (!printerInfomationData.isAutoCutCountEnable()) {
            return;
        }
        final TextView text = (TextView) findViewById(R.id.currentSettings_text_cutTimes);
        text.setVisibility(View.VISIBLE);
        final Button reset = (Button) findViewById(R.id.currentSettings_button_cutTimes);
        reset.setVisibility(View.VISIBLE);
        reset.setOnClickListener(this);

        LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<String, String>();
        long ResettableAutoCutCount = printerInfomationData.getlAutoCutCount();
        long CumulativeAutoCutCount = printerInfomationData.getlCumulativeAutoCutCount();
        // Counts are shown as plain integers through String.valueOf, with no unit conversion.
        linkedHashMap.put(getString(R.string.CS_Resettable), String.valueOf(ResettableAutoCutCount));
        linkedHashMap.put(getString(R.string.CS_Cumulative), String.valueOf(CumulativeAutoCutCount));

        MenuAdapter4Texts MenuAdapter = new MenuAdapter4Texts(this.getApplicationContext(), 2,
                false);
        for (Map.Entry<String, String> e : linkedHashMap.entrySet()) {
            MenuItem4Texts MenuItem = new MenuItem4Texts();
            MenuItem.setText(e.getKey().toString());
            MenuItem.setText3(e.getValue().toString());
            MenuItem.setIconVisiblity(View.GONE);
            MenuAdapter.addItem(MenuItem);
        }
        final ItemListView listView = (ItemListView) findViewById(R.id.currentSettings_linearLayout_cutTimes);
        listView.setAdapter(MenuAdapter);
    }

    /**
     * Converts the feed counter to a length string
     * 
     * @param papreFeedLine feed counter value
     * @return length as "integer.fraction" with three fraction digits
     */
    private String getPaperFeedCountString(long papreFeedLine) {
        long mPaperLong = 0;
        long mPaperShort = 0;
        // The dpi is read from the application's store, the same instance held in
        // mPrinterSettingStore.
        final TMUtilityApplication mTMUtilityApplication = (TMUtilityApplication) this.getApplication();
        final PrinterInfomationData info = mTMUtilityApplication.getPrinterSettingStore()
                .getPrinterInfomationData();

        // A zero counter skips the formula, so both parts stay 0 and the result is 0.000.
        if (0 != papreFeedLine) {

            // The counter holds dot lines / 30; convert the dot count to a length.
            double dLength = ONE_LINE_DOT * papreFeedLine * (INCH_X_10 / (double) info.getDpi())
                    / KM / FEED_COUNT_SUM10;

            // dLength is 30 × count × (254 / dpi) / 1000 / 10. Example: a count of 1,000,000 at a
            // dpi of 180 gives 30,000,000 × 1.4111, about 42,333,333; dividing by 1000 and then by
            // 10 gives 4233.33. The integer part is dLength / 1000 truncated, which is 4, and the
            // fraction is dLength modulo 1000 truncated, which is 233.
            mPaperLong = (long) (dLength / KM);
            mPaperShort = (long) (dLength % KM);
        }

        // Locale.US keeps ASCII digits and a dot whatever the device locale. %03d zero-pads the
        // remainder, so 4 and 233 give 4.233, while 4 and 5 give 4.005.
        final String papreFeedCountString = String.format(Locale.US, "%d.%03d", mPaperLong, mPaperShort);
        return papreFeedCountString;
    }

}
