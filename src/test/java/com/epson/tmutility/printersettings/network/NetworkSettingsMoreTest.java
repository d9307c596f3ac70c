/*
 * Helpers and tests for the network screens that sit behind Batch save and a password prompt.
 * batch builds the printer's JSON from two resources, selects the printer, and opens Batch save.
 * signIn then opens Network and answers the password prompt to reach the network menu. Each test
 * opens a screen from that menu, edits its views, and leaves with back. It then checks the data
 * object that held fetches from the store's batch map. returnTo stands in for Android's result
 * delivery when a screen started for a result finishes.
 */
package com.epson.tmutility.printersettings.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.activity.ComponentActivity;

import com.epson.tmutility.R;
import com.epson.tmutility.TMUtilityApplication;
import com.epson.tmutility.datastore.printersettings.network.administrator.TMiAdminNWDevInfoData;
import com.epson.tmutility.datastore.printersettings.network.ethernet.TMiEthernetData;
import com.epson.tmutility.datastore.printersettings.network.ipfilter.TMiIpPortFilterData;
import com.epson.tmutility.datastore.printersettings.network.snmp.TMiSnmpData;
import com.epson.tmutility.datastore.printersettings.network.timeconfiguration.TMiTimeServerData;
import com.epson.tmutility.library.CryptoLib;
import com.epson.tmutility.printersettings.PrinterSettingsMenueActivity;
import com.epson.tmutility.printersettings.SettingsScreens;
import com.epson.tmutility.printersettings.batchsave.BatchSaveActivity;
import com.epson.tmutility.printersettings.interfacesettings.InterfaceWiFiActivity;
import com.epson.tmutility.printersettings.network.administrator.AdministratorSettingsActivity;
import com.epson.tmutility.printersettings.network.ethernet.EthernetSettingsActivity;
import com.epson.tmutility.printersettings.network.ipfilter.IPFilterEditActivity;
import com.epson.tmutility.printersettings.network.ipfilter.IPFilterSettingsActivity;
import com.epson.tmutility.printersettings.network.ipfilter.PortFilterSettingsActivity;
import com.epson.tmutility.printersettings.network.snmp.SNMPSettingsActivity;
import com.epson.tmutility.printersettings.network.timeconfiguration.TimeServerSettingsActivity;
import com.epson.tmutility.support.StandInPrinterRule;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;

