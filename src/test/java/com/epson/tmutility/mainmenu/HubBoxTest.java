/*
 * Checks how the app treats an SB-H50 hub box whose state names an attached SB-m30, each with its
 * own firmware version, all set by attachPrinter before every test. One test picks the hub box
 * from the choose-printer list. It then finds the settings menu reduced to a single web config
 * row, which opens a browser. The other test opens the firmware version screen and reads the
 * combined model and version rows.
 */
package com.epson.tmutility.mainmenu;

import static com.epson.tmutility.printersettings.SettingsScreens.follow;
import static com.epson.tmutility.printersettings.SettingsScreens.hasText;
import static com.epson.tmutility.printersettings.SettingsScreens.openFromMainMenu;
import static com.epson.tmutility.printersettings.SettingsScreens.tapMainMenu;
import static com.epson.tmutility.printersettings.SettingsScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.epson.tmutility.R;
import com.epson.tmutility.chooseprinter.ChoosePrinterActivity;
import com.epson.tmutility.firmwareupdate.LicenseAgreementFwUpdateActivity;
import com.epson.tmutility.firmwareupdate.versionselect.FirmwareVersionSelectActivity;
import com.epson.tmutility.printersettings.PrinterSettingsMenueActivity;
import com.epson.tmutility.printersettings.network.networksecurity.NetworkSecurityActivity;
import com.epson.tmutility.support.StandInPrinterRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A hub box (SB-H50) with a printer (SB-m30) attached, as the stand-in answers on its two communication paths. */
@RunWith(RobolectricTestRunner.class)
public class HubBoxTest {
    @Rule
    public StandInPrinterRule printer = new StandInPrinterRule("SB-H50");

    @Before
    public void attachPrinter() {
        // The version screen shows these values as the hub's value, a slash, then the connected
        // printer's value.
        printer.printer().state().set("firmware", "3.05 ESC/POS");
        printer.printer().state().set("connected.model", "SB-m30");
        printer.printer().state().set("connected.firmware", "7.21 ESC/POS");
    }

    @Test
    public void aHubBoxChosenFromTheListOffersOnlyItsWebConfigWhichOpensInTheBrowser() {
        ChoosePrinterActivity choose = Robolectric.buildActivity(ChoosePrinterActivity.class).setup().get();
        ListView found = choose.findViewById(R.id.CP_List_Printer);
        // The list fills once the hub box is found; clicking row 0 selects it and the screen
        // finishes.
        waitFor("the hub box in the list", () -> found.getAdapter().getCount() > 0);
        shadowOf(found).performItemClick(0);
        waitFor("the selection", choose::isFinishing);

        PrinterSettingsMenueActivity menu = openFromMainMenu(R.string.MAIN_Title_SettingChange_Device, PrinterSettingsMenueActivity.class);
        ListView rows = menu.findViewById(R.id.presentPrinterSetting_list_menu);
        // One row only: the hub box gets no setting other than viewing its web config.
        assertEquals(1, rows.getAdapter().getCount());
        assertTrue(hasText(rows.getAdapter().getView(0, null, rows), menu.getString(R.string.TMNC_Title_ViewWebConfig)));

        // performItemClick with the row view fires the list's click listener as a tap would.
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        NetworkSecurityActivity webConfig = follow(menu, NetworkSecurityActivity.class);
        webConfig.findViewById(R.id.NetworkSecurity_button_DisplayWebConfig).performClick();
        Intent browser = shadowOf(webConfig).getNextStartedActivity();
        // The web config button starts a view intent for the printer's address over https.
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://127.0.0.1", browser.getDataString());
    }

    @Test
    public void theFirmwareVersionScreenShowsTheHubBoxAndItsPrinter() {
        // This test selects the printer directly rather than through the list.
        printer.select();
        Activity main = tapMainMenu(R.string.Main_Title_FirmwareUpdate);
        LicenseAgreementFwUpdateActivity license = follow(main, LicenseAgreementFwUpdateActivity.class);
        license.findViewById(R.id.btn_agree).performClick();
        // As in the update flow, the licence result is returned to the menu by hand before the
        // version screen opens.
        shadowOf(main).receiveResult(license.getIntent(), shadowOf(license).getResultCode(), shadowOf(license).getResultIntent());
        FirmwareVersionSelectActivity select = follow(main, FirmwareVersionSelectActivity.class);

        ListView list = select.findViewById(R.id.firmware_update_listview);
        // Row 1 holds the models and row 2 the firmware versions, each as hub value / attached
        // value.
        assertEquals("SB-H50 / SB-m30", value(list, 1));
        assertEquals("3.05 ESC/POS / 7.21 ESC/POS", value(list, 2));
    }

    /**
     * Reads the listitem_value text of a row built straight from the adapter.
     */
    private static String value(ListView list, int position) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.listitem_value)).getText().toString();
    }
}
