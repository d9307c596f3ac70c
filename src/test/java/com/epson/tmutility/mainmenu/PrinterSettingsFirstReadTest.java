/*
 * Checks what happens when the settings change row of the main menu is used with a chosen printer.
 * Values put into the printer rule's state before select() must show up in the application's
 * PrinterSettingStore once the settings menu is open, so the read happens on the way to the menu.
 * The second test changes the reported model after the printer was chosen and expects the model
 * error dialog with no screen started.
 */
package com.epson.tmutility.mainmenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.epson.tmutility.R;
import com.epson.tmutility.TMUtilityApplication;
import com.epson.tmutility.datastore.printersettings.PrinterSettingStore;
import com.epson.tmutility.printersettings.PrinterSettingsMenueActivity;
import com.epson.tmutility.printersettings.SettingsScreens;
import com.epson.tmutility.support.StandInPrinterRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PrinterSettingsFirstReadTest {
    @Rule
    public StandInPrinterRule printer = new StandInPrinterRule("TM-T20III");

    @Test
    public void printerSettingsRowReadsThePrintersAnswersBeforeTheMenuOpens() {
        // State is set before select() so the printer answers with these values from the first
        // read.
        printer.printer().state().set("serial", "X9ZZ123456");
        // The cv.5 and cv.6 values come back as the current print density and print speed asserted
        // below, 65534 and 4.
        printer.printer().state().set("cv.5", "65534");
        printer.printer().state().set("cv.6", "4");
        printer.select();

        PrinterSettingsMenueActivity menu = SettingsScreens.openSettingsMenu();

        // The store is held by the application object, so it is read through the Robolectric
        // application rather than the activity.
        PrinterSettingStore store = ((TMUtilityApplication) RuntimeEnvironment.getApplication()).getPrinterSettingStore();
        assertEquals("X9ZZ123456", store.getPrinterInformationData().getWszSerialNo());
        assertEquals(65534, store.getCustomizeValueSetting().getnPrintDensity().getCurrentPrinterInfo());
        assertEquals(4, store.getCustomizeValueSetting().getnPrintSpeed().getCurrentPrinterInfo());
        ListView rows = menu.findViewById(R.id.presentPrinterSetting_list_menu);
        // Only a lower bound on the row count is checked, so adding or removing menu entries does
        // not break the test.
        assertTrue(rows.getAdapter().getCount() > 5);
    }

    @Test
    public void anotherModelAtTheAddressGivesTheModelErrorAndNoMenu() {
        printer.select();
        // Changing the model after select() makes the printer at the chosen address answer with a
        // model other than the one chosen.
        printer.printer().state().set("model", "TM-T88V");
        MainActivity main = SettingsScreens.tapMainMenu(R.string.MAIN_Title_SettingChange);

        SettingsScreens.waitForDialog(main.getString(R.string.UT_Message_Printer_Name_Invalid));
        // Null confirms the row started no screen after the error.
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
