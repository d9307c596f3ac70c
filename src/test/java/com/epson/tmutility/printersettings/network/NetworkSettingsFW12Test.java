/*
 * Covers the network screens found only on the NetworkFW12 model. It reuses the static helpers of
 * NetworkSettingsMoreTest: signIn lays network-fw12.json over the base JSON, selects the printer,
 * and signs in to the network menu. Each screen is opened from that menu, edited, and left with
 * Back. held then reads the data object the store keeps in its batch map, and nothing is sent to
 * the printer.
 */
package com.epson.tmutility.printersettings.network;

import static com.epson.tmutility.printersettings.network.NetworkSettingsMoreTest.back;
import static com.epson.tmutility.printersettings.network.NetworkSettingsMoreTest.held;
import static com.epson.tmutility.printersettings.network.NetworkSettingsMoreTest.open;
import static com.epson.tmutility.printersettings.network.NetworkSettingsMoreTest.select;
import static com.epson.tmutility.printersettings.network.NetworkSettingsMoreTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.EditText;

import com.epson.tmutility.R;
import com.epson.tmutility.datastore.printersettings.network.cloudservice.CloudServiceData;
import com.epson.tmutility.datastore.printersettings.network.snmpv3.SNMPv3Data;
import com.epson.tmutility.datastore.printersettings.network.wifidirect.WiFiDirectData;
import com.epson.tmutility.printersettings.SettingsScreens;
import com.epson.tmutility.printersettings.network.cloudservice.CloudServiceActivity;
import com.epson.tmutility.printersettings.network.snmpv3.SNMPv3SettingsActivity;
import com.epson.tmutility.printersettings.network.wifidirect.WiFiDirectSettingsActivity;
import com.epson.tmutility.support.StandInPrinterRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The network settings screens that only NetworkFW12 printers (TM-m30III) offer: Wi-Fi Direct, SNMPv3, cloud service. */
@RunWith(RobolectricTestRunner.class)
public class NetworkSettingsFW12Test {
    @Rule
    public StandInPrinterRule printer = new StandInPrinterRule("TM-m30III");

    /** Wi-Fi Direct, SNMPv3 with its user, cloud service: each edit is held in the batch map on Back. */
    @Test
    public void wifiDirectSnmpV3AndCloudEditsAreHeld() throws Exception {
        // Both tests sign in the same way, so each starts from the same printer JSON.
        NetworkSettingsMenuActivity menu = signIn(printer, "network-fw12.json");

        WiFiDirectSettingsActivity direct = open(menu, R.string.TMNC_Title_WiFiDirect, WiFiDirectSettingsActivity.class);
        ((EditText) direct.findViewById(R.id.WifiDirect_edt_SSID)).setText("kitchen");
        ((EditText) direct.findViewById(R.id.WifiDirect_edit_Password)).setText("new-direct-pass");
        back(direct);
        WiFiDirectData directData = (WiFiDirectData) held("WiFiDirect");
        // The screen adds a prefix to the typed SSID: "kitchen" is held as "DIRECT-TM-kitchen".
        assertEquals("DIRECT-TM-kitchen", directData.getSSID());
        assertEquals("new-direct-pass", directData.getPassword());

        SNMPv3SettingsActivity snmp = open(menu, R.string.TMNC_Title_SNMPv3, SNMPv3SettingsActivity.class);
        ((EditText) snmp.findViewById(R.id.SNMPv3_edit_ContextName)).setText("back office");
        // Looking up views inside the first child of the user layout scopes the search to the
        // first user's fields.
        ViewGroup user = (ViewGroup) ((ViewGroup) snmp.findViewById(R.id.SNMPv3_layout_User)).getChildAt(0);
        ((EditText) user.findViewById(R.id.SNMPv3_edit_UserName)).setText("operator");
        // Algorithm position 1 is held as "SHA-256".
        select(user.findViewById(R.id.SNMPv3_spinner_AuthenticationAlgorithm), 1);
        back(snmp);
        SNMPv3Data snmpData = (SNMPv3Data) held("SNMPv3");
        assertEquals("back office", snmpData.getContextName());
        assertEquals("operator", snmpData.getUser().get(0).getUserName());
        assertEquals("SHA-256", snmpData.getUser().get(0).getAuthentication().getAlgorithm());

        CloudServiceActivity cloud = open(menu, R.string.TMNC_Title_CloudService, CloudServiceActivity.class);
        // Auto-connection position 1 is held as "Enable".
        select(cloud.findViewById(R.id.CloudService_spn_AutoConnection), 1);
        back(cloud);
        assertEquals("Enable", ((CloudServiceData) held("CloudService")).getAutoConnect());
    }

    /** Wi-Fi Direct: a password shorter than the printer allows is refused; Yes leaves without keeping it. */
    @Test
    public void shortWifiDirectPasswordIsNotHeld() throws Exception {
        NetworkSettingsMenuActivity menu = signIn(printer, "network-fw12.json");
        WiFiDirectSettingsActivity direct = open(menu, R.string.TMNC_Title_WiFiDirect, WiFiDirectSettingsActivity.class);
        ((EditText) direct.findViewById(R.id.WifiDirect_edit_Password)).setText("short");
        // Back is dispatched directly because a dialog appears first; the back helper would expect
        // the screen to finish at once.
        direct.getOnBackPressedDispatcher().onBackPressed();
        // The positive button leaves the screen without keeping the edit.
        SettingsScreens.press(SettingsScreens.waitForDialog(direct.getString(R.string.CM_Msg_Unsupported_Value)),
                DialogInterface.BUTTON_POSITIVE);
        assertTrue(direct.isFinishing());
        // The held password is still the one present before the edit.
        assertEquals("direct-pass", ((WiFiDirectData) held("WiFiDirect")).getPassword());
    }
}
