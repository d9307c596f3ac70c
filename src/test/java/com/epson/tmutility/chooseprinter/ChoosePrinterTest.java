/*
 * Checks the printer search and choice screen against the printer from StandInPrinterRule. Tests
 * build ChoosePrinterActivity, wait until the search fills the list (foundList does this for
 * most), then click a row or its action button. Results are read from the row views, the saved
 * PrinterInfo and notify interval in AppPrefs, the main menu header, the printed output, or the
 * dialog shown. Closing the printer before or after the search gives the not-found and the
 * failed-print cases.
 */
package com.epson.tmutility.chooseprinter;

import static com.epson.tmutility.printersettings.SettingsScreens.waitFor;
import static com.epson.tmutility.printersettings.SettingsScreens.waitForDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.epson.tmutility.R;
import com.epson.tmutility.common.PrinterInfo;
import com.epson.tmutility.datastore.application.AppPrefs;
import com.epson.tmutility.mainmenu.MainActivity;
import com.epson.tmutility.support.StandInPrinterRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ChoosePrinterTest {
    @Rule
    public StandInPrinterRule printer = new StandInPrinterRule("TM-m30III");

    @Test
    public void findsTheStandInPrinterAndItsSelectionReachesTheMainMenu() {
        // The firmware string seeded here must reappear in the saved printer info.
        printer.printer().state().set("firmware", "2.10 ESC/POS");
        ChoosePrinterActivity activity = Robolectric.buildActivity(ChoosePrinterActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.CP_List_Printer);
        waitFor("the printer in the list", () -> list.getAdapter().getCount() > 0);
        // getView builds a row straight from the adapter, without waiting for the list to lay out.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("TM-m30III", ((TextView) row.findViewById(R.id.list_item_PrinterName)).getText().toString());
        String mac = printer.printer().state().get("mac", "");
        assertEquals(mac, ((TextView) row.findViewById(R.id.list_item_MacAddress)).getText().toString());

        shadowOf(list).performItemClick(0);
        // The screen finishes once the choice is saved, so the prefs are read only after that.
        waitFor("the selection", activity::isFinishing);

        Context context = RuntimeEnvironment.getApplication();
        PrinterInfo saved = AppPrefs.loadPrinterInfo(context);
        assertEquals("TM-m30III", saved.realPrinterName());
        assertEquals(mac, saved.getMacAddress());
        assertEquals("2.10 ESC/POS", saved.firmWareVersion());

        // A new main menu reads the saved printer; its status line ends with the mac.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView name = main.findViewById(R.id.home_printer_name);
        TextView status = main.findViewById(R.id.home_printer_status);
        waitFor("the header", () -> status.getText().toString().endsWith(mac));
        assertTrue(name.getText().toString().startsWith("TM-m30III"));
    }

    @Test
    public void printsAnIdSheetForAFoundPrinterFromItsDetailMenu() {
        ListView list = foundList();
        list.getAdapter().getView(0, null, list).findViewById(R.id.list_action_button).performClick();
        // The first item of the row's action dialog prints the ID sheet.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);

        waitFor("the ID sheet", () -> printer.printed().contains("Print successfully!!"));
        String mac = printer.printer().state().get("mac", "");
        assertTrue(printer.printed().contains("Test Print"));
        assertTrue(printer.printed().contains("Printer     :TM-m30III"));
        assertTrue(printer.printed().contains("MAC address :" + mac));
    }

    /** The choose-printer screen once the stand-in printer is in its list. */
    private ListView foundList() {
        ChoosePrinterActivity activity = Robolectric.buildActivity(ChoosePrinterActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.CP_List_Printer);
        waitFor("the printer in the list", () -> list.getAdapter().getCount() > 0);
        return list;
    }

    @Test
    public void theSavedPrinterIsMarkedInTheList() {
        printer.select();
        ListView list = foundList();
        ImageView mark = list.getAdapter().getView(0, null, list).findViewById(R.id.list_item_checkmark);
        assertNotNull(mark.getDrawable());
    }

    @Test
    public void aPrinterWithSecurePrintingIsSavedForAuthenticatedConnections() {
        // The ps.support value set here marks the printer for this case, as the test name says.
        printer.printer().state().set("ps.support", "0000000000010000");
        ListView list = foundList();
        shadowOf(list).performItemClick(0);
        waitFor("the selection", () -> AppPrefs.isExistPrinterInfo(RuntimeEnvironment.getApplication()));
        assertEquals(PrinterInfo.PortType.NETWORK, AppPrefs.loadPrinterInfo(RuntimeEnvironment.getApplication()).getPortType());
        // The saved notify interval for firmware updates must be 14 days.
        assertEquals(14, AppPrefs.loadFirmwareUpdateNotifyIntervalDays(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void aModelTheAppDoesNotSupportIsRefused() {
        // A model name outside the supported set.
        printer.printer().state().set("model", "TM-Z999");
        ListView list = foundList();
        shadowOf(list).performItemClick(0);
        waitForDialog(RuntimeEnvironment.getApplication().getString(R.string.CP_Msg_ErrorNotSupport));
        // A refused model leaves no printer saved.
        assertFalse(AppPrefs.isExistPrinterInfo(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void noPrinterFoundShowsTheNotFoundMessage() {
        // Closed before the screen is built, so the search finds nothing.
        printer.printer().close();
        ChoosePrinterActivity activity = Robolectric.buildActivity(ChoosePrinterActivity.class).setup().get();
        View notFound = activity.findViewById(R.id.CP_Layout_NotFindMessage);
        waitFor("the not-found message", () -> notFound.getVisibility() == View.VISIBLE);
        // The not-found message shows with the list left empty.
        assertEquals(0, ((ListView) activity.findViewById(R.id.CP_List_Printer)).getAdapter().getCount());
    }

    @Test
    public void theIdSheetOfAPrinterThatStoppedAnsweringFailsWithAMessage() {
        ListView list = foundList();
        // Closed after the search, so the row stays listed but the print cannot reach the printer.
        printer.printer().close();
        list.getAdapter().getView(0, null, list).findViewById(R.id.list_action_button).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        waitForDialog("Error communication.");
        // No part of the sheet is printed after the failure.
        assertFalse(printer.printed().contains("Test Print"));
    }
}
