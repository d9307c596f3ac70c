package com.epson.tmutility.printersettings.batchsave;

import static com.epson.tmutility.printersettings.SettingsScreens.*;
import static org.junit.Assert.assertTrue;

import android.widget.Spinner;

import com.epson.tmutility.R;
import com.epson.tmutility.printersettings.barcodescanner.BarcodeScannerSettingActivity;
import com.epson.tmutility.support.StandInPrinterRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BatchSaveTest {
    @Rule
    public StandInPrinterRule printer = new StandInPrinterRule("TM-m30III");


    /** The scanner's keyboard layout is changed in Batch save and sent with Save; the printer restarts. */
    @Test
    public void aNewScannerKeyboardLayoutIsSentBySave() {
        // Seeded before the screens open so that the first read finds an Ethernet interface and
        // the US layout.
        printer.printer().state().set("json", "{\"PrinterSpec\":{\"Interface\":{\"Ethernet\":{}}},"
                + "\"Setting\":{\"KeyboardLayoutCfg\":{\"Keyboardlayout_Select\":\"US\"}}}");
        printer.select();
        BatchSaveActivity batch = openSetting(R.string.CM_Batch_Save, BatchSaveActivity.class);
        BarcodeScannerSettingActivity scanner = open(batch, R.id.batchSave_list_menu, R.string.BCSN_Title_BarcodeScannerSetting,
                BarcodeScannerSettingActivity.class);
        // Position 1 of the layout spinner is the choice the final check expects to arrive as JP.
        scanner.<Spinner>findViewById(R.id.barcode_scanner_spn_hid).setSelection(1);
        idle();
        // back also hands the scanner screen's result to batch, whose Save below sends every held
        // change.
        back(scanner, batch);

        saveBatch(batch);
        String kept = printer.printer().state().get("json", "");
        // The whole JSON is the assertion message, so a failure shows what the printer kept.
        assertTrue(kept, kept.contains("\"Keyboardlayout_Select\":\"JP\""));
    }
}
