/*
 * Covers the rows of the operation check screen for a roll printer: test print, device font
 * sample, drawer kick, buzzers and restart, plus the cover open, printer off and no printer cases.
 * Most tests call open(), which chooses the printer and builds CheckPrinterOperationActivity
 * directly; two reach it through a menu instead. Each action is followed by Ui.waitFor on the
 * output wanted in printer.printed() and on !Ui.busy(), and several assertions compare the whole
 * printed log exactly, so anything else printed would fail them.
 */
package com.epson.tmutility.operationcheck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;

import com.epson.tmutility.R;
import com.epson.tmutility.support.StandInPrinterRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The operation check of a roll-paper printer. */
@RunWith(RobolectricTestRunner.class)
public class CheckPrinterOperationTest {
    @Rule
    public StandInPrinterRule printer = new StandInPrinterRule("TM-m30III");

    private CheckPrinterOperationActivity open() {
        printer.select();
        return Robolectric.buildActivity(CheckPrinterOperationActivity.class).setup().get();
    }

    /** Taps the Test (or Execute) button of the row included as rowId. */
    private static void tap(CheckPrinterOperationActivity check, int rowId, int buttonId) {
        // Rows are included layouts sharing button ids, so the button is found inside the row.
        check.findViewById(rowId).findViewById(buttonId).performClick();
    }

    @Test
    public void testPrintFromTheOperationCheckMenuReachesThePrinter() {
        printer.select();
        OperationCheckMenuActivity menu = Robolectric.buildActivity(OperationCheckMenuActivity.class).setup().get();
        // Row 0 of the operation check menu leads to the printer operation check.
        shadowOf((ListView) menu.findViewById(R.id.oc_list_menu)).performItemClick(0);
        CheckPrinterOperationActivity check = Ui.next(menu, CheckPrinterOperationActivity.class);

        tap(check, R.id.DEVMENU_roll_print_lay, R.id.execute_btn);
        // Waiting for the cut as well as the idle screen makes sure the whole test print reached
        // the log.
        Ui.waitFor(() -> printer.printed().contains("[cut]") && !Ui.busy());

        // The log must begin with the test print heading between two dashed lines, then the
        // success line.
        assertTrue(printer.printed(), printer.printed().startsWith("--------------------\nTest Print\n--------------------\nPrint successfully!!\n"));
        assertNull(Ui.alertText(), Ui.alert());
    }

    @Test
    public void deviceFontSamplePrintsTheCharactersInBothFontsAndCuts() {
        CheckPrinterOperationActivity check = open();
        tap(check, R.id.DEVMENU_DeviceFont_lay, R.id.execute_btn);
        Ui.waitFor(() -> printer.printed().contains("[cut]") && !Ui.busy());

        // Three rows of sixteen characters each, from space up to O.
        String rows = " !\"#$%&'()*+,-./\n0123456789:;<=>?\n@ABCDEFGHIJKLMNO\n";
        String printed = printer.printed();
        // indexOf from 1 finds a second copy of the rows, the sample in the second font, and the
        // log must end with the cut.
        assertTrue(printed, printed.startsWith(rows) && printed.indexOf(rows, 1) > 0 && printed.endsWith("[cut]\n"));
        // The sample must not fall back to the ordinary test print.
        assertFalse(printed, printed.contains("Test Print"));
        assertNull(Ui.alertText(), Ui.alert());
    }

    @Test
    public void drawerKickPulsesTheCheckedPins() {
        CheckPrinterOperationActivity check = open();
        View drawer = check.findViewById(R.id.DEVMENU_drawer_lay);
        // The drawer row is shown for this model, so its check boxes can be tapped.
        assertEquals(View.VISIBLE, drawer.getVisibility());
        // The other drawer test shows that tapping both boxes leaves none checked, so this single
        // tap leaves only the second box, whose pulse goes to pin 5.
        drawer.findViewById(R.id.drawer1_check).performClick();
        drawer.findViewById(R.id.single_pass_execute_btn).performClick();
        Ui.waitFor(() -> printer.printed().contains("[drawer pulse") && !Ui.busy());

        // Exact equality also proves nothing else was printed.
        assertEquals("[drawer pulse pin 5]\n", printer.printed());
    }

