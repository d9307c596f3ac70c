package com.epson.tmutility.demonstration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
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
import android.os.Environment;
import android.os.Looper;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.epson.easyselect.EasySelect;
import com.epson.easyselect.EasySelectInfo;
import com.epson.tmutility.R;
import com.epson.tmutility.chooseprinter.easyselect.PairingByNfcActivity;
import com.epson.tmutility.chooseprinter.easyselect.PairingByQrActivity;
import com.epson.tmutility.datastore.application.AppPrefs;
import com.epson.tmutility.demonstration.customreceipt.CodeActivity;
import com.epson.tmutility.demonstration.customreceipt.CustomReceiptActivity;
import com.epson.tmutility.demonstration.qrcodeprint.PrintQrActivity;
import com.epson.tmutility.demonstration.samplereceipt.FixedFormReceiptActivity;
import com.epson.tmutility.mainmenu.WellcomeScreenActivity;
import com.epson.tmutility.support.StandInPrinterRule;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The demonstration menu's jobs: sample receipts, custom receipt, QR code print, print by QR and by NFC. */
@RunWith(RobolectricTestRunner.class)
public class DemonstrationTest {
    @Rule
    public StandInPrinterRule printer = new StandInPrinterRule("TM-m30III");
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Application app = RuntimeEnvironment.getApplication();

