/*
 * Tests the wireless LAN screen, its WEP and WPA key input screens, and what reaches the batch map
 * or the printer. openWireless signs in through helpers shared with NetworkSettingsMoreTest, with
 * network-wireless.json laid over the base settings. security picks a type and opens the matching
 * screen, keyInput and okWith drive the key input, and saveOnBack closes the wireless screen with
 * a save. The screens form a stack: each test returns from the key input to the WEP screen, then
 * from the WEP screen to the wireless screen, before the wireless screen is saved.
 */
package com.epson.tmutility.printersettings.network;

import static com.epson.tmutility.printersettings.network.NetworkSettingsMoreTest.check;
import static com.epson.tmutility.printersettings.network.NetworkSettingsMoreTest.held;
import static com.epson.tmutility.printersettings.network.NetworkSettingsMoreTest.returnTo;
import static com.epson.tmutility.printersettings.network.NetworkSettingsMoreTest.select;
import static com.epson.tmutility.printersettings.network.NetworkSettingsMoreTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.ListView;

import com.epson.tmutility.R;
import com.epson.tmutility.datastore.printersettings.network.wifi.TMiWiFiCfgData;
import com.epson.tmutility.printersettings.SettingsScreens;
import com.epson.tmutility.printersettings.batchsave.BatchSaveActivity;
import com.epson.tmutility.printersettings.network.wifi.WEPSettingsActivity;
import com.epson.tmutility.printersettings.network.wifi.WirelessSecureKeyInputActivity;
import com.epson.tmutility.printersettings.network.wifi.WirelessSettingsActivity;
import com.epson.tmutility.support.StandInPrinterRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Wireless LAN: the printer's JSON is printer-settings.json with network-wireless.json laid over it (a 2.4 GHz
 * module, WPA2-PSK). Security types in the spinner: None, WEP 64, WEP 128, WPA2-PSK.
 */
@RunWith(RobolectricTestRunner.class)
public class WirelessSettingsTest {
    /**
     * Positions in the security type spinner, after None at position 0.
     */
    private static final int WEP64 = 1;
    private static final int WEP128 = 2;
    private static final int WPA2 = 3;

    @Rule
    public StandInPrinterRule printer = new StandInPrinterRule("TM-T88VI");

    /**
     * Signs in on the rule's default model and opens the Wireless row. The model-changing test
     * builds its own path because it must set the model first.
     */
    private WirelessSettingsActivity openWireless() throws Exception {
        NetworkSettingsMenuActivity menu = signIn(printer, "network-wireless.json");
        return NetworkSettingsMoreTest.open(menu, R.string.TMNC_Title_Wireless, WirelessSettingsActivity.class);
    }

    /** Chooses the security type and taps Security settings: the WEP screen, or the key input for WPA. */
    private static <T extends Activity> T security(WirelessSettingsActivity wireless, int type, Class<T> screen) {
        // The type is selected first because it decides which screen the Security settings row
        // starts. The class passed in must fit the type: WEPSettingsActivity for the WEP types,
        // WirelessSecureKeyInputActivity for WPA2.
        select(wireless.findViewById(R.id.WIFI_spinner_SecurityType), type);
        SettingsScreens.clickRow(wireless.findViewById(R.id.WIFI_ListView_Security_Setting), wireless.getString(R.string.WIFI_Lbl_Security_Setting));
        return SettingsScreens.follow(wireless, screen);
    }

    /** Taps the row of WEP key index (0 to 3) and returns its input screen. */
    private static WirelessSecureKeyInputActivity keyInput(WEPSettingsActivity wep, int index) {
        ListView keys = wep.findViewById(R.id.WIFI_listView_WEPKey);
        // index is passed as both the position and the row id.
        keys.performItemClick(keys.getChildAt(index), index, index);
        return SettingsScreens.follow(wep, WirelessSecureKeyInputActivity.class);
    }

    /** Types key into the input screen and tells whether OK is enabled. */
    private static boolean okWith(WirelessSecureKeyInputActivity input, String key) {
        ((EditText) input.findViewById(R.id.WIFI_editText_input_securekey)).setText(key);
        return input.findViewById(R.id.input_securekey_button_ok).isEnabled();
    }

    /** Ticks "Input in hex", which empties the key. */
    private static void hex(WirelessSecureKeyInputActivity input) {
        check(input.findViewById(R.id.WIFI_listView_InputHex));
        // Because ticking the box empties the key, OK must be off at once; the next okWith call
        // then types a key in hex digits.
        assertFalse(input.findViewById(R.id.input_securekey_button_ok).isEnabled());
    }

    /** Presses Back on the wireless screen and answers Yes to "save the changed settings?". */
    private static void saveOnBack(WirelessSettingsActivity wireless) {
        wireless.getOnBackPressedDispatcher().onBackPressed();
        // The edit reaches the batch map only through Yes on this dialog.
        SettingsScreens.press(SettingsScreens.waitForDialog(wireless.getString(R.string.TMNC_Message_Save_Settings)), DialogInterface.BUTTON_POSITIVE);
        assertTrue(wireless.isFinishing());
    }

