/*
 * Drives the backup and restore screens under Robolectric, with a printer from the rule whose
 * key-value state each test seeds and then reads back. Each test selects the printer and opens the
 * backup/restore menu from the main menu. It then clicks through screens and dialogs with the
 * SettingsScreens helpers. Checks fall on the final dialog text, the .bak files in the model's
 * backup folder, or the printer state after a restore. backUp keeps the menu it opened in the menu
 * field, so a test that restores after backing up opens Restore from that same menu.
 */
package com.epson.tmutility.backuprestore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.ListView;
import android.widget.TextView;

import com.epson.tmutility.R;
import com.epson.tmutility.backuprestore.backup.BackupActivity;
import com.epson.tmutility.backuprestore.bakfile.BakFileV2;
import com.epson.tmutility.backuprestore.restore.RestoreActivity;
import com.epson.tmutility.backuprestore.restore.RestoreCertificateActivity;
import com.epson.tmutility.backuprestore.restore.RestoreSelectFileActivity;
import com.epson.tmutility.printersettings.SettingsScreens;
import com.epson.tmutility.support.StandInPrinterRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class BackupRestoreTest {
    /**
     * Settings document with the buzzer enabled. Tests store it as the printer's "json" state,
     * then look for its Buzzer fragment inside the backup and in the printer state after a
     * restore.
     */
    private static final String BUZZER_ON = "{\"Setting\":{\"Buzzer\":{\"Select\":\"Enable\"}}}";

    /**
     * One printer per test, built for a model name; backupFiles hard-codes the same name in its
     * folder path, so the two must change together.
     */
    @Rule
    public StandInPrinterRule printer = new StandInPrinterRule("TM-m30III");

    /**
     * Set only by backUp; tests that back up first reuse this menu to open Restore and to look up
     * strings.
     */
    private BackupRestoreMainMenuActivity menu;

    private BackupRestoreMainMenuActivity openMenu() {
        // The printer is selected before any screen is built, so the menu opens for this printer's
        // model.
        printer.select();
        return SettingsScreens.openFromMainMenu(R.string.CM_Settings_Backup_Restore, BackupRestoreMainMenuActivity.class);
    }

    /** Opens Backup from the backup/restore menu, ticks the options, confirms, and returns the message shown at the end. */
    private String backUp(int... options) {
        // Each call builds a fresh menu and replaces the field, so the last backUp call decides
        // which menu later steps use.
        menu = openMenu();
        BackupActivity backup = SettingsScreens.open(menu, R.id.Bar_list_menu, R.string.SR_Settings_Backup, BackupActivity.class);
        // Options are clicked in the order given; with no options, Backup is pressed with nothing
        // clicked.
        for (int option : options) {
            backup.findViewById(option).performClick();
        }
        return confirm(backup, R.id.Backup_btn_Backup, R.string.SR_Massage_Confirm_Backup);
    }

    /**
     * Clicks the button, waits for the dialog showing the question, and presses its positive
     * button. It then polls until a dialog with other text appears and returns that text, which is
     * the result message the screen shows. The test fails with "no result" after 90 s.
     */
    private static String confirm(Activity screen, int button, int question) {
        screen.findViewById(button).performClick();
        String asked = screen.getString(question);
        SettingsScreens.press(SettingsScreens.waitForDialog(asked), DialogInterface.BUTTON_POSITIVE);
        // A restore waits 30 s for the printer to restart before it reports.
        long end = System.currentTimeMillis() + 90000;
        // Empty text means no dialog has appeared yet, and text equal to the question means the
        // confirmation is still the latest dialog; either case keeps polling.
        while (SettingsScreens.dialogText().isEmpty() || SettingsScreens.dialogText().equals(asked)) {
            assertTrue("no result", System.currentTimeMillis() < end);
            // idleFor moves the paused main looper's clock ahead 50 ms and runs tasks that come
            // due, so delayed posts such as the restart wait fire without real waiting; yield
            // gives background threads a turn.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            Thread.yield();
        }
        return SettingsScreens.dialogText();
    }

    /**
     * Lists the files in <external files dir>/<model>/backup.
     */
    private static File[] backupFiles() {
        File dir = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "TM-m30III/backup");
        File[] files = dir.listFiles();
        // listFiles returns null when the folder is missing or is not a directory; mapping that to
        // an empty array lets callers check for zero files.
        return files == null ? new File[0] : files;
    }

    @Test
    public void backupWritesSettingsAndLogosToABackupFile() {
        // Seeds settings, one logo under the key logo.48.48, and the logo index naming that same
        // key suffix, so both backup options have data.
        printer.printer().state().set("json", BUZZER_ON);
        printer.printer().state().set("logo.48.48", "48,1,8,2,51,//8=");
        printer.printer().state().set("logos", "48.48");

        String message = backUp(R.id.Backup_Chk_BackupPrinterSettings, R.id.Backup_Chk_BackupLogo);

        // Expects exactly one new file, named after the model with an underscore, exactly 14
        // digits and .bak, and readable again by BakFileV2 with the model name inside.
        assertEquals(menu.getString(R.string.SR_Massage_Success_Backup), message);
        assertEquals(1, backupFiles().length);
        assertTrue(backupFiles()[0].getName(), backupFiles()[0].getName().matches("TM-m30III_\\d{14}\\.bak"));
        BakFileV2 file = new BakFileV2();
        assertTrue(file.load(Uri.fromFile(backupFiles()[0]), RuntimeEnvironment.getApplication()));
        assertEquals("TM-m30III", file.modelName());
        assertNotNull(file.getContent((byte) 1, (byte) 1));
        // Decodes the settings content as UTF-8 and checks that the buzzer fragment seeded above
        // was written.
        String settings = new String(file.getContent((byte) 4, (byte) 2).content(), java.nio.charset.StandardCharsets.UTF_8);
        assertTrue(settings, settings.contains("\"Buzzer\":{\"Select\":\"Enable\"}"));
    }

    @Test
    public void restoreOfABackupBringsBackThePrintersSettingsAndLogos() {
        printer.printer().state().set("json", BUZZER_ON);
        printer.printer().state().set("logo.48.48", "48,1,8,2,51,//8=");
        printer.printer().state().set("logos", "48.48");
        backUp(R.id.Backup_Chk_BackupPrinterSettings, R.id.Backup_Chk_BackupLogo);
        // confirm returns while the success dialog is still showing; pressing it closes that
        // dialog before the printer state is changed and Restore is opened.
        SettingsScreens.press(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        // Turns the buzzer off and clears both logo keys, so the checks below can only pass if the
        // restore writes them back.
        printer.printer().state().set("json", "{\"Setting\":{\"Buzzer\":{\"Select\":\"Disable\"}}}");
        printer.printer().state().set("logo.48.48", "");
        printer.printer().state().set("logos", "");

        RestoreSelectFileActivity select = SettingsScreens.open(menu, R.id.Bar_list_menu, R.string.SR_Settings_Restore, RestoreSelectFileActivity.class);
        ListView files = select.findViewById(R.id.RestoreFile_list_bakFiles);
        // One row confirms that only the backup just written is offered.
        assertEquals(1, files.getAdapter().getCount());
        // Picks the only row, then Next opens the restore screen for that file.
        shadowOf(files).performItemClick(0);
        select.findViewById(R.id.RestoreFile_btn_next).performClick();
        RestoreActivity restore = SettingsScreens.follow(select, RestoreActivity.class);
        String message = confirm(restore, R.id.Restore_btn_Restore, R.string.SR_Massage_Confirm_Restore);

        // startsWith accepts any text the screen adds after the success message.
        assertTrue(message, message.startsWith(restore.getString(R.string.SR_Massage_Success_Restore)));
        String kept = printer.printer().state().get("json", "");
        assertTrue(kept, kept.contains("\"Buzzer\":{\"Select\":\"Enable\"}"));
        // The logo index comes back as the exact value seeded before the backup.
        assertEquals("48.48", printer.printer().state().get("logos", ""));
    }

    /** A CA certificate picked on the restore screen of a model that takes one goes to the printer with the backup's settings. */
    @Test
    public void restoreWithAPickedCACertificateRegistersItAndTheSettings() throws Exception {
        // The model changes before the backup, so both backup and restore run as that model. The
        // settings include DNS and Wi-Fi keys next to the buzzer. backupFiles still points at the
        // first model's folder, so this test lists nothing through it.
        printer.model("TM-m30II");
        printer.printer().state().set("json", "{\"Setting\":{\"Buzzer\":{\"Select\":\"Enable\"},"
                + "\"TcpIpCfg\":{\"Dns\":{\"IpV4\":{\"ServerAddr_1\":\"0.0.0.0\"}}},\"WifiCfg\":{\"EncType_Select\":\"None\"}}}");
        backUp(R.id.Backup_Chk_BackupPrinterSettings);
        SettingsScreens.press(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        printer.printer().state().set("json", "{\"Setting\":{\"Buzzer\":{\"Select\":\"Disable\"}}}");
        File certificate = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "ca.pem");
        String pem = "-----BEGIN CERTIFICATE-----\nMIIB\n-----END CERTIFICATE-----\n";
        // Writes the PEM text with the default charset; the final assertion decodes with the
        // default charset too, so this ASCII text compares equal.
        java.nio.file.Files.write(certificate.toPath(), pem.getBytes());

        RestoreSelectFileActivity select = SettingsScreens.open(menu, R.id.Bar_list_menu, R.string.SR_Settings_Restore, RestoreSelectFileActivity.class);
        shadowOf(select.<ListView>findViewById(R.id.RestoreFile_list_bakFiles)).performItemClick(0);
        select.findViewById(R.id.RestoreFile_btn_next).performClick();
        RestoreActivity restore = SettingsScreens.follow(select, RestoreActivity.class);
        // The first row of the restore screen's certificate list opens the certificate screen.
        shadowOf(restore.<ListView>findViewById(R.id.list_Certificate)).performItemClick(0);
        RestoreCertificateActivity certificates = SettingsScreens.follow(restore, RestoreCertificateActivity.class);
        // The authority must match a provider the app declares, and the file must sit under a path
        // it shares; otherwise getUriForFile fails.
        Uri picked = androidx.core.content.FileProvider.getUriForFile(certificates, "com.epson.tmutility.fileprovider", certificate);
        // The restore reads the picked file through its screen's resolver (here, not through the provider's file stream).
        shadowOf(restore.getContentResolver()).registerInputStream(picked, new java.io.FileInputStream(certificate));
        certificates.findViewById(R.id.button_CACertificateImport).performClick();
        // Hands the import click's started activity a RESULT_OK with the picked URI as its data,
        // as a document picker would.
        shadowOf(certificates).receiveResult(shadowOf(certificates).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(picked));
        // Returns to the restore screen so the restore runs with the certificate choice in place.
        SettingsScreens.back(certificates, restore);
        String message = confirm(restore, R.id.Restore_btn_Restore, R.string.SR_Massage_Confirm_Restore);

        assertTrue(message, message.startsWith(restore.getString(R.string.SR_Massage_Success_Restore)));
        assertTrue(printer.printer().state().get("json", ""), printer.printer().state().get("json", "").contains("\"Buzzer\":{\"Select\":\"Enable\"}"));
        // The printer holds the certificate base64-encoded under its block key; decoding must give
        // back the PEM text byte for byte.
        assertEquals(pem, new String(java.util.Base64.getDecoder().decode(printer.printer().state().get("block.Network/ServerCert1Pem", ""))));
    }

    /** Another model's backup in the folder gets no row, so Delete on the one row removes that row's file. */
    @Test
    public void deleteRemovesTheListedBackupNotAnotherModelsFile() throws Exception {
        // The first backup of the test leaves exactly one file, so backupFiles()[0] is that
        // backup.
        backUp(R.id.Backup_Chk_BackupPrinterSettings);
        SettingsScreens.press(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        File own = backupFiles()[0];
        BakFileV2 other = new BakFileV2();
        assertTrue(other.load(Uri.fromFile(own), RuntimeEnvironment.getApplication()));
        // Same content as the real backup except for the stored model name.
        other.modelName("TM-T88VI");
        // The name alone would pass the backup name pattern checked earlier; only the stored model
        // name differs.
        File foreign = new File(own.getParentFile(), "TM-m30III_99999999999999.bak");
        java.nio.file.Files.write(foreign.toPath(), other.createBakFileData());

        RestoreSelectFileActivity select = SettingsScreens.open(menu, R.id.Bar_list_menu, R.string.SR_Settings_Restore, RestoreSelectFileActivity.class);
        ListView files = select.findViewById(R.id.RestoreFile_list_bakFiles);
        // Two files are in the folder but one row is listed, so the click below can only select
        // the test's own backup.
        assertEquals(1, files.getAdapter().getCount());
        shadowOf(files).performItemClick(0);
        select.findViewById(R.id.RestoreFile_btn_delete).performClick();
        // The delete prompt is two strings joined by a newline; waitForDialog must see that exact
        // text before Yes is pressed.
        SettingsScreens.press(SettingsScreens.waitForDialog(select.getString(R.string.RestoreFile_msg_DeleteFile_1) + "\n"
                + select.getString(R.string.RestoreFile_msg_DeleteFile_2)), DialogInterface.BUTTON_POSITIVE);

        assertFalse(own.exists());
        assertTrue(foreign.exists());
    }

    /** After a picked document went to restore, Next on a listed backup restores that backup. */
    @Test
    public void nextAfterAPickedDocumentRestoresTheListedBackup() throws Exception {
        backUp(R.id.Backup_Chk_BackupPrinterSettings);
        SettingsScreens.press(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        File own = backupFiles()[0];
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.bak");
        // A copy of the real backup outside the backup folder, handed back as a picked document.
        java.nio.file.Files.copy(own.toPath(), picked.toPath());

        RestoreSelectFileActivity select = SettingsScreens.open(menu, R.id.Bar_list_menu, R.string.SR_Settings_Restore, RestoreSelectFileActivity.class);
        select.findViewById(R.id.RestoreFile_btn_SelectFile).performClick();
        Intent chooser = shadowOf(select).getNextStartedActivity();
        // Returns RESULT_OK with the copy's file URI to the activity the SelectFile button
        // started.
        shadowOf(select).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // Receiving the picked document at once starts the next screen with that URI as its data.
        assertEquals(Uri.fromFile(picked), shadowOf(select).getNextStartedActivity().getData());
        shadowOf(select.<ListView>findViewById(R.id.RestoreFile_list_bakFiles)).performItemClick(0);
        select.findViewById(R.id.RestoreFile_btn_next).performClick();

        // Next on the listed row must carry the listed file's URI, not the earlier picked one.
        assertEquals(Uri.fromFile(own), shadowOf(select).getNextStartedActivity().getData());
    }

    /** Where the model's backup folder can't be made, Restore opens on an empty list. */
    @Test
    public void restoreWithoutABackupFolderListsNoFiles() throws Exception {
        // A plain file takes the path where the model's folder would go, so no backup folder can
        // be made below it.
        new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "TM-m30III").createNewFile();

        RestoreSelectFileActivity select = SettingsScreens.open(openMenu(), R.id.Bar_list_menu, R.string.SR_Settings_Restore, RestoreSelectFileActivity.class);

        assertEquals(0, select.<ListView>findViewById(R.id.RestoreFile_list_bakFiles).getAdapter().getCount());
    }

    @Test
    public void logoBackupOfAPrinterWithoutLogosSaysSoAndWritesNoFile() {
        // No logos are seeded, so a logo-only backup has nothing to save.
        String message = backUp(R.id.Backup_Chk_BackupLogo);

        assertEquals(menu.getString(R.string.SR_Massage_Failed_No_Logo), message);
        // Zero also covers the case where the backup folder was never created.
        assertEquals(0, backupFiles().length);
    }

    /** The older tree's backup/restore screen, started by its intent, shows its menu under its custom title. */
    @Test
    public void olderBackupRestoreScreenOpensOnItsMenu() {
        // This screen is started straight from its intent, not from the main menu, so the printer
        // is selected here.
        printer.select();
        Activity screen = SettingsScreens.start(new Intent(RuntimeEnvironment.getApplication(),
                com.epson.tmutility.printerSettings.backuprestore.BackupRestoreActivity.class));
        // Runs pending main-looper work so the title and the list are filled before the checks.
        SettingsScreens.idle();
        assertEquals(screen.getString(R.string.CM_Settings_Backup_Restore),
                screen.<TextView>findViewById(R.id.customTitlebar_title).getText().toString());
        assertTrue(SettingsScreens.hasText(screen.findViewById(R.id.backupRestore_list_menu), screen.getString(R.string.SR_Settings_Backup)));
    }
}
