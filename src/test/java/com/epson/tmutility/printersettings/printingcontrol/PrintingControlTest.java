package com.epson.tmutility.printersettings.printingcontrol;

import static org.junit.Assert.assertEquals;

import android.widget.Spinner;

import com.epson.tmutility.R;
import com.epson.tmutility.TMUtilityApplication;
import com.epson.tmutility.printersettings.SettingsScreens;
import com.epson.tmutility.support.StandInPrinterRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PrintingControlTest {
    @Rule
    public StandInPrinterRule printer = new StandInPrinterRule("TM-T20III");

    @Test
    public void savedPrintDensityIsKeptByThePrinter() {
        printer.select();
        PrintingControlActivity screen = SettingsScreens.open(SettingsScreens.openSettingsMenu(),
                R.id.presentPrinterSetting_list_menu, R.string.CM_Printing_Control, PrintingControlActivity.class);
        Spinner density = screen.findViewById(R.id.printingControl_spinner_printDensity);
        assertEquals("100%", density.getSelectedItem());

        density.setSelection(13);
        SettingsScreens.idle();
        screen.findViewById(R.id.printingControl_button_save).performClick();
        SettingsScreens.waitForDialog(screen.getString(R.string.CM_Success_Change_Settings));

        assertEquals("6", printer.printer().state().get("cv.5", ""));
        SettingsScreens.openSettingsMenu();
        assertEquals(6, ((TMUtilityApplication) RuntimeEnvironment.getApplication()).getPrinterSettingStore()
                .getCustomizeValueSetting().getnPrintDensity().getCurrentPrinterInfo());
    }
}
