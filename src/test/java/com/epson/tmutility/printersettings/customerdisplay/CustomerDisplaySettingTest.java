package com.epson.tmutility.printersettings.customerdisplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.Spinner;

import com.epson.tmutility.R;
import com.epson.tmutility.TMUtilityApplication;
import com.epson.tmutility.datastore.printersettings.PrinterSettingStore;
import com.epson.tmutility.datastore.printersettings.customerdisplay.CustomerDisplaySettingData;
import com.epson.tmutility.printersettings.SettingsScreens;
import com.epson.tmutility.printersettings.batchsave.BatchSaveActivity;
import com.epson.tmutility.support.StandInPrinterRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Customer-display connection settings of a batch-save model with a DM-D110 attached (TM-T88VI). */
@RunWith(RobolectricTestRunner.class)
public class CustomerDisplaySettingTest {
    @Rule
    public StandInPrinterRule printer = new StandInPrinterRule("TM-T88VI");

    /** The screen names the display; a new baud rate is held for the batch save when the user goes back. */
    @Test
    public void editsAreHeldForTheBatchSave() {
        printer.printer().state().set("json", "{\"PrinterSpec\":{\"Interface\":{\"Ethernet\":\"Built-in\"},"
                + "\"Device\":{\"CustomerDisplay\":\"EPSON DM-D110\"}},\"Setting\":{\"DM\":{\"MSW9\":\"00000000\",\"MSW10\":\"00000000\","
                + "\"MSW11\":\"00000000\",\"MSW12\":\"00000100\",\"MSW14\":\"00000001\",\"Baudrate\":\"9600\",\"DataBit\":\"8\",\"Parity\":\"None\"}}}");
        printer.select();
        BatchSaveActivity batch = SettingsScreens.openSetting(R.string.CM_Batch_Save, BatchSaveActivity.class);
        CustomerDisplaySettingActivity screen = SettingsScreens.open(batch, R.id.batchSave_list_menu,
                R.string.DISP_Title_DisplaySetting, CustomerDisplaySettingActivity.class);
        // hasText needs a whole-text match anywhere in the window, so the name read from the JSON
        // must appear as one text.
        assertTrue(SettingsScreens.hasText(screen.getWindow().getDecorView(), "EPSON DM-D110"));

        Spinner baudRate = screen.findViewById(R.id.DISP_Spn_Baudrate);
        // Takes whichever of the first two positions is not selected, so the rate always changes.
        int position = baudRate.getSelectedItemPosition() == 0 ? 1 : 0;
        baudRate.setSelection(position);
        SettingsScreens.idle();
        // The dispatcher runs the screen's registered back callbacks, the same path a system back
        // press takes.
        screen.getOnBackPressedDispatcher().onBackPressed();
        SettingsScreens.idle();

        // The screen must have closed on Back; because no result goes to batch here, the held
        // values are read from the shared store.
        assertTrue(screen.isFinishing());
        PrinterSettingStore store = ((TMUtilityApplication) screen.getApplication()).getPrinterSettingStore();
        // The batch-save map holds each screen's data under a key; this entry's data object is
        // cast to the display settings type.
        CustomerDisplaySettingData held = (CustomerDisplaySettingData) store.getBatchSaveDataMap().get("CustomerDisplay").getDataClass();
        // The user-selected value must equal the JSON value of the list entry at the chosen
        // position.
        assertEquals(held.getBaudrate().getListItemList().get(position).getJsonSettingValue(),
                held.getBaudrate().getUserSelectedJSONPrinterInfo());
        // Rules out a chosen entry that also holds 9600, which would let the check above pass with
        // no change.
        assertTrue(!"9600".equals(held.getBaudrate().getUserSelectedJSONPrinterInfo()));
        // The change must also set the store's changed flag.
        assertTrue(store.getChangedFlg());
    }
}
