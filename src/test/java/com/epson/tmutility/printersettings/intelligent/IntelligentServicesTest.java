/*
 * Signs in to the TM-i menu before each test and then drives the service screens as a user would,
 * by opening each one from the menu, tapping its rows, entering URLs through the URL screen and
 * pressing Back. Each child screen's result is passed to its parent by hand with receiveResult
 * before the parent is used again. Edits reach the printer only when save() backs out to Batch
 * save and taps Save. The tests then look for JSON fragments in the settings the printer keeps.
 * Two tests check refusals: the URL screen's input check, and the discard question for a service
 * left on without a URL.
 */
package com.epson.tmutility.printersettings.intelligent;

import static com.epson.tmutility.printersettings.SettingsScreens.*;
import static com.epson.tmutility.printersettings.intelligent.IntelligentSettingsScreens.PASSWORD;
import static com.epson.tmutility.printersettings.intelligent.IntelligentSettingsScreens.enterUrl;
import static com.epson.tmutility.printersettings.intelligent.IntelligentSettingsScreens.openBatchSave;
import static com.epson.tmutility.printersettings.intelligent.IntelligentSettingsScreens.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.epson.tmutility.R;
import com.epson.tmutility.datastore.printersettings.intelligent.eposprint.TMiEPOSPrintData;
import com.epson.tmutility.printersettings.batchsave.BatchSaveActivity;
import com.epson.tmutility.printersettings.common.InputURLActivity;
import com.epson.tmutility.printersettings.common.TMiSettingsMenuActivity;
import com.epson.tmutility.printersettings.intelligent.printforwarding.PrintForwardingActivity;
import com.epson.tmutility.printersettings.intelligent.printforwarding.PrintForwardingListActivity;
import com.epson.tmutility.printersettings.intelligent.printforwarding.PrintForwardingOptionActivity;
import com.epson.tmutility.printersettings.intelligent.printforwarding.PrintForwardingPrinterActivity;
import com.epson.tmutility.printersettings.intelligent.proxy.ProxyActivity;
import com.epson.tmutility.printersettings.intelligent.serverdirectprint.ServerDirectPrintActivity;
import com.epson.tmutility.printersettings.intelligent.statusnotification.StatusNotificationActivity;
import com.epson.tmutility.printersettings.intelligent.webcontentsupdate.WebContentsActivity;
import com.epson.tmutility.printersettings.intelligent.webdocumentpath.DocumentPathActivity;
import com.epson.tmutility.support.StandInPrinterRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;


/**
 * The TM-i service settings of a TM-T88VI (print forwarding, web contents update, server direct print, status
 * notification, proxy, web document path), with the data of tmi-services.json laid over tmi-settings.json.
 */
@RunWith(RobolectricTestRunner.class)
public class IntelligentServicesTest {
    /**
     * The rule's printer holds the settings JSON under the "json" state key; openBatchSave writes
     * it and save reads it back.
     */
    @Rule
    public StandInPrinterRule printer = new StandInPrinterRule("TM-T88VI");

    /**
     * Both fields are rebuilt before every test. menu is the parent that leave() returns to and
     * that save() backs out of.
     */
    private BatchSaveActivity batch;
    private TMiSettingsMenuActivity menu;

    /**
     * The base settings are laid under the tmi-services.json entries, so every test starts from
     * those service settings. The right password is used, so menu is never null in the tests.
     */
    @Before
    public void signInToTheTmiMenu() throws Exception {
        batch = openBatchSave(printer, "tmi-services.json");
        menu = signIn(batch, PASSWORD);
    }

    /**
     * Every service screen is reached from the same TM-i menu list, so only the row text and the
     * expected screen class vary.
     */
    private <T extends Activity> T openService(int textId, Class<T> screen) {
        return open(menu, R.id.presentPrinterSetting_list_menu, textId, screen);
    }

    /** Taps the first row of list, a check row or a row that opens a screen. */
    private static void check(ListView list) {
        // Position 0 and id 0 are passed directly. idle() follows so the tap's effect has run
        // before the caller looks at the screen.
        list.performItemClick(list.getChildAt(0), 0, 0);
        idle();
    }

