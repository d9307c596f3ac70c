/*
 * Runs the operation check of a model with slip, MICR, endorsement and validation units. Before
 * each test the printer is chosen with those four units turned on and
 * CheckPrinterOperationActivity is built; after each test it is finished. Single pass, validation
 * and MICR cleaning each start their own screen, and the tests wait for its finish label or OK
 * button before reading the printed log, whose bracketed lines name the paper or action used.
 * Unchecking the single-pass boxes changes what single pass prints but not the validation print.
 */
package com.epson.tmutility.operationcheck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.epson.tmutility.R;
import com.epson.tmutility.operationcheck.hybridprinter.HybridPrinterTestActivity;
import com.epson.tmutility.operationcheck.micrcleaning.CleanMicrReaderActivity;
import com.epson.tmutility.support.StandInPrinterRule;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The operation check of a hybrid (roll and slip) printer with MICR, endorsement and validation units. */
@RunWith(RobolectricTestRunner.class)
public class HybridPrinterTest {
    @Rule
    public StandInPrinterRule printer = new StandInPrinterRule("TM-H6000V");

    private CheckPrinterOperationActivity check;

    /** Chooses the printer with the units that finding it reports for such a model. */
    @Before
    public void chooseThePrinter() {
        printer.select(info -> {
            info.setSlipUnit(true);
            info.setMicrUnit(true);
            info.setEndorsementUnit(true);
            info.setValidationUnit(true);
        });
        check = Robolectric.buildActivity(CheckPrinterOperationActivity.class).setup().get();
    }

    /** Leaves the operation check, which forgets the single-pass choices. */
    @After
    public void leave() {
        check.finish();
    }

