package com.epson.tmutility.printersettings.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.ListView;

import com.epson.tmutility.R;
import com.epson.tmutility.TMUtilityApplication;
import com.epson.tmutility.datastore.printersettings.PrinterSettingStore;
import com.epson.tmutility.datastore.printersettings.network.administrator.TMiAdminNWDevInfoData;
import com.epson.tmutility.datastore.printersettings.network.bonjour.TMiBonjourData;
import com.epson.tmutility.datastore.printersettings.network.dns.TMiDnsData;
import com.epson.tmutility.datastore.printersettings.network.eposprintlite.TMNePOSPrintLiteData;
import com.epson.tmutility.datastore.printersettings.network.ipaddress.TMiIPAddressData;
import com.epson.tmutility.datastore.printersettings.network.timeout.TMiTimeoutData;
import com.epson.tmutility.datastore.printersettings.network.webconfig.TMiWebConfigData;
import com.epson.tmutility.library.CryptoLib;
import com.epson.tmutility.printersettings.PrinterSettingsMenueActivity;
import com.epson.tmutility.printersettings.SettingsScreens;
import com.epson.tmutility.printersettings.batchsave.BatchSaveActivity;
import com.epson.tmutility.printersettings.interfacesettings.InterfaceWiFiActivity;
import com.epson.tmutility.printersettings.network.administrator.AdministratorSettingsActivity;
import com.epson.tmutility.printersettings.network.bonjour.BonjourSettingsActivity;
import com.epson.tmutility.printersettings.network.dns.DNSSettingsActivity;
import com.epson.tmutility.printersettings.network.eposprintlite.ePOSPrintLiteSettingsActivity;
import com.epson.tmutility.printersettings.network.ipaddress.IPAddressSettingsActivity;
import com.epson.tmutility.printersettings.network.networksecurity.NetworkSecurityActivity;
import com.epson.tmutility.printersettings.network.timeout.TimeoutSettingsActivity;
import com.epson.tmutility.printersettings.network.webconfig.WebConfigActivity;
import com.epson.tmutility.support.StandInPrinterRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Network settings of a batch-save model (TM-T88VI): Batch save, Network, the network password, then each
 * screen edits a clone that Back writes into the store's batch map.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkSettingsTest {
    /**
     * Typed into the password dialog. Its SHA-256 hash is written into the printer JSON in
     * openNetwork, so the app's check passes only for this exact text.
     */
    private static final String PASSWORD = "secret";

    @Rule
    public StandInPrinterRule printer = new StandInPrinterRule("TM-T88VI");

    /**
     * The Network screen reached in openNetwork. Both signIn and held start from it, so it must be
     * set before any test method runs.
     */
    private InterfaceWiFiActivity network;

    @Before
    public void openNetwork() throws IOException {
        try (InputStream in = getClass().getResourceAsStream("printer-settings.json")) {
            String json = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            printer.printer().state().set("json", json.replace("ADMIN_ID", CryptoLib.getSHA256Hash(PASSWORD)));
        }
        printer.select();
        PrinterSettingsMenueActivity menu = SettingsScreens.openSettingsMenu();
        // Network is opened from the Batch save list, so its screens edit clones that Back writes
        // into the batch map read by held.
        BatchSaveActivity batch = SettingsScreens.open(menu, R.id.presentPrinterSetting_list_menu,
                R.string.CM_Batch_Save, BatchSaveActivity.class);
        network = SettingsScreens.open(batch, R.id.batchSave_list_menu, R.string.IF_Lbl_Network, InterfaceWiFiActivity.class);
    }

    /**
     * Taps the setting row, fills the password dialog and confirms it. Only the exact PASSWORD
     * leads on to the network settings menu. For any other text the method returns null without
     * waiting for a screen, and leaves the error dialog for the caller to check.
     */
    private NetworkSettingsMenuActivity signIn(String password) {
        SettingsScreens.clickRow(network.findViewById(R.id.IF_WF_list_Settingmenu),
                network.getString(R.string.TMNC_Title_Setting));
        AlertDialog dialog = SettingsScreens.waitForDialog(network.getString(R.string.TMI_Lbl_Msg_Input_Password));
        ((EditText) shadowOf(dialog).getView()).setText(password);
        SettingsScreens.press(dialog, DialogInterface.BUTTON_POSITIVE);
        return PASSWORD.equals(password) ? SettingsScreens.follow(network, NetworkSettingsMenuActivity.class) : null;
    }

    /**
     * Builds each row afresh from the adapter with no convert view, so rows are found whether or
     * not the list has been laid out; an empty adapter gives false.
     */
    private static boolean hasRow(ListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (SettingsScreens.hasText(list.getAdapter().getView(i, null, list), text)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Taps the row with the given label in the network menu's list and returns the screen of the
     * given class that it starts.
     */
    private <T extends Activity> T open(NetworkSettingsMenuActivity menu, int row, Class<T> screen) {
        return SettingsScreens.open(menu, R.id.presentPrinterSetting_list_menu, row, screen);
    }

    /**
     * Presses Back through the dispatcher, as the system would, then runs posted work so the
     * screen can finish. Use it only for screens that close without asking; the IP address screen
     * first shows a save dialog.
     */
    private static void back(androidx.activity.ComponentActivity screen) {
        screen.getOnBackPressedDispatcher().onBackPressed();
        SettingsScreens.idle();
        assertTrue(screen.isFinishing());
    }

    /**
     * Reads the batch-save entry stored under the key and returns its data object. Callers cast it
     * to the data class of the screen they just left, so a key and class that do not match fail
     * with ClassCastException.
     */
    private Object held(String key) {
        PrinterSettingStore store = ((TMUtilityApplication) network.getApplication()).getPrinterSettingStore();
        return store.getBatchSaveDataMap().get(key).getDataClass();
    }

    /** A wrong network password is refused; the right one opens the network settings menu. */
    @Test
    public void networkPasswordOpensTheSettingsMenu() {
        // A wrong password gives null and an error dialog, and the network screen stays usable for
        // the second sign-in straight after.
        assertEquals(null, signIn("wrong"));
        SettingsScreens.waitForDialog(network.getString(R.string.TMI_Lbl_Msg_Error_Password));

        NetworkSettingsMenuActivity menu = signIn(PASSWORD);
        ListView rows = menu.findViewById(R.id.presentPrinterSetting_list_menu);
        // Every expected label must appear as a row. The label itself is the assertion message, so
        // a failure names the missing row.
        for (int row : new int[]{R.string.TMNC_Title_Administrator, R.string.TMNC_Title_IPAddress, R.string.TMNC_Title_DNS,
                R.string.TMNC_Title_Ethernet, R.string.TMNC_Title_SNMP, R.string.TMNC_Title_Timeout,
                R.string.TMNC_Title_Bonjour, R.string.TMNC_Title_TimeServer, R.string.TMNC_Title_IPFilter,
                R.string.TMNC_Title_WebConfig, R.string.TMNC_Title_NetworkSecurity, R.string.EPOS_Title_Epos_Print}) {
            assertTrue(menu.getString(row), hasRow(rows, menu.getString(row)));
        }
        // The store keeps the password as typed, not its hash.
        assertEquals(PASSWORD, ((TMUtilityApplication) menu.getApplication()).getPrinterSettingStore().getNwPassword());
    }

    /** Each screen's edit is held in the batch map when the user goes back. */
    @Test
    public void editsAreHeldInTheBatchMap() {
        NetworkSettingsMenuActivity menu = signIn(PASSWORD);

        // Tapping the Web Config row flips its value, and Back writes "Disable" into the held
        // entry. The other screens are then edited in turn from the same menu, each left by Back
        // before the next one opens.
        WebConfigActivity webConfig = open(menu, R.string.TMNC_Title_WebConfig, WebConfigActivity.class);
        SettingsScreens.clickRow(webConfig.findViewById(R.id.web_config_list_view),
                webConfig.getString(R.string.WEBC_Lbl_WebConfig));
        back(webConfig);
        assertEquals("Disable", ((TMiWebConfigData) held("TMiWebConfig")).getWebConfig());

        BonjourSettingsActivity bonjour = open(menu, R.string.TMNC_Title_Bonjour, BonjourSettingsActivity.class);
        SettingsScreens.clickRow(bonjour.findViewById(R.id.BON_ListView), bonjour.getString(R.string.TMNC_Title_Bonjour));
        back(bonjour);
        assertEquals("Disable", ((TMiBonjourData) held("TMiBonjour")).getValiditySelect());

        TimeoutSettingsActivity timeout = open(menu, R.string.TMNC_Title_Timeout, TimeoutSettingsActivity.class);
        ((EditText) timeout.findViewById(R.id.TIME_editText_LPR_Timeoout)).setText("120");
        back(timeout);
        // The timeout is stored as the text given, so LRPTimeout returns the string "120", not a
        // number.
        assertEquals("120", ((TMiTimeoutData) held("TMiTimeout")).LRPTimeout());

        AdministratorSettingsActivity admin = open(menu, R.string.TMNC_Title_Administrator, AdministratorSettingsActivity.class);
        ((EditText) admin.findViewById(R.id.ADM_edit_Location)).setText("back office");
        back(admin);
        assertEquals("back office", ((TMiAdminNWDevInfoData) held("TMiAdminNWDevInfo")).getLocation());

        IPAddressSettingsActivity ipAddress = open(menu, R.string.TMNC_Title_IPAddress, IPAddressSettingsActivity.class);
        ((EditText) ipAddress.findViewById(R.id.IPAD_edit_IpAddress)).setText("192.168.0.20");
        // The IP address screen asks whether to save on Back, so back() cannot be used here. Yes
        // on that dialog finishes the screen and writes the address into the batch map.
        ipAddress.getOnBackPressedDispatcher().onBackPressed();
        SettingsScreens.press(SettingsScreens.waitForDialog(ipAddress.getString(R.string.TMNC_Message_Save_Settings)),
                DialogInterface.BUTTON_POSITIVE);
        assertTrue(ipAddress.isFinishing());
        assertEquals("192.168.0.20", ((TMiIPAddressData) held("TMiIPAddress")).getIpAddress());

        DNSSettingsActivity dns = open(menu, R.string.TMNC_Title_DNS, DNSSettingsActivity.class);
        ((EditText) dns.findViewById(R.id.DNS_edit_HostName)).setText("frontdesk");
        back(dns);
        assertEquals("frontdesk", ((TMiDnsData) held("TMiDns")).getHostName());

        ePOSPrintLiteSettingsActivity epos = open(menu, R.string.EPOS_Title_Epos_Print, ePOSPrintLiteSettingsActivity.class);
        ((EditText) epos.findViewById(R.id.EPL_edit_DeviceId)).setText("counter");
        back(epos);
        assertEquals("counter", ((TMNePOSPrintLiteData) held("TMNePOSPrint")).getDeviceId());
    }

    /** Network security opens the printer's Web Config page over HTTPS. */
    @Test
    public void networkSecurityOpensWebConfig() {
        NetworkSettingsMenuActivity menu = signIn(PASSWORD);
        // The Web Config button starts another activity. Robolectric records that intent instead
        // of running it, so its data string, the HTTPS address, can be read back.
        NetworkSecurityActivity security = open(menu, R.string.TMNC_Title_NetworkSecurity, NetworkSecurityActivity.class);
        security.findViewById(R.id.NetworkSecurity_button_DisplayWebConfig).performClick();
        assertEquals("https://127.0.0.1", shadowOf(security).getNextStartedActivity().getDataString());
    }

    /** DNS: host and domain names set by hand stay editable when the user leaves the screen and comes back. */
    @Test
    public void dnsNamesStayEditableOnReturn() {
        NetworkSettingsMenuActivity menu = signIn(PASSWORD);
        // Taps the DNS row but builds the screen from the recorded intent with buildActivity. This
        // way the test holds a controller and can drive the lifecycle itself.
        SettingsScreens.clickRow(menu.findViewById(R.id.presentPrinterSetting_list_menu), menu.getString(R.string.TMNC_Title_DNS));
        ActivityController<DNSSettingsActivity> dns =
                Robolectric.buildActivity(DNSSettingsActivity.class, shadowOf(menu).getNextStartedActivity()).setup();
        SettingsScreens.idle();
        // Leaves and returns to the screen as the system does when another app comes to the front:
        // pause, stop, restart, start, resume. Neither name field may end up disabled after the
        // restart.
        dns.pause().stop().restart().start().resume();
        assertTrue(dns.get().findViewById(R.id.DNS_edit_HostName).isEnabled());
        assertTrue(dns.get().findViewById(R.id.DNS_edit_DomainName).isEnabled());
    }
}