    /** Presses Back on a service screen, which closes it and keeps its edits for Save. */
    private void leave(Activity screen) {
        back(screen, menu);
        // The failure message carries any open dialog's text, because a dialog raised by Back is
        // what keeps a screen from finishing.
        assertTrue(screen + " " + dialogText(), screen.isFinishing());
    }

    /** Backs out to Batch save, taps Save and returns the settings that the printer then keeps. */
    private String save() {
        // menu is passed as the screen to leave, so save backs out of the menu first whenever it
        // is still open.
        return IntelligentSettingsScreens.save(printer, menu, batch);
    }

    private static void assertKept(String kept, String... parts) {
        // These are plain substring checks, so each fragment must match the kept JSON's exact key
        // order and compact formatting.
        for (String part : parts) {
            assertTrue(part + " in " + kept, kept.contains(part));
        }
    }

    /**
     * Status notification, server direct print and web contents update are turned on with a URL each, the proxy
     * gets a server for them, and the web document path is moved to the configuration page; Back holds each, Save
     * sends them all.
     */
    @Test
    public void urlServicesAndPathsAreSentBySave() {
        // Status notification is turned on and given a URL. Its UseProxy ON in the expected
        // fragment comes from the proxy screen's tap further down.
        StatusNotificationActivity status = openService(R.string.SNO_Title_Status_Notification, StatusNotificationActivity.class);
        check(status.findViewById(R.id.SNO_listView));
        enterUrl(status, status.findViewById(R.id.StatusNotification_URL_list), "http://status.example/notify");
        leave(status);

        ServerDirectPrintActivity direct = openService(R.string.SDP_Title_Server_Direct_Print, ServerDirectPrintActivity.class);
        check(direct.findViewById(R.id.ServerDirectPrint_listView));
        // Server direct print's own enable list and URL row sit inside the server1 view, so they
        // are looked up there and not on the activity.
        android.view.View server1 = direct.findViewById(R.id.serverdirectprint_server1);
        check(server1.findViewById(R.id.Server_listView));
        enterUrl(direct, server1.findViewById(R.id.ServerDirectPrint_URL_list), "http://jobs.example/print");
        leave(direct);

        WebContentsActivity web = openService(R.string.WCO_Title_WebContents, WebContentsActivity.class);
        check(web.findViewById(R.id.WebContents_listView));
        enterUrl(web, web.findViewById(R.id.WebContents_URL_list), "https://contents.example/site.zip");
        leave(web);

        ProxyActivity proxy = openService(R.string.PRO_Title_Proxy, ProxyActivity.class);
        check(proxy.findViewById(R.id.PRO_listView));
        enterUrl(proxy, proxy.findViewById(R.id.PRO_url_list), "http://proxy.example");
        // The port is typed straight into its field. The tap on PRO_Status_Notification_listView
        // is what the test expects to produce "UseProxy":"ON" under StatusNotification.
        proxy.<EditText>findViewById(R.id.PRO_editText_port).setText("8080");
        check(proxy.findViewById(R.id.PRO_Status_Notification_listView));
        leave(proxy);

        DocumentPathActivity path = openService(R.string.WEBD_Title_Web_Document, DocumentPathActivity.class);
        // Spinner index 0 is expected to save WebConfigPath as "/PrinterConfigurationPage". idle()
        // lets the selection's listener run before Back.
        path.<Spinner>findViewById(R.id.WEBD_spinner_Set).setSelection(0);
        idle();
        leave(path);

        // Each fragment belongs to one screen above. A screen whose edits were not kept on Back
        // would leave its fragment out of the saved JSON.
        assertKept(save(),
                "\"StatusNotification\":{\"Active\":\"ON\",\"UseProxy\":\"ON\"",
                "\"Url\":\"http://status.example/notify\"",
                "\"Url1\":\"http://jobs.example/print\"",
                "\"Url\":\"https://contents.example/site.zip\"",
                "\"ProxyInfo\":{\"Url\":\"http://proxy.example\",\"Port\":\"8080\"",
                "\"WebConfigPath\":\"/PrinterConfigurationPage\"");
    }

