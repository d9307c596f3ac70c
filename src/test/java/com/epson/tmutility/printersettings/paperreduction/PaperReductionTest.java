/*
 * Checks that choosing the first upper-space reduction entry on the Paper Reduction screen and
 * saving it changes the printer's stored value and what a fresh read returns.
 */
package com.epson.tmutility.printersettings.paperreduction;

import static org.junit.Assert.assertEquals;

import android.widget.Spinner;

import com.epson.tmutility.R;
import com.epson.tmutility.printersettings.SettingsScreens;
import com.epson.tmutility.support.StandInPrinterRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PaperReductionTest {
    @Rule
    public StandInPrinterRule printer = new StandInPrinterRule("TM-T20III");

    @Test
    public void savedUpperSpaceReductionIsKeptByThePrinter() {
        printer.select();
        PaperReductionActivity screen = SettingsScreens.openSetting(R.string.CM_Paper_Reduction, PaperReductionActivity.class);
        Spinner upper = screen.findViewById(R.id.PR_Spn_ARP_UpperSpace);
        assertEquals(screen.getString(R.string.PR_Reduction_Disable), upper.getSelectedItem());

        // Position 1 is the first entry after the disable choice at 0. idle runs the spinner's
        // posted selection callback before Save is pressed.
        upper.setSelection(1);
        SettingsScreens.idle();
        SettingsScreens.save(screen, R.id.PR_Btn_SavePrinter);

        assertEquals("1", printer.printer().state().get("cv.101", ""));
        assertEquals(1, SettingsScreens.readAgain().getaRPSettingData().getUpperSpaceReduction().getCurrentPrinterInfo());
    }
}
