package com.epson.tmutility.printersettings.printingcontrol;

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
public class PrintingControlTest {
    @Rule
    public StandInPrinterRule printer = new StandInPrinterRule("TM-T20III");

    @Test
    public void savedPrintDensityIsKeptByThePrinter() {
        printer.select();
        PrintingControlActivity screen = SettingsScreens.openSetting(R.string.CM_Printing_Control, PrintingControlActivity.class);
        Spinner density = screen.findViewById(R.id.printingControl_spinner_printDensity);
        assertEquals("100%", density.getSelectedItem());

        density.setSelection(13);
        SettingsScreens.idle();
        SettingsScreens.save(screen, R.id.printingControl_button_save);

        assertEquals("6", printer.printer().state().get("cv.5", ""));
        assertEquals(6, SettingsScreens.readAgain().getCustomizeValueSetting().getnPrintDensity().getCurrentPrinterInfo());
    }
}
