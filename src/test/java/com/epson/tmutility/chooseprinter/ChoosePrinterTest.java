package com.epson.tmutility.chooseprinter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Looper;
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

import java.time.Duration;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class ChoosePrinterTest {
    @Rule
    public StandInPrinterRule printer = new StandInPrinterRule("TM-m30III");

    /** Runs the main looper until the condition holds, for at most 20 s. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    @Test
    public void findsTheStandInPrinterAndItsSelectionReachesTheMainMenu() {
        printer.printer().state().set("firmware", "2.10 ESC/POS");
        ChoosePrinterActivity activity = Robolectric.buildActivity(ChoosePrinterActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.CP_List_Printer);
        waitFor(() -> list.getAdapter().getCount() > 0);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("TM-m30III", ((TextView) row.findViewById(R.id.list_item_PrinterName)).getText().toString());
        String mac = printer.printer().state().get("mac", "");
        assertEquals(mac, ((TextView) row.findViewById(R.id.list_item_MacAddress)).getText().toString());

        shadowOf(list).performItemClick(0);
        waitFor(activity::isFinishing);

        Context context = RuntimeEnvironment.getApplication();
        PrinterInfo saved = AppPrefs.loadPrinterInfo(context);
        assertEquals("TM-m30III", saved.realPrinterName());
        assertEquals(mac, saved.getMacAddress());
        assertEquals("2.10 ESC/POS", saved.firmWareVersion());

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView name = main.findViewById(R.id.home_printer_name);
        TextView status = main.findViewById(R.id.home_printer_status);
        waitFor(() -> status.getText().toString().endsWith(mac));
        assertTrue(name.getText().toString().startsWith("TM-m30III"));
    }

    @Test
    public void printsAnIdSheetForAFoundPrinterFromItsDetailMenu() {
        ListView list = foundList();
        list.getAdapter().getView(0, null, list).findViewById(R.id.list_action_button).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);

        waitFor(() -> printed().contains("Print successfully!!"));
        String mac = printer.printer().state().get("mac", "");
        assertTrue(printed().contains("Test Print"));
        assertTrue(printed().contains("Printer     :TM-m30III"));
        assertTrue(printed().contains("MAC address :" + mac));
    }

    /** The choose-printer screen once the stand-in printer is in its list. */
    private ListView foundList() {
        ChoosePrinterActivity activity = Robolectric.buildActivity(ChoosePrinterActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.CP_List_Printer);
        waitFor(() -> list.getAdapter().getCount() > 0);
        return list;
    }

    /** The message of the dialog shown last, or "" before any. */
    static String latestMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null ? "" : String.valueOf(shadowOf(dialog).getMessage());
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
        printer.printer().state().set("ps.support", "0000000000010000");
        ListView list = foundList();
        shadowOf(list).performItemClick(0);
        waitFor(() -> AppPrefs.isExistPrinterInfo(RuntimeEnvironment.getApplication()));
        assertEquals(PrinterInfo.PortType.NETWORK, AppPrefs.loadPrinterInfo(RuntimeEnvironment.getApplication()).getPortType());
        assertEquals(14, AppPrefs.loadFirmwareUpdateNotifyIntervalDays(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void aModelTheAppDoesNotSupportIsRefused() {
        printer.printer().state().set("model", "TM-Z999");
        ListView list = foundList();
        shadowOf(list).performItemClick(0);
        waitFor(() -> latestMessage().equals("Error not support."));
        assertFalse(AppPrefs.isExistPrinterInfo(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void noPrinterFoundShowsTheNotFoundMessage() {
        printer.printer().close();
        ChoosePrinterActivity activity = Robolectric.buildActivity(ChoosePrinterActivity.class).setup().get();
        View notFound = activity.findViewById(R.id.CP_Layout_NotFindMessage);
        waitFor(() -> notFound.getVisibility() == View.VISIBLE);
        assertEquals(0, ((ListView) activity.findViewById(R.id.CP_List_Printer)).getAdapter().getCount());
    }

    @Test
    public void theIdSheetOfAPrinterThatStoppedAnsweringFailsWithAMessage() {
        ListView list = foundList();
        printer.printer().close();
        list.getAdapter().getView(0, null, list).findViewById(R.id.list_action_button).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        waitFor(() -> latestMessage().equals("Error communication."));
        assertFalse(printed().contains("Test Print"));
    }

    private String printed() {
        try {
            return printer.printed();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }
}
