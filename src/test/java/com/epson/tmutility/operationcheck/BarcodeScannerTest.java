/*
 * Runs the barcode scanner test from the operation check screen. Before each test the printer is
 * chosen with its scanner flag set and the operation check activity is built; its scanner row
 * button opens the scanner test screen. One test feeds a code and checks it is shown, cleared and
 * the screen closed; the other closes the printer first and expects the communication error with
 * no screen started.
 */
package com.epson.tmutility.operationcheck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.epson.tmutility.R;
import com.epson.tmutility.operationcheck.barcodescanner.BarcodeScannerTestActivity;
import com.epson.tmutility.support.StandInPrinterRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The barcode scanner test of the operation check. */
@RunWith(RobolectricTestRunner.class)
public class BarcodeScannerTest {
    @Rule
    public StandInPrinterRule printer = new StandInPrinterRule("TM-m30III");

    private CheckPrinterOperationActivity check;

    /** Chooses the printer with the scanner that finding it reports for this model. */
    @Before
    public void chooseThePrinter() {
        printer.select(info -> info.setBarcodeScanner(true));
        check = Robolectric.buildActivity(CheckPrinterOperationActivity.class).setup().get();
    }

    private void tapScannerTest() {
        // execute_btn is looked up inside the row's included layout because several rows of the
        // screen share that id.
        check.findViewById(R.id.DEVMENU_barcode_scanner_include_lay).findViewById(R.id.execute_btn).performClick();
    }

    @Test
    public void scannedCodesShowAsText() {
        tapScannerTest();
        BarcodeScannerTestActivity test = Ui.next(check, BarcodeScannerTestActivity.class);
        TextView text = test.findViewById(R.id.barcode_scanner_text);
        Ui.waitFor(() -> {
            // The code is sent only while the view is still empty, so it is not scanned again once
            // text has arrived.
            if (text.getText().length() == 0) {
                printer.printer().scan("4901234567894");
            }
            return text.getText().length() > 0;
        });
        // The shown text is the code followed by a newline; the assertion message prints the whole
        // text on failure.
        assertTrue(text.getText().toString(), text.getText().toString().startsWith("4901234567894\n"));

        test.findViewById(R.id.barcode_scanner_clear_btn).performClick();
        // Clear must leave the view empty.
        assertEquals("", text.getText().toString());
        test.findViewById(R.id.barcode_scanner_ok_btn).performClick();
        // OK ends the test screen.
        assertTrue(test.isFinishing());
    }

    @Test
    public void scannerTestWithThePrinterOffSaysItCannotCommunicate() {
        // The printer is closed before the tap, so the failure comes when the scanner test starts.
        printer.printer().close();
        tapScannerTest();
        Ui.waitFor(() -> Ui.alert() != null);

        // The expected alert text begins with the communication error message followed by '|'.
        assertTrue(Ui.alertText(), Ui.alertText().startsWith(check.getString(R.string.CP_Msg_ErrorCommunication) + "|"));
        // No screen was started, so the scanner test screen never opened.
        assertNull(shadowOf(check).getNextStartedActivity());
    }
}
