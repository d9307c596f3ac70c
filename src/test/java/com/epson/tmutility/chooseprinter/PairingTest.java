package com.epson.tmutility.chooseprinter;

import static com.epson.tmutility.chooseprinter.ChoosePrinterTest.latestMessage;
import static com.epson.tmutility.chooseprinter.ChoosePrinterTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.nfc.INfcTag;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.Ndef;
import android.nfc.tech.TagTechnology;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import com.epson.tmutility.R;
import com.epson.tmutility.chooseprinter.findprinter.FindEasyChoicePrinterActivity;
import com.epson.tmutility.common.PrinterInfo;
import com.epson.tmutility.common.permission.RuntimePermissionHandler;
import com.epson.tmutility.datastore.application.AppPrefs;
import com.epson.tmutility.mainmenu.MainActivity;
import com.epson.tmutility.support.StandInPrinterRule;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class PairingTest {
    @Rule
    public StandInPrinterRule printer = new StandInPrinterRule("TM-m30III");
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void forgetCamera() {
        System.clearProperty("standin.camera.image");
    }

    /** Shows the camera a picture of a QR code that holds text. */
    private void showCamera(String text) throws Exception {
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        Bitmap bitmap = Bitmap.createBitmap(matrix.getWidth(), matrix.getHeight(), Bitmap.Config.ARGB_8888);
        for (int y = 0; y < matrix.getHeight(); y++) {
            for (int x = 0; x < matrix.getWidth(); x++) {
                bitmap.setPixel(x, y, matrix.get(x, y) ? 0xFF000000 : 0xFFFFFFFF);
            }
        }
        File file = folder.newFile("qr.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.setProperty("standin.camera.image", file.getPath());
    }

    /** Starts the activity that the one on screen has started. */
    private static Activity next(Activity activity) throws Exception {
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(started[0].getComponent().getClassName());
        return Robolectric.buildActivity(c, started[0]).setup().get();
    }

    /** Shows the camera a QR code and switches the choose-printer screen to reading QR codes. */
    private ChoosePrinterActivity scanQrCode(String text) throws Exception {
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        showCamera(text);
        ChoosePrinterActivity choose = Robolectric.buildActivity(ChoosePrinterActivity.class).setup().get();
        View qrMode = choose.findViewById(R.id.button_qr_code_mode);
        assertEquals(View.VISIBLE, qrMode.getVisibility());
        qrMode.performClick();
        return choose;
    }

    @Test
    public void aQrCodeThatIsNotAPrintersIsRefusedAndReadingGoesOn() throws Exception {
        ChoosePrinterActivity choose = scanQrCode("https://example.com/");
        waitFor(() -> latestMessage().equals("Not support scan QR code."));
        AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
        first.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != first && latestMessage().equals("Not support scan QR code."));
        assertNull(shadowOf(choose).getNextStartedActivity());
    }

    @Test
    public void selectsThePrinterWhoseQrCodeTheCameraSees() throws Exception {
        ChoosePrinterActivity choose = scanQrCode("WF:0026AB000001\nDN:TM-m30III\nEW:X9ZZ000001\n");

        Activity find = next(choose);
        assertEquals(FindEasyChoicePrinterActivity.class, find.getClass());
        Activity main = next(find);
        assertEquals(MainActivity.class, main.getClass());

        PrinterInfo saved = AppPrefs.loadPrinterInfo(app);
        assertEquals("TM-m30III", saved.realPrinterName());
        assertEquals("00:26:AB:00:00:01", saved.getMacAddress());
    }

    @Test
    public void aBluetoothQrCodeSelectsThePrinterOverBluetooth() throws Exception {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(app).grantPermissions(RuntimePermissionHandler.Companion.getBluetoothLocationPermissions());
        ChoosePrinterActivity choose = scanQrCode("BT:0026AB000001\nDN:TM-m30III\n");
        Activity find = next(choose);
        // The system answers the screen's permission request: granted.
        shadowOf(find).getNextStartedActivity();
        ShadowActivity.PermissionsRequest request = shadowOf(find).getLastRequestedPermission();
        int[] granted = new int[request.requestedPermissions.length];
        find.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
        Activity main = next(find);
        assertEquals(MainActivity.class, main.getClass());
        PrinterInfo saved = AppPrefs.loadPrinterInfo(app);
        assertEquals(PrinterInfo.PortType.BLUETOOTH, saved.getPortType());
        assertEquals("00:26:AB:00:00:01", saved.getAddress());
        assertEquals("TM-m30III", saved.realPrinterName());
    }

    /** A tag as the system hands it on: its NDEF message, read through the tag's service. */
    private static Tag tag(NdefMessage message) {
        INfcTag service = (INfcTag) Proxy.newProxyInstance(INfcTag.class.getClassLoader(), new Class<?>[] {INfcTag.class},
                (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "ndefRead":
                            return message;
                        case "isNdef":
                        case "isPresent":
                        case "isTagUpToDate":
                            return true;
                        default:
                            return method.getReturnType() == int.class ? 0 : method.getReturnType() == boolean.class ? false : null;
                    }
                });
        Bundle ndef = new Bundle();
        ndef.putParcelable(Ndef.EXTRA_NDEF_MSG, message);
        Tag tag = new Tag(new byte[] {1, 2, 3, 4}, new int[] {TagTechnology.NDEF}, new Bundle[] {ndef}, 1, 0, service);
        // Robolectric's connect() only sets a flag, so the tag is handed on already connected to NDEF.
        tag.setConnectedTechnology(TagTechnology.NDEF);
        return tag;
    }

    @Test
    public void selectsThePrinterWhoseNfcTagIsTouched() throws Exception {
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        shadowOf(NfcAdapter.getDefaultAdapter(app)).setEnabled(true);
        ActivityController<ChoosePrinterActivity> controller = Robolectric.buildActivity(ChoosePrinterActivity.class).setup();
        ChoosePrinterActivity choose = controller.get();
        View nfcMode = choose.findViewById(R.id.button_nfc_mode);
        assertEquals(View.VISIBLE, nfcMode.getVisibility());
        nfcMode.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        NdefMessage message = new NdefMessage(NdefRecord.createMime("text/plain",
                "DN:TM-m30III\nEW:X9ZZ000001\n".getBytes(StandardCharsets.UTF_8)));
        controller.newIntent(new Intent(NfcAdapter.ACTION_NDEF_DISCOVERED)
                .putExtra(NfcAdapter.EXTRA_TAG, tag(message))
                .putExtra(NfcAdapter.EXTRA_NDEF_MESSAGES, new NdefMessage[] {message}));
        // The model also offers its Wi-Fi Direct network; the user stays on the LAN.
        AlertDialog wifiDirect = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(shadowOf(wifiDirect).getMessage().toString().contains("DIRECT-TM-m30III-X9ZZ000001"));
        wifiDirect.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();

        Activity find = next(choose);
        assertEquals(FindEasyChoicePrinterActivity.class, find.getClass());
        Activity main = next(find);
        assertEquals(MainActivity.class, main.getClass());
        PrinterInfo saved = AppPrefs.loadPrinterInfo(app);
        assertEquals("TM-m30III", saved.realPrinterName());
        assertEquals("00:26:AB:00:00:01", saved.getMacAddress());
    }
}
