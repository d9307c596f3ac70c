/*
 * Robolectric tests that walk the Wi-Fi setup wizard screen by screen, from the model choice to
 * the finish screen, and then check what the wizard wrote into the printer held by the printer
 * rule. The @Before method fakes the tablet's Wi-Fi: it is connected to Office, has a scan list
 * and DHCP info, and already has the location permissions. Each flow starts in chooseModel,
 * follows into NetworkSettingActivity, confirms the connection and fires the network callback in
 * printerAccessPointComesUp. From there, screen() waits for each fragment to be resumed before the
 * test touches its views. Tests change printer state and scan results before
 * joinThePrintersAccessPoint, because the checks that follow depend on what the wizard found while
 * joining.
 */
package com.epson.tmutility.wifisetupwizard;

import static com.epson.tmutility.printersettings.SettingsScreens.follow;
import static com.epson.tmutility.printersettings.SettingsScreens.start;
import static com.epson.tmutility.printersettings.SettingsScreens.waitFor;
import static com.epson.tmutility.printersettings.SettingsScreens.waitForDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;

import com.epson.tmutility.R;
import com.epson.tmutility.common.permission.RuntimePermissionHandler;
import com.epson.tmutility.library.CryptoLib;
import com.epson.tmutility.mainmenu.MainActivity;
import com.epson.tmutility.support.QrCodeCamera;
import com.epson.tmutility.support.FreshWizardData;
import com.epson.tmutility.support.StandInPrinterRule;
import com.epson.tmutility.wifisetupwizard.common.NetworkSettingActivity;
import com.epson.tmutility.wifisetupwizard.common.NetworkSettingData;
import com.epson.tmutility.wifisetupwizard.common.NetworkSettingFragment;
import com.epson.tmutility.wifisetupwizard.common.NetworkSettingSequenceManager;
import com.epson.tmutility.wifisetupwizard.connect.ConnectionAPFragment;
import com.epson.tmutility.wifisetupwizard.howto.SimpleAPModelCheckActivity;
import com.epson.tmutility.wifisetupwizard.howto.SimpleAPModelCheckType2_1Fragment;
import com.epson.tmutility.wifisetupwizard.networksettings.ConfirmNetworkSettingsFragment;
import com.epson.tmutility.wifisetupwizard.networksettings.FinishNetworkSettingsFragment;
import com.epson.tmutility.wifisetupwizard.networksettings.NetworkSettingAccessPointFragment;
import com.epson.tmutility.wifisetupwizard.networksettings.NetworkSettingIPFragment;
import com.epson.tmutility.wifisetupwizard.networksettings.NetworkSettingPassphraseFragment;
import com.epson.tmutility.wifisetupwizard.networksettings.NetworkSettingSecurityFragment;
import com.epson.tmutility.wifisetupwizard.networksettings.NetworkSettingWEPFragment;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.Arrays;

/**
 * Runs each test in a Robolectric sandbox, so the framework classes, shadows and main looper used
 * below are simulated in the JVM.
 */
@RunWith(RobolectricTestRunner.class)
public class WiFiSetupWizardTest {
    /** A model whose printer_configuration entry gives SimpleAP mode 3: set up over ENPC. */
    @Rule
    public StandInPrinterRule printer = new StandInPrinterRule("TM-m30");
    @Rule
    public FreshWizardData wizardData = new FreshWizardData();
    /**
     * Only the QR-code test calls show on this rule, to set the text the wizard's scanner
     * receives.
     */
    @Rule
    public QrCodeCamera camera = new QrCodeCamera();

