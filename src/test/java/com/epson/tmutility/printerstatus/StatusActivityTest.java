/*
 * Runs the printer status screen against the printer the rule serves on loopback, and checks the
 * rows it lists, the alerts it raises and the guide it opens. Each test sets printer state through
 * printer().state(), either before opening the screen from the main menu or while it is open. It
 * then waits until Ui.busy() is false before reading. Rows come back as one string of view texts,
 * each followed by "|", so a label with no value shows as "Battery|" alone.
 */
package com.epson.tmutility.printerstatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.epson.tmutility.R;
import com.epson.tmutility.operationcheck.Ui;
import com.epson.tmutility.printersettings.SettingsScreens;
import com.epson.tmutility.support.StandInPrinterRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The printer status screen and the auto-cutter error guide it leads to. */
@RunWith(RobolectricTestRunner.class)
public class StatusActivityTest {
    @Rule
    public StandInPrinterRule printer = new StandInPrinterRule("TM-m30III");

    /** Opens the status from the main menu, as the user does, and waits for the first reading. */
    private StatusActivity openStatus() {
        // The printer is saved as the chosen one before the menu is tapped, so the status screen
        // has a printer to read.
        printer.select();
        StatusActivity status = SettingsScreens.openFromMainMenu(R.string.MAIN_Title_Status, StatusActivity.class);
        // Reading the rows before this wait would see the screen before its first reading arrived.
        Ui.waitFor(() -> !Ui.busy());
        return status;
    }

    private static String rows(StatusActivity status) {
        return Ui.texts(status.findViewById(R.id.status_list));
    }

    @Test
    public void statusShowsCoverPaperAndDrawerAndFollowsTheirChanges() {
        StatusActivity status = openStatus();
        assertEquals("Cover|Cover close|Paper|Paper set|Drawer|Drawer close|Battery|", rows(status));

        printer.printer().state().set("cover", "1");
        // The change is picked up without pressing Update, so the test polls until the new value
        // shows and only then compares all rows exactly.
        Ui.waitFor(() -> rows(status).contains("Cover open"));
        assertEquals("Cover|Cover open|Paper|Paper set|Drawer|Drawer close|Battery|", rows(status));

        // The cover goes back to closed while paper and drawer change, so the final rows check
        // that one refresh carries all three changes.
        printer.printer().state().set("cover", "0");
        printer.printer().state().set("paper", "2");
        printer.printer().state().set("drawer", "1");
        Ui.waitFor(() -> rows(status).contains("Paper end") && rows(status).contains("Drawer open"));
        assertEquals("Cover|Cover close|Paper|Paper end|Drawer|Drawer open|Battery|", rows(status));
    }

    @Test
    public void autoCutterErrorOpensTheRecoveryGuide() {
        // The error is set before the screen opens, so the very first reading already carries it.
        printer.printer().state().set("error", "2");
        StatusActivity status = openStatus();
        AutoCutterErrorActivity guide = Ui.next(status, AutoCutterErrorActivity.class);

        // The trailing "|" makes the message match a whole view text rather than part of a longer
        // one, and on failure all texts are printed.
        assertTrue(Ui.texts(guide), Ui.texts(guide).contains(guide.getString(R.string.DEVTERR_Msg_Err_Autocutter) + "|"));
    }

    @Test
    public void unrecoverableErrorIsShownAsFatal() {
        printer.printer().state().set("error", "3");
        StatusActivity status = openStatus();

        // The fatal label is the alert's first text, the code [A9999] appears in it, and the rows
        // keep their labels with no values.
        assertTrue(Ui.alertText(), Ui.alertText().startsWith(status.getString(R.string.Status_Lbl_FatalError) + "|"));
        assertTrue(Ui.alertText(), Ui.alertText().contains("[A9999]"));
        assertEquals("Cover|Paper|Drawer|Battery|", rows(status));
    }

    @Test
    public void autoRecoverableErrorNamesTheCause() {
        printer.printer().state().set("error", "4");
        StatusActivity status = openStatus();

        // The cause label and its code follow the first text, separated by newlines.
        assertTrue(Ui.alertText(), Ui.alertText().startsWith(status.getString(R.string.Status_Lbl_AutoRecoverableError) + "|"
                + status.getString(R.string.Status_Lbl_HeadHighTemperatureError) + "\n[2AA23]\n"));
    }

    @Test
    public void unreachablePrinterLeavesTheStatusBlankUntilUpdated() {
        printer.select();
        // The intent the menu tap would start is captured and the printer is closed before the
        // screen is built from it, so its first reading finds no printer.
        Intent open = Ui.started(SettingsScreens.tapMainMenu(R.string.MAIN_Title_Status));
        printer.printer().close();
        StatusActivity status = Robolectric.buildActivity(StatusActivity.class, open).setup().get();
        Ui.waitFor(() -> !Ui.busy());
        assertEquals(View.VISIBLE, status.findViewById(R.id.PST_Lbl_Message).getVisibility());
        assertEquals("Cover|Paper|Drawer|Battery|", rows(status));

        // Update is tried with the printer still closed, and the message and blank rows must stay
        // as they were.
        status.findViewById(R.id.status_button_Update).performClick();
        Ui.waitFor(() -> !Ui.busy());
        assertEquals(View.VISIBLE, status.findViewById(R.id.PST_Lbl_Message).getVisibility());
        assertEquals("Cover|Paper|Drawer|Battery|", rows(status));
    }
}