    /**
     * Print forwarding is turned on with a forwarding message in bold, and the list gets an entry that forwards
     * the local printer's jobs to the kitchen printer; Save sends the candidate list.
     */
    @Test
    public void printForwardingListIsSentBySave() {
        // Turns print forwarding on, then turns on the message row and types the message that the
        // test expects as AlertMessage.
        PrintForwardingActivity forwarding = openService(R.string.PFO_Title_Print_Forwarding, PrintForwardingActivity.class);
        check(forwarding.findViewById(R.id.PFO_listView));
        check(forwarding.findViewById(R.id.PFO_listView_Message));
        forwarding.<EditText>findViewById(R.id.PFO_editText_Message).setText("Moved");

        // The Option row starts PrintForwardingOptionActivity. Its first decoration row is tapped
        // and OK pressed, and the test expects that choice saved as MessageAttrs "0x0001".
        check(forwarding.findViewById(R.id.PFO_listView_Option));
        PrintForwardingOptionActivity option = follow(forwarding, PrintForwardingOptionActivity.class);
        ListView decoration = option.findViewById(R.id.Decoration_listView);
        decoration.performItemClick(decoration.getChildAt(0), 0, 0);
        option.findViewById(R.id.PFO_button_ok).performClick();
        shadowOf(forwarding).receiveResult(option.getIntent(), shadowOf(option).getResultCode(), shadowOf(option).getResultIntent());

        // The Forwarding row starts the list screen, and Add starts the entry screen. Each result
        // travels back one level at a time, entry to list here and list to forwarding at the later
        // receiveResult.
        check(forwarding.findViewById(R.id.PFO_listView_Forwarding));
        PrintForwardingListActivity list = follow(forwarding, PrintForwardingListActivity.class);
        list.findViewById(R.id.PFO_list_button_add).performClick();
        PrintForwardingPrinterActivity entry = follow(list, PrintForwardingPrinterActivity.class);
        // OK stays disabled until a printer has been chosen for the entry.
        assertFalse(entry.findViewById(R.id.PFO_printer_button_ok).isEnabled());
        entry.findViewById(R.id.PFO_button_Printer1).performClick();
        // Picks the third row of the latest choice dialog. The saved candidate is expected to hold
        // local_printer and kitchen.
        ListView choices = ShadowAlertDialog.getLatestAlertDialog().getListView();
        choices.performItemClick(choices.getChildAt(2), 2, 2);
        entry.findViewById(R.id.PFO_printer_button_ok).performClick();
        shadowOf(list).receiveResult(entry.getIntent(), shadowOf(entry).getResultCode(), shadowOf(entry).getResultIntent());
        idle();
        // After one Add the count reads "1/21". A result that was not passed back would leave the
        // count unchanged.
        assertEquals("1/21", list.<android.widget.TextView>findViewById(R.id.PFO_text_number_registered).getText().toString());
        list.findViewById(R.id.PFO_list_button_ok).performClick();
        shadowOf(forwarding).receiveResult(list.getIntent(), shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        idle();
        leave(forwarding);

        // Turning print forwarding on is expected to save the mode "ON w/o cut".
        assertKept(save(),
                "\"PrintForwarding\":\"ON w/o cut\"",
                "\"AlertMessage\":\"Moved\"",
                "\"MessageAttrs\":\"0x0001\"",
                "\"Candidate1\":{\"Primary\":\"local_printer\",\"Secondary\":\"kitchen\",\"Tertiary\":\"\"}");
    }

    /** Print forwarding needs ePOS-Print: turning it on while ePOS-Print is off asks to turn that on, and Yes saves both. */
    @Test
    public void printForwardingOnAsksToTurnEposPrintOn() throws Exception {
        // The printer's ePOS-Print is off, as the app read it.
        String kept = printer.printer().state().get("json", "");
        // Both copies are changed. The printer's stored JSON is changed so the kept result shows
        // whether Save turned ePOS-Print back on. The app's in-memory TMiEPOSPrint data is changed
        // so the screen sees ePOS-Print as off. replace changes nothing if the exact fragment is
        // absent.
        printer.printer().state().set("json", kept.replace("\"ePOS-Print\":{\"Active\":\"ON\"", "\"ePOS-Print\":{\"Active\":\"OFF\""));
        ((TMiEPOSPrintData) ((com.epson.tmutility.TMUtilityApplication) menu.getApplication()).getPrinterSettingStore()
                .getBatchSaveDataMap().get("TMiEPOSPrint").getDataClass()).getEPOSPrintDataJSON().put("Active", "OFF");
        // With forwarding on and ePOS-Print off, Back must raise the enable question naming
        // ePOS-Print. The screen stays open until Yes.
        PrintForwardingActivity forwarding = openService(R.string.PFO_Title_Print_Forwarding, PrintForwardingActivity.class);
        check(forwarding.findViewById(R.id.PFO_listView));
        forwarding.onBackPressed();
        AlertDialog ask = waitForDialog(forwarding.getString(R.string.TMI_Msg_Confirm_Enable));
        assertTrue(dialogText(), dialogText().contains(forwarding.getString(R.string.EPOS_Title_Epos_Print)));
        assertFalse(forwarding.isFinishing());
        press(ask, DialogInterface.BUTTON_POSITIVE);
        assertTrue(forwarding.isFinishing());

        // Yes is expected to keep forwarding on and also save ePOS-Print as Active ON.
        assertKept(save(), "\"PrintForwarding\":\"ON w/o cut\"", "\"ePOS-Print\":{\"Active\":\"ON\"");
    }

    /** The URL screen takes only an http:// or https:// address with something after the scheme. */
    @Test
    public void urlScreenTakesOnlyWebAddresses() {
        // The screen is built directly with an empty URL extra, so only its own input check is
        // exercised and no parent screen is involved.
        InputURLActivity input = Robolectric.buildActivity(InputURLActivity.class,
                new Intent(menu, InputURLActivity.class).putExtra(InputURLActivity.kIntentInputURL, "")).setup().get();
        EditText field = input.findViewById(R.id.input_url_editText);
        android.view.View ok = input.findViewById(R.id.input_url_button_ok);
        // With an empty field, OK starts disabled.
        assertFalse(ok.isEnabled());
        // The three refusals are a non-web scheme, a scheme with nothing after it, and no scheme
        // at all.
        for (String wrong : new String[]{"ftp://files.example", "http://", "www.example.com"}) {
            field.setText(wrong);
            assertFalse(wrong, ok.isEnabled());
        }
        field.setText("https://a");
        assertTrue(ok.isEnabled());
        field.append(" b");
        assertEquals("a space is refused as it is typed", "https://a", field.getText().toString());
    }

    /** A service turned on without its URL can't be kept: Back asks to drop the changes, and Yes drops them. */
    @Test
    public void anActiveServiceNeedsItsUrl() {
        // Turns status notification on but never gives it a URL.
        StatusNotificationActivity status = openService(R.string.SNO_Title_Status_Notification, StatusNotificationActivity.class);
        check(status.findViewById(R.id.SNO_listView));
        status.onBackPressed();
        // Back raises CM_Msg_Unsupported_Value instead of closing, and Yes then closes the screen.
        AlertDialog ask = waitForDialog(status.getString(R.string.CM_Msg_Unsupported_Value));
        assertFalse(status.isFinishing());
        press(ask, DialogInterface.BUTTON_POSITIVE);
        assertTrue(status.isFinishing());
        // After Yes, the store's changed flag is false, so Save has nothing from this screen to
        // send.
        assertFalse(((com.epson.tmutility.TMUtilityApplication) menu.getApplication()).getPrinterSettingStore().getChangedFlg());
    }
}
