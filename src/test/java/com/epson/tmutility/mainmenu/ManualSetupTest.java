/*
 * Runs the Wi-Fi setup wizard for a model picked in its spinner and follows the screens it leads
 * to. No printer is chosen; the model comes only from the spinner, whose adapter is read as
 * strings to find its position. Next on the wizard must start the manual setup screen, and Next
 * there must start the main activity with CLEAR_TOP, so an existing main activity is brought
 * forward with the screens above it dropped rather than stacked.
 */
package com.epson.tmutility.mainmenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.epson.tmutility.R;
import com.epson.tmutility.wifisetupwizard.WiFiSetupWizardActivity;
import com.epson.tmutility.wifisetupwizard.manualsetup.FinishManualSetupActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A model without SimpleAP gets the manual Wi-Fi setup advice, and Next goes back to the main menu. */
@RunWith(RobolectricTestRunner.class)
public class ManualSetupTest {

    @Test
    public void aModelWithoutSimpleApGetsTheManualSetupAdviceThenTheMainMenu() {
        WiFiSetupWizardActivity wizard = Robolectric.buildActivity(WiFiSetupWizardActivity.class).setup().get();
        Spinner models = wizard.findViewById(R.id.spinner_setup_printer);
        @SuppressWarnings("unchecked")
        ArrayAdapter<String> list = (ArrayAdapter<String>) models.getAdapter();
        // getPosition gives the index of the model string in the adapter, and setSelection picks
        // it before Next is tapped.
        models.setSelection(list.getPosition("TM-T20III"));
        wizard.findViewById(R.id.new_printer_setup_next).performClick();

        Intent advice = shadowOf(wizard).getNextStartedActivity();
        assertEquals(FinishManualSetupActivity.class.getName(), advice.getComponent().getClassName());
        // The advice screen is built from the exact intent the wizard sent, so any extras it
        // carries reach it.
        FinishManualSetupActivity finish = Robolectric.buildActivity(FinishManualSetupActivity.class, advice).setup().get();
        finish.findViewById(R.id.MSF_Id_Btn_Next).performClick();
        Intent main = shadowOf(finish).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The flag is tested with a bit mask because other flags may be set on the same intent.
        assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }
}