    /** A phone with storage, a camera and NFC, a chosen printer, and the splash's copy of the receipt files. */
    @Before
    public void chosenPrinterAndReceiptFiles() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        shadowOf(NfcAdapter.getDefaultAdapter(app)).setEnabled(true);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        printer.select();
        Activity splash = Robolectric.buildActivity(WellcomeScreenActivity.class).setup().get();
        waitFor(() -> shadowOf(splash).getNextStartedActivity() != null);
    }

    @After
    public void forgetCamera() {
        System.clearProperty("standin.camera.image");
    }

    /** Runs the main looper until the condition holds, for at most 30 s. */
    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private String printed() {
        try {
            return printer.printed();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static String latestMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null ? "" : String.valueOf(shadowOf(dialog).getMessage());
    }

    /** Taps the demonstration menu's row and opens the screen it starts. */
    private static <T extends Activity> T openFromDemoMenu(int row, Class<T> screen) {
        MenueEasyChoiceDemoActivity menu = Robolectric.buildActivity(MenueEasyChoiceDemoActivity.class).setup().get();
        ListView list = menu.findViewById(R.id.main_list_menu);
        assertEquals(5, list.getAdapter().getCount());
        shadowOf(list).performItemClick(row);
        Intent next = shadowOf(menu).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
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

    /** The printer's pairing data as its QR code and NFC tag carry it (Wi-Fi, name, serial number). */
    private String pairingText() {
        return "DN:TM-m30III\nEW:" + printer.printer().state().get("serial", "") + "\n";
    }

    @Test
    public void sampleReceiptPrintsTheChosenPattern() {
        FixedFormReceiptActivity receipt = openFromDemoMenu(0, FixedFormReceiptActivity.class);
        Spinner patterns = receipt.findViewById(R.id.fixedFormReceipt_spinner);
        assertEquals("Coupon", patterns.getItemAtPosition(1));
        patterns.setSelection(1);
        receipt.findViewById(R.id.fixedFormReceipt_button).performClick();
        waitFor(() -> printed().contains("SAMPLE COUPON"));
        assertTrue(printed().contains("10% OFF YOUR NEXT VISIT"));
    }

    @Test
    public void aSampleReceiptThatCannotPrintSaysWhy() {
        printer.printer().state().set("cover", "1");
        FixedFormReceiptActivity receipt = openFromDemoMenu(0, FixedFormReceiptActivity.class);
        receipt.findViewById(R.id.fixedFormReceipt_button).performClick();
        waitFor(() -> latestMessage().startsWith(receipt.getString(R.string.dialog_errorTitle_failedToPrint)));
        assertEquals("", printed());
    }

    @Test
    public void customReceiptPrintsTheTextAndTheCodeSetUpForIt() {
        CustomReceiptActivity custom = openFromDemoMenu(1, CustomReceiptActivity.class);
        ((EditText) custom.findViewById(R.id.customReceipt_editText)).setText("THANK YOU FOR VISITING");
        ((CheckBox) custom.findViewById(R.id.customReceipt_checkBox_barcode)).setChecked(true);
        Spinner widths = custom.findViewById(R.id.customReceipt_spinner_paperWidth);
        for (int i = 0; i < widths.getCount(); i++) {
            if ("80 mm".equals(widths.getItemAtPosition(i))) {
                widths.setSelection(i);
            }
        }

        custom.findViewById(R.id.customReceipt_button_barcode).performClick();
        Intent codeIntent = shadowOf(custom).getNextStartedActivity();
        CodeActivity code = Robolectric.buildActivity(CodeActivity.class, codeIntent).setup().get();
        ((EditText) code.findViewById(R.id.code_editText_data)).setText("01234567890");
        code.getOnBackPressedDispatcher().onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(code).getResultCode());
        shadowOf(custom).receiveResult(codeIntent, Activity.RESULT_OK, shadowOf(code).getResultIntent());

        custom.findViewById(R.id.customReceipt_button_print).performClick();
        waitFor(() -> printed().contains("[barcode"));
        assertTrue(printed(), printed().contains("THANK YOU FOR VISITING"));
        assertTrue(printed(), printed().contains("01234567890"));
        assertEquals("80", AppPrefs.createCustomReceiptInfo(app, "TM-m30III", R.string.customReceipt_edittext_wide).getPaperWidth());
    }

    @Test
    public void printQrCodePrintsThePrintersPairingCode() {
        PrintQrActivity screen = openFromDemoMenu(2, PrintQrActivity.class);
        screen.findViewById(R.id.DPRQ_Btn_PrintQrCodeNormal).performClick();
        waitFor(() -> printed().contains("[symbol "));
        String mac = printer.printer().state().get("mac", "");
        assertTrue(printed(), printed().contains("Device:TM-m30III"));
        assertTrue(printed(), printed().contains("Address:" + mac));
        Matcher symbol = Pattern.compile("\\[symbol (.*?)\\]", Pattern.DOTALL).matcher(printed());
        assertTrue(symbol.find());
        EasySelectInfo info = new EasySelect().parseQR(symbol.group(1));
        assertEquals("TM-m30III", info.printerName);
        assertEquals(mac, info.macAddress);
    }

    @Test
    public void printByQrConnectsToTheScannedPrinterAndPrintsTheDemo() throws Exception {
        String mac = printer.printer().state().get("mac", "");
        showCamera(new EasySelect().createQR("TM-m30III", 0, mac, printer.printer().state().get("serial", ""), null));
        PairingByQrActivity pairing = openFromDemoMenu(3, PairingByQrActivity.class);
        Button print = pairing.findViewById(R.id.PDC_Btn_Print);
        waitFor(print::isEnabled);
        print.performClick();
        waitFor(() -> printed().contains("Sample Print"));
        waitFor(() -> printed().contains("TOTAL"));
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
        tag.setConnectedTechnology(TagTechnology.NDEF);
        return tag;
    }

    @Test
    public void printByNfcConnectsToTheTouchedPrinterAndPrintsTheDemo() {
        openFromDemoMenu(4, PairingByNfcActivity.class);
        ActivityController<PairingByNfcActivity> controller = Robolectric.buildActivity(PairingByNfcActivity.class).setup();
        NdefMessage message = new NdefMessage(NdefRecord.createMime("text/plain", pairingText().getBytes(StandardCharsets.UTF_8)));
        controller.newIntent(new Intent(NfcAdapter.ACTION_NDEF_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, tag(message)));
        Button print = controller.get().findViewById(R.id.PDC_Btn_Print);
        waitFor(print::isEnabled);
        print.performClick();
        waitFor(() -> printed().contains("Sample Print"));
    }
}
