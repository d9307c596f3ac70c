package com.epson.tmutility.printersettings.autopapercut;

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
public class AutomaticPaperCutTest {
    @Rule
    public StandInPrinterRule printer = new StandInPrinterRule("TM-T20III");

    @Test
    public void savedCutOnCoverCloseIsKeptByThePrinter() {
        printer.select();
        AutomaticPaperCutActivity screen = SettingsScreens.open(SettingsScreens.openSettingsMenu(),
                R.id.presentPrinterSetting_list_menu, R.string.CM_Automatic_Paper_Cut, AutomaticPaperCutActivity.class);
        Spinner use = screen.findViewById(R.id.AC_spinner_use);
        assertEquals(screen.getString(R.string.AC_Not_Use_Function), use.getSelectedItem());

        use.setSelection(1);
        SettingsScreens.idle();
        screen.findViewById(R.id.automaticPaperCut_button_save).performClick();
        SettingsScreens.waitForDialog(screen.getString(R.string.CM_Success_Change_Settings));

        assertEquals("1", printer.printer().state().get("cv.100", ""));
        SettingsScreens.openSettingsMenu();
        assertEquals(1, ((TMUtilityApplication) RuntimeEnvironment.getApplication()).getPrinterSettingStore()
                .getAutoCutSettingData().getUsCloseToAutoCut().getCurrentPrinterInfo());
    }
}
