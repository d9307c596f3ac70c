/*
 * Runs the Bluetooth setup wizard under Robolectric with the rule's printer, Bluetooth permissions
 * granted before each test. Each test sets the default adapter on or off through its shadow and
 * follows screens as they start. The first test pairs, picks the printer from the list and prints
 * the network setting test page, then checks the printed lines. The other two start with Bluetooth
 * off: one checks that the printer list opens only after the enable request and the STATE_ON
 * broadcast; the other checks that a cancelled enable request stops the wait.
 */
package com.epson.tmutility.bluetoothsetupwizard;

import static com.epson.tmutility.printersettings.SettingsScreens.follow;
import static com.epson.tmutility.printersettings.SettingsScreens.waitFor;
import static com.epson.tmutility.wifisetupwizard.WiFiSetupWizardTest.screen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;

import com.epson.tmutility.R;
import com.epson.tmutility.chooseprinter.ChoosePrinterActivity;
import com.epson.tmutility.common.permission.RuntimePermissionHandler;
import com.epson.tmutility.support.FreshWizardData;
import com.epson.tmutility.support.StandInPrinterRule;
import com.epson.tmutility.wifisetupwizard.common.NetworkSettingActivity;
import com.epson.tmutility.wifisetupwizard.networksettings.NetworkSettingTestPrintFragment;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class BluetoothSetupWizardTest {
    @Rule
    public StandInPrinterRule printer = new StandInPrinterRule("TM-m30III");
    @Rule
    public FreshWizardData wizardData = new FreshWizardData();

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Tests set this adapter's enabled state through its shadow before the first screen is built.
     */
    private final BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();

    @Before
    public void bluetoothAllowed() {
        // Grants the permission set the app's handler lists for Bluetooth, before any screen
        // exists.
        shadowOf(app).grantPermissions(RuntimePermissionHandler.Companion.getBluetoothLocationPermissions());
    }

    @Test
    public void pairsABluetoothPrinterAndPrintsATestPage() {
        shadowOf(bluetooth).setEnabled(true);
        // setup() takes the activity through create, start and resume, so its buttons can be
        // clicked at once.
        BluetoothSetupWizardActivity start = Robolectric.buildActivity(BluetoothSetupWizardActivity.class).setup().get();
        start.findViewById(R.id.BSW_Btn_PairingState).performClick();
        Activity pairing = follow(start, PairingStateActivity.class);
        pairing.findViewById(R.id.BSW_Btn_Next).performClick();

        Activity choose = follow(pairing, ChoosePrinterActivity.class);
        ListView printers = choose.findViewById(R.id.CP_List_Printer);
        // The printer list fills after the screen opens, so waitFor polls until it has at least
        // one row.
        waitFor("the printer in the list", () -> printers.getAdapter().getCount() > 0);
        shadowOf(printers).performItemClick(0);

        FragmentActivity wizard = follow(choose, NetworkSettingActivity.class);
        screen(wizard, NetworkSettingTestPrintFragment.class).getView()
                .findViewById(R.id.networkSettingTestPrinter_button_printTest).performClick();
        // The print runs in the background; the test waits for that text in the printed output,
        // then checks the other lines.
        waitFor("the test page", () -> printer.printed().contains("Print successfully!!"));
        // The MAC comes from the printer state, so the BD address line must match whatever address
        // the printer reports.
        String mac = printer.printer().state().get("mac", "");
        assertTrue(printer.printed().contains("Setup was successful."));
        assertTrue(printer.printed().contains("Interface   :Bluetooth"));
        assertTrue(printer.printed().contains("Printer     :TM-m30III"));
        assertTrue(printer.printed().contains("BD address  :" + mac));
    }

    @Test
    public void bluetoothThatIsOffIsTurnedOnBeforeThePrinterList() {
        shadowOf(bluetooth).setEnabled(false);
        BluetoothSetupWizardActivity start = Robolectric.buildActivity(BluetoothSetupWizardActivity.class).setup().get();
        start.findViewById(R.id.BSW_Btn_Next).performClick();
        // The printer list waits until Bluetooth is on.
        assertNull(shadowOf(start).getNextStartedActivity());
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.CP_Msg_TurnOnBluetooth), shadowOf(prompt).getMessage().toString());
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity removes the intent it returns, so the null on the next line
        // proves only the enable request was started.
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, shadowOf(start).getNextStartedActivity().getAction());
        assertNull(shadowOf(start).getNextStartedActivity());

        // The system turns Bluetooth on and says so.
        shadowOf(bluetooth).setEnabled(true);
        // Sends the broadcast a real system would send, after the shadow already reports the
        // adapter as on.
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
        shadowOf(Looper.getMainLooper()).idle();
        Intent chooser = shadowOf(start).getNextStartedActivity();
        assertEquals(ChoosePrinterActivity.class.getName(), chooser.getComponent().getClassName());
        // The -1 default tells a missing extra apart from the value 1 the test expects.
        assertEquals(1, chooser.getIntExtra("filter_type", -1));
    }

    @Test
    public void aDeclinedEnableRequestStopsWaitingForBluetooth() {
        shadowOf(bluetooth).setEnabled(false);
        BluetoothSetupWizardActivity start = Robolectric.buildActivity(BluetoothSetupWizardActivity.class).setup().get();
        start.findViewById(R.id.BSW_Btn_PairingState).performClick();
        Activity pairing = follow(start, PairingStateActivity.class);
        pairing.findViewById(R.id.BSW_Btn_Next).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The activity the positive button started is the enable request; it is answered as
        // cancelled with no data.
        Intent request = shadowOf(pairing).getNextStartedActivity();
        shadowOf(pairing).receiveResult(request, Activity.RESULT_CANCELED, null);

        // Bluetooth turned on later from the system settings does not open the printer list.
        shadowOf(bluetooth).setEnabled(true);
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
        shadowOf(Looper.getMainLooper()).idle();
        // Null means the STATE_ON broadcast after the cancel started no screen.
        assertNull(shadowOf(pairing).getNextStartedActivity());
    }
}