    /**
     * JUnit builds a new instance for each test, so these are fetched again for every test's
     * application.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);

    /** The tablet is on the office network, which its Wi-Fi scan also sees with a neighbour's. */
    @Before
    public void tabletOnTheOfficeNetwork() {
        // Granted up front. If the wizard asks through an activity result launcher, the
        // ComponentActivity stub finds them all granted and answers on the next main-thread turn
        // without a permission dialog.
        shadowOf(app).grantPermissions(RuntimePermissionHandler.Companion.getLocationPermissions());
        wifi.setWifiEnabled(true);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("Office");
        // The connection info gives the SSID the tablet is on, while the scan results set below
        // are what the access-point list is built from.
        shadowOf(wifi).setConnectionInfo(info);
        // The printer's access point hands out addresses from 192.168.192.168.
        DhcpInfo dhcp = new DhcpInfo();
        // DhcpInfo keeps the first octet in the low byte, so 192 | 168<<8 | 192<<16 | 168<<24
        // reads back byte by byte as 192.168.192.168. Shifts bind tighter than |, and 168<<24 sets
        // the sign bit, which does no harm since only the bits count.
        dhcp.serverAddress = 192 | 168 << 8 | 192 << 16 | 168 << 24;
        shadowOf(wifi).setDhcpInfo(dhcp);
        // Neighbour comes first, so finding Office at position 0 of the list shows that the
        // enterprise network is dropped rather than moved after it.
        shadowOf(wifi).setScanResults(Arrays.asList(
                scanResult("Neighbour", "[WPA-EAP-CCMP][ESS]"),
                scanResult("Office", "[RSN-PSK-CCMP][ESS]")));
    }

    /**
     * Builds a scan entry through its public fields. Only SSID and the bracketed capability flags,
     * which decide the security the wizard takes over, are set; BSSID, level and frequency keep
     * their defaults.
     */
    private static ScanResult scanResult(String ssid, String capabilities) {
        ScanResult result = new ScanResult();
        result.SSID = ssid;
        result.capabilities = capabilities;
        return result;
    }

    /** Waits for the wizard to show a screen of this class. */
    public static <T extends Fragment> T screen(FragmentActivity wizard, Class<T> type) {
        // A one-element array lets the lambda both store and test the fragment, since a captured
        // local must be effectively final.
        Fragment[] shown = new Fragment[1];
        // isInstance(null) is false, so an empty container keeps the wait going, and && skips the
        // lifecycle read until the type matches. RESUMED rules out a fragment still being created
        // or already leaving.
        waitFor(type.getSimpleName(), () -> type.isInstance(shown[0] = wizard.getSupportFragmentManager().findFragmentById(R.id.fragment_container))
                && shown[0].getLifecycle().getCurrentState() == Lifecycle.State.RESUMED);
        // Returns the fragment the condition last stored; type.cast throws ClassCastException if
        // it is not of the type.
        return type.cast(shown[0]);
    }

    /** Picks the model on the first screen and goes on with Next. */
    private WiFiSetupWizardActivity chooseModel(String model) {
        // setup() runs create, start and resume and makes the window visible, so the spinner is
        // laid out and the button can be clicked.
        WiFiSetupWizardActivity start = Robolectric.buildActivity(WiFiSetupWizardActivity.class).setup().get();
        Spinner models = start.findViewById(R.id.spinner_setup_printer);
        // There is no break: if the model appeared twice, the last match would be selected. If it
        // is missing, the spinner keeps its initial selection and the test goes on with that
        // model.
        for (int i = 0; i < models.getCount(); i++) {
            if (model.equals(models.getItemAtPosition(i))) {
                models.setSelection(i);
            }
        }
        // Next starts the following activity, but Robolectric only queues it, so callers fetch it
        // with getNextStartedActivity or follow.
        start.findViewById(R.id.new_printer_setup_next).performClick();
        return start;
    }

