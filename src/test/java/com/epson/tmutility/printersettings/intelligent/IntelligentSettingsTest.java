/*
 * Starts every test at Batch save over the base TM-i settings and reaches the TM-i menu through
 * signIn. The tests open a screen, change it, press Back, and then save and look for JSON
 * fragments in the settings the printer keeps. Network printer registration also uses the rule's
 * discovery and its printed output. The full-list test rebuilds Batch save with the services
 * overlay.
 */
package com.epson.tmutility.printersettings.intelligent;

import static com.epson.tmutility.printersettings.SettingsScreens.*;
import static com.epson.tmutility.printersettings.intelligent.IntelligentSettingsScreens.PASSWORD;
import static com.epson.tmutility.printersettings.intelligent.IntelligentSettingsScreens.openBatchSave;
import static com.epson.tmutility.printersettings.intelligent.IntelligentSettingsScreens.save;
import static com.epson.tmutility.printersettings.intelligent.IntelligentSettingsScreens.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.epson.tmutility.R;
import com.epson.tmutility.printersettings.batchsave.BatchSaveActivity;
import com.epson.tmutility.printersettings.common.TMiSettingsMenuActivity;
import com.epson.tmutility.printersettings.intelligent.eposdevice.EPOSDeviceActivity;
import com.epson.tmutility.printersettings.intelligent.eposprint.EPOSPrintActivity;
import com.epson.tmutility.printersettings.intelligent.php.PHPActivity;
import com.epson.tmutility.printersettings.intelligent.devicemanagement.networkprinterregistration.ChooseNetworkPrinterActivity;
import com.epson.tmutility.printersettings.intelligent.devicemanagement.networkprinterregistration.DeviceManagementMenuActivity;
import com.epson.tmutility.printersettings.intelligent.devicemanagement.networkprinterregistration.NetworkPrinterInfoActivity;
import com.epson.tmutility.printersettings.intelligent.devicemanagement.networkprinterregistration.RegistPrinterActivity;
import com.epson.tmutility.support.StandInPrinterRule;

import org.json.JSONException;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;

/** The intelligent (TM-i) settings of a TM-T88VI, reached from Batch save behind the network password. */
@RunWith(RobolectricTestRunner.class)
public class IntelligentSettingsTest {
    @Rule
    public StandInPrinterRule printer = new StandInPrinterRule("TM-T88VI");

    private BatchSaveActivity batch;

    /**
     * A null overlay means only the base settings file is used. Tests that need more build their
     * own Batch save.
     */
    @Before
    public void batchSaveWithTheTmiSettings() throws IOException, JSONException {
        batch = openBatchSave(printer, null);
    }

