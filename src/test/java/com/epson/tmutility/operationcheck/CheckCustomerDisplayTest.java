/*
 * Exercises the customer display test reached from the operation check, with the printer rule
 * built for a model that has a display. The tests note the length of the printed log before acting
 * and compare only the substring that follows, so output from opening the screens is left out.
 * Each row's execute_btn is found inside the row's included layout, and each action is followed by
 * Ui.waitFor with !Ui.busy() before anything is asserted.
 */
package com.epson.tmutility.operationcheck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.epson.tmutility.R;
import com.epson.tmutility.operationcheck.customerdisplay.CheckCustomerDisplayActivity;
import com.epson.tmutility.support.StandInPrinterRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The customer display test of the operation check. */
@RunWith(RobolectricTestRunner.class)
public class CheckCustomerDisplayTest {
    @Rule
    public StandInPrinterRule printer = new StandInPrinterRule("TM-H6000V");

    private static void tap(CheckCustomerDisplayActivity display, int rowId) {
        display.findViewById(rowId).findViewById(R.id.execute_btn).performClick();
        Ui.waitFor(() -> !Ui.busy());
    }

    /** Opens the customer display test of the chosen printer as the user does, from the operation check. */
    private CheckCustomerDisplayActivity openDisplayTest() {
        printer.select();
        CheckPrinterOperationActivity check = Ui.openOperationCheck();
        check.findViewById(R.id.DEVMENU_customerdisplay_include_lay).findViewById(R.id.execute_btn).performClick();
        return Ui.next(check, CheckCustomerDisplayActivity.class);
    }

    @Test
    public void previewAndSelfTestShowOnTheDisplay() {
        CheckCustomerDisplayActivity display = openDisplayTest();
        // The length recorded here marks where this test's own output starts in the printed log.
        int before = printer.printed().length();

        tap(display, R.id.DevTest_DMTest_inc_TextAreaTest);
        tap(display, R.id.DevTest_DMTest_inc_SelfTest);

        // The text area test writes the alphabet and digits and the self test a marker line, in
        // the order they were tapped.
        assertEquals("[display] ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789\n[display] self test\n", printer.printed().substring(before));
        assertNull(Ui.alertText(), Ui.alert());
    }

    @Test
    public void slideshowStartsAndStops() {
        CheckCustomerDisplayActivity display = openDisplayTest();
        int before = printer.printed().length();

        display.findViewById(R.id.btn_slideshow_start).performClick();
        Ui.waitFor(() -> !Ui.busy());
        display.findViewById(R.id.btn_slideshow_stop).performClick();
        // The wait also requires the off command in the log, so the assertion below sees both
        // slideshow commands.
        Ui.waitFor(() -> !Ui.busy() && printer.printed().contains("K 03 00"));

        // US ( K fn 03: the display's slideshow, 01 on and 00 off.
        assertEquals("[set display K 03 01]\n[set display K 03 00]\n", printer.printed().substring(before));
        // The printer state keeps the last slideshow value set, so after stop it reads 00; the
        // empty default would apply only if no value had been set.
        assertEquals("00", printer.printer().state().get("display.K.03", ""));
        assertNull(Ui.alertText(), Ui.alert());
    }

    @Test
    public void displayTestWithoutAConnectionSaysSo() {
        printer.select();
        // The activity is built directly rather than through the operation check, and the printer
        // is closed only afterwards, so the failure comes at the self test tap.
        CheckCustomerDisplayActivity display = Robolectric.buildActivity(CheckCustomerDisplayActivity.class).setup().get();
        printer.printer().close();
        tap(display, R.id.DevTest_DMTest_inc_SelfTest);

        // The alert text must start with the communication error message and '|'.
        assertTrue(Ui.alertText(), Ui.alertText().startsWith(display.getString(R.string.CP_Msg_ErrorCommunication) + "|"));
    }
}