    @Test
    public void drawerTestIsOffWhileNoPinIsChecked() {
        View drawer = open().findViewById(R.id.DEVMENU_drawer_lay);
        // Tapping both boxes turns each off, leaving no pin checked and the button disabled.
        drawer.findViewById(R.id.drawer1_check).performClick();
        drawer.findViewById(R.id.drawer2_check).performClick();
        assertFalse(drawer.findViewById(R.id.single_pass_execute_btn).isEnabled());
        // Checking one box again is enough to enable it.
        drawer.findViewById(R.id.drawer2_check).performClick();
        assertTrue(drawer.findViewById(R.id.single_pass_execute_btn).isEnabled());
    }

    @Test
    public void buzzerTestsSoundTheBuzzers() {
        CheckPrinterOperationActivity check = open();
        // The plain buzzer row runs first; its output is the [buzzer] line.
        tap(check, R.id.DEVMENU_Buzzer_lay, R.id.execute_btn);
        Ui.waitFor(() -> printer.printed().contains("[buzzer]") && !Ui.busy());
        assertNull(Ui.alertText(), Ui.alert());
        View internal = check.findViewById(R.id.DEVMENU_InternalBuzzer_lay);
        // After the 5-pin box of the internal buzzer row is tapped, the expected pulse is on pin
        // 2.
        internal.findViewById(R.id.chkInternalBuzzer5Pin).performClick();
        internal.findViewById(R.id.single_pass_execute_btn).performClick();
        Ui.waitFor(() -> printer.printed().contains("[drawer pulse") && !Ui.busy());

        // Both parts in order: the buzzer, then the pin 2 pulse.
        assertEquals("[buzzer]\n[drawer pulse pin 2]\n", printer.printed());
        assertNull(Ui.alertText(), Ui.alert());
    }

    @Test
    public void printerRestartFromTheMainMenuRestartsThePrinter() {
        printer.select();
        CheckPrinterOperationActivity check = Ui.openOperationCheck();

        tap(check, R.id.DEVMENU_PrinterReset, R.id.execute_btn);
        Ui.waitFor(() -> printer.printed().contains("restart"));

        // Settings are saved before the restart, and that is the last line of the log.
        assertTrue(printer.printed(), printer.printed().endsWith("[settings saved, restart]\n"));
        assertNull(Ui.alertText(), Ui.alert());
    }

    @Test
    public void testPrintWithTheCoverOpenPrintsNothingAndSaysWhy() {
        // Set before the screen opens so the printer reports the cover open when the test print
        // starts.
        printer.printer().state().set("cover", "1");
        CheckPrinterOperationActivity check = open();
        tap(check, R.id.DEVMENU_roll_print_lay, R.id.execute_btn);
        Ui.waitFor(() -> Ui.alert() != null);

        // The message is the print failure text, a newline and the cover close advice, then '|',
        // the OK label and '|'.
        assertEquals(check.getString(R.string.DEVTERR_Msg_Failed_To_Print) + "\n" + check.getString(R.string.DEVTERR_Msg_Err_CoverClose) + "|"
                + check.getString(R.string.CM_OK) + "|", Ui.alertText());
        // Nothing may reach the printer while the cover is open.
        assertEquals("", printer.printed());
    }

    @Test
    public void testPrintWithThePrinterOffSaysItCannotCommunicate() {
        CheckPrinterOperationActivity check = open();
        // Closed after the screen opens, so the failure comes at the tap.
        printer.printer().close();
        tap(check, R.id.DEVMENU_roll_print_lay, R.id.execute_btn);
        Ui.waitFor(() -> Ui.alert() != null);

        assertTrue(Ui.alertText(), Ui.alertText().startsWith(check.getString(R.string.CP_Msg_ErrorCommunication) + "|"));
    }

    @Test
    public void operationCheckWithoutAChosenPrinterAsksForOne() {
        // No printer is chosen in this test.
        OperationCheckMenuActivity menu = Robolectric.buildActivity(OperationCheckMenuActivity.class).setup().get();
        shadowOf((ListView) menu.findViewById(R.id.oc_list_menu)).performItemClick(0);

        // The row starts nothing and shows the choose a printer message instead.
        assertNull(shadowOf(menu).getNextStartedActivity());
        assertTrue(Ui.alertText(), Ui.alertText().startsWith(menu.getString(R.string.UT_Message_Please_Select_Printer) + "|"));
    }
}
