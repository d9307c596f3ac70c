/*
 * Walks the firmware update flow of a TM-T88VI with FirmwareServer offering 1.01 ESC/POS: main
 * menu, licence agreement, version select, download and update. Each helper builds on the one
 * before it, openVersionSelect feeding downloadScreen and that feeding downloaded, so every test
 * starts at the step it needs. The printer's firmware state key, read by firmware() as 1.00
 * ESC/POS when unset, shows the version after an update. Its blocks key shows whether an image was
 * written. Failure cases close the server, cut a download short, close the printer or offer
 * firmware built for another model.
 */
package com.epson.tmutility.firmwareupdate;

import static com.epson.tmutility.printersettings.SettingsScreens.dialogText;
import static com.epson.tmutility.printersettings.SettingsScreens.follow;
import static com.epson.tmutility.printersettings.SettingsScreens.tapMainMenu;
import static com.epson.tmutility.printersettings.SettingsScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.epson.tmutility.R;
import com.epson.tmutility.firmwareupdate.download.FirmwareDownloadActivity;
import com.epson.tmutility.firmwareupdate.update.FirmwareUpdateActivity;
import com.epson.tmutility.firmwareupdate.versionselect.FirmwareVersionSelectActivity;
import com.epson.tmutility.support.StandInPrinterRule;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import standin.printer.FirmwareServer;

@RunWith(RobolectricTestRunner.class)
public class FirmwareUpdateTest {
    private static final String MODEL = "TM-T88VI";
    /**
     * The offered version, which the list, the success message and the printer's firmware value
     * must all show.
     */
    private static final String NEW = "1.01 ESC/POS";

    @Rule
    public StandInPrinterRule printer = new StandInPrinterRule(MODEL);

    private FirmwareServer server;

    @Before
    public void setUp() throws IOException {
        server = FirmwareServer.start();
        printer.select();
    }

    @After
    public void tearDown() {
        server.close();
    }

    /** Main menu, Firmware update, Agree (the agreement stays in force), and the version screen after the printer's read. */
    private FirmwareVersionSelectActivity openVersionSelect() {
        Activity main = tapMainMenu(R.string.Main_Title_FirmwareUpdate);
        LicenseAgreementFwUpdateActivity license = follow(main, LicenseAgreementFwUpdateActivity.class);
        license.findViewById(R.id.btn_agree).performClick();
        // The licence screen's result is handed back to the main menu by hand; only then does the
        // menu start the version select screen.
        shadowOf(main).receiveResult(license.getIntent(), shadowOf(license).getResultCode(), shadowOf(license).getResultIntent());
        return follow(main, FirmwareVersionSelectActivity.class);
    }

    /**
     * Rows are built straight from the adapter, so their views can be read without any layout
     * pass.
     */
    private static android.view.View row(Activity screen, int position) {
        ListView list = screen.findViewById(R.id.firmware_update_listview);
        return list.getAdapter().getView(position, null, list);
    }

    /** Gets the list from the server and takes the first version: the download screen. */
    private FirmwareDownloadActivity downloadScreen() {
        FirmwareVersionSelectActivity select = openVersionSelect();
        // Row 4's button fetches the version list from the server, and Next becomes enabled once
        // the list has arrived.
        row(select, 4).findViewById(R.id.item_button).performClick();
        waitFor("version list", () -> select.findViewById(R.id.BSW_Btn_Next).isEnabled());
        // Row 6 holding NEW shows that the first offered version was selected.
        assertEquals(NEW, ((TextView) row(select, 6).findViewById(R.id.caption_textview)).getText().toString());
        select.findViewById(R.id.BSW_Btn_Next).performClick();
        return follow(select, FirmwareDownloadActivity.class);
    }

    /** Downloads the first version offered: the update screen. */
    private FirmwareUpdateActivity downloaded() {
        FirmwareDownloadActivity download = downloadScreen();
        download.findViewById(R.id.BSW_Btn_Download).performClick();
        // Next stays disabled until the download has completed.
        waitFor("download", () -> download.findViewById(R.id.BSW_Btn_Next).isEnabled());
        download.findViewById(R.id.BSW_Btn_Next).performClick();
        return follow(download, FirmwareUpdateActivity.class);
    }

    /** Presses Update and returns the message that the update ends with. */
    private static String update(FirmwareUpdateActivity update) {
        update.findViewById(R.id.BSW_Btn_Update).performClick();
        // The update ends in a dialog, so non-empty dialog text marks its end.
        waitFor("update result", () -> !dialogText().isEmpty());
        return dialogText();
    }

    private String firmware() {
        // An unset firmware key reads as 1.00 ESC/POS, the version the failure tests expect the
        // printer to keep.
        return printer.printer().state().get("firmware", "1.00 ESC/POS");
    }

    @Test
    public void updateFromTheServerWritesTheChosenFirmwareAndThePrinterThenReportsIt() {
        server.offer(MODEL, NEW, MODEL);
        FirmwareUpdateActivity update = downloaded();

        String message = update(update);

        // The expected text is both messages joined by two line breaks, with NEW formatted into
        // the combined string.
        assertEquals(String.format(update.getString(R.string.FWUP_Msg_Success_Update_Firmware) + "\n\n"
                + update.getString(R.string.FWUP_Msg_Write_To_Specific_version), NEW), message);
        assertEquals(NEW, firmware());
        // The blocks record names Firmware/Image once the image has been written.
        assertTrue(printer.printer().state().get("blocks", "").contains("Firmware/Image"));
    }

