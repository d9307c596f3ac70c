/*
 * Checks the link status line in the main screen header for a printer chosen before each test. The
 * helper opens the main activity, confirms the header names the rule's model, and waits until the
 * connection status singleton has left its finding state and the status text no longer shows the
 * finding label. Only then is the text final enough to assert on.
 */
package com.epson.tmutility.mainmenu;

import static com.epson.tmutility.printersettings.SettingsScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.epson.tmutility.R;
import com.epson.tmutility.support.StandInPrinterRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LinkCheckTest {
    @Rule
    public StandInPrinterRule printer = new StandInPrinterRule("TM-m30III");

    @Before
    public void selectThePrinter() {
        printer.select();
    }

    private TextView headerStatus() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("TM-m30III", ((TextView) main.findViewById(R.id.home_printer_name)).getText().toString());
        TextView status = main.findViewById(R.id.home_printer_status);
        // Both conditions are needed: checking the singleton alone would allow reading the view
        // before its text has moved off the finding label.
        waitFor("the link check", () -> ManagePrinerConnectStatus.getInstance().getPrinterConnectStatus() != ManagePrinerConnectStatus.PRINTER_STATUS_FINDING
                && !status.getText().toString().equals(main.getString(R.string.MAIN_Lbl_Finding)));
        return status;
    }

    @Test
    public void theHeaderShowsTheLinkOfTheSelectedNetworkPrinter() {
        // The expected text is the connection type, three spaces and the address; the printed log
        // must also hold both commands the link check sent.
        assertEquals("Network   00:26:AB:00:00:01", headerStatus().getText().toString());
        assertTrue(printer.printed().contains("ENPC FINDMAC"));
        assertTrue(printer.printed().contains("ENPC NETINFO"));
    }

    @Test
    public void theHeaderTellsWhenTheSelectedPrinterDoesNotAnswer() {
        // Closing the printer before the main screen opens makes the link check fail from its
        // first attempt.
        printer.printer().close();
        assertEquals("Error no printer", headerStatus().getText().toString());
    }
}