    private static String text(View screen, int id) {
        // Reads a TextView's text by id, looked up under the given root view.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void singlePassReadsTheMicrLineAndPrintsEndorsementSlipAndReceipt() {
        check.findViewById(R.id.DEVMENU_single_pass_lay).findViewById(R.id.single_pass_execute_btn).performClick();
        HybridPrinterTestActivity test = Ui.next(check, HybridPrinterTestActivity.class);
        // The decor view is the root for looking up the test screen's text views.
        View screen = test.getWindow().getDecorView();
        // The upper text turning into the finish label marks the end of the run.
        Ui.waitFor(() -> text(screen, R.id.hybrid_1pass_upper_text).equals(test.getString(R.string.DEVT1Pass_Lbl_Finish_Testing)));

        // The lower text is the MICR result label, a newline and the line read from the form.
        assertEquals(test.getString(R.string.DEVT1Pass_Lbl_MICR_Read_Result) + "\nT123456789T 0123456789U 1234",
                text(screen, R.id.hybrid_1pass_under_text));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.hybrid_1pass_ok_btn).getVisibility());
        String printed = printer.printed();
        // The order is MICR read, then endorsement with its text, then the slip.
        assertTrue(printed, printed.startsWith("[micr read]\n[paper endorsement]\nFOR DEPOSIT ONLY FLESH*MART #5521\n"));
        assertTrue(printed, printed.contains("\n[paper slip]\n"));
        assertTrue(printed, printed.contains("CASH                                         150.00\n"));
        // The slip is ejected before printing moves to roll paper.
        assertTrue(printed, printed.indexOf("[eject]") < printed.indexOf("[paper roll]"));
        // The receipt ends with its closing line, a blank line, a dashed rule and the cut.
        assertTrue(printed, printed.endsWith("        THANK YOU PLEASE CALL AGAIN   \n\n------------------------------------------\n[cut]\n"));
    }

    @Test
    public void validationPrintAsksForTheFormFromAboveAndPrintsOnIt() {
        check.findViewById(R.id.DEVMENU_validation_include_lay).findViewById(R.id.execute_btn).performClick();
        HybridPrinterTestActivity test = Ui.next(check, HybridPrinterTestActivity.class);
        View screen = test.getWindow().getDecorView();
        // The paper size advice is shown before the run ends, so it is checked before the wait.
        assertEquals("Use paper of 150 mm x 90 mm.", text(screen, R.id.hybrid_1pass_under_text));
        Ui.waitFor(() -> text(screen, R.id.hybrid_1pass_upper_text).equals(test.getString(R.string.DEVT1Pass_Lbl_Finish_Testing)));

        // The validation paper line appears twice before the printed lines of the form.
        assertTrue(printer.printed(), printer.printed().startsWith("[paper validation]\n[paper validation]\nSAVINGS - DEPOSIT           $500.00\nBALANCE: $ 3418.35\n"));
        assertTrue(printer.printed(), printer.printed().endsWith("[eject]\n"));
    }

    @Test
    public void validationPrintWithOnlyTheReceiptCheckedStillPrintsOnTheForm() {
        View singlePass = check.findViewById(R.id.DEVMENU_single_pass_lay);
        // Unchecking MICR, endorsement and slip leaves only the receipt checked for single pass.
        singlePass.findViewById(R.id.single_pass_micr_read_check).performClick();
        singlePass.findViewById(R.id.single_pass_endorsement_check).performClick();
        singlePass.findViewById(R.id.single_pass_slip_check).performClick();
        // Validation runs from its own row and must still print on the form despite those choices.
        check.findViewById(R.id.DEVMENU_validation_include_lay).findViewById(R.id.execute_btn).performClick();
        HybridPrinterTestActivity test = Ui.next(check, HybridPrinterTestActivity.class);
        Ui.waitFor(() -> text(test.getWindow().getDecorView(), R.id.hybrid_1pass_upper_text).equals(test.getString(R.string.DEVT1Pass_Lbl_Finish_Testing)));

        assertTrue(printer.printed(), printer.printed().startsWith("[paper validation]\n"));
    }

    @Test
    public void cancellingTheWaitForTheFormClosesTheScreenWithoutPrinting() {
        // The property is cleared in finally so it cannot carry over into later tests in the same
        // process.
        System.setProperty("standin.printer.hand", "60000"); // nobody puts the form in
        try {
            check.findViewById(R.id.DEVMENU_validation_include_lay).findViewById(R.id.execute_btn).performClick();
            HybridPrinterTestActivity test = Ui.next(check, HybridPrinterTestActivity.class);
            // The first validation line in the log shows the screen is waiting for the form;
            // cancel is tapped only then.
            Ui.waitFor(() -> printer.printed().equals("[paper validation]\n"));
            test.findViewById(R.id.hybrid_1pass_cancel_btn).performClick();
            Ui.waitFor(test::isFinishing);
        } finally {
            System.clearProperty("standin.printer.hand");
        }

        assertNull(Ui.alertText(), Ui.alert());
        // The log is unchanged after cancel and no alert appeared, so cancelling printed nothing
        // more and raised no error.
        assertEquals("[paper validation]\n", printer.printed());
    }

    @Test
    public void singlePassWithOnlyTheReceiptCheckedPrintsTheTestReceipt() {
        View singlePass = check.findViewById(R.id.DEVMENU_single_pass_lay);
        singlePass.findViewById(R.id.single_pass_micr_read_check).performClick();
        singlePass.findViewById(R.id.single_pass_endorsement_check).performClick();
        singlePass.findViewById(R.id.single_pass_slip_check).performClick();
        // With only the receipt left, single pass prints the ordinary test print from the check
        // screen itself.
        singlePass.findViewById(R.id.single_pass_execute_btn).performClick();
        Ui.waitFor(() -> printer.printed().contains("[cut]") && !Ui.busy());

        assertTrue(printer.printed(), printer.printed().contains("Test Print\n"));
        // No test screen was started for this case.
        assertNull(shadowOf(check).getNextStartedActivity());
    }

    @Test
    public void micrCleaningCleansTheReaderOnceTheSheetIsIn() {
        check.findViewById(R.id.DEVMENU_micr_include_lay).findViewById(R.id.execute_btn).performClick();
        CleanMicrReaderActivity clean = Ui.next(check, CleanMicrReaderActivity.class);
        View screen = clean.getWindow().getDecorView();
        // The OK button becoming visible marks the end of cleaning.
        Ui.waitFor(() -> screen.findViewById(R.id.clean_micr_ok_btn).getVisibility() == View.VISIBLE);

        assertEquals(clean.getString(R.string.CLEANING_Lbl_Finish_Cleaning) + "\n" + clean.getString(R.string.CLEANING_Lbl_Eject_Paper),
                text(screen, R.id.clean_micr_upper_text));
        // Exactly one cleaning action was sent and nothing else.
        assertEquals("[micr cleaning]\n", printer.printed());
        assertTrue(!Ui.busy());
    }
    @Test
    public void singlePassWithTheCoverOpenStopsAndSaysWhy() {
        // The cover is reported open before single pass starts.
        printer.printer().state().set("cover", "1");
        check.findViewById(R.id.DEVMENU_single_pass_lay).findViewById(R.id.single_pass_execute_btn).performClick();
        HybridPrinterTestActivity test = Ui.next(check, HybridPrinterTestActivity.class);
        Ui.waitFor(() -> Ui.alert() != null);

        // Expected: the failed-to-test text, the cover close advice and the eject advice, each on
        // its own line, then '|', the dialog OK label and '|'.
        assertEquals(test.getString(R.string.DEVTERR_Msg_Failed_To_Test) + "\n" + test.getString(R.string.DEVTERR_Msg_Err_CoverClose)
                + "\n" + test.getString(R.string.DEVTERR_Msg_Eject_Paper_If_Exist) + "|" + test.getString(R.string.dialog_button_ok) + "|",
                Ui.alertText());
        // Nothing was printed with the cover open.
        assertEquals("", printer.printed());
        // button1 is the dialog's positive button; tapping it closes the test screen.
        Ui.alert().findViewById(android.R.id.button1).performClick();
        Ui.waitFor(test::isFinishing);
        assertTrue(test.isFinishing());
    }

    @Test
    public void micrCleaningWithThePrinterOffSaysItCannotCommunicate() {
        // Closed before the cleaning screen opens, so its first exchange with the printer fails.
        printer.printer().close();
        check.findViewById(R.id.DEVMENU_micr_include_lay).findViewById(R.id.execute_btn).performClick();
        CleanMicrReaderActivity clean = Ui.next(check, CleanMicrReaderActivity.class);
        Ui.waitFor(() -> Ui.alert() != null);

        assertTrue(Ui.alertText(), Ui.alertText().startsWith(clean.getString(R.string.CP_Msg_ErrorCommunication) + "|"));
    }
}
