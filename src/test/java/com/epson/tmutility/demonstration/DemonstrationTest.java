/*
 * Runs each demonstration menu job under Robolectric with the rule's printer, a QR camera rule and
 * NFC turned on. Before each test the printer is selected, and the splash screen is built and
 * waited on until it starts its next screen. openFromDemoMenu builds the demonstration menu,
 * checks its five rows, clicks one and builds the screen that row starts from the started intent.
 * Tests then press print and poll the printed text, or wait for the failure dialog. One test fills
 * the printer port's connection queue so connects hang, and checks that leaving the screen
 * mid-retry throws on no thread.
 */
package com.epson.tmutility.demonstration;

import static com.epson.tmutility.printersettings.SettingsScreens.waitFor;
import static com.epson.tmutility.printersettings.SettingsScreens.waitForDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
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
import com.epson.tmutility.common.uicontroler.CustomProgressDialog;
import com.epson.tmutility.datastore.application.AppPrefs;
import com.epson.tmutility.demonstration.customreceipt.CodeActivity;
import com.epson.tmutility.demonstration.customreceipt.CustomReceiptActivity;
import com.epson.tmutility.demonstration.qrcodeprint.PrintQrActivity;
import com.epson.tmutility.demonstration.samplereceipt.FixedFormReceiptActivity;
import com.epson.tmutility.mainmenu.WellcomeScreenActivity;
import com.epson.tmutility.support.NfcTouch;
import com.epson.tmutility.support.QrCodeCamera;
import com.epson.tmutility.support.StandInPrinterRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The demonstration menu's jobs: sample receipts, custom receipt, QR code print, print by QR and by NFC. */
@RunWith(RobolectricTestRunner.class)
public class DemonstrationTest {
    @Rule
    public StandInPrinterRule printer = new StandInPrinterRule("TM-m30III");
    @Rule
    public QrCodeCamera camera = new QrCodeCamera();

    private final Application app = RuntimeEnvironment.getApplication();

