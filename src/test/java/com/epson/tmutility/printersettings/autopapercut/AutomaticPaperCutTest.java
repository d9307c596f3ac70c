package com.epson.tmutility.printersettings.autopapercut;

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
public class AutomaticPaperCutTest {
    @Rule
    public StandInPrinterRule printer = new StandInPrinterRule("TM-T20III");

    @Test
    public void savedCutOnCoverCloseIsKeptByThePrinter() {
        printer.select();
        AutomaticPaperCutActivity screen = SettingsScreens.openSetting(R.string.CM_Automatic_Paper_Cut, AutomaticPaperCutActivity.class);
        Spinner use = screen.findViewById(R.id.AC_spinner_use);
        assertEquals(screen.getString(R.string.AC_Not_Use_Function), use.getSelectedItem());

        // Position 1 is the entry after the not-used default; both checks below expect that same
        // number back.
        use.setSelection(1);
        // Idling lets the spinner's selection listener run before Save, so the screen has taken
        // the new choice.
        SettingsScreens.idle();
        SettingsScreens.save(screen, R.id.automaticPaperCut_button_save);

        assertEquals("1", printer.printer().state().get("cv.100", ""));
        assertEquals(1, SettingsScreens.readAgain().getAutoCutSettingData().getUsCloseToAutoCut().getCurrentPrinterInfo());
    }
}
