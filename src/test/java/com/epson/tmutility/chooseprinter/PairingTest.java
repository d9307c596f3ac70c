/*
 * Drives the choose-printer screen under Robolectric with a TM-m30III on the printer rule and a
 * camera rule that feeds QR text, then checks which printer ends up saved in AppPrefs. Each
 * selection test clicks a mode button on ChoosePrinterActivity and follows the started
 * FindEasyChoicePrinterActivity and then MainActivity. Only after that does it read the saved
 * PrinterInfo. The QR tests share scanQrCode, which hands the camera its text and then builds the
 * screen. The NFC test instead delivers a tag through the activity controller.
 */
package com.epson.tmutility.chooseprinter;

import static com.epson.tmutility.printersettings.SettingsScreens.dialogText;
import static com.epson.tmutility.printersettings.SettingsScreens.follow;
import static com.epson.tmutility.printersettings.SettingsScreens.waitFor;
import static com.epson.tmutility.printersettings.SettingsScreens.waitForDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.os.Looper;
import android.view.View;

import com.epson.tmutility.R;
import com.epson.tmutility.chooseprinter.findprinter.FindEasyChoicePrinterActivity;
import com.epson.tmutility.common.PrinterInfo;
import com.epson.tmutility.common.permission.RuntimePermissionHandler;
import com.epson.tmutility.datastore.application.AppPrefs;
import com.epson.tmutility.mainmenu.MainActivity;
import com.epson.tmutility.support.NfcTouch;
import com.epson.tmutility.support.QrCodeCamera;
import com.epson.tmutility.support.StandInPrinterRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PairingTest {
    @Rule
    public StandInPrinterRule printer = new StandInPrinterRule("TM-m30III");
    @Rule
    public QrCodeCamera camera = new QrCodeCamera();

    /**
     * Robolectric's application, used to read the saved printer back and to grant permissions.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** Shows the camera a QR code and switches the choose-printer screen to reading QR codes. */
    private ChoosePrinterActivity scanQrCode(String text) throws Exception {
        camera.show(text);
        // The camera already holds the text when setup() creates, starts and resumes the screen.
        ChoosePrinterActivity choose = Robolectric.buildActivity(ChoosePrinterActivity.class).setup().get();
        View qrMode = choose.findViewById(R.id.button_qr_code_mode);
        // Asserting visibility first turns a hidden button into a clear failure rather than a
        // click that starts nothing.
        assertEquals(View.VISIBLE, qrMode.getVisibility());
        qrMode.performClick();
        return choose;
    }

    @Test
    public void aQrCodeThatIsNotAPrintersIsRefusedAndReadingGoesOn() throws Exception {
        ChoosePrinterActivity choose = scanQrCode("https://example.com/");
        // A QR code that is not a printer's leads to this refusal text.
        AlertDialog first = waitForDialog("Not support scan QR code.");
        first.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Dismissing the first refusal and waiting for a different dialog with the same text shows
        // that the screen kept reading the camera instead of stopping.
        waitFor("the next refusal", () -> ShadowAlertDialog.getLatestAlertDialog() != first
                && dialogText().equals("Not support scan QR code."));
        // No screen was started, so a refused code selects no printer.
        assertNull(shadowOf(choose).getNextStartedActivity());
    }

    @Test
    public void selectsThePrinterWhoseQrCodeTheCameraSees() throws Exception {
        // The WF line carries the address as twelve hex digits with no separators; the saved MAC
        // asserted below is the same digits in colon-separated pairs, 0026AB000001 to
        // 00:26:AB:00:00:01.
        ChoosePrinterActivity choose = scanQrCode("WF:0026AB000001\nDN:TM-m30III\nEW:X9ZZ000001\n");

        // Each follow call moves on from a screen to the given screen class that it started, so
        // the chain runs choose, find, main as in the app.
        Activity find = follow(choose, FindEasyChoicePrinterActivity.class);
        follow(find, MainActivity.class);

        // The selection is read from AppPrefs only after MainActivity has opened.
        PrinterInfo saved = AppPrefs.loadPrinterInfo(app);
        assertEquals("TM-m30III", saved.realPrinterName());
        assertEquals("00:26:AB:00:00:01", saved.getMacAddress());
    }

    @Test
    public void aBluetoothQrCodeSelectsThePrinterOverBluetooth() throws Exception {
        // Bluetooth is switched on and its location permissions granted before the screen opens,
        // so the BT path finds a working adapter.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(app).grantPermissions(RuntimePermissionHandler.Companion.getBluetoothLocationPermissions());
        ChoosePrinterActivity choose = scanQrCode("BT:0026AB000001\nDN:TM-m30III\n");
        Activity find = follow(choose, FindEasyChoicePrinterActivity.class);
        // The system answers the screen's permission request: granted.
        shadowOf(find).getNextStartedActivity();
        // Robolectric records a permission request but does not answer it, so the test replays the
        // last request into onRequestPermissionsResult.
        ShadowActivity.PermissionsRequest request = shadowOf(find).getLastRequestedPermission();
        // A new int array is all zeros, and zero is PackageManager.PERMISSION_GRANTED, so every
        // permission in the request reads as granted.
        int[] granted = new int[request.requestedPermissions.length];
        find.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
        follow(find, MainActivity.class);
        PrinterInfo saved = AppPrefs.loadPrinterInfo(app);
        // For a BT code the address is checked through getAddress with BLUETOOTH as port type,
        // where the Wi-Fi test checks getMacAddress.
        assertEquals(PrinterInfo.PortType.BLUETOOTH, saved.getPortType());
        assertEquals("00:26:AB:00:00:01", saved.getAddress());
        assertEquals("TM-m30III", saved.realPrinterName());
    }

    @Test
    public void selectsThePrinterWhoseNfcTagIsTouched() throws Exception {
        // NFC is turned on before the screen is built; the visibility check then shows that the
        // NFC mode button is offered.
        NfcTouch.turnOnNfc();
        ActivityController<ChoosePrinterActivity> controller = Robolectric.buildActivity(ChoosePrinterActivity.class).setup();
        ChoosePrinterActivity choose = controller.get();
        View nfcMode = choose.findViewById(R.id.button_nfc_mode);
        assertEquals(View.VISIBLE, nfcMode.getVisibility());
        nfcMode.performClick();
        // Idling the main looper runs what the click posted, so the screen is in NFC mode before
        // the tag arrives.
        shadowOf(Looper.getMainLooper()).idle();

        // The tag carries no WF line, yet the saved MAC below is 00:26:AB:00:00:01, so that
        // address does not come from the tag text.
        NfcTouch.touch(controller, "DN:TM-m30III\nEW:X9ZZ000001\n");
        // The model also offers its Wi-Fi Direct network; the user stays on the LAN.
        AlertDialog wifiDirect = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The offered network name is DIRECT-, then the model, then the tag's EW value, joined
        // with hyphens.
        assertTrue(shadowOf(wifiDirect).getMessage().toString().contains("DIRECT-TM-m30III-X9ZZ000001"));
        wifiDirect.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();

        Activity find = follow(choose, FindEasyChoicePrinterActivity.class);
        follow(find, MainActivity.class);
        PrinterInfo saved = AppPrefs.loadPrinterInfo(app);
        assertEquals("TM-m30III", saved.realPrinterName());
        assertEquals("00:26:AB:00:00:01", saved.getMacAddress());
    }
}
