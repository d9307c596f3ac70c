package com.epson.tmutility.operationcheck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;

import com.epson.tmutility.R;
import com.epson.tmutility.support.StandInPrinterRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The buzzer test of a printer whose only buzzer is the internal one. */
@RunWith(RobolectricTestRunner.class)
public class InternalBuzzerOnlyTest {
    @Rule
    public StandInPrinterRule printer = new StandInPrinterRule("TM-m55");

    @Test
    public void internalBuzzerSoundsWithoutAPinChoice() {
        // Selected first so that the activity set up on the next line works with this printer.
        printer.select();
        CheckPrinterOperationActivity check = Robolectric.buildActivity(CheckPrinterOperationActivity.class).setup().get();
        View internal = check.findViewById(R.id.DEVMENU_InternalBuzzer_lay);
        assertEquals(View.GONE, internal.findViewById(R.id.layoutInternalBuzzerOptionPin).getVisibility());

        internal.findViewById(R.id.single_pass_execute_btn).performClick();
        // Waits for both the printed line and the end of the progress dialog, so the assertions
        // below see the finished run and not a line printed while work still shows as busy.
        Ui.waitFor(() -> printer.printed().contains("[buzzer]") && !Ui.busy());

        assertEquals("[buzzer]\n", printer.printed());
        // The dialog itself is the assertion message, so a failure shows which dialog was open;
        // alertText gives "" when none shows.
        assertNull(Ui.alertText(), Ui.alert());
    }
}