    /**
     * Each row view is built from the adapter instead of read from the visible children, so rows
     * that are not on screen are checked too.
     */
    private static boolean hasRow(ListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (hasText(list.getAdapter().getView(i, null, list), text)) {
                return true;
            }
        }
        return false;
    }

    /** A wrong password is refused; the right one opens the menu, with a row for each setting the printer has. */
    @Test
    public void passwordOpensTheMenuOfThePrintersSettings() {
        // A wrong password returns null, and the error dialog must then appear on Batch save.
        assertNull(signIn(batch, "wrong"));
        waitForDialog(batch.getString(R.string.TMI_Lbl_Msg_Error_Password));

        // The second sign-in reuses the same Batch save screen after the refusal.
        TMiSettingsMenuActivity menu = signIn(batch, PASSWORD);
        ListView rows = menu.findViewById(R.id.presentPrinterSetting_list_menu);
        for (int row : new int[]{R.string.CM_Device_Management, R.string.EPOS_Title_Epos_Print, R.string.PHPT_Title_PHP_Timezone,
                R.string.WEBD_Title_Web_Document, R.string.PRO_Title_Proxy, R.string.POSD_Title_Epos_Device}) {
            assertTrue(menu.getString(row), hasRow(rows, menu.getString(row)));
        }
        // Exactly six rows are expected, so any extra row fails the test even when all the named
        // ones are present.
        assertEquals(6, rows.getAdapter().getCount());
    }

    /** ePOS-Device and ePOS-Print are turned off and the PHP time difference changed; Back holds each, Save sends them. */
    @Test
    public void editsOfTheScreensAreSentBySave() {
        TMiSettingsMenuActivity menu = signIn(batch, PASSWORD);
        EPOSDeviceActivity device = open(menu, R.id.presentPrinterSetting_list_menu, R.string.POSD_Title_Epos_Device,
                EPOSDeviceActivity.class);
        // Each enable row is tapped once by its label. The saved JSON is then expected to show
        // that service as Active OFF.
        clickRow(device.findViewById(R.id.POSD_listView_EposDevice), device.getString(R.string.POSD_Lbl_Enable_Epos_Device));
        back(device, menu);

        EPOSPrintActivity print = open(menu, R.id.presentPrinterSetting_list_menu, R.string.EPOS_Title_Epos_Print,
                EPOSPrintActivity.class);
        clickRow(print.findViewById(R.id.EPOS_listView_Epos), print.getString(R.string.EPOS_Lbl_Enable_Epos_Print));
        back(print, menu);

        PHPActivity php = open(menu, R.id.presentPrinterSetting_list_menu, R.string.PHPT_Title_PHP_Timezone, PHPActivity.class);
        // Spinner index 13 is expected to save as TimeDifference "1". idle() lets the selection's
        // listener run first.
        php.<Spinner>findViewById(R.id.PHPT_spinner_Time_Difference).setSelection(13);
        idle();
        back(php, menu);
        // menu is finishing after this Back, so the save call below skips its own Back and only
        // taps Save.
        back(menu, batch);

        String kept = save(printer, menu, batch);
        assertTrue(kept, kept.contains("\"ePOS-Device\":{\"Active\":\"OFF\"}"));
        assertTrue(kept, kept.contains("\"ePOS-Print\":{\"Active\":\"OFF\"}"));
        assertTrue(kept, kept.contains("\"TimeDifference\":\"1\""));
    }

    /**
     * Device management, network printer: Search finds a printer on the network, the user names it, prints a
     * test receipt on it and registers it; Save sends it to the TM-i in its printer list.
     */
    @Test
    public void aFoundNetworkPrinterIsTestedAndRegistered() {
        // Tells the rule to answer the network search with a printer at this address.
        printer.discoverAt("192.168.0.30");
        TMiSettingsMenuActivity menu = signIn(batch, PASSWORD);
        DeviceManagementMenuActivity devices = open(menu, R.id.presentPrinterSetting_list_menu, R.string.CM_Device_Management,
                DeviceManagementMenuActivity.class);
        clickRow(devices.findViewById(R.id.presentPrinterSetting_list_menu), devices.getString(R.string.RNP_Title_Regist_Printer));
        // Built as a controller from the started intent instead of with follow, so the test can
        // drive this screen's lifecycle later.
        ActivityController<RegistPrinterActivity> list = Robolectric.buildActivity(RegistPrinterActivity.class,
                shadowOf(devices).getNextStartedActivity()).setup();
        list.get().findViewById(R.id.regist_printer_button_search).performClick();
        ChooseNetworkPrinterActivity search = follow(list.get(), ChooseNetworkPrinterActivity.class);
        ListView found = search.findViewById(R.id.regist_priner_list_menu);
        // The search result arrives asynchronously, so the test polls until the list has a row.
        waitFor("a printer found", () -> found.getAdapter().getCount() > 0);
        clickRow(found, "192.168.0.30");
        NetworkPrinterInfoActivity info = follow(search, NetworkPrinterInfoActivity.class);

        info.<EditText>findViewById(R.id.regist_printer_editText_device_id).setText("kitchen");
        info.findViewById(R.id.regist_printer_button_testprint).performClick();
        // The test print must reach the rule's printed output and contain the device ID that was
        // typed.
        waitFor("the test print", () -> printer.printed().contains("Device ID:kitchen"));
        info.findViewById(R.id.regist_printer_button_save).performClick();
        // Takes the list screen through the callbacks it gets when a screen it started closes over
        // it. idle() then lets any reload finish.
        list.pause().stop().restart().start().resume();
        idle();

        // The new printer is expected in slot Printer2, with the typed ID, the model and the found
        // address.
        String kept = save(printer, list.get(), batch);
        assertTrue(kept, kept.contains("\"Printer2\":{\"DeviceID\":\"kitchen\",\"ModelName\":\"TM-T88VI\",\"IPAddress\":\"192.168.0.30\"}"));
    }

    /** When every slot of the TM-i's printer list is taken, neither Search nor manual adding offers one more. */
    @Test
    public void aFullPrinterListTakesNoMorePrinters() throws IOException, JSONException {
        // Rebuilds Batch save with the services overlay, which this test expects to fill every
        // slot of the printer list.
        batch = openBatchSave(printer, "tmi-services.json");
        TMiSettingsMenuActivity menu = signIn(batch, PASSWORD);
        DeviceManagementMenuActivity devices = open(menu, R.id.presentPrinterSetting_list_menu, R.string.CM_Device_Management,
                DeviceManagementMenuActivity.class);
        clickRow(devices.findViewById(R.id.presentPrinterSetting_list_menu), devices.getString(R.string.RNP_Title_Regist_Printer));
        RegistPrinterActivity list = follow(devices, RegistPrinterActivity.class);
        // With no free slot, both ways of adding a printer start disabled.
        assertFalse(list.findViewById(R.id.regist_printer_button_search).isEnabled());
        assertFalse(list.findViewById(R.id.regist_printer_button_manual).isEnabled());
    }
}
