/*
 * Checks the firmware notice that the main menu raises for a TM-T88VI that reported 1.00 ESC/POS,
 * with FirmwareServer answering the version check. setUp starts the server, selects the printer
 * with that version and stores the regular check interval. Each test then sets what the server
 * offers, or closes it, before opening the main menu and reading the dialog it shows. The stored
 * interval afterwards shows when the next check is due.
 */
package com.epson.tmutility.firmwarenotify;

import static com.epson.tmutility.printersettings.SettingsScreens.dialogText;
import static com.epson.tmutility.printersettings.SettingsScreens.press;
import static com.epson.tmutility.printersettings.SettingsScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;

import com.epson.tmutility.R;
import com.epson.tmutility.datastore.application.AppPrefs;
import com.epson.tmutility.firmwareupdate.LicenseAgreementFwUpdateActivity;
import com.epson.tmutility.mainmenu.MainActivity;
import com.epson.tmutility.support.StandInPrinterRule;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.IOException;
import java.time.Duration;

import standin.printer.FirmwareServer;

@RunWith(RobolectricTestRunner.class)
public class FirmwareNotifyTest {
    private static final String MODEL = "TM-T88VI";

    @Rule
    public StandInPrinterRule printer = new StandInPrinterRule(MODEL);

    private final Context context = RuntimeEnvironment.getApplication();
    private FirmwareServer server;

    @Before
    public void setUp() throws IOException {
        // Each test gets its own server, closed in tearDown; the unreachable case closes it before
        // that as well.
        server = FirmwareServer.start();
        // The choose-printer screen keeps the firmware version that the printer reported.
        printer.select(info -> info.firmWareVersion("1.00 ESC/POS"));
        // Starting from the regular interval means any other value after a test was written by
        // that test's check.
        AppPrefs.saveFirmwareUpdateNotifyIntervalDays(context, FirmwareNotify.FIRMWARE_NOTIFY_CHECK_INTERVAL);
    }

    @After
    public void tearDown() {
        server.close();
    }

    /** Opens the main menu, which finds the printer and checks the server; returns the message it then shows. */
    private Activity openMainMenu() {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The check runs after the main menu finds the printer, so the test waits for a dialog
        // with text instead of reading one right after setup.
        waitFor("firmware check", () -> !dialogText().isEmpty());
        return main;
    }

    @Test
    public void newerFirmwareIsOfferedWhenThePrinterIsFoundAndNotifiedAgainADayLater() {
        // 1.01 is newer than the 1.00 given in setUp, so an update is offered.
        server.offer(MODEL, "1.01 ESC/POS", MODEL);
        Activity main = openMainMenu();

        assertEquals(String.format(main.getString(R.string.FWUP_Alerts_1), MODEL) + main.getString(R.string.FWUP_Alerts_2), dialogText());
        // The positive button leads to the firmware licence screen.
        press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(LicenseAgreementFwUpdateActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Advancing the main looper by one day runs the delayed reminder, which posts a
        // notification with the FWUP_Notify_1 text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofDays(1));
        waitFor("notification", () -> !shadowOf(manager).getAllNotifications().isEmpty());
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals(main.getString(R.string.FWUP_Notify_1), notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void firmwareNoNewerThanThePrintersIsNotOfferedAndTheNextCheckIsInTwoWeeks() {
        // An offer equal to the printer's version brings no update offer, and the interval stays
        // at FIRMWARE_NOTIFY_CHECK_INTERVAL.
        server.offer(MODEL, "1.00 ESC/POS", MODEL);
        Activity main = openMainMenu();

        assertEquals(main.getString(R.string.FWUP_Alerts_3), dialogText());
        assertEquals(FirmwareNotify.FIRMWARE_NOTIFY_CHECK_INTERVAL, AppPrefs.loadFirmwareUpdateNotifyIntervalDays(context));
    }

    @Test
    public void anUnreachableServerIsReportedAndTheCheckRepeatsTomorrow() {
        // Closing the server before the menu opens makes the check fail, and the stored interval
        // switches to FIRMWARE_NOTIFY_RENOTIFY_INTERVAL.
        server.close();
        Activity main = openMainMenu();

        assertEquals(main.getString(R.string.FWUP_Notify_2), dialogText());
        assertEquals(FirmwareNotify.FIRMWARE_NOTIFY_RENOTIFY_INTERVAL, AppPrefs.loadFirmwareUpdateNotifyIntervalDays(context));
    }
}