    @Test
    public void updateFromALocalEfxFileWritesItWithoutTheServer() throws IOException {
        // An .EFX file under the model's FWUpdate folder in the app's external files dir is
        // offered in row 6 with no server call.
        File folder = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), MODEL + "/FWUpdate");
        folder.mkdirs();
        // FirmwareServer.efx builds the file bytes for this model and version 1.02, which the
        // printer then reports.
        Files.write(new File(folder, "local.EFX").toPath(), FirmwareServer.efx(MODEL, "1.02 ESC/POS"));
        FirmwareVersionSelectActivity select = openVersionSelect();
        assertEquals("local.EFX", ((TextView) row(select, 6).findViewById(R.id.caption_textview)).getText().toString());
        // Next is enabled at once, since the local file is already selected and no list download
        // is needed.
        assertTrue(select.findViewById(R.id.BSW_Btn_Next).isEnabled());
        select.findViewById(R.id.BSW_Btn_Next).performClick();

        String message = update(follow(select, FirmwareUpdateActivity.class));

        assertTrue(message, message.startsWith(select.getString(R.string.FWUP_Msg_Success_Update_Firmware)));
        assertEquals("1.02 ESC/POS", firmware());
    }

    @Test
    public void aDownloadThatFailsSaysSoAndLeavesNextDisabled() {
        server.offer(MODEL, NEW, MODEL);
        FirmwareDownloadActivity download = downloadScreen();
        // The server closes after the version list was read but before Download, so only the file
        // request fails.
        server.close();

        download.findViewById(R.id.BSW_Btn_Download).performClick();

        waitFor("download error", () -> !dialogText().isEmpty());
        assertEquals(download.getString(R.string.FWUP_Lbl_Failed_To_Firmware_Download) + " "
                + download.getString(R.string.FWUP_Lbl_Confirm_Connection_And_Download_Again), dialogText());
        assertFalse(download.findViewById(R.id.BSW_Btn_Next).isEnabled());
    }

    @Test
    public void aDownloadCutOffMidFileSaysSoAndLeavesNextDisabled() throws IOException {
        server.offer(MODEL, NEW, MODEL);
        FirmwareDownloadActivity download = downloadScreen();
        // A listener on a free loopback port, with a backlog of one, takes the file request; the
        // system property points the download at it.
        try (ServerSocket cut = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            // The file's answer stops after its first bytes.
            System.setProperty("standin.firmware.port", String.valueOf(cut.getLocalPort()));
            new Thread(() -> {
                try (Socket socket = cut.accept()) {
                    BufferedReader request = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.US_ASCII));
                    // Header lines are read up to the empty line that ends them, and only then is
                    // the answer written.
                    while (!request.readLine().isEmpty()) {
                        // the request's header lines
                    }
                    // The chunked answer announces a chunk of hex 10, which is 16 bytes, but sends
                    // only 3 before the socket closes, so the body ends early.
                    socket.getOutputStream().write("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n10\r\nEFX".getBytes(StandardCharsets.US_ASCII));
                } catch (IOException ignored) {
                    // the test's asserts tell
                }
            }).start();

            download.findViewById(R.id.BSW_Btn_Download).performClick();

            // Waiting for either a dialog or an enabled Next makes a wrongly accepted download
            // fail the asserts below instead of timing out.
            waitFor("download result", () -> !dialogText().isEmpty() || download.findViewById(R.id.BSW_Btn_Next).isEnabled());
        }
        assertEquals(download.getString(R.string.FWUP_Lbl_Failed_To_Firmware_Download) + " "
                + download.getString(R.string.FWUP_Lbl_Confirm_Connection_And_Download_Again), dialogText());
        assertFalse(download.findViewById(R.id.BSW_Btn_Next).isEnabled());
    }

    @Test
    public void aPrinterThatDoesNotAnswerGetsTheCommunicationMessageAndKeepsItsFirmware() {
        server.offer(MODEL, NEW, MODEL);
        FirmwareUpdateActivity update = downloaded();
        // Closing the printer after the download leaves only the write step to fail.
        printer.printer().close();

        String message = update(update);

        assertTrue(message, message.startsWith(update.getString(R.string.FWUP_Msg_Cannot_Communicate_Printer)));
        assertEquals("1.00 ESC/POS", firmware());
    }

    @Test
    public void firmwareOfAnotherModelIsRefusedAndThePrinterKeepsItsOwn() {
        // The third argument is the model the file is built for, so the TM-T88VI receives
        // TM-m30III firmware.
        server.offer(MODEL, NEW, "TM-m30III");
        FirmwareUpdateActivity update = downloaded();

        String message = update(update);

        assertTrue(message, message.startsWith(update.getString(R.string.FWUP_Msg_Failed_To_Update_Firmware)));
        assertEquals("1.00 ESC/POS", firmware());
        assertFalse(printer.printer().state().get("blocks", "").contains("Firmware/Image"));
    }
}