    /** The printer's access point comes up when the wizard asks the system for it. */
    private static void printerAccessPointComesUp() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Polls until the wizard has registered a callback for the printer's network; firing
        // before that would reach no one.
        waitFor("the request for the printer's network", () -> !shadowOf(connectivity).getNetworkCallbacks().isEmpty());
        // Only one callback is expected here; if there were several, the set's iterator would
        // decide which one hears onAvailable.
        shadowOf(connectivity).getNetworkCallbacks().iterator().next().onAvailable(ShadowNetwork.newInstance(100));
    }

    @Test
    public void putsANewPrinterOnTheOfficeWiFi() throws Exception {
        FragmentActivity wizard = joinThePrintersAccessPoint("TM-m30");

        // The scan lists the office network (enterprise networks left out) and the manual entry.
        NetworkSettingAccessPointFragment accessPoints = screen(wizard, NetworkSettingAccessPointFragment.class);
        ListView ssids = accessPoints.getView().findViewById(R.id.ssidListView);
        // Two items: Office plus the manual-entry row, taken from the @Before scan of Neighbour
        // and Office.
        assertEquals(2, ssids.getAdapter().getCount());
        assertEquals("Office", ssids.getAdapter().getItem(0));
        // performItemClick fires the list's item-click listener for position 0, as a tap would.
        shadowOf(ssids).performItemClick(0);
        accessPoints.getView().findViewById(R.id.networkSettingAP_button_ok).performClick();

        // The security the network uses is taken over, so the passphrase is asked next.
        NetworkSettingPassphraseFragment passphrase = screen(wizard, NetworkSettingPassphraseFragment.class);
        ((EditText) passphrase.getView().findViewById(R.id.networkSettingPassphrase_editText_password)).setText("office-secret");
        passphrase.getView().findViewById(R.id.networkSettingPassphrase_button_ok).performClick();

        NetworkSettingIPFragment ip = screen(wizard, NetworkSettingIPFragment.class);
        ip.getView().findViewById(R.id.manualIPAddressRadioButton).performClick();
        ((EditText) ip.getView().findViewById(R.id.networkSettingIP_editText_ipAddress)).setText("192.168.10.50");
        // The gateway is offered the address's network part; the user ends it.
        EditText gateway = ip.getView().findViewById(R.id.networkSettingIP_editText_defaultGateway);
        assertEquals("192.168.10.", gateway.getText().toString());
        gateway.append("1");
        ip.getView().findViewById(R.id.networkSettingIP_button_next).performClick();

        ConfirmNetworkSettingsFragment confirm = screen(wizard, ConfirmNetworkSettingsFragment.class);
        ListView summary = confirm.getView().findViewById(R.id.simpleAP_information_list_printer);
        // Item 1 is the SSID row. Only its text after the line break is checked, so the label's
        // wording doesn't matter.
        assertTrue(String.valueOf(summary.getAdapter().getItem(1)).endsWith("\nOffice"));
        confirm.getView().findViewById(R.id.simpleAP_information_button_next).performClick();

        FinishNetworkSettingsFragment finish = screen(wizard, FinishNetworkSettingsFragment.class);
        // Compared with the resource string, so the check holds in whatever locale the test runs.
        assertEquals(app.getString(R.string.WSW_FinishSetting_Success_Message),
                ((TextView) finish.getView().findViewById(R.id.text_finish_result_message)).getText().toString());
        // Each key is read with "" as default, so a key the wizard never wrote fails the equality
        // instead of giving null.
        assertEquals("Office", printer.printer().state().get("wifi.ssid", ""));
        assertEquals("office-secret", printer.printer().state().get("wifi.wifiKey", ""));
        assertEquals("192.168.10.50", printer.printer().state().get("ip", ""));
        assertEquals("192.168.10.1", printer.printer().state().get("ip.gateway", ""));
        assertEquals("0", printer.printer().state().get("enpc.locked", ""));

        finish.getView().findViewById(R.id.networkSettingTestPrint_button_end).performClick();
        // getNextStartedActivity pops the intent that the end button started, and its class must
        // be MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(wizard).getNextStartedActivity().getComponent().getClassName());
    }

    /** A network in WPA2/WPA3 transition mode is taken over as WPA2, so its passphrase is asked. */
    @Test
    public void aWpa2Wpa3TransitionNetworkAsksForItsPassphrase() throws Exception {
        // Replaces the @Before scan list, leaving Office as the only entry and so at position 0.
        shadowOf(wifi).setScanResults(Arrays.asList(scanResult("Office", "[RSN-PSK+SAE-CCMP][ESS]")));
        FragmentActivity wizard = joinThePrintersAccessPoint("TM-m30");
        NetworkSettingAccessPointFragment accessPoints = screen(wizard, NetworkSettingAccessPointFragment.class);
        shadowOf((ListView) accessPoints.getView().findViewById(R.id.ssidListView)).performItemClick(0);
        accessPoints.getView().findViewById(R.id.networkSettingAP_button_ok).performClick();
        // The wait is the assertion: the test passes only once screen() finds exactly this
        // fragment class resumed.
        screen(wizard, NetworkSettingPassphraseFragment.class);
    }

    @Test
    public void aWepNetworkKeepsItsSecurityAndAsksForTheKey() throws Exception {
        // This printer also supports both WEP key lengths.
        printer.printer().state().set("wifi.support", "19");
        shadowOf(wifi).setScanResults(Arrays.asList(scanResult("Office", "[WEP][ESS]")));
        FragmentActivity wizard = joinThePrintersAccessPoint("TM-m30");
        NetworkSettingAccessPointFragment accessPoints = screen(wizard, NetworkSettingAccessPointFragment.class);
        shadowOf((ListView) accessPoints.getView().findViewById(R.id.ssidListView)).performItemClick(0);
        accessPoints.getView().findViewById(R.id.networkSettingAP_button_ok).performClick();
        screen(wizard, NetworkSettingWEPFragment.class);
        // The shared NetworkSettingData holds the printer's security as its display string, here
        // the 128-bit WEP label.
        assertEquals(app.getString(R.string.NSS_Item_Security_wep_128bit), NetworkSettingData.getInstance().getPrinterSecurity());
    }

    @Test
    public void thePassphraseMustHave8To63Characters() {
        // Takes the intent the model screen queued and adds the sequence extra, so
        // NetworkSettingActivity opens straight at the passphrase step without joining the
        // printer's network.
        Intent intent = shadowOf(chooseModel("TM-m30")).getNextStartedActivity()
                .putExtra("key_param_sequence", NetworkSettingSequenceManager.SEQUENCE_PASSPHRASE_SETTING);
        FragmentActivity wizard = Robolectric.buildActivity(NetworkSettingActivity.class, intent).setup().get();
        NetworkSettingPassphraseFragment passphrase = screen(wizard, NetworkSettingPassphraseFragment.class);
        EditText text = passphrase.getView().findViewById(R.id.networkSettingPassphrase_editText_password);
        android.view.View next = passphrase.getView().findViewById(R.id.networkSettingPassphrase_button_ok);
        // Boundaries: 7 characters keep Next disabled, while 8 and 63 enable it; lengths above 63
        // are not checked here.
        text.setText("1234567");
        assertFalse(next.isEnabled());
        text.setText("12345678");
        assertTrue(next.isEnabled());
        text.setText("x".repeat(63));
        assertTrue(next.isEnabled());
    }

    /** Goes from the model choice to joining the printer's access point. */
    private FragmentActivity joinThePrintersAccessPoint(String model) throws Exception {
        // follow takes the activity that chooseModel's Next started, expected to be a
        // NetworkSettingActivity.
        FragmentActivity wizard = follow(chooseModel(model), NetworkSettingActivity.class);
        // Yes on the connecting screen leads to ConnectionAPFragment, which is awaited next before
        // the network callback is fired.
        screen(wizard, NetworkSettingFragment.class).getView()
                .findViewById(R.id.networkSetting_connecting_button_yes).performClick();
        screen(wizard, ConnectionAPFragment.class);
        printerAccessPointComesUp();
        return wizard;
    }

    @Test
    public void aPrinterThatDoesNotAnswerEndsTheWizardWithAMessage() throws Exception {
        // The printer is closed before joining, so the test then expects the CAP_Msg_NotConnect
        // dialog.
        printer.printer().close();
        FragmentActivity wizard = joinThePrintersAccessPoint("TM-m30");
        // waitForDialog finds the dialog by its text, and OK is pressed through its positive
        // button.
        waitForDialog(app.getString(R.string.CAP_Msg_NotConnect)).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the main-thread work the click posted, including the finish that the next line
        // checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(wizard.isFinishing());
    }

    @Test
    public void anotherModelOnTheAccessPointIsNamedAndRefused() throws Exception {
        // The printer reports TM-m30II while the user picks TM-m30, so the dialog must name the
        // model it found.
        printer.printer().state().set("model", "TM-m30II");
        FragmentActivity wizard = joinThePrintersAccessPoint("TM-m30");
        waitForDialog("TM-m30II").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(wizard.isFinishing());
        // Still empty, because the wizard stopped before writing any Wi-Fi setting.
        assertEquals("", printer.printer().state().get("wifi.ssid", ""));
    }

    @Test
    public void putsAQrCodeModelOnWiFiThroughItsSettingsJson() throws Exception {
        // The model's settings are guarded by an administrator password, its serial number from the factory.
        printer.printer().state().set("model", "TM-m50II");
        printer.printer().state().set("serial", "X9ZZ000001");
        // AdminId holds the SHA-256 hash of the serial, computed with the app's own CryptoLib, and
        // PasswordAuth is Enable, so the settings are guarded by that password.
        printer.printer().state().set("json", "{\"Setting\": {\"NwDevInfo\": {\"PasswordAuth\": \"Enable\", \"AdminId\": \""
                + CryptoLib.getSHA256Hash("X9ZZ000001") + "\"}}}");
        // The WD line carries the Wi-Fi Direct name that the assertion after joining expects in
        // NetworkSettingData.
        camera.show("WF:0026AB000001\nDN:TM-m50II\nEW:X9ZZ000001\nWD:DIRECT-TM-m50II-X9ZZ000001\n");
        // Only the [ESS] flag and no security flags, so the wizard shows the security screen
        // instead of asking for a key.
        shadowOf(wifi).setScanResults(Arrays.asList(scanResult("Office", "[ESS]")));

        FragmentActivity wizard = joinThePrintersAccessPoint("TM-m50II");
        // The printer's QR code named its Wi-Fi Direct network.
        assertEquals("DIRECT-TM-m50II-X9ZZ000001", NetworkSettingData.getInstance().getSSID());

        NetworkSettingAccessPointFragment accessPoints = screen(wizard, NetworkSettingAccessPointFragment.class);
        shadowOf((ListView) accessPoints.getView().findViewById(R.id.ssidListView)).performItemClick(0);
        accessPoints.getView().findViewById(R.id.networkSettingAP_button_ok).performClick();
        // An open network: the user confirms "no security" and keeps the address from DHCP.
        screen(wizard, NetworkSettingSecurityFragment.class).getView().findViewById(R.id.networkSettingSecurity_button_ok).performClick();
        // Pressing Next without touching the fields keeps the DHCP choice.
        screen(wizard, NetworkSettingIPFragment.class).getView().findViewById(R.id.networkSettingIP_button_next).performClick();
        screen(wizard, ConfirmNetworkSettingsFragment.class).getView().findViewById(R.id.simpleAP_information_button_next).performClick();

        FinishNetworkSettingsFragment finish = screen(wizard, FinishNetworkSettingsFragment.class);
        assertEquals(app.getString(R.string.WSW_FinishSetting_Success_Message),
                ((TextView) finish.getView().findViewById(R.id.text_finish_result_message)).getText().toString());
        // The SSID lands in the JSON settings, which are also the failure message, while wifi.ssid
        // stays empty. This model is set through JSON, not through the keys the TM-m30 tests
        // check.
        String settings = printer.printer().state().get("json", "");
        assertTrue(settings, settings.contains("\"Office\""));
        assertEquals("", printer.printer().state().get("wifi.ssid", ""));
    }

    /** The model check screen, started by its intent for the chosen printer, shows its first question. */
    @Test
    public void simpleAPModelCheckOpensOnItsFirstQuestion() {
        Intent intent = new Intent(app, SimpleAPModelCheckActivity.class);
        // The select callback receives the printer's info, which goes into the intent as
        // printer_info.
        printer.select(info -> intent.putExtra("printer_info", info));
        FragmentActivity check = (FragmentActivity) start(intent);
        screen(check, SimpleAPModelCheckType2_1Fragment.class);
        // The title view belongs to the activity's layout, not the fragment, and must show the
        // SimpleAP mode title.
        assertEquals(check.getString(R.string.SAM1_Title_SimpleAP_Mode), check.<TextView>findViewById(R.id.home_title_main).getText().toString());
    }
}
