package com.epson.tmutility.printersettings.batchsave;

import static com.epson.tmutility.printersettings.SettingsScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.Spinner;

import com.epson.tmutility.R;
import com.epson.tmutility.printersettings.flashingled.FlashingLEDActivity;
import com.epson.tmutility.printersettings.secureprinting.SecurePrintingActivity;
import com.epson.tmutility.support.StandInPrinterRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Screens that only Batch save opens; their changes reach the printer with Save. */
@RunWith(RobolectricTestRunner.class)
public class LedAndSecurePrintingTest {
    @Rule
    public StandInPrinterRule printer = new StandInPrinterRule("TM-m30III");

    /**
     * setting is the inner text of the Setting object: "\"Password\":{...}" gives
     * {"Setting":{"Password":{...}}}; it is stored before the screens open so the first read finds
     * it.
     */
    private BatchSaveActivity batchSave(String setting) {
        printer.printer().state().set("json", "{\"Setting\":{" + setting + "}}");
        printer.select();
        return openSetting(R.string.CM_Batch_Save, BatchSaveActivity.class);
    }

    private String save(BatchSaveActivity batch) {
        saveBatch(batch);
        // Read only after saveBatch saw its success dialog, so the JSON holds what Save sent.
        return printer.printer().state().get("json", "");
    }

    /**
     * findViewById is generic, so this only fixes the type for the chained spinner calls below.
     */
    private static Spinner spinner(Activity screen, int id) {
        return screen.findViewById(id);
    }

    /** The LED is set to light while online and to flash 7 s after printing. */
    @Test
    public void flashingLedSettingsAreSent() {
        BatchSaveActivity batch = batchSave("\"Led\":{\"Info\":{\"PrintEnd\":\"10sec\",\"Online\":\"Disable\"}}");
        FlashingLEDActivity led = open(batch, R.id.batchSave_list_menu, R.string.FlashingLED_Title, FlashingLEDActivity.class);
        // Confirms the seeded 10sec value reached the screen before anything is changed.
        assertEquals(led.getString(R.string.FlashingLED_Item_PrintEnd_10s), spinner(led, R.id.spinner_FlashingDuration).getSelectedItem());
        spinner(led, R.id.spinner_FlashingOnline).setSelection(1);
        // Positions 1 and 3 are the choices the final check expects to arrive as Enable and 7sec.
        spinner(led, R.id.spinner_FlashingDuration).setSelection(3);
        // Idling before Back lets the selection listeners record both choices.
        idle();
        back(led, batch);

        String kept = save(batch);
        // The whole Led block is matched, so both values and their order in the JSON must agree.
        assertTrue(kept, kept.contains("\"Led\":{\"Info\":{\"PrintEnd\":\"7sec\",\"Online\":\"Enable\"}}"));
    }

    /** Secure printing is turned on. */
    @Test
    public void securePrintingIsSent() {
        BatchSaveActivity batch = batchSave("\"Password\":{\"SecurePrint\":\"Disable\"}");
        SecurePrintingActivity secure = open(batch, R.id.batchSave_list_menu, R.string.SC_Title_SecurePrinting,
                SecurePrintingActivity.class);
        // Position 0 is what the screen shows for the seeded Disable value.
        assertEquals(0, spinner(secure, R.id.spn_SecurePrintingMode).getSelectedItemPosition());
        spinner(secure, R.id.spn_SecurePrintingMode).setSelection(1);
        idle();
        back(secure, batch);

        String kept = save(batch);
        assertTrue(kept, kept.contains("\"SecurePrint\":\"Enable\""));
    }
}
