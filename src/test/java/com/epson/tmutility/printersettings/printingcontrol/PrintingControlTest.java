/*
 * Checks two paths through the Printing Control screen. The first saves a new print density to a
 * printer straight from the settings menu. The second changes the black mark layout basis on a
 * model whose settings are reached through Batch save. Both open the screen only after the model
 * and printer state are set, then change a spinner and run posted work before checking.
 */
package com.epson.tmutility.printersettings.printingcontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.Spinner;

import com.epson.tmutility.R;
import com.epson.tmutility.printersettings.SettingsScreens;
import com.epson.tmutility.printersettings.batchsave.BatchSaveActivity;
import com.epson.tmutility.support.StandInPrinterRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PrintingControlTest {
    @Rule
    public StandInPrinterRule printer = new StandInPrinterRule("TM-T20III");

    @Test
    public void savedPrintDensityIsKeptByThePrinter() {
        printer.select();
        PrintingControlActivity screen = SettingsScreens.openSetting(R.string.CM_Printing_Control, PrintingControlActivity.class);
        Spinner density = screen.findViewById(R.id.printingControl_spinner_printDensity);
        assertEquals("100%", density.getSelectedItem());

        // Position 13 is saved to the printer state as "6" and read back as 6, so the spinner
        // position and the stored value are different numbers.
        density.setSelection(13);
        SettingsScreens.idle();
        SettingsScreens.save(screen, R.id.printingControl_button_save);

        assertEquals("6", printer.printer().state().get("cv.5", ""));
        assertEquals(6, SettingsScreens.readAgain().getCustomizeValueSetting().getnPrintDensity().getCurrentPrinterInfo());
    }

    @Test
    public void blackMarkLayoutBasisCanBeChangedWhenThePrinterLacksThePositions() {
        // A TM-P80II (its settings are under Batch save) that reports its layout basis and top-to-top distance, but no cue or cut position.
        printer.model("TM-P80II");
        // Under BlackMark the JSON gives only LayoutBasis and TopToTop, so the screen must cope
        // with the cue and cut positions being absent.
        printer.printer().state().set("json", "{\"Setting\":{\"BlackMark\":{\"LayoutBasis\":\"None\",\"TopToTop\":\"2840\"}}}");
        printer.select();
        BatchSaveActivity batch = SettingsScreens.openSetting(R.string.CM_Batch_Save, BatchSaveActivity.class);
        PrintingControlActivity screen = SettingsScreens.open(batch, R.id.batchSave_list_menu, R.string.CM_Printing_Control,
                PrintingControlActivity.class);
        Spinner basis = screen.findViewById(R.id.Spinner_BlackMarkLayoutBasis);
        // LayoutBasis "None" shows as position 0.
        assertEquals(0, basis.getSelectedItemPosition());

        // Moving to position 1 must not close the screen even with the positions missing, and it
        // must enable the top-to-top field.
        basis.setSelection(1);
        SettingsScreens.idle();

        assertFalse(screen.isFinishing());
        assertEquals(screen.getString(R.string.PC_BlackMark_LayoutBasis_BlackMarkTop), basis.getSelectedItem());
        assertTrue(screen.findViewById(R.id.Edit_BlackMarkTopToTop).isEnabled());
    }
}
