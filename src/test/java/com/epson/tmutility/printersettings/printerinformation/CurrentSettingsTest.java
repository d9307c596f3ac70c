package com.epson.tmutility.printersettings.printerinformation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.epson.tmutility.R;
import com.epson.tmutility.printersettings.SettingsScreens;
import com.epson.tmutility.support.StandInPrinterRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CurrentSettingsTest {
    @Rule
    public StandInPrinterRule printer = new StandInPrinterRule("TM-T20III");

    private CurrentSettingsActivity screen;

    @Before
    public void openFromTheSettingsMenu() {
        printer.printer().state().set("serial", "X9ZZ123456");
        printer.printer().state().set("counter.50", "1234");
        printer.printer().state().set("counter.178", "5678");
        printer.select();
        screen = SettingsScreens.openSetting(R.string.CM_Current_Settings, CurrentSettingsActivity.class);
    }

    @Test
    public void showsThePrinterAndResetsTheCutCounter() {
        assertTrue(SettingsScreens.hasText(screen.findViewById(R.id.currentSettings_itemListview_device), "X9ZZ123456"));
        View cuts = screen.findViewById(R.id.currentSettings_linearLayout_cutTimes);
        assertTrue(SettingsScreens.hasText(cuts, "1234"));
        assertTrue(SettingsScreens.hasText(cuts, "5678"));

        // Reset asks for confirmation first; only the Yes button sends the reset.
        screen.findViewById(R.id.currentSettings_button_cutTimes).performClick();
        SettingsScreens.press(SettingsScreens.waitForDialog(screen.getString(R.string.CS_Message_Confirm_Reset)),
                AlertDialog.BUTTON_POSITIVE);

        // The reset completes later, so the test polls until a 0 appears in the counters layout
        // before it checks the printer.
        SettingsScreens.waitFor("counter shown as reset", () -> SettingsScreens.hasText(
                screen.findViewById(R.id.currentSettings_linearLayout_cutTimes), "0"));
        // Only counter.50 is reset; counter.178 keeps 5678, as the next assertion shows.
        assertEquals("0", printer.printer().state().get("counter.50", ""));
        assertTrue(SettingsScreens.hasText(screen.findViewById(R.id.currentSettings_linearLayout_cutTimes), "5678"));

        // A new screen is started after returning to the menu, so the 0 must survive a fresh open
        // and not only sit in the old screen's views.
        SettingsScreens.openSettingsMenu();
        View again = SettingsScreens.start(new Intent(screen, CurrentSettingsActivity.class))
                .findViewById(R.id.currentSettings_linearLayout_cutTimes);
        assertTrue(SettingsScreens.hasText(again, "0"));
    }

    @Test
    public void aResetThatCannotReachThePrinterSaysSoAndKeepsTheCount() {
        printer.printer().close();
        screen.findViewById(R.id.currentSettings_button_cutTimes).performClick();
        SettingsScreens.press(SettingsScreens.waitForDialog(screen.getString(R.string.CS_Message_Confirm_Reset)),
                AlertDialog.BUTTON_POSITIVE);

        SettingsScreens.waitForDialog(screen.getString(R.string.CS_Message_Cannot_Reset));
        assertEquals("1234", printer.printer().state().get("counter.50", ""));
        assertTrue(SettingsScreens.hasText(screen.findViewById(R.id.currentSettings_linearLayout_cutTimes), "1234"));
    }
}