    /** Wireless LAN: a new SSID and a 128-bit WEP key 2 are held in the batch map on Back. */
    @Test
    public void ssidAndWepKeyAreHeld() throws Exception {
        WirelessSettingsActivity wireless = openWireless();
        ((EditText) wireless.findViewById(R.id.WIFI_edit_SSID)).setText("office");
        // WEP 128 is chosen before the key is typed, so the 13-character key passes the 128-bit
        // rule.
        WEPSettingsActivity wep = security(wireless, WEP128, WEPSettingsActivity.class);
        // Index 1 is the second key. The assertions at the end show that key 0 keeps its earlier
        // value "abcde", so only the edited index changes.
        WirelessSecureKeyInputActivity input = keyInput(wep, 1);
        assertTrue(okWith(input, "thirteenchars"));
        input.findViewById(R.id.input_securekey_button_ok).performClick();
        // These calls must run in this order: the key input closes into the WEP screen, the WEP
        // screen closes into the wireless screen, and only then is the wireless screen saved.
        returnTo(wep, input);
        NetworkSettingsMoreTest.back(wep);
        returnTo(wireless, wep);
        saveOnBack(wireless);

        TMiWiFiCfgData held = (TMiWiFiCfgData) held("TMiWiFiCfg");
        assertEquals("office", held.getSSID());
        // The encryption type is held as the text WEP(128bit), not as the spinner position 2.
        assertEquals("WEP(128bit)", held.getEncriptType());
        assertEquals("thirteenchars", held.getWep128Data().getKeyArray().get(1).getKey());
        assertEquals("abcde", held.getWep128Data().getKeyArray().get(0).getKey());
    }

    /** A WEP key is 5 ASCII characters or 10 hex digits for 64 bits, 13 or 26 for 128 bits; OK waits for a valid key. */
    @Test
    public void wepKeyLengthFollowsTheKeySize() throws Exception {
        WirelessSettingsActivity wireless = openWireless();
        WEPSettingsActivity wep = security(wireless, WEP64, WEPSettingsActivity.class);
        WirelessSecureKeyInputActivity input = keyInput(wep, 0);
        // For 64 bits in ASCII, "abcde" has 5 characters and is accepted, while "abcd" has 4 and
        // is refused.
        assertTrue(okWith(input, "abcde"));
        assertFalse(okWith(input, "abcd"));
        hex(input);
        // In hex, 10 digits are accepted and 9 are refused.
        assertTrue(okWith(input, "0123456789"));
        assertFalse(okWith(input, "012345678"));
        input.findViewById(R.id.input_securekey_button_cancel).performClick();
        returnTo(wep, input);
        NetworkSettingsMoreTest.back(wep);
        returnTo(wireless, wep);

        // Reopened for WEP 128 on the same wireless screen. Key 0 still holds 5 characters, so OK
        // starts disabled until a 13-character key is typed.
        wep = security(wireless, WEP128, WEPSettingsActivity.class);
        input = keyInput(wep, 0);
        // key 1 holds the 5 characters of a 64-bit key
        assertFalse(input.findViewById(R.id.input_securekey_button_ok).isEnabled());
        assertTrue(okWith(input, "thirteenchars"));
        // "twelve chars" has 12 characters counting the space, one short of 13.
        assertFalse(okWith(input, "twelve chars"));
        hex(input);
        assertTrue(okWith(input, "0123456789abcdef0123456789"));
        // In hex, 26 digits are accepted and 25 are refused.
        assertFalse(okWith(input, "0123456789abcdef012345678"));
    }

    /** On a NetworkFW12 model the screen opens with its key row; a new SSID and WPA2 passphrase reach the printer. */
    @Test
    public void fw12SsidAndPassphraseReachThePrinter() throws Exception {
        // The model is set before the batch path is opened, so every screen built afterwards is
        // for this model.
        printer.model("TM-T88VII");
        BatchSaveActivity batch = NetworkSettingsMoreTest.batch(printer, "network-wireless.json");
        WirelessSettingsActivity wireless = NetworkSettingsMoreTest.open(signIn(batch), R.string.TMNC_Title_Wireless,
                WirelessSettingsActivity.class);
        ((EditText) wireless.findViewById(R.id.WIFI_edit_SSID)).setText("kitchen");
        WirelessSecureKeyInputActivity input = security(wireless, WPA2, WirelessSecureKeyInputActivity.class);
        assertTrue(okWith(input, "new-passphrase"));
        input.findViewById(R.id.input_securekey_button_ok).performClick();
        returnTo(wireless, input);
        saveOnBack(wireless);

        // Unlike the other tests, the batch is saved to the printer. The printer's JSON is then
        // searched as raw text, so the check depends on the exact key names and quoting the app
        // writes.
        SettingsScreens.saveBatch(batch);
        String kept = printer.printer().state().get("json", "");
        assertTrue(kept, kept.contains("\"Ssid\":\"kitchen\""));
        assertTrue(kept, kept.contains("\"Key\":\"new-passphrase\""));
    }

    /** A WPA passphrase is 8 to 63 ASCII characters or 64 hex digits; the key given is held. */
    @Test
    public void wpaPassphraseLengthAndHeldKey() throws Exception {
        WirelessSettingsActivity wireless = openWireless();
        WirelessSecureKeyInputActivity input = security(wireless, WPA2, WirelessSecureKeyInputActivity.class);
        // "seven77" has 7 characters, one under the ASCII minimum of 8; 64 x's are one over the
        // maximum of 63.
        assertFalse(okWith(input, "seven77"));
        assertFalse(okWith(input, "x".repeat(64)));
        assertTrue(okWith(input, "x".repeat(63)));
        hex(input);
        // In hex, 62 digits ("ab" 31 times) are refused and 64 digits are accepted.
        assertFalse(okWith(input, "ab".repeat(31)));
        assertTrue(okWith(input, "ab".repeat(32)));
        input.findViewById(R.id.input_securekey_button_ok).performClick();
        returnTo(wireless, input);
        saveOnBack(wireless);

        TMiWiFiCfgData held = (TMiWiFiCfgData) held("TMiWiFiCfg");
        // The held type is HEX because the hex box was ticked before the key was typed.
        assertEquals("HEX", held.getWpa2PskData().getType());
        assertEquals("ab".repeat(32), held.getWpa2PskData().getKey());
    }
}