/**
 * The network settings screens that NetworkSettingsTest leaves out: each edit is held in the store's batch map on Back.
 * The printer's JSON is printer-settings.json with the nodes of network-more.json laid over it. The stand-in printer
 * reports its JSON unencrypted, so passwords and community names stand in plain text and the app encrypts them.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkSettingsMoreTest {
    /**
     * Typed into the password dialog; read puts its SHA-256 hash wherever a resource contains
     * ADMIN_ID, so the printer's JSON carries the hash of this password.
     */
    private static final String PASSWORD = "secret";

    /**
     * JUnit builds a new rule for each test, and batch seeds its JSON every time.
     */
    @Rule
    public StandInPrinterRule printer = new StandInPrinterRule("TM-T88VI");

    /**
     * Loads a resource relative to this class's package as UTF-8 text; try-with-resources closes
     * the stream, and a missing resource gives a null stream, so readAllBytes throws.
     */
    private static JSONObject read(String resource) throws IOException, JSONException {
        try (InputStream in = NetworkSettingsMoreTest.class.getResourceAsStream(resource)) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)
                    .replace("ADMIN_ID", CryptoLib.getSHA256Hash(PASSWORD)));
        }
    }

    /** Selects the printer with printer-settings.json plus the Setting nodes of extra, and signs in to the network menu. */
    static NetworkSettingsMenuActivity signIn(StandInPrinterRule printer, String extra) throws Exception {
        // Sign-in always goes through Batch save, so edits made on the network screens land in the
        // batch map.
        return signIn(batch(printer, extra));
    }

    /** Selects the printer with printer-settings.json plus the Setting nodes of extra, and opens Batch save. */
    static BatchSaveActivity batch(StandInPrinterRule printer, String extra) throws Exception {
        // The base resource must have both PrinterSpec and Setting objects, or getJSONObject
        // throws.
        JSONObject json = read("printer-settings.json");
        JSONObject more = read(extra);
        // Only top-level keys inside each part are copied, so a key in extra replaces the whole
        // node of that name: a base Setting {"A":{"x":1},"B":{}} overlaid with {"A":{"y":2}}
        // becomes {"A":{"y":2},"B":{}}.
        for (String part : new String[]{"PrinterSpec", "Setting"}) {
            JSONObject into = json.getJSONObject(part);
            JSONObject from = more.optJSONObject(part);
            // A part missing from extra gives a null iterator, and the loop then skips that part.
            for (Iterator<String> keys = from == null ? null : from.keys(); keys != null && keys.hasNext(); ) {
                String key = keys.next();
                into.put(key, from.get(key));
            }
        }
        // The merged JSON is stored before select, so the selected printer reports it.
        printer.printer().state().set("json", json.toString());
        printer.select();
        PrinterSettingsMenueActivity menu = SettingsScreens.openSettingsMenu();
        return SettingsScreens.open(menu, R.id.presentPrinterSetting_list_menu, R.string.CM_Batch_Save, BatchSaveActivity.class);
    }

    /** Opens Network on Batch save and signs in to the network menu. */
    static NetworkSettingsMenuActivity signIn(BatchSaveActivity batch) {
        // The Network row of Batch save opens InterfaceWiFiActivity; its Setting row then asks for
        // the password.
        Activity network = SettingsScreens.open(batch, R.id.batchSave_list_menu, R.string.IF_Lbl_Network, InterfaceWiFiActivity.class);
        SettingsScreens.clickRow(network.findViewById(R.id.IF_WF_list_Settingmenu), network.getString(R.string.TMNC_Title_Setting));
        AlertDialog dialog = SettingsScreens.waitForDialog(network.getString(R.string.TMI_Lbl_Msg_Input_Password));
        ((EditText) shadowOf(dialog).getView()).setText(PASSWORD);
        SettingsScreens.press(dialog, DialogInterface.BUTTON_POSITIVE);
        // follow takes the activity the network screen started once the password was accepted.
        return SettingsScreens.follow(network, NetworkSettingsMenuActivity.class);
    }

    /**
     * The network menu uses the same list id as the printer settings menu.
     */
    static <T extends Activity> T open(NetworkSettingsMenuActivity menu, int row, Class<T> screen) {
        return SettingsScreens.open(menu, R.id.presentPrinterSetting_list_menu, row, screen);
    }

    /**
     * Meant only for screens that should leave without a dialog, because finishing is asserted
     * right after the press is processed.
     */
    static void back(ComponentActivity screen) {
        screen.getOnBackPressedDispatcher().onBackPressed();
        SettingsScreens.idle();
        assertTrue(screen.isFinishing());
    }

    /** Hands the result of a screen that finished to the screen that started it, as Android does. */
    static void returnTo(Activity caller, Activity screen) {
        assertTrue(screen.isFinishing());
        shadowOf(caller).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        SettingsScreens.idle();
    }

    /**
     * Idling lets the spinner's listener store the choice before the screen is left.
     */
    static void select(Spinner spinner, int position) {
        spinner.setSelection(position);
        SettingsScreens.idle();
    }

    /**
     * Clicks the first visible row at position 0 with id 0; in the SNMP test this turns a trap on.
     */
    static void check(ListView list) {
        list.performItemClick(list.getChildAt(0), 0, 0);
        SettingsScreens.idle();
    }

    /**
     * Reads the entry this key names in the store's batch map; the key must already be present, or
     * get returns null and the chained getDataClass call throws.
     */
    static Object held(String key) {
        return ((TMUtilityApplication) RuntimeEnvironment.getApplication()).getPrinterSettingStore()
                .getBatchSaveDataMap().get(key).getDataClass();
    }

    /** Ethernet, SNMP with its IP traps, time server: each edit is held in the batch map when the user goes back. */
    @Test
    public void ethernetSnmpAndTimeServerEditsAreHeld() throws Exception {
        NetworkSettingsMenuActivity menu = signIn(printer, "network-more.json");

        EthernetSettingsActivity ethernet = open(menu, R.string.TMNC_Title_Ethernet, EthernetSettingsActivity.class);
        // Position 4 is held as "100Base-Tx Full Duplex".
        select(ethernet.findViewById(R.id.ETN_spinner_Network_Standards), 4);
        back(ethernet);
        assertEquals("100Base-Tx Full Duplex", ((TMiEthernetData) held("TMiEthernet")).getPhyLayerSelect());

        SNMPSettingsActivity snmp = open(menu, R.string.TMNC_Title_SNMP, SNMPSettingsActivity.class);
        ((EditText) snmp.findViewById(R.id.SNMP_edit_ReadOnly)).setText("shop");
        // the second trap is off: the user turns it on and gives its address and community
        android.view.View trap2 = ((android.view.ViewGroup) snmp.findViewById(R.id.SNMP_layout_IPTrap)).getChildAt(1);
        // Ticking this trap's list row enables it, so its address and community fields take
        // effect.
        check(trap2.findViewById(R.id.Fragment_SNMP_IPTrap_ListView_IPTrap));
        ((EditText) trap2.findViewById(R.id.Fragment_SNMP_IPTrap_edit_IpAddress)).setText("192.168.0.31");
        ((EditText) trap2.findViewById(R.id.Fragment_SNMP_IPTrap_edit_Community)).setText("alarm");
        back(snmp);
        TMiSnmpData snmpData = (TMiSnmpData) held("TMiSnmp");
        assertEquals("shop", snmpData.getCommNameReadOnly());
        // The first trap was not touched and keeps its community from the JSON.
        assertEquals("public", snmpData.getIPTrapList().get(0).getCommunity());
        assertEquals("Enable", snmpData.getIPTrapList().get(1).getValiditySelect());
        assertEquals("192.168.0.31", snmpData.getIPTrapList().get(1).getIPAddress());
        assertEquals("alarm", snmpData.getIPTrapList().get(1).getCommunity());

        TimeServerSettingsActivity time = open(menu, R.string.TMNC_Title_TimeServer, TimeServerSettingsActivity.class);
        ((EditText) time.findViewById(R.id.TMSV_edit_Address)).setText("time.example.com");
        back(time);
        assertEquals("time.example.com", ((TMiTimeServerData) held("TMiTimeServer")).getTimeServerAddress());
    }

    /** IP filter: a range whose end lies below its start can't be saved; a right one and a port's access are held. */
    @Test
    public void ipAndPortFilterEditsAreHeld() throws Exception {
        NetworkSettingsMenuActivity menu = signIn(printer, "network-more.json");
        IPFilterSettingsActivity filter = open(menu, R.string.TMNC_Title_IPFilter, IPFilterSettingsActivity.class);

        ListView filters = filter.findViewById(R.id.IPFL_list_IPFilter);
        // Clicks the second filter row, which opens the edit screen for that filter.
        filters.performItemClick(filters.getChildAt(1), 1, 1);
        IPFilterEditActivity edit = SettingsScreens.follow(filter, IPFilterEditActivity.class);
        ((EditText) edit.findViewById(R.id.IPFT_editText_ipaddress_start)).setText("10.0.0.50");
        ((EditText) edit.findViewById(R.id.IPFT_editText_ipaddress_end)).setText("10.0.0.20");
        // An end address below the start keeps Save disabled, and so does an incomplete address.
        assertFalse(edit.findViewById(R.id.ip_filter_edit_button_save).isEnabled());
        ((EditText) edit.findViewById(R.id.IPFT_editText_ipaddress_end)).setText("10.0.0");
        assertFalse(edit.findViewById(R.id.ip_filter_edit_button_save).isEnabled());
        ((EditText) edit.findViewById(R.id.IPFT_editText_ipaddress_end)).setText("10.0.0.80");
        edit.findViewById(R.id.ip_filter_edit_button_save).performClick();
        // Without returnTo the filter screen would never receive the edited range.
        returnTo(filter, edit);

        SettingsScreens.clickRow(filter.findViewById(R.id.IPFL_listView_PortFilter), filter.getString(R.string.IPFL_Titel_PortFilter));
        PortFilterSettingsActivity ports = SettingsScreens.follow(filter, PortFilterSettingsActivity.class);
        ListView portList = ports.findViewById(R.id.PFT_listView);
        ((CheckBox) portList.getChildAt(1).findViewById(R.id.PFT_checkbox_acceccctrl)).setChecked(true);
        ports.findViewById(R.id.PFT_button_ok).performClick();
        returnTo(filter, ports);

        // Leaving the filter screen is what puts both edits into the batch map.
        back(filter);
        TMiIpPortFilterData held = (TMiIpPortFilterData) held("TMiIpPortFilter");
        assertEquals("10.0.0.50", held.getIpFilterList().get(1).getAddressStart());
        assertEquals("10.0.0.80", held.getIpFilterList().get(1).getAddressEnd());
        assertEquals("Allow", held.getIpPortList().get(0));
        assertEquals("Deny", held.getIpPortList().get(1));
    }

    /** IP filter: a range whose start lies in a lower subnet than its end can be saved. */
    @Test
    public void ipFilterRangeAcrossSubnetsCanBeSaved() throws Exception {
        NetworkSettingsMenuActivity menu = signIn(printer, "network-more.json");
        IPFilterSettingsActivity filter = open(menu, R.string.TMNC_Title_IPFilter, IPFilterSettingsActivity.class);
        ListView filters = filter.findViewById(R.id.IPFL_list_IPFilter);
        filters.performItemClick(filters.getChildAt(1), 1, 1);
        IPFilterEditActivity edit = SettingsScreens.follow(filter, IPFilterEditActivity.class);
        ((EditText) edit.findViewById(R.id.IPFT_editText_ipaddress_start)).setText("10.0.0.200");
        ((EditText) edit.findViewById(R.id.IPFT_editText_ipaddress_end)).setText("10.0.1.20");
        // The whole address must be compared: the start's last part (200) is above the end's (20),
        // yet the start is lower because its third part is 0 against 1.
        assertTrue(edit.findViewById(R.id.ip_filter_edit_button_save).isEnabled());
    }

    /** Administrator on a printer without an administrator name: a cleared device name is refused, right ones are held. */
    @Test
    public void administratorChecksEachNameOnItsOwn() throws Exception {
        NetworkSettingsMenuActivity menu = signIn(printer, "network-no-admin-name.json");
        AdministratorSettingsActivity admin = open(menu, R.string.TMNC_Title_Administrator, AdministratorSettingsActivity.class);
        EditText deviceName = admin.findViewById(R.id.ADM_edit_DeviceName);
        // A cleared device name is refused when the user goes back.
        deviceName.setText("");
        ((EditText) admin.findViewById(R.id.ADM_edit_Location)).setText("back office");
        admin.getOnBackPressedDispatcher().onBackPressed();
        // The neutral button keeps the screen open so the name can be corrected; the back that
        // follows must then finish it.
        SettingsScreens.press(SettingsScreens.waitForDialog(admin.getString(R.string.CM_Msg_Unsupported_Value)),
                DialogInterface.BUTTON_NEUTRAL);
        deviceName.setText("frontdesk");
        back(admin);
        TMiAdminNWDevInfoData held = (TMiAdminNWDevInfoData) held("TMiAdminNWDevInfo");
        assertEquals("frontdesk", held.getDeviceName());
        // The location typed before the refused Back is still held.
        assertEquals("back office", held.getLocation());
    }
}