    /** A phone with storage, a camera and NFC, a chosen printer, and the splash's copy of the receipt files. */
    @Before
    public void chosenPrinterAndReceiptFiles() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        camera.turnOn();
        NfcTouch.turnOnNfc();
        printer.select();
        Activity splash = Robolectric.buildActivity(WellcomeScreenActivity.class).setup().get();
        // waitFor polls until the splash has started another screen.
        waitFor("the splash", () -> shadowOf(splash).getNextStartedActivity() != null);
    }

    /** Taps the demonstration menu's row and opens the screen it starts. */
    private static <T extends Activity> T openFromDemoMenu(int row, Class<T> screen) {
        MenueEasyChoiceDemoActivity menu = Robolectric.buildActivity(MenueEasyChoiceDemoActivity.class).setup().get();
        ListView list = menu.findViewById(R.id.main_list_menu);
        // Rows 0 to 4 are the five jobs in the class comment's order; the class-name check on the
        // started intent catches a row that moved.
        assertEquals(5, list.getAdapter().getCount());
        shadowOf(list).performItemClick(row);
        Intent next = shadowOf(menu).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        // The screen is built from the menu's own intent, so any extras it set reach the screen.
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /** The printer's pairing data as its QR code and NFC tag carry it (Wi-Fi, name, serial number). */
    private String pairingText() {
        // Example: serial "S1" gives "DN:<model>\nEW:S1\n", with a newline after each field.
        return "DN:TM-m30III\nEW:" + printer.printer().state().get("serial", "") + "\n";
    }

    @Test
    public void sampleReceiptPrintsTheChosenPattern() {
        FixedFormReceiptActivity receipt = openFromDemoMenu(0, FixedFormReceiptActivity.class);
        Spinner patterns = receipt.findViewById(R.id.fixedFormReceipt_spinner);
        // Item 1 of the spinner must be "Coupon" before it is selected.
        assertEquals("Coupon", patterns.getItemAtPosition(1));
        patterns.setSelection(1);
        receipt.findViewById(R.id.fixedFormReceipt_button).performClick();
        waitFor("the coupon", () -> printer.printed().contains("SAMPLE COUPON"));
        assertTrue(printer.printed().contains("10% OFF YOUR NEXT VISIT"));
    }

    @Test
    public void aSampleReceiptThatCannotPrintSaysWhy() {
        // With the printer's "cover" state set to "1", the test expects the failure dialog and no
        // printed output.
        printer.printer().state().set("cover", "1");
        FixedFormReceiptActivity receipt = openFromDemoMenu(0, FixedFormReceiptActivity.class);
        receipt.findViewById(R.id.fixedFormReceipt_button).performClick();
        waitForDialog(receipt.getString(R.string.dialog_errorTitle_failedToPrint));
        assertEquals("", printer.printed());
    }

    @Test
    public void aSampleReceiptForAPrinterThatIsOffSaysItFailed() {
        // The printer is closed before the screen opens, so the print cannot reach it and must end
        // in the same failure title.
        printer.printer().close();
        FixedFormReceiptActivity receipt = openFromDemoMenu(0, FixedFormReceiptActivity.class);
        receipt.findViewById(R.id.fixedFormReceipt_button).performClick();
        waitForDialog(receipt.getString(R.string.dialog_errorTitle_failedToPrint));
    }

    @Test
    public void customReceiptPrintsTheTextAndTheCodeSetUpForIt() {
        CustomReceiptActivity custom = openFromDemoMenu(1, CustomReceiptActivity.class);
        ((EditText) custom.findViewById(R.id.customReceipt_editText)).setText("THANK YOU FOR VISITING");
        ((CheckBox) custom.findViewById(R.id.customReceipt_checkBox_barcode)).setChecked(true);
        Spinner widths = custom.findViewById(R.id.customReceipt_spinner_paperWidth);
        // Selects the item equal to "80 mm"; if none matches, the selection stays and the saved
        // paper width check at the end fails.
        for (int i = 0; i < widths.getCount(); i++) {
            if ("80 mm".equals(widths.getItemAtPosition(i))) {
                widths.setSelection(i);
            }
        }

        custom.findViewById(R.id.customReceipt_button_barcode).performClick();
        Intent codeIntent = shadowOf(custom).getNextStartedActivity();
        CodeActivity code = Robolectric.buildActivity(CodeActivity.class, codeIntent).setup().get();
        ((EditText) code.findViewById(R.id.code_editText_data)).setText("01234567890");
        // Back on the code screen sets RESULT_OK and a result intent; Robolectric passes nothing
        // between separately built activities, so the next line hands that result to the custom
        // receipt screen.
        code.getOnBackPressedDispatcher().onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(code).getResultCode());
        shadowOf(custom).receiveResult(codeIntent, Activity.RESULT_OK, shadowOf(code).getResultIntent());

        custom.findViewById(R.id.customReceipt_button_print).performClick();
        // Waits for the barcode marker in the printed output, then checks that the text and the
        // code data were both printed.
        waitFor("the custom receipt", () -> printer.printed().contains("[barcode"));
        assertTrue(printer.printed(), printer.printed().contains("THANK YOU FOR VISITING"));
        assertTrue(printer.printed(), printer.printed().contains("01234567890"));
        // Reads back the paper width saved for this model; "80" shows the spinner choice was
        // stored.
        assertEquals("80", AppPrefs.createCustomReceiptInfo(app, "TM-m30III", R.string.customReceipt_edittext_wide).getPaperWidth());
    }

    @Test
    public void printQrCodePrintsThePrintersPairingCode() {
        PrintQrActivity screen = openFromDemoMenu(2, PrintQrActivity.class);
        assertEquals("Type: TM-m30III", ((android.widget.TextView) screen.findViewById(R.id.DPRQ_Lbl_Type)).getText().toString());
        screen.findViewById(R.id.DPRQ_Btn_PrintQrCodeNormal).performClick();
        // Waits for the QR symbol marker in the printed output.
        waitFor("the QR code", () -> printer.printed().contains("[symbol "));
        String mac = printer.printer().state().get("mac", "");
        assertTrue(printer.printed(), printer.printed().contains("Device:TM-m30III"));
        assertTrue(printer.printed(), printer.printed().contains("Address:" + mac));
        // DOTALL lets the lazy group span line breaks in the symbol data; the data runs up to the
        // first closing bracket after "[symbol ".
        Matcher symbol = Pattern.compile("\\[symbol (.*?)\\]", Pattern.DOTALL).matcher(printer.printed());
        assertTrue(symbol.find());
        // Parses the printed QR data back with the same library to check the name and MAC it
        // holds.
        EasySelectInfo info = new EasySelect().parseQR(symbol.group(1));
        assertEquals("TM-m30III", info.printerName);
        assertEquals(mac, info.macAddress);
    }

    @Test
    public void printByQrConnectsToTheScannedPrinterAndPrintsTheDemo() throws Exception {
        String mac = printer.printer().state().get("mac", "");
        // The camera rule shows a QR built with the printer's MAC and serial, as the QR screen
        // scans when it opens.
        camera.show(new EasySelect().createQR("TM-m30III", 0, mac, printer.printer().state().get("serial", ""), null));
        PairingByQrActivity pairing = openFromDemoMenu(3, PairingByQrActivity.class);
        Button print = pairing.findViewById(R.id.PDC_Btn_Print);
        // Print becomes enabled once the screen has connected to the scanned printer.
        waitFor("the connection", print::isEnabled);
        print.performClick();
        waitFor("the demo print", () -> printer.printed().contains("Sample Print") && printer.printed().contains("TOTAL"));
    }

    @Test
    public void leavingPrintByQrWhileItRetriesEndsQuietly() throws Exception {
        camera.show(new EasySelect().createQR("TM-m30III", 0, printer.printer().state().get("mac", ""), "X9ZZ000001", null));
        // At first the printer's port takes no more connections, so a connect waits.
        String printerPort = System.getProperty("standin.printer.port");
        // A loopback server socket with backlog 1 that never accepts; connects pile up in its
        // queue until one times out.
        ServerSocket busy = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        // The saved value is put back at the next step, when the retry should reach the printer.
        System.setProperty("standin.printer.port", String.valueOf(busy.getLocalPort()));
        List<Socket> waiting = new ArrayList<>();
        try {
            // At most 10 connects of 300 ms each; the test fails if none timed out, since then a
            // connect would not hang.
            while (waiting.size() < 10) {
                waiting.add(new Socket());
                waiting.get(waiting.size() - 1).connect(busy.getLocalSocketAddress(), 300);
            }
            fail("the port's queue never filled");
        } catch (SocketTimeoutException full) {
            // the next connect waits
        }
        AtomicReference<Throwable> crash = new AtomicReference<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        // Any exception thrown on any thread lands in crash instead of going unnoticed.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crash.set(e));
        try {
            ActivityController<PairingByQrActivity> pairing = Robolectric.buildActivity(PairingByQrActivity.class).setup();
            waitFor("the connecting dialog", () -> ShadowDialog.getLatestDialog() instanceof CustomProgressDialog);
            // Leaves the screen while the connecting dialog still shows.
            pairing.pause().stop().destroy();
            // The printer answers just after the user has left, at the next retry.
            System.setProperty("standin.printer.port", printerPort);
            // Gives the next retry 1.5 s to reach the printer after the screen is gone.
            Thread.sleep(1500);
        } finally {
            // Restores the previous handler and closes every socket even if a step above failed.
            Thread.setDefaultUncaughtExceptionHandler(before);
            busy.close();
            for (Socket socket : waiting) {
                socket.close();
            }
        }
        // Null passes; otherwise the message is the text of the exception that was caught.
        assertNull(String.valueOf(crash.get()), crash.get());
    }

    @Test
    public void printByNfcConnectsToTheTouchedPrinterAndPrintsTheDemo() {
        // Opening through the menu checks that row 4 starts this screen; a separate controller is
        // built so the NFC touch can be delivered to it.
        openFromDemoMenu(4, PairingByNfcActivity.class);
        ActivityController<PairingByNfcActivity> controller = Robolectric.buildActivity(PairingByNfcActivity.class).setup();
        // Delivers the pairing text as if the printer's NFC tag were touched.
        NfcTouch.touch(controller, pairingText());
        Button print = controller.get().findViewById(R.id.PDC_Btn_Print);
        waitFor("the connection", print::isEnabled);
        print.performClick();
        waitFor("the demo print", () -> printer.printed().contains("Sample Print"));
    }
}
